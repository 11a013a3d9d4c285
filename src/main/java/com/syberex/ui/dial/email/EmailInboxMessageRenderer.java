/*
 * A JLabel-based table cell renderer for the inbox. Strings are shown as-is and Dates are
 * formatted with the chosen pattern. The default pattern is a short month/day/two-digit-year form.
 * Each row's font is chosen by looking up the underlying MailDisplayed through the sorter: unseen
 * mail is bold, all other mail uses the label's original font. Swing reuses the one label for
 * every cell, so each call must reset the text, font, colors and opacity.
 */
package com.syberex.ui.dial.email;

import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class EmailInboxMessageRenderer extends JLabel
	implements TableCellRenderer
{
	private final static EmptyBorder EMPTY_BORDER = new EmptyBorder(1,3,1,3);

	private final static String DATE_FORMAT_SHORT = "M/dd/yy";
	public final static String DATE_FORMAT_LONG = "EEE, dd MMM yyyy hh:mm a";

	private SimpleDateFormat dateFormatter = null;
	
	private Font unReadBoldFont;
	private Font readFont;
	
	public EmailInboxMessageRenderer() {
		super();
		
		dateFormatter = new SimpleDateFormat(DATE_FORMAT_SHORT);

		init();
	}
	
	public EmailInboxMessageRenderer(String dateFormat) {
		super();
		dateFormatter = new SimpleDateFormat(dateFormat);

		init();
	}
	
	private void init() {
		setBorder(EMPTY_BORDER);
		
		// Both fonts are captured once, from the label's font at construction time. The bold font
		// is derived from that same base font.
		readFont = getFont();
		unReadBoldFont = Utilities.getFontBold(getFont());
	}
	
    //
    // Implementing the TableCellRenderer interface
    //

	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

		// A value that is neither a String nor a Date leaves the previous cell's text in place.
		if(value instanceof String) {
			setText((String)value);
			setHorizontalAlignment(SwingConstants.LEFT);
		} else if (value instanceof Date) {
			setText(dateFormatter.format((Date)value));
			setHorizontalAlignment(SwingConstants.LEFT);
		}
		// A null result means "not unread or not found", and the row falls back to the regular
		// font.
		Font unReadFont = getFont(table, row);
		if(unReadFont != null) {
			setFont(unReadFont);
		} else {
			setFont(readFont);
		}
		setBackground (isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground (isSelected ? table.getSelectionForeground() : table.getForeground());

		// When the cell color matches an opaque table's own background, the label stays
		// transparent and the table paints the background itself. Selected cells are painted
		// opaque with the selection color.
		Color color = getBackground();
		boolean colorMatch = (color != null) && color.equals(table.getBackground()) &&
				table.isOpaque();
		setOpaque(!colorMatch);
		
		return this;				 
	}	

	private Font getFont(JTable table, int row) {
		MailDisplayed mailDisplayed = getMailDisplayed(table, row);
		if(mailDisplayed != null) {
			if(!mailDisplayed.isHadSeen()) {	
				return unReadBoldFont;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	private MailDisplayed getMailDisplayed(JTable table, int row) {
		TableModel tableModel = table.getModel();
		// A lookup is possible only when the model is the inbox sorter. Any other model yields
		// null, so every row renders in the regular font.
		if(tableModel instanceof InboxEmailTableSorter) {
			InboxEmailTableSorter tableSorter = (InboxEmailTableSorter)tableModel;
			// The view row is mapped to the unsorted model row. A result of -1 means no mail is
			// behind that row.
			int mailIndex = tableSorter.getRealRowIndex(row);
			if(mailIndex != -1) {
				InBoxEmailTableModel emailTableModel = (InBoxEmailTableModel) tableSorter.getModel();
				return emailTableModel.getRowAt(mailIndex);
			}
		}
		return null;
	}
}
