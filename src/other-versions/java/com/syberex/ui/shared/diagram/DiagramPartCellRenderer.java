/*
 * Renders CallOutAppPart rows of a diagram's part list into one shared renderContent component
 * that is reused for every row. Each call first resets that component to the list's colors. It
 * then applies layer id and checkbox visibility, text, colors and border, check mark, info icon
 * and shipping icon. Finally it may override the row color: highlighted parts take the diagram
 * color, and parts whose layer status cannot change take their status color. Position headers get
 * no underline text.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.renderer.AvailShipInfo;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeDashedBorder;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListHeaderIcon;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListRenderContent;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeText;
import com.syberex.ui.shared.framecatalog.renderer.PartsCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;

public class DiagramPartCellRenderer extends PartsCellRenderer
{
	public DiagramPartCellRenderer(PartTypeListRenderContent renderContent)
	{
		super(renderContent);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Stored so that getChildIcon can build the icon from the list and the row position.
		renderIndex  = index;
		renderList   = list;
		Color orgFgColor = list.getForeground();
		Color orgBgColor = list.getBackground();
		// Needed because renderContent carries over the settings of the previously rendered row.
		renderContent.restoreDefaults(orgFgColor, orgBgColor);
		
		CallOutAppPart callOutPart = (CallOutAppPart) value;
		renderDiagram(callOutPart);
		renderText(callOutPart);
		renderColor(list, isSelected, callOutPart);
		renderBlueCheck(callOutPart);
		renderInfoIcon(callOutPart);
		renderShippingInfo(callOutPart);
		
		// These overrides run after renderColor, so they replace its colors. Highlight is checked
		// first and wins over the layer-status color. Both set the second color to white.
		if (callOutPart.isHighlight())
		{
			Color highLightColor = LayerColor.COLOR_DIAGRAM;
			renderContent.setRendingColor(highLightColor, Color.WHITE);
		}
		else if (!callOutPart.isWPLayerId() && !callOutPart.isLayerStatusChangeable())
		{	
			// In this branch isHighlight is false, so the non-highlighted color code supplies the
			// stroke color.
			Color defColor = callOutPart.getLayerStatus().getColorCode(callOutPart.isHighlight()).getRGBStrokeColor();
			renderContent.setRendingColor(defColor, Color.WHITE);
		}	
		
		
		return renderContent;
	}	
	
	
	/**
	 * Both branches set the part name and the cell background to the list background. A null
	 * border clears any dashed border left over from a previous selected row.
	 */
	protected void renderColor(JList list, boolean isSelected, DIALPart dialPart)
	{
		Color orgFgColor   = list.getForeground();
		Color orgBgColor   = list.getBackground();
		
		renderContent.setRendingColor(orgFgColor, orgBgColor);

		Color partNameFgColor = orgFgColor;
		renderContent.setPartNameForeground(partNameFgColor);
		if (dialPart.isRenderUnderline())
		{
			Color amrsBg = orgBgColor;
			renderContent.setPartNameBackground(amrsBg);
			renderContent.setBackground(amrsBg);
		}
		else
		{
			Color ppraBg = orgBgColor;
			renderContent.setPartNameBackground(ppraBg);
			renderContent.setBackground(ppraBg);
		}
		renderContent.setForeground(partNameFgColor);
		PartTypeDashedBorder border = null;
		if (isSelected && !suppressCellSelectBorder)
		{ 
			border = PartTypeText.DASH_BORDER;
		}
		renderContent.setPartNameBorder(border);
	}
	
	/**
	 * The quantity checkbox is shown only for checkable parts. The layer id shown is the display
	 * form, not the raw layer id.
	 */
	protected void renderDiagram(DIALPart part)
	{
		CallOutAppPart dialPart = (CallOutAppPart)part;
		
		if (dialPart.isCheckable())
			renderContent.setQuanityCheckBoxVisible(true);
		else
		    renderContent.setQuanityCheckBoxVisible(false);

		String layerId = dialPart.getDisplayLayerId();
		renderContent.setLayerId(layerId);
	}
	
	protected void renderUnderLineText(DIALPart part)
	{
		if (((CallOutAppPart)part).isPositionHeader()) 
			return;
		super.renderUnderLineText(part);
	}
	
	/**
	 * True only for a related part that is also a PositionHeaderCallOutAppPart.
	 */
	protected boolean isRelatedPartHasPosition(DIALPart part)
	{
		if (isRelatedPart(part))
		{
			if (part instanceof PositionHeaderCallOutAppPart)
				return true;			
		}
		return false;
	}
	
	protected ImageIcon getChildIcon(DIALPart part)
	{
		return PartTypeListHeaderIcon.createDiagramChildIcon(part, renderList, renderIndex);
	}
	
	protected boolean isRelatedPart(DIALPart part)
	{
		return part.isRelatedPart();
	}
	
	protected void renderShippingInfo(DIALPart part)
	{
		// Resetting the icon to blank first keeps the previous row's icon from showing.
		// Non-checkable parts keep the blank icon.
		renderContent.setAvailShipInfoIcon(PartTypeListRenderContent.ICON_BLANK);            
		if (!((CallOutAppPart)part).isCheckable()) 
		    return;

		int shippingInfo = part.getAvailShipInfo();
		// Integer.MIN_VALUE marks a part with no shipping information; such a part keeps the blank
		// icon.
		if (shippingInfo != Integer.MIN_VALUE)
			renderContent.setAvailShipInfoIcon(AvailShipInfo.getAvailShipIcon(shippingInfo));
	}	
}
