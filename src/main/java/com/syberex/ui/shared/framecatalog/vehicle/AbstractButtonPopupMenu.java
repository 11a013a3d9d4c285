/*
 * A popup menu that holds one list built by a subclass. The subclass must call construct(): it
 * creates the list through constructList(), attaches the Enter/Escape key listener and the
 * mouse-press listener, and adds the list inside a black border. showPopup opens the menu only
 * when the list has entries and the invoker is on screen. It then places the menu directly under
 * the invoker, selects the first entry and gives the list focus. Enter and a mouse press both go
 * to the abstract handleListSelection.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public abstract class AbstractButtonPopupMenu extends JPopupMenu {
   /**
    * This is created by construct(). It is null before that and after dispose().
    */
   protected AbstractButtonPopupList dropDownList;

   public AbstractButtonPopupMenu() {
   }

   protected abstract AbstractButtonPopupList constructList();

   /** It is a public method to allow outer classes to access the method. */
   public void showPopup(JComponent invoker) {
       // An empty list or a hidden invoker leaves the menu closed. getLocationOnScreen also
       // requires that the invoker is showing.
       if ((dropDownList.getModel().getSize() > 0) &&
               (invoker != null) &&
               (invoker.isShowing())) {
           Point p = invoker.getLocationOnScreen();
           Rectangle bndsInvoker = invoker.getBounds();
           setInvoker(invoker);
           // For example, an invoker at screen (100, 200) that is 24 pixels high puts the menu's
           // corner at (100, 224), right under it.
           setLocation(p.x, p.y + bndsInvoker.height);
           setVisible(true);
           // This runs after setVisible, so each opening starts at entry 0 with keyboard focus in
           // the list.
           preselectPopupItem();
           setFocusOnList();
       }
   }

   protected void preselectPopupItem() {
       dropDownList.setSelectedIndex(0);
   }

   public void setFocusOnList() {
       dropDownList.grabFocus();
   }

   protected void construct() {
       dropDownList = constructList();
       addListListeners();
       setBorder(BorderFactory.createLineBorder(Color.black));
       add(dropDownList);
   }

   private void addListListeners() {
       dropDownList.addKeyListener(new KeyAdapter() {
               public void keyPressed(KeyEvent e) {
                   handleListKeyPressed(e);
               }
           });

       dropDownList.addMouseListener(new MouseAdapter() {
               public void mousePressed(MouseEvent e) {
                   handleListSelection(e);
               }
           });
   }

   private void handleListKeyPressed(KeyEvent e) {
       if (e.getKeyCode() == KeyEvent.VK_ENTER) {
           handleEnterKey();
       }

       if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
           handleEscapeKey();
       }
   }

   private void handleEscapeKey() {
       // Escape only hides the menu, and no selection is handled.
       setVisible(false);
   }

   protected void handleEnterKey() {
       // Enter has no mouse event, so implementations of handleListSelection must accept null.
       handleListSelection(null);
   }

   public void dispose() {
       // Listeners and children are removed before the reference is dropped. Because of the null
       // check, a second call only clears the menu.
       if (dropDownList != null) {
           Utilities.disposeComponentListeners(dropDownList);
           dropDownList.removeAll();
           dropDownList = null;
       }
       this.removeAll();
    }

   public void setListBackground(Color c) {
       dropDownList.setBackground(c);
   }

   public void setListToolTip(String text) {
       dropDownList.setToolTipText(text);
   }

   public abstract void handleListSelection(MouseEvent e);
}
