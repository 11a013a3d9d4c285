/*
 * Renders payment cells like the base stop renderer, but uses the payments icon and a green header
 * background.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;

import javax.swing.JLabel;

public class PaymentTableCellRenderer  extends StopTableCellRenderer {

    /**
     * Constructor for PaymentTableCellRenderer.
     */
    public PaymentTableCellRenderer() {
        icon = ImageIcons.getIcon("payments.gif");
    }

    protected void renderHeader(JLabel label){
        super.renderHeader(label);
        
        // This runs after super, so the green replaces the header background that the base sets.
        label.setBackground(new Color(49,87,42));
    }
    
}
