/*
 * A button with a trailing down arrow that opens a popup menu built by a subclass. Call
 * construct() after the constructor: it creates the menu through constructPopup() and only then
 * adds the click listener that relies on it. A mouse click and a pressed key binding both hide the
 * menu and reopen it beneath the button. When the menu becomes invisible, the
 * popupMenuWillBecomeInvisible hook returns focus to the FrameCatalog. dispose() releases the menu
 * and catalog once, and later calls do nothing.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.commons.logging.Log;

/** Provides has-a relationship, to abstract common functionality from other
 *  classes which implement a similar popup-like persona.
 */
public abstract class AbstractButtonPopup extends NoFocusButton implements PopupMenuListener {
   /**
    * The logger is named after the runtime subclass, because getClass() is evaluated on the
    * instance.
    */
   protected Log logger = ApplLog.getLogger(getClass());
   protected Icon downArrowIcon = ImageIcons.getIcon("arrow_down_enabled.gif");
   /**
    * This is null until construct() runs, and null again after dispose().
    */
   protected AbstractButtonPopupMenu  historyPopup;
   protected FrameCatalog frameCatalog;
   /**
    * This is set only by dispose(). It blocks a second dispose, and it makes the hide hook skip
    * the catalog, which is null by then.
    */
   protected boolean isDisposed = false;

   public AbstractButtonPopup(String label, int mnemonic, FrameCatalog frame) {
       frameCatalog = frame;
       // With the text left of the icon, the arrow follows the label, 15 pixels after it.
       setHorizontalTextPosition(SwingConstants.LEFT);
       setIconTextGap(15);
       setText(label);
       setMnemonic(mnemonic);
       setFocusPainted(false);
       setMargin(new Insets(0, 2, 0, 2)); //convoluted positioning
       setIcon(downArrowIcon);
   }

   /**
    * construct() calls this once, and the menu it returns is kept in historyPopup.
    */
   protected abstract AbstractButtonPopupMenu constructPopup();

   /** Listener assignment must occur after history-popup creation.  */
   public void construct() {
       // The menu has to exist before the listener is added, because the click handler uses it
       // directly.
       historyPopup = constructPopup();
       addPopupListeners();
   }

   /** Override to support standard key-bindings like 'alt-down-arrow' for
    *  enabling the popup menu with alt-mnemonic and critically w/o
    *  grabbing focus.  ORDER IS IMPORTANT here!
    */
   protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
       // Only the press acts, so one keystroke opens the menu once. The binding is still passed to
       // the superclass, and the superclass's result is returned.
       if (pressed) {
           this.grabFocus();
           handleShowHideList();
       }
       return super.processKeyBinding(ks, e, condition, pressed);
   }

   private void addPopupListeners() {
       addMouseListener(new MouseAdapter() {
               public void mouseClicked(MouseEvent e) {
                   handleShowHideList();
               }
           });
   }

   private void handleShowHideList() {
       // Hiding first makes every trigger reopen the menu under the button, with entry 0 selected
       // and focus in its list.
       historyPopup.setVisible(false);
       showPopup();
   }

   protected void showPopup() {
       historyPopup.showPopup(this);
   }

   public void dispose() {
       // Repeated calls return here, so each reference is released only once.
       if (isDisposed) {
           return;
       }
       isDisposed = true;
       if (historyPopup != null) {
           historyPopup.dispose();
           historyPopup = null;
       }
       frameCatalog = null;
       Utilities.disposeComponentListeners(this);
    }

   ////////////////////////////////////////////////////////////////////
   //                    PopupMenuListener hooks
   ////////////////////////////////////////////////////////////////////

   public void popupMenuWillBecomeVisible(PopupMenuEvent p1) {
   }

   /**
    * Focus returns to the catalog on every close. After dispose() this is skipped, because
    * frameCatalog is null then.
    */
   public void popupMenuWillBecomeInvisible(PopupMenuEvent p1) {
       if (isDisposed) {
           return;
       }
       frameCatalog.setAppropriateFocus();
   }

   public void popupMenuCanceled(PopupMenuEvent p1) {
   }
}
