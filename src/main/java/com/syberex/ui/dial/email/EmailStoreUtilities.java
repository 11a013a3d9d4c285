package com.syberex.ui.dial.email;

import com.sun.mail.imap.IMAPFolder;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.event.ConnectionEvent;
import javax.mail.event.ConnectionListener;
import javax.mail.internet.MimeUtility;
import javax.mail.search.AndTerm;
import javax.mail.search.FlagTerm;
import javax.mail.search.MessageIDTerm;
import javax.mail.search.NotTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.SubjectTerm;

import org.apache.commons.logging.Log;

/**
 * Wrapper to abstraction mail from the UI layer.  All access to the mail
 * store via IMAP will go through this class.
 */
@SuppressWarnings({"AssignmentToNull", "BooleanPrivateMethodNamingConvention", "ClassWithoutLogger", "CallToThreadStartDuringObjectConstruction", "BooleanFieldNamingConvention"})
public class EmailStoreUtilities implements ConnectionListener {
    private final static int KEEP_ALIVE_CONN_DELAY_SEC = 60;
    private final static int KEEP_CONN_ALIVE_SEC = 1680;  // 28 minutes.

    // JavaMail reads the IMAP timeout properties in milliseconds: 60 * 1000 = 60000 ms, which is
    // 60 seconds.
    private static long CONNECTION_TIME_OUT_MINUTES = 60 * 1000;   // 60 sec
    private static long READ_TIME_OUT_MINUTES = 60 * 1000;   // 60 sec
    private static long RECONNECT_DELAY_TIME_SEC = 60;   // seconds
    private static long RECONNECT_RETRY_TIME_SEC = 300;   // 5 mins

    private boolean isCurrentUserDoDeletion;
    // These flags are volatile because the idle thread, the keep-alive scheduler and the Swing
    // workers read them.
    private volatile boolean isPollingDone;
    private volatile boolean isConnected;
    private volatile boolean isDisposed = false;
    private volatile boolean isInit;
    private Properties props;
    private URLName urlName;

    private Store defaultEmailStore;
    private ScheduledExecutorService scheduler = null;
    private Log logger = ApplLog.getLogger(getClass());
    private ConnectionInfo connectionInfo;
    private volatile Folder inboxFolder;
    private int connectionOpenCounter = 0;
    private EmailMessageListener messageListener = new EmailMessageListener(this);
    private ScheduledExecutorService connectionStayAliveScheduler;

    /**
     * Constructor.
     *
     * @param connectionInfo the connection parameters.
     */
    public EmailStoreUtilities(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        init();
    }

    /**
     * Initialize.
     */
    private void init() {
        // When email is not allowed, no store is created and isInit stays false, so isConnected()
        // reports false.
        if (connectionInfo.isAllowEmail()) {
            initStore();
        }
    }

    /**
     * Get instance of mail store.  This does not connect it to the server.
     * It initializes the store.
     */
    private void initStore() {

        Session emailSession = null;

        try {
            // Connection properties and the URL are built once. They are rebuilt only after
            // dispose resets isInit.
            if (!isInit) {
                initConnectParameters();
            }

            emailSession = Session.getInstance(props, null);

            boolean sessionDebug = connectionInfo.isSessionDebug();

            // Session debug is applied only when debug logging is on. Otherwise the session keeps
            // its default.
            if (logger.isDebugEnabled()) {
                logger.debug("Turn on Email debug " + sessionDebug);

                emailSession.setDebug(sessionDebug);
            }

            // This only creates the store object. It does not connect.
            defaultEmailStore = emailSession.getStore(urlName);
            addConnectionListeners();
            isInit = true;
        } catch (NoSuchProviderException e) {
            logger.error("", e);

            startReconnectAttemp();
        }
    }

    /**
     * Connect the mail store.
     */
    public synchronized void connect() {
        try {
            // Connecting twice is skipped. After a successful connect, the store's listener calls
            // opened(), which starts polling.
            if (!defaultEmailStore.isConnected()) {
                defaultEmailStore.connect(connectionInfo.getHostName(),
                        connectionInfo.getUserName(), connectionInfo.getPassword());
            }

            // The cached flag is refreshed on success too, so it matches the store even if the
            // store was already connected.
            initConnectStatus();

        } catch (NoSuchProviderException e) {
            logger.error("", e);
            startReconnectAttemp();
        } catch (MessagingException e) {
            logger.error("", e);
            startReconnectAttemp();
        }
    }

    /**
     * Add connection listeners.
     */
    private void addConnectionListeners() {
        defaultEmailStore.addConnectionListener(this);
    }

    /**
     * Remove connection listeners.
     */
    private void removeConnectionListeners() {
        defaultEmailStore.removeConnectionListener(this);
    }

    /**
     * Determine if the store is connected.
     *
     * @return true if connected.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * Update the connected flag from the current state of the mail store.
     */
    private void initConnectStatus() {
        // The flag is false until initStore has completed and a store exists.
        if (!isInit) {
            isConnected = false;

            return;
        }

        if (defaultEmailStore == null) {
            isConnected = false;

            return;
        }

        isConnected = defaultEmailStore.isConnected();
    }

    /**
     * Initialize default connect parameters.
     */
    private void initConnectParameters() {
        // Initialized parameters
        props = new Properties();
        // Both timeouts are passed as strings of milliseconds, for example "60000".
        props.setProperty("mail.imap.connectiontimeout", "" +
                CONNECTION_TIME_OUT_MINUTES);
        props.setProperty("mail.imap.timeout", "" + READ_TIME_OUT_MINUTES);
        props.setProperty("mail.store.protocol", "imap");

        // Create mail url name
        urlName = new URLName("imap", connectionInfo.getHostName(), connectionInfo.getPort(),
                null, connectionInfo.getUserName(), connectionInfo.getPassword());
    }

    /**
     * Cleanup.
     */
    public void dispose() {
        // This is set first so background loops that check isDisposed stop fetching while the rest
        // of the teardown runs.
        isDisposed = true;
        isInit = false;
        props = null;
        urlName = null;
        isCurrentUserDoDeletion = false;

        shutDownKeepAlivePoll();
        stopReconnectAttempt();
        // The folder is closed before isConnected is cleared, because closeFolder only
        // force-closes the folder while the store still counts as connected.
        closeFolder();
        closeIMAPStore();

        // This must come after closeFolder, which needs the listener instance to unregister it.
        messageListener = null;
        isConnected = false;
        isPollingDone = true;
    }

    /**
     * Shut down the mail store connection.
     */
    private void closeIMAPStore() {
        if (defaultEmailStore != null) {
            // The listener is detached before closing, so the close does not call closed() and
            // trigger handleConnectionDown and a new reconnect schedule.
            removeConnectionListeners();

            final Store closeEmailStore = defaultEmailStore;

            final Runnable closeTask = new Runnable() {
                public void run() {
                    try {
                        closeEmailStore.close();
                    } catch (Throwable e) {
                        logger.error("", e);
                    }
                }
            };

            // The close runs on its own thread so dispose does not wait on the network. The field
            // is cleared at once, and any close failure is only logged.
            new Thread(closeTask).start();

            defaultEmailStore = null;
        }
    }

    /**
     * Shut down the email folder.
     */
    private synchronized void closeFolder() {
        if (inboxFolder != null) {
            // Remove listeners
            inboxFolder.removeMessageCountListener(messageListener);
            inboxFolder.removeMessageChangedListener(messageListener);

            // Close the folder but not the mail store
            if (isConnected()) {
                try {
                    if (inboxFolder.isOpen()) {
                        ((IMAPFolder) inboxFolder).forceClose();
                    }
                } catch (Throwable e) {
                    logger.error("", e);
                }
            }

            inboxFolder = null;
        }
    }

    /**
     * Get the mail store.
     *
     * @return the store connection.
     */
    private Store getStore() {
        if (defaultEmailStore == null) {
            initStore();
        }

        return defaultEmailStore;
    }

    /**
     * Start the idle loop which listens for new email messages.
     */
    private void startNewEmailIdleLoop() {
        new Thread(new Runnable() {
            public void run() {
                // The loop runs only while all three flags allow it. handleConnectionDown sets
                // isPollingDone and dispose sets isDisposed, so the thread ends after the current
                // idle() returns. opened() starts a fresh thread on the next connection.
                while (!isPollingDone && isConnected && !isDisposed) {
                    try {
                        final IMAPFolder folder = (IMAPFolder) getInBoxFolder();

                        if (folder != null) {
                            if (messageListener != null) {
                                // Add email listeners
                                folder.removeMessageCountListener(messageListener);
                                folder.removeMessageChangedListener(messageListener);

                                folder.addMessageCountListener(messageListener);
                                folder.addMessageChangedListener(messageListener);
                            }

                            // Open the folder in read-write mode
                            if (!folder.isOpen()) {
                                folder.open(Folder.READ_WRITE);
                            }

                            // This blocks until the server reports a change or the connection
                            // fails. The folder's listeners fire from this call, and then the loop
                            // re-enters idle.
                            folder.idle();
                        } else {
                            break;
                        }
                    } catch (Throwable e) {
                        logger.error("", e);

                        // Any failure here, including a closed folder, is treated as a lost
                        // connection. This starts the reconnect schedule, and break ends this
                        // thread.
                        handleConnectionDown();

                        break;
                    }

                }
            }
        }, "speedDIAL Email Idle Polling").start();
    }

    /**
     * Get the header of the supplied email message.
     *
     * @param message the email message.
     * @return the mail info.
     */
    @SuppressWarnings({"CatchGenericClass"})
    public MailDisplayed getMessageHeader(final Message message) {
        MailDisplayed mailDisplayed = null;

        try {
            Date sentDate = message.getSentDate();
            mailDisplayed = new MailDisplayed(sentDate);
            // If From is missing, this throws. The error is caught below and the object is
            // returned with only its date set. Null is only returned if building it from the sent
            // date fails.
            mailDisplayed.setFrom(message.getFrom()[0].toString());
            mailDisplayed.setSubject(message.getSubject());
            mailDisplayed.setMailFrom(message.getFrom());
            mailDisplayed.setMessageId(this.getMessageId(message));
            mailDisplayed.setHadSeen(message.isSet(Flags.Flag.SEEN));
        } catch (Throwable e) {
            logger.error("", e);
        }

        return mailDisplayed;
    }

    /**
     * Get the content of the supplied email message.
     *
     * @param message the email message.
     * @return the mail info.
     */
    @SuppressWarnings({"CatchGenericClass"})
    private MailDisplayed getMessageContent(final Message message) {
        MailDisplayed mailDisplayed = null;

        try {
            Date sentDate = message.getSentDate();
            mailDisplayed = new MailDisplayed(sentDate);
            mailDisplayed.setFrom(message.getFrom()[0].toString());
            mailDisplayed.setSubject(message.getSubject());
            mailDisplayed.setMailFrom(message.getFrom());
            mailDisplayed.setMessageId(this.getMessageId(message));
            mailDisplayed.setHadSeen(message.isSet(Flags.Flag.SEEN));

            // Get content type
            Object content = message.getContent();

            // Content that is neither a String nor a Multipart, such as a stream, leaves the
            // message content unset.
            if (content instanceof String) {
                // Plain text
                mailDisplayed.setMessageContent(MimeUtility.decodeText((String) content));
            } else if (content instanceof Multipart) {
                // Multipart - parse
                mailDisplayed.setMultiPartcontent(parseMultipartContent(mailDisplayed,
                        content).toString());
            }
        } catch (Throwable e) {
            logger.error("", e);
        }

        return mailDisplayed;
    }

    /**
     * Parse multi part email content.
     *
     * @param mailDisplayed the mail info.
     * @param content       the full mail message content.
     * @return the mail string.
     */
    private String parseMultipartContent(final MailDisplayed mailDisplayed,
                                         final Object content) {
        // The main conversation - we filter it out only once
        StringBuffer mainConversation = new StringBuffer();

        mailDisplayed.setMultipart(true);

        Multipart multipart = (Multipart) content;

        try {
            for (int i = 0; i < multipart.getCount(); i++) {
                BodyPart bodyPart = multipart.getBodyPart(i);

                String disposition = bodyPart.getDisposition();

                // Check for attachments
                if ((disposition != null) && disposition.equals("attachment")) {
                    DataHandler dataHandler = bodyPart.getDataHandler();

                    mailDisplayed.setAttached(true);
                    mailDisplayed.setAttachedFile(dataHandler.getName());
                } else {
                    Object childContent = bodyPart.getContent();
                    String contentType = bodyPart.getContentType();

                    // If it's a string, add a new element to the message array,
                    // otherwise call this method recursively
                    if (childContent instanceof String) {
                        // We should filter out the main conversation but it seems that some email
                        // clients (Outlook) does not quote it and thus a date yield different
                        // result
                        String chunkText = MimeUtility.decodeText((String) childContent);

                        // A chunk holding a quoted original header is kept only if it also
                        // contains "mailto:". Skipped chunks are also not passed to
                        // setMessageContent below.
                        if (chunkText.indexOf("-------- Original Message --------") > -1) {
                            if (chunkText.indexOf("mailto:") > -1) {
                                mainConversation.append(chunkText);
                            } else {
                                // Skip the chunk entirely
                                continue;
                            }
                        } else if (chunkText.indexOf("wrote:") > -1) {
                            // The same rule applies to "wrote:" chunks, which are kept only when
                            // they contain a ">" quote marker.
                            if (chunkText.indexOf(">") > -1) {
                                mainConversation.append(chunkText);
                            } else {
                                // Skip the chunk entirely
                                continue;
                            }
                        } else {
                            // Check if already exist
                            if (mainConversation.toString().indexOf(chunkText) < 0) {
                                mainConversation.append(chunkText);
                            }
                        }

                        String mimeType = "text/plain";

                        // The prefix test is case-sensitive. Any other type, including
                        // "TEXT/HTML", is labelled text/plain.
                        if (contentType.startsWith("text/html")) {
                            mimeType = "text/html";
                        }

                        mailDisplayed.setMessageContent(mimeType, chunkText);
                    } else if (childContent instanceof Multipart) {
                        // Get content recursive
                        String recursiveContent =
                                parseMultipartContent(mailDisplayed, childContent);
                        mainConversation.append(recursiveContent);
                    }
                }
            }
        } catch (Throwable e) {
            // A failure stops parsing the remaining parts. The text gathered so far is still
            // returned.
            logger.error("", e);
        }

        return mainConversation.toString();
    }

    /**
     * Get the message id of the supplied email message.
     *
     * @param message the email message.
     * @return the mail message id.
     */
    @SuppressWarnings({"CatchGenericClass"})
    public String getMessageId(final Message message) {
        try {
            // Only the first Message-Id header is used. This method never returns null, and an
            // empty string stands for a missing id or an error.
            String[] messageIds = message.getHeader("Message-Id");

            if ((messageIds != null) && (messageIds.length > 0)) {
                String msgId = messageIds[0];

                return StringUtil.isEmpty(msgId) ? "" : msgId;
            } else {
                return "";
            }
        } catch (Throwable e) {
            logger.error("", e);

            return "";
        }
    }

    /**
     * Get the full content of the mail from the server. This may not exist any more because
     * the mail may have been deleted from the sever.
     *
     * @param mailDisplayed the mail to set the content to.
     * @return the mail parameter or the content if it was found.
     */
    public MailDisplayed getContentOnServer(final MailDisplayed mailDisplayed) {
        Folder folder = null;
        MailDisplayed mailDisplayedCopy = null;

        try {
            folder = getInBoxFolder();

            if (folder != null) {
                if (!folder.isOpen()) {
                    folder.open(Folder.READ_WRITE);
                }

                MessageIDTerm messageIDTerm = new MessageIDTerm(mailDisplayed.getMessageId());

                Message[] message = folder.search(messageIDTerm);

                // Only the first message matching the id is loaded.
                if (message.length > 0) {
                    mailDisplayedCopy = getMessageContent(message[0]);
                }
            }
        } catch (MessagingException e) {
            logger.error("", e);
        }

        // The caller's object comes back unchanged when no folder is available, the id is not
        // found, or the search fails.
        return mailDisplayedCopy != null ? mailDisplayedCopy : mailDisplayed;
    }

    /**
     * Update all mails with current header info.
     *
     * @param mailUpdateHandler the update callback.
     */
    public void updateMailHeaderToServer(final EmailHandler mailUpdateHandler) {
        new AbstractSwingWorker<Vector<MailDisplayed>, MailDisplayed>() {

            @Override
            @SuppressWarnings({"CatchGenericClass"})
            protected Vector<MailDisplayed> doInBackground() throws Exception {
                Folder folder = null;

                Vector<MailDisplayed> emailsVector = new Vector<MailDisplayed>();

                try {
                    folder = getInBoxFolder();

                    if (folder != null) {
                        if (!folder.isOpen()) {
                            folder.open(Folder.READ_WRITE);
                        }

                        Message[] messages = fetchReadOrNewMails(folder);

                        // Criteria to retrieve email messages
                        int lowLimit = getLowLimit(messages.length);

                        // Only the last limitCount search results are read. The loop stops early
                        // if the instance is disposed mid-fetch.
                        for (int i = lowLimit; i < messages.length && !isDisposed; i++) {
                            MailDisplayed displayed = getMessageHeader(messages[i]);

                            if (displayed != null) {
                                emailsVector.add(displayed);
                            }
                        }
                    }
                } catch (Throwable e) {
                    logger.error("", e);
                }

                return emailsVector;
            }

            @Override
            protected void done() {
                Vector<MailDisplayed> emailsVector = null;

                try {
                    emailsVector = get();
                } catch (Throwable e) {
                    logger.error("", e);
                }

                if (emailsVector != null) {
                    // The handler receives the headers currently on the server. An empty list is
                    // still passed when no folder was available, but not when get() failed.
                    mailUpdateHandler.removeMail(emailsVector);
                }
            }
        }.execute();
    }

    /**
     * Delete list of mail based on the message Id in mail list.
     *
     * @param mailList The list of emails to delete.
     * @return The list of deleted emails.
     */
    public List<MailDisplayed> deleteMails(List<MailDisplayed> mailList) {
        // The flag is raised before anything is deleted. This class only clears it in dispose,
        // otherwise it stays set until setCurrentUserDoDeletion(false).
        isCurrentUserDoDeletion = true;

        Folder folder = null;
        List<MailDisplayed> deleted = new ArrayList<MailDisplayed>();

        try {
            folder = getInBoxFolder();

            if (folder == null) {
                return deleted;
            }

            if (folder != null) {
                if (!folder.isOpen()) {
                    folder.open(Folder.READ_WRITE);
                }

                for (int i = 0; i < mailList.size(); i++) {
                    MailDisplayed mail = mailList.get(i);

                    // Each message is only flagged here. One expunge follows at the end, and only
                    // if at least one message was flagged.
                    if (deleteMailByMessageId(mail.getMessageId(), false)) {
                        deleted.add(mail);
                    }
                }
            }

            if (deleted.size() > 0) {
                expungeMessages();
            }
        } catch (MessagingException e) {
            logger.error("", e);
        }

        return deleted;
    }

    /**
     * Remove messages marked for deletion.
     */
    public void expungeMessages() {
        Folder folder = null;

        try {
            folder = getInBoxFolder();

            if (folder == null) {
                return;
            }

            if (folder != null) {
                if (!folder.isOpen()) {
                    folder.open(Folder.READ_WRITE);
                }

                // This removes every DELETED-flagged message in the folder, not only those flagged
                // by the current call.
                folder.expunge();
            }
        } catch (Throwable e) {
            logger.error("", e);
        }
    }

    /**
     * Set the message with matching id to read (seen) status.
     *
     * @param messageId the message id associated with the email message.
     */
    public void setMessageToSeenStatus(String messageId) {
        Folder folder = null;

        try {
            folder = getInBoxFolder();

            if (folder == null) {
                return;
            }

            if (folder == null) {
                return;
            }

            if (!folder.isOpen()) {
                folder.open(Folder.READ_WRITE);
            }

            MessageIDTerm messageIDTerm = new MessageIDTerm(messageId);

            Message[] foundMessages = folder.search(messageIDTerm);

            if ((foundMessages == null) || (foundMessages.length == 0)) {
                logger.warn("Could not find message to set read " + messageId);

                return;
            }

            Message foundMessage = foundMessages[0];

            // Only the first message with this id is marked as seen.
            foundMessage.setFlag(Flags.Flag.SEEN, true);
        } catch (Throwable e) {
            logger.error("", e);
        }
    }

    /**
     * Delete messages based on the subject.
     *
     * @param messageSubjectCriteria the subject criteria.
     * @return true if they were deleted.
     */
    public boolean deleteVINMessages(String messageSubjectCriteria) {
        Folder folder = null;

        try {
            folder = getInBoxFolder();
            if (folder == null) {
                return false;
            }

            if (folder == null) {
                return false;
            }

            if (!folder.isOpen()) {
                folder.open(Folder.READ_WRITE);
            }

            SubjectTerm subjectTerm = new SubjectTerm(messageSubjectCriteria);

            // Search based on subject
            Message[] foundMessages = folder.search(subjectTerm);

            if ((foundMessages == null) || (foundMessages.length == 0)) {
                logger.warn("Could not find message to delete " + messageSubjectCriteria);
                return false;
            }

            for (Message foundMessage : foundMessages) {
                String subject = foundMessage.getSubject();

                // Found a matching subject - delete by message Id
                if (messageSubjectCriteria.equalsIgnoreCase(subject)) {
                    String messageId = getMessageId(foundMessage);

                    if (!StringUtil.isEmpty(messageId)) {
                        deleteMailByMessageId(messageId, true);
                    }
                }
            }

            // This returns true whenever the search found anything, even if no subject matched
            // exactly.
            return true;
        } catch (Throwable e) {
            logger.error("", e);
            return false;
        }
    }

    /**
     * Delete the message based on the message id.
     *
     * @param messageId the message id.
     * @param expunge   true to remove the deleted message from the folder right away.
     * @return true if it was deleted false otherwise.
     */
    public boolean deleteMailByMessageId(String messageId, boolean expunge) {
        Folder folder = null;

        try {
            folder = getInBoxFolder();

            if (folder == null) {
                return false;
            }

            if (folder == null) {
                return false;
            }

            if (!folder.isOpen()) {
                folder.open(Folder.READ_WRITE);
            }

            MessageIDTerm messageIDTerm = new MessageIDTerm(messageId);

            Message[] foundMessages = folder.search(messageIDTerm);

            if ((foundMessages == null) || (foundMessages.length == 0)) {
                logger.warn("Could not find message to delete " + messageId);
                return false;
            }

            Message foundMessage = foundMessages[0];

            // Flagging alone keeps the message on the server until an expunge. fetchReadOrNewMails
            // already hides it.
            foundMessage.setFlag(Flags.Flag.DELETED, true);

            if (logger.isDebugEnabled()) {
                // The subject is only fetched when debug logging is on.
                String fromStr = foundMessage.getSubject();
                logger.debug("Deleting message " + messageId + " " + fromStr);
            }

            if (expunge) {
                expungeMessages();
            }

            return true;
        } catch (Throwable e) {
            logger.error("", e);

            return false;
        }
    }

    /**
     * Pull mails from the server.
     *
     * @param mailUpdateHandler the update callback.
     */
    public void retrieveMails(final EmailHandler mailUpdateHandler) {
        new AbstractSwingWorker<MailDisplayed, MailDisplayed>() {
            @Override
            @SuppressWarnings({"CatchGenericClass"})
            protected MailDisplayed doInBackground() throws Exception {
                Folder folder = null;

                try {
                    folder = getInBoxFolder();

                    if (folder != null) {
                        if (!folder.isOpen()) {
                            folder.open(Folder.READ_WRITE);
                        }

                        Message[] messages = fetchReadOrNewMails(folder);

                        // Criteria to retrieve email messages
                        // Fetch from newest to oldest
                        int lowLimit = getLowLimit(messages.length);
                        int upLimit = getUpLimit(messages.length);

                        // This walks from the last result back to lowLimit. With 120 results and a
                        // limit of 50, i runs from 119 to 70 and currentCount from 1 to 50,
                        // against a total of 50.
                        for (int i = messages.length - 1; i >= lowLimit && !isDisposed; i--) {
                            final MailDisplayed displayed = getMessageHeader(messages[i]);

                            if (displayed != null) {
                                displayed.setTotal(upLimit);
                                displayed.setCurrentCount(messages.length - i);

                                // Published headers are delivered in batches to process() on the
                                // event thread.
                                publish(displayed);
                            }
                        }
                    }
                } catch (Throwable e) {
                    logger.error("EmailStoreUtilities retrieveMails ", e);
                }

                return null;
            }

            @Override
            protected void process(List<MailDisplayed> chunks) {
                for (int i = 0; i < chunks.size(); i++) {
                    MailDisplayed displayed = chunks.get(i);
                    int upLimit = displayed.getTotal();
                    int current = displayed.getCurrentCount();

                    mailUpdateHandler.addMail(displayed, current, upLimit);
                }
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (Throwable e) {
                    logger.error("EmailStoreUtilities retrieveMails ", e);
                }

                // This is called even when the fetch failed, so the handler always sees the end of
                // a retrieval.
                mailUpdateHandler.retrieveCompleted();
            }
        }.execute();
    }

    /**
     * Fetch all read or new emails.
     *
     * @param folder the mail folder.
     * @return the list of emails.
     * @throws MessagingException if the criteria cannot be matched.
     */
    private Message[] fetchReadOrNewMails(final Folder folder) throws MessagingException {
        // Search Criteria to retrieve new messages.
        FlagTerm unSeenFlagTerm = new FlagTerm(
                new Flags(Flags.Flag.SEEN), false);

        // Search Criteria to retrieve seen messages
        FlagTerm seenFlagTerm = new FlagTerm(
                new Flags(Flags.Flag.SEEN), true);

        // Build the list of flags
        OrTerm flagList = new OrTerm(unSeenFlagTerm,
                seenFlagTerm);

        // Do not include deleted emails.
        NotTerm deletedNot = new NotTerm(
                new FlagTerm(new Flags(Flags.Flag.DELETED), true));

        // Unseen OR seen matches every message. The result is all messages not flagged DELETED, so
        // ones marked but not yet expunged are excluded.
        AndTerm searchTerms = new AndTerm(flagList,
                deletedNot);

        return folder.search(searchTerms);
    }

    /**
     * Take the email limit from the preferences and compute the limit.
     *
     * @param length total number of email messages.
     * @return the starting index to retrieve the emails.
     */
    private int getLowLimit(int length) {
        int limitCount = connectionInfo.getLimitCount();

        // This gives the start index of the newest limitCount results. For example, 120 messages
        // with a limit of 50 gives 70, and 30 messages give 0. A limit of 0 gives the full length,
        // so nothing is fetched.
        return length > limitCount ? length - limitCount : 0;
    }

    /**
     * Take the email limit from the preferences and compute the limit.
     *
     * @param length total number of email messages.
     * @return the number of emails to retrieve.
     */
    private int getUpLimit(int length) {
        int limitCount = connectionInfo.getLimitCount();

        // This is the count actually retrieved. For example, 120 messages with a limit of 50 gives
        // 50, and 30 messages give 30.
        return length > limitCount ? limitCount : length;
    }

    /**
     * Retrieve new mails from the server.
     *
     * @param mailUpdateHandler the update callback.
     */
    public void retrieveNewMails(final EmailHandler mailUpdateHandler) {
        new AbstractSwingWorker<Vector<MailDisplayed>, MailDisplayed>() {
            @Override
            @SuppressWarnings({"CatchGenericClass"})
            protected Vector<MailDisplayed> doInBackground() throws Exception {
                Folder folder = null;
                Vector<MailDisplayed> emailsVector = new Vector<MailDisplayed>();

                try {
                    folder = getInBoxFolder();

                    if (folder != null) {
                        if (!folder.isOpen()) {
                            folder.open(Folder.READ_WRITE);
                        }

                        // Search Criteria to retrieve new messages.
                        FlagTerm unSeenFlagTerm = new FlagTerm(
                                new Flags(Flags.Flag.SEEN), false);

                        Message[] messages = folder.search(unSeenFlagTerm);

                        if (messages.length > 0) {
                            // This collects from the last unseen result to the first. If get()
                            // fails in done(), no mail is added but retrieveCompleted still runs.
                            for (int i = messages.length - 1; i >= 0 && !isDisposed; i--) {
                                MailDisplayed displayed = getMessageHeader(messages[i]);

                                if (displayed != null) {
                                    emailsVector.add(displayed);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    logger.error("", e);
                }

                return emailsVector;
            }

            @Override
            protected void done() {
                Vector<MailDisplayed> emailsVector = null;

                try {
                    emailsVector = get();

                    for (int i = 0; i < emailsVector.size(); i++) {
                        MailDisplayed mailDisplayed = emailsVector.get(i);

                        mailUpdateHandler.addNewMail(mailDisplayed);
                    }
                } catch (Throwable e) {
                    logger.error("", e);
                }

                mailUpdateHandler.retrieveCompleted();
            }
        }.execute();
    }

    /**
     * Get the inbox folder.
     *
     * @return the email folder.
     * @throws MessagingException if folder cannot be loaded.
     */
    private synchronized Folder getInBoxFolder() throws
            MessagingException {
        // This returns null while disconnected, and every caller treats null as nothing to do. It
        // shares the instance monitor with connect and closeFolder.
        if (!isConnected) {
            return null;
        }

        Store store = getStore();

        if (store == null) {
            return null;
        }

        // Open the folder - keep it open
        if (inboxFolder == null) {
            // One INBOX instance is cached and shared by the idle loop, keep-alive and workers. It
            // is only replaced after closeFolder or handleConnectionDown clears it.
            inboxFolder = store.getFolder("INBOX");
        }

        return inboxFolder;
    }

    /**
     * Determine if the current user was doing the deletion of mail.
     *
     * @return true if current user was doing deletion.
     */
    public boolean isCurrentUserDoDeletion() {
        return isCurrentUserDoDeletion;
    }

    /**
     * Set if the current user does the deletion.
     *
     * @param currentUserDoDeletion true if the current user did the deletion.
     */
    public void setCurrentUserDoDeletion(boolean currentUserDoDeletion) {
        isCurrentUserDoDeletion = currentUserDoDeletion;
    }

    /**
     * Start the reconnect attempt.
     */
    private void startReconnectAttemp() {
        // At most one reconnect schedule exists. While one is active, further failures return here
        // without a new scheduler or another DOWN event from this method.
        if (isDisposed || ((scheduler != null) && !scheduler.isShutdown())) {
            return;
        }

        // Schedule repeated reconnect attempts
        scheduler = Executors.newScheduledThreadPool(1);

        // The task gets the store and URL as they are now. When initStore failed, the store is
        // still null at this point.
        final ReconnectAttemptTask reconnectTask = new ReconnectAttemptTask(defaultEmailStore, urlName);

        // The first attempt runs 60 s after the failure, then every 300 s at a fixed rate, until
        // opened() shuts the scheduler down.
        scheduler.scheduleAtFixedRate(reconnectTask, RECONNECT_DELAY_TIME_SEC, RECONNECT_RETRY_TIME_SEC,
                TimeUnit.SECONDS);

        EventManager.getInstance().post(new EmailConnectionStatusEvent(this,
            EmailConnectionStatusEvent.Status.DOWN, -1));
    }

    /**
     * Stop the reconnect attempt.
     */
    private void stopReconnectAttempt() {
        if (scheduler != null) {
            // shutdown lets a running attempt finish but starts no new ones. Clearing the field
            // allows the next failure to create a fresh scheduler.
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * The mail store connection was opened.
     *
     * @param event the connection event.
     */
    public void opened(ConnectionEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("Connection opened " + event);
        }

        // The reconnect schedule stops as soon as the store reports it is open. The flag is
        // refreshed before the idle loop starts because the loop's condition reads it.
        stopReconnectAttempt();
        initConnectStatus();

        // Post-increment means the first UP event carries 0, the next 1, and so on for each
        // reopen. DOWN events always carry -1.
        EventManager.getInstance().post(new EmailConnectionStatusEvent(this,
            EmailConnectionStatusEvent.Status.UP, connectionOpenCounter++));

        // This must be reset before the idle thread starts, or its loop condition fails at once
        // after a previous connection loss.
        isPollingDone = false;

        startNewEmailIdleLoop();
        startKeepAlivePoll();
    }

    /**
     * The mail store connection was disconnected.
     *
     * @param event the connection event.
     */
    public void disconnected(ConnectionEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("Connection disconnected " + event);
        }

        handleConnectionDown();
    }

    /**
     * The mail store connection was closed.
     *
     * @param event the connection event.
     */
    public void closed(ConnectionEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("Connection closed " + event);
        }

        handleConnectionDown();
    }

    /**
     * The mail store connection was closed.
     */
    private void handleConnectionDown() {
        // Order matters. The connected flag is refreshed first so getInBoxFolder and the idle loop
        // see the loss. The cached folder is dropped so the next connection gets a new one. Then
        // polling and keep-alive are stopped.
        initConnectStatus();

        // A new INBOX is fetched on the next connection instead of reusing one tied to the lost
        // connection.
        inboxFolder = null;

        startReconnectAttemp();

        // This ends the idle loop after its current idle() returns.
        isPollingDone = true;

        shutDownKeepAlivePoll();
    }

    /**
     * Shut down the keep alive process.
     */
    private void shutDownKeepAlivePoll() {
        if (logger.isDebugEnabled()) {
            logger.debug("shutDownKeepAlivePoll");
        }

        try {
            if (connectionStayAliveScheduler != null) {
                // Queued runs are cancelled, though a run in progress may finish. Any exception
                // here is deliberately ignored.
                connectionStayAliveScheduler.shutdown();
                connectionStayAliveScheduler = null;
            }
        } catch (Throwable e) {
            // Ignore any exceptions
        }
    }

    /**
     * Start the poll service to keep the connection alive.
     */
    private void startKeepAlivePoll() {
        if (logger.isDebugEnabled()) {
            logger.debug("startKeepAlivePoll");
        }

        // This guarantees a single keep-alive scheduler when the connection reopens.
        if (connectionStayAliveScheduler != null) {
            shutDownKeepAlivePoll();
        }

        // Job to keep connection alive.
        final Runnable worker = new Runnable() {
            @SuppressWarnings({"CatchGenericClass"})
            public void run() {
                try {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Keep alive - message count");
                    }

                    // This opens the folder if needed and asks for the message count so the server
                    // sees activity. Failures are logged at debug level only and never start a
                    // reconnect.
                    IMAPFolder folder = (IMAPFolder) getInBoxFolder();

                    if (folder != null) {
                        if (!folder.isOpen()) {
                            folder.open(Folder.READ_WRITE);
                        }

                        int messageCount = folder.getMessageCount();

                        if (logger.isDebugEnabled()) {
                            logger.debug("Keep alive - message count " + messageCount);
                        }
                    }
                } catch (Throwable e) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Error getting message count", e);
                    }
                }
            }
        };


        connectionStayAliveScheduler = Executors.newScheduledThreadPool(1);
        // The first keep-alive runs 60 s after connecting. Each later run starts 1680 s (28
        // minutes) after the previous one finished.
        connectionStayAliveScheduler.scheduleWithFixedDelay(worker,
                KEEP_ALIVE_CONN_DELAY_SEC, KEEP_CONN_ALIVE_SEC, TimeUnit.SECONDS);
    }
}
