/*
 * Supplies the shared tier-brand cell renderer with the data for one row, reading everything from
 * the OrderLine that DialTableUtils finds at that row. The abstract renderer calls these hooks for
 * the brand logo, OEM icon, tier brand, descriptions and tooltip text, and most of them return
 * null when the row has no order line. The stockOrder flag given at construction only affects the
 * colours chosen by DialTableUtils.
 */
package com.syberex.ui.dial.table;

import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.dial.OrderLine;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.util.StringUtil;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * OrderEntryTierBrandCellRenderer
 */
public class OrderEntryTierBrandCellRenderer
        extends AbstractTierBrandCellRenderer {

  private boolean stockOrder;
  
  public OrderEntryTierBrandCellRenderer(boolean stockOrder){
	  this.stockOrder = stockOrder;
  }


  public OrderLine getOrderLineAt(JTable table, int row) {
    return DialTableUtils.getOrderLineAt(table, row);
  }

  protected Image getBrandImage(JTable table, int row) {
    Image imgBrand = null;
    OrderLine orderLine = getOrderLineAt(table, row);
    if (orderLine == null) {
      return null;
    }
    BrandLogo logo = orderLine.getBrandLogo();
    if(logo != null )
        imgBrand = logo.getScaledImage();
    return imgBrand;
  }

  protected ImageIcon getOEMIcon(JTable table, int row) {
    OrderLine orderLine = getOrderLineAt(table, row);
    if (orderLine == null) {
      return null;
    }
    String oemIconName = orderLine.getTierBrandIconName();
    if (StringUtil.isEmpty(oemIconName)) {
      return null;
    }
    return ImageIcons.getIcon(oemIconName);
  }

  /**
   * Starts from the order line's own colours; when the row has a brand image, these are replaced
   * with the plain table background, foreground and label font, so the brand cell then keeps plain
   * table colours whatever the line's state.
   */
  public RenderInfo getRenderingColorInfo(JTable table, int row) {
	Image brandImage = getBrandImage(table, row);  
    RenderInfo renderInfo =  DialTableUtils.getOrderLineRenderingColorInfo(table, row,stockOrder);
	if(brandImage != null ){
		renderInfo.setBackground(RenderInfo.TABLE_BACK_GROUND);
	    renderInfo.setForeGround(RenderInfo.TABLE_FORE_GROUND);
	    renderInfo.setFont(RenderInfo.LABEL_FONT);
	}
    return renderInfo;
  } 
  
  protected TierBrand getTierBrand(JTable table, int row) {
      OrderLine orderLine = getOrderLineAt(table, row);
      if (orderLine != null)
        return orderLine.getTierBrand();
     else
        return null;
  }
  
  /**
   * Always empty, so this renderer supplies no quality text.
   */
  protected String getQuality(JTable table, int row) {
    return "";
  }
  
  private boolean hasMAPP1(OrderLine orderLine){
    BrandLogo logo = orderLine.getBrandLogo();
    if (logo != null && logo.isLevel1Link()) {
        return true;
    }
    return false; 
  }
  
  /**
   * With no order line the result is an empty string, but when the built text is empty the result
   * is null, so callers can receive two different no-tip values.
   */
  protected String getBrandLogoToolTip(JTable table, int row) 
  {
  	OrderLine orderLine = getOrderLineAt(table, row);
    if (orderLine == null) {
      return "";
    }
    String toolTip = constructBrandTips(getBrandDesc(table, row),
    									hasMAPP1(orderLine), 
                                        orderLine.getTierBrandId()); 
    
    if(!StringUtil.isEmpty(toolTip)){
    	return toolTip.toString();
    }
    return null; 
  }  
  
  /**
   * Prefers the make parsed from the catalog vehicle description. If that gives nothing, the raw
   * make is looked up with IGTables and used only when the lookup returns non-empty text that
   * differs from the raw value; a lookup that echoes its input back leaves the result null.
   */
  private String getMakeStr(OrderLine orderLine) {
	  //look at catalogVehicleDesc.
	  String make = null;		  
	  String catVehDesc = orderLine.getCatalogVehicleDesc().trim();
	  
	  if( !StringUtil.isEmpty(catVehDesc) ){
		  make = parseMakeFromStr(catVehDesc);
	  }
	  // catalog vehicle remains empty, just use para make.
	  if(StringUtil.isEmpty(make))
	  {
		  String paraMake = orderLine.getMake();
		  String makeDesc = IGTables.getMakeDescriptionByWPorACESID(paraMake);
		  if (!StringUtil.isEmpty(makeDesc) && 
				  !makeDesc.equals(paraMake)){
			  make = makeDesc;
		  }
	  }				
	  return make;
  }
  
  protected String getPartTypeDesc(JTable table, int row) {
  	OrderLine orderLine = getOrderLineAt(table, row);	
  	if (orderLine == null) {
  		return null;
  	}
  	return orderLine.getCategoryDescription();
  }	  
  
  protected String getMakeDesc(JTable table, int row) {
  	OrderLine orderLine = getOrderLineAt(table, row);	
  	if (orderLine == null) {
  		return null;
  	}
  	return getMakeStr(orderLine);	  
  }
  
  protected String getBrandDesc(JTable table, int row) {
  	OrderLine orderLine = getOrderLineAt(table, row);	
  	if (orderLine == null) {
  		return null;
  	}
  	return orderLine.getBrandDesc();
  }  


}
