/*
 * Drives the program's real windows from a test thread: reads their private widgets, clicks as a
 * user would, and answers the modal dialogs and the folder chooser they open.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class Ui {

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** Clicks later on the event thread, so a modal dialog the click opens does not block the test. */
    static void click(Object owner, String button) throws Exception {
        AbstractButton b = field(owner, button);
        SwingUtilities.invokeLater(b::doClick);
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    static <T> T await(Supplier<T> probe, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            T found = onEdt(probe::get);
            if (found != null && !Boolean.FALSE.equals(found)) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    static <T extends Window> T awaitWindow(Class<T> type) throws Exception {
        return await(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            return null;
        }, 20);
    }

    static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof Container) {
                T inner = find((Container) c, type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private static <T extends Component> JDialog awaitDialogWith(Class<T> type, long seconds) throws Exception {
        return await(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, type) != null) return (JDialog) w;
            return null;
        }, seconds);
    }

    /** Waits for the next message dialog, presses its first button and returns its message. */
    static String answerDialog(long seconds) throws Exception {
        JDialog dialog = awaitDialogWith(JOptionPane.class, seconds);
        JOptionPane pane = find(dialog, JOptionPane.class);
        SwingUtilities.invokeLater(find(pane, AbstractButton.class)::doClick);
        await(() -> !dialog.isShowing(), 10);
        return String.valueOf(pane.getMessage());
    }

    /** Starts the program through Start.main and waits for its first window. */
    static Start openStart() throws Exception {
        Start.main(new String[0]);
        return awaitWindow(Start.class);
    }

    /** Opens Start, picks the type's radio button and a directory through Browse, and continues. */
    static GetParam throughStart(String type, File dir, boolean useExistingDB) throws Exception {
        Start start = openStart();
        click(start, "browse");
        JFileChooser chooser = find(awaitDialogWith(JFileChooser.class, 10), JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
            return null;
        });
        onEdt(() -> {
            ((AbstractButton) field(start, type)).setSelected(true);
            ((AbstractButton) field(start, "useExistingDB")).setSelected(useExistingDB);
            return null;
        });
        click(start, "toParamForm");
        return awaitWindow(GetParam.class);
    }

    static void disposeAll() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
            return null;
        });
    }
}
