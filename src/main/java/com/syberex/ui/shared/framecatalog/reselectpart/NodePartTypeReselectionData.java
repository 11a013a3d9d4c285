package com.syberex.ui.shared.framecatalog.reselectpart;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;

/**
 * Class for holding category node info to be used in the list for reselecting PLCs.
 * @see PartTypeReselectionData
 * @see PLCReselectionManager
 */
public class NodePartTypeReselectionData extends PartTypeReselectionData
{
    /** category tree node*/
	protected CategoryTreeNode node = null;
    
    /**
     * Constructor
     * @param htmlPart  the heading information for reselecting parts
     * @param node the category tree node, for example, Engine Cooling
     */
    public NodePartTypeReselectionData(HeadingDIALPart htmlPart, 
    		                           CategoryTreeNode node)
    {
        super(htmlPart);
        this.node = node;
    }

    /**
     * Getter for the category tree node
     * @return category tree node
     */
    public CategoryTreeNode getNode() {
        return this.node;
    }

    /**
     * Indicates whether this data object has a category tree node as well as list of parts
     * @return true if has a category tree node and list of parts
     */
    public boolean hasNodesOrParts() {
        // Stricter than the base check: a node without parts, or parts without a node, both return
        // false.
        return ((this.node != null) && (!partTypesToReselect.isEmpty()));
    }

    /**
     * Dispose this data object for garbage collection
     */
    public void dispose() {
        node = null;
        // This is the same list object the manager may hold in its diagram map, so clearing it
        // empties that entry too.
        partTypesToReselect.clear();
    }
}
