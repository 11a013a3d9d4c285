/*
 * A radio button for one answer to a question, which hands focus, keyboard navigation and
 * selection to its RadioButtonGroup. Its label is the answer description, with the answer ID
 * appended in the test environment. Key handling consumes navigation keys after passing focus
 * forward or back. The up and down arrows move within the group, and space selects this button and
 * reports the click. The isMatch overloads compare the answer ID given as an int, an Integer, a
 * String or an IGAnswer. getEngConfigID builds a VehicleAttrState from the question and answer on
 * first use and then caches it.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * The radio button for each answer.
 */
public class CatalogRadioButton extends JRadioButton {
    private static final String RADIO_BUTTON_FOREGROUND_KEY = "RadioButton.foreground";
    private static final String RADIO_BUTTON_DISABLED_TEXT_COLOR_KEY = "RadioButton.disabledText";
    private RadioButtonGroup buttonGroup;
    private String questionID;
    private CatalogApplicationsData catalogAppData;
    private IGAnswer answer;
    private VehicleAttrState engConfID;

    public CatalogRadioButton(
            RadioButtonGroup buttonGroup,
            IGAnswer answer,
            String questionID,
            CatalogApplicationsData catalogAppData) {
        this.buttonGroup = buttonGroup;
        this.questionID = questionID;
        this.catalogAppData = catalogAppData;
        this.answer = answer;
        String description = answer.getDescription();
        // In the test environment, a description "Sedan" with ID string "5" is shown as "Sedan
        // (5)".
        if (ApplLog.isTestEnv()) {
            description = answer.getDescription() + " (" + answer.getIDStr() + ")";
        }
        super.setText(description);
        setFont(SharedConstants.LABEL_BOLD_FONT);
        addListeners();
    }

    public final IGAnswer getIGAnswer() {
        return answer;
    }

    public final CatalogApplicationsData getIGWizardData() {
        return catalogAppData;
    }

    public final String getQuestionID() {
        return questionID;
    }

    public boolean isManagingFocus() {
        return true;
    }

    private void addListeners() {
        // Gaining focus points the group at the question panel, and losing it points the group at
        // the parts panel.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                buttonGroup.setFocusOnQuestionPanel();
            }

            public void focusLost(FocusEvent e) {
                buttonGroup.setFocusOnPartsPanel();
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int keyCode = e.getKeyCode();
                // Navigation keys are checked first, so a key the utilities count as navigation
                // never reaches the arrow or space handling. Only navigation keys are consumed.
                if (Utilities.isNavigationKey(e)) {
                    if (Utilities.isNavBackKey(e)) {
                        buttonGroup.passFocusBackward();
                    } else {
                        buttonGroup.passFocusForward();
                    }
                    e.consume();
                } else if (keyCode == KeyEvent.VK_UP) {
                    buttonGroup.travelUp(CatalogRadioButton.this);
                } else if (keyCode == KeyEvent.VK_DOWN) {
                    buttonGroup.travelDown(CatalogRadioButton.this);
                } else if (keyCode == KeyEvent.VK_SPACE) {
                    // The button is selected before the group is notified, so the group sees this
                    // button already selected when it handles the click.
                    setSelected(true);
                    buttonGroup.handleRadioButtonClick(CatalogRadioButton.this);
                }
            }
        });
    }

    public void setEnabled(boolean enable) {
        // The text colour is set before the enabled state changes.
        setDisableTextColor(enable);
        super.setEnabled(enable);
    }

    /**
     * Enabled buttons use the look-and-feel foreground. Disabled buttons use the look-and-feel
     * disabled-text colour, or gray when none is defined.
     */
    private void setDisableTextColor(boolean enable) {
        Color color = UIManager.getColor(RADIO_BUTTON_FOREGROUND_KEY);
        if (!enable) {
            color = UIManager.getColor(RADIO_BUTTON_DISABLED_TEXT_COLOR_KEY);
            if (color == null) {
                color = Color.GRAY;
            }
        }
        setForeground(color);
    }

    public void setFont(Font f) {
        super.setFont(f);
    }

    public boolean isUnknown() {
        return answer.isUnknown();
    }

    /**
     * Produces the question ID, the description, the ID in parentheses and the enabled flag, for
     * example "Q1 Sedan(5) true".
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(questionID);
        buff.append(" ");
        buff.append(answer.getDescription());
        buff.append("(" + answer.getID() + ")");
        buff.append(" ");
        buff.append(isEnabled());
        return buff.toString();
    }

    public void setButtonGroupSelected() {
        buttonGroup.setSelectedRadioButton(this);
    }

    public void buttonGroupFocusGained() {
        buttonGroup.focusGained();
    }

    public String getAnswerIDStr() {
        return String.valueOf(answer.getID());
    }

    public int getAnswerID() {
        return answer.getID();
    }

    public boolean isMatch(IGAnswer matchAnswer) {
        if (matchAnswer == null) {
            return false;
        }
        return isMatch(matchAnswer.getID());
    }

    public boolean isMatch(int matchAnswerId) {
        int answerId = answer.getID();
        return matchAnswerId == answerId;
    }

    /**
     * The argument is unboxed, so it must not be null.
     */
    public boolean isMatch(Integer matchObj) {
        int answerId = answer.getID();
        return matchObj.intValue() == answerId;
    }

    /**
     * Compares against the decimal string of the ID, so "5" matches ID 5 but "05" does not.
     */
    public boolean isMatch(String matchAnswerId) {
        String answerIdStr = "" + answer.getID();
        return answerIdStr.equals(matchAnswerId);
    }

    /**
     * Built on first call from the question ID, its display label, and the answer's ID string and
     * description. The same instance is returned on every later call.
     */
    public VehicleAttrState getEngConfigID() {
        if (engConfID == null) {
            String labelID =
                    CatalogConstants.ACESTag.toDisplayName(questionID);
            engConfID = new VehicleAttrState(questionID, labelID, getAnswerIDStr(), answer.getDescription());
        }
        return engConfID;
    }

    /**
     * Calculate the width of the radio button
     */
    public int getAnswerTextWidth() {
        String answerText = getText();
        FontMetrics buttonFM = getFontMetrics(getFont());
        return buttonFM.stringWidth(answerText) + 50;
    }
}
