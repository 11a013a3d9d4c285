/*
 * Builds, for one base vehicle, a keyed set of attribute questions: recommended ones read from
 * numbered restriction properties of a request object and kept only at 10 percent or more, plus
 * four fixed required ones that stay hidden unless also recommended. Construction runs initData,
 * which fills the recommended list first because both the must-show flag and the required
 * questions' visibility read it. Callers then copy answers in with initAnswers or selectAnswer,
 * fill single-candidate required questions, gather and record implied attribute states, and reset
 * choices the user did not make.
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

public class RecommendedAttributes {

	private static final double MINIMUM_PERCENTAGE = 10.0;

	private List<String> recommendedAttrs = new ArrayList<String>();

	/**
	 * Keyed by attribute tag; a required tag that is also recommended has its earlier question
	 * replaced by a new presumed one, which keeps the original position in this linked map.
	 */
	private Map<String,IGQuestion> recommendedAttrQuestions = new LinkedHashMap<String,IGQuestion>();
	private List<String> requiredAttributes;
	private Log logger = ApplLog.getLogger(getClass());
	private CTR4401 ctr4401;

	private String baseVehicleID;

	private boolean isContainMustShowRecAttrs = false;
	
	public RecommendedAttributes(String baseVehicleID,CTR4401 ctr4401) { 
		this.baseVehicleID = baseVehicleID;
		this.ctr4401 = ctr4401;
		initData();
	}

	public void initData() {
		createRecommendedAttributesList();
		// Must follow the recommended list build, as must the required step, since both test
		// membership in that list.
		updateMustShowRecAttrFlag();
		createRequiredAttributesList();
	}

	private void updateMustShowRecAttrFlag() {
		String subModelTagName = CatalogConstants.ACESTag.SubModel.getTagName();
		String engBaseTagName = CatalogConstants.ACESTag.EngineBase.getTagName();
		
		// Set only when both the sub-model and engine-base tags were recommended; nothing here
		// sets it back to false.
		if(recommendedAttrs.contains(subModelTagName) && recommendedAttrs.contains(engBaseTagName))
			isContainMustShowRecAttrs = true;	
	}

	private void createRecommendedAttributesList() { 
		recommendedAttrs.clear();
		addRecommendedAttribute("RestrictionName1", "RestrictionNameDescription1", "RestrictionApplicableToPercentage1");
		addRecommendedAttribute("RestrictionName2", "RestrictionNameDescription2", "RestrictionApplicableToPercentage2");
		addRecommendedAttribute("RestrictionName3", "RestrictionNameDescription3", "RestrictionApplicableToPercentage3");
		addRecommendedAttribute("RestrictionName4", "RestrictionNameDescription4", "RestrictionApplicableToPercentage4");
		addRecommendedAttribute("RestrictionName5", "RestrictionNameDescription5", "RestrictionApplicableToPercentage5");

		addRecommendedAttribute("RestrictionName6", "RestrictionNameDescription6", "RestrictionApplicableToPercentage6");
	}

	private boolean isBMWOrMercedes() {
		boolean isSuitableVehicle = false;
		String makeCode = IGTables.getMakeByBaseVehicleID(baseVehicleID).getWPMakeID();
		// True only for the two listed make codes; it gates the body-code promotion in
		// updateReqAttrDisplayOptions.
		if ("BM".equals(makeCode) || "MB".equals(makeCode)) {
			isSuitableVehicle = true;
		}
		return isSuitableVehicle;
	}

	/**
	 * @return a copy list of recommendedAttributes
	 */
	public List<String> getRecommendedAttributes() {
		List<String> attrList = new ArrayList<String>();
		attrList.addAll(recommendedAttrs);
		return attrList;
	}


	public List<String> getAllAttributes() {
		// Recommended tags in their order, then required tags not already present, so no tag
		// appears twice.
		List<String> attrList = getRecommendedAttributes();
		addRequiredAttributes(attrList);
		return attrList;
	}

	public Map<String,IGQuestion> getRecommendedAttribQuestions() { 
		// Returns the live map rather than a copy, so caller changes affect this object.
		return recommendedAttrQuestions;
	}

	public IGQuestion getRecommendedAttribQuestion(String key) { 
		return recommendedAttrQuestions.get(key);
	}

	private void addRecommendedAttribute(String namePropertyName, String descriptionPropertyName, String percPropertyName) {

		// Name and description are read only when the percentage passes, so a low-share
		// restriction adds neither a tag nor a question.
		if(isAboveThreshold(percPropertyName)) {
			String recommendedAttr = ctr4401.getTrimValue(namePropertyName);
			String description = ctr4401.getTrimValue(descriptionPropertyName);
			addRecAttrNoCheck(recommendedAttr, description);
		}//otherwise, its below the threshold, don't show it
	}

	/**
	 * adds the recAttr to the list
	 * @param recAttr
	 * @param description
	 */
	private void addRecAttrNoCheck(String recAttr,String description) {
		recommendedAttrs.add(recAttr);
		if(StringUtil.isEmpty(description)) {  // just in case, an empty description was returned, we'll default it to a non-empty value, since we don't want empty descriptions
			try {
				// If the display-name lookup throws, a warning is logged and the empty description
				// is kept.
				description = ACESTag.toDisplayName(recAttr);
			} catch (Exception e) {
				logger.warn("Cannot find restriction description for "+recAttr+".  Using default value.",e);
			}
		}
		
		addAttributeQuestionAndAnswer(recAttr, description, false);
	}

	protected void addAttributeQuestionAndAnswer(String attrID, String attrName, boolean presumedAnswer) {
		// Each call builds a fresh question holding only the unknown answer; putting it under an
		// existing tag discards the old question and its answers.
		RecommendedIGQuestion question = new RecommendedIGQuestion(attrID, attrName, 0);
		recommendedAttrQuestions.put(attrID,question);
		
		question.setHasPresumedAnswer(presumedAnswer);
	}

	/**
	 * @param percPropertyName
	 * @return true if restrictionApplicableToPercentage >= {@value #MINIMUM_PERCENTAGE}
	 */
	private boolean isAboveThreshold(String percPropertyName) {
		boolean isAboveThreshold = false;
		
		double restrictionApplicableToPercentage = ctr4401.getDoubleValue(percPropertyName,1);
		// The test is inclusive: 10.0 passes, 9.99 does not.
		if(restrictionApplicableToPercentage >= MINIMUM_PERCENTAGE) { 
			isAboveThreshold = true;
		}
		return isAboveThreshold;
	}



	/** Builds the required attribute questions; those that are not
	 * recommended attributes are hidden in the ui.
	 */
	private void createRequiredAttributesList() {
		requiredAttributes = new ArrayList<String>();
		requiredAttributes.add(ACESTag.SubModel.getTagName());
		requiredAttributes.add(ACESTag.EngineBase.getTagName());
		requiredAttributes.add(ACESTag.EngineDesignation.getTagName());
		requiredAttributes.add(ACESTag.MfrBodyCode.getTagName());
		for (String attribID: requiredAttributes) {
			// Required questions are created as presumed and start displayable; only those not in
			// the recommended list are hidden just after.
			addAttributeQuestionAndAnswer(attribID, ACESTag.toDisplayName(attribID), true);
			IGQuestion rQuestion = getRecommendedAttribQuestion(attribID);
			if (!isRecommendedAttribute(attribID)) {
				rQuestion.setDisplayable(false);
			}
		}

	}

	private void addRequiredAttributes(List<String> attrList) {
		for (String tagName: requiredAttributes) {
			if (!attrList.contains(tagName)) {
				attrList.add(tagName);
			}
		}
	}

	/**
	 * @return a copy of required attributes
	 */
	public List<String> getRequiredAttributes() { 
		List<String> attrList = new ArrayList<String>();
		attrList.addAll(requiredAttributes);
		return attrList;
	}

	public boolean isRecommendedAttribute(String name) {
		boolean isRec = false;
		if(recommendedAttrs.contains(name)) { 
			isRec = true;
		}
		return isRec;
	}

	public boolean isRequiredAttribute(String name) {
		boolean isReq = false;
		if (requiredAttributes.contains(name)) {
			isReq = true;
		}
		return isReq;
	}

	/**
	 * @return <code>true</code> if there are recommended attributes for this vehicle
	 */
	public boolean hasRecommendedAttributes() {
		boolean hasAttributes = true;
		if(recommendedAttrs == null || recommendedAttrs.isEmpty()) { 
			hasAttributes=false;
		}
		return hasAttributes;
	}

	/**
	 * removes references
	 */
	public void dispose() {
		// Clears the collections in place, so the map handed out by getRecommendedAttribQuestions
		// empties for its holders too.
		recommendedAttrs.clear();
		recommendedAttrQuestions.clear();
		requiredAttributes.clear();
		ctr4401 = null;
	}

	public List<IGAnswer> selectPresumedAnswers() {
		List<IGAnswer> answers = new ArrayList<IGAnswer>();
		
		return answers;
	}

	public void preselectRequiredAttributes() {
		List<String> reqAttrs = getRequiredAttributes();
		for(String id : reqAttrs) {
			IGQuestion question = getRecommendedAttribQuestion(id);
			if (question != null) {
				Map answers = question.getAnswersMap();
				// Acts only when the current answer is unknown and the map holds exactly one real
				// answer besides unknown; that single answer is then selected.
				if (question.getAnswer().isUnknown() && answers.size() == RecommendedIGQuestion.PRESUMED_ANSWER_MAP_SIZE) {
					for (Iterator it = answers.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						IGAnswer answer = (IGAnswer) entry.getValue();
						if (!answer.isUnknown()) {
							question.setAnswer(answer);
							break;
						}
					}
					
				}
			}
		}
	}

	public List<String> unselectImpliedAttributes() {
		List<String> impliedQIDs = new ArrayList<String>();
		List<String> reqAttrs = getRequiredAttributes();
		for(String id : reqAttrs) {
			RecommendedIGQuestion question = (RecommendedIGQuestion) getRecommendedAttribQuestion(id);
			if (question != null) {
				boolean reset = false;
				IGAnswer answer = question.getAnswer();
				// A required tag that is not recommended is reset unless the user chose its
				// answer; any question is reset when its answer was implied or is still unknown.
				if (!isRecommendedAttribute(id) && !answer.isUserSelected()) {
					reset = true;
				} else if (answer != null && (answer.isImpliedSelected() || answer.isUnknown())) {
					reset = true;
				} //remove when presumed is selected
				if (reset) {
					logger.debug("Unselecting presumed " + question + ". current value is "+question.getAnswer()); 
					// Resetting restores the unknown answer and forgets implied states, so a later
					// selectImpliedAnswer needs fresh addImpliedAnswer calls.
					question.selectUnknownAnswer();
					question.clearImpliedAnswerAttrs();
					impliedQIDs.add(question.getID());
				}
			}
		}
		return impliedQIDs;
	}

	public void addImpliedVehicleAttrs(Set<VehicleAttrState> selAttrs, Set<VehicleAttrState> unAttrs) {
		List<String> reqAttrs = getRequiredAttributes();
		for(String id : reqAttrs) {
			RecommendedIGQuestion question = (RecommendedIGQuestion) getRecommendedAttribQuestion(id);
			if (question != null) {
				if(!isRecommendedAttribute(id) ){ //should we add unselected implied attributes if a recommended attribute had been previously selected?
					// Only hidden required questions contribute states to the two sets.
					addImpliedAnswerAttrs(selAttrs, unAttrs, question);
				}
			}
		}
	}

	private void addImpliedAnswerAttrs(Set<VehicleAttrState> selAttrs, Set<VehicleAttrState> unAttrs, IGQuestion question) {
		Map answers = question.getAnswersMap();
		for(Iterator iter = answers.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			IGAnswer answer = (IGAnswer) entry.getValue();
			if (answer.isUnknown()) {
				continue;
			}
			VehicleAttrState attr = answer.getEngConfigIDState();
			// Answers selected by the user or by implication go to selAttrs, every other real
			// answer goes to unAttrs, and the unknown answer goes to neither; the contains checks
			// only choose which debug line is logged.
			if(answer.isUserSelected() || answer.isImpliedSelected() ) { //add selected implied attrs
				if(!selAttrs.contains(attr)) {
					logger.debug("will add "+question+" to implied selected veh attr."+" answer is "+answer);
					selAttrs.add(attr);
				} else {
					logger.debug("will not add "+question+" to implied selected veh attr."+" selected veh set already contains answer "+answer);
				}
			} else {	//add unselected implied attrs as well
				if (!unAttrs.contains(attr)) {
					logger.debug("will add "+question+" to implied unselected veh attr."+" answer is "+answer);
					unAttrs.add(attr);
				}
				else {
					logger.debug("will not add "+question+" to implied unselected veh attr."+" unselected veh set already contains answer "+answer);
				}
			}
		}
	}

	/**
	 * @param vehAttrState
	 */
	public void addImpliedAnswer(VehicleAttrState vehAttrState) {
		Map requiredQuestions = getRecommendedAttribQuestions();
		String id = vehAttrState.getVehAttrName();
		RecommendedIGQuestion question = (RecommendedIGQuestion) requiredQuestions.get(id);
		if(question == null || !isRequiredAttribute(id)) {  // its either recommendd or not in the driver catalog
			return;  //do nothing - we might allow user to set implied answers to recommended attributes in the future
		}
		Map answers = question.getAnswersMap();
		if(answers != null) { 
			// Answers are looked up by an Integer key built from the state's ID, and the state is
			// recorded only when it equals the stored answer's state.
			IGAnswer answer = (IGAnswer) answers.get(Integer.valueOf(vehAttrState.getVehAttrID()));
			if(answer != null) { 
				VehicleAttrState attr = answer.getEngConfigIDState();
				if(vehAttrState.equals(attr)) {
					logger.debug("adding implied answer  "+attr+" to question "+question);
					question.addImpliedAnswerAttr(attr);
				}
			}
		}
	}

	/**
	 * @return a set of the vehicle attributes of all known answers
	 */
	public Set<VehicleAttrState> getAllVehicleAttrs() {
		// The linked set keeps question order, then answer order, and drops repeated states.
		Set<VehicleAttrState> total = new LinkedHashSet<VehicleAttrState>();
		Map<String,IGQuestion> recommended = getRecommendedAttribQuestions();
		for(Iterator<Map.Entry<String,IGQuestion>> iter = recommended.entrySet().iterator();iter.hasNext();) {
			Map.Entry<String,IGQuestion> entry = iter.next();
			IGQuestion question = entry.getValue();
			if(question != null) { 
				Map<?,?> answers = question.getAnswersMap();
				if(answers != null) { 
					for(Iterator<?> a = answers.entrySet().iterator();a.hasNext();) {
						Map.Entry<?,?> answerEntry = (Map.Entry<?,?>) a.next();
						IGAnswer answer = (IGAnswer) answerEntry.getValue();
						if(answer != null && !answer.isUnknown()) { 
							total.add(answer.getEngConfigIDState());
						}
					}
				}
			}
		}
		return total;
	}

	public String getBaseVehicleID() {
		return baseVehicleID;
	}

	public ArrayList<String> getSequencedAttrsList(){

		ArrayList<String> tagList = new ArrayList<String>();
		List<String> allAttrsList = getAllAttributes();
		int outerSize = CatalogConstants.sequenceList.size();
		// Tags in the global sequence come first in that order, then remaining tags in their own
		// order; e.g. sequence [A,B,C] with attributes [C,X,A] gives [A,C,X], and empty sequence
		// entries are skipped.
		for(int outer =0; outer<outerSize;outer++){
			String tagName = CatalogConstants.sequenceList.get(outer);
			if(StringUtil.isNotEmpty(tagName)){
				if(allAttrsList.contains(tagName)){
					tagList.add(tagName);
				}
			}			
		}
		for(String tag:allAttrsList){
			if(!CatalogConstants.sequenceList.contains(tag)){
				tagList.add(tag);
			}
		}
		return tagList;

	}

	/**
	 * Matches questions/answers to answers returned where possible.
	 * @param answerSet
	 */
	public void initAnswers(List<IGQuestion> answerSet) {
		for(IGQuestion q : answerSet) {
			IGAnswer a = q.getAnswer();
			if(a != null){
				// Matches by question ID and sets the incoming answer object itself; questions
				// unknown to this object are ignored.
				IGQuestion question = getRecommendedAttribQuestion(q.getID());
				if(question != null){
					question.setAnswer(a);
				}
			}
		}

	}

	/**
	 * Selects an answer
	 * @param answer
	 */
	public void selectAnswer(IGAnswer answer) {

		// The target question is found by the answer's own question ID, so a null answer throws
		// here.
		IGQuestion question = getRecommendedAttribQuestion(answer.getQuestionID());
		if(question != null){
			question.setAnswer(answer);
		}		
	}

	public void updateReqAttrDisplayOptions() {
		if (isBMWOrMercedes()) {
			String tagName = CatalogConstants.ACESTag.MfrBodyCode.getTagName();
			IGQuestion rQuestion = getRecommendedAttribQuestion(tagName);
			if (rQuestion != null) {
				int selIdx = 1;
				Map answerMap = rQuestion.getAnswersMap();
				if (answerMap != null) {
					int presumedIdx = 1;
					// With the unknown answer counted, more than two entries means at least two
					// real body codes: size 3 promotes the tag, size 2 does not.
					if (answerMap.size() > presumedIdx + selIdx) {
						/* need to move MfrBodyCode from required to recommended list */
						rQuestion.setDisplayable(true);
						// Once removed here, the tag drops out of the required loops in
						// preselectRequiredAttributes, unselectImpliedAttributes and
						// addImpliedVehicleAttrs, since those iterate a copy of this list.
						requiredAttributes.remove(tagName);
						if (!recommendedAttrs.contains(tagName)) {
							recommendedAttrs.add(tagName);
						}
					}
				}
			}
		}
	}
	
	public boolean hasMustShowRecAttrs(){
		return isContainMustShowRecAttrs ;
	}
}
