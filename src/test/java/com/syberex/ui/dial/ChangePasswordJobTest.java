package com.syberex.ui.dial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.syberex.dca.DCAServerLogonFailedException;
import com.syberex.dca.Server;
import com.syberex.ui.dial.acl.UserManager;

import java.awt.Component;
import java.awt.Container;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;

/**
 * Change password for an account-number logon: the dialog's rules refuse a bad new password
 * before anything is sent; a good one goes out as DAQ0021, after which the new password logs on and the
 * old one no longer does. Needs a display (the dialog is a window).
 */
class ChangePasswordJobTest {

    private DcaServer stand;
    private Server server;
    private final BlockingQueue<String> outcome = new ArrayBlockingQueue<>(4);

    @BeforeEach
    void logOn() throws Exception {
        stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        server = logon("01000023456", "GARAGE2");
        UserManager.getInstance().setLoginType(UserManager.LoginType.AccountNo);
    }

    @AfterEach
    void logOff() {
        server.shutdown();
        stand.stop();
    }

    private Server logon(String user, String password) throws Exception {
        Server s = new Server(InetAddress.getLoopbackAddress().getHostAddress(), stand.getPort(), user, password,
                null, "1.0.0", "test", "", false, false, true);
        s.login();
        return s;
    }

    /** Fills the dialog's current, new and confirm fields and presses OK; returns the outcome, or null when nothing was sent. */
    private String change(String current, String newPassword, String confirm) throws Exception {
        ChangePasswordDialog[] dialog = new ChangePasswordDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new ChangePasswordDialog(null, server) {
                public void showChangePasswordSuccess() {
                    outcome.add("changed");
                }

                public void showChanagePasswordFailed() {
                    outcome.add("failed");
                }
            };
            dialog[0].constuctDialog();
            List<JPasswordField> fields = new ArrayList<>();
            collect(dialog[0].getContentPane(), fields);
            fields.get(0).setText(current);
            fields.get(1).setText(newPassword);
            fields.get(2).setText(confirm);
        });
        // the rules' refusal is a message box over the dialog: answer it from another thread
        Thread closer = new Thread(() -> {
            try {
                Thread.sleep(1500);
                SwingUtilities.invokeLater(() -> {
                    for (java.awt.Window w : java.awt.Window.getWindows()) {
                        if (w instanceof javax.swing.JDialog && w.getOwner() == dialog[0] && w.isShowing()) {
                            outcome.add("refused");
                            w.dispose();
                        }
                    }
                });
            } catch (InterruptedException e) {
                // done
            }
        });
        closer.start();
        SwingUtilities.invokeAndWait(() -> dialog[0].handleOk(null));
        String result = outcome.poll(10, TimeUnit.SECONDS);
        closer.interrupt();
        SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
        return result;
    }

    private static void collect(Container c, List<JPasswordField> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JPasswordField) {
                out.add((JPasswordField) child);
            } else if (child instanceof Container) {
                collect((Container) child, out);
            }
        }
    }

    @Test
    void newPasswordWorksAndTheOldOneStops() throws Exception {
        assertEquals("refused", change("GARAGE2", "short", "short"));
        assertEquals("refused", change("GARAGE2", "NEWPASS9", "NEWPASS8"));
        assertEquals("changed", change("GARAGE2", "NEWPASS9", "NEWPASS9"));

        logon("01000023456", "NEWPASS9").shutdown();
        assertThrows(DCAServerLogonFailedException.class, () -> logon("01000023456", "GARAGE2"));
        assertNull(outcome.poll());
    }

    @Test
    void aChangeThatCannotBeSentIsReportedAsFailed() throws Exception {
        // the connection is gone: the request cannot go out, and the dialog says the change failed
        server.shutdown();
        assertEquals("failed", change("GARAGE2", "NEWPASS9", "NEWPASS9"));
    }
}
