/*
 * Renders a table cell as a TriangleLabel that shows the value's text and can draw a corner
 * triangle. Subclasses decide, per row, whether the triangle shows and which colour it takes, and
 * they supply any extra rendering plus the colours and font.
 */
package com.syberex.ui.dial.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public abstract class CornerTriangleCellRenderer implements TableCellRenderer {

	private final static Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 2);

	/**
	 * One label is reused for every cell, so every property below must be set again on each call
	 * or it keeps the previous cell's value.
	 */
	protected TriangleLabel descriptionTriangle = new TriangleLabel(7);

	public Component getTableCellRendererComponent(final JTable table,
			final Object value,
			final boolean isSelected,
			final boolean hasFocus,
			final int row,
			final int col) {

		boolean hasTriangle = isPaintTriangle(table, row);

		descriptionTriangle.setOpaque(true);
		descriptionTriangle.setHorizontalAlignment(SwingConstants.LEFT);

		// Null values show as an empty string rather than the text "null".
		if (value != null) {
			descriptionTriangle.setText(value.toString());
		} else {
			descriptionTriangle.setText("");
		}
		// The colour is reset to unselected first, so a selected colour from an earlier cell does
		// not carry over.
		descriptionTriangle.setTriangleColor(TriangleLabel.UNSELECTED_TRIANGLE_COLOR);
		if (isRenderYellowTriangle(table, row, isSelected)) {
			descriptionTriangle.setTriangleColor(TriangleLabel.SELECT_TRIANGLE_COLOR);
		}
		descriptionTriangle.setShowTriangle(hasTriangle);
		// This subclass hook runs before the RenderInfo colours are applied, so any background,
		// foreground or font it sets is overwritten when RenderInfo is non-null.
		setAdditionalRendering(table, row, descriptionTriangle, value);
		RenderInfo renderingColorInfo = getRenderingColorInfo(table, row);
		// When RenderInfo is null, the background, foreground and font stay as the hook or the
		// last call left them.
		if (renderingColorInfo != null) {
			descriptionTriangle.setBackground(renderingColorInfo.getBackground());
			descriptionTriangle.setForeground(renderingColorInfo.getForeGround());
			descriptionTriangle.setFont(renderingColorInfo.getFont());
		}

		descriptionTriangle.setBorder(getDefaultBorder());

		return descriptionTriangle;
	}

	protected Border getDefaultBorder() {
		return DEFAULT_BORDER;
	}

	/**
	 * By default the selected triangle colour needs both a selected cell and a focused table.
	 */
	protected boolean isRenderYellowTriangle(final JTable table, final int row, final boolean isSelected) {
		return isSelected && table.hasFocus();
	}

	protected void setAdditionalRendering(JTable table, int row, JLabel descriptionTriangle2, Object value) {
	}

	/**
	 * The default shows no triangle; subclasses override this to turn it on per row.
	 */
	protected boolean isPaintTriangle(JTable table, int row) {
		return false;
	}

	public abstract RenderInfo getRenderingColorInfo(JTable table, int row);

	public abstract String getToolTips(final JTable table, final int row);

}
