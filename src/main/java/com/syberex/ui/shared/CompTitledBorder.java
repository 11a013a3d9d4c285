package com.syberex.ui.shared;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * <b> CompTitledBorder is a wrapper for a Border which allows this Border
 * to take on the capabilities of a TitledBorder. </b><br>
 * The only difference to a TitledBorder is that the title
 * can be a JComponent rather than a String.
 */
public class CompTitledBorder extends TitledBorder {
	/**
	 * The JComponent representing the title to decorate the underlying
	 * border.
	 */
	protected JComponent component;

	/**
	 * Constructs a CompTitledBorder with the specified JComponent for the
	 * title and the specified Border for the Border to decorate. The title
	 * is positioned on the border's top line and left justified.
	 */
	public CompTitledBorder(JComponent comp, Border border) {
		this(border, comp, LEFT, TOP);
	}

	/**
	 * 
	 * Constructs a CompTitledBorder with the specified JComponent for the
	 * title, the specified Border for the Border to decorate, the specified
	 * title justification, and title position.
	 */
	public CompTitledBorder(Border border, JComponent comp,
			int titleJustification, int titlePosition) {
		// The title text, font and color passed up are null because the title is drawn by a
		// component, not a string.
		super(border, null, titleJustification, titlePosition, null, null);

		component = comp;
		// TitledBorder.getBorder() falls back to the look-and-feel default when its border is
		// null, so copying it into the field gives painting and insets a real border.
		if (border == null) {
			this.border = super.getBorder();
		}
	}

	/**
	 * Paint the border for this titled border. The border is drawn by
	 * insetting the borders coordinates based on the size of the title; the
	 * area of the title is filled with the border color and the title
	 * component is repainted.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// The groove starts 2px inside every edge and is then moved so its line runs behind the
		// title.
		Rectangle grooveRect = new Rectangle(x + 2, y + 2, w - 4, h - 4);
		Insets grooveInsets;
		if (border != null) {
			grooveInsets = border.getBorderInsets(c);
		} else {
			grooveInsets = new Insets(0, 0, 0, 0);
		}

		Rectangle rect = new Rectangle(x, y, w, h);
		Insets borderInsets = getBorderInsets(c);
		Rectangle labelRect = getComponentRect(rect, borderInsets);

		switch (titlePosition) {
		case DEFAULT_POSITION:
		case TOP:
			// For TOP the groove drops to half the top inset, less the inner top inset and the 2px
			// margin; e.g. top 24, inner 2 gives 24/2 - 2 - 2 = 8.
			int ax = (borderInsets.top / 2) - grooveInsets.top - 2;
			grooveRect.y += ax;
			grooveRect.height -= ax;
			break;
		case ABOVE_TOP:
			// ABOVE_TOP puts the whole groove below the title plus a 2px gap.
			int abx = labelRect.height + 2;
			grooveRect.y += abx;
			grooveRect.height -= abx;
			break;
		case BOTTOM:
			int bx = (borderInsets.bottom / 2) - grooveInsets.bottom - 2;
			grooveRect.height -= bx;
			break;
		case BELOW_BOTTOM:
			int bbx = labelRect.height + 2;
			grooveRect.height -= bbx;
			break;
		}

		border
				.paintBorder(c, g, grooveRect.x, grooveRect.y,
						grooveRect.width, grooveRect.height);

		// The title area is filled with BORDER_COLOR to hide the groove behind the title, and the
		// caller's color is restored after.
		Color col = g.getColor();
		g.setColor(SharedConstants.BORDER_COLOR);
		g.fillRect(labelRect.x, labelRect.y, labelRect.width, labelRect.height);
		g.setColor(col);
		// Asks the title component to repaint on top of the fill.
		component.repaint();

	}

	/**
	 * Reinitialize the insets parameter with this Border's current Insets.
	 * 
	 * @param c
	 *            the component for which this border insets value applies
	 * @param insets
	 *            the insets object to be reinitialized.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets borderInsets;
		if (border != null) {
			borderInsets = border.getBorderInsets(c);
		} else {
			borderInsets = new Insets(0, 0, 0, 0);
		}
		// Each side is 4px plus the inner inset, but the bottom is 19 less; an inner bottom of 2
		// gives 4 + 2 - 19 = -13.
		insets.top = 4 + borderInsets.top;
		insets.right = 4 + borderInsets.right;
		insets.bottom = 4 + borderInsets.bottom - 19;
		insets.left = 4 + borderInsets.left;

		// With no component or target, only the base insets are returned and no title height is
		// added.
		if ((c == null) || component == null) {
			return insets;
		}

		int titleHeight = 0;
		if (component != null) {
			titleHeight = component.getPreferredSize().height;
		}

		switch (titlePosition) {
		case ABOVE_TOP:
			// ABOVE_TOP and BELOW_TOP reserve the full title height plus a 2px gap.
			insets.top += titleHeight + 2;
			break;
		case TOP:
		case DEFAULT_POSITION:
			// TOP only grows by how much the title is taller than the inner top inset; e.g. title
			// 20, inner 2 adds 18.
			insets.top += Math.max(titleHeight, borderInsets.top)
					- borderInsets.top;
			break;
		case BELOW_TOP:
			insets.top += titleHeight + 2;
			break;
		case ABOVE_BOTTOM:
			insets.bottom += titleHeight + 2;
			break;
		case BOTTOM:
			insets.bottom += Math.max(titleHeight, borderInsets.bottom)
					- borderInsets.bottom;
			break;
		case BELOW_BOTTOM:
			insets.bottom += titleHeight + 2;
			break;
		}
		return insets;
	}

	/**
	 * Returns the JComponent element of this border.
	 * 
	 * @return a JComponent object
	 */
	public JComponent getTitleComponent() {
		return component;
	}

	/**
	 * Set the JComponent element of this border.
	 */
	public void setTitleComponent(JComponent comp) {
		component = comp;
	}

	/**
	 * Returns the JComponent rectange used to draw the component.
	 */
	public Rectangle getComponentRect(Rectangle rect, Insets borderInsets) {
		// The component must be non-null here, and its preferred size sets the title size.
		Dimension size = component.getPreferredSize();

		Rectangle compRect = new Rectangle(0, 0, size.width, size.height);
		switch (titlePosition) {
		case ABOVE_TOP:
			compRect.y = 2;
			break;
		case TOP:
		case DEFAULT_POSITION:
			// Centers the title in the top inset less a 2px margin on each side; inset 24, height
			// 16 gives 2 + (24 - 4 - 16) / 2 = 4.
			compRect.y = 2
					+ (borderInsets.top - 2 - 2 - size.height)
					/ 2;
			break;
		case BELOW_TOP:
			compRect.y = borderInsets.top - size.height - 2;
			break;
		case ABOVE_BOTTOM:
			compRect.y = rect.height - borderInsets.bottom + 2;
			break;
		case BOTTOM:
			compRect.y = rect.height - borderInsets.bottom + 2
					+ (borderInsets.bottom - 2 - 2 - size.height)
					/ 2;
			break;
		case BELOW_BOTTOM:
			compRect.y = rect.height - size.height - 2;
			break;
		}

		// Any other justification, such as LEADING or TRAILING, leaves x at 0.
		switch (titleJustification) { // default is the same as left
		case LEFT:
		case DEFAULT_JUSTIFICATION:
			compRect.x = 5 + borderInsets.left;
			break;
		case RIGHT:
			compRect.x = rect.width - borderInsets.right - 5 - compRect.width;
			break;
		case CENTER:
			// CENTER ignores the left and right insets.
			compRect.x = (rect.width - compRect.width)
					/ 2;
			break;
		}

		return compRect;
	}

}
