/*
 * Renders the price column on top of AbstractPriceLogoCellRenderer: right-aligned text, the
 * standard cell border, no corner triangle, and an OEM icon taken from the row quote's PriceLogo.
 * Row colours come from DialTableUtils, and the foreground is greyed out when the order panel is a
 * stock order. A tooltip is produced only while the pointer is over the OEM icon, and it is built
 * from the logo's description. ProductQuoteSKPriceCellRenderer extends this class and reverses the
 * greying, which is why panelPnAOrder is protected.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.PriceLogo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;

public class ProductQuotePriceCellRenderer extends AbstractPriceLogoCellRenderer {

	/**
	 * The foreground used to grey out price cells, the same colour RenderInfo uses for unavailable
	 * rows.
	 */
	public static final Color GRAY_OUT_CELL_COLOR = RenderInfo.UNAVAILABLE_FORE_GROUND;

	protected PanelPnAOrder panelPnAOrder;

	public ProductQuotePriceCellRenderer(PanelPnAOrder panelPnAOrder){
		super();
		this.panelPnAOrder = panelPnAOrder;
	}

	protected void setAdditionalRendering(JTable t, int row, JLabel tableCell, Object data) {
		tableCell.setHorizontalAlignment(JLabel.RIGHT);
	}

	protected Border getDefaultBorder() {
		return DialClientConstants.TABLE_CELL_BORDER;
	}

	protected boolean isPaintTriangle(JTable t, int row) {
        return false;
	}

    public RenderInfo getRenderingColorInfo(JTable table, int row) {
    	RenderInfo cellRenderingColorInfo = DialTableUtils.getPQRenderingColorInfo(table, row, panelPnAOrder.isStockOrderType());

   		// The foreground of the RenderInfo just returned is overwritten, so stock orders show the
   		// price greyed while the background and font stay as the row defines them.
   		if (panelPnAOrder.isStockOrderType()) {
   			cellRenderingColorInfo.setForeGround(GRAY_OUT_CELL_COLOR);

   		}

    	return cellRenderingColorInfo;
    }

  	/**
  	 * The name comes from UIMessages when its key exists, otherwise from the logo, and falls back
  	 * to the logo name if it is still empty. The description comes from BrandManager when its key
  	 * exists, otherwise from the logo. If either is empty the result is null. The name only
  	 * decides whether a tooltip exists, because only the description and one line break are
  	 * written into the HTML.
  	 */
  	private String getToolTips(JTable table, int row) {
   		PriceLogo priceLogo = getPriceLogo(table, row);

        if (priceLogo == null) {
			return null;

		}

   		String nameStr = null;
        String nameKey = priceLogo.getLogoNameKey();

   		if (UIMessages.hasKey(nameKey)) {
   			nameStr = UIMessages.getString(nameKey);

   		} else {
   			nameStr = priceLogo.getLogoName();
   		}

   		if (StringUtil.isEmpty(nameStr)) {
			nameStr = priceLogo.getLogoName();
		}

   		String descStr = null;
        String descKey = priceLogo.getLogoDescKey();

        if (UIMessages.hasKey(descKey)) {
   			descStr = BrandManager.getInstance().getPriceLogoDesc(descKey);

   		}

   		if (StringUtil.isEmpty(descStr)) {
   			descStr = priceLogo.getLogoDesc();
   		}

   		if (StringUtil.isEmpty(nameStr) || StringUtil.isEmpty(descStr)) {
			return null;

		}

		HTMLStringBuilder tips = new HTMLStringBuilder();

		tips.appendText(descStr);
		tips.br(1);

		return tips.getHTMLText();
	}

	/**
	 * Returns a tooltip only when isInOEMIcon reports that point p lies on the OEM icon in that
	 * cell and the built tooltip is non-empty; otherwise returns null.
	 */
	public String getPriceLogoCellToolTips(JTable table, Point p, int row, int col) {
		if (isInOEMIcon(table, p, row, col)) {
			String toolTips = getToolTips(table, row);

			if (!StringUtil.isEmpty(toolTips)) {
				return toolTips;

			}
		}

		return null;

	}


  	public AbstractProductQuote getProductQuoteAt(JTable table, int row) {
		return DialTableUtils.getProductQuoteAt(table, row);
  	}


	/**
	 * Null when the row has no quote; every logo-based lookup below goes through this method.
	 */
	protected PriceLogo getPriceLogo(JTable table, int row) {
		AbstractProductQuote pq = getProductQuoteAt(table, row);

    	if (pq != null) {
		    return pq.getPriceLogo();
	    }

	    return null;
  	}

    protected String getPriceLogoId(JTable table, int row) {
        PriceLogo pl = getPriceLogo(table, row);

        if (pl != null) {
            return pl.getLogoId();
        }

        return null;
    }


  	/**
  	 * Returns null when there is no logo or the logo's icon name is empty; otherwise loads the
  	 * named icon.
  	 */
  	protected ImageIcon getOEMIcon(JTable table, int row) {
  	    PriceLogo pl = getPriceLogo(table, row);
        ImageIcon oemIcon = null;

        if (pl != null) {
   		    String iconName = pl.getIconName();

            if (StringUtil.isNotEmpty(iconName)) {
      	        oemIcon = ImageIcons.getIcon(iconName);
   	        }
        }

        return oemIcon;
	}


}
