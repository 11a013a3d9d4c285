package com.syberex.ui.shared.wizard.labor;

import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.wizard.QuestionContainer;

/***************************************************
 * This class extends QuestionContainer and provides
 * a custom implementation for isAllowShowQuestion.
 *
 ***************************************************/

class LaborOperationSelectionQuestionContainer extends QuestionContainer {

	public LaborOperationSelectionQuestionContainer(LaborOperationSelectionPanel laborOperationCartTab,
			LaborOperationPartApplicationsData laborOperationAppsData, FrameCatalog _frameCatalog) {
		super(laborOperationCartTab, laborOperationAppsData, _frameCatalog);
	}

	/**
	 * Checks to see if a given question should be
	 * displayed or not
	 *
	 */
	protected boolean isAllowShowQuestion(IGQuestion iQuestion) {
		// Null questions and questions with two or fewer answers are never shown. Others are shown
		// only if displayable and not yet answered.
		if (iQuestion == null) {
			return false;
		} else if (iQuestion.getAnswerMapSize() <= 2) {
			return false;
		} else {
			return (iQuestion.isDisplayable() && !isAnsweredQuestion(iQuestion));

		}
	}
}
