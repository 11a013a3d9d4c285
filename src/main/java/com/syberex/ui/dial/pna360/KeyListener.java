/*
 * Single-method callback that hands a KeyEvent to an implementer.
 */
package com.syberex.ui.dial.pna360;

import java.awt.event.KeyEvent;

//the observer
public interface KeyListener
{
   void handleKeyEvent(KeyEvent keyEvent);
}
