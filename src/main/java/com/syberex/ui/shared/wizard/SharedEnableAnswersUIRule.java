package com.syberex.ui.shared.wizard;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;

import java.util.List;
import java.util.Map;

/**
 * Sets the UI-enabled flag of every answer of every question in the wizard data. The flag depends
 * on the current submodel and region answers and on a list of answer IDs.
 */
public class SharedEnableAnswersUIRule {
    private CatalogApplicationsData igWizardData;
    private List<Integer> enabledAnswerList ;

    public SharedEnableAnswersUIRule(CatalogApplicationsData igWizardData_,
            List<Integer> enabledAnswerList_) {
        igWizardData = igWizardData_;
        enabledAnswerList = enabledAnswerList_;
    }

    private Map<Integer, IGAnswer> getAnswerMapFromQuestion(IGQuestion igQuestion) {
        @SuppressWarnings("unchecked")
        Map<Integer, IGAnswer> returnMap = igQuestion.getAnswersMap();
        // Range questions are evaluated against their product answer map instead of the regular
        // one.
        if  (QuestionType.isRangeQuestion(igQuestion.getID())){
            returnMap = igQuestion.getProductAnswersMap();            
        } 
        return returnMap;
    }

    /** Enables or disables the answers based on the vehicle submodel and
     *      region answers and the enabled answer list. */
    public void runRule() {
        Map<String, IGQuestion> hierQuestionsMap = igWizardData.getQuestionsMap();

        // loop through all questions including ACES questions
        Object[] questionSet = hierQuestionsMap.keySet().toArray();
        for (int idx = 0; idx < questionSet.length; idx++) {
            String key = (String) questionSet[idx];
            IGQuestion question = hierQuestionsMap.get(key);

            Map<Integer, IGAnswer> ansMap = getAnswerMapFromQuestion(question);

            // loop through all answers for the current question
            Object[] ansSet = ansMap.keySet().toArray();
            for (int jdx = 0; jdx < ansSet.length; jdx++) {
                Integer answerID = (Integer) ansSet[jdx];
                IGAnswer answer = ansMap.get(answerID);
                // The submodel and region questions are fetched again for each answer, so an
                // answer filled in below is seen by the next pass.
                IGQuestion submod = igWizardData.getQuestion(CatalogConstants.ACESTag.SubModel
                        .name());
                IGQuestion region = igWizardData.getQuestion(CatalogConstants.ACESTag.Region
                        .name());
                boolean inActiveMapFromQuestion = false;
                // vehicle submodel is present - try the submodel first
                if (submod != null) {
                    // make sure it isn't still unknown
                    IGAnswer subModAnswer = submod.getAnswer();
                    // A missing submodel answer is filled from its own answer-map
                    // entry 0, so the ID checks below have an answer to read.
                    if (subModAnswer == null) {
                        submod.setAnswer(submod.getAnswerFromAnswerMap(IGAnswer.UNKNOWN_ID));
                        subModAnswer = submod.getAnswer();
                    }
                    // The submodel and region questions themselves always count as active.
                    if (submod.getID().equals(question.getID())
                            || (region != null &&
                                region.getID().equals(question.getID()))) {
                        inActiveMapFromQuestion = true;
                    } else {
                        if (region != null) {
                            if (region.getAnswer() == null) {
                                region.setAnswer(region.getAnswerFromAnswerMap(IGAnswer.UNKNOWN_ID));
                            }
                            IGAnswer regionAnswer = 
                                region.getAnswer();
                            // Four cases depend on whether the submodel and region answer IDs are
                            // 0. Both 0 counts as active. Only the region set uses
                            // isRegionPresent, only the submodel set uses isSubmodelPresent, and
                            // both set uses isRegionSubmodelPresent.
                            if (subModAnswer.getID() == IGAnswer.UNKNOWN_ID) {
                                if (regionAnswer.getID() == IGAnswer.UNKNOWN_ID) {
                                    inActiveMapFromQuestion = true;
                                } else {
                                    String currQID = question.getID();
                                    String ansID = "" + answer.getID();
                                    inActiveMapFromQuestion = question
                                        .isRegionPresent(answer,
                                        String.valueOf(regionAnswer.getID()), 
                                        currQID, ansID);
                                }
                            } else {
                                if (regionAnswer.getID() == IGAnswer.UNKNOWN_ID) {
                                    inActiveMapFromQuestion = 
                                        question.isSubmodelPresent(
                                        answer,
                                        String.valueOf(subModAnswer.getID()), 
                                        question.getID(), 
                                        "" + answer.getID());
                                } else {
                                    inActiveMapFromQuestion = 
                                        question.isRegionSubmodelPresent(
                                        answer,
                                        String.valueOf(regionAnswer.getID()),
                                        String.valueOf(subModAnswer.getID()),
                                        question.getID(),
                                        "" + answer.getID());
                                }
                            }

                        } else {
                            // above submodel logic with only the submodel present                        
                            inActiveMapFromQuestion = 
                                question.isSubmodelPresent(
                                answer,
                                String.valueOf(subModAnswer.getID()), 
                                question.getID(), 
                                "" + answer.getID());
                        }
                    }
                } else if (region != null && submod == null) {
                    if (!region.getID().equals(question.getID())) {
                        IGAnswer regionAnswer = region.getAnswer();
                        if (regionAnswer == null) {
                            region.setAnswer(region.getAnswerFromAnswerMap(IGAnswer.UNKNOWN_ID));
                            regionAnswer = region.getAnswer();
                        }
                        inActiveMapFromQuestion = 
                            question.isRegionPresent(
                            answer, 
                            String.valueOf(regionAnswer.getID()), 
                            question.getID(), 
                            "" + answer.getID());
                    } else {
                        inActiveMapFromQuestion = true;
                    }
                }

                // && binds tighter than ||. The first branch enables an answer when it is in
                // enabledAnswerList with no submodel, active with a submodel, or the question is a
                // date or AN range. The second branch does the same for the region. An answer is
                // disabled when its ID is nonzero, a submodel or region exists and it is not active.
                // In every other case the flag is left unchanged.
                if (enabledAnswerList.contains(answerID) && submod == null
                        || submod != null && inActiveMapFromQuestion
                        || question.isDateRange() || question.isANRange()) {
                    answer.setUIEnabled(true);
                } else if (enabledAnswerList.contains(answerID) && region == null
                        || region != null && inActiveMapFromQuestion
                        || question.isDateRange() || question.isANRange()) {
                    answer.setUIEnabled(true);
                } else if ((answer.getID() != IGAnswer.UNKNOWN_ID) && (submod != null || region != null)  && !inActiveMapFromQuestion) {
                    answer.setUIEnabled(false);
                }
            }
        }
    }
}
