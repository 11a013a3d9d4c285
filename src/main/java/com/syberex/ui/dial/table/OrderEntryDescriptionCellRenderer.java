/*
 * Renders the description column of the order entry table as a panel holding a text label and an
 * icon label side by side. Each call fills the shared components for the row: the text, a
 * performance icon, a corner triangle and the triangle's colour. The triangle shows only when the
 * line has notes and is not the product already shown in the part detail panel. It is coloured for
 * selection when the row is selected in a focused table. The same component instances are returned
 * for every cell, so each per-row property is set in both its on and off state on every call.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.dial.OrderEntryTableModel;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Order Entry Description Cell Renderer. Shows description and the performance
 * icon.
 */
public class OrderEntryDescriptionCellRenderer implements TableCellRenderer {
  /**
   * Two pixels of left and right padding, shared by the panel and both labels.
   */
  private static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);
  private JLabel warningIconLabel = new JLabel();
  /**
   * The label's own triangle is switched off in construct; only the panel's triangle is toggled
   * per row.
   */
  private TriangleLabel descriptionTriangle = new TriangleLabel(7);
  private TopRightTrianglePanel descriptionTrianglePanel = new TopRightTrianglePanel(
      7);
  private boolean stockOrder;
  private PanelPnAOrder panelPnAOrder; // Note that this could be null

  public OrderEntryDescriptionCellRenderer(boolean stockOrder, PanelPnAOrder panelPnAOrder) {
    this.stockOrder = stockOrder;
    this.panelPnAOrder = panelPnAOrder; // panelPnAOrder may be null
    construct();
  }

  /**
   * Runs once from the constructor to fix borders, alignment and the two-column layout that every
   * later render call reuses.
   */
  private void construct() {
    descriptionTrianglePanel.setBorder(EMPTY_BORDER);
    descriptionTriangle.setBorder(EMPTY_BORDER);
    descriptionTriangle.setHorizontalAlignment(SwingConstants.LEFT);
    descriptionTriangle.setVerticalAlignment(SwingConstants.CENTER);
    warningIconLabel.setBorder(EMPTY_BORDER);
    warningIconLabel.setVerticalAlignment(SwingConstants.CENTER);
    warningIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
    warningIconLabel.setIcon(null);
    // The text label goes in column 1 and the icon label in column 3, with a 2dlu gap column
    // between them. The single row grows and centres its content vertically.
    FormLayout layout = new FormLayout(
        "d, 2dlu, d",
        "c:d:grow");
    descriptionTrianglePanel.setLayout(layout);
    CellConstraints cc = new CellConstraints();

    descriptionTriangle.setShowTriangle(false);
    descriptionTrianglePanel.add(descriptionTriangle, cc.xy(1, 1));
    descriptionTrianglePanel.add(warningIconLabel, cc.xy(3, 1));
  }

  public Component getTableCellRendererComponent(
      JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {
    // Needs the model to be an OrderEntryTableModel, because isPaintTriangle casts it without
    // checking.
    boolean doTrianglePaint = this.isPaintTriangle(table, row);
    descriptionTrianglePanel.setOpaque(true);
    descriptionTriangle.setOpaque(true);

    if (value != null) {
      descriptionTriangle.setText(value.toString());
    } else {
      descriptionTriangle.setText("");
    }

    // Reset to the unselected colour on every call because the panel is shared between rows.
    descriptionTrianglePanel.setTriangleColor(TriangleLabel.UNSELECTED_TRIANGLE_COLOR);
    if (isRenderYellowTriangle(table, row, isSelected)) {
      descriptionTrianglePanel.setTriangleColor(TriangleLabel.SELECT_TRIANGLE_COLOR);
    }

    descriptionTrianglePanel.setShowTriangle(doTrianglePaint);

    // The performance icon is applied to the description label passed here, so it appears beside
    // that label's text.
    setAdditionalRendering(table, row, descriptionTriangle, value);
    RenderInfo info = getRenderingColorInfo(table, row);
    // Without colour info, the panel keeps whatever colours and font were last applied to it.
    if (info == null) {
      return descriptionTrianglePanel;
    }

    descriptionTriangle.setBackground(info.getBackground());
    descriptionTriangle.setForeground(info.getForeGround());
    descriptionTriangle.setFont(info.getFont());

    descriptionTrianglePanel.setBackground(info.getBackground());
    descriptionTrianglePanel.setForeground(info.getForeGround());
    descriptionTrianglePanel.setFont(info.getFont());

    return descriptionTrianglePanel;
  }

  /**
   * Only an OrderEntryTableModel yields a performance flag; any other model gives false.
   */
  private boolean getPerformance(TableModel model, int row) {
    boolean performance = false;
    if (model instanceof OrderEntryTableModel) {
      OrderLine orderLine = ((OrderEntryTableModel) model).getOrderLine(row);
      performance = orderLine.isPerformance();
    }
    return performance;
  }

  /**
   * Sets the performance icon when the line is flagged and clears it otherwise, so a reused label
   * never keeps a previous row's icon.
   */
  protected void setAdditionalRendering(JTable table, int row, JLabel warningIconLabel,
      Object value) {
    boolean performanceIndicator = getPerformance(table.getModel(), row);
    warningIconLabel.setBorder(EMPTY_BORDER);
    if (performanceIndicator) {
      warningIconLabel.setIcon(ImageIcons.getIcon("perfcar.gif"));
    } else {
      warningIconLabel.setIcon(null);
    }
  }

  /**
   * A triangle is shown when the line has HTML notes or, failing that, line notes, but only if one
   * of these holds: the product starts with "*", it differs from the part detail panel's product,
   * or the catalog vehicle description is non-blank. For example, product ABC shown in the panel
   * with a blank vehicle description gets no triangle even with notes. The product, vehicle
   * description and line notes are dereferenced without null checks.
   */
  protected boolean isPaintTriangle(JTable table, int row) {
    boolean paintTriangle = false;
    OrderLine orderLine = ((OrderEntryTableModel) table.getModel()).getOrderLine(row);
    String productId = null;
    // When the panel is null, productId stays null, so the equals test fails and the decision
    // rests on the notes alone.
    if (panelPnAOrder != null) { // need to check to see if part detail panel wired yet
      productId = panelPnAOrder.getPartDetailProductID();
    }

    // The product id is not displayed in the part detail panel
    if (orderLine.getProduct().startsWith("*") ||
        !orderLine.getProduct().equals(productId) ||
        !orderLine.getCatalogVehicleDesc().trim().equals("")) {
      String notes = orderLine.getHTMLNotes();
      // HTML notes are checked first, and line notes are consulted only when they are null or
      // empty.
      if (notes != null && !notes.equals("")) { // Order Notes (General Order Level Instructions)
        paintTriangle = true;
      } else {
        if (!orderLine.getNotes().equals("")) { // Line Notes
          paintTriangle = true;
        }
      }

    }
    return paintTriangle;

  }

  /**
   * Row colours depend on the stockOrder flag given at construction.
   */
  public RenderInfo getRenderingColorInfo(JTable table, int row) {
    return DialTableUtils.getOrderLineRenderingColorInfo(table, row, stockOrder);
  }

  /**
   * The selection colour applies only when the row is selected and the table itself has focus; a
   * selected row in an unfocused table keeps the unselected colour.
   */
  private boolean isRenderYellowTriangle(JTable table, int row, boolean isSelected) {
    return isSelected && table.hasFocus();
  }

}
