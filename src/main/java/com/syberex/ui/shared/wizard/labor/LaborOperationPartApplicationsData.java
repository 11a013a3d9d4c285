/*
 * Catalog application data for the labor-operation wizard: it is built from a vehicle like the
 * base data, but requests to change a question's displayable flag have no effect.
 */
package com.syberex.ui.shared.wizard.labor;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

public class LaborOperationPartApplicationsData
    extends CatalogApplicationsData
{
  public LaborOperationPartApplicationsData(DefaultVehicle vehicle)
  {
    super(vehicle);
  }
  
  // The displayable state of questions is left unchanged.
  protected void setQuestionDisplayable(IGQuestion question, boolean displayable)
  {
  }
}
