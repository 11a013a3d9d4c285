package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/* This field should be left justified and padded with spaces */
public class ProductIDCharacterReqField extends ReqField {
  public ProductIDCharacterReqField(String fieldID, int length) {
    super(fieldID, length);
  }

  /**
   * A null or empty value is turned into "" before padding, so the field still goes out at its
   * full length.
   */
  public String getDataValue() {
    String dataValue = this.value;
    if (StringUtil.isEmpty(dataValue)) {
      dataValue = "";
    }
    return StringUtil.spacePadRight(dataValue, this.length);
  }
}
