/*
 * Extends JTable so that cells whose renderer yields a TableImage show an image tooltip, while
 * other cells use a ShadowToolTip. It also adds column insertion, cursor switching, an order
 * button text and teardown. getToolTipText records the tooltip kind in bImageToolTip and puts the
 * image into the shared ToolTipImage, and createToolTip reads that flag afterwards, so the text
 * lookup must happen before the tooltip is created.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.shared.ShadowToolTip;
import com.syberex.ui.shared.TableImage;
import com.syberex.ui.shared.ToolTipImage;
import com.syberex.ui.shared.framecatalog.dataobject.DialBrand;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The DialTable class extends JTable to provide additional functionality
 * 
 *
 */
public class DialTable extends JTable {

	private final static Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

	private final static Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
	
	private String orderBtnText;

	/**
	 * Constructs a default <code>JTable</code> that is initialized with a default data model, a default column model, and a
	 * default selection model.
	 */
	public DialTable() {
		super();
	}

	/**
	 * Constructs a <code>JTable</code> with <code>dm</code> as the data model, a default column model, and a default
	 * selection model.
	 * 
	 * @param dm
	 *          the data model for the table
	 * @see javax.swing.table.DefaultTableModel
	 */
	public DialTable(TableModel dm) {
		super(dm);
	}

	/**
	 * The table does not manage focus itself.
	 * 
	 * @return false
	 */
	@Override
	public boolean isManagingFocus() {
		return false;
	}

	/**
	 * Inserts a column into the column model at the given index.
	 * 
	 * @param columnIndex
	 * @param tableColumn
	 */

	public void insertColumn(int columnIndex, TableColumn tableColumn) {

		((DIALTableColumnModel) columnModel).insertColumn(columnIndex, tableColumn);
		// The header and table are revalidated and repainted after the insert so the new column is
		// laid out and drawn.
		tableHeader.revalidate();
		tableHeader.repaint();

		// Any open editor is removed, because column indices after the inserted position shift by
		// one.
		if (cellEditor != null) {
			removeEditor();
		}

		revalidate();
		repaint();
	}
  	
	/**
	 * A single instance is shared by all image tooltips; getToolTipText sets or clears its image.
	 */
	ToolTipImage toolTipImage = new ToolTipImage();

	/**
	 * Set by getToolTipText and read by createToolTip to choose between the image tooltip and a
	 * ShadowToolTip.
	 */
	public boolean bImageToolTip = false;

	@Override
	public JToolTip createToolTip() {
		if (bImageToolTip)
			return toolTipImage;
		else
			return new ShadowToolTip();
	}

	public void setOrderButtonText(String text) {
		orderBtnText = text;
	}
	
	public String getOrderBtnText() {
		return orderBtnText;
	}

	@Override
	public String getToolTipText(MouseEvent e) {

		java.awt.Point p = e.getPoint();
		int col = columnAtPoint(p);
		int row = rowAtPoint(p);
		
		bImageToolTip = false;
		if (col > -1 && row > -1) {
			// The cell under the mouse is rendered with selected and focus false, only to inspect
			// the resulting component.
			TableCellRenderer tcr = this.getCellRenderer(row, col);
			if (tcr != null) {
				Component comp = tcr.getTableCellRendererComponent(this, this.getModel().getValueAt(row, convertColumnIndexToModel(col)),
						false, false, row, col);
				if (comp instanceof TableImage) {
					TableImage tableImage = (TableImage) comp;
					// A TableImage without a thumbnail gives no tooltip at all.
					if (tableImage.getImageThumbnail() == null) {
						return null;
					} else {
						bImageToolTip = true;
						toolTipImage.setImage(tableImage.getImageThumbnail());
						// A nonzero result under the ALLBITS or FRAMEBITS mask means the full
						// image or a whole frame has loaded. Until then no tooltip text is
						// returned, although the thumbnail is already set on the shared
						// ToolTipImage.
						boolean bLoaded = (tableImage.checkImage(tableImage.getImage(), tableImage.getImageObserver())
								& (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0;
						if (!bLoaded)
							return null;
						else
							return tableImage.getImage().toString();
					}
				}
			}
		}
		// Every non-image case resets the flag and clears the shared image, so a later plain
		// tooltip is not shown as an image one.
		bImageToolTip = false;
		toolTipImage.setImage(null);
		return null;
	}

	@Override
	public Point getToolTipLocation(MouseEvent e) {
		java.awt.Point p = e.getPoint();
		int col = columnAtPoint(p);
		int row = rowAtPoint(p);
				
		if (col > -1 && row > -1) {
			TableCellRenderer tcr = this.getCellRenderer(row, col);			
			if (tcr != null) {
				Component comp = tcr.getTableCellRendererComponent(this, this.getModel().getValueAt(row, convertColumnIndexToModel(col)),
						false, false, row, col);				

				int rowHeight = getRowHeight();
				Rectangle rect = getCellRect(row, col, false);
				// Puts the tip 5 pixels right of the cell and 7 pixels below the row's bottom,
				// using a uniform row height. For row 3 with height 20, y = 20 * 3 + 27 = 87.
				Point point = new Point(rect.x + 5, rowHeight * row + (rowHeight + 7));
				
				if (comp instanceof TableImage) {					
					// Image tooltips instead start 5 pixels from the table's own x position.
					point.x = this.getX() + 5; // align to table
					return point;
				}
				
				int columnNum = convertColumnIndexToModel(col);
				// For model columns 1, 2, 3 and 5, the custom point is used only when
				// getToolTipText returns text for the same event.
				if (columnNum == 2 || columnNum == 3 || columnNum == 1 || columnNum == 5) {
					String toolTips = this.getToolTipText(e);
					
					if (toolTips != null) {
						return point;
					}					
				}
			}
		}
		
		// All other cells fall back to JTable's default tooltip location.
		return super.getToolTipLocation(e);
	}

	/**
	 * Removes every selection listener, installs empty column and table models in place of the
	 * current ones, then clears component listeners. The selection model must be a
	 * DefaultListSelectionModel or the cast throws ClassCastException.
	 */
	public void dispose() {
		DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) getSelectionModel();
		ListSelectionListener[] listeners = selectionModel
				.getListeners(ListSelectionListener.class);

		for (int i = 0; i < listeners.length; i++) {
			selectionModel.removeListSelectionListener(listeners[i]);
		}

		setColumnModel(new DefaultTableColumnModel());
		setModel(new DefaultTableModel());

		Utilities.disposeComponentListeners(this);
	}
	
	/**
	 * Always returns false here; subclasses can override it to report whether the mouse is over an
	 * info icon.
	 */
	public boolean isPointerInInfoIcon(MouseEvent e, DialBrand dialBrand, int rowHeight, int columnNum) {
		return false;		
	}
	
	public void setClickableCusror(boolean clickable) {
		if (clickable) {
			setCursor(HAND_CURSOR);
		} else {
			setCursor(NORMAL_CURSOR);			
		}
	}

}
