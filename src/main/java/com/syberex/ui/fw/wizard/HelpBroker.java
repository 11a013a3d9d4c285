package com.syberex.ui.fw.wizard;

import javax.swing.JComponent;

/**
 * A service provider for <code>UIWizard</code>s. A HelpBroker is able
 * to show help for a given component which is part of a <code>UIWizard</code>.
 * The given model belongs to the <code>UIWizard</code> too.
 */
public interface HelpBroker {

    /////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////

    void activateHelp(JComponent component, UIWizardModel model);
}
