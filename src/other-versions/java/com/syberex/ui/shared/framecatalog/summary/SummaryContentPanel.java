/*
 * Hosts the summary list panel for a category and keeps two maps keyed by diagram category key:
 * the data providers loaded for diagrams and the diagram dialogs currently registered. Callers
 * register providers and dialogs through the add, get and remove methods; removeDialog also resets
 * that provider's unselected state. Unselect events from the event manager update a provider only
 * while its dialog is not registered. clearAllData disposes every provider and dialog,
 * clearUnselectData keeps providers that still hold a selected part, and dispose also unregisters
 * the listener and drops both maps. A nested layer UI paints an activation button over a list
 * panel and opens the activation dialog when that area is clicked.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.DiagramDialog;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;
import com.syberex.ui.shared.util.Utilities;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * The content of the top view of a <code>Category</code>.
 *
 */
public class SummaryContentPanel extends JPanel implements EventObserver
{
	private FrameCatalog frameCatalog;
	/**
	 * Providers keyed by diagram category key. LinkedHashMap keeps insertion order for the clear
	 * loops, and dispose sets the map to null.
	 */
	private Map<String,DiagramDataProvider>diagramDataProviderMap
		=new LinkedHashMap<String, DiagramDataProvider>();
	//holds diagrams opened
	private Map<String,DiagramDialog>diagramDialogMap
		=new LinkedHashMap<String, DiagramDialog>();
    /**
     * The list panel this content shows; null after dispose.
     */
    private SummaryPartListPanel subcategoryDiagramList;
    private Log logger=ApplLog.getLogger(getClass());
    
	public SummaryContentPanel(FrameCatalog frameCatalog)
	{
		this.frameCatalog=frameCatalog;
		construct();
	}

	private void construct()
	{
		// Zero insets and no border, so the list fills the panel edge to edge.
		setLayout(new MigLayout("fill, insets 0 0 0 0"));
		setBorder(null);
		// Create subcategory jList
		subcategoryDiagramList 
			= new SummaryPartListPanel(this, frameCatalog);
		add(subcategoryDiagramList, "grow, pushy");
		// Registers for UnSelectDIALPartEvent; dispose removes the listener again.
		addEventObservers();
	}


	/**
	 * Layer UI that stamps an activation button over a list panel and opens the activation dialog
	 * when a click lands inside the button area.
	 */
	private static class VILDisabledLayerPanelUI<V extends JPanel> 
		extends LayerUI<V> 
	{
		/**
		 * These give the fixed y, width and height of the button for search content and for
		 * regular content. updateButtonRect only rewrites x.
		 */
		private static Rectangle SEARCH_LOC=new Rectangle(0,32,108,50);
		private static Rectangle REG_LOC=new Rectangle(0,90,108,50);
		/**
		 * Used only as the paint parent, so the label can be painted without being added to the
		 * component tree.
		 */
		private final Container rubberStamp=new JPanel();
		private final JLabel button = new JLabel(
				"<html>"
				+ "<body bgcolor=\"#376092\">"
				+ "<center>" 
				+ "Activate MOTOR<br>"
				+ "Vehicle Library"
				);
		/**
		 * The starting size is the label's preferred size plus padding. The first updateButtonRect
		 * replaces it with the SEARCH_LOC or REG_LOC bounds.
		 */
		private final Rectangle buttonRect 
			= new Rectangle(button.getPreferredSize().width + 15, 
					button.getPreferredSize().height + 30);
		private SummaryPartListPanel listPanel;
		private FrameCatalog frameCatalog;
		private Log logger =	ApplLog.getLogger(getClass());
		
		
		public VILDisabledLayerPanelUI(SummaryPartListPanel listPanel, 
				FrameCatalog frameCatalog) 
		{
			this.listPanel = listPanel;
			this.frameCatalog = frameCatalog; 
			button.setForeground(Color.WHITE);
			button.setBackground(PartsCellRenderer.CAT_HEADING_BG_BLUE);
			button.setOpaque(true);
			 
			button.setFont(Utilities.getDerivedFontBold(
					button.getFont(), 
					button.getFont().getSize()));
			button.setHorizontalAlignment(JLabel.CENTER);
			button.setVerticalAlignment(JLabel.CENTER);
		}
		
		private boolean isSearchContent()
		{
			return listPanel.isVILSearchContent();
		}
		
		//center the button horizontally 
		private void updateButtonRect(JPanel view) 
		{
			//update Button Loc depending on content (search vs regular)
			int halfPanelWidth=view.getWidth()/2;
			int halfButtonWidth=buttonRect.width/2;
			// Centers the button horizontally. For a view at x 0 with width 300 and a buttonRect
			// width of 108: posX = 150 - 54 = 96.
			int posX = view.getX() + (halfPanelWidth-halfButtonWidth);
			if (isSearchContent())
			{
				SEARCH_LOC.x = posX;
				buttonRect.setBounds(SEARCH_LOC);
			}
			else
			{
				REG_LOC.x = posX;
				buttonRect.setBounds(REG_LOC);
			}
			//determine if button should be visible 
			int size=listPanel.getListModelSize();
			// The button is hidden while the list is empty.
			button.setVisible(size > 0);
		}
		  
		@Override
		public void installUI(JComponent c) 
		{
			super.installUI(c);
			if (c instanceof JLayer) 
			{
				JLayer layer = (JLayer) c;
				Cursor cursor=Cursor.getDefaultCursor();
				layer.getGlassPane().setCursor(cursor);
				// Without this mask, the layer would not pass mouse events to processMouseEvent.
				layer.setLayerEventMask(AWTEvent.MOUSE_EVENT_MASK 
						| AWTEvent.MOUSE_MOTION_EVENT_MASK);
			}
		}
	
		@Override
		public void uninstallUI(JComponent c) 
		{
			if (c instanceof JLayer) 
			{
				JLayer layer = (JLayer) c;
				// Stops event delivery before the UI is detached.
				layer.setLayerEventMask(0);
			}
			super.uninstallUI(c);
		}
	
		@Override
		protected void processMouseEvent(MouseEvent mouseEvent,JLayer<? extends V> layer) 
		{
			JPanel view = (JPanel) layer.getView();
			//convert mouse coordinates to 'view'
			Point relPoint = SwingUtilities.convertPoint(
					mouseEvent.getComponent(), mouseEvent.getPoint(), view);
			int id = mouseEvent.getID();
			boolean isClicked = id == MouseEvent.MOUSE_CLICKED;
			// buttonRect holds the bounds computed at the last paint, in view coordinates, which
			// is the same space as relPoint.
			boolean contains = buttonRect.contains(relPoint);
			if (isClicked && contains) 
			{
				logger.debug("Activate MOTOR Information Library required");
				frameCatalog.showVILDisabledActivateDialog();
				mouseEvent.consume();
			}
		}
	
		@Override
		public void paint(Graphics g, JComponent c) 
		{
			super.paint(g, c);
			if (c instanceof JLayer) 
			{
				JLayer layer = (JLayer) c;
				JPanel component = (JPanel)layer.getView();
				updateButtonRect(component);
				int size=listPanel.getListModelSize();
				if ( size > 0)
				{
					// Painted after super.paint, so the button lies on top of the list, and only
					// when the list has entries.
					SwingUtilities.paintComponent(g, button, rubberStamp, buttonRect);
				}
			}
		}
	}

	public void addDiagrams(List<DiagramPart>diagramNodeList)
	{
		subcategoryDiagramList.addDiagrams(diagramNodeList);
	}
	
	public void removeAllTreeChildren()
	{
		subcategoryDiagramList.removeAllChildren();
	}

	/**
	 * Disposes and drops every provider, including those with selected parts, then closes all
	 * dialogs.
	 */
	public void clearAllData()
	{
		clearDiagramDataProviders();
		disposeDialogs();
	}
	
	private void clearDiagramDataProviders()
	{
		if (diagramDataProviderMap==null)
		{
			return;
		}
		Iterator<DiagramDataProvider> iter = diagramDataProviderMap.values()
																.iterator();
		while(iter.hasNext())
		{
			DiagramDataProvider diagramDP = (DiagramDataProvider)iter.next();
			diagramDP.dispose();
			// Removing through the iterator avoids ConcurrentModificationException while walking
			// the map's values.
			iter.remove();
		}
	}

	/**
	 * Unlike clearAllData, this keeps providers that still have a selected part.
	 */
	public void clearUnselectData()
	{
		clearUnselectDataProviders();
		disposeDialogs();
	}
	private void clearUnselectDataProviders()
	{
		if (diagramDataProviderMap==null)
		{
			return;
		}
		Iterator<DiagramDataProvider> iter = diagramDataProviderMap.values()
																.iterator();
		while(iter.hasNext())
		{
			DiagramDataProvider diagramDP = (DiagramDataProvider)iter.next();
 
			// A provider with no selected part is disposed and removed. A provider with a
			// selection stays in the map and only has its unselected state cleared.
			if(!diagramDP.hasASelectedPart())
			{
				diagramDP.dispose();
				iter.remove();
			}
			else
			{
				//still need to dispose the unselected
				diagramDP.clearUnselected();
			}
		}
	}
	
	private void disposeDialogs()
	{
		if (diagramDialogMap==null)
		{
			return;
		}
		// Works on a copy of the values, so changes to the map while dialogs are hidden or
		// disposed don't disturb the loop. The map is cleared once at the end.
		List<DiagramDialog>list=new ArrayList<DiagramDialog>();
		Collection<DiagramDialog> values=diagramDialogMap.values();
		for (DiagramDialog diagramDialog:values)
		{
			list.add(diagramDialog);
		}
		for (DiagramDialog diagramDialog:list)
		{
			diagramDialog.setVisible(false);
			diagramDialog.dispose();
		}
		diagramDialogMap.clear();
	}
	
	
	
	//this includes the dialogs
	public void dispose()
	{
		// The listener is removed first, so no unselect event reaches the panel while it is being
		// torn down.
		removeEventObservers();
		clearAllData();
		// clearAllData has already emptied both maps, so these blocks mainly null them. After
		// dispose, the map-based methods below must not be called.
		if (diagramDialogMap!=null)
		{
			disposeDialogs();
			diagramDialogMap=null;
		}
		if (diagramDataProviderMap!=null)
		{
			clearUnselectDataProviders();
			diagramDataProviderMap=null;
		}
		
		if (subcategoryDiagramList!=null)
		{
			// The list panel is disposed and emptied before the reference is dropped.
			subcategoryDiagramList.dispose();
			subcategoryDiagramList.removeAllChildren();
			subcategoryDiagramList=null;
		}
		
		// Removes all child components and drops the catalog reference.
		removeAll();
		frameCatalog=null;
	}
	
	
	public DiagramDataProvider getDataProvider(String diagramCategoryKey)
	{
		return diagramDataProviderMap.get(diagramCategoryKey);
	}
	
	/**
	 * Any existing provider under the same key is replaced.
	 */
	public void addDataProvider(String diagramCategoryKey, DiagramDataProvider dataProvider)
	{
		diagramDataProviderMap.put(diagramCategoryKey, dataProvider);
	}
	
	public int getOpenDiagramCount()
	{
		return diagramDialogMap.size();
	}
	
	public void removeDataProvider(String diagramCategoryKey)
	{
		diagramDataProviderMap.remove(diagramCategoryKey);
	}
	
	public DiagramDialog getDialog(String diagramCategoryKey)
	{
		return diagramDialogMap.get(diagramCategoryKey);
	}
	
	public void addDialog(String diagramCategoryKey, DiagramDialog dialog)
	{
		diagramDialogMap.put(diagramCategoryKey, dialog);
	}
	
	public void removeDialog(String diagramCategoryKey)
	{
		// The provider is kept; only its unselected state is reset below.
		diagramDialogMap.remove(diagramCategoryKey);
		//dialog closed reset checkboxes
		DiagramDataProvider dataProvider 
			= getDataProvider(diagramCategoryKey);
		if (dataProvider!=null)
		{
			dataProvider.clearUnselected();
		}
	}
	
 
	
	public boolean isDiagramDialogOpen(String diagramCatKey)
	{
		return getDialog(diagramCatKey)!=null;
	}
	  
	/**
	 * Only the given provider's key is used. The new part list is forwarded to the dialog for the
	 * matching key, and only if that dialog is registered and visible.
	 */
	public void addPartListByCategory(DiagramDataProvider diagramDataProvider, 
			PartListByCategory partListByCategory)
	{
		 
		Collection<DiagramDataProvider>dataProviderValues
																=diagramDataProviderMap.values();
		
		Iterator<DiagramDataProvider> iter = dataProviderValues.iterator();
		while(iter.hasNext())
		{
			DiagramDataProvider diagramDP = (DiagramDataProvider)iter.next();
			String diagramCategoryKey = diagramDP.getDiagramCategorykey();
			if (diagramDataProvider.getDiagramCategorykey().equals(diagramCategoryKey))
			{
				//need to check whether the dialog is open or not
				DiagramDialog diagramDialog = getDialog(diagramCategoryKey);
				if (diagramDialog!=null && diagramDialog.isVisible())
				{
					diagramDialog.addPartListByCategory(partListByCategory);
				}
			}
		}
	}
	

	/**
	 * Builds a dialog owned by the catalog's window. The dialog is not registered here, so the
	 * caller must call addDialog to track it.
	 */
	public DiagramDialog createDiagramDialog(Diagram diagram)
	{
		Window window=SwingUtilities.getWindowAncestor(frameCatalog);
		DiagramDialog dialog = null;
		
		// JDialog and JFrame owners need different DiagramDialog constructors; any other window is
		// cast to JFrame.
		if (window instanceof JDialog)
		{
			dialog = new DiagramDialog((JDialog)window,frameCatalog,this,diagram);
		}
		else
		{
			dialog = new DiagramDialog((JFrame)window,frameCatalog,this,diagram);
		}
		dialog.constructDialog();
		
		return dialog;
	}
	
	/**
	 * Expects a dialog registered under the key. Returns true when that dialog has a data
	 * provider.
	 */
	public boolean isDiagramLoaded(String diagramCategoryKey)
	{
		DiagramDialog dialog = getDialog(diagramCategoryKey);
		return dialog.getDataProvider()!=null;
	}
	
	public void handlePointToPointEvent(AbstractPointToPointEvent p2pEvent)
	{
		subcategoryDiagramList.handlePointToPointEvent(p2pEvent);
	}
	
	public void requestListFocus()
	{
		subcategoryDiagramList.requestListFocus();
	}
	
	private void addEventObservers()
	{
		EventManager.getInstance().addListener(this,UnSelectDIALPartEvent.class);
	}

	private void removeEventObservers()
	{
		EventManager.getInstance().removeListener(this,UnSelectDIALPartEvent.class);
	}

	@Override
	public void handleEvent(AbstractEvent event)
	{
		// This is an exact class match, so subclasses of UnSelectDIALPartEvent are not handled.
		if (event.getClass()==UnSelectDIALPartEvent.class)
        {
			handleUnSelectDIALPartEvent((UnSelectDIALPartEvent)event);
        }
	}
	
	private void handleUnSelectDIALPartEvent(UnSelectDIALPartEvent event)
	{
		// Reference comparison: events from other catalog instances are ignored.
		if(frameCatalog!=event.getFrameCatalog())
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("skip event "+event);
			}
			return;
		}
		DIALPart part = event.getPart();
		// A part's group key is the key under which its diagram's provider and dialog are stored.
		String diagramCategoryKey = part.getGroupKey();
		DiagramDataProvider dataProvider=getDataProvider(diagramCategoryKey);
		if (dataProvider==null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("could not find DiagramDataProvider for "+diagramCategoryKey);
			}
			return;
		}
		// While the diagram's dialog is registered, the provider is left alone, so states are
		// updated only for diagrams without a dialog.
		DiagramDialog dialogx=getDialog(diagramCategoryKey);
		if (dialogx!=null)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Diagram "+diagramCategoryKey
						+" is opened - not handle event "+event);
			}
			return;
		}
		
		dataProvider.updateStates(part);
	}
	 
	 
    /**
     * Shows the loading error only in a registered, visible dialog for the provider's key;
     * otherwise it does nothing.
     */
    public void showError(DiagramDataProvider diagramData)
	{
    	DiagramDialog dialogx=getDialog(diagramData.getDiagramCategorykey());
    	if (dialogx!=null && dialogx.isVisible())
    	{
    		dialogx.showLoadingErrorMessage();
    	}
	}
    
	/*
	 * Gets the DiagramPart associated with the subcategoryDiagramList(JList).
	 * 
	 */
	public DiagramPart getDiagramPart(String categoryKey)
	{
		return subcategoryDiagramList.getDiagramPart(categoryKey);
	}
}
