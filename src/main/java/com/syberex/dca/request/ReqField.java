/*
 * Base class for request fields. Each subclass decides how its raw value is formatted in
 * getDataValue, and this class reuses that formatted value for both the debug string and JSON.
 */
package com.syberex.dca.request;

public abstract class ReqField extends DataField {
  public ReqField(String fieldID, int length) {
    super(fieldID, length);
  }

  public abstract String getDataValue();

  /**
   * Shows the id, the declared length, the raw value and the formatted value, so a padding
   * mismatch is visible in one line.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(this.Id).append(" ");
    buf.append(this.length);
    buf.append(" ").append("'").append(this.value).append("'");
    buf.append(" -> ").append("'").append(this.getDataValue()).append("'");
    return buf.toString();
  }
  
  /**
   * JSON carries the formatted value, not the raw one.
   */
  public String toJSON() {
    String value = getDataValue();
    return formatJSON(this.Id, value);
  }
}
