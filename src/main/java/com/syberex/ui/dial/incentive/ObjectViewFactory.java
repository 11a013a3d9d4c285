/*
 * Picks the HtmlObjectView for an embedded HTML object from its widgetname attribute, compared
 * case-insensitively. The point-bar name yields a panel or plain bar depending on the
 * incentiveicon attribute. Two further names map to domestic points and countdown timer views, and
 * anything else, including a missing name, yields null.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.logging.ApplLog;

import java.util.Map;

import javax.swing.text.Element;

import org.apache.commons.logging.Log;

class ObjectViewFactory {

  private static final String WIDGET_NAME_KEY = "widgetname";

  public static HtmlObjectView createObjectView(Element elem, Map attrs, PanelPromo hostComponent) {
    String widgetName = (String)attrs.get(WIDGET_NAME_KEY);
    Log logger = ApplLog.getLogger (ObjectViewFactory.class);
    if(logger.isDebugEnabled()) {
      // Logs the whole attribute map, not only the widget name.
      logger.debug("widgetName " + attrs);
    }
    if(PointBarView.WIDGET_NAME.equalsIgnoreCase(widgetName)) {
      String val = (String)attrs.get("incentiveicon");
      // Only the value "true" (any case) selects the panel variant; a missing value gives the
      // plain PointBarView.
      if("true".equalsIgnoreCase(val)) {
        return new PointBarViewPanel(elem, attrs, hostComponent);
      }
      return new PointBarView(elem, attrs, hostComponent);
    } else if("com.syberex.ui.dial.DomesticPointsView".equalsIgnoreCase(widgetName)) {
       return new DomesticPointsView(elem, attrs, hostComponent);
    } else if("com.syberex.ui.dial.CounterDownTimer".equalsIgnoreCase(widgetName)) {
     return new CountDownTimerView(elem, attrs, hostComponent);
    }      
    return null;
  }
}
