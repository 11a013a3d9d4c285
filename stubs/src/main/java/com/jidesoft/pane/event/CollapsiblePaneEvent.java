/*
 * Stand-in for com.jidesoft.pane.event.CollapsiblePaneEvent of JIDE's commercial packages (not in
 * jide-oss): the event a CollapsiblePane sends when it is expanded or collapsed.
 */
package com.jidesoft.pane.event;

import java.util.EventObject;

import com.jidesoft.pane.CollapsiblePane;

public class CollapsiblePaneEvent extends EventObject {

    public CollapsiblePaneEvent(CollapsiblePane source) {
        super(source);
    }
}
