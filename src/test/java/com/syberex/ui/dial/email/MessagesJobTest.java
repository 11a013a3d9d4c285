/*
 * Drives the mail classes against a stub mail server started fresh for each test, using the actual
 * IMAP and SMTP ports it reports. Tests that need a contact logon also start the contact-service
 * and DCA stubs through contactLogon. That logon fills the shared singletons (LocalSettings,
 * UserManager, ContactServiceConnector, DialClientConstants' server). It must run before
 * connecting to the contact's mailbox, because the mailbox user name and password come from that
 * DCA session. Fields record what a test started, so teardown stops only those parts, with the
 * store first and the mail server last.
 */
package com.syberex.ui.dial.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syberex.common.util.EMailUtil;
import com.syberex.common.util.SMTPData;
import com.syberex.dca.Server;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.CustomerAccount;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.event.EmailMessageUpdateEvent;
import com.syberex.ui.shared.webservice.ContactServiceConnector;
import com.syberex.ui.shared.webservice.ContactServiceEndpoint;
import com.syberex.util.USERProperties;

import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.Properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.contact.ContactData;
import stubs.contact.ContactServiceServer;
import stubs.dca.DcaData;
import stubs.dca.DcaServer;

import stubs.mail.MailServer;

/**
 * The Messages screen's inbox and sending mail over SMTP through the program's mail classes
 * against the mail-server stand-in, logged on as the program does for customer 01000012345 or its contact.
 */
class MessagesJobTest {

    /** The stand-ins' address: a loopback address other than the one "localhost" names, as a developer's runs have. */
    private static final String HOST = "127.0.0.2";

    /**
     * Started before each test and stopped after it; every test reads its ports from here.
     */
    private MailServer mail;
    /**
     * Set by each test that opens a mailbox; disposed in teardown when non-null.
     */
    private EmailStoreUtilities store;
    /**
     * Non-null only after contactLogon; teardown then also disposes the connector and UserManager
     * singletons that the logon filled.
     */
    private ContactServiceServer contact;
    /**
     * Set together with server in contactLogon, so teardown checks server alone before stopping
     * both.
     */
    private DcaServer dca;
    private Server server;

    /**
     * A new empty folder for each test; contactLogon writes the contact service's
     * server.properties into it.
     */
    @TempDir
    Path contactData;

    @BeforeEach
    void startMailServer() throws Exception {
        // Set before the mail server is created, so the stubs see HOST under stubs.host from their
        // start.
        System.setProperty("stubs.host", HOST);
        mail = new MailServer(0, 0, null);
        mail.start();
    }

    @AfterEach
    void stopMailServer() {
        // Order matters: the IMAP store closes before any server stops, and the DCA session logs
        // out before its server stops.
        if (store != null) {
            store.dispose();
        }
        if (server != null) {
            server.shutdown();
            dca.stop();
        }
        if (contact != null) {
            contact.stop();
            ContactServiceConnector.dispose();
            UserManager.getInstance().dispose();
        }
        mail.stop();
    }

    private EmailStoreUtilities connect(String user, String password) {
        EmailStoreUtilities s = new EmailStoreUtilities(
                new ConnectionInfo(HOST, mail.getImapPort(), user, password, true, 1000));
        // connect does not throw on a refused logon; callers check isConnected, as
        // wrongPasswordDoesNotConnect does.
        s.connect();
        return s;
    }

    /**
     * A contact's logon as the logon screen makes it: the contact service (its settings name only the mail
     * stand-in's port), then the DCA server as the contact's account.
     */
    private void contactLogon(String logonName, String password) throws Exception {
        // Written before ContactData.load reads the folder, so the contact service starts with
        // this SMTP port.
        try (Writer w = new FileWriter(contactData.resolve("server.properties").toFile())) {
            w.write("smtp.port=" + mail.getSmtpPort() + "\n");
        }
        contact = new ContactServiceServer(0, ContactData.load(contactData.toFile()));
        contact.start();
        // An earlier test in the same JVM may already have initialized the settings singleton. It
        // is created only once and reused after that.
        if (LocalSettings.getInstance() == null) {
            LocalSettings.init(new USERProperties() {
                @Override
                public Properties setDefaults(Properties p) {
                    return p;
                }
            }, "test");
        }
        // The contact service's host and port are put into the live settings before the connector
        // is initialized.
        Properties settings = LocalSettings.getInstance().getProperties();
        settings.put("Contact.Service.HostName", HOST);
        settings.put("Contact.Service.Port", String.valueOf(contact.getPort()));
        ContactServiceConnector.init(new ContactServiceEndpoint(), "2010");
        // The login type is set before login, so the logon name is taken as a contact id rather
        // than a customer number.
        UserManager.getInstance().setLoginType(UserManager.LoginType.ContactId);
        UserManager.getInstance().login(logonName, password);
        CustomerAccount account = UserManager.getInstance().getCustomerAccount();
        dca = new DcaServer(0, DcaData.load(null));
        dca.start();
        // The DCA session logs on with the customer number and password from the contact's
        // account, carrying the contact's logon name along.
        server = new Server(HOST, dca.getPort(), account.getCustomerNo(), account.getCustomerPassword(), logonName,
                "1.0.0", "test", "", false, false, false);
        server.login();
        // Tests read the mailbox user name and password back through DialClientConstants, so this
        // registration comes before connect.
        DialClientConstants.setServer(server);
    }

    /** The inbox list as the Messages screen loads it (retrieveMails; scanner mails go elsewhere), newest first. */
    private List<MailDisplayed> inbox() throws InterruptedException {
        // Synchronized, since addMail may run on a thread other than the test's.
        final List<MailDisplayed> mails = Collections.synchronizedList(new ArrayList<MailDisplayed>());
        final CountDownLatch done = new CountDownLatch(1);
        store.retrieveMails(new EmailHandler() {
            public void addMail(MailDisplayed m, int numInbox, int inboxLimit) {
                if (!m.isVINScannerEmail()) {
                    mails.add(m);
                }
            }

            public void removeMail(Vector<MailDisplayed> mailsToDelete) {
            }

            public void addNewMail(MailDisplayed m) {
            }

            public void retrieveCompleted() {
                done.countDown();
            }
        });
        // Fails after 20 seconds rather than hanging if retrieveCompleted never comes.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return mails;
    }

    /**
     * Returns the first mail with exactly that subject, or null when there is none; tests use the
     * null to show a deletion.
     */
    private static MailDisplayed withSubject(List<MailDisplayed> mails, String subject) {
        for (MailDisplayed m : mails) {
            if (subject.equals(m.getSubject())) {
                return m;
            }
        }
        return null;
    }

    private SMTPData smtp() {
        // Points at the mail server's SMTP port as the sales associate's account, with SSL turned
        // off.
        SMTPData data = new SMTPData(HOST, mail.getSmtpPort(), "u00000009001", "", false);
        data.setSSLEnable(false);
        return data;
    }

    @Test
    void inboxListsReadsDeletesAndSeesNewMail() throws Exception {
        // the mailbox of the contact's account, under the name and password the program logs on with
        contactLogon("mikestone", "wrench1");
        // This works only after contactLogon, since the user name and password come from that
        // session.
        store = connect(DialClientConstants.getEmailUserName(), DialClientConstants.getServer().getPassword());
        assertTrue(store.isConnected());

        List<MailDisplayed> mails = inbox();
        // The seeded mailbox holds three non-scanner mails; index 0 is the newest.
        assertEquals(3, mails.size());
        assertEquals("Delivery times over the holidays", mails.get(0).getSubject());
        MailDisplayed core = withSubject(mails, "Your returned core was credited");
        assertNotNull(core);
        assertFalse(core.isHadSeen());

        // The content is fetched, then the message is marked seen on the server. Loading the inbox
        // again shows the flag came back from the server and not from the local object.
        MailDisplayed read = store.getContentOnServer(core);
        assertTrue(read.getMessageContent("text/plain").contains("credited to account 01000012345"));
        store.setMessageToSeenStatus(core.getMessageId());
        assertTrue(withSubject(inbox(), "Your returned core was credited").isHadSeen());

        // deleteMails returns the mails it removed; one in, one out.
        assertEquals(1, store.deleteMails(Collections.singletonList(core)).size());
        List<MailDisplayed> left = inbox();
        assertEquals(2, left.size());
        assertEquals(null, withSubject(left, "Your returned core was credited"));

        // a message arriving while connected is reported as NEW (the new-mail flash follows from it)
        final BlockingQueue<EmailMessageUpdateEvent> events = new LinkedBlockingQueue<EmailMessageUpdateEvent>();
        EventObserver observer = new EventObserver() {
            public void handleEvent(AbstractEvent event) {
                events.add((EmailMessageUpdateEvent) event);
            }
        };
        // Registered before the send, so a NEW event raised right after delivery is not missed.
        EventManager.getInstance().addListener(observer, EmailMessageUpdateEvent.class);
        try {
            Thread.sleep(1000); // the idle loop starts after the store reports it is open
            assertTrue(new EMailUtil().send("counter@parts.test", "u01000012345@mail-host.example",
                    "Order 10000004 shipped", "Your order is on the truck.", smtp()));
            // Waits up to 20 seconds; null means no update event arrived.
            EmailMessageUpdateEvent event = events.poll(20, TimeUnit.SECONDS);
            assertNotNull(event);
            assertEquals(EmailMessageUpdateEvent.EmailEventType.NEW, event.getEventType());
            // The event carries the message itself; its header gives the subject.
            assertEquals("Order 10000004 shipped", store.getMessageHeader(event.getMessage()).getSubject());
        } finally {
            EventManager.getInstance().removeListener(observer, EmailMessageUpdateEvent.class);
        }
    }

    @Test
    void wrongPasswordDoesNotConnect() {
        // No contact logon here. The field is still set, so teardown disposes the unconnected
        // store.
        store = connect("u01000012345", "WRONG");
        assertFalse(store.isConnected());
    }

    @Test
    void salesAssociateMailOverSmtpReachesTheCustomer() throws Exception {
        // Sent straight over SMTP, then read from the customer's mailbox with the customer's own
        // credentials.
        assertTrue(new EMailUtil().send("u00000009001@mail-host.example", "u01000012345@mail-host.example",
                "root@mailhost.example", "Your brake pads", "The pads came in today.", smtp()));

        store = connect("u01000012345", "SECRET1");
        MailDisplayed got = withSubject(inbox(), "Your brake pads");
        assertNotNull(got);
        assertEquals("u00000009001@mail-host.example", got.getFrom());
        assertTrue(store.getContentOnServer(got).getMessageContent("text/plain").contains("came in today"));
    }

    @Test
    void messageWithoutRecipientIsNotSent() {
        // Counts the messages held before the send. An equal count afterwards shows the empty
        // recipient added nothing.
        int held = mail.getReceivedMessages().length;
        assertFalse(new EMailUtil().send("u00000009001@mail-host.example", "", "No one", "Nobody gets this.",
                smtp()));
        assertEquals(held, mail.getReceivedMessages().length);
    }

    @Test
    void contactsMailThroughTheContactServiceAndTheAnswerToIt() throws Exception {
        contactLogon("mikestone", "wrench1");
        // as DialogComposeMessage sends for a contact logon: no SMTP server of its own
        String from = DialClientConstants.getCustMailSMTPAddress();
        // The SMTP data is empty, so delivery goes through the contact service to the mail
        // server's SMTP port written in server.properties.
        assertTrue(ContactServiceConnector.getInstance().sendOrTestSMTPServerByWS(from, "pat.jones@parts.test",
                "Need rotors", "Two front rotors for the Civic, please.", new SMTPData("", 25, "", "", false)));
        // The recipient's mailbox is opened with its address as both user name and password.
        store = connect("pat.jones@parts.test", "pat.jones@parts.test");
        MailDisplayed got = withSubject(inbox(), "Need rotors");
        assertNotNull(got);
        // The sender shown is the customer address the service sends under, not the contact's
        // logon name.
        assertEquals("u1000012345@mail-host.example", got.getFrom());

        // the answer to that address shows in the contact's Messages after Refresh
        assertTrue(new EMailUtil().send("pat.jones@parts.test", got.getFrom(), "Re: Need rotors",
                "Rotors ship today.", smtp()));
        // Disposed before the field is replaced, because teardown disposes only the store the
        // field holds last.
        store.dispose();
        store = connect(DialClientConstants.getEmailUserName(), DialClientConstants.getServer().getPassword());
        assertNotNull(withSubject(inbox(), "Re: Need rotors"));
    }

    @Test
    void inboxStaysSortedWhenARowChangesAfterARefresh() throws Exception {
        store = connect("u01000012345", "SECRET1");
        // the Messages screen's table: its model and sorter, sorted newest first after each load (sortMails)
        InBoxEmailTableModel model = new InBoxEmailTableModel();
        InboxEmailTableSorter sorter = new InboxEmailTableSorter(model);
        for (MailDisplayed m : inbox()) {
            // The first load fills the model, and the date sort in descending order puts the
            // newest row first in the view.
            model.updateOrAdd(m);
        }
        sorter.sortByColumn(InBoxEmailTableModel.DATE_COL_INDEX, false);

        // Refresh after a message came in: it lands last in the model and first in the sorted view
        assertTrue(new EMailUtil().send("tina.ford@parts.test", "u01000012345@mail-host.example",
                "Struts ST7010 are back in stock", "The ST7010 struts came back in stock today.", smtp()));
        for (MailDisplayed m : inbox()) {
            // updateOrAdd updates rows already present and appends new ones, so loading the whole
            // inbox again leaves four rows with no duplicates.
            model.updateOrAdd(m);
        }
        sorter.sortByColumn(InBoxEmailTableModel.DATE_COL_INDEX, false);
        // Column 1 of the sorted view holds the subject.
        assertEquals("Struts ST7010 are back in stock", sorter.getValueAt(0, 1));

        // opening a row marks it seen on the server, whose SEEN event updates that row (handleEmailUpdateEvent):
        // the view keeps its order, so each row still opens the message it shows
        MailDisplayed third = model.getRowAt(sorter.getRealRowIndex(2));
        assertEquals("Your returned core was credited", third.getSubject());
        // Marks the row read the way the SEEN update does. The view order checked below must stay
        // as it was.
        model.setRead(third.getMessageId(), true);
        List<Object> subjects = new ArrayList<Object>();
        for (int row = 0; row < sorter.getRowCount(); row++) {
            subjects.add(sorter.getValueAt(row, 1));
        }
        assertEquals(List.of("Struts ST7010 are back in stock", "Delivery times over the holidays",
                "Your returned core was credited", "Brake pad promotion this month"), subjects);
    }
}
