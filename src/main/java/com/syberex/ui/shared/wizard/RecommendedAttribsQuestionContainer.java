/*
 * Builds a wizard panel that shows only the questions recommended for a base vehicle, next to a
 * vehicle-configuration panel. The questions, their order and their map all come from
 * VehicleConfigUtil's RecommendedAttributes for the base vehicle ID, which is read from
 * catalogAppsData on each call and falls back to the ID given to the constructor. It creates
 * RecommendedAttribsIGButtonGroup groups and a RecommendedAttribsRadioButtonGroupList and listens
 * to the answer radios it is given. Each radio action is handed to the clicked button's group with
 * the already-selected check off, followed by a refresh of the vehicle labels and configuration
 * selections.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchByRecAttribsPanel;
import com.syberex.ui.shared.framecatalog.vehicleconfig.VehicleConfigQuestionContainer;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class RecommendedAttribsQuestionContainer extends
        VehicleConfigQuestionContainer implements ActionListener {
    private Log logger = ApplLog.getLogger(getClass());

    /**
     * Receives a vehicle-label refresh whenever refreshVehicleInfoDisplay runs.
     */
    private VehicleSearchByRecAttribsPanel searchPanel;
    /**
     * Fallback base vehicle ID, used only while catalogAppsData has none.
     */
    private String baseVehicleID;
    
    public RecommendedAttribsQuestionContainer(
            CatalogDetailsPanel catalogDetailsPanel,
            CatalogApplicationsData catalogAppsData, FrameCatalog frameCatalog,
            VehicleSearchByRecAttribsPanel searchPanel, String baseVehicleID) {
        super(catalogDetailsPanel, catalogAppsData, frameCatalog);

        // This BorderLayout is replaced by a MigLayout when addContent runs.
        setLayout(new BorderLayout());
        this.searchPanel = searchPanel;
        this.baseVehicleID = baseVehicleID;
        // Replaces the group list with the subtype that the button groups and
        // preselectRadioButtons cast to.
        this.buttonGroupsList = new RecommendedAttribsRadioButtonGroupList(this);
    }

    /**
     * Wraps the questions scroll pane in questionsPanel and places it in the left panel built by
     * constructQuestionAndVehicleConfigPanel, with borders removed.
     */
    @Override
    public void addContent() {
        super.setBorder(null);
        super.setLayout(new MigLayout("insets 0 0 0 0, fill, top"));
        this.questionsScrollPane = constructQuestionScrollPane(constructVehicleQuestionsPanel());
        this.questionsScrollPane.setBorder(null);
        questionsPanel = new JPanel();
        questionsPanel.setLayout(new MigLayout("insets 0 0 0 0, fill, top"));
        questionsPanel.add(this.questionsScrollPane, "wrap");
        add(constructQuestionAndVehicleConfigPanel(questionsPanel), "growx, pushx");        
    }
    
    /**
     * Stacks three rows: questions, the toggle label and the configuration container. The
     * questions panel has shrinkprio 90 and the container 10, so MigLayout shrinks the questions
     * first; hidemode 3 lets a hidden component take no space. The container is built and this
     * object registered as its selection listener before it is added.
     */
    @Override
    protected JPanel constructQuestionAndVehicleConfigPanel(JPanel questionPanel) {
        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new MigLayout(
            "insets 0 0 5 0, fill, top, hidemode 3", "",
            "[shrinkprio 40, growprio 50][][grow, shrinkprio 60, growprio 50]"));

        constructVehicleConfigContainer();
        vehicleConfigContainer.addVehicleConfigSelectionListener(this);

        toggleVehicleConfigLabel = constructToggleVehicleConfigLabel();
        handleToggleVehicleConfigLabel();

        leftPanel.add(questionPanel,
            "alignx center, pushx, shrinkprio 90, wrap");
        leftPanel.add(toggleVehicleConfigLabel, "alignx center, wrap");
        leftPanel.add(
            vehicleConfigContainer,
            "alignx center, growy, growprio 100, shrinkprio 10");
        return leftPanel;
    }

    @Override
    protected RadioButtonGroup createButtonGroup(IGQuestion question) {
        return new RecommendedAttribsIGButtonGroup(question, catalogDetailsPanel,
                this);
    }

    /**
     * Resolves the recommended attributes on each call; null when there are none for the vehicle
     * ID or the question is not among them.
     */
    @Override
    public IGQuestion getQuestion(String questionID) {
        IGQuestion igQuestion = null;
        RecommendedAttributes vehRecommendedAttrs = getRecommendedAttributes();
        if (vehRecommendedAttrs != null) {
            igQuestion = vehRecommendedAttrs
                .getRecommendedAttribQuestion(questionID);
        }
        return igQuestion;
    }

    /**
     * Empty list when the vehicle has no recommended attributes.
     */
    @Override
    protected List<String> getSequenceList() {
        List<String> sequenceList = new ArrayList<String>();
        RecommendedAttributes recommendedAttrs = getRecommendedAttributes();
        if (recommendedAttrs != null) {
            sequenceList = recommendedAttrs.getSequencedAttrsList();
        }
        return sequenceList;
    }
    
    @Override
    protected RecommendedAttributes getRecommendedAttributes() {
        String baseVehicleID = getBaseVehicleID();
        
        VehicleConfigUtil vehicleConfigUtil = VehicleConfigUtil.getInstance();
        return vehicleConfigUtil
            .getRecommendedAttributes(baseVehicleID);
    }

    /**
     * A null or empty ID in catalogAppsData falls back to the constructor's base vehicle ID.
     */
    private String getBaseVehicleID() {
        String vehicleID = catalogAppsData.getBaseVehicleID();
        if (StringUtil.isNotEmpty(vehicleID)) {
            return vehicleID;
        }
        return baseVehicleID;
    }    
    
    /**
     * Empty map when the vehicle has no recommended attributes.
     */
    @Override
    protected Map<String, IGQuestion> getQuestionsMap() {
        Map<String, IGQuestion> questionsMap = new HashMap<String, IGQuestion>();
        RecommendedAttributes recomAttrsConfig = getRecommendedAttributes();
        if (recomAttrsConfig != null) {
            questionsMap = recomAttrsConfig.getRecommendedAttribQuestions();
        }
        return questionsMap;
    }

    @Override
    protected void addAnswerRadioActionListener(CatalogRadioButton answerRadio) {
        answerRadio.addActionListener(this);
    }

    /**
     * The event source must be a CatalogRadioButton. Passing false means even a click on the
     * answer already in effect runs the full update; the display and configuration selections are
     * refreshed even when no group matches the question.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        logger.info("start actionPerformed()");
        CatalogRadioButton radioButton = (CatalogRadioButton) event
            .getSource();
        RecommendedAttribsIGButtonGroup buttonGroup = (RecommendedAttribsIGButtonGroup) this.buttonGroupsList
            .getButtonGroup(radioButton.getQuestionID());
        if (buttonGroup != null) {
            buttonGroup.handleRadioButtonClickWithCheck(radioButton, false);
        }      
        refreshVehicleInfoDisplay();
        updateVehicleConfigSelectionsOnRadioClick();
        logger.info("end actionPerformed()");
    }

    /**
     * Builds a recommended-attribute search item for the current vehicle's ID, updates the
     * applications map from the current vehicle to that item's vehicle, then refreshes both
     * vehicle labels and repaints. The button group calls this after each step of a click.
     */
    @Override
    public void refreshVehicleInfoDisplay() {
        DefaultVehicle vehicle = this.frameCatalog.getIGVehicle();
        String vehicleID = vehicle.getVehicleId();
        VehicleConfigUtil util = VehicleConfigUtil.getInstance();
        DefaultVehicle selectedVehicle = util
            .createRecommendedAttribVehicleSearchItem(vehicleID).getIGVehicle();
        util.updateApplicationsMap(vehicle, selectedVehicle);
        this.searchPanel.refreshVehicleLabel(vehicle);
        this.frameCatalog.refreshVehicleLabel(vehicle);
        
        revalidate();
        repaint();
    }
    
    public DefaultVehicle getIGVehicle() {
        return frameCatalog.getIGVehicle();
    }
    
    /** Proxy method. */
    public String getRegionID(DefaultVehicle vehicle) {
        return this.frameCatalog.getRegionID(vehicle);
    }
    
    /**
     * Keeps the sequence order and drops IDs that resolve to no question, e.g. sequence A, B, C
     * with B missing gives A, C.
     */
    public List<IGQuestion> getSequencedQuestions() {
        List<IGQuestion> igSequencedQuestions = new ArrayList<IGQuestion>();
        List<String> sequencedIDsList = getSequenceList();
        for (String questionID: sequencedIDsList) {
            IGQuestion igQuestion = getQuestion(questionID);
            if (igQuestion != null) {
                igSequencedQuestions.add(igQuestion);
            }
        }
        return igSequencedQuestions;
    }

    public void setFocusOnQuestionAnswer() {
        // Deferred to the Swing event thread; any exception from the focus attempt is discarded.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first group's selected button may be its "0" fallback.
                    RadioButtonGroup buttonGroup = getFirstButtonGroup();
                    if (buttonGroup != null) {
                        CatalogRadioButton radioButton = buttonGroup
                            .getSelectedRadioButton();
                        if (radioButton != null) {
                            radioButton.requestFocus();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

    }
    
    /**
     * Reports every question as unanswered.
     */
    @Override
    protected boolean isAnsweredQuestion(IGQuestion igQuestion) {
        return false;
    }

    /**
     * A question is shown only when it is non-null, displayable and a recommended attribute of the
     * current base vehicle; false when the vehicle has no recommended attributes.
     */
    @Override
    protected boolean isAllowShowQuestion(IGQuestion red77Question) {
        if (red77Question == null) {
            return false;
        }

        if (!red77Question.isDisplayable()) {
            return false;
        }

        boolean isRecommended = false;
        RecommendedAttributes recommendedAttributes = getRecommendedAttributes();
        if (recommendedAttributes != null) {
            isRecommended = recommendedAttributes.isRecommendedAttribute(red77Question
                    .getID());
        }
        return isRecommended;
    }
    
    /**
     * Relies on the group list set in the constructor, which the cast requires.
     */
    public void preselectRadioButtons() {
        ((RecommendedAttribsRadioButtonGroupList) this.buttonGroupsList)
            .preselectRadioButtons();
    }
}
