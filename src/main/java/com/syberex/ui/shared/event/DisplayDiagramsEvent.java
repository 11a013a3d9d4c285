/*
 * Event carrying a list of diagrams to display. The list is stored as the reference passed in and
 * returned unchanged, so a null list stays null and there is no copy.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;

import java.util.List;

public class DisplayDiagramsEvent extends AbstractEvent {

    private List<DiagramToDisplay> diagramsToDisplay;

    public DisplayDiagramsEvent(Object source, List<DiagramToDisplay> diagramsToDisplay) {
        super(source);
        this.diagramsToDisplay = diagramsToDisplay;
    }

    /**
     * @return the diagramsToDisplay
     */
    public List<DiagramToDisplay> getDiagramsToDisplay() {
        return diagramsToDisplay;
    }
}
