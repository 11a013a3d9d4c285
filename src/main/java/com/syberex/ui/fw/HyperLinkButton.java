package com.syberex.ui.fw;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * File Hyper Button looks like a hyperlink
 *
 */
public class HyperLinkButton extends JideButton {
      
   public HyperLinkButton(){
      init();
   }

   /**
    * Initiate the button style.
    */
   private void init() {
      //Text button with hyperlink style
      setButtonStyle(HYPERLINK_STYLE);
      // The underline is always shown, not only on hover.
      setAlwaysShowHyperlink(true);
      setForeground(Color.BLUE);
      setBorder(null);
      setMargin(new Insets(0,0,0,0));
      // Uses the label font so the link matches the labels around it, not the button font.
      setFont(UIManager.getFont("Label.font"));
      setLinkCursors();
   }
   
   /**
    * Add mouse listener to adjust the cursor.
    */
   private void setLinkCursors(){
      addMouseListener(new MouseAdapter() {
         public void mouseEntered(MouseEvent e) {
            // The qualified this refers to the button, not the adapter.
            HyperLinkButton.this.setCursor(CursorConstants.HAND_CURSOR);
         }
         public void mouseExited(MouseEvent e) {
            HyperLinkButton.this.setCursor(CursorConstants.DEFAULT_CURSOR);
         }
      });
   }
   
}
