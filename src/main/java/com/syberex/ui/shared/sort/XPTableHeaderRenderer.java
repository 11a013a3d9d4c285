package com.syberex.ui.shared.sort;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * This custom table header renderer supports both
 * 1. the Windows XP look with a highlighted rollover column
 * 2. a bevel border look that shows the pushed column on other renderers
 */
public class XPTableHeaderRenderer extends SortTableButtonRenderer implements MouseListener, MouseMotionListener {

  // class name of the Windows XP default header renderer
  public final static String XP_DEFAULT_RENDER_CLASS = "com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer";
  private final static EmptyBorder EMPTY_BORDER = new EmptyBorder(3, 8, 4, 8);

  private JTableHeader header;

  private DefaultTableCellRenderer oldRenderer;
  private int rolloverColumn = -1;

  public XPTableHeaderRenderer(JTableHeader header) {
    state = new Hashtable();
    this.header = header;
    this.oldRenderer = (DefaultTableCellRenderer) header.getDefaultRenderer();
    setSelectedColumn(0);

    header.addMouseListener(this);
    header.addMouseMotionListener(this);
  }

  /**
   * Handle highlight effect when user rollover on the column header
   */
  private void updateRolloverColumn(MouseEvent e) {
    int col = header.columnAtPoint(e.getPoint());
    if (col != rolloverColumn ){
      rolloverColumn = col;
      header.repaint();
    }
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    updateRolloverColumn(e);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    updateRolloverColumn(e);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    rolloverColumn = -1;
    header.repaint();
  }

  @Override
  public void mousePressed(MouseEvent e) {
    rolloverColumn = -1;
    header.repaint();
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    updateRolloverColumn(e);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
  }

  @Override
  public void mouseDragged(MouseEvent e) {
  }

  /**
   * @see TableCellRenderer#getTableCellRendererComponent
   */
  @Override
  public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    Object result = null;
    JLabel c = (JLabel) oldRenderer.getTableCellRendererComponent(tbl, value, isSelected, hasFocus || column == rolloverColumn, row, column);

    c.setBorder(getDefaultBorder(column));
    c.setHorizontalTextPosition(SwingConstants.LEFT);

    String colText = getHeaderValue(value);
    String tip = getHeaderTip(value);
    c.setText(colText);
    if (tip != null)
      c.setToolTipText(tip);
    else
      c.setToolTipText(null);
    c.setIcon(getDefaultIcon(column));
    setHorizontalAlignment(tbl, column, c);
    return c;
  }

  /**
   * Use a fixed empty border with the Windows XP header renderer; otherwise a bevel border
   */
   @Override
   protected Border getDefaultBorder(int column) {
   String colRenderClassName = header.getDefaultRenderer().getClass().getName();

    // # On the XP renderer the header draws its own look
    if (XP_DEFAULT_RENDER_CLASS.equalsIgnoreCase(colRenderClassName)) {
       return EMPTY_BORDER;
    }

    Border b;
    // # Otherwise use a bevel border to indicate which column is pushed
    if (pushedColumn == column) {
       b = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
    } else {
       b = BorderFactory.createBevelBorder(BevelBorder.RAISED);
    }
   return b;

   }


}
