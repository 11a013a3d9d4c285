/*
 * Split pane for the PnA360 price-and-availability screen. It computes where the divider goes when
 * an order panel is shown, as a fraction of the DIAL frame's height. Whenever an order entry panel
 * exists, the order area keeps at least 250 pixels.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PnAOrderSplitPane;

import java.awt.GraphicsEnvironment;

public class PnA360OrderSplitPane extends PnAOrderSplitPane
{
   private static final double DEFAULT_RATIO = 0.25;


   public PnA360OrderSplitPane(PanelPnAOrder panelPnAOrder)
   {
      super(panelPnAOrder);
   }


   /**
    * Calculate the divider location when PnA is presented with Order Panel.
    */
   @Override
   protected double calDividerLocationOnPnAWithOrder()
   {
      int minOrderEntryHeight = 250;
      int totalHeight = DialClientConstants.getFrameDIAL().getHeight();
      int unusedHeight = 0;
      double unusedRatio = 1.0;
      int orderLineHeight = panelPnAOrder.getOrderLineHeight();

      // space reserved for the order area, at least the minimum order entry height
      double orderAreaHeight = panelPnAOrder.getOrderHeaderHeight() * 2 * 2.5;
      if (orderAreaHeight == 0.0)
      {
         if (panelPnAOrder.getOrderEntryPanel() == null)
         {
            orderAreaHeight = 0.0;
         }
         else
         {
            orderAreaHeight = minOrderEntryHeight;
         }
      }
      else if (orderAreaHeight < minOrderEntryHeight)
      {
         orderAreaHeight = minOrderEntryHeight;
      }

      double offset = 0;
      double dividerLoc;
      if (panelPnAOrder.hasPnA())
      {
         // The reserved height becomes a fraction of the frame height, truncated to whole percent
         // and subtracted from 1. Example with PnA, line height 20 and frame height 1000: not
         // maximized gives 250 + 60 + 2 * 2 = 314, so 31 percent and a divider at 0.69; maximized
         // gives 250 + 60 - 12 = 298, so 0.71.
         dividerLoc = 1 - (int) (100 * ((orderAreaHeight + orderLineHeight * 3
                     + (isScreenMaximized(totalHeight) ? orderLineHeight * -0.3 : orderLineHeight * .1) * 2) / totalHeight)) / 100d;
      }
      else
      {
         // Without PnA, five line heights plus one adjustment are reserved. With the same numbers,
         // not maximized gives 250 + 100 + 10 = 360 and a divider at 0.64; maximized gives 348 and
         // 0.66.
         dividerLoc = 1 - (int) (100 * ((orderAreaHeight + orderLineHeight * 5
                     + (isScreenMaximized(totalHeight) ? orderLineHeight * -0.1 : orderLineHeight * .5)) / totalHeight)) / 100d;
      }

      // A result above 1 falls back to 0.25.
      if (dividerLoc > 1)
      {
         dividerLoc = DEFAULT_RATIO;
      }
      return dividerLoc;
   }


   private boolean isScreenMaximized(double screenHeight)
   {
      try
      {
         // True when the frame is taller than the usable desktop area reported by
         // getMaximumWindowBounds. Any failure, such as running headless, counts as not maximized.
         return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().height < screenHeight;
      }
      catch (Throwable t)
      {
         return false;
      }
   }


   private int getDisplayScreenHeight()
   {
      try
      {
         // Reports 0 when the display mode cannot be read.
         return this.getGraphicsConfiguration().getDevice().getDisplayMode().getHeight();
      }
      catch (Throwable t)
      {
         return 0;
      }
   }
}
