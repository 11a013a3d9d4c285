/*
 * Position header part that starts unselected and always reports itself unselectable while still
 * counting as a position header. Its toString gives the description, an optional debug ID and then
 * the children.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

public class RelatedPositionHeaderPart extends PositionHeaderPart
{
	public RelatedPositionHeaderPart(DIALPartKey key, String categoryID, String description, int sequence, int level, CTR0314 ctr0314)
	{
		super(key, categoryID, description, sequence, level, ctr0314);
		// The part starts unselected.
		setSelected(false);
	}

	@Override
	public boolean isSelectable()
	{
		return false;
	}
	@Override
	public boolean isPositionHeader()
	{
		return true;
	}
	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append("Related Position Header: ");
		// The category node's description is used when there is a node; otherwise the part's own
		// description is used.
		sb.append(catNode != null ? catNode.getCategoryDesc() : getDescription());
		String debugID = getDebugID();
		if (StringUtil.isNotEmpty(debugID))
		{
			sb.append(" ").append(debugID);
		}
		sb.append("\n");
		sb.append(children);
		return sb.toString();
	}

}
