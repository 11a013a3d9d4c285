package com.syberex.ui.shared.framecatalog.renderer;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * One list row: checkbox, check icon, shipping icon, name and info icon. This class never calls
 * init or construct; subclasses or creators must.
 */
public class PartTypeListRenderContent extends JPanel
{

	public static final Icon ICON_RED_CHECK = ImageIcons.getIcon("red_checkmark_14x11.gif");
	public static final Icon ICON_BLUE_CHECK = ImageIcons.getIcon("blue_checkmark_13x12.gif");

	public static final Icon ICON_BLANK = ImageIcons.getIcon("blank.gif");
	
	public static final Icon ICON_NONE = ImageIcons.getIcon("wiz_no_item.gif");
	
	
	protected JLabel checkIcon = new JLabel();
	protected JLabel infoIcon = new JLabel();
	protected PartTypeText partName = new PartTypeText();
	protected JCheckBox quantityCheckBox = new QuantityCheckBox();
	protected JLabel shippingIcon = new JLabel();


	protected void construct()
	{
		// Even columns 2 to 10 hold the components, odd columns are gaps, and only column 10
		// grows. Keep getStartText and isInsideAvailShipIcon in step with these widths.
		FormLayout layout = new FormLayout("7dlu, max(d;8dlu), 2dlu, max(d;12dlu), 2dlu, max(d;12dlu), 2dlu, d, 2dlu, f:d:g, 2dlu",
				"d");
		CellConstraints cc = new CellConstraints();
		setLayout(layout);
		add(quantityCheckBox, cc.xy(2, 1));
		add(checkIcon, cc.xy(4, 1));
		add(shippingIcon, cc.xy(6, 1, "center, center"));
		add(partName,cc.xy(8, 1, "left, center"));
		add(infoIcon, cc.xy(10, 1, "left, center"));
	}


	protected void init()
	{
		setBackground(Color.white);
		setEnabled(true);
		checkIcon.setIcon(PartsCheckBox.ICON_BLANK);
		shippingIcon.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * @param select
	 */
	public void setSelectQuantityCheckBox(boolean select)
	{
		quantityCheckBox.setSelected(select);
	}


	/**
	 * @return The width of the Quantity JCheckBox
	 */
	public int getCheckBoxWidth()
	{
		return quantityCheckBox.getPreferredSize().width;
	}


	/**
	 * @param text
	 */
	public void setQuantityCheckBoxText(String text) {
		quantityCheckBox.setText(text);
	}
	
	/**
	 * @param visible
	 */
	public void setQuanityCheckBoxVisible(boolean visible)
	{
		quantityCheckBox.setVisible(visible);
	}


	/**
	 * @param icon
	 */
	public void setAvailShipInfoIcon(Icon icon)
	{
		shippingIcon.setIcon(icon);
	}


	/**
	 * @param icon
	 */
	public void setCheckIcon(Icon icon)
	{
		checkIcon.setIcon(icon);
	}


	public void setInfoIcon(Icon icon) {
		infoIcon.setIcon(icon);
	}
	
	/**
	 * Always the warning icon's width, whatever icon is currently set.
	 */
	public int getInfoIconWidth() {
		return SharedConstants.YELLOW_WARN_ICON.getIconWidth();
	}


	/**
	 * @param text
	 */
	public void setPartNameText(String text)
	{
		partName.setText(text);
	}
	
	public void setPartNameUnderline(boolean aValue) {
		partName.setUnderLine(aValue);
	}


	/**
	 * @param icon
	 */
	public void setPartNameIcon(Icon icon)
	{
		partName.setIcon(icon);
	}

	/**
	 * @param icon
	 */
	public void setCatalogAppTypeIcon(Icon icon)
	{
		partName.setCatalogAppTypeIcon(icon);
	}
	
	
	/**
	 * @param font
	 */
	public void setPartNameFont(Font font)
	{
		partName.setPartNameFont(font);
	}


	/**
	 * @param opaque
	 */
	public void setPartNameOpaque(boolean opaque)
	{
		partName.setPartNameOpaque(opaque);
	}


	/**
	 * @param color
	 */
	public void setPartNameForeground(Color color)
	{
		partName.setPartNameForeground(color);
	}


	/**
	 * @param color
	 */
	public void setPartNameBackground(Color color)
	{
		partName.setPartNameBackground(color);
	}


	/**
	 * @param border
	 */
	public void setPartNameBorder(Border border)
	{
		partName.setPartNameBorder(border);
	}


	/**
	 * Set the defaults for the renderer.
	 * @param foreground
	 * @param background
	 */
	public void restoreDefaults(Color foreground, Color background)
	{

		partName.setUnderLine(false);
		partName.setIcon(null);
		quantityCheckBox.setVisible(true);
		// getPartNameFont returns the font captured at construction, so this undoes any bold font
		// set for a previous row.
		partName.setPartNameFont(partName.getPartNameFont());
		
		checkIcon.setIcon(ICON_BLANK);
		partName.setPartNameForeground(foreground);
		partName.setPartNameBackground(background);

		setBackground(background);
		setForeground(foreground);

	}

	
	public void setRendingColor(Color foreground, Color background) {

		setPartNameForeground(foreground);
		setPartNameBackground(background);
		
		setBackground(background);
		setForeground(foreground);
	};
	
	
	public void setLayerId(String layerId) {
		
	}


	/**
	 * @param text
	 * @return The width of the text passed in as if it was drawn.
	 */
	public int getRenderTextWidth(String text, boolean useNameFont)
	{
		// When useNameFont is false, the text is measured in the bold label font.
		Font partFont = partName.getPartNameFont();
		if (!useNameFont)
			partFont = SharedConstants.LABEL_BOLD_FONT;

		return this.getFontMetrics(partFont).stringWidth(text);
	}

	
	/**
	 * @param part
	 * @return The start pixel of the text based on the passed part.
	 */
	public int getStartText(DIALPart part) {
		// Part name marker and avail shipping icon width
		int insets = (getCheckBoxWidth() + 15)
				+ checkIcon.getPreferredSize().width
				+ shippingIcon.getPreferredSize().width
				+ 18;

		// Example: checkbox 20, check icon 14, shipping icon 16 gives (20+15)+14+16+18 = 83. A
		// child adds the indent icon width plus 18.
		if (part.isChild())
		{
			// Include the Indent icon width
			insets += PartTypeListHeaderIcon.LEVEL_1_INDENT_L_ICON.getIconWidth() + 18;
		}

		return insets;
	}	
	
	
	public int getLayerTextStart() {
		return 0;
	};
	
	public int getLayerTextEnd() {
		return 0;
	}
	
	
	
	/**
	 * @param point The (x, y) point clicked in the JList.
	 * @return True if the clicked point is inside of the Avail Ship Info Icon.
	 */
	public boolean isInsideAvailShipIcon(Point point) {

		// the start of the shipping icon is( cb padding right + cb width + 10 ) 
		int start = (getCheckBoxWidth() + 15)
				+ (checkIcon.getPreferredSize().width + 10);
		int end = start + shippingIcon.getPreferredSize().width;
		
		if (start <= point.x && point.x <= end)
			return true;
		
		return false;
	}



}
