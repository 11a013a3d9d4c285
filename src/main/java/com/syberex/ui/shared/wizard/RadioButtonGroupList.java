package com.syberex.ui.shared.wizard;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.ApplicationsSelectionManager;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents a list of {@link RadioButtonGroup}.
 */
public class RadioButtonGroupList {

	/**
	 * The radio button groups, one per question.
	 */
	protected List<RadioButtonGroup> vehicleRadionButtonGroup = new ArrayList<RadioButtonGroup>();
	
    /**
     * This must be set through setCTR4401Response before calling getSelectedRadioButtons,
     * getAllVisibledVehicleAttrs or processVehicleAttrState, which use it without a null check.
     * Only updateRecAttrQuestion checks it.
     */
    protected RecommendedAttributes ctr4401Response;

	/**
	 * @return The list of button groups.
	 */
	public List<RadioButtonGroup> getButtonGroupList() {
		// This returns the live list, so changes by the caller affect this object.
		return vehicleRadionButtonGroup;
	}
	
	/**
	 * Remove all button groups.
	 */
	public void clearButtonGroup() {
		vehicleRadionButtonGroup.clear();
	}
	
	/**
	 * 
	 * @param buttongroup
	 * @return true, if contains the button group.
	 */
	public boolean hasButtonGroup(RadioButtonGroup buttongroup) {
		return getIndexOf(buttongroup) != -1;		
	}
	
	/**
	 * Remove the button group with the same question id.
	 * @param buttonGroup
	 */
	public void removeButtonGroup(RadioButtonGroup buttonGroup) {
		// Removes the first group with the same question ID, which may be a different instance
		// from the argument.
		int index = getIndexOf(buttonGroup);
		if (index != -1) {
			vehicleRadionButtonGroup.remove(index);
		}
	}
	
	/**
	 * 
	 * @param index
	 * @return the button group, or null if the index is out of range.
	 */
	public RadioButtonGroup getButtonGroupAt(int index) {
		RadioButtonGroup result = null;
		// Returns null instead of throwing for -1 or past the end, so callers can probe index - 1
		// or index + 1 without a bounds check.
		if (index >= 0 && index < vehicleRadionButtonGroup.size())
			result = vehicleRadionButtonGroup.get(index);
		return result;
	}
	
	/**
	 * Appends the specified element to the end of this list.
	 * 
	 * @param buttonGroup
	 */
	public void addButtonGroup(RadioButtonGroup buttonGroup) {
		// There is no duplicate check. Lookups by question ID only ever find the first group with
		// that ID.
		vehicleRadionButtonGroup.add(buttonGroup);
	}
	
	/**
	 * Returns the index of the first button group with the same question id
	 * as the given group, or -1 if there is no such group.
	 * @param buttonGroup
	 * @return index or -1
	 */
	public int getIndexOf(RadioButtonGroup buttonGroup) {
		int index = -1;
		for (int i = 0; i < vehicleRadionButtonGroup.size(); i++) {
			if (vehicleRadionButtonGroup.get(i).getQuestionID().equals(buttonGroup.getQuestionID())) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * The size of the button group.
	 */
	public int size() {
		return vehicleRadionButtonGroup.size();
	}

	/**
	 * Get the first button group.
	 */
	public RadioButtonGroup getFirstButtonGroup() {
		RadioButtonGroup result = null;
		
		//No question.
		if (!vehicleRadionButtonGroup.isEmpty()) {
			result = vehicleRadionButtonGroup.get(0);
		}
		return result;
	}

	/**
	 * Get the last button group.
	 */
	public RadioButtonGroup getLastButtonGroup() {
		RadioButtonGroup result = null;
		//No question.
		if (!vehicleRadionButtonGroup.isEmpty()) {
			result = vehicleRadionButtonGroup.get(vehicleRadionButtonGroup.size() - 1);
		}
		return result;
	}

	/**
	 * Get the last question id.
	 */
	public String getLastQuestionID() {
		String result = null;
		//No question.
		if (!vehicleRadionButtonGroup.isEmpty()) {
			result = vehicleRadionButtonGroup.get(vehicleRadionButtonGroup.size() - 1).getQuestionID();
		}
		return result;
	}

	/**
	 * If this button group is the last button group.
	 */
	public final boolean isLastButtonGroup(RadioButtonGroup buttonGroup){
		// On an empty list, getIndexOf gives -1 and size - 1 is also -1, so any group counts as
		// last.
		return getIndexOf(buttonGroup) == vehicleRadionButtonGroup.size() - 1;
	}

	/**
	 * If this button group is the first button group.
	 */
	public final boolean isFirstButtonGroup(RadioButtonGroup buttonGroup){
		// A group that is not found gives -1, so the result is false.
		return getIndexOf(buttonGroup) == 0;
	}

	/**
	 * Get all region sub model questions.
	 */
	public List<RadioButtonGroup> getRegionSubModelList() {
		List<RadioButtonGroup> result = new ArrayList<RadioButtonGroup>();

		for (int i = 0; i < vehicleRadionButtonGroup.size(); i++) {
			RadioButtonGroup group = vehicleRadionButtonGroup.get(i);
			String questionID = group.getQuestionID();

			if (QuestionType.isRegionSubModelQuestion(questionID)) {
				result.add(group);
			}
		} //End of for (int i=0; i<vehicleRadionButtonGroup.size(); i++).
		
		return result;
	}

	/**
	 * Get all question besides region sub model
	 */
	public List<RadioButtonGroup> getNONERegionSubModelList() {
		List<RadioButtonGroup> result = new ArrayList<RadioButtonGroup>();

		for (int i = 0; i < vehicleRadionButtonGroup.size(); i++) {
			RadioButtonGroup group = vehicleRadionButtonGroup.get(i);
			String questionID = group.getQuestionID();

			if (!QuestionType.isRegionSubModelQuestion(questionID)) {
				result.add(group);
			}
		} //End of for (int i=0; i<vehicleRadionButtonGroup.size(); i++).
		
		return result;
	}

	/**
	 * Get all the selected radio buttons.
	 * @return The selected radio buttons.
	 */
	public List<CatalogRadioButton> getSelectedRadioButtons() {
		List<CatalogRadioButton> answers = new ArrayList<CatalogRadioButton>();

		// For a question that has a recommended-attribute answer, that answer overrides the
		// group's own selection. Unknown answers are left out, so the list holds only real
		// choices.
		Iterator<RadioButtonGroup> iter = vehicleRadionButtonGroup.iterator();
		while (iter.hasNext()) {
			RadioButtonGroup buttonGroup = iter.next();
			final String questionID = buttonGroup.getQuestionID();
			IGQuestion recommendedAttribQuestion = ctr4401Response.getRecommendedAttribQuestion(questionID);
			if (recommendedAttribQuestion != null) {
				IGAnswer answer = recommendedAttribQuestion.getAnswer();
				if (answer != null && !answer.isUnknown()) {
					CatalogRadioButton button = buttonGroup.getRadioButton(answer.getIDStr());
					if (button != null) {
						answers.add(button);
					}
				}
			} else {
				// Side effect: this may store the unknown button as the group's selection.
				CatalogRadioButton selectedRadioButton = buttonGroup.getSelectedRadioButton();
				if (selectedRadioButton != null && !selectedRadioButton.isUnknown()) {
					answers.add(selectedRadioButton);
				}
			}
		}

		return answers;
	}

	/**
	 * Get all the user selected answers.
	 */
	public List<IGAnswer> getUserSelectedAnswers() {
		List<IGAnswer> answers = new ArrayList<IGAnswer>();

		Iterator<CatalogRadioButton> iter = getSelectedRadioButtons().iterator();
		while (iter.hasNext()) {
			//Get the IGAnswer object from IGButton.
			CatalogRadioButton button = iter.next();
			IGAnswer answer = button.getIGAnswer();

			//Add answer into list.
			if (answer != null && answer.isUserSelected()) {
				answers.add(answer);
			}
		}

		return answers;
	}

	/**
	 * Get all visibled vehicle attribute from IG panel.
	 * @return The set of vehicle attributes.
	 */
	protected Set<VehicleAttrState> getAllVisibledVehicleAttrs() {
		// Insertion order is kept: attributes from the groups first, then those from
		// ctr4401Response. Attributes that are equal collapse into one entry.
		Set<VehicleAttrState> result = new LinkedHashSet<VehicleAttrState>();

		Iterator<RadioButtonGroup> iter =
				vehicleRadionButtonGroup.iterator();
		while (iter.hasNext()) {
			RadioButtonGroup group = iter.next();
			result.addAll(group.getVehicleAttrs());
		}
		result.addAll(ctr4401Response.getAllVehicleAttrs());

		return result;
	}

	/**
	 * Get selected vehicle attribute from IG panel.
	 * @return The set of vehicle attributes.
	 */
	protected Set<VehicleAttrState> getSelectedVisibledVehicleAttrs(DefaultVehicle vehicle, String selectedConfigKey) {
		//Initialize result.
		Set<VehicleAttrState> result = new LinkedHashSet<VehicleAttrState>();

		//Get selected vehicle config id from radio buttons.
		Iterator<CatalogRadioButton> iter =
				getSelectedRadioButtons().iterator();
		while (iter.hasNext()) {
			CatalogRadioButton r = iter.next();
			result.add(r.getEngConfigID());
		}

		//Get selected vehicle config id from regional options (sub models, etc). 
		Iterator<IGQuestion> iterQuestion = vehicle.getQuestions().iterator();
		while(iterQuestion.hasNext()){
			IGQuestion question = iterQuestion.next();
			// Range questions never contribute to the selected set.
			if(QuestionType.isRangeQuestion(question.getID())){
				continue;
			}

			IGAnswer answer = question.getAnswer();
			if(answer == null || answer.isUnknown()){
				continue;
			}

			VehicleAttrState vehAttr = answer.getEngConfigIDState();
			if(vehAttr != null){
				result.add(vehAttr.makeCopy());
			}
		}

		//Get selected vehicle config id from the vehicle config.
		result.addAll(VehicleConfigUtil.getInstance().getVehicleConfigAttrList(vehicle, selectedConfigKey));

		return result;
	}

	/**
	 * Get IG button group by id.
	 * @param questionID the question id.
	 * @return The question button group.
	 */
	public RadioButtonGroup getButtonGroup(String questionID) {
		RadioButtonGroup result = null;

		for (int i = 0; i < vehicleRadionButtonGroup.size(); i++) {
			RadioButtonGroup group = vehicleRadionButtonGroup.get(i);
			if (group.getQuestionID().equals(questionID)) {
				result = group;
				break;
			}
		} //End of for (int i=0; i<vehicleRadionButtonGroup.size(); i++).
		return result;
	}

	/**
	 * Check if a part match your current vehicle. 
	 * @param product The selected part.
	 * @return TRUE if this part match for current vehicle config. FALSE if not.
	 */
	public boolean isProductMatch(SharedProduct product) {
		// Products without restrictions always match. Otherwise the result is false once any
		// restriction points at a disabled button of a group with the same question ID.
		boolean result = true;

		//No restriction.
		if (!product.hasRestrictions()) {
			return true;
		}

		//Check if part is match for current selections.
		for (int i = 0; i < vehicleRadionButtonGroup.size(); i++) {
			RadioButtonGroup group = vehicleRadionButtonGroup.get(i);
			for (ProductRestriction pr : product.getProductRestrictions()) {
				String questionID = pr.getRestrictionNameID();
				int answerID;

				//Get answer id as int.
				Integer intObj = pr.getAnswerIDAsInteger();
				// A restriction without an integer answer ID is ignored.
				if (intObj == null) { //No answer id.
					continue;
				} else {
					answerID = intObj.intValue();
				}

				//Not same question.
                if (!questionID.equals(group.getQuestionID())) {
                    continue;
                }

                //Get the radio button for same answer id.
				for (int i2 = 0, size2 = group.getRadioButtons().size(); i2 < size2; i2++) {
					CatalogRadioButton button = group.getRadioButtons().get(i2);
					// Only the first button matching the answer ID decides; an enabled match
					// leaves the result unchanged.
					if (button.isMatch(answerID)) {
						if (!button.isEnabled()) {
							result = false;
						}
						break;
					}
				}

			} //End of for (...).
		}

		return result;
	}

    /**
	 * Clean the disable of all buttons and related status.
	 */
	private void enableAllRadioButtons() {
		Iterator<RadioButtonGroup> iter = vehicleRadionButtonGroup.iterator();
		while (iter.hasNext()) {
			RadioButtonGroup buttonGroup = iter.next();
			buttonGroup.setEnableAllRadio(true);
		}
	}
	
	/**
	 * Enable the vehicle attribute state of all answers.
	 */
	private void enableAllVehAttrStates() {
		Iterator<RadioButtonGroup> iter = vehicleRadionButtonGroup.iterator();
		while (iter.hasNext()) {
			RadioButtonGroup buttonGroup = iter.next();
			buttonGroup.enableAllVehAttrStates(true);
		}
	}

	/**
	 * Update enabled status for radio buttons and attributes when vehicle config
	 *  is changed before.
	 * @param engineOption
	 * @param vehicle The vehicle.
	 * @param selectedConfigKey Selected key for attribute.
	 */
	public void processEngineConfigRadioButtons(BaseVehicleConfig engineOption, 
	        DefaultVehicle vehicle, String selectedConfigKey) {
		//Clean the disable of all buttons and related status.
		enableAllRadioButtons();
		// Everything is reset to enabled first, so disabled states from an earlier call do not
		// carry over. Only the attributes returned below are then changed.
		enableAllVehAttrStates();

		//Disable radio buttons according to engine option.
		Set<VehicleAttrState> vehAttls = processVehicleAttrState(engineOption, vehicle,
		        selectedConfigKey);
		Iterator<VehicleAttrState> iter = vehAttls.iterator();
		while (iter.hasNext()) {
			VehicleAttrState vehicleAttr = iter.next();

			//Skip "Application" question.
			if (QuestionType.isProductQuestion(vehicleAttr.getVehAttrName())) {
				continue;
			}

			boolean enabledConfig = vehicleAttr.isEnabled();

			//Update button.
			setEnableRadioByConfigID(vehicleAttr, enabledConfig);
			updateAnswerVehAttrState(vehicleAttr, enabledConfig);
			updateRecAttrQuestion(enabledConfig, vehicleAttr);
		}

	}

    /**
     * Update status for the given list containing VehicleConfig objects.
     * @param vehConfigs VehicleConfig objects.
     */
    public void updateButtonStatesForVehConfig(List<VehicleConfig> vehConfigs) {
        Iterator<RadioButtonGroup> iterGroup = vehicleRadionButtonGroup.iterator();
        while (iterGroup.hasNext()) {
            RadioButtonGroup group = iterGroup.next();
            CatalogRadioButton selectedRadioButton = group.getSelectedRadioButton();
            // Only groups without a real choice (null or unknown) are narrowed; groups with a
            // chosen answer are left untouched.
            if (selectedRadioButton == null || selectedRadioButton.isUnknown()) {
                String questionID = group.getQuestionID();
                // Check if there is a VehicleConfig that has an attribute with
                // the same questionID.
                boolean questionGroupHasMatchingAttr = false;
                Iterator<VehicleConfig> iterConfigs = vehConfigs.iterator();
                while (iterConfigs.hasNext()) {
                    VehicleConfig vc = iterConfigs.next();
                    if (vc.getAttr(questionID) != null) {
                        questionGroupHasMatchingAttr = true;
                        break;
                    }
                }
                // If a matching attribute exists, then we will need to update
                // each button in the group.
                if (questionGroupHasMatchingAttr) {
                    // The whole group is disabled, then only answers offered by some config are
                    // re-enabled. The unknown button stays enabled, so the group always keeps at
                    // least one enabled option when it has one.
                    group.setEnableAllRadio(false);
                    group.enableAllVehAttrStates(false);
                    // Enable "Unknown" option.
                    CatalogRadioButton unknowBtn = group.getRadioButton("0");
                    if (unknowBtn != null) {
                        unknowBtn.setEnabled(true);
                    }
                    // Check each config.
                    Iterator<VehicleConfig> iterConfigs2 = vehConfigs.iterator();
                    while (iterConfigs2.hasNext()) {
                        VehicleConfig vc = iterConfigs2.next();
                        VehicleAttrState vas = vc.getAttr(questionID);
                        // If there is an attribute in the current config with the current questionID,
                        // enable the radio button option for it.
                        if (vas != null) {
                            // This lookup searches every group in the list, not only the current
                            // one, and matches by VehicleAttrState.equals.
                            CatalogRadioButton button = getRadioButton(vas);
                            if (button != null) {
                                boolean enabledVehicleAttrState = vas.isEnabled();
                                setEnableRadioByConfigID(vas, enabledVehicleAttrState);
                                if (!button.isUnknown()){
                                    IGAnswer answer = button.getIGAnswer();
                                    // A config-offered answer is marked as implied, not as
                                    // user-chosen, so getUserSelectedAnswers leaves it out.
                                    answer.setUserSelected(false);
                                    answer.setImpliedSelected(true);
                                    updateAnswerVehAttrState(vas, enabledVehicleAttrState);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clear the VehAttrState for the Unknown buttons to enable all
     * of the VehAttrStates.
     * 
     */
    public void clearVehAttrStateForVehConfig() {
        Iterator<RadioButtonGroup> iterGroup = vehicleRadionButtonGroup.iterator();
        while (iterGroup.hasNext()) {
            RadioButtonGroup group = iterGroup.next();
            CatalogRadioButton selectedRadioButton = group.getSelectedRadioButton();
            // Only groups sitting on the unknown answer are re-enabled. clickFirstButton then
            // re-runs click handling from the first group.
            if (selectedRadioButton != null && selectedRadioButton.isUnknown()){
                group.setEnableAllRadio(true);
            }
        }
        clickFirstButton();
    }

	/**
	 * Click the selected button of the first button group.
	 */
	public void clickFirstButton() {
		RadioButtonGroup first = getFirstButtonGroup();
		if (first != null) {
			CatalogRadioButton radioButton = first.getSelectedRadioButton();
			if (radioButton != null) {
				if (first instanceof RecommendedAttribsIGButtonGroup) {
					((RecommendedAttribsIGButtonGroup) first).handleRadioButtonClickWithCheck(radioButton, false);
				} else {
					first.handleRadioButtonClick(radioButton);
				}
			}
		}
	}

	/**
	 * Get the radio button base on vehicle attributes and click it.
	 */
	public void clickFirstButtonByVehAttr() {
		RadioButtonGroup first = getFirstButtonGroup();
		if (first != null) {
			CatalogRadioButton radioButton = first.getSelectedRadioButtonByVehAttr();
			// The fallback can be null, and a button is clicked only if Swing reports it as
			// selected.
			if (radioButton != null && radioButton.isSelected()) {
				if (first instanceof RecommendedAttribsIGButtonGroup) {
					((RecommendedAttribsIGButtonGroup) first).handleRadioButtonClickWithCheck(radioButton, false);
				} else {
					first.handleRadioButtonClick(radioButton);
				}
			}
		}
	}

	/**
	 * Set enable IGAnswer and IGAnswer's vehicleAttr state.
	 * @param vehicleAttr The vehicle attribute.
	 * @param enabledConfig The status.
	 */
	protected void updateAnswerVehAttrState(VehicleAttrState vehicleAttr, boolean enabledConfig) {
		//Set vehicle attribute enabled.
		CatalogRadioButton result = getRadioButton(vehicleAttr);
		// Attributes that have no non-unknown button are ignored.
		if (result != null) {
			IGAnswer answer = result.getIGAnswer();
			answer.setEnabledVehAttrState(enabledConfig);
			answer.setEnabled(enabledConfig);
			answer.setUIEnabled(enabledConfig);
		}
	}

	/**
	 * Update Implied question in reccommended question container.
	 * @param enabledConfig The status.
	 * @param vehicleAttr The vehicle attribute.
	 */
	private void updateRecAttrQuestion(boolean enabledConfig, VehicleAttrState vehicleAttr) {
		// The only place where a null ctr4401Response is tolerated.
		if (enabledConfig && ctr4401Response != null) {
			ctr4401Response.addImpliedAnswer(vehicleAttr);
			ctr4401Response.preselectRequiredAttributes();
		}
	}

	/**
	 * Process vehicle attribute selected or not selected.
	 * @param engineOption the vehicle config.
	 * @param vehicle the current vehicle.
	 * @param selectedConfigKey selected config key.
	 */
	public Set<VehicleAttrState> processVehicleAttrState(BaseVehicleConfig engineOption,
	        DefaultVehicle vehicle, String selectedConfigKey) {

		// Get all selected vehicle euquipments.
		Set<VehicleAttrState> selectedVisibledAttrs = getSelectedVisibledVehicleAttrs(vehicle,
		        selectedConfigKey);

		//Get all vehicle attributes.
		Set<VehicleAttrState> allVisibledAttrs = getAllVisibledVehicleAttrs();

		//Subtract selected vehicle from all vehicle equipments.
		allVisibledAttrs.removeAll(selectedVisibledAttrs);

		//Add implied attributes for the selected and remaining attributes.
		ctr4401Response.addImpliedVehicleAttrs(selectedVisibledAttrs, allVisibledAttrs);

		//Process linked vehicle attribute.
		Set<VehicleAttrState> disabledVehicleAttrs = getVehicleAttrsState(engineOption,
		        selectedVisibledAttrs, allVisibledAttrs);

		return disabledVehicleAttrs;
	}

    /**
     * An overridable hook; by default it delegates to the ApplicationsSelectionManager singleton.
     */
    protected Set<VehicleAttrState> getVehicleAttrsState(BaseVehicleConfig engineOption,
            Set<VehicleAttrState> selectedVisibledAttrs, Set<VehicleAttrState> allVisibledAttrs) {
        return ApplicationsSelectionManager.getInstance().getVehicleAttrsState(engineOption,
                selectedVisibledAttrs, allVisibledAttrs);
    }

	/**
	 * Enable or disable radio button (IGQuestion) by vehicle attribute config id.
	 * @param vehicleAttr The attribute config state.
	 * @param enabled The status.
	 */
	protected void setEnableRadioByConfigID(VehicleAttrState vehicleAttr, boolean enabled) {
		//Set enabled or disenabled for radio button.
		CatalogRadioButton result = getRadioButton(vehicleAttr);
		if (result != null) {
			result.setEnabled(enabled);
		}
	}

	/**
	 * Get radio button (IGQuestion) by vehicle attribute config id.
	 * @param vehicleAttr The attribute config state.
	 * @return The matched radio button.
	 */
	private CatalogRadioButton getRadioButton(VehicleAttrState vehicleAttr) {
		Iterator<RadioButtonGroup> iter = vehicleRadionButtonGroup.iterator();
		while (iter.hasNext()) {//All button groups.
			RadioButtonGroup group = iter.next();
			Iterator<CatalogRadioButton> iter2 = group.getRadioButtons().iterator();
			while (iter2.hasNext()) { //All buttons.
				CatalogRadioButton button = iter2.next();
				// Null and unknown buttons are skipped. The first equal attribute across all
				// groups, in list order, wins.
				if(button != null){
    				if (!button.isUnknown()) { //Not unknown state.
    					if (button.getEngConfigID().equals(vehicleAttr)) {
    						return button;
    					}
    				}
				}
			}
		}
		return null;
	}

	/**
	 * Get the question ids of all button groups.
	 */
	public List<String> getQuestionIDList() {
		List<String> result = new ArrayList<String>();

		//Get all question ids.
		Iterator<RadioButtonGroup> iter = vehicleRadionButtonGroup.iterator();
		while (iter.hasNext()) {
			RadioButtonGroup group = iter.next();
			result.add(group.getQuestionID());
		}

		return result;
	}

	/**
	 * Disable all radio buttons in all button groups.
	 */
	public void disableAllRadioButtons() {
		for (Iterator<RadioButtonGroup> it = vehicleRadionButtonGroup.iterator(); it.hasNext(); ) {
			RadioButtonGroup group = it.next();
			group.setEnableAllRadio(false);
		}
	}

    /**
     * @param ctr4401Response
     *            the ctr4401Response to set
     */
    public void setCTR4401Response(RecommendedAttributes ctr4401Response) {
        // Null is accepted, but see the field comment for which methods then fail.
        this.ctr4401Response = ctr4401Response;
    }
    
}
