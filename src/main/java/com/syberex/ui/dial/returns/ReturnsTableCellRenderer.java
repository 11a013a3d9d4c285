/*
 * Cell renderer for a sorted outstanding-returns table that shows a brand logo or a product
 * thumbnail in place of text. It gets the table's default renderer for the column's class, then
 * maps the view row through the TableSorter to the underlying OutstandingReturnsModel row to find
 * the DIALReturn. Logo and image cells return one of two shared static TableImage components,
 * refilled on each call. Other cells return the default component with a selection-aware
 * background.
 */
package com.syberex.ui.dial.returns;

import com.syberex.ui.shared.TableImage;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.sort.TableSorter;

import java.awt.Component;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ReturnsTableCellRenderer implements TableCellRenderer
{

	/**
	 * Shared by all instances and all rows, so a returned image component holds its content only
	 * until the next render call.
	 */
	private static TableImage tableImage = new TableImage();
	private static TableImage brandImage = new TableImage();
	private Image imgBrand = null;
	
	public ReturnsTableCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(
						JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		// hasFocus is passed as false, so the default renderer never draws a focus border.
		Component c = table.getDefaultRenderer(table.getColumnClass(col)).getTableCellRendererComponent(table, value, isSelected, false, row, col);
		Image imgProduct = null;
		// Comparing model indexes keeps the checks correct after the user reorders columns.
		int nColumnIndex = table.convertColumnIndexToModel(col);
		DIALReturn dr = getReturnAtRow(table, row);
		BrandLogo brandLogo = SharedBrandLogoHash.getBrandLogo(dr.getBrandID());
		// model column 2 shows the brand logo, column 0 the product image
		if ((nColumnIndex == OutstandingReturnsModel.BRAND_COL_INDEX) && brandLogo != null)
		{
			imgBrand = brandLogo.getImage();
			if (imgBrand != null)
			{			
				brandImage.setImage(imgBrand);
				brandImage.setImageObserver(table);
				return brandImage;
			}
		}
		// If the logo or product image is missing, the cell falls through to the default text
		// component.
		if ((nColumnIndex == OutstandingReturnsModel.IMAGE_COL_INDEX) && dr.isImageAvailable())
		{
			imgProduct = dr.getImage24();
			Image image83 = dr.getImage83();
			if (imgProduct != null)
			{			
				tableImage.setImage(imgProduct);
				tableImage.setImageObserver(table);
				tableImage.setImageThumbnail(image83);
				return tableImage;
			}
		}
		
		if (isSelected) {
			c.setBackground(table.getSelectionBackground());
		} else {
			c.setBackground(table.getBackground());
		}
		
		if (c instanceof JLabel)
		{
		 	return (JLabel)c;
		}
		else
		{
		  	return c;
		}
	}	

	public DIALReturn getReturnAtRow(JTable table, int iRow)
	{
		// Requires the table's model to be a TableSorter wrapping an OutstandingReturnsModel;
		// otherwise the casts throw ClassCastException.
		TableSorter sorter = (TableSorter)table.getModel();
		
		int realRow = sorter.getRealRowIndex(iRow);	

		return ((OutstandingReturnsModel)sorter.getModel()).getRow(realRow);
	}


}
