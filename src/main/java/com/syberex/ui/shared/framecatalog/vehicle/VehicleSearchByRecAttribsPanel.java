/*
 * Shows the recommended vehicle attributes for one vehicle ID inside a vehicle search dialog. They
 * appear either as a question container of choices or as a notice that none are available, with a
 * report-problem link below. On construct, the attributes come from the VehicleConfigUtil cache or
 * are requested from the server with this panel as the completion listener. Each result then
 * decides whether the vehicle is saved at once or the dialog's visibility is set. Visibility is
 * set later on the event thread and skipped once isDisposed is true. A
 * RemoveVehAttrFromVehiclePanelEvent replays the catalog vehicle's attributes into the question
 * container.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.event.RecAttrShowComposeEmailMessageEvent;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NullRecommendedAttributes;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.RefineCatalogVehiclePanel;
import com.syberex.ui.shared.framecatalog.RemoveVehAttrFromVehiclePanelEvent;
import com.syberex.ui.shared.request.GetRecommendedAttribsByBaseVehicle;
import com.syberex.ui.shared.request.RecommendedAttrsCompletedUIListener;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.RecommendedAttribsQuestionContainer;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class VehicleSearchByRecAttribsPanel extends VehicleSearchPanel
  implements RecommendedAttrsCompletedUIListener, EventObserver
{
    private static String REPORT_PROBLEM_KEY = "Dialog.ReportProblem.Title";

    protected RecommendedAttribsQuestionContainer questionContainer;
    private RefineCatalogVehiclePanel            vehicleDetailsPanel;
    /**
     * Holds the catalog vehicle's unique-attribute key, taken at construction and replaced after
     * each updateRecommendedAttrs. It stays empty when no vehicle was loaded. The dialog compares
     * it with the current key to decide whether selected parts must be reapplied.
     */
    private String origVehicleUniqueAttrs = "";
    /**
     * Set by dispose and checked before adding components or showing the dialog. A queued Runnable
     * or a later result may run after disposal.
     */
    private boolean isDisposed = false;
    /**
     * The creation time in milliseconds, used only to tell panels apart in log lines.
     */
    private long panelKey;

    public VehicleSearchByRecAttribsPanel(FrameCatalog inFrameCatalog, VehicleSearchDialog inDialog,
                                          String inVehicleId, boolean inForceShowDialog)
    {
        super(inFrameCatalog, inDialog, inVehicleId, inForceShowDialog);
        DefaultVehicle inVehicle = inFrameCatalog.getIGVehicle();
        if ( inVehicle!=null )
        {
          origVehicleUniqueAttrs = inVehicle.getUniqueAttrsKey();
        }
        panelKey = System.currentTimeMillis();
        logger.info("created rec attr panel "+panelKey);
    }

    public void showDialog()
    {
        logger.info("showDialog "+panelKey);
        // The display refresh and saving of the vehicle string happen at once. The visibility
        // decision is queued with invokeLater, so it runs on the event thread after the current
        // event finishes.
        refreshVehicleInfoDisplay();
        frameCatalog.saveCurrentVehicleString();

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (!isDisposed)
                {
                    restoreButtonState();
                    boolean showParentDialog = shouldDisplayParentDialog();

                    // Passing false hides the dialog when none of the display conditions holds.
                    dialog.setVisible(showParentDialog);
                }
                else
                {
                    logger.info("not showing dialog "+panelKey+" b/c isDisposed is "+isDisposed);
                }
            }
        });
    }

    /**
     * Preselection and selection updates run only when a container exists and attributes are
     * cached for vehicleID.
     */
    private void restoreButtonState()
    {
        if (questionContainer != null)
        {
            RecommendedAttributes recAttrs = VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleID);
            if (recAttrs != null)
            {
                questionContainer.preselectRadioButtons();
                questionContainer.refreshVehicleInfoDisplay();
                questionContainer.updateVehicleConfigSelections();
            }
        }
        else
        {
            logger.info("no restore action.  questionContainer is null.");
        }
    }

    public void construct()
    {
        super.construct();

        RecommendedAttributes recommendedAttributes =
            VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleID);

        // A cached NullRecommendedAttributes counts as a cache miss. So a vehicle whose earlier
        // lookup returned nothing is requested again.
        if (recommendedAttributes != null && !(recommendedAttributes instanceof NullRecommendedAttributes))
        {
          // false because these attributes came from the cache and need no saving or preselection.
          updateUIWithRecommendedAttrs(vehicleID, recommendedAttributes, false);
        }
        else
        {
            performBaseVehicleSearch(vehicleID);
        }
    }

    /**
     * Picks the next step from the cached attribute count. For example, a count of 0 with
     * forceShowDialog false saves and post-processes the vehicle with no dialog. A count of 0 with
     * forced display, or any count above 0, calls showDialog.
     */
    private void updateRecommendedAttribDisplay()
    {
        RecommendedAttributes recommendedAttributes =
            VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleID);
        int attributeCount = 0;
        if (recommendedAttributes != null)
        {
            attributeCount = recommendedAttributes.getRecommendedAttributes().size();
        }

        if (attributeCount == 0 && !isForceShowDialog())
        {
            processVehicleWithNoRecAttr();
        }
        else
        {
            showDialog();
        }
    }

    protected void constructSearchComponents()
    {
        JPanel vehicleDetailsPanelLocal = constructVehiclePanel();

        setLayout(new MigLayout("insets 2 2 2 2, fill, hidemode 3"));
        // The details panel is fixed at 100 pixels for minimum, preferred and maximum height.
        // hidemode 3 makes invisible components take no space.
        add(vehicleDetailsPanelLocal, "aligny top, wrap, h 100:100:100");
    }

    /**
     * The completion callback for the server request, and also the failure path of
     * performBaseVehicleSearch. A null result becomes a NullRecommendedAttributes, so the rest of
     * the path always gets an object to cache. The recorded unique-attribute key is then refreshed
     * from the catalog vehicle.
     */
    public void updateRecommendedAttrs(String vehicleId, RecommendedAttributes recAttrs)
    {
        if (recAttrs == null)
        {
            recAttrs = new NullRecommendedAttributes(vehicleId);
        }
        updateUIWithRecommendedAttrs(vehicleId, recAttrs, true);
        updateOrigVehicleUniqueAttrs();
    }
     
    private void updateUIWithRecommendedAttrs(String vehicleId, RecommendedAttributes recAttrs, boolean inSaveInCache)
    {
        logger.debug("begin handleRecommendedAttribsComplete");
        
        if ( inSaveInCache )
        {
          // Caching comes first because updateRecommendedAttribDisplay and restoreButtonState read
          // the cache by vehicleID. Required attributes are preselected only for fresh results.
          VehicleConfigUtil.getInstance().addRecommendedAttributes(vehicleId, recAttrs);
          recAttrs.preselectRequiredAttributes();
        }

        // A disposed panel still caches the result but adds no components.
        if (!isDisposed)
        {
            if (!recAttrs.hasRecommendedAttributes())
            {
                logger.info("create no question panel "+panelKey);
                add(constructNoQuestionAnswerPanel(), "alignx center, pushy, grow, wrap");
            }
            else
            {
                logger.info("create question panel "+panelKey);
                questionContainer = constructQuestionAnswerPanel();
                add(questionContainer, "alignx center, aligny top, growx, shrinkprio 50, wrap");
            }
    
            // This may save the vehicle at once or queue the dialog decision. The vehicle display
            // and the report link below are handled either way.
            updateRecommendedAttribDisplay();
            refreshVehicleInfoDisplay();
    
            HyperLinkLabel hyperLinkLabel = constructReportProblemLabel();
            add(hyperLinkLabel, "alignx left, aligny bottom, pushy");
    
            // Components were added to a container already built, so layout and painting are
            // requested again.
            revalidate();
            repaint();
        }
        logger.debug("end handleRecommendedAttribsComplete");
    }

    private JPanel constructVehiclePanel()
    {
        vehicleDetailsPanel   = constructVehicleDetailsPanel();

        JPanel panelToReturn = new JPanel();
        panelToReturn.setBorder(null);
        panelToReturn.setLayout(new MigLayout("insets 0, fill"));
        panelToReturn.add(vehicleDetailsPanel, "alignx left, aligny top");

        return panelToReturn;
    }

    private void performBaseVehicleSearch(String vehicleID)
    {
        // An empty ID sends no request. The panel then gets no question or notice components and
        // makes no dialog decision.
        if (StringUtil.isEmpty(vehicleID))
        {
            return;
        }

        try
        {
            logger.debug("started GetRecommendedAttribsByBaseVehicle");
            // This panel is the listener, so results come back through updateRecommendedAttrs.
            GetRecommendedAttribsByBaseVehicle task =
                new GetRecommendedAttribsByBaseVehicle(SharedConstants.getServer(),
                                                       vehicleID, this);
            task.send();
            logger.debug("completed GetRecommendedAttribsByBaseVehicle");
        }
        catch (Throwable t)
        {
            // Any Throwable is logged and then handled as an empty result.
            logger.error("Error retrieving recommended attributes.", t);
            updateRecommendedAttrs(vehicleID, null);
        }

    }

    /**
     * Once questions exist, the container refreshes its own display. Otherwise the details panel
     * label is updated from the catalog vehicle.
     */
    private void refreshVehicleInfoDisplay()
    {
        if (questionContainer != null)
        {
            questionContainer.refreshVehicleInfoDisplay();
        }
        else
        {
            DefaultVehicle vehicle = frameCatalog.getIGVehicle();
            this.refreshVehicleLabel(vehicle);
        }
    }

    private RefineCatalogVehiclePanel constructVehicleDetailsPanel()
    {
        RefineCatalogVehiclePanel result = new RefineCatalogVehiclePanel(frameCatalog, 5);

        result.construct();

        return result;
    }

    private JComponent constructNoQuestionAnswerPanel()
    {
        String noQuestionsJustAttribsString =
            UIMessages.getString("RecommendedAttributesNotAvailable");

        JLabel noQuestionsJustAttribs = new JLabel(noQuestionsJustAttribsString);
        noQuestionsJustAttribs.setHorizontalAlignment(SwingConstants.CENTER);
        return noQuestionsJustAttribs;
    }

    protected RecommendedAttribsQuestionContainer constructQuestionAnswerPanel()
    {
        CatalogApplicationsData igWizardData = frameCatalog.getIGWizardData();
        RecommendedAttribsQuestionContainer container =
            new RecommendedAttribsQuestionContainer(catalogDetailsPanel, igWizardData, frameCatalog, this,
                                                    vehicleID);

        container.setRecommendedAttrs();
        container.addContent();

        return container;
    }

    /**
     * OK follows the same path as the no-attribute case. The search item built for vehicleID is
     * saved, then post-processing runs with true.
     */
    public void handleOK()
    {

        processVehicleWithNoRecAttr();
    }

    private void processVehicleWithNoRecAttr()
    {
        VehicleConfigUtil util = VehicleConfigUtil.getInstance();
        VehicleSearchItem vehicleSearchItem = util.createRecommendedAttribVehicleSearchItem(vehicleID);

        frameCatalog.saveVehicleInfo(vehicleSearchItem);

        doPostProcessSelection(true);
    }

    public void refreshVehicleLabel(DefaultVehicle vehicle)
    {
        vehicleDetailsPanel.refreshVehicleLabel(vehicle);
    }

    /**
     * Any one of three conditions shows the dialog: the local Catalog.ShowVehicleSearch setting,
     * forced display, or cached attributes that must be shown.
     */
    protected boolean shouldDisplayParentDialog()
    {
        return LocalSettings.getInstance().getProperties().getBoolean("Catalog.ShowVehicleSearch")
               || forceShowDialog
               || hasMustShowRecAttrs();
    }

    protected boolean hasMustShowRecAttrs()
    {
        boolean hasMustShow = false;
        try
        {
            RecommendedAttributes recAttrs =
                VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleID);
            hasMustShow = recAttrs.hasMustShowRecAttrs();
        }
        catch (Exception e)
        {
            // treated as having no must-show attributes
        }

        return hasMustShow;
    }

    /**
     * The link font is two points smaller than the label's default and underlined through HTML. A
     * click posts a RecAttrShowComposeEmailMessageEvent carrying the enclosing window and the
     * current catalog vehicle.
     */
    private HyperLinkLabel constructReportProblemLabel()
    {
        HyperLinkLabel hllabel = new HyperLinkLabel();
        hllabel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                handleReportErrorAction();
            }
        });
        hllabel.setFont(Utilities.getDerivedFont(hllabel.getFont(), hllabel
            .getFont().getSize() - 2));
        hllabel.setText("<html><u>" + UIMessages.getString(REPORT_PROBLEM_KEY));
        hllabel.setBorder(null);

        return hllabel;
    }
    
    private void handleReportErrorAction()
    {
        Window parent = SwingUtilities.getWindowAncestor(this);
        DefaultVehicle vehicle = frameCatalog.getIGVehicle();
        RecAttrShowComposeEmailMessageEvent event = new RecAttrShowComposeEmailMessageEvent(this, parent, vehicle);
        EventManager.getInstance().post(event);
    }

    public void dispose()
    {
        // The flag is set before listeners are removed and the container is disposed. That way the
        // queued showDialog Runnable and later results see the panel as disposed.
        logger.info("dispose "+this.getClass()+" "+ panelKey);
        isDisposed = true;
        removeListeners();
        if ( questionContainer!=null )
        {
          questionContainer.dispose();
          questionContainer = null;
        }
    }

    public void persistEngCfgTable()
    {
        try
        {
            questionContainer.persistEngCfgTable(this);
        }
        catch (Exception ex)
        {
            logger.error("Cannot persist Engine Cfg table.", ex);
        }
    }
    private void updateOrigVehicleUniqueAttrs()
    {
      DefaultVehicle inVehicle = frameCatalog.getIGVehicle();
      if ( inVehicle!=null )
      {
        origVehicleUniqueAttrs = inVehicle.getUniqueAttrsKey();
      }
    }
    public String getVehicleUniqueAttrsAtCreation()
    {
        return origVehicleUniqueAttrs;
    }
    /**
     * Registers for RemoveVehAttrFromVehiclePanelEvent with the shared EventManager.
     * removeListeners undoes this, and dispose calls removeListeners.
     */
    protected void addListeners()
    {
      EventManager em = EventManager.getInstance();
      em.addListener(this, RemoveVehAttrFromVehiclePanelEvent.class);
    }
    protected void removeListeners()
    {
      EventManager em = EventManager.getInstance();
      em.removeListener(this, RemoveVehAttrFromVehiclePanelEvent.class);
    }
    public void handleEvent(AbstractEvent event)
    {
      if (event instanceof RemoveVehAttrFromVehiclePanelEvent)
      {
          handleVehAttrRemoval();
      }
    }
    /**
     * Passes the catalog vehicle's current attributes to the container's radio button handling.
     * Nothing happens without a container or a loaded vehicle.
     */
    private void handleVehAttrRemoval()
    {
      if (questionContainer!=null)
      {
        DefaultVehicle inVehicle = frameCatalog.getIGVehicle();
        if ( inVehicle!=null )
        {
          questionContainer.handleRadioButtonSelection(this, inVehicle.getVehicleAttrs());
        }
      }
    }
}
