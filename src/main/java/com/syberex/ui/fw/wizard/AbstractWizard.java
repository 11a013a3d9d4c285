/*
 * Builds a wizard from pages supplied by a subclass, shows it, and cleans it up when it is closed
 * or cancelled. A subclass must call construct itself: it creates the shared data object with
 * createObject, passes that object to getPages, puts the pages into a static page model, wraps the
 * model in a UIWizard, registers this object as its listener and shows it. Closing or cancelling
 * calls dispose, which unregisters and disposes the wizard. setBusy, goNext and goPrevious need
 * the wizard, so they only work between construct and dispose.
 */
package com.syberex.ui.fw.wizard;

import com.syberex.common.wobject.BObject;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.wizard.models.StaticPagesModel;
import com.syberex.ui.fw.wizard.page.UIWizardPage;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;

import org.apache.commons.logging.Log;

public abstract class AbstractWizard implements UIWizardListener{
    //////////////////////////////////////////////////////////
    //Members
    //////////////////////////////////////////////////////////
    protected Log logger = ApplLog.getLogger(getClass());
    protected Window parentWindow;
    protected UIWizard uiWizard;
    protected String wizardKey;
    /**
     * Guards dispose so that a second call, for example one coming from an event after an explicit
     * dispose, returns without doing anything.
     */
    private boolean disposed = false;
    protected BObject object;

    //////////////////////////////////////////////////////////
    //Constructors
    //////////////////////////////////////////////////////////
    public AbstractWizard(String wizardKey, Window parentWindow)
    {
        this.wizardKey = wizardKey;
        this.parentWindow = parentWindow;
    }

    //////////////////////////////////////////////////////////
    //Methods
    //////////////////////////////////////////////////////////
    /**
     * Constructs this <code>AbstractWizard</code>.
     */
    protected void construct()
    {
        uiWizard = createWizard();
        // The listener is registered before the wizard is shown, so a close or cancel during
        // display reaches this object.
        uiWizard.addWizardListener(this);
        showWizard(parentWindow,uiWizard);
    }

    protected UIWizard createWizard()
    {

        // Building the model also sets the object field, so object is null until construct runs.
        UIWizardModel wizardModel = getWizardModel();
        return new UIWizard(wizardModel);
    }

    private void showWizard(Window window, UIWizard uiWizard)
    {
        String title = getWizardTitle();
        Dimension dimension = getDefaultSize();

        // Without a parent window, the wizard opens in a frame with no icon and the default size
        // is not used; otherwise it opens in a dialog owned by that window.
        if(window == null)
        {
            uiWizard.showInFrame(title,(Image)null);
        }
        else
            uiWizard.showInDialog(title,window,true,dimension);
    }

    protected UIWizardModel getWizardModel()
    {
        StaticPagesModel model = new StaticPagesModel(wizardKey);
        // The same object goes to every page, so all pages read and write one shared instance.
        object = createObject();
        UIWizardPage pages[] = getPages(object);
        for(UIWizardPage page : pages)
            model.add(page);

        return model;
    }

    public void dispose()
    {
        if(disposed)
            return;

        disposed = true;

        if(uiWizard != null)
        {
            uiWizard.removeWizardListener(this);
            // The wizard reference is cleared afterwards, so later calls to setBusy, goNext or
            // goPrevious would hit a null reference.
            uiWizard.dispose();
            uiWizard = null;
        }

        parentWindow = null;
    }

    protected void setBusy(boolean busy)
    {
        uiWizard.setBusy(busy);
    }

    //////////////////////////////////////////////////////////
    //Abstract Methods
    //////////////////////////////////////////////////////////
    protected abstract UIWizardPage[] getPages(BObject object);

    protected abstract String getWizardTitle();

    protected abstract BObject createObject();

    protected abstract Dimension getDefaultSize();

    //////////////////////////////////////////////////////////
    //Event Methods
    //////////////////////////////////////////////////////////
    public void wizardClosed(UIWizardEvent event)
    {

        // Close and cancel are handled the same way: the event is logged, then everything is
        // released.
        logger.info("" + event);
        dispose();
    }

    public void wizardCancelled(UIWizardEvent event)
    {
        logger.info("" + event); 
        dispose();
    }

    public void goPrevious()
    {
        uiWizard.goPrevious();
    }

    public void goNext()
    {
        uiWizard.goNext();
    }

}
