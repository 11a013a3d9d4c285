package com.syberex.ui.fw.wizard;

import java.util.EventObject;

public class UIWizardEvent extends EventObject
{
    ///////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////
    /**
     * Constructs a <code>UIWizardEvent</code>
     * @param wizard the <code>UIWizard</code> which 
     * fired the event
     */
    public UIWizardEvent(UIWizard wizard)
    {
        // EventObject rejects a null source, so wizard must not be null.
        super(wizard);
    }

    ///////////////////////////////////////////////////
    // Property
    ///////////////////////////////////////////////////
    /**
     * Returns the <code>UIWizard</code> which fired the event
     * @return the source <code>UIWizard</code>
     */
    public UIWizard getWizard()
    {
        // The only constructor takes a UIWizard, so this cast cannot fail.
        return (UIWizard)getSource();
    }
}
