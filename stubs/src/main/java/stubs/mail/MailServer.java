/*
 * Stand-in for the mail server, which can't be had here: GreenMail (an embeddable SMTP and IMAP server) on loopback.
 * The program reads its inbox over IMAP (ui.dial.email.EmailStoreUtilities: Mail.Provider.Host/Mail.Provider.Port,
 * logon "u" + account number with the DCA password) and sends over SMTP (common.util.EMailUtil, and the contact-service
 * stand-in's sendOrTestSMTPServerByWS, which hands messages to smtp.host/smtp.port). Each account of the DCA
 * stand-in's customers.txt has a mailbox, u<account>@mail-host.example, with the account's password; its address and
 * its logon name take the account number with or without its leading zeros (the program logs a contact on, and sends
 * a contact's mail, with the account number without them). The messages the mailboxes hold at start come from
 * stubs/mail/messages.txt. Both files are read from the data folder given at start, else from the class path
 * (stubs/dca/customers.txt, stubs/mail/messages.txt). Mail to an address without a mailbox is kept in one made for it.
 *
 * Start: java stubs.mail.MailServer [SMTP port (3025)] [IMAP port (3143)] [data folder]
 * It binds to the address in system property stubs.host (default 127.0.0.1).
 */
package stubs.mail;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.server.AbstractServer;
import com.icegreen.greenmail.smtp.SmtpManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailServer {

    private final GreenMail greenMail;
    private final File folder;

    /** Port 0 takes a free port (see getSmtpPort, getImapPort); folder null reads the data from the class path. */
    public MailServer(int smtpPort, int imapPort, File folder) {
        String host = System.getProperty("stubs.host", "127.0.0.1");
        ServerSetup smtp = new ServerSetup(smtpPort, host, ServerSetup.PROTOCOL_SMTP);
        ServerSetup imap = new ServerSetup(imapPort, host, ServerSetup.PROTOCOL_IMAP);
        this.greenMail = new GreenMail(new ServerSetup[] {smtpPort == 0 ? smtp.dynamicPort() : smtp,
                imapPort == 0 ? imap.dynamicPort() : imap}) {
            @Override
            protected Map<String, AbstractServer> createServices(ServerSetup[] setups, Managers managers) {
                return super.createServices(setups, new AccountLogons(managers));
            }
        };
        this.folder = folder;
    }

    /** Starts both servers, makes each customer's mailbox and puts the seed messages into them. */
    public void start() throws IOException, MessagingException {
        greenMail.start();
        for (String[] f : rows("customers.txt", "/stubs/dca/")) {
            greenMail.setUser("u" + f[0] + "@mail-host.example", "u" + f[0], f[1]);
        }
        greenMail.getUserManager().setMessageDeliveryHandler((message, address) -> mailbox(address.getEmail()));
        Session session = Session.getInstance(System.getProperties());
        long now = System.currentTimeMillis();
        for (String[] f : rows("messages.txt", "/stubs/mail/")) {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(f[1]));
            message.setRecipient(MimeMessage.RecipientType.TO, new InternetAddress(f[0]));
            message.setSubject(f[2], "UTF-8");
            message.setSentDate(new Date(now - Long.parseLong(f[3].trim()) * 3600000L));
            message.setText(f[4].replace("\\n", "\n"), "UTF-8");
            message.saveChanges();
            deliver(f[0], message);
        }
    }

    /** Puts a message into the mailbox of the address, as SMTP delivery does. */
    private void deliver(String address, MimeMessage message) {
        mailbox(address).deliver(message);
    }

    /** The mailbox of an address: an account's, its number written with or without leading zeros; else a new one. */
    private GreenMailUser mailbox(String address) {
        UserManager users = greenMail.getUserManager();
        int at = address.indexOf('@');
        GreenMailUser user = users.getUserByEmail(
                at < 0 ? address : AccountLogons.mailboxLogin(users, address.substring(0, at)) + address.substring(at));
        if (user == null) {
            user = greenMail.setUser(address, address, address);
        }
        return user;
    }

    public void stop() {
        greenMail.stop();
    }

    public int getSmtpPort() {
        return greenMail.getSmtp().getPort();
    }

    public int getImapPort() {
        return greenMail.getImap().getPort();
    }

    /** Messages the mailboxes received since the start, the seed messages included. */
    public MimeMessage[] getReceivedMessages() {
        return greenMail.getReceivedMessages();
    }

    private List<String[]> rows(String name, String resourceFolder) throws IOException {
        File file = folder == null ? null : new File(folder, name);
        InputStream in = file != null && file.isFile() ? new FileInputStream(file)
                : MailServer.class.getResourceAsStream(resourceFolder + name);
        if (in == null) {
            throw new IOException("no " + name);
        }
        List<String[]> rows = new ArrayList<String[]>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    /**
     * What the IMAP server sees of the mailboxes: a logon name "u" + digits names the mailbox of the account with that
     * number, written with or without its leading zeros.
     */
    private static final class AccountLogons extends Managers {
        private final Managers managers;
        private final UserManager users;

        AccountLogons(Managers managers) {
            this.managers = managers;
            this.users = new UserManager(managers.getImapHostManager()) {
                @Override
                public GreenMailUser getUser(String login) {
                    return managers.getUserManager().getUser(mailboxLogin(managers.getUserManager(), login));
                }

                @Override
                public boolean test(String login, String password) {
                    return managers.getUserManager().test(mailboxLogin(managers.getUserManager(), login), password);
                }
            };
        }

        static String mailboxLogin(UserManager users, String login) {
            if (login.matches("u\\d+")) {
                for (GreenMailUser u : users.listUser()) {
                    if (u.getLogin().matches("u\\d+")
                            && new BigInteger(u.getLogin().substring(1)).equals(new BigInteger(login.substring(1)))) {
                        return u.getLogin();
                    }
                }
            }
            return login;
        }

        @Override
        public UserManager getUserManager() {
            return users;
        }

        @Override
        public ImapHostManager getImapHostManager() {
            return managers.getImapHostManager();
        }

        @Override
        public SmtpManager getSmtpManager() {
            return managers.getSmtpManager();
        }
    }

    public static void main(String[] args) throws Exception {
        int smtpPort = args.length > 0 ? Integer.parseInt(args[0]) : 3025;
        int imapPort = args.length > 1 ? Integer.parseInt(args[1]) : 3143;
        MailServer server = new MailServer(smtpPort, imapPort, args.length > 2 ? new File(args[2]) : null);
        server.start();
        System.out.println("mail stand-in: SMTP " + server.greenMail.getSmtp().getBindTo() + ":" + server.getSmtpPort()
                + ", IMAP " + server.greenMail.getImap().getBindTo() + ":" + server.getImapPort());
        Thread.currentThread().join();
    }
}
