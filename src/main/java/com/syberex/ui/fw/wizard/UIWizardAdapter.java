package com.syberex.ui.fw.wizard;

/**
 * The <code>UIWizardAdapter</code> is an abstract adapter class for
 * receiving <code>UIWizardEvent</code>s. The methods in this adapter class 
 * are empty; this class is provided as a convenience for easily creating
 * listeners by extending this class and overriding only the methods of interest.   
 */
public abstract class UIWizardAdapter implements UIWizardListener
{
    /**
     * Invoked when the wizard is closed.
     * @param event the <code>UIWizardEvent</code>.
     */
    public void wizardClosed(UIWizardEvent event)
    {
    }

    /**
     * Invoked when the wizard is cancelled.
     * @param event the <code>UIWizardEvent</code>.
     */
    public void wizardCancelled(UIWizardEvent event)
    {
    }

}
