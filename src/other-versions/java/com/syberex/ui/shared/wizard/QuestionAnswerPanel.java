package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * This panel identifies the question and related answers.
 * 
 * <p>
 * This panel is displayed by <strong>DetailsPanel</strong>
 * 
 */
public class QuestionAnswerPanel extends JPanel {
	/**
	 * The number of answer rows shown before the scroll bar appears. With ROW_HEIGHT 18, the
	 * answer area is at most 144 px tall.
	 */
	private static final int MAX_VISIBLED_ROW = 8;
	// Height of one answer row.
	private static final int ROW_HEIGHT = 18;
	// Fonts to be used for the question title.
	public static Font QUESTION_TITLE_FONT = SharedConstants.LABEL_BOLD_FONT;

	// Question
	private IGQuestion question;
	// Radio Button Group of answers.
	private RadioButtonGroup buttonGroup;
	// Question/Answer data container
	protected CatalogApplicationsData catalogAppsData;

	// Scrolling container for the answers.
	private JScrollPane scrollPane = new JScrollPane();
	// The content holder for the RadioButton of the answers.
	private JPanel content = new JPanel();

	/**
	 * QuestionAnswerPanel constructor.
	 * 
	 * @param igQuestion
	 *            The IGQuestion
	 * @param btnGroup
	 *            The radio button group of answers
	 * @param catalogAppsData
	 *            The question container
	 */
	public QuestionAnswerPanel(final IGQuestion igQuestion, final RadioButtonGroup btnGroup, final CatalogApplicationsData catalogAppsData) {

		// Set container data
		this.question = igQuestion;
		this.buttonGroup = btnGroup;
		this.catalogAppsData = catalogAppsData;
	}

	/**
	 * construct the question panel
	 */
	public void construct() {
		// Set titled border
		setBorder(createQuestionBorder(question.getDescription()));

		setLayout(new MigLayout("insets 0 0 0 0, fill"));

		scrollPane.setBorder(null);
		// Hide horizontal scroll
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Added scroll for the answers
		add(scrollPane, "dock center");
		// Answer panel constructed on other methods so set insets 0 for all
		content.setLayout(new MigLayout("insets 0 0 0 0"));
		content.setBorder(null);
		// Answer radio buttons are added to the content panel, which is the scroll view
		scrollPane.getViewport().setView(content);

		// Constructs the radio buttons from assign answers
		constructRadioButtons();
	}

	/**
	 * Removes all the radio buttons and labels of the answer panel.
	 */
	public void removeRadioButtons() {
		// This clears only the content panel. buttonGroup still holds the old buttons.
		content.removeAll();
	}

	/**
	 * To add components to the radio buttons panel
	 * 
	 * @param radioButton
	 *            Add radio button to the content panel
	 */
	public void addRadioButtonAnswer(CatalogRadioButton radioButton) {
		// Add the radio button to the panel
		content.add(radioButton, "wrap 0, aligny top");
	}

	/** 
	 * Get the IG question answers.
	 * @return The array of IG question answers
	 */
	private IGAnswer[] getQuestionAnswers() {
		IGAnswer[] answers = null;
		if (question.isRange()) {
			// Range questions use the valid date answer array as returned, unsorted. Other
			// questions sort the answer map values by IGAnswer's natural order.
			answers = question.getValidDateAnswerArray();
		} else {
			// sort the question answers
			answers = (IGAnswer[]) question.getAnswersMap().values().toArray(new IGAnswer[0]);
			Arrays.sort(answers);
		}
		return answers;
	}

	/**
	 * Constructs and adds the radio buttons to the button panel.
	 */
	public void constructRadioButtons() {

		// Get the IGQuestion id
		final String questionID = question.getID();

		// sort the question answers and iterate thru list
		IGAnswer[] answers = getQuestionAnswers();
		for (int i = 0; i < answers.length; i++) {
			// Get the answer
			final IGAnswer answer = answers[i];

			// The match is exact and case-sensitive, and it renames the shared IGAnswer itself. A
			// later call finds "Unknown" and leaves it as is.
			if (answer.getDescription().equals("Other")) {
				answer.setDescription("Unknown");
			}
			// Construct Catalog buttons objects
			final CatalogRadioButton radioBtn = new CatalogRadioButton(this.buttonGroup, answer, questionID, this.catalogAppsData);

			// set last radio button selected by default
			if (i == answers.length - 1) {
				radioBtn.setSelected(true);
			}

			// Set the radio button as initially enabled
			radioBtn.setEnabled(true);

			// Add to button group list.
			buttonGroup.add(radioBtn);
			addRadioButtonAnswer(radioBtn);
		}

		// do not show a question with no answers
		if (answers.length < 1) {
			this.setVisible(false);
		}
	}

	/**
	 * Gets igQuestion of this panel object.
	 * 
	 * @return Returns the igQuestion.
	 */
	public final IGQuestion getIGQuestion() {
		return question;
	}

	/**
	 * Gets igButtonGroup of this panel object.
	 * 
	 * @return Returns the igButtonGroup.
	 */
	public final RadioButtonGroup getIGButtonGroup() {
		return buttonGroup;
	}

	/**
	 * Return a question border. Composed by title border and a lined border.
	 * 
	 * @param title
	 *            The title of the border
	 * @return The border
	 */
	private Border createQuestionBorder(String title) {
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(SharedConstants.BORDER_FOCUS_COLOR), title);
		border.setTitleFont(QUESTION_TITLE_FONT);
		// 10 px of empty space below the lined, titled border separates stacked question panels.
		return BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0), border);
	}

	/**
	 * Returns question title width length
	 * 
	 * @return The length of the question title width
	 */
	private int getQuestionTitleWidth() {
		return getFontMetrics(QUESTION_TITLE_FONT).stringWidth(question.getDescription());
	}

	/**
	 * Returns The question width
	 * 
	 * @return the maximum of the padded title width and the widest answer
	 */
	public int getQuestionWidth() {
		// The title width is padded by 20 px so the border line does not crowd the title text.
		return Math.max(getQuestionTitleWidth() + 20, getWidestRadionButonWidth());
	}

	/**
	 * Returns Widest radio button width
	 * 
	 * @return the widest radio button width
	 */
	private int getWidestRadionButonWidth() {
		int width = 0;
		for (CatalogRadioButton radio : buttonGroup.getRadioButtons()) {
			final int btnWidth = radio.getAnswerTextWidth();
			if (btnWidth > width) {
				width = btnWidth;
			}
		}
		return width;
	}

	/**
	 * Sets radio button sizes
	 */
	private void setRadioButtonSizes() {
		int width = getWidestRadionButonWidth();
		for (CatalogRadioButton radio : buttonGroup.getRadioButtons()) {
			setRadioButtonSize(radio, ROW_HEIGHT, width);
		}
	}

	/**
	 * Sets radio button sizes
	 * 
	 * @param radio
	 * 			The catalog radio button
	 * @param height
	 * 			The height of the radio button
	 * @param width
	 * 			The width of the radio button
	 */
	private void setRadioButtonSize(CatalogRadioButton radio, int height, int width) {
		Dimension size = new Dimension(width, height);
		radio.setPreferredSize(size);
		radio.setMinimumSize(size);
		radio.setMaximumSize(size);
	}

	/**
	 * Set panel size
	 * 
	 * @param height
	 *            The number of answer rows to show
	 */
	public void setPanelSize(int height) {
		// Every radio button is fixed to the widest answer's width and an 18 px height, so rows
		// line up with ROW_HEIGHT in the height sum below.
		setRadioButtonSizes();
		// Height is the visible rows (capped at 8) times 18, plus 40 for the border and title. For
		// example, 3 answers give 3*18+40=94, and 12 answers give 8*18+40=184.
		height = Math.min(height, MAX_VISIBLED_ROW) * ROW_HEIGHT + 40;
		int padding = 15;
		int width = getQuestionWidth() + padding;
		Dimension size = new Dimension(width, height);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);

		// scroll to show selected answer
		scrollToSelectedAnswer();
	}

	/**
	 * Returns all The radio button list
	 * 
	 * @return The radio button list
	 */
	public List<CatalogRadioButton> getRadioButtonList() {
		return buttonGroup.getRadioButtons();
	}

	/**
	 * Returns the index of the selected answer
	 * 
	 * @return The selected index, or -1 if none is selected
	 * 
	 */
	private int getSelectRadioIndex() {
		List<CatalogRadioButton> radioBtnList = buttonGroup.getRadioButtons();
		for (int i = 0; i < radioBtnList.size(); i++) {
			CatalogRadioButton radio = radioBtnList.get(i);
			if (radio.isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/** 
	 * The scroll is on if radio buttons size larger than 8
	 * @return The panel scroll is visible
	 */
	private boolean isShowingScroll() {
		// Matches the row cap in setPanelSize, so scrolling happens only when some rows are
		// hidden.
		return buttonGroup.getRadioButtonsSize() > MAX_VISIBLED_ROW;
	}

	/**
	 * Scroll the viewport to show selected answer
	 */
	private void scrollToSelectedAnswer() {
		if (!isShowingScroll()) {
			return;
		}
		// Align the selected answer to 4th.
		int align = 3;
		// Puts the selected answer on the 4th visible row. Index 10 gives (10-3)*18=126. An index
		// of -1 (no selection) gives -72.
		int pos = (getSelectRadioIndex() - align) * ROW_HEIGHT;
		// Keep the view within the content: no earlier than the first row, no later than the last page.
		int maxPos = (buttonGroup.getRadioButtonsSize() - MAX_VISIBLED_ROW) * ROW_HEIGHT;
		pos = Math.max(0, Math.min(pos, maxPos));
		Point view = new Point(0, pos);
		scrollPane.getViewport().setViewPosition(view);
	}

	/**
	 * Enable the question panel
	 * 
	 * @param isEnable
	 *            set true for enabling the question panel else false for disabling the question panel.
	 */
	public void setEnableQuestion(boolean isEnable) {
		// set this panel
		this.setEnabled(isEnable);
		// set the buttons in button group
		this.buttonGroup.setEnableAllRadio(isEnable);

	}

}
