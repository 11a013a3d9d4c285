/*
 * Builds one selectable tile for a single buyers-guide item: an etched panel with an optional
 * product image on the left and, beside it, a details/notes panel and a vehicle-restrictions
 * panel. The constructor stores the item and its collaborators before calling construct, which
 * lays out the tile and wires its listeners. Mouse clicks on the tile and its subpanels go through
 * one shared selection adapter: a single click fires subpanel selection, and a double click asks
 * the guide panel to price. Up and down keys are passed to the bottom panel, which moves within
 * this tile's container, and other navigation keys send focus back to the guide table. Application
 * notes are requested from the server only when the item reports that it has notes.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.BGPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;
import com.syberex.ui.shared.framecatalog.PartTileImagePanel;
import com.syberex.ui.shared.framecatalog.VehicleRestrictionsPanel;
import com.syberex.ui.shared.request.SharedBuyersGuideApplNotesRequest;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class BGPartDetailTile extends BasePartDetailTile {

    private IGBuyersItem  buyersItem;

    private BGPartDetailTileContainer partDetailContainer;
    private  BuyersGuidePanel buyersGuidePanel;
    private  BuyersGuideBottomPanel bottomPanel;

    public BGPartDetailTile(String productID, String productDesc,
                            IGBuyersItem buyersItem,
                            BuyersGuidePanel buyersGuidePanel,
                            BGPartDetailTileContainer partDetailContainer,
                            BuyersGuideBottomPanel bottomPanel) {
        this.productID = productID;
        this.productDesc = productDesc;
        this.buyersItem = buyersItem;
        this.partDetailContainer = partDetailContainer;
        this.buyersGuidePanel = buyersGuidePanel;
        this. bottomPanel =  bottomPanel;

        // construct runs last because it reads buyersItem, productDesc and buyersGuidePanel, which
        // would still be null if it ran before the assignments above.
        construct();
    }

    protected void construct() {
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // Two MigLayout columns with no gap between them: the image column keeps its own size, and
        // the content column takes the spare width through "fill" plus the pushx and grow on the
        // content panel.
        String columnSpecs = "[]0[]"; // Image Panel (FIX), Catalog Data Panel(FULL or Expand)
        String rowSpecs = "[]"; // Catalog Data Panel

        MigLayout layout = new MigLayout("insets 0, fill", columnSpecs, rowSpecs);
        setLayout(layout);

        // This runs before the content tile is built and before the addMouseListener call below,
        // both of which use subpanelSelectionAdapter.
        createSubpanelMouseListener();

        PartTileImagePanel imagePanel = createImagePanel();
        // If an overriding createImagePanel returns null, the image column is left out. Otherwise
        // the panel is built and its icons are loaded before it is added to the tile.
        if (imagePanel != null) {
            imagePanel.construct();
            imagePanel.loadImageIcons();
            add(imagePanel, "aligny top, gap 0");
        }

        JPanel panel = constructContentTile();
        add(panel , "aligny top, pushx, gap 0, grow");

        addMouseListener(subpanelSelectionAdapter);
        addListeners();
    }

    protected JPanel constructContentTile() {
        JPanel productPanel = new JPanel();
        // The notes panel goes in a left-aligned growing column, a zero-width growing spacer sits
        // in the middle, and the restrictions panel gets a default-width last column that is
        // pushed to the right edge.
        FormLayout layout = new FormLayout("l:d:g, 0dlu:g, l:d", "d" );
        productPanel.setLayout(layout);

        CellConstraints cc = new CellConstraints();


        detailNotesPanel = constructDetailsNotes();

        detailNotesPanel.setProductLabelText(getDisplayCatalogPartText());
        detailNotesPanel.addSelectionListener(subpanelSelectionAdapter);
      
        // The warning icon only marks that notes exist; the note text arrives later through
        // doGetApplicatioNotes and updateNotes.
        if (buyersItem.hasNotes()) {
            detailNotesPanel.setProductLabelIcon(SharedConstants.YELLOW_WARN_ICON);
        }

        productPanel.add(detailNotesPanel, cc.xy(1, 1, "f,f"));

        // The restrictions panel receives the "year make model" text and one "key: value" line per
        // restriction.
        restrictionsPanel = new VehicleRestrictionsPanel(getVehicleString(), getRestrictionNames());
        productPanel.add(restrictionsPanel, cc.xy(3, 1, "r,t"));

        productPanel.add(restrictionsPanel, cc.xy(3, 1, "r,t"));
        productPanel.addMouseListener(subpanelSelectionAdapter);

        return productPanel;
    }

    protected PartTileImagePanel createImagePanel() {
        return new BGPartTileImagePanel(this, buyersItem, productDesc);
    }

    /*************************************
     * PUBLIC APIs
      *************************************/

    public final String getVehicleLabelText() {
        return getVehicleString();
    }

    public final IGBuyersItem getIGBuyersItem() {
        return buyersItem;
    }


    /**
     * The item's notes are always handed to setAppNotes, but the tile repaints only when the note
     * text is not empty.
     */
    public void updateNotes() {
        setAppNotes(buyersItem.getNotes());

        if (!StringUtil.isEmpty(buyersItem.getNotes())) {
            repaint();
        }
    }

    /*************************************
     * PRIVATE METHODS
     *************************************/

    private String getDisplayCatalogPartText() {
        // The label text combines the brand-prefixed part number, the position description looked
        // up from the numeric position, the quantity per car and the product description, and
        // getProductIDText formats them.
        String brandProductID = getBrandProductID(buyersItem.getCatalogPart());
        String positionName = IGTables.getPositionDescription(String.valueOf(buyersItem.getPosition()));
        int qtyPerCar = buyersItem.getQtyPerCar();

        return getProductIDText(brandProductID, productDesc, positionName, qtyPerCar);
    }

    /**
     * For a non-OE catalog, the part number gets the brand description as a prefix, and the
     * catalog ID is used when that description is empty. For example, with catalog ID "XYZ", an
     * empty description and part "123", the result is "XYZ 123". An OE catalog leaves just "123".
     */
    private String getBrandProductID(String oemPart) {
        String catalogID, brandDescription;
        StringBuffer buffer = new StringBuffer();

        catalogID = buyersItem.getCatalogID();

        buffer.append(oemPart);
        CatalogSource catalogSource = CatalogSource.newCatalogSource(catalogID);

        if (!CatalogSource.OE.equals(catalogSource)) {
            brandDescription = catalogSource.getDescription();
            if (StringUtil.isEmpty(brandDescription)) {
                brandDescription = catalogID;
            }
            buffer.insert(0, brandDescription + " ");
        }

        return buffer.toString();
    }


    @SuppressWarnings("deprecation")
    protected ArrayList<String> getRestrictionNames() {
        ArrayList<String> restrictionList = new ArrayList<String>();
        IGBuyersGuideTableModel tableModel = buyersGuidePanel.getIGBuyersGuideTableModel();

        HashMap<String, String> map = buyersItem.getRestrictionMap();
        Object[] keys = map.keySet().toArray();

        String key;
        String value;
        for (int i = 0; i < keys.length; i++) {
            key = (String) keys[i];
            value = map.get(key);
            restrictionList.add(tableModel.getKeyDescription(key) +
                    ": " +
                    tableModel.getValueDescription(key + value));   // get full value and print out the description
        }

        return restrictionList;
    }


    @SuppressWarnings("deprecation")
    protected String getVehicleString() {
        return buyersItem.getYear() + " " +
                buyersItem.getMakeDescription() + " " +
                buyersItem.getModelDescription();
    }

    private void addListeners() {
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                handleKeyPressed(e);
            }
        });
    }

      @Override
      public boolean isManagingFocus() {
        return true;
      }

    protected void handleSubpanelMouseClicked(MouseEvent e) {
        // On a double click Swing first delivers a click with count 1, so the tile is selected
        // before pricing starts. A count of 3 or more falls to the single-click branch.
        if (e.getClickCount() == 2) {
            handleDoubleClicked();
        } else {
            handleSingleClicked();
        }
    }

    private void handleKeyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();

        // Up and down are resolved by the tile's own container through the bottom panel. Other
        // navigation keys leave the tiles and return focus to the table.
        if (keyCode == KeyEvent.VK_DOWN) {
            bottomPanel.navigate(KeyEvent.VK_DOWN, this, partDetailContainer);
        } else {
            if (keyCode == KeyEvent.VK_UP) {
                bottomPanel.navigate(KeyEvent.VK_UP, this, partDetailContainer);
            } else {
                if (Utilities.isNavigationKey(e)) {
                    buyersGuidePanel.setFocusOnTable();
                }
            }
        }
    }

    public void doGetApplicatioNotes() {
        // When the item has no notes, no request is sent and updateNotes applies whatever the item
        // holds. Otherwise the request is given this tile. If send throws, the error is only
        // logged and the tile keeps its notes unloaded.
        if (!buyersItem.hasNotes()) {
            updateNotes();
        } else {
            SharedBuyersGuideApplNotesRequest getAppNotesRequest = new SharedBuyersGuideApplNotesRequest(SharedConstants.getServer(), buyersItem, this);
            try {
                getAppNotesRequest.send();
            } catch (Throwable e1) {
                logger.error("", e1);
            }
        }
    }

    public BGPartDetailTileContainer getPartDetailContainer() {
        return partDetailContainer;
    }

    public void dispose() {
        // hand off a dispose call to the superclass
        super.dispose();
    }

    /*************************************
     * PUBLIC APIs
     *************************************/

    public void handleSingleClicked() {
        fireSubpanelSelected();
    }

    @Override
    public void handleDoubleClicked() {
        // Double-clicking a tile starts pricing through the guide panel, and the single-click
        // selection has already been fired by then.
        buyersGuidePanel.handlePrice();
    }

}
