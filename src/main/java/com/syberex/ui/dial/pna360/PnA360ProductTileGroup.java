package com.syberex.ui.dial.pna360;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.swing.JideButton;
import com.syberex.dca.Product;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.MatchingProductHelper;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class PnA360ProductTileGroup extends CollapsiblePane {
	private CategoryApplicationQuote categoryApplicationQuote; 
	private Log logger = ApplLog.getLogger(getClass());
	private List<PnA360ProductTile> pna360ProductTiles;
	private PnA360ProductQuotesPanel pna360TablePanel;
	private PnA360ProductDetailTileContainer pna360ProductDetailTileContainer;
	private boolean hasPricePrivilege;
	private PnA360PriceAvailabilityPanel pnaOrderPanel;
	
	public PnA360ProductTileGroup( String categoryDesc, PnA360PriceAvailabilityPanel pnaOrderPanel, PnA360ProductDetailTileContainer pna360ProductDetailTileContainer, 
			CategoryApplicationQuote categoryApplicationQuote, PnA360ProductQuotesPanel pna360TablePanel, boolean hasPricePrivilege){
		
		super(categoryDesc);
		setFont(new Font("Dialog", Font.BOLD, 12));
		
		setTitleIcon(categoryApplicationQuote.getIcon());
		
		//set me to hold name of category for group count update
		setName(categoryDesc);
		
		this.pna360ProductDetailTileContainer = pna360ProductDetailTileContainer;
		this.pnaOrderPanel = pnaOrderPanel;
		this.categoryApplicationQuote = categoryApplicationQuote;
		this.pna360TablePanel = pna360TablePanel;
		this.hasPricePrivilege = hasPricePrivilege;
		
		// Field initializers run before the constructor body, so the adapter declared at the end
		// of the class is already set here.
		addCollapsiblePaneListener(collapsiblePaneAdapter);
	}

	
	/**
	 * builds the layout, the product tiles and the title of this group
	 */
	public void construct(List<FilterItem> pqFilterItems) {
		// hidemode 3 lets tiles hidden by filtering give up their space in the layout.
		setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3", "[grow, push]", ""));
		setBackground(Color.LIGHT_GRAY);
		JPanel contentPanel = new JPanel(new MigLayout("insets 0, hidemode 3"));
		
		//create product tiles for pqFilterItems
		pna360ProductTiles = createProductTiles(pqFilterItems);
		
		//add product tiles to content panel
		for(PnA360ProductTile tile : pna360ProductTiles){
			contentPanel.add(tile, "grow, pushx, wrap");
		}
		
		//add content panel to collapsible pane
		setContentPane(contentPanel);

		//prepare title component
		JideButton matchingProductsLink = createMatchingProductsLink();
		// With no link the pane keeps its default title component.
		if (matchingProductsLink != null){
			setTitleComponent(matchingProductsLink);
		}
		
		//set group title text
		setGroupTitle();
	}

	
	/**
	 * create and return list of product tiles for pqFilterItems;
	 * 
	 * @return List - list of product tiles
	 */
	private List<PnA360ProductTile> createProductTiles(List<FilterItem> pqFilterItems){
		// Grouping below is the same whether or not this map has entries.
		Map<?, ?> productsByAppID = categoryApplicationQuote.getProductsMap();
		
		//get sorted pq list for grouping
		List<AbstractProductQuote> productQuoteList = categoryApplicationQuote.getSortedProductQuotes();
		
		// One tile is built per distinct product info key, holding every quote that shares the
		// key.
		List<PnA360ProductTile> productTiles = new ArrayList<PnA360ProductTile>();
		
		//get map of productListKey to productQuoteList
		Map<String, List<AbstractProductQuote>> productQuotesMap = new LinkedHashMap<String, List<AbstractProductQuote>>();
		List<AbstractProductQuote> productQuotes;
		
		//build product quote map grouped by product info key
		if (productsByAppID == null || productsByAppID.isEmpty()) {
			for (AbstractProductQuote tempPQ : productQuoteList) {
				String tempProductInfoKey = pna360ProductDetailTileContainer.createProductInfoKey(tempPQ);
				productQuotes = productQuotesMap.get(tempProductInfoKey);
				if (productQuotes == null){
					productQuotes = new ArrayList<AbstractProductQuote>();
					productQuotesMap.put(tempProductInfoKey, productQuotes);
				}
				
				productQuotes.add(tempPQ);
			}		
		}else{
			for (AbstractProductQuote tempPQ : productQuoteList) {
				String tempProductInfoKey = pna360ProductDetailTileContainer.createProductInfoKey(tempPQ);
				productQuotes = productQuotesMap.get(tempProductInfoKey);
				if (productQuotes == null){
					productQuotes = new ArrayList<AbstractProductQuote>();
					productQuotesMap.put(tempProductInfoKey, productQuotes);
				}
				
				productQuotes.add(tempPQ);
			}
		}
		
		// Incremented before each tile is built, so tile indexes start at 1.
		int tileIndex = 0;
		// Entries come back in insertion order, so tiles follow the order in which each key first
		// appears in the sorted quote list.
		for (Map.Entry<String, List<AbstractProductQuote>> productQuoteListEntry : productQuotesMap.entrySet()){			
			List<AbstractProductQuote> productQuoteTemp = productQuoteListEntry.getValue();
			
			AbstractProductQuote tempPQ = null;
			if (productQuoteTemp != null && !productQuoteTemp.isEmpty()) {
				tempPQ = productQuoteTemp.get(0);
			}
			
			//get product for app id, if the categoryApplicationQuote has a product
			String appID = "";
			tileIndex++;
			// Each tile's product is looked up by the app ID of the first quote in its group; with
			// no quote the ID stays "".
			if (tempPQ != null){
				appID = tempPQ.getAppID();
			}
			
			PnA360Product product = categoryApplicationQuote.getProduct(appID);			
			PnA360ProductTile tempPna360ProductTile = new PnA360ProductTile(pnaOrderPanel, pna360ProductDetailTileContainer,
					product, productQuoteTemp, pna360TablePanel, hasPricePrivilege, categoryApplicationQuote.getVehicle(), tileIndex);						
			
			// Each tile is post-constructed before it is collected and later added to the content
			// panel.
			tempPna360ProductTile.postConstruct();
			productTiles.add(tempPna360ProductTile);
		}
		
		return productTiles;		
	}
	

	/**
	 * create hyperlink button to show matching products, when this AppQuote considered to have matching products
	 * 
	 * @return JideButton
	 */
	private JideButton createMatchingProductsLink(){
		JideButton matchingProductsLink = null;
		// The matching-products link is offered only when the quote has no products mapped by app
		// ID.
		if(categoryApplicationQuote != null && categoryApplicationQuote.getProductsMap().isEmpty()){
			// Held so the event names this group as its source; inside the anonymous listener
			// "this" would be the listener.
			final PnA360ProductTileGroup sender = this;
			
			//get product quotes for app id
			List<AbstractProductQuote> appQuotes = categoryApplicationQuote.getSortedProductQuotes();
			if(appQuotes != null && !appQuotes.isEmpty()){
				//read requested product from the first quote
				final Product product = appQuotes.get(0).getReqProductData();
				if(product != null){
					String matchingPartsText = null;
					
					//get raw Matching Parts string
					String matchingParts = product.getMatchingParts();
					
					//check if we have matching parts list
					boolean hasMatchingParts = MatchingProductHelper.hasMatchingParts(matchingParts);
					if(hasMatchingParts){
						//decorate Matching Parts text, with header and footer message texts
						matchingPartsText = MatchingProductHelper.createMatchingProductsText(matchingParts, product.getSearchString());
					}else{
						matchingPartsText = matchingParts;
					}
					
					// A link is created only when matching parts exist and the decorated text is
					// not empty.
					if(!StringUtil.isEmpty(matchingPartsText) && hasMatchingParts){
						matchingProductsLink = new JideButton();
						matchingProductsLink.setButtonStyle(JideButton.HYPERLINK_STYLE);
						matchingProductsLink.setAlwaysShowHyperlink(true);
						matchingProductsLink.setForeground(Color.BLUE);
						
						//add text
						matchingProductsLink.setText(matchingPartsText);
						
						//get look and feel default font 
					    Font defaultSwing = UIManager.getFont("Label.font");
	
						//set bold font
						if(defaultSwing != null){
							// Bold at the look-and-feel label size; left at the button default
							// when no such font is defined.
							matchingProductsLink.setFont(Utilities.getDerivedFontBold(defaultSwing, defaultSwing.getSize()));
						}
						
						//create action listener on the link
						matchingProductsLink.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent alEvent) {
								ShowMatchingProductsSelectionEvent showMatchingProductsSelectionEvent = new
											ShowMatchingProductsSelectionEvent(sender, pnaOrderPanel, product);
								EventManager.getInstance().post(showMatchingProductsSelectionEvent);									
							}
						});
					}
				}
			}
		}
		
		return matchingProductsLink;
	}	
	
	
	/**
	 * create and return header panel for the product tile group based on other attributes
	 * 
	 * @return JPanel
	 */
	private JPanel createHeaderPanel(){
		
		JPanel headerPanel = new JPanel();
		headerPanel.setBackground(Color.GRAY);
		headerPanel.setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3"));		
		
		String description = "";
		if (this.categoryApplicationQuote != null) {
			if (this.categoryApplicationQuote.getRequestDIALPart() != null) {
				description = categoryApplicationQuote.getRequestDIALPart().getDescription();
			} else if (this.categoryApplicationQuote.getSortedProductQuotes() != null && !this.categoryApplicationQuote.getSortedProductQuotes().isEmpty()) {
				AbstractProductQuote tempPQ = this.categoryApplicationQuote.getSortedProductQuotes().get(0);
				
				String reqProd = tempPQ.getRequestProd();
				description = reqProd + " " + tempPQ.getDesc();
			}
		}		

		JLabel productDescriptionLabel = new JLabel(description);
		
	    Font currentLabelFont = productDescriptionLabel.getFont();
	    
	    productDescriptionLabel.setFont( new Font(currentLabelFont.getFontName(), Font.BOLD, 18) );
		
		headerPanel.add(productDescriptionLabel, "growx");
		
		return headerPanel;
	}
	
	
	/**
	 * dispose
	 */
	public void dispose(){
		if (ApplLog.isDevEnv()) {
			logger.info("disposing tile group ");
		}
		
		//remove collapsibe pane listener
		removeCollapsiblePaneListener(collapsiblePaneAdapter);
		// The listener is removed first, then its reference dropped, so pane events after disposal
		// no longer reach the order panel.
		collapsiblePaneAdapter = null;
		
		//dispose product tiles
		for(PnA360ProductTile tile : pna360ProductTiles){
			if(tile != null){
				tile.dispose();
			}
		}
		
		//dispose, clear pna360 product tiles
		pna360ProductTiles.clear();
		pna360ProductTiles = null;			
		
		//set to null
		this.categoryApplicationQuote = null;		
		// Listeners are removed before the child components.
		Utilities.disposeComponentListeners(this);
		this.removeAll();
	}
	
	
	/**
	 * showHidePrice
	 */
	public void showHidePrice(boolean showPrice){
		if(pna360ProductTiles != null){
			//call showHidePrice for each of product tiles
			for(PnA360ProductTile tile : pna360ProductTiles){
				tile.showHidePrice(showPrice);
			}
		}		
	}
	
	
	/**
	 * refreshUI
	 */
	public void refreshUI(){
		// The tile list is null before construct and after dispose.
		if(pna360ProductTiles == null){
			return;
		}
		//call refreshUI for each of product tiles
		for(PnA360ProductTile tile : pna360ProductTiles){
			tile.refreshUI();
		}				
		
		//set group title text
		setGroupTitle();
	}
	
	/**
	 * checks whether any tile contains the product quote, otherwise returns false
	 * 
	 * @return boolean
	 */	
	public boolean hasProductQuote(AbstractProductQuote productQuote){		
		boolean hasProductQuote = false;		
		
		// Stops at the first tile that holds the quote.
		for(PnA360ProductTile tile : pna360ProductTiles){
			if (tile.hasProductQuote(productQuote)) {
				hasProductQuote = true;
				break;
			}
		}			
		
		return hasProductQuote;
	}
	
	
	/**
	 * handlePQFilterSelection
	 */
	public void handlePQFilterSelection(List<FilterItem> pqFilterItems){
		//get visible product quotes for the product filter items
		List<AbstractProductQuote> visibleProductQuotes = this.categoryApplicationQuote.getProductQuotesWithFilters(pqFilterItems);
		
		// Filtering is applied at the category level; each tile receives the full visible list and
		// shows or hides its own quotes. With null the tiles keep their state but the title is
		// still recounted.
		if(visibleProductQuotes != null){
			//pass product quotes to each tile for processing
			for(PnA360ProductTile tile : pna360ProductTiles){
				tile.showFilteredQuotes(visibleProductQuotes);
			}
		}
		
		//set group title text
		setGroupTitle();
	}
	
	
	
	/**
	 * set group title text
	 */
	private void setGroupTitle(){
		// The name holds only the category text, so repeated calls never stack counts; e.g.
		// "Brakes" with 3 visible tiles gives "Brakes (3)".
		setTitle(getName() + " (" + getVisibleTileCount() + ")");
	}
	
	
	/**
	 * returns count for the visible product tiles
	 * @return int
	 */
	public int getVisibleTileCount(){
		int visibleTileCount = 0;
		
		if(pna360ProductTiles != null){
			for(PnA360ProductTile tile : pna360ProductTiles){
				// Null tiles and tiles hidden by filtering are not counted.
				if(tile != null && tile.isVisible()){
					visibleTileCount ++;
				}
			}
		}
		
		return visibleTileCount;
	}
	
	/**
	 * collapsible pane listener, which readjusts the split pane divider location on expand and collapse
	 */
	private CollapsiblePaneAdapter collapsiblePaneAdapter = new CollapsiblePaneAdapter() {
	    public void paneExpanded(CollapsiblePaneEvent collapsiblePaneEvent) {
	    	//adjust divider location
	        pnaOrderPanel.setSplitPaneDividerLocation();
	    }

	    public void paneCollapsed(CollapsiblePaneEvent collapsiblePaneEvent) {
	    	//adjust divider location
	    	pnaOrderPanel.setSplitPaneDividerLocation();	
	    }
	};
	

}
