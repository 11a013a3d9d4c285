/*
 * Adds an OE match part number and an optional selected product to a callout part, and these drive
 * its selection state, tooltip part notes and info flag. Calling setSelectedProduct stores the
 * product and then runs updateTooltipNotes. That method adds notes only when the part has a
 * non-empty match number, counts as selected, has a product, and the product allows its notes to
 * be shown. getDebugID builds a suffix only in the test environment, listing the layer, category,
 * part type, position and match number.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.DisplayCodes;
import com.syberex.dca.PartPosition;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.PartNotes;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;

public class OEMatchCallOutAppPart extends CallOutAppPart
{
	protected String    OEMatchPartNumber;
	protected SharedProduct selectedProduct;

	public OEMatchCallOutAppPart(DIALPartKey dialpartKey, String catDesc, Layer layer, String partTypeID, PartPosition position,
			String partNumber, CallOutNotes notes, String name, String brand, String source,
			Diagram diagram)
	{
		super(dialpartKey, catDesc, layer, partTypeID, position, notes, name, brand, source, diagram);
		this.OEMatchPartNumber = partNumber;
	}

	public String getOEMatchPartNumber()
	{
		return OEMatchPartNumber;
	}

	/**
	 * indicate whether the part has Oe match number
	 */
	@Override
	public boolean hasOEMatchNumber()
	{
		if (StringUtil.isNotEmpty(getOEMatchPartNumber()))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isSelectableByOEMatch()
	{
		// The part is selectable only when it has a non-empty match number and the inherited
		// sibling check finds a sibling with a similar part type and position.
		if (hasOEMatchNumber())
		{
			if (isThereSimiliarPartTypePositionSibling())
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isSelectedByOEMatch()
	{
		// Without an attached product the part counts as not selected, even when it has a match
		// number.
		if (selectedProduct == null)
		{
			return false;
		}

		return selectedProduct.isSelected() || selectedProduct.isAutoSelected();
	}

	public String getDebugID()
	{
		StringBuffer sb = new StringBuffer();
		// Outside the test environment the buffer stays empty, so callers get an empty string.
		if (ApplLog.isTestEnv())
		{
			String diagramPosition = getPositionID();
			if (-1 == getPositionIDInt())
			{
				diagramPosition = "#";
			}

			// When display codes are enabled, the shared category prefix is shown instead of the
			// category source ID; an unknown position (-1) and an unknown layer each show as "#".
			String catSource = sCatIDPrefix;
			if (!DisplayCodes.isEnabled())
			{
				catSource = getCategorySourceID();
			}

			String layerID = getLayerId();
			if (this.layer.isUnknownLayer())
			{
				layerID = "#";
			}

			String oePartNumber = "#";
			if (hasOEMatchNumber())
			{
				oePartNumber = getOEMatchPartNumber();
			}
			// layer id, category, part type id, position, OE match part number
			MessageFormat mf = new MessageFormat(" ( {0} - {1} - {2} - {3} - {4})");

			// Example: layer L1, category C, part type 123, unknown position and no match number
			// give " ( L1 - C - 123 - # - #)".
			sb.append(mf.format(new Object[]
			{ layerID, catSource, acesPartTypeId, diagramPosition, oePartNumber }));
		}

		return sb.toString();
	}

	@Override
	public void updateTooltipNotes()
	{
		if( this.hasOEMatchNumber() == false) 
		{
			return ;
		}
		
		if( this.isSelectedByOEMatch() == false )
		{
			return ;
		}
		
		// A subclass can report the part as selected without any product, so the product is
		// checked for null again before it is used.
		if( this.selectedProduct == null ) 
		{
			return ;
		}
		
		// not allowed to display notes
		if( this.selectedProduct.isPartNotesDisplayable() == false ) 
		{
			return ;
		}
		
		PartNotes notes = this.selectedProduct.creatPartNotes();
		if ( notes != null)
		{
			this.tooltipData.addPartNotes( notes );
		}
		
	}
	public void setSelectedProduct(SharedProduct pd)
	{
		this.selectedProduct = pd;
		updateTooltipNotes();
	}
	public boolean hasInfo()
	{
		// With a product attached, the product's displayability alone decides the result; only
		// without a product does the superclass decide.
		if( this.selectedProduct != null )
		{
			return this.selectedProduct.isPartNotesDisplayable();
		}
		
		return super.hasInfo();		
	}
	
	@Override
	public SharedProduct getSelectedOEMatchProduct()
	{
		return this.selectedProduct;
	}
	
	public com.syberex.ui.shared.framecatalog.dataobject.DIALPartState getCurrentState()  
	{
		return com.syberex.ui.shared.framecatalog.dataobject.DIALPartState.newState(this);
	}
	
}
