package com.syberex.ui.fw;

import com.syberex.logging.ApplLog;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Display a HTML page.
 *
 */
public class HTMLScrollablePanel extends JPanel {
   

   /** The HTML panel to display the HTML. */
   protected HTMLPanel htmlPanel = null;
   
   /** Container to scroll the HTML. */
   private JScrollPane scroller = null;
   
   /** Logger for logging messages*/
   protected Log logger = ApplLog.getLogger(this.getClass());
   
   
   public HTMLScrollablePanel(HTMLPanel panel) {
      htmlPanel = panel;
      construct();
   }
   
   /**
    * Construct the panel with a default HTML panel.
    */
   public HTMLScrollablePanel() {
      // The default handler has no container frame set, so links are opened with a null frame.
      htmlPanel = new HTMLPanel(new DefaultHyperLinkHandler());
      // A key listener gets keys only with focus, so arrow-key scrolling never fires in this
      // variant.
      htmlPanel.setFocusable(false);
      construct();
   }

   /**
    * Lay out the scroll pane holding the HTML panel.
    */
   private void construct() {
      // contruct the panel
      setLayout(new MigLayout("", "[grow]", "[grow, top]"));

      // create the scroll pane
      scroller = new JScrollPane();
      // put the HTML panel in the scroll pane
      scroller.getViewport().add(htmlPanel);
      scroller.setBorder(null);
      scroller.setMinimumSize(new Dimension(10, 10));
      scroller.setPreferredSize(new Dimension(1500, 800));

      add(scroller);
      setBackground(Color.WHITE);
      setFocusable(false);
      setAutoscrolls(true);
   }
   
   public void setComponentsBackground(Color color) {
      // super.setBackground colours only this panel; the scroller, viewport and HTML panel each
      // paint their own background.
      super.setBackground(color);
      if (scroller !=null) {
         scroller.setBackground(color);
         scroller.getViewport().setBackground(color);
      }
      if (htmlPanel != null){
         htmlPanel.setBackground(color);
      }
   }
   
   /**
    * Move the caret to the top and revalidate the display.
    */
   protected void resetDisplayPanel() {
      // Moving the caret to 0 brings the view back to the top of the new content.
      this.htmlPanel.setCaretPosition(0);
      htmlPanel.validate();
      scroller.validate();
         
   }
   
   /**
    * display the form in HTML
    *
    * @param htmlText String
    */
   public void setHTMLText(String htmlText) {
      // Unlike setText, exceptions from here reach the caller.
      htmlPanel.setText(htmlText);
      resetDisplayPanel();
   }

   public void setURL(String url) {
      try {
         // Load failures such as a malformed URL or an IOException are logged, not thrown.
         htmlPanel.setPage(url);
         resetDisplayPanel();
      } catch (Exception e) {
         logger.error("Cannot display " + url + ".", e);
      }
   }

   /**
    * @param text String
    */
   public void setText(String text) {
      // Exceptions are logged with the whole text in the message.
      try {
         htmlPanel.setText(text);
         resetDisplayPanel();
      } catch (Exception e) {
         logger.error("Cannot display " + text + ".", e);
      }
   }
}
