/*
 * Builds and runs the Orders preference page: a Swing form that loads six order-related settings
 * into check boxes, radio buttons and a text field, then writes them back as strings. Values come
 * in through setCurrentProperties and leave through getChangedValues, both keyed by the same names
 * that getPropertyKeys lists. Listeners installed after layout mark the page as changed through
 * updateChangeButtons and keep a chain of enabled states. The warning box enables the sound box
 * and the duration field, and the sound box enables the two alarm-mode radio buttons. isInputValid
 * blocks an enabled but empty duration.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.fw.NonZeroTextFieldValidator;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.pref.AbstractPreferencePanel;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Preference panel dealing with order comments, expiration warnings and
 * product description flyovers.
 *
 */
public class PanelOptOrders extends AbstractPreferencePanel {
	
	/* *********************** constants *************************************** */
	
	private static final String SHOW_FLYOVERS_FOR_DESCRIPTION_KEY = "PanelOptOrders.ShowFlyovers.Dscription.Message";
	private static final String PRODUCT_DESCRIPTION_KEY = "PanelOptOrders.Product.Description.Message";
	private static final String INVALID_WARNING_TIME_TITLE_KEY = "PanelOptOrders.InvalidWarningTime.Title";
	private static final String INVALID_WARNING_TIME_MSG_KEY = "PanelOptOrders.InvalidWarningTime.Message";
	private static final String NON_ZERO_NUMBER_ERROR_KEY = "";
	
	
	/* ***********************************************************************
	 *                                 variables
	 *                                   
	 */

	private JCheckBox chkComment         = new JCheckBox(UIMessages.getString("RequireCommentOnOrder"));
	private JCheckBox chkWarning         = new JCheckBox(UIMessages.getString("WarnMe"));
	private JCheckBox chkSound           = new JCheckBox(UIMessages.getString("SoundAlarm"));
	private JRadioButton rdoContinuous   = new JRadioButton(UIMessages.getString("Continuous"));
	private JRadioButton rdoOnce         = new JRadioButton(UIMessages.getString("Once"));
	private ButtonGroup btnGroup         = new ButtonGroup();
	private JTextField txtWarningDur     = new JTextField();
	private JLabel lblWarningDur         = new JLabel(UIMessages.getString("MinutesBefore"));
	private JCheckBox showFlyeovers = new JCheckBox(UIMessages.getString(SHOW_FLYOVERS_FOR_DESCRIPTION_KEY));		

	/* *************************************************************************
	 *                                 constructors
	 */
	
    public PanelOptOrders(JDialog parent) {
    	super(parent);
        // Field initializers run after super returns and before this line, so every control above
        // already exists when construct() runs.
        construct();
    }

    /* *************************************************************************
     *                                 main
     */
    
    protected void setCurrentProperties(Map<String, Object> props) {
   		// The read order does not matter for selection, but the enabled states below depend on all
   		// of these values being loaded first.
   		chkComment.setSelected(getBooleanValue(props, "Orders.RequireComment"));
   		chkWarning.setSelected(getBooleanValue(props, "Orders.ExpirationBeep"));
   		chkSound.setSelected(getBooleanValue(props, "Orders.WarningAlarm"));
   		rdoContinuous.setSelected(getBooleanValue(props, "Orders.WarningAlarmContinuous"));
   		txtWarningDur.setText(getStringValue(props, "Orders.ExpirationWarningDuration"));
   		
   		// Selecting rdoOnce explicitly makes a stored false show up in the group, because within a
   		// ButtonGroup deselecting one button does not select the other.
   		rdoOnce.setSelected(!rdoContinuous.isSelected());
   		// These lines repeat the logic of handleWarningCheckBox. Action listeners do not fire for
   		// setSelected calls in code, so loading values would otherwise leave stale enabled states.
   		// For example, with warning off and sound on, sound is disabled and so both radio buttons
   		// are disabled too.
   		chkSound.setEnabled(chkWarning.isSelected());
   		txtWarningDur.setEnabled(chkWarning.isSelected());
   		rdoContinuous.setEnabled(chkSound.isEnabled() && chkSound.isSelected());
   		rdoOnce.setEnabled(chkSound.isEnabled() && chkSound.isSelected());
   		showFlyeovers.setSelected(getBooleanValue(props, "Orders.Show.Description.Tips.New"));
    }

    /**
     * These keys must match, one for one, the keys read in setCurrentProperties and written in
     * getChangedValues.
     */
    protected String[] getPropertyKeys() {
        return  new String[] {
        		"Orders.RequireComment",
        		"Orders.ExpirationBeep",
        		"Orders.WarningAlarm",
        		"Orders.WarningAlarmContinuous",
        		"Orders.ExpirationWarningDuration",
        		"Orders.Show.Description.Tips.New",
        		
        };
    }
    
    /**
     * All six keys are written whether or not their controls are enabled. The duration is stored
     * as raw field text, so it can be empty when the warning is off.
     */
    protected Map<String, String> getChangedValues() {
        Map<String, String> h = new HashMap();
        h.put("Orders.RequireComment", Boolean.toString(chkComment.isSelected()));
        h.put("Orders.ExpirationBeep", Boolean.toString(chkWarning.isSelected()));
        h.put("Orders.WarningAlarm", Boolean.toString(chkSound.isSelected()));
        h.put("Orders.WarningAlarmContinuous", Boolean.toString(rdoContinuous.isSelected()));
        h.put("Orders.ExpirationWarningDuration", txtWarningDur.getText());
        h.put("Orders.Show.Description.Tips.New", Boolean.toString(showFlyeovers.isSelected()));
        return h;
    }
	
    /* *************************************************************************
     *                           Implementation
     */
    
    protected void constructOptionsPanel() {
    	String commentTitle = UIMessages.getString("Comment");
    	String expirationTitle = UIMessages.getString("Expiration");
    	String flyoversTitle = UIMessages.getString(PRODUCT_DESCRIPTION_KEY);
    	
    	pnlOptions = new JPanel();    
		// Each even row holds a component and each odd row is a gap. Narrow columns 2, 3 and 4
		// give the nested indents: the warning box starts at column 2, sound at column 3 and the
		// radio buttons at column 4. Section separators span all ten columns from column 1.
		FormLayout layout = new FormLayout(
				"2dlu, 7dlu, 10dlu, 30dlu, 2dlu, 30dlu, 2dlu, d, 2dlu, f:d:g",
				"3dlu, d, 7dlu, d, 7dlu, d, 7dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu, d, 2dlu");  
		pnlOptions.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		
		JComponent titledComment = DefaultComponentFactory.getInstance().createSeparator(commentTitle);        
		pnlOptions.add(titledComment, cc.xyw(1, 2, 10));
		pnlOptions.add(chkComment, cc.xyw(2, 4, 9));
		
		JComponent titledTime = DefaultComponentFactory.getInstance().createSeparator(expirationTitle);        
		pnlOptions.add(titledTime, cc.xyw(1, 6, 10));

		Font f = new Font("SansSerif", Font.PLAIN, 12);
		txtWarningDur.setFont(f);
		// Replacing the document also discards any text set on the field before this point.
		txtWarningDur.setDocument(new NonZeroNumericDocument(3));
		txtWarningDur.setAlignmentX(JTextField.LEFT_ALIGNMENT);
		txtWarningDur.setInputVerifier(new NonZeroTextFieldValidator(parentDialog,
				this, txtWarningDur, NON_ZERO_NUMBER_ERROR_KEY));
		
		// Grouping makes the two radio buttons mutually exclusive, which lets getChangedValues
		// save only rdoContinuous.
		btnGroup.add(rdoContinuous);
		btnGroup.add(rdoOnce);

		// The warning box spans columns 2 to 5, so the 30dlu duration field in column 6 and its
		// label in column 8 read as one sentence.
		pnlOptions.add(chkWarning, cc.xyw(2, 8, 4));
		pnlOptions.add(txtWarningDur, cc.xy(6, 8));
		pnlOptions.add(lblWarningDur, cc.xy(8, 8));
		pnlOptions.add(chkSound, cc.xyw(3, 10, 8));
		pnlOptions.add(rdoContinuous, cc.xyw(4, 12, 7));
		pnlOptions.add(rdoOnce, cc.xyw(4, 14, 7));
		
		JComponent titledTimeFlyovers = DefaultComponentFactory.getInstance().createSeparator(flyoversTitle);   
		pnlOptions.add(titledTimeFlyovers, cc.xyw(1, 16, 10));
		pnlOptions.add(titledTimeFlyovers, cc.xyw(1, 16, 10));
		pnlOptions.add(showFlyeovers, cc.xyw(2, 18, 9));

		// Listeners are attached only after every control is placed.
		addListeners();
    }
    
    protected String getHeaderTitle() {
    	return UIMessages.getString("Orders");
    }
    
    public JComponent getFirstFocusComponent() {
        return chkComment;
    }

    /* *************************************************************************
     *                           Implementation
     */

    private void addListeners() {
     	// Action listeners fire only for user clicks, not for setSelected. Item listeners, used
     	// further down, also fire when code changes the state, so loading values can mark the page
     	// as changed.
     	chkWarning.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleWarningCheckBox(e);
			}
		});

    	chkSound.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleSoundCheckBox(e);
			}
    	});

    	chkComment.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				handleChangeButtons(e);
			}
    	});
    	
    	rdoOnce.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				handleChangeButtons(e);
			}
    	});
    	
    	rdoContinuous.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				handleChangeButtons(e);
			}
    	});
    	
		showFlyeovers.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				handleChangeButtons(e);
			}
		});
    }
    
    /**
     * The event is ignored. Any state change just marks the page as changed.
     */
    private void handleChangeButtons(ItemEvent e) {
    	updateChangeButtons(true);
    }
    
    public void handleWarningCheckBox(ActionEvent e) {
    	updateChangeButtons(true);
    	chkSound.setEnabled(chkWarning.isSelected());
    	txtWarningDur.setEnabled(chkWarning.isSelected());
    	// Both radio buttons need sound to be enabled and checked. For example, warning on and
    	// sound off gives false, so both radio buttons are disabled.
    	boolean enable = chkSound.isEnabled() && chkSound.isSelected();
    	rdoContinuous.setEnabled(enable);
    	rdoOnce.setEnabled(enable);
    }
    
    /**
     * A successful check of the duration counts as a change to the page.
     */
    public void validatePassed() {
    	updateChangeButtons(true);
    }
    
    public void handleSoundCheckBox(ActionEvent e) {
    	updateChangeButtons(true);
    	// Only the sound box's own state is checked here. A disabled check box sends no action
    	// events on clicks, so this runs only while warning is on.
    	rdoContinuous.setEnabled(chkSound.isSelected());
    	rdoOnce.setEnabled(chkSound.isSelected());
    }

    /* *************************************************************************
     *                       Interface implementation
     */

	public String getTreeNodeName() {
		return UIMessages.getString("Orders");
	}
	
    protected USERProperties getUserProperties() {
        // Settings are read from the shared LocalSettings instance rather than from the dialog.
        return LocalSettings.getInstance().getProperties();
    }

	protected boolean isInputValid() {
		// an enabled warning duration field must not be left empty
    	if (StringUtil.isEmpty(txtWarningDur.getText()) && txtWarningDur.isEnabled()) {
    		// For example, with warning checked and the field cleared, both conditions hold. The
    		// error dialog opens over parentDialog and false is returned. With warning unchecked,
    		// the field is disabled and an empty value passes.
    		String title = UIMessages.getString(INVALID_WARNING_TIME_TITLE_KEY);
    		String msg = UIMessages.getString(INVALID_WARNING_TIME_MSG_KEY);
    		OptionDialog.showErrorCloseMessage(parentDialog, title, msg);
    		return false;
    	}
    	return true;
	}
}
