/*
 * Handles keyboard input for the make combo box of a year/make/model selector. keyTyped swallows
 * printable characters, and keyPressed hands each event to the combo's own handleKeyReleasedEvent
 * before routing Enter, Escape, arrows and navigation keys to handlers. Those handlers resolve the
 * selected item to a DCAMake, update the combo's current make, refill years or models, and move
 * focus. It reads and clears the top panel's shared keyInProcess and tabPressed flags, and
 * keyReleased then settles selection, focus and popup state after keyPressed has run.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.KeyEvent;

/**
 * Handles various key strokes for the MakeComboBox.
 */
public class MakeComboBoxKeyListener extends YMMComboBoxKeyListener
{
   /**
    * Same object passed to the superclass, kept with its specific type so make-only methods can be
    * called without casting.
    */
   private MakesComboBox makeComboBox;

   /**
    * ctor for MakeComboBoxKeyListener
    *
    * @param frameCatalog represents the frame catalog
    * @param topPanel     represents the frame catalog top panel
    * @param make         represents a make
    */
   public MakeComboBoxKeyListener(FrameCatalog frameCatalog, CatalogTopPanel topPanel, MakesComboBox make)
   {
      super(frameCatalog, topPanel, make);
      makeComboBox = make;
      // Registering on the inherited editor field makes keys typed into the editable text reach
      // this listener, not only keys on the combo itself.
      textFieldEditor = make.getTextFieldEditor();
      textFieldEditor.addKeyListener(this);
   }

   /**
    * Consumes the * (asterisk) and / (forward slash) characters as well as every other typed
    * printable character.
    *
    * @param event represents a key event associated with this listener
    */
   @Override
   public void keyTyped(KeyEvent event)
   {
      char keyChar = event.getKeyChar();
      if ((keyChar == '*') || (keyChar == '/'))
      {
         event.consume();
      }
      else
      {
         char ch = event.getKeyChar();
         // Keys with no character and control characters such as backspace are not consumed, so
         // they still reach the editor; every other printable character is consumed, including the
         // two checked above.
         if ((ch != KeyEvent.CHAR_UNDEFINED) && !Character.isISOControl(ch))
         {
            event.consume();
         }
      }
   }

   /**
    * Handles various key events that occur on the make combo box
    *
    * @param e represents a key event associated with this listener
    */
   @Override
   public void keyReleased(KeyEvent e)
   {
      int keyCode = e.getKeyCode();
      // An empty editor text clears the selection, so Enter or Tab later resolves no make.
      if (makeComboBox.getMakeTextFieldText().equals(""))
      {
         makeComboBox.setSelectedItem(null);
      }
      if (keyCode != KeyEvent.VK_ENTER)
      {
         makeComboBox.setComboGainedFocus(false);
      }
      // Runs after keyPressed handled Enter: the selection snaps back to the committed current
      // make and the model's current value is cleared.
      if (keyCode == KeyEvent.VK_ENTER)
      {
         makeComboBox.setSelectedItem(makeComboBox.getMakeCurrent());
         makeComboBox.requestMakeTextFieldFocus();
         getModelCombo().setModelCurrent(null);
         setFocusOnComp(FrameCatalogFocus.MAKE);
         checkTabbedPaneFocus();
         makeComboBox.hidePopup();
      }
      else if (Utilities.isNavigationKey(e))
      {
         // Backward navigation returns to the make field and reopens its popup.
         if (Utilities.isNavBackKey(e))
         {
            topPanel.keyInProcess = false;
            makeComboBox.setSelectedItem(makeComboBox.getMakeCurrent());
            makeComboBox.requestMakeTextFieldFocus();
            setFocusOnComp(FrameCatalogFocus.MAKE);
            checkTabbedPaneFocus();
            makeComboBox.showPopup();
         }
         else
            if (topPanel.keyInProcess && topPanel.tabPressed)
            {
               topPanel.tabPressed = false;
               topPanel.keyInProcess = false;
               getYearCombo().setSelectedItem(getYearTxt());
               setYearCurrent(getYearTxt());
            }
      }
   }

   /**
    * Handles various key events that occur on the make combo box
    *
    * @param e represents a key event associated with this listener
    */
   @Override
   public void keyPressed(KeyEvent e)
   {
      // Keys the frame catalog defines for this component are handled there, so nothing else here
      // runs.
      if (frameCatalog.isDefinedKeyForComponent(e))
      {
         return;
      }
      int keyCode = e.getKeyCode();
      // Alt+V hides the popup even when the key is then ignored.
      if (e.isAltDown() && (keyCode == KeyEvent.VK_V))
      {
         makeComboBox.hidePopup();
      }
      if (isIgnoreKey(e))
      {
         return;
      }
      // F6 orders parts and still falls through to the normal handling below.
      if (keyCode == KeyEvent.VK_F6)
      {
         frameCatalog.orderParts();
      }
      makeComboBox.handleKeyReleasedEvent(e);
      if (keyCode == KeyEvent.VK_ENTER)
      {
         processEnterKeyOnMake();
      }
      else
         if (keyCode == KeyEvent.VK_ESCAPE)
         {
            handleEscapeKey();
         }
         else
            if ((keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_UP))
            {
               // Alt+arrow toggles the popup; plain arrows move the selection only while the popup
               // is open. Both are consumed, so the combo's default arrow handling never applies.
               if (e.isAltDown())
               {
                  togglePopup();
               }
               else
                  if (makeComboBox.isPopupVisible())
                  {
                     handleUpDownKey(keyCode);
                  }
               e.consume();
            }
            else
            {
               if (Utilities.isNavigationKey(e))
               {
                  if (Utilities.isNavBackKey(e))
                  {
                     handleNavBackKey();
                  }
                  else
                  {
                     processTabKeyOnMake();
                  }
               }
            }
   }

   /**
    * Typed text arrives as a String and is looked up by name; otherwise the item is already a
    * DCAMake. A null selection yields null.
    */
   private DCAMake getMakeOnEnterOrTab()
   {
      DCAMake currentMake = null;
      if (makeComboBox.getSelectedItem() instanceof String)
      {
         String sSelectedItem = (String) makeComboBox.getSelectedItem();
         currentMake = makeComboBox.getMakeFromString(sSelectedItem);
      }
      else
      {
         currentMake = (DCAMake) makeComboBox.getSelectedItem();
      }
      return currentMake;
   }

   /**
    * This method is called when a Tab Key is pressed.
    */
   public void processTabKeyOnMake()
   {
      // The customize entry opens the preference dialog instead of selecting a make.
      if (getMakeCombo().isCustomizeSelected())
      {
         frameCatalog.showPreferenceDialog();
         return;
      }
      DCAMake currentMake = getMakeOnEnterOrTab();
      // The current make is updated before it is read below, so a newly chosen make counts as
      // current.
      boolean differentMakeSelected = makeComboBox.isDifferentMakeSelected();
      if (differentMakeSelected)
      {
         makeComboBox.setMakeCurrent(currentMake);
      }
      DCAMake makeCurrent = makeComboBox.getMakeCurrent();
      String yearCurrent = topPanel.getSelectedYear();
      if (StringUtil.isEmpty(yearCurrent))
      {
         yearCurrent = "";
      }
      if (makeCurrent == null)
      {
         getModelCombo().reset();
      }
      if ((currentMake != null))
      {
         if (differentMakeSelected)
         {
            makeComboBox.setMakeCurrent(currentMake);
            topPanel.fillYearsByMake(currentMake);
         }
      }
      // A make with no year sends focus to text search. A current make moves focus to the model
      // combo, refilling models first if needed. Otherwise focus goes to text search.
      if (yearCurrent.equals("") && (currentMake != null))
      {
         frameCatalog.setFocusOnTextSearch();
      }
      else if (makeCurrent != null)
      {
         if (topPanel.shouldRefillModelCombo())
         {
            topPanel.refillModelCombo();
         }
         makeComboBox.setFocusOnModel(differentMakeSelected);
      }
      else
      {
         frameCatalog.setFocusOnTextSearch();
      }
   }

   /**
    * This method is called when an Enter Key is pressed.
    */
   public void processEnterKeyOnMake()
   {
      if (makeComboBox.isCustomizeSelected())
      {
         frameCatalog.showPreferenceDialog();
         return;
      }
      DCAMake currentMake = getMakeOnEnterOrTab();
      boolean differentMakeSelected = makeComboBox.isDifferentMakeSelected();
      DCAMake makeCurrent = makeComboBox.getMakeCurrent();
      String yearCurrent = topPanel.getSelectedYear();
      if (StringUtil.isEmpty(yearCurrent))
      {
         yearCurrent = "";
      }
      // The make is switched and its years refilled only when the resolved make is a different
      // object and the combo reports a different selection.
      if ((currentMake != null) && (currentMake != makeCurrent))
      {
         if (differentMakeSelected)
         {
            makeComboBox.setMakeCurrent(currentMake);
            topPanel.fillYearsByMake(currentMake);
         }
      }
      // Models are touched only once both a valid year and a valid make exist.
      if (topPanel.isValidYearSelected() && topPanel.isValidMakeSelected())
      {
         boolean shouldRefillModelCombo = topPanel.shouldRefillModelCombo();
         if (differentMakeSelected || shouldRefillModelCombo)
         {
            // the current model is not offered for this year and make
            if (!IGTables.getModelsByYearMakeKey(yearCurrent + makeComboBox.getMakeCurrentID())
                  .contains(getModelCombo().getModelCurrent()))
            {
               // Forces the refill below even when the make itself did not change.
               differentMakeSelected = true;
            }
         }
         if (differentMakeSelected)
         {
            topPanel.refillModelCombo();
            frameCatalog.resetTreeCategories();
         }
         topPanel.setWPCmbModelEnabled(true);
      }
   }

   /**
    * Escape commits whatever is selected as the current make and validates it by its text. It then
    * selects all editor text so the next keystroke replaces it.
    */
   private void handleEscapeKey()
   {
      makeComboBox.hidePopup();
      if (makeComboBox.getSelectedItem() != null)
      {
         if (makeComboBox.getSelectedItem() instanceof String)
         {
            String sSelectedItem = (String) makeComboBox.getSelectedItem();
            makeComboBox.setMakeCurrent(makeComboBox.getMakeFromString(sSelectedItem));
         }
         else
         {
            makeComboBox.setMakeCurrent((DCAMake) makeComboBox.getSelectedItem());
         }
         DCAMake makeCurrent = makeComboBox.getMakeCurrent();
         if (makeCurrent != null)
         {
            frameCatalog.validateMake(makeCurrent.toString());
         }
      }
      textFieldEditor.requestFocus();
      textFieldEditor.setSelectionStart(0);
      textFieldEditor.setSelectionEnd(textFieldEditor.getText().length());
   }

   private void togglePopup()
   {
      if (makeComboBox.isPopupVisible())
      {
         makeComboBox.hidePopup();
      }
      else
      {
         makeComboBox.showPopup();
      }
   }

   private void handleUpDownKey(int keyCode)
   {
      // Index -1 means no selection, so Down from -1 moves to 0. Up stops at 0. Example with 5
      // items: index 4 plus Down gives 5, which fails the bound check, so nothing changes.
      int selectedIndex = makeComboBox.getSelectedIndex();
      if (keyCode == KeyEvent.VK_DOWN)
      {
         if (selectedIndex >= -1)
         {
            selectedIndex++;
         }
      }
      else
         if (keyCode == KeyEvent.VK_UP)
         {
            if (selectedIndex > 0)
            {
               selectedIndex--;
            }
         }
      if (selectedIndex < makeComboBox.getItemCount())
      {
         // The combo's timer is stopped before the index changes.
         makeComboBox.stopTimer();
         makeComboBox.setSelectedIndex(selectedIndex);
      }
   }

   private void handleNavBackKey()
   {
      topPanel.keyInProcess = false;
      topPanel.tabPressed = false;
      DCAMake make = null;
      if (makeComboBox.getSelectedItem() instanceof String)
      {
         // The "Customize..." entry resolves to no make, so backward navigation leaves the current
         // make alone.
         if (!makeComboBox.getSelectedItem().equals("Customize..."))
         {
            String sSelectedItem = (String) makeComboBox.getSelectedItem();
            make = makeComboBox.getMakeFromString(sSelectedItem);
         }
      }
      else
      {
         make = (DCAMake) makeComboBox.getSelectedItem();
      }
      DCAMake makeCurrent = makeComboBox.getMakeCurrent();
      // This check compares make IDs, while the next one compares references, so both can run for
      // one keystroke. The first marks focus for the model combo; the second refills years.
      if ((make != null) && ((makeCurrent == null) || !make.getMakeID().equals(makeCurrent.getMakeID())))
      {
         makeComboBox.setMakeCurrent(make);
         makeComboBox.setFocusOnModel(true);
      }
      if ((make != null) && (make != makeCurrent))
      {
         makeComboBox.setMakeCurrent(make);
         frameCatalog.fillYears(make);
      }
      // Backward navigation always ends on the year field with its popup open.
      getYearTextField().grabFocus();
      setFocusOnComp(FrameCatalogFocus.YEAR);
      checkTabbedPaneFocus();
      getYearCombo().showPopup();
   }

   /**
    * Tells the shared base class that this listener serves the make combo.
    */
   @Override
   protected boolean isMakeCombo()
   {
      return true;
   }

   protected MakesComboBox getMakesComboBox()
   {
      return this.makeComboBox;
   }

}
