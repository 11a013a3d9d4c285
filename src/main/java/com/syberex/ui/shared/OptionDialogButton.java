package com.syberex.ui.shared;

/**
 * This enum specifies the different buttons to show in the option dialog, each value holds the text and value associated
 * to the selection.
 */
enum OptionDialogButton {
  YES_NO(OptionDialogButtonConstants.YES_NO_OPTION_TEXT, OptionDialogButtonConstants.YES_NO_OPTION),
  YES_NO_CANCEL(OptionDialogButtonConstants.YES_NO_CANCEL_OPTION_TEXT, OptionDialogButtonConstants.YES_NO_CANCEL_OPTION),
  OK_CANCEL(OptionDialogButtonConstants.OK_CANCEL_OPTION_TEXT, OptionDialogButtonConstants.OK_CANCEL_OPTION);

  private String[] buttonsText;
  private int[] buttonsValue;

  /**
   * Constructor.
   */
  private OptionDialogButton(final String[] _buttonsText, final int[] _buttonsValue) {
    this.buttonsText = _buttonsText;
    this.buttonsValue = _buttonsValue;
  }

  /**
   * @return the texts of the buttons
   */
  public String[] getButtonsText() {
    // Returns the shared constant array itself, so a change to it is seen by every user.
    return this.buttonsText;
  }

  /**
   * @return the values of the buttons
   */
  public int[] getButtonsValue() {
    return this.buttonsValue;
  }
  
  /**
   * Returns the index of the last value from the buttons values array.
   * @return <b>int</b>
   */
  private int getDefaultValueIndex() {
    // The default is always the last button. For example, YES_NO gives No, and YES_NO_CANCEL and
    // OK_CANCEL give Cancel.
    return this.buttonsValue.length - 1;
  }
  
  /**
   * Returns the default button's value associated to this option.
   * @return <b>int</b>
   */
  public int getDefButtonValue() {
    int index = getDefaultValueIndex();
    return this.buttonsValue[index];
  }
  
  /**
   * Returns the default button's text associated to this option.
   * @return <b>String</b>
   */
  public String getDefButtonText() {
    int index = getDefaultValueIndex();
    return this.buttonsText[index];
  }
    
}
