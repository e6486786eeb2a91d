/*
 * Checks GetParam's Next with a block size that is not a number: after the error dialog is
 * answered the form stays on screen. Back then shows Start again and disposes the form.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GetParamTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Ui.disposeAll();
    }

    @Test
    void badBlockSizeKeepsTheFormAndBackShowsStart() throws Exception {
        GetParam param = Ui.throughStart("chkQueryTime", dir, false);
        Ui.onEdt(() -> {
            param.getBlockSize().setText("12x");
            return null;
        });
        Ui.click(param, "next");
        assertEquals("Check Block Size Format!", Ui.answerDialog(10));
        assertTrue(param.isShowing());

        Ui.click(param, "back");
        Start start = Ui.awaitWindow(Start.class);
        assertTrue(start.isShowing());
        // A display that is not displayable means the form was disposed, not just hidden.
        assertFalse(param.isDisplayable());
    }
}
