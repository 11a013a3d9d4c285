/*
 * A subcategory heading for search results, which passes the search text and the Search heading
 * type to the protected parent constructor.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class SearchSubcategoryHeadingPart extends SubcategoryHeadingPart
{
    public SearchSubcategoryHeadingPart(DIALPartKey partKey, String searchText) {  
        super(partKey, searchText, HeadingDIALPart.HeadingType.Search);
    }  
}
