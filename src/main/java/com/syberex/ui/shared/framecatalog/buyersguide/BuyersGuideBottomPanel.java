/*
 * Holds the lower part of the buyers-guide view: a tabbed pane with one tab per catalog ID, each
 * tab being a scrollable column of part tiles. updateTiles rebuilds every tab from one row's items
 * grouped by catalog, then sets the tab options and the default selection. The tabbed pane is
 * registered as a listener on every tile, and getSelectedBGPartDetail asks it for the selected
 * tile. Tiles send up and down key navigation back through navigate, which passes it to the tile's
 * container.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.EachRowBuyersItem;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.ui.shared.BGCatalogTabComponent;
import com.syberex.ui.shared.CatalogTabComponent;
import com.syberex.ui.shared.framecatalog.BGPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class BuyersGuideBottomPanel extends JPanel {



    private BuyersGuidePanel buyersGuidePanel;
    private BuyersGuideData guideData;
    /**
     * One tabbed pane is created with this panel and reused, and updateTiles clears its tabs
     * rather than replacing it.
     */
    private BuyersGuideTabbedPane tabbedPane = new BuyersGuideTabbedPane();

    public BuyersGuideBottomPanel(BuyersGuidePanel buyersGuidePanel,  BuyersGuideData guideData) {

        this.buyersGuidePanel =  buyersGuidePanel;
        this.guideData = guideData;

        setBorder(null);
        setBackground(Color.WHITE);
        MigLayout layout = new MigLayout("fill, insets 0 0 0 0");
        setLayout(layout);

        add(tabbedPane, "growx, aligny top");
    }

    public void dispose() {
        removeAll();
    }

    public BGPartDetailTile getSelectedBGPartDetail() {
        return tabbedPane.getSelectedTile();
    }

   private  CatalogTabComponent createBuyersGuideTabContent(String catalogID, List<IGBuyersItem> buyersItems) {

       CatalogSource catalogSource = CatalogSource.newCatalogSource(catalogID);
       BGPartDetailTileContainer partDetailPanel = new BGPartDetailTileContainer(catalogSource);
       partDetailPanel.setBorder(null);

       IGBuyersItem buyersItem;
       String productID ;
       String productDesc ;

       BGPartDetailTile detailItem;

       for (int count = 0; count < buyersItems.size(); count++) {
           buyersItem = buyersItems.get(count);

           // Product ID and description come from guideData, so every tile in every tab shares
           // them and only the buyers item differs.
           productID = guideData.getProductID();
           productDesc = guideData.getProductDesc();

           detailItem = new BGPartDetailTile(productID, productDesc,
                                             buyersItem,
                                             buyersGuidePanel,
                                             partDetailPanel,
                                             this);

           // The notes request goes out for each tile as it is built, before the tile is added to
           // the container.
           detailItem.doGetApplicatioNotes();

           partDetailPanel.addSubpanel(detailItem);
           detailItem.addSubpanelListener(tabbedPane);
       }

       // Called only after all tiles are added, so the restrictions panels can be sized together.
       partDetailPanel.setRestrictionsPreferredSizes();

       JScrollPane scrollPane = new JScrollPane(partDetailPanel);
       scrollPane.setBorder(null);
       scrollPane.setBackground(Color.WHITE);

       CatalogTabComponent tabComponent = new BGCatalogTabComponent(catalogSource, scrollPane);

       return tabComponent;
   }

    public void updateTiles(EachRowBuyersItem eachRowBuyersItem) {


        // Old tabs are removed before the new ones are added, so tiles from the previous row do
        // not stay visible.
        tabbedPane.removeTabbedPane();

         for (Map.Entry partDetailPerBrand : eachRowBuyersItem.getBuyersItemByCatalogID().entrySet()) {
             // Each key is cast to String and each value to a raw ArrayList of items. Tabs are
             // added in the map's iteration order, and an empty map leaves no tabs.
             CatalogTabComponent  tabComponent  = createBuyersGuideTabContent((String) partDetailPerBrand.getKey(), (ArrayList) partDetailPerBrand.getValue());
             tabbedPane.addSingleTab(tabComponent, Color.WHITE);
         }

         tabbedPane.addTabbedPane();
         tabbedPane.setHideOneTab(true);
         tabbedPane.setDefaultSelection();     
    }

    public void navigate(int navDirection, BGPartDetailTile tile,  BGPartDetailTileContainer partDetailContainer) {
        partDetailContainer.navigate(navDirection, tile);

    }





}
