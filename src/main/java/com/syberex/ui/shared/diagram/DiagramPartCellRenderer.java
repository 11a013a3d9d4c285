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

/**
 * List renderer for the diagram parts list. Each value must be a CallOutAppPart, because the
 * methods below cast to it.
 */
public class DiagramPartCellRenderer extends PartsCellRenderer{

	public DiagramPartCellRenderer(PartTypeListRenderContent renderContent) {
		super(renderContent);
	}
	
    /**
     * Return a renderer content class to display on the UI.
     * @param list JList that the this cell renderer is created for.
     * @param value Object (CallOutAppPart) that the rendering is for.
     * @param index Index of the item on the JList UI that is being rendered for.
     * @param isSelected indicates if the cell is being selected
     * @param cellHasFocus indicates if the cell is currently having a focus
     * @return Component that provides the cell information.
     */
    public Component getListCellRendererComponent(JList renderList, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {

        // Save the new index and the command list.
        renderIndex = index;
        // Kept in fields because getChildIcon() needs the list and row for the child icon.
        this.renderList = renderList;

		Color listFG = renderList.getForeground();
		Color listBG = renderList.getBackground();		
		// The renderer component is shared by all rows, so its defaults are reset before each
		// cell.
		renderContent.restoreDefaults(listFG, listBG);
	
        // Cast the part to a CallOutAppPart.
        CallOutAppPart callPart = (CallOutAppPart)value;

        // Render the content.
        renderDiagram(callPart);
        renderText(callPart);
        renderColor(renderList, isSelected, callPart);
        renderBlueCheck(callPart);
        renderInfoIcon(callPart);
        renderShippingInfo(callPart);
		// Runs after renderColor(), so these colors replace the list colors. A highlighted part
		// gets the diagram color. A non-WP layer whose status cannot change gets its status stroke
		// color.
		if (callPart.isHighlight()) {
			Color softColor = LayerColor.COLOR_DIAGRAM;
			renderContent.setRendingColor(softColor, Color.WHITE);		
		} else if(!callPart.isWPLayerId() && !callPart.isLayerStatusChangeable()){
			Color svgColor = callPart.getLayerStatus().getColorCode(callPart.isHighlight()).getRGBStrokeColor();
			renderContent.setRendingColor(svgColor, Color.WHITE);
		}
	
        return renderContent;
    }

	/*
	 * Color rendering
	 * 
	 */
	protected void renderColor(JList list, boolean isSelected, DIALPart part){
        Color listFG = list.getForeground();
        Color listBG = list.getBackground();

        renderContent.setRendingColor(listFG, listBG);

        // The part names use the list foreground color
        Color partNameFG = listFG;
        renderContent.setPartNameForeground(partNameFG);

        if (part.isRenderUnderline()) {
            Color partNameBG = listBG;
            renderContent.setPartNameBackground(partNameBG);
            renderContent.setBackground(partNameBG);	
        }
        else {
            Color partNameBG = listBG;
        	renderContent.setPartNameBackground(partNameBG);
        	renderContent.setBackground(partNameBG);
        }

        // The text should always have the same color as the color of the
        // row rendering.
        renderContent.setForeground(partNameFG);

        // Set the selection and the focus border if necessary.
        PartTypeDashedBorder targetBorder = null;
        // A selected cell gets the dashed border unless suppressed. An unselected cell has no
        // border.
        if (isSelected) {
            targetBorder = suppressCellSelectBorder 
                                ? null 
                                : PartTypeText.DASH_BORDER;
        }
        renderContent.setPartNameBorder(targetBorder);

	}
	
   /**
    * Set the diagram.
    * @param part CallOutAppPart that need to be rendered.
    */
   protected void renderDiagram(DIALPart part) {

       // The diagram is handled with image.  Get the call part.
       CallOutAppPart diagramPart = (CallOutAppPart)part;

       // Save the check box.
       if(diagramPart.isCheckable()) {
           renderContent.setQuanityCheckBoxVisible(true);
       }
       else {
           renderContent.setQuanityCheckBoxVisible(false);
       }
       String layerId = diagramPart.getDisplayLayerId();
       renderContent.setLayerId(layerId);
       
   }  
   
   @ Override
   protected void renderUnderLineText(DIALPart aPart) {
	   
	   // Position headers skip the underline text rendering.
	   if (!(((CallOutAppPart)aPart).isPositionHeader())) {
		   super.renderUnderLineText(aPart);
		}	   

	}
	@ Override
	protected boolean isRelatedPartHasPosition(DIALPart part) {
		// True only for a related part that is also a position header.
		if (isRelatedPart(part) && (part instanceof PositionHeaderCallOutAppPart)) return true;		
		return false;
	}

	@Override
	protected ImageIcon getChildIcon(DIALPart part){
		return PartTypeListHeaderIcon.createDiagramChildIcon(part, renderList, renderIndex);

	}

	/**
	 * Whether the part is a related part.
	 * @param part DIALpart
	 * @return the part's related flag
     */
	@ Override
	protected boolean isRelatedPart(DIALPart part) {
		return part.isRelatedPart();
	}

    @Override
    protected void renderShippingInfo(DIALPart part)
    {
        // Every part starts with the blank icon. Non-checkable parts keep it, and
        // Integer.MIN_VALUE means there is no availability info to show.
        renderContent.setAvailShipInfoIcon(PartTypeListRenderContent.ICON_BLANK);  // Default for all parts
        if(!((CallOutAppPart)part).isCheckable())
        {
        	return;
        }

        int availShipInfo = part.getAvailShipInfo();
        if(availShipInfo != Integer.MIN_VALUE)
            renderContent.setAvailShipInfoIcon(AvailShipInfo.getAvailShipIcon(availShipInfo));    
    }
}
