package com.syberex.ui.shared.framecatalog.reselectpart;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.event.AddPLCToPartTypesListCompleteEvent;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.PartTypeNotFoundEvent;
import com.syberex.ui.shared.event.ReselectPartsEvent;
import com.syberex.ui.shared.framecatalog.CatalogCenterPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.UnselectDIALPartMessage;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.request.SharedGetIGPartRequest;
import com.syberex.ui.shared.request.SharedGetPartsByTextRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Class for managing part type to reselection for a frame catalog.  This may get complicated, since PLCs (part type list components)
 * can be one of the following:
 * <li>
 * <ul>PLC for a category from the getIGPart
 * <ul>PLC for a search part (getPartsByText response parts) 
 * <ul>PLC for a diagram (getIGPart call is needed)
 * <ul>Need to know when the last PLC was processed so that adjustments can be made to frame catalog that had to wait (ie pricing)  
 * </li>
 * @see PartTypeReselectionData
 * @see CatalogProcessCompletionEvent
 * @see PartTypeNotFoundEvent
 * @see AddPLCToPartTypesListCompleteEvent
 */

public class PLCReselectionManager implements EventObserver {
	
	private FrameCatalog frameCatalog = null;
	private CatalogCenterPanel centerContent = null;
	private List<PartTypeReselectionData> partTypeReselectionDataList = null;
	private PartTypeReselectionCompleteData completionData = null;

	//logging
	private Log logger = ApplLog.getLogger(getClass());
	
	/** store the values for reselect products */
	private List<SharedProduct> selectedProducts = new ArrayList<SharedProduct>();
	/** stored the information regarding the selected parts */
	private Set<DIALPart> selectedParts = new HashSet<DIALPart>();
	/** stored the asset information of the categories */
	private Map<String, String> diagramCategoryToAssetMap = new HashMap<String, String>();
	/** stored the diagram parts to reselect */
	private Map<String, List<DIALPart>> diagramToPartsMap = new HashMap<String, List<DIALPart>>();

	/**
	 * Constructor
	 * @param server  server retrieved from main parts frame
	 * @param frameCatalog catalog window containing part catalog information
	 * @param partTypeReselectionDataList parts to process for this frame catalog
	 * @param selectedProducts products to reselect
	 * @param categoryToAssetMap asset map for the category to retrieve asset names 
	 */
	public PLCReselectionManager(Server server,
			                     FrameCatalog frameCatalog,
			                     List<PartTypeReselectionData> partTypeReselectionDataList,
					             List<SharedProduct> selectedProducts,
					             Map<String, String> categoryToAssetMap)
	{
		// The caller's reselection list and product list are kept by reference, and both are
		// emptied as entries are consumed, on completion and on dispose.
		this.frameCatalog = frameCatalog;
		this.centerContent = this.frameCatalog.getCenterContent();
		this.partTypeReselectionDataList = partTypeReselectionDataList;
		this.selectedProducts = selectedProducts;
		// Copied, so later changes to the caller's map are not seen, and clearing it on dispose
		// leaves the caller's map untouched.
		this.diagramCategoryToAssetMap.putAll(categoryToAssetMap);
		// Listeners stay registered from construction until dispose runs.
		this.addListeners();
	}
	
	/**
	 * Add event observer listener
	 * @see AddPLCToPartTypesListCompleteEvent
	 * @see CatalogProcessCompletionEvent
	 * @see PartTypeNotFoundEvent
	 */
	private void addListeners()
	{
		EventManager.getInstance().addListener(this, AddPLCToPartTypesListCompleteEvent.class);
		EventManager.getInstance().addListener(this, CatalogProcessCompletionEvent.class);		
		EventManager.getInstance().addListener(this, PartTypeNotFoundEvent.class);
	}

	/**
	 * Remove all the observer listeners
	 * @see AddPLCToPartTypesListCompleteEvent
	 * @see CatalogProcessCompletionEvent
	 * @see PartTypeNotFoundEvent
	 */
	private void removeListeners()
	{
		EventManager.getInstance().removeListener(this, AddPLCToPartTypesListCompleteEvent.class);
		EventManager.getInstance().removeListener(this, CatalogProcessCompletionEvent.class);		
		EventManager.getInstance().removeListener(this, PartTypeNotFoundEvent.class);
	}
	
	public void dispose()
	{
		this.removeListeners();
		// Clears the caller's list, not a copy.
		this.partTypeReselectionDataList.clear();
		this.selectedParts.clear();
		this.selectedProducts.clear();
		this.diagramCategoryToAssetMap.clear();
		this.diagramToPartsMap.clear();
		this.completionData = null;
		this.frameCatalog = null;
		this.centerContent = null;
	}
	
	/**
	 * Process all the event types
	 */
	public void handleEvent(AbstractEvent event)
	{
		if (event instanceof AddPLCToPartTypesListCompleteEvent) {
			this.handleAddPLCToPartTypesListComplete((AddPLCToPartTypesListCompleteEvent)event);
		}
		else if (event instanceof CatalogProcessCompletionEvent) {
			this.handleCatalogProcessCompletionEvent((CatalogProcessCompletionEvent)event);			
		}
		else if (event instanceof PartTypeNotFoundEvent) {
			this.handlePartTypeNotFoundEvent((PartTypeNotFoundEvent)event);			
		}
	}

	/**
	 * For processing the next tree node to reselect parts, for example, the node = pistons, etc. 
	 * @param event
	 */
	private void handleAddPLCToPartTypesListComplete(AddPLCToPartTypesListCompleteEvent event)
	{
		FrameCatalog catalog = event.getFrameCatalog();
		// These events are posted for every catalog, so only the one for this catalog advances the
		// queue. A disposed catalog ends reselection instead of sending more requests.
		if ((catalog != null) && (catalog == this.frameCatalog)) {			
			if (this.frameCatalog.isDisposed()) {
				this.dispose();
			}
			else {
				this.reselectNextPLC();				
			}
		}
	}

	/**
	 * For processing whether a part is selected or not for a particular category
	 * @param event
	 */
	private void handleCatalogProcessCompletionEvent(CatalogProcessCompletionEvent event)
	{
		this.processReselectedPart(event.getFrameCatalog(), event.getPart());
	}

	/**
	 * For processing if the parts list was found for the particular category.  The PartTypeNotFoundEvent
	 * flags this event to signify that the parts list was not found.  Therefore, remove from reselection.
	 * @param event
	 */
	private void handlePartTypeNotFoundEvent(PartTypeNotFoundEvent event)
	{
		FrameCatalog catalog = event.getFrameCatalog();
		for (DIALPart dialPart : event.getDIALParts()) {
			this.processReselectedPart(catalog, dialPart);
		}
	}

	/**
	 * Remove parts from reselection list to keep the number of parts in the list low.  Also when once 
	 * list is empty that is one means to determine that all the PLCs for this frame catalog have been processed. 
	 * @param catalog
	 * @param part
	 */
	private void processReselectedPart(FrameCatalog catalog, DIALPart part)
	{
		// Events from other catalogs are ignored here.
		if (!catalog.equals(this.frameCatalog)) {
			return;		// not the catalog to reselect parts to remove from the list
		}

		if (part == null) {
			return;
		}

		// Removes at most one matching tracked part per call, and the completion check runs only
		// after a removal.
		for (Iterator<DIALPart> iterator = this.selectedParts.iterator(); iterator.hasNext();) {
			DIALPart tempPart = iterator.next();
			if (part.isMatch(tempPart)) {
				iterator.remove();
				this.doPartTypeReselectionCompleteTask();
				break;
			}
		}
	}

	/**
	 * Completion task when all parts to reselect for this frame catalog has been processed.  Clean up
	 * and redisplay the frame catalog to refresh it. 
	 */
	private void doPartTypeReselectionCompleteTask()
	{
		// Completion needs both conditions: every tracked part accounted for and the completion
		// entry already dequeued. Whichever of the two happens last triggers it.
		if (this.selectedParts.isEmpty() && (this.completionData != null)) {
			this.reapplySelectedProducts();
			if (this.completionData.isPriceTask()) {
				this.frameCatalog.priceWizardParts();
			}
			else {
				this.frameCatalog.rebuildWizard();
			}

			// remove the list data from the frame catalog for reselecting parts
			UnselectDIALPartMessage.getInstance().clearReselectPartTypeDataList(this.frameCatalog);
			// Pairs with the START event posted in startReselectPLC.
			this.postReselectPartsEvent(ReselectPartsEvent.EventType.STOP);
		}
	}
	
	/**
	 * Entry point for starting part reselection for this frame catalog  
	 */
	public void startReselectPLC()
	{
		this.postReselectPartsEvent(ReselectPartsEvent.EventType.START);		

		// All parts are gathered before the first request goes out, so the set holds everything
		// outstanding. With no parts at all, completion waits only for the completion entry.
		for (PartTypeReselectionData tempData : this.partTypeReselectionDataList) {
			if (!(tempData instanceof PartTypeReselectionCompleteData)) {
				List<DIALPart> partTypeList = tempData.getPartTypesToReselect();	// gets parts by category or by text search
				this.selectedParts.addAll(partTypeList);
			}
		}						

		// Only the first entry is sent here. Each later one is taken when an
		// AddPLCToPartTypesListCompleteEvent for this catalog arrives.
		this.reselectNextPLC();
	}
	
	/**
	 * For posting when to start and stop reselecting parts event
	 * @param eventType
	 */
	private void postReselectPartsEvent(ReselectPartsEvent.EventType eventType)
	{
		ReselectPartsEvent evt = new ReselectPartsEvent(this, eventType);
		EventManager.getInstance().post(evt);				
	}
	
	/**
	 * For submitting the next category/search text to get parts 
	 */
	private void reselectNextPLC()
	{
		// takes the next data object off the list and processes it
		if (!this.partTypeReselectionDataList.isEmpty()) {
		    // The entry leaves the list before its request is built or sent, so a failed or
		    // skipped entry is not retried.
		    PartTypeReselectionData data = this.partTypeReselectionDataList.remove(0);
		    if (data != null) {
		    	Request request = null;
		    	// This test must stay ahead of the NodePartTypeReselectionData one. Diagram data
		    	// is a subclass of it, and would otherwise never reach the diagram map.
		    	if (data instanceof DiagramPartTypeReselectionData) {
		    		request = this.createGetIGPartRequest(this.frameCatalog, data);
	    			DiagramPartTypeReselectionData diagramData = (DiagramPartTypeReselectionData)data;
		    		String diagramCategory = diagramData.getDiagramCategoryDisplayText();
		    		List<DIALPart> partTypeList = diagramData.getPartTypesToReselect();
		    		// The entry's own part list is stored, not a copy, keyed by display text for
		    		// getDiagramPartsToReselect.
		    		this.diagramToPartsMap.put(diagramCategory, partTypeList);		    		
		    	}
		    	else if (data instanceof SearchPartTypeReselectionData) {
		    		request = this.createSearchTextRequest(this.frameCatalog, data);
		    	}
		    	else if (data instanceof NodePartTypeReselectionData) {
		    		request = this.createGetIGPartRequest(this.frameCatalog, data);
		    	}
		    	else if (data instanceof SoldWithPartTypeReselectionData) {
		    		// No request is built for sold-with or completion entries. The queue moves on
		    		// only if an AddPLCToPartTypesListCompleteEvent for this catalog is later
		    		// posted.
		    		this.frameCatalog.handleSoldWith();
		    	}
				else if (data instanceof PartTypeReselectionCompleteData) {
					this.completionData = (PartTypeReselectionCompleteData)data;	
					this.logger.debug("completion task is " + this.completionData);
					// Skipped for a disposed catalog. If parts are still outstanding, the last
					// removal runs the task instead.
					if ((this.completionData != null) && (!this.frameCatalog.isDisposed())) {
						this.doPartTypeReselectionCompleteTask();
					}
				}		    	

		    	// Null when a node entry has no node, so nothing is sent for that entry.
		    	if (request != null) {
					try {
						request.send();
					}
					catch (ServerException e) {
						// Logged, then the entry's parts leave the tracked set and the queue moves on.
						this.logger.error("Cannot send request to get parts.", e);
						for (DIALPart failedPart : data.getPartTypesToReselect()) {
							this.processReselectedPart(this.frameCatalog, failedPart);
						}
						this.reselectNextPLC();
					}		    		
		    	}
		    }
		}		
	}

	/**
	 * For submitting the request by category
	 * @param frameCatalog
	 * @param data
	 * @return request
	 */
	private SharedGetIGPartRequest createGetIGPartRequest(FrameCatalog frameCatalog, PartTypeReselectionData data)
	{
	    SharedGetIGPartRequest igPartRequest = null;
	    // Callers pass only node or diagram entries; diagram is a subclass of node.
	    CategoryTreeNode node = ((NodePartTypeReselectionData)data).getNode();
	    if (node != null) {
	    	String baseVehicle = frameCatalog.getBaseVehicle(node);				
	    	// reselect all the parts for the frame catalog	    	
	    	igPartRequest = frameCatalog.createSharedGetIGPartRequest(node, 
	                frameCatalog.addSelectedPartListByCategory(node),
	                false,  // prepExceptionFlag
	                baseVehicle);
	    	// The center panel, not this manager, handles the response.
	    	igPartRequest.addObserver(this.centerContent);
	    }
	    
	    return igPartRequest;
	}
	
	/**
	 * For submitting the request by search text
	 * @param frameCatalog
	 * @param data
	 * @return request
	 */
	private SharedGetPartsByTextRequest createSearchTextRequest(FrameCatalog frameCatalog, PartTypeReselectionData data)
	{
	    // send request to get parts based on the search text data
	    String searchText = ((SearchPartTypeReselectionData)data).getSearchText();
	            
	    // reselect all the parts for the frame catalog
	    SharedGetPartsByTextRequest request = frameCatalog.createSharedGetPartsByTextRequest(searchText, 
	            frameCatalog.getSearchPartListByCategory(searchText));
	            
	    // add observer that will look after it
	    request.addObserver(this.centerContent);
	    
	    return request;
	}

	/**
	 * Reapplies the selected products to the frame catalog, then clears the stored list.
	 */
	private void reapplySelectedProducts()
	{
		if (!this.selectedProducts.isEmpty()) {
			this.frameCatalog.reselectProducts(this.selectedProducts);
			// Emptied so products are applied only once; this is the caller's list.
			this.selectedProducts.clear();
		}		
	}
	
	/**
	 * Returns the asset name of the diagram
	 * @param diagramCategory of the parent for the diagram
	 * @return name of the asset
	 */
	public String getAssetName(String diagramCategory)
	{
		// Null for a category absent from the map given at construction.
		return this.diagramCategoryToAssetMap.get(diagramCategory);
	}
	
	/**
	 * Returns the diagram category parts to reselect
	 * @param diagramCategoryDisplayText the diagram category text
	 * @return the parts list for the diagram to be reselected
	 */
	public List<DIALPart> getDiagramPartsToReselect(String diagramCategoryDisplayText)
	{
		// Null until the diagram entry with this text has been dequeued.
		return this.diagramToPartsMap.get(diagramCategoryDisplayText);
	}
}
