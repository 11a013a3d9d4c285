package com.syberex.ui.fw;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 In toggle button group 'setSelected' to null throws exception.
 User this class only if you want to null the 'setSelected' group.
 */
public class EmptyButtonGroup extends ButtonGroup {

   /**
    * Kept apart from the superclass state; every override here reads and writes only this field.
    */
   private ButtonModel selection;

   public EmptyButtonGroup() {
   }

   public void setSelected(ButtonModel m, boolean b) {

      // Selecting a model deselects the previous one. Deselecting the current model clears the
      // selection, which is what lets the group become empty.
      if (b) {
         ButtonModel oldSelection = selection;
         selection = m;
         if (oldSelection != null && oldSelection != m) {
            oldSelection.setSelected(false);
         }
      }
      else if (selection == m) {
         selection = null;
      }
   }

   public boolean isSelected(ButtonModel m) {
      return (m == selection);
   }


   public ButtonModel getSelection() {
      return selection;
   }

   @Override
   public void clearSelection() {
      if (selection != null) {
         ButtonModel oldSelection = selection;
         selection = null;
         oldSelection.setSelected(false);
      }
   }

   /**
    * Adds the button to the group.
    * @param b the <code>AbstractButton</code> to be added
    */
   @Override
public void add(AbstractButton b) {
      if (b == null) {
         return;
      }
      buttons.add(b);

      // A button that is already selected becomes the selection only if the group has none yet.
      if (selection == null && b.isSelected()) {
         selection = b.getModel();
      }

      b.getModel().setGroup(this);
   }

}
