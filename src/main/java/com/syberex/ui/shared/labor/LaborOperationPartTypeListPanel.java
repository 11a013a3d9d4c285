/*
 * Shows one labor operation's part types, then each of its optional operations' part types, in a
 * single-selection Swing list, and keeps their selection in step with the frame catalog. The
 * constructor stores its collaborators and then runs construct, which builds the list and fills
 * the model through populatePartList. populatePartList registers one category part list per
 * operation in laborOperationPLCMap, keyed by category ID. Space, numeric and Ctrl+A input lead to
 * handleListMouseReleasedOnUnselectedPart or handleListMouseReleasedOnSelectedPart, which either
 * post a general-purpose selection event or toggle the part through doPartCheck and update the
 * catalog's wizard data. A LaborOperationSelectionEvent toggles the matching operation's checkable
 * parts in bulk, and a process-completion event reapplies the catalog's state to every row that
 * shares a part key.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.fw.NoFocusScrollPane;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.action.CatalogDetailsAction;
import com.syberex.ui.shared.action.CatalogResetAction;
import com.syberex.ui.shared.event.CatalogProcessCompletionEvent;
import com.syberex.ui.shared.event.LaborOperationGPPartSelectionEvent;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.event.SelectDIALPartEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.BasePartTypeListPanel;
import com.syberex.ui.shared.framecatalog.CatalogPartListSelectionModel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.HeadingDIALPart;
import com.syberex.ui.shared.framecatalog.LaborOperationPartListByCategory;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.SortCode;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListRenderContent;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

public class LaborOperationPartTypeListPanel extends BasePartTypeListPanel {

    /**
     * Holds the heading and part rows of every operation in display order; all lookups by index or
     * part key go through it, and dispose sets it to null.
     */
    private LaborOperationListModel partTypeListModel;
    private LaborOperationContentPanel laborOperationContentPanel;
    private LaborOperation laborOperation;
    private LaborOperationSummaryPart laborOperationSummaryPart;
    /**
     * Maps category ID to that operation's part list; if a later operation has the same category
     * ID, it replaces the earlier entry, so selection events for that ID reach only the later
     * list.
     */
    private Map<String, PartListByCategory> laborOperationPLCMap = new LinkedHashMap<>();

    /**
     * The fields must be assigned before construct() runs, because populatePartList reads
     * laborOperation and laborOperationSummaryPart.
     */
    public LaborOperationPartTypeListPanel(FrameCatalog frameCatalog, LaborOperationContentPanel laborOperationContentPanel,
            LaborOperationSummaryPart laborOperationSummaryPart, final LaborOperation laborOperation) {
        super(frameCatalog);
        this.laborOperationContentPanel = laborOperationContentPanel;
        this.laborOperationSummaryPart = laborOperationSummaryPart;
        this.laborOperation = laborOperation;
        construct();
    }

    @Override
    public void construct() {
        setBorder( NONE_FOCUS_BORDER);
        setBackground(Color.WHITE);
        setLayout(new MigLayout("fill, insets 5 2 5 2"));

        constructList();
        add(scrollPane, "aligny top, grow, pushy");

        addListeners();
        addEventObservers();

        installDefaultActions();
        
        populatePartList();
        addListListeners();
    }

    private void addLaborOperationPLCMap(final String categoryId, final PartListByCategory plc) {
        laborOperationPLCMap.put(categoryId, plc);
    }

    private PartListByCategory getLaborOperationPLC(final String categoryId) {
        return laborOperationPLCMap.get(categoryId);
    }

    /**
     * The rows shown come from the category list's getHeadingAndParts rather than from the
     * operation's own LaborDIALPart list, so the checkable flag is copied across by category
     * position key. Only rows that are LaborDIALParts and not position headers are updated, and
     * rows with no matching key keep their current flag. If two source parts share a key, the
     * later one wins.
     */
    private void transferCheckableInfo(final List<LaborDIALPart> srcParts, final List<DIALPart> targetParts){
        Map<String, LaborDIALPart> targetPartsMap = new LinkedHashMap<>();
        for (LaborDIALPart part: srcParts) {
            targetPartsMap.put(part.getDIALPartKey().getCategoryPositionKey(), part);
        }

        for (DIALPart mPart : targetParts) {
            if(mPart.isPositionHeader() || !(mPart instanceof LaborDIALPart)) continue;
            LaborDIALPart tPart = targetPartsMap.get(mPart.getDIALPartKey().getCategoryPositionKey());
            if(tPart != null){
                ((LaborDIALPart) mPart).setCheckable(tPart.isCheckable());
            }
        }
    }

    /**
     * Builds the main operation's category list first, then one list per optional operation. Each
     * list is fed the parts' CTR0314 records, post-processed and sorted A–Z before its rows are
     * appended. The model therefore holds the main operation's block followed by each optional
     * block, in getOptionalOperations order. Lists without parts are still registered in the map
     * but add no rows.
     */
    private void populatePartList() {
        PartListByCategory laborOperationPartListByCategory = createLaborOperationPLC(laborOperation.getDisplayName());
        addLaborOperationPLCMap(laborOperation.getCategoryID(), laborOperationPartListByCategory);

        List<LaborDIALPart> laborDIALPartList = laborOperation.getPartTypes();
        Iterator<LaborDIALPart> iterator = laborDIALPartList.iterator();
        while (iterator.hasNext()) {
            LaborDIALPart part = iterator.next();
            /* CTR0314 has identical information as DIALPart */
            laborOperationPartListByCategory.addCTR0314(part.getCTR0314());
        }

        laborOperationPartListByCategory.postProcessParts();
        laborOperationPartListByCategory.sort(SortCode.AZ);

        // add this laborOperation part type list
        if (laborOperationPartListByCategory.hasParts()) {
            List<DIALPart> parts = laborOperationPartListByCategory.getHeadingAndParts();
            for (DIALPart part : parts) {
                part.markLastPosition();
                partTypeListModel.addElement(part);
            }
            // This runs after the rows are added to the model, so the flags it sets are the ones
            // the renderer and the click handlers read.
            transferCheckableInfo(laborDIALPartList, parts);
        }

        // Same steps as the main operation, so each optional operation gets its own heading and
        // its own map entry under its category ID.
        for (OptionalOperation optionalOperation : laborOperation.getOptionalOperations()) {
            List<LaborDIALPart> oopDIALPartList = optionalOperation.getPartTypes();
            PartListByCategory optionalOperationPartListByCategory = createLaborOperationPLC(optionalOperation.getDisplayName());
            addLaborOperationPLCMap(optionalOperation.getCategoryID(), optionalOperationPartListByCategory);

            Iterator<LaborDIALPart> oopDIALPartIter = oopDIALPartList.iterator();
            while (oopDIALPartIter.hasNext()) {
                LaborDIALPart part = oopDIALPartIter.next();
                /* CTR0314 has identical information as DIALPart */
                optionalOperationPartListByCategory.addCTR0314(part.getCTR0314());
            }

            optionalOperationPartListByCategory.postProcessParts();
            optionalOperationPartListByCategory.sort(SortCode.AZ);

            // add this optionalOperation part type list
            if (optionalOperationPartListByCategory.hasParts()) {
                List<DIALPart> parts = optionalOperationPartListByCategory.getHeadingAndParts();
                for (DIALPart part : parts) {
                    part.markLastPosition();
                    partTypeListModel.addElement(part);
                }
                transferCheckableInfo(oopDIALPartList, parts);
            }
        }
    }

    /**
     * The heading row comes from the summary part, and its key becomes the category list's key.
     * Every list, including an optional operation's, is given this panel's laborOperation.
     */
    private PartListByCategory createLaborOperationPLC(final String displayName) {
        final HeadingDIALPart headingDIALPart = laborOperationSummaryPart.createHeadingDIALPart(displayName);
        final DIALPartKey dialPartKey = headingDIALPart.getDIALPartKey();
        PartListByCategory plc = new LaborOperationPartListByCategory(dialPartKey, displayName, headingDIALPart, laborOperation);
        plc.initialize();

        return plc;
    }
    
    @Override
    protected void addEventObservers() {
        super.addEventObservers();
        
        EventManager.getInstance().addListener(this, LaborOperationSelectionEvent.class);
    }
    
    @Override
    protected void removeEventObservers() {
        super.removeEventObservers();
        
        EventManager.getInstance().removeListener(this, LaborOperationSelectionEvent.class);
    }

    @Override
    protected void constructList() {
        scrollPane = new NoFocusScrollPane();
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        
        partTypeList = new LaborOperationCategoryPartsList(frameCatalog);

        partTypeListModel = new LaborOperationListModel(this);
        partTypeListSelectionModel = new CatalogPartListSelectionModel(partTypeListModel);
        
        PartTypeListRenderContent partTypeListRenderContent = new LaborOperationPartTypeListRenderContent();
        ListCellRenderer cellRenderer = new LaborOperationPartCellRenderer(partTypeListRenderContent);

        partTypeList.setCellRenderer(cellRenderer);
        partTypeList.setModel(partTypeListModel);
        partTypeList.setSelectionModel(partTypeListSelectionModel);
        partTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        partTypeList.setBorder( null );
        partTypeList.setBackground(Color.WHITE);

        JPanel panel = new JPanel(new MigLayout("fill"));
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.setBackground(Color.white);
        panel.add(partTypeList, "aligny center, grow, alignx left, pushy, wrap");
        
        scrollPane.getViewport().add(panel);
        
        setListTransversalKeys();
    }

    @Override
    protected void handleListMouseMoved(final MouseEvent e) {
        final Point point = e.getPoint();
        setCursor(CursorConstants.DEFAULT_CURSOR);

        // -1 means there is no list row for this location
        final int idx = partTypeList.locationToIndex(point);
        if (idx == -1) return;

        final DIALPart part = partTypeList.getDialPartAtPoint(point);
        if (part == null)return;

        if (isShowHandCursor(point, idx, part)) {
            setCursor(CursorConstants.HAND_CURSOR);
        }
    }

    @Override
    public void handleEvent(final AbstractEvent anEvent) {
        super.handleEvent(anEvent);

        if (anEvent.getClass() == LaborOperationSelectionEvent.class) {
            handleLaborOperationSelection((LaborOperationSelectionEvent) anEvent);
        }
    }

    /**
     * Returns only the parts whose selected flag differs from the target, skipping position
     * headers and LaborDIALParts marked not checkable. For example, with selected = true a part
     * that is already selected is left out, so the bulk action never toggles it back off. Parts
     * sharing a category position key collapse into one entry, kept at the first one's position.
     */
    private List<DIALPart> getCheckableLaborDIALPart(PartListByCategory plc, boolean selected){
        Map<String, DIALPart> partsMap = new LinkedHashMap<>();
        List<DIALPart> parts = plc.getPartsOnly();
        for(DIALPart part: parts){
            if (part.isPositionHeader() || (part instanceof LaborDIALPart && !((LaborDIALPart) part).isCheckable()) ||
                    selected == part.isSelected()) {
                    continue;
            }
            partsMap.put(part.getDIALPartKey().getCategoryPositionKey(), part);
        }
        return new ArrayList<>(partsMap.values());
    }

    /**
     * Looks up the operation's list by category ID and does nothing if it was never registered
     * here. Each part that needs a change and is found in the model is toggled through the same
     * handlers a click uses.
     */
    private void handleLaborOperationSelection(final LaborOperationSelectionEvent evt) {
        final AbstractLaborOperation laborOperation = evt.getLaborOperation();
        boolean selected = laborOperation.isSelected();

        PartListByCategory laborOperationPartListByCategory = getLaborOperationPLC(laborOperation.getCategoryID());
        if (laborOperationPartListByCategory == null) return;

        Integer selectIndex = null;
        List<Integer> partIdxList = new ArrayList<>();
        if(laborOperationPartListByCategory.hasParts()) {
            List<DIALPart> parts = getCheckableLaborDIALPart(laborOperationPartListByCategory, selected);
            for (int i = 0; i< parts.size(); i++) {
                DIALPart part = parts.get(i);
                final int idx = getIndexForPart(part);
                if (idx != -1) {
                    partIdxList.add(idx);
                    if (selected) {
                        handleListMouseReleasedOnUnselectedPart(part);
                    } else {
                        handleListMouseReleasedOnSelectedPart(part);
                    }
                }
            }
        }

        // The indices are sorted ascending, so the ensureIndexIsVisible calls run top to bottom
        // and the view ends up scrolled to the lowest affected row.
        Collections.sort(partIdxList);
        if(logger.isDebugEnabled()) {
            logger.debug("Select parts index " + partIdxList);
        }
        for(Integer idx: partIdxList){
            partTypeList.ensureIndexIsVisible(idx);
        }

        // Repaints and revalidates both this panel and the content panel so that the new check
        // states and any layout change show at once, then gives the list focus.
        if (partTypeList != null) {
            // by selecting an item, make sure this panel get repainted
            repaint();
            partTypeList.repaint();
            revalidate();
            laborOperationContentPanel.revalidate();
            partTypeList.requestFocusInWindow();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        
        removeEventObservers();
        
        partTypeListModel = null;

        if (laborOperationPLCMap != null) {
            laborOperationPLCMap.clear();
            laborOperationPLCMap = null;
        }

        removeAll();
    }

    public void mouseClicked(final MouseEvent e) {
    }

    public void mouseReleased(final MouseEvent e) {
    }

    @Override
    protected void handleNumericKeyPressed(final KeyEvent keyEvent) {
        final int idx = getListSelectedIndex();
        if (idx == -1) {
            return;
        }

        final DIALPart part = getDIALPartAt(idx);
        if (part == null) {
            return;
        }

        // Only 0 versus non-zero matters here; the actual quantity for non-zero keys comes from
        // getNumericValue below.
        int quantity = 1;
        
        if (Utilities.isZeroKey(keyEvent)) {
            quantity = 0;
        }
        
        if (quantity == 0) {
            part.setUserInputQuantity(false);
            part.setSelectedQty(0);
            handleListMouseReleasedOnSelectedPart(part);
        } else {
        // if this part is not yet selected
            final int numericValue = Utilities.getNumericValue(keyEvent);
            part.setUserInputQuantity(true);
            part.setSelectedQty(numericValue);

            if (!part.isSelected()) {
                handleListMouseReleasedOnUnselectedPart(part);
            }
            frameCatalog.setProductQty();
        }
        paintListCellAt(idx);
    }

    @Override
    protected void handleListMouseReleasedOnSelectedPart(final DIALPart part) {
        if (part.isGeneralPurpose()) {
            final LaborOperationGPPartSelectionEvent gppse = new LaborOperationGPPartSelectionEvent(this, frameCatalog, SelectionType.Unselected, part);
            EventManager.getInstance().post(gppse);
           
            // this is for non-engine parts
            for (final DIALPart part2 : getPartsByPartKey(part.getDIALPartKey())) {
                part2.setSelected(false);
                part2.setSelectedForPricing(false);
            }
        } else {
            doPartCheck(part, true);
            
            // remove parts from igwizarddata
            final CatalogApplicationsData igWizardData = frameCatalog.getIGWizardData();
            igWizardData.unSelectProducts(part);
            
            frameCatalog.sendUnSelectPartEvent(this, part);
            
            // remove from view/printout
            final SharedWizardPart aWizardPart = igWizardData.getWizardPartByDIALPart(part);
            
            if (aWizardPart != null) {
                igWizardData.removeWizardPart(aWizardPart.getDIALPartKey());
            }
            
            // this is for non-engine parts
            for (final DIALPart part2 : getPartsByPartKey(part.getDIALPartKey())) {
                part2.setSelected(false);
                part2.setSelectedForPricing(false);
            }
        }

        repaint();
        
    }

    @Override
    public void doPartCheck(final DIALPart aDIALPart, boolean singular) {
        // make sure DIAL part is legal
        final int idx = getIndexForPart(aDIALPart);

        // the part is not in the list
        if (idx < 0) return;

        if (!aDIALPart.hasPositions() && !aDIALPart.isHeading()) {
            if (singular) {
                aDIALPart.invertSelected();
            }

            aDIALPart.setPriced(false);
            aDIALPart.setSelectedForPricing(false);

            // check to determine which set to put it into
            frameCatalog.adjustPartLists(aDIALPart);

            paintListCellAt(idx);
            frameCatalog.enableButtons();
        }
    }


    @Override
    protected void handleListMouseReleasedOnUnselectedPart(final DIALPart part) {
        if (part.isGeneralPurpose()) {
            final LaborOperationGPPartSelectionEvent gppse = new LaborOperationGPPartSelectionEvent(this, frameCatalog, SelectionType.Selected, part);
            EventManager.getInstance().post(gppse);

            // this is for non-engine parts
            for (final DIALPart part2 : getPartsByPartKey(part.getDIALPartKey())) {
                part2.setSelected(true);
                part2.setSelectedForPricing(true);
            }
        } else {
            doPartCheck(part, true);
            frameCatalog.retrieveAppsAndNotes(true, part);
            final SelectDIALPartEvent se = new SelectDIALPartEvent(this, frameCatalog, SelectionType.Selected, part);
            EventManager.getInstance().post(se);
        }
    }

    @Override
    public void handleListMouseReleased(final MouseEvent e) {
        logger.debug("LaborOperationPartTypeListPanel.handleListMouseReleased()");
        final Point point = e.getPoint();
        final DIALPart part = partTypeList.getDialPartAtPoint(point);

        if(!isCheckable(part)) return;

        if (part == null) {
            return;
        }

        super.handleListMouseReleased(e);
    }

    /**
     * Only LaborDIALPart carries a checkable flag; any other value, including null, counts as
     * checkable.
     */
    private boolean isCheckable(DIALPart part){
        if(part instanceof LaborDIALPart) return ((LaborDIALPart) part).isCheckable();
        return true;
    }

    @Override
    protected void handleDIALPartSelection(final DIALPart aDIALPart) {
        if (!aDIALPart.isSelected()) {
            handleListMouseReleasedOnUnselectedPart(aDIALPart);
        } else if (aDIALPart.isSelected()) {
            handleListMouseReleasedOnSelectedPart(aDIALPart);
        }
    }

    @Override
    protected void handleSpaceKeyPressed() {
        final DIALPart aDIALPart = getSelectedDIALPart();
        if (aDIALPart != null) {
            handleDIALPartSelection(aDIALPart);
        }

        final int selectedIndex = getListSelectedIndex();
        if (selectedIndex != -1) {
            paintListCellAt(selectedIndex);
        }
    }


    @Override
    protected void handleUnSelectDIALPartEvent(final UnSelectDIALPartEvent anEvent) {
        // only handle events from our own catalog
        if ((anEvent.getFrameCatalog() != frameCatalog) || (anEvent.getSender() == this)) {
            if(logger.isDebugEnabled()) {
                logger.debug("skip event " + anEvent);
            }
            return;
        }

        if(logger.isDebugEnabled()) {
            logger.debug("handle UnSelectDIALPartEvent " + anEvent);
        }
    }

    @Override
    protected void handleProcessCompleteEvent(final CatalogProcessCompletionEvent anEvent) {
        // only care about events from our catalog
        if (anEvent.getFrameCatalog() != frameCatalog) return;

        final CatalogApplicationsData data = anEvent.getIGWizardData();
        final DIALPart dialPart = anEvent.getPart();

        final DIALPartState partState = getDIALPartSelectState(dialPart, data);
        updateDIALPartsState(data, dialPart, partState);
        repaint();

    }

    /**
     * One state object is applied to every row that matches the part key and is then passed to the
     * model.
     */
    private void updateDIALPartsState(final CatalogApplicationsData data, final DIALPart part, DIALPartState partState) {
        for (final DIALPart part2 : getPartsByPartKey(part.getDIALPartKey())) {
            part2.applyState(partState);
        }

        partTypeListModel.updatePartsState(partState);
    }

    /**
     * Starts from the part's current state. If the catalog marks the key as selected for pricing,
     * both flags become true. Otherwise pricing is cleared and the part stays selected if either
     * the catalog or the part says it is. For example, catalog pricing false, catalog selected
     * false and part selected true give selected true and pricing false.
     */
    private DIALPartState getDIALPartSelectState(final DIALPart dialPart, final CatalogApplicationsData data) {
        final DIALPartKey dialPartKey = dialPart.getDIALPartKey();
        final boolean selectedForPricing = data.getSelectedForPricingState(dialPartKey);
        final DIALPartState partState = dialPart.getCurrentState();

        if (selectedForPricing) {
            partState.setSelected(true);
            partState.setSelectedForPricing(true);
        } else {
            boolean selected = data.getSelectedState(dialPartKey) || dialPart.isSelected();
            partState.setSelectedForPricing(false);
            partState.setSelected(selected);
        }

        return partState;
    }

    @Override
    protected void handleProductSelectionEvent(final ProductSelectionEvent anEvent) {
        if ((anEvent.getFrameCatalog() != frameCatalog) || (anEvent.getSender() == this)) {
            if(logger.isDebugEnabled()) {
                logger.debug("skip event ProductSelectionEvent " + anEvent);
            }
            return;
        }

        if(logger.isDebugEnabled()) {
            logger.debug("handle ProductSelectionEvent " + anEvent);
        }

        anEvent.getPart();
        anEvent.getProduct();
        anEvent.getIGWizardData();
    }

    public JComponent getDefaultFocusComp() {
        return null;
    }

    @Override
    public void handleListFocusGained(final JComponent aComp) {
        super.handleListFocusGained(aComp);

        if (partTypeList.getSelectedIndex() == -1) {
            int preSelectedIndex = getSelectableIndex();

            if (preSelectedIndex != -1) {
                partTypeList.setSelectedIndex(preSelectedIndex);
            }
        }
    }

    /**
     * Returns -1 for an empty model. It returns row 0 if that row is selectable; if row 0 is a
     * heading, it searches downward for the next selectable row.
     */
    private int getSelectableIndex() {
        if (isListModelEmpty()) {
            return -1;
        }

        int selectableIndex = 0;
        DIALPart aDIALPart = getDIALPartAt(selectableIndex);

        if (isDIALPartSelectable(aDIALPart)) {
            // the top is not a heading, use it
            return selectableIndex;
        }

        return getNextSelectableIndex(selectableIndex, SelectDirection.Down);
    }

    @Override
    public boolean isListModelEmpty() {
        return partTypeListModel.isEmpty();
    }

    @Override
    public void handleListKeyPressed(final KeyEvent keyEvent) {
        final int c = keyEvent.getKeyCode();

        if (Utilities.isNavUpDownKey(keyEvent)) {
            handleUpDownArrowKey(keyEvent);
            keyEvent.consume();
        } else if (Utilities.isNumericKey(keyEvent)) {
            handleNumericKeyPressed(keyEvent);
        } else if (c == KeyEvent.VK_SPACE) {
            handleSpaceKeyPressed();
        } else if (Utilities.isControlAKeyPressed(keyEvent)) {
            handleCheckAllParts();
            keyEvent.consume();
        }
    }

    @Override
    protected void installDefaultActions() {
        // F5 - Reset the catalog
        final CatalogResetAction resetAction = new CatalogResetAction(frameCatalog);
        Utilities.installKeyAction(partTypeList, Accelerator.VK_F5.getAccelerator(), resetAction, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // right arrow key, we launch the Details tab
        final CatalogDetailsAction detailsAction = new CatalogDetailsAction(frameCatalog);
        Utilities.installKeyAction(partTypeList, Accelerator.VK_RIGHT, detailsAction, JComponent.WHEN_FOCUSED);
    }

    @Override
    protected void handleCheckAllParts() {
        final int max = getListModelSize();
        DIALPart aDIALPart;
        List<DIALPart> checkList = new ArrayList<DIALPart>();

        // iterate through the rest of the DIAL parts                
        for (int i = 0; i < max; ++i) {
            aDIALPart = getDIALPartAt(i);

            // don't unselect headings or engine parts
            if (!isDIALPartSelectable(aDIALPart)) {
                continue;
            }
            // this will highlight the item in the list
            selecteSelectIndex(i);

            if (!aDIALPart.isSelected()) {
                checkList.add(aDIALPart);
            }
        }

        for (DIALPart part : checkList) {
            handleDIALPartSelection(part);
        }

    }

    @Override
    public List<DIALPart> getPartsByPartKey(final DIALPartKey aDIALPartKey) {
        final List<DIALPart> aBag = new ArrayList<DIALPart>();
        final int max = partTypeListModel.getSize();
        DIALPart part;
        for (int i = 0; i < max; ++i) {
            part = (DIALPart) partTypeListModel.getElementAt(i);
            // don't count headings
            if (!part.isHeading() && !part.isNotFoundPart() && !part.isPositionHeader()) {
                if (part.isMatchByPartKey(aDIALPartKey)) {
                    aBag.add(part);
                }
            }
        }
        
        return aBag;
    }

    @Override
    public int getIndexForPart(final DIALPart aDIALPart) {
        return partTypeListModel.indexOf(aDIALPart);
    }

    @Override
    public int getIndexForPart(final DIALPart aDIALPart, final int i) {
        return partTypeListModel.indexOf(aDIALPart, i);
    }

    @Override
    public int getListModelSize() {
        return partTypeListModel.size();
    }

    @Override
    public DIALPart getDIALPartAt(final int i) {
        return (DIALPart) partTypeListModel.get(i);
    }

    @Override
    public List<DIALPart> getDIALParts() {
        final int max = getListModelSize();
        final List<DIALPart> partList = new ArrayList<DIALPart>();
        DIALPart aDIALPart;
        for (int i = 0; i < max; ++i) {
            aDIALPart = getDIALPartAt(i);
            if (!aDIALPart.isHeading() && !aDIALPart.isNotFoundPart() && !aDIALPart.isPositionHeader()) {
                partList.add(aDIALPart);
            }
        }
        return partList;
    }

    @Override
    public Set<DIALPart> getSelectedDIALParts() {
        final Set<DIALPart> partList = new HashSet<DIALPart>();
        for (final DIALPart part : getDIALParts()) {
            if (part.isSelected()) {
                partList.add(part);
            }
        }

        return partList;
    }
}
