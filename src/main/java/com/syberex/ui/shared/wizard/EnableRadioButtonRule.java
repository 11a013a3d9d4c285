/*
 * Turns on the buttons in one list whose answers fit a given submodel and/or region answer; it
 * never disables anything, which is left to the caller. For each button it looks up the button's
 * question. It always enables unknown options, and it enables buttons that belong to the submodel
 * or region question itself. Otherwise it asks the question whether the answer occurs with the
 * given answer IDs, passed as strings. A null submodel or region answer is replaced by the unknown
 * answer from the current button's question. That answer is stored on the submodel or region
 * question, which changes the shared wizard data.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;

import java.awt.Color;
import java.util.List;

class EnableRadioButtonRule
{
  private CatalogApplicationsData igWizardData;

  private List<CatalogRadioButton> buttonList;

  private IGQuestion submodelQuestion;

  private IGAnswer submodelAnswer;

  private IGQuestion regionQuestion;

  private IGAnswer regionAnswer;

  public EnableRadioButtonRule(CatalogApplicationsData igWizardData,
      List<CatalogRadioButton> buttonList, IGQuestion submodelQuestion,
      IGAnswer submasodelAnswer, IGQuestion regionQuestion, IGAnswer regionAnswer)
  {
    this.igWizardData = igWizardData;
    this.buttonList = buttonList;
    this.submodelQuestion = submodelQuestion;
    this.submodelAnswer = submasodelAnswer;
    this.regionQuestion = regionQuestion;
    this.regionAnswer = regionAnswer;
  }

  public void runRule()
  {
    for (int i = 0; i < buttonList.size(); i++)
    {
      CatalogRadioButton cab = buttonList.get(i);
      IGAnswer answer = cab.getIGAnswer();
      String questionID = cab.getQuestionID();
      IGQuestion question = igWizardData.getQuestion(questionID);
      // Buttons whose question is not in the wizard data keep their current state.
      if (question == null)
      {
        continue;
      }
      boolean enable = false;
      // If the radio button option is an unknown option, enable it
      if (answer.getID() == IGAnswer.UNKNOWN_ID)
      {
        // Unknown options are enabled without any lookup.
        cab.setEnabled(true);
        continue;
      }

      if (submodelQuestion != null)
      {
        if (submodelAnswer == null)
        {
          // Fills in a missing submodel answer with an unknown answer. Later buttons see it
          // because the field and the question both keep it.
          IGAnswer anAnswer = question.getAnswerFromAnswerMap(new Integer(IGAnswer.UNKNOWN_ID));
          submodelQuestion.setAnswer(anAnswer);
          submodelAnswer = submodelQuestion.getAnswer();
        }
        // if the question id is the submodel or region id, then enable it
        if (submodelQuestion.getID().equals(questionID)
            || (regionQuestion != null && regionQuestion.getID().equals(questionID)))
        {
          enable = true;
        }
        else
        {
          // if the region question is active
          if (regionQuestion != null)
          {
            if (regionAnswer == null)
            {
              IGAnswer anAnswer = question.getAnswerFromAnswerMap(new Integer(IGAnswer.UNKNOWN_ID));
              regionQuestion.setAnswer(anAnswer);
            }
            regionAnswer = regionQuestion.getAnswer();
            // Both unknown enables the button. Only the region known checks the region, and only
            // the submodel known checks the submodel. Both known checks the pair.
            if (submodelAnswer.getID() == IGAnswer.UNKNOWN_ID)
            {
              if (regionAnswer.getID() == IGAnswer.UNKNOWN_ID)
              {
                enable = true;
              }
              else
              {
                enable = question.isRegionPresent(answer, String.valueOf(regionAnswer
                    .getID()), questionID, "" + answer.getID());
              }
            }
            else
            {
              if (regionAnswer.getID() == IGAnswer.UNKNOWN_ID)
              {
                enable = question.isSubmodelPresent(answer, String.valueOf(submodelAnswer
                    .getID()), questionID, "" + answer.getID());
              }
              else
              {
                enable = question.isRegionSubmodelPresent(answer, String
                    .valueOf(regionAnswer.getID()), String.valueOf(submodelAnswer.getID()),
                    questionID, "" + answer.getID());
              }
            }
          }
          else
          {
            // With no region question, only the submodel answer decides.
            enable = question.isSubmodelPresent(answer, String.valueOf(submodelAnswer
                .getID()), questionID, "" + answer.getID());
          }
        }
      }
      else if (regionQuestion != null && submodelQuestion == null)
      {
        // Region-only case. If neither question is given, enable stays false and the button is
        // untouched.
        if (regionQuestion.getID().equals(questionID))
        {
          enable = true;
        }
        else
        {
          if (regionAnswer == null)
          {
            IGAnswer anAnswer = question.getAnswerFromAnswerMap(new Integer(IGAnswer.UNKNOWN_ID));
            regionQuestion.setAnswer(anAnswer);
            regionAnswer = regionQuestion.getAnswer();
          }
          enable = question.isRegionPresent(answer, String.valueOf(regionAnswer.getID()),
              questionID, "" + answer.getID());
        }
      }
      if (enable)
      {
        cab.setEnabled(true);
        // The foreground is reset to black whenever a button is enabled here.
        cab.setForeground(Color.black);
      }
    }
  }
}
