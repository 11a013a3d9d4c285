/*
 * Declares the field layout and message identity of a product quote request; subclasses supply the
 * rest of the request behavior. initFields builds ten fields through a ReqFieldBuilder and
 * registers them with the base class in the order they were appended. Each field is keyed by one
 * of the string constants.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;

public abstract class ProductQuoteRequest extends AbstractRequest {
  public static final String APPLICATION_ID = "Application ID";
  public static final String CATALOG_ID = "Catalog ID";
  public static final String ACTIVANT_ACONNEX = "ActivantAconnex";
  public static final String ORDER_TYPE = "OrderType";
  public static final String FORCE_SEARCH_MATCH_RESPONSE = "ForceSearchMatchResponse";
  public static final String CATEGORY_ID = "CategoryID";
  public static final String MAKE_ID = "MakeID";
  public static final String QUANTITY = "Quantity";
  public static final String PRODUCT_ID = "ProductID";
  public static final String INCLUDE_CROSS_BANNER_QUOTES = "IncludeCrossBannerQuotes";

  public ProductQuoteRequest(Server server) {
    super(server);
  }

  protected void initFields() {
    ReqFieldBuilder builder = new ReqFieldBuilder();
    // The declared widths are 20, 6, 5, 5, 1, 2, 1, 5, 11 and 1, which add up to 57 characters.
    builder.appendCharField(PRODUCT_ID, 20);
    builder.appendNumberField(QUANTITY, 6);
    builder.appendNumberField(MAKE_ID, 5);
    builder.appendCharField(CATEGORY_ID, 5);
    builder.appendCharField(FORCE_SEARCH_MATCH_RESPONSE, 1);
    builder.appendCharField(ORDER_TYPE, 2);
    builder.appendCharField(ACTIVANT_ACONNEX, 1);
    builder.appendCharField(CATALOG_ID, 5);
    builder.appendNumberField(APPLICATION_ID, 11);
    builder.appendCharField(INCLUDE_CROSS_BANNER_QUOTES, 1);
    super.addFields(builder.getFields());
  }
  /**
   * The identifier comes from the shared REQConstants table.
   */
  public String messageID() {
    return REQConstants.CTQ0216;
  }

  public String statusMessage() {
    return "Getting Quotes";
  }
}
