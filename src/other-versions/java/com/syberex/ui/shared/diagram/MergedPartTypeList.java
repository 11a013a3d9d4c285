/*
 * Groups the diagram parts of one ACES part type: callout parts already placed on the diagram,
 * plus available parts collected through addAvailablePart. Related part types are kept as child
 * lists, keyed by part type ID and kept in insertion order. mergePartList must run after these
 * lists are filled: it marks matching callout parts checkable, creates new checkable callout parts
 * for unmatched available parts, and then merges each child list. getTopLevelDiagram then returns
 * either a single unpositioned callout part or a position header holding all the callout parts.
 * Equality and hash code depend only on the part type ID.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to merge all parts with the same part type id together.</br>
 * 
 */
class MergedPartTypeList
{
	private String                         key;
	private String                         partTypeID;
	private String                         categoryID;
	private Layer                          sortingLayer;

	private List<DIALPart>                 availablePartList;
	private List<CallOutAppPart>           calloutAppPartList;

	/**
	 * Child lists created by addRelatedChildPart always have mappedToCallout set to false.
	 */
	private Map<String, MergedPartTypeList> relatedChildrenMergedMap;
	private boolean                        mappedToCallout  = true;

	private String                         assetName;
	private String                         assetSource;
	private String                         assetBrand;

	private Diagram                        diagram;

	/**
	 * @param mappedToCallout
	 *            true when the part type has call out(position) info.
	 */
	public MergedPartTypeList(String key, String partTypeID, String assetName, String assetBrand, String assetSource, boolean mappedToCallout, Diagram diagram)
	{
		this.availablePartList = new ArrayList<DIALPart>();

		this.calloutAppPartList = new ArrayList<CallOutAppPart>();
		this.relatedChildrenMergedMap = new LinkedHashMap<String, MergedPartTypeList>();

		this.key = key;
		this.partTypeID = partTypeID;
		this.assetName = assetName;
		this.assetBrand = assetBrand;
		this.assetSource = assetSource;

		// The category ID is the IG category found from the ACES part type, turned into a string
		// by concatenation.
		this.categoryID = "" + IGTables.getIGCategoryIDFromAces(partTypeID);
		this.mappedToCallout = mappedToCallout;
		this.diagram = diagram;
	}

	public String getKey()
	{
		return key;
	}

	public void mergePartList()
	{
		Iterator<DIALPart> iter = availablePartList.iterator();

		while (iter.hasNext())
		{
			DIALPart diialPart = iter.next();

			// when only one part is available and a position "0" exists in
			// the callout app part list, change the part position to a see-notes position.
			boolean matchByNoMatter = shouldMatchByPositionSeeNotes(diialPart);
			// When the see-notes rule applies, the part's position is wrapped first. No new
			// callout part is created; instead setCheckable updates every callout part that
			// matches the wrapped position.
			if (matchByNoMatter)
			{
				diialPart.setPartPosition(new DiagramPositionSeeNotes(diialPart.getPartPosition()));
			}

			// An unmatched available part becomes a new checkable callout part; a matched part
			// marks its existing callout parts checkable and copies its availability info.
			if (!hasDIALPartInList(diialPart) && !matchByNoMatter)
			{
				addCalloutPart(createWPPositionPart(diialPart));
			}
			else
			{
				setCheckable(diialPart);
			}
		}

		// Child lists are merged after all of this list's available parts, each against its own
		// callout parts.
		for (MergedPartTypeList mergeList : getRelatedMergeList())
		{
			mergeList.mergePartList();
		}
	}

	/**
	 * Return true when this is the only available part, its position is POSITION_NONE and a callout
	 * app part with position POSITION_SEE_NOTES_ZERO exists.
	 */
	private boolean shouldMatchByPositionSeeNotes(DIALPart availDIALPart)
	{
		// Example: one available part at POSITION_NONE, with callout parts at position 1 and at
		// POSITION_SEE_NOTES_ZERO, returns true. With two available parts the result is false
		// whatever the positions are.
		if (availablePartList.size() == 1)
		{
			// get the AppPart if a position "0" exist.
			boolean isSeeNotes4zero = false;
			for (CallOutAppPart tmpAppPart: calloutAppPartList)
			{
				PartPosition poisition = tmpAppPart.getPartPosition();
				if (PartPosition.POSITION_SEE_NOTES_ZERO.equals(poisition))
				{
					isSeeNotes4zero = true;
					break;
				}
			}

			if (isSeeNotes4zero)
			{
				PartPosition diialPartPos = availDIALPart.getPartPosition();
				if (PartPosition.POSITION_NONE.equals(diialPartPos))
				{
					return true;
				}
			}
		}

		return false;
	}

	private CallOutAppPart createWPPositionPart(DIALPart dialpart)
	{
		String parttypeID = dialpart.getACESPartTypeId();
		PartPosition position = dialpart.getPartPosition();
		String description = dialpart.getDescription();
		DIALPartKey dialpartKey = new DIALPartKey(dialpart.getDIALPartKey());
		// New parts are related to the sorting layer from setSortingLayer, so that method has to
		// be called before mergePartList; until then null is passed.
		CallOutAppPart partPosition = new WPCallOutAppPart(dialpartKey, description, parttypeID, position, assetName, assetBrand,
				assetSource, diagram);
		partPosition.setAvailShipInfo( dialpart.getAvailShipInfo() );
		partPosition.setCheckable(true);
		partPosition.setRelatedToLayer(sortingLayer);
		partPosition.setRelatedPartProperties();
		return partPosition;
	}

	public void addCalloutPart(CallOutAppPart calloutAppPart)
	{
		calloutAppPartList.add(calloutAppPart);
		// Once the list holds two or more parts, each part at POSITION_NONE gets a see-notes
		// position that wraps it; a lone part keeps POSITION_NONE.
		if (calloutAppPartList.size() > 1)
		{
			for (CallOutAppPart child : calloutAppPartList)
			{
				PartPosition position = child.getPartPosition();
				if (PartPosition.POSITION_NONE.equals(position))
				{
					child.setPartPosition(new DiagramPositionSeeNotes(position));
				}
			}
		}
	}

	public void addAvailablePart(DIALPart diialPart)
	{
		availablePartList.add(diialPart);
	}

	public void addRelatedChildPart(DIALPart diialPart)
	{
		String partTypeID = diialPart.getACESPartTypeId();
		// Related parts are keyed by part type ID alone, so parts of the same type share one child
		// list, created when the first such part arrives.
		String key = partTypeID;
		MergedPartTypeList mergeList = relatedChildrenMergedMap.get(key);
		if (mergeList == null)
		{
			mergeList = new MergedPartTypeList(key, partTypeID, assetName, assetBrand, assetSource, false, diagram);
			relatedChildrenMergedMap.put(key, mergeList);
		}
		mergeList.addAvailablePart(diialPart);
	}

	public boolean hasRelatedMergeList()
	{
		return relatedChildrenMergedMap.isEmpty() ? false : true;
	}

	public List<MergedPartTypeList> getRelatedMergeList()
	{
		// Returns a new list of the child lists in insertion order. Changing that list leaves the
		// map unchanged, but the child objects are shared.
		return new ArrayList<MergedPartTypeList>(relatedChildrenMergedMap.values());
	}

	public List<CallOutAppPart> getPartTypeList()
	{
		// Returns the internal list itself, so changes made by callers change this object.
		return calloutAppPartList;
	}

	private boolean hasDIALPartInList(DIALPart dialpartToFind)
	{
		Iterator<CallOutAppPart> iter = calloutAppPartList.iterator();

		while (iter.hasNext())
		{
			CallOutAppPart appPart = iter.next();
			// Matching uses each callout part's own position ID comparison and stops at the first
			// match.
			if (appPart.isMatchByPositionID(dialpartToFind))
			{
				return true;
			}
		}

		return false;
	}

	private void setCheckable(DIALPart dialPart)
	{
		Iterator<CallOutAppPart> iter = calloutAppPartList.iterator();

		while (iter.hasNext())
		{
			CallOutAppPart appPart = iter.next();
			// Unlike hasDIALPartInList, this loop runs through the whole list, so every matching
			// callout part is made checkable.
			if (appPart.isMatchByPositionID(dialPart))
			{
				appPart.setCheckable(true);
				appPart.setAvailShipInfo( dialPart.getAvailShipInfo() );
			}
		}
	}

	public CallOutAppPart getTopLevelDiagram()
	{
		// An empty list gives null. A single part at POSITION_NONE is returned as it is, and a
		// single positioned part is wrapped in a new header. Two or more parts all go under a
		// header built from the first part, and parts at POSITION_NONE get see-notes positions
		// first.
		if (calloutAppPartList.isEmpty())
		{
			return null;
		}
		else if (calloutAppPartList.size() == 1)
		{
			CallOutAppPart onlyOne = calloutAppPartList.get(0);
			PartPosition position = onlyOne.getPartPosition();

			if (PartPosition.POSITION_NONE.equals(position))
			{
				return onlyOne;
			}
			else
			{
				CallOutAppPart positionHeader = createPostionHeader(onlyOne);
				positionHeader.addChildPart(onlyOne);
				return positionHeader;
			}
		}

		CallOutAppPart positionHeader = createPostionHeader(calloutAppPartList.get(0));

		for (CallOutAppPart child : calloutAppPartList)
		{
			PartPosition position = child.getPartPosition();
			if (PartPosition.POSITION_NONE.equals(position))
			{
				child.setPartPosition(new DiagramPositionSeeNotes(position));
			}
			positionHeader.addChildPart(child);
		}

		return positionHeader;
	}

	private CallOutAppPart createPostionHeader(CallOutAppPart child)
	{
		// The header takes the child's category description, part type, layer, key and asset name,
		// but its brand and source come from this list. It has no notes and is not checkable.
		String categoryID = child.getCategoryDesc();
		String partTypeID = child.getACESPartTypeId();
		Layer layer = child.getLayer();
		DIALPartKey partKey = new DIALPartKey(child.getDIALPartKey());
		String assetName = child.getAssetName();
		CallOutAppPart positionHeader = new PositionHeaderCallOutAppPart(partKey, categoryID, layer, partTypeID, null, assetName, assetBrand,
				assetSource);
		positionHeader.setRelatedToLayer(sortingLayer);
		positionHeader.setRelatedPartProperties();
		positionHeader.setCheckable(false);
		return positionHeader;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		// Null fields are skipped; the callout part list and mappedToCallout are not included.
		if (key != null)
		{
			sb.append(key).append(" ");
		}

		if (categoryID != null)
		{
			sb.append(categoryID).append(" ");
		}

		if (partTypeID != null)
		{
			sb.append(partTypeID).append(" ");
		}

		if (sortingLayer != null)
		{
			sb.append(sortingLayer).append(" ");
		}

		if (availablePartList != null)
		{
			sb.append(availablePartList).append(" ");
		}

		if (relatedChildrenMergedMap != null)
		{
			sb.append(relatedChildrenMergedMap).append(" ");
		}

		if (assetName != null)
		{
			sb.append(assetName).append(" ");
		}

		if (assetSource != null)
		{
			sb.append(assetSource).append(" ");
		}

		if (assetBrand != null)
		{
			sb.append(assetBrand);
		}

		return sb.toString();
	}

	@Override
	public int hashCode()
	{
		// Only the part type ID is hashed, in line with equals, so lists with the same part type
		// but different keys or assets are equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((partTypeID == null) ? 0 : partTypeID.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MergedPartTypeList other = (MergedPartTypeList) obj;
		if (partTypeID == null)
		{
			if (other.partTypeID != null)
				return false;
		}
		else if (!partTypeID.equals(other.partTypeID))
			return false;
		return true;
	}

	public boolean isMappedToCallout()
	{
		return this.mappedToCallout;
	}

	public String getACESPartTypeID()
	{
		return partTypeID;
	}

	public String getCategoryID()
	{
		return categoryID;
	}

	public Layer getLayer()
	{
		// The layer comes from the first callout part, or is null when there are none; it does not
		// depend on the sorting layer.
		if (this.calloutAppPartList.size() > 0)
		{
			return this.calloutAppPartList.get(0).getLayer();
		}
		return null;
	}

	public void setSortingLayer(Layer layer)
	{
		sortingLayer = layer;
	}

	public List<DIALPart> getAvaliablePartList()
	{
		return availablePartList;
	}
}
