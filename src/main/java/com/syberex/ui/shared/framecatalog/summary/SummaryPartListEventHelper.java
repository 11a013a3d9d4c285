/*
 * Routes mouse clicks on the summary part list to the right action. It turns the clicked row into
 * a DIALPart and picks a path by that part's runtime type: subcategory, diagram, VIL part or
 * heading, or labor operation. Diagram and labor clicks go to the helper objects built in the
 * constructor, while subcategory clicks drive FrameCatalog directly. A shared volatile isLoading
 * flag is set while VILPartClickHandler's background request runs, and VIL and labor clicks are
 * ignored while it is set. The helper also owns the busy-cursor PistonThread and exposes the
 * catalog's parent dialog so callers can mark it busy.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.request.DAR0025;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.PistonThread;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.VILHeadingPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import org.apache.commons.logging.Log;

public class SummaryPartListEventHelper {
	private Log logger = ApplLog.getLogger(getClass());
	private SummaryPartListPanel summaryPartListPanel;
	private SummaryContentPanel summaryContentPanel;
	private FrameCatalog frameCatalog;
	/**
	 * Written from a swing worker's background thread and from done(), and read on the event
	 * thread when clicks arrive; volatile makes each write visible across those threads.
	 */
	private volatile boolean isLoading;
	private DiagramSelectionHelper diagramSelectionHelper = null;
	
	private LaborOperationSelectionHelper laborOperationSelectionHelper;
	/**
	 * Holds the one busy-cursor thread currently running, or null; setBusyCursor stops the old
	 * thread before replacing or clearing it.
	 */
	private PistonThread thrdPiston;
	
	public SummaryPartListEventHelper(SummaryPartListPanel summaryPartListPanel, 
											   SummaryContentPanel summaryContentPanel, 
											   FrameCatalog frameCatalog){
		this.summaryContentPanel = summaryContentPanel;
		this.frameCatalog = frameCatalog;
		this.summaryPartListPanel = summaryPartListPanel;
		this.diagramSelectionHelper = new DiagramSelectionHelper(this, summaryPartListPanel, summaryContentPanel, this.frameCatalog);
		this.laborOperationSelectionHelper = new LaborOperationSelectionHelper(this, 
				summaryPartListPanel, summaryContentPanel, this.frameCatalog);
	}

	/**
	 * Only the diagram helper is released and the field becomes null, so no diagram or asset call
	 * may follow dispose.
	 */
	public void dispose(){
		diagramSelectionHelper.dispose();
		diagramSelectionHelper = null;
	}
	
    public void handleMouseClickedEvent(MouseEvent e) {
        // A point outside every row (index -1) or a row with no part ends handling here.
        if(!isHandleEvent(e)) {
        	logger.debug("No dialpart found at mouseclicked point");
        	return;
        }
        
		// The type checks run in this order and the first match wins. Each check calls getDIALPart
		// again, so one click resolves the same row several times.
		if (isSubcategoryEvent(e)) {
			handleSubcategoryClickedEvent(getTreeNode(e), isDoubleClicked(e), getSubcategoryPart(e));
		}
		else if (isDiagram(e)){
	        DiagramPart diagram = getDiagram(e);
	        
	        if(diagram != null) {
	        	diagramSelectionHelper.handleDiagramClicked(diagram);
	        }
		} else if(isVILPart(e) || isVILHeadingPart(e)) {
			// Blocks a second VIL request while the first is still in flight, for example the
			// second click of a double-click.
			if (isLoading) {
				//this can occur if we double click when clicked-event is still being handled
				//so, do-nothing when double-click a second time
	            return;
	        }
			DAR0025.VILAccessControl vilAccessControl = frameCatalog.getVILAccessControl();
			// With access N no request is made; only the activation dialog is shown.
			if (DAR0025.VILAccessControl.N.equals(vilAccessControl)) {
				frameCatalog.showVILDisabledActivateDialog();
				return;
			}
			// A row that is only a VILHeadingPart and not a VILPart yields null here, so after the
			// access check nothing more happens for it.
			VILPart vilPart = getVILPart(e);
			if (vilPart != null) {
				VILPartClickHandler handler = new VILPartClickHandler(frameCatalog, this, vilPart);
				handler.handle(e);
			}
		} else if(isLaborPart(e)) {
	        if (isLoading) {
	            return;
	        }

			LaborOperationSummaryPart laborPart = getLaborOperationPart(e);
	        if(laborPart != null) {
	        	laborOperationSelectionHelper.handleLaborClicked(laborPart);
	        }
		}
    }
    
	public void setAssetsToDisplay(List<String> assets) {
		diagramSelectionHelper.setAssetsToDisplay(assets);
	}
    
    /**
     * Handle clicking an tab whose category id is the same as the diagram category id.
     */
    public void handleMatchingDiagramClicked(DiagramPart diagram) {
    	diagramSelectionHelper.handleMatchingDiagramClicked(diagram);
    }
    
    public boolean handleDiagramReselectionClicked(String diagramId, List<String> partNumbers) {
    	return diagramSelectionHelper.handleDiagramReselectionClicked(diagramId, partNumbers);
	}
    
	/**
	 * @param isLoading the isLoading to set
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	/**
	 * set cursor to busy
	 */
    public void setBusyCursor(boolean showBusy) {
    	// Repeated true calls never stack threads: any running piston is told it is done before a
    	// fresh one is started.
    	if (showBusy) {
    		if (thrdPiston != null) {
    			thrdPiston.setDone(true);
    			thrdPiston = null;
    		}
    		thrdPiston = new PistonThread(frameCatalog);
    		thrdPiston.setDone(false);
    		thrdPiston.start(); 			
    	} else {
    		if (thrdPiston != null) {
    			thrdPiston.setDone(true);
    			thrdPiston = null;
    		}
    	}    	
    }
    
    /**
     * A null dialog is ignored, which matters because getCatalogDialog can return null.
     */
    public void setBusyScreen(BaseDialog wnd, boolean showBusy) {
    	if (wnd != null) {
			logger.trace("Set busy to " + showBusy + " for dialog " + wnd);
			wnd.setBusy(showBusy);
    	}
    }
    
	private boolean isLaborPart(MouseEvent e) {
		LaborOperationSummaryPart part  = getLaborOperationPart(e);
		if(part != null) {
			return true;
		}
		return false;
	}

    private LaborOperationSummaryPart getLaborOperationPart(MouseEvent e) {
		DIALPart dialpart = getDIALPart(e);
		if (dialpart instanceof LaborOperationSummaryPart) {
			return (LaborOperationSummaryPart) dialpart;
		}
		return null;
	}

	public void handleSubcategoryClickedEvent(CategoryTreeNode treeNode, boolean isDoubleClicked, SubcategoryPart subcategoryPart) {
		// Fluids subcategories are checked before the click count, so a double-click on one is
		// handled the same as a single click.
		if (subcategoryPart instanceof FluidsSubcategoryPart) {
			handleFluidsSubcategoryClicked((FluidsSubcategoryPart) subcategoryPart);
		} else if (isDoubleClicked) {
			handlePartDoubleClicked(treeNode);
		} else {
			handlePartSingleClicked(treeNode);
		}	
	}
	
	public void handleFluidsSubcategoryClicked(FluidsSubcategoryPart fluidsSubcategoryPart) {
		// first remove the non-selected parts
		frameCatalog.removeNonSelectedParts();
		
		// then select this thing ... 
		PartListByCategory plc = fluidsSubcategoryPart.getPartListByCategory();
		// The data is refreshed and then its group key is updated before the list is added, so the
		// group key is computed from the fresh data.
		plc.updateData();
		plc.updateGroupKey();
		
		// finally build it ....
		frameCatalog.addFluidsSubcateoryPartList(plc);	// add this one
					
	}
	
	public void handlePartSingleClicked(CategoryTreeNode treeNode) {		
        if (treeNode != null) {
            int[] indices = summaryPartListPanel.getPartTypeListSelectedIndices();
            
            // Earlier parts are cleared only when at most one part type is selected. For example,
            // indices {2,5} has length 2, so the shown parts are kept and the new position list is
            // added to them.
            if(indices == null || indices.length <=1) {
            	frameCatalog.removeNonSelectedParts();
            }
            
            frameCatalog.updatePTPositionList(treeNode, true);
        }
	}
	
	private boolean isSubcategoryEvent(MouseEvent e) {
		return getSubcategoryPart(e) != null;
	}

	protected boolean isDiagram(MouseEvent e) {
		if(getDiagram(e) != null) {
			return true;
		}
		return false;
	}
    
	private boolean isVILPart(MouseEvent e) {
		return getVILPart(e) != null;
	}

	private boolean isVILHeadingPart(MouseEvent e) {
		return getVILHeadingPart(e) != null;
	}
	
	protected boolean isDoubleClicked(MouseEvent e) {
		// Only exactly two counts as a double-click. A triple click (count 3) returns false and
		// takes the single-click path.
		return e.getClickCount() == 2;
	}
	
	//not handling these events at this time
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	
	public void handleDiagramClicked(DiagramPart diagram) {
        diagramSelectionHelper.handleDiagramClicked(diagram);
    }


    /**
     * Get main frame displayed dialog
     */
	public BaseDialog getCatalogDialog() {
		// Returns null when there is no catalog, when the parent window is not a BaseDialog, or
		// when the lookup throws; the exception is logged as a warning.
		BaseDialog wnd = null;
		if (frameCatalog != null) {
			try { 
				Window p = frameCatalog.getParentWindow();  
				if (p != null && p instanceof BaseDialog) {
					wnd = (BaseDialog) p;
				}
			} catch (Exception e) {
				logger.warn("Cannot retrieve catalog dialog. ", e);
			}
		}
		return wnd;
	}

    private DiagramPart getDiagram(MouseEvent event) {
    	DIALPart dialPart = getDIALPart(event);
    	if (dialPart instanceof DiagramPart) {
    		return (DiagramPart)dialPart;
    	}
    	return null;
    }

    private VILPart getVILPart(MouseEvent event) {
		DIALPart dialPart = getDIALPart(event);
		if (dialPart instanceof VILPart) {
			return (VILPart)dialPart;
		}
		return null;
    }

    private VILHeadingPart getVILHeadingPart(MouseEvent event) {
		DIALPart dialPart = getDIALPart(event);
		if (dialPart instanceof VILHeadingPart) {
			return (VILHeadingPart)dialPart;
		}
		return null;
    }

	private SubcategoryPart getSubcategoryPart(MouseEvent event) {
        DIALPart dialPart = getDIALPart(event);
        if (dialPart instanceof SubcategoryPart) {
            return ((SubcategoryPart) dialPart);
        }
        return null;
    }
    
    protected boolean isHandleEvent(MouseEvent e) {
        DIALPart dialPart = getDIALPart(e);
        if(dialPart==null) {
        	return false;
        }
        
        return true;
    }

    private DIALPart getDIALPart(MouseEvent event) {
        Point p=event.getPoint();
        int index = summaryPartListPanel.getListIndexAtPoint(p);
        
        // -1 from the panel means no list row lies under the point.
        if (index == -1) {
            return null;
        }
        
        return summaryPartListPanel.getDIALPartAt(index);
    }

	protected void handlePartDoubleClicked(CategoryTreeNode treeNode) {

		if (treeNode != null) {
			frameCatalog.selectTreeNode(treeNode);
		}
	}
	
	/**
	 * Returns null when the click hits no row; otherwise returns whatever node the part carries.
	 */
	public CategoryTreeNode getTreeNode(MouseEvent e) {
        DIALPart dialPart = getDIALPart(e);
        if (dialPart == null) {
            return null;
        }
        
        return dialPart.getCategoryTreeNode();
    }

	public boolean isLoading() {
		return isLoading;
	}

}
