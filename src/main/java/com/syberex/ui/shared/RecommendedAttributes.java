/*
 * Builds, for one base vehicle, the ordered set of vehicle-attribute questions to ask. Recommended
 * attributes come from up to six restriction slots of a CTR4401 request. Four fixed required
 * attributes (SubModel, EngineBase, EngineDesignation, MfrBodyCode) get questions that start
 * hidden unless they are also recommended. The constructor runs initData, which fills the
 * recommended list, sets the must-show flag from it, and then builds the required list and its
 * questions, so the required step can see which IDs are recommended. All questions share one
 * insertion-ordered map keyed by question ID, which later calls read and update to copy answers
 * in, preselect or unselect required answers, and collect vehicle-attribute states for implied
 * selections.
 */
package com.syberex.ui.shared;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR4401;
import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class RecommendedAttributes
{
    private static final double MINIMUM_PERCENTAGE = 10.0D;

    /**
     * Recommended question IDs in the order they were added; the list is not deduplicated, so
     * addRecAttrNoCheck can add the same ID twice.
     */
    private List<String> recommendedAttrs;

    /**
     * Holds the questions for both recommended and required IDs, keyed by question ID; the
     * LinkedHashMap keeps first-insertion order, so putting an existing ID again swaps the
     * question but keeps its position.
     */
    private Map<String, IGQuestion> recommendedAttrQuestions;

    /**
     * Null until createRequiredAttributesList runs; updateReqAttrDisplayOptions may later remove
     * MfrBodyCode from it.
     */
    private List<String> requiredAttributes;

    private Log logger;

    private CTR4401 ctr4401;

    private String baseVehicleID;

    /**
     * Starts false, is set in initData and is never turned off again, so later changes to the
     * recommended list do not change it.
     */
    private boolean isContainMustShowRecAttrs;

    public RecommendedAttributes(String baseVehicleID, CTR4401 ctr4401)
    {
      this.recommendedAttrs = new ArrayList();

      this.recommendedAttrQuestions = new LinkedHashMap();

      this.logger = ApplLog.getLogger(getClass());

      this.isContainMustShowRecAttrs = false;

      this.baseVehicleID = baseVehicleID;
      this.ctr4401 = ctr4401;
      initData();
    }
    
    /**
     * The order matters: the flag reads recommendedAttrs, and the required step hides each
     * required question whose ID is not already in recommendedAttrs.
     */
    public void initData() {
      createRecommendedAttributesList();
      updateMustShowRecAttrFlag();
      createRequiredAttributesList();
    }

    private void updateMustShowRecAttrFlag() {
      String subModel = CatalogConstants.ACESTag.SubModel.getTagName();
      String engineBase = CatalogConstants.ACESTag.EngineBase.getTagName();

      // True only when both tags came out of the restriction slots; a slot naming SubModel without
      // one naming EngineBase leaves the flag false.
      if ((this.recommendedAttrs.contains(subModel)) && 
        (this.recommendedAttrs.contains(engineBase)))
      {
        this.isContainMustShowRecAttrs = true;
      }
    }

    private void createRecommendedAttributesList()
    {
      this.recommendedAttrs.clear();

      // Each slot is taken only if its percentage passes isAboveThreshold, so the list ends up
      // with between zero and six entries, in slot order.
      addRecommendedAttribute("RestrictionName1", "RestrictionNameDescription1", "RestrictionApplicableToPercentage1");

      addRecommendedAttribute("RestrictionName2", "RestrictionNameDescription2", "RestrictionApplicableToPercentage2");

      addRecommendedAttribute("RestrictionName3", "RestrictionNameDescription3", "RestrictionApplicableToPercentage3");

      addRecommendedAttribute("RestrictionName4", "RestrictionNameDescription4", "RestrictionApplicableToPercentage4");

      addRecommendedAttribute("RestrictionName5", "RestrictionNameDescription5", "RestrictionApplicableToPercentage5");

      addRecommendedAttribute("RestrictionName6", "RestrictionNameDescription6", "RestrictionApplicableToPercentage6");
    }

    private boolean isBMWOrMercedes()
    {
      boolean result = false;

      // The make is looked up from the base vehicle ID on every call, and only the WP make IDs
      // "BM" and "MB" give true.
      String wpMakeID = IGTables.getMakeByBaseVehicleID(this.baseVehicleID).getWPMakeID();

      if (("BM".equals(wpMakeID)) || ("MB".equals(wpMakeID)))
      {
        result = true;
      }

      return result;
    }

    public List<String> getRecommendedAttributes()
    {
      // Returns a copy, so callers can append to it, as getAllAttributes does, without altering
      // recommendedAttrs.
      List temp = new ArrayList();

      temp.addAll(this.recommendedAttrs);

      return temp;
    }

    public List<String> getAllAttributes()
    {
      // Recommended IDs come first, followed by required IDs not already present; for example,
      // recommended [SubModel, X] gives [SubModel, X, EngineBase, EngineDesignation, MfrBodyCode].
      List allAttrs = getRecommendedAttributes();

      addRequiredAttributes(allAttrs);

      return allAttrs;
    }

    public Map<String, IGQuestion> getRecommendedAttribQuestions()
    {
      // Returns the live map rather than a copy, so changes made through it show up in every later
      // lookup here.
      return this.recommendedAttrQuestions;
    }

    public IGQuestion getRecommendedAttribQuestion(String questionID)
    {
      return this.recommendedAttrQuestions.get(questionID);
    }

    private void addRecommendedAttribute(String nameKey, String descriptionKey, String percentageKey)
    {
      if (isAboveThreshold(percentageKey))
      {
        // The slot's name value becomes the question ID and its description value becomes the
        // question text.
        String nameValue = this.ctr4401.getTrimValue(nameKey);
        String descriptionValue = this.ctr4401.getTrimValue(descriptionKey);
        addRecAttrNoCheck(nameValue, descriptionValue);
      }
    }

    
    public boolean isRecommendedQuestion(String questionID) {
      return this.recommendedAttrs.contains(questionID);
    }

    
    public void addRecAttrNoCheck(String questionID, String description){
      this.recommendedAttrs.add(questionID);

      // An empty description falls back to the tag's display name; if that lookup throws, a
      // warning is logged and the empty description is kept.
      if (StringUtil.isEmpty(description)){
        try{
          description = ACESTag.toDisplayName(questionID);
        }catch (Exception e){
          this.logger.warn("Cannot find restriction description for " + questionID + ".  Using default value.", e);
        }

      }

      addAttributeQuestionAndAnswer(questionID, description, false);
    }

    protected void addAttributeQuestionAndAnswer(String questionID, String description, boolean hasPresumedAnswer){
      // Putting a question under an existing ID replaces the earlier one, which is how a required
      // attribute overrides the recommended question built for the same ID.
      RecommendedIGQuestion q = new RecommendedIGQuestion(questionID, description, 0);
      this.recommendedAttrQuestions.put(questionID, q);

      q.setHasPresumedAnswer(hasPresumedAnswer);
    }

    private boolean isAboveThreshold(String percentageKey)
    {
      boolean result = false;
      // The comparison below is inclusive, so a percentage of exactly 10.0 passes and 9.99 does
      // not.
      double percentageValue = this.ctr4401.getDoubleValue(percentageKey, 1);
      if (percentageValue >= 10.0D)
      {
        result = true;
      }

      return result;
    }

    private void createRequiredAttributesList()
    {
      this.requiredAttributes = new ArrayList();
      this.requiredAttributes.add(ACESTag.SubModel.getTagName());
      this.requiredAttributes.add(ACESTag.EngineBase.getTagName());
      this.requiredAttributes.add(ACESTag.EngineDesignation.getTagName());
      this.requiredAttributes.add(ACESTag.MfrBodyCode.getTagName());

      Iterator atrIter = this.requiredAttributes.iterator();
      while (atrIter.hasNext())
      {
        String questionID = (String)atrIter.next();

        // Required questions are created with a presumed answer and replace any recommended
        // question already stored under the same ID.
        addAttributeQuestionAndAnswer(questionID, ACESTag.toDisplayName(questionID), true);

        
        IGQuestion recommendedQuestion = getRecommendedAttribQuestion(questionID);
        // A required attribute that is not also recommended keeps its question in the map but is
        // hidden from display.
        if (!isRecommendedAttribute(questionID)) {
          recommendedQuestion.setDisplayable(false);
        }
      }
    }

    private void addRequiredAttributes(List<String> attributeList)
    {
      Iterator questionIDIter = this.requiredAttributes.iterator();
      while (questionIDIter.hasNext())
      {
        String questionID = (String)questionIDIter.next();
        // Skipping IDs already present keeps an attribute that is both recommended and required
        // from appearing twice.
        if (!attributeList.contains(questionID))
        {
          attributeList.add(questionID);
        }
      }
    }

    public List<String> getRequiredAttributes()
    {
      // Returned as a copy, so callers cannot change requiredAttributes through it.
      List temp = new ArrayList();
      temp.addAll(this.requiredAttributes);
      return temp;
    }

    public boolean isRecommendedAttribute(String questionID)
    {
      boolean result = false;
      if (this.recommendedAttrs.contains(questionID))
      {
        result = true;
      }

      return result;
    }

    public boolean isRequiredAttribute(String questionID)
    {
      boolean result = false;
      if (this.requiredAttributes.contains(questionID))
      {
        result = true;
      }

      return result;
    }

    public boolean hasRecommendedAttributes()
    {
      // A null list counts as having no recommendations; dispose empties the list but does not set
      // it to null.
      if ((this.recommendedAttrs == null) || (this.recommendedAttrs.isEmpty()))
      {
        return false;
      }
      return true;
    }

    public void dispose()
    {
      // Clears the collections in place, so a map previously returned by
      // getRecommendedAttribQuestions is emptied as well.
      this.recommendedAttrs.clear();
      this.recommendedAttrQuestions.clear();
      this.requiredAttributes.clear();
      this.ctr4401 = null;
    }

    public List<IGAnswer> selectPresumedAnswers() {
      List answers = new ArrayList();

      return answers;
    }

    public void preselectRequiredAttributes()
    {
      Iterator iter = getRequiredAttributes().iterator();

      while (iter.hasNext())
      {
        String questionID = (String)iter.next();
        IGQuestion thisQuestion = getRecommendedAttribQuestion(questionID);
        if (thisQuestion != null)
        {
          Map answers = thisQuestion.getAnswersMap();

          // Only an unanswered question whose answer map has exactly PRESUMED_ANSWER_MAP_SIZE
          // entries is preselected, using the first non-unknown answer in the map's iteration
          // order.
          if ((thisQuestion.getAnswer().isUnknown()) && (answers.size() == RecommendedIGQuestion.PRESUMED_ANSWER_MAP_SIZE))
          {
            Iterator answersIter = answers.entrySet().iterator();
            while (answersIter.hasNext())
            {
              Map.Entry entry = (Map.Entry)answersIter.next();
              IGAnswer thisAnswer = (IGAnswer)entry.getValue();
              if (!thisAnswer.isUnknown())
              {
                thisQuestion.setAnswer(thisAnswer);
                break;
              }
            }
          }
        }
      }
    }


    public List<String> unselectImpliedAttributes()
    {
      List attrList = new ArrayList();

      Iterator iter = getRequiredAttributes().iterator();

      while (iter.hasNext())
      {
        String questionID = (String)iter.next();
        RecommendedIGQuestion thisQuestion = (RecommendedIGQuestion)getRecommendedAttribQuestion(questionID);

        if (thisQuestion != null)
        {
          boolean unselect = false;

          IGAnswer currentAnswer = thisQuestion.getAnswer();

          // A hidden required question is reset unless the user picked its answer; a shown one is
          // reset when its answer was only implied or is still unknown, so user choices on shown
          // questions survive.
          if ((!isRecommendedAttribute(questionID)) && (!currentAnswer.isUserSelected()))
          {
            unselect = true;
          }
          else if ((currentAnswer != null) && (
            (currentAnswer.isImpliedSelected()) || (currentAnswer.isUnknown())))
          {
            unselect = true;
          }

          if (unselect)
          {
            this.logger.debug(new StringBuilder().append("Unselecting presumed ").append(thisQuestion).append(". current value is ").append(thisQuestion.getAnswer()).toString());

            // Resetting also drops the implied attribute states gathered by addImpliedAnswer, and
            // the returned ID tells the caller which questions changed.
            thisQuestion.selectUnknownAnswer();
            thisQuestion.clearImpliedAnswerAttrs();

            attrList.add(thisQuestion.getID());
          }
        }
      }
      return attrList;
    }

    public void addImpliedVehicleAttrs(Set<VehicleAttrState> selectedState, Set<VehicleAttrState> unselectedState)
    {
      Iterator iter = getRequiredAttributes().iterator();

      while (iter.hasNext())
      {
        String questionID = (String)iter.next();
        RecommendedIGQuestion thisQuestion = (RecommendedIGQuestion)getRecommendedAttribQuestion(questionID);
        if (thisQuestion != null)
        {
          // Only required questions that are not recommended, and so are hidden, contribute their
          // answer states.
          if (!isRecommendedAttribute(questionID))
          {
            addImpliedAnswerAttrs(selectedState, unselectedState, thisQuestion);
          }
        }
      }
    }

    private void addImpliedAnswerAttrs(Set<VehicleAttrState> selectedState, Set<VehicleAttrState> unselectedState, IGQuestion q){
      Map answers = q.getAnswersMap();
      Iterator answersIter = answers.entrySet().iterator();

      while (answersIter.hasNext())
      {
        Map.Entry entry = (Map.Entry)answersIter.next();
        IGAnswer thisAnswer = (IGAnswer)entry.getValue();

        if (thisAnswer.isUnknown()) {
          continue;
        }
        VehicleAttrState thisState = thisAnswer.getEngConfigIDState();

        // User-selected or implied answers go to selectedState and every other known answer goes
        // to unselectedState; unknown answers were already skipped above.
        if ((thisAnswer.isUserSelected()) || (thisAnswer.isImpliedSelected()))
        {
          if (!selectedState.contains(thisState))
          {
            selectedState.add(thisState);

            this.logger.debug(new StringBuilder().append("will add ").append(q).append(" to implied selected veh attr. answer is ").append(thisAnswer).toString());
          }
          else
          {
            this.logger.debug(new StringBuilder().append("will not add ").append(q).append(" to implied selected veh attr. selected veh set already contains answer ").append(thisAnswer).toString());
          }
        }
        else if (!unselectedState.contains(thisState))
        {
          this.logger.debug(new StringBuilder().append("will add ").append(q).append(" to implied unselected veh attr. answer is ").append(thisAnswer).toString());

          unselectedState.add(thisState);
        }
        else
        {
          this.logger.debug(new StringBuilder().append("will not add ").append(q).append(" to implied unselected veh attr. unselected veh set already contains answer ").append(thisAnswer).toString());
        }
      }
    }

    
    public void addImpliedAnswer(VehicleAttrState state){
      Map questions = getRecommendedAttribQuestions();

      String vehAttrName = state.getVehAttrName();
      RecommendedIGQuestion thisQuestion = (RecommendedIGQuestion)questions.get(vehAttrName);

      // Only states naming a required question are recorded; the answer is looked up by the
      // state's vehicle attribute ID boxed as an Integer and is added only if that answer's own
      // state equals the given one.
      if ((thisQuestion == null) || (!isRequiredAttribute(vehAttrName))){
        return;
      }

      Map answers = thisQuestion.getAnswersMap();
      if (answers == null) {
        return;
      }

      IGAnswer thisAnswer = (IGAnswer)answers.get(Integer.valueOf(state.getVehAttrID()));

      if (thisAnswer == null) {
        return;
      }

      VehicleAttrState thisState = thisAnswer.getEngConfigIDState();

      if (state.equals(thisState)){
        this.logger.debug(new StringBuilder().append("adding implied answer  ").append(thisState).append(" to question ").append(thisQuestion).toString());

        thisQuestion.addImpliedAnswerAttr(thisState);
      }
    }

    
    public Set<VehicleAttrState> getAllVehicleAttrs(){
      // The LinkedHashSet keeps states in question order and then answer order, and drops
      // duplicates; null and unknown answers are left out.
      Set vehicleAttrs = new LinkedHashSet();

      Map recommendedQuestions = getRecommendedAttribQuestions();

      Iterator questionsIter = recommendedQuestions.entrySet().iterator();

      while (questionsIter.hasNext()){
        Map.Entry questionEntry = (Map.Entry)questionsIter.next();
        IGQuestion question = (IGQuestion)questionEntry.getValue();

        if (question != null){
          Map answers = question.getAnswersMap();
          if (answers != null)
          {
            Iterator answerIter = answers.entrySet().iterator();

            while (answerIter.hasNext()){
              Map.Entry answerEntry = (Map.Entry)answerIter.next();
              IGAnswer thisAnswer = (IGAnswer)answerEntry.getValue();

              if ((thisAnswer != null) && (!thisAnswer.isUnknown())) {
                vehicleAttrs.add(thisAnswer.getEngConfigIDState());
              }
            }
          }
        }
      }
      return vehicleAttrs;
    }

    public String getBaseVehicleID()
    {
      return this.baseVehicleID;
    }

    public ArrayList<String> getSequencedAttrsList() {
      ArrayList attrList = new ArrayList();
      List<String> allAttrs = getAllAttributes();
      int listSize = CatalogConstants.sequenceList.size();
      // The first pass takes attributes in sequenceList order, skipping empty entries; the second
      // pass appends the rest in getAllAttributes order, so sequenceList [A, B] with attributes
      // [C, B, A] gives [A, B, C].
      for (int i = 0; i < listSize; i++) {
        String attrName = CatalogConstants.sequenceList.get(i);

        if (StringUtil.isNotEmpty(attrName)) {
          if (allAttrs.contains(attrName)) {
            attrList.add(attrName);
          }
        }
      }
      for (String remainAttrName : allAttrs) {
        if (!CatalogConstants.sequenceList.contains(remainAttrName)) {
          attrList.add(remainAttrName);
        }
      }
      return attrList;
    }

    public void initAnswers(List<IGQuestion> answeredQuestions)
    {
      // The same answer object is passed to setAnswer, and questions with a null answer or with an
      // ID not held here are ignored.
      Iterator iter = answeredQuestions.iterator();
      while (iter.hasNext()) {
        IGQuestion thisQuestion = (IGQuestion)iter.next();
        IGAnswer answer = thisQuestion.getAnswer();

        if (answer != null) {
          String questionID = thisQuestion.getID();
          IGQuestion q = getRecommendedAttribQuestion(questionID);
          if (q != null) {
            q.setAnswer(answer);
          }
        }
      }
    }

    public void selectAnswer(IGAnswer answer) {
      String questionID = answer.getQuestionID();
      // An answer whose question ID is not held here is ignored.
      IGQuestion question = getRecommendedAttribQuestion(questionID);
      if (question != null) {
        question.setAnswer(answer);
      }
    }

    public void updateReqAttrDisplayOptions()
    {
      if (isBMWOrMercedes()) {
        String mfrBodyCode = ACESTag.MfrBodyCode.getTagName();
        IGQuestion mfrBodyQuestion = getRecommendedAttribQuestion(mfrBodyCode);

        if (mfrBodyQuestion != null) {
          // With more than two answers, for example three, MfrBodyCode is shown and moved from the
          // required list to the recommended list, so later required-only steps such as
          // unselectImpliedAttributes and addImpliedVehicleAttrs skip it.
          int minimumAnswerCount = 2;
          Map answers = mfrBodyQuestion.getAnswersMap();
          if ((answers != null) && (answers.size() > minimumAnswerCount)) {
            mfrBodyQuestion.setDisplayable(true);
            this.requiredAttributes.remove(mfrBodyCode);
            if (!this.recommendedAttrs.contains(mfrBodyCode)) {
              this.recommendedAttrs.add(mfrBodyCode);
            }
          }
        }
      }
    }

    public boolean hasMustShowRecAttrs() {
      // Reflects only the restriction slots read when initData ran.
      return this.isContainMustShowRecAttrs;
    }
  }
