/*
 * A panel that wraps a CatalogTabbedPane holding one tab per catalog source that offers products
 * for the selected wizard part. construct must run before buildPartsTabs and before the other
 * methods that use contentPanel without a null check. buildPartsTabs asks igWizardData for the
 * part's catalog sources and derives a per-catalog copy of the part holding only that catalog's
 * products. It reuses or creates a tab component cached by part key and source, then assembles the
 * pane. The selection, focus and notes methods find the tile container by catalog ID or by the
 * selected tab and forward to it. dispose releases everything and empties the cache.
 */
package com.syberex.ui.shared.wizard;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.CatalogTabComponent;
import com.syberex.ui.shared.CatalogTabKey;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TabKey;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.commons.logging.Log;

/**
 * Show the parts tabs for the selected part
 */
public class CatalogDetailsTabContainer extends JPanel {
    public static final TitledBorder SELECT_PARTS_TITLE_BORDER =
            Utilities.createTitledBorder(
                    Color.white,
                    SharedConstants.BORDER_COLOR,
                    SharedConstants.BORDER_FONT,
                    "Select Parts");
    public static final TitledBorder SELECT_PARTS_FOCUS_TITLE_BORDER =
            Utilities.createTitledBorder(
                    SharedConstants.BORDER_FOCUS_COLOR,
                    SharedConstants.BORDER_FOCUS_COLOR,
                    SharedConstants.BORDER_FONT,
                    "Select Parts");
    /**
     * Null until construct runs and again after dispose. getTabbedPanes, getSelectedIGPanel and
     * handleFocusLost guard against null; the other methods that use it do not.
     */
    protected CatalogTabbedPane contentPanel = null;
    protected CatalogDetailsPanel wizardPanel;
    protected CatalogApplicationsData igWizardData;
    protected FrameCatalog frameCatalog;
    private Log logger = ApplLog.getLogger(this.getClass());
    /**
     * Tab components are reused across calls to buildPartsTabs, keyed by the DIAL part key
     * together with the catalog source. Entries are only removed when dispose clears the whole
     * map.
     */
    private Map<TabKey, CatalogTabComponent> cachedCatalogSource
            = new HashMap<TabKey, CatalogTabComponent>();

    public CatalogDetailsTabContainer(CatalogDetailsPanel wizardPanel,
                                      CatalogApplicationsData igWizardData,
                                      FrameCatalog frameCatalog
    ) {
        this.wizardPanel = wizardPanel;
        this.igWizardData = igWizardData;
        this.frameCatalog = frameCatalog;
    }

    public void removeTabbedPane() {
        contentPanel.removeTabbedPane();
    }

    /**
     * getWizardPartByCatalog yields at most one part, so each source contributes at most one tab.
     * Sources with no matching products, or whose copy has no enabled products, are skipped.
     * setTabUI runs once after the loop, not once per tab.
     */
    public void buildPartsTabs(SharedWizardPart wizardPart) {
        for (CatalogSource catalogSource : getCalogSources(wizardPart.getDIALPartKey())) {
            List<SharedWizardPart> wizardPartByTab = getWizardPartByCatalog(catalogSource, wizardPart);
            if (wizardPartByTab.isEmpty()) {
                continue;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("building tab for " + catalogSource);
            }
            SharedWizardPart catalogWizardPart = wizardPartByTab.get(0);
            if (catalogWizardPart.getEnabledProductCount() == 0) {
                continue;
            }

            CatalogTabComponent ctComponent = null;

            DIALPartKey dialPartKey = catalogWizardPart.getDIALPartKey();
            CatalogTabKey key = new CatalogTabKey(dialPartKey, catalogSource);
            // On a cache hit, the component is refreshed with the caller's wizardPart rather than
            // the per-catalog copy. It is then added to the pane again, just like a newly built
            // one.
            ctComponent = cachedCatalogSource.get(key);
            if (ctComponent == null) {
                ctComponent = createTabComponent(catalogSource, catalogWizardPart);
                contentPanel.addSingleTab(ctComponent, Color.WHITE);
                cachedCatalogSource.put(key, ctComponent);
            } else {
                ctComponent.updateWizardPart(wizardPart);
                contentPanel.addSingleTab(ctComponent, Color.WHITE);
            }
        }
        setTabUI();
    }

    protected void setTabUI() {
        // Runs after every tab of a build has been added, then applies the single-tab setting and
        // the automatic selection to the finished pane.
        contentPanel.addTabbedPane();
        contentPanel.setHideOneTab(true);
        contentPanel.doAutoSelectionForSelectedTab();
    }

    private CatalogTabComponent createTabComponent(CatalogSource source, SharedWizardPart part) {
        CatalogPartDetailTileContainer tilePanel = createIGPartDetailPanel(source, part);
        // Only newly created tabs register their part with the wizard panel as not selected;
        // cached tabs skip this step.
        wizardPanel.addToPartsNotSelected(part, null);
        return new CatalogTabComponent(source, tilePanel);

    }

    protected CatalogPartDetailTileContainer createIGPartDetailPanel(CatalogSource source, SharedWizardPart part) {
        CatalogPartDetailTileContainer tilePanel = new CatalogPartDetailTileContainer(
                source, part, wizardPanel, frameCatalog);
        // A part that is not selected gets its tile panel covered by the glass pane. The method is
        // protected so that subclasses can supply their own tile panel.
        if (!part.isSelected()) {
            tilePanel.setGlassPaneVisible(true);
        }
        return tilePanel;
    }

    /**
     * Closes the tabbed pane first, then drops the shared references and the cache. Afterwards,
     * methods that use contentPanel without a null check need construct to be called again.
     */
    public void dispose() {
        if (contentPanel != null) {
            contentPanel.dispose();
            contentPanel = null;
        }
        wizardPanel = null;
        igWizardData = null;
        frameCatalog = null;
        removeAll();
        cachedCatalogSource.clear();
    }

    public void construct() {
        // Gives the tabbed pane a single cell that fills the panel in both directions.
        super.setLayout(new FormLayout("f:d:g", "f:d:g"));
        contentPanel = new CatalogTabbedPane(igWizardData, wizardPanel);
        add(contentPanel, new CellConstraints().xy(1, 1));
    }

    /**
     * Acts only when the part has exactly one enabled product and the tab for its catalog
     * currently shows an equal part. It then auto-selects in that tab and marks the part selected.
     */
    public void checkProduct(SharedWizardPart wizardPart) {
        if (wizardPart.getEnabledProducts().size() == 1) {
            String catalogID = wizardPart.getCatalogSource().getCatalogID();
            CatalogPartDetailTileContainer ctPanel = contentPanel.getTabbedPane(catalogID);
            if (ctPanel != null) {
                if (wizardPart.equals(ctPanel.getWizardPart())) {
                    ctPanel.setAutoSelection();
                    wizardPart.setSelected(true);
                }
            }
        }
    }

    /**
     * Same as checkProduct, but it also marks the single product auto-selected unless the user
     * already chose it by hand. This runs before the tab lookup, so it happens even when no
     * matching tab exists.
     */
    public void checkProduct1(SharedWizardPart wizardPart) {
        List<SharedProduct> products = wizardPart.getEnabledProducts();
        if (products.size() == 1) {
            SharedProduct product = products.get(0);
            if (!product.isManuallySelected()) {
                product.setAutoSelected();
            }
            String catalogID = wizardPart.getCatalogSource().getCatalogID();
            CatalogPartDetailTileContainer ctPanel = contentPanel.getTabbedPane(catalogID);
            if (ctPanel != null) {
                if (wizardPart.equals(ctPanel.getWizardPart())) {
                    ctPanel.setAutoSelection();
                    wizardPart.setSelected(true);
                }
            }
        }
    }

    public void unCheckProduct(SharedWizardPart wizardPart) {
        String catalogID = wizardPart.getCatalogSource().getCatalogID();
        CatalogPartDetailTileContainer ctPanel = contentPanel.getTabbedPane(catalogID);
        if (ctPanel != null) {
            if (wizardPart.equals(ctPanel.getWizardPart())) {
                ctPanel.deselectCheckBoxes();
            }
        }
    }

    public void setAutoSelection() {
        CatalogPartDetailTileContainer selectedTabbedPane = contentPanel.getSelectedTabbedPane();
        if (selectedTabbedPane != null) {
            selectedTabbedPane.setAutoSelection();
        }
    }

    /**
     * The flag is passed straight to setGlassPaneVisible, so true covers every tab with its glass
     * pane.
     */
    public void enableIGPartDetailPanel(boolean enable) {
        for (CatalogPartDetailTileContainer tab : getTabbedPanes()) {
            tab.setGlassPaneVisible(enable);
        }
    }

    private List<CatalogSource> getCalogSources(DIALPartKey partKey) {
        return igWizardData.getCatalogSources(partKey);
    }

    public void saveCurrentState(DIALPartKey key) {
        contentPanel.saveSelectedTab(key);
    }

    public void restoreState(DIALPartKey key) {
        contentPanel.restoreSelectedTab(key);
    }

    /**
     * Looks up the stored part for the key in igWizardData. The result is an empty list when no
     * stored part exists or when that part has no products for this catalog.
     */
    private List<SharedWizardPart> getWizardPartByCatalog(
            CatalogSource catalogSource,
            SharedWizardPart wizardPart) {
        List<SharedWizardPart> result = new ArrayList<SharedWizardPart>();
        DIALPartKey key = wizardPart.getDIALPartKey();
        SharedWizardPart matchedWizardPart =
                igWizardData.getWizardPart(key);
        if (matchedWizardPart != null) {
            SharedWizardPart webWP = null;
            webWP = createWizardPartByCatalog(catalogSource, matchedWizardPart, wizardPart.getDIALPart());
            if (webWP != null) {
                result.add(webWP);
            }
        }
        return result;
    }

    /**
     * Builds a child part under the caller's DIAL part and the given source. It is parented to the
     * stored part and copies over, in order, the stored part's products for that catalog.
     */
    private SharedWizardPart createWizardPartByCatalog(
            CatalogSource catalogSource,
            SharedWizardPart sourceWizardPart,
            DIALPart dialPart) {
        if (!sourceWizardPart.hasProductsByCatalog(catalogSource)) {
            return null;
        }
        List products =
                sourceWizardPart.getProductListByCatalog(catalogSource);
        DIALPartKey newKey = dialPart.getDIALPartKey();
        SharedWizardPart newWizardPart =
                new SharedWizardPart(newKey, dialPart, catalogSource);
        newWizardPart.setParent(sourceWizardPart);
        for (int i = 0; i < products.size(); i++) {
            newWizardPart.addProduct((SharedProduct) products.get(i));
        }
        return newWizardPart;
    }

    /**
     * Returns a new empty list before construct or after dispose, so the loops that use it do
     * nothing.
     */
    public List<CatalogPartDetailTileContainer> getTabbedPanes() {
        if (contentPanel == null) {
            return new ArrayList<CatalogPartDetailTileContainer>();
        }
        return contentPanel.getTabbedPanes();
    }

    public CatalogPartDetailTileContainer getSelectedIGPanel() {
        if (contentPanel == null) {
            return null;
        } else {
            return contentPanel.getSelectedTabbedPane();
        }
    }

    public void updateAllNotes() {
        for (CatalogPartDetailTileContainer tab : getTabbedPanes()) {
            tab.updateAllNotes();
        }
    }

    public void handleFocusLost() {
        for (CatalogPartDetailTileContainer tab : getTabbedPanes()) {
            if (tab != null) {
                tab.setBorder();
            }
        }
        if (contentPanel != null) {
            contentPanel.unsetAllBorders();
        }
    }

    /**
     * Returns true only if focus was placed on the selected tab's item, which is never attempted
     * while that tab's glass pane is showing.
     */
    public boolean handleFocusGained() {
        boolean focused = false;
        contentPanel.focusGained(null);
        CatalogPartDetailTileContainer selectedComponent = contentPanel.getSelectedTabbedPane();
        if (selectedComponent != null) {
            if (!selectedComponent.isGlassPaneVisible()) {
                focused = selectedComponent.setFocusOnSelectedItem(true);
            }
        }
        return focused;
    }

    public void requestFocusOnPartsList() {
        contentPanel.requestFocusOnTab();
    }

    public void unSelectFirstAutoSelectedProduct(SharedProduct product) {
        contentPanel.unSelectFirstAutoSelectedProduct(product);
    }

}
