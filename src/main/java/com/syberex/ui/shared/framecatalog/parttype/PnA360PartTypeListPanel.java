/*
 * Specialises the part-type list for PnA 360 mode by capping how many parts may be selected at
 * once and by syncing selection state that arrives from catalog events. Clicking an unselected
 * part or choosing check-all first checks the cap read from local settings. When the cap is hit, a
 * dialog offers to price the current selection instead. When a selection event from this panel's
 * own frame catalog reports a selected part, its state is copied onto every listed part sharing
 * its key and into the list model. The listener is registered only in PnA 360 mode.
 */
package com.syberex.ui.shared.framecatalog.parttype;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.event.CatalogPnA30SelectionEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PnA360PartTypeListPanel extends PartTypeListPanel  {

	
	public PnA360PartTypeListPanel(FrameCatalog frameCat) {
		super(frameCat);
	}
	
	/**
	 * Always returns false, so no point over any part shows a hand cursor in this panel.
	 */
	public boolean isShowHandCursor(Point point, int selectedIndex, DIALPart partType) {
		return false;
	}

    protected void addEventObservers() {
    	super.addEventObservers();

    	// The selection-event listener is added only in PnA 360 mode, but removeEventObservers
    	// drops it either way.
    	if (LocalSettings.getInstance().isPnA360()) {
        	EventManager.getInstance().addListener(this, CatalogPnA30SelectionEvent.class);
    	}
    }   
    
    protected void removeEventObservers() {
    	super.removeEventObservers();
    	
    	EventManager.getInstance().removeListener(this, CatalogPnA30SelectionEvent.class);
    }    
    
    /**
     * The base class handles every event first; PnA selection events are then also routed to the
     * handler below.
     */
    public void handleEvent(AbstractEvent event) {
    	super.handleEvent(event);
    	
        if (event instanceof CatalogPnA30SelectionEvent) {
            handleCatalogPnA30SelectionEvent((CatalogPnA30SelectionEvent) event);
        }
    }	
    
    /**
     * Ignores events sent by any other frame catalog and events with no requested part. Only a
     * selected requested part has its current state applied to every list part with the same key
     * and then pushed to the list model, which keeps duplicates of one part across the list in
     * step.
     */
    private void handleCatalogPnA30SelectionEvent(CatalogPnA30SelectionEvent evt) {
        if (evt.getSender() == frameCatalog) {
        	List<DIALPart> partArray;
        	DIALPart part;

            part = evt.getAppPnAResult().getRequestDIALPart();
            if (part == null) return;
            
            DIALPartState ds = part.getCurrentState();
            if (part.isSelected())
            {
                partArray = getPartsByPartKey(part.getDIALPartKey());
                
                for(DIALPart p : partArray) {
                	p.applyState(ds);
                }
                
                partTypeListModel.updatePartsState(ds);
            }
        }
    }
    
    /**
     * Outside PnA 360 mode the cap never applies. Otherwise this is true once the count reaches
     * the configured maximum: with a maximum of 5, a count of 5 returns true and 4 returns false.
     */
    private boolean hasReachedMaxAllowSelectionItems(int size) {
    	if (!LocalSettings.getInstance().isPnA360()) return false;
    	
		int maxItems = LocalSettings.getInstance().getIntVal("PnA.360.Max.Category");

        logger.info("Selected items " + size);
        if (size >= maxItems) return true;
        
        return false;
    }
    
    /**
     * Walks the list model by index and keeps, in list order, the parts that isDIALPartSelectable
     * accepts.
     */
    private List<DIALPart> getAllSelectableDIALParts() {
		int listSize = getListModelSize();
		DIALPart part;
		List<DIALPart> list = new ArrayList<DIALPart>();
		
		for(int i=0; i < listSize; i++){
			part = getDIALPartAt(i);
			if (isDIALPartSelectable(part)) {
				list.add(part);
			}
		}
    	
		return list;
    }
    

    protected void handleCheckAllParts()
    {
    	int index=Integer.MIN_VALUE;
    	int listSize, selectedOption;

    	List<DIALPart> list = getAllSelectableDIALParts();
    	// Selecting all of them passes the cap only when more than the maximum would be selected.
        if (hasReachedMaxAllowSelectionItems(list.size() - 1)) {
        	// With a maximum of 5, six selectable parts pass 5 and trip the cap, while five pass 4
        	// and do not. Only option 0, the Price button, prices the current selection, and in
        	// either case nothing new is selected.
        	selectedOption = showErrorMessage();
        	if(selectedOption == 0) {
            	frameCatalog.priceParts();
        	}
        	return;
        }

        DIALPart part;
    	listSize = getListModelSize();
        List<DIALPart> arrayList = new ArrayList<DIALPart>();
		// Every selectable row gets its index selected, but only parts not already selected are
		// changed.
		for(int i=0; i < listSize; i++){
            part = getDIALPartAt(i);
			if (isDIALPartSelectable(part)) {
	            selecteSelectIndex(i);
	            
	            if(!part.isSelected()) {
	                part.setSelected(true);

	                // Non-general-purpose parts are collected so that apps and notes are fetched
	                // in one batch after the loop. General-purpose parts are instead registered
	                // with the frame catalog, flagged for pricing and announced at once.
	                if(!part.isGeneralPurpose()) {
	                    arrayList.add(part);
	                } else {
	                	frameCatalog.addGeneralPurpose(part);
	                    part.setSelectedForPricing(true);
	                    sendGeneralPurposePartSelectionEvent(part, SelectionType.Selected);
	                }

	                frameCatalog.adjustPartLists(part);
	                
	                // Each newly selected part has its priced flag cleared before its cell is
	                // repainted.
	                part.setPriced(false);
	                
	                paintListCellAt(i);
	                
	                mimicSelection(part);	                
	            }
		 	}
		}
		
		// Buttons are refreshed once after the loop. Apps and notes are requested only when at
		// least one non-general-purpose part was newly selected.
		frameCatalog.enableButtons();
		
        if (arrayList.size() > 0)
            frameCatalog.retrieveAppsAndNotes(true, arrayList);
    }

    
    /**
     * The count is taken before the clicked part is added. With a maximum of 5 and 5 parts already
     * selected, the click is refused and the dialog shown; with 4 selected, the base class handles
     * the click.
     */
    protected void handleListMouseReleasedOnUnselectedPart(DIALPart part) {
    	Set<DIALPart> selectedParts = getSelectedDIALParts();

        if (hasReachedMaxAllowSelectionItems(selectedParts.size())) {
        	if (showErrorMessage() == 0) {
        		logger.info("pricing");
        		frameCatalog.priceParts();
        	}
        } else {
        	super.handleListMouseReleasedOnUnselectedPart(part);
        }
    }
    
    /**
     * Shows a question with Price and Cancel buttons, mapped to return values 0 and 2, and returns
     * the dialog's result; callers treat only 0 as a request to price. The maximum is read here as
     * a string, separately from the integer read used for the check.
     */
    private int showErrorMessage() {
    	String maxValue = LocalSettings.getInstance().getString("PnA.360.Max.Category");

    	int selectedOption = OptionDialog.showQuestionMessagePlainType(
            	this,
            	"Maximum Number of Selection",            	
            	String.format("Please select a maximum of %s Categories to view results. ", maxValue),
            	-1, 
            	new String[]{"Price", "Cancel"}, 
            	new int[]{0, 2},
            	true);
    	
    	return selectedOption;
    	
    }    
}
