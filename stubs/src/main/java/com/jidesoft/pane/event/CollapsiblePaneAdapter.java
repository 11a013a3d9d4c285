/*
 * Stand-in for com.jidesoft.pane.event.CollapsiblePaneAdapter of JIDE's commercial packages (not in
 * jide-oss): the listener a CollapsiblePane calls after it expands or collapses. Both methods do nothing
 * until overridden.
 */
package com.jidesoft.pane.event;

import java.util.EventListener;

public class CollapsiblePaneAdapter implements EventListener {

    public void paneExpanded(CollapsiblePaneEvent event) {
    }

    public void paneCollapsed(CollapsiblePaneEvent event) {
    }
}
