/*
 * A tooltip whose text decides whether it shows: empty text disposes of the tip window, and any
 * other text creates and shows it for the mouse event.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.table.BrandOEIconToolTip;
import com.syberex.util.StringUtil;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

public class GPFocusableTip extends BrandOEIconToolTip
{
    public GPFocusableTip(JComponent parent) 
    {
        super(parent);
    }

    @Override
    public void showToolTipWindowAt(MouseEvent e, String toolTipText)
    {
        if (StringUtil.isEmpty(toolTipText))
            possiblyDisposeOfTipWindow();
        else {
            createAndShowTipWindow(e, toolTipText);
        }
        
    }

    @Override
    public boolean isOutSideVisibleBounds(Point point)
    {
        int factor = -5; // shift the point up and left before the bounds check
        // The point moves by 5 pixels on each axis, so (100, 40) is checked by the parent as (95,
        // 35).
        Point pp = new Point(point.x + factor, point.y+factor);
        return super.isOutSideVisibleBounds(pp);
    }    
}
