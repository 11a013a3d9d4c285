package com.syberex.ui.shared.pref;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.VerifierStatusListener;
import com.syberex.ui.fw.WPButton;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.PreferenceUpdateEvent;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import org.apache.commons.logging.Log;

/**
 * An abstract template from which other Preference Panels can be created.
 */
public abstract class AbstractPreferencePanel extends JPanel implements
		VerifierStatusListener {

	private static final String BUTTON_RESTORE_DEFAULTS_NAME_KEY = "Button.RestoreDefaults.Name";

	private static final String BUTTON_APPLY_NAME_KEY = "Button.Apply.Name";

	private JButton applyBtn;

	private JButton restoreDefaultBtn;

	protected JPanel pnlOptions = new JPanel();

	protected JDialog parentDialog;

	protected Map<String, Object> currentProperties;

	protected Map<String, Object> defaultProperties;

	protected Log logger = ApplLog.getLogger(getClass());

	/**
	 * Constructor for AbstractPanel
	 */
	public AbstractPreferencePanel() {
		super();
		init();
	}

	/**
	 * Constructor for AbstractPanel
	 */
	public AbstractPreferencePanel(JDialog parent) {
		super();
		parentDialog = parent;
		init();
	}

	public void activatePanel() {
		currentProperties = getCurrentValues();
		setCurrentProperties(currentProperties);
	}

	/**
	 * This is called from the constructors, so the overridable getPropertyKeys and
	 * getUserProperties run before subclass fields are initialized.
	 */
	private void init() {
		currentProperties = getCurrentValues();
		defaultProperties = getDefaultValues();
	}

	/**
	 * Sets the parentDialog for this preference panel
	 * 
	 * @param dialog
	 *            the parent dialog
	 */
	public void setParentDialog(AbstractPreferenceDialog dialog) {
		this.parentDialog = dialog;
	}

	/**
	 * Constructs the options panel
	 */
	protected void constructOptionsPanel() {
		pnlOptions = new JPanel();
	}

	/**
	 * Constructs the whole panel: header, options panel and buttons.
	 */
	protected void construct() {
		constructOptionsPanel();
		// The columns are a 2dlu margin, a growing fill column and a 2dlu margin. The rows are
		// 0dlu, a 30dlu header, 2dlu, growing options, 2dlu, buttons at default height and 2dlu.
		setLayout(new FormLayout("2dlu, f:d:g, 2dlu", // columns
				"0dlu, 30dlu, 2dlu, f:d:g, 2dlu, d, 2dlu")); // rows
		CellConstraints cc = new CellConstraints();
		// The header spans all three columns and reaches both edges. The options and buttons sit
		// inside the 2dlu margins.
		add(constructHeaderLabel(), cc.xyw(1, 2, 3, "fill, fill"));

		add(pnlOptions, cc.xy(2, 4, "fill, fill"));
		JComponent bottom = constructBottom();
		if (bottom != null) {
			add(bottom, cc.xy(2, 6, "right, bottom"));
		}
		setCurrentProperties(currentProperties);
		updateChangeButtons(false);

	}

	/**
	 * A Utility method for constructing the Label for the top of the Preference
	 * panel.
	 * 
	 * @return JComponent a label bar component
	 */
	private JComponent constructHeaderLabel() {
		JPanel panel = new CustomPanel();
		JLabel label = new JLabel();
		// Style 0 is plain, at 18 points.
		label.setFont(new Font("Dialog", Font.PLAIN, 18));
		label.setForeground(Color.darkGray);
		label.setText(getHeaderTitle());
		label.setHorizontalAlignment(SwingConstants.CENTER);
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createLineBorder(Color.black));
		panel.add(label, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * If getButtons returns null, no bar is added and row 6 stays empty. applyBtn then stays null
	 * and updateApplyBtn does nothing.
	 */
	protected JComponent constructBottom() {
		JButton[] buttons = getButtons();
		if (buttons != null) {
			return ButtonBar.buildFixedSizeBar(buttons);
		} else {
			return null;
		}
	}

	/**
	 * Creates the Restore Defaults and Apply buttons shown at the bottom of
	 * the panel.
	 */
	protected JButton[] getButtons() {
		applyBtn = new WPButton(UIMessages.getString(BUTTON_APPLY_NAME_KEY));
		applyBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleApply(evt);
			}
		});

		restoreDefaultBtn = new WPButton(
				UIMessages.getString(BUTTON_RESTORE_DEFAULTS_NAME_KEY));
		restoreDefaultBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleRestoreDefault(evt);
			}
		});

		return new JButton[] { restoreDefaultBtn, applyBtn };
	}

	/**
	 * Enable or disable the Apply button
	 * 
	 * @param enable
	 *            to set the Apply button accordingly
	 */
	protected void updateApplyBtn(boolean enable) {
		if (applyBtn != null) {
			applyBtn.setEnabled(enable);
		}
	}

	/**
	 * Enable or disable the OK button on the to the Dialog this panel is in.
	 * 
	 * @param enable
	 *            to set the OK button accordingly
	 */
	protected void updateOKBtn(boolean enable) {
		if (parentDialog != null) {
			((BaseDialog) parentDialog).updateOkButton(enable);
		}
	}

	/**
	 * Enable or disable both the Apply and OK buttons
	 * 
	 * @param enable
	 *            the state of the buttons
	 */
	public void updateChangeButtons(boolean enable) {
		updateApplyBtn(enable);
		updateOKBtn(enable);
	}

	/**
	 * Handles the logic for setting the OptionsPanel with Defaults
	 */
	protected void handleRestoreDefault(ActionEvent evt) {
		setCurrentProperties(getDefaultValues());
		updateChangeButtons(true);
	}

	/**
	 * Method checks to see if the input is valid.
	 */
	protected boolean isInputValid() {
		return true;
	}

	/**
	 * Handle the logic for the Apply for this panel.
	 */
	protected boolean handleApply(ActionEvent e) {
		if (!isInputValid()) {
			return false;
		}
		Map<String, String> changedValues = getChangedValues();

		// Only keys in currentProperties are saved. A key missing from changedValues passes newVal
		// as null. Both values are cast to String, so property values must be Strings here.
		Iterator iter = currentProperties.entrySet().iterator();
		if (logger.isErrorEnabled()) {
			logger.debug("current" + currentProperties);
			logger.debug("new    " + changedValues);
		}
		boolean saved = true;
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			String name = (String) entry.getKey();
			String oldVal = (String) entry.getValue();
			String newVal = changedValues.get(name);
			if (!saveProperty(name, oldVal, newVal)) {
				saved = false;
			}
		}
		if (!saved) {
			return false;
		}
		// Change the current properties to the newly changed values
		currentProperties = getCurrentValues();
		updateApplyBtn(false);
		// The event carries every key in changedValues, whether or not its value differed.
		PreferenceUpdateEvent nueApEvt = new PreferenceUpdateEvent(this,
				changedValues.keySet());
		EventManager.getInstance().post(nueApEvt);

		return true;
	}

	/**
	 * Checks to see if there are any changes so that the Options dialog can
	 * notify the user if they want to save their changes or not.
	 * 
	 * @return boolean True if there are changes
	 */
	public boolean hasChanges() {
		Map<String, String> changedValues = getChangedValues();
		Map<String, Object> currentValues = getCurrentValues();

		// The two sets hold the symmetric difference of the entries. Entries compare by equals on
		// key and value, so case matters here, unlike in saveProperty.
		Set<Entry> diff1 = new HashSet<Entry>(changedValues.entrySet());
		Set<Entry> diff2 = new HashSet<Entry>(currentValues.entrySet());

		diff1.removeAll(currentValues.entrySet());
		diff2.removeAll(changedValues.entrySet());

		if (diff1.size() == 0 && diff2.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Save the actual properties.
	 * 
	 * @return indicates if input is valid
	 */
	public boolean saveOptions() {
		return handleApply(null);
	}

	/**
	 * Cancels any changes make to this panel.
	 * 
	 */
	public void cancelOptions() {
		Map<String, String> changedValues = getChangedValues();

		Iterator iter = currentProperties.entrySet().iterator();
		if (logger.isErrorEnabled()) {
			logger.debug("cancelOptions current " + currentProperties);
			logger.debug("cancelOptions new     " + changedValues);
		}
		while (iter.hasNext()) {
			Entry entry = (Entry) iter.next();
			String name = (String) entry.getKey();
			String oldVal = (String) entry.getValue();
			String newVal = changedValues.get(name);
			// Only properties whose values differ, ignoring case, reach cancelProperty.
			if (!StringUtil.safeCompareIgnoreCase(oldVal, newVal)) {
				this.cancelProperty(name, oldVal, newVal);
			}
		}
	}

	/**
	 * To be overridden by the derived class(es)
	 * 
	 * @param name
	 *            property key value
	 * @param oldVal
	 *            the value prior to changing
	 * @param newVal
	 *            the new value that is discarded
	 */
	protected void cancelProperty(String name, String oldVal, String newVal) {
		// intentionally empty
	}

	/**
	 * Sets the busy flag and close button enabled on/off state on the parent
	 * dialog.
	 * 
	 * @param isBusy
	 */
	protected void setBusyDisableClose(final boolean isBusy) {
		// Swing components must be touched on the event dispatch thread. The call runs directly
		// there and is posted from any other thread.
		Runnable r = new Runnable() {
			public void run() {
				setBusy(isBusy);
				// While busy, the window close button does nothing.
				setWindowCloseButton(!isBusy);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Sets the busy flag on/off on the parent dialog
	 * 
	 * @param isBusy
	 */
	protected void setBusy(boolean isBusy) {
		if (parentDialog != null) {
			((BaseDialog) parentDialog).setBusy(isBusy);
		}
	}

	/**
	 * Sets the window close button on the parent dialog
	 * 
	 * @param enable
	 */
	protected void setWindowCloseButton(boolean enable) {
		if (parentDialog != null) {
			if (enable) {
				((BaseDialog) parentDialog)
						.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			} else {
				((BaseDialog) parentDialog)
						.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			}
		}
	}

	/**
	 * The string to be toString
	 * 
	 * @return The cell renderer string
	 */
	@Override
	public String toString() {
		// The tree shows a node's user object through toString, so a panel shows its tree node
		// name.
		return getTreeNodeName();
	}

	@Override
	public void validateFailed() {
	}

	@Override
	public void validatePassed() {
	}

	/**
	 * To be implemented by derived classes. Setting the value of the same
	 * variable in the each derived class so that other parts of code can use
	 */
	public abstract String getTreeNodeName();

	protected abstract String getHeaderTitle();

	public void resetOptions() {
	}

	/**
	 * Gets the first component to receive focus in this Preference panel.
	 * 
	 * @return JComponent first focus component.
	 */
	public abstract JComponent getFirstFocusComponent();

	/**
	 * Gets the user properties
	 * 
	 * @return the user properties
	 */
	protected abstract USERProperties getUserProperties();

	/**
	 * Gets all the property keys
	 * 
	 * @return the property keys
	 */
	protected String[] getPropertyKeys() {
		return null;
	}

	/**
	 * Sets the current properties
	 * 
	 * @param properties
	 *            the properties
	 */
	protected void setCurrentProperties(Map<String, Object> properties) {
	}

	/**
	 * Gets the values that have been changed
	 * 
	 * @return the changed values
	 */
	protected Map<String, String> getChangedValues() {
		return new HashMap<String, String>();
	}

	/**
	 * Gets the current values
	 * 
	 * @return the property values
	 */
	protected Map<String, Object> getCurrentValues() {
		Map<String, Object> map = new HashMap<String, Object>();
		String[] keys = getPropertyKeys();
		if (keys == null || keys.length == 0) {
			return map;
		}

		USERProperties props = getUserProperties();
		for (String key : keys) {
			Object val = getPropertyValue(props, key);
			// A null value becomes "", so the map always holds every key, as the assert checks.
			if (val == null) {
				logger.error(key + " has value null.");
				val = "";
			}
			map.put(key, val);
		}
		assert map.size() == keys.length;
		return map;
	}

	protected Object getPropertyValue(USERProperties props, String key) {
		return props.get(key);
	}

	/**
	 * Saves the property.
	 * 
	 * @param name
	 *            the property
	 * @param oldVal
	 *            the value
	 * @param newVal
	 *            the value
	 * @return boolean value indicating if saved.
	 */
	protected boolean saveProperty(String name, String oldVal, String newVal) {
		try {
			// Values equal ignoring case are not written. For example, "Yes" to "yes" is skipped.
			if (!StringUtil.safeCompareIgnoreCase(oldVal, newVal)) {
				if (!saveProperty(name, newVal)) {
					logger.error("Error saving " + name + " oldValue "
							+ oldVal + "  newValue " + newVal);
					return false;
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Saving " + name + " oldValue "
							+ oldVal + "  newValue " + newVal);
				}
			}
		} catch (Throwable t) {
			logger.error("Error saving " + name + " oldValue "
					+ oldVal + "  newValue " + newVal);
			return false;
		}
		return true;
	}

	/**
	 * A failed write is reported as false, not thrown.
	 */
	protected boolean saveProperty(String name, String newVal) {
		try {
			getUserProperties().set(name, newVal);
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	protected void saveProperty(String key, boolean value) {
		saveProperty(key, Boolean.toString(value));
	}

	/**
	 * Gets default property values
	 * 
	 * @return the default property values
	 */
	protected Map<String, Object> getDefaultValues() {
		Map<String, Object> map = new HashMap<String, Object>();
		String[] keys = getPropertyKeys();
		if (keys == null || keys.length == 0) {
			return map;
		}

		USERProperties props = getUserProperties();
		for (String key : keys) {
			// Unlike getCurrentValues, null defaults are kept as null.
			Object defaultVal = props.getDefaultProperty(key);
			map.put(key, defaultVal);
		}
		return map;
	}

	protected boolean getBooleanValue(Map<String, Object> map, final String name) {
		Object o = map.get(name);
		if (o != null) {
			// Only "true", ignoring case, gives true. A missing value gives false.
			return Boolean.parseBoolean(o.toString());
		}
		return false;
	}
	
	protected int getIntValue(final Map map, final String name) {
		// Integer.MIN_VALUE marks a missing or unparseable value.
		int retVal = Integer.MIN_VALUE; // default to minimum integer value
		Object o = map.get(name);
		if (o != null) {
			try {
				retVal = Integer.parseInt(o.toString());
			} catch (Exception ex) {
				logger.error("Error parsing  "+name+" value "+o, ex);
			}
		}
		return retVal;
	}

	protected String getStringValue(final Map<String, Object> map, final String name) {
		return (String) map.get(name);
	}

	protected Border createBoxBorder() {
		return BorderFactory.createEtchedBorder();
	}

	class CustomPanel extends JPanel {
		@Override
		public void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			// vertical gradient from gray at the top to white at the bottom
			GradientPaint gp = new GradientPaint(getX(), 0, Color.gray,
					getX(), getHeight(), Color.white);
			g2.setPaint(gp);
			Rectangle rec = new Rectangle(getX(), getY(), getWidth(),
					getHeight());
			g2.fill(rec);
		}
	}

	/**
	 * Any data change enables Apply and OK.
	 */
	@Override
	public void changeData(Object newData) {
		updateChangeButtons(true);
	}
}
