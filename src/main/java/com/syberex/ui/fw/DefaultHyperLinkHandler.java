package com.syberex.ui.fw;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.StringUtil;

import java.net.URL;

import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import org.apache.commons.logging.Log;

/**
 * Default implementation of the interface.
 */
public class DefaultHyperLinkHandler implements HyperLinkHandler {
 
   /** Hyperlink parameter keys and values. **/
   public static final String LANG_KEY = "lang";
   public static final String FULL_ACCOUNT_NO_KEY = "fullAccountNo";
   public static final String CUSTOMER_KEY = "customer";
   public static final String PORT_KEY = "port";
   public static final String PROMO_TYPE_KEY = "promotype";
   public static final String TYPE_VAL_PROMO = "";
   public static final String TYPE_VAL_STOCK_ORDER = "stockorder";
   public static final String PROMO_MAIN_TEST = "maintest";
   public static final String PROMO_NAV_TEST = "navtest";
   public static final String CODE_BASE = "codebase";
   public static final String SD_VERSION = "version";
   public static final String CLIENT_KEY = "client";
   public static final String CLIENT_VALUE = "sd";
   public static final String USER_KEY = "user";
   public static final String TIME_ZONE_KEY = "timezone";
   
   /** Promo panel status hyperlink parameter. **/
   public static final String PROMO_PANEL_STATUS = "promoPanelStatus";
   
   /** 
    * Value for PROMO_PANEL_STATUS hyperlink parameter. 
    **/
   public static final String PROMO_PANEL_STATUS_ACTIVE_VAL = "active";
   
   /** 
    * Value for PROMO_PANEL_STATUS hyperlink parameter. 
    **/
   public static final String PROMO_PANEL_STATUS_PENDING_VAL = "pending";
   
   /**
    * Public and also set through setContainerFrame; it stays null until one of them assigns it.
    */
   public JFrame containerFrame = null;

   /**
    * Set the containerFrame that owns the browser.
    *
    * @param containerFrame JFrame the container frame window that owns the
    *                       browser.
    */
   public void setContainerFrame(JFrame containerFrame){
      this.containerFrame = containerFrame;
   }

   /**
    * Activates the link clicked
    *
    * @param e HyperlinkEvent
    */
   public void activateLink(HyperlinkEvent e){
      // An event without a URL yields an empty string here, so the link is logged and the browser
      // is never opened.
      String urlStr = getRequestURLStr(e);
      if (!StringUtil.isEmpty(urlStr)) {
         launchBrowser(urlStr);
      }
   }

   /**
    * Get the url string of the request.
    */
   protected String getRequestURLStr(HyperlinkEvent e){
      URL url = e.getURL();
      String requestURLStr = "";
      if (url == null) {
         logger.warn("Link is null. Event description " + e.getDescription());
      }
      else {
         requestURLStr = url.toString();
      }
      return requestURLStr;
   }

   /**
    * Get the end url of the request.
    */
   protected URL getRequestURL(HyperlinkEvent e){
      // Unlike getRequestURLStr, this returns null rather than an empty string when the event has
      // no URL, so callers must check for null.
      URL url = e.getURL();
      if (url == null) {
         logger.warn("Link is null. Event description " + e.getDescription());
      }
      else {
         return url;
      }
      return null;
   }

   /**
    * Launch the URL in the browser.
    * @param urlStr String
    */
   protected void launchBrowser(String urlStr){
      // Uses whichever frame was last assigned to containerFrame, which may still be null.
      launchBrowser(containerFrame, urlStr);
   }


   /**
    * Launch the URL in the browser.
    * @param newContainerFrame JFrame
    * @param urlStr String
    */
   protected void launchBrowser(JFrame newContainerFrame, String urlStr){
      // The guard avoids building the log message when info logging is off.
      if (logger.isInfoEnabled()) {
         logger.info("launch browser to " + urlStr);
      }
      // Opening the page is handed to the BrandManager singleton, with the given frame as the
      // owner of the browser.
      BrandManager.getInstance().loadURL(newContainerFrame, urlStr);
   }


   /** Logger used for logging. */
   protected final Log logger = ApplLog.getLogger(DefaultHyperLinkHandler.class);
}
