/*
 * Stacks one OptionalLaborOperationTile for each optional operation of the given labor operation,
 * under a bold heading. The heading is singular or plural to match the count, and an empty list
 * leaves the panel with no components. getOptionalOperations must return a non-null list.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.shared.util.Utilities;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class OptionalLaborOperationPanel extends JPanel
{
    private LaborOperationContentPanel laborOperationContentPanel;
	private LaborOperation laborOperation;

    public OptionalLaborOperationPanel(LaborOperationContentPanel laborOperationContentPanel,LaborOperation laborOperation) {
        this.laborOperationContentPanel = laborOperationContentPanel;
    	this.laborOperation = laborOperation;
    	construct();
    }

    private void construct() {
    	
        setLayout(new MigLayout("insets 0 0 0 0" , // lc
								"[]" , ""));
		
		List<OptionalOperation> optionalOperations = laborOperation.getOptionalOperations();
		
		String heading = "Optional Operation";
		// For example, one optional operation gives "Optional Operation", and three give "Optional
		// Operations".
		if(optionalOperations.size() > 1){
			heading += "s";
		}
		JLabel optionLabel = new JLabel(heading);
		optionLabel.setFont(Utilities.getDerivedFontBold(optionLabel.getFont(), optionLabel.getFont().getSize()));
		optionLabel.setBorder(null);
		// The heading is added only when at least one tile follows it.
		if(optionalOperations.size() > 0){
			add(optionLabel, "wrap");
		}
		for(int i = 0; i <optionalOperations.size();i++){
			OptionalOperation optionalOperation = optionalOperations.get(i);
			OptionalLaborOperationTile tile = new OptionalLaborOperationTile(laborOperationContentPanel, laborOperation,optionalOperation);
			// Each tile is indented under the heading and stretches across the available width.
			add(tile, "gapleft 20, growx, pushx, wrap");
		}
	}
    
}
