/*
 * Shows one recommended-attribute question as radio buttons and runs the chain of updates when an
 * answer is clicked. Keyboard focus moves group to group and wraps from the last group to the
 * first and from the first back to the last. A click goes through handleRadioButtonClickWithCheck,
 * which records the answer on the question, on the vehicle's RecommendedAttributes and in
 * catalogAppsData, then clears implied answers, reprocesses engine-config buttons and recomputes
 * presumed answers, refreshing the vehicle display after each step. The inherited
 * questionContainer must be a RecommendedAttribsQuestionContainer whose group list is a
 * RecommendedAttribsRadioButtonGroupList, because the click handler casts to both.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;

import java.util.List;

import org.apache.commons.logging.Log;

public class RecommendedAttribsIGButtonGroup extends RadioButtonGroup {
    private Log logger = ApplLog.getLogger(getClass());
    
    public RecommendedAttribsIGButtonGroup(IGQuestion redXQuestion,
            CatalogDetailsPanel catalogDetailsPanel,
            RecommendedAttribsQuestionContainer questionsContainer) {
        super(redXQuestion, catalogDetailsPanel, questionsContainer);
    }
    
    /**
     * Focuses the selected button of the next group, or of the first group when this is the last
     * one. Wrapping is skipped when this group is also the first, and nothing is focused when the
     * target has no selected button.
     */
    @Override
    public void passFocusForward() {
        logger.debug("begin passFocusForward()");
        if (questionContainer.isLastButtonGroup(this)) {
            RadioButtonGroup firstButtonGroup = questionContainer
                .getFirstButtonGroup();
            if ((firstButtonGroup != null) && (firstButtonGroup != this)) {
                CatalogRadioButton selectedRadioButton = 
                    firstButtonGroup.getSelectedRadioButton();
                if (selectedRadioButton != null) {
                    selectedRadioButton.requestFocus();
                }
            }
        } else {
            RadioButtonGroup nextButtonGroup = getNextQuestionGroup(); 
            if (nextButtonGroup != null) {
                logger.debug("passFocusForward() calling "
                    + "nextButtonGroup.focusGained()");
                CatalogRadioButton selectedRadioButton = 
                    nextButtonGroup.getSelectedRadioButton();
                if (selectedRadioButton != null) {
                    selectedRadioButton.requestFocus();
                }
            }
        }           
    }
    
    /**
     * Mirror of passFocusForward: focuses the previous group's selected button, or the last
     * group's when this is the first group.
     */
    @Override
    public void passFocusBackward() {
        logger.debug("begin passFocusBackward()");
        if (questionContainer.isFirstButtonGroup(this)) {
            RadioButtonGroup lastButtonGroup = questionContainer
                .getLastButtonGroup();
            if ((lastButtonGroup != null) && (lastButtonGroup != this)) {
                CatalogRadioButton selectedRadioButton = 
                    lastButtonGroup.getSelectedRadioButton();
                if (selectedRadioButton != null) {
                    selectedRadioButton.requestFocus();
                }
            }            
        } else {
            RadioButtonGroup prevButtonGroup = getPrevQuestionGroup();
            if (prevButtonGroup != null) {
                logger.debug("passFocusBackward() calling "
                    + "prevButtonGroup.focusGained()");
                CatalogRadioButton selectedRadioButton = 
                    prevButtonGroup.getSelectedRadioButton();
                if (selectedRadioButton != null) {
                    selectedRadioButton.requestFocus();
                }
            }
        }
    }

    /**
     * Both panel-focus hooks do nothing for this group type.
     */
    @Override
    public void setFocusOnQuestionPanel() {
    }

    @Override
    public void setFocusOnPartsPanel() {
    }

    /**
     * Ordinary clicks pass true, so clicking an answer already in effect does nothing; the
     * container's actionPerformed and preselectRadioButtons pass false to force the full update.
     */
    @Override
    public void handleRadioButtonClick(CatalogRadioButton button) {
        handleRadioButtonClickWithCheck(button, true);
    }
    
    /**
     * Runs the click update: select the button, record the answer in three places, drop implied
     * answers, reprocess engine-config buttons, then recompute presumed answers.
     */
    public void handleRadioButtonClickWithCheck(CatalogRadioButton button,
        boolean ignoreClickOnSelectedButton) {
        logger.debug("handleRadioButtonClick(): " + button);

        // Configuration and recommended attributes are both looked up by the vehicle ID of the
        // frame catalog's current vehicle.
        VehicleConfigUtil vehicleConfigUtil = VehicleConfigUtil.getInstance();
        DefaultVehicle vehicle = questionContainer.frameCatalog.getIGVehicle();
        String baseVehicleID = vehicle.getVehicleId();
        BaseVehicleConfig vehicleConfig = vehicleConfigUtil
            .getBaseVehicleConfig(baseVehicleID);

        RecommendedAttributes vehRecommendedAttrs = vehicleConfigUtil
            .getRecommendedAttributes(baseVehicleID);

        if (ignoreClickOnSelectedButton) {
            boolean ignoreClick = isAnswerAlreadySelected(button,
                vehRecommendedAttrs);
            if (ignoreClick) {
                logger.debug("Ignore click. " + button
                    + " is already selected.");
                return;
            }
        }

        
        // The local variable shadows the inherited field with a downcast; a container of another
        // type throws ClassCastException here.
        RecommendedAttribsQuestionContainer questionContainer = (RecommendedAttribsQuestionContainer) this.questionContainer;
        RecommendedAttribsRadioButtonGroupList buttonGroupList = (RecommendedAttribsRadioButtonGroupList) questionContainer
            .getRadioButtonGroupList();
        selectAnswer(button, questionContainer);
        
        vehRecommendedAttrs.selectAnswer(button.getIGAnswer());
        // After these lines the clicked answer counts as user-chosen and not implied, even when it
        // is the unknown answer.
        button.getIGAnswer().setUserSelected(true);
        button.getIGAnswer().setImpliedSelected(false);

        // Implied answers are cleared before engine-config reprocessing and recomputed only after
        // it, so the presumed answers come from the reprocessed state.
        setWizardAnswer(button, questionContainer);
        unselectPresumedAnswers(vehRecommendedAttrs, questionContainer);
        buttonGroupList.processEngineConfigRadioButtons(vehicleConfig,
            vehicle,
            this.questionContainer.frameCatalog.getRegionID(vehicle));
        questionContainer.refreshVehicleInfoDisplay();
        selectPresumedAnswers(vehRecommendedAttrs, questionContainer);
        
        // Returns focus to the clicked button once the refreshes are done.
        button.requestFocus();
    }

    /**
     * The model picks presumed answers; that list is stored in catalogAppsData as the implied
     * answers.
     */
    private void selectPresumedAnswers(RecommendedAttributes vehRecommendedAttrs,
            RecommendedAttribsQuestionContainer questionContainer) {
        List<IGAnswer> impliedAnswers = vehRecommendedAttrs
            .selectPresumedAnswers();
        this.questionContainer.catalogAppsData.setImpliedAnswers(impliedAnswers);
        questionContainer.refreshVehicleInfoDisplay();
    }

    /**
     * The model clears its implied attributes and returns their IDs, which are then unset in
     * catalogAppsData.
     */
    private void unselectPresumedAnswers(RecommendedAttributes vehRecommendedAttrs,
            RecommendedAttribsQuestionContainer questionContainer) {
        List<String> unsetImpliedAnswers = vehRecommendedAttrs
            .unselectImpliedAttributes();
        this.questionContainer.catalogAppsData
            .unsetImpliedAnswers(unsetImpliedAnswers);
        questionContainer.refreshVehicleInfoDisplay();
    }

    /**
     * Stores the clicked answer's ID string under this group's questionID.
     */
    private void setWizardAnswer(CatalogRadioButton button,
            RecommendedAttribsQuestionContainer questionContainer) {
        this.questionContainer.catalogAppsData.setSelectedAnswer(this.questionID,
            button.getIGAnswer().getIDStr());
        questionContainer.refreshVehicleInfoDisplay();
    }

    /**
     * True in two cases (&& binds tighter than ||): the stored answer is user-selected with the
     * button's ID, e.g. stored "5" and button "5"; or the stored answer is only implied and the
     * button's ID is "0". Clicking "5" while an implied answer is stored returns false, so the
     * click goes ahead.
     */
    protected boolean isAnswerAlreadySelected(CatalogRadioButton button,
        RecommendedAttributes vehRecommendedAttrs) {
        boolean isAlreadySelected = false;
        IGQuestion recomAttrQuestion = vehRecommendedAttrs
            .getRecommendedAttribQuestion(button.getQuestionID());
        if (recomAttrQuestion != null) {
            IGAnswer answer = recomAttrQuestion.getAnswer();
            if (answer != null) {
                String answerId = answer.getIDStr();
                String buttonAnswerId = button.getAnswerIDStr();
                if (answer.isUserSelected() && answerId.equals(buttonAnswerId)
                    || answer.isImpliedSelected()
                    && buttonAnswerId.equals("0")) {
                    isAlreadySelected = true;
                }
            }
        }
        return isAlreadySelected;
    }

    /**
     * Resets the question to its unknown answer, selects the clicked button in Swing and in the
     * group, then makes its answer the question's answer.
     */
    protected void selectAnswer(CatalogRadioButton clickedRadioButton,
            RecommendedAttribsQuestionContainer questionContainer) {
        IGQuestion igQuestion = questionContainer.getQuestion(clickedRadioButton
            .getQuestionID());
        if (igQuestion != null) {
            // By default, select unknown answer.
            igQuestion.selectUnknownAnswer();
        }
        clickedRadioButton.setSelected(true);
        clickedRadioButton.setButtonGroupSelected();
        IGAnswer answer = clickedRadioButton.getIGAnswer();

        if (answer.isUnknown()) {
            answer.setUserSelected(false);
        } else {
            answer.setUserSelected(true);
        }

        if (igQuestion != null) {
            igQuestion.setAnswer(answer);
            answer.setUserSelected(true);
        }

    }
	
    /** The unknown answer button is never enabled or disabled here. */
	@Override
	public void setEnableAllRadio(boolean enable) {
		for (CatalogRadioButton catalogRadioButton : getRadioButtons()) {
			if (!catalogRadioButton.isUnknown()) {
				catalogRadioButton.setEnabled(enable);
			}
		}
	}

	/**
	 * With nothing selected yet this falls back to the button whose answer ID is "0", which can
	 * still be null; the focus methods check for that.
	 */
	@Override
	public CatalogRadioButton getSelectedRadioButton() {
	    CatalogRadioButton selectedRadioButton = this.selectedRadioButton;
	    if (this.selectedRadioButton == null) {
	        selectedRadioButton = getRadioButton("0");
	    }
	    return selectedRadioButton;
	}
}
