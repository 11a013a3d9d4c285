package com.syberex.ui.dial.checkout;

import com.syberex.ui.dial.pna.AbstractPnATable;
import com.syberex.ui.dial.table.AbstractTierBrandCellRenderer;
import com.syberex.ui.fw.table.SortableBeanTableFormat;
import com.syberex.ui.fw.table.WPTable;
import com.syberex.ui.shared.TableImage;
import com.syberex.ui.shared.ToolTipImage;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import javax.swing.JToolTip;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * ShippingTable
 */
public class ShippingTable extends WPTable {

	/**
	 * One shared image tooltip. getToolTipText sets or clears its image for each pointer position,
	 * and createToolTip then returns it only while an image is set.
	 */
	private ToolTipImage toolTipImage = new ToolTipImage();

	/**
	 * @param bTableFormat
	 */
	public ShippingTable(SortableBeanTableFormat bTableFormat) {
		super(bTableFormat);
	}

	/**
	 * createToolTip - Override to display tooltips for table cells
	 *
	 * @return JToolTip
	 */
	public JToolTip createToolTip() {

		if (toolTipImage.getImage() != null) {
			return toolTipImage;
		} else {
			JToolTip tip = super.createToolTip();
			tip.setFont(UIManager.getFont("Label.font"));
			tip.setBorder(AbstractPnATable.TOOL_TIP_BORDER);
			return tip;
		}
	}

	/**
	 * getToolTipText - Return the tooltip text.
	 *
	 * @param event
	 * @return String
	 */
	public String getToolTipText(MouseEvent event) {

		String tip = null;
		Point p = event.getPoint();
		int column = columnAtPoint(p);
		int row = rowAtPoint(p);
		// Cleared on every lookup so a thumbnail from a previous cell is not shown with a text
		// tip.
		toolTipImage.setImage(null);

		if ((column == -1) || (row == -1)) // Cursor is outside of cells
		{
			return tip;
		}

		// The cell is rendered off-screen only to learn whether it shows an image.
		Component comp = getRenderComponent(p);

		if ((comp != null) && (comp instanceof TableImage)) {
			TableImage ti = (TableImage) comp;
			tip = getTableImageToolTip(ti);
			if (tip != null) {
				toolTipImage.setImage(ti.getImageThumbnail());
				return tip;
			}
		}
		// Check the column for tables
		int modelColumn = convertColumnIndexToModel(column);
		switch (modelColumn) {
			case AbstractCheckoutDialog.BRAND_COL_INDEX: // Brand
				return getBrandTierToolTips(event, p, row, column);
			default:
				break;
		}
		return null;
	}

	private String getBrandTierToolTips(MouseEvent event, Point p, final int row, final int column) {
		AbstractTierBrandCellRenderer r = getBrandTierCellRenderer(row, column);
		if (r != null) {
			String toolTip = r.getBrandCellToolTips(this, p, row, column);
			// Over the OEM icon the renderer shows its own popup, and null suppresses the table
			// tip. Elsewhere that popup is closed and the text goes through the normal tooltip.
			if (r.isInOEMIcon(this, p, row, column)) {
				r.showCellToolTip(this, event, toolTip);
				return null;
			} else {
				r.closeToolTip();
				return toolTip;
			}
		}
		return null;
	}

	private AbstractTierBrandCellRenderer getBrandTierCellRenderer(final int row, final int column) {
		TableCellRenderer renderer = getCellRenderer(row, column);
		AbstractTierBrandCellRenderer r = null;
		if (renderer instanceof AbstractTierBrandCellRenderer) {
			r = (AbstractTierBrandCellRenderer) renderer;
		}
		return r;
	}

	public boolean isInOEMIcon(Point p, int row, int column) {
		AbstractTierBrandCellRenderer r = getBrandTierCellRenderer(row, column);
		if (r != null) {
			//if mouse in icon
			return r.isInOEMIcon(this, p, row, column);
		}
		return false;
	}

	/**
	 * getTableImageToolTip
	 * <p/>
	 * Return the tool tip for the image
	 *
	 * @param ti
	 * @return String
	 */
	private String getTableImageToolTip(TableImage ti) {

		if (ti.getImageThumbnail() == null) {
			return null;
		}

		int iVal = ti.checkImage(ti.getImage(), ti.getImageObserver());
		// No tip until some or all image bits have loaded, so an image still loading shows
		// nothing.
		if ((iVal & (ImageObserver.SOMEBITS | ImageObserver.ALLBITS)) == 0) {
			return null;
		}

		// The text only needs to be non-null to trigger the tip; what shows is the thumbnail set
		// on toolTipImage.
		return ti.getImage().toString();
	}

	/**
	 * getRenderComponent - Return the component used to render this cell
	 *
	 * @param p
	 * @return Component
	 */
	private Component getRenderComponent(Point p) {

		Component retVal = null;

		int column = columnAtPoint(p);
		int row = rowAtPoint(p);

		if ((column == -1) || (row == -1)) // Cursor is outside of cells
		{
			return retVal;
		}

		TableCellRenderer renderer = getCellRenderer(row, column);
		if (renderer != null) {
			int modelColumn = convertColumnIndexToModel(column);
			retVal = renderer.getTableCellRendererComponent(this, getModel().getValueAt(row, modelColumn),
			                                                false, false, row, column);
		}
		return retVal;
	}

	/**
	 * getToolTipLocation - Implement this to center the tip and stop
	 * it moving.
	 */
	public Point getToolTipLocation(MouseEvent e) {

		Point retVal = e.getPoint();

		// Attempt to center the tips and line them up
		// with the cell's default left alignment.
		Component comp = getRenderComponent(retVal);
		if (comp != null) {
			int column = columnAtPoint(retVal);
			int row = rowAtPoint(retVal);
			int height = getRowHeight();
			Rectangle columnRect = getCellRect(row, column, false);
			// Five pixels in from the cell's left edge and 7 below the row, assuming every row is
			// getRowHeight() tall. Row 2 at height 16 gives y = 2*16 + 16 + 7 = 55.
			retVal = new Point(columnRect.x + 5, (row * height) + height + 7);
			if (comp instanceof TableImage) {
				// Image tips line up with the table's left edge instead of the cell's.
				retVal.x = getX() + 5;
				return retVal;
			}
		}
		// Only image cells use the computed point; all others get the default location.
		return super.getToolTipLocation(e);
	}
}
