package com.syberex.ui.shared.wizard;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;

import java.util.Iterator;
import java.util.List;

/**
 * This class defines rules to determine if answers in regional and submodel questions are enabled.
 * 
 */
public class EnableSubModelRegionRule {

	// cache data
	private CatalogApplicationsData igWizardData;
	private List<RadioButtonGroup> rsmBtnGrpList; // list of regional/submodel
													// buttons
	private List<RadioButtonGroup> nonRSMBtnGrpList; // list of non regional or
														// submodel buttons

	/**
	 * Constructor defines rules
	 * 
	 * @param igWizardData
	 * @param rsmBtnGrpList
	 *            - regional/submodel button group list
	 * @param nonRSMBtnGrpList
	 *            - non regional or submodel button group list
	 */
	public EnableSubModelRegionRule(final CatalogApplicationsData igWizardData, final List<RadioButtonGroup> rsmBtnGrpList,
			final List<RadioButtonGroup> nonRSMBtnGrpList) {
		this.igWizardData = igWizardData;
		this.rsmBtnGrpList = rsmBtnGrpList;
		this.nonRSMBtnGrpList = nonRSMBtnGrpList;
	}

	/**
	 * Run rules
	 */
	public void runRule() {

		// The order matters. Every regional/submodel button is first enabled again, and the second
		// pass can only disable buttons. So a button stays enabled only if no non-region question
		// rules it out.
		runModelRegionRule();
		runNonRegionSubmodelRule();
	}

	/**
	 * Run non region & submodel rules
	 */
	private void runNonRegionSubmodelRule() {
		// iterate thru non region & submodel button group list
		for (final RadioButtonGroup buttonGroup : nonRSMBtnGrpList) {
			final String nRegionSModelQuestionID = buttonGroup.getQuestionID();
			final IGQuestion nRegionSModelQuestion = igWizardData.getQuestion(nRegionSModelQuestionID);

			IGAnswer nRegionSmodelAnswer = nRegionSModelQuestion.getAnswer();
			if (nRegionSmodelAnswer == null) {
				// A question with no answer gets the answer keyed 0 from its answer map. This
				// writes to the shared question, so the answer stays set after this rule runs.
				nRegionSModelQuestion.setAnswer(nRegionSModelQuestion.getAnswerFromAnswerMap(new Integer(IGAnswer.UNKNOWN_ID)));
				nRegionSmodelAnswer = nRegionSModelQuestion.getAnswer();
			}

			// iterate thru region & submodel button group list
			for (final RadioButtonGroup rsmBtnGroup : rsmBtnGrpList) {
				// apply region & submodel button group rules
				for (final CatalogRadioButton rsmBtn : rsmBtnGroup.getRadioButtons()) {
						
					final IGAnswer rsmAnswer = rsmBtn.getIGAnswer();
					final int rsmAnsId = rsmAnswer.getID();
					final String rsmAnsQuestionID = rsmAnswer.getQuestionID();

					// unknown answer, do not run rules
					if (rsmBtn.isUnknown() || nRegionSmodelAnswer.isUnknown()) {
						continue;
					}

					// skip range questions
					if (QuestionType.isRangeQuestion(nRegionSModelQuestionID)) {
						continue;
					}

					final String questionID = nRegionSModelQuestion.getID();
					final String nRegionSmodelAnsID = "" + nRegionSmodelAnswer.getID();

					// handle SubModel question types
					if (CatalogConstants.ACESTag.SubModel.name().equals(rsmAnsQuestionID)) {
						final boolean rsmSubmodelExists = nRegionSModelQuestion.isSubmodelPresent(rsmAnswer, String.valueOf(rsmAnsId), questionID,
								nRegionSmodelAnsID);
						// Only a false result is applied. One question can never re-enable a
						// button that an earlier question disabled.
						if (rsmSubmodelExists == false) {
							rsmBtn.setEnabled(rsmSubmodelExists);
						}
					}
					// handle Region question types
					else if (CatalogConstants.ACESTag.Region.name().equals(rsmAnsQuestionID)) {
						final boolean rsmRegionExists = nRegionSModelQuestion.isRegionPresent(rsmAnswer, String.valueOf(rsmAnsId), questionID,
								nRegionSmodelAnsID);
						if (rsmRegionExists == false) {
							rsmBtn.setEnabled(rsmRegionExists);
						}

					}
				}
			}
		}
	}

	/**
	 * Run Model & Region rules
	 */
	private void runModelRegionRule() {
		// iterate button group lists for model & Region
		for (final RadioButtonGroup rsmBtnGroup : rsmBtnGrpList) {
			// apply model & submodel button group rules
			for (final CatalogRadioButton rsmBtn : rsmBtnGroup.getRadioButtons()) {
				// enable all buttons
				rsmBtn.setEnabled(true);
			}
		}
	}

}
