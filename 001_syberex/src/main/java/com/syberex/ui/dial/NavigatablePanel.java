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
}
