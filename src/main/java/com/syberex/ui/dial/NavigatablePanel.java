package com.syberex.ui.dial;

/**
 * Navigatable panel interface. A panel that can be reached through a
 * navigation node implements this interface.
 */

public interface NavigatablePanel {

    /**
     * Releases the panel. Navigation.dispose calls this for the panel it holds.
     */
    public void dispose();

    public void activate();

    /**
     * Counterpart of activate for a panel that keeps state while another one is shown. Nothing
     * calls it yet, and panels without such state need not implement it.
     */
    public default void deActivate() {
    }
}
