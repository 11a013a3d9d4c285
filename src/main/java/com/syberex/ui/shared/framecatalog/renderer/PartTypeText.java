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

/**
 * Part name cell: an optional icon, the AM/OE catalog type icon, then the text label, in that
 * order.
 */
public class PartTypeText extends JPanel {

	/**
	 * Shared by every instance. setPartNameBorder falls back to EMPTY_BORDER, so the text label
	 * never goes without a border.
	 */
	public static final Border EMPTY_BORDER = new PartTypeDashedBorder(Color.white, false);
	public static final PartTypeDashedBorder DASH_BORDER = new PartTypeDashedBorder(null, true);
	
	//this is for the part name text
	private LinkLabel textLabel;
	//this is for the icon
	private LinkLabel iconLabel = new LinkLabel(false);
	//this is for the catalog application type (AM,OE icon)
	private LinkLabel iconCatTypeLabel = new LinkLabel(false);
	//font of the text label at construction
	private Font originalFont = null;

	/**
	 * PartTypeText constructor
	 * 
	 * Includes a catalog app type icon with the detailed parts.
	 */
	public PartTypeText() {
		super();
		super.setBorder(null);
		super.setBackground(Color.white);

		// hidemode 2 gives hidden labels zero size and zero gaps, so a hidden icon label leaves no
		// hole. The column spec puts a 1-pixel gap after the first column.
		setLayout(new MigLayout("insets 0 0 0 0, hidemode 2", "[]1[]"));

		add(iconLabel);
		add(iconCatTypeLabel);

		//text label is added last
		textLabel = createTextLabel();
		add(textLabel);
		// Captured once here, so getPartNameFont always returns this font, never one set later.
		originalFont = textLabel.getFont();

		iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		iconLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		iconLabel.setVerticalAlignment(SwingConstants.TOP);

		iconCatTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
		iconCatTypeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		iconCatTypeLabel.setVerticalAlignment(SwingConstants.TOP);
	}

	/**
	 * Creates the opaque text label with an empty border
	 * @return LinkLabel
	 */
	private LinkLabel createTextLabel() {
		LinkLabel lblText = new LinkLabel(true);
		lblText.setBackground(Color.white);
		lblText.setOpaque(true);
		lblText.setHorizontalAlignment(SwingConstants.LEFT);
		lblText.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblText.setVerticalAlignment(SwingConstants.TOP);
		lblText.setBorder(EMPTY_BORDER);
		return lblText;
	}

	/**
	 * setUnderLine
	 * @param bUnderline
	 */
	public void setUnderLine(boolean bUnderline){
		textLabel.setUnderLine(bUnderline);
		// The line start is reset to LEFT on every call, whether underlining is switched on or
		// off.
		textLabel.setLineStart(SwingConstants.LEFT);
	}
	
	/**
	 * setText
	 * @param text
	 */
	public void setText(String text){
		textLabel.setText(text);
	}

	/**
	 * setIcon
	 * @param icon
	 */
	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}

	/**
	 * setCatalogAppTypeIcon
	 * This icon is for the image for AM/OE parts 
	 * @param icon
	 */
	public void setCatalogAppTypeIcon(Icon icon) {
		iconCatTypeLabel.setIcon(icon);
	}
	
	/**
	 * setPartNameBorder
	 * @param border
	 */
	public void setPartNameBorder(Border border){
		// Only the text label carries a border; the panel's own border is cleared each time.
		super.setBorder(null);
		if(border==null) {
			textLabel.setBorder(EMPTY_BORDER);
		}else {
			textLabel.setBorder(border);			
		}
	}
	
	/**
	 * setPartNameFont
	 * @param font
	 */
	public void setPartNameFont(Font font) {
		if(textLabel!=null)
			textLabel.setFont(font);
		if(iconLabel!=null)
			iconLabel.setFont(font);
		if(iconCatTypeLabel!=null)
			iconCatTypeLabel.setFont(font);
	}

	/**
	 * setPartNameForeground
	 * @param foreground
	 */
	public void setPartNameForeground(Color foreground) {
		if(textLabel!=null)
			textLabel.setForeground(foreground);
		if(iconLabel!=null)
			iconLabel.setForeground(foreground);
		if(iconCatTypeLabel!=null)
			iconCatTypeLabel.setForeground(foreground);
		super.setForeground(foreground);
	}

	/**
	 * setPartNameBackground
	 * @param background
	 */
	public void setPartNameBackground(Color background) {
		if(textLabel!=null)
			textLabel.setBackground(background);
		if(iconLabel!=null)
			iconLabel.setBackground(background);			
		if(iconCatTypeLabel!=null)
			iconCatTypeLabel.setBackground(background);			
		super.setBackground(background);
	}

	/**
	 * getPartNameFont
	 * @return
	 */
	public Font getPartNameFont() {
		return originalFont;
	}

	/**
	 * setPartNameOpaque
	 * @param bOpaque
	 */
	public void setPartNameOpaque(boolean bOpaque) {
		if(textLabel!=null)
			textLabel.setOpaque(bOpaque);
		if(iconLabel!=null)
			iconLabel.setOpaque(bOpaque);			
		if(iconCatTypeLabel!=null)
			iconCatTypeLabel.setOpaque(bOpaque);			
		super.setOpaque(bOpaque);
	}
	
	/**
	 * getPartNameFontMetrics
	 * @param font
	 * @return
	 */
	public FontMetrics getPartNameFontMetrics(Font font) {
		return textLabel.getFontMetrics(font);
	}

}
