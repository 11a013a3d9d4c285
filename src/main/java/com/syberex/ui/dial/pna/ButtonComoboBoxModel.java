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

/**
 * This class is the model for the DIAL Pricing 'n Ordering drop down list.
 */
class ButtonComoboBoxModel extends DefaultComboBoxModel
{
  private Log logger = ApplLog.getLogger(getClass());
  /**
   * Holds the listeners detached by saveListerners until restoreListeners adds them back. It is
   * null when none are detached.
   */
  private ListDataListener[] currentListeners = null;
  
 
  public ButtonComoboBoxModel()
  {
  }


  public void removeElement(Object obj)
  {
    super.removeElement(obj);
  }

  
  public void removeElementAt(int idx)
  {
    super.removeElementAt(idx);
  }

  
  /**
   * Listeners see the add event from super.insertElementAt, but not the removals, re-adds and
   * re-selection done by the sort. The index passed in only holds until the sort runs.
   */
  public void insertElementAt(Object obj,int idx)
  {
    super.insertElementAt(obj,idx);
	      
    saveListerners();
    // The selection is restored by item: the same item, or no item, stays selected wherever it
    // sorts to.
    Object selection_item = getSelectedItem();
    sortListModel();
	  
	super.setSelectedItem(selection_item);
	  
	restoreListeners();
	  
	// A failed cast only skips the debug line, so logging never breaks an insert.
	if ( logger.isDebugEnabled() )
	{
    	try
    	{	   
	      ButtonComboBoxItem combo_item = (ButtonComboBoxItem)obj;
	      logger.debug("add at presort idx " + idx + " " +  combo_item);	    	    		
	     
    	}
    	catch ( Exception e )
    	{}
	}	  
  }

  
  /** *************************************************************** */
  /** The Model has listeners listening to changes, this will cause   */
  /** the list box to be resorted so we dont want to notify listeners */
  /** that the model has changed (sorted) so we temporarily remove the */
  /** listeners */
  /** *************************************************************** */
  private void saveListerners()
  {
    currentListeners = getListDataListeners();
      
    if ( currentListeners == null )
    {
      return;
    }
	  
    for ( ListDataListener listener : currentListeners )
    {
      super.removeListDataListener(listener);
    }
  }

  
  private void restoreListeners()
  {
    if ( currentListeners == null )
    {
      return;
    }
	  
    for ( ListDataListener listener : currentListeners )
    {
      super.addListDataListener(listener);
    }
	  
    // Cleared so a second restore cannot add the same listeners twice.
    currentListeners = null;
  }

  
  /**
   * An out-of-range index or a null element leaves the selection unchanged.
   */
  private void setSelectedIndex(int idx)
  {

    if ( idx >= 0 && idx <= getSize() - 1 )
    {
    	Object obj = super.getElementAt(idx);
    	
    	if ( obj != null )
    	{
    		super.setSelectedItem(obj);    
    	}
    }    
  }

  /** *************************************************** */
  /** get index of selected item or -1 if none selected   */  
  /** *************************************************** */
  private  int getSelectedIndex()
  {
	  Object selected_obj = super.getSelectedItem();
	  
	  int tmp_index = -1;
	  
	  if ( selected_obj != null)
	  {
		  tmp_index = super.getIndexOf(selected_obj);		  
	  }

	  return tmp_index;
  }


  // GP PART
  
  /** ***************************************************************** */
  /** Remove the general purpose part from the selection list */  
  /** ***************************************************************** */
  public void removeGeneralPurposePart(DIALPart part)
  {
	  int idx = getIndexOfGeneralPurposePart(part);
	  
	  if ( idx != -1 )
	  {
		 removeElementAt(idx);	      
	  }
  }

  /** ***************************************************************** */
  /** Insert a general purpose part into the selection list */  
  /** ***************************************************************** */  
  public void insertGeneralPurposePart(DIALPart part)
  {
	GPPartComboItem gp_part_combo_item =  new GPPartComboItem(part);  
	// The sorting index is capped at the list size. The sort in insertElementAt then decides the
	// final position.
	insertElementAt(gp_part_combo_item, getSafeInsertIndex(gp_part_combo_item.getSortingIndex()));   
  }
  
  
  /** ***************************************************************** */
  /** Return the index of the gpPart in the selection list or -1 */  
  /** ***************************************************************** */
  private int  getIndexOfGeneralPurposePart(DIALPart dial_part)
  {
	  int idx = -1;

	  if ( dial_part == null )
	  {
		 return idx;
	  }
	  
      int list_sz = getSize();

      for ( int i=0; i < list_sz; i++) 
      {
		  // Every element must be a ButtonComboBoxItem, or the cast throws.
		  Object obj = ((ButtonComboBoxItem)getElementAt(i)).getUserObject();
    			  
          if ( obj instanceof  DIALPart )
          {
        	  DIALPart dp = (DIALPart)obj;
        	  
        	  // General purpose parts match on catIDPrefix only, and the first match wins.
        	  if ( dp.getCatIDPrefix().equals(dial_part.getCatIDPrefix()) )
        	  {
        		  idx = i;
        		  break;
        	  }
          }
	  }
      
	  
	  return idx;
  }

  
  /**
   * Parts match on the key's part type and position, not full key equality. An empty model gives
   * an empty list.
   */
  public List<DIALPart> getGPPartByDIALPartKey(DIALPartKey key)
  {
	  List<DIALPart> list = new ArrayList<DIALPart>();
	  List<DIALPart> gp_parts  = getGeneralPurposePartList();
	
	  for ( DIALPart part  : gp_parts )
	  {
		  DIALPartKey dial_part_key =  part.getDIALPartKey();
		  
		  if ( key.isEqualsPartTypePosition(dial_part_key) )
		  {
			  list.add(part);
		  }
	  }
    

	  return list;
  }
  
  
  private List<DIALPart> getGeneralPurposePartList()
  {
	  List<DIALPart> list = new ArrayList<DIALPart>();
	  
	  int list_sz  = getSize();
	  
      for ( int i=0; i < list_sz; i++) 
      {
		  Object obj = ((ButtonComboBoxItem)getElementAt(i)).getUserObject();

		  if ( obj instanceof DIALPart )
          {
			  list.add((DIALPart)obj); 
          }
      }
      
      return list;
  }
  
  /** ***************************************************************** */
  /** Has the gpPart already been added to the selection list */  
  /** ***************************************************************** */
  public boolean  hasGeneralPurposePart(DIALPart dial_part)
  {
    return (getIndexOfGeneralPurposePart(dial_part) != -1);
  	}
  

  // WIZARD PART
  
  public void removeWizardPart(SharedWizardPart part)
  {
	  int idx = getIndexOfWizardPart(part);
	  
	  if ( idx != -1 )
	  {
	    removeElementAt(idx);	      
	  }
  }
  
  
  public List<SharedWizardPart> getWizardPartByDIALPartKey(DIALPartKey key)
  {
	  List<SharedWizardPart> list = new ArrayList<SharedWizardPart>();
	  List<SharedWizardPart> wp_parts = getWizardPartList();
	  
	  for ( SharedWizardPart part :  wp_parts )
	  {
		 DIALPartKey dial_part_key = part.getDIALPartKey();
		 
		 if ( key.isEqualsPartTypePosition(dial_part_key))
		 {
			 list.add(part);
		 }		  		  
	  }
    
	  return list;
  }
  
  public void insertWizardPartAt( SharedWizardPart alt_part )
  {
	  /** ****************************************************************** */
	  /** Insert the wizard part at its sorting index; the list is sorted     */
	  /** again afterwards */
	  /** ****************************************************************** */
	  
	  ButtonComboBoxItem  anItem =  new WizardPartComboItem(alt_part);  
	  insertElementAt(anItem, getSafeInsertIndex(anItem.getSortingIndex()));   
  }

 
  private int  getIndexOfWizardPart(SharedWizardPart alt_part)
  {
	  int idx = -1;
	  
      int list_sz = getSize();
      
      for ( int i=0; i < list_sz; i++) 
      {
    	  Object obj = ((ButtonComboBoxItem)getElementAt(i)).getUserObject();
		  
          if ( obj instanceof SharedWizardPart )
          {
        	  SharedWizardPart wp_part = (SharedWizardPart)obj;
        	  
        	  
				// Wizard parts match on part type and position, and the first match wins. alt_part
				// is dereferenced only when the list holds a wizard part.
				DIALPartKey gp_part_key = wp_part.getDIALPartKey();
				DIALPartKey this_part_key = alt_part.getDIALPartKey();

				if ( gp_part_key.isEqualsPartTypePosition(this_part_key) )
				{
					idx = i;
					break;      			  
				}
      			  			  
          }
	  }
      
	  
	  return idx;
  }
  
  
  /** ***************************************************************** */
  /** Has the wizard part already been added to the selection list */  
  /** ***************************************************************** */
  public boolean  hasWizardPart(SharedWizardPart alt_part)
  {
    return (getIndexOfWizardPart(alt_part) != -1);
  }
  

  
  public List<SharedWizardPart> getWizardPartList()
  {
	  List<SharedWizardPart> list = new ArrayList<SharedWizardPart>();
	  
	  int list_sz = getSize();

      for ( int i=0; i < list_sz; i++) 
      {
		  Object obj = ((ButtonComboBoxItem)getElementAt(i)).getUserObject();
    			  
          if ( obj instanceof SharedWizardPart )
          {
			  list.add((SharedWizardPart)obj); 
          }
      }
      
      return list;
  }
  
  
  
  public void removeProduct(SharedProduct shared_prod)
  {
	  int idx = getIndexOfProduct(shared_prod);
	  
	  if ( idx != -1 )
	  {
	    removeElementAt(idx);	      
	  }
  }
  
  public   SharedProduct getExistingProduct(SharedProduct shared_prod)
  {
	 int idx = getIndexOfProduct(shared_prod);
	 
	 return (getProductByIndex(idx));
  }
  
  
  /**
   * Caps idx at getSize() so an insert appends instead of going past the end. Example: index 9
   * with 4 items gives 4. Negative values pass through unchanged.
   */
  private int getSafeInsertIndex(int idx)
  {
	  int safe_idx = idx;
	 
	  if ( safe_idx > getSize() )
	  {
		  safe_idx = getSize();
	  }
	  
	  return safe_idx;
  }
  
  /**
   * Returns null for an out-of-range index, including the -1 from getIndexOfProduct, and for an
   * item that is not a SharedProduct.
   */
  private SharedProduct  getProductByIndex(int idx)
  {	  
	  if ( idx >= 0 && idx <= getSize() - 1 )
	  {
    	Object obj = ((ButtonComboBoxItem)getElementAt(idx)).getUserObject();
    	
    	if ( obj instanceof SharedProduct )
    	{
	      return ((SharedProduct)obj);    	    	
    	}
    	else
    	{
    		return null;
    	}
	  }
	  else
	  {
		return null;
	  }	  
  }
  
  
  /** ********************************************************* */
  /** Return the index of shared_prod if already exists in list */
  /** ********************************************************** */
  private int getIndexOfProduct(SharedProduct input_shared_prod)
  {
	  int idx = -1;
	  
	  if ( input_shared_prod == null )
	  {
		  return idx;	
	  }
	  
      int list_sz = getSize();
      
      for ( int i=0; i < list_sz; i++) 
      {

    	 SharedProduct sh_prod = getProductByIndex(i);
    	
    	 if ( null != sh_prod )
    	 {
    		String dial_app_id =  sh_prod.getAppID();
    		DIALPartKey key = sh_prod.getDIALPartKey();
    		
    		String input_dial_app_id = input_shared_prod.getAppID();
    		DIALPartKey input_key = input_shared_prod.getDIALPartKey();
    		
    		// Products are the same when StringUtil.safeCompare matches the app IDs and the full
    		// DIALPartKey is equal.
    		if ( StringUtil.safeCompare(dial_app_id, input_dial_app_id)  && key.equals( input_key) )
    		{
    			idx = i;    			
    			break;
    		}
    	 }	 
      }
      
	  return idx;
	  
  }

  
  
  
  /** ***************************************************************** */
  /** Has the Product already been added to the selection list */  
  /** ***************************************************************** */
  public boolean  hasProduct(SharedProduct shared_prod)
  {
    return (getIndexOfProduct(shared_prod) != -1);
  }

 /** *************************************************************** */
 /* This is a master list of Products */
 /** *************************************************************** */  
  public List<SharedProduct> getProductList()
  {
	  List<SharedProduct> list = new ArrayList<SharedProduct>();

	  int list_sz = getSize();

      for ( int i=0; i < list_sz; i++) 
      {
		  Object obj = ((ButtonComboBoxItem)getElementAt(i)).getUserObject();
    			  
          if ( obj instanceof  SharedProduct )
          {
			  list.add((SharedProduct)obj); 
          }          
      }	  
      
      return list;
  }
  
  
  /** *************************************************************** */
  /* Returns the products whose part key matches the part type and
   * position of the given key
   */
  /** *************************************************************** */  
  public  List<SharedProduct> getProductsByDIALPartKey(DIALPartKey key)
  {
	  List<SharedProduct> list = new ArrayList<SharedProduct>();
	  List<SharedProduct> master_list = getProductList();
	   
	  for ( SharedProduct prod : master_list )
	  {
		  DIALPartKey dial_part_key = prod.getDIALPartKey();
		  
		  if ( key.isEqualsPartTypePosition(dial_part_key) )
		  {
			  list.add(prod);
		  }
	  }

	  return list;	  
  }
  
  
  /** ****************************************************************** */
  /** Are there any items in the list that have not been priced. */  
  /** ****************************************************************** */
  public boolean hasAvailableToBePriced()
  {
	  for ( int i=0; i < getSize(); i++) 
	  {
		 ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

		 if  ( false == item.isPriced() )
		 {
			 return true;			 
		 }
	  }
	  
	  return false;
  }
  

  
  /** ****************************************************************** */
  /** Does the list contain any *priced* Items. */  
  /** ****************************************************************** */
  public boolean hasPriced()
  {

	  for ( int i=0; i < getSize(); i++) 
	  {
		 ButtonComboBoxItem item = (ButtonComboBoxItem)getElementAt(i);

		 if  ( item.isPriced() )
		 {
			 return true;			 
		 }
	  }
	  
	  return false;  	  
  }
  
 
  /** ****************************************************************** */
  /** This Method is called each time an item is inserted into the model */
  /** and sorts the items by their view sort order */ 
  /** ****************************************************************** */
  
  protected void sortListModel()
  {

	  // removeAllElements also clears the selection, so the caller has to re-select.
	  // Collections.sort is stable, so items with equal view sort orders keep their current
	  // relative order.
	  int list_sz = getSize();
	  
	  ArrayList<ButtonComboBoxItem> list = new ArrayList<ButtonComboBoxItem>();
	  
	  for (int i=0; i< list_sz;i++)
	  {
		 list.add((ButtonComboBoxItem)getElementAt(i));
	  }

	  removeAllElements();

	  Collections.sort(list, new ComboItemComparator());
	  
	  for ( int i=0; i < list.size(); i++ )
	  {
		  ButtonComboBoxItem item = list.get(i);
		  addElement(item);		  
	  }
	  
  }
  

// Orders items by their view sort order
  
  private final class ComboItemComparator implements Comparator<ButtonComboBoxItem>
  {	  

	  private ViewSortOrder.ViewSortOrderComparator comparator = new ViewSortOrder.ViewSortOrderComparator();
			  
	  public int compare(ButtonComboBoxItem item1, ButtonComboBoxItem item2)
      {
		  ViewSortOrder o1 = item1.getViewSortOrder();
		  ViewSortOrder o2 = item2.getViewSortOrder();
		  
		  return comparator.compare(o1, o2);
      }      
	   
  }
  






  public void addButtonComboItem(ButtonComboBoxItem item) 
  {
	  int idx = getInsertIndex(item);
	  insertElementAt(item,idx);  
  }
  
  /**
   * Order of checks: an item with the same ID, then a wizard item with the same key string, then
   * the first item not ready for pricing, then the item's capped sorting index. A matching ID
   * yields its position, but insertElementAt still adds the item; nothing is removed.
   */
  public int getInsertIndex(ButtonComboBoxItem item)
  {   

	  int insert_item_index = -1;
	  
      int list_sz = getSize();
	  int i = 0;
	  
	  // First check and see if this item already exists in the list, its ID will be
	  // its unique key.

	  for ( i=0; i < list_sz; i++) 
	  {
		 String id1 = ((ButtonComboBoxItem)getElementAt(i)).getID();
		 String id2 = item.getID();

		 if ( id1.equals(id2) )
		 {
		    insert_item_index = i;
		    break;
		 }
	  }

	  if ( insert_item_index != -1 )
	  {
		  // an item with the same ID already exists, use its position
		  return insert_item_index;
	  }
	  
	  
	  // Find the best place for the item
	  
	  for ( i=0; i< list_sz; i++) 
	  {
		ButtonComboBoxItem wizard_item = (ButtonComboBoxItem)getElementAt(i);
	
		if ( wizard_item instanceof WizardPartComboItem )
		{
			// Compares getKey() strings exactly, unlike the part type and position match used
			// elsewhere.
			String combo_part_key = wizard_item.getDIALPartKey().getKey();
			String arg_part_key = item.getDIALPartKey().getKey();			
			
			if 	( combo_part_key.equals(arg_part_key) )
			{
				return i;
			}
		}			
	  }	  
	  
	  // find the index of the first item that is not ready to be priced. 
	  int next_index = getNextInsertIndex();
	  
	  if ( next_index != -1 )
	  {
		  // this is the correct position to insert the new item
		  return getSafeInsertIndex(next_index);
	  }
	  else
	  {
		  // If all the items are ready for pricing then insert based on the item's sorting index
		  return getSafeInsertIndex(item.getSortingIndex());
	  }	  
	  
  }
  
  
  
  /**
   * Returns the index of the first item not ready for pricing, or -1 when every item is ready.
   */
  private int getNextInsertIndex()
  {
	  int list_sz = getSize();
	  
	  int insert_index = -1;
	  
	  for ( int i=0; i< list_sz; i++) 
	  {
		  ButtonComboBoxItem aItem = ((ButtonComboBoxItem)getElementAt(i));
	
		  if ( false == aItem.isReadyForPricing()  )
		  {
			  // this is the first item that is not ready for pricing,
			  // so this position is for the new incoming model. 
			  insert_index = i;
			  
			  return insert_index;
		  }
	  }
	  
	  // every item is ready for pricing, return -1
	  return insert_index;
 }
  
 
  
  /**
   * True exactly when getInsertIndex would return an existing item's position by ID or by wizard
   * part key.
   */
  public boolean hasReplacableItem(ButtonComboBoxItem item) 
  {

	  // checks the list box and determines if the item param can be replaced 
	  // if found then the return will be true. false otherwise
	  
	  int idx = -1;
	  int list_sz = getSize();
	  int i = 0;
	  
	  // First check and see if this item already exists in the list, its ID will be
	  // its unique key.

	  for ( i=0; i < list_sz; i++) 
	  {
		 String id1 = ((ButtonComboBoxItem)getElementAt(i)).getID();
		 String id2 = item.getID();

		 if ( id1.equals(id2) )
		 {
		    idx = i;
		    break;
		 }
	  }

	  if ( idx != -1 )
	  {
		 return true;
	  }
	  
	  // Check for a wizard part with the same part key
	  
	  for ( i=0; i< list_sz; i++) 
	{
		ButtonComboBoxItem wizard_item = (ButtonComboBoxItem)getElementAt(i);
	
		if ( wizard_item instanceof WizardPartComboItem )
		{
			String combo_part_key = wizard_item.getDIALPartKey().getKey();
			String arg_part_key = item.getDIALPartKey().getKey();			
			
			if 	( combo_part_key.equals(arg_part_key) )
			{
				return true;
			}
		}			
	}
	  return false;
  }

  
  /* Returns the amount of priced items that are present in the list. */
  
  public int getPricedCount()
  {	    	
  	  int list_sz = getSize();	  
  	  int cnt = 0;	  
	  
   	  for ( int i=0; i < list_sz ; i++)
   	  {
   		 if ( ((ButtonComboBoxItem)getElementAt(i)).isPriced()  )
   		 {
   			 cnt++;   			 
   		 }
   	  }
   
   	 return cnt;
  }
  
  
}
