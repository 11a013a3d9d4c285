/*
 * Combo box model whose entries are ButtonComboBoxItem objects wrapping products, wizard parts or
 * general-purpose parts, kept in view sort order. Each insert method here ends in insertElementAt,
 * which inserts, re-sorts the whole list with listeners detached and then restores the selected
 * item. Lookups scan every element and match on the user object's type and key, giving -1 or null
 * when nothing matches. Because the sort is stable, the index chosen before inserting only sets
 * where listeners are told the item arrived and its place among items with an equal sort order.
 */
package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.dataobject.ViewSortOrder;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataListener;

import org.apache.commons.logging.Log;

class ButtonComoboBoxModel extends DefaultComboBoxModel
{
    private Log logger = ApplLog.getLogger (this.getClass ());
    /**
     * Holds the detached listeners only between saveListerners and restoreListeners within one
     * insertElementAt; null at other times.
     */
    private ListDataListener[] currentListeners = null;

    public ButtonComoboBoxModel()
    {
    }

    /** @see javax.swing.DefaultComboBoxModel#removeElement(java.lang.Object)*/
    @Override
    public void removeElement(Object anObject)
    {
        // Removal does not re-sort, since taking an element out of a sorted list leaves it sorted.
        super.removeElement(anObject);
    }

    /** @see javax.swing.DefaultComboBoxModel#removeElementAt(int)*/
    @Override
    public void removeElementAt(int index)
    {
        super.removeElementAt(index);
    }


    /** @see javax.swing.DefaultComboBoxModel#insertElementAt(java.lang.Object,int)*/
    @Override
    public void insertElementAt(Object anObject, int index)
    {
      // Listeners receive the usual add event at this presort index; the reordering that follows
      // runs while they are detached, so no event is sent for it.
      super.insertElementAt(anObject,index);

      // Detaching keeps removeAllElements and each addElement inside sortListModel from firing one
      // event per element.
      saveListerners();

      // Captured before sorting, because removeAllElements clears the selection. Restoring is by
      // item: the same item, or no item, stays selected wherever it sorts to.
      Object selectedItem = getSelectedItem();

      sortListModel();

      super.setSelectedItem(selectedItem);

      restoreListeners();

      if(logger.isDebugEnabled())
      {
          // Any exception from the cast is swallowed so debug logging cannot interrupt an insert.
          try
          {
              ButtonComboBoxItem bt = (ButtonComboBoxItem) anObject;
              logger.debug( "add at presort idx " + index + " " + bt );
          }
          catch(Exception e)
          {
          }
      }

    }

    private void saveListerners ()
    {
        // The array is a snapshot of the registered listeners, so removing them inside the loop
        // does not change what the loop visits.
        currentListeners = getListDataListeners ();

        if (currentListeners == null)
            return;

        for (ListDataListener listener : currentListeners)
        {
            super.removeListDataListener(listener);
        }
    }

    private void restoreListeners ()
    {
        if (currentListeners == null)
            return;

        for (ListDataListener listener : currentListeners)
        {
            super.addListDataListener(listener);
        }
        // Reset so that a restore without a matching save re-adds nothing.
        currentListeners = null;
    }

    private void setSelectedIndex(int index)
    {
        if ( index >= 0 && index <= getSize() - 1 )
        {
            //select the button
            Object selectedObject    = super.getElementAt(index);
            if ( selectedObject != null )
            {
               super.setSelectedItem(selectedObject);
            }
        }
    }

    private int getSelectedIndex()
    {
    	Object selectedObject = super.getSelectedItem();
    	
    	int index = -1;
    	
    	if (selectedObject != null)
    	{
    		index = super.getIndexOf(selectedObject);
    	}
    	
      return index;
    }

    /* ----------------------------------------------------------
     * BEGIN  GENERAL PURPOSE BTNS
    */
    public void removeGeneralPurposePart(DIALPart removing)
    {
        // Removes only the first matching item and does nothing when none matches.
        int index = getIndexOfGeneralPurposePart(removing);

        if ( index != -1 )
        {
            removeElementAt(index);
        }
    }

    public void insertGeneralPurposePart( DIALPart insert )
    {
        ButtonComboBoxItem newItem = new GPPartComboItem(insert);

        // The clamped sorting index is just a starting position; the re-sort in insertElementAt
        // decides the final place.
        int safeIdx = getSafeInsertIndex(newItem.getSortingIndex());

        insertElementAt(newItem,safeIdx);

    }

    private int getIndexOfGeneralPurposePart(DIALPart targeted)
    {
        int retVal = -1;

        // A null target never matches, so removal and lookup of null are no-ops.
        if ( targeted == null ) return retVal;

        int size = getSize();

        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);
            Object              uo = item.getUserObject();

            if (uo instanceof DIALPart)
            {
                DIALPart candidate = (DIALPart)uo;

                // Parts match on category id prefix, so two parts with the same prefix count as
                // the same button.
                if (candidate.getCatIDPrefix().equals(targeted.getCatIDPrefix()))
                {
                    retVal = i;
                    break;
                }
            }
        }

        return retVal;
    }

    public List<DIALPart> getGPPartByDIALPartKey(DIALPartKey dqpk)
    {
        List<DIALPart> gpParts = getGeneralPurposePartList ();
        List<DIALPart> inKeySet = new ArrayList<DIALPart>();
        for (DIALPart dp : gpParts)
        {
            // Keeps only parts whose key agrees with dqpk on part type and position.
            if (dqpk.isEqualsPartTypePosition(dp.getDIALPartKey()))
                inKeySet.add(dp);
        }

        return (inKeySet);
    }
    
    private List<DIALPart> getGeneralPurposePartList()
    {
        List<DIALPart> retVal = new ArrayList<DIALPart>();

        int size = getSize();

        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);
            Object uo = item.getUserObject();

            if (uo instanceof DIALPart)
            {
                retVal.add((DIALPart)uo);
            }
        }

        return retVal;
    }

     public boolean hasGeneralPurposePart( DIALPart targeted )
     {
         return (getIndexOfGeneralPurposePart(targeted) != -1);
     }

    /*
     *
     * END  GENERAL PURPOSE BTNS
     ------------------------------------------------------------

     ------------------------------------------------------------
     *
     * BEGIN WIZAARD PART BTNS
     */

    public void removeWizardPart(SharedWizardPart removing)
    {
        // Removes the first wizard part whose key matches on part type and position; no match
        // leaves the model unchanged.
        int index = getIndexOfWizardPart(removing);

        if ( index != -1 )
        {
            removeElementAt(index);
        }
    }

    public List<SharedWizardPart> getWizardPartByDIALPartKey(DIALPartKey dqpk)
    {
        List<SharedWizardPart> wpa = getWizardPartList();
        List<SharedWizardPart> inKeySet = new ArrayList<SharedWizardPart>();

        for (SharedWizardPart dqp : wpa)
        {
            if (dqpk.isEqualsPartTypePosition(dqp.getDIALPartKey()))
                inKeySet.add(dqp);
        }
        return (inKeySet);
    }

    /**
     * insert a wizard part at its sorting index
     *
     * @param swp SharedWizardPart
     */
    public void insertWizardPartAt(SharedWizardPart swp)
    {
        ButtonComboBoxItem newItem = new WizardPartComboItem(swp);

        int safeIdx = getSafeInsertIndex(newItem.getSortingIndex());

        insertElementAt(newItem,safeIdx);
    }

    private int getIndexOfWizardPart(SharedWizardPart targeted)
    {
        int retVal = -1;

        int size = getSize();

        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);
            Object              uo = item.getUserObject();

            if (uo instanceof SharedWizardPart)
            {
                SharedWizardPart candidate = (SharedWizardPart)uo;

                DIALPartKey checkKey = candidate.getDIALPartKey();
                DIALPartKey matchKey = targeted.getDIALPartKey();
                
                // Matching is by the key's type and position, not by object identity, so another
                // instance with the same key is found.
                if (checkKey.isEqualsPartTypePosition(matchKey))
                {
                    retVal = i;
                    break;
                }
            }
        }

        return retVal;
    }

    public boolean hasWizardPart( SharedWizardPart targeted )
    {
        return (getIndexOfWizardPart(targeted) != -1);
    }

    public List<SharedWizardPart> getWizardPartList()
    {
        List<SharedWizardPart> retVal = new ArrayList<SharedWizardPart>();

        int size = getSize();

        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);
            Object uo = item.getUserObject();

            if (uo instanceof SharedWizardPart)
            {
                retVal.add((SharedWizardPart)uo);
            }
        }

        return retVal;
    }

    /**
     * END WIZAARD PART BTNS
     *
     */

   public void removeProduct(SharedProduct product)
   {
       int index = getIndexOfProduct(product);

       if ( index != -1 )
       {
           removeElementAt(index);
       }
   }

   public SharedProduct getExistingProduct( SharedProduct compareTo )
   {
       // A -1 from getIndexOfProduct fails the range check in getProductByIndex, so a product that
       // is not present yields null.
       return getProductByIndex( getIndexOfProduct(compareTo) );
   }

   private int getSafeInsertIndex(int i)
   {
       int insertIndex = i;

       // Only the upper end is clamped: with 3 items a sorting index of 7 becomes 3, an append.
       if (insertIndex > getSize())
       {
           insertIndex = getSize();
       }

       return insertIndex;
   }

   private SharedProduct getProductByIndex( int i )
   {
       // Out-of-range indexes and items that do not wrap a SharedProduct both yield null.
       if ( i >= 0 && i <= getSize() - 1 )
       {
           ButtonComboBoxItem comboItem = (ButtonComboBoxItem) getElementAt(i);

           Object uo = comboItem.getUserObject();

           if ( uo instanceof SharedProduct ) return (SharedProduct)uo;
       }

       return null;
   }

   private int getIndexOfProduct(SharedProduct compareTo)
   {
       int retVal = -1;
       if ( compareTo == null )
       {
           return retVal;
       }

       int size = getSize();

       for ( int i = 0; i < size; i++ )
       {
           // Items that are not products come back null here and are skipped.
           SharedProduct existing = getProductByIndex(i);

           if ( existing != null )
           {
               String existAppID = existing.getAppID();
               DIALPartKey existKey = existing.getDIALPartKey();

               String compareTo1 = compareTo.getAppID();
               DIALPartKey compareKey = compareTo.getDIALPartKey();

               // Both the application id and the full part key must agree for a product to count
               // as the same one.
               if ( StringUtil.safeCompare ( existAppID, compareTo1 ) &&
                       existKey.isEqualsKey(compareKey) )
               {
                   retVal = i;
                   break;
               }
           }
       }

       return retVal;
   }

   public boolean hasProduct(SharedProduct sp)
   {
       return ( getIndexOfProduct(sp) != -1 );
   }

   public List<SharedProduct> getProductList()
   {
       List<SharedProduct> retVal = new ArrayList<SharedProduct>();

       int size = getSize();

       for ( int i = 0; i < size; i++ )
       {
           ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);
           Object uo = item.getUserObject();

           if (uo instanceof SharedProduct)
           {
               retVal.add((SharedProduct)uo);
           }
       }

       return retVal;
   }

    public List<SharedProduct> getProductsByDIALPartKey(DIALPartKey dqpk)
    {
        List<SharedProduct> wpa = getProductList();
        List<SharedProduct> inKeySet = new ArrayList<SharedProduct>();

        for (SharedProduct dqp : wpa)
        {
            if (dqpk.isEqualsPartTypePosition(dqp.getDIALPartKey()))
                inKeySet.add(dqp);
        }
        return (inKeySet);
    }


    public boolean hasAvailableToBePriced()
    {
        boolean retVal = false;

        int listSize = getSize();

        for( int i = 0; i < listSize; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

            // True as soon as one item is unpriced; an empty model gives false, and hasPriced
            // below behaves the same way for priced items.
            if ( !item.isPriced() )
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    public boolean hasPriced()
    {
        boolean retVal = false;

        int listSize = getSize();

        for( int i = 0; i < listSize; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

            if ( item.isPriced() )
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    /**
     * sorts the model
     */
    protected void sortListModel()
    {
        int size = getSize();

        ArrayList<ButtonComboBoxItem> items = new ArrayList<ButtonComboBoxItem>();

        for ( int i = 0; i < size; i++ )
        {
            items.add( (ButtonComboBoxItem)getElementAt(i));
        }

        // This also clears the selection, which is why insertElementAt captures it before sorting.
        removeAllElements();

        // Collections.sort is stable, so items with equal view sort order keep their previous
        // relative order.
        Collections.sort(items,new ComboItemComparator());

        for( int i = 0; i < items.size(); i++)
        {
            this.addElement(items.get(i));
        }
    }

    public void addButtonComboItem(ButtonComboBoxItem newItem)
    {
        // Nothing is removed here: when the index points at an item with the same id or key, the
        // new item is inserted ahead of it and both remain.
        int insertIndex = getInsertIndex(newItem);

        insertElementAt(newItem,insertIndex);
    }

    public int getInsertIndex(ButtonComboBoxItem newItem )
    {
        int retVal;

        int size = this.getSize();

        // First chech to see if there is an existing product with the same id
        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

            if ( item.getID().equals(newItem.getID()) )
            {
                // We found a match so return this index so the caller can
                // replace it with the new one
                return i;
            }
        }


        // Then look for a wizard part with the same part key
        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

            if (item instanceof WizardPartComboItem )
            {
                DIALPartKey existingKey =item.getDIALPartKey();
                DIALPartKey potentialKey = newItem.getDIALPartKey();
                // Only wizard-part items are compared, and only on getKey, so a new item of any
                // kind matches a wizard part with the same key string.
                if (existingKey.getKey().equals(potentialKey.getKey()))
                    return i;
            }
        }

        // Next check to see if there is an empty position
        int index = (this.getNextInsertIndex());

        // With no id or key match, the first item not ready for pricing wins over the new item's
        // own sorting index; e.g. items ready, ready, not ready give 2.
        if ( index != -1 )
        {
            retVal = getSafeInsertIndex(index);
        }

        // Else insert the product at the location based on sort order
        else
        {
            // Used only when every item is ready for pricing; the sorting index is clamped to the
            // current size.
            retVal = getSafeInsertIndex( newItem.getSortingIndex());
        }

        return retVal;
    }

    /**
     * Finds the first button not ready for pricing so that a product can be added to the group
     * @return index of that button, or -1
     */
    private int getNextInsertIndex()
    {
        int retVal = -1;

        int size = this.getSize();
        for (int i = 0; i < size; i++)
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem) getElementAt(i);

            if (!item.isReadyForPricing())
            {
                retVal = i;
                break;
            }
        }
        return retVal;
    }

    /**
     * computes whether the new item would replace an existing button, that is,
     * whether a button with the same id or a wizard part with the same part key
     * already exists
     *
     * @param newItem ButtonComboBoxItem
     *
     * @return boolean
     */
    public boolean hasReplacableItem(ButtonComboBoxItem newItem )
    {
        // Applies the same two tests as the first two steps of getInsertIndex, so true means
        // getInsertIndex will return an existing item's index.
        boolean retVal = false;

        int size = this.getSize();

        // First chech to see if there is an existing product with the same id
        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

            if ( item.getID().equals(newItem.getID()) )
            {
                retVal = true;
                break;
            }
        }


        // Then look for a wizard part with the same part key
        for ( int i = 0; i < size; i++ )
        {
            ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

            if (item instanceof WizardPartComboItem )
            {
                DIALPartKey existingKey =item.getDIALPartKey();
                DIALPartKey potentialKey = newItem.getDIALPartKey();
                if (existingKey.getKey().equals(potentialKey.getKey()))
                    return true;
            }
        }

        return retVal;
    }
    
    public int getPricedCount()
    {
    	int count = 0;
    	int size = getSize();

    	// Counts every priced item; an empty model gives 0.
    	for (int i = 0; i < size; i++)
    	{
    		ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);
    	
    		if(item.isPriced())count++;
    		
    	}
    	
    	return count; 
    }
    
    
    /////////////////////////////////////////
    // Inner classes
    /////////////////////////////////////////

    /**
     * Our 'Sort-According-to-View-Order' Comparator Object.
     *
     */
    private final class ComboItemComparator implements Comparator<ButtonComboBoxItem>
    {
        /**
         * Ordering is delegated entirely to the ViewSortOrder comparator applied to each item's
         * view sort order.
         */
        private ViewSortOrder.ViewSortOrderComparator comparator = new ViewSortOrder.ViewSortOrderComparator();

        /**
         * Compares its two arguments for order.
         *
         * @param object1 ButtonComboBoxItem
         * @param object2 ButtonComboBoxItem
         * @return A negative integer, zero, or a positive integer as the first
         *         argument is less than, equal to, or greater than the second.
         */
        public int compare(ButtonComboBoxItem object1, ButtonComboBoxItem object2)
        {
            ViewSortOrder viewSortOrder1 = object1.getViewSortOrder();
            ViewSortOrder viewSortOrder2 = object2.getViewSortOrder();

            return this.comparator.compare(viewSortOrder1, viewSortOrder2);
        }

    }

}
