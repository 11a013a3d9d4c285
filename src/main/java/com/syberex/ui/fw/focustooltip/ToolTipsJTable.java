/*
 * Shows cell tooltips through a ComponentFocusableTip instead of the standard Swing tooltip.
 * getToolTipText takes the text the JTable would show and passes it, with the mouse event, to the
 * ComponentFocusableTip. When there is no text, an existing tip is asked to dispose of its window.
 */
package com.syberex.ui.fw.focustooltip;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
class ToolTipsJTable extends JTable
{

    private ComponentFocusableTip focusableTip;

    public ToolTipsJTable(TableModel pDataModel)
    {
        super(pDataModel);
    }

    @Override
    public String getToolTipText(MouseEvent me)
    {
    	String text = super.getToolTipText(me);

    	if (text != null)
        {
        	// The tip is created for the first tooltip text and reused afterwards.
        	if (focusableTip == null)
        	{
            	focusableTip   = new ComponentFocusableTip(this);
        	}

        	focusableTip.showToolTipWindowAt(me, text);
        }
        else if (focusableTip != null)
        {
        	focusableTip.possiblyDisposeOfTipWindow();
        }

    	// Returning null always keeps Swing from showing its own tooltip.
    	return null;
    }

    @Override
    public Point getToolTipLocation(MouseEvent me)
    {
    	 Point pt = me.getPoint();

    	 int col = this.columnAtPoint(pt);
         int row = this.rowAtPoint(pt);

         if (col == -1 || row == -1)
         {
             return super.getToolTipLocation(me);
         }

         return super.getToolTipLocation(me);
    }

    public String getToolTipText()
    {
    	return super.getToolTipText();
    }


}
