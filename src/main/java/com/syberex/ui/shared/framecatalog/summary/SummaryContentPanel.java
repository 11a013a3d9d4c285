/*
 * Hosts a frame catalog's summary list panel and keeps two maps that share one diagram category
 * key space: one holds diagram data providers and the other holds the diagram dialogs that are
 * open. Callers put providers and dialogs in and take them out through the add, get and remove
 * methods. removeDialog also clears unselected state on the provider stored under the same key. An
 * UnSelectDIALPartEvent listener is registered in the constructor, and only dispose removes it;
 * dispose also leaves both maps null, so no method that reads them may run afterwards. The PnA360
 * local setting picks which dialog subclasses are created.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.diagram.DiagramDataProvider;
import com.syberex.ui.shared.diagram.DiagramDialog;
import com.syberex.ui.shared.diagram.PnA360DiagramDialog;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;
import com.syberex.ui.shared.labor.LaborOperation;
import com.syberex.ui.shared.labor.LaborOperationDetailsDialog;
import com.syberex.ui.shared.labor.PnA360LaborOperationDetailsDialog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Implements EventObserver so the EventManager singleton can pass unselect events to handleEvent.
 */
public class SummaryContentPanel extends JPanel implements EventObserver {
    private FrameCatalog frameCatalog;
    /**
     * Insertion-ordered map from diagram category key to its provider; clearAllData empties it and
     * dispose sets it to null.
     */
    private Map<String, DiagramDataProvider> diagramDataProviderMap = new LinkedHashMap<String, DiagramDataProvider>();
    /**
     * Dialogs registered through addDialog, keyed like the providers; its size is what
     * getOpenDiagramCount reports.
     */
    private Map<String, DiagramDialog> diagramDialogMap = new LinkedHashMap<String, DiagramDialog>();
    /**
     * The only child component; it receives this panel as its owner, so its calls can reach the
     * maps here.
     */
    private SummaryPartListPanel subcategoryDiagramList;
    private Log logger = ApplLog.getLogger(getClass());

    public SummaryContentPanel(FrameCatalog frameCatalog) {
        super();
        this.frameCatalog = frameCatalog;
        construct();
    }

    private void construct() {
        // Zero insets and "fill" let the list use the whole panel.
        setLayout(new MigLayout("fill, insets 0 0 0 0"));
        setBorder(null);

        subcategoryDiagramList = new SummaryPartListPanel(this, frameCatalog);
        add(subcategoryDiagramList, "grow, pushy");
        // Registering here means every instance must later be disposed, because only dispose
        // removes the registration.
        addEventObservers();
    }

    /**
     * Layer UI that paints an "Activate" label over the panel's view and sends clicks inside that
     * label to frameCatalog.showVILDisabledActivateDialog.
     */
    private static class VILDisabledLayerPanelUI<V extends JPanel>
            extends LayerUI<V> {

        /**
         * The y offsets are 32 for search content and 90 otherwise, both 108x50; both rectangles
         * are static and updateButtonRect writes their x, so every instance shares the same x.
         */
        private static Rectangle SEARCH_LOC = new Rectangle(0, 32, 108, 50);
        private static Rectangle REG_LOC = new Rectangle(0, 90, 108, 50);
        /**
         * Scratch container that SwingUtilities.paintComponent uses to stamp the label, which is
         * never added to the visible component tree.
         */
        private final Container rubberStamp = new JPanel();
        private final JLabel button = new JLabel(
                "<html><body bgcolor=\"#376092\"><center>Activate MOTOR" +
                        "<br>Vehicle Library</center></body></html>");
        /**
         * This size is used for centring only on the first paint; after that, setBounds copies in
         * the 108x50 size of the location rectangles.
         */
        private final Rectangle buttonRect = new Rectangle(
                button.getPreferredSize().width + 15,
                button.getPreferredSize().height + 30);

        private SummaryPartListPanel listPanel;
        private FrameCatalog frameCatalog;
        private Log logger = ApplLog.getLogger(getClass());

        public VILDisabledLayerPanelUI(
                SummaryPartListPanel listPanel,
                FrameCatalog frameCatalog) {
            super();
            this.listPanel = listPanel;
            this.frameCatalog = frameCatalog;
            button.setForeground(Color.WHITE);
            button.setBackground(PartsCellRenderer.CAT_HEADING_BG_BLUE);
            button.setOpaque(true);

            Font boldFont = Utilities.getDerivedFontBold(button.getFont(),
                    button.getFont().getSize());
            button.setFont(boldFont);
            button.setHorizontalAlignment(SwingConstants.CENTER);
            button.setVerticalAlignment(SwingConstants.CENTER);

        }


        private boolean isSearchContent() {
            return listPanel.isVILSearchContent();
        }

        /**
         * Centres the label horizontally, e.g. panel x 0 and width 400 with a rect width of 108
         * gives 200 - 54 = 146, then picks the row by content type.
         */
        private void updateButtonRect(JPanel panel) {
            int wpCenter = panel.getWidth() / 2;
            int wButton = buttonRect.width / 2;
            int x = panel.getX() + (wpCenter - wButton);

            if (isSearchContent()) {
                SEARCH_LOC.x = x;
                buttonRect.setBounds(SEARCH_LOC);
            } else {
                REG_LOC.x = x;
                buttonRect.setBounds(REG_LOC);
            }

            int listModelSize = listPanel.getListModelSize();
            // An empty list hides the label, which also means nothing is painted for it.
            button.setVisible(listModelSize > 0);
        }


        @Override
        public void installUI(JComponent component) {
            super.installUI(component);
            if (component instanceof JLayer) {
                JLayer l = (JLayer) component;

                // Default cursor on the glass pane, so no other cursor appears over the label.
                l.getGlassPane().setCursor(Cursor.getDefaultCursor());

                // capture mouse and mouse motion events
                l.setLayerEventMask(AWTEvent.MOUSE_EVENT_MASK
                        | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            }
        }

        @Override
        public void uninstallUI(JComponent component) {
            if (component instanceof JLayer) {
                JLayer l = (JLayer) component;
                // A mask of 0 stops event delivery before the base class uninstalls.
                l.setLayerEventMask(0);
            }

            super.uninstallUI(component);
        }

        @Override
        protected void processMouseEvent(MouseEvent e, JLayer<? extends V> l) {
            JPanel v = (JPanel) l.getView();
            // Converts the point into view coordinates so it can be compared with buttonRect; any
            // other event or position is left unconsumed.
            Point point = SwingUtilities.convertPoint(e.getComponent(),
                    e.getPoint(), v);
            if ((e.getID() == MouseEvent.MOUSE_CLICKED)
                    && (buttonRect.contains(point))) {
                logger.debug("Activate MOTOR Information Library required");
                frameCatalog.showVILDisabledActivateDialog();
                e.consume();
            }
        }

        @Override
        public void paint(Graphics g, JComponent component) {
            // The view is painted first, then the label is drawn on top. The rectangle is
            // recomputed on every paint so it follows the panel width and the content type.
            super.paint(g, component);
            if (component instanceof JLayer) {
                JLayer l = (JLayer) component;
                JPanel v = (JPanel) l.getView();
                updateButtonRect(v);
                if (listPanel.getListModelSize() > 0) {
                    SwingUtilities.paintComponent(g, button, rubberStamp,
                            buttonRect);
                }
            }
        }

    }

    public void addDiagrams(List<DiagramPart> diagramSummaryPartList) {
        subcategoryDiagramList.addDiagrams(diagramSummaryPartList);
    }

    public void removeAllTreeChildren() {
        subcategoryDiagramList.removeAllChildren();
    }

    /**
     * Disposes every provider and every dialog, whatever their selection state.
     */
    public void clearAllData() {
        clearDiagramDataProviders();
        disposeDialogs();
    }

    private void clearDiagramDataProviders() {
        if (diagramDataProviderMap == null) {
            return;
        }
        Iterator<DiagramDataProvider> diagramDataProviderIt = diagramDataProviderMap.values()
                .iterator();
        while (diagramDataProviderIt.hasNext()) {
            DiagramDataProvider diagramDataProvider = diagramDataProviderIt.next();

            diagramDataProvider.dispose();

            // Removing through the iterator lets entries go while the map is being walked.
            diagramDataProviderIt.remove();
        }
    }

    /**
     * Unlike clearAllData, this keeps providers that still hold a selected part; all dialogs are
     * still closed.
     */
    public void clearUnselectData() {
        clearUnselectDataProviders();
        disposeDialogs();
    }

    private void clearUnselectDataProviders() {
        if (diagramDataProviderMap == null) {
            return;
        }
        Iterator<DiagramDataProvider> diagramDataProviderIt = diagramDataProviderMap.values()
                .iterator();
        while (diagramDataProviderIt.hasNext()) {
            DiagramDataProvider diagramDataProvider = diagramDataProviderIt.next();
            // A provider with no selected part is disposed and dropped. One that still has a
            // selection stays in the map and only has its unselected state cleared.
            if (!diagramDataProvider.hasASelectedPart()) {
                diagramDataProvider.dispose();
                diagramDataProviderIt.remove();
            } else {
                diagramDataProvider.clearUnselected();
            }
        }
    }

    private void disposeDialogs() {
        if (diagramDialogMap == null) {
            return;
        }
        // The dialogs are copied into a list first, so the map is not being walked while each
        // dialog is hidden and disposed; the map is cleared once at the end.
        List<DiagramDialog> diagramDialogList = new ArrayList<DiagramDialog>();
        Iterator<DiagramDialog> diagramDialogIt = diagramDialogMap.values().iterator();
        while (diagramDialogIt.hasNext()) {
            diagramDialogList.add(diagramDialogIt.next());
        }
        for (DiagramDialog diagramDialog : diagramDialogList) {
            diagramDialog.setVisible(false);
            diagramDialog.dispose();
        }
        diagramDialogMap.clear();
    }

    /**
     * Observers go first so that no event arrives partway through teardown. clearAllData has
     * already emptied both maps, so the later disposeDialogs and clearUnselectDataProviders calls
     * run on empty maps before the fields are nulled.
     */
    public void dispose() {
        removeEventObservers();
        clearAllData();
        if (diagramDialogMap != null) {
            disposeDialogs();
            diagramDialogMap = null;
        }
        if (diagramDataProviderMap != null) {
            clearUnselectDataProviders();
            diagramDataProviderMap = null;
        }
        if (subcategoryDiagramList != null) {
            subcategoryDiagramList.dispose();
            subcategoryDiagramList.removeAllChildren();
            subcategoryDiagramList = null;
        }
        removeAll();
        frameCatalog = null;
    }

    /**
     * Returns null when no provider is stored under the key.
     */
    public DiagramDataProvider getDataProvider(String diagramCategorykey) {
        DiagramDataProvider dataProvider = diagramDataProviderMap.get(diagramCategorykey);
        return dataProvider;
    }

    public void addDataProvider(String diagramCategorykey, DiagramDataProvider dataProvider) {
        diagramDataProviderMap.put(diagramCategorykey, dataProvider);
    }

    /**
     * Counts registered dialogs, whether or not they are visible.
     */
    public int getOpenDiagramCount() {
        return diagramDialogMap.size();
    }

    public void removeDataProvider(String groupKey) {
        diagramDataProviderMap.remove(groupKey);
    }

    public DiagramDialog getDialog(String diagramCategorykey) {
        return diagramDialogMap.get(diagramCategorykey);
    }

    public void addDialog(String diagramCategorykey,
                          DiagramDialog diagramDialog) {
        diagramDialogMap.put(diagramCategorykey, diagramDialog);
    }

    /**
     * The provider under the same key stays in the map; only its unselected state is cleared once
     * the dialog is gone.
     */
    public void removeDialog(String toStringKey) {
        diagramDialogMap.remove(toStringKey);
        // clear unselect objects on data provider
        DiagramDataProvider dataProvider = getDataProvider(toStringKey);
        if (dataProvider != null) {
            dataProvider.clearUnselected();
        }
    }

    public boolean isDiagramDialogOpen(String diagramCategorykey) {
        if (getDialog(diagramCategorykey) != null) {
            return true;
        }
        return false;
    }

    /**
     * Walks every provider but acts only on those whose own category key equals plsDataProvider's
     * key and that have a visible registered dialog.
     */
    public void addPartListByCategory(DiagramDataProvider plsDataProvider, PartListByCategory partListByCategory) {
        Collection<DiagramDataProvider> collection = diagramDataProviderMap.values();
        for (DiagramDataProvider diagramDataProvider : collection) {
            String diagramCategorykey = diagramDataProvider.getDiagramCategorykey();
            if (!plsDataProvider.getDiagramCategorykey().equals(diagramCategorykey)) {
                continue;
            }
            DiagramDialog diagramDialog = getDialog(diagramCategorykey);
            if (diagramDialog == null || !diagramDialog.isVisible()) {
                continue;
            }
            diagramDialog.addPartListByCategory(partListByCategory);
        }

    }

    /**
     * The dialog is built and constructDialog is called, but it is not put in diagramDialogMap;
     * callers use addDialog for that.
     */
    public DiagramDialog createDiagramDialog(Diagram diagram) {
        LocalSettings settings = LocalSettings.getInstance();
        if (settings.isPnA360()) {
            return createDiagramDialogPnA360V2(diagram);
        }
        return createDiagramDialogV1(diagram);
    }

    private DiagramDialog createDiagramDialogV1(Diagram diagram) {
        DiagramDialog diagramDialog = null;
        // When the catalog sits inside a JDialog, that dialog is the owner; in every other case
        // the ancestor is cast to JFrame, and a catalog not yet in any window passes null that
        // way.
        Window win = SwingUtilities.getWindowAncestor(frameCatalog);
        if (win instanceof JDialog) {
            diagramDialog = new DiagramDialog((JDialog) win, frameCatalog,
                    this, diagram);
        } else {
            diagramDialog = new DiagramDialog((JFrame) win,
                    frameCatalog, this, diagram);
        }
        diagramDialog.constructDialog();
        return diagramDialog;
    }

    private DiagramDialog createDiagramDialogPnA360V2(Diagram diagram) {
        DiagramDialog diagramDialog = null;
        Window win = SwingUtilities.getWindowAncestor(frameCatalog);
        if (win instanceof JDialog) {
            diagramDialog = new PnA360DiagramDialog((JDialog) win, frameCatalog,
                    this, diagram);
        } else {
            diagramDialog = new PnA360DiagramDialog((JFrame) win,
                    frameCatalog, this, diagram);
        }
        diagramDialog.constructDialog();
        return diagramDialog;
    }

    /**
     * Needs a dialog registered for the key; the diagram counts as loaded once that dialog has a
     * data provider.
     */
    public boolean isDiagramLoaded(String diagramCategorykey) {
        DiagramDialog diagramDialog = getDialog(diagramCategorykey);
        DiagramDataProvider diagramDataProvider = diagramDialog.getDataProvider();
        if (null != diagramDataProvider) {
            return true;
        }
        return false;
    }


    public void handlePointToPointEvent(AbstractPointToPointEvent pointToPointEvent) {
        subcategoryDiagramList.handlePointToPointEvent(pointToPointEvent);
    }

    public void requestListFocus() {
        subcategoryDiagramList.requestListFocus();
    }

    private void addEventObservers() {
        EventManager eventManager = EventManager.getInstance();
        eventManager.addListener(this, UnSelectDIALPartEvent.class);
    }

    private void removeEventObservers() {
        EventManager eventManager = EventManager.getInstance();
        eventManager.removeListener(this, UnSelectDIALPartEvent.class);
    }

    @Override
    public void handleEvent(AbstractEvent abstractEvent) {
        // Matches the exact class, so subclasses of UnSelectDIALPartEvent are ignored.
        if (abstractEvent.getClass() == UnSelectDIALPartEvent.class) {
            handleUnSelectDIALPartEvent((UnSelectDIALPartEvent) abstractEvent);
        }
    }

    private void handleUnSelectDIALPartEvent(UnSelectDIALPartEvent evt) {
        // The EventManager is shared, so events raised by other catalogs arrive here as well.
        if (frameCatalog != evt.getFrameCatalog()) {
            // if this is not from this instance. skip this event
            if (logger.isDebugEnabled()) {
                logger.debug("skip event " + evt);
            }
            return;
        }

        DIALPart part = evt.getPart();
        String groupKey = part.getGroupKey();
        DiagramDataProvider diagramDataProvider = getDataProvider(groupKey);
        if (diagramDataProvider == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("could not find DiagramDataProvider for " + groupKey);
            }
            return;
        }
        // While a dialog is registered for the group key, the provider's state is left alone here.
        DiagramDialog diagramDialog = getDialog(groupKey);
        if (diagramDialog != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Diagram " + groupKey + " is opened - not handle event " + evt);
            }
            return;
        }
        diagramDataProvider.updateStates(part);
    }

    /**
     * Shows the error only in a registered dialog that is visible; otherwise the error is dropped
     * silently.
     */
    public void showError(DiagramDataProvider diagramDataProvider) {
        DiagramDialog diagramDialog = getDialog(diagramDataProvider.getDiagramCategorykey());
        if (diagramDialog != null && diagramDialog.isVisible()) {
            diagramDialog.showLoadingErrorMessage();
        }
    }

    public DiagramPart getDiagramPart(String diagramPartID) {
        return subcategoryDiagramList.getDiagramPart(diagramPartID);
    }

    /**
     * Same PnA360 choice and owner-window rule as createDiagramDialog; the dialog is constructed
     * but not stored here.
     */
    public LaborOperationDetailsDialog createLaborOperationDialog(LaborOperation laborOperation, LaborOperationSummaryPart laborOperationSummaryPart) {
        LocalSettings settings = LocalSettings.getInstance();
        if (settings.isPnA360()) {
            return createLaborOperationDialogPnA360V2(laborOperation, laborOperationSummaryPart);
        }
        return createLaborOperationDialogV1(laborOperation, laborOperationSummaryPart);
    }

    private LaborOperationDetailsDialog createLaborOperationDialogV1(LaborOperation laborOperation, LaborOperationSummaryPart laborOperationSummaryPart) {
        LaborOperationDetailsDialog laborOperationDialog = null;
        Window win = SwingUtilities.getWindowAncestor(frameCatalog);
        if (win instanceof JDialog) {
            laborOperationDialog = new LaborOperationDetailsDialog((JDialog) win,
                    frameCatalog, this, laborOperation, laborOperationSummaryPart);
        } else {
            laborOperationDialog = new LaborOperationDetailsDialog((JFrame) win,
                    frameCatalog, this, laborOperation, laborOperationSummaryPart);
        }
        laborOperationDialog.constructDialog();
        return laborOperationDialog;
    }

    private LaborOperationDetailsDialog createLaborOperationDialogPnA360V2(LaborOperation laborOperation, LaborOperationSummaryPart laborOperationSummaryPart) {
        LaborOperationDetailsDialog laborOperationDialog = null;
        Window win = SwingUtilities.getWindowAncestor(frameCatalog);
        if (win instanceof JDialog) {
            laborOperationDialog = new PnA360LaborOperationDetailsDialog((JDialog) win,
                    frameCatalog, this, laborOperation, laborOperationSummaryPart);
        } else {
            laborOperationDialog = new PnA360LaborOperationDetailsDialog((JFrame) win,
                    frameCatalog, this, laborOperation, laborOperationSummaryPart);
        }
        laborOperationDialog.constructDialog();
        return laborOperationDialog;
    }
}
