package com.syberex.ui.shared.diagram;

import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.diagram.util.SVGUtils;
import com.syberex.ui.shared.diagram.viewer.DiagramViewer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.VehicleRestrictionsPanel;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.util.ImageUtilities;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Hosts the diagram title, the diagram viewer and the part type list. Diagram data arrives later
 * through updateDataProvider, so dataProvider is null until then. Methods that read it, such as
 * addPartListByCategory and handleLayerMouseClick, must not run before that call.
 */
public class DiagramContentPanel extends JPanel implements EventObserver
{
    private static final String MULITPLE_PARTTYPE_POSITION_MSG_KEY = "Diagram.Multiple.Parttype.Selection.Message";
    private static final String MULITPLE_PARTTYPE_POSITION_TITL_KEY = "Diagram.Multiple.Parttype.Selection.Title";
    
    /**
     * The main catalog of Framer Catalog.
     */
    private FrameCatalog frameCatalog;
    
    /**
     * Store diagram data.
     */
    private DiagramDataProvider dataProvider;
    
    /**
     * UI component that displays the image with layer buttons.
     */
    private DiagramViewer diagramViewer;
    
    /**
     * UI component that displays the diagram title.
     */
    private JComponent titlePanel;
    
    /**
     * UI component that displays the list of Parts for the selected layer.
     */
    private DiagramPartTypeListPanel partTypeTreePanel;
    
    /**
     * The vehicle content panel on on top.
     */
    private VehicleRestrictionsPanel restrictionsPanel;
    
    private DiagramDialog diagramDialog;
    
    private Diagram diagram;
    
    private List<Component> titleComponents = new ArrayList<Component>();
    /**
     * Constructor.
     */
    public DiagramContentPanel(DiagramDialog diagramDialog,
            FrameCatalog frameCatalog, Diagram diagram)
    {
        this.diagramDialog = diagramDialog;
        this.frameCatalog = frameCatalog;
        
        this.diagram = diagram;
        construct();
    }

    /**
     * Construct GUI.
     */
    private void construct()
    {
        super.setBackground(Color.white);
        super.setLayout(new MigLayout("fill, insets 0 0 0 2"));
        
        // title
        titlePanel = constructTitle();
        // The title spans both columns and ends its row, so the viewer and the part list share the
        // row below it.
        add(titlePanel, "growx, alignx center, aligny top,  pushx, span 2, wrap");
        
        // diagram panel which displays image and layer buttons.
        diagramViewer = new DiagramViewer(this);
        diagramViewer.setBackground(Color.white);
        add(diagramViewer, "grow, push");
        
        // Tree panel which displays diagram parts in a category list.
        partTypeTreePanel = new DiagramPartTypeListPanel(this, frameCatalog);
        partTypeTreePanel.setBackground(Color.white);
        partTypeTreePanel.setMinimumSize(new Dimension(200, 200));
        // The list width stays between 300 and 600 pixels. The viewer, with a plain push, takes
        // the remaining space.
        add(partTypeTreePanel, "growx, pushx .25, w 300:pref:600, aligny center");
        
        addEventObservers();
        // The dialog stays busy until updateDataProvider delivers the diagram data.
        diagramDialog.setBusy(true);
    }

    
    /**
     * Update data provider after diagram data from server.
     * @param dataProvider
     */
    public void updateDataProvider(DiagramDataProvider dataProvider)
    {
        // The viewer and list are built from the provider before list listeners are added, and the
        // busy state is cleared before focus moves to the list.
        this.dataProvider = dataProvider;
        // pass in diagram data provider
        diagramViewer.construct(dataProvider);
        partTypeTreePanel.constructPanel(dataProvider);
        partTypeTreePanel.addListListeners();
        diagramDialog.setBusy(false);
        partTypeTreePanel.requestListFocus();
    }
    
    /**
     * Return the focus traversal policy of the diagram panel.
     * 
     * @return DefaultFocusTraversalPolicy
     */
    public DefaultFocusTraversalPolicy getDefaultFocusTraversal()
    {
        DefaultFocusTraversalPolicy diagramFocusTraversal = new DefaultFocusTraversalPolicy();
        diagramFocusTraversal.addTraversalPolicy(partTypeTreePanel.getDefaultFocusTraversal());
        return diagramFocusTraversal;
    }
    
    /**
     * Add event observers.
     */
    private void addEventObservers()
    {
    }

    /**
     * Remove event observers.
     */
    private void removeEventObservers()
    {
    }

    /**
     * Construct title and vehicle panels.
     * 
     * @return JComponent
     */
    private JComponent constructTitle()
    {
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new MigLayout("fill, insets 0"));
        titlePanel.setBackground(Color.WHITE);
        
        // name desc
        String titleDesc = diagram.getDiagramTitle();
        JLabel titleLabel = new JLabel(titleDesc);
        // Only labels go into titleComponents, in display order, for titleAsImage. The
        // restrictions panel is turned into an image separately by restrictionsAsImage.
        titleComponents.add(titleLabel);
        
        Font diagramFont = Utilities.getDerivedFont(SVGUtils.getPartListfont(), 20);
        titleLabel.setFont(diagramFont);
        titlePanel.add(titleLabel, "alignx center, wrap");
        
        // category desc
        String catDesc = diagram.getCategoryQualifier();
        if (StringUtil.isNotEmpty(catDesc)) {
            JLabel catLabel = new JLabel(catDesc);
            titlePanel.add(catLabel, "alignx center, wrap");
            titleComponents.add(catLabel);
        }
        
        // vehicle restrictions panel
        List<String> vehicleRestrictions = getRestrictionNamesValues();
        String currentVehiclestr = frameCatalog.getVehicleDisplayStr();
        restrictionsPanel = new VehicleRestrictionsPanel(currentVehiclestr, vehicleRestrictions);
        restrictionsPanel.setBackground(Color.WHITE);
        
        boolean confirm = isConfirmedRestrictions();
        restrictionsPanel.setWarningIcon(confirm);
        
        titlePanel.add(restrictionsPanel);
        
        return titlePanel;
    }

    private List<String> getRestrictionNamesValues()
    {
        List<String> restrictionNames = new ArrayList<String>();
        // getRestrictions() must not return null. A null description list gives an empty list, and
        // otherwise the values are copied into a new list.
        List<String> valueList = diagram.getRestrictions().getRestrictionDescriptionList();
        
        if (valueList == null) {
            return restrictionNames;
        }
        
        for (String value : valueList) {
            restrictionNames.add(value);
        }
        
        return restrictionNames;
    }

    /**
     * Check if confirmed the restrictions.
     * 
     * @return boolean
     */
    private boolean isConfirmedRestrictions()
    {
        // True when the catalog's vehicle restrictions do not contain all of the diagram's
        // restrictions. The result drives the warning icon.
        return !frameCatalog.getVehicleRestrictions().isContainAll(diagram.getRestrictions());
    }

    /**
     * The parts selected in the diagram's part list.
     */
    public Set<DIALPart> getSelectedDIALParts()
    {
        return partTypeTreePanel.getSelectedDIALParts();
    }

    /**
     * Dispose prepares the object for garbage collection.
     */
    public void dispose()
    {
        // Children are disposed before their fields are nulled. After this call, most methods
        // throw NullPointerException; only getDefaultFocusComp and setCatalogBusy check for null.
        removeEventObservers();
        titleComponents.clear();
        
        if (titlePanel != null) {
            titlePanel.removeAll();
            titlePanel = null;
        }
        
        if (diagramViewer != null) {
            diagramViewer.dispose();
            diagramViewer = null;
        }
        
        if (partTypeTreePanel != null) {
            partTypeTreePanel.dispose();
            partTypeTreePanel = null;
        }
        
        frameCatalog = null;
        dataProvider = null;
        
        if (restrictionsPanel != null) {
            restrictionsPanel.dispose();
            restrictionsPanel = null;
        }
        
        diagramDialog = null;
        diagram = null;
        
        removeAll();
    }
    
    /**
     * @return the dataProvider
     */
    public DiagramDataProvider getDataProvider()
    {
        return dataProvider;
    }
    
    public void addPartListByCategory(PartListByCategory partsByCategory)
    {
        // Server data must be loaded before the list and node colors are rebuilt. Selection states
        // are applied only after the colors are reset. Priced parts are applied after selected
        // parts, so a part in both sets ends with its priced state.
        dataProvider.updateServerData(partsByCategory);
        partTypeTreePanel.addPartListByCategory();
        diagramViewer.initNodesColor();
        
        // set the current part selected status
        initPartsToCurrentSelectedStatus(frameCatalog.getSelectedDIALParts());
        initPartsToCurrentSelectedStatus(frameCatalog.getPricedParts());
        
        refreshView();
    }

    /**
     * Set the parts to the selected status if they properly match 
     * to the current parts in frame catalog's parts lists.
     * 
     * @param fcSelectedDIALParts
     */
    private void initPartsToCurrentSelectedStatus(Set<DIALPart> fcSelectedDIALParts)
    {
        Set<LayerCallOutMap> layerCallMaps = new HashSet<LayerCallOutMap>();
        CatalogApplicationsData wizardData = frameCatalog.getIGWizardData();
        // For each catalog part, diagram matches whose OE number is a selected product win.
        // Matches without an OE number are used only when there are no such matches. Matches with
        // an unselected OE number are never used.
        for (DIALPart part : fcSelectedDIALParts) {
            DIALPartState initialState = part.getCurrentState();
            List<DIALPart> oeList = getOEMatchList(part);
            List<DIALPart> nonoeList = getNONOEMatchList(part);
            List<DIALPart> targetList = nonoeList;
            if (oeList.size() > 0) {
                targetList = oeList;
            }
            
            for (DIALPart diagramPart : targetList) {
                CallOutAppPart callPart = (CallOutAppPart) diagramPart;
                // Parts that cannot be checked keep their state, and their layers are not
                // refreshed.
                if (!callPart.isCheckable()) {
                    continue;
                }
                applySelectedState(wizardData, initialState, callPart);
                
                // A checkable call-out must have a non-null layer.
                Layer layer = callPart.getLayer();
                String layerId = layer.getLayerId();
                LayerCallOutMap callMap = dataProvider.getLayerCallOutMap(layerId);
                if (callMap != null) {
                    layerCallMaps.add(callMap);
                }
            }
        }
        
        // update callPartCheckArea status.
        for (LayerCallOutMap callMap : layerCallMaps) {
            callMap.initSelectStatus();
        }
    }

    private List<DIALPart> getOEMatchList(DIALPart part)
    {
        List<DIALPart> list = new ArrayList<DIALPart>();
        List<DIALPart> targetList = dataProvider.getMatchedDIALParts(part);
        CatalogApplicationsData wizardData = frameCatalog.getIGWizardData();
        for (DIALPart diPart : targetList) {
            if (diPart.hasOEMatchNumber() && wizardData.hasSelectedProduct(diPart.getOEMatchPartNumber())) {
                list.add(diPart);
            }
        }
        
        return list;
    }

    private List<DIALPart> getNONOEMatchList(DIALPart part)
    {
        List<DIALPart> list = new ArrayList<DIALPart>();
        List<DIALPart> targetList = dataProvider.getMatchedDIALParts(part);
        for (DIALPart diPart : targetList) {
            if (!diPart.hasOEMatchNumber()) {
                list.add(diPart);
            }
        }
        
        return list;
    }

    /**
     * @param wizardData
     * @param initialState
     * @param callPart
     */
    private void applySelectedState(CatalogApplicationsData wizardData,
            DIALPartState initialState, CallOutAppPart callPart)
    {
        if (callPart.hasOEMatchNumber()) {
            if (wizardData.hasSelectedProduct(callPart.getOEMatchPartNumber())) {
                callPart.applyState(initialState);
            }
        } else {
            callPart.applyState(initialState);
        }
    }

    /**
     * Process moust over the call out button.
     * @param layer
     * @param callOutList
     */
    public void handleMouseOver(Layer layer, List<CallOutAppPart> callOutList)
    {
        // highlight diagram nodes color
        Set<Layer> layerSet = new HashSet<Layer>();
        // With a call-out list, layers of parts flagged by isWPLayerId are left out; if that
        // leaves nothing, only the tree is highlighted. A null list highlights just the given
        // layer.
        if (callOutList != null) {
            for (CallOutAppPart part : callOutList) {
                Layer partLayer = part.getLayer();
                if (!part.isWPLayerId()) {
                    layerSet.add(partLayer);
                }
            }
        } else {
            layerSet.add(layer);
        }
        
        if (!layerSet.isEmpty()) {
            diagramViewer.handleMouseOver(layer, layerSet);
        }
        
        // highlight tree nodes color
        partTypeTreePanel.highLightTreeNodeColor(layer, callOutList);
    }
    
    /**
     * Process moust out the call out button.
     * @param layer
     */
    public void handleMouseOut(Layer layer)
    {
        diagramViewer.handleMouseOut();
        partTypeTreePanel.clearPartTreeNodeColor();
    }

    /**
     * Clear the part tree panel backgroud color.
     */
    public void clearPartTreeNodeColor()
    {
        partTypeTreePanel.clearPartTreeNodeColor();
    }
    
    /**
     * Reset color to the current selected node.
     */
    public void partTreeNodeClearColor()
    {
        diagramViewer.clearAllViewNodesColor();
        partTypeTreePanel.clearPartTreeNodeColor();
    }

    /**
     * Process the layer call out button to change its selected color and the tree panel selected status.
     * @param layer
     */
    public void handleLayerMouseClick(Layer layer)
    {
        // A layer mapped to several part types cannot be toggled. The user gets a message, and the
        // layer state stays unchanged.
        if (isMultiplePartTypesMap(layer)) {
            showMultiplePartTypesMessage(layer);
            return;
        }
        
        // should get status from layer and then apply the changes to the tree and viewer.
        boolean selfSelected = layer.isSelfSelected();
        // selfSelected is read before the count changes, so the tree receives the state from
        // before the click.
        if (selfSelected == false) {
            layer.incrementSelectedCount(LayerStatus.Selected);
        } else {
            layer.decrementSelectedCount();
        }
        // apply message to viewer
        diagramViewer.handleLayerMouseClick(layer);

        // apply message to tree
        partTypeTreePanel.handleLayerMouseClick(layer, selfSelected);
    }

    private void showMultiplePartTypesMessage(Layer layer)
    {
        String layerId = layer.getLayerId();
        String callOutMsgFormat = UIMessages.getString(MULITPLE_PARTTYPE_POSITION_MSG_KEY,
                new Object[] {layerId});
        OptionDialog.showInfoCloseMessage(this,
                UIMessages.getString(MULITPLE_PARTTYPE_POSITION_TITL_KEY),
                callOutMsgFormat);
    }

    private boolean isMultiplePartTypesMap(Layer layer)
    {
        LayerCallOutMap callOutMap = dataProvider.getLayerCallOutMap(layer.getLayerId());
        if (callOutMap != null) {
            return callOutMap.isMultiplePartTypesMap();
        }
        return false;
    }

    /**
     * Refresh diagram view and tree view.
     */
    public void refreshView()
    {
        diagramViewer.refreshView();
        partTypeTreePanel.refreshView();
    }

    /**
     * Overrided to handle events.
     * 
     * @param event the event.
     * 
     * @see com.syberex.ui.fw.event.EventObserver#handleEvent(com.syberex.ui.fw.event.AbstractEvent)
     */
    public void handleEvent(AbstractEvent event)
    {
        
    }

    /**
     * Return the default focus component.
     * @return JComponent
     */
    public JComponent getDefaultFocusComp()
    {
        if (partTypeTreePanel != null) {
            return partTypeTreePanel.getDefaultFocusComp();
        }
        return null;
    }
    
    /**
     * Clear all diagram buttons border to empty border.
     */
    public void clearKeyboardHighLightBorders()
    {
        diagramViewer.clearKeyboardHighLightBorders();
    }

    /**
     * Get the part list as memory images for later view printing.
     * 
     * @return List<BufferedImage>
     */
    public List<BufferedImage> partListAsImages()
    {
        return partTypeTreePanel.getListAsImages();
    }
    
    /**
     * @return List<BufferedImage>
     */
    public List<BufferedImage> titleAsImage()
    {
        List<BufferedImage> images = new ArrayList<BufferedImage>();
        
        // Components that give no image are skipped, so the result can have fewer entries than
        // titleComponents.
        for (int i = 0, size = titleComponents.size(); i < size; i++) {
            BufferedImage image = ImageUtilities.componentToImage(titleComponents.get(i));
            if (image != null) {
                images.add(image);
            }
        }
        
        return images;
    }

    /**
     * Get the restrictions panel as a memory image.
     * 
     * @return BufferedImage
     */
    public BufferedImage restrictionsAsImage()
    {
        return ImageUtilities.componentToImage(restrictionsPanel);
    }

    /**
     * Set the busy state of the catalog's parent dialog.
     * @param isBusy
     */
    public void setCatalogBusy(boolean isBusy)
    {
        if (frameCatalog == null) {
            return;
        }
        Window parentWindow = frameCatalog.getParentWindow();
        // Only a BaseDialog parent has a busy state; any other parent window is left alone.
        if (parentWindow != null && (parentWindow instanceof BaseDialog)) {
            BaseDialog catalog = (BaseDialog) parentWindow;
            if (catalog != null) {
                ApplLog.getLogger(getClass()).trace("Set busy to " + isBusy + " for Catalog " + catalog);
                catalog.setBusy(isBusy);
            }
        }
    }
    
    
}
