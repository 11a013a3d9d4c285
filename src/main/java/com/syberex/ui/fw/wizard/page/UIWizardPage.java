package com.syberex.ui.fw.wizard.page;

import com.syberex.common.wobject.BObject;
import com.syberex.ui.fw.wizard.InvalidStateException;
import com.syberex.ui.fw.wizard.UIWizardModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One page of a wizard: a title, a description, a view and the object it edits. The wizard calls
 * prepare and then getView each time the page becomes active, and applyState before leaving it
 * forward or finishing.
 */
public abstract class UIWizardPage
{
    /** Name of the property fired when the page becomes complete or incomplete. */
    public static final String COMPLETE_PROPERTY = "complete";

    private final String title;
    private final String description;
    private boolean complete = false;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * The model this page belongs to; set when the page is added to it.
     */
    protected UIWizardModel wizardModel;

    public UIWizardPage(String title, String description)
    {
        this.title = title;
        this.description = description;
    }

    /**
     * Called when the page is added to a model.
     */
    public void init(UIWizardModel model)
    {
        this.wizardModel = model;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Whether the user may go on from this page.
     */
    public boolean isComplete()
    {
        return complete;
    }

    public void setComplete(boolean complete)
    {
        boolean old = this.complete;
        this.complete = complete;
        changeSupport.firePropertyChange(COMPLETE_PROPERTY, old, complete);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Called each time the page becomes active, before getView.
     */
    public abstract void prepare();

    /**
     * Takes the values of the view into the edited object.
     *
     * @throws InvalidStateException when the values are not valid; the page then stays active.
     */
    public abstract void applyState() throws InvalidStateException;

    /**
     * @return the component shown for the page.
     */
    public abstract Component getView();

    /**
     * @return the object the page edits.
     */
    public abstract BObject getObject();
}
