package com.syberex.ui.shared.wizard;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;

/**
 * This class represents a group of IG answer button. (Radio button).
 */
public class RadioButtonGroup extends ButtonGroup {
	/**
	 * Groups are matched by this ID, not by object identity, in RadioButtonGroupList; two group
	 * objects with the same question ID count as the same group there.
	 */
	protected String questionID;

	/**
	 * Null until set or until getSelectedRadioButton fills it in. focusGained reads this field
	 * directly, so it does nothing while the field is still null.
	 */
	protected CatalogRadioButton selectedRadioButton;

	protected CatalogDetailsPanel igWizardPanel;

	protected QuestionContainer questionContainer;

	private IGQuestion question;

	/**
	 * Constructor.
	 */
	public RadioButtonGroup(IGQuestion question, 
			CatalogDetailsPanel igWizardPanel,
			QuestionContainer questionContainer) {
		this.question = question;
		this.questionID = question.getID();
		this.igWizardPanel = igWizardPanel;
		this.questionContainer = questionContainer;
	}

	/**
	 * Whether this group is visible.
	 * Visibility depends on whether the underlying question is displayable.
	 * @return The value true if this group is visible, otherwise value false.
	 */
	public boolean isVisible() {
		return question.isDisplayable();
	}

	/**
	 * @param selectedRadioButton The selectedRadioButton to set.
	 */
	public void setSelectedRadioButton(CatalogRadioButton selectedRadioButton) {
		this.selectedRadioButton = selectedRadioButton;
	}

	/**
	 * Get the selected radio button, falling back to the unknown radio button
	 * when none has been selected yet.
	 * @return The selected radio button.
	 */
	public CatalogRadioButton getSelectedRadioButton() {
		// The fallback is stored, not only returned. If the group has no button with answer ID
		// "0", the field stays null and null is returned.
		if (selectedRadioButton == null) {
			selectedRadioButton = getUnknownRadioButton();
		}

		return selectedRadioButton;
	}

	/**
	 * Get the selected radio button base on vehicle attributes.
	 * @return The selected radio button.
	 */
	public CatalogRadioButton getSelectedRadioButtonByVehAttr() {
		// The first button in group order whose answer's engine-config state is user-selected or
		// implied-selected wins. If none matches, the unknown button is returned, which may be
		// null.
		CatalogRadioButton radioButton = getUnknownRadioButton();

		for (int i = 0; i < buttons.size(); i++) {
			CatalogRadioButton button = (CatalogRadioButton) buttons.get(i);

			IGAnswer igAnswer = button.getIGAnswer();
			if (igAnswer != null) {
				VehicleAttrState vehAttrState = igAnswer.getEngConfigIDState();
				if (vehAttrState != null && (vehAttrState.isUserSelected() ||
						vehAttrState.isImpliedSelected())) {
					return button;
				}
			}
		}

		return radioButton;
	}

	/**
	 * Get all the radio buttons.
	 * @return The list contains all the radio buttons.
	 */
	public List<CatalogRadioButton> getRadioButtons() {
		List<CatalogRadioButton> list = new ArrayList<CatalogRadioButton>();
		for (int i = 0; i < buttons.size(); i++) {
			list.add((CatalogRadioButton) buttons.get(i));
		}
		// This is a fresh copy wrapped read-only. Later changes to the group do not show in it,
		// and callers cannot change the group through it.
		return Collections.unmodifiableList(list);
	}

	/**
	 * Pass focus from current group to next group. If current group is the last group,
	 * set focus back on the category list.
	 */
	public void passFocusForward() {
		// If every later group is hidden, getNextQuestionGroup returns null and focus is left
		// where it is.
		if (questionContainer.isLastButtonGroup(this)) { //last button group
			igWizardPanel.requestFocusOnCatgoryList();

		} else {
			RadioButtonGroup next = getNextQuestionGroup();
			if (next != null) {
				next.focusGained();
			}
		}
	}

	/**
	 * Finds the first visible RadioButtonGroup following this one.
	 * If there is no such visible group, then null is returned.
	 * @return The next radio button group.
	 */
	protected RadioButtonGroup getNextQuestionGroup() {
		// -1 means this group is not in the container. getButtonGroupAt returning null past the
		// end stops the loop. Example: groups 0..3, this at 1, group 2 hidden, group 3 visible:
		// returns group 3.
		int index = questionContainer.getButtonGroupIndex(this);
        if (index == -1) return null;
        index++;
        RadioButtonGroup next = null;
        while ((next = questionContainer.getButtonGroupAt(index++)) != null) {
        	if (next.isVisible()) {
        		break;
        	}
        }
        return next;
	}

	/**
	 * Pass focus from current group to previous group. If current group is the first group,
	 * set focus back on the parts panel.
	 */
	public void passFocusBackward() {
		if (questionContainer.isFirstButtonGroup(this)) { //first button group
			igWizardPanel.handlePartsFocusGained();
		} else {
			RadioButtonGroup prev = getPrevQuestionGroup();
			if (prev != null) {
				prev.focusGained();
			}
		}
	}

	/**
	 * Finds the first visible RadioButtonGroup preceding this one. If there is no
	 * such visible group, then null is returned.
	 * @return The previous radio button group.
	 */
	protected RadioButtonGroup getPrevQuestionGroup() {
		// Like getNextQuestionGroup, hidden groups are skipped. The walk stops before index -1.
		int index = questionContainer.getButtonGroupIndex(this);
        if (index == -1) return null;
        index--;
        while (index >= 0) {
        	RadioButtonGroup prev = questionContainer.getButtonGroupAt(index--);
        	if (prev == null) return null;
        	if (prev.isVisible()) return prev;
        }
        return null;
	}

	/**
	 * Pass focus on the group.
	 */
	public void focusGained() {
		// A disabled selection hands focus to the nearest enabled neighbour, searching upward
		// unless it is the first button.
		if (selectedRadioButton != null) {
			if (!selectedRadioButton.isEnabled()) {
				int index = buttons.indexOf(selectedRadioButton);
				if (index == -1) {
					return;

				} else if (index != 0) { //Not first button.
					travelUp(selectedRadioButton);
				} else {
					travelDown(selectedRadioButton);
				}
			} else {
				// Component.getLocationOnScreen throws IllegalComponentStateException when the
				// component is not showing, so this check must come before the call below.
				if (!selectedRadioButton.isShowing()) {
					return;
				}

				selectedRadioButton.grabFocus();

				Point currentView = selectedRadioButton.getLocationOnScreen();
				Rectangle rectangle = selectedRadioButton.getVisibleRect();
				// The visible rectangle keeps its own y, width and height; only x is replaced with
				// the screen x.
				rectangle.x = currentView.x;
				questionContainer.scrollToView(rectangle, selectedRadioButton);
			}
		}
	}

	/**
	 * Pass focus up.
	 * @param source The source component.
	 */
	public void travelUp(CatalogRadioButton source) {
		// Walks upward over disabled buttons one step per call. At index 0 it turns round and
		// walks down from the original source. If every button is disabled, nothing gets focus.
		int sourceIndex = buttons.indexOf(source);
		if (sourceIndex == -1) {
			return;
		}

		if (sourceIndex != 0) { //Not first button.
			CatalogRadioButton button = (CatalogRadioButton) buttons.get(sourceIndex - 1);

			if (button.isEnabled()) { //Enabled button.
				button.grabFocus();
			} else { //Disabled button.
				travelUp(button);
			}
		} else {
			travelDown(source);
		}
	}

	/**
	 * Pass focus down.
	 * @param source The source component.
	 */
	public void travelDown(CatalogRadioButton source) {
		int sourceIndex = buttons.indexOf(source);
		if (sourceIndex == -1) {
			return;
		}

		// At the last button nothing happens; there is no wrap-around.
		if (sourceIndex != buttons.size() - 1) { //Not last button.
			CatalogRadioButton button = (CatalogRadioButton) buttons.get(sourceIndex + 1);

			if (button.isEnabled()) { //Enabled button.
				button.grabFocus();
			} else { //Disabled button.
				travelDown(button);
			}
		}
	}

	/**
	 * Enable or disable all radio buttons.
	 * @param enabled The status.
	 */
	public void setEnableAllRadio(boolean enabled) {
		Iterator<CatalogRadioButton> iter = getRadioButtons().iterator();
		while (iter.hasNext()) {
			CatalogRadioButton button = iter.next();
			button.setEnabled(enabled);
		}
	}

	/**
	 * Enable or disable the vehicle attribute state of every answer in this group.
	 * @param enabled The status.
	 */
	public void enableAllVehAttrStates(boolean enabled) {
		Iterator<CatalogRadioButton> iter = getRadioButtons().iterator();
		while (iter.hasNext()) {
			CatalogRadioButton button = iter.next();
			// Every button must carry an IGAnswer here, or a NullPointerException is thrown.
			button.getIGAnswer().setEnabledVehAttrState(enabled);
		}
	}

	/**
	 * Get radio button by vehicle attribute answer id.
	 * @param engConfigID the vehicle attribute state.
	 * @return The matched radio button.
	 */
	public CatalogRadioButton getRadioButton(VehicleAttrState engConfigID) {
		Iterator<CatalogRadioButton> iter = getRadioButtons().iterator();
		while (iter.hasNext()) {
			CatalogRadioButton button = iter.next();
			// Unknown buttons are skipped. The answer ID string is compared with the attribute's
			// vehicle attribute ID, so engConfigID must not be null.
			if (!button.isUnknown()) { //Not unknown state.
				String answerID = button.getAnswerIDStr();
				if (answerID.equals(engConfigID.getVehAttrID())) {
					return button;
				}
			}
		}
		return null;
	}

	/**
	 * Get radio button by vehicle attribute answer id.
	 * @param answerID the vehicle attribute answer id string.
	 * @return The matched radio button.
	 */
	public CatalogRadioButton getRadioButton(String answerID) {
		Iterator<CatalogRadioButton> iter = getRadioButtons().iterator();
		while (iter.hasNext()) {
			CatalogRadioButton button = iter.next();

			// This matches the unknown button too; it is how the "0" lookup in
			// getUnknownRadioButton finds it. getAnswerIDStr must not return null.
			if (button.getAnswerIDStr().equals(answerID)) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Get all vehicle attr state in this IG Group.
	 * @return The attr state set.
	 */
	public Set<VehicleAttrState> getVehicleAttrs() {
		Set<VehicleAttrState> result = new HashSet<VehicleAttrState>();

		Iterator<CatalogRadioButton> iter = getRadioButtons().iterator();
		while (iter.hasNext()) {
			CatalogRadioButton button = iter.next();
			if (button.isUnknown()) { //Unknown option.
				continue;
			}

			VehicleAttrState engineConfigID = button.getEngConfigID();
			// The HashSet collapses attributes that are equal by VehicleAttrState.equals.
			result.add(engineConfigID);
		}
		return result;
	}

	/**
	 * Get the question ID String.
	 */
	public String getQuestionID() {
		return this.questionID;
	}

	/**
	 * Set focus on the question panel.
	 */
	public void setFocusOnQuestionPanel() {
		igWizardPanel.handleQuestionFocusGained();
	}

	/**
	 * Set focus on the parts panel.
	 */
	public void setFocusOnPartsPanel() {
		igWizardPanel.handleCategoryAndPartsFocusGained();
	}

	/**
	 * Forward a radio button click to the wizard panel.
	 * @param source The clicked radio button.
	 */
	public void handleRadioButtonClick(CatalogRadioButton source) {
		igWizardPanel.handleRadioButtonClick(source);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("IGButtonGroup [questionID=");
		builder.append(questionID);
		builder.append(", selectedRadioButton=");
		builder.append(selectedRadioButton);
		builder.append(", buttons=");
		builder.append(buttons);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Clear all the radio buttons in this button group.
	 */
	public void clearButtons() {
		// Each button goes through ButtonGroup.remove so the group's own selection is dropped.
		// selectedRadioButton is kept as it was.
		for (CatalogRadioButton button : getRadioButtons()) {
			remove(button);
		}
		buttons.clear();
	}

	/**
	 * Get the number of radio button in this button group.
	 * @return The radio button number.
	 */
	public int getRadioButtonsSize() {
		return buttons.size();
	}

	/**
	 * Get the enabled buttons.  This list will hold the reference to the buttons, so adding
	 * and removing items won't affect the data inside the buttons.
	 * @return List of enabled buttons in group.
	 */
	public List<CatalogRadioButton> getEnabledRadioButtons() {
		// A new mutable list in button order. Adding to or removing from it does not change the
		// group.
		List<CatalogRadioButton> enabledButtons = new ArrayList<CatalogRadioButton>();
		for (int i = 0; i < buttons.size(); i++) {
			CatalogRadioButton button = (CatalogRadioButton) buttons.get(i);
			if (button.isEnabled()) {
				enabledButtons.add(button);
			}
		}
		return enabledButtons;
	}

	/**
	 * @return The unknown radio button or {@code null} if there is no unknown radio button.
	 */
	private CatalogRadioButton getUnknownRadioButton() {
		// In this code the unknown answer always has ID "0"; RadioButtonGroupList looks it up the
		// same way.
		return getRadioButton("0");
	}

}
