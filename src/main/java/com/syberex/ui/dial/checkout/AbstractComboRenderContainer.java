/*
 * Panel base for rendering shipping options in a combo box. Both hooks do nothing here, and
 * subclasses override them to supply styling data and a rendered component.
 */
package com.syberex.ui.dial.checkout;

import com.syberex.dca.ShippingOption;
import com.syberex.ui.dial.table.RenderInfo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *<code>AbstractComboRenderContainer</code>
 * Base render container for shipping option combo boxes.
 */
class AbstractComboRenderContainer extends JPanel {
    
    public void setRenderInfoData(RenderInfo info) {
        
    }
    
    /**
     * Returns null when not overridden.
     */
    public Component getShippingOptionRender(ShippingOption option, JLabel defaultRender) {
        return null;
    }
    
}
