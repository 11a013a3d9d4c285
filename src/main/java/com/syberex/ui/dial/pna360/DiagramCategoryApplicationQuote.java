/*
 * An application quote tied to a diagram: it shows the diagrams icon and describes itself as the
 * diagram title, a colon, then the full part position.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.request.pna360.ApplicationPnAResult;

import javax.swing.Icon;

public class DiagramCategoryApplicationQuote extends CategoryApplicationQuote {
    private Diagram diagram;

    public DiagramCategoryApplicationQuote(ApplicationPnAResult aPnAResult, Diagram diagram1) {
        super(aPnAResult);
        diagram = diagram1;
    }

    @Override
    public Icon getIcon() {
        return ICON_DIAGRAMS;
    }

    @Override
    public String getDescription() {
        // The diagram given to the constructor is read here without a check, so it must not be
        // null.
        String diagramTitle = diagram.getDiagramTitle();
        String partPositionDesc = requestDIALPart.getFullPartPositionDesc();

        return String.format("%s : %s", diagramTitle, partPositionDesc);
    }

}
