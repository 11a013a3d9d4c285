package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Base key listener for catalog combos. All three key callbacks do nothing until overridden.
 */
public abstract class ComboBoxKeyListener
      extends KeyAdapter {
   public static final String CUSTOMIZE = "Customize...";
   protected JTextField textFieldEditor;
   protected FrameCatalog frameCatalog;
   protected CatalogComboBox comboBox;

   public ComboBoxKeyListener(FrameCatalog frame, CatalogComboBox combo) {
      frameCatalog = frame;
      comboBox = combo;
   }

   /** NO-OP signature added for use by overriding classes.  */
   public void keyTyped(KeyEvent p0) {
   }

   /** NO-OP signature added for use by overriding classes.  */
   public void keyReleased(KeyEvent p0) {
   }

   /** NO-OP signature added for use by overriding classes.  */
   public void keyPressed(KeyEvent p0) {
   }

   protected void checkTabbedPaneFocus() {
      frameCatalog.checkTabbedPaneFocus();
   }

   protected void setFocusOnComp(FrameCatalogFocus fcf) {
      frameCatalog.setFocusOnComp(fcf);
   }

   protected void setFocusOnTreeCategories() {
      frameCatalog.setFocusOnCategoriesTree();
   }

   protected void resetTreeCategories() {
      frameCatalog.resetTreeCategories();
   }

   /**
    * Keys left for frame-level shortcuts: F2, F3, F5, F7 and F12 under any modifier, F11 and L
    * only with Alt.
    */
   protected boolean isIgnoreKey(KeyEvent e) {
      int key = e.getKeyCode();
      return (
            key == KeyEvent.VK_F3 ||
            key == KeyEvent.VK_F5 ||
            key == KeyEvent.VK_F7 ||
            key == KeyEvent.VK_F2 ||
            key == KeyEvent.VK_F12 ||
            (e.isAltDown() &&
             (key == KeyEvent.VK_F11 ||
              key == KeyEvent.VK_L)));
   }

   /** Alt with an arrow key toggles the popup; otherwise moves the selection.  */
   protected void handleUpArrowDownArrowKeyPressed(KeyEvent e) {
      int key = e.getKeyCode();
      if (e.isAltDown()) {
         // hide/show the dropdown list
         if (comboBox.isPopupVisible()) {
            comboBox.hidePopup();
         } else {
            comboBox.showPopup();
         }
      } else {
         if (comboBox.isPopupVisible()) {
            int selIndex = comboBox.getSelectedIndex();
            // Down with no selection (-1) moves to row 0, and from row 2 it moves to row 3. Up
            // stops at row 0.
            if (key == KeyEvent.VK_DOWN && (selIndex >= -1)) {
               // Move down in the dropdown list
               selIndex++;
            } else if (key == KeyEvent.VK_UP && (selIndex > 0)) {
               //Move up in the dropdown list
               selIndex--;
            }
            // Set the new selection
            if (selIndex < comboBox.getItemCount()) {
               // List and combo are both set so the highlighted row and the editor's selection
               // agree.
               comboBox.getComboList().setSelectedIndex(selIndex);
               comboBox.setSelectedIndex(selIndex);
            }
         }
      }

      // Consumed in every branch, including a hidden popup without Alt, so arrows never reach the
      // default combo handling.
      e.consume();
   }
}
