package com.syberex.ui.shared;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * Tool tip which renders a component instead of plain text.
 */
public class ComponentToolTip extends JToolTip {
	/** @noinspection FieldCanBeLocal */
	public static final Color TOOL_TIP_BACKGROUND = (Color) UIManager
			.getDefaults().get("ToolTip.background");

	/** @noinspection FieldCanBeLocal */
	public static final Color TOOL_TIP_FOREGROUND = Color.blue;

	public static final Font TOOL_TIP_MESSAGE_FONT = new Font("Dialog",
			Font.PLAIN, 12);

	/** @noinspection FieldCanBeLocal */
	public static final Font TOOL_TIP_TITLE_FONT = new Font("Dialog",
			Font.BOLD | Font.ITALIC, 16);

	protected JComponent renderComponent;

	private ComponentToolTipUI compUI;

	public ComponentToolTip(JComponent renderComponent) {
		this.renderComponent = renderComponent;
		// JToolTip's constructor calls updateUI before renderComponent is set, so this second call
		// builds the UI with the real component.
		updateUI();
	}

	public void updateUI() {
		compUI = new ComponentToolTipUI(renderComponent);
		setUI(compUI);
	}

	/**
	 * Called immediately after the tool tip is added to a container. Sets the
	 * border to null and makes the tool tip and its parent non-opaque.
	 */
	public void addNotify() {
		super.addNotify();
		// With no border and no opacity, the rounded outline and shadow painted by the UI show
		// through at the corners.
		setBorder(null);
		setOpaque(false);
		Container parent = getParent();
		// The popup parent is cleared too so its background doesn't fill the corners.
		if (parent instanceof JComponent) {
			JComponent bgComp = (JComponent) parent;
			bgComp.setOpaque(false);
		}
	}

	public void setRenderComponent(JComponent newComponent) {
		// Rebuilds the UI through setUI, which uninstalls the previous UI first.
		this.renderComponent = newComponent;
		updateUI();
	}

	public JComponent getRenderComponent() {
		// Read from the UI, which holds the component currently rendered.
		return compUI.getRenderComponent();
	}
}
