package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
* Panel container for all product attribute question panels. A Product Attribute is a type of question that
* is generic to all catalogs. for instance, Brand, Category, Nomenclature.
* 
*/
public class ProductAttrQuestionPanel extends JPanel {
	private CatalogApplicationsData catalogAppsData;
	private QuestionContainer questionContainer;
	/**
	 * The LinkedHashMap keeps panels in display-sequence order. A repeated question ID replaces
	 * the earlier entry.
	 */
	private Map<String, QuestionAnswerPanel> questionPanels = new LinkedHashMap<String, QuestionAnswerPanel>();

	/**
	 * Construction.
	 * @param container Indicates the container for the QuestionAnswerPanel.
	 * @param igWizardData Question/Answer data container
	 */
	public ProductAttrQuestionPanel(QuestionContainer container, CatalogApplicationsData igWizardData) {
		this.questionContainer = container;
		this.catalogAppsData = igWizardData;
		construct();
	}

	/**
	 * Runs on construction. Initializes objects.
	 */
	private void construct() {
		setLayout(new FlowLayout());
		setBorder(null);

		// get the displayable question IDs
		List<String> ialQuestionIDs =catalogAppsData.getDisplayableQuestionsSequenceList();

		// iterate questions and answers and construct
		// the wizard panel
		for (int i = 0; i < ialQuestionIDs.size(); i++) {
			final String questionID = ialQuestionIDs.get(i);

			// display only product question
			if (!QuestionType.isProductQuestion(questionID)) {
				continue;
			}
			IGQuestion igQuestion = catalogAppsData.getQuestion(questionID);

			if (catalogAppsData.isProductAttrQuestionDisplayable(questionID) == true) {
				// The group is registered with the container before the panel is built.
				// QuestionAnswerPanel.construct fills the radio buttons into it.
				RadioButtonGroup btnGroup = questionContainer.createButtonGroup(igQuestion);
				questionContainer.addButtonGroup(btnGroup);
				QuestionAnswerPanel questionPanel = createQuestionPanel(igQuestion, btnGroup);
				questionPanels.put(questionID, questionPanel);

				// do not add if the question has duplicate answers
				if (igQuestion.hasDuplicateAnswers()) {
					continue;
				}
				questionContainer.setQuestionPanelSize(questionPanel);

				add(questionPanel);
			}
		}
	}

	/**
	 * Creates the question panel
	 * 
	 * @param igQuestion - current question
	 * @param btnGroup
	 * @return the constructed question panel
	 */
	private QuestionAnswerPanel createQuestionPanel(final IGQuestion igQuestion, final RadioButtonGroup btnGroup) {

		// get the questionID
		String questionID = igQuestion.getID();

		// init & construct questionPanel with the questionID and user selected
		// answers
		QuestionAnswerPanel questionPanel = new QuestionAnswerPanel(igQuestion, btnGroup, catalogAppsData);
		questionPanel.construct();

		// get the user selected question from application catalog data
		IGQuestion userQuestion = catalogAppsData.getQuestion(questionID);
		// get the user answer id
		Integer selectedAnswerId = catalogAppsData.getAnswerIDForQuestion(questionID);

		// Register listeners on the enabled radio buttons
		List<CatalogRadioButton> btnList = btnGroup.getEnabledRadioButtons();
		// Only buttons enabled at this moment get listeners. A button that is disabled now and
		// enabled later has none.
		for (final CatalogRadioButton radio : btnList) {
			questionContainer.addAnswerRadioActionListener(radio);
		}

		// If no user answer, keep the default selection (last radio button).
		if (userQuestion == null || selectedAnswerId == null || selectedAnswerId == 0) {
			return questionPanel;
		}

		// User answered selects radio button.
		for (final CatalogRadioButton radio : btnList) {
			final IGAnswer answer = radio.getIGAnswer();

			// Compare id selected
			if (igQuestion.getAnswer().getID() == answer.getID()) {
				radio.setSelected(true);
				break;
			}
		}

		return questionPanel;
	}

	/**
	 * Enable the product attr question panel. A Product Attribute is a type of question that
	 * is generic to all catalogs. for instance, Brand, Category, Nomenclature.
	 * 
	 * @param isEnable boolean value if true, means enable the question panel and any other if false
	 */
	public void setEnableProductAttrQuestions(boolean isEnable) {
		// set this panel
		this.setEnabled(isEnable);
		// set question panel
		for (QuestionAnswerPanel aPanel : questionPanels.values()) {
			aPanel.setEnableQuestion(isEnable);
		}

	}
}
