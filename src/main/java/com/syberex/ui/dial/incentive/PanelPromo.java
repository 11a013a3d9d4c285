/*
 * A white Swing panel that shows one promo page. An inner panel with a one-column, three-row
 * FormLayout holds the current viewer in its middle row. Each load builds a new viewer, a web view
 * or an HTML viewer depending on the Promo.Webview.Enable setting read at that moment, then
 * disposes and replaces the old one. URLs come from the nested PromoURLBuilder, which gathers
 * port, locale, customer, user and release parameters. The order drop listener is attached to the
 * outer panel, the inner panel and every viewer, so drops work over any part.
 */
package com.syberex.ui.dial.incentive;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.common.wobject.DialConstants;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.incentive.webview.PromoPanelWebView;
import com.syberex.ui.dial.table.OrderDropTargetListener;
import com.syberex.ui.fw.HyperLinkHandler;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;

public class PanelPromo extends JPanel {
  
  /**
   * Inner content panel; it holds exactly the current viewer.
   */
  private JPanel panel;
  private OrderDropTargetListener orderDTListener;
  
  /**
   * Current viewer, replaced by addViewerToContent and set to null by dispose.
   */
  private HTMLViewerPanel viewer;
  
  private HyperLinkHandler hyperLinkHandler;
  private final Log logger = ApplLog.getLogger(PanelPromo.class);
  
  public PanelPromo(HyperLinkHandler hyperLinkHandler)
  {
    // Construction errors are logged rather than thrown, so the panel can end up partly built.
    try {
      this.hyperLinkHandler = hyperLinkHandler;
      construct();
    } catch (Exception ex) {
      logger.error("", ex);
    }
  }
  
  public final void removeCruisePromotion() {

    if (panel != null) {
      remove(panel);
      panel.removeAll();
    }
    FormLayout layout = new FormLayout("f:d:g", "2dlu, f:d:g, 2dlu");
    panel.setLayout(layout);
    CellConstraints cc = new CellConstraints();
    panel.add(viewer, cc.xy(1, 2));
    add(panel, BorderLayout.CENTER);

    revalidate();
  }
  
  private void construct() throws Exception {
    this.setBorder(BorderFactory.createEmptyBorder());
    this.setLayout(new BorderLayout());
    this.setBackground(Color.white);
    
    // Must exist before constructContentPanel, which attaches it to the first viewer.
    orderDTListener = new OrderDropTargetListener(this);
    
    panel = constructContentPanel();
    
    this.add(panel, BorderLayout.CENTER);
    
    addDropTarget(this, orderDTListener);
    addDropTarget(panel, orderDTListener);
  }
  
  private JPanel constructContentPanel() {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder());
    panel.setAlignmentX(0);
    panel.setBackground(Color.white);
    
    // An empty promo type builds the URL without a promotype parameter.
    viewer = constructHTMLViewer(getURL(""));
    viewer.addDropTarget(orderDTListener);

    // One filling column; rows are a 2dlu gap, a growing row at position 2 holding the viewer, and
    // another 2dlu gap.
    panel.setLayout(new FormLayout("f:d:g", "2dlu, f:d:g, 2dlu"));
    CellConstraints cc = new CellConstraints();
    panel.add(viewer, cc.xy(1, 2));

    return panel;
  }
  
  public void loadByPromoType(String promoType)
  {
      HTMLViewerPanel newviewer;
      String url = null;
      // Both branches give the same URL for an empty type, since the builder also skips empty
      // types.
      if (StringUtil.isEmpty(promoType))
        url = getURL("");
      else
        url = getURL(promoType);
      newviewer = constructHTMLViewer(url);
      newviewer.addDropTarget(orderDTListener);
      
      addViewerToContent(newviewer);
  }
  
  /**
   * Takes a full URL rather than a promo type; an empty or null one falls back to the default
   * promo URL.
   */
  public void loadURL(String url)
  {
    if (StringUtil.isEmpty(url))
        url = getURL("");
    HTMLViewerPanel newviewer = constructHTMLViewer(url);
    newviewer.addDropTarget(orderDTListener);
    
    addViewerToContent(newviewer);
  }
  
  private void addViewerToContent(HTMLViewerPanel newviewer)
  {
    // The old viewer is disposed and removed first so the middle cell never holds two viewers.
    if (viewer != null) {
      viewer.dispose();
      viewer.removeAll();
      panel.remove(viewer);
    }
    
    viewer = newviewer;
    FormLayout layout = new FormLayout("f:d:g", "2dlu, f:d:g, 2dlu");
    panel.setLayout(layout);
    CellConstraints cc = new CellConstraints();
    panel.add(viewer, cc.xy(1, 2));
    // Revalidate and repaint let Swing lay out and draw the swapped child.
    panel.revalidate();
    panel.repaint();
  }
  
  private HTMLViewerPanel constructHTMLViewer(String url) {
    
    // The setting is read on every load, so changing it affects the next page loaded.
    if (LocalSettings.getInstance().getBooleanVal("Promo.Webview.Enable")) {
      PromoPanelWebView webView = new PromoPanelWebView(this);
      webView.loadPage(url);

      return webView;
    } else {
      HTMLViewerPanel viewer = new WBRPromoHTMLViewerPanel(PanelPromo.this, hyperLinkHandler);
      viewer.loadPage(url);
      return viewer;
    }
  }
  
  private String getTestURL() {
    String url = null;
    
    // File URL of sd-promo-test.html in the temp directory; null if conversion fails.
    File file = new File(OSUtils.getTempDir(), "sd-promo-test.html");

    try {
      url = file.toURL().toExternalForm();
    } catch (MalformedURLException ex) {
    }
    
    return url;
  }
  
  private  String getURL(String promoType) {
      return PromoURLBuilder.buildURL(promoType);
  }
  
  static void addDropTarget(Component c, DropTargetListener dtl) {
    DropTarget dt = new DropTarget(c, dtl);
    try {
      // A failure to set the drop target is ignored.
      c.setDropTarget(dt);
    } catch (Exception ex) {
    }
  }
  
  /**
   * Releases only the viewer; the panels and drop targets remain.
   */
  public void dispose() {
    ApplLog.getLogger(this.getClass()).debug("PanelPromo.dispose()");

      if(this.viewer != null)
      {
          this.viewer.dispose();
          this.viewer = null;
      }
  }


    public static class PromoURLBuilder
    {
        public static String buildURL(String promoType) {
          // A new builder per call; it keeps no state between calls.
          return new PromoURLBuilder().getURL(promoType);
        }
            
        private String getURL(String promoType) {
          String url = null;
          // getPromoParams returns a fresh map, so adding promotype affects only this URL.
          final Map params = getPromoParams();
          
          if (StringUtil.isNotEmpty(promoType))
            params.put("promotype",promoType);
          // The HtmlPromoTest setting also sets promoPanelStatus to pending in the parameters, so
          // dev URL and pending status go together.
          if (isTestURL()) {
            url = BrandManager.getInstance().getPromoPanelURLDev(params);
          }
          else
            url = BrandManager.getInstance().getPromoPanelURL(params);
          
          return url;
        }
        
        public static Map<String, String> getPromoParams() {
          Map<String, String> params = new HashMap<String, String>();
          
          String dcaport = "" + DialClientConstants.getDCAPort();
          params.put("port", "" + dcaport);
          
          params.put("lang", Locale.getDefault().getLanguage());
          
          // Customer fields are added only when customer info exists; fullAccountNo combines the
          // connecting country code and customer number.
          if (CustomerProfile.getInstance().getCustInfo() != null) {
            String customer = CustomerProfile.getInstance().getCustInfo().getCustomerNumber();
            params.put("fullAccountNo", DialConstants.getFullLengthCustomerNo(DialClientConstants.getConnectingCountryCode(), customer));
            params.put("customer", customer);
            
            TimeZone custTimeZone = CustomerProfile.getInstance().getCustomerTimeZone();
            // The timezone is added only when the customer has one.
            if (custTimeZone != null)
              params.put("timezone", custTimeZone.getID());
          }
          
          if (LocalSettings.getInstance().getProperties().getBooleanVal("HtmlPromoTest"))
            params.put("promoPanelStatus", "pending");
          else
            params.put("promoPanelStatus", "active");
          
          // Sent as the string "true" or "false".
          params.put("navtest", Boolean.toString(LocalSettings.getInstance().getProperties().getBooleanVal("Promo.Nav.Test")));
          
          params.put("codebase", LocalSettings.getInstance().getRelease());
          
          params.put("version", LocalSettings.getInstance().getVersionID());
          
          params.put("client", "sd");
          
          String user = UserManager.getInstance().getContactLogonName();
          // The user is added only when the logon name is non-empty.
          if (StringUtil.isNotEmpty(user))
              params.put("user", user);
          
          return params;
        }
        
        private boolean isTestURL() {
          return LocalSettings.getInstance().getProperties().getBooleanVal("HtmlPromoTest");
        }
    }
}
