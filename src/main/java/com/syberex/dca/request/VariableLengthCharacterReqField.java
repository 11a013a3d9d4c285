package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/**
 *  Title:        VariableLengthCharacterReqField
 *  Description:  represents a variable length request field
 */
public class VariableLengthCharacterReqField extends ReqField
{
  private static final int MAX_LEN = 2048;

  /**
   *  Constructs a field with the specified name, the length of this field is programatically determined at
   * runtime.
   *
   * @param name the name of the field
   */
  public VariableLengthCharacterReqField(String name)
  {
    // MAX_LEN is passed as the declared length, while getLength reports the actual value length.
    super(name, MAX_LEN);
  }

  /**
   *  gets the data value
   *
   *  @return the data value
   */
  @Override
  public String getDataValue()
  {
    String value = this.value;
    // An empty value is sent as "". Other values are returned as is, not padded to MAX_LEN.
    if (StringUtil.isEmpty(value)) // value will be empty string if not initialized
      value = "";

    return value;
  }

  /**
   *  gets length of value
   *
   * @return the length of the data value for this field
   */
  @Override
  public int getLength()
  {
    String value = this.value;
    if (StringUtil.isEmpty(value)) // value will be empty string if not initialized
      return 0;
    // For example, "ABC" reports 3 regardless of MAX_LEN.
    return value.length();
  }
}
