/*
 * Vehicle information subheading built from a key and description only, with no category tree node
 * attached.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

public class VILSubHeadingPart extends VILHeadingPart
{
	public VILSubHeadingPart(DIALPartKey key, String description)
	{
		super(key, description);
	}
}
