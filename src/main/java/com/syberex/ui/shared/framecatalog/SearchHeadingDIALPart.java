/*
 * Heading part of the Search type whose display text is built from the search term, so a search
 * for brake pads shows Search Results: "brake pads".
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class SearchHeadingDIALPart extends HeadingDIALPart
{
	protected String searchText;

	public SearchHeadingDIALPart(DIALPartKey key, String searchText)
	{
		// An empty description is passed on, and sPart is then replaced by the search results
		// text.
		super(key, "", HeadingType.Search);
		this.searchText = searchText;
		sPart = "Search Results: \"" + searchText + "\"";
	}

	public String getDisplayDesc()
	{
		return sPart;
	}

	@Override
	public String getSearchText()
	{
		return searchText;
	}
}
