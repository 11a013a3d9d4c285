/*
 * Builds the body of the labor operation details dialog. The top holds a title area with the
 * operation's title, optional qualifier notes and vehicle restrictions; below it the details panel
 * sits beside the part type list, with the estimated total hours at the bottom. The constructor
 * stores the dialog, catalog, operation and summary part before construct() runs, because building
 * each child panel reads them. getSelectedDIALParts reads the selection back from the part type
 * list, and dispose releases the title components, the restrictions panel and the references to
 * the catalog and dialog.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.DefaultFocusTraversalPolicy;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.VehicleRestrictionsPanel;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class LaborOperationContentPanel extends JPanel implements EventObserver {
    
    private static final Font TITLE_FONT = new Font("ArialNarrow-Bold", Font.PLAIN, 20);
    private FrameCatalog frameCatalog;
    private JComponent titlePanel;
    private VehicleRestrictionsPanel restrictionsPanel;
    private LaborOperationDetailsDialog laborOperationDialog;
    private List<Component> titleComponents = new ArrayList<Component>();
    private LaborOperation laborOperation;
    private LaborOperationSummaryPart laborOperationSummaryPart;
    private LaborOperationDetailsPanel laborOperationDetailsPanel;
    private LaborOperationPartTypeListPanel laborOperationPartTypeListPanel;
    private LaborOperationEstimateTotalHourPanel estimateTotalHourPanel;
    
    public LaborOperationContentPanel(LaborOperationDetailsDialog laborOperationDialog, FrameCatalog frameCatalog
            , LaborOperation laborOperation, LaborOperationSummaryPart laborOperationSummaryPart) {
        super();
        this.laborOperationDialog = laborOperationDialog;
        this.frameCatalog = frameCatalog;
        this.laborOperation = laborOperation;
        this.laborOperationSummaryPart = laborOperationSummaryPart;
        construct();
    }
    
    private void construct() {
        super.setBackground(Color.white);
        
        // Two columns and three rows: title, content and total hours. hidemode 2 makes hidden
        // components take no space, so a hidden part type list takes no width.
        MigLayout migLayout = new MigLayout("hidemode 2, fill, insets 0 0 0 0", "[][]", "[][fill][fill]");
        super.setLayout(migLayout);
        
        titlePanel = constructTitle();
        add(titlePanel, "growx, alignx center, aligny top,  pushx, span 2, wrap");
        
        laborOperationDetailsPanel = new LaborOperationDetailsPanel(this, laborOperation);
        laborOperationDetailsPanel.setBackground(Color.white);
        // The details panel scrolls only vertically, inside a borderless pane, in the left cell of
        // the content row. Its width is the larger of 100 pixels and 65% of the panel.
        NoFocusScrollPane scrollPane = new NoFocusScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        scrollPane.getViewport().add(laborOperationDetailsPanel);
        add(scrollPane, "aligny top, gapleft 4, w max(100, 65%), cell 0 1");
        
        // The part type list fills the right cell, taking the larger of 400 pixels and 35% of the
        // width, and pushes the row to use the spare height. It is hidden when the operation has
        // no part types.
        laborOperationPartTypeListPanel = new LaborOperationPartTypeListPanel(frameCatalog, this, laborOperationSummaryPart, laborOperation);
        laborOperationPartTypeListPanel.setBackground(Color.white);
        add(laborOperationPartTypeListPanel, "aligny top, w max(400, 35%), cell 1 1, wrap, gapright 4, pushy");
        
        if (!laborOperation.hasPartTypes()) {
            laborOperationPartTypeListPanel.setVisible(false);
        }
        
        estimateTotalHourPanel = new LaborOperationEstimateTotalHourPanel(this, laborOperation);
        estimateTotalHourPanel.setBackground(Color.WHITE);
        add(estimateTotalHourPanel, "alignx left, aligny bottom,  gap 5 15 5 5, span 2 1");
    }
    
    /**
     * Creates a new policy object on each call.
     */
    public DefaultFocusTraversalPolicy getDefaultFocusTraversal() {
        return new DefaultFocusTraversalPolicy();
    }
    
    /**
     * Stacks the title label and the optional notes label, each ending its row, above the
     * restrictions panel. Both labels are also kept in titleComponents so that dispose can clear
     * them.
     */
    private JComponent constructTitle() {
        JPanel titlePanel = new JPanel();
        String migConstraints = "fill, insets 0";
        titlePanel.setLayout(new MigLayout(migConstraints));
        titlePanel.setBackground(java.awt.Color.WHITE);
        String laborTitle = laborOperationSummaryPart.getLaborTitle();
        JLabel label = new JLabel(laborTitle);
        titleComponents.add(label);
        label.setFont(TITLE_FONT);
        titlePanel.add(label, "alignx center, wrap");
        
        
        String qualifierNotes = laborOperation.getQualifierNotes();
        if(StringUtil.isNotEmpty(qualifierNotes)){
            JLabel notesLabel = new JLabel(qualifierNotes);
            titlePanel.add(notesLabel, "alignx center, wrap");
            titleComponents.add(notesLabel);
        }
        
        List<String> restrictionNameValueList = getRestrictionNamesValues();
        String vehicleDescription = frameCatalog.getVehicleDisplayStr();
        restrictionsPanel = new VehicleRestrictionsPanel(vehicleDescription, restrictionNameValueList);
        restrictionsPanel.setBackground(Color.WHITE);
        boolean warning = isConfirmedRestrictions();
        restrictionsPanel.setWarningIcon(warning);
        titlePanel.add(restrictionsPanel);
        return titlePanel;
    }
    /**
     * Returns a new list copied from the catalog's restriction descriptions, or an empty list when
     * the catalog gives null, so the restrictions panel always receives a list.
     */
    private List<String> getRestrictionNamesValues() {
        List<String> restrictionNameValueList = new ArrayList<String>();
        List<String> restrictionDescList = frameCatalog.getVehicleRestrictions().getRestrictionDescriptionList();
        if (restrictionDescList == null) {
            return restrictionNameValueList;
        }
        restrictionNameValueList.addAll(restrictionDescList);
        return restrictionNameValueList;
    }
    
    /**
     * @return true if the catalog restrictions don't contain all of the labor operation's
     * restrictions and the warning icon should be displayed.
     */
    private boolean isConfirmedRestrictions() {
        return !frameCatalog.getVehicleRestrictions().isContainAll(laborOperationSummaryPart.getRestrictions());
    }
    
    
    /**
     * After dispose, frameCatalog and the title panel are null, so the title must not be built
     * again. The details, part type list and total hour panels stay referenced in their fields and
     * are only removed from this panel.
     */
    public void dispose() {
        titleComponents.clear();
        
        if (titlePanel != null) {
            titlePanel.removeAll();
            titlePanel = null;
        }
        frameCatalog = null;
        
        if (restrictionsPanel != null) {
            restrictionsPanel.dispose();
            restrictionsPanel = null;
        }
        
        laborOperationDialog = null;
        removeAll();
    }
    
    @Override
    public void handleEvent(AbstractEvent event) {
    }
    
    /**
     * Focus starts in the part type list; this returns null only if that panel was never created.
     */
    public JComponent getDefaultFocusComp() {
        if (laborOperationPartTypeListPanel != null) {
            return laborOperationPartTypeListPanel.getDefaultFocusComp();
        }
        return null;
    }
    
    /**
     * Keeps the order of the part type list and returns only the parts whose selection flag is
     * set. An empty list means nothing is selected.
     */
    public List<DIALPart> getSelectedDIALParts() {
        List<DIALPart> selList = new ArrayList<DIALPart>();
        List<DIALPart> dialPartList = laborOperationPartTypeListPanel.getDIALParts();
        for (DIALPart dialPart : dialPartList) {
            if (dialPart.isSelected()) {
                selList.add(dialPart);
            }
        }
        return selList;
    }
}
