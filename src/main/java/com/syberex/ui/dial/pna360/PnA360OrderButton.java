/*
 * Toggle button for the order action, fixed at 95 by 23 pixels. ButtonSize chooses its label from
 * the connected WCAP action preference. A custom MetalToggleButtonUI fills the whole button with a
 * top-to-bottom green gradient, or flat light gray when the button is disabled. It then draws the
 * icon, the text and, when enabled, the focus mark. The pressed state paints the same way, so
 * toggling does not change the look.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.pref.PrefConstants;
import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

import sun.swing.SwingUtilities2;

public class PnA360OrderButton extends JToggleButton
{
   public static final Dimension PNA360_ORDER_BUTTON_SIZE = new Dimension(95, 23);

   /**
    * Each constant pairs a preference action number with a localized label and the shared button
    * size; all three use the same size.
    */
   public static enum ButtonSize
   {
      Order(0, UIMessages.getString("Order"), PNA360_ORDER_BUTTON_SIZE),

      Export(1, UIMessages.getString("Export"), PNA360_ORDER_BUTTON_SIZE),

      OrderExport(2, UIMessages.getString("Ord/Exp"), PNA360_ORDER_BUTTON_SIZE);

      private Dimension size;
      private int wcapAction;
      private String buttonName;


      private ButtonSize(int wcapAction, String buttonName, Dimension size)
      {
         this.size = size;
         this.wcapAction = wcapAction;
         this.buttonName = buttonName;
      }


      public Dimension getSize()
      {
         return size;
      }

      public String getButtonName()
      {
         return buttonName;
      }


      public static ButtonSize getButtonSize()
      {
         // The constant whose action number equals the stored preference is returned, for example
         // 1 gives Export. Any value outside 0 to 2 falls back to Order.
         final int connectedWCAPActionEnum = PrefConstants.getConnectedWCAPActionEnum();

         for (ButtonSize buttonSize : ButtonSize.values())
         {
            if (buttonSize.getWCAPAction() == connectedWCAPActionEnum)
            {
               return buttonSize;
            }
         }

         // default to Order
         return ButtonSize.Order;
      }


      public int getWCAPAction()
      {
         return wcapAction;
      }
   }

   public static final Color GRAD_GREEN_TOP_COLOR    = new Color(102, 220, 114);
   public static final Color GRAD_GREEN_BOTTOM_COLOR = new Color(19, 110, 29);
   private ButtonSize        buttonSize;


   public PnA360OrderButton(ButtonSize buttonSize)
   {
      super(buttonSize.getButtonName());
      this.buttonSize = buttonSize;
      construct();
   }


   private void construct()
   {
      setHorizontalAlignment(SwingConstants.CENTER);
      setFont(SharedConstants.LABEL_FONT);
      setVerticalAlignment(SwingConstants.CENTER);

      // Minimum, preferred and maximum sizes are all set to the same dimension, so layouts can
      // neither stretch nor shrink the button.
      Dimension size = buttonSize.getSize();
      if (OSUtils.isMacOSX())
      {
         setMargin(new Insets(1, 1, 1, 1));
         setMinimumSize(size);
         setPreferredSize(size);
         setMaximumSize(size);
      }
      else
      {
         setMargin(new Insets(1, 1, 1, 1));
         setMinimumSize(size);
         setPreferredSize(size);
         setMaximumSize(size);
      }

      // Focus painting is off, so the focus branch in paint is skipped unless a caller turns focus
      // painting back on.
      setOpaque(true);
      setFocusPainted(false);

      setColorOptions();
   }


   private void setColorOptions()
   {
      // The UI is installed through setUI, so a later updateUI, for example after a look-and-feel
      // change, replaces it with the default toggle button UI.
      setUI(new MetalToggleButtonUI()
      {
         protected Color getDisabledTextColor()
         {
            return Color.DARK_GRAY;
         }


         protected Color getEnabledTextColor()
         {
            return Color.WHITE;
         }


         // Draws the text in white when the model is enabled and dark gray otherwise. It
         // underlines the mnemonic character and places the baseline one font ascent below the top
         // of the text rectangle.
         protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
         {

            AbstractButton b = (AbstractButton) c;
            ButtonModel model = b.getModel();
            FontMetrics fm = SwingUtilities2.getFontMetrics(b, g);
            int mnemonicIndex = b.getDisplayedMnemonicIndex();

            Color textColor = null;
            if (model.isEnabled())
            {
               textColor = getEnabledTextColor();
            }
            else
            {
               textColor = getDisabledTextColor();
            }

            g.setColor(textColor);

            SwingUtilities2.drawStringUnderlineCharAt(c, g, text, mnemonicIndex, textRect.x, textRect.y + fm.getAscent());
         }


         @Override
         protected void paintButtonPressed(Graphics g, AbstractButton b)
         {
            // Pressed and selected states repaint through paint, so they look like the normal
            // state; nothing is drawn when the content area is not filled.
            if (b.isContentAreaFilled())
            {
               paint(g, b);
            }
         }


         // fill up abstractButton with the color
         public void paint(Graphics g, JComponent comp)
         {
            AbstractButton myButton = (AbstractButton) comp;
            Dimension size = myButton.getSize();
            FontMetrics fm = g.getFontMetrics();
            Insets i = comp.getInsets();

            // Takes the insets off the button bounds: x and y move in by left and top, and width
            // loses right plus the new x. For example, 95 by 23 with 1-pixel insets gives a 93 by
            // 21 area at (1, 1).
            Rectangle viewRect = new Rectangle(size);

            viewRect.x += i.left;
            viewRect.y += i.top;
            viewRect.width -= (i.right + viewRect.x);
            viewRect.height -= (i.bottom + viewRect.y);

            Rectangle iconRect = new Rectangle();
            Rectangle textRect = new Rectangle();

            g.setFont(comp.getFont());
            // Lays out icon and text inside that area and returns the text to draw, which may be
            // clipped; the icon-text gap counts only when there is text.
            String text = SwingUtilities.layoutCompoundLabel(comp, fm, myButton.getText(), myButton.getIcon(), myButton.getVerticalAlignment(),
                                                             myButton.getHorizontalAlignment(), myButton.getVerticalTextPosition(), myButton.getHorizontalTextPosition(), viewRect, iconRect, textRect,
                                                             myButton.getText() == null ? 0 : myButton.getIconTextGap());
            // The gradient is set on a copy of the graphics, which is disposed after the fill, so
            // the caller's paint setting is left untouched.
            Graphics2D g2d = (Graphics2D) g.create();

            // The gradient runs from y 0 to the full button height, and the fill covers the whole
            // button, insets included, with 2-pixel rounded corners.
            GradientPaint gp = new GradientPaint(new Point(0, 0), GRAD_GREEN_TOP_COLOR, new Point(0, PnA360OrderButton.this.getHeight()), GRAD_GREEN_BOTTOM_COLOR);

            if (!PnA360OrderButton.this.isEnabled())
            {
               gp = new GradientPaint(new Point(0, 0), Color.LIGHT_GRAY, new Point(0, PnA360OrderButton.this.getHeight()), Color.LIGHT_GRAY);
            }

            g2d.setPaint(gp);
            g2d.fillRoundRect(0, 0, PnA360OrderButton.this.getWidth(), PnA360OrderButton.this.getHeight(), 2, 2);
            g2d.dispose();

            Icon icon = myButton.getIcon();
            if (icon != null)
            {
               paintIcon(g, myButton, iconRect);
            }

            if (text != null && !text.equals(""))
            {
               // HTML text carries a View in the BasicHTML client property and paints through it;
               // plain text goes through paintText.
               View v = (View) comp.getClientProperty(BasicHTML.propertyKey);
               if (v != null)
               {
                  v.paint(g, textRect);
               }
               else
               {
                  paintText(g, myButton, textRect, text);
               }
            }

            if (myButton.isFocusPainted() && myButton.hasFocus())
            {
               paintFocus(g, myButton, viewRect, textRect, iconRect);
            }
         }

      });
   }
}
