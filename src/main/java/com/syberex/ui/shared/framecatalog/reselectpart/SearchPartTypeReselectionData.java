package com.syberex.ui.shared.framecatalog.reselectpart;

import com.syberex.ui.shared.framecatalog.HeadingDIALPart;

/**
 * Class for holding search text info to be used in the list for reselecting PLCs.
 * @see PartTypeReselectionData
 * @see PLCReselectionManager
 */
public class SearchPartTypeReselectionData extends PartTypeReselectionData
{
    /** text for searching part number */
	private String searchText = null;

    /**
     * Constructor
     * @param htmlPart  the heading information for reselecting parts
     * @param searchText the text used to search for the part number 
     */
    public SearchPartTypeReselectionData(HeadingDIALPart htmlPart, String searchText)
    {
        super(htmlPart);
        // Passed as-is both as the search request's text and as the key for the category part
        // list.
        this.searchText = searchText;
    }
    
    /**
     * Returns the text used for searching the part
     * @return search text
     */
    public String getSearchText()
    {
    	return this.searchText;
    }


}
