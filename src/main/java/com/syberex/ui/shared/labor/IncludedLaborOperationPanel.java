/*
 * Lists the names of the operations included in one LaborOperation under a bold heading, for
 * display inside a LaborOperationContentPanel. The panel is built once, in the constructor, from
 * the operation's current included list. It adds nothing when that list is empty.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.shared.util.Utilities;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel contain information about the included labor operations of another labor operation.  This
 * is embedded within the LaborOperationContentPanel.
 *
 */
@SuppressWarnings("serial")
class IncludedLaborOperationPanel extends JPanel {
    
    private LaborOperationContentPanel laborOperationContentPanel;
    private LaborOperation laborOperation;
    
    /**
     * Create the object.
     */
    public IncludedLaborOperationPanel(LaborOperationContentPanel laborOperationContentPanel, LaborOperation laborOperation) {
        this.laborOperationContentPanel = laborOperationContentPanel;
        this.laborOperation = laborOperation;
        // Runs once here, so operations included after construction are not shown.
        construct();
    }
    
    /**
     * Contruct the UI.
     */
    private void construct() {
        // Three columns with a 20-pixel gap after the first; names go in the second column,
        // indented under the heading.
        this.setLayout(new MigLayout("insets 0 0 0 0", "[]20[][]",""));
        
        List includes = laborOperation.getIncludedOperations();
        
        if (!includes.isEmpty()) {
            
            String display = "Include Operation";
            
            // The heading reads "Include Operations" only when there are two or more includes.
            if (includes.size() > 1) {
                display = display + "s";
            }
            
            JLabel headingLabel = new JLabel(display);
            headingLabel.setFont(Utilities.getDerivedFontBold(headingLabel.getFont(),headingLabel.getFont().getSize()));
            headingLabel.setBorder(null);
            
            this.add(headingLabel, "span 2");
            
            for (int i=0; i<includes.size(); i++) { 
                // The list is raw, so each element is cast; getIncludedOperations only returns
                // IncludedOperation objects.
                IncludedOperation includedOp = (IncludedOperation)includes.get(i);
                
                String name = includedOp.getName();
                
                JLabel includeLabel = new JLabel(name);
                includeLabel.setBorder(null);
                
                // The heading occupies row 0, so the name at index i goes to row i+1 of column 1,
                // one per row.
                this.add(includeLabel, "cell 1 " + (i+1) + ", wrap, gapy 0");
            }
        }        
    }
}
