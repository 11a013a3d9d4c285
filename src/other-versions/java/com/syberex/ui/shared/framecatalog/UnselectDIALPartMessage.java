/*
 * Single shared coordinator used when vehicle attributes change. It queues each selected part of a
 * FrameCatalog for reselection under its heading, then starts the reselection round trip with the
 * server. Each catalog has its own PartReselectionManager, created on demand, and most public
 * methods forward to it so that later steps can read and consume what was queued. When a diagram
 * asset is not found, the affected parts are announced through an event and listed in an HTML info
 * dialog, and the catalog details dialog is closed.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.Server;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.PartTypeNotFoundEvent;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionCompleteData.ReapplyCompleteTaskEnum;
import com.syberex.ui.shared.framecatalog.reselectpart.PartTypeReselectionData;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;
import com.syberex.ui.shared.wizard.CatalogDetailsDialogController;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

public class UnselectDIALPartMessage 
{
	/**
	 * Entries are created on first use by getPartReselectionManager, which also drops entries of
	 * disposed catalogs; clear and handleCatalogReset only empty the managers.
	 */
	private Map<FrameCatalog,PartReselectionManager> partReselectionManagers = new HashMap<FrameCatalog,PartReselectionManager>();
	private Log logger;
	/**
	 * Created lazily by getInstance and kept for the life of the class.
	 */
	private static UnselectDIALPartMessage instance = null;

	private UnselectDIALPartMessage() 
	{
		logger = ApplLog.getLogger(getClass());
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized UnselectDIALPartMessage getInstance() 
	{
		if(null == instance) 
		{
			instance = new UnselectDIALPartMessage();
		}
		
		return instance;
	}
	
	/**
	 * A null catalog does nothing. Unselected wizard parts are removed before the selected parts
	 * are collected, and everything is queued before reselection starts, so the manager holds the
	 * full work list when the server call begins.
	 */
	public void reapplySelectedPartsForNewVehicleAttributes(FrameCatalog frameCatalog, ReapplyCompleteTaskEnum rcte) 
	{
		if (frameCatalog == null)
		{
			return;
		}
		
		frameCatalog.removeUnselectedWizardParts();
		
		List<DIALPart> selectedDIALParts = frameCatalog.getOrderedSelectedDIALParts();
		setPartsAndHeadingsToReselect(frameCatalog, selectedDIALParts, rcte);
		sendGetPartsForNewVehicleAttributes(frameCatalog);
	}
	
	private void setPartsAndHeadingsToReselect(FrameCatalog frameCatalog, List<DIALPart> selectedDIALParts, ReapplyCompleteTaskEnum rcte)
	{
		// With nothing selected, the unselected parts list is refreshed instead, but the
		// completion task below is still queued, so reselection runs and completes anyway.
		if (selectedDIALParts.isEmpty())
		{
			frameCatalog.refreshUnselectedPartsList();
		}
		else
		{
			for (DIALPart diagramPart : selectedDIALParts)
			{
				HeadingDIALPart heading = frameCatalog.getHeadingForPart(diagramPart);
				
				// Parts without a heading and position headers are skipped. The heading kinds are
				// tested in this order and the first match wins; a heading that is none of the
				// four queues nothing.
				if (heading != null && !diagramPart.isPositionHeader())
				{
					if (heading.isCategoryHeading())
					{
						addCategoryTreeNodePartTypeData(frameCatalog, heading, diagramPart);
					}
					else if (heading.isSearchHeading())
					{
						addSearchPartTypeData(frameCatalog, heading, diagramPart);
					}
					else if (heading.isDiagramHeading())
					{
						addDiagramPartTypeData(frameCatalog, heading, diagramPart);
					}
					else if (heading.isSoldWithHeading())
					{
						addSoldWithPartTypeData(frameCatalog, heading, diagramPart);
					}
				}
			}
		}
		
		// Always add the completion task.
		addReapplyCompletionTask(frameCatalog, rcte);		
	}
	
	public void sendGetPartsForNewVehicleAttributes(FrameCatalog frameCatalog)
	{
		// A disposed catalog is ignored. getInstance returns this same object, so the call uses
		// this instance's manager map.
		if (frameCatalog != null && !frameCatalog.isDisposed())
		{
			Server server = SharedConstants.getServer();
			UnselectDIALPartMessage.getInstance().getPartReselectionManager(frameCatalog).startReselection(server, frameCatalog);
		}
	}
	
	public void showPartsNotFoundMsg(final FrameCatalog frameCatalog, List<DIALPart> dialParts)
	{
		// An empty list shows nothing. Otherwise the HTML is the intro, a break and one list item
		// per part, with a child shown as "Parent - Child" when it has a parent.
		if (!dialParts.isEmpty())
		{
			final String title = UIMessages.getString("AttributesUnselectedPartsTitle");
			final String intro = UIMessages.getString("AttributesUnselectedPartsMsg") + "<br>";
			
			final StringBuffer msg = new StringBuffer();
			msg.append(intro);
			msg.append("<ul>");
			
			for (DIALPart part : dialParts)
			{
				String partDesc = part.getDisplayDesc();
				if (part.isChild())
				{
					DIALPart parent = (DIALPart)part.getParent();
					
					if (parent != null)
					{
						String parentName = parent.getDisplayDesc();
						partDesc = parentName + " - " + partDesc;
					}
				}
				
				msg.append("<li> " + partDesc);
			}
			msg.append("</ul>");
			
			// make sure in EDT
			SwingUtilities.invokeLater(new Runnable()
	        {
	            @Override
				public void run ()
	            {
	            	Dimension prefSize = new Dimension(350, 200);            	
	            	
	            	OptionDialog.showHTMLInfoCloseMessage(frameCatalog, title, msg.toString(), prefSize);
	            }
	        });
			
			
		}
	}
	
	private PartReselectionManager getPartReselectionManager(FrameCatalog frameCatalog)
	{
		// Each lookup first drops entries whose catalog is disposed, so stale managers never come
		// back. An unknown catalog gets a new, empty manager, which is why the query methods below
		// never return null from here.
		removeDisposedCatalogs();
		PartReselectionManager partReselectionManager = partReselectionManagers.get(frameCatalog);
		
		if (partReselectionManager == null)
		{
			partReselectionManager = new PartReselectionManager();
			partReselectionManagers.put(frameCatalog, partReselectionManager);
		}
		
		return partReselectionManager;
	}
	
	private void removeDisposedCatalogs()
	{
		Iterator<Map.Entry<FrameCatalog, PartReselectionManager>> it = partReselectionManagers.entrySet().iterator();
		while (it.hasNext())
		{
			FrameCatalog catalog = it.next().getKey();
			if (catalog != null && catalog.isDisposed())
			{
				it.remove();
			}
		}
	}
	
	public void clear() 
	{
		// Only empties each manager; the map entries themselves stay.
		for (Map.Entry<FrameCatalog, PartReselectionManager> pair : partReselectionManagers.entrySet()) 
		{
			PartReselectionManager prm = (PartReselectionManager) pair.getValue();
	        prm.clear();
		}
	}
	
	public void handleCatalogReset(FrameCatalog frameCatalog)
	{
		// Unlike the other accessors, this does not create a manager when the catalog has none.
		PartReselectionManager partReselectionManager = partReselectionManagers.get(frameCatalog);
		
		if (partReselectionManager != null)
		{
			partReselectionManager.clear();
		}
	}
	
	private void addCategoryTreeNodePartTypeData(FrameCatalog frameCatalog, HeadingDIALPart diagramHeading, DIALPart diagramPart) 
	{
		getPartReselectionManager(frameCatalog).addCategoryTreeNodePartTypeToReselect(diagramHeading, diagramHeading.getCategoryTreeNode(), diagramPart);
	}

	private void addSearchPartTypeData(FrameCatalog frameCatalog, HeadingDIALPart searchHeading, DIALPart diagramPart) 
	{
		getPartReselectionManager(frameCatalog).addSearchPartTypeToReselect(searchHeading, diagramPart);
	}

	private void addDiagramPartTypeData(FrameCatalog frameCatalog, HeadingDIALPart diagramHeading, DIALPart diagramPart) 
	{
		PartReselectionManager partReselectionManager = getPartReselectionManager(frameCatalog);
		
		String partTypeName = diagramHeading.getDiagramSubcategoryDisplayName();
		CategoryTreeNode node = getDiagramCategoryTreeNode(diagramPart);

		// A diagram part is queued only when both a subcategory name and a category node exist;
		// otherwise it is dropped without a log entry.
		if (StringUtil.isNotEmpty(partTypeName) && node != null) 
		{
			logger.debug("adding diagram part " + partTypeName + " and node " + node);
			String assetName = frameCatalog.getDiagramAssetName(diagramHeading);
			partReselectionManager.addDiagramPartTypeToReselect(diagramHeading, node, partTypeName, assetName, diagramPart);
		}		
	}
	
	private CategoryTreeNode getDiagramCategoryTreeNode(DIALPart diagramPart) 
	{
		// Uses the parent of the part's node when there is one, so a leaf under a diagram category
		// maps to that category; a node with no parent is used as it is.
		CategoryTreeNode node = diagramPart.getCategoryTreeNode();
		
		if (node != null && node.getParent() != null)
		{
			node = (CategoryTreeNode) node.getParent();
		}
		
		return node;
	}
	
	private void addSoldWithPartTypeData(FrameCatalog frameCatalog, HeadingDIALPart soldWithHeading, DIALPart diagramPart) 
	{
		getPartReselectionManager(frameCatalog).addSoldWithPartTypeToReselect(soldWithHeading, diagramPart);
	}
	
	private void addReapplyCompletionTask(FrameCatalog frameCatalog, ReapplyCompleteTaskEnum rcte)
	{
		getPartReselectionManager(frameCatalog).addReapplyCompletionTask(rcte);
	}
	
	public boolean hasDiagramCategoriesToReselect(FrameCatalog frameCatalog, CategoryTreeNode diagramNode)
	{
		return getPartReselectionManager(frameCatalog).hasDiagramCategoriesToReselect(diagramNode);
	}
	
	public void removeDiagramCategoryToReselect(FrameCatalog frameCatalog, CategoryTreeNode diagramNode)
	{
		getPartReselectionManager(frameCatalog).removeDiagramCategoryToReselect(diagramNode);
	}
	
	public List<String> getDiagramCategoriesToReselect(FrameCatalog frameCatalog, CategoryTreeNode diagramNode)
	{
		return getPartReselectionManager(frameCatalog).getDiagramCategoriesToReselect(diagramNode);
	}
	
	public String getAssetName(FrameCatalog frameCatalog, String categoryCode)
	{
		return getPartReselectionManager(frameCatalog).getAssetName(categoryCode);
	}
	
	public void removeAssetName(FrameCatalog frameCatalog, String categoryCode)
	{
		getPartReselectionManager(frameCatalog).removeAssetName(categoryCode);
	}
	
	public List<PartTypeReselectionData> getReselectPartTypeDataList(FrameCatalog frameCatalog)
	{
		return getPartReselectionManager(frameCatalog).getReselectPartTypeDataList();
	}
	
	public boolean hasPartTypesToReselect(FrameCatalog frameCatalog)
	{
		return getPartReselectionManager(frameCatalog).hasPartTypesToReselect();
	}
	
	public List<DIALPart> getPartTypesToReselect(FrameCatalog frameCatalog, HeadingDIALPart heading)
	{
		// Consumes the heading's data: the part types are copied first, then the data is removed
		// and disposed. The returned list therefore outlives the data, and a second call for the
		// same heading gets an empty list.
		List<DIALPart> tmpList = new ArrayList<DIALPart>();
		PartReselectionManager partReselectionManager = getPartReselectionManager(frameCatalog);
		PartTypeReselectionData data = partReselectionManager.getPartTypeReselectionData(heading);
		
		if (data != null)
		{
			tmpList.addAll(data.getPartTypesToReselect());
			partReselectionManager.removePartTypeReselectionData(data);
			data.dispose();
		}		
		
		return tmpList;
	}
	
	public void clearReselectPartTypeDataList(FrameCatalog frameCatalog)
	{
		getPartReselectionManager(frameCatalog).clear();
	}
	
	public String getAssetNameToReselect(FrameCatalog frameCatalog, DiagramPart diagramPart)
	{
		return getPartReselectionManager(frameCatalog).getAssetNameToReselect(diagramPart);
	}
	
	public void processDiagramAssetNotFound(FrameCatalog frameCatalog, DiagramPart diagramPart)
	{
		// Only a non-empty result posts the event, shows the message and closes the details
		// dialog; otherwise nothing happens.
		List<DIALPart> partsNotFound = getPartReselectionManager(frameCatalog).getDiagramPartsToReselect(diagramPart);
		
		if (!partsNotFound.isEmpty())
		{
			PartTypeNotFoundEvent partTypeNotFoundEvent = new PartTypeNotFoundEvent(this, frameCatalog, partsNotFound);
			EventManager.getInstance().post(partTypeNotFoundEvent);
			
			showPartsNotFoundMsg(frameCatalog, partsNotFound);
			
			CatalogDetailsDialogController.INSTANCE.closeDialog();
		}
	}
}
