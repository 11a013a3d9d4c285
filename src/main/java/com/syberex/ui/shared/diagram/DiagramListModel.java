/*
 * A Swing list model whose elements must all be CallOutAppPart objects, since every method casts
 * them. It answers diagram queries over those parts: which rows can be selected, which parts sit
 * on a given layer, which match a part's type and position, and how all parts group by layer id.
 * Position-header rows are skipped by the selection check and by both filters, but they are still
 * included when grouping.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.ui.shared.framecatalog.BaseListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagramListModel extends BaseListModel
{
	/* Override the isSelectable() implementation in BaseListModel
	 *  @see com.syberex.ui.shared.framecatalog.BaseListModel#isSelectable(int)
	 */
	public boolean isSelectable(int index)
	{
		// Any element that is not a CallOutAppPart throws ClassCastException here.
		CallOutAppPart dialPart = (CallOutAppPart) get(index);
		// Header rows and parts without a checkbox can never be selected. For example, a checkable
		// part that is not a header returns true.
		if (dialPart.isPositionHeader() || !dialPart.isCheckable())
			return false;
		return true;
	}
	
	/**
	 * Parts on the WP layer are excluded even if their layer id matches. The layerId argument must
	 * not be null, because equals is called on it.
	 */
	public List<CallOutAppPart> getDIALPartByLayer(String layerId)
	{
		int partCount = getSize();
		List<CallOutAppPart> matchParts = new ArrayList<CallOutAppPart>();
		for (int i=0; i<partCount; i++)
		{
			CallOutAppPart dialPart = (CallOutAppPart) getElementAt(i);
			if (dialPart.isPositionHeader() || dialPart.isWPLayerId())
				continue;
			// A part whose own layer id is null simply does not match.
			if (layerId.equals(dialPart.getLayerId()))
				matchParts.add(dialPart);
		}
		return matchParts;
		
	}
	
	/**
	 * Only header rows are excluded here. The matching test itself is delegated to each part, with
	 * dialPart and callOutString passed through unchanged.
	 */
	public List<CallOutAppPart> getDIALPartByPartTypeNPostion(CallOutAppPart dialPart, String callOutString)
	{
		List<CallOutAppPart> matchPartList = new ArrayList<CallOutAppPart>();
		int partCount = getSize();
		for (int i=0; i<partCount; i++)
		{
			CallOutAppPart iterateDialPart = (CallOutAppPart) getElementAt(i);
			
			if (iterateDialPart.isPositionHeader())
				continue;
			else if (iterateDialPart.isMatchPartTypePositionDescription(dialPart, callOutString))
				matchPartList.add(iterateDialPart);
		}
		return matchPartList;
	}

	
	/**
	 * Unlike getDIALPartByLayer, no part is skipped here. Parts with a null layer id are collected
	 * under the null key, which HashMap permits. Within each layer, list order follows model
	 * order.
	 */
	public Map<String,List<CallOutAppPart>> getPartsGroupByLayer()
	{
		int partCount = getSize();
		Map<String,List<CallOutAppPart>> partMap = new HashMap<String,List<CallOutAppPart>>();
		for(int i=0; i < partCount; i++)
		{		
			CallOutAppPart dialPart = (CallOutAppPart)this.getElementAt(i);
			
			String layerId = dialPart.getLayerId();
			List<CallOutAppPart> parts = partMap.get(layerId);
			if (parts == null)
			{
				parts = new ArrayList<CallOutAppPart>();
				partMap.put(layerId, parts);
			}
			parts.add(dialPart);
		}
		return partMap;
	}
}
