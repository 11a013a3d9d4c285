package com.syberex.ui.shared;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * <b> CompTitledPane is a Swing component that lets you provide a bordered label
 * for a content panel. The title is shown as a component on a CompTitledBorder.
 * </b><br>
 */
public class CompTitledPane extends JPanel {
	/**
	 * Instance variable to store the additional top inset that is subtracted
	 * from the position of the content pane.
	 */
	private int additionalInset = 20;

	/**
	 * Instance variable to store the border which is shown when the pane
	 * is not focused.
	 */
	private CompTitledBorder border;

	/**
	 * Instance variable to store the border which is shown when the pane
	 * is focused.
	 */
	private CompTitledBorder focusBorder;

	/**
	 * Instance variable to store the JComponent serving as the title component
	 */
	private JComponent titleComponent;

	/**
	 * Instance variable to store the JPanel serving as the content pane
	 */
	private JPanel contentPanel;

	/**
	 * Constructs a CompTitledPane with the specified title text and the
	 * specified content pane for the component to decorate.
	 */
	public CompTitledPane(String title, JPanel contentPanel) {
		// The inset passed is 0, which replaces the field's initial 20, so doLayout takes 20 off
		// the content height.
		init(title, contentPanel, 0);
	}

	/**
	 * Initializes this CompTitledPane with a title label for the specified text
	 * and the specified content panel.
	 */
	private void init(String title, JPanel contentPanel, int additionalInset) {

		JLabel label = new JLabel(title);
		label.setFont(SharedConstants.BORDER_FONT);
		label.setForeground(SharedConstants.BORDER_FOCUS_COLOR);

		this.additionalInset = additionalInset;
		this.contentPanel = contentPanel;

		titleComponent = createTitleBorderComponent(label);

		construct();

	}

	/**
	 * Both borders share one title component, so swapping them on focus leaves the title in place.
	 */
	private void construct() {
		// Create the no-focused / focus border shared by all tasks
		Border b = SharedConstants.createEtchedNoneFocusBorder();
		border = new CompTitledBorder(titleComponent, b);

		b = SharedConstants.createEtchedFocusBorder();
		focusBorder = new CompTitledBorder(titleComponent, b);

		setBorder(border);
		setLayout(new BorderLayout());

		// doLayout does not call super, so these BorderLayout constraints never set bounds; they
		// only add the children.
		add(titleComponent, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Create the component used in the title.
	 */
	private JPanel createTitleBorderComponent(JComponent label) {

		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		p.add(label);

		return p;
	}

	public void setBorder(boolean focus) {
		if (focus == true) {
			setBorder(focusBorder);
		} else {
			setBorder(border);
		}
	}

	/**
	 * Lay out the title component and the content panel.
	 */
	public void doLayout() {
		Insets newInsets = getInsets();
		Rectangle newBounds = getBounds();

		// Child bounds are in this panel's own coordinates, so the origin is reset.
		newBounds.x = 0;
		newBounds.y = 0;

		//Layout the label as needed
		Rectangle b = border.getComponentRect(newBounds, newInsets);

		titleComponent.setBounds(b);

		newBounds.x += newInsets.left;
		// The content starts additionalInset pixels above the top inset.
		newBounds.y = newBounds.y + newInsets.top - additionalInset;
		newBounds.width -= newInsets.left + newInsets.right;
		newBounds.height -= newInsets.top + newInsets.bottom;
		if (additionalInset == 0) newBounds.height -= 20; //Adjustment for taskpane spacing

		contentPanel.setBounds(newBounds);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public void dispose() {
		removeAll();
	}
}
