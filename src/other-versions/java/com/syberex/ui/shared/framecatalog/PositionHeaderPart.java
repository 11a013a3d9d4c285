/*
 * Part that stands for a position header: it is created with the header flag set, and toString
 * prints its children under it.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.request.CTR0314;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public class PositionHeaderPart extends DIALPart
{
	public PositionHeaderPart(DIALPartKey dialPartKey,
			String positionHeaderID, 
			String positionHeaderDesc, 
			int adjustedQty,
			int priority,
			CTR0314 catalogRequest)
	{
		super(dialPartKey, positionHeaderID, 0, positionHeaderDesc, adjustedQty, priority, catalogRequest);
		setPositionHeader(true);
	}
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Position Header: ");
		if (catNode != null)
			sb.append(catNode.getCategoryDesc());
		else
			sb.append(getDescription());
		String debugID = getDebugID();
		if (StringUtil.isNotEmpty(debugID))
			sb.append(" ").append(debugID);
		sb.append("\n");
		sb.append(children);
		return sb.toString();
	}
	/**
	 * The test environment check comes first and returns its own ID. In development the ID reads "
	 * ( source - prefix - type )", with leading zeros removed from the prefix and an empty string
	 * for a missing type; in any other environment it is empty.
	 */
	public String getDebugID()
	{
		StringBuffer sb = new StringBuffer();
		if (ApplLog.isTestEnv())
		{
			return getDebugTestEnv();
		}
		if (ApplLog.isDevEnv())
		{
			String pattern1 = " ( {0} - {1} - {2} )";
			MessageFormat mf = new MessageFormat(pattern1);
			String prefix = StringUtil.removeZeroPrefix(sCatIDPrefix);
			String ptypeID = StringUtil.isEmpty(acesPartTypeId) ? "" : acesPartTypeId;
			String categorySourceID = getCategorySourceID();
			sb.append(mf.format(new Object[] { categorySourceID, prefix, ptypeID }));
		}
		return sb.toString();
	}
	/**
	 * Selectable only if all its child nodes are Related catalog type
	 * nodes.
	 */
	public boolean isSelectable()
	{
		// A header with no children is not selectable, since hasRelatedChild stays false; the loop
		// stops at the first non-related child.
		boolean hasNonRelatedChild = false;
		boolean hasRelatedChild = false;
		for (DIALPart child : children)
		{
			if (!(child instanceof RelatedDIALPart))
			{
				hasNonRelatedChild = true;
				break;
			}
			hasRelatedChild = true;
		}
		if (!hasNonRelatedChild && hasRelatedChild)
			return true;
		return false;
	}
}
