package com.syberex.ui.fw.wizard.page;

/**
 * Wizard page whose view is a Swing panel made by the subclass.
 */
public abstract class PanelWizardPage extends UIWizardPage
{
    public PanelWizardPage(String title, String description)
    {
        super(title, description);
    }
}
