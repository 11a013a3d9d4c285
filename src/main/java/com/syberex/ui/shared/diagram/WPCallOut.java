/*
 * Turns a callout's stored category id into display, tooltip and debug text by looking the
 * category up through IGTables.getIGCategoryByWPCatId. Each text method repeats that lookup
 * through getCategory rather than keeping a result, and each one handles a null category. Display
 * and tooltip names follow one rule: the category description, or CallOutAppPart.NOT_APPLICABLE
 * when the category is missing or its description is empty.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.Category;
import com.syberex.dca.DisplayCodes;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.util.StringUtil;

public class WPCallOut extends CallOut {
    public WPCallOut(String baseVehicleId, String appId, String categoryID, String partTypeId, PartPosition position, String assetName, String assetItemRef, String assetBrand, String assetSource, DIALPartKey key, Diagram diagram)
    {
      super( baseVehicleId,
             appId,
             categoryID,
             partTypeId,
             position,
             assetName,
             assetItemRef,
             assetBrand,
             assetSource,
             key,
             diagram
      );
    }

    /**
     * Returns null when the id has no matching category, and each caller in this class checks for
     * that before reading fields.
     */
    protected Category getCategory() {
      return IGTables.getIGCategoryByWPCatId( this.categoryID ); 
    }
    
    protected String getDisplayPartTypeName() {
      String s = getCategoryDescription();
      if (StringUtil.isEmpty(s))
        s = CallOutAppPart.NOT_APPLICABLE; 
      return s;
    }

    private String getCategoryDescription() {
      Category category = getCategory();
      return (category != null) ? category.description : null;
    }

    protected String getToolTipPartTypeName() {
      String s = getCategoryDescription();
      if (StringUtil.isEmpty(s))
        s = CallOutAppPart.NOT_APPLICABLE; 
      return s;
    }
    
    /**
     * Returns an empty string when no category is found, even though the tooltip name alone would
     * be NOT_APPLICABLE; with display codes on, the text is the source id after removeZeroPrefix,
     * a space, then the tooltip name.
     */
    protected String getCategorySourceDescription() {
      String s1 = getToolTipPartTypeName();
      String s2 = "";
      Category category = getCategory();
      if (category != null)
        if (DisplayCodes.isEnabled()) {
          String str = StringUtil.removeZeroPrefix(category.categorySourceID);
          s2 = str + " " + s1;
        } else {
          s2 = s1;
        }  
      return s2;
    }
    
    /**
     * Fields are separated by spaces, the category and position parts are added only when present,
     * and the category position key always ends the string; a null appId or asset field is
     * appended as the text null.
     */
    public String debugParam() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(this.appId);
      stringBuilder.append(" ");
      stringBuilder.append(this.assetName);
      stringBuilder.append(" ");
      stringBuilder.append(this.assetItemRef);
      Category category = getCategory();
      if (category != null) {
        stringBuilder.append(" ");
        stringBuilder.append(category.categorySourceID);
        stringBuilder.append(" ");
        stringBuilder.append(category.description);
      } 
      String s = getPostionDescription();
      if (StringUtil.isNotEmpty(s)) {
        stringBuilder.append(" ");
        stringBuilder.append(s);
      } 
      stringBuilder.append(" ");
      stringBuilder.append(getDIALPartKey().getCategoryPositionKey());
      return stringBuilder.toString();
    }
  }
