/*
 * Supplies vehicle attribute states for the recommended-attribute wizard and resets or replays its
 * radio selections. Before ApplicationsSelectionManager computes states, answers from
 * catalogAppsData questions without buttons in this container are added: user-selected or implied
 * answers go to the selected set, all others to the unselected set. unselectRadioButtons puts each
 * group back on its unknown button. preselectRadioButtons replays the vehicle's user-selected
 * answers through each group's click handler with the check off.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.framecatalog.ApplicationsSelectionManager;
import com.syberex.util.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class RecommendedAttribsRadioButtonGroupList extends
        RadioButtonGroupList {
    private Log logger = ApplLog.getLogger(getClass());
    /**
     * The container that created this list; it provides catalogAppsData, question lookup and the
     * frame catalog's vehicle.
     */
    private RecommendedAttribsQuestionContainer questionContainer;
    
    public RecommendedAttribsRadioButtonGroupList(
            RecommendedAttribsQuestionContainer questionsContainer) {
        this.questionContainer = questionsContainer;
    }

    /**
     * Both sets passed in are extended in place before the manager uses them.
     */
    @Override
    protected Set<VehicleAttrState> getVehicleAttrsState(
            BaseVehicleConfig vehicleConfig,
            Set<VehicleAttrState> selectedVehicleAttrs,
            Set<VehicleAttrState> unselectedVehicleAttrs) {
        addApplicationRestrictions(selectedVehicleAttrs, unselectedVehicleAttrs);
        return ApplicationsSelectionManager
            .getInstance().getVehicleAttrsState(vehicleConfig,
                selectedVehicleAttrs, unselectedVehicleAttrs);
    }
    
    private void addApplicationRestrictions(
            Set<VehicleAttrState> enabledVehAttrIds,
            Set<VehicleAttrState> disabledVehAttrIds) {
        CatalogApplicationsData igWizardData = this.questionContainer.catalogAppsData;
        if (igWizardData != null) {
            // Skipped entirely when there is no wizard data or no question IDs.
            Set<String> questionIDs = igWizardData.getQuestionIDs();
            if (questionIDs != null) {
                for (String questionID : questionIDs) {
                    IGQuestion igQuestion = this.questionContainer
                            .getQuestion(questionID);
                    if (igQuestion != null) {
                        continue; // ignore questions with radio buttons displayed in UI
                    }
                    // Answers come from the wizard data, since the container does not know this
                    // question.
                    igQuestion = igWizardData.getQuestion(questionID);
                    if (igQuestion != null) {
                        addAppRestrictions(enabledVehAttrIds,
                                disabledVehAttrIds, igQuestion);
                    }
                }
            }
        }

    }

    /**
     * Each answer except the unknown one becomes a VehicleAttrState built from its engine-config
     * attribute name and the ID after StringUtil.removeZeroPrefix. Duplicates are skipped and
     * logged. Each set is checked on its own, so one state can land in both when different answers
     * map to it.
     */
    private void addAppRestrictions(Set<VehicleAttrState> enabledVehAttrIds,
            Set<VehicleAttrState> disabledVehAttrIds, IGQuestion igQuestion) {
        Set<Map.Entry<Integer, IGAnswer>> entrySet = igQuestion.getAnswersMap()
                .entrySet();
        for (Map.Entry<Integer, IGAnswer> entry : entrySet) {
            IGAnswer igAnswer = entry.getValue();
            if (igAnswer.isUnknown()) {
                continue;
            }
            VehicleAttrState configID = igAnswer.getEngConfigIDState();
            String processedConfigID = StringUtil
                    .removeZeroPrefix(configID.getVehAttrID());
            VehicleAttrState veastate = new VehicleAttrState(
                    configID.getVehAttrName(), processedConfigID + "");
            if (igAnswer.isUserSelected() || igAnswer.isImpliedSelected()) {
                if (!enabledVehAttrIds.contains(veastate)) {
                    logger.debug("will add " + igQuestion
                            + " to selected veh attr. answer is " + igAnswer);
                    enabledVehAttrIds.add(veastate);
                } else {
                    logger.debug("will not add " + igQuestion
                            + ". selected veh set already contains answer "
                            + igAnswer);
                }
            } else {
                if (!disabledVehAttrIds.contains(veastate)) {
                    logger.debug("will add " + igQuestion
                            + " to unselected veh attr. answer is " + igAnswer);
                    disabledVehAttrIds.add(veastate);
                } else {
                    logger.debug("will not add "
                            + igQuestion
                            + " to unselected veh attr. unselected veh set already contains answer "
                            + igAnswer);
                }
            }
        }
    }
    
    /**
     * In each group the unknown button becomes the group's selection and the other buttons are
     * deselected; every answer loses its user-selected flag. With several unknown buttons in a
     * group, the last one stays as the selection.
     */
    public void unselectRadioButtons() {
        for (RadioButtonGroup buttonGroup : this.vehicleRadionButtonGroup) {
            for (CatalogRadioButton radioButton : buttonGroup.getRadioButtons()) {
                if (radioButton.isUnknown()) {
                    buttonGroup.setSelectedRadioButton(radioButton);
                    radioButton.setSelected(true);
                } else {
                    radioButton.setSelected(false);
                }
                radioButton.getIGAnswer().setUserSelected(false);
            }
        }
    }
    
    /**
     * Does nothing when the frame catalog has no vehicle. For each group, the first button whose
     * answer matches the vehicle's answer is replayed as a full click, but only if that answer is
     * user-selected. The loop stops at the first match either way, so implied answers leave the
     * buttons alone.
     */
    public void preselectRadioButtons() {
        DefaultVehicle vehicle = 
            this.questionContainer.frameCatalog.getIGVehicle();
        if (vehicle == null) {
            return;
        }
        for (RadioButtonGroup radionButtonGroup : this.vehicleRadionButtonGroup) {
            RecommendedAttribsIGButtonGroup group = 
                (RecommendedAttribsIGButtonGroup) radionButtonGroup;
            
            String questionID = radionButtonGroup.getQuestionID();
            IGQuestion igQuestion = vehicle.getQuestion(questionID);
            if (igQuestion != null) {
                IGAnswer igAnswer = igQuestion.getAnswer();
                if (igAnswer != null) {
                    List<CatalogRadioButton> radioButtons = group.getRadioButtons();
                    for (CatalogRadioButton radioButton : radioButtons) {
                        if (igAnswer.isMatch(radioButton.getIGAnswer())) {
                            if (igAnswer.isUserSelected()) {
                                logger.debug("preselecting button " 
                                    + radioButton + " for question " + questionID);
                                group.handleRadioButtonClickWithCheck(
                                    radioButton, false);      
                            }                      
                            break;
                        }    
                    }
                }
            }    
        }
    }
}
