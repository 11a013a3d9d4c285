/*
 * Builds a one-row panel made of a check box and a text label for one labor operation additional
 * qualifier. The constructor only stores its arguments. construct must be called afterwards to lay
 * out the two components, add the check box to the caller's group and set the label to the
 * qualifier's hour display. A qualifier for which hasQualifier is false leaves the whole panel
 * hidden.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.EmptyButtonGroup;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A check box with a label showing the hour display of a labor operation
 * additional qualifier. The check box joins the given button group.
 */
public class QualifierCheckboxLabelPanel extends JPanel {

	protected JCheckBox checkBox = new JCheckBox();
	protected JLabel checkBoxText = new JLabel();
	protected LaborOperationAdditionalQualifier qualifier;
	protected EmptyButtonGroup checkboxgroup;
	protected LaborOperationAdditionalQualifierList.QualifierType qualifierType;
	protected LaborOperationAdditionalQualifierList qualifiers;
	
	public QualifierCheckboxLabelPanel(LaborOperationAdditionalQualifierList _qualifiers, LaborOperationAdditionalQualifier _qualifier, LaborOperationAdditionalQualifierList.QualifierType _qualififerType, EmptyButtonGroup _checkboxgroup) {
		qualifiers=_qualifiers;
		qualifier=_qualifier;
		qualifierType=_qualififerType;
		checkboxgroup=_checkboxgroup;
		return;
	}

	/**
	 * Constructs the panel.
	 */
	public void construct() {
		setBorder(null);
		// Zero insets with nogrid place the two components in one row; hidemode 2 gives hidden
		// components zero size and zero gaps.
		setLayout(new MigLayout("insets 0 0 0 0, nogrid, hidemode 2", "[][]", ""));

		checkBox.setBorder(null);
		checkBoxText.setBorder(null);
		
		add(checkBox);
		add(checkBoxText);
		// Adding the box to the caller's group ties its selection to any other boxes in that
		// group.
		checkboxgroup.add(checkBox);
		
		String qualifierHourDisplay=qualifier.getQualifierHourDisplay();
		checkBoxText.setText(qualifierHourDisplay);

		// Hides both children and the panel itself when the qualifier has none.
		if(!qualifier.hasQualifier())
			{
			checkBox.setVisible(false);
			checkBoxText.setVisible(false);
			setVisible(false);
			}
		return;
	}

	/**
	 * Replaces the hour display set by construct.
	 */
	public void setText(String _text) {
		checkBoxText.setText(_text);
	}

  /**
   * Forwards to the check box, which exists from field initialization, so listeners can be added
   * before construct runs.
   */
  public void addItemListener(ItemListener itemListener) {
    checkBox.addItemListener(itemListener);
  }
}
