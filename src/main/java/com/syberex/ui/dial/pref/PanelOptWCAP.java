/*
 * Builds the preference page for the local WCAP listener and the browser-based SMS socket server,
 * and loads, validates and saves their ports and switches along with the order/export action and a
 * sound option. The superclass supplies the current values through setCurrentProperties, collects
 * edits through getChangedValues under the keys from getPropertyKeys, and then calls isInputValid
 * and saveProperty. saveProperty stores each key and, when a value really changed, starts or stops
 * the matching server through SmsManager. Choosing an action radio button updates the WCAPState
 * singleton at once, and cancelProperty puts the saved action back there.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.WCAPEndpoint;
import com.syberex.ui.dial.event.SMSStatusEvent;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.BusyComponent;
import com.syberex.ui.fw.BusyComponentDelegate;
import com.syberex.ui.fw.EmptyButtonGroup;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.fw.NonZeroTextFieldValidator;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.framecatalog.wcap.WCAPState;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PanelOptWCAP extends AbstractPreferencePanel implements ActionListener, BusyComponent
{
	private static final String NON_ZERO_NUMBER_ERROR_KEY = "";

	private static final String INVALID_PORT_TITLE_KEY = "PanelOptWCAP.InvalidPort.Title";
	private static final String INVALID_PORT_MSG_KEY = "PanelOptWCAP.InvalidPort.Message";

	/**
	 * Indexed by the action code, so index 0 is order, 1 is export and 2 is order and export;
	 * setCurrentProperties and setRadioButtonSelected select a button by that index.
	 */
	private JRadioButton[] radioButtons = new JRadioButton[3];	

	/**
	 * Both texts start with an html tag so the checkbox can show the failure note in red on a
	 * second line when the two are joined.
	 */
	private String socketIOEnableText = "<html>" + UIMessages.getString("EnableSocketIo");
	private String socketIOFailedAttemptMsg = "<br>" +
			"<font color='red'>" + UIMessages.getString("SocketIOFailedStart") + "</font>";
	
	private JCheckBox chkEnable = new JCheckBox(UIMessages.getString("EnableWCAP"));
	private JCheckBox chkEnableSocketIo = new JCheckBox(socketIOEnableText);
	private JCheckBox exportSound;

	private JLabel lblPortWcap = new JLabel();
	private JLabel lblPortWcap2 = new JLabel();
	private JTextField txtPortWcap;
	
	private JLabel lblPortSocketIo = new JLabel();
	private JLabel lblPortSocketIo2 = new JLabel();
	private JTextField txtPortSocketIo;

	private JRadioButton orderRadioButton;
	private JRadioButton exportRadioButton;
	private JRadioButton orderAndExportRadioButton;

	private JCheckBox chkSecureSocketIo = new JCheckBox();
	private JLabel lblSecureSocketIo = new JLabel();
	/**
	 * Current action code (0, 1 or 2); it is written out as "WCAP.Action" by getChangedValues and
	 * must stay a valid index into radioButtons.
	 */
	private int wcapState;
	private EmptyButtonGroup smsInterfacesButtonGroup = new EmptyButtonGroup();
	
	/**
	 * Created on the first setBusy call rather than in the constructor.
	 */
	protected BusyComponentDelegate busyComponent;
	
	public PanelOptWCAP(JDialog parent)
	{
		super(parent);
		construct();
	}

	@Override
	protected void constructOptionsPanel()
	{
		pnlOptions = new JPanel();
		// Column 11 is the fixed 40dlu cell that holds each port field and the secure checkbox,
		// while their labels span columns 3 to 9; the even rows hold components and the odd rows
		// are spacing.
		FormLayout layout = new FormLayout("2dlu, 7dlu, max(d;40dlu), 2dlu, max(d;40dlu), 2dlu, max(d;40dlu), 20dlu:g(.2), d, 2dlu, 40dlu, f:d:g(.8)",
				"3dlu, d, 7dlu, d, 2dlu, d, 2dlu, d," +
				"3dlu, d, 7dlu, d, 2dlu, d, 2dlu, d, 2dlu, d," +
				" 7dlu, d, " +
				"7dlu, d, " +
				"7dlu, d, " +
				"7dlu, d");

		pnlOptions.setLayout(layout);

		CellConstraints cc = new CellConstraints();

		txtPortWcap = new JTextField(5);
		NonZeroNumericDocument portDocumentWcap = new NonZeroNumericDocument(5);
		txtPortWcap.setDocument(portDocumentWcap);
		// Both port fields get the same verifier, with this panel passed in so that validatePassed
		// can mark the page as changed.
		txtPortWcap.setInputVerifier(new NonZeroTextFieldValidator(parentDialog,
				this, txtPortWcap, NON_ZERO_NUMBER_ERROR_KEY));
		JComponent separator = DefaultComponentFactory.getInstance().createSeparator("WCAP");
		pnlOptions.add(separator, cc.xyw(1, 2, 12));
		pnlOptions.add(chkEnable, cc.xyw(2, 4, 10));
		lblPortWcap.setText("<html>" + UIMessages.getString("SpecifyPort"));
		lblPortWcap2.setText("<html>" + UIMessages.getString("ListeningPort"));
		pnlOptions.add(lblPortWcap, cc.xyw(3, 6, 10));
		pnlOptions.add(lblPortWcap2, cc.xyw(3, 8, 7));
		pnlOptions.add(txtPortWcap, cc.xy(11, 8));

		txtPortSocketIo = new JTextField(5);
		NonZeroNumericDocument portDocumentDial = new NonZeroNumericDocument(5);
		txtPortSocketIo.setDocument(portDocumentDial);
		txtPortSocketIo.setInputVerifier(
				new NonZeroTextFieldValidator(parentDialog, this, txtPortSocketIo, NON_ZERO_NUMBER_ERROR_KEY));
		separator = DefaultComponentFactory.getInstance().createSeparator("<html>Browser-based SMS");
		pnlOptions.add(separator, cc.xyw(1, 10, 12));
		pnlOptions.add(chkEnableSocketIo, cc.xyw(2, 12, 10));
		// Shows the red failure note from the moment the page is built if SmsManager reports that
		// an earlier socket server start failed.
		if (!SmsManager.getInstance().isWCAPSocketIoStartOK()) {
			chkEnableSocketIo.setText(socketIOEnableText + socketIOFailedAttemptMsg);
		}
		lblPortSocketIo.setText("<html>" + UIMessages.getString("SpecifyPort"));
		lblPortSocketIo2.setText("<html>" + UIMessages.getString("ListeningPortSocketIo"));
		pnlOptions.add(lblPortSocketIo, cc.xyw(3, 14, 10));
		pnlOptions.add(lblPortSocketIo2, cc.xyw(3, 16, 7));
		pnlOptions.add(txtPortSocketIo, cc.xy(11, 16));
		lblSecureSocketIo.setText("<html>" + UIMessages.getString("SecureSocketIo"));
		pnlOptions.add(lblSecureSocketIo, cc.xyw(3, 18, 7));
		chkSecureSocketIo.setBorder(BorderFactory.createEmptyBorder());
		pnlOptions.add(chkSecureSocketIo, cc.xy(11, 18));

		// The two interface enable checkboxes share one group, kept apart from the radio
		// ButtonGroup used for the action buttons.
		smsInterfacesButtonGroup.add(chkEnable);
		smsInterfacesButtonGroup.add(chkEnableSocketIo);
		
		String exportOrderText = UIMessages.getString("ExportOrderAction");
		separator = DefaultComponentFactory.getInstance().createSeparator(exportOrderText);

		pnlOptions.add(separator, cc.xyw(1, 20, 12));
		// order action states: 0 = order, 1 = export, 2 = order and export
		exportRadioButton = new JRadioButton(PrefConstants
				.getOrderButtonName(1));
		orderRadioButton = new JRadioButton(PrefConstants
				.getOrderButtonName(0));
		orderAndExportRadioButton = new JRadioButton(UIMessages.getString("ExportAndOrder"));
		
		// The array order has to match the action codes, not the order in which the buttons are
		// added to the group or the layout.
		radioButtons[0] = orderRadioButton;
		radioButtons[1] = exportRadioButton;
		radioButtons[2] = orderAndExportRadioButton;

		// group radio button together so only one can be selected at any one time
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(exportRadioButton);
		buttonGroup.add(orderRadioButton);
		buttonGroup.add(orderAndExportRadioButton);

		pnlOptions.add(exportRadioButton, cc.xyw(2, 22, 3));
		pnlOptions.add(orderRadioButton, cc.xy(5, 22));
		pnlOptions.add(orderAndExportRadioButton, cc.xy(7, 22));

		String exportSoundText = UIMessages.getString("Sound");
		separator = DefaultComponentFactory.getInstance().createSeparator(exportSoundText);

		pnlOptions.add(separator, cc.xyw(1, 24, 12));
		
		exportSound = new JCheckBox(UIMessages.getString("PlaySound"));
		pnlOptions.add(exportSound, cc.xyw(2, 26, 6));
		
        addListeners();
	}

	@Override
	protected String[] getPropertyKeys()
	{
		// These seven keys match the seven entries that getChangedValues returns, so a new setting
		// must be added to both.
		return new String[] { "WCAP.Port", "WCAP.Enable", "WCAP.ExportSound",
                "WCAP.Action",  "SocketIO.Port", "SocketIO.HTTPS", "SocketIO.New.Enable"};
	}



	@Override
	protected Map<String, String> getChangedValues()
	{
		Map<String, String> propMap = new HashMap<String, String>();
		propMap.put("WCAP.Port", txtPortWcap.getText().trim());
		propMap.put("WCAP.Enable", Boolean.toString(chkEnable.isSelected()));
		propMap.put("SocketIO.Port", txtPortSocketIo.getText().trim());
		propMap.put("SocketIO.New.Enable", Boolean.toString(chkEnableSocketIo.isSelected()));
		propMap.put("SocketIO.HTTPS", Boolean.toString(chkSecureSocketIo.isSelected()));
		propMap.put("WCAP.ExportSound", Boolean.toString(exportSound.isSelected()));
        // The action is stored as its decimal code, for example "2" for order and export.
        propMap.put("WCAP.Action", "" + wcapState); 

		return propMap;
	}

	private void setCheckbox(JCheckBox checkbox, boolean value) {
		if (value) {
			checkbox.setSelected(true);
		} else {
			checkbox.setSelected(false);
		}
	}
	
	@Override
	protected void setCurrentProperties(Map<String, Object> currentProperties)
	{
		boolean value = getBooleanValue(currentProperties, "WCAP.Enable");
		boolean valuesSocketIo = getBooleanValue(currentProperties, "SocketIO.New.Enable");
		boolean httpsValueSocketIo = getBooleanValue(currentProperties, "SocketIO.HTTPS");
		setCheckbox(chkEnable, value);
		setCheckbox(chkEnableSocketIo, valuesSocketIo);
		setCheckbox(chkSecureSocketIo, httpsValueSocketIo);

		// When OSUtils reports a JDK below 16, the socket server options are forced off and the
		// enable checkbox is disabled, whatever the stored values say.
		if (!OSUtils.isRunningJDK16Higher()) {
			setCheckbox(chkEnableSocketIo, false);
			chkEnableSocketIo.setEnabled(false);
			setCheckbox(chkSecureSocketIo, false);
		}

		txtPortWcap.setText(getStringValue(currentProperties, "WCAP.Port"));
		// The port label and field follow the enable checkbox here, just as handleEnableCheckBox
		// does after a click.
		lblPortWcap.setEnabled(chkEnable.isSelected());
		lblPortWcap2.setEnabled(chkEnable.isSelected());
		txtPortWcap.setEnabled(chkEnable.isSelected());

		txtPortSocketIo.setText(getStringValue(currentProperties, "SocketIO.Port"));
		lblPortSocketIo.setEnabled(chkEnableSocketIo.isSelected());
		lblPortSocketIo2.setEnabled(chkEnableSocketIo.isSelected());
		txtPortSocketIo.setEnabled(chkEnableSocketIo.isSelected());
		lblSecureSocketIo.setEnabled(chkEnableSocketIo.isSelected());
		chkSecureSocketIo.setEnabled(chkEnableSocketIo.isSelected());

		exportSound.setSelected(getBooleanValue(currentProperties, "WCAP.ExportSound"));
		
		wcapState = getIntValue(currentProperties, "WCAP.Action");
		// The stored action must be 0, 1 or 2 because it is used directly as an array index.
		radioButtons[wcapState].setSelected(true);
	}

	public void setRadioButtonSelected()
	{
		// Reads the action from LocalSettings instead of the property map and selects its button,
		// without changing wcapState.
		int state = LocalSettings.getInstance().getProperties().getInteger("WCAP.Action");
		radioButtons[state].setSelected(true);
	}
	
	@Override
	public JComponent getFirstFocusComponent()
	{
		return chkEnable;
	}

	/**
	 * Each action radio button routes through here: the source picks the code, and then an
	 * SMSStatusEvent carrying the current caption and connection state is posted for listeners.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == exportRadioButton) {
			setWCAPState(1);
		} else if (src == orderRadioButton) {
			setWCAPState(0);
		} else if (src == orderAndExportRadioButton) {
			setWCAPState(2);
		}

		String host = SmsManager.getInstance().getCaption();
		boolean connected = SmsManager.getInstance().isSmsConnected();
		SMSStatusEvent event = new SMSStatusEvent(this, host, connected);
		EventManager.getInstance().post(event);
	}
	
	private void addListeners()
	{
		exportRadioButton.addActionListener(this);
		orderRadioButton.addActionListener(this);
		orderAndExportRadioButton.addActionListener(this);
		
		chkEnable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
	            handleEnableCheckBox();
	        }
		});
		
		chkEnableSocketIo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
	            handleEnableCheckBoxSocketIo();
	        }
		});

		chkSecureSocketIo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
	            handleCheckBoxSecureSocketIo();
	        }
		});

		exportSound.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				handleExportSoundCheckBox(e);
        			}
         		});
        
	}
	
    private void handleExportSoundCheckBox(ActionEvent e)
    {
    	updateChangeButtons(true);
    }

	@Override
	protected void cancelProperty(String key, String saved, String changed)
	{
		// Only the action needs undoing on cancel, because setWCAPState has already pushed it to
		// the WCAPState singleton; the saved string, for example "1", is parsed and pushed back.
		if ("WCAP.Action".equalsIgnoreCase(key)) {
			setWCAPState(Integer.parseInt(saved));
		}
	}

	@Override
	protected boolean saveProperty(String key, String saved, String changed)
	{
		// The superclass save runs first, and the server is only started or stopped when the saved
		// and changed strings differ, compared ignoring case.
		boolean success = super.saveProperty(key, saved, changed);
		if ("WCAP.Port".equalsIgnoreCase(key)) {
			if (!StringUtil.safeCompareIgnoreCase(saved, changed)) {
				// A port change keeps the current enable state, so for example moving from 8080 to
				// 8081 with WCAP enabled calls WCAPEndpoint.init(8081).
				setEnableWCAPEndPoint(chkEnable.isSelected(), Integer.parseInt(changed));
			}
		} else if ("WCAP.Enable".equalsIgnoreCase(key)) {
			if (!StringUtil.safeCompareIgnoreCase(saved, changed)) {
				setEnableWCAPEndPoint(Boolean.parseBoolean(changed), Integer.parseInt(txtPortWcap.getText()));
			}
		} else if ("SocketIO.Port".equalsIgnoreCase(key)) {
			if (!StringUtil.safeCompareIgnoreCase(saved, changed)) {
				setEnableSocketIo(chkEnableSocketIo.isSelected(), Integer.parseInt(changed));
			}
		} else if ("SocketIO.HTTPS".equalsIgnoreCase(key)) {
			if (!StringUtil.safeCompareIgnoreCase(saved, changed)) {
				// Changing HTTPS always stops the socket server and starts it again only when it
				// is enabled, all inside a busy glass pane.
				setBusy(true);
				int portSocketIo = Integer.parseInt(txtPortSocketIo.getText());
				setEnableSocketIo(false, portSocketIo);
				if (chkEnableSocketIo.isSelected()) {
					setEnableSocketIo(true, portSocketIo);
				}
				setBusy(false);
			}
		} else if ("SocketIO.New.Enable".equalsIgnoreCase(key)) {
			if (!StringUtil.safeCompareIgnoreCase(saved, changed)) {
				setBusy(true);
				// The port comes from the text field because the port key may be handled in a
				// separate saveProperty call.
				setEnableSocketIo(
						Boolean.parseBoolean(changed),
						Integer.parseInt(txtPortSocketIo.getText()));
				setBusy(false);
			}
		}
		return success;
	}

	/**
	 * Marks the page as changed and lets the WCAP port label and field follow the checkbox.
	 */
	private void handleEnableCheckBox()
	{
		updateChangeButtons(true);
		boolean chkEnableValue = chkEnable.isSelected();
		lblPortWcap.setEnabled(chkEnableValue);
		lblPortWcap2.setEnabled(chkEnableValue);
		txtPortWcap.setEnabled(chkEnableValue);
	}

	/**
	 * Like handleEnableCheckBox, but it also enables or disables the secure checkbox and its
	 * label.
	 */
	private void handleEnableCheckBoxSocketIo()
	{
		updateChangeButtons(true);
		boolean chkEnableSocketIoValue = chkEnableSocketIo.isSelected();
		lblPortSocketIo.setEnabled(chkEnableSocketIoValue);
		lblPortSocketIo2.setEnabled(chkEnableSocketIoValue);
		txtPortSocketIo.setEnabled(chkEnableSocketIoValue);
		lblSecureSocketIo.setEnabled(chkEnableSocketIoValue);
		chkSecureSocketIo.setEnabled(chkEnableSocketIoValue);
	}

	private void handleCheckBoxSecureSocketIo()
	{
		updateChangeButtons(true);
	}

	private void setEnableWCAPEndPoint(boolean newSettings, int portToUse)
	{
		
		// pass the port directly to the end point so that a wcap
		// port change takes effect right away
		SmsManager mgr = SmsManager.getInstance();
		// Enabling hands the port to WCAPEndpoint.init, while disabling stops the endpoint through
		// SmsManager and clears its stored reference.
		if (newSettings)
		{	
			WCAPEndpoint.init(portToUse);
		}
		else
		{
			mgr.stopWCAPEP();
			mgr.setWCAPEndpoint(null);
		}
	}

	private void setEnableSocketIo(boolean newSettings, int portToUse)
	{
		// On a JDK below 16 this does nothing, which matches the disabled checkbox set in
		// setCurrentProperties.
		if (OSUtils.isRunningJDK16Higher()) {
			SmsManager mgr = SmsManager.getInstance();
			if (newSettings) {
				logger.info("Starting WCAP Web Server @ " + portToUse);
				startSocketIOServer(mgr, portToUse);
			} else {
				logger.info("Stopping WCAP Web Server @ " + portToUse);
				mgr.stopWCAPSocketIo();
				// Stopping removes any red failure note from the checkbox text.
				chkEnableSocketIo.setText(socketIOEnableText);
			}
		}
	}

	private void startSocketIOServer(SmsManager mgr, int portToUse)
	{
		try {
			// On success the checkbox text loses the failure note; any exception adds the note
			// back and shows an error dialog with the port formatted into the message.
			mgr.startWcapSocketIoServer(portToUse, 3);
			chkEnableSocketIo.setText(socketIOEnableText);
		} catch (Exception ex) {
			chkEnableSocketIo.setText(socketIOEnableText + socketIOFailedAttemptMsg);
			OptionDialog.showErrorCloseMessage(this, "Browser-based SMS",
					MessageFormat.format(UIMessages.getString("SocketIoStartError"),
					String.valueOf(portToUse)));
		}
	}

	/**
	 * Called back by NonZeroTextFieldValidator, with this panel passed to it at construction,
	 * after a port field passes verification.
	 */
	public void validatePassed()
	{
		updateChangeButtons(true);
	}

	public String getTreeNodeName()
	{
		return UIMessages.getString("ShopSoftware");
	}

	@Override
	protected String getHeaderTitle()
	{
		return UIMessages.getString("ShopSoftware");
	}

	@Override
	protected USERProperties getUserProperties()
	{
		return LocalSettings.getInstance().getProperties();
	}
	
	/**
	 * Marks the page as changed and pushes the code to the WCAPState singleton at once, before any
	 * save; cancelProperty relies on this to restore the saved action.
	 */
	private void setWCAPState(int state)
	{
		updateChangeButtons(true);
		wcapState = state;
		
		WCAPState.getWCAPInstance().setWCAPState(wcapState);
	}
	
	@Override
	protected boolean isInputValid()
	{
		boolean isWcapValid = true;
		boolean isSocketIOValid = true;
		
		String port = StringUtil.safeTrim(txtPortWcap.getText());
		// True means the field is enabled and its text is empty, not all digits or above 65535;
		// a disabled field is never checked.
		isWcapValid = !isValidPort(port) && txtPortWcap.isEnabled();

		if (isWcapValid) {
			String title = UIMessages.getString(INVALID_PORT_TITLE_KEY);
			String msg = UIMessages.getString(INVALID_PORT_MSG_KEY);
			OptionDialog.showErrorCloseMessage(parentDialog, title, msg);
			return false;
		}

		port = StringUtil.safeTrim(txtPortSocketIo.getText());
		// The socket port is checked when the enable checkbox is enabled, not when the port field
		// is, so it still gets checked while that checkbox is unticked; setCurrentProperties
		// disables the checkbox only on a JDK below 16.
		isSocketIOValid = !isValidPort(port) && chkEnableSocketIo.isEnabled();

		if (isSocketIOValid) {
			String title = UIMessages.getString(INVALID_PORT_TITLE_KEY);
			String msg = UIMessages.getString(INVALID_PORT_MSG_KEY);
			OptionDialog.showErrorCloseMessage(parentDialog, title, msg);
			return false;
		}

		return true;
	}

	private boolean isValidPort(String port)
	{
		// "8080" passes, "" and "80a" fail, and "0" passes here because only the upper bound is
		// checked.
		port = StringUtil.safeTrim(port);
		
		// Accepts any nonempty all-digit string whose value is at most 65535, so "70000"
		// is rejected.
		return StringUtil.isNotEmpty(port) && StringUtil.isDigit(port)
				&& Integer.parseInt(port) <= 65535;
	}

	public void setBusy(boolean busy) {
		// Without a parent dialog there is nothing to cover, so the call does nothing.
		if (parentDialog == null) return;
		
		try {	    	
	    	if (busyComponent == null) {
		    	busyComponent = new BusyComponentDelegate(parentDialog);	    		
	    	}	    	
	    	// Any failure while showing or hiding the glass pane is logged at debug level and does
	    	// not stop the save.
	    	busyComponent.setBusyWithGlassPane(busy);
	    } catch (Exception exp) {
	    	logger.debug("Preferences cannot set busy component to " + busy, exp);	    	
	    }		
	}
}
