/*
 * Feeds a tier/brand cell with the data for the product quote at a row: brand logo image, OEM
 * icon, tier brand, brand, make and part type descriptions, tooltips and colors. Each row accessor
 * fetches the quote through getProductQuoteAt and returns null or false when the row has no quote.
 * The make description comes from a make code, taken from the requested product or else from the
 * quote, and is looked up in IGTables. Colors start from the shared product-quote rule and are
 * overridden when the row has a brand logo image.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.Product;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.TierBrandHtmlBuilder;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.util.StringUtil;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

public class ProductQuoteTierBrandCellRenderer extends AbstractTierBrandCellRenderer {
	private PanelPnAOrder panelPnAOrder = null;

	public ProductQuoteTierBrandCellRenderer(PanelPnAOrder panel){
		super();
		this.panelPnAOrder = panel;
	}
	
	public AbstractProductQuote getProductQuoteAt(JTable table, int row) {
		return DialTableUtils.getProductQuoteAt(table, row);
	}
	
    /**
     * Get the scaled brand logo image of the quote at the given row
     */
	protected Image getBrandImage(JTable table, int row) {
		AbstractProductQuote record = getProductQuoteAt(table, row);
		if (record == null) {
			return null;
		}
		
		Image brandImage = null;		
		final BrandLogo brandLogo = record.getBrandLogo();
		if (brandLogo != null) {
			brandImage = brandLogo.getScaledImage();
		}
		
		return brandImage;
	}
	
	protected ImageIcon getOEMIcon(JTable table, int row) {
		AbstractProductQuote record = getProductQuoteAt(table, row);
		if (record == null) {
			return null;
		}

		ImageIcon icon = null;
		String iconName = record.getTierBrandIconName();
		if (!StringUtil.isEmpty(iconName)) {
			icon = ImageIcons.getIcon(iconName);
		}
		
		return icon;
	}

    public RenderInfo getRenderingColorInfo(JTable table, int row){
    	Image brandImage = getBrandImage(table, row);
    	// Base colors come from the shared rule; the block below replaces them only when a scaled
    	// logo image exists.
    	RenderInfo renderInfo = DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder.isStockOrderType());
    	if (brandImage != null) {
    		// In the Eclipse environment only selected rows get their background reset to the
    		// plain table background; elsewhere every row with a logo does. The foreground and
    		// plain font are reset in both cases.
    		if (ApplLog.isEClipseEnv()) {
	    		if (table.isRowSelected(row)) {
	    			renderInfo.setBackground(RenderInfo.TABLE_BACK_GROUND);
	    		}
    		}
    		else {
    			renderInfo.setBackground(RenderInfo.TABLE_BACK_GROUND);
    		}
    		
    		renderInfo.setForeGround(RenderInfo.TABLE_FORE_GROUND);
    		renderInfo.setFont(RenderInfo.LABEL_FONT);
    	}
    	
    	return renderInfo;
    }
	
	protected String getQuality(JTable table, int row){
		// Quality text is an empty string for every row.
		return "";
	}
	
	protected boolean isPerformanceQuote(JTable table, int row) {
		boolean isPerformance = false;
		
		AbstractProductQuote record = getProductQuoteAt(table, row);
		if (record != null) {
			isPerformance = record.isPerformance();
		}
		
		return isPerformance;
	}
	
    protected TierBrand getTierBrand(JTable table, int row){
    	TierBrand tbrand = null;

    	AbstractProductQuote record = getProductQuoteAt(table, row);
    	if (record != null) {
    		tbrand = record.getTierBrand();
    	}
    	
    	return tbrand;
    }
    
	protected String getBrandLogoToolTip(JTable table, int row){
		AbstractProductQuote record = getProductQuoteAt(table, row);
		if (record == null) {
			return null;
		}
		
		// The tooltip combines the brand description, whether the logo is a level-1 link, and the
		// tier brand id; an empty result becomes null so no tooltip is shown.
		String brandTipStr = constructBrandTips(record.getBrandDesc(), hasMAPP1(record), record.getTierBrandId());
		if (!StringUtil.isEmpty(brandTipStr)) {
			return brandTipStr.toString();
		}
		
		return null;
	}
	
	protected String getMakeDesc(JTable table, int row){
		AbstractProductQuote record = getProductQuoteAt(table, row);
		if (record == null) {
			return null;
		}
		
		return getMakeDesc(record);
	}
	
	/**
	 * Returns a description only when the IGTables lookup gives a non-empty text that differs from
	 * the code. For example, code "12" looking up to "12" counts as not found and yields null.
	 */
	private String getMakeDesc(AbstractProductQuote record) {
		String makeID = getMakeCode(record);
		if (!StringUtil.isEmpty(makeID)) {
			final String makeDesc = IGTables.getMakeDescriptionByWPorACESID(makeID);
			if (!StringUtil.isEmpty(makeDesc) 
				&& !makeDesc.equals(makeID)) {
				return makeDesc;
			}
		}
		
		return null;
	}
	
	/**
	 * Prefers the trimmed make id of the requested product and falls back to the quote's own make.
	 * It returns null when there is no requested product, even if the quote has a make.
	 */
	private String getMakeCode(AbstractProductQuote record){
		String makeCode = null;
		
		Product product = record.getReqProductData();
		if (product == null) {
			return null;
		}
		
		makeCode = StringUtil.safeTrim(product.makeID);
		if (!StringUtil.isEmpty(makeCode)) {
			return makeCode;
		}
		else {
			return record.getMake();
		}
	}
	
	protected String getBrandDesc(JTable table, int row){
		AbstractProductQuote record = getProductQuoteAt(table, row);
		if (record == null) {
			return null;
		}
		
		return record.getBrandDesc();
	}
	
	protected String getPartTypeDesc(JTable table, int row){
		AbstractProductQuote record = getProductQuoteAt(table, row);
		if (record == null) {
			return null;
		}
		
		return record.getCategoryDescription();
	}

	private boolean hasMAPP1(AbstractProductQuote record) {
		BrandLogo brandLogo = record.getBrandLogo();
		// True only when a logo exists and is a level-1 link.
		if (brandLogo != null && brandLogo.isLevel1Link()) {
			return true;
		}
		
		return false;
	}
	
	protected void setAdditionalRendering(final JTable table, final int row, final JLabel desciptionNLabel, final JLabel vehicleIconLabel, final Object value){
		// Runs the base rendering first so that the test-environment text below overrides it.
		super.setAdditionalRendering(table, row, desciptionNLabel, vehicleIconLabel, value);
		
		if(ApplLog.isTestEnv()){
			AbstractProductQuote record = getProductQuoteAt(table, row);
			if (record != null) {
				String debugInfo = "";
				
				String brandDescText = "";
				
				if (value != null) {
					brandDescText = value.toString();
				}

				BrandLogo logo = record.getBrandLogo();
				if (logo != null) {
					debugInfo = logo.getDebugParam();
				}

				String text = "";
				// When the label shows an icon, only " (debugParam)" is shown; otherwise the cell
				// value text comes first, as in "Brand (debugParam)". Without a logo the debug
				// part is empty, giving "Brand ()".
				if (desciptionNLabel.getIcon() != null) {
					text = " (" + debugInfo + ")";
				}
				else {
					text = brandDescText + " (" + debugInfo + ")";
				}
				desciptionNLabel.setText(text);				
			}
        }
	}
	
	/**
	 * Builds a tier-specific HTML tooltip from the quote's brand description, its resolved make
	 * description (possibly null) and its category.
	 */
	public String getToolTipByTier(AbstractProductQuote record, TierBrand tierBrand){
			String description = record.getBrandDesc();
			String makeDesc = getMakeDesc(record);
	    	String category = record.getCategoryDescription();
	    	
	    	return createHTMLBuilder(tierBrand).getToolTipByTier(description, makeDesc, category);   		
	}
	
	/**
	 * Factory method, so subclasses can supply a different HTML builder for a tier brand.
	 */
	protected TierBrandHtmlBuilder createHTMLBuilder(TierBrand tierBrand){
		return new TierBrandHtmlBuilder(tierBrand);
	}
}
