/*
 * A DIALPart that acts as a position header. Its text shows the category description, or else the
 * plain description, followed by each child on its own indented line. It can be selected only when
 * it has children and every one of them is a RelatedDIALPart.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.request.CTR0314;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public class PositionHeaderPart extends DIALPart {
	
	public PositionHeaderPart(DIALPartKey key, String description
			, String categoryID, int orderNumber
			,int genericPosition
			,CTR0314 ctr314
			)
	{
		super(key,description,0, categoryID, orderNumber,genericPosition,ctr314);
		// The header flag is set after the super call, on every instance.
		this.setPositionHeader(true);
	}

	@Override
	public String toString() {
		// For example: "Position Header: Brakes", then "\n\t" and each child; trim() drops
		// whitespace at the ends.
		StringBuffer description = new StringBuffer();
		description.append("Position Header: ");
		
		if (catNode!=null) 
			description.append(catNode.getCategoryDesc());
		else
			description.append(getDescription());

		String debugInfo = getDebugID();
		if (StringUtil.isNotEmpty(debugInfo))
			description.append(" ").append(debugInfo);
		
		for (DIALPart child:children) {
			description.append("\n\t").append(child);
		}
		
		return description.toString().trim();
	}
	
	@Override
	public String getDebugID() {
		StringBuffer title = new StringBuffer();

		// In test environments the test debug text is returned. In dev environments it is " (
		// source - prefix - acesID )", with zero prefixes removed and a missing ACES ID shown as
		// blank. In any other environment it is empty, so toString() adds nothing.
		if (ApplLog.isTestEnv()) {
			return getDebugTestEnv();
		}
		else if (ApplLog.isDevEnv()) {
			MessageFormat msg = new MessageFormat(" ( {0} - {1} - {2} )");
			String catPrefix = StringUtil.removeZeroPrefix(sCatIDPrefix);
			String acesID = StringUtil.isEmpty(acesPartTypeId) ? "" : acesPartTypeId;
			String categorySourceID = getCategorySourceID();
			title.append(msg.format(new Object[]{categorySourceID, catPrefix,acesID}));
		}
		return title.toString();
	}
	
	@Override
	public boolean isSelectable() {
		boolean hasOEAMCatalogParts = false;
		boolean hasRelatedParts = false;

		// Stops at the first child that is not related. No children leaves both flags false, so
		// the header cannot be selected.
		for (DIALPart child:children) {
			if (!(child instanceof RelatedDIALPart)) {
				hasOEAMCatalogParts = true;
				break;
			}
			else {
				hasRelatedParts = true;
			}
		}

		// selectable only when all children are related parts
		if (hasOEAMCatalogParts) {
			return false;
		}
		else if (hasRelatedParts) {
			return true;
		}
		return false;
	}
}
