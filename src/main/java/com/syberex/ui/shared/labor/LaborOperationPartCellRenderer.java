/*
 * Renders each row of a Swing list of parts for labor operations. Headings, "no part found" rows
 * and position headers each return early through their own renderer, while ordinary parts go
 * through a fixed sequence of render steps on the shared renderContent component. A LaborDIALPart
 * that reports itself not checkable has its quantity checkbox hidden and is drawn gray on white.
 * Position headers gray out when none of their children is checkable.
 */
package com.syberex.ui.shared.labor;

import com.syberex.dca.DCAPart;
import com.syberex.ui.shared.framecatalog.PositionHeaderPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListHeaderIcon;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListRenderContent;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

public class LaborOperationPartCellRenderer extends PartsCellRenderer {

	private static final Color GRAY_OUT_NOT_CHECKABLE_COLOR = new Color(99,99,99);
	
	
	public LaborOperationPartCellRenderer(
			PartTypeListRenderContent renderContent) {
		super(renderContent);
	}
	
	@Override
	public Component getListCellRendererComponent( JList list,
	          Object value,
	          int index,
	          boolean isSelected,
	          boolean cellHasFocus) {

		this.renderIndex = index;
		this.renderList = list;
		Color foreground = list.getForeground();
		Color background = list.getBackground();
		// The same renderContent is reused for every row, so a previous row's colors, text and
		// icon must be cleared before this row is drawn.
		renderContent.restoreDefaults(foreground, background);
		renderContent.setPartNameText(null);
		renderContent.setPartNameIcon(null);

		DIALPart part = (DIALPart)value;
		
		// heading renderer
		if(part.isHeading() ) {
			return renderCategoryHeading(list, part);
		} 
		// None found renderer
		if (part.getType() == DCAPart.NO_PART_FOUND) {
			return renderNoPartFound(part);
		}

		// position header renderer
		if ( part.isPositionHeader() ) {
			// The header component is also reused and renderPositionsHeader may gray it out, so
			// its colors are reset to the list defaults first.
			positionsHeader.setRendingColor(foreground, background);
			return renderPositionsHeader(part);
		}
		
		renderLaborApp(part);
		
		renderText(part);

		renderColor(list, isSelected, part);

		renderBlueCheck(part);
		
		renderShippingInfo(part);
		
		renderInfoIcon(part);
		
		// This comes after renderColor, so gray on white is the last color applied to a
		// non-checkable part.
		if(!isCheckable(part)) {
			renderContent.setRendingColor(GRAY_OUT_NOT_CHECKABLE_COLOR, Color.WHITE);
		}

		return renderContent;
	}

	
	@Override
	protected Component renderPositionsHeader(DIALPart part) {
		String positionsQuantity = getRenderText(part);

		Icon catTypeIcon = PartTypeListHeaderIcon.getPositionHeaderIcon(part);
		positionsHeader.setPartNameIcon(catTypeIcon);

		catTypeIcon = PartTypeListHeaderIcon.getPositionHeaderCatTypeIcon(part);
		positionsHeader.setCatalogAppTypeIcon(catTypeIcon);

		positionsHeader.setPartNameText(positionsQuantity);
		if(!isPositionHeaderCheckable(part)) {
			positionsHeader.setRendingColor(GRAY_OUT_NOT_CHECKABLE_COLOR, Color.WHITE);
		}

		return positionsHeader;
	}
	
	// A position header is checkable if any of its child parts is checkable
	private boolean isPositionHeaderCheckable(DIALPart part) {
		// Any part that is not a PositionHeaderPart, or one with no children, yields false and is
		// grayed out.
		if(part instanceof PositionHeaderPart){
			for(DIALPart dialPart : ((PositionHeaderPart)part).getChildrenPostionParts()){
				if(isCheckable(dialPart))
					return true;
			}
		}
		return false;
	}
	
	private boolean isCheckable(DIALPart part) {
		if(part instanceof LaborDIALPart) {
			return ((LaborDIALPart)part).isCheckable();
		}
		// Parts that are not LaborDIALPart always count as checkable.
		return true;
	}


	private void renderLaborApp(DIALPart part) {
		if(isCheckable(part)) {
			renderContent.setQuanityCheckBoxVisible(true);
		} else {
			renderContent.setQuanityCheckBoxVisible(false);
		}
	}
}
