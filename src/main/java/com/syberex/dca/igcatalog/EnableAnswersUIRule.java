package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the UI enabled flag on every answer of every wizard question. The result depends on the
 * chosen submodel and region answers and on the list of enabled answer keys.
 */
public class EnableAnswersUIRule {

	private IGWizardData igWizardData;
	private ArrayList<Integer> enabledAnswerList;

	public EnableAnswersUIRule(IGWizardData iGWizardData, ArrayList<Integer> enabledAnswerList) {
		this.igWizardData = iGWizardData;
		this.enabledAnswerList = enabledAnswerList;
	}


	/**
	 * Range questions take their answers from the product answers map instead of the plain answers
	 * map.
	 */
	private Map<Integer, IGAnswer> getAnswerMapFromQuestion(IGQuestion igQuestion) {
		Map<Integer, IGAnswer> anwersMap = igQuestion.getAnswersMap();
		if (QuestionType.isRangeQuestion(igQuestion.getID())) {
			anwersMap = igQuestion.getProductAnswersMap();
		}
		
		return anwersMap;
	}

	public void runRule() {
		HashMap<String, IGQuestion> qsnsMap = igWizardData.getQuestionsMap();
		Object[] mapKeys = qsnsMap.keySet().toArray();
		for (int i = 0; i < mapKeys.length; i++) {
			IGQuestion mapIGQuestion = qsnsMap.get( (String)mapKeys[i] );
			Map<Integer, IGAnswer> anwersMap = getAnswerMapFromQuestion(mapIGQuestion);

			Object[] anwersMapKeys = anwersMap.keySet().toArray();
			for (int j = 0; j < anwersMapKeys.length; j++) {
				Integer answerMapKey = (Integer)anwersMapKeys[j];
				IGAnswer mapAnswer = anwersMap.get(answerMapKey);

				// This is to be able to get Submodel question IGQuestion object
				IGQuestion qSubModel = igWizardData.getIGQuestion(CatalogConstants.ACESTag.SubModel.name());
				
				// This is to be able to get Region question IGQuestion object
				IGQuestion qRegionModel = igWizardData.getIGQuestion(CatalogConstants.ACESTag.Region.name());

				boolean modelOrRegionPresent = false;

				if (qSubModel != null) {


					IGAnswer qSubModelAnswer = qSubModel.getAnswer();
					// A missing submodel answer is filled in here, which changes the wizard data.
					// The zero answer is looked up in the submodel question's own map.
					if (qSubModelAnswer == null) { //set Submodel to Any Model (zero) if there is non submodel answer selected
						IGAnswer subModelZeroAnswer = qSubModel.getAnswerFromAnswerMap(new Integer(0));
						qSubModel.setAnswer(subModelZeroAnswer);
						qSubModelAnswer = qSubModel.getAnswer();
					}

					// current question is the submodel question or the region question
					if (qSubModel.getID().equals(mapIGQuestion.getID())
							|| ((qRegionModel != null) && (qRegionModel.getID().equals(mapIGQuestion.getID())) )  ) {
						modelOrRegionPresent = true;
					}
					else if (qRegionModel != null) {

						IGAnswer qRegionAnswer = qRegionModel.getAnswer();

						if (qRegionAnswer == null) { //set Region  to Any Region  (zero) if there is non region answer selected
							IGAnswer regionZeroAnswer = qRegionModel.getAnswerFromAnswerMap(new Integer(0));
							qRegionModel.setAnswer(regionZeroAnswer);
							qRegionAnswer = qRegionModel.getAnswer();
						}

						// An ID of 0 means any. When both submodel and region are 0, the answer is
						// present without any further check.
						if (qSubModelAnswer.getID() == 0) { //All submodel selected

							if (qRegionAnswer.getID() == 0) {
								modelOrRegionPresent = true;

							} else {

								String regionQID = mapIGQuestion.getID();
								String answerID = mapAnswer.getID() + "";

								String productRegionID = qRegionAnswer.getID() + "";
								modelOrRegionPresent = mapIGQuestion.isRegionPresent(mapAnswer, productRegionID, regionQID, answerID);
							}
						} else { //Specific submodel selected

							if (qRegionAnswer.getID() == 0) {

								String questionID = mapIGQuestion.getID();
								String answerID = mapAnswer.getID() + "";

								String productSubModel = qSubModelAnswer.getID() + "";
								modelOrRegionPresent = mapIGQuestion.isSubmodelPresent(mapAnswer, productSubModel, questionID, answerID);

							} else {

								String questionID = mapIGQuestion.getID();
								String answerID = mapAnswer.getID() + "";

								String productSubModel = qSubModelAnswer.getID() + "";
								String productRegionID = qRegionAnswer.getID() + "";
								modelOrRegionPresent = mapIGQuestion.isRegionSubmodelPresent(mapAnswer,
										productRegionID, productSubModel, questionID, answerID);

							}

						}

					}
					else {
						String questionID = mapIGQuestion.getID();
						String answerID = mapAnswer.getID() + "";

						String productSubModel = qSubModelAnswer.getID() + "";
						modelOrRegionPresent =  mapIGQuestion.isSubmodelPresent(mapAnswer,
								productSubModel, questionID, answerID);

					}

				}
				//if no model selected check region
				else if ((qRegionModel != null) && (qSubModel == null)) {

					if (qRegionModel.getID().equals(mapIGQuestion.getID())) {
						modelOrRegionPresent = true;
					} else {

						IGAnswer qRegionAnswer = qRegionModel.getAnswer();

						if (qRegionAnswer == null){ //set Region to Any Region  (zero) if there is non region answer selected
							IGAnswer regionZeroAnswer = qRegionModel.getAnswerFromAnswerMap(new Integer(0));
							qRegionModel.setAnswer(regionZeroAnswer);
							qRegionAnswer = qRegionModel.getAnswer();
						}

						String questionID = mapIGQuestion.getID();
						String answerID = mapAnswer.getID() + "";

						String productRegion = qRegionAnswer.getID() + "";
						modelOrRegionPresent = mapIGQuestion.isRegionPresent(mapAnswer, productRegion,	questionID, answerID);

					}

				}

				//Rules for enabling and disabling the answer map

				if ((enabledAnswerList.contains(answerMapKey)) && (qSubModel == null)) {

					mapAnswer.setUIEnabled(true);

				} else if (modelOrRegionPresent && (qSubModel != null) ) {
					mapAnswer.setUIEnabled(true);
				} else if (mapIGQuestion.isDateRange() || mapIGQuestion.isANRange()) {

					mapAnswer.setUIEnabled(true);

				} else if ((enabledAnswerList.contains(answerMapKey)) && (qRegionModel == null) ) {

					mapAnswer.setUIEnabled(true);

				} else if (modelOrRegionPresent && (qRegionModel != null)) {
					mapAnswer.setUIEnabled(true);
				} else if (mapAnswer.getID() != 0 && (qSubModel != null || qRegionModel != null) && !modelOrRegionPresent) {
					mapAnswer.setUIEnabled(false);
				}

			}


		}
	}

}
