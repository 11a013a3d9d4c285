package com.syberex.ui.shared.framecatalog.reselectpart;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;

/**
 * Class for holding diagram part info to be used in the list for reselecting PLCs.
 * @see NodePartTypeReselectionData
 * @see PLCReselectionManager
 */
public class DiagramPartTypeReselectionData extends NodePartTypeReselectionData
{
    /** the category text of the diagram in the parent category, for example, Emission Control Parts Diag*/
    private String diagramCategoryDisplayText = null;

    /**
     * Constructor
     * @param htmlPart  the heading information for reselecting parts
     * @param node the category tree node, associated with the diagram
     * @param diagramCategoryDisplayText the category display text (title) of the diagram
     */
    public DiagramPartTypeReselectionData(HeadingDIALPart htmlPart,
    		                              CategoryTreeNode node,
    		                              String diagramCategoryDisplayText)
    {
        // The display text below is the key under which the manager stores this entry's part list,
        // so lookups must use exactly the same text.
        super(htmlPart, node);
        // Two diagrams with equal display text share one map key, and the later one dequeued
        // replaces the earlier one's parts.
        this.diagramCategoryDisplayText = diagramCategoryDisplayText;
    }

    /**
     * Getter for the diagram category, for example, Emission Control Parts Diag 
     * @return the diagram category
     */
    public String getDiagramCategoryDisplayText()
    {
        return this.diagramCategoryDisplayText;
    }
}
