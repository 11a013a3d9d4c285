/*
 * Shows a part name as three link labels in one row, in the order indent icon, catalog-type icon,
 * name text, laid out by MigLayout. The setters send each font, color and opacity change to all
 * three labels; color and opacity changes also go to the panel itself, so the whole cell stays
 * uniform. The name label always has a border: either the one supplied or EMPTY_BORDER.
 * EMPTY_BORDER reserves the same 2-pixel side insets as the dashed border, so switching between
 * the two leaves the text in place.
 */
package com.syberex.ui.shared.framecatalog.renderer;

import com.syberex.ui.fw.LinkLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class PartTypeText extends JPanel
{
	public static final Border EMPTY_BORDER = new PartTypeDashedBorder(Color.white, false);
	/**
	 * The null color is never read while dashing, because the dash color comes from the
	 * component's background at paint time.
	 */
	public static final PartTypeDashedBorder DASH_BORDER = new PartTypeDashedBorder(null, true);

	private LinkLabel textLabel;
	private LinkLabel iconLabel = new LinkLabel(false);
	private LinkLabel iconCatTypeLabel = new LinkLabel(false);
	
	/**
	 * Captured from the text label right after it is created, before any font setter runs.
	 */
	private Font originalFont = null;

	
	
	public PartTypeText()
	{
		super();

		super.setBorder(null);
		super.setBackground(Color.white);

		// "hidemode 3" makes invisible labels take no space, and "[]1[]" puts a 1-pixel gap
		// between the first two columns.
		MigLayout layout = new MigLayout("insets 0 0 0 0, hidemode 3", "[]1[]");

		setLayout(layout);
		
		add(iconLabel);
		add(iconCatTypeLabel);
		
		textLabel = createTextLabel();
		
			add(textLabel);
		
		originalFont = textLabel.getFont();
		
		iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		iconLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		iconLabel.setVerticalAlignment(SwingConstants.TOP);
		
		iconCatTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		iconCatTypeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		iconCatTypeLabel.setVerticalAlignment(SwingConstants.TOP);
	}

	
	private LinkLabel createTextLabel() {
		
		LinkLabel textLabel = new LinkLabel(true);

		textLabel.setBackground(Color.white);
		textLabel.setOpaque(true);
		
		textLabel.setHorizontalAlignment(SwingConstants.LEFT);
		textLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		textLabel.setVerticalAlignment(SwingConstants.TOP);
		
		textLabel.setBorder(EMPTY_BORDER);

		return textLabel;

	};

	
	public Icon getIcon1()
	{
		return iconLabel.getIcon();
	}


	public void setUnderLine(boolean aValue)
	{
		textLabel.setUnderLine(aValue);
		// Underlining is anchored to the left edge of the name label.
		textLabel.setLineStart(SwingConstants.LEFT);
	}
	

	public void setText(String aText) {
		
		textLabel.setText(aText);

	}
	
	public void setIcon(Icon icon) {
		
		iconLabel.setIcon(icon);
	}

	public void setCatalogAppTypeIcon(Icon icon) {
		
		iconCatTypeLabel.setIcon(icon);
	}

	public void setPartNameBorder(Border border)
	{
		// A null border means "no highlight": it restores EMPTY_BORDER so the text keeps its
		// 2-pixel insets.
		super.setBorder(null);
		if (border == null)
			textLabel.setBorder(EMPTY_BORDER);
		else
			textLabel.setBorder(border);
	}

	public void setPartNameFont(Font font)
	{
		if (textLabel != null)
			textLabel.setFont(font);
		if (iconLabel != null)
			iconLabel.setFont(font);
		if (iconCatTypeLabel != null)
			iconCatTypeLabel.setFont(font);
	}
	
	public void setPartNameForeground(Color c)
	{
		if (textLabel != null)
			textLabel.setForeground(c);
		if (iconLabel != null)
			iconLabel.setForeground(c);
		if (iconCatTypeLabel != null)
			iconCatTypeLabel.setForeground(c);
		super.setForeground(c);
	}
	
	public void setPartNameBackground(Color c)
	{
		if (textLabel != null)
			textLabel.setBackground(c);
		if (iconLabel != null)
			iconLabel.setBackground(c);
		if (iconCatTypeLabel != null)
			iconCatTypeLabel.setBackground(c);
		super.setBackground(c);
	}

	/**
	 * Returns the starting font, not the one most recently set, so passing it back to
	 * setPartNameFont restores the label's original font.
	 */
	public Font getPartNameFont() {
		
		return originalFont;
	}
	
	public void setPartNameOpaque(boolean opaque)
	{
		if (textLabel != null)
			textLabel.setOpaque(opaque);
		if (iconLabel != null)
			iconLabel.setOpaque(opaque);
		if (iconCatTypeLabel != null)
			iconCatTypeLabel.setOpaque(opaque);
		super.setOpaque(opaque);
	}
	
	public FontMetrics getPartNameFontMetrics(Font font) {
		
		return textLabel.getFontMetrics(font);
	}

	
}
