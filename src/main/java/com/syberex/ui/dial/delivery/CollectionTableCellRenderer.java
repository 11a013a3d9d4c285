/*
 * Stop-table renderer for collections that uses the collection icon and paints header rows on a
 * fixed dark background.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.Color;

import javax.swing.JLabel;

public class CollectionTableCellRenderer extends StopTableCellRenderer
{

    public CollectionTableCellRenderer()
    {
        super();
        icon = ImageIcons.getIcon("collection.gif");
    }

    protected @Override void renderHeader(JLabel labelComponent)
    {
        // The base styling runs first, so this background replaces whatever the base set.
        super.renderHeader(labelComponent);
        labelComponent.setBackground(new Color(87, 42, 42));
    }
}
