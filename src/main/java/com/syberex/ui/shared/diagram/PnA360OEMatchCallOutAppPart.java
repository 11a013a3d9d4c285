/*
 * An OE match callout part for the PnA360 diagram that counts as selected whenever it has a
 * non-empty match part number, whether or not a product is attached. updateTooltipNotes still
 * needs an attached, displayable product before it adds any notes.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.util.StringUtil;

public class PnA360OEMatchCallOutAppPart extends OEMatchCallOutAppPart
{

	public PnA360OEMatchCallOutAppPart(DIALPartKey dialpartKey, String catDesc, Layer layer, String partTypeID, PartPosition position,
			String partNumber, CallOutNotes notes, String name, String brand, String source, Diagram diagram)
	{
		super(dialpartKey, catDesc, layer, partTypeID, position, partNumber, notes, name, brand, source, diagram);
	}
	
	@Override
	public boolean isSelectedByOEMatch()
	{	
		return StringUtil.isNotEmpty(this.OEMatchPartNumber);
	}
	
}
