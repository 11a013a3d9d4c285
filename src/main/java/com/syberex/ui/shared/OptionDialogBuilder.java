/*
 * Collects the settings of an option dialog through chained setters. showDialog then passes them
 * all to the ten-argument OptionDialog constructor, which shows the dialog at once. Because
 * JOptionPane dialogs are modal, the call blocks until a button, Enter, Escape or closing the
 * window ends it.
 */
package com.syberex.ui.shared;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The <code>OptionDialogBuilder</code> Provides a Builder for a OptionDialog object
 */
public class OptionDialogBuilder {
  
  private Component parent;
  
  private String title;

  private String message;
  
  private int optionType = JOptionPane.YES_NO_OPTION;
  
  private int messageType = JOptionPane.QUESTION_MESSAGE;

  private String[] buttonNames;

  private int[] buttonValues;
  
  private char[] mnemonics = new char[0];

  private String defaultVal;

  /**
   * Defaults to false, so the window's close control does nothing unless enableClose(true) is
   * called.
   */
  private boolean allowToClose = false;
  
  public OptionDialogBuilder(Component parent, int messageType) {
    this.parent = parent;
    this.messageType = messageType;
  }

  public OptionDialogBuilder title(String title) {
    this.title = title;
    return this;
  }

  public OptionDialogBuilder message(String message) {
    this.message = message;
    return this;
  }

  public OptionDialogBuilder optionType(int optionType) {
    this.optionType = optionType;
    return this;
  }

  public OptionDialogBuilder buttons(String[] buttonNames, int[] buttonValues, char[] mnemonics, String defaultVal) {
    this.buttonNames = buttonNames;
    this.buttonValues = buttonValues;
    this.mnemonics = mnemonics;
    this.defaultVal = defaultVal;
    return this;
  }
  
  /**
   * Leaves mnemonics as they were, which is the empty array unless the four-argument form set
   * them.
   */
  public OptionDialogBuilder buttons(String[] buttonNames, int[] buttonValues, String defaultVal) {
    this.buttonNames = buttonNames;
    this.buttonValues = buttonValues;
    this.defaultVal = defaultVal;
    return this;
  }

  public OptionDialogBuilder enableClose(boolean allowToClose) {
    this.allowToClose = allowToClose;
    return this;
  }

  /**
   * Call buttons first: names and values are matched by index, so values need an entry for each
   * name. Returns JOptionPane.CANCEL_OPTION when the dialog ends without a button being chosen.
   */
  public int showDialog() {
    OptionDialog dialog = new OptionDialog(parent, message, messageType, optionType, buttonNames, defaultVal,
        title, buttonValues, mnemonics, allowToClose);
    
    return dialog.getSelectedValue();
  }
}
