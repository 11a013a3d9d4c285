/*
 * Sorts a search's parts into vehicle-specific and general-purpose groups and keeps both groups in
 * step with later removals. Each sort call rebuilds its lists from the inherited oeamPartsList:
 * related position headers and related parts go into relatedChildParts by their position key, and
 * the other parts become parents split on isGeneralPurpose. Each parent group is then optionally
 * grouped with its children, sorted on its own and appended to sortedOEAMPartsList, vehicle group
 * first. The remove overrides apply each inherited removal to the two sorted lists as well.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SearchPartsListManager extends PartsListManager
{
   /**
    * Results of the last sort only; they stay empty until sort is first called.
    */
   private List<DIALPart> sortedVehicleParts = new ArrayList<DIALPart>();
   private List<DIALPart> sortedGPParts = new ArrayList<DIALPart>();
   /**
    * Parents only, refilled by createParentAndChildLists on every sort; related headers and
    * related parts never appear here.
    */
   private List<DIALPart> relatedParentVehicleParts = new ArrayList<DIALPart>();
   private List<DIALPart> relatedParentGPParts = new ArrayList<DIALPart>();
   private List<DIALPart> groupedParentVehicleParts = new ArrayList<DIALPart>();
   private List<DIALPart> groupedParentGPParts = new ArrayList<DIALPart>();

   public   SearchPartsListManager()
   {
      super();
   }

   public void sort(Comparator comparator)
   {
      // The one-argument form always groups children with their parents.
      sort(comparator, true);
   }
   public void sort(Comparator comparator, boolean isSearchSpecific)
   {
      sortedOEAMPartsList.clear();
      sortedGPParts.clear();
      sortedVehicleParts.clear();
      groupedParentVehicleParts.clear();
      // These two are cleared because the non-grouping branch appends to them; without it a second
      // sort would duplicate every part.
      groupedParentGPParts.clear();

      createParentAndChildLists();

      if (isSearchSpecific)
      {
         // groupChildAndParentParts returns a list that replaces the field outright.
         groupedParentVehicleParts = groupChildAndParentParts(relatedParentVehicleParts);
         groupedParentGPParts = groupChildAndParentParts(relatedParentGPParts);

      }
      else
      {
         //no grouping of child and parent parts
         groupedParentVehicleParts.addAll(relatedParentVehicleParts);
         groupedParentGPParts.addAll(relatedParentGPParts);
      }

      // Each group is sorted separately, so a GP part that the comparator ranks above every
      // vehicle part still lands after all of them in sortedOEAMPartsList.
      Collections.sort(groupedParentVehicleParts, comparator);
      Collections.sort(groupedParentGPParts, comparator);

      sortedVehicleParts.addAll(groupedParentVehicleParts);
      sortedGPParts.addAll(groupedParentGPParts);
      sortedOEAMPartsList.addAll(sortedVehicleParts);
      sortedOEAMPartsList.addAll(sortedGPParts);
   }

   /**
    * Create two lists for grouping the related vehicle part and general parts:
    * relatedParentVehicleParts and relatedParentGPParts.
    * These lists do not contain children parts nor position only headers.
    */
   protected void createParentAndChildLists()
   {
      relatedChildParts.clear();
      relatedParentGPParts.clear();
      relatedParentVehicleParts.clear();

      DIALPart dialPart;
      for (Iterator iter = oeamPartsList.iterator(); iter.hasNext();)
      {
         dialPart = (DIALPart)iter.next();
         // Related headers and related parts are kept only as children, keyed by position, and are
         // not treated as parents.
         if ( (dialPart instanceof RelatedPositionHeaderPart) ||
             (dialPart instanceof RelatedDIALPart) )
         {
            String key = dialPart.getRelatedParentChildPositionKey();
            // A related part or header with an empty key goes into no list at all, so it drops out
            // of every sorted result.
            if (StringUtil.isNotEmpty(key))
               relatedChildParts.put(key, dialPart);
         }
         else if (dialPart.isGeneralPurpose())
            relatedParentGPParts.add(dialPart);
         else
            relatedParentVehicleParts.add(dialPart);
      }
   }
   public List<DIALPart> getSortedVehicleParts()
   {
      return sortedVehicleParts;
   }

   public List<DIALPart> getSortedGPParts()
   {
      return sortedGPParts;
   }
   public void removeOEPartChild(DIALPart parent, DIALPart child)
   {
      super.removeOEPartChild(parent, child);
      // The sorted lists are touched only when the parent is itself a child, through the
      // three-argument overload.
      if (parent.isChild())
      {
         removeOEPartChild(parent, child, sortedVehicleParts);
         removeOEPartChild(parent, child, sortedGPParts);
      }
   }

   public void removeOEPart(DIALPart remove)
   {
      super.removeOEPart(remove);
      // An index of -1 means the part is not in that list; otherwise one entry per list is
      // removed.
      int index = getPartIndex(remove, sortedVehicleParts);
      if (index != -1)
      {
         sortedVehicleParts.remove(index);
      }
      index = getPartIndex(remove, sortedGPParts);
      if (index != -1)
         sortedGPParts.remove(index);
   }
	/** Call dispose() on this object and its children objects */
	public void dispose()
   {
      super.dispose();
      sortedVehicleParts.clear();
      // After dispose, getSortedVehicleParts and getSortedGPParts return null.
      sortedVehicleParts = null;
      sortedGPParts.clear();
      sortedGPParts = null;
   }

}
