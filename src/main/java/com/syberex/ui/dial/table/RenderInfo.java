/*
 * Holds the background, foreground and font for one table cell. From a RenderingData plus the
 * selection and focus state, it picks among three cases: unavailable (grayed out), special
 * delivery, or normal table colors. The static colors are read from UIManager when the class
 * loads. The special-case colors switch between two palettes depending on the "PnA.DeliveryGroup"
 * local setting.
 */
package com.syberex.ui.dial.table;

import com.syberex.ui.shared.LocalSettings;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class RenderInfo {
	
	/**
	 * Read once at class load, so a later change of look and feel does not update these values.
	 */
	public static Color TABLE_BACK_GROUND = UIManager.getColor("Table.background");
	public static Color TABLE_FORE_GROUND = UIManager.getColor("Table.foreground");
	
	public static Color TABLE_SELECTION_BACK_GROUND = UIManager.getColor("Table.selectionBackground");
	public static Color TABLE_SELECTION_FORE_GROUND = UIManager.getColor("Table.selectionForeground");

	public static Color UNAVAILABLE_FORE_GROUND = Color.lightGray;
	public static Color UNAVAILABLE_SELECTED_BACK_GROUND = Color.blue;
	/**
	 * Copies the value TABLE_BACK_GROUND had at class load; reassigning TABLE_BACK_GROUND later
	 * does not change this field.
	 */
	public static Color UNAVAILABLE_UNSELECTED_BACK_GROUND = TABLE_BACK_GROUND;
	
	
	public static Color SPECIAL_SELECTED_FORE_GROUND = Color.white;
	public static Color SPECIAL_SELECTED_BACK_GROUND_OLD = Color.red;
	public static Color SPECIAL_SELECTED_BACK_GROUND_NEW = new Color(0x75, 0x00, 0x00);
	
	
	public static Color SPECIAL_UN_SELECTED_FORE_GROUND_OLD = Color.red;
	public static Color SPECIAL_UN_SELECTED_FORE_GROUND_NEW = new Color(0x75, 0x00, 0x00);
	
	public static Color SPECIAL_UN_SELECTED_BACK_GROUND = Color.white;
	
	public static final Font LABEL_FONT_BOLD = new Font( "Dialog", Font.BOLD, 12 );
	public static final Font LABEL_FONT = new Font( "Dialog", Font.PLAIN, 12 );
	
	
	private Color background;
	private Color foreGround;
	/**
	 * The font defaults to plain; both colors stay null until set.
	 */
	private Font font= LABEL_FONT;
	
	public RenderInfo() {
	}
	
	/**
	 * With null data no rule runs, leaving null colors and the plain font.
	 */
	public RenderInfo(RenderingData data, boolean isSelected, boolean isFocused) {
		if (data == null) {
			return;
		}
		setRenderColors(data, isSelected, isFocused);
	}
	private void setRenderColors(RenderingData data, boolean isSelected, boolean isFocused) {
		// Grayout is checked first, so an unavailable row never gets special colors even when it
		// also meets the special-delivery rule.
		if (data.isShowingGrayout()) {
			setUnavailableRenderColors(data, isSelected, isFocused);
		}
		else if (isSpecialRender(data)) {
			setFont(LABEL_FONT);
			
			Color selectedBack = SPECIAL_SELECTED_BACK_GROUND_OLD;
			Color unselectedFore = SPECIAL_UN_SELECTED_FORE_GROUND_OLD;
			
			// A true "PnA.DeliveryGroup" setting selects the dark red palette; otherwise red is
			// used for both the selected background and the unselected text.
			if (LocalSettings.getInstance().getBooleanVal("PnA.DeliveryGroup")) {
				selectedBack = SPECIAL_SELECTED_BACK_GROUND_NEW;
				unselectedFore = SPECIAL_UN_SELECTED_FORE_GROUND_NEW;
			}
			else {
				selectedBack = SPECIAL_SELECTED_BACK_GROUND_OLD;
				unselectedFore = SPECIAL_UN_SELECTED_FORE_GROUND_OLD;
			}
			// Selected colors need both selection and focus; a row that is selected but not
			// focused uses the unselected colors.
			if (isSelected && isFocused) {
				setForeGround(SPECIAL_SELECTED_FORE_GROUND);
				setBackground(selectedBack);
				setFont(LABEL_FONT_BOLD);
			}
			else {
				setForeGround(unselectedFore);
				setBackground(SPECIAL_UN_SELECTED_BACK_GROUND);
			}
		}
		else {
			setFont(LABEL_FONT);
			if (isSelected && isFocused) {
				setForeGround(TABLE_SELECTION_FORE_GROUND);
				setBackground(TABLE_SELECTION_BACK_GROUND);
			}
			else {
				setForeGround(TABLE_FORE_GROUND);
				setBackground(TABLE_BACK_GROUND);
			}
		}
	}
	
	/**
	 * Unavailable rows get light gray text; only a focused and selected cell gets a blue
	 * background and bold font.
	 */
	private void setUnavailableRenderColors(RenderingData data, boolean isSelected, boolean isFocused) {
		setFont(LABEL_FONT);
		if (data.isShowingGrayout()) {
			setForeGround(UNAVAILABLE_FORE_GROUND);
		}
		if (isFocused) {
			if (isSelected) {
				setBackground(UNAVAILABLE_SELECTED_BACK_GROUND);
				setFont(LABEL_FONT_BOLD);
			}
			else {
				setBackground(UNAVAILABLE_UNSELECTED_BACK_GROUND);
			}
		}
		else {
			setBackground(UNAVAILABLE_UNSELECTED_BACK_GROUND);
		}		
	}
	/**
	 * Without local delivery, a row is special unless it arrives the next business day. With local
	 * delivery, it is special only when it ships from a different warehouse and the next truck
	 * does not leave by WP. For example, local delivery from warehouse 5 against local warehouse 3
	 * with no qualifying truck gives true.
	 */
	private boolean isSpecialRender(final RenderingData data) {
		if (!data.isLocalDelivery()) {
			return data.isDefaultArriving();
		}
		if (data.isWarehouseDifferent()) {
			if(data.isTheNextTruckLeaveByWP()){
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	public Color getBackground() {
		return background;
	}

	public Color getForeGround() {
		return foreGround;
	}

	public Font getFont() {
		return font;
	}
	
	public void setFont(Font f){
		font = f;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public void setForeGround(Color foreGround) {
		this.foreGround = foreGround;
	}
	
	/**
	 * Here isSelected means the row is not grayed out. The result is true exactly for the local,
	 * different-warehouse, next-truck case that isSpecialRender excludes from special coloring.
	 */
	public boolean isShuttleItemOnNextTruckLeaveByWP(RenderingData data) {
		boolean result = false;
		
		boolean isSelected = data.isShowingGrayout() == false ;
		boolean isLocalDelivery = data.isLocalDelivery();
		boolean warehouseIsDifferent = data.isWarehouseDifferent();
		boolean nextTruck = data.isTheNextTruckLeaveByWP();
	
		if (isSelected && isLocalDelivery && warehouseIsDifferent && nextTruck) {
			result = true;
		}
		
		return(result);	
	}
	
	/**
	 * Only the two colors appear, with no separator between them; the font is left out.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("background " + background);
		buff.append("foreGround " + foreGround);
		
		return(buff.toString());
	}
}
