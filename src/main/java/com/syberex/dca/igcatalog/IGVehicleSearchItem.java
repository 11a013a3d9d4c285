/*
 * Holds one vehicle choice for the vehicle search panel. It resolves year, make and model into a
 * DefaultVehicle through IGTables, then collects restriction questions through setRestriction into
 * restrictionsMap, detailsVec and detailsIDVec. Callers set restrictions first and then call
 * setToolTipText, which copies them onto the vehicle and builds the tooltip, the details string
 * and the sort string. toString returns that sort string, so it is empty until setToolTipText has
 * run. setDetailsDisplayString1 also writes detailsDisplayString, so whichever of the two runs
 * later decides the details text.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Wrapper class that contains information needed for the vehicleSearchPanel to display vehicle combo results.
 */
public class IGVehicleSearchItem {
	private DefaultVehicle igVehicle;
    private DCAMake make;

    /**
     * Only questions whose answer name is not empty are stored, and a repeated key replaces the
     * earlier question.
     */
    private HashMap<String,IGQuestion>  restrictionsMap; // key type is the tag or name of the question defined by ACES
    private String baseVehicle;
    private String year;
    private String makeDescription = "";
    private String modelDescription = "";
    private String submodelDescription = "";
    private String engineDescription = "";
    private String engineDesignationDesc = "";
    private String manufacturerBodyCodeDesc = "";
    private String aspirationCodeDesc = "";
    private String fuelCodeDesc = "";
    private String engineDisplayString = "";
    private String detailsDisplayString = "";
    private boolean boldFont;
    /**
     * Collects the answer name of every restriction that goes through the general branch of
     * setRestriction, in call order and including empty names; setDetailsDisplayString1 joins it.
     */
    private Vector<String> detailsVec = new Vector<String>();
    /**
     * Holds the question keys in the same order as detailsVec. setToolTipText shows only keys
     * listed here, so engine designation and chassis body code restrictions never reach the
     * tooltip or details. A repeated key is appended again.
     */
    private Vector<String> detailsIDVec = new Vector<String>();
    private String sortString = "";
    private int tab = 0;
    private int makeId, modelId;
    private String toolTipText;
    
    private static final String MFR_BODY_CODE_NAME = "Chassis ID";
    private static final String ENGINE_DESIGNATION_DESC = "Engine ID";

    /**
     * Highest position in CatalogConstants.sequenceList whose answer still goes into the details
     * and sort strings; the last position of that list is also included, in parentheses.
     */
    private static final int DETAILS_INDEX = 8;

	/**
	 * Use this constructor to create an IGVechileSearchItem from a baseVehId.
	 * @param baseVehId The base vehicle id.
	 * @see #IGVehicleSearchItem(String, DCAMake, int, String)
	 */
    public IGVehicleSearchItem(String baseVehId) {
    	restrictionsMap = new HashMap<String,IGQuestion>();
    	baseVehicle = baseVehId;
        // Parsing and reformatting the id drops leading zeros, so "0042" is looked up as "42"; a
        // non-numeric id throws NumberFormatException. This local variable hides the field until
        // the last line.
        DefaultVehicle igVehicle = IGTables.getIGVehicle(String.valueOf(Integer.parseInt(baseVehId)));
    	year = igVehicle.getYear();
    	String makeID = igVehicle.getMakeID();
    	makeId = Integer.parseInt(makeID);
    	make = IGTables.getMake("" + makeID);
    	makeDescription = make.getMakeDesc();
        String modelID = igVehicle.getModelID();
    	modelId = Integer.parseInt(modelID);
        modelDescription = IGTables.getModelDescription(modelID);
        // The field gets a new DefaultVehicle built from the looked-up one plus the make and model
        // descriptions resolved above, not the table's own object.
        this.igVehicle = new DefaultVehicle(igVehicle.getVehicleId(), igVehicle.getVehicleTypeId(), igVehicle.getVehicleType(), year, makeID, makeDescription, modelID, modelDescription);
    }
    
    /**
     * Use this constructor to create an IGVechileSearchItem from the following information.
     * @param year Vehicle year.
     * @param make The DCAMake.
     * @param modelId Model Id.
     * @param modelDescription Model Description.
     */
    public IGVehicleSearchItem(String year, DCAMake make, int modelId, String modelDescription) {
        restrictionsMap = new HashMap<String,IGQuestion>();
        this.year = year;
        this.make = make;
        makeId = Integer.parseInt(make.getMakeID());
        makeDescription = make.getMakeDesc();
        this.modelId = modelId;
        this.modelDescription = modelDescription;
        // The lookup key joins year, make id and model id as text, so year "2005", make 12 and
        // model 345 give "200512345"; the result goes through IGTables.copyVehicle. This
        // constructor leaves baseVehicle null.
        igVehicle = IGTables.copyVehicle(IGTables.getVehicleByYearMakeModelIDsKey(year + makeId + modelId));
    }


    public final void setTab(int t) {
        tab = t;
    }
    
    public final int getTab() {
    	return tab;
    }

    public void setBoldFont(boolean on) {
        boldFont = on;
    }
    
    public boolean isBoldFont() {
        return boldFont;
    }

    public final DefaultVehicle getIGVehicle() {
        return igVehicle;
    }
    
    public final DCAMake getMake() {
        return make;
    }

    public final String getBaseVehicle() {
        return baseVehicle;
    }

    public final String getYear() {
        return year;
    }

    public final String getMakeDescription() {
        return makeDescription;
    }

    public final String getModelId() {
        return String.valueOf(modelId);
    }

    public final String getModelDescription() {
        return modelDescription;
    }

    public final String getSubmodelDescription() {
        return submodelDescription;
    }

    public final String getEngineDescription() {
        return engineDescription;
    }

    public final String getEngineDesignationDesc() {
        return engineDesignationDesc;
    }

    public final  String getManufacturerBodyCodeDesc() {
        return manufacturerBodyCodeDesc;
    }

    public final  String getAspirationCodeDesc() {
        return aspirationCodeDesc;
    }

    public final  String getFuelCodeDesc() {
        return fuelCodeDesc;
    }

    public final String getEngineDisplayString() {
        return engineDisplayString; 
    }

    public final String getDetails() {
        return detailsDisplayString;
    }
    
    /**
     * Builds a new list on each call, in HashMap order rather than sequence order; changing the
     * list does not change the map.
     */
    public final List<IGQuestion> getRestrictions() {
        List<IGQuestion> list = new ArrayList<IGQuestion>();
        list.addAll(restrictionsMap.values());
        return list;
    }

    public final void setVin(String vin) {
        igVehicle.setVIN(vin);
    }
    
    /**
     * Rebuilds toolTipText, detailsDisplayString and sortString from the current restrictions. The
     * getters only return what this method last stored, so call it after the restrictions are set.
     */
    public void setToolTipText() {
    	StringBuffer toolTipSB = new StringBuffer();
        StringBuffer detailsSB = new StringBuffer();
    	StringBuffer sortSB = new StringBuffer();
        detailsSB.append("");
    	if (igVehicle != null) {
            // Copies the current restrictions onto the vehicle before its question IDs are read
            // below.
            igVehicle.replaceQuestions(getRestrictions());

            // Walk the question IDs in sequence order
            List<String> sequencedQuestionIDs = CatalogConstants.sortBySequenceList(igVehicle.getQuestionIDs());

            for (int index = 0; index < sequencedQuestionIDs.size(); index++) {
                String key = sequencedQuestionIDs.get(index);
                if (detailsIDVec.contains(key)) {
                    IGQuestion question = restrictionsMap.get(key);
                    IGAnswer answer = question.getAnswer();
                    // A stored question without an answer gets an unknown answer attached, and
                    // keeps that placeholder afterwards.
                    if (answer == null) {
                        answer = new IGAnswer(question.getID(), IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR);
                        question.setAnswer(answer);
                    }
                    // Answers whose ID is 0 add nothing to the tooltip, details or sort string.
                    if (answer.getID() != 0) {
                        toolTipSB.append(question.getDescription());
                        toolTipSB.append(": ");
                        toolTipSB.append(answer.getDescription());
                        toolTipSB.append("\n");

                        int q_index = CatalogConstants.sequenceList.indexOf(key);

                        // Only the first questions in the sequence and the last one go into the details string
                        if ((q_index != -1 && q_index <= DETAILS_INDEX)
                                || q_index == CatalogConstants.sequenceList.size() - 1) {
                            // The first sequence question gets a leading space instead of a
                            // separator. Later ones within DETAILS_INDEX get ", " in the details
                            // and "," in the sort string, with a space before that comma when it
                            // is the second ID walked. The last sequence entry gets no separator
                            // and is wrapped in parentheses. Example: "LX" for the first key and
                            // "4" for an in-range BodyNumDoors key give details " LX, 4-door".
                            if (key.equals(CatalogConstants.sequenceList.get(0))) {
                                detailsSB.append(" ");
                                sortSB.append(" ");
                            } else if (q_index != CatalogConstants.sequenceList.size() - 1) {
                                detailsSB.append(", ");
                                if (index == 1)
                                    sortSB.append(" ");
                                sortSB.append(",");
                            }

                            if (q_index == CatalogConstants.sequenceList.size() - 1) {
                                detailsSB.append(" (");
                                detailsSB.append(answer.getDescription());
                                detailsSB.append(")");
                                sortSB.append(" (");
                                sortSB.append(answer.getDescription());
                                sortSB.append(")");
                            } else {
                                detailsSB.append(answer.getDescription());
                                sortSB.append(answer.getDescription());
                            }

                            if (question.getID().equals("BodyNumDoors")) {
                                detailsSB.append("-door");
                                sortSB.append("-door");
                            }
                        }
                    }
                }
            }
        }
        
        String tipText = toolTipSB.toString();
        // An empty tooltip is stored as null rather than "", so callers get null when no answer
        // qualified.
        if(tipText.length()==0) tipText = null;
        toolTipText = tipText;
        detailsDisplayString = detailsSB.toString();
        // With year "2005", model "Coupe" and sort fragment " LX", the sort string is "2005Coupe A
        // LX".
        sortString = getYear() + getModelDescription() + " A" + sortSB.toString();
    }

    public String getToolTipText() {
        return toolTipText;
    }

	/**
	 * Joins detailsVec with bare commas, so "LX" and "4" give "LX,4". It overwrites whatever
	 * setToolTipText stored, and empty names still produce their commas.
	 */
	public void setDetailsDisplayString1() {
		StringBuffer sb1 = new StringBuffer();
		sb1.append("");
		for (int i = 0; i < detailsVec.size(); i++) {
			if(i != 0) sb1.append(",");
			sb1.append(detailsVec.get(i));
		}
		detailsDisplayString = sb1.toString();
	}
	
	/**
	 * Starts from the engine description and adds the aspiration and fuel descriptions, each after
	 * ", " and only when not empty; "2.0L", "" and "Gas" give "2.0L, Gas".
	 */
	public void setEngineDisplayString() {
		StringBuffer engineBuf = new StringBuffer();
		engineBuf.append(getEngineDescription());
		if (!aspirationCodeDesc.equals("")) {
			engineBuf.append(", ");
			engineBuf.append(aspirationCodeDesc);
		}
		if (!fuelCodeDesc.equals("")) {
			engineBuf.append(", ");
			engineBuf.append(fuelCodeDesc);
		}
		engineDisplayString = engineBuf.toString();
	}
	
	/*
	 * Sets the restrictions to the map. Also for the engine designation and chassis designation -- for the engine and
	 * chasis designation, we instead use a special string "Engine ID" and "Chassis ID", and treat them as the question
	 * description.
	 */
    public final void setRestriction(String key, String quest, String ansID,String name) {
        // Engine designation is kept in its own field even when empty. It becomes a restriction
        // under the fixed "Engine ID" label only when the name is not empty, and it is never added
        // to detailsVec or detailsIDVec.
        if (CatalogConstants.ACESTag.EngineDesignation.name().equals(key))  {
            engineDesignationDesc = name;
            String restrictionTag = CatalogConstants.ACESTag.EngineDesignation.name();
            String restrictionDesc = ENGINE_DESIGNATION_DESC;
            if (StringUtil.isNotEmpty(name))
                addRestrictionToHashMap(restrictionTag, restrictionDesc, ansID, name);
        }
        else if (CatalogConstants.ACESTag.MfrBodyCode.name().equals(key))  {
            // Same handling as engine designation, under the "Chassis ID" label.
            manufacturerBodyCodeDesc = name;
            String restrictionTag = CatalogConstants.ACESTag.MfrBodyCode.name();
            String restrictionDesc = MFR_BODY_CODE_NAME;
            if (StringUtil.isNotEmpty(name))
                addRestrictionToHashMap(restrictionTag, restrictionDesc, ansID, name);
        }
        else {
            // Both vectors are updated before the empty-name check, so empty names still count in
            // setDetailsDisplayString1.
            detailsVec.add(name);
            detailsIDVec.add(key);

            // Create a question object
            IGQuestion question = new IGQuestion(key, quest, QuestionType.DEFAULT_TYPE);
            // Normalizes the answer ID through int parsing, so "007" becomes "7". A non-numeric ID
            // throws NumberFormatException after the vectors have already been updated.
            ansID = String.valueOf(Integer.parseInt(ansID));
            IGAnswer answer = new IGAnswer(key, ansID, name);
            question.addAnswer(ansID, answer);
            question.setAnswer(answer);                                
            if (!name.equals("")) {
                restrictionsMap.put(key, question);
            }
        }
    }

    /**
     * Builds a single-answer question whose answer is already set, and stores it under the tag.
     * The empty-name check repeats the caller's guard.
     */
    private final void addRestrictionToHashMap(String restrictionTag, String restrictionDesc, String ansID, String name) {
        // Create a question object
        IGQuestion question = new IGQuestion(restrictionTag, restrictionDesc, QuestionType.DEFAULT_TYPE);
        ansID = String.valueOf(Integer.parseInt(ansID));
        IGAnswer answer = new IGAnswer(restrictionTag, ansID, name);
        question.addAnswer(ansID, answer);
        question.setAnswer(answer);
        if (!name.equals("")) {
            restrictionsMap.put(restrictionTag, question);
        }
    }

    /**
     * Does nothing when no restriction is stored for qID or the stored one has no answer.
     */
    public void setImpliedSelectedAnswer(String qID, boolean selected) {
        IGQuestion question = restrictionsMap.get(qID);
        if (question != null) {
            IGAnswer answer = question.getAnswer();
            if (answer != null) {
                answer.setImpliedSelected(selected);
            }
        }
    }

    /**
     * Same lookup as setImpliedSelectedAnswer, but sets the user-selected flag.
     */
    public void setUserSelectedAnswer(String qID, boolean selected) {
        IGQuestion question = restrictionsMap.get(qID);
        if (question != null) {
            IGAnswer answer = question.getAnswer();
            if (answer != null) {
                answer.setUserSelected(selected);
            }
        }
    }

    @Override
    public String toString() {
        return this.sortString;
    }

    /**
     * Adds every answer of submQuestion to the stored restriction with the same ID, keyed by the
     * answer ID as text. Returns without change when either question is missing.
     */
    public void addQuestionSubmodelAnswers(IGQuestion submQuestion) {

        if (restrictionsMap == null) {
            return;
        }
        if (submQuestion == null) {
            return;
        }
        IGQuestion question = restrictionsMap.get(submQuestion.getID());
        if (question == null) {
            return;
        }

        Collection<IGAnswer> answers = submQuestion.getAnswersMap().values();
        for ( IGAnswer submAnswer : answers ) {
            question.addAnswer(submAnswer.getID()+"",submAnswer);
        }
    }

    public boolean hasRestrictions() {
        if( (restrictionsMap == null) || (restrictionsMap.isEmpty())) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when no restriction is stored under questionID.
     */
    public IGQuestion getQuestion(String questionID) {
        if (restrictionsMap == null) {
            return null;
        }
        Object o = restrictionsMap.get(questionID);
        if (o == null || !(o instanceof IGQuestion)) {
            return null;
        }
        return (IGQuestion)o;
    }
}
