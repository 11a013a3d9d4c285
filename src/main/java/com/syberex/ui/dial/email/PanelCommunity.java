/*
 * A Swing panel that lists the user's mail in one table with Inbox and Sent views, shows the
 * selected message in a viewer below it, and offers refresh, new, reply, forward, print and delete
 * actions. Inbox rows come from an EmailStoreUtilities object through the EmailHandler callbacks
 * addMail, addNewMail, removeMail and retrieveCompleted. Sent rows are four-string arrays whose
 * last entry names a file in the sent directory; its text is read back with the first three lines
 * skipped. The panel registers with EventManager for start-up, connection, message and compose
 * events, but ignores everything except MainAppStartEvent until a COMPLETE start event sets isInit
 * and starts a background connect. Mail flagged as VIN scanner mail is kept out of the table and
 * reported through VINScanEmailDataEvent instead, and dispose tears everything down once.
 */
package com.syberex.ui.dial.email;

import com.syberex.common.util.SentEmail;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractNavigatablePanel;
import com.syberex.ui.dial.DIALSplitPane;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.NavigatablePanel;
import com.syberex.ui.dial.acl.DialPrivilege;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.event.MainAppStartEvent;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.event.RecAttrShowComposeEmailMessageEvent;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.EmailAddress;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.MessageComposeInfo;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.event.CatalogShowComposeEmailMessageEvent;
import com.syberex.ui.shared.event.DeleteEmailMessageEvent;
import com.syberex.ui.shared.event.EmailMessageUpdateEvent;
import com.syberex.ui.shared.event.ReadMessageEvent;
import com.syberex.ui.shared.event.ShowComposeEmailMessageEvent;
import com.syberex.ui.shared.event.VINScanEmailDataEvent;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.Message;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.logging.Log;

/**
 * PanelCommunity
 */
public class PanelCommunity extends AbstractNavigatablePanel implements NavigatablePanel,
		EventObserver, EmailHandler {

	/**
	 * Pattern used both by the table's Date renderer and by inbox printing; hh with the a marker
	 * gives a 12-hour clock followed by AM or PM.
	 */
	public static final String SENT_DATE_FORMAT_STR = "EEE, dd MMM yyyy hh:mm a";

	// Constants
	private static final String MESSAGE_COUNT = "Message count: ";

	// private fields
	private JTable mailTable = new JTable();
	/**
	 * Renders the body of the selected row below the table; set to null by dispose.
	 */
	private MessageViewer viewer = new MessageViewer();

	/**
	 * Shows the message count and also progress text such as the per-message loading count and the
	 * deleting notice.
	 */
	private JLabel lblCount = new JLabel();
	/**
	 * Only changed through setEmailErrorMessage.
	 */
	private JLabel lblError = new JLabel();

	/**
	 * Mutually exclusive through a ButtonGroup; each one swaps the table model between the inbox
	 * and sent sorters.
	 */
	private JRadioButton rbInbox;
	private JRadioButton rbSent;

	/**
	 * Created by constructButons and nulled by dispose after their listeners are removed.
	 */
	private NoFocusButton btnRefresh;
	private NoFocusButton btnReply;
	private NoFocusButton btnNew;
	private NoFocusButton btnForward;
	private NoFocusButton btnDelete;
	private NoFocusButton btnPrint;

	/**
	 * Holds the persisted LastReadCount and LastReadTime values; stays null if the EmailSettings
	 * constructor throws, since initLocalSetttings only logs the error.
	 */
	private EmailSettings settings = null;

	/**
	 * Zero-based, so the header highlight starts on the third column.
	 */
	private int defaultSortColumn = 2;

	private Log logger = ApplLog.getLogger(this.getClass());

	// Indicate whether this panel is disposed;
	private boolean isDisposed;

	/**
	 * Created in the constructor from createConnectionInfo and closed asynchronously by
	 * disposeMailStore.
	 */
	private EmailStoreUtilities emailStore = null;

	/**
	 * At most one content fetch is tracked; a new selection cancels the tracked one, and a worker
	 * that finishes normally clears the field in done().
	 */
	private volatile DisplayContentThread retrieveEmailContentThread;

	/**
	 * Gate for handleEvent: until a COMPLETE MainAppStartEvent arrives, every other event is
	 * dropped rather than queued.
	 */
	private boolean isInit = false;

	/**
	 * The table model is always one of the two sorters, never these models directly, so view rows
	 * must be mapped through getRealRowIndex before indexing a model.
	 */
	private InBoxEmailTableModel inboxEmailTableModel = new InBoxEmailTableModel();
	private InboxEmailTableSorter inboxEmailTableModelSorter;

	private SentEmailTableModel sentEmailTableModel = new SentEmailTableModel();
	private SentEmailTableSorter sentEmailTableModelSorter;

	/**
	 * One header renderer is shared by both views, so the sort-column marker must be moved
	 * whenever a view sorts on a different column or order than the other view.
	 */
	private SortTableButtonRenderer renderHeadCell = new SortTableButtonRenderer();
	
	/**
	 * Collects VIN scanner mail during a full load; capacity comes from
	 * Catalog.ApplicationHistoryLength and entries are ordered oldest to newest.
	 */
	private FixedSizeVINEmailsList vinEmailsQueue = null;
	
	/**
	 * PanelCommunity constructor
	 */
	public PanelCommunity(BaseFrame parentFrame) {
		// Order matters: the VIN queue and settings first, then the mail store, which must exist
		// before construct because listeners installed there call emailStore. Any exception is
		// only logged, so the panel can be left partly built.
		super(parentFrame);

		try {
			// create vin email queue
			int appHistLen = LocalSettings.getInstance().getProperties()
					.getIntVal("Catalog.ApplicationHistoryLength");
			vinEmailsQueue = new FixedSizeVINEmailsList(appHistLen, 
					new MailDisplayed.OldestToNewestMailComparator());
			
			initLocalSetttings();

			// The connection info depends on hasMessagePrivilege, so the privilege state at
			// construction time is what the store receives.
			emailStore = new EmailStoreUtilities(createConnectionInfo());

			construct();

		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * @return true if this login user should have message privilege
	 */
	public boolean hasMessagePrivilege() {
		// Sales associate logins never get mail access and account-number logins always do; any
		// other login type falls back to the EMAIL_MESSAGES privilege.
		UserManager.LoginType loginType = UserManager.getInstance().getLoginType();
		if (UserManager.LoginType.SalesAssociate.equals(loginType)) {
			return false;
		}

		if (UserManager.LoginType.AccountNo.equals(loginType)) {
			return true;
		}

		return hasPrivilege(DialPrivilege.EMAIL_MESSAGES);
	}

	/**
	 * @return connection info for the mail server
	 */
	private ConnectionInfo createConnectionInfo() {
		// The user name comes from the client constants while the password is taken from the
		// current server object.
		String loginUserName = DialClientConstants.getEmailUserName();
		String pwd = DialClientConstants.getServer().getPassword();

		String host = LocalSettings.getInstance().getProperties().getString("Mail.Provider.Host");
		int port = LocalSettings.getInstance().getProperties().getIntVal("Mail.Provider.Port");
		// Upper bound on messages, passed through to ConnectionInfo along with the privilege flag.
		int countLimit = LocalSettings.getInstance().getProperties().getIntVal("Mail.Count.Limit");
		
		boolean hasPrivilege = hasMessagePrivilege();
		ConnectionInfo connInfo = new ConnectionInfo(host, port, loginUserName, pwd, hasPrivilege, countLimit);
		// Mail.SMTP.Debug toggles the connection's own debug output, independent of whether this
		// class's logger has debug enabled.
		boolean isDebug = LocalSettings.getInstance().getProperties().getBooleanVal("Mail.SMTP.Debug");
		connInfo.setDebug(isDebug);
		boolean isdebug = logger.isDebugEnabled();
		if (isdebug) {
			logger.debug("Email Connection Info " + connInfo);
		}

		return connInfo;
	}

	/**
	 * A failure here is logged only, leaving settings null.
	 */
	private void initLocalSetttings() {
		try {
			settings = new EmailSettings();
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * After sending email, should update the sent mail on screen
	 * 
	 * @param sentMail
	 */
	public final void processSentMessage(SentEmail sentMail) {
		// The array order must match what the sent model and its readers expect: index 0
		// recipient, 1 subject, 2 date string, 3 file name in the sent directory, which print,
		// reply and forward read back.
		String[] message = new String[4];

		message[0] = sentMail.getTo();
		message[1] = sentMail.getSubject();
		message[2] = sentMail.getDateString();
		message[3] = sentMail.getFileName();

		sentEmailTableModel.addToModel(message);

		// The sent view is re-sorted before the count so a newly sent row lands in its sorted
		// position; the count text reflects whichever view is currently shown.
		sortSentMails();

		updateMessageCountText();
	}

	/**
	 * create inbox and sent radio buttons
	 */
	private void createViewRadioButtons() {
		// Inbox starts selected to match constructTable, which installs the inbox sorter as the
		// initial model; setSelected does not fire the action listener, so handleInBoxRadioButton
		// is not run here.
		rbInbox = new JRadioButton(UIMessages.getString("Inbox"));
		rbInbox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				handleInBoxRadioButton();
			}
		});

		rbInbox.setSelected(true);

		rbSent = new JRadioButton(UIMessages.getString("Sent"));
		rbSent.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				handleSentRadioButton();
			}
		});

		ButtonGroup bg = new ButtonGroup();
		bg.add(rbInbox);
		bg.add(rbSent);

	}

	/**
	 * @throws Exception
	 */
	private void construct() throws Exception {
		// Widgets are built first, then loading status, button listeners, the all-disabled button
		// state, and finally the EventManager registrations, so no event can reach the panel
		// before its widgets exist.
		this.setLayout(new BorderLayout());

		// Create status panel, viewer panel, controls panel
		JPanel jpStatus = constructStatusPanel();
		JComponent jpEmailContent = constructContentViewer();
		JPanel jpButton = constructButtonsPanel();

		JPanel jpTable = new JPanel();
		jpTable.setLayout(new BorderLayout());
		// Preferred size of 750 by 550 pixels for the table area.
		jpTable.setPreferredSize(new Dimension(750, 550));
		jpTable.add(jpStatus, BorderLayout.SOUTH);
		jpTable.add(jpButton, BorderLayout.NORTH);
		jpTable.add(jpEmailContent, BorderLayout.CENTER);

		this.add(jpTable, BorderLayout.CENTER);

		setLoadingEmails();
		addListeners();

		resetEmailContent();

		addEventListeners();
	}

	/**
	 * constructTable must run before the table is placed in its scroll pane so its model and
	 * renderers are in place; the table goes in the top half of the split and the viewer in the
	 * bottom half.
	 */
	private JComponent constructContentViewer() {
		constructTable();
		JScrollPane jscpViewer = constructViewer();

		// create split pane and lay components
		JSplitPane jspContent = createSplitPane();
		jspContent.add(jscpViewer, JSplitPane.BOTTOM);

		JScrollPane jscpMail = new JScrollPane();
		jscpMail.getViewport().setBackground(Color.white);
		jscpMail.setBorder(null);
		jscpMail.getViewport().add(mailTable, null);
		// SIMPLE_SCROLL_MODE makes the viewport repaint its whole contents on every scroll step.
		jscpMail.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		jspContent.add(jscpMail, JSplitPane.TOP);

		return jspContent;
	}

	/**
	 * @return panel holding the count and error labels
	 */
	private JPanel constructStatusPanel() {
		JPanel jpStatus = new JPanel();
		jpStatus.add(lblCount, null);
		jpStatus.add(lblError, null);
		return jpStatus;
	}

	/**
	 * The radio buttons are stacked vertically on the left with a 10 pixel top and 15 pixel left
	 * gap; the row-dependent buttons start disabled because nothing is selected yet.
	 */
	private JPanel constructButtonsPanel() {
		createViewRadioButtons();

		constructButons();

		JPanel jpViewButton = new JPanel();
		jpViewButton.setLayout(new BoxLayout(jpViewButton, BoxLayout.Y_AXIS));
		jpViewButton.add(rbInbox);
		jpViewButton.add(rbSent);
		Border rbGap = BorderFactory.createEmptyBorder(10, 15, 0, 0);
		jpViewButton.setBorder(rbGap);

		JPanel jpButtonActions = new JPanel();
		jpButtonActions.setLayout(new FlowLayout());
		jpButtonActions.add(btnRefresh, null);
		jpButtonActions.add(btnNew, null);
		jpButtonActions.add(btnReply, null);
		jpButtonActions.add(btnForward, null);
		jpButtonActions.add(btnPrint, null);
		jpButtonActions.add(btnDelete, null);

		JPanel jpButtons = new JPanel();
		jpButtons.setLayout(new BorderLayout());
		jpButtons.add(jpViewButton, BorderLayout.WEST);
		jpButtons.add(jpButtonActions, BorderLayout.CENTER);

		btnReply.setEnabled(false);
		btnForward.setEnabled(false);
		btnPrint.setEnabled(false);
		btnDelete.setEnabled(false);

		return jpButtons;
	}

	private void constructTable() {
		mailTable.setBorder(BorderFactory.createLoweredBevelBorder());
		mailTable.setShowHorizontalLines(false);
		// Several rows can be selected so delete and print can act on all of them; setButtonsState
		// turns reply and forward off when more than one row is selected.
		mailTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); // allows
		// multiple
		// rows
		// selected
		mailTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// String cells use the default message renderer and Date cells use the same renderer with
		// SENT_DATE_FORMAT_STR.
		mailTable.setDefaultRenderer(String.class, new EmailInboxMessageRenderer());
		mailTable.setDefaultRenderer(Date.class, new EmailInboxMessageRenderer(SENT_DATE_FORMAT_STR));

		inboxEmailTableModelSorter = new InboxEmailTableSorter(inboxEmailTableModel);
		sentEmailTableModelSorter = new SentEmailTableSorter(sentEmailTableModel);

		// get look and feel of table headers
		TableCellRenderer tcr = mailTable.getTableHeader().getDefaultRenderer();
		// The header renderer's runtime class name is compared with the Windows XP header
		// renderer; only on a match is the XP-style renderer used, otherwise the
		// SortTableButtonRenderer created in the field initializer stays.
		String classNameStr = tcr.getClass().getName();
		boolean isXPOs = classNameStr.equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer");
		if (isXPOs) {
			renderHeadCell = new XPTableHeaderRenderer(mailTable.getTableHeader());
		}
		renderHeadCell.setSelectedColumn(defaultSortColumn);

		// on mouse press sort the data
		inboxEmailTableModelSorter.addMouseListenerToHeaderInTable(mailTable, renderHeadCell, true);
		sentEmailTableModelSorter.addMouseListenerToHeaderInTable(mailTable, renderHeadCell, true);

		mailTable.setModel(inboxEmailTableModelSorter);

		// add header renderer
		installHeaderRenderer(mailTable);
	}

	/**
	 * Puts the shared sort renderer on every current column so the sort marker is drawn
	 * consistently.
	 */
	private void installHeaderRenderer(JTable table) {
		int columnNumber = table.getColumnCount();
		for (int i = 0; i < columnNumber; i++) {
			table.getColumnModel().getColumn(i).setHeaderRenderer(renderHeadCell);
		}
	}

	/**
	 * @return scroll pane of the message viewer
	 */
	private JScrollPane constructViewer() {
		return viewer.constructViewer();
	}

	/**
	 * Each button gets a disabled icon, an enabled icon, a localized label and a key code: F
	 * refresh, N new, E reply, O forward, D delete, P print.
	 */
	private void constructButons() {
		btnRefresh = Utilities.createButton("refresh_dis.gif", "refresh_en.gif", UIMessages.getString("Refresh"),
				KeyEvent.VK_F, true);
		btnNew = Utilities.createButton("new_email_dis.gif", "new_email_en.gif", UIMessages.getString("New"),
				KeyEvent.VK_N, true);
		btnReply = Utilities.createButton("order_dis.gif", "order_en.gif", UIMessages.getString("Reply"),
				KeyEvent.VK_E, true);
		btnForward = Utilities.createButton("forward_email_dis.gif", "forward_email_en.gif",
				UIMessages.getString("Forward"), KeyEvent.VK_O, true);
		btnDelete = Utilities.createButton("delete_dis.gif", "delete_en.gif", UIMessages.getString("Delete"),
				KeyEvent.VK_D, true);
		btnPrint = Utilities.createButton("print_dis.gif", "print_en.gif", UIMessages.getString("Print"), KeyEvent.VK_P,
				true);
	}

	/**
	 * @return frame split pane
	 */
	private JSplitPane createSplitPane() {
		// Vertical split with the divider 150 pixels from the top and a one-touch expand control.
		DIALSplitPane jspRet = new DIALSplitPane();
		jspRet.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jspRet.setBackground(UIManager.getColor("control"));
		jspRet.setOneTouchExpandable(true);
		jspRet.setDividerLocation(150);
		jspRet.setBorder(null);
		return jspRet;
	}

	public void setEmailErrorMessage(String error) {
		lblError.setText(error);
	}

	/**
	 * Switches the four row-dependent buttons together; refresh and new are left as they are.
	 */
	private void setNoEmailState(boolean enabled) {
		btnPrint.setEnabled(enabled);
		btnDelete.setEnabled(enabled);
		btnForward.setEnabled(enabled);
		btnReply.setEnabled(enabled);
	}

	/**
	 * Dispose this panel
	 */
	public void dispose() {
		// The flag makes a second call a no-op. Listeners are removed first so no event handler
		// runs against the fields nulled below.
		if (isDisposed)
			return;
		isDisposed = true;

		removeEventListeners();

		// The store is closed on its own thread, so this returns without waiting for the server
		// disconnect.
		disposeMailStore();

		if (btnRefresh != null) {
			Utilities.disposeComponentListeners(btnRefresh);
			btnRefresh = null;
		}

		if (btnReply != null) {
			Utilities.disposeComponentListeners(btnReply);
			btnReply = null;
		}

		if (btnNew != null) {
			Utilities.disposeComponentListeners(btnNew);
			btnNew = null;
		}

		if (btnForward != null) {
			Utilities.disposeComponentListeners(btnForward);
			btnForward = null;
		}

		if (btnDelete != null) {
			Utilities.disposeComponentListeners(btnDelete);
			btnDelete = null;
		}

		if (btnPrint != null) {
			Utilities.disposeComponentListeners(btnPrint);
			btnPrint = null;
		}

		if (viewer != null) {
			viewer.dispose();
			viewer = null;
		}

		// Some later callbacks check isDisposed before touching these fields, for example
		// setRefreshBtn, retrieveNewMails and handleEmailConnectionEvent.
		inboxEmailTableModel = null;
		sentEmailTableModel = null;
		mailTable = null;
		lblCount = null;
		lblError = null;

		if (rbInbox != null) {
			Utilities.disposeComponentListeners(rbInbox);
			rbInbox = null;
		}

		if (rbSent != null) {
			Utilities.disposeComponentListeners(rbSent);
			rbSent = null;
		}

		removeAll();
	}

	/**
	 * A one-shot single-thread executor runs emailStore.dispose off the calling thread; shutdown
	 * still lets the submitted task finish and then ends the thread. Any Throwable from submitting
	 * is ignored.
	 */
	private void disposeMailStore() {
		final Runnable r = new Runnable() {
			public void run() {
				if (emailStore != null) {
					emailStore.dispose();
					emailStore = null;
				}
			}
		};

		try {
			ExecutorService threadPool = Executors.newSingleThreadExecutor();
			threadPool.submit(r);
			threadPool.shutdown();
		} catch (Throwable t) {
			// swallow
		}
	}

	/**
	 * Requires the buttons and the table to exist, which construct guarantees by building them
	 * first.
	 */
	private void addListeners() {
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleRefresh(evt);
			}
		});

		btnReply.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleReply();
			}
		});

		btnNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleNewEmail();
			}
		});
		btnForward.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleForward();
			}
		});

		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handlePrint(evt);
			}
		});
		// Every selection change, including intermediate ones while dragging, goes to
		// handleTableSelection.
		mailTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				handleTableSelection(e);
			}
		});

		// key binding for delete
		String actionName = "deleteAction";
		// The same delete action serves the Delete button and the Delete key while the table has
		// focus, so both paths run handleDelete.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		AbstractAction deleteAction = new AbstractAction(actionName) {
			public void actionPerformed(ActionEvent evt) {
				handleDelete();
			}
		};
		btnDelete.addActionListener(deleteAction);
		Utilities.installKeyAction(mailTable, ks, deleteAction);
	}

	/**
	 * Add event listeners
	 */
	private void addEventListeners() {
		// The nine event classes registered here must match the nine removed in
		// removeEventListeners, or the EventManager keeps a reference to a disposed panel.
		EventManager eventManager = EventManager.getInstance();

		// app start listener
		eventManager.addListener(this, MainAppStartEvent.class);

		// get new message event listener
		eventManager.addListener(this, GotNewMessageEvent.class);

		// delete email message event
		eventManager.addListener(this, GotDeleteMessageEvent.class);

		// connected/lost connection listener
		eventManager.addListener(this, EmailConnectionStatusEvent.class);

		// delete email message event
		eventManager.addListener(this, DeleteEmailMessageEvent.class);

		// set message to read event
		eventManager.addListener(this, ReadMessageEvent.class);

		// message update event
		eventManager.addListener(this, EmailMessageUpdateEvent.class);

		// show catalog compose email message event
		eventManager.addListener(this, CatalogShowComposeEmailMessageEvent.class);
		
		// show RecAttr compose email message event
		eventManager.addListener(this, RecAttrShowComposeEmailMessageEvent.class);
	}

	/**
	 * remove event listener
	 */
	private void removeEventListeners() {

		// Mirrors addEventListeners class for class.
		EventManager eventManager = EventManager.getInstance();

		// app start listener
		eventManager.removeListener(this, MainAppStartEvent.class);

		// get new message event listener
		eventManager.removeListener(this, GotNewMessageEvent.class);

		// delete email message event
		eventManager.removeListener(this, GotDeleteMessageEvent.class);

		eventManager.removeListener(this, EmailConnectionStatusEvent.class);

		// delete email message event
		eventManager.removeListener(this, DeleteEmailMessageEvent.class);

		// set message to read event
		eventManager.removeListener(this, ReadMessageEvent.class);

		// message update event
		eventManager.removeListener(this, EmailMessageUpdateEvent.class);

		// show catalog compose email message event
		eventManager.removeListener(this, CatalogShowComposeEmailMessageEvent.class);
		
		// show RecAttr compose email message event
		eventManager.removeListener(this, RecAttrShowComposeEmailMessageEvent.class);
	}

	/**
	 * set button status
	 */
	private void resetEmailContent() {
		// refresh button
		btnRefresh.setEnabled(false);
		// reply, forward, print, delete button
		btnPrint.setEnabled(false);
		// Refresh is re-enabled later through setRefreshBtn once mail has been retrieved; the
		// other buttons follow selection changes through setButtonsState.
		btnDelete.setEnabled(false);
		btnReply.setEnabled(false);
		btnForward.setEnabled(false);

		clearEmailText();
		mailTable.repaint();
	}

	/********************************************************
	 * 
	 * implements the interface - EmailHandler
	 * 
	 ********************************************************/

	/**
	 * callback method
	 * 
	 * @param maildispl
	 */
	public void addMail(MailDisplayed maildispl, int current, int total) {

		// Called once per message during a full load, with current running up to total. Ordinary
		// mail goes straight into the inbox model. VIN mail whose VIN is empty, or whose VIN is
		// already queued, goes to the rejected list, which retrieveCompleted later deletes on the
		// server; other VIN mail is queued.
		if(!maildispl.isVINScannerEmail()) {
			inboxEmailTableModel.updateOrAdd(maildispl);
		} else {
			String vin = maildispl.getVINNumber();
			if( logger.isDebugEnabled() ) {
				logger.debug("VIN email " + vin);
			}
			if(StringUtil.isEmpty(vin) || vinEmailsQueue.hasVIN(vin)) {
				vinEmailsQueue.addRejectedList(maildispl);
			} else {
				vinEmailsQueue.add(maildispl);
			}
		}
		setEmailStatusMsg( "Loading " + current+ " of " + total );
		// Sorting and counting happen once, on the last callback; with total 5, calls 1 to 4 only
		// update the loading text and call 5 sorts and recounts.
		if(current == total) {
			sortMails();
			updateMessageCountText();
			if( logger.isInfoEnabled()) {
				logger.info("load total mail " + total);
			}
		}
	}

	/**
	 * @param cnt
	 */
	private void setInboxTotalCount(int cnt) {
		// The previous count is read before the new one is saved, so the notification compares old
		// with new: last 10 and now 12 notifies and then stores 12, while a drop from 12 to 11
		// stores 11 without notifying.
		int lastReadCount = settings.getIntVal("LastReadCount");

		setEmailCountStatus(cnt);

		setNofifyNewEmailMessages(cnt, lastReadCount);

		saveMessageCount(cnt);
	}

	/**
	 * @param cnt
	 */
	private void setSentTotalCount(int cnt) {
		// The sent view only shows the count; it neither notifies nor touches the saved
		// LastReadCount.
		setEmailCountStatus(cnt);
	}
	
	/**
	 * VIN mail is kept out of the table, yet checkAndSendVinEvent runs for every new mail; it
	 * returns early when the VIN is empty, so ordinary mail posts nothing.
	 */
	public void addNewMail(MailDisplayed maildispl) {
		if( !maildispl.isVINScannerEmail() ) {
			inboxEmailTableModel.updateOrAdd(maildispl);
		}
		sortMails();
		
		checkAndSendVinEvent(maildispl);
	}

	/**
	 * Posts the id, seen flag, VIN, content and sent date of a VIN mail so other listeners can act
	 * on it; mail without a VIN is skipped.
	 */
	private void checkAndSendVinEvent(MailDisplayed maildispl) {
		String vin = maildispl.getVINNumber();
		if(StringUtil.isEmpty(vin)) {
			return;
		}
		String messageId = maildispl.getMessageId();
		String messageContent = maildispl.getMessageContent();
		boolean hadSeen = maildispl.isHadSeen();
		Date sentDate = maildispl.getSentDate();
		
		final VINScanEmailDataEvent vinEvent = new VINScanEmailDataEvent(this, messageId, 
				hadSeen, vin, messageContent, sentDate);
		
		EventManager.getInstance().post(vinEvent );
	}
	
	/**
	 * retrieve from server after just logged in, read all the mails and load to memory
	 */
	private void retrieveMails() {
		
		// Blocking load of every message through the addMail callbacks; callers without mail
		// privilege return immediately. Errors are logged and the method still sorts, and it
		// re-enables refresh only while the store reports a connection.
		if (!hasMessagePrivilege()) {
			return;
		}
		
		try {
			// retreive mails
			emailStore.retrieveMails(this);
		} catch (Throwable t) {
			logger.error("", t);
		}
		if (!isDisposed) {
			sortMails();

			if (emailStore.isConnected()) {
				setRefreshBtn(true);
			}
		}
	}

	/**
	 * retrieve from server to add any new mails to in-momory queue
	 */
	private void retrieveNewMails() {
		// isDone becomes true only when the store call returns normally on a live panel, so a
		// failed or skipped fetch neither re-sorts nor re-enables refresh.
		boolean isDone = false;
		try {
			if (!isDisposed) {
				emailStore.retrieveNewMails(this);
				isDone = true;
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
		if ( isDone ) {
			sortMails();
			setRefreshBtn(true);
		}
	}

	/**
	 * handles mail table selection event
	 * 
	 * @param e
	 */
	private void handleTableSelection(ListSelectionEvent e) {

		// Buttons are updated on every event, including adjusting ones, so they track a drag as it
		// happens.
		setButtonsState();

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();

		// While the selection is still adjusting, or empty, the viewer is cleared and nothing is
		// fetched; only the final event of a drag loads content.
		if (lsm.getValueIsAdjusting() || lsm.isSelectionEmpty()) {
			clearEmailText();
			return;
		}

		// Find out which indexes are selected.
		int minIndex = lsm.getMinSelectionIndex();
		int maxIndex = lsm.getMaxSelectionIndex();
		int index = -1;

		// With a multi-row selection the lead row is shown if it is still selected, otherwise the
		// highest selected row. Example: rows 1, 3, 5 and 6 selected, then 6 is deselected with
		// ctrl-click; the lead is 6, not selected, so row 5 is shown.
		if (minIndex < maxIndex) {
			index = lsm.getLeadSelectionIndex();
			if (!lsm.isSelectedIndex(index)) {
				index = maxIndex;
			}
		} else {
			index = maxIndex;
		}

		if (index == -1) {
			return;
		}

		displayMessage(index);
	}

	/**
	 * set the button enable
	 */
	private void setButtonsState() {
		// When connected every button is enabled before the selection rules apply. When
		// disconnected the server actions are off, but delete and print stay on in the Sent view
		// because they work on local files. Example: connected with three rows selected leaves
		// refresh, new, print and delete on, and reply and forward off.
		int[] selectedRows = mailTable.getSelectedRows();

		if (emailStore.isConnected()) {
			btnRefresh.setEnabled(true);
			btnNew.setEnabled(true);
			btnReply.setEnabled(true);
			btnForward.setEnabled(true);
			btnPrint.setEnabled(true);
			btnDelete.setEnabled(true);
		} else {
			btnRefresh.setEnabled(false);
			btnNew.setEnabled(false);

			btnRefresh.setEnabled(false);
			btnReply.setEnabled(false);
			btnNew.setEnabled(false);
			btnForward.setEnabled(false);

			if (isSentTable()) {
				btnDelete.setEnabled(true);
				btnPrint.setEnabled(true);
			} else {
				btnDelete.setEnabled(false);
				btnPrint.setEnabled(false);
			}
		}

		if (selectedRows.length == 0) {
			btnReply.setEnabled(false);
			btnForward.setEnabled(false);
			btnPrint.setEnabled(false);
			btnDelete.setEnabled(false);
		} else if (selectedRows.length > 1) {
			btnReply.setEnabled(false);
			btnForward.setEnabled(false);
		}
	}

	/**
	 * @param viewRow
	 * @return the file name of the selected row of sent mail model
	 */
	private String getSentFileNameAt(int viewRow) {
		// get the correct row selection by converting to the corresponding model
		// row index
		int modelRow = sentEmailTableModelSorter.getRealRowIndex(viewRow);
		// The sorter returns -1 when the view row has no model row, and null is returned then.
		if (modelRow != -1) {
			return sentEmailTableModel.getFileNameAt(modelRow);
		}
		return null;
	}

	/**
	 * @param index
	 * @return the selected row of sent mail model
	 */
	private String[] getSentRowAt(int index) {
		// get the correct row selection by converting to the corresponding model
		// row index
		int modelRow = sentEmailTableModelSorter.getRealRowIndex(index);
		// Same view-to-model mapping as getSentFileNameAt, returning the whole four-string row.
		if (modelRow != -1) {
			return sentEmailTableModel.getRowAt(modelRow);
		}
		return null;
	}

	/**
	 * @param index
	 */
	private void displayMessage(int index) {

		// The viewer is cleared first so the previous message is not left showing while new
		// content loads.
		clearEmailText();
		if (isSentTable()) {
			// if index is >= 0, user is selecting an existing row
			if (index >= 0) {
				setSentMessageText(index);
			}
		} else {

			// if index is >= 0, user is selecting an existing row
			if (index >= 0) {
				displayEmailContent(index);
				// Viewing an inbox message also stops the new-mail animation in the navigation
				// bar.
				stopNewMessageAnimation();
			}
		}
	}

	/**
	 * @return if current table in use is sent table
	 */
	private boolean isSentTable() {
		// The view is identified by which sorter is the table model; only the two radio handlers
		// and constructTable change it.
		return mailTable.getModel() instanceof SentEmailTableSorter;
	}

	/**
	 * @param index
	 */
	private void setSentMessageText(int index) {
		// The sent body is read from disk on the calling thread, unlike inbox content, which is
		// fetched in the background.
		String sentDir = OSUtils.getSentDir() + File.separator + getSentFileNameAt(index);
		String messages = getSentEmailText(sentDir);
		setEmailBodyContent(messages);
	}

	/**
	 * @param index
	 */
	private void displayEmailContent(int index) {

		// The previous fetch is cancelled with interruption before the new one starts, so only the
		// newest selection should reach the viewer; if get() then reports the cancellation, done()
		// drops it silently.
		boolean isDebug = logger.isDebugEnabled();
		if ( isDebug ) {
			logger.debug("displayEmailContent " + index);
		}

		if (retrieveEmailContentThread != null) {
			retrieveEmailContentThread.cancel(true);
			if ( isDebug ) {
				logger.info("displayEmailContent cancel row "
						+ retrieveEmailContentThread.getDisplayRow());
			}
			retrieveEmailContentThread = null;
		}
		retrieveEmailContentThread = new DisplayContentThread(index);
		retrieveEmailContentThread.execute();
	}

	/**
	 * @param row
	 * @return the mail header at the given view row
	 */
	private MailDisplayed getMessageAt(int row) {
		// get the correct row selection by converting to the corresponding model
		// row index
		int modelRow = inboxEmailTableModelSorter.getRealRowIndex(row);
		// Uses the inbox sorter's mapping, so it is meant for the inbox view only.
		if (modelRow != -1) {
			return inboxEmailTableModel.getRowAt(modelRow);
		}
		return null;
	}

	/**
	 * Background fetch of one inbox message's full content for a view row. The row is marked seen
	 * locally at once and the table is repainted on the event thread. The full message is then
	 * fetched from the server and, if unseen there, marked seen on the server too. The plain text,
	 * content map and multipart flag are copied onto the table's row object, so reply and forward,
	 * which read the body from that object, have it after the message has been shown.
	 */
	class DisplayContentThread extends AbstractSwingWorker<MailDisplayed, Object> {
		private int displayRow;

		public DisplayContentThread(int displayRow) {
			this.displayRow = displayRow;
		}

		@Override
		protected MailDisplayed doInBackground() throws Exception {

			MailDisplayed headerFromTable = getMessageAt(displayRow);
			if (headerFromTable == null) {
				return null;
			}

			if (!headerFromTable.isHadSeen()) {
				headerFromTable.setHadSeen(true);
				Runnable runRefreshTable = new Runnable() {
					public void run() {
						mailTable.repaint();
					}
				};
				SwingUtilities.invokeLater(runRefreshTable);
			}

			// Network call made off the event thread.
			MailDisplayed mailContent = emailStore.getContentOnServer(headerFromTable);
			if (mailContent != null && !mailContent.isHadSeen()) {
				mailContent.setHadSeen(true);
				// mark seen on the server
				emailStore.setMessageToSeenStatus(mailContent.getMessageId());
			}
			if (mailContent != null) {
				headerFromTable.setMessageContent(retrieveMailContent(mailContent));
				headerFromTable.setMessageContentMap(mailContent.getMessageContentMap());
				headerFromTable.setMultipart(mailContent.isMultipart());
			}

			return mailContent;
		}

		/**
		 * Runs after doInBackground; a null result, for a row that no longer maps, is still passed
		 * to the viewer.
		 */
		protected void done() {
			try {
				MailDisplayed mailContent = get();
				if ( logger.isDebugEnabled() ) {
					logger.debug("DisplayContentThread done - display to ui  " + displayRow);
				}
				viewer.setEmailBodyContent(mailContent);
				// Cleared only on normal completion; a cancelled worker leaves the field to the
				// worker that replaced it.
				retrieveEmailContentThread = null;
			} catch (CancellationException ce) {
			} catch (Throwable e) {
				logger.error("", e);
			}
		}

		public int getDisplayRow() {
			return displayRow;
		}
	}

	/**
	 * @param mailContent
	 * @return the plain text content of the mail
	 */
	private String retrieveMailContent(MailDisplayed mailContent) {
		// For multipart mail, appends one attached-name line per attachment after the plain text.
		// Splitting on newlines drops empty tokens, so blank lines collapse and every kept line
		// ends in a newline: "Hi\n\nBye" becomes "Hi\nBye\n". The cleaned text is also stored back
		// on mailContent.
		StringBuffer buff = new StringBuffer();

		if (mailContent.isMultipart()) {
			buff.append(mailContent.getMessageContent("text/plain"));
			if (mailContent.isAttached()) {
				for (int j = 0; j < mailContent.getAttachedFile().size(); j++)
					buff.append("---attached: " + mailContent.getAttachedFile().get(j).toString()
							+ "----------------------------\n");
			}
		} else {
			buff.append(mailContent.getMessageContent("text/plain"));
		}
		StringTokenizer tokenizer = new StringTokenizer(buff.toString(), "\n");
		StringBuffer buffRet = new StringBuffer();
		while (tokenizer.hasMoreTokens()) {
			buffRet.append(tokenizer.nextToken()).append("\n");
		}
		mailContent.setMessageContent(buffRet.toString());
		
		return buffRet.toString();
	}
	
	/**
	 * Connects in the background; the connect result is only checked for exceptions in done().
	 * Loading mail is driven by the connection event handler, which calls retrieveMails when the
	 * open counter is 0.
	 */
	private void initRetrieveEmails() {
		if( !this.hasMessagePrivilege() ) {
			return;
		}
		
		new AbstractSwingWorker<Boolean, Object>() {
			protected Boolean doInBackground() throws Exception {

				// Safe from the worker thread because setEmailStatus hands the label update to the
				// event thread.
				setLoadingEmails();

				emailStore.connect();

				return emailStore.isConnected();
			}

			protected void done() {
				try {
					get();
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
		}.execute();

	}

	/**
	 * @param e
	 */
	private void handleRefresh(ActionEvent e) {

		// Refresh only works in the Inbox view; it runs retrieveMails on the event thread with the
		// busy state, which is cleared in finally even if retrieval throws.
		if (mailTable.getModel() instanceof InboxEmailTableSorter) {
			try {
				this.setBusy(true);
				retrieveMails();
				this.btnRefresh.repaint();
			} finally {
				this.setBusy(false);
			}
		}
	}

	private void handleReply() {
		if (isSentTable()) {
			handleSentTableReply();
		} else {
			handleInBoxTableReply();
		}
	}

	/**
	 * Only customer logins may reply. One dialog is reused and shown once per selected row, though
	 * setButtonsState enables Reply only for a single selection. The reply goes to the first From
	 * address, with the plain-text body or, when that is empty, the HTML part as text.
	 */
	private void handleInBoxTableReply() {
		if( !DialClientConstants.isLoginAsCustomer()) {
			return;
		}
		
		DialogComposeMessage dlg = new DialogComposeMessage(parentFrame, false, this);
		int[] selectedRows = mailTable.getSelectedRows();
		if(selectedRows.length > 0) {
			for(int j = 0; j < selectedRows.length; j++) {
				MailDisplayed item = getMessageAt(selectedRows[j]);
				if (item != null) {
					
					String replayTo = item.getMailFrom()[0].toString();
					int caretPos = replayTo.indexOf("<u");
					if(caretPos > -1) {
						String userName = replayTo.substring(0, caretPos);
					}

					String toAddress = item.getMailFrom()[0].toString();
					EmailAddress dialUser = new EmailAddress(toAddress);
					String subject = item.getSubject();
					String body = item.getMessageContent("text/plain");
					if( StringUtil.isEmpty(body)) {
						body = item.getHTMLContentAsText();
					}
					MessageComposeInfo info = new MessageComposeInfo(
							1, dialUser, subject, body);
					dlg.show(info);
				}
			}
		}
		dlg = null;
	}

	/**
	 * A reply from the Sent view starts with an empty recipient; the subject comes from column 1
	 * and the body from the stored file.
	 */
	private void handleSentTableReply() {
		if( !DialClientConstants.isLoginAsCustomer()) {
			return;
		}
		
		DialogComposeMessage dlg = new DialogComposeMessage(parentFrame, false, this);
		int[] columnsSelected = mailTable.getSelectedRows();
		for (int j = 0; j < columnsSelected.length; j++) {
			String[] sourceData = getSentRowAt(columnsSelected[j]);

			if (sourceData != null) {
				String sentDir = OSUtils.getSentDir() + File.separator + sourceData[3];
				String subject = sourceData[1];
				String messages = getSentEmailText(sentDir);
				EmailAddress recipient = new EmailAddress("", "");
				MessageComposeInfo info = new MessageComposeInfo(
						1, recipient, subject, messages);
				dlg.show(info);
			}
		}

		dlg = null;
	}

	/**
	 * Only customer logins may compose; the dialog opens with an empty recipient, subject and
	 * body.
	 */
	private void handleNewEmail() {
		if( !DialClientConstants.isLoginAsCustomer()) {
			return;
		}
		
		DialogComposeMessage dlg = new DialogComposeMessage(parentFrame, true, this);
		
		String subject = "";
		String body = "";
		EmailAddress recipient = new EmailAddress("", "");
		MessageComposeInfo info = new MessageComposeInfo(0,
				recipient, subject, body);
		dlg.show(info);
	}

	/**
	 * The first three lines of a stored sent mail are skipped as header lines and the rest is
	 * returned with a newline after each. On any error the text gathered so far is returned after
	 * logging, so a missing file yields an empty string.
	 */
	private String getSentEmailText(String path) {
		StringBuffer buf = new StringBuffer();

		BufferedReader input = null;

		try {
			input = new BufferedReader(new FileReader(path));

			// skip the header lines
			input.readLine();
			input.readLine();
			input.readLine();

			// Reading stops as soon as ready() reports no buffered input.
			while (input.ready()) {
				buf.append(input.readLine()).append("\n");
			}
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (Exception e) {
			}
		}
		return buf.toString();
	}

	/**
	 * forward the selected messages
	 */
	private void handleForward() {
		if (isSentTable()) {
			handleSentTableForward();
		} else {
			handleInBoxTableForward();
		}
	}

	/**
	 * Forwarding sends the plain-text body only, without the HTML fallback that reply uses; a row
	 * that no longer maps still opens the dialog with no content.
	 */
	private void handleInBoxTableForward() {
		if( !DialClientConstants.isLoginAsCustomer()) {
			return;
		}
		
		DialogComposeMessage dlg = new DialogComposeMessage(parentFrame, false, this);
		
		int[] columnsSelected = mailTable.getSelectedRows();
		if(columnsSelected.length > 0) {
			for(int i = 0; i < columnsSelected.length; i++) {
				MailDisplayed mailDetails = getMessageAt(columnsSelected[i]);
				if (mailDetails != null) {
					String subject = mailDetails.getSubject();
	
					String body = mailDetails.getMessageContent("text/plain");
					EmailAddress dialUser = new EmailAddress("", "");
					MessageComposeInfo info = new MessageComposeInfo(
							2, dialUser, subject, body);
					dlg.show(info);
				} else {
					dlg.show(null);
				}
			}
		}
		dlg = null;
	}

	/**
	 * Same flow as a sent-view reply, but with kind 2 as used by inbox forwarding.
	 */
	private void handleSentTableForward() {
		if( !DialClientConstants.isLoginAsCustomer()) {
			return;
		}
		
		DialogComposeMessage dlg = new DialogComposeMessage(parentFrame, false, this);
		int[] columnsSelected = mailTable.getSelectedRows();
		for (int j = 0; j < columnsSelected.length; j++) {
			String[] sourceData = getSentRowAt(columnsSelected[j]);

			if (sourceData != null) {
				String sentDir = OSUtils.getSentDir() + File.separator + sourceData[3];
				String subject = sourceData[1];
				String body = getSentEmailText(sentDir);
				EmailAddress dialUser = new EmailAddress("", "");
				MessageComposeInfo info = new MessageComposeInfo(
						2, dialUser, subject, body);
				dlg.show(info);
			}
		}

		dlg = null;
	}

	/**
	 * Every action button is disabled before deleting so a second click or key press cannot start
	 * another deletion; refresh comes back through setRefreshBtn and the others through the next
	 * selection change.
	 */
	private void handleDelete() {
		try {
			this.setBusy(true);
			clearEmailText();

			setEmailStatusMsg("Deleting mail...");
			// refresh button
			btnRefresh.setEnabled(false);
			// reply, forward, print, delete button
			btnPrint.setEnabled(false);
			btnDelete.setEnabled(false);
			btnReply.setEnabled(false);
			btnForward.setEnabled(false);

			deleteSelectedMail();

			updateMessageCountText();
		} finally {
			this.setBusy(false);
		}
	}

	/**
	 * clear the email content display
	 */
	private void clearEmailText() {
		viewer.clearEmailText();
	}

	/**
	 * @param evt
	 */
	private void handlePrint(ActionEvent evt) {
		if (isSentTable()) {
			printSentTableSelectedRows();
		} else {
			printInBoxTableSelectedRows();
		}
	}

	/**
	 * Each selected row is fetched again from the server on the event thread rather than taken
	 * from cached content; the To field is the customer's SMTP address or blank, and From is the
	 * sender's first address.
	 */
	private void printInBoxTableSelectedRows() {
		SimpleDateFormat formatDT = CalendarUtil.getSimpleDateFormat(SENT_DATE_FORMAT_STR);
		int[] columnsSelected = mailTable.getSelectedRows();
		if( columnsSelected == null || columnsSelected.length == 0 ) {
			return;
		}
		
		for (int j = 0; j < columnsSelected.length; j++) {

			MailDisplayed displayed = getMessageAt(columnsSelected[j]);
			if (displayed != null) {
				MailDisplayed mailDetails = emailStore.getContentOnServer(displayed);
				if(mailDetails != null) {
					String dateSent = formatDT.format(mailDetails.getSentDate());
					String body = retrieveMailContent(mailDetails).toString();
					printEmailMessage(mailDetails.getSubject(), StringUtil.getBlankOrOrig(DialClientConstants.getCustMailSMTPAddress()), 
							mailDetails.getMailFrom()[0].toString().trim(), dateSent, body);
				}
			}
		}
	}

	/**
	 * Sent mail prints with the server user as sender and the stored recipient, subject and date
	 * string from the row.
	 */
	private void printSentTableSelectedRows() {
		int[] columnsSelected = mailTable.getSelectedRows();
		if( columnsSelected == null || columnsSelected.length == 0 ) {
			return;
		}
		
		for (int j = 0; j < columnsSelected.length; j++) {
			String[] sourceData = getSentRowAt(columnsSelected[j]);

			if (sourceData != null) {
				String sentDir = OSUtils.getSentDir() + File.separator + sourceData[3];
				String from = DialClientConstants.getServer().getUser();
				String body = getSentEmailText(sentDir);
				printEmailMessage(sourceData[1], sourceData[0], from, sourceData[2], body);
			}
		}
	}

	/**
	 * @param subject
	 * @param to
	 * @param from
	 * @param dateSent
	 * @param body
	 */
	private void printEmailMessage(String subject, String to, String from, String dateSent, String body) {
		// The Book holds the same content twice: one page built with the flag true, then 10 pages
		// built with it false, all on the default page format. The job name includes the sender.
		PrinterJob job = PrinterJob.getPrinterJob();
		Book book = new Book();
		PageFormat pageFormat = job.defaultPage();

		book.append(new PrintEmailContent(subject, to, from, dateSent, body, true), job.defaultPage());
		book.append(new PrintEmailContent(subject, to, from, dateSent, body, false), job.defaultPage(), 10);

		job.setPageable(book);
		job.setJobName("speedDIAL - " + from);

		PrintUtilities.printJob(job, null, pageFormat);
	}

	/**
	 * @param fileName
	 */
	private boolean deleteSentEmailFile(String fileName) {
		// File.delete returns false for a missing file as well as a failed one; in both cases, and
		// on any exception, the user sees an error dialog.
		boolean isDeleted = false;

		try {
			File mailFile = new File(OSUtils.getSentDir(), fileName);
			isDeleted = mailFile.delete();
			if (isDeleted) {
				isDeleted = true;
			}

		} catch (Exception ex) {
			logger.error("", ex);
		} finally {
			if (!isDeleted)
				JOptionPane.showMessageDialog(this, "There was an error in deleting the mail");
		}

		return isDeleted;
	}

	/**
	 * Callable from any thread: the change is queued to the event thread and skipped if the panel
	 * was disposed before it runs.
	 */
	private void setRefreshBtn(final boolean isSet) {
		Runnable run = new Runnable() {
			public void run() {
				if (isDisposed) {
					return;
				}
				btnRefresh.setEnabled(isSet);
			}
		};
		SwingUtilities.invokeLater(run);
	}

	/**
	 * delete the selected mails
	 */
	private void deleteSelectedMail() {
		// Refresh is turned off and back on through two queued runnables. An inbox deletion is
		// queued by deletePopMails between them, so the event thread runs disable, delete, enable
		// in that order.
		setRefreshBtn(false);

		if (isSentTable()) {
			deleteSelectedSentMails();
		} else {
			deleteSelectedInBoxMails();
		}

		setRefreshBtn(true);
	}

	/**
	 * Rows are gathered from the last selected to the first. Rows leave the table later, based on
	 * the list the store reports as removed, so mail the server failed to delete stays listed.
	 */
	private void deleteSelectedInBoxMails() {
		int[] columnsSelected = mailTable.getSelectedRows();
		if( columnsSelected == null || columnsSelected.length == 0 ) {
			return;
		}
		
		List<MailDisplayed> deletedMails = new ArrayList<MailDisplayed>();
		for (int j = columnsSelected.length - 1; j >= 0; j--) {

			MailDisplayed item = getMessageAt(columnsSelected[j]);
			if (item != null) {
				deletedMails.add(item);
			}
		}

		if (deletedMails.size() > 0) {
			deletePopMails(deletedMails);
		}
	}

	/**
	 * Files are deleted from the last selected row upward and the loop stops at the first failure;
	 * rows already deleted stay deleted and the rest are kept. Each row is removed from the model
	 * by file name, and retrieveCompleted then refreshes the count and runs the VIN queue
	 * handling.
	 */
	private void deleteSelectedSentMails() {
		int[] columnsSelected = mailTable.getSelectedRows();
		if( columnsSelected == null || columnsSelected.length == 0 ) {
			return;
		}
		try {
			this.setBusy(true);

			for (int j = columnsSelected.length - 1; j >= 0; j--) {
				String fileName = getSentFileNameAt(columnsSelected[j]);
				boolean isDeleted = deleteSentEmailFile(fileName);
				if (!isDeleted) {
					break;
				}
				sentEmailTableModel.deleteRow(fileName);
			}
			sortSentMails();
			retrieveCompleted();
		} finally {
			this.setBusy(false);
		}

		clearEmailText();
	}

	/**
	 * delete selected mails from pop server
	 * 
	 * @param deletedMails
	 */
	private void deletePopMails(final List<MailDisplayed> deletedMails) {

		// Posted to the event thread, so it runs after the current handler returns; the server
		// deletion itself then runs on the event thread.
		Runnable executeDelete = new Runnable() {
			public void run() {
				setBusy(true);

				List<MailDisplayed> removedMails = emailStore.deleteMails(deletedMails);

				doDeleteOnTableMailHeader(removedMails);
				// sort the mails now
				sortMails();

				setBusy(false);
			}
		};
		SwingUtilities.invokeLater(executeDelete);
	}

	/**
	 * delete the mail from mail swingtable
	 * 
	 * @param deletedMails
	 */
	private void doDeleteOnTableMailHeader(List<MailDisplayed> deletedMails) {
		// Only mails the store confirmed as removed are taken out of the model.
		for (MailDisplayed mail : deletedMails) {
			inboxEmailTableModel.removeData(mail);
		}
	}

	/**
	 * @param count
	 */
	private void saveMessageCount(int count) {
		// Each value is saved under its own try, so a failure saving the count does not stop the
		// time from being saved.
		try {
			settings.set("LastReadCount", count);
		} catch (IOException e) {
			logger.error("Fails saving LastReadCount", e);
		}

		try {
			settings.set("LastReadTime", Calendar.getInstance());
		} catch (IOException e) {
			logger.error("Fails saving LastReadTime", e);
		}
	}

	/********************************************************
	 * 
	 * implements the interface - EmailHandler
	 * 
	 ********************************************************/

	/**
	 * callback method
	 * 
	 * @param mailsDisplayed
	 */
	public void removeMail(Vector<MailDisplayed> mailsDisplayed) {
		// if we did the deletion, UI is already taken care of
		// otherwise, we need to delete from UI as nothing to retrieve
		if (!emailStore.isCurrentUserDoDeletion()) {
			// When this user started the deletion, deletePopMails has already updated the table;
			// otherwise the model is brought in line with the server's remaining mails.
			inboxEmailTableModel.upDateToServerMails(mailsDisplayed);

			sortMails();
		}
		// The flag is cleared in either case so the next server-side deletion is treated as
		// external.
		emailStore.setCurrentUserDoDeletion(false);

		updateMessageCountText();
	}

	private void updateMailHeaderToServer() {
		emailStore.updateMailHeaderToServer(this);
	}

	/**
	 * Counts whichever view is showing; only the inbox path notifies about new mail and saves
	 * LastReadCount, so the saved count changes only while the Inbox view is active.
	 */
	public void updateMessageCountText() {
		if (isSentTable()) {
			setSentTotalCount(sentEmailTableModel.getRowCount());
		} else {
			setInboxTotalCount(inboxEmailTableModel.getRowCount());
		}
	}

	/********************************************************
	 * 
	 * implements the interface - EventObserver
	 * 
	 ********************************************************/

	/**
	 * Inherited method of the EventObserver. Tells me I got the event
	 * 
	 * @param event
	 */
	public void handleEvent(AbstractEvent event) {
		// I want to get this event no matter what.
		if (isInit == false && MainAppStartEvent.class != event.getClass()) {
			return;
		}

		if (event.getClass() == GotNewMessageEvent.class) {
			if (!isDisposed)
				retrieveNewMails();
		} else if (event.getClass() == GotDeleteMessageEvent.class) {
			// Headers are resynced from the server only when the deletion did not come from this
			// user; the flag is cleared either way.
			if (!isDisposed && !emailStore.isCurrentUserDoDeletion()) {
				updateMailHeaderToServer();
			}
			emailStore.setCurrentUserDoDeletion(false);
		} else if (event.getClass() == EmailConnectionStatusEvent.class) {
			handleEmailConnectionEvent((EmailConnectionStatusEvent) event);
		} else if (event.getClass() == MainAppStartEvent.class) {
			// get the start up progression
			MainAppStartEvent appEvent = (MainAppStartEvent) event;
			MainAppStartEvent.StartEvent eventType = appEvent.getEventType();
			// Only the COMPLETE stage opens the gate and starts the background connect; earlier
			// start-up stages are ignored.
			if (eventType.equals(MainAppStartEvent.StartEvent.COMPLETE)) {
				isInit = true;
				initRetrieveEmails();
			}
		} else if (event.getClass() == DeleteEmailMessageEvent.class) {
			handleDeleteMessageEvent((DeleteEmailMessageEvent) event);
		} else if (event.getClass() == ReadMessageEvent.class) {
			handleSetEmailToReadEvent((ReadMessageEvent)event);
		} else if (event.getClass() == EmailMessageUpdateEvent.class) {
			handleEmailUpdateEvent((EmailMessageUpdateEvent) event);
		} else if (ShowComposeEmailMessageEvent.class.isAssignableFrom(event.getClass())) {
			showComposeEmail((ShowComposeEmailMessageEvent) event);
		}
	}

	/**
	 * The compose dialog is parented to the event's window when that is a JDialog, otherwise to
	 * the main frame; the recipient is fixed to the catalog team address.
	 */
	private void showComposeEmail(ShowComposeEmailMessageEvent event) {
		DialogComposeMessage dlg = null;
		Window parentWindow = event.getParentWindow();
		if(parentWindow instanceof JDialog) {
			dlg = new DIALCatalogComposeMessage((JDialog)parentWindow, true, this);
		} else {
			dlg =  new DIALCatalogComposeMessage(parentFrame, true, this);
		}
		String subject = event.getSubject();
		String body = event.getMessage();
		EmailAddress recipient = MessageComposeInfo.CATALOG_TEAM_EMAIL;
		dlg.show(new MessageComposeInfo(0, recipient, subject, body));
		dlg = null;
	}

	private void handleEmailUpdateEvent(EmailMessageUpdateEvent event) {
		String messageId = event.getMessageId();
		EmailMessageUpdateEvent.EmailEventType evtType = event.getEventType();
		// DELETED removes the row by message id and recounts; SEEN only changes the read state, so
		// the count stays. NEW builds a header from the javax.mail message and adds it, unless it
		// is VIN mail, which is posted as a VIN event instead.
		if (EmailMessageUpdateEvent.EmailEventType.DELETED.equals(evtType)) {
			inboxEmailTableModel.removeMessage(messageId);
			updateMessageCountText();
		} else if (EmailMessageUpdateEvent.EmailEventType.SEEN.equals(evtType)) {
			inboxEmailTableModel.setRead(messageId, true);
		} else if (EmailMessageUpdateEvent.EmailEventType.NEW.equals(evtType)) {
			Message newMessage = event.getMessage();
			MailDisplayed maildisp = emailStore.getMessageHeader(newMessage);
			if (maildisp != null) {
				if( !maildisp.isVINScannerEmail() ) {
					inboxEmailTableModel.updateOrAdd(maildisp);
					updateMessageCountText();
				} else {
					checkAndSendVinEvent(maildisp);
				}
			}
		}
	}

	/**
	 * A VIN delete removes every message matching the subject key built by VINNumberParser;
	 * otherwise one message is deleted by id. Failures are only logged.
	 */
	private void handleDeleteMessageEvent(DeleteEmailMessageEvent event) {
		if (event.isDeleteByVIN()) {
			String vinNumber = event.getVINNumber();
			String searchKey = VINNumberParser.formatVINSubject(vinNumber);
			boolean isDeleted = emailStore.deleteVINMessages(searchKey);
			if (!isDeleted) {
				logger.warn("Fail to delete " + event);
			}
		} else {
			String messageId = event.getMessageId();
			boolean isDeleted = emailStore.deleteMailByMessageId(messageId, true);
			if (!isDeleted) {
				logger.warn("Fail to delete " + event);
			}
		}

	}

	private void handleSetEmailToReadEvent(ReadMessageEvent event) {
		String messageId = event.getMessageId();
		emailStore.setMessageToSeenStatus(messageId);
	}

	private void handleEmailConnectionEvent(EmailConnectionStatusEvent event) {
		if( isDisposed )
			return;
		
		// A counter of 0 marks the first connection and triggers a full load; later reconnects
		// fetch only new mail, resync headers with the server and re-sort.
		if (EmailConnectionStatusEvent.Status.UP.equals(event.getConnectionStatus())) {

			int connOpenCounter = event.getConnectionOpenCounter();
			if (connOpenCounter == 0) {
				// this is the first connection
				retrieveMails();
			} else {
				retrieveNewMails();
				updateMailHeaderToServer();
				sortMails();
			}
		} else if (EmailConnectionStatusEvent.Status.DOWN.equals(event.getConnectionStatus())) {
			showServerConnectionError();
		}

		// Runs for both UP and DOWN, so a lost connection disables the server-dependent buttons.
		setButtonsState();
	}

	private void showServerConnectionError() {
		// The second argument is the short status for the navigation bar.
		setEmailStatus("Email Server Connection Failure.", "ERR");
	}

	/**
	 * Shows loading text only for users with mail privilege.
	 */
	private void setLoadingEmails() {
		if (this.hasMessagePrivilege()) {
			setEmailStatus("Retrieving Email ...", "Loading...");
		}
	}

	/**
	 * Queued to the event thread because it is also called from the connect worker.
	 */
	private void setEmailStatus(final String status, final String treeNodeStatus) {
		Runnable runSetStatus = new Runnable() {
			public void run() {
				setEmailStatusMsg(status);
				setMessageStatus(treeNodeStatus);
			}
		};

		SwingUtilities.invokeLater(runSetStatus);
	}

	/**
	 * Selection and button state are reset because rows from the other view no longer apply: with
	 * no selection and some rows the first row is selected, with a selection it is reapplied, and
	 * with no rows the row actions are disabled.
	 */
	private void handleInBoxRadioButton() {
		mailTable.setModel(inboxEmailTableModelSorter);

		if (inboxEmailTableModelSorter.getRowCount() == 0) {
			clearEmailText();
		}

		installHeaderRenderer(mailTable);

		int index = mailTable.getSelectedRow();
		if (index == -1 && inboxEmailTableModel.getRowCount() > 0) {
			mailTable.setRowSelectionInterval(0, 0);
			setNoEmailState(true);
		} else if (index != -1 && inboxEmailTableModel.getRowCount() > 0) {
			mailTable.setRowSelectionInterval(index, index);
		} else {
			setNoEmailState(false);
		}

		sortMails();
		updateMessageCountText();

		setButtonsState();
	}

	/**
	 * With rows present, the selected row, or the first one when nothing is selected, is shown
	 * straight from disk and the table takes focus; with no rows the row actions are disabled.
	 */
	private void handleSentRadioButton() {
		mailTable.setModel(sentEmailTableModelSorter);

		if (sentEmailTableModelSorter.getRowCount() == 0) {
			clearEmailText();
		}

		installHeaderRenderer(mailTable);

		int index = mailTable.getSelectedRow();
		if (sentEmailTableModel.getRowCount() > 0) {
			if (index != -1) {
				mailTable.setRowSelectionInterval(index, index);
			} else {
				index = 0;
				mailTable.setRowSelectionInterval(0, 0);
			}
			String sentDir = OSUtils.getSentDir() + File.separator + getSentFileNameAt(index);
			String messages = getSentEmailText(sentDir);
			setEmailBodyContent(messages);
			setNoEmailState(true);
			mailTable.grabFocus();
		} else {
			setNoEmailState(false);
		}

		sortSentMails();
		updateMessageCountText();

		setButtonsState();
	}

	/**
	 * @param inboxSortColumn
	 * @param isInboxSortOrder
	 * @param sentSortColumn
	 * @param isSentSortOrder
	 */
	private void sortForInboxRadioBtn(int inboxSortColumn, boolean isInboxSortOrder, int sentSortColumn,
			boolean isSentSortOrder) {
		// Runs only when a sort column is set. Because the header renderer is shared, its marker
		// moves to the inbox column when that differs from the sent column, or when the columns
		// match but the orders differ. Example: inbox sorted on column 2 and sent on column 0
		// moves the marker to 2. The inbox sorter then re-sorts by its own column and order.
		if (inboxSortColumn > -1) {
			if (inboxSortColumn != sentSortColumn) {
				renderHeadCell.setSelectedColumn(inboxSortColumn);
				if (!isInboxSortOrder) {
					renderHeadCell.setSelectedColumn(inboxSortColumn);
				}
				inboxEmailTableModelSorter.sortByColumn(inboxSortColumn, isInboxSortOrder);
			} else {
				if (isInboxSortOrder != isSentSortOrder) {
					renderHeadCell.setSelectedColumn(inboxSortColumn);
				}
				inboxEmailTableModelSorter.sortByColumn(inboxSortColumn, isInboxSortOrder);
			}
		}
	}

	/**
	 * @param sentSortColumn
	 * @param isSentSortOrder
	 * @param inboxSortColumn
	 * @param isInboxSortOrder
	 */
	private void sortForSentRadioBtn(int sentSortColumn, boolean isSentSortOrder, int inboxSortColumn,
			boolean isInboxSortOrder) {
		// Mirror of sortForInboxRadioBtn for the sent view.
		if (sentSortColumn > -1) {
			if (sentSortColumn != inboxSortColumn) {
				renderHeadCell.setSelectedColumn(sentSortColumn);
				if (!isSentSortOrder) {
					renderHeadCell.setSelectedColumn(sentSortColumn);
				}
				sentEmailTableModelSorter.sortByColumn(sentSortColumn, isSentSortOrder);
			} else {
				if (isSentSortOrder != isInboxSortOrder) {
					renderHeadCell.setSelectedColumn(sentSortColumn);
				}
				sentEmailTableModelSorter.sortByColumn(sentSortColumn, isSentSortOrder);
			}
		}
	}

	/**
	 * Reads both views' sort state because the shared header marker depends on both; only the
	 * inbox is re-sorted, and only when it has rows.
	 */
	private void sortMails() {

		int inboxSortColumn = inboxEmailTableModelSorter.getInboxSortColumn();
		boolean isInboxSortOrder = inboxEmailTableModelSorter.isInBoxSortOrder();
		// sent mail sorting info
		int sentSortColumn = sentEmailTableModelSorter.getSentSortColumn();
		boolean isSentSortOrder = sentEmailTableModelSorter.isSentSortOrder();

		if (inboxEmailTableModel.getRowCount() > 0) {
			sortForInboxRadioBtn(inboxSortColumn, isInboxSortOrder, sentSortColumn, isSentSortOrder);
		}
	}

	/**
	 * Same as sortMails, but re-sorts the sent view.
	 */
	private void sortSentMails() {

		int inboxSortColumn = inboxEmailTableModelSorter.getInboxSortColumn();
		boolean isInboxSortOrder = inboxEmailTableModelSorter.isInBoxSortOrder();
		// sent mail sorting info
		int sentSortColumn = sentEmailTableModelSorter.getSentSortColumn();
		boolean isSentSortOrder = sentEmailTableModelSorter.isSentSortOrder();

		if (sentEmailTableModel.getRowCount() > 0) {
			sortForSentRadioBtn(sentSortColumn, isSentSortOrder, inboxSortColumn, isInboxSortOrder);
		}
	}

	/**
	 * The label gets the prefixed count and the navigation bar gets the bare number.
	 */
	private void setEmailCountStatus(int count) {
		setEmailStatusMsg(MESSAGE_COUNT + String.valueOf(count));
		setMessageStatus(count + "");
	}

	public void setEmailStatusMsg(String status) {
		lblCount.setText(status);
	}

	private void setMessageStatus(String status) {
		DialClientConstants.getFrameDIAL().getPanelNavBar().setEmailMessageStatus(status);
	}

	private void stopNewMessageAnimation() {
		DialClientConstants.getFrameDIAL().getPanelNavBar().disposeGotMailThread();
	}

	/**
	 * Called after a load, and after sent deletions. Accepted VIN mails are sorted newest to
	 * oldest and posted in that order; rejected ones, with an empty or duplicate VIN, are deleted
	 * on the server. The queue is cleared so the next load starts empty.
	 */
	public void retrieveCompleted() {
		updateMessageCountText();
		
		List<MailDisplayed> vinList = vinEmailsQueue.getList();
		Collections.sort(vinList, new MailDisplayed.NewestToOldestMailComparator());
		for (int j = 0; j < vinList.size(); j++) {
			MailDisplayed maildispl = vinList.get(j);
			this.checkAndSendVinEvent(maildispl);
		}
		
		List<MailDisplayed> rejectedList = vinEmailsQueue.getRejectedList();
		this.emailStore.deleteMails(rejectedList);
		
		vinEmailsQueue.clear();
	}

	private void setNofifyNewEmailMessages(int currentAmount, int lastRead) {
		// Notifies only when the count grew past the last saved one; an equal or smaller count
		// does nothing.
		if (lastRead < currentAmount) {
			DialClientConstants.getFrameDIAL().getPanelNavBar().setNofifyNewEmailMessages();
		}
	}

	private void setEmailBodyContent(String content) {
		viewer.setEmailBodyContent( content );
	}

	/**
	 * activate
	 */
	public void activate() {
		// do nothing
	}
}
