package com.syberex.ui.fw.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Table header whose default renderer shows a header value with line breaks ("\n") on several
 * lines; the header grows to the tallest column header.
 */
public class MultilineTableHeader extends JTableHeader {

	public MultilineTableHeader(TableColumnModel columnModel) {
		super(columnModel);
	}

	@Override
	protected TableCellRenderer createDefaultRenderer() {
		final TableCellRenderer renderer = super.createDefaultRenderer();
		return new TableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				return renderer.getTableCellRendererComponent(table, toMultiline(value), isSelected, hasFocus,
						row, column);
			}
		};
	}

	/**
	 * Turns a text with line breaks into centred HTML lines, e.g. "Qty\nAvail" into
	 * "&lt;html&gt;&lt;center&gt;Qty&lt;br&gt;Avail&lt;/center&gt;&lt;/html&gt;".
	 */
	private static Object toMultiline(Object value) {
		if (!(value instanceof String)) {
			return value;
		}
		String text = (String) value;
		if (text.indexOf('\n') < 0 || BasicHTML.isHTMLString(text)) {
			return value;
		}
		StringBuilder html = new StringBuilder("<html><center>");
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				html.append("<br>");
			}
			html.append(lines[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		html.append("</center></html>");
		return html.toString();
	}
}
