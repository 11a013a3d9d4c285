/*
 * Checkbox for a labor-operation tile that accepts a quantity key only when its numeric value is
 * 1.
 */
package com.syberex.ui.shared.wizard.labor;

import com.syberex.ui.shared.framecatalog.PartDetailTile;
import com.syberex.ui.shared.framecatalog.TileCheckBox;
import com.syberex.ui.shared.framecatalog.WPCheckBoxGroup;
import com.syberex.ui.shared.framecatalog.dataobject.LaborOperationSelectionProduct;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.KeyEvent;

public class LaborOperationSelectionCheckBox
    extends TileCheckBox
{
  public LaborOperationSelectionCheckBox(WPCheckBoxGroup cbGroup, PartDetailTile partDetailTile, LaborOperationSelectionProduct igProduct)
  {
    super(cbGroup, partDetailTile, igProduct);
  }

  /**
   * Utilities.getNumericValue reads the number from the key event; only 1 returns true, and any
   * other value returns false.
   */
  protected boolean isAllowQty(KeyEvent event)
  {
    int value = Utilities.getNumericValue(event);
    return (value == 1);
  }
}
