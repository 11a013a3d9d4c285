package com.syberex.ui.fw;

/**
 * Implemented by components that show a busy state: true enters it, false leaves it.
 */
public interface BusyComponent {
    /**
     * Set the component in a busy state
     */
    public void setBusy(boolean busy);
}
