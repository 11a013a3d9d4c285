/*
 * Wraps a java.beans PropertyChangeEvent about a table column in the framework's event type;
 * getChangeEvent hands back the wrapped change.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.beans.PropertyChangeEvent;

public class PropertyChangeTableColumnEvent 
extends AbstractEvent
{
    private PropertyChangeEvent changeEvent;

    public PropertyChangeTableColumnEvent(Object source, PropertyChangeEvent pcEvent)
    {
        super( source );    
        this.changeEvent = pcEvent;
    }
    
    public PropertyChangeEvent getChangeEvent()
    {
    	return changeEvent;
    }
}
