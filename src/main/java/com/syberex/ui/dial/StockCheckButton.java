/*
 * Builds a toggle button with state icons, a tooltip that carries the stock order minimum, and a
 * custom Metal UI that paints a vertical green gradient behind the icon and label. The constructor
 * sets the text. construct then applies alignment, font, tooltip, mnemonic and platform-dependent
 * sizes, installs the icons, swaps in the custom UI and sets the border last. The UI paints
 * everything itself: it lays out icon and text, fills the gradient, then draws the icon, the text
 * and an optional focus line. A pressed button goes through the same paint.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.CSSBuilder;
import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

import sun.swing.SwingUtilities2;

/**
 * Stock Orders Button.
 */
public class StockCheckButton extends JToggleButton
{
    /** Resource key of the stock order tooltip. */
    private static final String STOCK_ORDER_CHECKBOX_KEY_TIP = "Panel.PanelPnAOrder.StockOrderCheckbox.tip";

    /**
     * Top and bottom stops of the gradient that the custom UI's paint draws across the full button
     * height.
     */
    public static final Color topGreenColor = new Color(102, 220, 114);
    public static final Color bottomGreenColor = new Color(19, 110, 29);

    /**
     * Constructs the button.
     */
    public StockCheckButton(String label)
    {
        super(label);
        // construct runs after super(label), so the text is already set when sizes and the UI are
        // applied.
        construct();
    }

    /**
     * Initializes the button's appearance.
     */
    private void construct() {
        setHorizontalAlignment(SwingConstants.LEFT);
        setFont(SharedConstants.LABEL_FONT);
        setToolTipText(getStockOrderToolTips());
        setMnemonic(KeyEvent.VK_K);
        setVerticalAlignment(SwingConstants.CENTER);

        // On macOS the width may range from 100 to 160 pixels around a preferred 105. Elsewhere
        // the button is fixed at 90 by 22 pixels.
        if (OSUtils.isMacOSX())
        {
            setMargin(new Insets(1, 1, 1, 1));
            setMinimumSize(new Dimension(100, 22));
            setPreferredSize(new Dimension(105, 22));
            setMaximumSize(new Dimension(160, 22));
        }
        else
        {
            setMargin(new Insets(1, 1, 1, 1));
            setMinimumSize(new Dimension(90, 22));
            setPreferredSize(new Dimension(90, 22));
            setMaximumSize(new Dimension(90, 22));
        }
        setOpaque(true);
        // With focus painting off, the focus branch at the end of the custom paint is skipped
        // unless this is turned back on.
        setFocusPainted(false);
        setIcons();
        setColorOptions();
        // The border is set after setUI, so it is the border in place once the custom UI is
        // installed.
        setBorder(MetalBorders.getToggleButtonBorder());
    }

    /** Set the 4 icons. */
    private void setIcons() {
        setIcon(ImageIcons.getIcon("stockcheck-enabled.png"));
        setSelectedIcon(ImageIcons.getIcon("stockcheck-enabled-selected.png"));
        setDisabledIcon(ImageIcons.getIcon("stockcheck-disabled.png"));
        setDisabledSelectedIcon(ImageIcons.getIcon("stockcheck-disabled-selected.png"));
    }

    /** Configure the label color (black) and the green background color. */
    private void setColorOptions() {
        // The UI is set directly on this instance. A later updateUI call, such as on a
        // look-and-feel change, replaces it with the look-and-feel default and drops the gradient.
        setUI(new MetalToggleButtonUI() {
            @Override
            protected Color getDisabledTextColor() {
                return Color.DARK_GRAY;
            }

            // Not an override of the Metal UI; only paintText below calls it.
            protected Color getEnabledTextColor() {
                return Color.BLACK;
            }

            @Override
            protected void paintText(Graphics g, JComponent c,
                    Rectangle textRect, String text) {

                AbstractButton b = (AbstractButton)c;
                ButtonModel model = b.getModel();
                FontMetrics fm = SwingUtilities2.getFontMetrics(b, g);
                // The mnemonic index lets drawStringUnderlineCharAt underline that character. The
                // y coordinate is textRect.y plus the font ascent because strings are drawn from
                // their baseline.
                int mnemIndex = b.getDisplayedMnemonicIndex();
                Object savedRH = null;

                if (model.isEnabled()) {
                    // *** paint the text normally
                    g.setColor(getEnabledTextColor());
                } else {
                    // *** paint the text disabled
                    g.setColor(getDisabledTextColor());
                }
                SwingUtilities2.drawStringUnderlineCharAt(c,g,text,
                        mnemIndex, textRect.x, textRect.y + fm.getAscent());
            }

            @Override
            protected void paintButtonPressed(Graphics g, AbstractButton button) {
                // A pressed button is repainted with the full gradient paint instead of Metal's
                // pressed fill, but only while its content area is filled.
                if (button.isContentAreaFilled()) {
                    paint(g, button);
                }
            }

            @Override
            public void paint(Graphics g, JComponent c) {
                AbstractButton b = (AbstractButton)c;
                Dimension size = b.getSize();
                FontMetrics fm = g.getFontMetrics();

                Insets i = c.getInsets();

                // The view rectangle is the button size minus its insets. For a 90x22 button with
                // insets of 2 on every side, x and y become 2, width is 90-(2+2)=86 and height is
                // 22-(2+2)=18.
                Rectangle viewRect = new Rectangle(size);

                viewRect.x += i.left;
                viewRect.y += i.top;
                viewRect.width -= (i.right + viewRect.x);
                viewRect.height -= (i.bottom + viewRect.y);

                Rectangle iconRect = new Rectangle();
                Rectangle textRect = new Rectangle();

                Font f = c.getFont();
                g.setFont(f);

                // *** layout the text and icon
                String text = SwingUtilities.layoutCompoundLabel(
                    c, fm, b.getText(), b.getIcon(),
                    b.getVerticalAlignment(), b.getHorizontalAlignment(),
                    b.getVerticalTextPosition(), b.getHorizontalTextPosition(),
                    viewRect, iconRect, textRect,
                    b.getText() == null ? 0 : b.getIconTextGap());

                // The gradient is drawn on a copy of the graphics so its paint does not carry over
                // to the icon and text drawn next. getWidth and getHeight here belong to the
                // enclosing button, since the UI class has no such methods.
                Graphics2D g2 = (Graphics2D) g.create();
                GradientPaint gp = new GradientPaint(new Point(0, 0), topGreenColor, new Point(0, getHeight()), bottomGreenColor);
                g2.setPaint(gp);
                g2.fillRect(0, 0, getWidth(), getHeight());
                g2.dispose();

                // Icon and text are drawn after the fill so they stay on top of it. The fill is
                // the same for every state, so the selected and disabled icons from setIcons are
                // what show the state.
                if (b.getIcon() != null) {
                    paintIcon(g, b, iconRect);
                }

                // *** draw the text
                if (text != null && !text.equals("")) {
                    // An HTML label stores a View under BasicHTML's property key and renders
                    // itself; plain text goes through paintText.
                    View v = (View) c.getClientProperty(BasicHTML.propertyKey);
                    if (v != null) {
                        v.paint(g, textRect);
                    } else {
                        paintText(g, b, textRect, text);
                    }
                }

                // *** draw the dashed focus line.
                if (b.isFocusPainted() && b.hasFocus()) {
                    paintFocus(g, b, viewRect, textRect, iconRect);
                }
            }

        });
    }

    private String getStockOrderToolTips()
    {
        // The minimum is passed in string form as the message's single argument, and the finished
        // message is formatted by CSSBuilder for tooltip display.
        String stockOrderMinimumCurrency = DialClientConstants.getStockOrderMinimum().toString();
        return CSSBuilder.formatToolTip(UIMessages.getString(STOCK_ORDER_CHECKBOX_KEY_TIP, new Object[] { stockOrderMinimumCurrency }));
    }
}
