/*
 * Lets the user pick exactly one diagram product for a given DiagramPart, using a
 * CatalogDetailsPanel placed in the dialog's center. The constructors store the part and then call
 * construct, which builds the title, the center panel and a south button bar whose OK button
 * starts disabled. Product selection events from the panel turn OK on or off, and a double click
 * acts as OK. handleOk stores the single selected product for getSelectedProduct to return after
 * closing, while cancel clears it. closeDialog clears the parent dialog's busy flag, removes the
 * event observers and disposes the details panel.
 */
package com.syberex.ui.shared.wizard;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.event.ProductSelectionEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DiagramProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.summary.DiagramPart;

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

public class DiagramSelectionDialog extends CatalogDetailsDialog
{
  /**
   * Size used when BaseDialog asks for the default dialog size.
   */
  private static final Dimension DEFAULT_SIZE = new Dimension(700, 500);

  private static final String DIALOG_KEY = "DiagramSelection";

  private DiagramProduct diagramProduct;

  private DiagramPart diagramPart;

  public DiagramSelectionDialog(JDialog owner, CatalogDetailsPanel catalogDetailsPanel,
      FrameCatalog frameCatalog, SharedWizardPart awmCatalogDataPart,
      DiagramPart extractPartInfo)
  {
    super(DIALOG_KEY, owner, catalogDetailsPanel, frameCatalog, awmCatalogDataPart);

    // getDialogTitle, which construct calls, reads diagramPart, so it has to be assigned before
    // construct runs.
    diagramPart = extractPartInfo;
    construct();
  }

  public DiagramSelectionDialog(JFrame owner, CatalogDetailsPanel catalogDetailsPanel,
      FrameCatalog frameCatalog, SharedWizardPart awmCatalogDataPart,
      DiagramPart extractPartInfo)
  {
    super(DIALOG_KEY, owner, catalogDetailsPanel, frameCatalog, awmCatalogDataPart);

    diagramPart = extractPartInfo;
    construct();
  }

  /**
   * Lays out the center panel and the bottom button panel.
   */
  protected void construct()
  {
    // The title is built from the application name, the panel's vehicle string and the part
    // description, for example "App Vehicle - Part".
    setTitle(getInstalledTitle(getDialogTitle()));

    center = constructCenter();
    if (center != null)
    {
      getContentPane().add(center, BorderLayout.CENTER);
    }

    bottom = constructBottom();
    if (bottom != null)
    {
      JPanel jp = new JPanel();

      // Columns are a 2dlu margin, one growing fill column and another 2dlu margin. Rows are the
      // separator row, a 3dlu gap, the button row and a 1dlu bottom margin.
      FormLayout formLayout = new FormLayout("2dlu, f:d:g, 2dlu", // col
          "1dlu, 3dlu, f:d:g, 1dlu"); // row
      jp.setLayout(formLayout);
      jp.setBorder(BorderFactory.createEmptyBorder());
      CellConstraints cc = new CellConstraints();
      // The separator spans all three columns, so it runs the full width above the indented button
      // panel.
      jp.add(new JSeparator(), cc.xyw(1, 1, 3));
      jp.add(bottom, cc.xy(2, 3));
      getContentPane().add(jp, BorderLayout.SOUTH);
      // OK stays disabled until a product selection event or windowOpened reports at least one
      // selected product.
      updateOkButton(false);
    }

    addEventObservers();
  }

  /**
   * Must return non-null
   */
  protected JComponent constructCenter()
  {
    // Registers the dialog's keyboard actions while the center is built. The panel returned here
    // always holds the details panel, so construct always adds a center.
    registerKeyBoardActions();

    JPanel jp = new JPanel();
    jp.setLayout(new BorderLayout());

    jp.add(detailsPanel, BorderLayout.CENTER);

    return jp;
  }

  /**
   * @see com.syberex.ui.fw.BaseDialog#getDefaultSize()
   */
  protected Dimension getDefaultSize()
  {
    return DEFAULT_SIZE;
  }

  protected void handleOk(ActionEvent e)
  {
    // Only a selection of exactly one item is stored. With zero or several items the dialog still
    // closes, and diagramProduct keeps its earlier value, which is null unless set before.
    List selectedDiagrams = detailsPanel.getSelectedProducts();
    if (selectedDiagrams.size() == 1)
    {
      diagramProduct = (DiagramProduct) selectedDiagrams.get(0);
    }

    closeDialog();
  }

  protected void handleCancel(ActionEvent e)
  {
    // Cleared so that getSelectedProduct reports no choice after a cancel.
    diagramProduct = null;
    super.handleCancel(e);
  }

  /**
   * Set self invisible, dispose various elements, then dispose self.
   */
  protected void closeDialog()
  {
    // reset the parent's busy state
    Container p = getParent();
    // Clears the busy flag on the owning dialog, which only happens when that owner is a
    // BaseDialog.
    if (p != null && p instanceof BaseDialog)
    {
      BaseDialog pdlg = (BaseDialog) p;
      pdlg.setBusy(false);
    }

    super.closeDialog();
    removeEventObservers();

    // The panel is detached from center before it is disposed. Nulling it afterwards makes a
    // repeated closeDialog skip the panel teardown.
    if (center != null && detailsPanel != null)  // detailsPanel is part of center
    {
      center.remove(detailsPanel);
    }
    if (detailsPanel != null)
    {
      detailsPanel.dispose();
      detailsPanel = null;
    }
  }

  /**
   * Respond to Window close action by closing self (not just hide)
   */
  public void windowClosing(WindowEvent e)
  {
    // Closing the window goes through the same full teardown as OK, not just a hide.
    // diagramProduct is left unchanged.
    closeDialog();
  }

  protected String getDialogTitle()
  {
    StringBuffer sb = new StringBuffer();
    // make the title!
    sb.append(BrandManager.getInstance().getAppName());
    sb.append(" ");
    sb.append(detailsPanel.getVehicleString());
    sb.append(" - ");
    sb.append(diagramPart.getDescription());

    return sb.toString();
  }

  protected void saveDetailsState()
  {
  }

//  ----------------------------------------------------------------------------
//   Handler/responder methods
//  ----------------------------------------------------------------------------

  protected void handleIGProductSelectionEvent(ProductSelectionEvent e)
  {
    updateButtonsState(e);
  }

  /**
   * Enables OK whenever the panel has any selection. A double click then runs handleOk, which
   * stores the product only if exactly one is selected, and closes the dialog.
   */
  private void updateButtonsState(ProductSelectionEvent e)
  {
    boolean okStatus = detailsPanel.hasSelectedProducts();
    logger.debug("handleIGProductSelectionEvent okStatus " + okStatus);
    updateOkButton(okStatus);

    // windowOpened passes a null event, so only the OK state is synchronised and the double-click
    // path is skipped.
    if (e != null && e.isDoubleClicked())
    {
      // mimic 'ok'
      handleOk(null);
    }
  }

  public DiagramProduct getSelectedProduct()
  {
    return diagramProduct;
  }

  public DiagramPart getDiagramPart()
  {
    return diagramPart;
  }

  public void windowOpened(WindowEvent e)
  {
    super.windowOpened(e);
    // Brings the OK state in line with any selection already present when the window opens.
    updateButtonsState(null);
    detailsPanel.requestFocusOnFirstQuestion();
  }

  protected JButton getDefaultButton()
  {
    // OK is the button triggered by the dialog's default-button handling.
    return okBtn;
  }

}
