/*
 * Builds a JGoodies form panel one row at a time. The constructor creates a plain or debug panel,
 * wraps it in a DefaultFormBuilder with a leading column offset of 1, and fills the first row with
 * an empty label. Each append variant adds a label and a component, then usually moves to the next
 * line. The key variants resolve their text through UIMessages and add a colon. Callers append
 * rows first and then take the filled panel from getPanel.
 */
package com.syberex.ui.fw;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.debug.FormDebugPanel;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.resourceBundle.UIMessages;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class PanelBuilder {

	private JPanel contentPanel;
	private DefaultFormBuilder builder;

	public PanelBuilder(FormLayout layout, boolean debug) {
		this(layout, null, debug);
	}

	public PanelBuilder(FormLayout layout, Border border, boolean debug) {
		if (debug) {
			contentPanel = new FormDebugPanel();
		} else {
			contentPanel = new JPanel();
		}
		contentPanel.setBorder(border);

		builder = new DefaultFormBuilder(layout, contentPanel);
		// The offset makes every new row start in the second column, so with defaultLayout labels
		// skip the leading 3dlu margin column.
		builder.leadingColumnOffset(1);
		// start with an empty row
		builder.append("");
		builder.nextLine();
	}

	public static FormLayout defaultLayout() {
		// Five columns: a 3dlu margin, a right-aligned label column, a 10dlu gap, a left-aligned
		// growing component column and a 3dlu margin.
		return new FormLayout("3dlu, r:d, 10dlu, l:d:g, 3dlu", "");
	}

	public JPanel getPanel() {
		return contentPanel;
	}

	/**
	 * The builder creates the label from text and places it before comp; the label is returned so
	 * callers can style it.
	 */
	public JLabel append(String text, JComponent comp, boolean nextLine) {
		JLabel label = builder.append(text, comp);
		if (nextLine) {
			builder.nextLine();
		}
		return label;
	}

	public JLabel append(String text, JComponent comp) {
		return append(text, comp, true);
	}

	public void append(String key, String value) {
		append(key, new JLabel(value), true);
	}

	/**
	 * The value label spans colspan columns instead of one, and the cursor always moves to the
	 * next line.
	 */
	public void append(String text, String value, int colspan) {
		builder.append(text, new JLabel(value), colspan);
		builder.nextLine();
	}

	public JLabel appendKey(String key, JComponent comp) {
		return append(getLabelStr(key), comp);
	}

	public JLabel appendKeyWithColor(String key, Color color, JComponent comp) {
		JLabel labelComp = append(getLabelStr(key), comp);
		// Only the key label takes the color; comp keeps its own foreground.
		labelComp.setForeground(color);
		return labelComp;
	}

	private String getLabelStr(String key) {
		// For example, a key that resolves to "Name" yields "Name:".
		return UIMessages.getString(key) + ":";
	}

	public void appendKey(String key, String value) {
		appendKey(key, new JLabel(value));
	}

	/**
	 * Append a JLabel with an icon.
	 */
	public void appendKey(String key, String value, Icon icon, int horizalPos) {
		JLabel label = new JLabel(value);
		label.setIcon(icon);
		// horizalPos places the text relative to the icon, using the JLabel/SwingConstants
		// positions.
		label.setHorizontalTextPosition(horizalPos);
		appendKey(key, label);
	}

	public void appendKey(String key, String value, int colspan) {
		builder.append(getLabelStr(key), new JLabel(value), colspan);
		builder.nextLine();
	}

	public void appendSepartor(String key, Font font) {
		JComponent sp = createSeparator(key, font);
		int colCnt = builder.getColumnCount();
		// With defaultLayout there are 5 columns, so the span is 4. Starting at column 2 because
		// of the offset, it covers columns 2 to 5.
		builder.append(sp, colCnt - 1);
		builder.nextLine();
	}

	private JComponent createSeparator(String resourceKey, Font font) {
		JLabel label = new JLabel(resourceKey);
		label.setHorizontalAlignment(JLabel.LEFT);
		label.setFont(font);
		DefaultComponentFactory factory = DefaultComponentFactory.getInstance();
		return factory.createSeparator(label);
	}
}
