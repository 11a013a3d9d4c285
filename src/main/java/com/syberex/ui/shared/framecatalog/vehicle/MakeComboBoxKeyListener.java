/*
 * Handles keyboard input for the vehicle make combo box in the frame catalog, from a listener that
 * the constructor registers on the box's text editor. keyTyped swallows printable characters, so
 * typing does not edit the text directly. keyPressed lets the combo box process the key first and
 * then handles Enter, Escape, the arrow keys and navigation keys. Those handlers commit the
 * selected make as the current make, refill years or models through the top panel and move focus
 * to the model, year or text search field. keyReleased then adjusts selection, focus and the
 * popup, using the top panel's keyInProcess and tabPressed flags that it shares with the top
 * panel.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.MakesComboBox;
import com.syberex.ui.shared.framecatalog.vehicle.ymm.YMMComboBoxKeyListener;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.KeyEvent;

public class MakeComboBoxKeyListener extends YMMComboBoxKeyListener
{
   /**
    * Keeps the box as a MakesComboBox so that make-specific methods such as getMakeCurrent and
    * setMakeCurrent can be called on it.
    */
   private MakesComboBox comboBox;

   public MakeComboBoxKeyListener(FrameCatalog catalog, CatalogTopPanel topPanel, MakesComboBox comboBox)
   {
      super(catalog, topPanel, comboBox);
      this.comboBox = comboBox;
      // Key events come from the editable text field rather than from the combo itself, so the
      // listener is attached to the editor.
      this.textFieldEditor = comboBox.getTextFieldEditor();
      this.textFieldEditor.addKeyListener(this);
   }

   public void keyTyped(KeyEvent evt)
   {
      char ch = evt.getKeyChar();
      // '*' and '/' are consumed here, and the next branch consumes every other printable
      // character too; only CHAR_UNDEFINED and ISO control characters are left for the editor.
      if (ch == '*' || ch == '/')
      {
         evt.consume();
      }
      // Swallow printable characters; control characters pass through
      else if (!((evt.getKeyChar() == KeyEvent.CHAR_UNDEFINED) || Character.isISOControl(evt.getKeyChar())))
      {
         evt.consume();
      }
   }

   public void keyReleased(KeyEvent evt)
   {
      int keyCode = evt.getKeyCode();

      // Clear selected item if string box is empty
      if (comboBox.getMakeTextFieldText().equals(""))
      {
         comboBox.setSelectedItem(null);
      }

      // Any released key other than Enter clears the box's gained-focus state.
      if (keyCode != KeyEvent.VK_ENTER)
      {
         comboBox.setComboGainedFocus(false);
      }

      if (keyCode == KeyEvent.VK_ENTER)
      {
         // On Enter the display goes back to the committed current make, and the current model is
         // cleared so the model step does not start from a stale model.
         comboBox.setSelectedItem(comboBox.getMakeCurrent());
         comboBox.requestMakeTextFieldFocus();
         getModelCombo().setModelCurrent(null);
         setFocusOnComp(FrameCatalogFocus.MAKE);
         checkTabbedPaneFocus();
         comboBox.hidePopup();
      }
      else if (Utilities.isNavigationKey(evt))
      {
         if (Utilities.isNavBackKey(evt))
         {
            topPanel.keyInProcess = false;
            comboBox.setSelectedItem(comboBox.getMakeCurrent());
            comboBox.requestMakeTextFieldFocus();
            setFocusOnComp(FrameCatalogFocus.MAKE);
            checkTabbedPaneFocus();
            comboBox.showPopup();
         }
         else if (topPanel.keyInProcess && topPanel.tabPressed)
         {
            // Runs only when the top panel has flagged a Tab as in progress; both flags are
            // cleared and the typed year text is applied to the year combo again.
            topPanel.tabPressed = false;
            topPanel.keyInProcess = false;
            getYearCombo().setSelectedItem(getYearTxt());
            setYearCurrent(getYearTxt());
         }
      }
   }

   public void keyPressed(KeyEvent evt)
   {
      // Keys that the catalog defines for this component take precedence, and nothing below runs
      // for them.
      if (frameCatalog.isDefinedKeyForComponent(evt))
         return;

      int keyCode = evt.getKeyCode();

      // Alt+V only closes the popup; processing continues with the remaining checks.
      if (evt.isAltDown() && keyCode == KeyEvent.VK_V)
      {
         comboBox.hidePopup();
      }

      if (isIgnoreKey(evt))
      {
         return;
      }

      // F6 orders parts and then still falls through to normal key handling.
      if (keyCode == KeyEvent.VK_F6)
      {
         frameCatalog.orderParts();
      }

      // The box handles the key before the branches below, so they read the selection it leaves
      // behind.
      comboBox.handleKeyReleasedEvent(evt);

      if (keyCode == KeyEvent.VK_ENTER)
      {
         processEnterKeyOnMake();
      }
      else if (keyCode == KeyEvent.VK_ESCAPE)
      {
         handleEscapeKey();
      }
      else if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP)
      {
         if (evt.isAltDown())
         {
            togglePopup();
         }
         else if (comboBox.isPopupVisible())
         {
            handleUpDownKey(keyCode);
         }

         // Arrow keys are always consumed, which stops the default combo behaviour from also
         // moving the selection.
         evt.consume();
      }
      else if (Utilities.isNavigationKey(evt))
      {
         if (Utilities.isNavBackKey(evt))
         {
            handleNavBackKey();
         }
         else  // Key tab
         {
            processTabKeyOnMake();
         }
      }
   }

   /**
    * Typed text (a String item) is mapped to a make with getMakeFromString, and any other item is
    * cast directly; the result is null when nothing is selected.
    */
   private DCAMake getMakeOnEnterOrTab()
   {
      DCAMake make = null;
      if (comboBox.getSelectedItem() instanceof String)
      {
         make = comboBox.getMakeFromString((String) comboBox.getSelectedItem());
      }
      else
      {
         make = (DCAMake) comboBox.getSelectedItem();
      }

      return make;
   }

   /**
    * The "Customize" entry opens preferences instead of selecting a make. When the year is blank
    * but a make is chosen, or no make is current, focus goes to text search; otherwise the models
    * are refilled if needed and focus moves to the model combo. For example, with an empty year
    * and a newly picked make, that make becomes current, its years are filled and focus goes to
    * text search.
    */
   public void processTabKeyOnMake()
   {
      if (getMakeCombo().isCustomizeSelected())
      {
         frameCatalog.showPreferenceDialog();
         return;
      }

      DCAMake make = getMakeOnEnterOrTab();
      boolean differentMakeSelected = comboBox.isDifferentMakeSelected();
      if (differentMakeSelected)
      {
         comboBox.setMakeCurrent(make);
      }

      // Read after the possible setMakeCurrent above, so it reflects a newly chosen make.
      DCAMake makeCurrent = comboBox.getMakeCurrent();
      String year = topPanel.getSelectedYear();
      if (StringUtil.isEmpty(year))
         year = "";

      // Clear the model combo if the make is deselected
      if (makeCurrent == null)
      {
         getModelCombo().reset();
      }

      if (make != null && differentMakeSelected)
      {
         comboBox.setMakeCurrent(make);
         topPanel.fillYearsByMake(make);
      }

      if (year.equals("") && make != null)
      {
         frameCatalog.setFocusOnTextSearch();
      }
      else if (makeCurrent == null)
      {
         frameCatalog.setFocusOnTextSearch();
      }
      else
      {
         if (topPanel.shouldRefillModelCombo())
         {
            topPanel.refillModelCombo();
         }

         comboBox.setFocusOnModel(differentMakeSelected);
      }

   }

   /**
    * Models are refilled only when both the year and the make are valid. Besides a changed make, a
    * forced refill also counts when the current model is missing from the year+make list; the
    * lookup key is year concatenated with the make ID, e.g. "2010" and "7" give "20107".
    */
   public void processEnterKeyOnMake()
   {
      if (comboBox.isCustomizeSelected())
      {
         frameCatalog.showPreferenceDialog();
         return;
      }

      boolean shouldRefillModelCombo = false;

      DCAMake make = getMakeOnEnterOrTab();
      boolean differentMakeSelected = comboBox.isDifferentMakeSelected();
      DCAMake makeCurrent = comboBox.getMakeCurrent();
      String year = topPanel.getSelectedYear();
      // A year that StringUtil reports as empty becomes "" so that the key concatenation uses a
      // plain string.
      if (StringUtil.isEmpty(year))
         year = "";

      // The identity check skips refilling years when the selected object is already the current
      // make.
      if (make != null && make != makeCurrent && differentMakeSelected)
      {
         comboBox.setMakeCurrent(make);
         topPanel.fillYearsByMake(make);
      }

      if (topPanel.isValidYearSelected() && topPanel.isValidMakeSelected())
      {
         boolean forceRefill = topPanel.shouldRefillModelCombo();
         if ((differentMakeSelected || forceRefill)
               && !IGTables.getModelsByYearMakeKey(year + comboBox.getMakeCurrentID()).contains(getModelCombo().getModelCurrent()))
         {
            differentMakeSelected = true;
         }

         if (differentMakeSelected)
         {
            shouldRefillModelCombo = true;
         }

         if (shouldRefillModelCombo)
         {
            topPanel.refillModelCombo();
            frameCatalog.resetTreeCategories();
         }

         topPanel.setWPCmbModelEnabled(true);
      }

   }

   /**
    * Escape commits the selected item as the current make and has the catalog validate its name.
    * It then refocuses the editor and selects all of its text, so the next typing replaces it.
    */
   private void handleEscapeKey()
   {
      comboBox.hidePopup();
      if (comboBox.getSelectedItem() != null)
      {
         if (comboBox.getSelectedItem() instanceof String)
         {
            comboBox.setMakeCurrent(comboBox.getMakeFromString((String) comboBox.getSelectedItem()));
         }
         else
         {
            comboBox.setMakeCurrent((DCAMake) comboBox.getSelectedItem());
         }

         DCAMake make = comboBox.getMakeCurrent();
         if (make != null)
         {
            String makeName = make.toString();
            frameCatalog.validateMake(makeName);
         }
      }

      textFieldEditor.requestFocus();
      textFieldEditor.setSelectionStart(0);
      textFieldEditor.setSelectionEnd(textFieldEditor.getText().length());
   }

   private void togglePopup()
   {
      if (comboBox.isPopupVisible())
      {
         comboBox.hidePopup();
      }
      else
      {
         comboBox.showPopup();
      }
   }

   /**
    * From index -1 (no selection) Down moves to 0, while Up at 0 stays at 0. Down on the last item
    * gives getItemCount(), which fails the bound check, so the selection does not change.
    */
   private void handleUpDownKey(int keyCode)
   {
      int index = comboBox.getSelectedIndex();
      if (keyCode == KeyEvent.VK_DOWN && (index >= -1))
      {
         index++;
      }
      else if (keyCode == KeyEvent.VK_UP && (index > 0))
      {
         index--;
      }

      if (index < comboBox.getItemCount())
      {
         // The box's timer is stopped before the selection changes.
         comboBox.stopTimer();
         comboBox.setSelectedIndex(index);
      }
   }

   /**
    * Clears both Tab flags, ignores the "Customize..." entry and compares make IDs to decide
    * whether focus should move to the model. It compares object identity to decide whether to
    * refill years, then opens the year popup with focus on the year field.
    */
   private void handleNavBackKey()
   {
      topPanel.keyInProcess = false;
      topPanel.tabPressed = false;

      DCAMake make = null;
      if (comboBox.getSelectedItem() instanceof String)
      {
         if (!comboBox.getSelectedItem().equals("Customize..."))
         {
            make = comboBox.getMakeFromString((String) comboBox.getSelectedItem());
         }
      }
      else
      {
         make = (DCAMake) comboBox.getSelectedItem();
      }

      DCAMake makeCurrent = comboBox.getMakeCurrent();

      if (make != null && (makeCurrent == null || !make.getMakeID().equals(makeCurrent.getMakeID())))
      {
         comboBox.setMakeCurrent(make);
         comboBox.setFocusOnModel(true);
      }

      if (make != null && make != makeCurrent)
      {
         comboBox.setMakeCurrent(make);
         frameCatalog.fillYears(make);
      }

      getYearTextField().grabFocus();
      setFocusOnComp(FrameCatalogFocus.YEAR);
      checkTabbedPaneFocus();
      getYearCombo().showPopup();
   }

   /**
    * Returns true on every call, marking this listener as the make listener.
    */
   protected boolean isMakeCombo()
   {
      return true;
   }

   /**
    * Returns the make-typed reference stored at construction.
    */
   protected MakesComboBox getMakesComboBox()
   {
      return comboBox;
   }

}
