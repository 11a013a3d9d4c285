package com.syberex.ui.fw.wizard;

import com.syberex.ui.fw.wizard.page.UIWizardPage;

/**
 * The pages of a wizard and which of them is active. A UIWizard moves through its model with
 * next and previous.
 */
public abstract class UIWizardModel
{
    /**
     * @return the page shown now.
     */
    public abstract UIWizardPage getActiveStep();

    /**
     * @return the page before the active one, or null on the first page.
     */
    public abstract UIWizardPage getPreviousStep();

    /**
     * @return true when a page follows the active one.
     */
    public abstract boolean hasNext();

    /**
     * @return true when a page comes before the active one.
     */
    public abstract boolean hasPrevious();

    /**
     * Makes the next page active.
     */
    public abstract void nextStep();

    /**
     * Makes the previous page active.
     */
    public abstract void previousStep();

    /**
     * Makes the first page active.
     */
    public abstract void reset();
}
