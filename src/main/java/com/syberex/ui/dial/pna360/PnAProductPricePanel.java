/*
 * Lays out a product tile's prices in a three-column grid. The rows are Regular Price with a
 * price-logo icon, DC Direct, List, Core, and a bottom row holding a report-problem link and icon.
 * createContentData builds the labels once from the selected quote; updateProductQuote and
 * refreshData then rewrite their text, colors and visibility from the current quote.
 * setAvailabilityColor runs last in both paths, so a quote without availability grays every price.
 * Regular and DC prices appear only when the price privilege and the Menu.ShowPrice setting are
 * both on; the list price appears unless the customer's sales info hides it; the core price
 * appears only when it is nonzero.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyledLabel;
import com.syberex.dca.PriceLogo;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.StockCheckButton;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.ReportProblemHyperLink;
import com.syberex.ui.shared.util.PriceLogoUtil;
import com.syberex.util.NumberUtil;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * 
 * PRODUCT Price Panel
 * 
 */
public class PnAProductPricePanel extends PnAProductAttrsPanel {
	private JLabel regularPriceLabel;
	/**
	 * Black for a normal quote; for a stock-order quote it takes the disabled color, and the DC
	 * Direct value is shown in green instead.
	 */
	private StyledLabel regularPriceLabelValue;
	
	private StyledLabel dcPriceLabelValue;
	
	private JLabel listPriceLabel;
	private StyledLabel listPriceLabelValue;

	private JLabel corePriceLabel;
	private StyledLabel corePriceLabelValue;
	
	private JLabel dcPriceLabel;
	private JLabel priceLogoLabel;
	
	/*
	 * Report Problem link label
	 */
	private JLabel reportProblem;
	
	private PnA360Product pna360Product;

	/**
	 * Passed in by the tile; initShowPrice combines it with the Menu.ShowPrice setting to decide
	 * whether regular and DC prices appear.
	 */
	private boolean hasPricePrivilege;
	
	/**
	 * Prefix for every displayed amount, placed in front of NumberUtil.formatDouble of the value.
	 */
	private String DOLLAR_SIGN = "$";
	
	public PnAProductPricePanel(PnA360ProductTile tile, boolean hasPricePrivilege, PnA360Product pna360Product, List<AbstractProductQuote> quotes, AbstractProductQuote selectedPQ) {
		super(tile, quotes, selectedPQ);
		this.pna360Product = pna360Product;
		this.hasPricePrivilege = hasPricePrivilege;
	}
	
	@Override
	protected void constructContentPanel() {
		// col layout
		String colConstraints = "[left][right][left]";
		// row layout top bottom
		String rowConstraints = "";
		// Column one holds names, column two the right-aligned values, and column three the price
		// logo or report icon; hidemode 3 lets hidden rows such as Core take no space.
		setLayout(new MigLayout("insets 0 0 0 0, hidemode 3", colConstraints, rowConstraints));
	}

	@Override
	protected void createContentData() {
		if( selectedPQ == null ) {
			return;
		}
		
		String wrap = "wrap 0";
		
		/*
		 * Regular Price
		 */
		regularPriceLabel = createLabelName("Regular Price:", Color.BLACK);			
		add(regularPriceLabel);			
		// A stock-order quote grays the regular price here, while the DC value below uses the
		// opposite coloring.
		regularPriceLabelValue = createLabelValue(DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getPrice().doubleValue()), selectedPQ.isStockOrder() ? PnA360ProductTile.DISABLED_COLOR : Color.BLACK);		      			
		add(regularPriceLabelValue);
		
		/*
		 * Price logo label
		 */
		priceLogoLabel = new JLabel();
		// The logo fills the third column of the first row, and "wrap 0" starts the DC Direct row.
		add(priceLogoLabel, wrap);
		updatePriceLogoIcon();		
		
		/*
		 * DC Direct
		 */
		dcPriceLabel = createLabelName("DC Direct:", StockCheckButton.bottomGreenColor);
		add(dcPriceLabel);			
		dcPriceLabelValue = createLabelValue(DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getStockOrderUnitPrice().doubleValue()), selectedPQ.isStockOrder() ? StockCheckButton.bottomGreenColor : PnA360ProductTile.DISABLED_COLOR);		      		
		add(dcPriceLabelValue, wrap);
		
		/*
		 * List gets displayed if authorized
		 */
		listPriceLabel = createLabelName("List:", Color.BLACK);			
		add(listPriceLabel);			
		listPriceLabelValue = createLabelValue(DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getList().doubleValue()), Color.BLACK);		      			
		add(listPriceLabelValue, wrap);
		
		// A zero core prints nothing: core 0.0 gives "" and hides the Core row, while core 12.5
		// gives "$" plus its formatted value and shows the row.
		String corePrice = (0.0 == selectedPQ.getCoreFormatted().doubleValue()) ? 
				"" : DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getCoreFormatted().doubleValue()); 
		corePriceLabel 		= createLabelName("Core:", Color.BLACK);
		corePriceLabelValue = createLabelValue(corePrice, Color.BLACK); 
		add(corePriceLabel);
		add(corePriceLabelValue, wrap);
		if( StringUtil.isEmpty(corePrice) ) {
			corePriceLabel.setVisible(false);
			corePriceLabelValue.setVisible(false);
		}
		else {
			corePriceLabel.setVisible(true);
			corePriceLabelValue.setVisible(true);
		}
					
    	// create the REPORT PROBLEM LINK 
        JLabel invisibleLabel = new JLabel("");
        // An empty placeholder fills the name column, so the report link lands in the value column
        // and its icon in the third column.
        add(invisibleLabel);

        reportProblem = createReportProblemLink();
        reportProblem.setHorizontalAlignment(SwingConstants.RIGHT);
        add(reportProblem, "alignx right, aligny bottom, pushy, growx, gap 0 0 3 5" );

        JLabel reportProblemIcon = createReportProblemLinkIcon();
        add(reportProblemIcon, "align right bottom, pushy, growx , gap 0 0 3 5, " + wrap );
        
		// Visibility is set first and availability coloring last, so a quote without availability
		// overrides the colors chosen above.
		initShowPrice();		
		setAvailabilityColor();
	}

    /**
     * Link that brings up the Report Problem dialog
     * 
     * @return label to represent the report problem component
     */
    private JLabel createReportProblemLink() {
        ReportProblemHyperLink aReportProblemHyperLink = new PnA360ReportProblemHyperLink();
        aReportProblemHyperLink.construct();

        aReportProblemHyperLink.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
            	handleReportErrorAction();
            }
        } );
        return aReportProblemHyperLink;
    }

    /**
     * Icon that represent the Report Problem link
     * 
     * @return label to represent the report problem icon
     */
    private JLabel createReportProblemLinkIcon() {
        // A second hyperlink for the icon column, built and wired like the text link, then
        // stripped of its text and given the report_problem.png icon.
        ReportProblemHyperLink aReportProblemHyperLink = new PnA360ReportProblemHyperLink();
        aReportProblemHyperLink.construct();

        aReportProblemHyperLink.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
            	handleReportErrorAction();
            }
        } );
        aReportProblemHyperLink.setText("");
        aReportProblemHyperLink.setIcon(ImageIcons.getIcon("report_problem.png"));
        aReportProblemHyperLink.setHorizontalTextPosition(SwingConstants.LEFT);
        return aReportProblemHyperLink;
    }
    
    private void handleReportErrorAction() {
    	// The dialog is anchored to the window that holds this panel, and the vehicle comes from
    	// the frame's current order.
    	Window anchorFrame = SwingUtilities.getWindowAncestor(this); 
		        
		DefaultVehicle igVehicle = DialClientConstants.getFrameDIAL().getCurrentPnAOrder().getIGVehicle();
		
        // Carries selectedPQ as it stands at click time, so a quote switched after construction is
        // the one reported.
        PnA360TileProductQuoteReportProblemDialogEvent event = new PnA360TileProductQuoteReportProblemDialogEvent(this, anchorFrame, pna360Product, selectedPQ, igVehicle);
		EventManager.getInstance().post(event);
    }     
    
	private void updatePriceLogoIcon() {
		priceLogoLabel.setHorizontalTextPosition(SwingConstants.LEFT);

		PriceLogo aPriceLogo = selectedPQ.getPriceLogo();
		// A null logo clears both the icon and the tooltip, so a previous quote's logo does not
		// remain after an update.
		if (aPriceLogo != null) {
			ImageIcon logoIcon = ImageIcons.getIcon(aPriceLogo.getIconName());
			priceLogoLabel.setIcon(logoIcon);
			priceLogoLabel.setToolTipText(PriceLogoUtil.createToolTips(aPriceLogo));
		} else {
			priceLogoLabel.setIcon(null);
			priceLogoLabel.setToolTipText(null);
		}			
	}

	/*
	 * update data in panel.
	 */
	@Override
	public void updateProductQuote(AbstractProductQuote aPQ) {
		// A null quote is ignored and the current display is kept.
		if (aPQ == null) {
			return;
		}
		super.updateProductQuote(aPQ);
		refreshData();

	}

	/*
	 * Set each data element to their proper value from the product quote object
	 * Check for visible/invisible state
	 */
	@Override
	public void refreshData() {
		regularPriceLabelValue.setText(DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getPrice().doubleValue()));
		// Unlike createContentData, a zero or negative stock-order unit price blanks the DC value
		// instead of printing it.
		if(selectedPQ.getStockOrderUnitPrice().doubleValue() > 0.0 )
			dcPriceLabelValue.setText(DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getStockOrderUnitPrice().doubleValue()));
		else
			dcPriceLabelValue.setText("");
		
		// For a stock order the DC value is green and the regular value disabled; otherwise the DC
		// value is disabled and the regular value black.
		Color selectedColor = selectedPQ.isStockOrder() ? StockCheckButton.bottomGreenColor : PnA360ProductTile.DISABLED_COLOR;
		dcPriceLabelValue.setForeground(selectedColor);
		
		selectedColor = selectedPQ.isStockOrder() ? PnA360ProductTile.DISABLED_COLOR : Color.BLACK; 
		regularPriceLabelValue.setForeground(selectedColor);
		// Resets every name and value to its normal color, because a previous quote without
		// availability may have grayed them all.
		regularPriceLabel.setForeground(Color.BLACK);
		dcPriceLabel.setForeground(StockCheckButton.bottomGreenColor);
		listPriceLabel.setForeground(Color.BLACK);
		listPriceLabelValue.setForeground(Color.BLACK);
		corePriceLabel.setForeground(Color.BLACK);
		corePriceLabelValue.setForeground(Color.BLACK);
		
		listPriceLabelValue.setText(DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getListFormatted().doubleValue()));
		// Only list visibility is recomputed here; regular and DC visibility stay as initShowPrice
		// or showHidePrice left them.
		boolean visible = isShowListPrice();
		listPriceLabel.setVisible(visible);
		listPriceLabelValue.setVisible(visible);
		
		String corePrice = (0.0 == selectedPQ.getCoreFormatted().doubleValue()) ? 
				"" : DOLLAR_SIGN + NumberUtil.formatDouble(selectedPQ.getCoreFormatted().doubleValue()); 

		corePriceLabelValue.setText(corePrice);
		if( StringUtil.isEmpty(corePrice) ) {
			corePriceLabel.setVisible(false);
			corePriceLabelValue.setVisible(false);
		}
		else {
			corePriceLabel.setVisible(true);
			corePriceLabelValue.setVisible(true);
		}
					
		updatePriceLogoIcon();
		// Runs last so a quote without availability overrides the colors just set.
		setAvailabilityColor();
	}
	
	private void setAvailabilityColor() {
		// Changes colors only, never visibility, and leaves the price logo and report link
		// untouched.
		if( !PnA360ProductTile.hasAvailability(selectedPQ) ) {
			// set all the colors
			regularPriceLabel.setForeground( PnA360ProductTile.DISABLED_COLOR);
			regularPriceLabelValue.setForeground( PnA360ProductTile.DISABLED_COLOR);
			
			dcPriceLabel.setForeground( PnA360ProductTile.DISABLED_COLOR);
			dcPriceLabelValue.setForeground( PnA360ProductTile.DISABLED_COLOR);
			
			listPriceLabel.setForeground( PnA360ProductTile.DISABLED_COLOR);
			listPriceLabelValue.setForeground( PnA360ProductTile.DISABLED_COLOR);

			corePriceLabel.setForeground( PnA360ProductTile.DISABLED_COLOR);
			corePriceLabelValue.setForeground( PnA360ProductTile.DISABLED_COLOR);
		}
	}

	public void showHidePrice(boolean compact, boolean show) {
		// The show flag alone toggles the regular price, logo and DC Direct labels, while List and
		// Core keep their own visibility.
		regularPriceLabel.setVisible(show);
		regularPriceLabelValue.setVisible(show);
		priceLogoLabel.setVisible(show);
		
		dcPriceLabel.setVisible(show);
		dcPriceLabelValue.setVisible(show);
	}

	private boolean isShowPriceSelected() {
		/*
		 * flag to determine if the prices are displayed
		 */
		return LocalSettings.getInstance().getProperties().getBooleanVal("Menu.ShowPrice");
	}
	
	/*
	 * Check to see if List Price can be displayed
	 */
	private boolean isShowListPrice() {
		// Defaults to showing the list price when the customer profile has no sales info.
		boolean showPrice = true;
		SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
		if (salesInfo != null) {
			showPrice = !salesInfo.isHideListPrice();
		}
		return showPrice;
	}

	private void initShowPrice() {
		// Both the privilege passed to the constructor and the local setting must be on.
		boolean show = hasPricePrivilege && isShowPriceSelected();
		regularPriceLabel.setVisible(show);
		regularPriceLabelValue.setVisible(show);
		priceLogoLabel.setVisible(show);
		
		dcPriceLabel.setVisible(show);
		dcPriceLabelValue.setVisible(show);
		
		show = isShowListPrice();
		listPriceLabel.setVisible(show);
		listPriceLabelValue.setVisible(show);
	}

	@Override 
	public void dispose() {
		// Clears component and product references before the base class disposes.
		regularPriceLabel = null;
		regularPriceLabelValue = null;
		dcPriceLabelValue = null;
		listPriceLabel = null;
		listPriceLabelValue = null;
		corePriceLabel = null;
		corePriceLabelValue = null;
		dcPriceLabel = null;
		priceLogoLabel = null;
		reportProblem = null;
		pna360Product = null;
		super.dispose();
	}
}
