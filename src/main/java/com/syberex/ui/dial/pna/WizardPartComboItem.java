/*
 * Wraps a SharedWizardPart as a combo box item, showing its selected quantity and part string and
 * delegating its ID and part key to the wrapped part.
 */
package com.syberex.ui.dial.pna;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.dataobject.ViewSortOrder;

class WizardPartComboItem extends ButtonComboBoxItem 
{
  
  private SharedWizardPart wizardPartItem;

  public WizardPartComboItem(SharedWizardPart wizardPartItem)
  {
    this.wizardPartItem = wizardPartItem;
  }
  public int getSortingIndex()
  {
    return wizardPartItem.getDIALPart().getPartTypeViewIndex();
  }
  public ViewSortOrder getViewSortOrder()
  {
    return wizardPartItem.getViewSortOrder();
  }

  public String toString()
  {
    return toWizardPartString();
  }

  /**
   * A quantity above 1 is shown as its number, otherwise as two spaces, followed by a space and
   * the part string: quantity 3 with part "X" gives "3 X", and quantity 1 gives three spaces then
   * "X". When ApplLog.isEClipseEnv() is true, the view sort order is prefixed.
   */
  private String toWizardPartString()
  { 
    String scode=    "  ";
    int qty = wizardPartItem.getSelectedQty();
    if (qty > 1)
    {
      scode = String.valueOf(qty);
    }
    String code = wizardPartItem.getPartString();
    StringBuilder sb = new StringBuilder();
    if (ApplLog.isEClipseEnv())
    {
      sb.append(getViewSortOrder()).append(" ");
    }
    sb.append(scode + " " + code);   
    return sb.toString();
  }
  
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((wizardPartItem == null) ? 0 : wizardPartItem.hashCode());
    return result;
  }
  @Override
  public Object  getUserObject()
  {
    return wizardPartItem;
  }
  /**
   * Two items are equal when they are the same class and their part keys match by part type
   * position, even if they wrap different part objects.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    WizardPartComboItem other = (WizardPartComboItem) obj;
    if (wizardPartItem == null && other.wizardPartItem != null)
      return false;
    if (wizardPartItem.getDIALPartKey().isEqualsPartTypePosition(other.wizardPartItem.getDIALPartKey()))
      return true;
    return false;
  }

  /**
   * Always false, so these items are never treated as ready for pricing.
   */
  @Override
  public boolean isReadyForPricing()
  {
    return false;
  }


  @Override
  public String getID()
  {
    return wizardPartItem.getDIALPartKey().getKey();
  }


  @Override
  public DIALPartKey getDIALPartKey()
  {
    return wizardPartItem.getDIALPartKey();
  }
  
}
