/*
 * Renders every header cell with one shared JButton whose UI comes from HeadLabelUI. Each call
 * only resets the text and border, so the same component is reused for all columns.
 */
package com.syberex.ui.fw.table;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class  BaseTableHeadRenderer  implements TableCellRenderer {
	
	private boolean showText;
	private JButton renderer = null;
	
	public BaseTableHeadRenderer(boolean withImage) {
		this.showText = withImage;
		
		renderer = new JButton("");
		renderer.setUI(HeadLabelUI.createUI(showText));
		renderer.setPreferredSize( new Dimension(1, 20) );
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null header value throws NullPointerException here.
		renderer.setText(value.toString());
		renderer.setBorder(null);
		
		return renderer;
	}
}
