/*
 * Recomputes which answer radio buttons are enabled for the questions other than submodel and
 * region, given the current submodel and region answers. runRule first disables every non-unknown
 * button in non-range groups. It then re-enables buttons by running EnableRadioButtonRule for each
 * submodel/region answer combination to consider. A known answer is used directly; an unknown
 * answer is expanded into each enabled, non-unknown option of its own group. Enabling only adds,
 * so a button enabled by any combination stays enabled. rsmBtnGrpList is expected to hold the
 * submodel and region groups.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.logging.ApplLog;

import java.util.List;

import org.apache.commons.logging.Log;

public class EnableNonSubModelRegionRule
{
  private CatalogApplicationsData igWizardData;

  /**
   * Groups for the submodel and region questions, which drive enabling.
   */
  private List<RadioButtonGroup> rsmBtnGrpList;

  /**
   * Groups for all other questions, whose buttons are disabled and then re-enabled.
   */
  private List<RadioButtonGroup> nonRSMBtnGrpList;

  private Log logger = ApplLog.getLogger(getClass());

  public EnableNonSubModelRegionRule(CatalogApplicationsData igWizardData,
      List<RadioButtonGroup> rsmBtnGrpList, List<RadioButtonGroup> nonRSMBtnGrpList)
  {
    this.igWizardData = igWizardData;
    this.rsmBtnGrpList = rsmBtnGrpList;
    this.nonRSMBtnGrpList = nonRSMBtnGrpList;
  }

  public void runRule()
  {
    //
    // First disable all non submodel/region radio button groups
    //
    for (int i = 0; i < nonRSMBtnGrpList.size(); i++)
    {
      RadioButtonGroup group = nonRSMBtnGrpList.get(i);
      List radioButtons = group.getRadioButtons();
      // Range question groups are left untouched here and throughout this rule.
      if (!QuestionType.isRangeQuestion(group.getQuestionID()))
      {
        for (int j = 0; j < radioButtons.size(); j++)
        {
          CatalogRadioButton cab = (CatalogRadioButton) radioButtons.get(j);
          // if the radio button is an unknown, then do not disable it, otherwise
          // disable it.
          if (!cab.isUnknown())
          {
            // Unknown options are never disabled, so the user can always answer unknown.
            cab.setEnabled(false);
          }
        }
      }
    }

    // The combined path needs both questions answered. Otherwise each answered question is applied
    // on its own. If neither has an answer, every loop iteration is skipped and all non-unknown
    // buttons stay disabled.
    if (hasSubmodelQuestionAnswer() && hasRegionQuestionAnswer())
    {
      IGQuestion submodelQuestion = igWizardData
          .getQuestion(CatalogConstants.ACESTag.SubModel.name());
      IGAnswer submodelAnswer = null;
      if (submodelQuestion != null)
      {
        submodelAnswer = submodelQuestion.getAnswer();
      }
      IGQuestion regionQuestion = igWizardData
          .getQuestion(CatalogConstants.ACESTag.Region.name());
      IGAnswer regionAnswer = null;
      if (regionQuestion != null)
      {
        regionAnswer = regionQuestion.getAnswer();
      }
      processRegionSubmodelQuestions(submodelQuestion, submodelAnswer, regionQuestion,
          regionAnswer);
    }
    else
    {
      // Reached when at most one of the two questions has an answer.
      processEitherRegionOrSubmodel();
    }
  }

  private boolean hasRegionQuestionAnswer()
  {
    IGQuestion regionQuestion = igWizardData.getQuestion(CatalogConstants.ACESTag.Region
        .name());
    if (regionQuestion == null)
    {
      return false;
    }
    IGAnswer regionAnswer = null;
    if (regionQuestion != null)
    {
      regionAnswer = regionQuestion.getAnswer();
    }

    return (regionAnswer != null);
  }

  private boolean hasSubmodelQuestionAnswer()
  {
    IGQuestion submodelQuestion = igWizardData.getQuestion(CatalogConstants.ACESTag.SubModel
        .name());
    if (submodelQuestion == null)
    {
      return false;
    }
    IGAnswer submodelAnswer = null;
    if (submodelQuestion != null)
    {
      submodelAnswer = submodelQuestion.getAnswer();
    }

    return (submodelAnswer != null);
  }

  private void processEitherRegionOrSubmodel()
  {
    for (int i = 0; i < rsmBtnGrpList.size(); i++)
    {
      RadioButtonGroup group = rsmBtnGrpList.get(i);
      String questionID = group.getQuestionID();
      IGQuestion question = igWizardData.getQuestion(questionID);

      List radioButtons = group.getRadioButtons();
      // Expects every group's question ID to exist in the wizard data, because getAnswer is called
      // without a null check.
      IGAnswer answer = question.getAnswer();
      // If the answer is null, don't process
      if (answer == null)
      {
        continue;
      }

      // An unknown answer is expanded into the group's enabled options; a known answer is applied
      // directly.
      if (answer.getID() == IGAnswer.UNKNOWN_ID)
      {
        // process unknown answer id
        processUnknownAnswerID(question, radioButtons);
      }
      else
      {
        processKnownQuestionID(question, answer);
      }
    }
  }

  /**
   * Passes the answer in the submodel slot or the region slot according to the question ID.
   * Questions with any other ID enable nothing. Range groups and the submodel and region groups
   * themselves are skipped.
   */
  private void processKnownQuestionID(IGQuestion question, IGAnswer answer)
  {
    String id = question.getID();
    for (int i = 0; i < nonRSMBtnGrpList.size(); i++)
    {
      RadioButtonGroup group = nonRSMBtnGrpList.get(i);
      String questionID = group.getQuestionID();
      // If range question, continue
      if (QuestionType.isRangeQuestion(questionID))
      {
        continue;
      }
      // If the question id is the submodel or region tag, continue
      if (questionID.equals(CatalogConstants.ACESTag.SubModel.name())
          || questionID.equals(CatalogConstants.ACESTag.Region.name()))
      {
        continue;
      }

      List radioButtons = group.getRadioButtons();
      if (id.equals(CatalogConstants.ACESTag.SubModel.name()))
      {
        enableRadioButtons(igWizardData, radioButtons, question, answer, null, null);
      }
      else if (id.equals(CatalogConstants.ACESTag.Region.name()))
      {
        enableRadioButtons(igWizardData, radioButtons, null, null, question, answer);
      }
    }
  }

  /**
   * Runs the known-answer enabling once for each enabled, non-unknown option of the question. For
   * example, submodel options A and B enabled means every eligible group is processed for A and
   * then for B, and a button enabled by either stays enabled.
   */
  private void processUnknownAnswerID(IGQuestion question, List<CatalogRadioButton> list)
  {
    String id = question.getID();
    for (int i = 0; i < list.size(); i++)
    {
      CatalogRadioButton cab = list.get(i);
      // if the radio button is disabled, don't process
      if (!cab.isEnabled())
      {
        continue;
      }
      // if the radio button is an unknown answer, don't process.
      if (cab.isUnknown())
      {
        continue;
      }
      IGAnswer answer = cab.getIGAnswer();
      for (int j = 0; j < nonRSMBtnGrpList.size(); j++)
      {
        RadioButtonGroup group = nonRSMBtnGrpList.get(j);
        String questionID = group.getQuestionID();
        // If range question, continue
        if (QuestionType.isRangeQuestion(questionID))
        {
          continue;
        }
        // If the question id is the submodel or region tag, continue
        if (questionID.equals(CatalogConstants.ACESTag.SubModel.name())
            || questionID.equals(CatalogConstants.ACESTag.Region.name()))
        {
          continue;
        }
        List radioButtons = group.getRadioButtons();
        if (id.equals(CatalogConstants.ACESTag.SubModel.name()))
        {
          enableRadioButtons(igWizardData, radioButtons, question, answer, null, null);
        }
        else if (id.equals(CatalogConstants.ACESTag.Region.name()))
        {
          enableRadioButtons(igWizardData, radioButtons, null, null, question, answer);
        }
      }
    }
  }

  private void processRegionSubmodelQuestions(IGQuestion submodelQuestion,
      IGAnswer submodelAnswer, IGQuestion regionQuestion, IGAnswer regionAnswer)
  {
    // The else branch is reached only when both answers are unknown, and the inner check repeats
    // that same condition.
    if (submodelAnswer.getID() != IGAnswer.UNKNOWN_ID || regionAnswer.getID() != IGAnswer.UNKNOWN_ID)
    {
      // either the submodel or region is known.
      processEitherKnownRegionOrKnownSubmodel(regionQuestion, regionAnswer,
          submodelQuestion, submodelAnswer);
    }
    else if (submodelAnswer.getID() == IGAnswer.UNKNOWN_ID && regionAnswer.getID() == IGAnswer.UNKNOWN_ID)
    {
      // process when both region and submodel are unknown
      // neither submodel or region is known
      if (submodelAnswer.getID() == IGAnswer.UNKNOWN_ID && regionAnswer.getID() == IGAnswer.UNKNOWN_ID)
      {
        processUnknownRegionAndSubmodel(submodelQuestion, regionQuestion);
      }
    }
  }

  private void processEitherKnownRegionOrKnownSubmodel(IGQuestion regionQuestion,
      IGAnswer regionAnswer, IGQuestion submodelQuestion, IGAnswer submodelAnswer)
  {
    // Unlike processKnownQuestionID, this loop does not skip range groups or the submodel and
    // region groups. Their buttons are passed to EnableRadioButtonRule as well, and that rule
    // enables buttons belonging to the submodel or region questions outright.
    for (int i = 0; i < nonRSMBtnGrpList.size(); i++)
    {
      RadioButtonGroup group = nonRSMBtnGrpList.get(i);
      // Check whether both region and submodel are known.
      if (regionAnswer.getID() != IGAnswer.UNKNOWN_ID && submodelAnswer.getID() != IGAnswer.UNKNOWN_ID)
      {
        List radioButtons = group.getRadioButtons();
        enableRadioButtons(igWizardData, radioButtons, submodelQuestion, submodelAnswer,
            regionQuestion, regionAnswer);
      }
      else if (regionAnswer.getID() != IGAnswer.UNKNOWN_ID && submodelAnswer.getID() == IGAnswer.UNKNOWN_ID)
      { // known region, unknown submodel
        // Only the region is known, so the submodel is expanded over its enabled options.
        processKnowRegionUnknownSubmodel(regionQuestion, regionAnswer, submodelQuestion,
            group);
      }
      else if (regionAnswer.getID() == IGAnswer.UNKNOWN_ID && submodelAnswer.getID() != IGAnswer.UNKNOWN_ID)
      {
        // know submodel, unknown region
        processUnknownRegionKnowSubmodel(regionQuestion, submodelQuestion, submodelAnswer,
            group);
      }
    }
  }

  private void processUnknownRegionKnowSubmodel(IGQuestion regionQuestion,
      IGQuestion submodelQuestion, IGAnswer submodelAnswer, RadioButtonGroup group)
  {
    List<CatalogRadioButton> tempList = null;
    // Finds the region group by question ID. If it is absent, a warning is logged and this group
    // keeps its disabled state.
    for (RadioButtonGroup g : rsmBtnGrpList)
    {
      if (g.getQuestionID().equals(CatalogConstants.ACESTag.Region.name()))
      {
        tempList = g.getRadioButtons();
        break;
      }
    }
    if(tempList == null)
    {
      logger.warn("Could not find region question group");
      return;
    }
    for (int i = 0; i < tempList.size(); i++)
    {
      CatalogRadioButton cab = tempList.get(i);
      if (cab.isEnabled())
      {
        if (!cab.isUnknown())
        {
          List radioButtons = group.getRadioButtons();
          IGAnswer aTempAnswer = cab.getIGAnswer();
          // Each enabled known region option is paired with the known submodel answer.
          enableRadioButtons(igWizardData, radioButtons, submodelQuestion, submodelAnswer,
              regionQuestion, aTempAnswer);
        }
      }
    }
  }

  private void processKnowRegionUnknownSubmodel(IGQuestion regionQuestion,
      IGAnswer regionAnswer, IGQuestion submodelQuestion, RadioButtonGroup group)
  {
    List<CatalogRadioButton> tempList = null;
    // Expects at least two groups in rsmBtnGrpList and takes the submodel group from the first
    // two. If both match, the second one wins.
    RadioButtonGroup tempGroup = rsmBtnGrpList.get(0);
    if (tempGroup.getQuestionID().equals(CatalogConstants.ACESTag.SubModel.name()))
    {
      tempList = tempGroup.getRadioButtons();
    }
    tempGroup = rsmBtnGrpList.get(1);
    if (tempGroup.getQuestionID().equals(CatalogConstants.ACESTag.SubModel.name()))
    {
      tempList = tempGroup.getRadioButtons();
    }
    for (int i = 0; i < tempList.size(); i++)
    {
      CatalogRadioButton cab = tempList.get(i);
      if (cab.isEnabled())
      {
        if (!cab.isUnknown())
        {
          List radioButtons = group.getRadioButtons();
          IGAnswer aTempAnswer = cab.getIGAnswer();
          // Each enabled known submodel option is paired with the known region answer.
          enableRadioButtons(igWizardData, radioButtons, submodelQuestion, aTempAnswer,
              regionQuestion, regionAnswer);
        }
      }
    }
  }

  private void processUnknownRegionAndSubmodel(IGQuestion submodelQuestion,
      IGQuestion regionQuestion)
  {
    List<CatalogRadioButton> tempSubModelList = null;
    List<CatalogRadioButton> tempRegionList = null;
    // Uses the first two RSM groups. If the first is not the submodel group, it is taken as the
    // region group.
    RadioButtonGroup tempGroup = rsmBtnGrpList.get(0);
    RadioButtonGroup tempGroup2 = rsmBtnGrpList.get(1);
    if (tempGroup.getQuestionID().equals(CatalogConstants.ACESTag.SubModel.name()))
    {
      tempSubModelList = tempGroup.getRadioButtons();
      tempRegionList = tempGroup2.getRadioButtons();
    }
    else
    {
      tempRegionList = tempGroup.getRadioButtons();
      tempSubModelList = tempGroup2.getRadioButtons();
    }
    // Tries every pair of enabled, known submodel and region options against every non-RSM group.
    // For example, 2 submodel options, 3 region options and 4 groups give 24 rule runs.
    for (int i = 0; i < tempSubModelList.size(); i++)
    {
      CatalogRadioButton subModelCAB = tempSubModelList.get(i);
      if (subModelCAB.isEnabled())
      {
        if (subModelCAB.isUnknown())
        {
          continue;
        }
      }
      else
      {
        continue;
      }
      for (int j = 0; j < tempRegionList.size(); j++)
      {
        CatalogRadioButton regionCAB = tempRegionList.get(j);
        if (regionCAB.isEnabled())
        {
          if (regionCAB.isUnknown())
          {
            continue;
          }
        }
        else
        {
          continue;
        }
        for (int k = 0; k < nonRSMBtnGrpList.size(); k++)
        {
          RadioButtonGroup group = nonRSMBtnGrpList.get(k);
          List radioButtons = group.getRadioButtons();
          IGAnswer subModelAnswer = subModelCAB.getIGAnswer();
          IGAnswer regionAnswer = regionCAB.getIGAnswer();
          enableRadioButtons(igWizardData, radioButtons, submodelQuestion, subModelAnswer,
              regionQuestion, regionAnswer);
        }
      }
    }
  }

  private void enableRadioButtons(CatalogApplicationsData igWizardData,
      List<CatalogRadioButton> tempList, IGQuestion subModelQuestion,
      IGAnswer submodelAnswer, IGQuestion regionQuestion, IGAnswer regionAnswer)
  {
    // A new rule is built per call. It may store an unknown answer on the submodel or region
    // question when it is passed a null answer.
    EnableRadioButtonRule rule = new EnableRadioButtonRule(igWizardData, tempList,
        subModelQuestion, submodelAnswer, regionQuestion, regionAnswer);
    rule.runRule();
  }
}
