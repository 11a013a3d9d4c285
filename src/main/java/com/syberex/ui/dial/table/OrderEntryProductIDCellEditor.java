/*
 * Provides the product id column's button editor. Clicking its button asks the owning
 * PanelOrderEntry to delete a line, and its colours follow the row and the stockOrder flag.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelOrderEntry;
import com.syberex.ui.dial.pna.ProductIDRenderPanel;

import javax.swing.JTable;

public class OrderEntryProductIDCellEditor extends ButtonEditor {
  private PanelOrderEntry panelOrderEntry;
  private boolean stockOrder;

  public OrderEntryProductIDCellEditor(PanelOrderEntry panelOrderEntry, boolean stockOrder) {
    this.panelOrderEntry = panelOrderEntry;
    this.stockOrder = stockOrder;
  }

  /* (non-Javadoc)
   * @see com.syberex.ui.dial.table.ButtonEditor#handleButtonMouseClicked()
   */
  protected void handleButtonMouseClicked() {
    // The actual deletion is left entirely to the order entry panel.
    panelOrderEntry.handleDeleteLine();
  }

  /* (non-Javadoc)
   * @see com.syberex.ui.dial.table.ButtonEditor#getRenderingColorInfo(javax.swing.JTable, int)
   */
  public RenderInfo getRenderingColorInfo(JTable table, int row) {
    return DialTableUtils.getOrderLineRenderingColorInfo(table, row, stockOrder);
  }
  
  /* (non-Javadoc)
   * @see com.syberex.ui.dial.table.ButtonEditor#constructRenderPanel()
   */
  protected ProductIDRenderPanel constructRenderPanel() {
    // Builds a new ProductIDRenderPanel with empty label text on every call.
    return new ProductIDRenderPanel("");
  }


}
