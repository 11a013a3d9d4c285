/*
 * Builds and maintains a Swing panel of catalog wizard questions, each shown as a group of answer
 * radio buttons. addContent discards any earlier panel and returns early when nothing is left to
 * ask. Otherwise constructVehicleQuestionsPanel builds the vehicle questions into a horizontally
 * scrolling titled pane, and a product attribute panel is added after it. Each built question
 * registers its RadioButtonGroup in buttonGroupsList, which drives focus navigation and selection
 * updates. Range question panels are kept in dateRangePanelList so that
 * handleRebuildRangeQuestions can strip and refill their buttons after the vehicle data is
 * refreshed. setVehicleAnswer matches each candidate answer against the answer on the vehicle
 * question to decide which button starts selected.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.AlfaNumericRangeUtility;
import com.syberex.dca.igcatalog.DateRangeUtility;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.CompTitledPane;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Subclasses inherit the whole build and rebuild flow and can override the protected factory and
 * lookup methods (createButtonGroup, getQuestion, getSequenceList, getQuestionsMap) to change
 * which questions are built and how.
 */
public abstract class QuestionContainer extends JPanel {
	public static final int RADIO_BUTTON_HEIGHT = 18;
	protected CatalogDetailsPanel catalogDetailsPanel;
	protected JScrollPane questionsScrollPane;
	private CompTitledPane questionsBorderPanel;
	protected JPanel questionsPanel;
	private Log logger = ApplLog.getLogger(getClass());
	protected CatalogApplicationsData catalogAppsData;
	protected FrameCatalog frameCatalog;
	/**
	 * Holds the range question panels from the last build, in sequence order; it is cleared at the
	 * start of every build and by dispose.
	 */
	protected ArrayList<QuestionAnswerPanel> dateRangePanelList = new ArrayList<QuestionAnswerPanel>();
	/**
	 * The question panels of the last build, by question ID.
	 */
	private Map<String, QuestionAnswerPanel> questionPanels = new LinkedHashMap<String, QuestionAnswerPanel>();
	/**
	 * Starts true and becomes false on the first rebuildQuestions call, even when that call
	 * returns early.
	 */
	private boolean isFirstTime = true;
	/**
	 * True only while rebuildQuestions is running addContent, so code reached from that build can
	 * tell it apart from the first build.
	 */
	private boolean fromRebuiltWizardPanel;
	// these variables manage the current focus
	protected RadioButtonGroupList buttonGroupsList = new RadioButtonGroupList();
	/**
	 * One listener instance is shared by every answer button; handleRebuildRangeQuestions depends
	 * on this same instance to detach it before removing buttons.
	 */
	private AnswersActionHandler radionButtonAnswerListener = null;
	private ProductAttrTitlePanel productAttrTitlePanel;

	public QuestionContainer(CatalogDetailsPanel catalogDetailsPanel,
			CatalogApplicationsData catalogAppsData, FrameCatalog frameCatalog) {
		this.catalogDetailsPanel = catalogDetailsPanel;
		this.catalogAppsData = catalogAppsData;
		this.frameCatalog = frameCatalog;
		this.radionButtonAnswerListener = new AnswersActionHandler(catalogDetailsPanel);
	}
	
	public void setRecommendedAttrs(){
			// getRecommendedAttributes returns null when there is no base vehicle ID, and that
			// null is passed on unchanged.
			buttonGroupsList.setCTR4401Response(getRecommendedAttributes());
	}

	public RadioButtonGroupList getRadioButtonGroupList() {
		return buttonGroupsList;
	}

	/**
	 * Acts only when the horizontal scroll bar is visible, because vertical scrolling is disabled
	 * in constructQuestionScrollPane. Both tasks are queued on the event thread, so the viewport
	 * moves first and the button takes focus afterwards.
	 */
	public void scrollToView(final Rectangle rectangle, final CatalogRadioButton igRadioButton) {
		if(questionsScrollPane == null){
			return;
		}
		
		if(questionsScrollPane.getHorizontalScrollBar().isVisible()){
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					Point q = new Point(rectangle.x, rectangle.y);
				
					// Only the x coordinate is converted from screen space into scroll pane space;
					// y is then reset to the caller's value, so the scroll position changes
					// horizontally only.
					SwingUtilities.convertPointFromScreen(q, questionsScrollPane);
					
					// keep the original y value
					q.y = rectangle.y;
	
					JViewport port = questionsScrollPane.getViewport();
					// Scrolls only when the target is cut off. Example: view x=0 and width=300,
					// target q.x=280 and width=40; 320 > 300, so the view moves to start at 280. A
					// target lying fully between 0 and 300 leaves the view where it is.
					if ((port.getViewRect().x + port.getViewRect().width < q.x
							+ rectangle.width)
							|| port.getViewRect().x > q.x) // don't jump, the north west of the
						// target area has to be visible
						questionsScrollPane.getViewport().setViewPosition(q);
				}
			});
	
			// request focus in button
			SwingUtilities.invokeLater(new Runnable() {
	
				@Override
				public void run() {
					igRadioButton.grabFocus();
				}
				
			});
		}
	}

	protected JScrollPane constructQuestionScrollPane(JPanel questionsPanel) {
		JScrollPane scrollPane = new JScrollPane(questionsPanel);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		return scrollPane;
	}

	protected CompTitledPane constructQuestionTitleComp(String title,
			JPanel questionsScrollPane) {
		return new CompTitledPane(title, questionsScrollPane);
	}

	/**
	 * Null questions are skipped, so an empty sequence counts as all answered. Range and product
	 * questions never count as answered, so a single one of them in the sequence makes the result
	 * false.
	 */
	private boolean isAllQuestionsAnswered() {
		List<String> sequenceList = this.getSequenceList();
		for (int ii = 0; ii < sequenceList.size(); ii++) {
			String questID = sequenceList.get(ii);
			IGQuestion question = this.getQuestion(questID);
			if (question == null) {
				continue;
			}

			if (isAnsweredQuestion(question) == false)
				return false;
		}

		return true;
	}
	
	/**
	 * True only if at least one question that would be shown is not a product question; addContent
	 * uses this to decide whether to create the vehicle pane.
	 */
	private boolean hasDisplayableVehicleQuestions(){
		List<String> sequenceList = this.getSequenceList();
		for(int ii = 0; ii < sequenceList.size(); ii++){
			String questID = sequenceList.get(ii);
			IGQuestion question = getQuestion(questID);

			if(isAllowShowQuestion(question) == false)	{ continue; }			
			if(QuestionType.isProductQuestion(questID) == false){
				return true;
			}
		}

		return false;
	}

	protected JPanel constructVehicleQuestionsPanel() {
		logger.info("start constructVehicleQuestionsPanel()");
		JPanel questPanel = new JPanel();
		questPanel.setLayout(new java.awt.FlowLayout());
		questPanel.setBorder(null);
		// All three collections are cleared first, so a rebuild does not keep panels or groups
		// from the previous build.
		dateRangePanelList.clear();
		buttonGroupsList.clearButtonGroup();
		questionPanels.clear();

		List<String> sequenceList = getSequenceList();

		for (int questionIndex = 0; questionIndex < sequenceList.size(); questionIndex++) {
			String questionID = sequenceList.get(questionIndex);
			IGQuestion question = getQuestion(questionID);

			if (isAllowShowQuestion(question) == false) {
				continue;
			}
			
			if(QuestionType.isProductQuestion(questionID)){
				continue;
			}

			// Generate the button group
			RadioButtonGroup buttonGroup = createButtonGroup(question);
			// The group is registered before the duplicate check below, so a question with
			// duplicate answers stays in navigation order and in getQuestionIDList even though it
			// gets no panel.
			addButtonGroup(buttonGroup);

			// Create the question panel
			QuestionAnswerPanel questionPanel = createQuestionPanel(question, buttonGroup);

			// do not process the question panel if it has
			// duplicate answers.
			if(question.hasDuplicateAnswers()){
				continue;
			}

			setQuestionPanelSize(questionPanel);
			questPanel.add(questionPanel);
			// The LinkedHashMap keeps the panels in sequence order, matching the order they were
			// added to questPanel.
			questionPanels.put(questionID, questionPanel);

			// this is to keep track of all the date range quest panel
			// so that everything would work as desired.
			if(isRangeQuestion(question)) { 
				dateRangePanelList.add(questionPanel);
			}
		}
		logger.info("end constructVehicleQuestionsPanel()");
		return questPanel;
	}

	/**
	 * This will determine whether if the passed in question is an answered question 
	 */
	protected boolean isAnsweredQuestion(IGQuestion question){

		if (question == null) {
			return false;
		}

		IGAnswer answer = question.getAnswer();

		if (answer == null) {
			return false;
		}

		// questions that have an unknown answer are still allowed
		if(answer.isUnknown()){
			return false;
		}

		String questionID = question.getID();

		// Range and product questions are never treated as answered, so they stay displayable and
		// can be picked again after the vehicle data changes.
		if(QuestionType.isRangeQuestion(questionID) ||
				QuestionType.isProductQuestion(questionID)){
			return false;
		}
		
		return true;
	}

	protected boolean isAllowShowQuestion(IGQuestion question) {
		if (question == null) {
			return false;
		}

		// A question is shown only when it is displayable and has no real answer yet; a null
		// question is never shown.
		return question.isDisplayable() && isAnsweredQuestion(question) == false;
	}

	protected RadioButtonGroup createButtonGroup(IGQuestion question) {
		return new RadioButtonGroup(question, catalogDetailsPanel, this);
	}

	protected IGQuestion getQuestion(String questionID) {
		return this.catalogAppsData.getQuestion(questionID);
	}

	public Map<String, QuestionAnswerPanel> getQuestionPanels() {
		return questionPanels;
	}

	protected List<String> getSequenceList() {
		return this.catalogAppsData.getDisplayableQuestionsSequenceList();
	}

	private void rebuildRangeQuestions() {
		this.logger.info("start QuestionContainer.rebuildRangeQuestions()");
		// This flag is shared across all range panels. Once any answer in any panel is selected,
		// later UNKNOWN answers are no longer forced on. Example: panel one has no vehicle match
		// but has an UNKNOWN answer, so UNKNOWN is selected and the flag turns true; panel two's
		// UNKNOWN is then left alone.
		boolean firstQuestionPanelExecuted = false;
		for (QuestionAnswerPanel questionAnswerPanel : dateRangePanelList) {
			RadioButtonGroup buttonGroup = questionAnswerPanel.getIGButtonGroup();
			buttonGroup.clearButtons();

			IGQuestion question = questionAnswerPanel.getIGQuestion();
			IGAnswer[] answers = getRangeAnswers(question);

			// With one answer or none there is nothing to choose, so the panel is hidden and its
			// group leaves navigation. The check at the next step adds the group back on a later
			// rebuild that yields more answers.
			if(answers.length <= 1){
				questionAnswerPanel.setVisible(false);
				buttonGroupsList.removeButtonGroup(buttonGroup);
				continue;
			}

			if(buttonGroupsList.hasButtonGroup(buttonGroup) == false){
				addButtonGroup(buttonGroup);
			}
			questionAnswerPanel.setVisible(true);

			String questionID;
			for (int answerIndex = 0; answerIndex < answers.length; answerIndex++) {
				IGAnswer answer = answers[answerIndex];
				questionID = question.getID();

				// Fresh buttons are created on every rebuild, because handleRebuildRangeQuestions
				// removes the old ones first.
				CatalogRadioButton buttonAnswer = new CatalogRadioButton(buttonGroup, answer, questionID, this.catalogAppsData);
				this.addAnswerRadioActionListener(buttonAnswer);
				buttonGroup.add(buttonAnswer);
				questionAnswerPanel.addRadioButtonAnswer(buttonAnswer);

				// determine if current answer is selected answer

				IGQuestion vehicleQuestion = this.catalogAppsData.getVehicleQuestion(questionID);
				// Besides returning the match, this call can change the answer stored on the
				// vehicle question.
				boolean isSelectedAnswer = setVehicleAnswer(vehicleQuestion, answer);

				if(answer.getDescription().equals(IGAnswer.UNKNOWN_STR) && firstQuestionPanelExecuted == false){
					isSelectedAnswer = true;
				}

				if (isSelectedAnswer) {
					firstQuestionPanelExecuted = true;
					buttonAnswer.setSelected(true);
					buttonGroup.setSelectedRadioButton(buttonAnswer);
					// Records the choice in the catalog data, in addition to selecting the button
					// on screen.
					this.catalogAppsData.setSelectedAnswer(questionID, answer.getIDStr());
				}
			}

			// The panel is resized and repainted because the number of buttons may differ from the
			// previous build.
			this.setQuestionPanelSize(questionAnswerPanel);
			questionAnswerPanel.repaint();
		}
	}

	public void addButtonGroup(RadioButtonGroup buttonGroup) {
		this.buttonGroupsList.addButtonGroup(buttonGroup);
	}

	protected void addAnswerRadioActionListener(CatalogRadioButton buttonAnswer) {
		buttonAnswer.addActionListener(this.radionButtonAnswerListener);
	}

	protected QuestionAnswerPanel createQuestionPanel(IGQuestion question,
			RadioButtonGroup buttonGroup) {
		String questionID = question.getID();
		QuestionAnswerPanel questionPanel = new QuestionAnswerPanel(question, buttonGroup, this.catalogAppsData);
		// Listeners are attached only after construct, to the enabled buttons that the group
		// returns at that point.
		questionPanel.construct();

		for (CatalogRadioButton buttonAnswer : buttonGroup.getEnabledRadioButtons()) {
			IGAnswer answer = buttonAnswer.getIGAnswer();

			this.addAnswerRadioActionListener(buttonAnswer);

			IGQuestion vehicleQuestion = this.catalogAppsData.getVehicleQuestion(questionID);
			boolean isSelectedAnswer = setVehicleAnswer(vehicleQuestion, answer);
			// A match that is only implied (and not UNKNOWN) still updates the vehicle question
			// through setVehicleAnswer, but its button is drawn unselected.
			if(isSelectedAnswer && answer.isImpliedSelected() && !answer.isUnknown()){
				// make it look as if it wasn't selected, not
				// to confuse the user
				isSelectedAnswer = false; 
			}
			
			buttonAnswer.setSelected(isSelectedAnswer);

		}

		return questionPanel;
	}
	
	public void setQuestionPanelSize(QuestionAnswerPanel questionPanel) {
		// The size passed in is a count of answer rows from getQuestionHeightWithDisplay, not a
		// pixel height.
		questionPanel.setPanelSize(this.getQuestionHeightWithDisplay());
	}

	private IGAnswer[] getRangeAnswers(IGQuestion question) {
		// Product answers are sorted by their natural order. For range questions this array is
		// replaced by the valid date answers, so the sorted array is returned only for non-range
		// questions.
		IGAnswer[] answers = question.getProductAnswersMap().values().toArray(new IGAnswer[] {});
		Arrays.sort(answers);

		if (this.isRangeQuestion(question)) {
			answers = question.getValidDateAnswerArray();
		}

		return answers;
	}

	private boolean isRangeQuestion(IGQuestion question) {
		return question.isRange();
	}

	// this method will search through the versions to see if this answer
	// is specified in any of the vehicles
	// and set this as the Vehicle answer.
	private static boolean setVehicleAnswer(IGQuestion vehicleQuestion,
			IGAnswer answer) {
		// Returns true only if, after the attempts below, the vehicle question's answer has the
		// same ID as the given answer. An exact ID match replaces the vehicle answer with this
		// answer object. Otherwise, date range or alphanumeric range logic may replace it. A
		// missing vehicle question or vehicle answer gives false.
		if (vehicleQuestion == null || vehicleQuestion.getAnswer() == null) {
			return false;
		}


		if (vehicleQuestion.getAnswer().getID() == answer.getID()) {
			vehicleQuestion.setAnswer(answer);
		} else {

			if (vehicleQuestion.getQuestionType() == QuestionType.DATE_RANGE_TYPE) {
				// this will set the vehicle question's data range answer
				setDateRangeQuestionAnswer(answer, vehicleQuestion);
			} else if (QuestionType.isAlphaRangeQuestion(vehicleQuestion.getID())) {
				AlfaNumericRangeUtility.setAlphanumericQuestionAnswer(answer, vehicleQuestion);
			}
		}



		// check whether the answer has been set or not
		if (vehicleQuestion.getAnswer().getID() == answer.getID()) {
			return true;
		} else {
			return false;
		}

	} // end setVehicleAnswer.

	/**
	 * Expects each calendar array to hold a start at index 0 and an end at index 1; if either
	 * array is null, nothing is changed.
	 */
	private static void setDateRangeQuestionAnswer(IGAnswer answer, IGQuestion question) {
		Calendar[] vehicleCal = question.getAnswer().getCalendars();
		
		if(vehicleCal == null){
			return;
		}
		
		Calendar vehicleCalStart = vehicleCal[0],
		vehicleCalEnd = vehicleCal[1];

		Calendar[] cal = answer.getCalendars();

		if(cal == null){ return; }

		Calendar calStart = cal[0],
		calEnd = cal[1];

		// The endpoints are compared for equality through their DateRangeUtility string forms,
		// while overlap is tested on the Calendar values themselves.
		String strCalStart = DateRangeUtility.getDateStr(calStart),
		strCalEnd = DateRangeUtility.getDateStr(calEnd),
		strVehicleCalStart = DateRangeUtility.getDateStr(vehicleCalStart),
		strVehicleCalEnd = DateRangeUtility.getDateStr(vehicleCalEnd);

		// check these dates to see if they are within the above ranges
		// or the vehicle dates.
		if (strCalStart.equals(strVehicleCalStart)
				|| strCalEnd.equals(strVehicleCalEnd)
				|| strCalStart.equals(strVehicleCalEnd)
				|| (calStart.before(vehicleCalStart) && calEnd.after(vehicleCalStart))
				|| (calStart.before(vehicleCalEnd) && calEnd.after(vehicleCalEnd))) {
			// Example: vehicle range 2005 to 2008 and answer 2003 to 2006; the answer starts
			// before 2005 and ends after it, so it is set. An answer from 2006 to 2007 passes none
			// of the tests unless one of its strings equals a vehicle endpoint, so it is not set.
			question.setAnswer(answer);
		}
	}

	public final void handleFocusLost() {
		if (hasQuestionPanel()) {
			// The border is toggled only when a vehicle question pane exists.
			this.questionsBorderPanel.setBorder(false);
		}
	}

	public final void handleFocusGained() {
		if (hasQuestionPanel()) {
			this.questionsBorderPanel.setBorder(true);
		}
	}

	public void addContent() {
		super.setBorder(null);
		// With hidemode 3, invisible components such as hidden range panels take up no space in
		// the MigLayout.
		super.setLayout(new MigLayout("insets 0 0 0 0, top, fill, hidemode 3"));

		// Drops the previous panel so that hasQuestionPanel reports false until a new vehicle pane
		// is built.
		if (this.questionsPanel != null) {
			this.questionsPanel.removeAll();
			this.questionsPanel = null;
		}

		// When nothing is displayable, or everything is already answered, the container stays
		// empty and hasQuestionPanel stays false.
		if (this.catalogAppsData.hasDisplayableQuestions() == false || isAllQuestionsAnswered()) {
			return;
		}
		
		if(hasDisplayableVehicleQuestions()){
			// Building the vehicle panel here resets buttonGroupsList, questionPanels and
			// dateRangePanelList before the panel is wrapped.
			this.questionsScrollPane = this.constructQuestionScrollPane(constructVehicleQuestionsPanel());
			this.questionsScrollPane.setBorder(null);
			this.questionsPanel = new JPanel();
			this.questionsPanel.setLayout(new BorderLayout());
			this.questionsPanel.add(this.questionsScrollPane, BorderLayout.CENTER);
	
			this.questionsBorderPanel = this.constructQuestionTitleComp(" Vehicle", this.questionsPanel);
			this.add(this.questionsBorderPanel, "grow, pushx");
		}
		
		// The product attribute title panel is kept in a field so that updateQuestions can enable
		// or disable it and removeAllQuestions can take it out.
		if(this.catalogAppsData.hasProductAttrQuestions()){
			ProductAttrQuestionPanel attrQuestionPanel = new ProductAttrQuestionPanel(this, this.catalogAppsData);
			// store a reference to the attr title panel, so we can disable it if needed.
			this.productAttrTitlePanel = new  ProductAttrTitlePanel(attrQuestionPanel);
			this.add(this.productAttrTitlePanel, "grow, pushx");

		}
	}

	public void rebuildQuestions() {
		// Old components are removed before the question check, so the container is emptied even
		// when the early return below is taken.
		removeAllQuestions();
		this.isFirstTime = false;
		if (hasQuestions() == false) {
			return;
		}

		this.fromRebuiltWizardPanel = true;
		addContent();
		this.fromRebuiltWizardPanel = false;
	}

	public final void requestFocusOnSelectedQuestion() {
		if (hasQuestions()) {
			RadioButtonGroup lastBtnGroup = getLastButtonGroup();
			if (lastBtnGroup != null) {
				// Focus goes to the last registered group, not the first.
				lastBtnGroup.focusGained();
			}
		}
	}

	private boolean hasQuestions() {
		return this.catalogAppsData.hasQuestions();
	}

	public boolean hasQuestionPanel() {
		return this.questionsPanel != null;
	}

	private void removeAllQuestions() {
		if (hasQuestionPanel()) {
			// The questionsPanel field itself is left in place here; addContent clears and nulls
			// it afterwards.
			this.questionsPanel.removeAll();
			this.remove(this.questionsBorderPanel);
		}
		if (this.productAttrTitlePanel != null) {
			this.remove(this.productAttrTitlePanel);
			this.productAttrTitlePanel = null;
		}
	}

	/**
	 * Returns the largest number of answers among the displayable questions. Range questions are
	 * counted by their product answers instead. Example: a maximum of 2 becomes 3 and a maximum of
	 * 3 becomes 4, while 1 and 5 stay unchanged; with no displayable questions the result is 0.
	 */
	private int getQuestionHeightWithDisplay() {
		int maxNumberOfAnswers = 0;
		Map<String, IGQuestion> questionMap = this.getQuestionsMap();

		for (IGQuestion question : questionMap.values()) {

			// check if on display
			if (question.isDisplayable()) {

				int numberOfAnswers = 0;
				numberOfAnswers = question.getAnswersMap().size();

				// if this is a date question, get the number of answers
				// for the range question as they will be used to
				// calculate the height of this component.
				if (isRangeQuestion(question)) {
					numberOfAnswers = question.getProductAnswersMap().size();
				}

				if (numberOfAnswers > maxNumberOfAnswers) { 
					maxNumberOfAnswers = numberOfAnswers; 
				}
			}

		}// end for

		// if num. of answer is 2 or 3 add 1
		if (maxNumberOfAnswers == 2 || maxNumberOfAnswers == 3) {
			maxNumberOfAnswers = maxNumberOfAnswers + 1;
		}

		return maxNumberOfAnswers;
	}

	protected Map<String, IGQuestion> getQuestionsMap(){
		return this.catalogAppsData.getDisplayableQuestionsMap();
	}

	public void handleRebuildRangeQuestions() {
		// The shared listener is detached before the buttons are removed, so the old buttons no
		// longer reference the handler.
		for (QuestionAnswerPanel questionAnswerPanel : dateRangePanelList) {
			for (CatalogRadioButton buttonAnswer : questionAnswerPanel
					.getRadioButtonList()) {
				buttonAnswer.removeActionListener(radionButtonAnswerListener);
			}
			questionAnswerPanel.removeRadioButtons();
		}

		// The vehicle map is refreshed and the vehicle label updated before the rebuild, so
		// setVehicleAnswer matches against the current vehicle data.
		catalogAppsData.setIGVehicleMap();
		frameCatalog.setVehicleLabel();
		this.rebuildRangeQuestions();

	}

	public final boolean isLastButtonGroup(RadioButtonGroup btnGroup) {
		return this.buttonGroupsList.isLastButtonGroup(btnGroup);
	}

	public final boolean isFirstButtonGroup(RadioButtonGroup btnGroup) {
		return this.buttonGroupsList.isFirstButtonGroup(btnGroup);
	}

	public RadioButtonGroup getFirstButtonGroup() {
		return this.buttonGroupsList.getFirstButtonGroup();
	}

	public RadioButtonGroup getLastButtonGroup() {
		return this.buttonGroupsList.getLastButtonGroup();
	}

	public int getButtonGroupIndex(RadioButtonGroup buttonGroup) {
		return this.buttonGroupsList.getIndexOf(buttonGroup);
	}

	public RadioButtonGroup getButtonGroupAt(int index) {
		return this.buttonGroupsList.getButtonGroupAt(index);
	}

	public final void requestFocusOnFirstQuestion() {
		RadioButtonGroup firstBtnGroup = getFirstButtonGroup();
		if (firstBtnGroup != null) {
			firstBtnGroup.focusGained();
		}

	}

	public boolean hasQuestionsAndAnswer() {
		// Requires both questions in the catalog data and at least one registered button group,
		// which is only possible after a build.
		return hasQuestions() && this.buttonGroupsList.size() > 0;
	}

	public boolean isFirstTime() {
		return this.isFirstTime;
	}

	public boolean isFromRebuiltWizardPanel() {
		return this.fromRebuiltWizardPanel;
	}

	public List<IGAnswer> getUserSelectedAnswers() {
		return this.buttonGroupsList.getUserSelectedAnswers();
	}


	/**
	 * this method searches for recommended attributes for the base vehicle.
	 * Returns null if there is no base vehicle ID.
	 */
	protected RecommendedAttributes getRecommendedAttributes(){
		RecommendedAttributes recommendedAttrs = null;
		if(this.catalogAppsData != null){
			String vehicleID = this.catalogAppsData.getBaseVehicleID();
			if(StringUtil.isNotEmpty(vehicleID)){
				recommendedAttrs = VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleID);
			}
		}
		return recommendedAttrs;
	}

	/**
	 * Sets catalogAppsData, catalogDetailsPanel and frameCatalog to null, so the container must
	 * not be built or rebuilt after this call.
	 */
	public void dispose() {
		if (questionsScrollPane != null) {
			questionsScrollPane.removeAll();
			questionsScrollPane = null;
		}

		if (questionsPanel != null) {
			questionsPanel.removeAll();
			questionsPanel = null;
		}

		if (questionsBorderPanel != null) {
			questionsBorderPanel.dispose();
			questionsBorderPanel = null;
		}
		
		if(this.productAttrTitlePanel != null){
			this.productAttrTitlePanel.removeAll();
			this.productAttrTitlePanel = null;
		}
		

		dateRangePanelList.clear();
		buttonGroupsList.clearButtonGroup();

		catalogDetailsPanel = null;
		catalogAppsData = null;
		frameCatalog = null;

		radionButtonAnswerListener = null;
	}
	public void updateRadioButtonSelection() {
		List regionSubModelList = this.buttonGroupsList.getRegionSubModelList();
		// Groups from the NONE region list are applied first and region sub-model groups second,
		// so the region sub-model selections are set last.
		this.setSelectedRadioButtons(this.buttonGroupsList.getNONERegionSubModelList());
		this.setSelectedRadioButtons(regionSubModelList);
	}

	/**
	 * Recommended attributes are looked up once per call and may be null. Each group takes the
	 * current answer of its question, if that answer has a button in the group.
	 */
	private void setSelectedRadioButtons(List<RadioButtonGroup> list) {
		RecommendedAttributes recommendedAttrs = getRecommendedAttributes();
		
		RadioButtonGroup buttonGroup; 
		String questionID; 
		IGQuestion question;
		IGAnswer selectableAnswer;
		CatalogRadioButton radioBtn;
		
		int sz = list.size();
		for(int ii = 0; ii < sz; ii++){
			buttonGroup = list.get(ii);
			questionID = buttonGroup.getQuestionID();
			question = catalogAppsData.getQuestion(questionID);
			if(question == null){
				continue; 
			}
			
			selectableAnswer = question.getAnswer();
			if(selectableAnswer != null){
				radioBtn = buttonGroup.getRadioButton(selectableAnswer.getIDStr());
				if(radioBtn == null){
					continue;
				}
				// The group and the catalog data record the answer even when it was not chosen by
				// the user; only the visible button state below depends on isUserSelected.
				buttonGroup.setSelectedRadioButton(radioBtn);
				if(recommendedAttrs != null){
					recommendedAttrs.selectAnswer(selectableAnswer);
				}
				this.catalogAppsData.setSelectedAnswer(questionID, selectableAnswer.getIDStr());
				
				// set the radio button that the user can see
				radioBtn.setSelected(selectableAnswer.isUserSelected());
			}
		}
	}

	public List<String> getVisibleQuestionIDs() {
		List<String> responseIDs = new ArrayList<String>();
		List<String> questionIDList = this.buttonGroupsList.getQuestionIDList();
		if(questionIDList == null){
			return responseIDs; 
		}
		
		IGQuestion question;
		for(String questionID : questionIDList){
			question = this.getQuestion(questionID);		
			// Skips questions that would still be offered (displayable and unanswered) and
			// questions with duplicate answers. What remains are registered groups whose questions
			// are answered, no longer displayable, or missing.
			if(isAllowShowQuestion(question) || question.hasDuplicateAnswers()){
				continue;
			}
			responseIDs.add(questionID);
		}
		return responseIDs;
	}
	
	/**
	 * Check to see if the passed in part has product attributes.
	 * If not, disable the product attribute title panel.
	 * @param currentPart
	 */
	public void updateQuestions(SharedWizardPart currentPart) {
		if(currentPart == null){
			return;
		}
		
		// Product attributes stay enabled only when the part reports product attribute
		// restrictions; a null part leaves the panel as it is.
		boolean enable = true;
		if(currentPart.hasProductAttrRestrictions() == false){
			enable = false;
		}

		// Enable or disable the product attribute title bar.
		if(this.productAttrTitlePanel != null){
			this.productAttrTitlePanel.setEnableProductAttrQuestions(enable);
		}
	}
}
