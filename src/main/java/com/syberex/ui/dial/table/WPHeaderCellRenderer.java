package com.syberex.ui.dial.table;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Header renderer for the Dial Table, showing localized header text.
 */
public class WPHeaderCellRenderer implements TableCellRenderer
{
    /**
     * Render the localized column name through the default header renderer.
     *
     * @param table a valid table
     * @param value please use a String object
     * @param isSelected is the selection fg/bg set?
     * @param hasFocus does this have the focus?
     * @param row which row
     * @param column which column
     *
     * @return the component gotten through the default renderer 
     *          passed the localized header text.
     */
    public Component getTableCellRendererComponent(
    		JTable table,
    		Object value,
    		boolean isSelected,
    		boolean hasFocus,
    		int row,
    		int column)
    {  	
		String key = getHeaderKey(value);
		// The key doubles as its own default, so a missing message shows the raw key.
		String origValue = UIMessages.getString(key, key); 
		
		JTableHeader header = table.getTableHeader();
		TableCellRenderer renderer = header.getDefaultRenderer();
		// The table's own default header renderer supplies the look, and this class only changes
		// the text and alignment.
		Component comp = renderer.getTableCellRendererComponent(
				table, 
				origValue,
				isSelected,
				hasFocus,
				row, 
				column);
	
        // The view column can differ from the model column after the user reorders columns, so the
        // model index is used to look up the column class.
        int colIdx=table.convertColumnIndexToModel(column);
        TableModel model=table.getModel();
        Class cc=model.getColumnClass(colIdx);
        // This requires the default header renderer to be a DefaultTableCellRenderer, otherwise a
        // ClassCastException is thrown.
        DefaultTableCellRenderer label=(DefaultTableCellRenderer)comp;
		label.setToolTipText(getToolTipStr(key));

        // String and Date columns get left-aligned headers, and all other types get right-aligned
        // ones.
        if (cc == java.lang.String.class ||
			cc == Date.class) {
            label.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            label.setHorizontalAlignment(SwingConstants.RIGHT);
        }
									
		// if the text is longer than the column, render multiline.
		// we do this by using html inside the JLabel.
		renderMultiline(label, table, column, origValue);

		return comp ;
    }
    
    /**
     * If the text is longer than the column width, display multiline.
     * @param label
     * @param table
     * @param column
     * @param text
     */
    private void renderMultiline(JLabel label,
    		JTable table, 
    		int column,
    		String text)
    {
		// Both branches set the text and vertical alignment because the default renderer returns
		// one shared component for every header cell. Values left from one column would otherwise
		// carry over to the next.
		if(isTextLongerThanColumnWidth(label, table, column, text))
		{
			label.setText(buildHTMLStr(text));
			label.setVerticalAlignment(SwingConstants.TOP);
			label.setVerticalTextPosition(SwingUtilities.TOP);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            setRenderBorder(label);
		}
		else
		{
			label.setText(text);
			label.setVerticalAlignment(SwingConstants.CENTER);
		    label.setVerticalTextPosition(SwingUtilities.CENTER);
		}
    }
    
    /**
     * If on windows, use an empty border.
     *
     * @param label
     */
    private void setRenderBorder(JLabel label) {
    	if (LAFThemes.isWindows())
    		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }
    /**
     * Is the text for this column longer than the column width?
     * @param label
     * @param table
     * @param column
     * @param text
     * @return boolean
     */
    public boolean isTextLongerThanColumnWidth(JLabel label,
    		JTable table,
    		int column,
    		String text)
    {
		// The view index is correct here, because the column model is in view order.
		int colWidth = getColumnWidth(table, column);
		int textWidth = getTextWidth(label, text);

    	// The comparison is strict, so text exactly as wide as the column stays on one line.
    	return (textWidth > colWidth);
    }
    
    /**
     * Get the width of the given text using
     * this components font.
     *
     * @param component
     * @see javax.swing.JComponent#getFontMetrics
     * @param text
     * @return int width
     */
      private int getTextWidth(JComponent component, String text)
      {
      		// The measurement uses the label's current font, so it must follow whatever font the
      		// default renderer applied.
      		FontMetrics fm = 
      			component.getFontMetrics(component.getFont());
             
           return fm.stringWidth(text);
      }
      
      /**
       * Get the column width.
       * @param table
       * @param column
       * @return int column width
       */
      private int getColumnWidth(JTable table, int column)
      {
         TableColumn tc = table.getColumnModel().getColumn(column);
 		 return tc.getWidth();
      }
     
	/** 
	 * Build the HTML String to make the text wrap in to multiple lines.
	 *
	 * @return String's html
	 */
	private String buildHTMLStr(String text)
	{
		HTMLStringBuilder builder = new HTMLStringBuilder();
		// The text is put in a right-aligned HTML body so the JLabel wraps it to the column width.
		// A single trailing space is appended.
		builder.body("right").span().appendText(text).space(1)._span()._body();
		return builder.getHTMLText();
	}
	
    /**
     * Give the default implementation of extracting the key from the value.
     * @param value is the value as passed to the renderer
     * @return String
     */
    protected String getHeaderKey(Object value)
    {
    	// The value must be a String, and a null value throws NullPointerException at indexOf.
    	String key = (String)value;
    	// If we have more than one word in a column header,
		// drop the first space.
		int spaceIdx = key.indexOf(" ");
		if (spaceIdx != -1) {
			String origHTML = (String)value;
			String firstWord = origHTML.substring(0, spaceIdx);
			key = firstWord + origHTML.substring(spaceIdx + 1, 
					origHTML.length()); 
		}
    	return key;
    }
	
    /**
	 * No tooltip by default; subclasses may supply one.
	 * 
	 * @param origStr
	 * @return String key of the tooltip
	 */
	protected String getToolTipStr(String origStr)
	{
		return null;
	}	
	/**
	 * Return the key's printable value
	 * <p>
	 * The key should be the same as the value in the column's header text.
	 *
	 * @return a String, possible null.
	 */
	public String getPrintableValue(String key)
	{
		// A "<key>.txt" message takes precedence, and the plain key is the fallback. The result
		// may still be null.
		String value = UIMessages.getString(key + ".txt");
		if(StringUtil.isEmpty(value)){
			//take default
			value = UIMessages.getString(key);
		}
		return value;
	}
}
