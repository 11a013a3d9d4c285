/*
 * Draws each price-combo entry as a label showing its text and a check icon when priced, or a
 * blank icon of the same size otherwise. It uses the list's selection colours for the highlighted
 * row and a bold font for the combo's current entry. The current entry is matched with
 * ButtonComboBoxItem.equals.
 */
package com.syberex.ui.dial.pna;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ButtonComboBoxRenderer extends JLabel implements ListCellRenderer
{
    private ButtonComboBox buttonComboBox;
    /**
     * The icons are loaded once and shared by every renderer.
     */
    private static ImageIcon iconBlueCheck = ImageIcons.getIcon("blue_checkmark_13x12.gif");
    private static ImageIcon iconBlank = ImageIcons.getIcon("blank_13x12.gif");

    public ButtonComboBoxRenderer(ButtonComboBox buttonComboBox)
    {
        super();
        this.buttonComboBox = buttonComboBox;

        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);

    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
            boolean hasFocus)
    {
        ButtonComboBoxItem item = (ButtonComboBoxItem) value;

        setText(item.toString());

        if (item.isPriced())
        {
            setIcon(iconBlueCheck);
        }
        else
        {
            setIcon(iconBlank);
        }

        if (selected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // With the base equals, any entry of the same class and priced state as the current one
        // also matches, so it is drawn bold too.
        if (item.equals(buttonComboBox.getCurrentButtonComboBoxItem()))
        {
            setFont(SharedConstants.LABEL_BOLD_FONT);
        }
        else
        {
            setFont(SharedConstants.LABEL_FONT);
        }

        return this;
    }
}
