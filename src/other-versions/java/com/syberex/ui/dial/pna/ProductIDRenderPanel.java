/*
 * Renders a product ID as a fixed 16x16 icon button next to a text label, used with the order-line
 * add and delete icon names. The icon is chosen once, from the name given to the constructor.
 * Later setters style only the label, and listeners attach to the label for mouse events and to
 * the button for actions.
 */
package com.syberex.ui.dial.pna;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ProductIDRenderPanel extends JPanel {
    public static final String LINE_NO_ICON_NAME = "";
    public static final String LINE_ADD_ICON_NAME = "order_line_add.gif";
    public static final String LINE_DELETE_ICON_NAME = "order_line_delete.gif";
    public static final String LINE_DELETE_DISABLED_ICON_NAME = "order_line_delete_disabled.gif";

    private JLabel productIdLabelText;
    private NoFocusButton productIdLabelIcon = null;
    private String iconName;

    public ProductIDRenderPanel(String iconName) {
        this.iconName = iconName;
        constructOrderLabel();
    }

    private void constructOrderLabel() {
        productIdLabelText = new JLabel();
        productIdLabelText.setOpaque(false);
        productIdLabelText.setBorder(null);
        productIdLabelText.setVerticalAlignment(SwingConstants.CENTER);
        productIdLabelText.setHorizontalAlignment(SwingConstants.LEFT);

        constructButton();

        CellConstraints cc = new CellConstraints();

        setBorder(null);
        // Four columns: a 1dlu gap, the button at its default size, another 1dlu gap, and the
        // label column, which grows to fill the width; a single row fills the height.
        setLayout(new FormLayout(
                        "1dlu, f:d, 1dlu, f:d:g",
                        "f:d:g"
                )
        );

        // The button is centered in column 2, and the label sits in column 4 so it takes the extra
        // width.
        add(productIdLabelIcon, cc.xy(2, 1, "c, c"));
        add(productIdLabelText, cc.xy(4, 1));
    }

    private void constructButton() {
        productIdLabelIcon = new NoFocusButton();
        productIdLabelIcon.setOpaque(false);
        productIdLabelIcon.setBorder(null);

        // With an empty name, the button is hidden and gets no icon; otherwise the icon is loaded
        // by name.
        if (StringUtil.isEmpty(iconName)) {
            productIdLabelIcon.setVisible(false);
        } else {
            productIdLabelIcon.setIcon(ImageIcons.getIcon(iconName));
        }

        // Preferred, minimum and maximum sizes are all fixed so the layout cannot stretch or
        // shrink the button.
        Dimension d = new Dimension(16, 16);
        productIdLabelIcon.setPreferredSize(d);
        productIdLabelIcon.setMinimumSize(d);
        productIdLabelIcon.setMaximumSize(d);

        // center the icon both ways
        productIdLabelIcon.setText(null);
        productIdLabelIcon.setHorizontalAlignment(SwingConstants.CENTER);
        productIdLabelIcon.setVerticalAlignment(SwingConstants.CENTER);
    }


    public void setLabelFont(Font font) {
        productIdLabelText.setFont(font);
    }

    public void setLabelBackground(Color color) {
        productIdLabelText.setBackground(color);
    }

    public void setLabelForeground(Color color) {
        productIdLabelText.setForeground(color);
    }

    public void setLabelText(String text) {
        productIdLabelText.setText(text);
    }

    public void addLabelTextMouseListener(MouseListener mouseListener) {
        productIdLabelText.addMouseListener(mouseListener);
    }

    /**
     * Registers an ActionListener on the icon button, so it fires when the button is activated,
     * not on raw mouse events.
     */
    public void addLabelIconMouseListener(ActionListener actionListener) {
        productIdLabelIcon.addActionListener(actionListener);
    }

    /**
     * Returns the label's text, typed as Object.
     */
    public Object getLabelText() {
        return productIdLabelText.getText();
    }

    /**
     * Sets an icon on the text label itself; the button's icon stays as chosen at construction.
     */
    public void setLabelIcon(Icon icon) {
        productIdLabelText.setIcon(icon);
    }
}
