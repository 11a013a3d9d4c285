package com.syberex.ui.shared.framecatalog;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Contains the short cut key used by the Catalog Screen
 */
enum CatalogShortCutKeys
{
	/**
	 * F2 key. <br> Keystroke(F2.keyCode, 0, false)
	 */
	F2(KeyEvent.VK_F2, 0),
	/**
	 * F7 key without modifier. <br> Keystroke(ALT_F7.keyCode, 0, false)
	 */
	ALT_F7(KeyEvent.VK_F7, 0),
	/**
	 * F12 key without modifier. <br> Keystroke(ALT_F12.keyCode, 0, false)
	 */
	ALT_F12(KeyEvent.VK_F12, 0),
	/**
	 * Alt + W key. <br> Keystroke(ALT_W.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_W(KeyEvent.VK_W, InputEvent.ALT_MASK),
	/**
	 * Alt + F4 key. <br> Keystroke(ALT_F4.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_F4(KeyEvent.VK_F4, InputEvent.ALT_MASK),
	/**
	 * Alt + R key. <br> Keystroke(ALT_R.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_R(KeyEvent.VK_R, InputEvent.ALT_MASK),
	/**
	 * Alt + Y key. <br> Keystroke(ALT_Y.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_Y(KeyEvent.VK_Y, InputEvent.ALT_MASK),
	/**
	 * Alt + I key. <br> Keystroke(ALT_I.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_I(KeyEvent.VK_I, InputEvent.ALT_MASK),
	/**
	 * Alt + V key. <br> Keystroke(ALT_V.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_V(KeyEvent.VK_V, InputEvent.ALT_MASK),
	/**
	 * Alt + H key. <br> Keystroke(ALT_H.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_H(KeyEvent.VK_H, InputEvent.ALT_MASK),
	/**
	 * Alt + D key. <br> Keystroke(ALT_D.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_D(KeyEvent.VK_D, InputEvent.ALT_MASK),
	/**
	 * Alt + M key. <br> Keystroke(ALT_M.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_M(KeyEvent.VK_M, InputEvent.ALT_MASK),
	/**
	 * Alt + A key. <br> Keystroke(ALT_A.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_A(KeyEvent.VK_A, InputEvent.ALT_MASK),
	/**
	 * Alt + C key. <br> Keystroke(ALT_C.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_C(KeyEvent.VK_C, InputEvent.ALT_MASK),
	/**
	 * Alt + S key. <br> Keystroke(ALT_S.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_S(KeyEvent.VK_S, InputEvent.ALT_MASK),
	/**
	 * Alt + E key. <br> Keystroke(ALT_E.keyCode, InputEvent.ALT_MASK, false)
	 */
	ALT_E(KeyEvent.VK_E, InputEvent.ALT_MASK),
    /**
     * Alt + T key. <br> Keystroke(ALT_T.keyCode, InputEvent.ALT_MASK, false)
     */
    ALT_T(KeyEvent.VK_T, InputEvent.ALT_MASK),
    /**
     * Alt + P key. <br> Keystroke(ALT_P.keyCode, InputEvent.ALT_MASK, false)
     */
    ALT_P(KeyEvent.VK_P, InputEvent.ALT_MASK);
	
	/**
	 * ALT_F7 and ALT_F12 use mask 0, so they match the plain F7 and F12 keys.
	 */
	private int key; // Key code
	private int mask; // Modifier mask defined in InputEvent
	
	CatalogShortCutKeys(int keyCode, int mod)
	{
		this.key = keyCode;
		this.mask = mod;
	}
	
	/**
	 * Returns the shortcut key as a <code>KeyStroke</code> object
	 * @return the key stroke
	 */
	public KeyStroke getKeyStroke()
	{
		// onKeyRelease false means the stroke fires when the key is pressed.
		return KeyStroke.getKeyStroke(key, mask, false);
	}
	/**
	 * Returns the mask of the short cut key
	 * @return the mask code
	 */
	public int getMask()
	{
		return mask;
	}
	/**
	 * Returns the key code of the short cut key
	 * @return the key code
	 */
	public int getKey()
	{
		return key;
	}
	
    /**
     * Check if the Key Processed should act on the Key
     * 
     * @param key - KeyEvent 
     * @return
     * 		True - This is a an allowed Key Combination
     * 		False - Not Processed
     */
    public static boolean isAllowKey(KeyEvent key)
    {
        
	    // Loop through all the Key Combinations
        for ( CatalogShortCutKeys shortKey : CatalogShortCutKeys.values() )
        {
            // Get the Mask
            int mask = shortKey.getMask();

            // Get the Key Code
            int keyCode = shortKey.getKey();

            // Check if the Modifiers and the Code match.
            if ( key.getModifiers() == mask && 
                 key.getKeyCode() == keyCode )
            {
                // Return true - allowed key combination
                return true;
            }

        }
        
        // Nothing Found
        return false;
    }
}
