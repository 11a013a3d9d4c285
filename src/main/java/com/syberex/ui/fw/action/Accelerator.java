package com.syberex.ui.fw.action;

import com.syberex.util.OSUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Keyboard accelerators, each a key code and a modifier mask.
 */
public enum Accelerator {
	
	// Ctrl
	CTRL_E				(KeyEvent.VK_E, InputEvent.CTRL_MASK),
	CTRL_F				(KeyEvent.VK_F, InputEvent.CTRL_MASK),
	CTRL_G				(KeyEvent.VK_G, InputEvent.CTRL_MASK),
	CTRL_H				(KeyEvent.VK_H, InputEvent.CTRL_MASK),
	CTRL_N				(KeyEvent.VK_N, InputEvent.CTRL_MASK), 
	CTRL_M				(KeyEvent.VK_M, InputEvent.CTRL_MASK),
	CTRL_O				(KeyEvent.VK_O, InputEvent.CTRL_MASK),
	CTRL_R				(KeyEvent.VK_R, InputEvent.CTRL_MASK),
	CTRL_S				(KeyEvent.VK_S, InputEvent.CTRL_MASK),
	CTRL_1		        (KeyEvent.VK_1, InputEvent.CTRL_MASK),	
	
	// Alt
	ALT_PAGE_DOWN       (KeyEvent.VK_PAGE_DOWN, InputEvent.ALT_MASK),
	ALT_RIGHT_ARROW     (KeyEvent.VK_RIGHT, InputEvent.ALT_MASK),
	ALT_LEFT_ARROW      (KeyEvent.VK_LEFT, InputEvent.ALT_MASK),
	
	// Tab navigation
	NAV_NEXT_TAB        (KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK) { //CTRL + RIGHT_ARROW, META + ALT + RIGHT_ARROW on Mac
		@Override
		protected int getMask() {
			if (OSUtils.isMacOSX()) {
				return (InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
			}
			return this.mask;
		}
	}, 
	/**
	 * Ctrl+Left, or Meta+Alt+Left on macOS.
	 */
	NAV_PREV_TAB        (KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK){ //CTRL + LEFT_ARROW, META + ALT + LEFT_ARROW on Mac
		@Override
		protected int getMask() {
			if (OSUtils.isMacOSX()) {
				return (InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
			}
			return this.mask;
		}
	}, 

	// No modifier
	VK_L				(KeyEvent.VK_L, 0),
	VK_O				(KeyEvent.VK_O, 0),
	VK_P				(KeyEvent.VK_P, 0),
	VK_R				(KeyEvent.VK_R, 0),
	VK_RIGHT			(KeyEvent.VK_RIGHT, 0),
	VK_LEFT				(KeyEvent.VK_LEFT, 0),
	VK_UP               (KeyEvent.VK_UP, 0),
	VK_DOWN            (KeyEvent.VK_DOWN, 0),
	VK_F5               (KeyEvent.VK_F5, 0),
	VK_F6               (KeyEvent.VK_F6, 0),
	VK_ENTER           (KeyEvent.VK_ENTER, 0),
	VK_F9               (KeyEvent.VK_F9, 0),
	
	// Alt
	ALT_PAGE_UP         (KeyEvent.VK_PAGE_UP, InputEvent.ALT_MASK),
	ALT_Y				(KeyEvent.VK_Y, InputEvent.ALT_MASK),
	ALT_M				(KeyEvent.VK_M, InputEvent.ALT_MASK),
	ALT_D				(KeyEvent.VK_D, InputEvent.ALT_MASK);
	

	/**
	 * Protected so that the constant bodies can fall back to it.
	 */
	protected int mask;
	private int key;
		
	/*
	 * (1) Refer to KeyEvent.getModifiers(). They are holded in an integer. Make sure they don't overlap.
	 * (2) Refer to KeyEvent.getKeyCode() for keys' integer values.
	 */
	Accelerator(int key, int mask) {	
		this.mask = mask;
		this.key = key;
	}	
		
	public KeyStroke getAccelerator() {
		// false means the stroke fires on key press, not on release.
		return KeyStroke.getKeyStroke(key, getMask(), false);
	}
	
	protected int getMask() {
		return this.mask;
	}
}
