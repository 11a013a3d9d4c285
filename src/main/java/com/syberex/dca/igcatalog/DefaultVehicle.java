package com.syberex.dca.igcatalog;

import com.google.gson.annotations.SerializedName;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;
import com.syberex.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one vehicle's year, make and model IDs and descriptions, plus its IG questions keyed by
 * question ID. Several string keys are built from these values.
 */
public class DefaultVehicle implements Serializable{
	
	private String id;
	
	private String typeId;
	
	private String type;
	
	private String year;
	
	private String vin;
	
	private String makeID;
	
	private String makeDesc;

	private String modelID;

	private String modelDesc;
	
	private String licenseNo;
	private String licenseSate;
	
	/**
	 * Current population of the IG Questions for the MMY for which the IG is
	 * being performed, keyed by question ID.
	 */
	@SerializedName("questions")
	private Map<String, IGQuestion> questions = new HashMap<String, IGQuestion>();

	public DefaultVehicle(String id, String typeID, String type, String year,
			String makeID, String makeDesc, String modelID, String modelDesc){
		this.id = id;
		this.typeId = typeID;
		this.type = type;
		this.year = year;
		this.makeID = makeID;
		this.makeDesc = makeDesc;
		this.modelID = modelID;
		this.modelDesc = modelDesc;
	}

	public final String getVehicleId() {
		return this.id;
	}

	public final String getVehicleTypeId() {
		return this.typeId;
	}
	
	public final String getVehicleType() {
		return this.type;
	}

	public final String getYear(){
		return this.year;
	}

	public final String getMakeID(){
		return this.makeID;
	}

	public final String getModelID(){
		return this.modelID;
	}

	public final void setVIN(String vin){
		this.vin = vin;
	}
	
	public final String getVIN(){
		return this.vin;
	}

	/**
	 * Debug text such as "id 2010 Make(12) Model(34)  Q(q1):A(5)". Questions that are unanswered
	 * or have an unknown answer are left out.
	 */
	public String debugParam(){
		StringBuffer buf = new StringBuffer();
		buf.append(id).append(" ");

		// Year.
		buf.append(getYear());

		buf.append(" ");
		// Make desc, ID.
		String descStr = this.getMakeDesc();
		if (StringUtil.isNotEmpty(descStr))
			buf.append(descStr);
		buf.append("(").append(makeID).append(")").append(" ");

		// Model desc, ID.
		descStr = this.getModelDesc();
		if (StringUtil.isNotEmpty(descStr))
			buf.append(descStr);
		buf.append("(").append(modelID).append(")").append(" ");

		// Question answers.
		List<String> questionIDs = new ArrayList<String>(this.questions.keySet());
		// Sorting makes the answer order independent of HashMap iteration, so equal vehicles give
		// equal text.
		Collections.sort(questionIDs);
		for (String questionID : questionIDs) {
			IGQuestion question = this.questions.get(questionID);
			IGAnswer answer = question.getAnswer();
			if (answer == null || answer.isUnknown())
				continue;
			buf.append(" ");
			buf.append(question.getDescription()).append("(").append(question.getID()).append(")");
			buf.append(":");
			buf.append(answer.getDescription()).append("(").append(answer.getID()).append(")");
		}
		return buf.toString();
	}

	/**
	 * Example: "2010 Honda; Civic". The "; " separator is added only when a make description is
	 * present.
	 */
	public String getVehicleDescription(){
		String separator = "; ";
		StringBuffer buf = new StringBuffer();
		// Year.
		buf.append(getYear());

		buf.append(" ");
		// Make desc.
		String descStr = this.getMakeDesc();
		if (StringUtil.isNotEmpty(descStr)){
			buf.append(descStr);
			buf.append(separator);
		}

		// Model desc.
		buf.append(getModelDesc());
		return buf.toString();
	}

	public String getModelDesc(){
		return modelDesc;
	}

	public String getMakeDesc(){
		return makeDesc;
	}

	/**
	 * Key is year-makeID-modelID, e.g. "2010-12-34". Only a known SubModel answer is appended, as
	 * "-<questionID>:<answerID>". Other questions never affect this key.
	 */
	public String getKey(){
		StringBuffer buf = new StringBuffer();
		buf.append(year).append("-");
		buf.append(makeID).append("-");
		buf.append(modelID);

		if (questions == null)
			return buf.toString();

		IGQuestion question = questions.get(CatalogConstants.ACESTag.SubModel.name());
		if (question != null){
			IGAnswer answer = question.getAnswer();
			if (answer != null && !answer.isUnknown()){
				buf.append("-");
				buf.append(question.getID()).append(":");
				buf.append(answer.getID());
			}
		}
		return buf.toString();
	}

	/**
	 * Vehicle has region restriction.
	 *
	 * @return true if it has IG question for region restriction.
	 */
	public boolean hasRegion(){
		// True whenever the Region question has any answer, even one marked unknown.
		return this.hasQuestionAndAnswer(CatalogConstants.ACESTag.Region.name());
	}

	/**
	 * Vehicle has submodel restriction.
	 *
	 * @return true if it has IG question for submodel restriction.
	 */
	public boolean hasSubModel(){
		return this.hasQuestionAndAnswer(CatalogConstants.ACESTag.SubModel.name());
	}

	/**
	 * Get vehicle submodelID.
	 *
	 * @return null if it doesn't have submodel restriction.
	 */
	public String getSubModelID(){
		if (!this.hasSubModel())
			return null;
		// hasSubModel has already confirmed that the question exists with a non-null answer.
		IGAnswer answer = this.questions.get(CatalogConstants.ACESTag.SubModel.name()).getAnswer();
		// Unlike getRegionID, an answer ID of 0 also yields null here.
		if (answer == null || answer.getID() == 0)
			return null;
		return answer.getIDStr();
	}

	/**
	 * Get vehicle region ID.
	 *
	 * @return null if it doesn't have region restriction.
	 */
	public String getRegionID(){
		if (!this.hasRegion())
			return null;
		IGAnswer answer = this.questions.get(CatalogConstants.ACESTag.Region.name()).getAnswer();
		if (answer == null)
			return null;
		return answer.getIDStr();
	}

	/**
	 * Like getKey, but every answered, known question is appended in sorted ID order. Example:
	 * "2010-12-34-A:1-B:7". The sort keeps the key stable whatever order the map iterates in.
	 */
	public String getUniqueAttrsKey(){
		StringBuffer buf = new StringBuffer();
		buf.append(year).append("-");
		buf.append(makeID).append("-");
		buf.append(modelID);

		// Add answered questions into key.
		if(questions == null)
			return buf.toString();

		List<String> qnsIDList = new ArrayList<String>(questions.keySet());
		Collections.sort(qnsIDList);
		for (String qsnID : qnsIDList) {
			IGQuestion question = questions.get(qsnID);
			IGAnswer answer = question.getAnswer();
			if (answer == null || answer.isUnknown())
				continue;
			buf.append("-");
			buf.append(question.getID()).append(":");
			buf.append(answer.getID());
		}
		return buf.toString();
	}

	/**
	 * Get a IGQuestion for this object by its ID.
	 *
	 * @param questionID.
	 * @return null if it doesn't contain the QuestionID.
	 */
	public IGQuestion getQuestion(String questionID){
		if(questions != null){
			return questions.get(questionID);
		}
		return null;
	}

	/**
	 * Get all IGQuestion for this QQ object.
	 *
	 * @return IGQuestion, never null.
	 */
	public final List<IGQuestion> getQuestions(){
		// Returns a new list, so changes to it don't touch the map. Its order follows the map's
		// iteration order, which is unspecified.
		List<IGQuestion> newQuestions = new ArrayList<IGQuestion>();
		if(questions != null)
			newQuestions.addAll(questions.values());
		return newQuestions;
	}

	/**
	 * Get QuestionID set for this QQ object.
	 *
	 * @return set of QuestionIDs.
	 */
	public List<String> getQuestionIDs(){
		List<String> newQuestionIDs = new ArrayList<String>();
		if(questions != null)
			newQuestionIDs.addAll(questions.keySet());
		return newQuestionIDs;
	}

	/**
	 * See if a qsnID exists in current List.
	 *
	 * @param qsnID to test.
	 * @return true if found.
	 */
	public boolean hasQuestion(String qsnID){
		if (!hasQuestions())
			return false;
		return questions.containsKey(qsnID);
	}

	/**
	 * Has QuestionAndAnswer.
	 *
	 * @param qsnID to test.
	 * @return true if IG question has answer.
	 */
	private boolean hasQuestionAndAnswer(String qsnID){
		if (!hasQuestions())
			return false;
		IGQuestion qsn = questions.get(qsnID);
		if (qsn == null || qsn.getAnswer() == null)
			return false;
		return true;
	}

	/**
	 * Add a IGQuestion to this object.
	 *
	 * @param question.
	 */
	public void addQuestion(IGQuestion question){
		// A question with an ID that is already present replaces the earlier one.
		checkForNull();
		if(questions != null)
			questions.put(question.getID(), question);
    }

	/**
	 * Remove a IGQuestion from this object.
	 *
	 * @param questionID.
	 */
	public void removeQuestion(String questionID){
    	checkForNull();
    	if(questions != null)
    		questions.remove(questionID);
	}

	/**
	 * Does QQ have any IGQuestion.
	 *
	 * @return true if it has at least one Question.
	 */
	public boolean hasQuestions() {
    	// This check also replaces a null map with an empty one.
    	checkForNull();
        if (questions != null)
        	return !questions.isEmpty();
        return false;
    }

	/**
	 * Update the value of the QQIgs with these QQIgs replacing the existing
	 * values.
	 *
	 * @param newQuestions with answers that are updated to the matching cat igs
	 *            that are part of this job.
	 */
	public void updateQuestions(List<IGQuestion> newQuestions){
		// If no questions are held yet, all new questions are adopted. Otherwise only the answers
		// of questions already present are overwritten. New IDs are ignored, and a null new answer
		// leaves the old one in place.
		IGQuestion currentIGQuestion;
		IGAnswer newQuestionAnswer;
		checkForNull();

		if(questions.isEmpty()){
			for(IGQuestion newIGQuestion : newQuestions)
				questions.put(newIGQuestion.getID(), newIGQuestion);
		} else {
			for(IGQuestion newIGQuestion : newQuestions){
				currentIGQuestion = questions.get(newIGQuestion.getID());
				if(currentIGQuestion != null){
					newQuestionAnswer = newIGQuestion.getAnswer();
					if(newQuestionAnswer != null)
						currentIGQuestion.setAnswer(newQuestionAnswer);
				}
			}
		}
	}

	/**
	 * Lazily restores an empty map when questions is null. Every mutator calls this first so that
	 * later map calls don't throw.
	 */
	private void checkForNull(){
		if (questions == null)
			questions = new HashMap<String, IGQuestion>();
	}

	/**
	 * Clear all IG Questions in this object
	 */
	public void clearQuestions() {
		checkForNull();
	   	if(questions != null)
	   		questions.clear();
	}

	/**
	 * Replace all IG Questions in this object with the set provided
	 * @param newQuestions
	 */
	public void replaceQuestions(List<IGQuestion> newQuestions) {
		// Existing questions are not cleared. Only entries with the same IDs are replaced, and all
		// others remain.
		checkForNull();
    	if(questions != null)
    		for(IGQuestion igq : newQuestions)
    			questions.put(igq.getID(), igq);
	}

	/**
	 * Returns a user displayable String with year, make, model.
	 *
	 * @return a user displayable String with year, make, model.
	 */
	 public String getVehicleDisplayDesc() {
		 // Empty descriptions are skipped along with their space. Example: "2010 Honda Civic", or
		 // just "2010".
		 StringBuffer buffer = new StringBuffer();
		 buffer.append(this.year);
		 if(StringUtil.isNotEmpty(this.makeDesc))
			 buffer.append(" ").append(this.makeDesc);
		 if(StringUtil.isNotEmpty(this.modelDesc))
			 buffer.append(" ").append(this.modelDesc);
		 return buffer.toString();
	 }

	 /**
	  * See if the list contains EngineConfig specific restrictions.
	  *
	  * @return true if any question ID is an engine config only restriction.
	  */
	 public boolean hasEngineConfigRestriction() {
		 checkForNull();
		 if(questions == null) return false;
		 List<String> qsnIDList = new ArrayList<String>(questions.keySet());
		 for(int i=0; i<qsnIDList.size(); i++) {
			 if(QuestionType.isEngineConfigOnly(qsnIDList.get(i)))
				 return true;
		 }
		 return false;
	}

	 /**
	  * Returns the engine config ID state of the answer of every answered,
	  * known question.
	  *
	  * @return a list of VehicleAttrState.
	  */
	 public List<VehicleAttrState> getVehicleAttrs() {
		 List<VehicleAttrState> attrs = new ArrayList<VehicleAttrState>();
		 // Unanswered and unknown answers are skipped. The list order follows the map's iteration
		 // order.
		 for(IGQuestion question : this.getQuestions()){
			IGAnswer answer = question.getAnswer();
			if(answer == null || answer.isUnknown())
			continue;
			attrs.add(answer.getEngConfigIDState());
		 }
		 return attrs;
	 }


    	 /**
    		 * Get a question object from question description
    		 * @param questionDesc - Question Description
    		 * @return IGQuestion
    		 */
    	 public IGQuestion getQuestionByDesc(String questionDesc){
    		 // Returns the first match. If descriptions repeat, which one is returned depends on
    		 // map iteration order.
    		 for(IGQuestion qsn : this.getQuestions()){
		    if(StringUtil.safeCompare(qsn.getDescription(), questionDesc))
		    	return qsn;
    		 }
    		 return null;	 
    	 }
    	 
    	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getLicenseSate() {
		return licenseSate;
	}

	public void setLicenseSate(String licenseSate) {
		this.licenseSate = licenseSate;
	}
}
