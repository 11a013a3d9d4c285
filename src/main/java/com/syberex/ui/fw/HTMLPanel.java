package com.syberex.ui.fw;

import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Read-only HTML view that passes activated links to a HyperLinkHandler and scrolls its enclosing
 * scroll pane with the arrow keys.
 */
public class HTMLPanel extends JEditorPane {
   
   private HyperLinkHandler hyperLinkHandler;
   
   /**
    * Constructor.
    * @param hyperLinkHandler HyperLinkHandler
    */
   public HTMLPanel(HyperLinkHandler hyperLinkHandler) {
      this.hyperLinkHandler = hyperLinkHandler;
      // init calls the overridable getStyleSheet and createHTMLEditorKit, so subclass overrides
      // run before the subclass's own fields are set.
      init();
   }

   /**
    * Initialize the panel.
    */
   private void init() {
      setContentType("text/html");
      // A JEditorPane fires hyperlink events only when it is not editable.
      setEditable(false);
      setBorder(BorderFactory.createEmptyBorder());
      // HTML renders with the component's font and foreground instead of the HTML defaults.
      putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);

      URL styleSheetURL = getStyleSheet();
      // With no style sheet, the kit installed by setContentType stays in place.
      if (styleSheetURL != null) {
         // create a new editor kit
         HTMLEditorKit theEditorKit = createHTMLEditorKit();
         // Starts from an empty StyleSheet, so the imported sheet replaces the kit's default rules
         // instead of adding to them.
         StyleSheet editorStyleSheet = new StyleSheet();

         // import the style sheet
         editorStyleSheet.importStyleSheet(styleSheetURL);

         // apply the style sheet to the editor kit
         theEditorKit.setStyleSheet(editorStyleSheet);

         // set the editor kit
         setEditorKit(theEditorKit);
      }
      addHyperLinkListener();
   }

   /**
    * Create the HTMLEditorKit. Creates a new instance of
    * <code>HTMLEditorKit</code>.
    *
    * @return HTMLEditorKit the html editor kit.
    */
   protected HTMLEditorKit createHTMLEditorKit() {
      return new HTMLEditorKit();
   }

   /**
    * Get the URL to the style sheet to use. The default does no return any
    * style sheet.
    *
    * @return URL the URL to the style sheet or null if none to use.
    */
   protected URL getStyleSheet() {
      return null;
   }

   /**
    * Add a hyperlink listener so that when hyperlink are clicked or hovered,
    * we get the cursor to change and perform some default action.
    */
   private void addHyperLinkListener() {
      addHyperlinkListener(new HyperlinkListener() {
         public void hyperlinkUpdate(HyperlinkEvent e) {
            // Only ACTIVATED reaches the handler; ENTERED and EXITED just switch the cursor.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                  handleLinkActivated(e);
            }
            else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                  handleLinkEntered(e);
            }
            else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
               handleLinkExited(e);
            }
         }
      });

      addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            handleKeyPressed(e);
         }
      });
   }

   /**
    * Handle the key pressed.
    * @param e KeyEvent
    */
   private void handleKeyPressed(KeyEvent e) {
      // Only the up and down arrows are handled; other keys keep their default behaviour.
      if (e.getKeyCode() == KeyEvent.VK_DOWN) {
         handleArrowDown(e);
      }
      else if (e.getKeyCode() == KeyEvent.VK_UP) {
         handleArrowUp(e);
      }
   }

   /**
    * Handle arrow up.
    * @param e KeyEvent
    */
   protected void handleArrowUp(KeyEvent e) {
      scrollUp();
   }

   /**
    * Get parent scroll pane if available.
    * @return JScrollPane
    */
   private JScrollPane getParentScrollPane() {
      // Null when the panel is not inside a scroll pane, and the arrow keys then do nothing.
      Container viewparent = SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
      if (viewparent instanceof JScrollPane) {
         return (JScrollPane) viewparent;
      }
      return null;
   }

   /**
    * Handle arrow down.
    * @param e KeyEvent
    */
   protected void handleArrowDown(KeyEvent e){
      scrollDown();

   }

   /**
    * Scroll down one block view
    */
   private void scrollDown() {
      JScrollPane scrollPane = getParentScrollPane();
      if (scrollPane != null) {
         JScrollBar vertBar = scrollPane.getVerticalScrollBar();
         //use block increment not unit increment.
         vertBar.setValue(vertBar.getValue() + vertBar.getBlockIncrement());
      }
   }
   
   /**
    * Scroll up one block view
    */
   private void scrollUp() {
      JScrollPane scrollPane = getParentScrollPane();
      if (scrollPane != null) {
         JScrollBar vertBar = scrollPane.getVerticalScrollBar();
         //use block decrement not unit decrement.
         vertBar.setValue(vertBar.getValue() - vertBar.getBlockIncrement());
      }
   }
   
   /**
    * Handle hyperlink actived.
    *
    * @param e HyperlinkEvent
    */
   protected void handleLinkActivated(HyperlinkEvent e){
      // A null handler is allowed, and activated links are then ignored.
      if (hyperLinkHandler != null) {
         hyperLinkHandler.activateLink(e);
      }
   }

   /**
    * Handle hyperlink entered.
    *
    * @param e HyperlinkEvent
    */
   protected void handleLinkEntered(HyperlinkEvent e){
      setCursor(CursorConstants.HAND_CURSOR);
   }

   /**
    * Handle hyperlink exited.
    *
    * @param e HyperlinkEvent
    */
   protected void handleLinkExited(HyperlinkEvent e){
      setCursor(CursorConstants.DEFAULT_CURSOR);
   }
   
}
