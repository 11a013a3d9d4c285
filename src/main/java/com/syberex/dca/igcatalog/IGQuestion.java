/*
 * Models one catalog question: all its answers by ID, the answers valid for the current products,
 * the chosen answer, and optional date or alphanumeric range lists, with JSON field names set
 * through SerializedName. addToRegionModelMap fills a lookup map under composite keys built from
 * region, submodel, model code and variant code. The isRegionPresent, isSubmodelPresent and
 * isRegionSubmodelPresent checks rebuild the matching key to decide whether an answer applies to a
 * vehicle. The transient vehicle configs and logger are recreated when found null, because they
 * are absent after deserialization.
 */
package com.syberex.dca.igcatalog;

import com.google.gson.annotations.SerializedName;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.request.CTR0403;
import com.syberex.logging.ApplLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class IGQuestion implements Serializable {
	/**
	 * Joins the parts of a lookup key; region 5, submodel 7, model A and variant B give
	 * "R-5*M-7*A*B".
	 */
	private final static String KEY_DELIMITER = "*";
	
	@SerializedName("questionType")
	private int questionType;
	@SerializedName("questionID")
	private String id;
	@SerializedName("questionDesc")
	private String description;
	@SerializedName("answers")
	protected Map<Integer, IGAnswer> answersMap = new HashMap<Integer, IGAnswer>();
	@SerializedName("rangeAnswers")
	private Map<Integer, IGAnswer> productAnswersMap = new HashMap<Integer, IGAnswer>();
	@SerializedName("regionModelAnswers")
	private Map<String, IGAnswer> regionModelMap = new HashMap<String, IGAnswer>();
	@SerializedName("selectedAnswer")
	private IGAnswer igAnswer;
	@SerializedName("dateRangeList")
	private ArrayList<String> dateRangeList;
	@SerializedName("validDateRangeList")
	private ArrayList<IGAnswer> validDateRangeList = new ArrayList<IGAnswer>();
	@SerializedName("alphaRange")
	private ArrayList<String> anRangeList;
	@SerializedName("isDiplayable")
	protected boolean displayable;
	@SerializedName("gotAnswersFromServer")
	private boolean gotAnswersFromServer = false;
	
	@SerializedName("vehicleConf")
	private transient Set<SubmodelVehicleConfig> vehicleConf = new LinkedHashSet<SubmodelVehicleConfig>();

	protected transient Log logger = ApplLog.getLogger(getClass());

	public IGQuestion(String id, String description, int questionType) {
		this.id = id;
		this.description = description;
		this.questionType = questionType;
		answersMap = new HashMap<Integer, IGAnswer>();
		productAnswersMap = new HashMap<Integer, IGAnswer>();
		validDateRangeList = new ArrayList<IGAnswer>();
		regionModelMap = new HashMap<String, IGAnswer>();
		vehicleConf = new LinkedHashSet<SubmodelVehicleConfig>();
	}
	
	/**
	 * Each call records the vehicle config and stores the answer under all three key forms, for
	 * example "R-5*M-7*A*B", "R-5*A*B" and "M-7*A*B". This lets each of the three presence checks
	 * find it with only the IDs it has.
	 */
	public final void addToRegionModelMap(String configID, String regionID, String submodelID, String modelCode, String variantCode, IGAnswer answer, CTR0403 ctr0403) {
		SubmodelVehicleConfig submodelVehicleConfig = new SubmodelVehicleConfig(configID, ctr0403);
		// vehicleConf is transient, so it can be null after deserialization even though the field
		// and the constructor both initialise it.
		if (vehicleConf == null) {
			vehicleConf = new LinkedHashSet<SubmodelVehicleConfig>();
		}
		vehicleConf.add(submodelVehicleConfig);
		addToMap(createRegionKey(regionID) + KEY_DELIMITER + createSubmodelKey(submodelID) + KEY_DELIMITER + modelCode + KEY_DELIMITER + variantCode, answer);
		addToMap(createRegionKey(regionID) + KEY_DELIMITER + modelCode + KEY_DELIMITER + variantCode, answer);
		addToMap(createSubmodelKey(submodelID) + KEY_DELIMITER + modelCode + KEY_DELIMITER + variantCode, answer);
	}
	
	
	private void addToMap(String key, IGAnswer igAnswer) {
		// The new answer is always stored. The warning is logged only when the key already holds
		// an answer with a different ID; the same ID again is replaced silently.
		if (regionModelMap.containsKey(key)) {
			IGAnswer exiAnswer = regionModelMap.get(key);
			if (exiAnswer.getID() != igAnswer.getID()) {
				// logger can be null after deserialization because it is transient.
				if (logger == null) {
					logger = ApplLog.getLogger(getClass());
				}
				logger.warn(id + " matching key" + key + " oldAnswer " + exiAnswer + " igAnswer " + igAnswer);
			}
		}
		regionModelMap.put(key, igAnswer);
	}
	
	private static String createSubmodelKey(String submodelID) {
		return "M-"+submodelID;
	} 

	private static String createRegionKey(String regionID) {
		return "R-"+regionID;
	} 

	/**
	 * Decides whether an answer applies. An empty or null map lets every answer pass, a key
	 * starting with "0" passes, a missing key fails, and an entry for a different question passes.
	 * An entry for the same question passes only when the answer IDs match.
	 */
	private boolean isPresentInRegionModelMap(String key, IGAnswer answer) {
		if (regionModelMap == null || regionModelMap.size() == 0)
			return true;
		if (key.startsWith("0")) //if its 0* region then return true
			return true;
		Object value = regionModelMap.get(key);
		if (value == null)
			return false;
		IGAnswer igAnswer = (IGAnswer)value;
		if (igAnswer.getQuestionID().equals(answer.getQuestionID())) {
			if (igAnswer.getID() == answer.getID()) { //includes
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	public boolean isRegionSubmodelPresent(IGAnswer igAnswer, String regionID, String submodelID,
			String genericModelCode, String variantCode) {
		// Region and submodel both "0" means no restriction, so the map is not consulted.
		if ("0".equals(regionID) && "0".equals(submodelID)) {
			return true;
		}
		String key = createRegionKey(regionID) + KEY_DELIMITER + createSubmodelKey(submodelID) + KEY_DELIMITER + genericModelCode + KEY_DELIMITER + variantCode;
		return isPresentInRegionModelMap(key, igAnswer);
	}
	
	public boolean isSubmodelPresent(IGAnswer igAnswer, String submodelID, String genericModelCode, String variantCode) {
		// Submodel "0" means no restriction, so any answer passes.
		if ("0".equals(submodelID)) { 
			return true;
		}
		String key = createSubmodelKey(submodelID) + KEY_DELIMITER + genericModelCode + KEY_DELIMITER + variantCode;
		return isPresentInRegionModelMap(key, igAnswer);
	}
	
	public boolean isRegionPresent(IGAnswer igAnswer, String regionID, String genericModelCode, String variantCode) {
		// Region "0" means no restriction, so any answer passes.
		if ("0".equals(regionID)) { 
			return true;
		}
		String key = createRegionKey(regionID) + KEY_DELIMITER + genericModelCode + KEY_DELIMITER + variantCode;
		return isPresentInRegionModelMap(key, igAnswer);
	}

	public void setGotAnswersFromServer(boolean gotAnswersFromServer) {
		this.gotAnswersFromServer = gotAnswersFromServer;
	}

	public boolean gotAnswersFromServer() {
		return gotAnswersFromServer;
	}

	// SubModel and Region questions are always displayable
	public void setDisplayable(boolean displayable) {
		if (id.equals(CatalogConstants.ACESTag.SubModel.name()) || id.equals(CatalogConstants.ACESTag.Region.name())) {
			this.displayable = true;
		} else {
			// Any question ID other than SubModel or Region takes the value as passed.
			this.displayable = displayable;
		}	
	}
	
	public final boolean isDisplayable() {
		return displayable;
	}

	public final void setQuestionType(int i) {
		questionType = i;
	}

	public final int getQuestionType() {
		return questionType;
	}

	public final ArrayList<String> getDateRangeList() {
		return dateRangeList;
	}

	public final void setDateRangeList(ArrayList<String> list) {
		dateRangeList = list;
	}

	public final ArrayList<String> getANRangeList() {
		return anRangeList;
	}

	public final void setANRangeList(ArrayList<String> list) {
		anRangeList = list;
	}

	public final Map<Integer, IGAnswer> getAnswersMap() {
		return answersMap;
	}

	public void addAnswer(String aid, IGAnswer a) {
		// The answer ID is parsed to an Integer, so non-numeric text throws, and an answer with
		// the same ID replaces the previous one.
		Integer key = new Integer(aid);
		answersMap.put(key, a);
	}

	/**
	 * Compares the number of answers with the number of distinct descriptions; three answers where
	 * two share "2 Door" give 2 against 3, so the result is true. Null descriptions also collapse
	 * into one entry.
	 */
	public boolean hasDuplicateAnswers() {

		int size = answersMap.size();
		Set<String> set = new HashSet<String>();

		for (IGAnswer ia : answersMap.values()) {
			String s = ia.getDescription();
			set.add(s);
		}

		return set.size() != size;
	}

	public final Map<Integer, IGAnswer> getProductAnswersMap() {
		return productAnswersMap;
	}

	public final void addProductAnswer(String aid, IGAnswer a) {
		Integer key = new Integer(aid);
		productAnswersMap.put(key, a);
		// The list keeps every added answer in order, including repeats, while the map keeps one
		// per ID, so the two can differ in size.
		validDateRangeList.add(a);
	}

	public IGAnswer[] getValidDateAnswerArray() {
		return validDateRangeList.toArray(new IGAnswer[0]);
	}

	/**
	 * Empties both product-answer collections together, unlike clearProductAnswersMap, which
	 * leaves validDateRangeList as it is.
	 */
	public final void clearCollections() {
		productAnswersMap.clear();
		validDateRangeList.clear();
	}

	public void setAnswer(IGAnswer a) {
		igAnswer = a;
	}

	public IGAnswer getAnswer() {
		return igAnswer;
	}

	public final String getID() {
		return id;
	}

	public final String getDescription() {
		return description;
	}

	public final void setAllAnswersEnabled(boolean enable) {
		for (IGAnswer a : answersMap.values())
			a.setEnabled(enable);
	}

	@Override
	public String toString() {
		return description;
	}

	/**
	 * Orders questions by ID text. The class does not declare Comparable, so this is only used by
	 * explicit calls; any other argument type throws ClassCastException.
	 */
	public int compareTo(Object iq) {
		IGQuestion igq = (IGQuestion) iq;
		return id.compareTo(igq.id);
	}

	/**
	 * Returns null both for an unknown key and when the map is missing.
	 */
	public IGAnswer getAnswerFromAnswerMap(Integer answerKey) {
		if (answersMap == null)
			return null;

		Object value = answersMap.get(answerKey);

		if (value == null)
			return null;

		if (value instanceof IGAnswer)
			return (IGAnswer) value;

		return null;
	}
	
	public IGAnswer getAnswerFromProductAnswerMap(Object answerKey) {
		if(productAnswersMap == null)
			return null;
		
		Object value = productAnswersMap.get(answerKey);

		if (value == null)
			return null;

		if (value instanceof IGAnswer)
			return (IGAnswer) value;

		return null;
	}

	public void clearProductAnswersMap() {
		if (productAnswersMap != null)
			productAnswersMap.clear();
	}

	public String debugParam() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("IGQuestion [ ");
		buffer.append(id).append(":");
		buffer.append(questionType).append(":");
		buffer.append(displayable);

		if (igAnswer != null) {
			buffer.append(" ");
			buffer.append(igAnswer.debugParam());
		}

		if (answersMap != null && answersMap.size() > 0) {
			buffer.append("\n\t\t\t");
			buffer.append("answersMap=");
			buffer.append(debugAnswersMap());
		}

		if (productAnswersMap != null && productAnswersMap.size() > 0) {
			buffer.append("\n\t\t\t");
			buffer.append("productAnswersMap=");
			buffer.append(debugProductAnswersMap());
		}

		if (dateRangeList != null && dateRangeList.size() > 0) {
			buffer.append(" ");
			buffer.append("dateRangeList=");
			buffer.append(dateRangeList);
		}

		if (validDateRangeList != null && validDateRangeList.size() > 0) {
			buffer.append(" ");
			buffer.append("validDateRangeList=");
			buffer.append(validDateRangeList);
		}

		if (anRangeList != null && anRangeList.size() > 0) {
			buffer.append(" ");
			buffer.append("anRangeList=");
			buffer.append(anRangeList);
		}

		buffer.append(" ]");

		return buffer.toString();
	}

	private String debugAnswersMap() {
		StringBuffer buffer = new StringBuffer();

		for (Map.Entry<Integer, IGAnswer> entry : answersMap.entrySet()) {
			Integer key = entry.getKey();
			IGAnswer value = entry.getValue();

			buffer.append(key).append("=");
			buffer.append(value.debugParam());
			buffer.append(" ");
		}

		return buffer.toString();
	}

	private String debugProductAnswersMap() {
		StringBuffer buffer = new StringBuffer();

		for (Map.Entry<Integer, IGAnswer> entry : productAnswersMap.entrySet()) {
			Integer key = entry.getKey();
			IGAnswer value = entry.getValue();

			buffer.append(key).append("=");
			buffer.append(value.debugParam());
			buffer.append(" ");
		}

		return buffer.toString();
	}

	public boolean isRange() {
		return isDateRange() || isANRange();
	}

	public boolean isANRange() {
		// A list that has been set marks the question as a range even if it is empty; only null
		// means no range.
		return getANRangeList() != null;
	}

	public boolean isDateRange() {
		return getDateRangeList() != null;
	}
	
	public Set<SubmodelVehicleConfig> getVehicleConfSet() {
		return vehicleConf;
	}

	/**
	 * Renames only the first matching answer in the map, then renames the selected answer
	 * separately, because it may be a different object with the same ID.
	 */
	public void updateAnswerDesc(String answerID, String newAnswerDesc) {
		for (IGAnswer ans : answersMap.values()) {
			if (ans.isEqualsID(answerID)) {
				ans.setDescription(newAnswerDesc);
				break;
			}
		}

		if (igAnswer != null && igAnswer.isEqualsID(answerID))
			igAnswer.setDescription(newAnswerDesc);
	}

	public int getAnswerMapSize() {
		if (answersMap != null)
			return answersMap.size();

		return 0;
	}

	public void selectUnknownAnswer() {
		// Clears user and implied selection on every answer first, so the unknown answer ends up
		// as the only selection.
		for (IGAnswer ig : answersMap.values()) {
			ig.setUserSelected(false);
			ig.setImpliedSelected(false);
		}

		// Uses the answer stored under key 0 if there is one. Otherwise it builds an unknown
		// answer that is set as selected but not added to answersMap.
		IGAnswer a = answersMap.get(0);
		if (a == null) {
			a = new IGAnswer(id, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR);
			a.setUserSelected(false);
			a.setImpliedSelected(false);
		}

		setAnswer(a);
	}
}
