package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.Category;
import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DCAPart;
import com.syberex.dca.DisplayCodes;
import com.syberex.dca.Part;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.diagram.DiagramPositionSeeNotes;
import com.syberex.ui.shared.framecatalog.PositionHeaderPart;
import com.syberex.ui.shared.framecatalog.RelatedPositionHeaderPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypePositionHeaderPart;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.util.StringUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DIALPart extends Part implements Serializable, Comparable
{
	public static final String	GENERAL_PURPOSE	  = "Non-Vehicle Specific";

	public static final String	HEADING_SEARCH_RESULTS	= "Search Results";
	public static final String	HEADING_OFTEN_SOLD_WITH	= "Often Sold With";
	public static final String	HEADING_SEARCH			= "Search";
	public static final String	HEADING_DIAGRAM			= "Diagram:";
	public static final String	HEAD_NONE				= "NONE";
	public static final String	HEADING_OFTEN			= "Often";

	private static final String SORT_STR				= " A";

	/**
	 * (has children)part category description mouse over text
	 */
	private String			  catToolTip;

	/**
	 * non-zero prefix
	 * 
	 * @see ACESTables#getACESCategoryByPartTypeId(String)
	 */
	protected String		  acesPartTypeId;

	protected PartPosition	  partPosition	  = PartPosition.POSITION_NONE;

	/**
	 * Indicate that the DIALPart found in searchCriteria.parts
	 */
	private boolean			  highLight;

	protected List<DIALPart>	children		  = new ArrayList<DIALPart>();

	private boolean			  positionHeader	  = false;

	protected WizardPartNotesList	    tooltipData		      = new WizardPartNotesList();
	
	private DIALPartKey		  partKey		  = new DIALPartKey();

	/**
	 * set on reset; used to render the underline of selected parts
	 */
	private boolean			  returned;

	private ViewSortOrder			viewSortOrder = new ViewSortOrder();

	//-----------------------------------------------------
	private boolean			isAutoSelected	= false;

	public static final int DEFAULT_RANK     = 9999;
	/**
	 * CTR0314
	 */
	private int rank = DEFAULT_RANK;
	/**
	 * CTR0314
	 */
	protected CTR0314 ctr0314;
	
	/**
	 * Dont forget to override the compare(..) or equals(..) methods in RelatedCategory or RelatedDIALPart
	 */
	protected List<DIALPart> relatedChildren = new ArrayList<DIALPart>();

	public DIALPart(DIALPartKey partKey, String sPart, int productCount, String sCatIDPrefix, int partType, PartPosition position)
	{
		this.partKey = partKey;
		
		this.sCatIDPrefix = sCatIDPrefix;
		
		// Lookups use the ID without leading zeros, while sCatIDPrefix keeps the form passed in.
		String sQueryCatID = StringUtil.removeZeroPrefix(sCatIDPrefix);
		catNode = IGTables.getCategoryTreeNode(sQueryCatID);
		// catSourceID is left unchanged when no tree node exists for the ID.
		if (catNode != null) 
			catSourceID = catNode.getCategorySourceID();

		// With an empty ID, acesPartTypeId stays null and the general-purpose flag keeps its
		// default.
		if (StringUtil.isNotEmpty(sQueryCatID))
		{
			isGeneralPurpose = IGTables.isGeneralPurpose(sQueryCatID);
			// Concatenating with "" stores the lookup result as text.
			acesPartTypeId  = IGTables.getAcesCategoryID(sQueryCatID)+"";
		}
		this.productCount = productCount;

		this.sPart = sPart;
		sCatID = "";
		type = partType;

		partPosition = position;
	}
	
	public DIALPart(DIALPartKey partKey, String sPart, int productCount, String sCatIDPrefix, int partType, PartPosition position, int rank, CTR0314 ctr0314)
	{
		// These two constructors override DEFAULT_RANK and attach the CTR0314 data that the asset
		// and related-parent getters read.
		this(partKey, sPart, productCount, sCatIDPrefix, partType, position);
		this.rank = rank;
		this.ctr0314 = ctr0314;
	}
	
	public DIALPart(DIALPartKey partKey, String sPart, final int productCount, String sCatIDPrefix, int partType, int rank, CTR0314 ctr0314)
	{
		this(partKey, sPart, productCount, sCatIDPrefix, partType, PartPosition.POSITION_NONE);
		this.rank = rank;
		this.ctr0314 = ctr0314;
	}

	/**
	 * 
	 * @param partKey
	 * @param sPart
	 * @param partType
	 */
	public DIALPart(DIALPartKey partKey, String sPart, int partType)
	{
		this.partKey = partKey;
		switch (partType)
		{
			case 0:
			{
				//user selected part from net central
				this.sPart = sPart;
				break;
			}
			case 8:
			{
				//None part
				this.sPart = "<No Part Types Found>";
				productCount = 0;
				break;
			}
			default:
			{
				// initData runs from the constructor, so a subclass override runs before that
				// subclass's field initializers. The base version does nothing and leaves sPart
				// unset.
				initData(sPart, partType);
				break;
			}
		}
		type = partType;
	}

	@Override
	protected void initData(String sPart, int partType)
	{
	}

	protected void initPosition(String sPart)
	{
		partPosition = IGTables.newPartPosition(sPart);
	}

	public int getAvailShipInfo()
	{
		// Integer.MIN_VALUE means no CTR0314 data. getDebugTestEnv tests for it to choose the
		// shorter format.
		return ctr0314 != null? ctr0314.getIntValue("AvailabilityShipInfo") : Integer.MIN_VALUE;
	}
	
	
	public String getDebugID()
	{
		StringBuffer sb = new StringBuffer();
		// Outside the dev and test environments this returns an empty string, and toString then
		// omits it.
		if (ApplLog.isDevEnv())
		{
			// productCount is concatenated into a String, so 1200 prints as "1200". The rank is
			// passed as an Integer, so MessageFormat applies number grouping, and 9999 can print
			// as "9,999".
			MessageFormat fmt = new MessageFormat(" ( {0} - {1} - {2} - {3} - {4} - {5} )");
			String sPosID = getPositionID();
			if (StringUtil.isEmpty(sPosID))
			{
				sPosID = "";
			}

			String sCatId = StringUtil.removeZeroPrefix(sCatIDPrefix);
			String sPartTypeId = StringUtil.isEmpty(acesPartTypeId) ? "" : acesPartTypeId;
			String sSourceCatId = getCategorySourceID();
			sb.append(fmt.format(new Object[]{sSourceCatId, sCatId, sPartTypeId, sPosID, productCount + "", Integer.valueOf(getRank())}));
			
		}
		/**
		 * @see #getDebugTestEnv()
		 */
		else if (ApplLog.isTestEnv())
		{
			return getDebugTestEnv();
		}
		
		return sb.toString();
	}
	
	
	protected String getDebugTestEnv() 
	{
		StringBuffer sb = new StringBuffer();
		
		String sPartTypeId = StringUtil.isEmpty(acesPartTypeId) ? "" : acesPartTypeId;
		String sSourceCatId = this.getCategorySourceID();
		// The rank is turned into a String here, so it prints without grouping. availShipInfo
		// below is still a number and does get grouping.
		String sRank = "" + getRank();
		int availShipInfo = getAvailShipInfo();
		
		if (availShipInfo != Integer.MIN_VALUE)
		{
			sb.append(MessageFormat.format(" ( {0} - {1} - {2} - {3})", sPartTypeId, sSourceCatId, sRank, availShipInfo));
		}
		else
		{
			sb.append(MessageFormat.format(" ( {0} - {1} - {2} )", sPartTypeId, sSourceCatId, sRank));
		}
		
		return sb.toString();
	}
	
	public final String getCatToolTip()
	{
		return catToolTip;
	}

	/**
	 * Compare to other parts based on the display descriptions
	 */
	@Override
	public int compareTo(Object obj)
	{
		// This throws ClassCastException for other types. The ordering uses display text only, so
		// it can disagree with equals.
		DIALPart part = (DIALPart) obj;

		return getDisplayDesc().compareTo(part.getDisplayDesc());
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		if (catNode != null) {
			sb.append(catNode.getCategorySourceID()).append(" "); //use this to match up with the category
			sb.append(catNode.getCategoryDesc());
		} else {
			sb.append(getDescription());
		}

		sb.append(" ").append(partPosition);

		String sDebugID = getDebugID();
		if (StringUtil.isNotEmpty(sDebugID))
		{
			sb.append(" ").append(sDebugID);
		}

		sb.append(" ");
		sb.append(isSelected()).append("\n");

		return sb.toString();
	}

	/**
	 * Get tooltip in reverse hierarchical order, a parent category for this part type
	 */
	public void setCategoryToolTip()
	{
		if (catNode == null)
		{
			return;
		}

		String sCatDesc = catNode.getCategoryDesc();

		CategoryTreeNode node = catNode;

		//loop thru the tree until parent is null or the root "All"
		CategoryTreeNode parent;
		// The loop walks up at most getCategoryLevel steps and stops before the root "All". For
		// example, leaf "Brake Pads" under "Brakes" under "All" gives "Brakes->Brake Pads".
		for (int i = 0; i < catNode.getCategoryLevel(); i++, node = parent)
		{
			parent = (CategoryTreeNode) node.getParent();

			if ((parent == null) || parent.getCategoryDesc().equals("All"))
			{
				break;
			}
			sCatDesc = parent.getCategoryDesc() + "->" + sCatDesc;
		}
		catToolTip = sCatDesc;
	}

	/**
	 * @see #getCatIDPrefix() 
	 * @see #getPositionID()
	 */
	@Override
	public boolean equals(Object anObject)
	{
		if (anObject == this)
		{
			return true;
		}
		
		if(!(anObject instanceof DIALPart))
		{
			return false;
		}
		
		DIALPart part = (DIALPart) anObject;

		boolean equals = false;
		
		// An empty prefix on either side makes the parts unequal, except for the identity check
		// above.
		if (StringUtil.isEmpty(sCatIDPrefix) || StringUtil.isEmpty(part.sCatIDPrefix))
		{
			return false;
		}
		
		// Don't compare the selected flag
		// Don't compare productsChoices and oeMatchNumbers as they do not affect positional hierarchy
		if (bChild == part.bChild 
				&& sPart.equals(part.sPart))
		{
			if (sCatIDPrefix.equals(part.sCatIDPrefix))
			{
				// If either parent is null, the else branch decides and the bChild parent
				// comparison is skipped. Two catalog app type position headers then compare by
				// key, and everything else counts as equal.
				if (parent != null && part.parent != null)
				{
					// Top-level parts with parents are equal without comparing those parents. Only
					// children compare them.
					if (bChild)
					{
						// both are children.. compare their parents as well (which are part types)
						if (!parent.equals(part.parent))
						{
							return false;
						}
					}
				}
				else
				{
					// parent of this part is null
					// if is a pos header & is part of a catapptype use partkey
					if (this instanceof CatalogAppTypePositionHeaderPart 
							&& part instanceof CatalogAppTypePositionHeaderPart)
					{
						DIALPartKey partKey2 = part.getDIALPartKey();
						return partKey.equals(partKey2);
					}
					else
					{
						return true;
					}
				}
				
				equals = true;
			}
		}

		return equals;
	}
	
	
	/**
	 * Only sCatIDPrefix is hashed. This holds because equals returns true only when both prefixes
	 * are equal. Any new equals rule that drops the prefix check must change this as well.
	 */
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
	    result = prime * result + ((sCatIDPrefix == null) ? 0 : sCatIDPrefix.hashCode());
	    return result;
	}
	

	public String getACESPartTypeId()
	{
		return acesPartTypeId;
	}

	public String getPositionID()
	{
		return partPosition == null ?  null : partPosition.getIDStr();
	}
	
	public int getPositionIDInt()
	{
		return partPosition == null ?  -1 : partPosition.getID();
		
	}

	public PartPosition getPartPosition()
	{
		return partPosition;
	}
	
	public void setPartPosition(PartPosition partPosition)
	{
		this.partPosition = partPosition;
	}

	@Override
	public String getPositionDesc()
	{
		String positionDesc = "";

		if (partPosition != null)
		{
			/** no position - display blank */
			if (PartPosition.POSITION_NONE.equals(partPosition))
			{
				positionDesc = "";
			}
			else
			{
 				positionDesc = partPosition.getDescription();
			}
		}

		return positionDesc;
	}
	

	public boolean isSelectable()
	{
		boolean isSelectable = true;

		
		// Headings and position headers are never selectable. A part with children is selectable
		// only when one of them is a related part or a related position header.
		if (isHeading() || positionHeader)
		{
			isSelectable = false;
		}
		else if (hasChildren())
		{
		    if( hasRelatedDIALPartChildren() )
		    {
		        isSelectable = true;
		    }
		    else
		    {
			 //no DIALPart children to select
			isSelectable = false;
		    }
		}
		else
		{
			isSelectable = true;
		}
		
		return isSelectable;
	}
	
	
	public boolean hasRelatedDIALPartChildren()
	{
	    boolean hasRelated = false;
	    for(DIALPart child : children)
	    {
		if( child instanceof RelatedDIALPart || child instanceof RelatedPositionHeaderPart)
		{
		    hasRelated = true;
		    break;
		}
	    }
	    
	    return hasRelated;
	}

	public boolean isHeading()
	{
		return false;
	}

	public boolean isHighlight()
	{
		return highLight;
	}

	public void setHightLight(boolean highLight)
	{
		this.highLight = highLight;
	}

	public boolean isUnknownPosition()
	{
		return PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition);
	}

	/**
	 * 
	 * @return
	 */
	private String getHeadingDisplayDesc()
	{
		/** Get the heading text */
		String sHeadingText = sPart;

		if (DisplayCodes.isEnabled())
		{
			String sSourceCatID = getCategorySourceID();

			// last occurence
			int index = sHeadingText.lastIndexOf("-");

			/** if found, plug the category ID */
			if (index != -1)
			{
				sHeadingText = sHeadingText.substring(0, index + 1) + " " + sSourceCatID + " " + sHeadingText.substring(index + 1);
			}
		}

		return sHeadingText;
	}
	
	public String getPartDesc()
	{
		return this.sPart;
	}
	

	/**
	 * The part description followed by its position, e.g. "Brake Pad - Front", or the description
	 * alone when the part has no position.
	 */
	public String getFullPartPositionDesc()
	{
		String positionDesc = getPositionDesc();
		if (StringUtil.isEmpty(positionDesc))
		{
			return getDescription();
		}
		return getDescription() + " - " + positionDesc;
	}

	public String getDisplayDesc()
	{
		
		// Headings are checked first. Parts with no position or a diagram see-notes position show
		// the base description. Child positions show their position text, or "See Details" for
		// POSITION_SEE_NOTES_ZERO.
		if (isHeading())
		{
			return getHeadingDisplayDesc();
		}
		/**
		 * no position or a diagram see-notes position
		 */
		if (PartPosition.POSITION_NONE.equals(partPosition) || 
				partPosition instanceof DiagramPositionSeeNotes)
		{
			return super.getDescription();
		}

		if (bChild)
		{
			if (!isUnknownPosition())
			{
				return getPositionDesc();
			}
			else
			{
				return getPositionSeeNotesDisplayDesc();
			}
		}
		else
		{
			return super.getDescription();
		}
	}

	/**
	 * to accommodate the "See Details" if this part is PartPosition.POSITION_SEE_NOTES_ZERO type
	 * 
	 * @return
	 */
	protected String getPositionSeeNotesDisplayDesc()
	{
		return "See Details";
	}

	/**
	 * Whether if this Part is not found part type
	 * 
	 * @return
	 */
	public boolean isNotFoundPart()
	{
		return false;
	}

	/**
	 * @return
	 */
	public boolean isChild()
	{
		return bChild;
	}
	
	public boolean isMatch(DIALPart oPart)
	{
		// The order matters. General-purpose parts match on source category ID alone. Two
		// see-notes positions compare part type and original position. Two catalog app type parts
		// compare keys. All others compare category and position ID.
		if(isGeneralPurpose() || oPart.isGeneralPurpose())
		{
			return getCategorySourceID().equals(oPart.getCategorySourceID());
		}
		
		String acesCatId = oPart.getACESPartTypeId();
		
		if (isPositionSeeNotes() && oPart.isPositionSeeNotes())
		{
			// both positions are see notes: compare the original positions instead of the position ids
			PartPosition part1Position = oPart.getOriginalPartPosition();
			PartPosition part2Position = this.getOriginalPartPosition();
			return this.getACESPartTypeId().equals(acesCatId) && part1Position.equals(part2Position);
		}
		
		if(this.isCatAppTypeComparison(oPart))
		{
			DIALPartKey oPartKey = oPart.getDIALPartKey();
			return this.partKey.equals(oPartKey);
	    }
		
		return isMatchCategoryPosition(oPart.getNoneZeroPrefixCategoryID(), oPart.getPositionID());
	}
	
	/**
	 * Checks if both of these parts are catalog app type dialpart
	 * @param oPart
	 * @return boolean
	 */
	private boolean isCatAppTypeComparison(DIALPart oPart)
	{
		if(this instanceof CatalogAppTypeDIALPart 
			&& oPart instanceof CatalogAppTypeDIALPart)
		{
			return true;
		}
		else if(this instanceof CatalogAppTypePositionHeaderPart 
				&& oPart instanceof CatalogAppTypePositionHeaderPart)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * compares the oe match # of this part with the oe match # of the given part
	 * 
	 * @param partOENumber
	 * @return
	 */
	public boolean isMatchByOENumber(DIALPart partOENumber)
	{
		String sb = partOENumber.getOEMatchPartNumber();
		if(StringUtil.safeCompareNotEmpty(this.getOEMatchPartNumber(), sb))
			return true;
		return false;
	}
	
	/**
	 * 
	 * 
	 * @param oPart
	 * @return
	 */
	public boolean isMatchByPositionID(DIALPart oPart)
	{
		return partKey.isEqualsPartTypePosition(oPart.getDIALPartKey());
	}
	
	
	private PartPosition getOriginalPartPosition()
	{
		// For POSITION_SEE_NOTES_ZERO and other plain positions this returns the position itself.
		return (partPosition instanceof DiagramPositionSeeNotes) ? ((DiagramPositionSeeNotes) partPosition).getOriginalPosition():partPosition;
	}
	
	protected boolean isPositionSeeNotes()
	{
		return (partPosition instanceof DiagramPositionSeeNotes)
				|| PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPosition);
	}

	/**
	 * compare and mark as selected if have same descendant IDs. An example below:<br>
	 * eleven on the left is selected and on the right list includes eleven - turn the right list item selected
	 */
	public boolean isMatchCategoryPosition(String sDescendantID, String posID)
	{
		String sAcesID = getNoneZeroPrefixCategoryID();
	    String sPositionID = getPositionID();
	    return sAcesID.equals(sDescendantID) && StringUtil.safeCompare(sPositionID, posID);
	}

	/**
	 * Compares 2 parts category Ids absolute match
	 * 
	 * @param catID
	 * @return
	 */
	public boolean isMatchCategoryID(String catID)
	{
		// Both sides are stripped of leading zeros, so "0042" matches "42".
		return StringUtil.removeZeroPrefix(this.getCatIDPrefix()).equals(StringUtil.removeZeroPrefix(catID));
	}

	/**
	 * @return category source id prefixed with Zero
	 */
	public String getDislplayCategorySourceID()
	{
		return super.getCategorySourceID();
	}

	/**
	 * Always false
	 */
	public boolean isMatchPartTypePositionDescription(DIALPart dialPart, String desc)
	{
		return false;
	}

	public String getKey()
	{
		return partKey.getKey();
	}

	/**
	 * 
	 * @return
	 */
	public Category getWPCategory()
	{
		return IGTables.getIGCategoryFromAces(acesPartTypeId);
	}

	/**
	 * 
	 * @return
	 */
	public Category getACESCategory()
	{
		return ACESTables.getACESCategoryByPartTypeId(acesPartTypeId);
	}

	/**
	 * Returns the category description
	 * 
	 * @return
	 */
	@Override
	public String getCategoryDesc()
	{
		Category category = getWPCategory();
		if (category != null)
		{
			return category.description;
		}
		else
		{
			category = getACESCategory();
			if (category != null)
			{
				return category.description;
			}
		}
		return null;
	}

	public void clearChildren()
	{
		// This part and its direct children are detached before the list is cleared, so removed
		// nodes keep no stale parent or last flags. Grandchildren are left untouched.
		this.bChild = false;
		this.parent = null;
		this.bLast = false;
		for (DIALPart child : children)
		{
			child.bChild = false;
			child.parent = null;
			child.bLast = false;
		}

		children.clear();
	}

	/**
	 * Marks the last child of this part, and recursively of each child, as the last position.
	 */
	public void markLastPosition()
	{
		// Every child is reset before the last one is flagged, so an earlier last child does not
		// stay marked after reordering.
		if (hasChildren())
		{
			for (DIALPart child : children)
			{
				child.bLast = false;
				// mark all of its child as last for the child
				child.markLastPosition();

			}
			// last one the last
			children.get(children.size() - 1).bLast = true;
		}
	}

	public boolean hasChildren()
	{
		return children.size() > 0;
	}

	/**
	 * @return
	 * @see CatalogAppTypePositionHeaderPart#sort(java.util.List)
	 */
	public boolean hasChild(DIALPart part)
	{
		for (DIALPart child : children)
		{
			if (child.isMatch(part))
			{
				return true;
			}
		}
		return false;
	}
	
    public boolean hasChildRecursive(DIALPart part)
    {
        boolean hasChild = false;

        for (DIALPart child : children)
        {
            if (child.isMatch(part))
            {
                hasChild = true;
            	break;
            }	

            if (child.hasChildren())
            {
                hasChild = child.hasChildRecursive(part);
            }
            
            if(hasChild)
            	break;
            
        }
        return hasChild;

    }
	
	
	public boolean hasChildByCategoryPosition(String sCatID, String posID)
	{
		boolean hasChild = false;
		for (DIALPart child : children)
		{
			if (child.isMatchCategoryPosition(sCatID, posID))
			{
				hasChild = true;
				break;
			}
		}

		return hasChild;
	}

	
	
	/**
	 * 
	 * @param part
	 * @return
	 */
	private int getChildIndex(DIALPart part)
	{
		for (int i = 0; i < children.size(); i++)
		{
			DIALPart child = children.get(i);
			if (child.isMatch(part))
			{
				return i;
			}
			
			if(part instanceof CatalogAppTypeDIALPart)
			{
				if (child.isMatchByPartKey(part.getDIALPartKey()))
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Removes the children that are neither selected nor priced
	 */
	
	public void removeNotSelectedParts()
	{
		// The list is collected up front so children are not changed while the expanded tree is
		// being walked.
		List<DIALPart> partsToRemoved = getNotSelectedChildrenParts();
		for (DIALPart part : partsToRemoved)
		{
			removeChildPart(part);
		}
	}

	public void removeChildPart(DIALPart part)
	{
		// The first child that isMatch reports is removed. If no direct child matches, the search
		// drops one level lower.
		int index = getChildIndex(part);
		if (index != -1)
		{
			children.remove(index);
		}
		else
		{
			removeGrandchildPart(part);
		}
	}
	
	private void removeGrandchildPart(DIALPart part)
	{
		boolean found = false;
		// Only grandchildren are searched, and the search stops after the first match.
		for (DIALPart parentPart : children)
		{
			// check all of the parents 
			// to see if they have any children
			if (parentPart.hasChildren())
			{
				List<DIALPart> grandchildParts = parentPart.getChildrenPostionParts();
				for (DIALPart gChild : grandchildParts)
				{
					// stop looking once found and removed
					if (gChild.isMatch(part))
					{
						// List.remove matches by equals, not by isMatch.
						parentPart.children.remove(gChild);
						found = true;
						break;
					}
				}
			}
			if (found)
				break;
		}
	}

	public DIALPart getChildByCategoryPosition(String sCatID, String posID)
	{
		DIALPart part = null;
		for (DIALPart child : children)
		{
			if (child.isMatchCategoryPosition(sCatID, posID))
			{
				part = child;
				break;
			}
		}

		return part;
	}

	public boolean isPositionHeader()
	{
		return positionHeader;
	}

	/**
	 * Position header is header for subcategory
	 * @param header
	 */
	public void setPositionHeader(boolean header)
	{
		positionHeader = header;
	}

	public List<DIALPart> getChildrenPostionParts()
	{
		// This returns the live list, and removeGrandchildPart changes it through this reference.
		return children;
	}
	
	
	
	
	/**
	 * 
	 * @return
	 */
	public List<DIALPart> getExpandedChildrenParts() 
	{
		// This flattens exactly three levels: child, position, related part. Each parent comes
		// before its descendants, and deeper levels are not included.
		List<DIALPart> childrenList = new ArrayList<DIALPart>();
		
		
		for( DIALPart partType : children )
		{	
			childrenList.add( partType );
			// include the children and grandchildren of each child
			if( partType.hasChildren() )
			{
				for( DIALPart posPart : partType.getChildrenPostionParts() )
				{
					childrenList.add( posPart );
					if( posPart.hasChildren() )
					{
						for ( DIALPart relatedPart : posPart.getChildrenPostionParts())
						{
						    childrenList.add( relatedPart );
						}
					}
				}
			}
		}
		
		return childrenList;
	}
	
	
	/**
	 * 
	 * @return
	 */
	public List<DIALPart> getSelectedChildrenParts()
	{
		List<DIALPart> list = new ArrayList<DIALPart>();
		List<DIALPart> children = getExpandedChildrenParts();
		
		for (DIALPart child : children)
		{
			if (child.isSelected())
			{
				// A selected position header counts only if it has at least one selected
				// descendant itself.
				if( child instanceof PositionHeaderPart )
				{
					List<DIALPart> selectedChildren = child.getSelectedChildrenParts();
					if( selectedChildren != null && selectedChildren.size() > 0 )
					{
						list.add(child);
					}
				}
				else
				{
					list.add(child);
				}
				
			}
		}
		return list;
	}
	
	public List<DIALPart> getPricedChildrenParts()
	{
		List<DIALPart> list = new ArrayList<DIALPart>();
		for (DIALPart child : children)
		{
			if(child.isPriced()) {
				list.add(child);
			}
		}
		return list;
	}
	
	/**
	 * 
	 * @return
	 */
	public boolean hasPricedChild()
	{
		return getPricedChildrenParts().size() > 0;
	}
	
	/**
	 * 
	 * @return
	 */
	public boolean hasSelectedChild()
	{
		return getSelectedChildrenParts().size() > 0;
	}
	
	/**
	 * return childs not being selected
	 * will return in-tact children if not containing any selected children 
	 * @return
	 */
	public  List<DIALPart> getNotSelectedChildrenParts() 
	{

		 List<DIALPart> list = new ArrayList<DIALPart>();

		 List<DIALPart> children = getExpandedChildrenParts();
		 for (DIALPart child  : children)
		 {
		
			 // A leaf is removable only when it is neither selected nor priced.
			 if (!child.hasChildren()) 
			 {
				 if(!child.isSelected() && !child.isPriced()) 
				 {
					 list.add(child);
				 }
			     
				 continue;
			 }
			 
			 
			 List<DIALPart> notSelectedChildren = child.getNotSelectedChildrenParts();
			 List<DIALPart> childChildren = child.getExpandedChildrenParts();
			 
			 // A parent is listed when its not-selected descendants number the same as all of its
			 // expanded descendants. For example, a header with two unselected, unpriced leaf children gives 2
			 // == 2 and is listed.
			 if (notSelectedChildren != null && notSelectedChildren.size() == childChildren.size())
			 {
			     // no selected child found
			     list.add( child );
			 }
			 
		 }

		 return list;
	}

	
	/**
	 * Return a string that can be displayed by tooltip if required.
	 * Default behaviour is to return null.
	 * @return
	 */
	public String getToolTipText()
	{
		// default is not to have a tool tip.
		return null;
	}

	@Override
	public boolean isGeneralPurpose()
	{
		if (catNode != null)
		{
			return catNode.isGeneralPurpose();
		}

		return super.isGeneralPurpose();
	}

	public String getGeneralPurposeDisplay()
	{
		StringBuffer sb = new StringBuffer();
		if (catNode != null)
		{
			sb.append(catNode.getCategoryDesc());
		}
		else
		{
			sb.append(getDescription());
		}
		// For example, "Wiper Blades (12)", or "123 Wiper Blades (12)" when display codes are on.
		sb.append(" (" + productCount + ")");
		
		
		if (DisplayCodes.isEnabled())
		{
			String sCategoryID = getCategorySourceID();
			sb.insert(0, sCategoryID + " ");
		}

		return sb.toString();
	}

	public DIALPart addChildPart(DIALPart part)
	{
		// Both flags are set before the contains check because equals compares bChild and the
		// parents. An existing equal child is returned instead of the argument, so callers must
		// use the return value. The argument still keeps bChild and this as parent even when it is
		// not added.
		part.bChild = true;//a part is a child of another part
		part.addParent(this);
		
		if (children.contains(part))
		{
			int index = children.indexOf(part);
			part = children.get(index);
		}
		else
		{
			children.add(part);
		}
		
		return part;
	}
	
	/**
     * @param relatedPart
     */
    public void addRelatedChild(DIALPart relatedPart)
    {
       relatedChildren.add(relatedPart);
    }
    
    public List<DIALPart> getRelatedChildren()
    {
	return relatedChildren;
    }

	public void addParent(DCAPart parent)
	{
		this.parent = parent;
	}

	public void sortChildren(Comparator<DIALPart> comparator)
	{
		// Only direct children have their last flag reset and set again, unlike markLastPosition.
		for (Iterator<DIALPart> itr = children.iterator(); itr.hasNext();)
		{
			DIALPart child = itr.next();
			child.bLast = false;
		}
		Collections.sort(children, comparator);
		if (!children.isEmpty()) children.get(children.size() - 1).bLast = true;
	}

	/**
	 * Category ID without leading zeros
	 * 
	 * @return
	 */
	public String getNoneZeroPrefixCategoryID()
	{
		return StringUtil.removeZeroPrefix(this.getCatIDPrefix());
	}

	/**
	 * 
	 * @return
	 */
	public String getGroupKey()
	{
		return partKey.getGroupKey();
	}

	/**
	 * Default OE match part number
	 * 
	 * @return
	 */
	public String getOEMatchPartNumber()
	{
		return "";
	}
	
	/**
	 * 
	 * @return true if this part has oe match number part
	 */
	public boolean hasOEMatchNumber()
	{
		return false;
	}
	
	/**
	 * 
	 * @return true if this part can be selected by oe match number part
	 */
	public boolean isSelectableByOEMatch() 
	{
		return false;
	}
	
	public boolean isSelectedByOEMatch()
	{
		return false;
	}

	/**
	 * All parts (except root parts) select products throughts children.
	 * so always return null
	 */
	public SharedProduct getSelectedOEMatchProduct()
	{
		return null;
	}

	public WizardPartNotesList getTooltipData()
	{
		return tooltipData;
	}
	
	public void setSelectedProduct(SharedProduct product) 
	{
		// only vehicle parts are selectable by OE Match
	}
	/**
	 * DCAPart.reset
	 */
	@Override
	public void reset()
	{
		super.reset();
		
		// returned is set only on reset. isRenderUnderline needs both it and the selected flag.
		returned = true;
	}

	/**
	 * DCAPart.setState
	 * DCAPartState also need to set the returned flag
	 */
	@Override
	public void setState(DCAPart part)
	{	
		super.setState(part);
		// The argument must be a DIALPart or the cast throws.
		returned = ((DIALPart)part).isReturned();
	}
	
	/**
	 * 
	 * @return returned
	 */
	public boolean isReturned()
	{
		return returned;
	}
	
	/**
	 * 
	 * @param returned
	 */
	public void setReturned(boolean returned)
	{
		this.returned = returned;
	}
  
    /**
     * 
     * @return
     */
    public DIALPartKey getDIALPartKey()
    {
		return partKey;
	}
    
    public String getDisplayQty() {

        final int selectedQty = getSelectedQty();
        // A quantity is shown only for a selected part with a quantity above 1.
        if (isSelected() && (selectedQty > 1))
        {
            return String.valueOf(selectedQty);
        }
        return "";
    }
    
    /**
     * @return
     */
    public boolean isRedChecked()
    {
        // Red means selected for pricing and selected. Blue means selected for pricing, priced,
        // and not selected. A warning means selected for pricing, selected, having info, and not
        // priced.
        return (isSelectedForPricing() && isSelected());
    }

    /**
     * @return
     */
    public boolean isBlueChecked()
    {
        return (isSelectedForPricing() && !isSelected() && isPriced());
    }
    
    /**
     * These setters produce exactly the blue-checked combination.
     */
    public void setBlueChecked()
	{
		setSelectedForPricing(true);
		setPriced(true);
		setSelected(false);
	}

    /**
     * @return
     */
    public boolean hasWarnings()
    {
        return (isSelectedForPricing() && hasInfo() &&isSelected() && !isPriced());
    }
    
    /**
     * 
     * @return
     */
    public boolean isRenderUnderline()
    {
        return isSelected() && returned;
    }
    
    
    /**
     * 
     * @return
     */
    public int getPartTypeViewIndex()
    {
       return viewSortOrder.getPartTypeIndex();
    }
    
    /**
     * 
     * @param partTypeViewIndex
     */
    public void setPartTypeViewIndex(int partTypeViewIndex)
    {
	 viewSortOrder.setPartTypeIndex(partTypeViewIndex);
	 
    }
 
    /**
     * 
     *
     */
    static public class DIALPartComparator implements Comparator
    {
    	@Override
    	public int compare(Object x, Object y) 
    	{
    		DIALPart o1 = (DIALPart) x;
    		String o2CompareString = getCompareStr((DIALPart) y);
    		return getCompareStr(o1).compareTo(o2CompareString);
    	}

    	private String getCompareStr(DIALPart p) 
    	{
    		String s = null;
    		// The key for a top-level part is its display text plus " A". A child's key is the
    		// parent's sPart plus " A" plus its own text. For example, parent "Brakes" gives
    		// "Brakes A" and child "Front" gives "Brakes AFront". The parent's key is a prefix of
    		// the child's, so a parent sorts ahead of its own children.
    		if (!DisplayCodes.isEnabled()) { 
    			if (p.parent == null)
    			{
    				// Two spaces sort before " A" because a space is lower than 'A'. So "Filters
    				// " precedes "Filters A", and a general-purpose part comes first among equal
    				// descriptions. With display codes enabled this case is not special.
    				if (p.isGeneralPurpose) 
    					s = p.getDisplayDesc() + "  ";  // two spaces instead of " A" so GP comes first
    				else
    					s = p.getDisplayDesc() + SORT_STR;
    			} 
    			else
    				s = p.parent.sPart + SORT_STR  + p.getDisplayDesc();
    		} 
    		else { 
    			String categoryID = p.getCategorySourceID();
    			if (p.parent == null)
    				s = categoryID + " " + p.getDisplayDesc() + SORT_STR;
    			else
    				s = categoryID + " " + p.parent.sPart + SORT_STR  + p.getDisplayDesc();
    		}
    		return s;
		}		
    }
    
    /**
     * 
     *
     */
    static public class DIALPartRankComparator extends DIALPartComparator
    {
	/**
	 * Sorts by rank, smallest value first; parts with equal rank are
	 * compared by {@link DIALPartComparator#compare(Object, Object)}.
	 */
	@Override
	public int compare(Object x, Object y)
	{
	    DIALPart partX = (DIALPart) x;
	    DIALPart partY = (DIALPart) y;
	    
	    // A lower rank sorts first. Parts built without a rank keep DEFAULT_RANK 9999 and so
	    // follow ranked ones. Equal ranks fall back to the description key.
	    if( partX.rank == partY.rank )
	    {
		//equals
		return super.compare(x, y);
	    }
	    else
		return partX.rank - partY.rank;
	}
    }

    /**
     * Template method that by default does nothing. Subclasses can override to perform
     * any action it wants to done before returning warning notes to the UI
     *
     */
    public void updateTooltipNotes()
    {
    }

    /**
     * @param dialPartKey
     * @return
     */
    public boolean isMatchByPartKey(DIALPartKey dialPartKey)
    {
	return this.getDIALPartKey().isEqualsPartTypePosition(dialPartKey);
    }

    /**
     * It is an append to internal buffer, not override, there can be two equal keyed PartNotes in the data model 
     * @param partNotes
     */
    public void addPartNotes(PartNotes partNotes)
    {
	tooltipData.addPartNotes(partNotes);
    }
    
    /**
     * 
     * @param key
     */
    public void removePartNotes(String key)
    {
  	tooltipData.removePartNotes(key);

    }

    /**
     * Returns a State object based on the current state of the DIALPart object
     * 
     * @return DIALPartState
     */
    public com.syberex.ui.shared.framecatalog.dataobject.DIALPartState getCurrentState()
    {
	return com.syberex.ui.shared.framecatalog.dataobject.DIALPartState.newState(this);
    }

    /**
     * The key and the OE match fields are not restored here. Tooltip notes are merged through
     * updateNotes instead of the list being replaced.
     */
    public void applyState(com.syberex.ui.shared.framecatalog.dataobject.DIALPartState dialPartState)
    {
	
	this.setSelected(dialPartState.isSelected());
	
	this.setSelectedQty(dialPartState.getSelectedQty());
	
	this.setSelectedForPricing(dialPartState.isSelectedForPricing());
	
	this.setHasInfo(dialPartState.hasInfo());
	
	this.productCount = dialPartState.getProductCount();
	
	this.setPriced(dialPartState.isPriced());
	
	this.setUserInputQuantity(dialPartState.isUserInputQuantity());

	this.returned = dialPartState.isReturned();
	
	assert(dialPartState.getTooltipData() != null);
	this.tooltipData.updateNotes(dialPartState.getTooltipData());

    }
    
    public static class DIALPartState
    {
    	private boolean selected;
    	private int selectedQty;
    	private boolean selectedForPricing; 
    	private boolean hasInfo;
    	private int productCount;
    	private boolean priced; 
    	private boolean userInputQuantity;
    	private boolean returned;
    	private DIALPartKey dialPartKey;
    	private String OEMatchPartNumber; 
		private String OEMatchAppID;
		private WizardPartNotesList tooltipData;

		public static DIALPartState newState(DIALPart dialPart)
		{
			return new DIALPartState(dialPart.getDIALPartKey(), dialPart.isSelected(), dialPart.getSelectedQty(), 
			dialPart.isSelectedForPricing(), dialPart.hasInfo(), dialPart.getProductCount(), 
			dialPart.isPriced(), dialPart.getUserInputQuantity(), dialPart.isReturned(), dialPart.getTooltipData());
		}
    	
		private WizardPartNotesList getTooltipData() 
		{
			return tooltipData;
		}

		private DIALPartState(DIALPartKey dialPartKey, boolean selected,int selectedQty, boolean selectedForPricing, boolean hasInfo, 
								int productCount, boolean priced, boolean userInputQuantity, boolean returned, WizardPartNotesList tooltipData)
		{
			this.dialPartKey = dialPartKey;
			this.selected = selected;
			this.selectedQty = selectedQty;
			this.selectedForPricing = selectedForPricing;
			this.hasInfo = hasInfo;
			this.productCount = productCount;
			this.priced = priced;
			this.userInputQuantity = userInputQuantity;
			this.returned = returned;
			this.tooltipData = tooltipData;
			assert(this.tooltipData != null);
		}
		private boolean isSelected() {
			return selected;
		}
		
		private int getSelectedQty() 
		{
			return selectedQty;
		}

		private boolean isSelectedForPricing() {
			return selectedForPricing;
		}

		private boolean hasInfo() {
			return hasInfo;
		}

		private int getProductCount() {
			return productCount;
		}

		private boolean isPriced() {
			return priced;
		}

		private boolean isUserInputQuantity() {
			return userInputQuantity;
		}

		private boolean isReturned() {
			return returned;
		}

		public DIALPartKey getDIALPartKey() {
			return dialPartKey;
		}

		public void setSelected(boolean selected) 
		{
			this.selected = selected;
		}
		
		public void setSelectedForPricing(boolean selectedForPricing)
		{
			this.selectedForPricing = selectedForPricing;
		}

		@Override
		public String toString() {
			return "DIALPartState [selected=" + selected + ", selectedQty="
					+ selectedQty + ", selectedForPricing=" + selectedForPricing
					+ ", hasInfo=" + hasInfo + ", productCount=" + productCount
					+ ", priced=" + priced + ", \nuserInputQuantity=" + userInputQuantity
					+ ", returned=" + returned + ", dialPartKey=" + dialPartKey
					+ ", OEMatchPartNumber=" + OEMatchPartNumber
					+ ", OEMatchAppID=" + OEMatchAppID + "]";
		}
		
		
    }

	public void clearPartNotes() 
	{
		tooltipData.clearPartNotes();
	}
	
	public boolean isAutoSelected()
    {
		return isAutoSelected;
    }

	public void setAutoSelected(boolean isAutoSelected)
    {
		this.isAutoSelected = isAutoSelected;
    }
	
	
    @Override
    public boolean hasInfo()
    {
	// With notes present, the info flag comes from displayable notes, not from the base class.
	if(tooltipData != null)
	{
		return tooltipData.hasDisplayableNotes();
	}
	else
	{	
		return super.hasInfo();
	}
    }
	
    public ViewSortOrder getViewSortOrder()
    {
		return viewSortOrder;
    }

    public DCAPart getParent()
    {
	return parent;
    }
    
	public int getRank()
	{
		return rank;
	}
	
	public void setRank(int rank)
	{
		this.rank = rank;
	}

	@Override
	public String getWizardPartName()
	{
		String wizardPartName = getCategoryDesc();
		String position = getPositionDesc(); //may return ""
		
		if (StringUtil.isNotEmpty(position))
		{
			// For example, "Brake Pad" with position "Front" gives "Brake Pad-Front". With no
			// position, only the category text remains.
			wizardPartName +=  ("-" + position);
		}
		return wizardPartName;
	}
	
	/**
	 * 
	 * @return
	 */
	public String getAssetName() 
	{
		if( ctr0314 != null )
			return ctr0314.getAssetName();
		
		return null;
	}
	
	/**
	 * 
	 * @return
	 */
	public String getAssetBrand() 
	{
		if( ctr0314 != null )
			return ctr0314.getAssetBrand();
		
		return null;
	}
	
	/**
	 * 
	 * @return
	 */
	public String getAssetSource() 
	{
		if( ctr0314 != null )
			return ctr0314.getAssetSource();
		return null;
	}
	
	public boolean hasParentRelatedCategory()
	{
		if( ctr0314 != null )
			return ctr0314.hasParentRelatedCategory();
		
		return false;
	}
	
	public String getRelatedParentCatgoryID()
	{
		if( ctr0314 != null && ctr0314.isRelated() )
		{
			String pCatId = ctr0314.getNonZeroPrefixValue("RelatedParentCategoryID");
			// A "0" parent ID is treated the same as no parent.
			if( StringUtil.isNotEmpty(pCatId) && !"0".equals(pCatId))
				return pCatId;
		}
		return null;
	}
	
	public String getRelatedParentACESID()
	{
		String pCatId = getRelatedParentCatgoryID();
		if( StringUtil.isNotEmpty( pCatId))
			return IGTables.getAcesCategoryID( pCatId ) +"";
		
		return null;
	}

	public String getRelatedParentChildPositionKey()
	{
		if( ctr0314 != null && ctr0314.isRelated() )
		{
			final String catID = ctr0314.getNonZeroPrefixValue("CategoryID");
			final String pCatId = ctr0314.getNonZeroPrefixValue("RelatedParentCategoryID");
			final String pos = ctr0314.getNonZeroPrefixValue("Position");
			// With a parent the key is parent-category-position. Without one it is "Parent-key"
			// followed by category-position, with no separator after the prefix.
			if( StringUtil.isNotEmpty( pCatId) && !"0".equals(pCatId))
				return pCatId +"-"+ catID + "-" + pos;
			else
				return "Parent-key"+ catID + "-" + pos;
				
		}
		return null;
	}

    public CTR0314 getCTR0314()
    {
        return ctr0314;
    }
    
    /**
     * 
     * @return
     */
    public boolean isRelatedPart()
    {
    	return false;
    }
}
