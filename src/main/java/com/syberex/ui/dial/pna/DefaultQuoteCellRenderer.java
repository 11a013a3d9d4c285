/*
 * A table cell renderer for quote rows. Colors come from DialTableUtils using the panel's
 * stock-order type, which is read again on every call. Number columns get extra text handling and
 * right alignment.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.table.AbstractTableCellRenderer;
import com.syberex.ui.dial.table.DialTableUtils;
import com.syberex.ui.dial.table.RenderInfo;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class DefaultQuoteCellRenderer extends AbstractTableCellRenderer
{
		private PanelPnAOrder panelPnAOrder;
	
		public DefaultQuoteCellRenderer(PanelPnAOrder panelPnAOrder)
		{
			this.panelPnAOrder = panelPnAOrder;
		}
		
		public RenderInfo getRenderingColorInfo(JTable jTable, int row)
		{
			return DialTableUtils.getPQRenderingColorInfo(jTable, row, panelPnAOrder.isStockOrderType());
		}
		
		
	   public void setAdditionalRenderer(JComponent comp,JTable aTable,
				                                   Object val,
				                                   int modelRow,int modelColumn)
 	   {

			TableModel aTableModel = aTable.getModel();

			// number cells are aligned right
 		    if (isNumberCell(aTableModel.getColumnClass(aTable.convertColumnIndexToModel(modelColumn))))
 		    {
 	       
 		    	DefaultTableCellRenderer dr =(DefaultTableCellRenderer)comp;

 		    	// A value equal to the string 999999 is shown as Ok, and a zero value is shown
 		    	// blank; other numbers keep the text already on the component. The cast expects
 		    	// number cells to use a DefaultTableCellRenderer.
 		    	if ( "999999".equals(val) )
 		    	{
 		    		dr.setText("Ok");
 		    	}
 		    	else if ( isZero(val) )
 		    	{
 		    		dr.setText("");
 		    	}
 		    	
 		    	dr.setHorizontalAlignment(SwingConstants.RIGHT);  		    	
 		    }
 		       
 	        comp.setBorder(DialClientConstants.TABLE_CELL_BORDER);
 	   }
}
