/*
 * Builds one labor-operation tile from a notes panel and, only when the product has restrictions,
 * a restrictions panel below it. construct creates the mouse listener, builds the content, and
 * then calls setData to fill in the label and notes. The product is cast to
 * LaborOperationSelectionProduct for its qualifier notes and for creating its
 * LaborOperationSelectionCheckBox, so a product of another type fails with ClassCastException.
 */
package com.syberex.ui.shared.wizard.labor;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.CatalogPartDetailTileContainer;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartDetailTile;
import com.syberex.ui.shared.framecatalog.TileCheckBox;
import com.syberex.ui.shared.framecatalog.VehicleRestrictionsPanel;
import com.syberex.ui.shared.framecatalog.WPCheckBoxGroup;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class LaborOperationPartDetailTile
    extends PartDetailTile
{
  private static final String LABOR_OPERATION_PREFIX = "Labor Operation";
  
  public LaborOperationPartDetailTile(CatalogPartDetailTileContainer parent, FrameCatalog frm, WPCheckBoxGroup checkBoxGroup, SharedProduct frmProduct)
  {
    super(parent, frm, checkBoxGroup, frmProduct);
  }

  protected void construct()
  {
    setLayout(new BorderLayout());
    // The subpanel mouse listener is created before the content tile, which adds
    // subpanelSelectionAdapter to its notes panel and content panel.
    createSubpanelMouseListener();    
    JPanel contentPanel = constructContentTile();
    addMouseListener(subpanelSelectionAdapter);
    add(contentPanel, BorderLayout.CENTER);    
    setData();
  }
  
  protected void setData()
  {
    // getDisplayProductIDText runs before updateNotes and may hide the notes panel when both the
    // position and the qualifier notes are empty.
    detailNotesPanel.setProductLabelText(getDisplayProductIDText());
    updateNotes();
  }
  
  public void updateNotes()
  {
    // With no product, the notes stay as they are.
    if (sharedProduct == null)
    {
      return;
    }
    String qualifierNotes = ((LaborOperationSelectionProduct)sharedProduct).getQualifierNotes();
    detailNotesPanel.setProductNotes(qualifierNotes);
  }
  
  protected JPanel constructContentTile()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new MigLayout("fill, insets 0 0 0 0,  hidemode 3"));

    detailNotesPanel = constructDetailsNotes();
    detailNotesPanel.addSelectionListener(subpanelSelectionAdapter);
    detailNotesPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));

    // The restrictions panel is always created, but it is added to the layout only when the name
    // list is not empty.
    List restrictionNames = getRestrictionNames();
    restrictionsPanel = new VehicleRestrictionsPanel("", restrictionNames);

    panel.add(detailNotesPanel, "grow, wrap");
    if (!restrictionNames.isEmpty())
    {
      // Add the Restrictions Panel if there is at least one restriction.
      panel.add(restrictionsPanel, "alignx left, aligny top");
    }
    panel.addMouseListener(subpanelSelectionAdapter);
    return panel;
  }
  
  protected String getDisplayProductIDText()
  {
    // The label is the position description when there is one, and otherwise empty. In a test
    // environment the IDs are appended: an empty position with display ID 12 and app ID 7 gives "
    // (12 - 7 )", and trim turns it into "(12 - 7 )".
    StringBuffer sb = new StringBuffer();
    String position = sharedProduct.getPositionDesc();
    if (StringUtil.isNotEmpty(position))
    {
      sb.append(position);
    }
    else
    {
      String qualifierNotes = ((LaborOperationSelectionProduct)sharedProduct).getQualifierNotes();
      if (StringUtil.isEmpty(qualifierNotes))
      {
        // if position desc and qualifier notes are both empty then hide the panel!
        detailNotesPanel.setVisible(false);
      }
    }
    if (ApplLog.isTestEnv())
    {
      sb.append(" (");
      sb.append(sharedProduct.getDisplayProductID());
      sb.append(" - ");
      sb.append(sharedProduct.getAppID());
      sb.append(" )");
    }
    return sb.toString().trim();
  }  
  
  /**
   * A single click flips the checkbox and then notifies subpanel listeners, so a second click
   * unchecks it.
   */
  public void handleSingleClicked()
  {
    checkBox.setSelected(!checkBox.isSelected());
    fireSubpanelSelected();
  }

  public TileCheckBox createWPCheckBox()
  {
    // The new box is stored in checkBox and returned. Because it is not opaque, Swing does not
    // paint the group color set as its background.
    Color groupColor = checkBoxGroup.getGroupColor();
    checkBox = new LaborOperationSelectionCheckBox(checkBoxGroup, this, (LaborOperationSelectionProduct)sharedProduct);
    checkBox.setBackground(groupColor);
    checkBox.setOpaque(false);
    return checkBox;
  }
}
