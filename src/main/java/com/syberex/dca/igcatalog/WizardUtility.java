/*
 * Recomputes which wizard answers, products and parts stay enabled after the user answers catalog
 * questions, working on the flags held in a shared IGWizardData. processAnswerSelection first
 * calls enableAnwers, and then, for each wizard part, decides from its enabled products whether
 * the part stays enabled or gets a product auto-selected. enableAnwers handles one question at a
 * time: it takes a product list from the wizard data and runs disableAppsForQuestion for every
 * other question. The answers still offered by the products left are then enabled.
 * disableAppsForQuestion turns a product off when its application entry for a question does not
 * match the chosen answer, by date range, by alphanumeric range or by exact ID.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

public class WizardUtility {

	/**
	 * Logger for this class; getAnswer uses it to report why it returns null.
	 */
	protected Log logger = ApplLog.getLogger(WizardUtility.class);

	private static WizardUtility instance = null;

	/**
	 * Builds the instance on the first call and returns the same one on later calls.
	 */
	public static WizardUtility getInstance() {

		if (instance == null)
			instance = new WizardUtility();

		return instance;
	}

	/**
	 * Only products that report restrictions are checked, and only their application entry keyed
	 * by this question ID. A failed match clears the product's enabled flag; a match never sets it
	 * back to true.
	 */
	public void disableAppsForQuestion ( String questionID,
			IGWizardData wizardData, ArrayList<IGProduct> products ) {

		// The chosen answer for the question; null or 0 means it has not been answered.
		Integer answerID = wizardData.getAnswersMap().get ( questionID );

		IGQuestion igQuestion = wizardData.getIGQuestion( questionID );

		// an unanswered question keeps all products
		if (answerID == null ||  answerID == 0) {
			return;
		}
		IGProduct igProduct;
		boolean hasRestrictions;
		for (int i=0; i < products.size(); i++) {
			igProduct = products.get(i);

			hasRestrictions = igProduct.hasRestrictions();
			if ( !hasRestrictions )
				continue;

			// Maps question IDs to the answer ID the product can be sold under; every key is
			// scanned to find the one equal to questionID.
			HashMap applicationsMap = igProduct.getApplicationsMap();
			Object [] keys = applicationsMap.keySet().toArray();

			Integer sellableAnswerID;
			for (int j = 0; j < keys.length; j++) {
				String key = keys[j].toString();
				sellableAnswerID = (Integer) applicationsMap.get( key );

				if ( key.equals(questionID) ) {

					IGAnswer temp;
					// Date range questions compare calendars. Alphanumeric range questions compare
					// string ranges. Any other question needs the exact answer ID.
					if (igQuestion.getDateRangeList() != null) {
						temp = igQuestion.getAnswerFromAnswerMap (sellableAnswerID);
						disableProductionRangeAnswer ( answerID, igQuestion, igProduct, temp );

					}else if (igQuestion.getANRangeList() != null) {

						disableANRangeAnswer(igQuestion, igProduct, answerID, sellableAnswerID);
					}
					else {
						// Example: the product sells under answer 5 and the user chose 7, so the
						// product is disabled.
						if ( !sellableAnswerID.equals(answerID) ) {
							igProduct.setEnabled( false );
						}
					}
				}
			}
		}
	}

	/**
	 * Takes the product's [from, to] range from its sellable answer. It then finds the chosen
	 * range: first by looking up the answer ID in the question's product answers, then through
	 * getAnswer for each product answer in turn. The product is disabled when no chosen range is
	 * found or compareRangeAnswer2 rejects the pair.
	 */
	private void disableANRangeAnswer(IGQuestion igQuestion,
			IGProduct igProduct, Integer answerID, Integer sellableAnswerID) {

		IGAnswer igAnswer = igQuestion.getAnswerFromAnswerMap (sellableAnswerID);

		// A sellable answer with no ranges leaves the product as it is.
		if (igAnswer.getRanges() != null) {
			String fromStr1 = igAnswer.getRanges()[0];
			String toStr1 = igAnswer.getRanges()[1];

			IGAnswer igAnswerTemp = igQuestion.getAnswerFromProductAnswerMap (answerID);

			// The fallback keeps the first product answer whose range getAnswer accepts against
			// the question's current answer.
			if (igAnswerTemp == null) {
				Map productAnswers = igQuestion.getProductAnswersMap();
				Object [] paKeys = productAnswers.keySet().toArray();
				for (int i = 0; i < paKeys.length; i++) {
					igAnswerTemp = getAnswer(igQuestion, (IGAnswer)productAnswers.get(paKeys[i]));
					if (igAnswerTemp != null)
						break;
				}
			}

			String fromStr = null, toStr = null;

			if (igAnswerTemp != null){
				String[] ranges = igAnswerTemp.getRanges();
				fromStr =ranges[0];
				toStr = ranges[1];
			}

			if (igAnswerTemp == null || !AlfaNumericRangeUtility.compareRangeAnswer2(fromStr1, toStr1,	fromStr, toStr))
				igProduct.setEnabled( false );
		}
	}

	/**
	 * A product answer with no calendars is not restricted. Otherwise the product is disabled
	 * unless its start and end calendars match the chosen answer in the product answer map.
	 */
	protected void disableProductionRangeAnswer(Integer answerID, IGQuestion igQuestion,
		IGProduct igProduct, IGAnswer igAnswer) {
		Calendar [] calendars = igAnswer.getCalendars();
		if (calendars == null) return;

		if (!DateRangeUtility.isMatchingCalendar(calendars[0], calendars[1],
			igQuestion.getAnswerFromProductAnswerMap (answerID)))
			igProduct.setEnabled( false );
	}

	/**
	 * Returns igAnswer when both its range and the question's current answer range have non-empty
	 * bounds and compareRangeAnswer accepts them; otherwise it returns null.
	 */
	protected IGAnswer getAnswer(IGQuestion igQuestion, IGAnswer igAnswer){
		if(igAnswer == null) {
			logger.info("WizardUtility.getAnswer " + igQuestion + "  igAnswer is null - bail ");
			return null;
		}

        IGAnswer igAnwerTemp = igQuestion.getAnswer();
        if (igAnwerTemp == null) {
        	logger.info("WizardUtility.getAnswer " + igQuestion + " igAnwerTemp is null - bail");
        	return null;
        }

		String[] ranges = igAnwerTemp.getRanges();
		if (ranges != null) {
			String fromStr1=ranges[0];
			String toStr1=ranges[1];

			if (StringUtil.isEmpty(fromStr1) || StringUtil.isEmpty(toStr1)){
				logger.info("WizardUtility.getAnswer  " + igQuestion + " fromStr1 or toStr1 is null - bail");
				return null;
			}

			String[] ranges2 = igAnswer.getRanges();
			if (ranges2 != null) {
				String fromStr = ranges2[0];
				String toStr = ranges2[1];

				if (StringUtil.isEmpty(fromStr) || StringUtil.isEmpty(toStr)){
					logger.info("WizardUtility.getAnswer " + igQuestion + " fromStr or toStr is null - bail");
					return null;
				}

				if (AlfaNumericRangeUtility.compareRangeAnswer(fromStr1, toStr1, fromStr, toStr)) {
					// Side effect: the matched answer becomes the question's current answer, so
					// later lookups compare against it.
					igQuestion.setAnswer(igAnswer);
					return igAnswer;
				}
			}
		}
		return null;
	}

	public void buildDateRangeQuestion( IGQuestion igQuestion, IGWizardData wizardData, ArrayList catalogData ) {

		wizardData.buildDateRangeQuestion(igQuestion, catalogData);
	}

	public void processAnswerSelection( IGWizardData wizardData, boolean changeReset ) {

		// Runs first, so the answer and product flags it sets are in place before each part is
		// checked.
		enableAnwers(wizardData);

		ArrayList<IGProduct> products = null;
		List wizardParts = wizardData.getWizardParts();
		WizardPart wizPart;
		IGProduct igProd;
		for ( int idx=0; idx < wizardParts.size(); idx++ ) {

			wizPart = (WizardPart) wizardParts.get (idx);

			//
			//Return the enabled sellables
			//
			products = new ArrayList<IGProduct>();

			boolean isSelected = false;
			ArrayList<IGProduct> enProducts = wizPart.getEnabledProducts();
			int size = enProducts.size();
			for ( int ind=0; ind < size; ind++ ) {

				igProd = enProducts.get (ind);

				if (igProd.isSelected() )
					isSelected = true;

				if ( igProd.isEnabled() )
					products.add( igProd );
			}

			// If this part was selected but there's only one product to choose from and
			//  an item wasn't explicitly chosen, assume that's the one that is to be selected.
			if (wizPart.getPart().isSelected()
					&& products.size() == 1 && !isSelected){

				// Example: a selected part has three products, two of them disabled and none
				// picked, so the one left is auto-selected.
				igProd = products.get(0);
				igProd.setHasNotes();
				igProd.setAutoSelected(true);
				if (wizPart.isCanBeAutoSelected()) {
					// Match part selection to the auto-selected product
					if (!wizPart.getPart().isSelected())
						wizPart.getPart().setSelected(true);
					// The part is marked selected, and a quantity of 0 is raised to 1.
					wizPart.setSelected(true);
					if (wizPart.getPart().getSelectedQty() == 0)
						wizPart.getPart().setSelectedQty(1);
				}
			}

			// A part left with no enabled products is disabled and deselected; any other part is
			// re-enabled.
			if (products.size() == 0) {
				wizPart.setEnabled( false );
				if (wizPart.isSelected())	wizPart.setSelected (false);
			}
			else {
				wizPart.setEnabled( true );
			}
		}
	}

	// For each question, enables the answers still reachable when all other questions' answers are applied
	public void enableAnwers(IGWizardData wizardData) {

		// Every answer starts disabled; only answers reached by surviving products are switched
		// back on.
		wizardData.disableAllAnswers();

		ArrayList products = null;
		// true only on the first pass, and passed to enableAllApplications.
		boolean start=true;

		HashMap qmap = wizardData.getQuestionsMap();
		Object[] keys = qmap.keySet().toArray();

		boolean isModelOrSubModel = false;
		// For each question, the product list is taken again and every other question's answer is
		// applied, so a question's own answer does not narrow its own choices. Example: with
		// questions A, B and C, B's choices come from products filtered by A and C.
		for (int i = 0; i < keys.length; i++) {
			products = wizardData.enableAllApplications(start);
			start=false;

			String questionID = (String) keys[i];

			IGQuestion igQuestion = (IGQuestion) qmap.get(questionID);

			for (int j = 0; j < keys.length; j++) {
				String currentQID = (String) keys[j];
				if (!currentQID.equals(questionID)) {
					disableAppsForQuestion(currentQID, wizardData, products);
				}
			}
			ArrayList<Integer> answers = wizardData.getEnabledAnswers(products, questionID);

			enableAnswers(igQuestion, answers );

			String tagID = igQuestion.getID();
			// For SubModel or Region questions, the UI rule runs and the flag is set that triggers
			// removeAppsForDisabledAnswers at the end.
			if (tagID.equals(CatalogConstants.ACESTag.SubModel.name())||
					tagID.equals(CatalogConstants.ACESTag.Region.name())) {
				enableAnswersUI(wizardData, answers );
				isModelOrSubModel = true;
			}
		}

		// After the loop, products is the last pass's list, filtered by every question except the
		// last key; this applies that last filter as well.
		if (keys.length > 0) {
			disableAppsForQuestion ( (String) keys[keys.length-1], wizardData, products );
		}

		if (isModelOrSubModel) {
			wizardData.removeAppsForDisabledAnswers(products);
		}
	}

	private void enableAnswersUI(IGWizardData wizardData, ArrayList<Integer> answers) {

		EnableAnswersUIRule rule = new EnableAnswersUIRule( wizardData, answers );
		rule.runRule();
	}

	/**
	 * Range questions take their answers from the product answers map. An answer is enabled when
	 * its ID is in the list, when the question is a date or alphanumeric range, or when its ID is
	 * 0.
	 */
	private void enableAnswers(IGQuestion igQuestion, ArrayList<Integer> answers) {

		Map answerMap = igQuestion.getAnswersMap();
		if ( igQuestion.isRange() ) {
			answerMap = igQuestion.getProductAnswersMap();
		}

		Object [] keys = answerMap.keySet().toArray();
		IGAnswer igAnswer;
		Integer answerID;
		for (int i=0; i < answerMap.size(); i++) {
			igAnswer = (IGAnswer) answerMap.get ( keys[i] );

			// Boxed so that contains compares by Integer equality.
			answerID = new Integer (igAnswer.getID());
			if (answers.contains (answerID) || igQuestion.isDateRange()
				|| igQuestion.isANRange() || answerID.intValue() == 0)
				igAnswer.setEnabled( true );
		}
	}

}
