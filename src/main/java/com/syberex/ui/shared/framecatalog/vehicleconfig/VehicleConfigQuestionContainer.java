/*
 * Joins the wizard's radio-button questions to an engine-configuration table and keeps the two in
 * step both ways. When the titled pane is built, the question panel is wrapped with a table of the
 * base vehicle's engine configurations, and this object registers as the table's selection
 * listener. Picking a row pushes that configuration's attributes into the recommended attributes
 * and radio buttons, then asks the frame catalog to refresh applications and rebuild the wizard.
 * Clearing the row resets those attributes. Radio selections flow the other way and filter the
 * table rows. After dispose the table reference is null and radio-click updates are ignored.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.CompTitledPane;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;
import com.syberex.ui.shared.wizard.CatalogDetailsPanel;
import com.syberex.ui.shared.wizard.CatalogRadioButton;
import com.syberex.ui.shared.wizard.QuestionAnswerPanel;
import com.syberex.ui.shared.wizard.QuestionContainer;
import com.syberex.ui.shared.wizard.RadioButtonGroup;
import com.syberex.util.StringUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class VehicleConfigQuestionContainer extends QuestionContainer implements VehicleConfigSelectionListener {

    private Log logger = ApplLog.getLogger(this.getClass());
    /**
     * Table panel; stays null when the frame catalog has no IG vehicle and is set back to null by
     * dispose, so every use checks it first.
     */
    protected RefineVehicleConfigScrollablePanel vehicleConfigContainer;
    /**
     * Label whose text handleToggleVehicleConfigLabel switches between Show and Hide; that method
     * does nothing while this is null.
     */
    protected HyperLinkLabel toggleVehicleConfigLabel;
    /**
     * Set by dispose and checked in updateVehicleConfigSelectionsOnRadioClick, so radio clicks
     * that arrive after disposal are logged and dropped.
     */
    private boolean isDisposed = false;

    public VehicleConfigQuestionContainer(CatalogDetailsPanel parentPanel,
                                          CatalogApplicationsData appsData, FrameCatalog frameCatalog) {
        super(parentPanel, appsData, frameCatalog);
    }

    /**
     * Hands the superclass the combined question-and-table panel instead of the bare question
     * panel, so the titled pane holds both.
     */
    @Override
    protected CompTitledPane constructQuestionTitleComp(String title, JPanel questionPanel) {
        CompTitledPane titledPane = super.constructQuestionTitleComp(title, constructQuestionAndVehicleConfigPanel(questionPanel));
        return titledPane;
    }

    /**
     * Question panel goes in the first row, ending it with wrap, and the table goes in the next
     * row. Under hidemode 3, an invisible table takes no space, so hiding it collapses the layout.
     */
    protected JPanel constructQuestionAndVehicleConfigPanel(JPanel questionPanel) {
        JPanel quesAndTablePanel = new JPanel();
        String cons = "insets 0 0 5 0, fill, top, hidemode 3";
        String colSpecs = "";
        String rowSpecs = "[shrinkprio 40, growprio 50][][grow, shrinkprio 60, growprio 50]";
        quesAndTablePanel.setLayout(new MigLayout(cons, colSpecs, rowSpecs));
        // Must run before the listener registration and the add below; it may leave the field null
        // when there is no IG vehicle.
        constructVehicleConfigContainer();
        if (vehicleConfigContainer != null) {
            // Row selections on the table now come back through handleVehicleConfigSelection.
            vehicleConfigContainer.addVehicleConfigSelectionListener(this);
        }
        // With shrinkprio 90 against the table's 10, MigLayout shrinks the question panel first;
        // growprio 100 lets the table take extra height first.
        cons = "alignx center, pushx, shrinkprio 90, wrap";
        quesAndTablePanel.add(questionPanel, cons);
        cons = "alignx center, growy, growprio 100, shrinkprio 10";
        if (vehicleConfigContainer != null) {
            quesAndTablePanel.add(vehicleConfigContainer, cons);
        }
        return quesAndTablePanel;
    }

    /**
     * Builds the table from the engine configurations of the IG vehicle's base configuration. An
     * unknown configuration gives an empty table, and no IG vehicle means no table at all. The
     * table starts visible only when isTableDisplayable says so for the base vehicle and the
     * visible questions.
     */
    protected void constructVehicleConfigContainer() {
        DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
        if (igVehicle == null) {
            return;
        }
        BaseVehicleConfig config = VehicleConfigUtil.getInstance().getBaseVehicleConfig(
                igVehicle.getVehicleId());

        List<VehicleConfig> vehConfigs = new ArrayList<VehicleConfig>();
        if (config != null) {
            for (VehicleConfig veh : config.getEngConfigs()) {
                vehConfigs.add(veh);
            }
        }
        List<String> buttonGroupIDs = new ArrayList<String>();
        // buttonGroupsList may not be built yet; the table then gets an empty ID list.
        if (buttonGroupsList != null) {
            buttonGroupIDs.addAll(buttonGroupsList.getQuestionIDList());
        }
        vehicleConfigContainer = new RefineVehicleConfigScrollablePanel(vehConfigs, buttonGroupIDs);
        List<String> visibleQids = getVisibleQuestionIDs();
        String baseVehId = frameCatalog.getBaseVehicleId();
        boolean keepTableDisplayed = vehicleConfigContainer.isTableDisplayable(baseVehId, visibleQids);
        vehicleConfigContainer.setVisible(keepTableDisplayed);
    }

    /**
     * A null selected configuration means the row selection was cleared.
     */
    @Override
    public void handleVehicleConfigSelection(Object eventSrc,
                                             List<VehicleConfig> engineConfigs,
                                             VehicleConfig selectedEngineConfig) {
        if (selectedEngineConfig == null) {
            handleEngCfgUnselected(eventSrc);
        } else {
            handleEngCfgSelected(engineConfigs, selectedEngineConfig);
        }
    }

    /**
     * Order matters: the table display and radio attribute state are cleared first. The table is
     * then filtered again by the radio answers still selected, and finally the first button is
     * clicked.
     */
    private void handleEngCfgUnselected(Object eventSrc) {
        vehicleConfigContainer.clearEngineConfigTableDisplay();
        resetSelectedVehicleAttrs();
        List<VehicleAttrState> selectedAttrs = getUserSelectedVehicleAttrs();
        handleRadioButtonSelection(eventSrc, selectedAttrs);
        clickFirstButton();
    }

    /**
     * Fills in answers from the chosen configuration, then refreshes the frame catalog. Vehicle
     * info is updated only when the IG vehicle has no VIN. Applications and the wizard are rebuilt
     * in every case.
     */
    private void handleEngCfgSelected(List<VehicleConfig> engineConfigs,
                                      VehicleConfig selectedEngineConfig) {
        if (vehicleConfigContainer.isTableManuallyClicked()) {
            String baseVehicleId = frameCatalog.getBaseVehicleId();
            vehicleConfigContainer.enableEngineConfigTableDisplay(baseVehicleId);
        }
        List<String> questionIDs = vehicleConfigContainer.getColumnIDs();
        selectVehicleAttrs(engineConfigs, selectedEngineConfig, questionIDs);
        if (!isVehicleHasVIN()) {
            frameCatalog.updateVehicleInfo();
        }
        frameCatalog.updateApplicationsByVehAttr();
        frameCatalog.rebuildWizardAfterVehicleConfigSelection();
    }

    /**
     * True only when there is an IG vehicle and its VIN is non-empty.
     */
    private boolean isVehicleHasVIN() {
        boolean hasVin = false;
        DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
        if (igVehicle != null && StringUtil.isNotEmpty(igVehicle.getVIN())) {
            hasVin = true;
        }
        return hasVin;
    }

    /**
     * No-op when the table is absent or disposed; otherwise table selections are reset before the
     * given attributes are applied, so earlier selections do not linger.
     */
    @Override
    public void handleRadioButtonSelection(Object eventSrc,
                                           List<VehicleAttrState> selectedAttrs) {
        if (vehicleConfigContainer != null) {
            vehicleConfigContainer.resetVehicleAttrSelections();
            vehicleConfigContainer.processButtonSelectedVehicleAttrs(eventSrc, selectedAttrs);
        }
    }

    private List<VehicleAttrState> getUserSelectedVehicleAttrs() {
        return getRadioSelectedAttrs();
    }

    /**
     * Steps run in order: button states are narrowed to the given configurations, then groups left
     * with one real choice are answered. Next, table-only columns are answered from the chosen
     * configuration. Finally presumed answers are derived from the updated recommended attributes.
     */
    public void selectVehicleAttrs(List<VehicleConfig> engineConfigs,
                                   VehicleConfig selectedEngineConfig, List<String> tableQuestionIDs) {
        RecommendedAttributes recAttributes = getRecommendedAttributes();
        buttonGroupsList.updateButtonStatesForVehConfig(engineConfigs);
        updateRecAttrWithSelectedVehAttrsInBtnGroups();
        updateRecAttrWithSelectedVehAttrsNotInBtnGroups(selectedEngineConfig, tableQuestionIDs);
        selectPresumedAnswers(recAttributes);
    }

    /**
     * Re-selects Unknown answers into the recommended attributes before clearing the groups'
     * configuration state.
     */
    public void resetSelectedVehicleAttrs() {
        updateRecAttrWithUnselectedVehAttrsInBtnGroups();
        buttonGroupsList.clearVehAttrStateForVehConfig();
    }

    /**
     * Only groups whose current selection is the Unknown button contribute; that Unknown answer is
     * selected again in the recommended attributes.
     */
    private void updateRecAttrWithUnselectedVehAttrsInBtnGroups() {
        RecommendedAttributes recAttributes = getRecommendedAttributes();
        for (RadioButtonGroup buttonGroup: buttonGroupsList.getButtonGroupList()) {
            CatalogRadioButton selectedRadioButton = buttonGroup.getSelectedRadioButton();
            if (selectedRadioButton != null && selectedRadioButton.isUnknown()) {
                IGAnswer answer = selectedRadioButton.getIGAnswer();
                recAttributes.selectAnswer(answer);
            }
        }
    }

    /**
     * A group with exactly two enabled buttons gets the first non-Unknown one selected. For
     * example, enabled buttons [Unknown, 4WD] select 4WD.
     */
    protected void updateRecAttrWithSelectedVehAttrsInBtnGroups() {
        RecommendedAttributes recAttributes = getRecommendedAttributes();

        for (RadioButtonGroup buttonGroup: buttonGroupsList.getButtonGroupList()) {
            List<CatalogRadioButton> availableRadioButtonList = buttonGroup.getEnabledRadioButtons();
            if (availableRadioButtonList.size() == 2) {
                for (CatalogRadioButton radioButton: availableRadioButtonList) {
                    if (!radioButton.isUnknown()) {
                        IGAnswer igAnswer = radioButton.getIGAnswer();
                        recAttributes.selectAnswer(igAnswer);
                        break;
                    }
                }
            }
        }
    }

    /**
     * For table columns with no radio group, the chosen configuration's value becomes an implied,
     * enabled, not user-selected answer. Columns whose attribute is absent from the configuration
     * are skipped.
     */
    private void updateRecAttrWithSelectedVehAttrsNotInBtnGroups(
            VehicleConfig selectedEngineConfig, List<String> tableQuestionIDs) {
        if (selectedEngineConfig == null) {
            return;
        }
        RecommendedAttributes recAttributes = getRecommendedAttributes();
        for (String questionID: tableQuestionIDs) {
            RadioButtonGroup buttonGroup = buttonGroupsList.getButtonGroup(questionID);
            if (buttonGroup == null) {
                VehicleAttrState vehAttrState = selectedEngineConfig.getAttr(questionID);
                if (vehAttrState != null) {
                    String id = vehAttrState.getVehAttrID();
                    String desc = vehAttrState.getVehAttrIDDesc();
                    IGAnswer answer = new IGAnswer(questionID, id, desc);
                    answer.setUserSelected(false);
                    answer.setImpliedSelected(true);
                    answer.setEnabled(true);
                    recAttributes.selectAnswer(answer);
                }
            }
        }
    }

    /**
     * Presumed answers are stored as the applications data's implied answers before the display
     * refresh hook runs.
     */
    private void selectPresumedAnswers(RecommendedAttributes recAttributes) {
        if (recAttributes != null) {
            List<IGAnswer> impliedSelectedList = recAttributes.selectPresumedAnswers();
            catalogAppsData.setImpliedAnswers(impliedSelectedList);
            refreshVehicleInfoDisplay();
        }
    }

    /**
     * Seeds the table from the IG vehicle's stored attributes. If no radio answer is user-selected
     * afterwards, an enabled row is clicked. An empty attribute list does nothing.
     */
    public void updateVehicleConfigSelections() {
        if (frameCatalog != null) {
            DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
            if (igVehicle == null) {
                return;
            }
            List<VehicleAttrState> vehicleAttrs = igVehicle.getVehicleAttrs();
            if (!vehicleAttrs.isEmpty()) {
                handleRadioButtonSelection(this, vehicleAttrs);
                if (vehicleConfigContainer != null
                        && getRadioUserSelectedAttrs().isEmpty()) {
                    vehicleConfigContainer.clickEnabledRow();
                }
            }
        }
    }

    /**
     * Same reset-then-apply sequence as handleRadioButtonSelection, using the current radio
     * selections and this object as the event source.
     */
    public void updateVehicleConfigSelectionsOnRadioClick() {
        if (!isDisposed) {
            List<VehicleAttrState> selectedAttrs = getRadioSelectedAttrs();
            if(vehicleConfigContainer != null){
                vehicleConfigContainer.resetVehicleAttrSelections();
                vehicleConfigContainer.processButtonSelectedVehicleAttrs(this, selectedAttrs);
            }
        } else {
            logger.info("update vehicle config selections request ignored. veh cfg container was disposed.");
        }
    }

    /**
     * Collects the configuration attribute state of each selected answer, skipping null answers
     * and Unknown answers.
     */
    private List<VehicleAttrState> getRadioSelectedAttrs() {
        List<CatalogRadioButton> selectedButtons = buttonGroupsList.getSelectedRadioButtons();
        List<VehicleAttrState> selectedAttrs = new ArrayList<VehicleAttrState>();
        for (CatalogRadioButton selectedButton: selectedButtons) {
            IGAnswer igAnswer = selectedButton.getIGAnswer();
            if (igAnswer != null && !igAnswer.isUnknown()) {
                VehicleAttrState vehicleAttrState = igAnswer.getEngConfigIDState();
                selectedAttrs.add(vehicleAttrState);
            }
        }
        return selectedAttrs;
    }

    /**
     * Same as getRadioSelectedAttrs but keeps only answers the user picked, so implied or presumed
     * answers are excluded.
     */
    private List<VehicleAttrState> getRadioUserSelectedAttrs() {
        List<CatalogRadioButton> selectedButtons = buttonGroupsList.getSelectedRadioButtons();
        List<VehicleAttrState> userSelectedAttrs = new ArrayList<VehicleAttrState>();
        for (CatalogRadioButton selectedButton: selectedButtons) {
            IGAnswer igAnswer = selectedButton.getIGAnswer();
            if (igAnswer != null && !igAnswer.isUnknown() && igAnswer.isUserSelected()) {
                VehicleAttrState vehicleAttrState = igAnswer.getEngConfigIDState();
                userSelectedAttrs.add(vehicleAttrState);
            }
        }
        return userSelectedAttrs;
    }

    /**
     * Empty hook run after presumed answers change; subclasses can override it to redraw vehicle
     * details.
     */
    public void refreshVehicleInfoDisplay() {
    }

    public void clickFirstButton() {
        buttonGroupsList.clickFirstButton();
    }

    public void clickFirstButtonByVehAttr() {
        buttonGroupsList.clickFirstButtonByVehAttr();
    }

    /**
     * Builds a link-style label two points smaller than its default font, centred and borderless;
     * each click toggles the table.
     */
    protected HyperLinkLabel constructToggleVehicleConfigLabel() {
        HyperLinkLabel label = new HyperLinkLabel();
        label.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                handleToggleVehicleConfig();
            }
        });
        Font font = label.getFont();
        Font f = Utilities.getDerivedFont(font, font.getSize() - 2);
        label.setFont(f);
        label.setBorder(null);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        return label;
    }

    /**
     * isShowing is also false when an ancestor is hidden, so a click then makes the table visible.
     * The revalidate lets the layout reclaim or give back the table's space.
     */
    private void handleToggleVehicleConfig() {
        if (vehicleConfigContainer == null) {
            return;
        }
        if (vehicleConfigContainer.isShowing()) {
            vehicleConfigContainer.setVisible(false);
        } else {
            vehicleConfigContainer.setVisible(true);
        }
        handleToggleVehicleConfigLabel();
        this.revalidate();
        this.repaint();
    }

    /**
     * Reads isVisible after the toggle, so the text names the action the next click will perform.
     */
    protected void handleToggleVehicleConfigLabel() {
        if (vehicleConfigContainer == null || toggleVehicleConfigLabel == null) {
            return;
        }
        if (vehicleConfigContainer.isVisible()) {
            toggleVehicleConfigLabel.setText("<html><u>Hide Engine Configurations");
        } else {
            toggleVehicleConfigLabel.setText("<html><u>Show Engine Configurations");
        }
    }

    /**
     * The flag is set before the table is disposed so late radio-click updates are ignored; the
     * field is nulled so the other methods' null checks skip the table.
     */
    @Override
    public void dispose() {
        logger.info("dipose "+this);
        isDisposed=true;
        if (vehicleConfigContainer != null) {
            vehicleConfigContainer.dispose();
            vehicleConfigContainer = null;
        }
        super.dispose();
    }

    /**
     * Saves the table's column model, then posts an update event carrying the given source;
     * nothing happens when there is no table.
     */
    public void persistEngCfgTable(Object eventSrc) {
        if (vehicleConfigContainer != null) {
            vehicleConfigContainer.persistColumnModel();
            EngCfgUpdateEvent engCfgUpdateEvent = new EngCfgUpdateEvent(eventSrc);
            EventManager.getInstance().post(engCfgUpdateEvent);
        }
    }

    /**
     * Rebuilds the table's column model; no-op without a table.
     */
    public void recreateEngCfgHeader() {
        if (vehicleConfigContainer != null) {
            vehicleConfigContainer.recreateColModel();
        }
    }

    /**
     * After the superclass builds the panel, the button matching the IG vehicle's stored answer is
     * selected.
     */
    @Override
    protected QuestionAnswerPanel createQuestionPanel(IGQuestion question,
                                                      RadioButtonGroup buttonGroup) {
        String questionID = question.getID();
        QuestionAnswerPanel ansPanel = super.createQuestionPanel(question, buttonGroup);
        syncVehicleAttributeAnswer(ansPanel, questionID, buttonGroup);
        return ansPanel;
    }

    /**
     * Skipped when the panel or IG vehicle is missing. Only an answer the user picked is restored,
     * matched to a button by its ID string.
     */
    private void syncVehicleAttributeAnswer(QuestionAnswerPanel ansPanel,
                                            String questionID,
                                            RadioButtonGroup buttonGroup) {
        if (ansPanel == null) {
            return;
        }
        DefaultVehicle igVehicle = frameCatalog.getIGVehicle();
        if (igVehicle == null) {
            return;
        }
        IGQuestion vehicleQ = igVehicle.getQuestion(questionID);
        if (vehicleQ != null) {
            IGAnswer vehicleIgAnswer = vehicleQ.getAnswer();
            if (vehicleIgAnswer != null && vehicleIgAnswer.isUserSelected()) {
                buttonGroup.setSelectedRadioButton(
                        buttonGroup.getRadioButton(vehicleIgAnswer.getIDStr()));
            }
        }
    }
}
