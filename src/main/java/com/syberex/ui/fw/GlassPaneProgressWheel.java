package com.syberex.ui.fw;

import com.jidesoft.swing.InfiniteProgressPanel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

/**
 * a progress wheel that disables user interaction while it is visible.
 */
public class GlassPaneProgressWheel extends InfiniteProgressPanel {
   /**
    * indicates whether the screen is currently grayed out.
    */
   private boolean showGray = false;

   /**
    * constructor.
    */
   public GlassPaneProgressWheel() {
      addListeners();
      // Keeps Tab and Shift+Tab from moving focus out of the wheel.
      setFocusTraversalKeysEnabled(false);
      super.setBounds(0, 0, 1000, 1000);
   }

   /**
    * adds listeners for the mouse and key events.
    */
   private void addListeners() {
      // Empty listeners still make this panel the target of mouse events, so they do not reach the
      // components beneath it.
      addMouseListener(new MouseAdapter() {
         // block the clicks
      });
      addMouseMotionListener(new MouseMotionAdapter() {
         // block the move
      });
      addKeyListener(new KeyAdapter() {
         // block the keys
      });

      // Registered with the toolkit, so while the wheel is visible every key event in the
      // application is consumed. The listener is never removed.
      Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
         public void eventDispatched(AWTEvent event) {
            if (isVisible() && event instanceof KeyEvent) {
               ((KeyEvent) event).consume();
            }
         }
      }, AWTEvent.KEY_EVENT_MASK);
   }

   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (isShowGray()) {
         Rectangle clipRect = g.getClipBounds();
         // White at 65% opacity over the clip area.
         g.setColor(new Color(1f, 1f, 1f, .65f));
         g.fillRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
      }
   }

   public boolean isShowGray() {
      return showGray;
   }

   public void setShowGray(boolean showGray) {
      // Does not repaint; the caller must trigger one to see the change.
      this.showGray = showGray;
   }
}
