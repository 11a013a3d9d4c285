/*
 * Label that shows its tooltip text in a BrandOEIconToolTip window instead of the standard Swing
 * tooltip. The constructor's text becomes only the tooltip, and the label starts with no text of
 * its own.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.table.BrandOEIconToolTip;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class LaunchableTooltipLabel extends JLabel
{
   private BrandOEIconToolTip focusableTip;


   public LaunchableTooltipLabel(String text)
   {
      super();

      setToolTipText(text);
   }

   @Override
   public String getToolTipText(MouseEvent event)
   {
      // Returning null stops Swing from showing its own tooltip. The custom window is created on
      // the first hover that has text, reused after that, and possibly closed once no text
      // applies.
      String tip = super.getToolTipText(event);

      if (tip != null)
      {
         //if null then create one...
         if (focusableTip == null)
         {
            focusableTip = new BrandOEIconToolTip(this);
         }
         focusableTip.showToolTipWindowAt(event, tip);
      }
      else if (focusableTip != null)
      {
         focusableTip.possiblyDisposeOfTipWindow();
      }

      return null;
   }

   @Override
   public Point getToolTipLocation(MouseEvent event)
   {
      return super.getToolTipLocation(event);
   }
}
