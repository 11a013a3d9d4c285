/*
 * Places response fields end to end, so each field starts where the previous one ended. Positions
 * therefore follow from the append order and the lengths.
 */
package com.syberex.dca.request;

public class ResFieldBuilder extends FieldBuilder {
  public ResFieldBuilder() {
    super();
  }

  /**
   * Falls back to VERSION_1_0 as the minimum version.
   */
  public FieldBuilder append(String fieldId, int length) {
    return append(fieldId, length, DCAVersion.VERSION_1_0);
  }

  /**
   * For example, appending lengths 7 and then 3 gives indexes 0 to 7 and 7 to 10.
   */
  public FieldBuilder append(String fieldId, int length, DCAVersion minVersion) {
    int startIndex = getLastFieldEndIndex();
    ResField lastField =
      new ResField(fieldId, length, startIndex, startIndex + length);
    super.fields.add(lastField);
    return this;
  }

  /**
   * Returns 0 for an empty list. The cast expects the last entry to be a ResField.
   */
  protected int getLastFieldEndIndex() {
    if (super.fields.size() == 0) {
      return 0;
    }
    ResField resField = (ResField)super.fields.get(super.fields.size() - 1);
    return resField.getEndIndex();
  }
}
