/*
 * Supplies the cost-price cell content on top of AbstractPriceLogoCellRenderer: display text, an
 * optional logo icon, a logo id and a tooltip for that icon. Each piece is looked up on every call
 * from the row's order line through DialTableUtils, so nothing row-specific is kept between cells.
 * getPriceLogo makes the central choice, and the icon, logo id and tooltip are all derived from
 * its result. Taxable lines get a prefixed asterisk in the text.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.PriceLogo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 *
 * Order Entry Price Table Cell Renderer.
 */
public class OrderEntryCostPriceDropShipCellRenderer extends AbstractPriceLogoCellRenderer {
  /**
   * Prefix for taxable lines, so a value of 12.50 is shown as "*  12.50".
   */
  private static final String TAXABLE_INDICATOR = "*  ";
  private boolean stockOrder;

  public OrderEntryCostPriceDropShipCellRenderer(boolean stockOrder) {
	  super();
    this.stockOrder = stockOrder;
  }

  /**
   * Null when the row has no logo or the logo's icon name is empty, in which case no icon is
   * drawn.
   */
  protected ImageIcon getOEMIcon(JTable table, int row) {
    PriceLogo iconPriceLogo = getPriceLogo(table, row);
    ImageIcon icon = null;
    if (iconPriceLogo != null) {
      String iconName = iconPriceLogo.getIconName();
      if (StringUtil.isNotEmpty(iconName)) {
        icon = ImageIcons.getIcon(iconName);
      }
    }
    return icon;
  }

  /**
   * A null value becomes an empty string, and the taxable check is then skipped.
   */
  protected String getDisplayValue(JTable table, int row, Object value) {
    String result = null;
    if (value != null) {
      if (isOrderLineTaxable(table, row)) {
        result = OrderEntryCostPriceDropShipCellRenderer.TAXABLE_INDICATOR + value.toString();
      } else {
        result = value.toString();
      }
    } else {
      result = "";
    }
    return result;
  }

  /**
   * A row without an order line counts as not taxable.
   */
  private boolean isOrderLineTaxable(JTable table, int row) {
    boolean result = false;
    OrderLine orderLine = getOrderLineAt(table, row);
    if (orderLine != null) {
      result = orderLine.isTaxable();
    }
    return result;
  }

  /**
   * Special transport gives the drop-ship logo whatever the settings say. Otherwise the
   * freight-charge logo appears only when the PnA.DeliveryGroup local setting is true and freight
   * charges apply to the line. Every other case, including a missing order line, yields null.
   */
  protected PriceLogo getPriceLogo(JTable table, int row) {
    OrderLine orderLine = getOrderLineAt(table, row);
    if (orderLine == null) {
      return null;
    }
    if (Transport.TransportType.SPECIAL.equals(orderLine.getTransportType())){
      return PriceLogo.DROP_SHIP_LOGO;
    }else{
      if (LocalSettings.getInstance().getBooleanVal("PnA.DeliveryGroup")) {
        if (orderLine.isFreightChargesApply()) {
          return PriceLogo.FREIGH_CHARGE_LOGO;
        }
      }
    }

    return null;
  }

  /**
   * Returns the chosen logo's id. When no logo was found, a line with special transport falls back
   * to the supplier drop-ship id, and anything else gives null.
   */
  protected String getPriceLogoId(JTable table, int row) {
    PriceLogo logo = getPriceLogo(table, row);
    if (logo != null) {
      return logo.getLogoId();
    } else {
      OrderLine orderLine = getOrderLineAt(table, row);
      if (orderLine != null && Transport.TransportType.SPECIAL.equals(orderLine.getTransportType())){
        return PriceLogo.SUPPLIER_DROPSHIP_ID;
      }
    }
    return null;
  }

  /**
   * Builds the HTML tooltip for the logo. The name and description are each taken from the message
   * bundle when their key exists, falling back to the logo's own values. If either is still empty,
   * there is no tooltip; both must be present, but only the description is written, followed by
   * one line break.
   */
  private String getToolTips(JTable table, int row) {
    PriceLogo logo = getPriceLogo(table, row);
    if (logo == null) {
      return null;
    }
    String logoName = null;
    String logoNameKey = logo.getLogoNameKey();
    if (UIMessages.hasKey(logoNameKey)) {
      logoName = UIMessages.getString(logoNameKey);
    }
    if (StringUtil.isEmpty(logoName)) {
      logoName = logo.getLogoName();
    }

    String logoDescription = null;
    String logoDescriptionKey = logo.getLogoDescKey();

    // The description text is fetched through BrandManager using the key, not read from UIMessages
    // directly.
    if (UIMessages.hasKey(logoDescriptionKey)) {
      logoDescription = BrandManager.getInstance().getPriceLogoDesc(logoDescriptionKey);
    }
    if (StringUtil.isEmpty(logoDescription)) {
      logoDescription = logo.getLogoDesc();
    }
    if (StringUtil.isEmpty(logoName) || StringUtil.isEmpty(logoDescription)) {
      return null;
    }
    HTMLStringBuilder toolTips = new HTMLStringBuilder();
    toolTips.appendText(logoDescription);
    toolTips.br(1);
    return toolTips.getHTMLText();
  }

  /* (non-Javadoc)
   * @see com.syberex.ui.dial.table.AbstractPriceLogoCellRenderer#getPriceLogoCellToolTips(javax.swing.JTable, java.awt.Point, int, int)
   */
  public String getPriceLogoCellToolTips(JTable table, Point point, int row, int column) {
    // A tooltip is returned only when the point lies over the logo icon and the text is non-empty;
    // null means no tooltip.
    if (isInOEMIcon(table, point, row, column)) {
      String toolTips = getToolTips(table, row);
      if (!StringUtil.isEmpty(toolTips)) {
        return toolTips;
      }
    }

    return null;
  }

  private OrderLine getOrderLineAt(JTable table, int rowIndex) {
    return DialTableUtils.getOrderLineAt(table, rowIndex);
  }

  /**
   * Row colours depend on the stockOrder flag given at construction.
   */
  public RenderInfo getRenderingColorInfo(JTable table, int row) {
    return DialTableUtils.getOrderLineRenderingColorInfo(table, row, stockOrder);
  }
}
