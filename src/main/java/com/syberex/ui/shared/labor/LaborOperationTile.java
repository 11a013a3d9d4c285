/*
 * Builds the Swing row for one labor operation. The first row holds a checkbox, the bold name and
 * a right-aligned skill-level label with a tooltip. Below it come Base/All qualifier checkboxes,
 * foot notes, included operations and the optional operations. Every checkbox listener ends in
 * handleCheckboxSelection, which writes the selected flag onto the labor operation and posts a
 * LaborOperationSelectionEvent through the shared EventManager. When the operation has qualifiers,
 * the main checkbox is hidden and the Base/All pair, sharing one EmptyButtonGroup, stands in for
 * it. setSelectLaborCheckbox lets outside code drive the main checkbox, which runs the same
 * listener path.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.EmptyButtonGroup;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.labor.LaborOperationAdditionalQualifierList.QualifierType;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

class LaborOperationTile extends JPanel
{
    private static final String SKILL_DESC_ICON_NAME = "info-12.svg";
    /**
     * Passed to HTMLStringBuilder.brByNumberOfChar as the line length when the skill description
     * is turned into tooltip HTML.
     */
    private static final int SKILL_DESC_TYPE_LENGTH = 50;
    private LaborOperationContentPanel laborOperationContentPanel;
	private LaborOperation laborOperation;
	private IncludedLaborOperationPanel includePanel;
	private JCheckBox operationCheckbox;
	public static final Color TILE_SELECTED_BG_COLOR = new Color(248, 248, 248);
	/**
	 * Read once when the class loads, so a look and feel installed after that point is not
	 * reflected here.
	 */
	public static final Color TILE_UNSELECTED_BG_COLOR = UIManager.getColor("Panel.background");
	private OptionalLaborOperationPanel optionalOperationPanel;

    public LaborOperationTile(LaborOperationContentPanel laborOperationContentPanel,LaborOperation laborOperation)
    {
    	this.laborOperationContentPanel = laborOperationContentPanel;
    	this.laborOperation = laborOperation;
        construct();
    }

    private void construct()
    {
    	// With hidemode 2, a component hidden below takes zero size and zero gaps, so a hidden
    	// skill label or qualifier panel leaves no hole. Nogrid lays each row out as a flow.
    	setLayout(new MigLayout("insets 0 2 0 2, fill, hidemode 2, nogrid" , // lc
				"[][][]" , ""));

		// ---------------------------------------------------------------------
    	// Operation name with hours
    	// ---------------------------------------------------------------------
		String displayNameWithHeadingHour = laborOperation.getDisplayNameWithHeadingHour();
		// Starts with the name-plus-hours text; the text is replaced further down when the
		// operation has qualifiers.
		JLabel label = new JLabel(displayNameWithHeadingHour);
		label.setFont(Utilities.getDerivedFontBold(label.getFont(),label.getFont().getSize()));
		
		// ---------------------------------------------------------------------
		// Skill Level Code Description
		// ---------------------------------------------------------------------
		String skillCode = laborOperation.getSkillCode();
		String skillCodeName = laborOperation.getSkillCodeName();
		// The tooltip shows the full skill description broken into HTML lines of
		// SKILL_DESC_TYPE_LENGTH characters, while the label itself shows only code and name.
		String skillLevelDesc = new HTMLStringBuilder().brByNumberOfChar(laborOperation.getSkillCodeDescription(), SKILL_DESC_TYPE_LENGTH).getHTMLText();
		String skillLevelText = "Skill Level:  "+skillCode+" - "+skillCodeName;
		JLabel skillLevelLabel = new JLabel(skillLevelText);
		skillLevelLabel.setToolTipText(skillLevelDesc);
		skillLevelLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		skillLevelLabel.setIcon(ImageIcons.getSVGIcon(SKILL_DESC_ICON_NAME));
		skillLevelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		// ---------------------------------------------------------------------
				
		operationCheckbox = constructOperationCheckBox();
		
		// ---------------------------------------------------------------------
		add(operationCheckbox);
		add(label);
        // "gap rel:push" pushes the skill label to the right edge, and "wrap" ends the first row,
        // so every later component starts on a new row.
        add(skillLevelLabel,"gap rel:push, wrap");
        // If either the code or the name is empty, the label is hidden instead of being left out,
        // so the first row keeps the same components in every case.
        if(StringUtil.isEmpty(skillCode) || StringUtil.isEmpty(skillCodeName)) {
        	skillLevelLabel.setVisible(false);
        }
        // With qualifiers, selection moves to the Base/All checkboxes. The main checkbox is
        // hidden, and the label switches to the heading text without the hour form used above.
        if (laborOperation.hasQualifiers()){
        	operationCheckbox.setVisible(false);
    		label.setText(laborOperation.getDisplayNameWithHeading()); 
        }
		// ---------------------------------------------------------------------
		
		// ---------------------------------------------------------------------
		// Base, Add-On Operation Panel
		// ---------------------------------------------------------------------
		LaborOperationAdditionalQualifierList additionalQualifiers = laborOperation.getAdditionalQualifiers();
		if (additionalQualifiers != null) {
			// The Base and All panels receive the same group instance, so their checkboxes are
			// grouped together.
			EmptyButtonGroup buttonGroup= new EmptyButtonGroup();
			QualifierCheckboxLabelPanel basePanel = constructBaseCheckBoxPanel(additionalQualifiers,buttonGroup);
			QualifierCheckboxLabelPanel allPanel = constructAllCheckBoxPanel(additionalQualifiers,buttonGroup);
			add(basePanel, "gapleft 20");
			add(allPanel, "gapleft 20, wrap");
			// The panels are built whenever a qualifier list exists, but stay visible only when
			// the operation reports qualifiers.
			if (!laborOperation.hasQualifiers()){
				basePanel.setVisible(false);
				allPanel.setVisible(false);
			}
		}
		// ---------------------------------------------------------------------
		// ---------------------------------------------------------------------
		// Foot notes
		// ---------------------------------------------------------------------
		JLabel footNotesLabel = new JLabel("");
		String footNotes = laborOperation.getFootNotes();
		if (StringUtil.isNotEmpty(footNotes)){
			// Wrapping the text in html lets the JLabel render markup and wrap it within the width
			// bounds. The label is added only when there are foot notes.
			footNotesLabel.setText("<html>"+footNotes+"</html>");
			add(footNotesLabel, "gapleft 20, w max(100, 50%):max(100, 100%):max(100, 80%), wrap,");
	    }
		// ---------------------------------------------------------------------
		// ---------------------------------------------------------------------
		// Included Operations
		// ---------------------------------------------------------------------
		if(laborOperation.hasIncludedOperations()) {
			// includePanel stays null when there are no included operations.
			includePanel = new IncludedLaborOperationPanel(laborOperationContentPanel, laborOperation);
			add(includePanel, "gapleft 20, wrap");
		}
		// ---------------------------------------------------------------------
		// Optional Operation 
		// ---------------------------------------------------------------------
		optionalOperationPanel = new OptionalLaborOperationPanel(laborOperationContentPanel,laborOperation);
		add(optionalOperationPanel, "gapleft 20, wrap");
		// ---------------------------------------------------------------------
		// DISABLING IF NO PARTS AVAILABLE
		if(!laborOperation.hasPartTypes()){
			operationCheckbox.setEnabled(false);
		}
		// ---------------------------------------------------------------------

	}

	/**
	 * Builds the "All" qualifier checkbox panel. On any change it first clears the select-all
	 * flag, then records the All choice, then runs the shared selection path. For example,
	 * checking All gives setSelectAll(false), then setSelected(All, true), then the operation
	 * marked selected and a SELECTED event posted.
	 */
	private QualifierCheckboxLabelPanel constructAllCheckBoxPanel(
			LaborOperationAdditionalQualifierList qualifierList,final EmptyButtonGroup buttonGroup) {
	
		LaborOperationAdditionalQualifier allAdditionalQualifier = qualifierList.getAllAdditionalQualifier();
	    final QualifierCheckboxLabelPanel qualifierCheckboxPanel = new QualifierCheckboxLabelPanel(qualifierList,allAdditionalQualifier,QualifierType.All,buttonGroup);
		
	    qualifierCheckboxPanel.construct();
	    qualifierCheckboxPanel.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				// Casts the event source, so this needs the panel to deliver item events whose
				// source is a JCheckBox.
				boolean selected = ((JCheckBox)event.getSource()).isSelected();
				LaborOperationAdditionalQualifierList additionalQualifiers = laborOperation.getAdditionalQualifiers();
				additionalQualifiers.setSelectAll(false);
				additionalQualifiers.setSelected(QualifierType.All, selected);
				handleCheckboxSelection(selected);
		}
	});
	
	return qualifierCheckboxPanel;
	}

	/**
	 * Builds the Base panel as a BaseQualifierCheckboxLabelPanel, which receives the operation and
	 * both the base and add-on qualifiers. Its listener follows the same
	 * clear-then-record-then-post order as the All panel, but with QualifierType.Base.
	 */
	private QualifierCheckboxLabelPanel constructBaseCheckBoxPanel(LaborOperationAdditionalQualifierList qualifierList,
			final EmptyButtonGroup buttonGroup) {

		LaborOperationAdditionalQualifier baseAdditionalQualifier = qualifierList.getBaseAdditionalQualifier();
		LaborOperationAdditionalQualifier addAdditionalQualifier = qualifierList.getAddAdditionalQualifier();
		
	    final QualifierCheckboxLabelPanel qualifierCheckboxPanel = new BaseQualifierCheckboxLabelPanel(laborOperation,qualifierList, baseAdditionalQualifier,addAdditionalQualifier,QualifierType.Base,buttonGroup);
	    
	    qualifierCheckboxPanel.construct();
	    qualifierCheckboxPanel.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent event) {
					boolean selected = ((JCheckBox)event.getSource()).isSelected();
					LaborOperationAdditionalQualifierList additionalQualifiers = laborOperation.getAdditionalQualifiers();
					additionalQualifiers.setSelectAll(false);
					additionalQualifiers.setSelected(QualifierType.Base, selected);
					handleCheckboxSelection(selected);
				}
			});
		
		return qualifierCheckboxPanel;
	}

	private JCheckBox constructOperationCheckBox() {
		final JCheckBox operationCheckbox = new JCheckBox();
		operationCheckbox.setBorder(null);
		operationCheckbox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				// Reads the state from the checkbox itself rather than from the event. The
				// checkbox is captured as a final local for this purpose.
				boolean selected = operationCheckbox.isSelected();
				handleCheckboxSelection(selected);
			}
		});
		return operationCheckbox;
	}
	/**
	 * JCheckBox.setSelected fires item listeners only when the state actually changes, so passing
	 * the current value posts no event.
	 */
	public void setSelectLaborCheckbox(boolean selected){
		operationCheckbox.setSelected(selected);
	}
	/**
	 * Mirrors the checkbox state onto the labor operation and then tells listeners. The event
	 * names this tile as its source and carries no frame catalog.
	 */
	private void handleCheckboxSelection(boolean selected) {
		LaborOperationSelectionType operationSelectionState = LaborOperationSelectionType.getState(selected);
		if(LaborOperationSelectionType.SELECTED.equals(operationSelectionState)){
			laborOperation.setSelected(true);
		}else{
			laborOperation.setSelected(false);
		}
		if(includePanel != null){
		}
		LaborOperationSelectionEvent event = new LaborOperationSelectionEvent(LaborOperationTile.this,null,operationSelectionState,laborOperation);
		EventManager.getInstance().post(event);
	}   
}
