/*
 * Renders the product ID column with one reused ProductIDRenderPanel. It copies the row's font and
 * colours from getRenderingColorInfo onto the panel's label and the panel background, and ignores
 * the selection and focus flags.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.pna.DefaultQuoteCellRenderer;
import com.syberex.ui.dial.pna.ProductIDRenderPanel;

import java.awt.Component;

import javax.swing.JTable;

public class ProductQuoteProductIDCellRenderer extends DefaultQuoteCellRenderer {

  private ProductIDRenderPanel content = new ProductIDRenderPanel("");

  public ProductQuoteProductIDCellRenderer(PanelPnAOrder panelPnAOrder) {
    super(panelPnAOrder);
  }

  public Component getTableCellRendererComponent(JTable t, Object data, boolean isSelected,
                                                 boolean hasFocus, int row, int col) {
    RenderInfo info = getRenderingColorInfo(t, row);
    content.setLabelFont(info.getFont());
    content.setLabelBackground(info.getBackground());
    content.setLabelForeground(info.getForeGround());
    // Null data shows an empty label so the shared panel does not keep the previous row's text.
    if (data != null) {
      content.setLabelText(data.toString());
    } else {
      content.setLabelText("");
    }
    content.setBackground(info.getBackground());
    return content;
  }
}
