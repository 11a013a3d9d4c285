package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartComparators;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatAppTypePositionComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds a list of OEAMParts for the parts list under a category heading
 * when there was a vehicle search.
 */
public class SearchPartListByCategory extends PartListByCategory
{
   private String searchText;
   private HeadingDIALPart gpHeadingPart;


   /**
    * Constructor for SearchPartListByCategory.
    * @param dialPartKey DIALPartKey
    * @param description String
    * @param headingPart HeadingDIALPart
    * @param searchText String
    */
   public SearchPartListByCategory(DIALPartKey dialPartKey,
                                   String description,
                                   HeadingDIALPart headingPart,
                                   String searchText)
   {
      // The superclass must set key, because the general-purpose heading key below is built from
      // it.
      super(dialPartKey, description, headingPart);
      this.searchText = searchText;
      this.description = description;

      // For a key of "Brakes" this gives the name "Non-Vehicle Specific Brakes", with the plain
      // key reused as the other two key parts.
      String gpKeyName = "Non-Vehicle Specific " + this.key;
      DIALPartKey gpKey = new DIALPartKey(gpKeyName, this.key, this.key);
      gpHeadingPart = new GPSearchHeadingDIALPart(gpKey, searchText);
   }

   public void initialize()
   {
      Map parentCategoryIDToChildMap =
         dialPartBuilder.getParentCategoryIDToChildMap();
      // This replaces the manager with a SearchPartsListManager, and the casts in this class rely
      // on that type. getHeadingAndParts tolerates a null manager; getPartsOnly, getVehicleParts
      // and getGPParts do not.
      partsListManager = new SearchPartsListManager();
      partsListManager.updateSortedMap(oeamPartsList, parentCategoryIDToChildMap);
   }

   /**
    * Sort the parts list
    * @param sortCode to use
    */
   public void sort(SortCode sortCode)
   {
      DIALPartComparators.DIALPartComparator comparator =
         new DIALPartComparators.DIALPartComparator();
      // The alphabetic comparator is the default, and the rank comparator is used only for the
      // rank code. A null sortCode throws inside isRankSort.
      if (SortCode.isRankSort(sortCode))
         comparator = new DIALPartComparators.DIALPartRankComparator();
      sort(comparator);
   }

   /**
    * Sort the parts list
    * @param comparator to use
    */
   protected void sort(Comparator comparator)
   {
     partsListManager.sort(comparator);
     // Tooltips are set again after every sort, for parts and their position children.
     setSearchTooTips();
   }

   /**
    * @return List of oeamParts
    */
   public List<DIALPart> getPartsOnly()
   {
      return getPartsOnly(
         ((SearchPartsListManager) partsListManager).getSortedOEAMPartsList());
   }
   
   /**
    * @return List of oeamParts and position children
    */
   public List<DIALPart> getPartsOnly(List<DIALPart> partList)
   {
      // Flattens the list: each part is followed by its expanded children. Each part's children
      // are sorted by position in place, so the parts themselves are changed.
      List<DIALPart> partsOnly = new ArrayList<DIALPart>();
      DIALPart dialPart;
      for (Iterator iter = partList.iterator(); iter.hasNext();)
      {
         dialPart = (DIALPart)iter.next();
         partsOnly.add(dialPart);
         
         //sort children by position
         dialPart.sortChildren(new CatAppTypePositionComparator());
         partsOnly.addAll(dialPart.getExpandedChildrenParts());         
      }
      
      return partsOnly;
   }   

   public String getSearchText()
   {
      return searchText;
   }

   public boolean isSearchHeading()
   {
      return true;
   }

   private void setSearchTooTips()
   {
      // Walks the unsorted list, because order does not matter when setting tooltips.
      for (Iterator iter = oeamPartsList.iterator(); iter.hasNext();)
      {
         DIALPart dialPart = (DIALPart)iter.next();

         dialPart.setCategoryToolTip();
         List childList = dialPart.getChildrenPostionParts();
         for (Iterator childIter = childList.iterator(); childIter.hasNext();)
         {
            DIALPart chPart = (DIALPart)childIter.next();
            chPart.setCategoryToolTip();
         }
      }
   }

   /**
    * @return List containing this heading and the children of this heading
    *         This class handles vehicle specific/general purpose parts.
    */
   public List<DIALPart> getHeadingAndParts()
   {
      List<DIALPart> headingAndParts= new ArrayList<DIALPart>();

      // The heading always comes first, even when no manager exists yet.
      headingAndParts.add(headingPart);

      SearchPartsListManager searchPartsListManager =
            (SearchPartsListManager) partsListManager;
      if (searchPartsListManager == null)
      {
         return headingAndParts;
      }

      // add the vehicle specific parts (with children) in the headingAndParts list
      List<DIALPart> vehicleParts = searchPartsListManager.getSortedVehicleParts();
      DIALPart dialPart;
      for (Iterator iter2 = vehicleParts.iterator(); iter2.hasNext();)
      {
         dialPart = (DIALPart)iter2.next();
         headingAndParts.add(dialPart);

         //sort children by position
         dialPart.sortChildren(new CatAppTypePositionComparator());
         headingAndParts.addAll(dialPart.getExpandedChildrenParts());
      }

      // add the gp heading and the gp parts (with position children) in the headingAndParts list
      List<DIALPart> gpNonPositionParts = searchPartsListManager.getSortedGPParts();
      // The general-purpose heading goes between the vehicle parts and the general-purpose parts,
      // and only when there is at least one general-purpose part.
      if (!gpNonPositionParts.isEmpty())
      {
         headingAndParts.add(gpHeadingPart);
      }
      for (Iterator iter2 = gpNonPositionParts.iterator(); iter2.hasNext();)
      {
         dialPart = (DIALPart)iter2.next();
         headingAndParts.add(dialPart);

         //sort children by position
         dialPart.sortChildren(new CatAppTypePositionComparator());
         // General-purpose parts add only their position children, unlike vehicle parts, which add
         // their expanded children.
         headingAndParts.addAll(dialPart.getChildrenPostionParts());
      }

      return headingAndParts;
   }

   /**
    * Returns the not selected parts including the gp heading.
    * @return List
    */
   public List<DIALPart> getNotSelectedDIALParts()
   {
      List<DIALPart> list = new ArrayList<DIALPart>();
      list.addAll(super.getNotSelectedDIALParts());
      // The general-purpose heading is always added here, even when there are no general-purpose
      // parts.
      list.add(gpHeadingPart);
      return list;
   }

   public DIALPart getGPHeadingPart()
   {
      return gpHeadingPart;
   }

   public List<DIALPart> getVehicleParts()
   {
      return getPartsOnly(((SearchPartsListManager) partsListManager).getSortedVehicleParts());
   }

   public List<DIALPart> getGPParts()
   {
       return getPartsOnly(((SearchPartsListManager) partsListManager).getSortedGPParts());
   }

   public void reselectPartsWithNewVehicleAttribs()
   {
      // Fetching the reselection data removes it for this heading, so a second call finds nothing
      // to reselect.
      List<DIALPart> list = UnselectDIALPartMessage.getInstance().getPartTypesToReselect(frameCatalog, headingPart);
      reselectPartTypesInList(list);
   }
}
