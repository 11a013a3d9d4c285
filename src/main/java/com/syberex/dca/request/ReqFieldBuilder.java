/*
 * Adds typed request fields to the list held by FieldBuilder, one method per field kind. Each
 * method constructs the field and hands it to FieldBuilder.append.
 */
package com.syberex.dca.request;

public class ReqFieldBuilder extends FieldBuilder {
  public ReqFieldBuilder() {
    super();
  }

  public FieldBuilder appendNumberField(String fieldId, int length) {
    return super.append(new NumberReqField(fieldId, length));
  }

  public FieldBuilder appendCharField(String fieldId, int length) {
    return super.append(new CharacterReqField(fieldId, length));
  }

  /**
   * Only the id is passed on; this field kind takes no length argument.
   */
  public FieldBuilder appendVariableLengthCharField(String fieldId) {
    return super.append(new VariableLengthCharacterReqField(fieldId));
  }

  /**
   * Unlike the other append methods, this one returns nothing, so it cannot be chained.
   */
  public void appendProductIdCharField(String fieldId, int length) {
    super.append(new ProductIDCharacterReqField(fieldId, length));
  }
}
