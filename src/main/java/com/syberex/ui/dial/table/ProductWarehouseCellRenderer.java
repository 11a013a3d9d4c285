/*
 * Renders the warehouse column with one panel reused for every cell. The panel holds a
 * TriangleLabel with the cell text and, to its right, a warning icon label, laid out with a
 * JGoodies FormLayout. Each call resets the label flags, sets the text, applies per-row additions
 * such as the underline for special transport, then copies the row colors and font onto both the
 * label and the panel. Because the same components serve all rows, every property that varies must
 * be set again on each call.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.Transport;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ProductWarehouseCellRenderer implements TableCellRenderer {

	private PanelPnAOrder panelPnAOrder = null;
	
	/**
	 * Shared by all instances: 2 pixels of padding on the left and right, none on the top or
	 * bottom.
	 */
	private static Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 2, 0, 2);
	private JLabel warningIconLabel = new JLabel();
	private TriangleLabel descriptionTriangle = new TriangleLabel(7);
	private TopRightTrianglePanel descriptionTrianglePanel = new TopRightTrianglePanel(7);

	public ProductWarehouseCellRenderer(PanelPnAOrder panel){
		panelPnAOrder = panel;
		construct();
	}
	
	private void construct() {
		descriptionTrianglePanel.setBorder(EMPTY_BORDER);
		descriptionTriangle.setBorder(EMPTY_BORDER);
		
		descriptionTriangle.setHorizontalAlignment(SwingConstants.LEFT);
		descriptionTriangle.setVerticalAlignment(SwingConstants.CENTER);
		
		warningIconLabel.setBorder(EMPTY_BORDER);
		warningIconLabel.setVerticalAlignment(SwingConstants.CENTER);
		warningIconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		warningIconLabel.setIcon(null);
		
		// Two columns at preferred width with a 2dlu gap, and one row that grows and centers its
		// contents vertically.
		FormLayout layout = new FormLayout("d, 2dlu, d", "c:d:grow");
		descriptionTrianglePanel.setLayout(layout);
		CellConstraints cc = new CellConstraints();
		
		descriptionTriangle.setShowUnderLine(false);
		descriptionTriangle.setShowTriangle(false);
				
		descriptionTrianglePanel.add(descriptionTriangle, cc.xy(1, 1));
		descriptionTrianglePanel.add(warningIconLabel, cc.xy(3, 1));
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// These flags are reset for each cell because the reused components keep whatever state
		// the previous cell left on them.
		descriptionTrianglePanel.setOpaque(true);
		descriptionTrianglePanel.setShowTriangle(false);
		descriptionTriangle.setOpaque(true);
		descriptionTriangle.setShowUnderLine(false);
		
		if(value != null){
			descriptionTriangle.setText(value.toString());
		} else {
			descriptionTriangle.setText("");
		}
		setAdditionalRendering(table, row, descriptionTriangle, value);
		// Colors are applied after setAdditionalRendering. If renderInfo is null, the label and
		// panel keep the colors of the previously rendered cell.
		RenderInfo renderInfo = getRenderingColorInfo(table, row);
		if (renderInfo != null) {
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
	 * Clears the label icon and sets or clears the warning icon on each call. The label is
	 * underlined only when the row's quote has the SPECIAL transport type; a row without a quote
	 * is never underlined.
	 */
	protected void setAdditionalRendering(final JTable table, final int row, final TriangleLabel desciptionNLabel, final Object value){
		final AbstractProductQuote pq = DialTableUtils.getProductQuoteAt(table, row);

		desciptionNLabel.setBorder(EMPTY_BORDER);
		desciptionNLabel.setIcon(null);
		
		if(isRenderWarningIcon(table, row)){
			warningIconLabel.setIcon(SharedConstants.WHITE_WARN_ICON);
		} else{
			warningIconLabel.setIcon(null);
		}
		
		boolean isSpecial = false;
		if (pq != null) {
			isSpecial = Transport.TransportType.SPECIAL.equals(pq.getTransportType());
		}
		
		desciptionNLabel.setShowUnderLine(isSpecial);
	}
	
	private boolean isRenderWarningIcon(JTable table, int row){
		return false;
	}
	
    /**
     * Returns the colors and font used to render the given row
     */
    public RenderInfo getRenderingColorInfo(JTable table, int rowIndex){
		// Same stock-order-dependent color rule as the other product-quote renderers, so this
		// column matches the rest of the row.
		return (DialTableUtils.getPQRenderingColorInfo(table, rowIndex, panelPnAOrder.isStockOrderType()));
    }
}
