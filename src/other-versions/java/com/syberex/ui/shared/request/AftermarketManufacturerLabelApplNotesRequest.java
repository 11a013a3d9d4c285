/*
 * Overrides getManufacturerLabel to join the ManufacturerLabel values of the inherited
 * ctr1422ListManufacturerLabel records into a single string.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

public class AftermarketManufacturerLabelApplNotesRequest extends SharedAftermarketApplNotesRequest {

  public AftermarketManufacturerLabelApplNotesRequest(Server server, SharedProduct product,
      FrameCatalog frameCatalog) {
    super(server, product, frameCatalog);
  }


  @Override
  public String getManufacturerLabel() {
    if (ctr1422ListManufacturerLabel.isEmpty()) {
      return "";
    }
    // A single record's label is returned on its own, with no separator added.
    if (ctr1422ListManufacturerLabel.size() == 1) {
      return removeMultipleSpaces((ctr1422ListManufacturerLabel.get(0)).getValue("ManufacturerLabel"));
    }
    StringBuffer sbBuffer = new StringBuffer();
    String firstLbl = ((ctr1422ListManufacturerLabel.get(0))).getValue("ManufacturerLabel");
    firstLbl = removeMultipleSpaces(firstLbl);
    // The first label is followed by ", " only when it is non-empty after removeMultipleSpaces.
    if (StringUtil.isNotEmpty(firstLbl)) {
      sbBuffer.append(firstLbl).append(", ");
    }
    // The remaining labels are added with no separator between them, so "A", "B", "C" give "A,
    // BC", and the whole result then goes through removeMultipleSpaces again.
    for (int i = 1; i < ctr1422ListManufacturerLabel.size(); i++) {
      sbBuffer.append((ctr1422ListManufacturerLabel.get(i)).getValue("ManufacturerLabel"));
    }
    firstLbl = sbBuffer.toString();
    return removeMultipleSpaces(firstLbl);
  }
}
