package com.syberex.ui.fw.wizard;

import javax.swing.JComponent;

/**
 * Interface to grab overview component from a <code>UIWizardPage</code>.
 */

public interface OverviewProvider {

    /////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////
    public JComponent getOverviewComponent();
}
