/*
 * Holds the localized button labels and the matching result codes that OptionDialogButton pairs
 * up; each text array lines up index by index with its int array.
 */
package com.syberex.ui.shared;

import com.syberex.resourceBundle.UIMessages;

import javax.swing.JOptionPane;

class OptionDialogButtonConstants {
  
  // Yes/No options
  public static final String[] YES_NO_OPTION_TEXT = { UIMessages.getString("Yes"), UIMessages.getString("No")};
  /**
   * OptionDialogButton takes the last entry of each array as the default button, here No.
   */
  public static final int[] YES_NO_OPTION = { JOptionPane.YES_OPTION, JOptionPane.NO_OPTION};
    
  // Yes/No/Cancel option
  public static final String[] YES_NO_CANCEL_OPTION_TEXT = { UIMessages.getString("Yes"), UIMessages.getString("No"),
      UIMessages.getString("Cancel")};
  /**
   * Cancel, the last entry, is the default button for this choice.
   */
  public static final int[] YES_NO_CANCEL_OPTION = { JOptionPane.YES_OPTION, JOptionPane.NO_OPTION, JOptionPane.CANCEL_OPTION};

  // Ok/Cancel option
  public static final String[] OK_CANCEL_OPTION_TEXT = { UIMessages.getString("Ok"), UIMessages.getString("Cancel")};
  public static final int[] OK_CANCEL_OPTION = { 0, 1 };
}
