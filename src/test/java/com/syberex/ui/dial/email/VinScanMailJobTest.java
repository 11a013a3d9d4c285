/*
 * Follows a scanner mail from the inbox into the Mobile Scan list of VINRecevierModel. The first
 * test sends the mail over SMTP, finds it in the loaded inbox by its VIN subject, and posts the
 * scan event the Messages screen posts. It then waits for the model to list the VIN. The second
 * test posts events directly to show how a saved list entry is relinked to a new message and
 * dropped when that message is deleted. Both point the home property at a temporary folder through
 * installHome and restore it in finally. Between them they share the VINRecevierModel,
 * EventManager and SharedConstants singletons.
 */
package com.syberex.ui.dial.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.common.util.EMailUtil;
import com.syberex.common.util.SMTPData;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.EmailMessageUpdateEvent;
import com.syberex.ui.shared.event.VINScanEmailDataEvent;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINHistoryData;
import com.syberex.ui.shared.framecatalog.vehicle.vin.VINRecevierModel;
import com.syberex.util.USERProperties;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.ListModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.dca.DcaData;
import stubs.dca.DcaServer;
import stubs.mail.MailServer;
import stubs.tables.BuildTables;

/**
 * A message from the VIN scanner app ("VIN <vin>" in its subject) mailed to the customer is found in the
 * inbox as a scanner mail, and its VIN, decoded by the DCA stand-in, lands in the catalog's Mobile Scan list
 * (VINRecevierModel).
 */
class VinScanMailJobTest {

    /**
     * Used as the mail subject (through formatVINSubject), as the body, and in the posted events.
     */
    private static final String VIN = "2HGFB2F50DH512345";

    /**
     * A new folder for each test; installHome makes it the installation home.
     */
    @TempDir
    Path home;

    @Test
    void scannedVinMailedToTheCustomerReachesTheMobileScanList() throws Exception {
        // Keeps the previous home so that restoreHome can put it back in finally.
        String installed = installHome();

        MailServer mail = new MailServer(0, 0, null);
        mail.start();
        DcaServer stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        Server server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false,
                false);
        EmailStoreUtilities store = null;
        try {
            server.login();
            // Registers the logged-on session globally for the catalog code that decodes the VIN.
            SharedConstants.setServer(server);

            SMTPData smtp = new SMTPData("127.0.0.1", mail.getSmtpPort(), "", "", false);
            // The subject is built by the same formatVINSubject used to find the mail later; the
            // body is the bare VIN.
            assertTrue(new EMailUtil().send("scanner@parts.test", "u01000012345@mail-host.example",
                    VINNumberParser.formatVINSubject(VIN), VIN, smtp));

            store = new EmailStoreUtilities(
                    new ConnectionInfo("127.0.0.1", mail.getImapPort(), "u01000012345", "SECRET1", true, 1000));
            store.connect();
            final List<MailDisplayed> mails = new ArrayList<MailDisplayed>();
            final CountDownLatch done = new CountDownLatch(1);
            // Unlike the inbox helper in MessagesJobTest, this handler keeps scanner mails as
            // well.
            store.retrieveMails(new EmailHandler() {
                public void addMail(MailDisplayed m, int numInbox, int inboxLimit) {
                    mails.add(m);
                }

                public void removeMail(Vector<MailDisplayed> mailsToDelete) {
                }

                public void addNewMail(MailDisplayed m) {
                }

                public void retrieveCompleted() {
                    done.countDown();
                }
            });
            assertTrue(done.await(20, TimeUnit.SECONDS));
            MailDisplayed scan = null;
            // The scan mail is matched by its exact subject. Any other mail that is not a scanner
            // mail must carry no VIN.
            for (MailDisplayed m : mails) {
                if (VINNumberParser.formatVINSubject(VIN).equals(m.getSubject())) {
                    scan = m;
                } else if (!m.isVINScannerEmail()) {
                    assertEquals(null, m.getVINNumber());
                }
            }
            assertNotNull(scan);
            assertTrue(scan.isVINScannerEmail());
            assertEquals(VIN, scan.getVINNumber());

            // what the Messages screen posts for a scanner mail (PanelCommunity.checkAndSendVinEvent)
            VINRecevierModel.init();
            EventManager.getInstance().post(new VINScanEmailDataEvent(this, scan.getMessageId(), scan.isHadSeen(),
                    scan.getVINNumber(), scan.getMessageContent(), scan.getSentDate()));

            // listed polls for up to about ten seconds, because the event may be handled after
            // post returns.
            VINHistoryData entry = listed(VIN);
            assertNotNull(entry);
            assertEquals(scan.getMessageId(), entry.getEmailMessagId());
            // Not flagged as not found, so the DCA decode of the VIN succeeded.
            assertFalse(entry.isNotFound());
        } finally {
            // The null check covers a failure before init ran. Cleanup goes model, store, session,
            // servers, then the home property.
            if (VINRecevierModel.getInstance() != null) {
                VINRecevierModel.getInstance().dispose();
            }
            if (store != null) {
                store.dispose();
            }
            server.shutdown();
            stand.stop();
            mail.stop();
            restoreHome(installed);
        }
    }

    /**
     * A VIN kept in the Mobile Scan list of the last session comes again in a new scanner mail: the entry is listed
     * under the new mail, so that mail's read and delete reach it. Once that mail is deleted the list shows its
     * "What's this?" entry again.
     */
    @Test
    void aVinOfTheLastSessionIsListedUnderItsNewMailUntilThatMailIsDeleted() throws Exception {
        String installed = installHome();

        DcaServer stand = new DcaServer(0, DcaData.load(null));
        stand.start();
        Server server = new Server("127.0.0.1", stand.getPort(), "01000012345", "SECRET1", "", "v1", "test", "", false,
                false);
        try {
            server.login();
            SharedConstants.setServer(server);

            VINRecevierModel.init();
            // The first scanner mail, already seen, with its VIN as the message body.
            post(new VINScanEmailDataEvent(this, "<first@scanner>", true, VIN, VIN, new Date()));
            assertEquals("<first@scanner>", listed(VIN).getEmailMessagId());
            // the end of the session saves the list; the next one reads it back
            VINRecevierModel.getInstance().serializeList();
            VINRecevierModel.getInstance().dispose();
            VINRecevierModel.init();

            post(new VINScanEmailDataEvent(this, "<second@scanner>", false, VIN, VIN, new Date()));
            // listed returns the first entry with the VIN, which now carries the second mail's id.
            assertEquals("<second@scanner>", listed(VIN).getEmailMessagId());

            // A DELETED update for the second mail, with no message object attached.
            post(new EmailMessageUpdateEvent(this, "<second@scanner>", EmailMessageUpdateEvent.EmailEventType.DELETED,
                    null));
            ListModel list = VINRecevierModel.getInstance().getModel();
            // Polls up to about ten seconds until the list holds just the WHAT_THIS_LINK constant.
            // Identity comparison is used because that exact object is what the model inserts.
            for (int i = 0; i < 100 && !(list.getSize() == 1 && list.getElementAt(0) == VINRecevierModel.WHAT_THIS_LINK);
                    i++) {
                Thread.sleep(100);
            }
            assertEquals(1, list.getSize());
            assertTrue(list.getElementAt(0) == VINRecevierModel.WHAT_THIS_LINK);
        } finally {
            if (VINRecevierModel.getInstance() != null) {
                VINRecevierModel.getInstance().dispose();
            }
            server.shutdown();
            stand.stop();
            restoreHome(installed);
        }
    }

    /** Makes this test's folder the installation, with settings and vehicle tables; gives the one it replaces. */
    private String installHome() throws Exception {
        // May be null when the property was unset; restoreHome clears the property in that case.
        String installed = System.getProperty("Syberex.Home");
        System.setProperty("Syberex.Home", home.toString());
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        // Put into the shared settings before any VIN model is created in the test.
        LocalSettings.getInstance().getProperties().put("Catalog.ApplicationHistoryLength", "20");
        File tables = home.resolve("root").resolve("tables").toFile();
        // The tables are built under the temporary home's root/tables and then loaded by IGTables
        // from there.
        BuildTables.build(tables);
        IGTables.initWithDirectory(tables.getPath());
        return installed;
    }

    private static void restoreHome(String installed) {
        if (installed == null) {
            System.clearProperty("Syberex.Home");
        } else {
            System.setProperty("Syberex.Home", installed);
        }
    }

    private static void post(AbstractEvent event) {
        EventManager.getInstance().post(event);
    }

    /** The entry of the Mobile Scan list for the VIN, once it is there (within ten seconds). */
    private static VINHistoryData listed(String vin) throws InterruptedException {
        ListModel list = VINRecevierModel.getInstance().getModel();
        // Rescans the whole list on each of up to 100 passes, 100 ms apart. It returns the first
        // entry whose VIN matches, or null after about ten seconds.
        for (int i = 0; i < 100; i++) {
            for (int j = 0; j < list.getSize(); j++) {
                VINHistoryData d = (VINHistoryData) list.getElementAt(j);
                if (vin.equals(d.getVinNumber())) {
                    return d;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
