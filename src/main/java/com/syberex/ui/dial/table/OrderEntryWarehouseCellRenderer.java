/*
 * Renders the warehouse cell as one panel holding a description label and a warning icon label
 * side by side, built once in the constructor and reused for every cell. Each call sets the label
 * text from the cell value, underlines it for special-transport lines, and copies the row colours
 * and font from DialTableUtils onto both the label and the panel. The stockOrder flag given at
 * construction is passed through to that colour lookup.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.shared.Transport;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * OrderEntryWarehouseCellRenderer
 *
 */
public class OrderEntryWarehouseCellRenderer  
       implements TableCellRenderer {


	/**
	 * Adds two pixels of padding on the left and right, shared by both labels and the panel.
	 */
	private static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);

  private JLabel  warningIconLabel       = new JLabel();
  private TriangleLabel  descriptionTriangle    = new TriangleLabel(7); 
  private TopRightTrianglePanel descriptionTrianglePanel = 
  		new TopRightTrianglePanel(7);
  private boolean stockOrder;

  public OrderEntryWarehouseCellRenderer(boolean stockOrder) {
    super();
    this.stockOrder = stockOrder;
    construct();
  }

  private void construct() {
    descriptionTrianglePanel.setBorder(OrderEntryWarehouseCellRenderer.EMPTY_BORDER);
    descriptionTriangle.setBorder(OrderEntryWarehouseCellRenderer.EMPTY_BORDER);
    descriptionTriangle.setHorizontalAlignment(SwingConstants.LEFT);
    descriptionTriangle.setVerticalAlignment(SwingConstants.CENTER);
    // following label used to render warning icon
    warningIconLabel.setBorder(OrderEntryWarehouseCellRenderer.EMPTY_BORDER);
    warningIconLabel.setVerticalAlignment(SwingConstants.CENTER);
    warningIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
    warningIconLabel.setIcon(null);
    
    // Two default-width columns with a 2dlu gap, and a single vertically centred row that grows
    // with the cell height.
    FormLayout layout = new FormLayout("d, 2dlu, d", "c:d:grow"); // columns, rows
    descriptionTrianglePanel.setLayout(layout);
    CellConstraints cc = new CellConstraints();
    // The label's triangle is switched off here, and getTableCellRendererComponent switches off
    // the panel's triangle on every call.
    descriptionTriangle.setShowTriangle(false);
    descriptionTrianglePanel.add(descriptionTriangle, cc.xy(1,1) );
    descriptionTrianglePanel.add(warningIconLabel, cc.xy(3,1) );
   
  }

  public Component getTableCellRendererComponent(JTable table,
                                              Object value,
                                              boolean selected,
                                              boolean focused,
                                              int row,
                                              int column) {
    // Opacity is set on each call so the background colours set below are actually painted.
    descriptionTrianglePanel.setOpaque(true);
    descriptionTriangle.setOpaque(true);
    
    // A null value shows as an empty label instead of the previous cell's text.
    if(value != null) {
      descriptionTriangle.setText(value.toString());
	} else {
      descriptionTriangle.setText("");
	}
    
    descriptionTrianglePanel.setShowTriangle(false);
    setAdditionalRendering(table, row, descriptionTriangle,value);
    
    RenderInfo renderInfo = getRenderingColorInfo(table, row);
    // When no colour info is returned, the label and panel keep whatever colours the previous cell
    // left.
    if (renderInfo != null){
       descriptionTriangle.setBackground(renderInfo.getBackground());
       descriptionTriangle.setForeground(renderInfo.getForeGround());
       descriptionTriangle.setFont(renderInfo.getFont());
       descriptionTrianglePanel.setBackground(renderInfo.getBackground());
       descriptionTrianglePanel.setForeground(renderInfo.getForeGround());
       descriptionTrianglePanel.setFont(renderInfo.getFont());
    }
        
    return descriptionTrianglePanel;
  }
  
  /**
   * Rows without an order line return before the underline is set, so that flag is left as the
   * last rendered row set it.
   */
  protected void setAdditionalRendering(JTable table,
									    int row,
									    TriangleLabel descriptionTriangle,
									    Object value){
		OrderLine orderLine = DialTableUtils.getOrderLineAt(table, row);
		if (orderLine == null) {
			return;
		}
		
		// underline special transport lines
		descriptionTriangle.setShowUnderLine(Transport.TransportType.SPECIAL.equals(orderLine.getTransportType()));
		descriptionTriangle.setBorder(OrderEntryWarehouseCellRenderer.EMPTY_BORDER);
  }
	
	public RenderInfo getRenderingColorInfo(JTable table, int row){
		return DialTableUtils.getOrderLineRenderingColorInfo(table, row,stockOrder);
	}

}
