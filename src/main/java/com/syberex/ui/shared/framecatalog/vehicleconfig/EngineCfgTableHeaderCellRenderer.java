/*
 * Renders table header cells by reusing the table's default header renderer and adjusting its
 * label. Text that fits the column is left-aligned and vertically centred. Text wider than the
 * column is rendered as HTML, aligned right and to the top, with an empty border under the Windows
 * look and feel. Width is measured with the label's own font metrics against the column's current
 * width.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.util.HTMLStringBuilder;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class EngineCfgTableHeaderCellRenderer implements TableCellRenderer {

	public EngineCfgTableHeaderCellRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		String headerStr = (String) value; 
		
		// The default renderer's component is reused and changed in place; the cast below relies
		// on it being a DefaultTableCellRenderer, which is also a JLabel.
		Component compCellRend = table.getTableHeader().getDefaultRenderer()
				.getTableCellRendererComponent(table, headerStr, isSelected, hasFocus,	row, column);
		
		DefaultTableCellRenderer defaultRenderer = (DefaultTableCellRenderer) compCellRend;
		defaultRenderer.setHorizontalAlignment(SwingConstants.LEFT);
 		renderMultiline(defaultRenderer, table, column, headerStr);
 		
 		return compCellRend;
	}

	private void renderMultiline(JLabel defaultLabel, JTable table, 
			int column, String headerStr) {
		
		// The check measures the plain header text, before any HTML is added. For example, 120
		// pixels of text in a 90 pixel column takes the HTML branch.
		if ( isTextLongerThanColumnWidth(defaultLabel, table, column, headerStr) ) {
			headerStr = buildHTMLStr(headerStr);					 
			
			defaultLabel.setText(headerStr);				
	 		defaultLabel.setVerticalAlignment(SwingConstants.TOP);
	 		defaultLabel.setVerticalTextPosition(SwingConstants.TOP);
			// Replaces the LEFT alignment set by the caller, for long headers only.
			defaultLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			
			setRenderBorder(defaultLabel);
 		} else {	// short text, using default rendering			
 			defaultLabel.setText(headerStr);			
 			defaultLabel.setVerticalAlignment(SwingConstants.CENTER);
 			defaultLabel.setVerticalTextPosition(SwingConstants.CENTER);		 			
 		}		
	}

	// empty render border under the Windows look and feel
	private void setRenderBorder(JLabel defaultLabel) {
		
		if (LAFThemes.isWindows()) {
			// Only the long-text branch removes the border; short headers keep the default
			// renderer's border.
			defaultLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}			
	}
	
	public boolean isTextLongerThanColumnWidth(JLabel defaultLabel, JTable table, 
			int column, String headerStr){
		
		int colWidth = getColumnWidth(table, column);
		
		int colTextwidth = getTextWidth(defaultLabel, headerStr);		

		// Text exactly as wide as the column counts as fitting.
		if (colTextwidth > colWidth) {			
			return true;
		}
		
		return false;
	}
	
	private int getTextWidth(JComponent comp,String text) { 

		Font font = comp.getFont(); 
		FontMetrics metrics = comp.getFontMetrics(font); 
		return metrics.stringWidth(text); 
	}	
	
	private int getColumnWidth(JTable table, int column) {

		return table.getColumnModel().getColumn(column).getWidth();
	}
	
	private String buildHTMLStr(final String headerStr){
		
		HTMLStringBuilder strBuilder = new HTMLStringBuilder();
		// Builds a right-aligned body with a span holding the text followed by one space.
		strBuilder.body("right").span().appendText(headerStr).space(1)._span()._body();
		return strBuilder.getHTMLText();
	}
}
