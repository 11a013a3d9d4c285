package com.syberex.ui.fw;

import com.syberex.ui.shared.SharedConstants;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Focus Border tracker for swing components
 *
 */
public class FocusBorderTracker implements FocusListener {

   private JComponent comp;
   private Border oldBorder;
   private Border originalBorder;
   /**
    * Static, so one dotted border instance serves every tracked component.
    */
   private static DashBorder FOCUS_BORDER = new DashBorder(
      DashBorder.DOT, SharedConstants.BORDER_FOCUS_COLOR);


   public FocusBorderTracker(JComponent comp) {
      this.comp = comp;
      comp.addFocusListener(this);
      // Wraps the original border in a 1-pixel line in the background colour, and the focus border
      // takes that line's place when focused.
      setNotFocusBorder();
   }

   /**
    * Set the compound border for not focus state.
    */
   private void setNotFocusBorder() {
      // Inside a scroll pane, the border goes on the scroll pane, since that is what frames the
      // component on screen.
      JScrollPane scroll = getScrollPane();
      if (scroll != null) {
         // The background is read once at install time; a later background change does not update
         // the line.
         Color bgColor = comp.getBackground();
         originalBorder = scroll.getBorder();
         scroll.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(bgColor, 1), originalBorder));
      }
      else {
         Color bgColor = comp.getBackground();
         originalBorder = comp.getBorder();
         comp.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(bgColor, 1), originalBorder));
      }
   }

   /**
    * If the component is contained in a scrollable, get the scroll pane.
    */
   private JScrollPane getScrollPane() {
      Container scroll = SwingUtilities.getAncestorOfClass(JScrollPane.class,
         comp);
      if (scroll instanceof JScrollPane) {
         return (JScrollPane) scroll;
      }
      return null;
   }

   /**
    * This method is called when the associated component is focused.
    */
   public void focusGained(FocusEvent e) {
      JScrollPane scroll = getScrollPane();
      if (scroll != null) {
         // The unfocused compound border is saved so that focusLost can put it back.
         oldBorder = scroll.getBorder();
         // originalBorder is wrapped rather than the current border, so focus borders never nest.
         scroll.setBorder(BorderFactory.createCompoundBorder(FOCUS_BORDER,
            originalBorder));
      }
      else {
         oldBorder = comp.getBorder();
         comp.setBorder(BorderFactory.createCompoundBorder(FOCUS_BORDER,
            originalBorder));
      }
   }

   /**
    * This method is called when the associated component loses focus.
    */
   public void focusLost(FocusEvent e) {
      JScrollPane scroll = getScrollPane();
      if (scroll != null) {
         scroll.setBorder(oldBorder);
      }
      else {
         comp.setBorder(oldBorder);
      }
   }


   /**
    * Add focus border tracker to a component.
    *
    * @param comp JComponent
    */
   public static void install(JComponent comp) {
      // The constructor registers the listener itself, so the instance need not be kept.
      new FocusBorderTracker(comp);
   }

   /**
    * Remove focus boarder tracker from a component.
    * @param comp JComponent
    */
   public static void uninstall(JComponent comp) {
      FocusListener[] focusListeners = comp.getFocusListeners();
      if (focusListeners == null || focusListeners.length == 0) {
         return;
      }

      //Remove all focus listeners that's of type FocusBorderTracker.
      for (FocusListener focus : focusListeners) {
         if (focus instanceof FocusBorderTracker) {
            // Removing the listeners does not restore the original border; the component keeps
            // whatever border it has now.
            comp.removeFocusListener(focus);
         }
      }

   }


}
