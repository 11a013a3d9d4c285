/*
 * Models one replacement part called out on a diagram, tied to a Layer and optionally to callout
 * notes, asset details and a related layer. Its children are position entries, and most methods
 * cast them to CallOutAppPart, so adding any other DIALPart subtype as a child would throw
 * ClassCastException. Children are matched by layer, part type and position to find, test and
 * remove duplicate entries. The display description switches to one built from the callout notes
 * when the parent holds another position entry that matches this one. Highlighting a part also
 * highlights its layer, except for WP layer entries.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.Category;
import com.syberex.dca.DisplayCodes;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartComparators;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CallOutAppPart extends DIALPart {

	/**
	 * Part text that isUnknownPartType treats as an unknown part.
	 */
	public static final String NOT_APPLICABLE = "Diagram Information Not Available";
	/**
	 * Part type id that isUnknownPartType and getDislplayCategorySourceID treat as unknown.
	 */
	public static final String PART_TYPE_999999 = "999999";

	/**
	 * Compared with getWPLayerId(), which returns an empty string in this class, so these
	 * comparisons are false unless a subclass overrides it.
	 */
	public static final String WP_LAYER_ID = "11199999";

	protected Layer layer;

	private boolean checkable;

	/**
	 * Reset to false whenever clearChildren runs.
	 */
	private boolean visible = false;

	protected CallOutNotes calloutNotes;

	/**
	 * A non-null value marks this part as related; getRelatedToLayer falls back to layer when it
	 * is null.
	 */
	private Layer relatedToLayer;

	/**
	 * Stays Integer.MIN_VALUE until setAvailShipInfo is called.
	 */
	private int availShipInfo = Integer.MIN_VALUE;

	private String assetName;

	private String assetBrand;

	private String assetSource;

	private DIALPart relatedToDIALParent;

	private Diagram diagram;

	public CallOutAppPart(DIALPartKey key, String sPart, Layer layer, String acesPartTypeId, PartPosition position,
			CallOutNotes calloutNotes, String assetName, String assetBrand, String assetSource) {
		// Same as the full constructor with no diagram.
		this(key, sPart, layer, acesPartTypeId, position, calloutNotes, assetName, assetBrand, assetSource, null);
	}

	public CallOutAppPart(DIALPartKey key, String sPart, Layer layer, String acesPartTypeId, PartPosition position,
			CallOutNotes calloutNotes, String assetName, String assetBrand, String assetSource, Diagram diagram) {
		super(key, sPart, REPLACEMENT_PART);
		this.diagram = diagram;
		this.layer = layer;
		// init assigns acesPartTypeId before it looks up the WP category, so the category fields
		// are filled from the part type passed in here.
		this.init(acesPartTypeId);
		this.partPosition = position;
		this.calloutNotes = calloutNotes;
		this.assetName = assetName;
		this.assetBrand = assetBrand;
		this.assetSource = assetSource;
	}

	private void init(String acesPartTypeId) {
		this.acesPartTypeId = acesPartTypeId;
		Category cat = getWPCategory();
		// With no category, sCatIDPrefix, catNode, catSourceID and isGeneralPurpose keep their
		// earlier values.
		if (cat != null) {
			sCatIDPrefix = cat.id;
			this.catNode = IGTables.getCategoryTreeNode(sCatIDPrefix);
			// The tree node is read without a null check, so IGTables must return a node for every
			// category id that getWPCategory yields.
			this.catSourceID = catNode.getCategory().categorySourceID;
			this.isGeneralPurpose = IGTables.isGeneralPurpose(sCatIDPrefix);
		}
	}

	/*
	 * Sets only the part text and type; acesPartTypeId is set by init(...).
	 */
	@Override
	protected void initData(String sPart, int type) {
		this.sPart = sPart;
		this.type = type;
	}


	public String getLayerId() {
		return layer.getLayerId();
	}

	/**
	 * Returns the index of the first child that matches the given part on position and also on
	 * layer and part type, or -1 when none does. The second check matters for WP layer entries,
	 * whose position match falls back to isMatch and ignores the layer.
	 */
	public int indexOf(CallOutAppPart part) {
		for (int i = 0; i < children.size(); i++) {
			CallOutAppPart cp = (CallOutAppPart)children.get(i);
			if (cp.isMatchLayerPartTypePosition(part)) {
				if (cp.isMatchLayerPartType(part)) {
					return i;
				}
			}
		}
		return -1;
	}


	public void clearChildren() {
		super.clearChildren();
		// Emptying the children also hides this part.
		visible = false;
	}

	public boolean hasPositions() {
		// True only when at least one child is not a related-layer entry. For example, two
		// children that both have relatedToLayer set give false.
		boolean hasPositions = (children.size() > 0);
		
		if (hasPositions) {
			hasPositions = !isPositionsContainsOnlyRelatedParts();
        }
		return hasPositions;
	}

	private boolean isPositionsContainsOnlyRelatedParts() {
	    for (DIALPart child : children) {
			// Children that are not CallOutAppPart are skipped, as if they were related entries.
			if (child instanceof CallOutAppPart && !((CallOutAppPart)child).isRelatedLayer()) {
				return false;
			}
	    }
	    return true;
    }

	public boolean isCheckable() {
		return checkable;
	}
	public void setCheckable(boolean b) {
		checkable = b;
	}

	public String getWPLayerId() {
		return "";
	}
	public boolean isWPLayerId() {
		return false;
	}

	protected boolean shouldShowLayerId() {
		// With no real positions the layer id is shown. Otherwise it is shown only when every
		// child's WP layer id equals WP_LAYER_ID, which is never the case for children that use
		// this class's getWPLayerId.
		if (this.hasPositions()) {
	 		for(DIALPart child : children) {
	 			CallOutAppPart part = (CallOutAppPart)child;
	 			if (!WP_LAYER_ID.equals(part.getWPLayerId())) {
	 				return false;
	 			}
	 		}
	 		return true;
	 	}
	 	else {
	 		return true;
	 	}
	}

	/**
	 * Returns an empty string for a WP layer entry. Otherwise returns the layer id when
	 * shouldShowLayerId allows it.
	 */
	public String getDisplayLayerId() {
		if (WP_LAYER_ID.equals(this.getWPLayerId())) {
			return "";
		}
		if (shouldShowLayerId()) {
			return layer.getLayerId();
	 	}
		return "";
	}

	  public String getDebugID() {
  		// Returns an empty string outside the test environment.
  		StringBuffer sb = new StringBuffer();
  		if (ApplLog.isTestEnv()) {
  			// (layer - categoryID - parttypeID - position)
  			MessageFormat mf = new MessageFormat(" ( {0} - {1} - {2} - {3} )");
  			String posIDStr = getPositionID();
  			// A position id of -1 is shown as "#".
  			if (-1 == getPositionIDInt()) {
  				posIDStr = "#";
  		    }

  			String strCatID = sCatIDPrefix;
  			// When display codes are disabled, the category source id replaces the category
  			// prefix.
  			if (!DisplayCodes.isEnabled()) {
  				strCatID = this.getCategorySourceID();
  			}

  			String layerName = getLayerId();
  			if (layer.isUnknownLayer()) {
  				layerName = "#";
  			}
  			sb.append(mf.format(new Object[] {layerName, strCatID, acesPartTypeId, posIDStr}));
  		}
  		return sb.toString();
  	}


	public boolean isMatchLayerPartType(CallOutAppPart part) {
		String acesPartTypeId1 = part.getACESPartTypeId();
		String layerId1 = part.getLayerId();

		String acesPartTypeId2 = getACESPartTypeId();
		String layerId2 = getLayerId();

		// The part type is compared with equals on this part's id, so this part's acesPartTypeId
		// must not be null.
		boolean isMatch = (acesPartTypeId2.equals(acesPartTypeId1) && StringUtil.safeCompare(layerId2, layerId1));
		return isMatch;
	}

	public boolean isMatchLayerPartTypePosition(CallOutAppPart part) {
		String pos1 = getPositionID();
		String pos2 = part.getPositionID();

		// Non-WP parts must match on layer, part type and position id. WP layer entries fall back
		// to the inherited isMatch, which ignores the layer.
		if (!part.isWPLayerId()) {
			return (isMatchLayerPartType(part) && StringUtil.safeCompare(pos1, pos2));
		}
		else { // part is a WP layer entry: use isMatch(part)
			return this.isMatch(part);
		}
	}

    public boolean isMatchPartTypePositionDescription(DIALPart part, String desc2) {
        // Requires the inherited match and the same display description as desc2.
        String desc1 = getDisplayDesc();
        return (isMatch(part) && StringUtil.safeCompare(desc1, desc2));
    }

	public Layer getLayer() {
		return layer;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean isVis) {
		visible = isVis;
	}

    /**
     * Unknown when the part type is 999999 or the part text is NOT_APPLICABLE. Either test is
     * enough on its own.
     */
    public boolean isUnknownPartType() {
       if (PART_TYPE_999999.equals(acesPartTypeId)) {
    	   return true;
       }
       if (NOT_APPLICABLE.equals(sPart)) {
    	   return true;
       }
       return false;
   }

   public boolean isDigramCheckable() {
	   // True when any child is a known, non-WP and checkable part.
	   for(DIALPart part : children) {
		   CallOutAppPart cp = (CallOutAppPart)part;
		   if (!cp.isUnknownPartType() && !cp.isWPLayerId() && cp.isCheckable()) {
			   return true;
		   }
	   }
	   return false;
   }


    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	if (layer != null) {
    		 sb.append(layer.getLayerId()).append(" ");
    	}
    	sb.append(super.toString());
    	return sb.toString();
    }

   /**
    * set the highlight flag for all of the associated transient nodes
    */
    public void setHightLight(boolean bHLight) {
    	super.setHightLight(bHLight);

    	// WP layer entries leave the layer highlight alone.
    	if (!isWPLayerId() && layer != null) {
    		layer.setHighlight(bHLight);  // tie layer highlight to children (for view to overlay figure)
    	}
    }

    /**
     * Key without the layer. For example, part type "1063" with position "2" gives "1063-2"; with
     * an unknown position it gives "1063".
     */
    public String getPartTypePositionKey() {
        StringBuffer sb = new StringBuffer();
        sb.append(getACESPartTypeId());
        if (!isUnknownPosition()) {
        	sb.append("-").append(getPositionID());
        }
        return sb.toString();
    }

    public String getKey() {
        StringBuffer sb = new StringBuffer();
        // Same as getPartTypePositionKey but with the layer id in front, for example "L1-1063-2",
        // so keys stay distinct across layers.
        sb.append(layer.getLayerId()).append("-"); // unique between layers

        sb.append(getACESPartTypeId());
        if (!isUnknownPosition()) {
        	sb.append("-").append(getPositionID());
        }
    	return sb.toString();
    }

    public String getDislplayCategorySourceID() {
    	// The checks run in order, so part type 999999 yields an empty string even when the part
    	// text is NOT_APPLICABLE.
    	if (PART_TYPE_999999.equals(acesPartTypeId)) {
 		   return "";
 		}
    	else if (NOT_APPLICABLE.equals(sPart)) {
 		   return super.getCategorySourceID();
    	}
    	else if (this.getWPCategory() == null) {
    		return "";
        }
    	return super.getCategorySourceID();
    }

    public boolean hasChildLayerPartTypePosition(CallOutAppPart part) {
    	for(DIALPart child : this.children) {
    		if (((CallOutAppPart)child).isMatchLayerPartTypePosition(part)) {
    			return true;
    		}
    	}
    	return false;
    }

    private void removeChildPart(CallOutAppPart part) {
    	int index = indexOf(part);
        if (index != -1) {
        	children.remove(index);
        }
    }

    public void removeWPDuplicateChildren() {
    	// Children are grouped by part type and position key, without the layer. Within each
    	// group, every non-checkable or WP entry that isMatch treats as equal to a checkable
    	// non-WP entry is removed. For example, checkable A and uncheckable B that share key
    	// "1063-2" leave only A.
    	Map<String, List<CallOutAppPart>> map = getWPPartTypePositionMap();
    	Set<Map.Entry<String, List<CallOutAppPart>>> set = map.entrySet();

    	// iterate through part-type/position entries
    	for(Entry<String, List<CallOutAppPart>> entry : set) {
    		List<CallOutAppPart> ptpList = entry.getValue();

    		// allow for more than one checkable part with layer info
    		int n = ptpList.size();
    		List<CallOutAppPart> checkableList = new ArrayList<CallOutAppPart>();
    		List<CallOutAppPart> uNcheckableList = new ArrayList<CallOutAppPart>();
    		for(int i=0; i<n; i++) {
    			CallOutAppPart child = ptpList.get(i);
    			if (child.isCheckable() && !child.isWPLayerId()) {
    				checkableList.add(child);
    			}
    			else {
    				uNcheckableList.add(child);
    			}
    		}

    		// now traverse uncheckable list to determine which entries have a checkable sibling with the same part-type/position
    		List<CallOutAppPart> removeList = new ArrayList<CallOutAppPart>();
    		for(CallOutAppPart part : uNcheckableList) {
    			// The grouping map is built before any removal, so removing children does not
    			// disturb the iteration.
    			if (isInList(checkableList, part)) {
    				removeList.add(part);
    			}
    		}

    		// remove the uncheckable duplicates
    		for(CallOutAppPart part : removeList) {
				// Removal goes through indexOf, so it removes the first child that matches on
				// layer, part type and position, and removes nothing when no child matches.
				removeChildPart(part);
    		}
    	}
    }


	private boolean isInList(List<CallOutAppPart> list, CallOutAppPart part) {
		for(CallOutAppPart checkable : list) {
			if (checkable.isMatch(part)) {
				return true;
			}
		}
		return false;
	}

	private Map<String, List<CallOutAppPart>> getWPPartTypePositionMap() {
    	// The order of children within each list follows their order in children.
    	Map<String, List<CallOutAppPart>> ptpMap = new HashMap<String, List<CallOutAppPart>>();
    	for(DIALPart part : children) {
    		CallOutAppPart child = (CallOutAppPart)part;
    		String key = child.getPartTypePositionKey();
    		List<CallOutAppPart> ptpList = ptpMap.get(key);
    		if (ptpList == null) {
    			ptpList = new ArrayList<CallOutAppPart>();
    			ptpMap.put(key, ptpList);
    		}
    		ptpList.add(child);
    	}
	    return ptpMap;
    }

	public String getDisplayDesc() {
		// Position headers always use the inherited description.
		if (isPositionHeader()) {
			return super.getDisplayDesc();
		}
		if (isDisplayDescriptionFromNotes()) {
			return getDisplayDescFromNotes();
		}
		return super.getDisplayDesc();
	}

	// use the callout notes when a sibling has the same part type and position
	private boolean isDisplayDescriptionFromNotes() {
		if (isThereSimiliarPartTypePositionSibling() && calloutNotes != null) {
			return true;
		}
		return false;
	}

	/** Method isThereSimiliarPartTypePositionSibling
	 * 
	 * Type has similiar partTypePosition
	 *  
	 * @return boolean
	 */
    protected boolean isThereSimiliarPartTypePositionSibling() {
		// The count includes this part itself when isMatch matches it against itself, so a count
		// above one means at least one other matching entry.
		if (getParentSimilarPartTypePositionCount() > 1) {
			return true;
		}
		return false;
	}


	public void setCalloutNotes(CallOutNotes calloutNotes) {
		this.calloutNotes = calloutNotes;
	}



	private boolean isValidPosition() {
		// A "see notes" position or POSITION_NONE leaves the position out of the description.
		if (isPositionSeeNotes()) {
			return false;
		}
		return !PartPosition.POSITION_NONE.equals(partPosition);
	}

	private String getDisplayDescFromNotes() {
		// Returns "See Details" when there are no notes or the notes have no description.
		if (calloutNotes == null) {
			return "See Details";
		}

		// source of description
		String calloutNoteDescription = calloutNotes.getPartTypeDescription();
		if (StringUtil.isEmpty(calloutNoteDescription)) {
			return "See Details";
		}

		// Description syntax: <position> <Motor Description> <Part Type Qualifier>
		// (e.g. Center Metal Pads, Pad, Friction, Semi Metallic) Front Disc Brake
		StringBuffer description = new StringBuffer();

		// Position
		if (isValidPosition()) {
			description.append(partPosition.getDescription()).append(" ");
		}

		// Motor Description
		description.append(calloutNoteDescription);

		// Part Type Qualifier
		String qualifier = calloutNotes.getPartTypeQualifier();
		if (StringUtil.isNotEmpty(qualifier)) {
			description.append("  ").append(qualifier);
		}

		return description.toString();
	}


	/**
	 * Sort the children positions.
	 *
	 */
	public void sortChildrenPositions() {

		// Sorts in place by position and then by layer, using the shared comparator.
		Collections.sort(children, new DIALPartComparators.PositionLayerComparator());
	}

	/**
	 * @return the layerStatus
	 */
	public LayerStatus getLayerStatus() {
		return layer.getLayerStatus();
	}

	/**
	 * @return whether the layer status can be changed
	 */
	public boolean isLayerStatusChangeable() {
		return layer.isLayerStatusChangeable();
	}

	private int getParentSimilarPartTypePositionCount() {
		// use count to check if we actually have a sibling with same PartTypePosition
		if (!(parent instanceof CallOutAppPart)) {
			return 0;
		}
		

		int count = 0;
		// Only the parent's position children are counted.
		for(DIALPart part : ((CallOutAppPart)parent).getChildrenPostionParts()) {
			if (part.isMatch(this)) { // PartDescription Postion
				++count;
			}
		}
		return count;
	}



	public String getWizardPartName() {
		// Parts with no real position, whether "see notes" or position id -1, use the plain
		// description.
		if (this.isPositionSeeNotes()) { // integrated no positions
			return getDescription();
		}
		if (-1 == getPositionIDInt()) {
			return getDescription();
		}

		String strRtn = getCategoryDesc();
		String posDesc = getPositionDesc();
		strRtn += "-" + posDesc;
		return strRtn; // display like 'Brake Pad-Center Metal Pads'
	}

	public String getPositionDesc() {
		// Returns an empty string when there is no real position or no PartPosition.
		if (this.isPositionSeeNotes()) { // integrated no positions
			return "";
		}
		if (-1 == getPositionIDInt()) {
			return "";
		}
		if (partPosition != null) {
			return partPosition.getDescription();
		}
		return "";
	}

	public void setRelatedToDIALParent(DIALPart part) {
		this.relatedToDIALParent = part;
	}
	/**
	 * The diagram this part was called out on; null for parts not made from a callout.
	 */
	public Diagram getDiagram() {
		return diagram;
	}

	public DIALPart getRelatedToDIALParent() {
		return this.relatedToDIALParent;
	}
	
	public void setRelatedToLayer(Layer layer) {
		this.relatedToLayer = layer;
	}
	public Layer getRelatedToLayer() {
		// Falls back to the part's own layer when no related layer is set.
		if (this.relatedToLayer != null) {
			return this.relatedToLayer;
		}
		return layer;
	}

	public boolean isRelatedLayer() {
		return this.relatedToLayer != null;
	}
	
	public boolean equals(Object obj) {
		// Two parts are equal only when the inherited equality holds, the positions are equal, and
		// both layer ids are non-null and equal. Any exception, such as a failed cast or a null
		// partPosition, gives false.
		boolean rtn = super.equals(obj);
		if (rtn) {
			try {
				CallOutAppPart part = (CallOutAppPart)obj;
				if (!this.partPosition.equals(part.getPartPosition())) {
					return false;
				}

				String compareLayerId = this.getLayerId();
				String layerId = part.getLayerId();

				if ((compareLayerId == null) || (layerId == null)) {
					return false;
				}

				return (compareLayerId.equals(layerId));
			}
			catch (Exception exc) {
				return false;
			}

		}
		return false;
	}
	
	public void setRelatedPartProperties() {
		// Related-layer parts are marked as a child and as the last entry. Other parts keep their
		// current flags.
		if (isRelatedLayer()) {
			bChild = true;
			bLast = true;
		}
	}

	public int getAvailShipInfo() {
	    return availShipInfo;
    }
	
	public void setAvailShipInfo(int availShipInfo) {
	    this.availShipInfo = availShipInfo;
    }

	public String getAssetName() {
	    return assetName;
	}

	public String getAssetBrand() {
	    return assetBrand;
	}

	public String getAssetSource() {
	    return assetSource;
	}

	/** Method isRelatedPart
	 *  
	 * This CallOutAppPart is a part of a layer
	 * that is different from the current layer.
	 *  
	 * @return boolean
	 */
    public boolean isRelatedPart() {
    	return isRelatedLayer();
    }
	
	
}
