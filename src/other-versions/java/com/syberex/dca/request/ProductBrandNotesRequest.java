/*
 * Requests brand notes for a product (CTQ2120) and keeps each CTR1120 and CTR0120 response in its
 * own list. The two getters then join those lists into note strings. handleResponse fills the
 * lists as responses arrive, so the getters reflect only the responses handled so far. Nothing in
 * this class clears the lists.
 */
package com.syberex.dca.request;

import com.syberex.dca.Server;
import com.syberex.util.HTML4Entities;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductBrandNotesRequest extends AbstractRequest {
  public static final String BRAND = "Brand";
  public static final String PRODUCT = "Product";
  public static final String INCLUDE_MARKETING = "IncludeMarketingDesc";
  protected List<CTR1120> ctr1120List = new ArrayList<CTR1120>();
  protected List<CTR0120> ctr0120List = new ArrayList<CTR0120>();

  public ProductBrandNotesRequest(Server server) {
    super(server);
  }

  public String messageID() {
    return REQConstants.CTQ2120;
  }

  /**
   * The product, brand and marketing flag fields are 20, 3 and 1 characters wide.
   */
  protected void initFields() {
    ReqFieldBuilder builder = new ReqFieldBuilder();
    builder.appendCharField(PRODUCT, 20);
    builder.appendCharField(BRAND, 3);
    builder.appendCharField(INCLUDE_MARKETING, 1);
    super.addFields(builder.getFields());
  }

  public void showErrorMesasge(String message) { }

  public String statusMessage() {
    return "Get Product Notes";
  }

  /**
   * Any response id other than CTR1120 or CTR0120 is ignored. A matched response is built by
   * ResponseFactory from this request's message id, the response id and the continuation text.
   */
  protected void handleResponse(String responseId, String continuation) throws Throwable {
    if (REQConstants.CTR1120.equals(responseId)) {
      CTR1120 ctr1120 = (CTR1120) ResponseFactory.getInstance().getResponse(this.messageID(), responseId, continuation);
      this.ctr1120List.add(ctr1120);
    } else if (REQConstants.CTR0120.equals(responseId)) {
      CTR0120 ctr0120 = (CTR0120) ResponseFactory.getInstance().getResponse(this.messageID(), responseId, continuation);
      this.ctr0120List.add(ctr0120);
    }
  }

  protected void handleComplete() { }

  /**
   * Each description goes through HTML entity conversion, and the results are joined with "<br>".
   * For example, descriptions "A" and "B" produce "A<br>B". An empty list yields an empty string.
   */
  protected String getProductMarketingNotes() {
    StringBuffer notes = new StringBuffer();
    for (int i = 0; i < this.ctr1120List.size(); ++i) {
      String desc = ((CTR1120)this.ctr1120List.get(i)).getValue("Description");
      String entityConverted = HTML4Entities.getInstance().transform(desc);
      // fall back to the raw description when the conversion yields nothing
      if (!StringUtil.isEmpty(entityConverted)) {
        notes.append(entityConverted);
      } else {
        notes.append(desc);
      }
      // The separator is placed only between entries, never after the last one.
      if (i != this.ctr1120List.size() - 1) {
        notes.append("<br>");
      }
    }
    // Collapses runs of spaces into a single space; tabs and newlines are not touched.
    return notes.toString().replaceAll("[ ]+", " ");
  }

  /**
   * Joins the additional descriptions with no separator and then collapses runs of spaces in the
   * same way.
   */
  protected String getProductNotes() {
    StringBuffer notes = new StringBuffer();
    for (int i = 0; i < this.ctr0120List.size(); ++i) {
      CTR0120 ctr0120 = (CTR0120)this.ctr0120List.get(i);
      notes.append(ctr0120.getValue("ProductAdditionalDescription"));
    }
    return notes.toString().replaceAll("[ ]+", " ");
  }
}
