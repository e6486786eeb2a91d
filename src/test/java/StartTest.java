/*
 * Checks Start's Continue. With no type and no folder chosen, it shows two error dialogs one after
 * the other and stays open. With a type chosen, it opens GetParam with that type's default in its
 * own field and the other field disabled.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    File dir;

    @AfterEach
    void closeWindows() throws Exception {
        Ui.disposeAll();
    }

    @Test
    void continueWithNothingChosenReportsEveryProblem() throws Exception {
        Start start = Ui.openStart();
        Ui.click(start, "toParamForm");
        assertTrue(Ui.answerDialog(10).contains("No operation selected"));
        assertTrue(Ui.answerDialog(10).contains("SIDB Path Not Chosen"));
        assertTrue(start.isShowing());
    }

    @Test
    void continueOpensGetParamWithTheChosenTypesDefaults() throws Exception {
        GetParam maxData = Ui.throughStart("chkMaxData", dir, false);
        assertEquals("1000", maxData.getTimeLimit().getText());
        assertFalse(maxData.getDataSize().isEnabled());
        assertEquals(dir.getAbsolutePath(), maxData.getSidbPath());
        // Closes every window, so the second pass does not find the first pass's GetParam when it
        // waits for a window.
        Ui.disposeAll();

        GetParam queryTime = Ui.throughStart("chkQueryTime", dir, true);
        assertEquals("100", queryTime.getDataSize().getText());
        assertFalse(queryTime.getTimeLimit().isEnabled());
        assertTrue(queryTime.isUseExistingDB());
    }
}
