/*
 * Thin strip above an order that shows an italic blue status line on the left and the brand's
 * saved-orders message on the right. setStatusMessage replaces the status icon and text, and a
 * right click on the status label opens the popup menu supplied at construction.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

class OrderHeaderPanel extends JPanel
{
	private JLabel orderStatusLabel = new JLabel();
	private JLabel allSaveMsgLabel = new JLabel();
	private JPopupMenu popup;

	public OrderHeaderPanel(JPopupMenu popup)
	{
		this.popup = popup;
		construct();
	}

	private void construct()
	{
		this.setLayout(new MigLayout("insets 0 0 0 0"));

		this.setPreferredSize(new Dimension(684, 25));

		orderStatusLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
		orderStatusLabel.setForeground(Color.blue);

		allSaveMsgLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
		allSaveMsgLabel.setForeground(Color.blue);
		allSaveMsgLabel.setText(BrandManager.getInstance().getOrdersSavedAtMsg());

		// The status label grows to fill the free width, which keeps the saved message at the
		// right edge.
		this.add(orderStatusLabel, "alignx left, growx, pushx");
		this.add(allSaveMsgLabel, "alignx right");
		orderStatusLabel.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				showPopupMenu(e);
			}
		});
	}

	public String getStatusMsg()
	{
		return orderStatusLabel.getText();
	}

	public void setStatusMessage(Icon icon, String message)
	{
		orderStatusLabel.setIcon(icon);
		orderStatusLabel.setText(message);
		orderStatusLabel.repaint();
	}

	/**
	 * Drops the label and popup references and removes all children; the panel must not be updated
	 * afterwards, because setStatusMessage and getStatusMsg would reach a null label.
	 */
	public void dispose()
	{
		orderStatusLabel = null;
		allSaveMsgLabel = null;
		popup = null;
		super.removeAll();
	}

	/**
	 * Left and middle clicks are ignored. The popup opens at the click's coordinates, which are
	 * measured in the status label but applied relative to this panel.
	 */
	private void showPopupMenu(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		if (SwingUtilities.isRightMouseButton(e))
			popup.show(this, x, y);
	}
}
