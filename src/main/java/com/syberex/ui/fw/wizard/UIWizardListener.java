package com.syberex.ui.fw.wizard;

import java.util.EventListener;

/**
 * The listener interface for receiving <code>UIWizardEvent</code>s.
 */
public interface UIWizardListener extends EventListener
{

    /**
     * Invoked when the wizard is closed.
     * @param event the <code>UIWizardEvent</code>.
     */
    public void wizardClosed(UIWizardEvent event);

    /**
     * Invoked when the wizard is cancelled.
     * @param event the <code>UIWizardEvent</code>.
     */
    public void wizardCancelled(UIWizardEvent event);
}
