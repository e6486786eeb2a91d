/*
 * Drives whole runs from Start through GetParam into StartSimulation and the sidbsim process,
 * reading the window's private widgets through Ui. The confirm helper fills in the size or time
 * limit and the iteration count, presses Next, waits for the StartSimulation window and presses
 * Confirm. awaitCompletion then polls the status text for up to two minutes. The tests cover a
 * finished data-size run, a finished time-limit run, a missing existing database and a cancelled
 * run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the simulator stand-in, which the build puts first on PATH, through the real windows. */
class StartSimulationTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Ui.disposeAll();
    }

    /** Goes through Start and GetParam with the given size or limit, presses Next and Confirm. */
    private StartSimulation confirm(String type, boolean useExistingDB, String amount, String iterations) throws Exception {
        GetParam param = Ui.throughStart(type, dir, useExistingDB);
        Ui.onEdt(() -> {
            (type.equals("chkMaxData") ? param.getTimeLimit() : param.getDataSize()).setText(amount);
            param.getIterations().setText(iterations);
            return null;
        });
        Ui.click(param, "next");
        StartSimulation simulation = Ui.awaitWindow(StartSimulation.class);
        Ui.click(simulation, "confirm");
        return simulation;
    }

    private static String awaitCompletion(StartSimulation simulation) throws Exception {
        JTextArea tempText = Ui.field(simulation, "tempText");
        Ui.await(() -> tempText.getText().contains("Simulation completed!"), 120);
        return tempText.getText();
    }

    @Test
    void dataSizeRunEndsWithTheReportAndTheGraph() throws Exception {
        // The log in the working directory must grow during the run. File.length gives 0 when the
        // file does not exist, so the first run also has a baseline.
        File log = new File("SIDB Simulation.log");
        long logBefore = log.length();
        StartSimulation simulation = confirm("chkQueryTime", false, "1", "2000");

        assertTrue(awaitCompletion(simulation).contains("No. of records inserted upto threshold limit"));
        assertEquals("1 GB", ((JLabel) Ui.field(simulation, "dataSize")).getText());
        JTabbedPane tabs = Ui.field(simulation, "tabbedResult");
        // A single Graph tab shows that the Current Sample tab was removed once the run completed.
        assertEquals(1, tabs.getTabCount());
        assertEquals("Graph", tabs.getTitleAt(0));
        assertTrue(((JButton) Ui.field(simulation, "maximizeGraph")).isVisible());
        assertTrue(log.length() > logBefore);
    }

    @Test
    void timeLimitRunEndsOnceTheMovingAverageIsOverTheLimit() throws Exception {
        StartSimulation simulation = confirm("chkMaxData", false, "1", "2000");
        assertTrue(awaitCompletion(simulation).contains("Primary records"));
    }

    @Test
    void existingDatabaseMissingIsReportedAndConfirmComesBack() throws Exception {
        StartSimulation simulation = confirm("chkQueryTime", true, "1", "2000");
        // Asking for an existing database in a fresh temporary folder makes the start fail. The
        // error dialog is answered, and then Confirm has to become enabled again.
        assertTrue(Ui.answerDialog(60).contains("Unable to open an existing database"));
        JButton confirm = Ui.field(simulation, "confirm");
        Ui.await(confirm::isEnabled, 10);
    }

    @Test
    void cancelDestroysTheRunningSimulator() throws Exception {
        // A size of 1000 keeps the run going long enough to cancel it after the first iteration
        // label appears.
        StartSimulation simulation = confirm("chkQueryTime", false, "1000", "2000");
        JLabel iteration = Ui.field(simulation, "iterations");
        Ui.await(() -> !iteration.getText().isEmpty(), 60);

        Ui.click(simulation, "cancel");
        JButton cancel = Ui.field(simulation, "cancel");
        Ui.await(() -> !cancel.isEnabled(), 10);
        assertEquals("Process Cancelled by user !!", ((JTextArea) Ui.field(simulation, "tempText")).getText());
        assertTrue(((JButton) Ui.field(simulation, "back")).isEnabled());
        // Passes only once no child process of the test JVM is alive, which checks that Cancel
        // ended the simulator.
        Ui.await(() -> ProcessHandle.current().children().noneMatch(ProcessHandle::isAlive), 20);
    }
}
