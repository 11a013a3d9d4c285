package com.syberex.ui.dial.checkout;

import com.syberex.ui.dial.ShippingLine;
import com.syberex.ui.dial.table.AbstractImageCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;

import java.awt.Image;

import javax.swing.JTable;

/**
 * Image renderer for shipping-line rows; row colors come from the shipping line's rendering info.
 */
public class ShippingTableImageCellRenderer extends AbstractImageCellRenderer {

	public ShippingTableImageCellRenderer() {
		super();
	}

	/**
	 * getToolTipImage - Return the image to use for a tooltip if any
	 *
	 * @param table
	 * @param row
	 * @param imageObject
	 * @return Image
	 */
	protected Image getToolTipImage(JTable table, int row, Object imageObject) {
		// The tooltip image is the line's thumbnail whatever the cell value; rows without a
		// shipping line get none.
		ShippingLine sl = DialTableUtils.getShippingLine(table, row);
		if (sl != null) {
			return sl.getThumbnailImage();
		}
		return null;
	}

	/**
	 * getLittleImage
	 *
	 * @param table
	 * @param row
	 * @param objValue
	 * @return Image
	 */
	protected Image getLittleImage(JTable table, int row, Object objValue) {
		// Only a value that is already an Image is drawn; anything else, including null, gives no
		// small image.
		if (objValue instanceof Image) {
			return (Image) objValue;
		}
		return null;
	}

	protected RenderInfo getColumnRendingColorInfo(JTable table, int rowIndex) {
		return DialTableUtils.getShippingLineRenderingColorInfo(table, rowIndex);
	}


}
