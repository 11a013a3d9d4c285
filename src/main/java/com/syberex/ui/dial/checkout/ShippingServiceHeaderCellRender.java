package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.dial.table.AlignHeaderCellRenderer;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.table.WPTable;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that pairs a subclass label with a calendar toggle button. The painted panel
 * never receives events, so this class must also be added as mouse and motion listener on the
 * JTableHeader. It turns clicks over the button area into button clicks.
 */
public abstract class ShippingServiceHeaderCellRender implements TableCellRenderer, MouseListener, MouseMotionListener {

	private JPanel container = new JPanel();
	private JButton toggleButton = new JButton();
	private WPTable table;
	private int headerColumn;

	public ShippingServiceHeaderCellRender(WPTable table, int headerColumn) {
		super();
		this.table = table;
		this.headerColumn = headerColumn;
	}

	/**
	 * Subclasses must call this once getLabel can return its component. The constructor does not
	 * call it, so the panel stays empty until then.
	 */
	protected void construct() {
		// Label on the left, a growing gap, and the button pinned to the right.
		container.setLayout(new FormLayout("l:d, f:0dlu:g, r:d", "d"));
		toggleButton.setIcon(ImageIcons.getIcon("calendar_16x16.png"));
		CellConstraints cc = new CellConstraints();
		JComponent label = getLabel();
		container.setOpaque(false);
		container.add(label, cc.xy(1, 1));
		container.add(toggleButton, cc.xy(3, 1, "r, t"));
	}

	protected abstract JComponent getLabel();

	/**
	 * Returns the component used to render the header cell.
	 *
	 * @param table      the <code>JTable</code>
	 * @param value      the value to assign to the cell at
	 *                   <code>[row, column]</code>
	 * @param isSelected true if cell is selected
	 * @param hasFocus   true if cell has focus
	 * @param row        the row of the cell to render
	 * @param column     the column of the cell to render
	 * @return the header panel with the label and the toggle button
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The default header renderer is called only for its colors, which go to the button. The
		// label shown is the one from getLabel.
		TableCellRenderer r = table.getTableHeader().getDefaultRenderer();
		JLabel label = (JLabel) r.getTableCellRendererComponent(table, value,
		                                                        isSelected, hasFocus, row, column);
		setRenderingColor(label.getText(), label);
		return container;
	}

	/**
	 * Copies the colors of the default header label to the toggle button
	 * and sets the header border.
	 *
	 * @param value  the text of the header cell
	 * @param sLabel the default header label
	 */
	public void setRenderingColor(String value, JLabel sLabel) {
		toggleButton.setBackground(sLabel.getBackground());
		toggleButton.setForeground(sLabel.getForeground());
		toggleButton.setBorder(null);
		container.setBorder(AlignHeaderCellRenderer.HEADER_BORDER);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		if (isPointerInToggleButton(e)) {
			// doClick fires the listeners added through addActionListener.
			toggleButton.doClick();
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		setCursor(e);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		setCursor(e);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	private boolean isPointerInToggleButton(MouseEvent e) {
		// Button bounds are relative to the panel as last laid out for painting. They are shifted
		// by the header cell's origin into header coordinates. E.g. a cell at x=200 and a button
		// at x=150 gives 350.
		Rectangle r = toggleButton.getBounds();
		Point p = e.getPoint();
		JTableHeader jth = (JTableHeader) e.getSource();
		int col = jth.columnAtPoint(p);
		// -1 means the pointer is past the last column.
		if (col == -1) {
			return false;
		}
		if (col != headerColumn) {
			return false;
		}

		// Get the left boundary of the column
		Rectangle cellr = jth.getHeaderRect(col);
		int leftX = (int) cellr.getX();
		int leftY = (int) cellr.getY();

		int rButtonX = leftX + (int) r.getX();
		int rButtonY = leftY + (int) r.getY();
		int width = (int) r.getWidth();
		int height = (int) r.getHeight();

		// getBounds returned a copy, so moving it does not move the button.
		r.setBounds(rButtonX, rButtonY, width, height);

		return r.contains(p);
	}

	private void setCursor(MouseEvent e) {
		// while the header shows the column resize cursor, leave the cursor unchanged
		Cursor cursor = table.getTableHeader().getCursor();
		if (cursor != null && Cursor.E_RESIZE_CURSOR == cursor.getType()) {
			return;
		}
		if (isPointerInToggleButton(e)) {
			table.getTableHeader().setCursor(WPTable.HAND_CURSOR);
			// The tooltip is set on the whole header while over the button and cleared elsewhere.
			table.getTableHeader().setToolTipText(getButtonToolTipText());
		} else {
			table.getTableHeader().setCursor(WPTable.NORMAL_CURSOR);
			table.getTableHeader().setToolTipText(null);
		}
	}


	/**
	 * Subclasses override this to give the button's tooltip.
	 */
	protected String getButtonToolTipText() {
		return "";
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e) {
		setCursor(e);
	}

	public void addActionListener(ActionListener aListener) {
		toggleButton.addActionListener(aListener);
	}

}
