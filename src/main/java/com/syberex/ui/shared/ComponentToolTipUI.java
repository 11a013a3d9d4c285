package com.syberex.ui.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * User interface for using when <code>JComponent</code> is specified to be
 * rendered as tool tip text.
 * 
 * Draw tooltip using black border rectangle
 */
class ComponentToolTipUI extends BasicToolTipUI {
	/**
	 * The same zero-size instance is returned for every tooltip that has no render component.
	 */
	private static final Dimension DEFAULT_SIZE = new Dimension();

	/**
	 * Object used to render text.
	 */
	private CellRendererPane rendererPane;

	/**
	 * Cached component used for rendering text.
	 */
	private JComponent renderComponent;

	public ComponentToolTipUI(JComponent renderComponent) {
		this.renderComponent = renderComponent;
	}

	public void setRenderComponent(JComponent renderComponent) {
		this.renderComponent = renderComponent;
	}

	public JComponent getRenderComponent() {
		return renderComponent;
	}

	/**
	 * Installs the UI for a component.
	 * 
	 * @param c
	 *            the component
	 */
	public void installUI(JComponent c) {
		super.installUI(c);
		// The render component is painted through this pane, so it never needs to be in the
		// component hierarchy.
		rendererPane = new CellRendererPane();
		c.add(rendererPane);
	}

	/**
	 * Uninstalls the UI for a component.
	 * 
	 * @param c
	 *            the component
	 */
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		// Guards against uninstalling before installUI has run.
		if (rendererPane != null)
			c.remove(rendererPane);

		rendererPane = null;
	}

	/**
	 * Paints the specified component.
	 * 
	 * @param c
	 *            the component
	 * @param g
	 *            the graphics context
	 */
	public void paint(Graphics g, JComponent c) {
		Dimension size = c.getSize();
		Graphics2D g2 = (Graphics2D) g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		// Two translucent fills offset by 4px, alpha 50 then 100 over the same area, make the drop
		// shadow; antialiasing is off for it.
		g2.setColor(new Color(0, 0, 0, 50));
		g2.fillRoundRect(4, 4, c.getSize().width - 4, c.getSize().height - 4, 4, 4);
		g2.setColor(new Color(0, 0, 0, 100));
		g2.fillRoundRect(4, 4, c.getSize().width - 4, c.getSize().height - 4, 4, 4);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(ComponentToolTip.TOOL_TIP_BACKGROUND);
		// The body is 4px smaller than the tooltip, leaving the shadow visible on the right and
		// bottom.
		g2.fillRoundRect(0, 0, c.getSize().width - 4, c.getSize().height - 4, 4, 4);
		g2.setColor(Color.black);
		g2.drawRoundRect(0, 0, c.getSize().width - 4, c.getSize().height - 4, 4, 4);

		if (renderComponent != null && rendererPane != null) {
			// Painted at (1,1), 6px smaller than the tooltip, inside the outline and shadow;
			// 100x40 gives 94x34.
			rendererPane.paintComponent(g, renderComponent, c, 1, 1,
					size.width - 6, size.height - 6, true);
		}
	}

	/**
	 * Return the specified component's preferred size: the preferred size of
	 * the render component, or an empty size if there is none.
	 * 
	 * @param c
	 *            the component whose preferred size is being queried.
	 * @return the preferred size
	 * @see JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize(JComponent c) {
		Dimension d;
		if (renderComponent != null) {
			// Minimum, maximum and preferred size all equal the render component's preferred size.
			d = renderComponent.getPreferredSize();
		} else {
			d = DEFAULT_SIZE;
		}
		return d;
	}

	/**
	 * Return the specified component's minimum size, which is the same as
	 * its preferred size.
	 * 
	 * @param c
	 *            the component whose minimum size is being queried.
	 * @return the minimum size
	 * @see JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize(JComponent c) {
		return getPreferredSize(c);
	}

	/**
	 * Return the specified component's maximum size, which is the same as
	 * its preferred size.
	 * 
	 * @param c
	 *            the component whose maximum size is being queried
	 * @return the maximum size
	 */
	public Dimension getMaximumSize(JComponent c) {
		return getPreferredSize(c);
	}
}
