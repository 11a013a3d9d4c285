/*
 * Declares three no-argument lifecycle calls: activate, deActivate, dispose.
 */
package com.syberex.ui.dial;

public interface NavigatablePanel
{
    public void          dispose();
    public void          activate();
    public void          deActivate();
}
