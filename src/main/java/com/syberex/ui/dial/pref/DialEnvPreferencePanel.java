/*
 * Adds a server section (sandbox flag, host name, port) and a test URL flag to the inherited
 * environment preference panel. constructOptionsPanel first builds the parent's options, then
 * places two separators and two small form subpanels below them, and only then registers listeners
 * on the new controls. The four property keys flow through the same cycle as the parent's keys:
 * getPropertyKeys lists them, setCurrentProperties loads them into the widgets, and
 * getChangedValues writes them back as strings. A successful apply ends with either System.exit or
 * a call to the restart utility.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.NonZeroNumericDocument;
import com.syberex.ui.shared.pref.EnvPreferencePanel;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.USERProperties;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialEnvPreferencePanel extends EnvPreferencePanel {

	protected JCheckBox sandBoxCheckbox;
	protected JTextField sfHostNameTextField;
	protected JTextField sfPortTextField;
	protected JCheckBox promoTestCheckbox;

	public DialEnvPreferencePanel(JDialog owner) {
		super(owner);
	}

	@Override
	protected void constructOptionsPanel() {
		// The parent call must come first because it creates pnlOptions; the new sections go at
		// rows 10, 12, 14 and 16 and span six columns, so they depend on the parent's form having
		// those rows and columns.
		super.constructOptionsPanel();
		CellConstraints cc = new CellConstraints();
		JComponent sepComp = createSeparator("SYBEREX Server");
		pnlOptions.add(sepComp, cc.xyw(1, 10, 6));
		JPanel sfPanel = constructSFPanel();
		pnlOptions.add(sfPanel, cc.xyw(1, 12, 6, "f, f"));
		JComponent promoSepComp = createSeparator("Incentive URL");
		JPanel incentivePanel = createIncentivePanel();
		pnlOptions.add(promoSepComp, cc.xyw(1, 14, 6));
		pnlOptions.add(incentivePanel, cc.xyw(1, 16, 6, "f, f"));
		// Listeners are attached only after both subpanels exist, because addListeners
		// dereferences all four fields and would throw a NullPointerException if it ran earlier.
		addListeners();
	}

	/**
	 * Builds a one-row form with the label right-aligned in column 2 (at least 60dlu) and the
	 * checkbox in column 4, which takes the extra width.
	 */
	private JPanel createIncentivePanel() {
		promoTestCheckbox = new JCheckBox();
		FormLayout layout =
				new FormLayout("2dlu, r:max(d;60dlu), 3dlu, l:max(d;80dlu):g", "2dlu, d, 2dlu");
		CellConstraints cc = new CellConstraints();
		JPanel panel = new JPanel(layout);
		panel.setBorder(null);
		panel.add(new JLabel("Test URL"), cc.xy(2, 2));
		promoTestCheckbox = new JCheckBox();
		// Clearing the margin and border removes the checkbox's default padding so it sits flush
		// in its cell.
		promoTestCheckbox.setMargin(null);
		promoTestCheckbox.setBorder(null);
		panel.add(promoTestCheckbox, cc.xy(4, 2));
		return panel;
	}

	/**
	 * One buttonChangeListener serves every control: the checkboxes report through action events,
	 * and the text fields report through their documents, so each edit of the text counts as a
	 * change.
	 */
	protected void addListeners() {
		super.addListeners();
		sandBoxCheckbox.addActionListener(buttonChangeListener);
		sfHostNameTextField.getDocument().addDocumentListener(buttonChangeListener);
		sfPortTextField.getDocument().addDocumentListener(buttonChangeListener);
		promoTestCheckbox.addActionListener(buttonChangeListener);
	}

	@Override
	protected String[] getPropertyKeys() {
		String[] parentKeys = super.getPropertyKeys();
		List<String> keys = new ArrayList<String>();
		// The parent's keys come first and the four new keys follow in this order: host name,
		// port, sandbox, test URL.
		keys.addAll(Arrays.asList(parentKeys));
		keys.addAll(Arrays.asList("Contact.Service.HostName", "Contact.Service.Port", "Contact.Service.Sandbox",
				"HtmlPromoTest"));
		return keys.toArray(new String[0]);
	}

	@Override
	protected void setCurrentProperties(Map<String, Object> properties) {
		// Logs the whole incoming property map before any of it is applied.
		logger.info(properties);
		super.setCurrentProperties(properties);
		String hostName = getStringValue(properties, "Contact.Service.HostName");
		sfHostNameTextField.setText(hostName);
		String port = getStringValue(properties, "Contact.Service.Port");
		sfPortTextField.setText(port);
		boolean sandboxSelected = getBooleanValue(properties, "Contact.Service.Sandbox");
		sandBoxCheckbox.setSelected(sandboxSelected);
		boolean isPromoTest = getBooleanValue(properties, "HtmlPromoTest");
		promoTestCheckbox.setSelected(isPromoTest);
	}

	@Override
	protected Object getPropertyValue(USERProperties props, String key) {
		Object value = super.getPropertyValue(props, key);
		// An unset boolean key reads as the string "false", so a missing Contact.Service.Sandbox
		// or HtmlPromoTest value loads as an unchecked box rather than null; non-boolean keys pass
		// through unchanged.
		if (isBooleanKey(key) && value == null) {
			value = "false";
		}
		return value;
	}

	/**
	 * Only the sandbox and test URL keys count as boolean here.
	 */
	private boolean isBooleanKey(String key) {
		if ("Contact.Service.Sandbox".equals(key) || "HtmlPromoTest".equals(key)) {
			return true;
		}
		return false;
	}


	@Override
	protected Map<String, String> getChangedValues() {
		Map<String, String> map = super.getChangedValues();
		// All four values are put on every call whether or not they were edited; the booleans
		// become "true" or "false" through string concatenation.
		map.put("Contact.Service.HostName", sfHostNameTextField.getText());
		map.put("Contact.Service.Port", sfPortTextField.getText());
		boolean sandBoxSelected = sandBoxCheckbox.isSelected();
		map.put("Contact.Service.Sandbox", "" + sandBoxSelected);
		boolean promoPanelSelected = promoTestCheckbox.isSelected();
		map.put("HtmlPromoTest", "" + promoPanelSelected);
		return map;
	}


	/**
	 * Three rows (sandbox, host name, port) sit at form rows 2, 4 and 6, each separated by a 2dlu
	 * gap, using the same column layout as the test URL panel so the labels line up.
	 */
	private JPanel constructSFPanel() {
		FormLayout layout =
				new FormLayout("2dlu, r:max(d;60dlu), 3dlu, l:max(d;80dlu):g",
						"2dlu, d, 2dlu, d, 2dlu, d, 2dlu");
		CellConstraints cc = new CellConstraints();
		JPanel panel = new JPanel(layout);
		panel.setBorder(null);
		panel.add(new JLabel("Sandbox"), cc.xy(2, 2));
		sandBoxCheckbox = new JCheckBox();
		sandBoxCheckbox.setMargin(null);
		sandBoxCheckbox.setBorder(null);
		panel.add(sandBoxCheckbox, cc.xy(4, 2));

		sfHostNameTextField = new JTextField();
		panel.add(new JLabel("Host Name"), cc.xy(2, 4));
		sfHostNameTextField.setColumns(30);
		panel.add(sfHostNameTextField, cc.xy(4, 4));

		sfPortTextField = new JTextField();
		// setDocument replaces the field's default document, so whatever input rules apply to the
		// port come from NonZeroNumericDocument built with 4.
		sfPortTextField.setDocument(new NonZeroNumericDocument(4));
		sfPortTextField.setColumns(5);
		panel.add(new JLabel("Port"), cc.xy(2, 6));
		panel.add(sfPortTextField, cc.xy(4, 6));
		return panel;
	}

	protected boolean handleApply(ActionEvent ae) {
		boolean result = super.handleApply(ae);
		// A failed parent apply returns false at once, and the process is neither exited nor
		// restarted.
		if (!result) {
			return result;
		}
		if (ApplLog.isDevEnv()) {
			// System.exit ends the JVM, so in the dev environment the return below is never
			// reached.
			System.exit(0);
		} else {
			// restart speedDIAL
			Utilities.restartSpeedDIAL();
		}
		return result;
	}
}
