package com.syberex.ui.fw.table;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * <p>
 * Title: ComponentValueUtil class
 * </p>
 * <p>
 * Description: Utility method for JComponent value operation (get/set value)
 * </p>
 * 
 */
public class ComponentValueUtil {

	/**
	 * Get the string of a object value.
	 * 
	 * @param obj
	 *          the component object to be evaluated and get the string
	 * @return an empty string if obj is null, the component's value as a string
	 *         for known component types, the object string otherwise
	 */
	public static String getValue(Object obj) {
		String ret = null;
		if (obj == null) {
			// Null becomes an empty string, so group and converter callers get text rather than
			// null.
			ret = "";
		} else if (obj instanceof String) {
			ret = (String)obj;
		} else if (obj instanceof JLabel) {
			ret = ((JLabel) obj).getText();
		} else if (obj instanceof JTextArea) {
			ret = ((JTextArea) obj).getText();
		} else if (obj instanceof JCheckBox) {
			// A checkbox becomes "true" or "false".
			ret = (new Boolean(((JCheckBox) obj).isSelected())).toString();
		} else if (obj instanceof JTextField) {
			ret = ((JTextField) obj).getText();
		} else if (obj instanceof JSpinner) {
			JSpinner spinner = (JSpinner) obj;
			ret = spinner.getValue().toString();
		} else if (obj instanceof JComboBox) {
			JComboBox cb = (JComboBox)obj;
			Object sel = cb.getSelectedItem();
			ret = (sel == null) ? "" : sel.toString();
        } else {
            // todo replace it by ((JComponent) obj).getValue()?
			ret = obj.toString();
		}
		return ret;
	}

	/**
	 * Set the input value to the given component
	 * 
	 * @param comp
	 *          set which value to this input component
	 * @param value
	 *          which value will be set
	 * @todo extend setValue to all borrowed component
	 */
	public static void setValue(JComponent comp, Object value) {
		// value must be non-null for every branch that calls toString.
		if (comp instanceof JLabel) {
			((JLabel) comp).setText(value.toString());
		} else if (comp instanceof JTextField) {
			((JTextField) comp).setText(value.toString());
		} else if (comp instanceof JComboBox) {
			JComboBox cb = (JComboBox) comp;
			// On a non-editable combo, a value not in the list leaves the selection unchanged.
			cb.setSelectedItem(value);
			if (cb.isEditable() == true) {
				JComponent editor = (JComponent) cb.getEditor().getEditorComponent();
				// set the edit component only for JTextField only, otherwise,the value
				// string would be returned again
				if (editor instanceof JTextField) {
					((JTextField) editor).setText(value.toString());
				}
			}
		} else if (comp instanceof JTextArea) {
			((JTextArea) comp).setText(value.toString());
		} else if (comp instanceof JSpinner) {

			JSpinner spinner = (JSpinner) comp;
			SpinnerModel sm = spinner.getModel();

			if (sm instanceof SpinnerNumberModel) {
				// SpinnerNumberModel throws IllegalArgumentException for a non-Number value.
				sm.setValue(value);
			} else {
				assert (false);
			}
		} else if (comp instanceof JCheckBox) {

			// "yes", "true" or "enabled", in any case, checks the box; any other string unchecks
			// it. Values that are neither String nor Boolean leave the box as it is.
			boolean isChecked = false; // set it to false by default 

			if (value instanceof String) {
				String strValue = (String) value;
				if (strValue.equalsIgnoreCase("yes")
						|| strValue.equalsIgnoreCase("true")
						|| strValue.equalsIgnoreCase("enabled")) {
					isChecked = true;
				}

				((JCheckBox) comp).setSelected(isChecked);
			} else if (value instanceof Boolean) {
				isChecked = ((Boolean) value).booleanValue();
				((JCheckBox) comp).setSelected(isChecked);
			}
		} else {
			// Unknown component types print their class name and trip the assertion when
			// assertions are enabled.
			System.out.println("" + comp.getClass().getSimpleName());
			assert (false);
		}
	}
}
