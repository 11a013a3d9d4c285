/*
 * Builds one list row as a single-line strip: quantity checkbox, check icon, shipping-availability
 * icon, the part name panel and an info icon. construct places them with a FormLayout and init
 * sets the white background and blank check icon; the implicit constructor calls neither, so a
 * subclass must. Most setters forward to the contained PartTypeText. The width and hit-test
 * helpers estimate horizontal positions from preferred widths plus fixed pixel constants rather
 * than reading the layout.
 */
package com.syberex.ui.shared.framecatalog.renderer;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class PartTypeListRenderContent extends JPanel{

	protected JLabel checkIcon = new JLabel();
	protected JLabel infoIcon = new JLabel();
	protected PartTypeText partName = new PartTypeText();
	protected JCheckBox quantityCheckBox = new QuantityCheckBox();
	protected JLabel shippingIcon = new JLabel();

	/**
	 * construct
	 */
	protected void construct() {
		//oriented from here is flipped to layout (ie horizontal gap instead)
		FormLayout partTypeTextLayout = new FormLayout(
			"7dlu, " +
			"max(d;10dlu), " +
			"2dlu, " +
			"max(d;12dlu), " +
			"2dlu, " +
			"max(d;12dlu), " +
			"2dlu, " +
			"d, " +
			"2dlu, " +
			"f:d:g, " +
			"2dlu", 
			"d"
		);
		// Odd columns are fixed gaps (7dlu at the start, then 2dlu) and components sit in even
		// columns 2 to 10 of the single row. Column 10 is the only one that grows, so extra width
		// goes to the info-icon cell, whose left alignment keeps the icon next to the name.
		CellConstraints partTypeTextQc = new CellConstraints();
		setLayout(partTypeTextLayout);

		add(quantityCheckBox,  partTypeTextQc.xy(2, 1));
		add(checkIcon, partTypeTextQc.xy(4, 1));
		add(shippingIcon, partTypeTextQc.xy(6, 1, "center, center"));
		add(partName, partTypeTextQc.xy(8, 1, "left, center"));
		add(infoIcon, partTypeTextQc.xy(10, 1 , "left, center"));
	}

	/**
	 * init
	 */
	protected void init() {
		setBackground(Color.white);
		setEnabled(true);
		// A blank icon gives checkIcon the preferred width of an icon rather than of an empty
		// label; getStartText and isInsideAvailShipIcon both add that width into their offsets.
		checkIcon.setIcon(PartTypeListHeaderIcon.ICON_BLANK);	
		shippingIcon.setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * setSelectQuantityCheckBox
	 * @param bSelected
	 */
	public void setSelectQuantityCheckBox(boolean bSelected){
		this.quantityCheckBox.setSelected(bSelected);
	}

	/**
	 * getCheckBoxWidth
	 * @return
	 */
	public int getCheckBoxWidth(){
		return(quantityCheckBox.getPreferredSize().width);
	}

	/**
	 * setQuantityCheckBoxText
	 * @param strQuantity
	 */
	public void setQuantityCheckBoxText(String strQuantity){
		quantityCheckBox.setText(strQuantity);
	}

	/**
	 * setQuanityCheckBoxVisible
	 * @param bVisible
	 */
	public void setQuanityCheckBoxVisible(boolean bVisible){
		quantityCheckBox.setVisible(bVisible);
	}

	
	/**
	 * setAvailShipInfoIcon
	 * @param iconObj
	 */
	public void setAvailShipInfoIcon(Icon iconObj){
		shippingIcon.setIcon(iconObj);
	}
	
	/**
	 * setCheckIcon
	 * @param iconObj
	 */
	public void setCheckIcon(Icon iconObj){
		checkIcon.setIcon(iconObj);
	}
	
	/**
	 * setInfoIcon
	 * @param iconObj
	 */
	public void setInfoIcon(Icon iconObj){
		infoIcon.setIcon(iconObj);
	}

	/**
	 * getInfoIconWidth
	 * @return
	 */
	public int getInfoIconWidth(){
		// Reports the warning icon's width, not that of whatever icon setInfoIcon last set.
		return(SharedConstants.YELLOW_WARN_ICON.getIconWidth());
	}

	/**
	 * setPartNameText
	 * @param strPartName
	 */
	public void setPartNameText(String strPartName){
		partName.setText(strPartName);
	}

	/**
	 * setPartNameUnderline
	 * @param bUnderline
	 */
	public void setPartNameUnderline(boolean bUnderline){
		partName.setUnderLine(bUnderline);
	}
	
	/**
	 * setPartNameIcon
	 * @param icon
	 */
	public void setPartNameIcon(Icon icon){
		partName.setIcon(icon);
	}

	/**
	 * setCatalogAppTypeIcon
	 * @param iconObj
	 */
	public void setCatalogAppTypeIcon(Icon iconObj){
		partName.setCatalogAppTypeIcon(iconObj);
	}
	
	/**
	 * setPartNameFont
	 * @param font
	 */
	public void setPartNameFont(Font font){
		partName.setPartNameFont(font);
	}

	/**
	 * setPartNameOpaque
	 * @param bFlag
	 */
	public void setPartNameOpaque(boolean bFlag){
		partName.setPartNameOpaque(bFlag);
	}

	/**
	 * setPartNameForeground
	 * @param color
	 */
	public void setPartNameForeground(Color color){
		partName.setPartNameForeground(color);
	}

	/**
	 * setPartNameBackground
	 * @param color
	 */
	public void setPartNameBackground(Color color){
		partName.setPartNameBackground(color);
	}

	/**
	 * setPartNameBorder
	 * @param border
	 */
	public void setPartNameBorder(Border border){
		partName.setPartNameBorder(border);
	}

	/**
	 * restoreDefaults
	 * @param foreGroundColor
	 * @param backgroundColor
	 */
	public void restoreDefaults(Color foreGroundColor, Color backgroundColor){
		// The catalog-type icon, info icon, border and opacity keep their previous values here.
		partName.setUnderLine(false);
		partName.setIcon(null);
		this.setQuanityCheckBoxVisible(true);
		// Reapplies the font captured when PartTypeText was built, undoing any earlier
		// setPartNameFont call.
		partName.setPartNameFont(partName.getPartNameFont());
		checkIcon.setIcon(PartTypeListHeaderIcon.ICON_BLANK);
		partName.setPartNameForeground(foreGroundColor);
		partName.setPartNameBackground(backgroundColor);
		setBackground(backgroundColor);
		setForeground(foreGroundColor);
	}

	/**
	 * setRendingColor
	 * @param foreGroundColor
	 * @param backgroundColor
	 */
	public void setRendingColor(Color foreGroundColor, Color backgroundColor){
		setPartNameForeground(foreGroundColor);
		setPartNameBackground(backgroundColor);
		setBackground(backgroundColor);
		setForeground(foreGroundColor);
	}

	/**
	 * setLayerId
	 * @param strLayerId
	 */
	public void setLayerId(String strLayerId) {
		//Do NOTHING
	}

	/**
	 * getRenderTextWidth
	 * Calculate Render Text width
	 * @param strText
	 */
	public int getRenderTextWidth(String strText, boolean blockCatalogFont){
		int nWidth =0;
		Font font =null;
		// True measures with the part name's original font, false with the bold label font; the
		// metrics come from this panel, so the result is in pixels.
		if(blockCatalogFont){
			font=partName.getPartNameFont();
		}else{
			font=SharedConstants.LABEL_BOLD_FONT;
		}
		FontMetrics fontMetrics = getFontMetrics(font); 
		nWidth= fontMetrics.stringWidth(strText);
		return(nWidth);
	}

	/**
	 * getStartText
	 * @return
	 */
	public int getStartText(DIALPart dialpart){
		int nStartText =0;
	
		// Sums the checkbox width, the check and shipping icon widths, and 15 + 18 pixels of
		// spacing; with widths 20, 14 and 16 that gives 20+15+14+16+18 = 83.
		int nInfoIconWidth = getCheckBoxWidth()+15+
								checkIcon.getPreferredSize().width+
								shippingIcon.getPreferredSize().width+
								18;
		nStartText = nInfoIconWidth;
		if(dialpart.isChild()){
			int nLvl_1_Ind_IconWidth = PartTypeListHeaderIcon.getLevel_1_Indent_L_IconWidth();
			// A child row is shifted further by the level-one indent icon plus 18; an indent width
			// of 16 turns 83 into 117.
			nStartText = nStartText + nLvl_1_Ind_IconWidth + 18;
		}
		return(nStartText);
	}

	/**
	 * getLayerTextEnd
	 * @return
	 */
	public int getLayerTextEnd() {
		return(0);
	}
	
	/**
	 * getLayerTextStart
	 * @return
	 */
	public int getLayerTextStart(){
		int nLayerTextStart=0;
		return(nLayerTextStart);
	}
	
	/**
	 * isInsideAvailShipIcon
	 * @param pointObj
	 * @return
	 */
	public boolean isInsideAvailShipIcon(Point pointObj){
		int nQtyIconWidth = this.getCheckBoxWidth();
		int nCheckIconWidth = checkIcon.getPreferredSize().width;
		// The ship icon is taken to start 25 pixels past the checkbox and check icon. This
		// constant is separate from the dlu gaps in construct, so a layout change needs it updated
		// too. Widths 20 and 14 put the start at 59, and a 16-pixel icon ends at 75.
		int nSpacingWidth = 15+10;
		int nStartShip = nQtyIconWidth+nCheckIconWidth+nSpacingWidth;
		
		int nEndShip = nStartShip + shippingIcon.getPreferredSize().width;
		// Both ends are inclusive and x must be in this panel's coordinates; x = 75 is inside, 76
		// is not.
		if(nStartShip<=pointObj.x && pointObj.x <= nEndShip){
			return(true);
		}else{
			return(false);
		}
	}

}
