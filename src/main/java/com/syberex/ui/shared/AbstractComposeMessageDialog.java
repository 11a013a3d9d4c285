/*
 * Provides an abstract Swing dialog in which the user picks a recipient from a popup address menu,
 * writes a subject and message, and sends it. Subclasses supply the sender address, the optional
 * sales address and the sending itself through three abstract methods. show(info) fills the fields
 * from a MessageComposeInfo and makes the dialog visible, and windowOpened then either opens the
 * address popup or focuses the message. Key, mouse, document and menu listeners keep the Send
 * button and the cut/copy/paste items enabled or disabled to match the current field contents,
 * selection and clipboard. Every send path disables Send first and then runs sendMail() on a new
 * thread named SendMail.
 */
package com.syberex.ui.shared;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.util.EMailUtil;
import com.syberex.common.util.SMTPData;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.LDAPUtil;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This dialog is used to compose a message and send it to a receiving party.
 */
public abstract class AbstractComposeMessageDialog extends BaseDialog
{

	/**
	 * These three fields are public and mutable, but MESSAGE_FONT reads them once when the class
	 * initialises, so changing them later does not change the message font.
	 */
	public static String sFontName = "Dialog";
	public static int iFontStyle = Font.PLAIN;
	public static int iFontSize = 12;

	public static final Font MESSAGE_FONT = new Font(sFontName, iFontStyle, iFontSize);
	/**
	 * The pattern gives an eight-digit year-month-day, a dash, then a six-digit 24-hour time to
	 * the second.
	 */
	public static final DateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
	private static final String DIALOG_KEY = "Widnow.ComposeMessage";
	/**
	 * This domain is appended after the OS login name in getCurrentOSLoginEmail.
	 */
	private static final String SYBEREX_COM = "mailhost.example";
	private static final String DEFAULT_SMTP_USER_NAME = "";
	private static final String DEFAULT_SMTP_PASS_WORD = "";

	private JMenu mnuFile = new JMenu();
	private JMenu mnuEdit = new JMenu();
	private JMenuItem mnuFileExit = new JMenuItem();
	private JMenuItem mnuEditCut = new JMenuItem();
	private JMenuItem mnuEditCopy = new JMenuItem();
	private JMenuItem mnuEditPaste = new JMenuItem();
	private JMenuBar mnuBarMain = new JMenuBar();
	private JPopupMenu mnuClipboard = new JPopupMenu();
	private JMenuItem mnuItemCopy = new JMenuItem();
	private JMenuItem mnuItemCut = new JMenuItem();
	private JMenuItem mnuItemPaste = new JMenuItem();
	/**
	 * Set only by show(info); getToEmailAddress and setFocustAtComponent dereference it, so they
	 * depend on show having run first.
	 */
	private MessageComposeInfo messageInfo;
	/**
	 * Its enabled state is the guard against double sending: every send trigger checks it or
	 * disables it before calling handleSendMail.
	 */
	private NoFocusButton btnSend = NoFocusButton.iconTopButton();
	private NoFocusButton btnTo = NoFocusButton.iconTopButton();
	protected JTextPane txtMessage = new JTextPane();
	private JTextField txtFrom = new JTextField();
	protected JTextField txtSubject = new JTextField();
	protected JTextField txtTo = new JTextField();
	/**
	 * This is the recipient popup opened from btnTo; each entry writes a display address into
	 * txtTo.
	 */
	private JPopupMenu menuAddr = new JPopupMenu();
	private JMenuItem menuItemSales = new JMenuItem();
	private JMenuItem menuItemD5Support = new JMenuItem();
	private JMenuItem menuItemCust1st = new JMenuItem();
	private JMenuItem menuItemProdMgr = new JMenuItem();
	private JMenuItem menuItemSelf = new JMenuItem();
	public final String descriptionKey = "Dialog.SendMailError.Description.Message";
	public final String DIALOG_TITLE_KEY = "Dialog.SendMailError.Title";
	/**
	 * Set to true by any edit to the message document and reset by show(); evalButtonSend requires
	 * it, so Send stays off until the user changes the message.
	 */
	private boolean isTxtMessageChanged = false;

	/**
	 * construct() runs before addListeners(); because addListeners is protected, a subclass
	 * override of it runs here, before the subclass's own field initialisers have run.
	 */
	public AbstractComposeMessageDialog(Dialog owner, boolean isModal)
	{
		super(DIALOG_KEY, owner, isModal);
		construct();
		addListeners();
	}

	public AbstractComposeMessageDialog(Frame owner, boolean isModal)
	{
		super(DIALOG_KEY, owner, isModal);
		construct();
		addListeners();
	}

	/**
	 * Builds the window title from the brand's application name, a dash and the localised
	 * ComposeMessage text, installs the menu bar, and returns the form panel as the center
	 * content.
	 */
	@Override
	protected JComponent constructCenter()
	{

		setTitle(BrandManager.getInstance().getAppName() + " - " + UIMessages.getString("ComposeMessage"));
		constructMenu();
		return constructPanel();
	}

	/**
	 * Constructs the menu
	 */
	private void constructMenu()
	{
		// use resource bundle to set file menu text and mnemonic
		mnuFile.setText(UIMessages.getString("File"));
		mnuFile.setMnemonic(KeyEvent.VK_F);

		// use resource bundle to set text and mnemonic
		mnuFileExit.setText(UIMessages.getString("Exit"));
		mnuFileExit.setMnemonic(KeyEvent.VK_X);

		mnuFile.add(mnuFileExit);

		// use resource bundle to set edit menu text and mnemonic
		mnuEdit.setText(UIMessages.getString("Edit"));
		mnuEdit.setMnemonic(KeyEvent.VK_E);

		// use resource bundle to set cut text and mnemonic
		mnuEditCut.setText(UIMessages.getString("Cut"));
		// The Edit items start disabled; evalMenuState enables them each time the Edit menu is
		// selected.
		mnuEditCut.setEnabled(false);
		mnuEditCut.setMnemonic(KeyEvent.VK_T);

		mnuEdit.add(mnuEditCut);

		// use resource bundle to set copy text and mnemonic
		mnuEditCopy.setText(UIMessages.getString("Copy"));
		mnuEditCopy.setEnabled(false);
		mnuEditCopy.setMnemonic(KeyEvent.VK_C);

		mnuEdit.add(mnuEditCopy);

		// use resource bundle to set paste text and mnemonic
		mnuEditPaste.setText(UIMessages.getString("Paste"));
		mnuEditPaste.setEnabled(false);
		mnuEditPaste.setMnemonic(KeyEvent.VK_P);

		mnuEdit.add(mnuEditPaste);

		mnuBarMain.add(mnuFile);
		mnuBarMain.add(mnuEdit);

		setJMenuBar(mnuBarMain);

		// Each address entry gets an accelerator with no modifier keys (S, D, 1 and T), so the
		// shortcut is the plain key.
		menuItemSales.setEnabled(true);
		menuItemSales.setText("Sales Rep: ");
		menuItemSales.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false));

		menuItemD5Support.setEnabled(true);
		menuItemD5Support.setText(MessageComposeInfo.SPEED_DIAL_SUPPORT_EMAIL.getCommonName());
		menuItemD5Support.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, 0, false));

		menuItemCust1st.setEnabled(true);
		menuItemCust1st.setText(MessageComposeInfo.CUSTOMER_FIRST_EMAIL.getCommonName());
		menuItemCust1st.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, 0, false));

		menuItemProdMgr.setEnabled(true);
		menuItemProdMgr.setText(MessageComposeInfo.CATALOG_TEAM_EMAIL.getCommonName());
		menuItemProdMgr.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, 0, false));

		mnuItemCopy.setEnabled(false);
		mnuItemCopy.setText(UIMessages.getString("Copy"));

		mnuItemCut.setEnabled(false);
		mnuItemCut.setText(UIMessages.getString("Cut"));

		mnuItemPaste.setEnabled(false);
		mnuItemPaste.setText(UIMessages.getString("Paste"));

		// The sales entry is added only when a sales address exists, with its name appended to the
		// preset label; menuItemSales_actionPerformed calls getSalesEmail() again, so that method
		// must still return non-null when the entry is chosen.
		EmailAddress sales = getSalesEmail();
		if (sales != null)
		{
			menuItemSales.setText("Sales Rep: " + sales.getCommonName());
			menuAddr.add(menuItemSales);
		}

		menuAddr.add(menuItemD5Support);
		menuAddr.add(menuItemCust1st);
		menuAddr.add(menuItemProdMgr);

		mnuClipboard.add(mnuItemCut);
		mnuClipboard.add(mnuItemCopy);
		mnuClipboard.add(mnuItemPaste);

		// The self entry is added only when ApplLog.isEClipseEnv() is true, and its label is the
		// full display address from getCurrentOSLoginEmail.
		if (ApplLog.isEClipseEnv())
		{
			menuItemSelf.setEnabled(true);
			menuItemSelf.setText(getCurrentOSLoginEmail());
			menuAddr.add(menuItemSelf);
		}

	}

	/**
	 * Builds a header form with the To, From and Subject rows and a Send button spanning them,
	 * placed above a scrolling message pane.
	 */
	private JComponent constructPanel()
	{

		// Send starts disabled; show() enables it, and evalButtonSend then decides its real state.
		btnSend.setEnabled(false);
		btnSend.setText(UIMessages.getString("Send"));
		btnSend.setMnemonic('S');
		btnSend.setEnabled(false);
		btnSend.setDisabledIcon(ImageIcons.getIcon("send_mail_dis.gif"));
		btnSend.setIcon(ImageIcons.getIcon("send_mail_en.gif"));

		// To is a borderless button with a down-arrow icon that opens the address popup; its
		// preferred size is fixed at 55 by 21 pixels.
		btnTo.setBorder(null);
		btnTo.setPreferredSize(new Dimension(55, 21));
		btnTo.setHorizontalAlignment(SwingConstants.LEFT);
		btnTo.setHorizontalTextPosition(SwingConstants.LEFT);
		btnTo.setFocusPainted(false);
		btnTo.setEnabled(false);
		btnTo.setBorder(NoFocusButton.BUTTON_NOBORDER);
		btnTo.setText(UIMessages.getString("To"));
		btnTo.setIcon(ImageIcons.getIcon("downarrow.gif"));
		btnTo.setEnabled(true);

		// From and To are grey and read-only, so To changes only through the address menu or
		// show(); both hand focus on to the message pane.
		txtFrom.setBackground(Color.lightGray);
		txtFrom.setEditable(false);
		txtFrom.setNextFocusableComponent(txtMessage);

		JLabel labelFrom = new JLabel();
		labelFrom.setText(UIMessages.getString("From"));

		JLabel labelSubject = new JLabel();
		labelSubject.setText(UIMessages.getString("Subject") + ":");

		txtTo.setBackground(Color.lightGray);
		txtTo.setEditable(false);
		txtTo.setNextFocusableComponent(txtMessage);
		txtSubject.setNextFocusableComponent(txtMessage);

		JPanel headerPanel = new JPanel();
		// Columns: 3dlu margin, label column 2, 2dlu gap, growing field column 4, 10dlu gap, Send
		// column 6, 10dlu margin. Rows 2, 4 and 6 are at least 15dlu high, with 1dlu gaps and 5dlu
		// above and below, which is why the labels use xy(2, r), the fields xy(4, r), and Send
		// spans rows 2 to 6 with height 5.
		headerPanel.setLayout(
			new FormLayout(
				"3dlu, d, 2dlu, f:d:g, 10dlu, d, 10dlu",
				"5dlu, f:max(d;15dlu), 1dlu, f:max(d;15dlu), 1dlu, f:max(d;15dlu), 5dlu"));

		CellConstraints cc = new CellConstraints();

		headerPanel.add(btnTo, cc.xy(2, 2));
		headerPanel.add(txtTo, cc.xy(4, 2));

		headerPanel.add(labelFrom, cc.xy(2, 4));
		headerPanel.add(txtFrom, cc.xy(4, 4));

		headerPanel.add(labelSubject, cc.xy(2, 6));
		headerPanel.add(txtSubject, cc.xy(4, 6));

		headerPanel.add(btnSend, cc.xywh(6, 2, 1, 5, "center, center"));

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(headerPanel, BorderLayout.NORTH);

		txtMessage.setFont(MESSAGE_FONT);

		Border etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));

		TitledBorder title = new TitledBorder(etchedBorder, UIMessages.getString("Message"));

		JScrollPane messageScrollPane = new JScrollPane();
		// Horizontal scrolling is switched off, and the viewport asks for 750 by 500 pixels with a
		// white background.
		messageScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		messageScrollPane.getViewport().setBackground(Color.white);
		messageScrollPane.setPreferredSize(new Dimension(750, 500));
		messageScrollPane.getViewport().add(txtMessage, null);
		messageScrollPane.setBorder(title);

		mainPanel.add(messageScrollPane, BorderLayout.CENTER);

		return mainPanel;

	}

	/**
	 * This is the only writer of isTxtMessageChanged; the document listener and show() both go
	 * through it.
	 */
	private void setTxtMessageChangedFlag(boolean isChanged)
	{
		this.isTxtMessageChanged = isChanged;
	}

	/**
	 * Method to add the listeners to be able to respond to user events.
	 */
	protected void addListeners()
	{
		// Ctrl+S sends only while Send is enabled and disables it first, so holding or repeating
		// the keys cannot start a second send thread.
		txtMessage.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent event)
			{
				if (event.isControlDown() == true && event.getKeyCode() == KeyEvent.VK_S)
				{
					if (btnSend.isEnabled() == true)
					{
						btnSend.setEnabled(false);
						handleSendMail(null);
					}
				}
				// Releasing Ctrl after Ctrl+S does not turn Send back on.
				else if (event.getKeyCode() != KeyEvent.VK_CONTROL)
				{
					// Other key releases re-evaluate Send; by the time a key is released, the
					// document listener has already marked typed text as changed.
					evalButtonSend();
				}
			}
		});

		txtMessage.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{
				// In AWT, isMetaDown is true for a right-button press, so a right-click opens the
				// clipboard popup; the event is consumed either way.
				if (event.isMetaDown())
				{
					showPopup(event);
				}

				event.consume();
			}

		});

		// Every insert, removal or attribute change marks the message as edited. show() fires
		// these events through its own setText calls and then clears the flag again.
		txtMessage.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void changedUpdate(DocumentEvent event)
			{
				setTxtMessageChangedFlag(true);
			}

			@Override
			public void insertUpdate(DocumentEvent event)
			{
				setTxtMessageChangedFlag(true);
			}

			@Override
			public void removeUpdate(DocumentEvent event)
			{
				setTxtMessageChangedFlag(true);
			}
		});

		// Subject only handles Ctrl+S; typing in the subject does not re-evaluate Send, because
		// the subject is not part of evalButtonSend.
		txtSubject.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent event)
			{
				if (btnSend.isEnabled() == true
					&& event.isControlDown() == true
					&& event.getKeyCode() == KeyEvent.VK_S)
				{
					btnSend.setEnabled(false);
					handleSendMail(null);
				}
			}
		});

		txtTo.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent event)
			{
				txtTo_keyTyped(event);
			}
		});

		// A click disables Send before sending, so a second click while the thread runs does
		// nothing.
		btnSend.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				btnSend.setEnabled(false);
				handleSendMail(event);
			}
		});

		btnTo.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent event)
			{
				btnTo_mouseClicked(event);
			}
		});

		// The Edit items are refreshed every time the menu opens, so they match the current
		// selection and clipboard.
		mnuEdit.addMenuListener(new MenuListener()
		{
			@Override
			public void menuCanceled(MenuEvent e)
			{
			}

			@Override
			public void menuDeselected(MenuEvent e)
			{
			}

			@Override
			public void menuSelected(MenuEvent e)
			{
				mnuEdit_OnMenuSelected(e);
			}
		});

		//
		// add mnuItemCopy listener
		//
		mnuItemCopy.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mnuEditCopy_actionPerformed(e);
			}
		});

		//
		// add mnuItemCut listener
		//
		mnuItemCut.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mnuEditCut_actionPerformed(e);
			}
		});

		//
		// add mnuItemPaste listener
		//
		mnuItemPaste.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mnuEditPaste_actionPerformed(e);
			}
		});

		//
		// add mnuEditCut listener
		//
		mnuEditCut.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mnuEditCut_actionPerformed(e);
			}
		});

		mnuEditCopy.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mnuEditCopy_actionPerformed(e);
			}
		});

		mnuEditPaste.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mnuEditPaste_actionPerformed(e);
			}
		});

		mnuFileExit.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				mnuFileExit_actionPerformed(e);
			}
		});

		// Each address choice fills txtTo and then re-evaluates Send explicitly, because setting
		// txtTo's text fires no listener that does this.
		menuItemSales.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuItemSales_actionPerformed(e);
				evalButtonSend();
			}
		});

		menuItemD5Support.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuItemD5Support_actionPerformed(e);
				evalButtonSend();
			}
		});

		menuItemCust1st.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuItemCust1st_actionPerformed(e);
				evalButtonSend();
			}
		});

		menuItemProdMgr.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuItemProdMgr_actionPerformed(e);
				evalButtonSend();
			}
		});

		menuItemSelf.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				menuItemSelf_actionPerformed(e);
				evalButtonSend();
			}
		});
	}

	/**
	 * After the base class handles the event, the dialog opens the address popup or moves focus to
	 * the message, depending on whether a recipient is already set.
	 */
	@Override
	public void windowOpened(WindowEvent event)
	{
		super.windowOpened(event);

		handleShowToAddressMenu(event);
	}

	/**
	 * Shows the address menu when no recipient is set yet, otherwise focuses the message text.
	 */
	private void handleShowToAddressMenu(WindowEvent event)
	{
		// The popup takes focus through invokeLater, so the request runs after the popup has
		// finished showing.
		menuAddr.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent componentEvent)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						menuAddr.requestFocus();
					}
				});
			}
		});

		// When show() was given no recipient text, the popup opens directly below btnTo at (0,
		// button height) so the user can pick one at once.
		if (StringUtil.isEmpty(txtTo.getText()) == true)
		{
			menuAddr.show(btnTo, 0, btnTo.getHeight());
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					txtMessage.requestFocus();
					txtMessage.setCaretPosition(0);
				}
			});
		}
	}

	/**
	 * Moves the focus to the message text for message types 1 and 2, otherwise to the subject.
	 */
	private void setFocustAtComponent()
	{
		// Each branch defers its focus change to the event queue, so it runs after the menu action
		// that triggered it has finished.
		if (2 == messageInfo.getType())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					txtMessage.requestFocus();
					txtMessage.setCaretPosition(0);
				}
			});
		}
		else if (1 == messageInfo.getType())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					txtMessage.requestFocus();
					txtMessage.setCaretPosition(0);
				}
			});
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					txtSubject.requestFocus();
				}
			});
		}
	}

	/**
	 * Show the dialog.
	 */
	public void show(MessageComposeInfo info)
	{
		// Stored before anything else, because the address and focus handlers read it later.
		messageInfo = info;

		btnSend.setEnabled(true);
		txtFrom.setText(getFromEmailAddress().getCommonName());
		txtTo.setText(info.getToInfo());
		txtSubject.setText(info.getSubject());
		txtMessage.setText("");

		if (info.hasMessageText())
		{

			// For example, a reply whose text is "Hi" becomes two blank lines, the quote header, a
			// blank line, then "Hi"; with the caret at 0, the user types above the quote.
			String appendText = "\n\n" + info.getMessageText();
			if (info.getType() != MessageComposeInfo.MCI_NEW)
			{
				appendText = "\n\n==== In your original note, you wrote: ====\n\n" + info.getMessageText();
			}

			txtMessage.setText(appendText);
		}

		setTxtMessageChangedFlag(false);
		txtMessage.setCaretPosition(0);

		evalButtonSend();

		doTitlePack();

		// For a modal dialog, this call blocks until the dialog is closed.
		super.setVisible(true);
	}

	/**
	 * Pack and center the dialog.
	 *
	 */
	private void doTitlePack()
	{
		// Example: on a 1280x800 screen, a packed size of 900x1000 has its height clipped to 800,
		// giving a location of (190, 0). The clipped size is used only for this position; the
		// window itself keeps its packed size.
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension window = getSize();

		if (window.height > screen.height)
		{
			window.height = screen.height;
		}

		if (window.width > screen.width)
		{
			window.width = screen.width;
		}

		setLocation((screen.width - window.width) / 2, (screen.height - window.height) / 2);
	}

	/**
	 * Enables the send button only when message, sender and recipient are filled and the message was edited.
	 */
	private void evalButtonSend()
	{
		// All four conditions must hold after trimming. For example, a message of only spaces
		// trims to length 0 and disables Send, even when it was edited.
		if (txtMessage.getText().trim().length() > 0
			&& txtFrom.getText().trim().length() > 0
			&& txtTo.getText().trim().length() > 0
			&& isTxtMessageChanged == true)
		{
			btnSend.setEnabled(true);
		}
		else
		{
			btnSend.setEnabled(false);
		}
	}

	/**
	 * This method handles the execution of the runnable that sends the mail.
	 */
	protected void handleSendMail(ActionEvent event)
	{
		// Each call starts a new thread, so the event thread is not blocked while mail is sent.
		// Because sendMail runs off the event thread, any Swing work it does must be passed back
		// through SwingUtilities.invokeLater.
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				sendMail();
			}
		});

		thread.setName("SendMail");
		thread.start();
	}

	protected abstract void sendMail();
	protected abstract EmailAddress getFromEmailAddress();
	protected abstract EmailAddress getSalesEmail();

	/**
	 * Uses port 25 with SSL off, and takes the credentials from the two private getters.
	 */
	protected SMTPData getSMTPData()
	{
		String host = "";
		int port = 25;
		String userName = getSmtpUserName();
		String password = getSmtpPassword();
		return new SMTPData(host, port, userName, password, false);
	}

	/**
	 * Get the company SMTP data.
	 */
	protected SMTPData getWPSMTPData()
	{
		// The base settings are keyed by the OS login name; the port and SSL settings are read
		// only when the host setting is non-empty.
		SMTPData smtpData = EMailUtil.createSMTWPACSMTPData(getSMTPUserId());
		// Mail.Outbound.Host, .Port and .SSL, when the host is set, name another company SMTP server.
		LocalSettings settings = LocalSettings.getInstance();
		if (StringUtil.isNotEmpty(settings.getString("Mail.Outbound.Host")))
		{
			smtpData.setServer(settings.getString("Mail.Outbound.Host"));
			smtpData.setPort(settings.getIntVal("Mail.Outbound.Port"));
			smtpData.setSSLEnable(settings.getBooleanVal("Mail.Outbound.SSL"));
		}
		return smtpData;
	}

	protected String getToEmailAddress()
	{
		String emailTo = "";

		// Priority order: toInfo containing '@' wins, then a non-blank toEmail, then the text in
		// the To field. For example, toInfo "Support" with a blank toEmail falls through to txtTo.
		if (messageInfo.getToInfo().indexOf("@") > -1)
		{
			emailTo = messageInfo.getToInfo().trim();
		}
		else if (messageInfo.getToEmail().trim().length() != 0)
		{
			emailTo = messageInfo.getToEmail().trim();
		}
		else
		{
			emailTo = txtTo.getText().trim();
		}

		return emailTo;
	}

	private String getSmtpPassword()
	{
		return DEFAULT_SMTP_PASS_WORD;
	}

	private String getSmtpUserName()
	{
		return DEFAULT_SMTP_USER_NAME;
	}

	private void btnTo_mouseClicked(MouseEvent event)
	{
		// The popup opens under the button, and focus moves to it after the click event has
		// finished.
		menuAddr.show(btnTo, 0, btnTo.getHeight());
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				menuAddr.requestFocus();
			}
		});
	}

	/**
	 * Event's for the edit menu.
	 * 
	 */
	private void mnuEdit_OnMenuSelected(MenuEvent e)
	{
		evalMenuState();

	}

	/**
	 * Enables cut/copy when text is selected and paste when the clipboard holds text.
	 */
	private void evalMenuState()
	{
		// getSelectedText returns null when nothing is selected, which is why null is checked
		// before the length.
		String tmpSelectedText = txtMessage.getSelectedText();
		if (tmpSelectedText != null && tmpSelectedText.length() > 0)
		{
			mnuEditCut.setEnabled(true);
			mnuEditCopy.setEnabled(true);
			mnuItemCopy.setEnabled(true);
			mnuItemCut.setEnabled(true);
		}
		else
		{
			mnuEditCut.setEnabled(false);
			mnuEditCopy.setEnabled(false);
			mnuItemCopy.setEnabled(false);
			mnuItemCut.setEnabled(false);
		}

		// Paste is enabled only when the system clipboard currently offers plain text.
		Transferable tmpClip =
			Toolkit.getDefaultToolkit().getSystemClipboard().getContents(
				this);
		if (tmpClip != null && tmpClip.isDataFlavorSupported(DataFlavor.stringFlavor))
		{
			mnuItemPaste.setEnabled(true);
			mnuEditPaste.setEnabled(true);
		}
		else
		{
			mnuItemPaste.setEnabled(false);
			mnuEditPaste.setEnabled(false);
		}
	}

	private void mnuEditCut_actionPerformed(ActionEvent e)
	{
		// Cut, copy and paste always act on the message pane, wherever focus was, and then give
		// focus back to it.
		txtMessage.cut();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				txtMessage.requestFocus();
			}
		});
	}

	private void mnuEditCopy_actionPerformed(ActionEvent e)
	{
		txtMessage.copy();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				txtMessage.requestFocus();
			}
		});
	}

	private void mnuEditPaste_actionPerformed(ActionEvent e)
	{
		txtMessage.paste();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				txtMessage.requestFocus();
			}
		});
	}

	private void mnuFileExit_actionPerformed(ActionEvent e)
	{
		// Closes the dialog without sending, and any text typed so far is discarded.
		dispose();
	}

	private void menuItemSales_actionPerformed(ActionEvent e)
	{
		// getSalesEmail() must be non-null here; the entry is added to the menu only when it
		// returned non-null during menu construction.
		String email = getSalesEmail().getDisplayEmail();
		txtTo.setText(email);
		// Moving the caret to 0 keeps the start of a long display address in view.
		txtTo.setCaretPosition(0);
		setFocustAtComponent();
	}

	private void menuItemD5Support_actionPerformed(ActionEvent e)
	{
		txtTo.setText(MessageComposeInfo.SPEED_DIAL_SUPPORT_EMAIL.getDisplayEmail());
		setFocustAtComponent();
	}

	private void menuItemCust1st_actionPerformed(ActionEvent e)
	{
		txtTo.setText(MessageComposeInfo.CUSTOMER_FIRST_EMAIL.getDisplayEmail());
		setFocustAtComponent();
	}

	private void menuItemProdMgr_actionPerformed(ActionEvent e)
	{
		txtTo.setText(MessageComposeInfo.CATALOG_TEAM_EMAIL.getDisplayEmail());
		setFocustAtComponent();
	}

	private void menuItemSelf_actionPerformed(ActionEvent e)
	{
		// Outside that environment, txtTo is left as it was, but focus still moves.
		if (ApplLog.isEClipseEnv())
		{
			txtTo.setText(getCurrentOSLoginEmail());
		}
		setFocustAtComponent();
	}

	protected String getCurrentOSLoginEmail()
	{
		// Example: the login user1 gives "user1@" followed by the domain constant, paired with the
		// LDAP full name and formatted as a display address by BrandManager.
		String userID = getSMTPUserId();
		String fullName = LDAPUtil.getFullName(userID);
		String email = userID + "@" + SYBEREX_COM;
		return BrandManager.getInstance().createEmailAddress(fullName, email).getDisplayEmail();
	}

	protected String getSMTPUserId()
	{
		// String concatenation turns a missing user.name property into the text "null" instead of
		// throwing.
		return "" + System.getProperties().get("user.name");
	}

	private void txtTo_keyTyped(KeyEvent e)
	{
		evalButtonSend();
	}

	/**
	 * Shows the clipboard popup menu at the mouse position.
	 */
	private void showPopup(final MouseEvent mouseEvent)
	{
		// The item states are refreshed before the popup appears, and the popup is shown on the
		// event queue; a null event skips showing it but still requests focus.
		evalMenuState();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if (mouseEvent != null)
				{
					mnuClipboard.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
				}
				mnuClipboard.requestDefaultFocus();
			}
		});
	}

	@Override
	protected USERProperties getUSERProperties()
	{
		return null;
	}

	@Override
	protected JButton[] getButtons()
	{
		return null;
	}
}
