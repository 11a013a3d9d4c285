/*
 * Starts the program in a child JVM over a copied installation folder and checks only its exit
 * status. Start, run in that JVM, drives the Swing screens: it waits for the logon window, fills
 * the fields found by name, clicks Log On, accepts the warning dialog, then checks the main
 * frame's menus, nav tree and status bar. Parent and child share only the installation folder, the
 * DcaServer port written into its USER.properties, and an output file that becomes the failure
 * message. Start halts with 0 on success and with 1 after printing any Throwable.
 */
package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.tables.BuildTables;

/**
 * The start under a display: the program's start shows the logon screen, the account number and
 * password of the stand-in's data log on, the password-share warning is acknowledged, and the main frame
 * opens with its menus, nav tree and status bar. On Java 17 the program's upgrade notice follows (its turn-off
 * date has passed); the process ends before anyone answers it.
 */
class LogonScreenJobTest {

    private DcaServer stand;
    private Path home;

    @BeforeEach
    void installation(@TempDir Path home) throws Exception {
        this.home = home;
        // the installation folder as the start command makes it, with the vehicle tables
        Path install = Paths.get("src/main/install");
        try (Stream<Path> files = Files.walk(install)) {
            // Files.walk gives each directory before its contents, so createDirectories always
            // runs before files are copied into it; the walk's first path is the install folder
            // itself, which relativizes to an empty path and resolves to home.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = home.resolve(install.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to);
                }
            }
        }
        BuildTables.build(home.resolve("root/tables").toFile());
        // Constructed with port 0, so the port written into the settings is read back with getPort
        // after start.
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        // later keys win: the stand-in of this test, terms accepted earlier, no tips, the pages from the folder
        Files.writeString(home.resolve("USER.properties"), "\nFrameLogon.Server=127.0.0.1\nFrameLogon.Port=" + stand.getPort()
                + "\nFrameLogon.tcl=1\nTipOfTheDay.ShowOnStartup_2=false\nTermsConditions.URL="
                + home.resolve("root/doc").toUri() + "\n", StandardOpenOption.APPEND);
    }

    @AfterEach
    void close() {
        stand.stop();
    }

    @Test
    void logonScreenOpensTheMainFrame() throws Exception {
        // the program's settings are process-wide and it ends its process itself, so it runs in a process of its own
        ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED", "--add-exports", "java.desktop/sun.print=ALL-UNNAMED",
                "--add-exports", "java.desktop/java.awt.dnd.peer=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
                "-DSyberex.Home=" + home, "-cp", System.getProperty("java.class.path"), Start.class.getName());
        // Stderr is merged into start.out, which is read back as the assertion message when the
        // exit status is not 0.
        pb.redirectErrorStream(true);
        pb.redirectOutput(home.resolve("start.out").toFile());
        Process p = pb.start();
        // waitFor returns false if the child is still running after 120 s, failing with that
        // message.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), "the start did not end");
        assertEquals(0, p.exitValue(), Files.readString(home.resolve("start.out")));
    }

    /** The start and logon as a user goes through them; exits 0 when the main frame is up. */
    public static class Start {

        public static void main(String[] args) throws Exception {
            // The original System.err is captured before logOn so the stack trace reaches the
            // process output even if the error stream is replaced meanwhile.
            PrintStream err = System.err;
            try {
                logOn();
            } catch (Throwable t) {
                t.printStackTrace(err);
                // halt ends the JVM at once, without shutdown hooks and without waiting for the
                // Swing threads still running; halt(1) here means halt(0) below is never reached
                // after a failure.
                Runtime.getRuntime().halt(1);
            }
            Runtime.getRuntime().halt(0);
        }

        /**
         * The AssertionError thrown here is a Throwable, so main catches it and exits with 1.
         */
        private static void check(boolean ok, String what) {
            if (!ok) {
                throw new AssertionError(what);
            }
        }

        private static void logOn() throws Exception {
            PrintStream err = System.err;
            new speedDIAL(true);
            // The error stream is put back right after the program is constructed, so later
            // failures still print to the captured stream.
            System.setErr(err);

            FrameLogon logon = waitFor(() -> showing(FrameLogon.class));
            check(logon != null, "no logon screen");
            SwingUtilities.invokeAndWait(() -> {
                // The fields and the button are found by component name, and all three steps run
                // in one event-thread task.
                find(logon, JTextComponent.class, "txtCustNum").setText("01000012345");
                find(logon, JTextComponent.class, "pwdPWD").setText("SECRET1");
                find(logon, AbstractButton.class, "btnLogon").doClick();
            });

            // first logon of this account here: the password-share warning
            JDialog warning = waitFor(() -> {
                JDialog d = showing(JDialog.class);
                return d != null && find(d, JCheckBox.class, null) != null ? d : null;
            });
            check(warning != null, "no password-share warning");
            // Posted with invokeLater so the driver thread does not wait for the clicks' handlers
            // and goes straight on to polling for the main frame.
            SwingUtilities.invokeLater(() -> {
                find(warning, JCheckBox.class, null).doClick();
                find(warning, AbstractButton.class, "Accept").doClick();
            });

            FrameDIAL main = waitFor(() -> showing(FrameDIAL.class));
            check(main != null, "no main frame");
            SwingUtilities.invokeAndWait(() -> {
                // A failed check here is thrown on the event thread; invokeAndWait rethrows it as
                // InvocationTargetException, which main catches like any other failure.
                check(main.getJMenuBar().getMenuCount() == 4, "menus: " + main.getJMenuBar().getMenuCount());
                check(find(main, JTree.class, null) != null, "no nav tree");
                check(find(main, PanelStatusBar.class, null) != null, "no status bar");
            });
            check(DialClientConstants.getServer().userIsCustomer(), "not logged on as the customer");
        }

        @SuppressWarnings("unchecked")
        private static <T> T waitFor(Callable<T> probe) throws Exception {
            for (int i = 0; i < 300; i++) {
                Object[] found = new Object[1];
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        found[0] = probe.call();
                    } catch (Exception e) {
                        // Checked exceptions from the probe are wrapped, and invokeAndWait passes
                        // them on to the caller as InvocationTargetException.
                        throw new RuntimeException(e);
                    }
                });
                if (found[0] != null) {
                    return (T) found[0];
                }
                Thread.sleep(100);
            }
            return null;
        }

        /**
         * Depth-first, so the first match in component order wins. A null nameOrText matches any
         * component of the type; otherwise it must equal the component's name or, for a button,
         * its text, so "Accept" finds an unnamed button labelled Accept.
         */
        private static <T extends Component> T find(Container c, Class<T> type, String nameOrText) {
            for (Component child : c.getComponents()) {
                if (type.isInstance(child) && (nameOrText == null || nameOrText.equals(child.getName())
                        || (child instanceof AbstractButton && nameOrText.equals(((AbstractButton) child).getText())))) {
                    return type.cast(child);
                }
                if (child instanceof Container) {
                    T t = find((Container) child, type, nameOrText);
                    if (t != null) {
                        return t;
                    }
                }
            }
            return null;
        }

        /**
         * Returns the first showing window of the type in Window.getWindows order, or null when
         * none is showing.
         */
        private static <T extends Window> T showing(Class<T> type) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            return null;
        }
    }
}
