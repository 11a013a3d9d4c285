/*
 * Builds the Swing row for one optional operation that hangs under a parent labor operation. Like
 * LaborOperationTile, it shows a checkbox and bold name, Base/All qualifier checkboxes and foot
 * notes. It has no skill level or included operations. An operation with no part types is flagged
 * in the label with " - No Parts" in bold italic, and its checkbox is not disabled. Every checkbox
 * change runs through handleCheckboxSelection. That method sets the optional operation's selected
 * flag and posts a LaborOperationSelectionEvent naming the optional operation as the affected
 * operation.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.EmptyButtonGroup;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.labor.LaborOperationAdditionalQualifierList.QualifierType;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.MathUtil;
import com.syberex.util.StringUtil;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

class OptionalLaborOperationTile extends JPanel
{
    private LaborOperationContentPanel laborOperationContentPanel;
	private LaborOperation laborOperation;
	private OptionalOperation optionalOperation;


    public OptionalLaborOperationTile(LaborOperationContentPanel laborOperationContentPanel,LaborOperation laborOperation,OptionalOperation optionalOperation) {
        this.laborOperationContentPanel = laborOperationContentPanel;
    	this.laborOperation = laborOperation;
    	this.optionalOperation = optionalOperation;
    	construct();
    }

    private void construct() {
    	
    	setBorder(null);
        // With hidemode 3, hidden components drop out of the layout entirely, so the hidden
        // checkbox or qualifier panels take no space.
        setLayout(new MigLayout("insets 0 0 0 0, nogrid, hidemode 3" , // lc
								"" , ""));
		
		String displayName = optionalOperation.getDisplayName();
		JLabel operationLabel = new JLabel(displayName);
		Font boldFont = Utilities.getDerivedFontBold(operationLabel.getFont(), operationLabel.getFont().getSize());
		operationLabel.setFont(boldFont);
		// For example, an operation named "Inspect" with no part types shows as "Inspect - No
		// Parts" in bold italic.
		if (!optionalOperation.hasPartTypes()){
			operationLabel.setText(displayName+" - No Parts");
			Font boldItalicFont = Utilities.getDerivedFontBoldItalic(boldFont, boldFont.getSize());
			operationLabel.setFont(boldItalicFont);
		}

		String estimateTimeHour = MathUtil.formatLaborHour(optionalOperation.getEstimateTimeHour());
		String estimateText = "Estimated Additional Time: "+estimateTimeHour+" hr";
		JLabel estimateLabel = new JLabel(estimateText);
		estimateLabel.setHorizontalAlignment(SwingConstants.LEFT);
		final JCheckBox operationCheckbox = constructOperationCheckBox();

		add(operationCheckbox);
		// "wrap" ends the first row, so the qualifier panels and foot notes start below the name.
		add(operationLabel,"wrap");
		LaborOperationAdditionalQualifierList additionalQualifiers = optionalOperation.getAdditionalQualifiers();
		// This runs after the no-parts check, so the heading text replaces any suffix added there;
		// the font chosen there stays.
		if(optionalOperation.hasQualifiers()){
			operationCheckbox.setVisible(false);
			operationLabel.setText(optionalOperation.getDisplayNameWithHeading()); 
        }

		// The panels are built whenever a qualifier list exists, but stay visible only when the
		// optional operation reports qualifiers.
		if (additionalQualifiers != null) {
			EmptyButtonGroup buttonGroup= new EmptyButtonGroup();
			QualifierCheckboxLabelPanel basePanel = constructBaseCheckBoxPanel(additionalQualifiers,buttonGroup);
			QualifierCheckboxLabelPanel allPanel = constructAllCheckBoxPanel(additionalQualifiers,buttonGroup);
			add(basePanel, "gapleft 20");
			add(allPanel, "gapleft 20, wrap");
			if (!optionalOperation.hasQualifiers()){
				basePanel.setVisible(false);
				allPanel.setVisible(false);
			}
		}
		String footNotes = optionalOperation.getFootNotes();
		JLabel footNotesLabel = new JLabel("");
		if (StringUtil.isNotEmpty(footNotes)){
			// The html wrapper lets the label render markup. Unlike the parent tile, no width
			// bounds are set here.
			footNotesLabel.setText("<html>"+footNotes+"</html>");
			add(footNotesLabel, "gapleft 20, wrap");
		}
	}

	/**
	 * Builds the All qualifier panel. On any change it clears select-all, then records the All
	 * choice on the optional operation's qualifier list, then posts the selection.
	 */
	private QualifierCheckboxLabelPanel constructAllCheckBoxPanel(
			LaborOperationAdditionalQualifierList qualifierList,final EmptyButtonGroup buttonGroup) {
		
		LaborOperationAdditionalQualifier allAdditionalQualifier = qualifierList.getAllAdditionalQualifier();
	    final QualifierCheckboxLabelPanel qualifierCheckboxPanel = new QualifierCheckboxLabelPanel(qualifierList,allAdditionalQualifier,QualifierType.All,buttonGroup);
	    qualifierCheckboxPanel.construct();
		qualifierCheckboxPanel.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				boolean selected = ((JCheckBox)event.getSource()).isSelected();
				LaborOperationAdditionalQualifierList additionalQualifiers = optionalOperation.getAdditionalQualifiers();
				additionalQualifiers.setSelectAll(false);
				additionalQualifiers.setSelected(QualifierType.All, selected);
				handleCheckboxSelection(selected);
			}
		});
		return qualifierCheckboxPanel;
	}

	private QualifierCheckboxLabelPanel constructBaseCheckBoxPanel(LaborOperationAdditionalQualifierList qualifierList,
			final EmptyButtonGroup buttonGroup) {
		
		LaborOperationAdditionalQualifier baseAdditionalQualifier = qualifierList.getBaseAdditionalQualifier();
		LaborOperationAdditionalQualifier addAdditionalQualifier = qualifierList.getAddAdditionalQualifier();
	    // The Base panel receives the optional operation itself, so any qualifier state it reads
	    // or writes belongs to this optional operation and not to the parent.
	    final QualifierCheckboxLabelPanel qualifierCheckboxPanel = new BaseQualifierCheckboxLabelPanel(optionalOperation,qualifierList, baseAdditionalQualifier,addAdditionalQualifier, QualifierType.Base,buttonGroup);
		qualifierCheckboxPanel.construct();
		
		qualifierCheckboxPanel.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				boolean selected = ((JCheckBox)event.getSource()).isSelected();
				LaborOperationAdditionalQualifierList additionalQualifiers = optionalOperation.getAdditionalQualifiers();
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
				boolean selected = operationCheckbox.isSelected();
				handleCheckboxSelection(selected);
			}
		});
		return operationCheckbox;
	}
	/**
	 * Mirrors the checkbox state onto the optional operation. The posted event names this tile as
	 * its source, has no frame catalog, and uses the optional operation as its affected operation.
	 */
	private void handleCheckboxSelection(boolean selected) {
		LaborOperationSelectionType operationSelectionState = LaborOperationSelectionType.getState(selected);
		if(LaborOperationSelectionType.SELECTED.equals(operationSelectionState)){
			optionalOperation.setSelected(true);
		}else{
			optionalOperation.setSelected(false);
		}
		LaborOperationSelectionEvent event = new LaborOperationSelectionEvent(OptionalLaborOperationTile.this,null,operationSelectionState,optionalOperation);
		EventManager.getInstance().post(event);
	}    
    
}
