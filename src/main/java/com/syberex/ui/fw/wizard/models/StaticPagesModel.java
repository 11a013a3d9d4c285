package com.syberex.ui.fw.wizard.models;

import com.syberex.ui.fw.wizard.UIWizardModel;
import com.syberex.ui.fw.wizard.page.UIWizardPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Wizard model with a fixed sequence of pages, shown in the order they were added.
 */
public class StaticPagesModel extends UIWizardModel
{
    private final String wizardKey;
    private final List<UIWizardPage> pages = new ArrayList<UIWizardPage>();
    private int activeIndex = 0;

    /**
     * @param wizardKey the key of the wizard these pages belong to.
     */
    public StaticPagesModel(String wizardKey)
    {
        this.wizardKey = wizardKey;
    }

    /**
     * Appends a page; it gets this model as its wizard model.
     */
    public void add(UIWizardPage page)
    {
        pages.add(page);
        page.init(this);
    }

    @Override
    public UIWizardPage getActiveStep()
    {
        return pages.isEmpty() ? null : pages.get(activeIndex);
    }

    @Override
    public UIWizardPage getPreviousStep()
    {
        return hasPrevious() ? pages.get(activeIndex - 1) : null;
    }

    @Override
    public boolean hasNext()
    {
        return activeIndex < pages.size() - 1;
    }

    @Override
    public boolean hasPrevious()
    {
        return activeIndex > 0;
    }

    @Override
    public void nextStep()
    {
        if (hasNext())
        {
            activeIndex++;
        }
    }

    @Override
    public void previousStep()
    {
        if (hasPrevious())
        {
            activeIndex--;
        }
    }

    @Override
    public void reset()
    {
        activeIndex = 0;
    }
}
