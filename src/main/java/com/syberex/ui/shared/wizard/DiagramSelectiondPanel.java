/*
 * A CatalogDetailsPanel variant for choosing diagrams. It shows part tabs for the single selected
 * wizard part in the center and the question container above them. The navigation, pricing,
 * ordering and persistence hooks are no-ops. construct subscribes to GetDiagramNotesCompleteEvent
 * and dispose unsubscribes. The handler refreshes notes later on the Swing event thread, and
 * isDisposed guards both the handler and the deferred refresh.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.event.GetDiagramNotesCompleteEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class DiagramSelectiondPanel extends CatalogDetailsPanel
{
  public DiagramSelectiondPanel(CatalogApplicationsData igWizardData, FrameCatalog frameCatalog)
  {
    super(igWizardData, frameCatalog, false, true);
  }

  public void construct()
  {
    setLayout(new BorderLayout());

    // Builds catalogPartPanel through constructTabContainer, so this must run before anything that
    // uses the tab container.
    partListCatalogContent = constructWizardContent();

    add(partListCatalogContent, BorderLayout.CENTER);

    questionContainer = constructQuestionPanel();

    add(questionContainer, BorderLayout.NORTH);

    setFocusBorders();

    registerKeyboardActions();

    // Listening starts only after the panel is fully built, because the handler repaints and
    // updates notes.
    addListeners();
  }

  private void addListeners()
  {
    EventManager.getInstance().addListener(this, GetDiagramNotesCompleteEvent.class);
  }

  private void removeListeners()
  {
    EventManager.getInstance().removeListener(this, GetDiagramNotesCompleteEvent.class);
  }

  /**
   * @see com.syberex.ui.shared.wizard.CatalogDetailsPanel#dispose()
   */
  public void dispose()
  {
    // The flag is set first so that events, and refreshes already queued on the event thread,
    // become no-ops during and after teardown.
    isDisposed = true;

    removeListeners();

    partListCatalogContent = null;
    questionContainer = null;

    removeKeyboardActions();

    if (catalogPartPanel != null)
    {
      catalogPartPanel.dispose();
      catalogPartPanel = null;
    }
    // The superclass teardown runs last, after this class has released its listeners and tab
    // container.
    super.dispose();
  }

  protected JPanel constructWizardContent()
  {
    constructTabContainer();

    constructCategoryList();

    JPanel p = new JPanel();

    p.setBorder(getFocusLostTitleBorder());
    p.setLayout(new BorderLayout());

    // This is null unless exactly one wizard part is selected. In that case the content panel is
    // returned with only its border and no tabs.
    SharedWizardPart wizardPart = getSelectedWizardPart();
    if (wizardPart != null)
    {
      catalogPartPanel.buildPartsTabs(wizardPart);
      p.add(catalogPartPanel, BorderLayout.CENTER);
    }

    return p;
  }

  protected SharedWizardPart getSelectedWizardPart()
  {
    List awmCatalogDataParts = appsData.getSelectedWizardParts();

    // With two selected parts, for example, this yields null rather than picking one of them.
    if (awmCatalogDataParts.size() == 1)
    {
      return (SharedWizardPart) awmCatalogDataParts.get(0);
    }
    else
    {
      return null;
    }
  }

  /**
   * @see com.syberex.ui.shared.wizard.CatalogDetailsPanel#getFocusLostTitleBorder()
   */
  protected TitledBorder getFocusLostTitleBorder()
  {
    return DiagramCatalogDetailsTabContainer.SELECT_DIAGRAM_TITLE_BORDER;
  }

  /**
   * @see com.syberex.ui.shared.wizard.CatalogDetailsPanel#getFocusGainedTitleBorder()
   */
  protected TitledBorder getFocusGainedTitleBorder()
  {
    return DiagramCatalogDetailsTabContainer.SELECT_DIAGRAM_FOCUS_TITLE_BORDER;
  }

  protected void updateNextPrevButtons()
  {
    // no-op
  }

  public void updatePriceOrderButtons()
  {
    // no-op
  }

  /**
   * @see com.syberex.ui.shared.wizard.CatalogDetailsPanel#constructTabContainer()
   */
  protected void constructTabContainer()
  {
    // A diagram-specific tab container replaces the superclass one, and it is built immediately.
    catalogPartPanel = new DiagramCatalogDetailsTabContainer(this, appsData, frameCatalog);
    catalogPartPanel.construct();
  }

  /************************************************************************************
   PUBLIC INTERFACE
   *************************************************************************************/

  public void setFocusOnContentDetails()
  {
    super.handlePartsFocusGained();
  }

  protected void orderParts()
  {
    // no-op
  }

  public void priceParts()
  {
    // no-op
  }

  protected void unSelectAllProducts()
  {
    appsData.unSelectAllProducts();
  }

  public void requestFocusOnCatgoryList()
  {
    // Focus goes to the parts content, since this panel builds no separate category list.
    setFocusOnContentDetails();
  }

  /**
   * @see com.syberex.ui.shared.wizard.CatalogDetailsPanel#unselectPartWithoutEnabledProducts(com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart)
   */
  protected void unselectPartWithoutEnabledProducts(SharedWizardPart awmCatalogDataPart)
  {
    // don't unselect products
  }

  protected QuestionContainer createQuestionContainer()
  {
    // createQuestionContainer supplies the diagram-specific container type.
    return new DiagramSelectionQuestionContainer(this, appsData, frameCatalog);
  }

  public void persistEngCfgTable()
  {
    // no-op
  }

  public void handleEvent(AbstractEvent e)
  {
    // Events delivered after dispose are ignored entirely, including the superclass handling.
    if (isDisposed)
    {
      return;
    }

    super.handleEvent(e);

    Class eventClass = e.getClass();

    if (eventClass == GetDiagramNotesCompleteEvent.class)
    {
      // The note refresh is posted to the Swing event thread. isDisposed is checked again inside
      // because the panel may be disposed between posting and running.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          if (! isDisposed)
          {
            updateAllNotes();
            revalidate();
            repaint();
          }
        }
      });
    }
  }
}
