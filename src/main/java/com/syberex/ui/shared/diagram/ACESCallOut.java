/*
 * Callout whose category is resolved from the ACES tables. The stored category row id is tried
 * first, with the part type id as a fallback. The tooltip's category-source line is shown only
 * when one of these lookups succeeds. debugParam adds a one-line summary of the callout for
 * diagnostics.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.Category;
import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.util.StringUtil;

public class ACESCallOut extends WPCallOut {

    public ACESCallOut(String baseVid, String appId, String categoryId, String partTypeId,
            PartPosition partPosition, String assetItemDesignatorName, String assetItemOrder,
            String assetBrand, String assetSource, DIALPartKey partKey, Diagram diagram) {
        super(baseVid, appId, categoryId, partTypeId, partPosition, assetItemDesignatorName,
                assetItemOrder, assetBrand, assetSource, partKey, diagram);
    }
                
    @Override
    protected Category getCategory(){
    	// The lookup by category row id comes first; only when it finds nothing is the part type's
    	// category tried.
    	Category category = ACESTables.getACESCategoryByRowId(categoryID);
    	if(category == null){
    		category = ACESTables.getACESCategoryByPartTypeId(partTypeId);
    	}            	
        return category;
    }
    
    @Override
    protected String getCategorySourceDescription() {
        String catSrc = getToolTipPartTypeName();
        // getCategory runs both lookups again on each call, and the part type name is returned
        // only when some category resolves; otherwise it returns "".
        return getCategory() != null ? catSrc : "";
    }
    
    /**
     * Output is space-separated: appId, asset name, item order, then the category id and
     * description if a category resolves, the position description if it is not empty, and finally
     * the part key's category-position key.
     */
    public String debugParam(){
    	StringBuilder v = new StringBuilder();
        v.append(appId);
        v.append(" ");
        v.append(assetName);
        v.append(" ");
        v.append(assetItemRef);
        Category category = getCategory();
        if(category != null){
            v.append(" ");
            v.append(category.getAcesCategoryID());
            v.append(" ");
            v.append(category.description);
        }
        String posNotes = getPostionDescription();
        if(StringUtil.isNotEmpty(posNotes)){
        	v.append(" ");
        	v.append(posNotes);
        }
        v.append(" ");
        v.append(getDIALPartKey().getCategoryPositionKey());
        return v.toString();
    }
}
