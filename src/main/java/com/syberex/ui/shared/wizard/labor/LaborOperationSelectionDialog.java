/*
 * A window that hosts a labor-operation selection panel and gives back the product the user chose.
 * The constructors store the summary part and build the title, center and bottom bar, with OK
 * disabled at first. handleIGProductSelectionEvent enables OK when the panel has a selection and
 * treats a double-click as OK. handleOk records the product only when exactly one is selected, and
 * handleCancel clears it. closeDialog releases a BaseDialog parent's busy state, removes observers
 * and disposes the panel. Callers read getSelectedProduct afterwards, where null means no single
 * product was taken.
 */
package com.syberex.ui.shared.wizard.labor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.summary.LaborOperationSummaryPart;
import com.syberex.ui.shared.wizard.CatalogDetailsDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class LaborOperationSelectionDialog
    extends CatalogDetailsDialog
{
  /**
   * Size returned by getDefaultSize, 700 by 500 pixels.
   */
  private static final Dimension DEFAULT_SIZE = new Dimension(700, 500);
  private static final String DIALOG_KEY = "LaborOperationSelection";

  /**
   * Set by handleOk when exactly one product is selected and cleared by handleCancel; null until
   * then.
   */
  private LaborOperationSelectionProduct laborOperationProduct;
  private LaborOperationSummaryPart laborOperationPart;
  
  public LaborOperationSelectionDialog(JDialog parent, LaborOperationSelectionPanel detailsPanel, FrameCatalog frm, SharedWizardPart igWizardPart, LaborOperationSummaryPart laborOperationPart)
  {
    super(DIALOG_KEY, parent, detailsPanel, frm, igWizardPart);
    // Must be assigned before construct, because getDialogTitle reads it while building the title.
    this.laborOperationPart = laborOperationPart;
    construct();
  }
  
  public LaborOperationSelectionDialog(JFrame parent, LaborOperationSelectionPanel detailsPanel, FrameCatalog frm, SharedWizardPart igWizardPart, LaborOperationSummaryPart laborOperationPart)
  {
    super(DIALOG_KEY, parent, detailsPanel, frm, igWizardPart);
    this.laborOperationPart = laborOperationPart;
    construct();
  }

  protected void construct()
  {
    // getDialogTitle dereferences both detailsPanel and laborOperationPart, so neither may be null
    // at this point.
    setTitle(getInstalledTitle(getDialogTitle()));
    center = constructCenter();
    if (center != null)
    {
      getContentPane().add(center, BorderLayout.CENTER);
    }
    bottom = constructBottom();
    if (bottom != null)
    {
      JPanel bottomPanel = new JPanel();
      bottomPanel.setLayout(new FormLayout("2dlu, f:d:g, 2dlu", "1dlu, 3dlu, f:d:g, 1dlu"));
      bottomPanel.setBorder(BorderFactory.createEmptyBorder());
      CellConstraints cc = new CellConstraints();
      bottomPanel.add(new JSeparator(), cc.xyw(1, 1, 3));
      bottomPanel.add(bottom, cc.xy(2, 3));
      
      getContentPane().add(bottomPanel, BorderLayout.SOUTH);
      // OK starts disabled; updateButtonsState enables it once the panel reports a selection.
      updateOkButton(false);
    }        
    addEventObservers();
  }

  protected JComponent constructCenter()
  {
    registerKeyBoardActions();
    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new BorderLayout());
    centerPanel.add(detailsPanel, BorderLayout.CENTER);
    return centerPanel;
  }
  
  protected Dimension getDefaultSize()
  {
    return DEFAULT_SIZE;
  }

  protected void handleOk(ActionEvent e)
  {
    
    // save the selected product when exactly one is selected.
    List igProducts = detailsPanel.getSelectedProducts();
    // With zero or several products selected, the field keeps its earlier value and the dialog
    // still closes.
    if (igProducts.size() == 1)
    {
      this.laborOperationProduct = (LaborOperationSelectionProduct)igProducts.get(0);
    }
    closeDialog();    
  }
    
  protected void handleCancel(ActionEvent e)
  {
    // Cleared so that a cancelled dialog reports no product.
    this.laborOperationProduct = null;
    super.handleCancel(e);
  }
    
  protected void closeDialog()
  {
    // If the parent is a dialog then notify the parent to set its busy state off.
    Container parent = getParent();
    if (parent != null && parent instanceof BaseDialog)
    {
      ((BaseDialog) parent).setBusy(false);
    }
    // Observers are removed before detailsPanel is set to null, which updateButtonsState and
    // getDialogTitle dereference; the null checks let a repeated call skip removal and disposal.
    super.closeDialog();
    removeEventObservers();
    if (center != null && detailsPanel != null)
    {
      center.remove(detailsPanel);
    }
    if (detailsPanel != null)
    {
      detailsPanel.dispose();
      detailsPanel = null;
    }    
  }

  public void windowClosing(WindowEvent e)
  {
    closeDialog();
  }
  
  protected String getDialogTitle()
  {
    // Example: app name "App", vehicle "2010 Sedan" and description "Brake Job" give "App 2010
    // Sedan - Brake Job".
    StringBuffer sbuff = new StringBuffer();
    sbuff.append(BrandManager.getInstance().getAppName());
    sbuff.append(" ");
    sbuff.append(detailsPanel.getVehicleString());
    sbuff.append(" - ");
    sbuff.append(this.laborOperationPart.getDescription());
    return sbuff.toString();    
  }

  protected void handleIGProductSelectionEvent(ProductSelectionEvent event)
  {
    updateButtonsState(event);
  }
  
  private void updateButtonsState(ProductSelectionEvent productSelectEvent)
  {
    // Test if the ok button needs to be enabled!
    boolean okStatus = detailsPanel.hasSelectedProducts();
    logger.debug("handleIGProductSelectionEvent okStatus " + okStatus);
    updateOkButton(okStatus);
    if (productSelectEvent != null)
    {
      // if the product was double clicked by the user then respond like OK button was clicked.
      if (productSelectEvent.isDoubleClicked())
      {
        handleOk(null);
      }
    }    
  }
  
  public LaborOperationSelectionProduct getSelectedProduct()
  {
    return laborOperationProduct;
  }
  
  public LaborOperationSummaryPart getLaborOperationPart()
  {
    return laborOperationPart;
  }

  public void windowOpened(WindowEvent e)
  {
    // OK is first set to match any selection already present when the window opens, and then focus
    // moves to the first question.
    super.windowOpened(e);
    updateButtonsState(null);
    detailsPanel.requestFocusOnFirstQuestion();
  }
  
  protected JButton getDefaultButton()
  {
    return okBtn;
  }

  /**
   * Intentionally empty: this dialog keeps no details state to save.
   */
  protected void saveDetailsState()
  {
  }
}
