/*
 * Question container for the diagram selection panel; it passes its arguments straight to
 * QuestionContainer.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.ui.shared.framecatalog.FrameCatalog;

class DiagramSelectionQuestionContainer extends QuestionContainer
{
  public DiagramSelectionQuestionContainer(CatalogDetailsPanel igCatalogPanel,
      CatalogApplicationsData igWizardData, FrameCatalog frameCatalog)
  {
    super(igCatalogPanel, igWizardData, frameCatalog);
  }
}
