/*
 * Builds a Graph of six points, opens it in GraphMax and moves the mouse over it. The tests check
 * that the readout names the vertex under the cursor, fits in its label, moves the marker, and
 * reads values off the straight line between vertices.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GraphMaxTest {

    @AfterEach
    void closeWindows() throws Exception {
        Ui.disposeAll();
    }

    @Test
    void readoutShowsTheVertexUnderTheCursorAndInterpolatesBetweenVertices() throws Exception {
        Graph graph = new Graph();
        int[][] vertices = {{10, 100}, {20, 300}, {40, 350}, {60, 500}, {80, 520}, {100, 700}};
        for (int[] v : vertices) graph.points.add(new Point(v[0], v[1]));
        graph.maxX = 100;
        graph.maxY = 700;
        GraphMax max = Ui.onEdt(() -> new GraphMax(graph));
        Ui.await(() -> max.xScaler != 0.2, 10);
        JLabel readout = Ui.field(max, "pointDisplay");

        assertEquals("Data Size: 60 GB Time: 500  μs", moveTo(max, readout, 60));
        assertTrue(readout.getPreferredSize().width <= readout.getWidth(), "the whole readout shows");
        assertEquals(60, max.oval.x);
        // Worked example: 50 lies halfway between the vertices (40, 350) and (60, 500), so the
        // expected time is 350 + (500 - 350) / 2 = 425.
        assertEquals("Data Size: 50 GB Time: 425 μs", moveTo(max, readout, 50));
    }

    /** Moves the mouse to the pixel of the data size, as paintComponent placed it. */
    private static String moveTo(GraphMax max, JLabel readout, int dataSize) throws Exception {
        // The pixel is 75 plus the scaled size, rounded. With an xScaler of 4, a size of 60 gives
        // 75 + 240 = 315.
        int x = 75 + (int) Math.round(dataSize * max.xScaler);
        return Ui.onEdt(() -> {
            max.dispatchEvent(new MouseEvent(max, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, 300, 0, false));
            return readout.getText();
        });
    }
}
