/*
 * Image view for the promo HTML whose tooltip comes from the image's alt text. That text is looked
 * up as a UIMessages key, with the alt text itself as the fallback. The resulting pattern is
 * filled with the customer's sales name and phone. The attribute map is supplied by the view
 * factory and cleared by dispose.
 */
package com.syberex.ui.dial;

import com.syberex.dca.SalesInfo;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;

import java.awt.Shape;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

import org.apache.commons.logging.Log;

/**
 * 
 * Custom ImageView for the navigation panel's NAV bar promo zone.
 */
public class NavBarPromoPanelImageView extends ImageView {
  
  protected Map attributes = null;
  
  protected final Log logger = ApplLog.getLogger(getClass());

  
  public NavBarPromoPanelImageView(Element elem, Map attributes) {
    super(elem);
    this.attributes = attributes;
  }
  
  protected String getAttribute(String name) {
      // Names are lowercased before the lookup, so the map must be keyed in lowercase; an absent
      // attribute yields null.
      String lcaseName = name.toLowerCase();
      return (String) attributes.get(lcaseName);
  }
  
  @Override
  public String getToolTipText(float x, float y, Shape allocation) { 
  	String tooltip = null;
  	String tt = getAltText();
  	if (tt != null) {
  		 tooltip = UIMessages.getString(tt, tt);
  		 if (tooltip != null) {
  			final SalesInfo salesInfo = 
  		    	CustomerProfile.getInstance().getSalesInfo();
  			if (salesInfo != null) {
  				// The sales name fills {0} and the phone fills {1}. Under MessageFormat rules a
  				// single quote in the text starts quoting. Without sales info the unformatted text
  				// is returned.
  				tooltip = MessageFormat.format(tooltip, salesInfo.getSalesName(),salesInfo.getSalesPhone());
  			}
  		 }
  	}
  	
 
    return tooltip;  
  }  
  
  public void dispose() {
  	if (attributes != null) {
  		attributes.clear();
  		attributes = null;
  	}  	
  }  
}
