/*
 * Represents a callout with no known part or position data: it passes the fixed string "999999"
 * and no position to CallOut. It builds the part type id from the part type code plus that string,
 * for example "123-999999". When no part type name is set, both display texts fall back to a fixed
 * message.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

/**
 * Represents an assembly callout that application does not yet
 * know about from DIAL.
 */
public class UnknownCallOut extends CallOut {

	public UnknownCallOut(String calloutNumber, String groupCode, String svgFileName, String partTypeCode, String familyCode, 
			String positionCode, String partTypeName, String partTypeQualifier, DIALPartKey diagramPartKey) {
		super(calloutNumber, groupCode, "999999", "999999", PartPosition.POSITION_NONE,
				svgFileName, partTypeCode, familyCode, positionCode, diagramPartKey);
		
		this.partTypeName = partTypeName;
		this.partTypeQualifier = partTypeQualifier;		
		this.partTypeId = partTypeCode+"-"+"999999";
	}
	
	
	@Override
	protected String getToolTipPartTypeName() {
		String partTypeNameTerm = partTypeName;
		if(StringUtil.isEmpty(partTypeNameTerm)) {
			partTypeNameTerm = "Diagram Information Not Available";
		} else if(StringUtil.isNotEmpty(partTypeName)) {
			String qualifier = "";
			// A qualifier is shown in brackets after the name, so "Bracket" with "Left" becomes
			// "Bracket [Left]".
			if(StringUtil.isNotEmpty(partTypeQualifier)) {
				qualifier = " ["+partTypeQualifier+"]";
			}					
			partTypeNameTerm += qualifier;
		}
		return partTypeNameTerm;
	}
	
	
	@Override
	protected String getDisplayPartTypeName() {
		// Unlike the tooltip, the display name never includes the qualifier.
		String partTypeNameTerm = partTypeName;
		if(StringUtil.isEmpty(partTypeNameTerm)) {
			partTypeNameTerm = "Diagram Information Not Available";
		} 
		return partTypeNameTerm;
	}
}
