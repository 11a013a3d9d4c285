package com.syberex.ui.dial;

import com.syberex.dca.Product;
import com.syberex.dca.ProductID;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.AfterMarketMqlProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Container panel for the product detail tile shown on the PnA tab page.
 * The tile is placed inside a tabbed pane.
 */
public class PnAAppDetailsPanel extends JPanel {
   private PanelPnAOrder panelPnAOrder;
   private PnAIGPartDetailTile appTile = null;
	
   private PnAAppTabbedPane tabbedPanel =null;
      

public PnAAppDetailsPanel(PanelPnAOrder pnAOrder) {
	// must construct all UI for this application tile before any data
	// population can take place
	super();
	// The tile is not added to this panel directly. It appears only once refreshTabs wraps it in a
	// PnATabComponent inside the tabbed pane.
	tabbedPanel = new PnAAppTabbedPane();
	this.panelPnAOrder = pnAOrder;
	
	appTile =  new PnAIGPartDetailTile(this.panelPnAOrder);
	
	construct();
}

/**
 * Constructs this UI object
 */
private void construct() {
	super.setBorder(null);
	
	tabbedPanel.setBorder(null);
	appTile.setBorder(null);
	
	this.setLayout(new MigLayout("fill, insets 0 0 0 0"));
	this.add(tabbedPanel, "dock center, hidemode 1");
	

}

/**
 * Resets this container panel and all of its components to their defaults
 */
public void reset() {
	this.tabbedPanel.setBorder(null);
    this.appTile.reset();

    // After reset both the tile and the tab pane stay hidden until the next showPartDetail call.
    this.appTile.setVisible(false);
    this.tabbedPanel.setVisible(false);

}


public void dispose() {
	
	this.panelPnAOrder = null;
	if(this.appTile != null) {
		Utilities.disposeComponentListeners(this.appTile);
		this.appTile.dispose();
		this.appTile = null;
	}
    this.removeAll();
	
}

/**
 * Returns the part detail tile held by this panel.
 *
 * @return PnAIGPartDetailTile
 */
public final PnAIGPartDetailTile getIGPartDetail() {
  return this.appTile;	
}

/**
 * Returns the height of the part detail tile
 *
 * @return int the height of the part detail tile, or 0 if the tile is
 * not visible.
 */
public int getIGPartDetailHeight() {
 // get the height of the PNA tab page tile by default set to be hidden
 int partDetailHeight = 0;

 // Only if the tile is showing do we return a non-zero value
 if (this.appTile.isVisible()) {
    // A hidden tile counts as height 0 even if it still has a laid-out size.
    partDetailHeight = this.appTile.getHeight();
 }
 return partDetailHeight;
}

/**
 * Gets the part's number
 *
 * @return String the part number
 */
public String getPartDetailProductID() {

  String partDetailProductID = null;

  // if the part tile has been created then get the part number from the tile
  if (this.appTile != null) {
     partDetailProductID = this.appTile.getProductID();
  }

  return partDetailProductID;

}

/**
 * Returns the OE notes text retrieved and stored in the PNA panel tile
 *
 * @return String
 */
public String getOENotesText() {

  String oeNotesText = "";

  if(this.appTile != null) {
    oeNotesText = this.appTile.getOENotesText();
  }

  return oeNotesText;
}

/**
 * Sets the frame catalog on the part detail tile
 *
 * @param frame the frame catalog
 */
public final void setFrameCatalogObservable(FrameCatalog frame) {

   this.appTile.setFrameCatalogObservable(frame);
}

/**
 * Sets the product label text on the PNA detail tile
 *
 * @param productLabelText
 * @see doGetOENotes
 * @see doGetProductNotes
 * @see doGetAppNotes
 */
public final void setProductLabelText(String productLabelText) {
  this.appTile.setProductLabelText(productLabelText);
}


/**
 * this method populates the application notes on PnA detail tile
 *
 * @param catalogProduct the catalog product
 * @see doGetOENotes
 * @see doGetProductNotes
 */
public void doGetAppNotes(Product catalogProduct) {

  this.appTile.doGetAppNotes(catalogProduct);

}

/**
 * this method actually populates product marketing notes onto PnA detail tile
 *
 * @param productQuote
 * @see doGetOENotes
 * @see doGetAppNotes
 */
public void doGetProductNotes(AbstractProductQuote productQuote) {
  this.appTile.doGetProductMarketingNotes(productQuote);
}

/**
 * this method populates OE notes data onto PnA detail tile
 *
 * @param catalogProduct the catalog product
 * @see doGetProductNotes
 * @see doGetAppNotes
 */
public void doGetOENotes(Product catalogProduct) {
    this.appTile.doGetOENotes(catalogProduct);
}


/**
 * Adds the component listener to the part detail tile rather than to
 * this panel
 *
 * @param l the component listener
 */
public void addComponentListener(ComponentListener l) {
    // Listeners go to the tile current at call time only. A tile created later by
    // togglePnAIGPartDetailTile starts without them.
    this.appTile.addComponentListener( l );
}


public PanelPnAOrder getPanelPnAOrder() {
	return this.panelPnAOrder;
}

protected boolean isMQLProduct(SharedProduct prod) {
	
	boolean isMql = false;
	
	// A null product is treated as not MQL.
	if(prod != null) {
	  if(prod instanceof AfterMarketMqlProduct) {
		isMql = true;
	  }
	}
	
	return isMql;
}

protected boolean shouldCreateMQLDetailTile(SharedProduct prod) {
	
	//This should only happen if the current AfterMarket Detail tile being used is a IG detail tile
	boolean isMql = false;
	if(this.appTile instanceof PnAIGPartDetailTile && !(this.appTile instanceof PnAMQLPartDetailTile)) {
		isMql = this.isMQLProduct(prod);
	}
	
	return isMql;
}

protected boolean shouldCreateIGDetailTile(SharedProduct prod) {
	
	//This should only happen if the current AfterMarket Detail tile being used is a MQL detail tile
	boolean createIG = false;
	// Switches back to an IG tile only when an MQL tile is in place and the product is not MQL.
	if(this.appTile instanceof PnAMQLPartDetailTile) {
		createIG = !this.isMQLProduct(prod);
	}
	
	return createIG;
}

protected void destroyCurrentTile() {
	
	if(this.appTile != null) {
	    Utilities.disposeComponentListeners(this.appTile);
	    this.appTile.dispose();
	    this.appTile.reset();
	    this.appTile = null;	
	}
}

private void togglePnAIGPartDetailTile(SharedProduct prod) {
	  
	// A new tile replaces the field but is not shown until refreshTabs rebuilds the tab around it,
	// which every showPartDetail variant does last.
	if(this.shouldCreateMQLDetailTile(prod)) {
		this.destroyCurrentTile(); //we need to create the MQL Detail Tile now
		this.appTile =  new PnAMQLPartDetailTile(this.panelPnAOrder);
	}else if(this.shouldCreateIGDetailTile(prod)) {
		this.destroyCurrentTile(); //we need to create the IG Detail Tile now
		this.appTile = new PnAIGPartDetailTile(this.panelPnAOrder);
	}
}

public void showPartDetail(FrameCatalog frameObservable, SharedProduct prod) {
	
	//make final decision on which PART DETAILS panel to show
	togglePnAIGPartDetailTile(prod);

	//populate specific sections on part detail tile page
	this.appTile.showPartDetail(frameObservable, prod);

    // General-purpose product IDs hide both the tile and the tab pane. Any other ID shows them.
    if (!ProductID.isGeneralPurposeProductID(prod.getProductID())) {
       this.appTile.setVisible(true);
       this.tabbedPanel.setVisible(true);
    }
    else {
    	this.appTile.setVisible(false);
    	this.tabbedPanel.setVisible(false);
    }

    // Uses the product's own catalog source and keeps a single tab visible. The other overloads
    // use OE and hide a lone tab.
    this.refreshTabs(prod.getCatalogSource(), false);

}


/**
 * Shows the detail of the given catalog product on the part detail tile.
 * The tile is hidden for general purpose product IDs.
 *
 * @param frameObservable the frame catalog
 * @param prod the catalog product
 */


public void showPartDetail(FrameCatalog frameObservable, Product prod) {

   // clear the part number first to remove any previous number before
   // setting it again. This will stop a previous number being tacked
   // onto a part number when we set a new one.
   this.appTile.setProductID("");

   // populate specific sections on part detail tile page
   this.appTile.showPartDetail(frameObservable,
   								prod,
								prod.id,
								prod.description,
								null,
								prod.applicationID,
								prod.quantityPerCar,
								prod.getMatchingParts(),
								prod.getSearchString());

    if (!ProductID.isGeneralPurposeProductID(prod.id)) {
      this.appTile.setVisible(true);
      this.tabbedPanel.setVisible(true);
    }
    else {
      	this.appTile.setVisible(false);
      	this.tabbedPanel.setVisible(false);
    }

    this.refreshTabs(CatalogSource.OE, true);

}

/**
 * Shows the given part data on the part detail tile, together with the
 * catalog description of the currently selected catalog.
 * The tile is hidden for general purpose product IDs.
 *
 * @see PnAIGPartDetailTile
 */
public void showPartDetail(FrameCatalog frameObservable, Product prod,
							String productID,
							String productDescription,
							String labelText,
							String applicationID,
							int quantityPerCar,
							String matchingParts,
							String searchString) {

  //get the error catalog desc in currently selected catalog
  String errCatDesc =  panelPnAOrder.getSelectedProductCatalogDesc();

  //populate the fields onto the part detail tile
  //set the part catalog desc as well
   this.appTile.showPartDetail(frameObservable,
   								prod,
							 	errCatDesc,
							 	productID,
							 	productDescription,
							 	labelText,
							 	applicationID,
                                quantityPerCar,
                                matchingParts,
                                searchString);
    if (!ProductID.isGeneralPurposeProductID(prod.id)) {
      this.appTile.setVisible(true);
      this.tabbedPanel.setVisible(true);
    }
    else {
      	this.appTile.setVisible(false);
      	this.tabbedPanel.setVisible(false);
    }


    this.refreshTabs(CatalogSource.OE, true);

}

public void showPartDetail(String productId, String searchString, 
							String quote, int formatId,
                            String catalogDescription, String matchString, 
                            ArrayList<String> arProdIds) {
	
	//no toggle of the tile here as there is no Product to check if it is MQL or not

   //now set the data to the tile
   this.appTile.showPartDetail(productId, searchString, quote, formatId,
               catalogDescription, matchString, arProdIds);

    if (!ProductID.isGeneralPurposeProductID(productId)) {
       this.appTile.setVisible(true);
       this.tabbedPanel.setVisible(true);
    }
    else {
    	this.appTile.setVisible(false);
    	this.tabbedPanel.setVisible(false);
    }

    this.refreshTabs(CatalogSource.OE, true);

}

 /**
  * Must run after the visibility calls. The etched border is applied only on Windows and only to a
  * tile that is already visible.
  */
 private void refreshTabs(CatalogSource catalogSource, boolean hideOneTab) {
	 this.tabbedPanel.setBorder(null);

	if (OSUtils.isWindowsPlatform()) {
	    if(this.appTile.isVisible()) {
    	    this.appTile.setBorder(BorderFactory.createEtchedBorder());
	     }
	}
   
    // The tab is rebuilt on every call so that it wraps whichever tile appTile currently holds.
    this.tabbedPanel.removeTabbedPane();

    PnATabComponent tabPnA = new PnATabComponent(catalogSource, this.appTile);

    this.tabbedPanel.addSingleTab(tabPnA, Color.WHITE);
   
    this.tabbedPanel.addTabbedPane();
    this.tabbedPanel.setHideOneTab(hideOneTab);
}

 public void showProp65Warning() {
	 if(this.appTile != null) {
		 this.appTile.showProp65Warning();
	 }
 }

}
