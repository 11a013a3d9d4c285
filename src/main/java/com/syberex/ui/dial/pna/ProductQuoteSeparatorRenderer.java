package com.syberex.ui.dial.pna;

import com.syberex.ui.shared.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * One panel and label are reused for every separator cell, so each call must reset every property
 * it may have changed.
 */
public class ProductQuoteSeparatorRenderer implements TableCellRenderer {

    /**
     * Fixed light grey for unselected separator rows, whatever the table background.
     */
    private static final Color BG_COLOR = new Color(225, 225, 225);

    /** the main panel. */
    private final JPanel panel;

    /** the label that holds the name. */
    private final JLabel nameLabel;

    /** the background of the panel, when not selected. */
    private Color panelBg;

    /** the foreground of the panel, when not selected. */
    private Color panelFg;

    /** the background of the label, when not selected. */
    private Color labelBg;

    /** the foreground of the label, when not selected. */
    private Color labelFg;

    /**
     * Constructor for ProductQuoteSeparatorRenderer.
     */
    public ProductQuoteSeparatorRenderer() {
        panel = new JPanel(new BorderLayout());
        nameLabel = new JLabel();
        nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        nameLabel.setFont(Utilities.getDerivedFontBold(nameLabel.getFont(), 14));
        nameLabel.setBackground(Color.RED);
        nameLabel.setIconTextGap(10);
        panel.add(nameLabel, BorderLayout.WEST);
        panelBg = BG_COLOR;
        panelFg = panel.getForeground();

        // Captured after setup so unselected rows get back the label's configured colors.
        labelBg = nameLabel.getBackground();
        labelFg = nameLabel.getForeground();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.table.TableCellRenderer#getTableCellRendererComponent
     * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		// clear it
		nameLabel.setIcon(null);
		// Selected rows take the look-and-feel's table selection colors for both panel and label.
		if (isSelected) {
			// ///////////////////////////////////////////////////////
			// When a row is selected, use the standard
			// selection background color
			Color selectionBackground = UIManager
					.getColor("Table.selectionBackground");
			Color selectionForeground = UIManager
					.getColor("Table.selectionForeground");
			panel.setBackground(selectionBackground);
			panel.setForeground(selectionForeground);

			nameLabel.setBackground(selectionBackground);
			nameLabel.setForeground(selectionForeground);
		} else {
			panel.setBackground(panelBg);
			panel.setForeground(panelFg);
			nameLabel.setBackground(labelBg);
			nameLabel.setForeground(labelFg);
		}
		configure(value);
		return panel;
	}

    private void configure(final Object value) {
        ProductQuoteSeparator separator =
            (ProductQuoteSeparator) value;
        nameLabel.setText(separator.getSepartorName());

        PnADeliveryGroupHeader header = separator.getHeader();
        // Without a header the icon stays cleared, so an icon drawn for an earlier row does not
        // carry over.
        if(header!=null){
            Icon availIcon = header.getAvailIcon();
            nameLabel.setIcon(availIcon);
        }

    }
}
