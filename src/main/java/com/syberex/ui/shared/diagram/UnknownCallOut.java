/*
 * A callout for a part with no known part type, built with fixed part type arguments and carrying
 * its own part type name and qualifier for display. The tooltip name adds the qualifier in
 * brackets, and the display name leaves it out. Both names fall back to the not-applicable text
 * when the part type name is empty.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.util.StringUtil;

/**
 * Both part type arguments are fixed to "999999" and the position to POSITION_NONE. The part type
 * id becomes the asset item ref plus "-999999", so assetItemRef "12" gives "12-999999".
 */
public class UnknownCallOut extends CallOut
{
	public UnknownCallOut(String baseVehicleId, String appId,
			String assetName, String assetItemRef ,String assetBrand, String assetSource,String partTypeName,String partTypeQualifier,DIALPartKey calloutKey, Diagram diagram)
	{		
		super( baseVehicleId, appId, 
			   "999999" , "999999" , PartPosition.POSITION_NONE,
			   assetName, assetItemRef ,assetBrand,assetSource, calloutKey, diagram);
		
		this.partTypeName = partTypeName;
		this.partTypeQualifier = partTypeQualifier;
		
		StringBuilder sb = new StringBuilder();
		sb.append( assetItemRef ).append("-").append("999999");
		// This replaces the part type ID set by the superclass, so the ID varies with the asset
		// item reference.
		this.partTypeId = sb.toString();
	}
	
	protected String getToolTipPartTypeName()
	{
		// Example: name "Filter" with qualifier "Left" gives "Filter [Left]"; an empty qualifier
		// leaves "Filter"; an empty name gives the not-applicable text with no qualifier.
		String name = this.partTypeName;
		
		if ( StringUtil.isEmpty( name ) )
		{
			name = CallOutAppPart.NOT_APPLICABLE;
		}
		
		// add the qualifier to the name
		else if( StringUtil.isNotEmpty(this.partTypeName) )
		{
			String qualString = "";
			if ( StringUtil.isNotEmpty( this.partTypeQualifier) ) 
			{
				StringBuilder sb = new StringBuilder();
				sb.append(" [").append( this.partTypeQualifier ).append("]");
				qualString = sb.toString();
			}
			
			StringBuilder sb = new StringBuilder();
			sb.append( name ).append( qualString );
			name = sb.toString();
		}
		
		return name;
		 
	}
	
	protected String getDisplayPartTypeName()
	{
		String name = this.partTypeName;
		
		if ( StringUtil.isEmpty( name ) )
		{
			name = CallOutAppPart.NOT_APPLICABLE;
		}
		
		return name;
		 
	}
}
