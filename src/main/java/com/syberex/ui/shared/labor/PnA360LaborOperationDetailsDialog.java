/*
 * Gives the labor operation details dialog a Price button in place of OK, which stays disabled
 * until a part is selected. The dialog listens on the shared event manager for select and unselect
 * part events from its own frame catalog, and it enables or disables Price from the sending
 * panel's current selection. Pressing Price posts a price event that carries the operation, its
 * summary part and the selected parts, then closes the dialog. Dispose unregisters the listeners.
 */
package com.syberex.ui.shared.labor;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.WPButton;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.SelectDIALPartEvent;
import com.syberex.ui.shared.event.UnSelectDIALPartEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.framecatalog.summary.SummaryContentPanel;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class PnA360LaborOperationDetailsDialog extends LaborOperationDetailsDialog {
  public PnA360LaborOperationDetailsDialog(JDialog parent, FrameCatalog _frameCatalog, SummaryContentPanel _visibleContentPanel, LaborOperation operation, LaborOperationSummaryPart part) {
    super(parent, _frameCatalog, _visibleContentPanel, operation, part);
    // Registration comes after the base constructor has run, and dispose undoes it through
    // removeEventObservers.
    addEventObservers();
  }
  public PnA360LaborOperationDetailsDialog(JFrame parent, FrameCatalog _frameCatalog, SummaryContentPanel _visibleContentPanel, LaborOperation operation, LaborOperationSummaryPart part) {
    super(parent, _frameCatalog, _visibleContentPanel, operation, part);
    addEventObservers();
  }

  @Override
  protected JButton getDefaultButton() {
    return okBtn;
  }

  @Override
  protected JButton createOKButton() {
    String labelName = UIMessages.getString("Price");
    WPButton okb = new WPButton(labelName);
    okb.setToolTipText(UIMessages.getString("Price"));
    okb.setDefaultMnemonic();
    // Starts disabled; only updatePriceButton turns it on, after a selection event reports at
    // least one selected part.
    okb.setEnabled(false);
    return okb;
  }

  @Override
  protected JButton createCancelButton() {
    return new JButton(UIMessages.getString("Button.Close.Name"));
  }

  @Override
  protected void handleOk(ActionEvent event) {
    //need to check the selected dial parts.

    List<DIALPart> selectedParts = laborContentPanel.getSelectedDIALParts();
    // The event carries the content panel's selection as it is at click time, with this dialog as
    // sender.
    PnA360LaborOperationPriceEvent priceEvent = new PnA360LaborOperationPriceEvent(this, frameCatalog, laborOperation, laborCategoryPart, selectedParts);
    EventManager.getInstance().post(priceEvent);
    // The dialog closes right after posting, whatever the listeners do with the event.
    this.closeDialog();
  }

  protected void addEventObservers() {
    // Both registrations are paired with the removals in removeEventObservers, which dispose
    // calls.
    EventManager.getInstance().addListener(this, UnSelectDIALPartEvent.class);
    EventManager.getInstance().addListener(this, SelectDIALPartEvent.class);
  }
  protected void removeEventObservers() {
    EventManager.getInstance().removeListener(this, UnSelectDIALPartEvent.class);
    EventManager.getInstance().removeListener(this, SelectDIALPartEvent.class);
  }

  @Override
  public void handleEvent(AbstractEvent event) {
    super.handleEvent(event);
    // Dispatch compares exact classes, so a subclass of either event reaches only the base
    // handler.
    if(event.getClass()==UnSelectDIALPartEvent.class){
      handleUnSelectDIALPartEvent((UnSelectDIALPartEvent)event);
    }else if(event.getClass()==SelectDIALPartEvent.class){
      handleSelectDIALPartEvent((SelectDIALPartEvent)event);
    }
  }
  private void handleUnSelectDIALPartEvent(UnSelectDIALPartEvent event) {
    // Events for another frame catalog are ignored; the check compares references, not equals.
    if(event.getFrameCatalog()!=this.frameCatalog) return;
    Object sender = event.getSender();
    if(sender instanceof LaborOperationPartTypeListPanel){
      LaborOperationPartTypeListPanel panel = (LaborOperationPartTypeListPanel) sender;
      updatePriceButton(panel);
    }
  }

  /**
   * Button state follows the selection size: one or more selected parts enable Price and zero
   * disables it. For example, unselecting the last part sends an unselect event whose panel
   * reports an empty set, and Price turns off.
   */
  private void updatePriceButton(LaborOperationPartTypeListPanel panel) {
    Set<DIALPart> selectedParts = panel.getSelectedDIALParts();
    if (selectedParts.size() > 0) {
      this.okBtn.setEnabled(true);
    }
    else {
      this.okBtn.setEnabled(false);
    }
  }

  private void handleSelectDIALPartEvent(SelectDIALPartEvent event) {
    if(event.getFrameCatalog()!=this.frameCatalog) return;
    Object sender = event.getSender();
    if(sender instanceof LaborOperationPartTypeListPanel){
      LaborOperationPartTypeListPanel panel = (LaborOperationPartTypeListPanel) sender;
      updatePriceButton(panel);
    }
  }


  @Override
  public void dispose() {
    // Observers are removed first, then the base dialog is disposed.
    removeEventObservers();
    super.dispose();
  }

}
