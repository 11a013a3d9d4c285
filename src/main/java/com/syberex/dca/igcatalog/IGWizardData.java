/*
 * Keeps the state of a vehicle parts wizard: restriction questions keyed by question ID, the
 * selected answer ID per question, lists of questions whose answers are date ranges or
 * alphanumeric ranges, and the wizard parts with their products. The constructor and reset() seed
 * the questions from the vehicle's own questions through setVehicleQuestionMap and then
 * setIGVehicle. addQuestion then adds questions named by server restriction records and maps each
 * product to an answer ID. Range answers get IDs from an MD5-based hash of their text, so equal
 * range text gives the same ID in answer maps and product applications. The process and build
 * methods rebuild range answers from the products still enabled, and setIGVehicleMap writes the
 * selections back onto the vehicle.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.DCAPart;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.request.CTR0415;
import com.syberex.logging.ApplLog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;

public class IGWizardData  {
	
	/**
	 * Lengths of the VIN suffix used as the chassis number by setChasisInfoFromVIN;
	 * getSubVINLength picks one from the bounds of the question's existing chassis ranges.
	 */
	private static final int LAST_SIX_VIN_NO_LEN = 6;
	private static final int LAST_SEVEN_VIN_NO_LEN = 7;
	/**
	 * A VIN of any other length gets no chassis answer.
	 */
	private static final int VIN_NUMBER_LENGTH = 17;
	
    /**
     * One IGQuestion per question ID; addQuestionToMap replaces any earlier entry under the same
     * ID.
     */
    private HashMap<String, IGQuestion> questions = new HashMap<String, IGQuestion>();
    /**
     * Selected answer ID per question ID, filled by setAnswer and read by setIGVehicleMap to set
     * each question's answer on the vehicle.
     */
    private HashMap<String, Integer> answers = new HashMap<String, Integer>();
    /**
     * Created on first use, so this list and anRangeQuestionList stay null until a range question
     * is seen and their getters can return null; reset clears them but keeps the objects.
     */
    private ArrayList<IGQuestion> dateRangeQuestionList;
    private ArrayList<IGQuestion> anRangeQuestionList;
    protected DefaultVehicle igVehicle;
    /**
     * Year, make and model text; stays null while the vehicle has no make ID, and becomes empty
     * after reset with a null vehicle.
     */
    private String vehicleString;
    protected Log logger = ApplLog.getLogger(getClass());    
    /**
     * Wizard parts and their products; removeQuestion, enableAllApplications and the build methods
     * walk its products.
     */
    protected WizardPartList wizardPartList = new WizardPartList();
    
    /**
     * Order matters: the questions map is seeded while this.igVehicle is still null, so
     * addQuestionToMap copies no submodel answer here; setIGVehicle with reset true then stores
     * the vehicle, fills the range lists and records each current answer.
     */
    public IGWizardData(DefaultVehicle igVehicle) {
        setVehicleString(igVehicle);
        setVehicleQuestionMap(igVehicle);
        setIGVehicle(igVehicle, false, true);
    }
    
    /**
     * 
     * @param igVehicle
     */
    private void setVehicleString(DefaultVehicle igVehicle) {
        // Without a make ID the string is left unchanged, so text from an earlier vehicle can
        // remain.
        if (igVehicle.getMakeID() != null)        
            vehicleString = getVehicleStringData(igVehicle, igVehicle.getModelID());
    }
    
    /**
     * Joins year, the make description looked up by make ID and the model description with single
     * spaces; with a null make ID the make part is empty, leaving two spaces between year and
     * model.
     */
    private String getVehicleStringData(DefaultVehicle igVehicle, String modelID) {
        String makeID = igVehicle.getMakeID();
        String makeName = "";
        if(makeID != null) {
            makeName = IGTables.getMakeDescriptionByWPorACESID(makeID.toString());
        }        
        return igVehicle.getYear() + " " + makeName + " " + 
               IGTables.getModelDescription(modelID);        
    } 
        
    /**
     * 
     * @param igVehicle
     */
    private void setVehicleQuestionMap(DefaultVehicle igVehicle) {
        // Every vehicle question starts hidden until addQuestion marks it displayable. A question
        // not yet in the map gets the unknown answer plus the vehicle's current answer; one
        // already there only gains the vehicle's answer, so repeated calls merge answers under one
        // question.
        if (igVehicle.hasQuestions()) {
            Iterator<String> iter = igVehicle.getQuestionIDs().iterator();
            while (iter.hasNext()) {
                String questionID = iter.next();
                IGQuestion igQuestion = igVehicle.getQuestion(questionID);
                // Date range questions are only listed here; their range text is built in
                // setIGVehicle.
                if (QuestionType.isDateRangeQuestion(questionID)) {
                    igQuestion.setQuestionType(QuestionType.DATE_RANGE_TYPE);
                    if (dateRangeQuestionList == null) {
                        dateRangeQuestionList = new ArrayList<IGQuestion>();
                    }
                    if(!dateRangeQuestionList.contains(igQuestion)) {
                        dateRangeQuestionList.add(igQuestion);
                    }
                }
                igQuestion.setDisplayable(false);
                IGAnswer igAnswer = igQuestion.getAnswer();
                IGQuestion q = getIGQuestion(questionID);
                if (q == null) {
                    igQuestion.addAnswer(IGAnswer.UNKNOWN_ID_STR, new IGAnswer(questionID, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR));
                    if(igAnswer != null) {
                        igQuestion.addAnswer(String.valueOf(igAnswer.getID()), igAnswer);
                    }
                    logger.info("adding questionID " + questionID);
                    addQuestionToMap(questionID, igQuestion);
                }
                else {
                    q.addAnswer(String.valueOf(igAnswer.getID()), igAnswer);
                }
            }
        }
    }

    /**
     * 
     * @return date range question list
     */
    public final ArrayList<IGQuestion> getDateRangeQuestionList() {
        // Null until a date range question has been seen.
        return dateRangeQuestionList;
    }

    /**
     * 
     * @return an range qestion list
     */
    public final ArrayList<IGQuestion> getRangeQuestionList() {
        // Holds the alphanumeric range questions; null until one has been seen.
        return anRangeQuestionList;
    } 
    
    /**
     * 
     * @return IG vehicle
     */
    public DefaultVehicle getIGVehicle() {
        return igVehicle;
    }
    
    public void setIGVehicleToNull() {
        // Clears only the vehicle reference; questions, answers and parts stay.
        igVehicle = null;
    }
        
    /**
     * @param igVehicle
     * @param modelChanged
     * @param reset
     */
    public void setIGVehicle(DefaultVehicle igVehicle, boolean modelChanged, boolean reset) {
        // Does nothing for a null vehicle, or for the same vehicle object unless reset is true;
        // reset forces the rebuild when the caller passes the vehicle already held, as reset()
        // does.
        if (igVehicle != null) {
            if(this.igVehicle != igVehicle || reset) {
                this.igVehicle = igVehicle;
                setVehicleString(igVehicle);
            }
            else {
                return;
            }
        }
        else {
            return;
        }
                
        // A vehicle without questions keeps the new reference and string but changes nothing else.
        if (!igVehicle.hasQuestions()) return;
        Iterator<String> qiter = igVehicle.getQuestionIDs().iterator();
        while (qiter.hasNext()) {
            String questionID = qiter.next();
            
            IGQuestion igQuestion = igVehicle.getQuestion(questionID);
            igQuestion.setDisplayable(false);
            IGAnswer igAnswer = igQuestion.getAnswer();
            if (QuestionType.isDateRangeQuestion(questionID)) {
                igQuestion.setQuestionType(QuestionType.DATE_RANGE_TYPE);
                if (dateRangeQuestionList == null) {
                    dateRangeQuestionList = new ArrayList<IGQuestion>();
                }
                ArrayList list = igQuestion.getDateRangeList();
                // modelChanged discards the question's earlier date ranges so only this vehicle's
                // range is kept; otherwise ranges accumulate across calls.
                if (list == null || modelChanged) {
                    list = new ArrayList();                        
                }
                String dateRangeStr = igAnswer != null ? igAnswer.getDescription() : null;
                int answerID = igAnswer != null ? igAnswer.getID() : 0;
                // A missing answer or an answer with ID 0 adds no range; otherwise the range is
                // stored as text of the form "From <from> Thru <to>" taken from the answer's
                // bounds.
                if(!list.contains(dateRangeStr) && answerID != 0) {
                    String rangeDateStr = "From " + igAnswer.getFromString() + " Thru " + igAnswer.getToString();
                    list.add(rangeDateStr);
                }
                igQuestion.setDateRangeList(list);
                
                if(!dateRangeQuestionList.contains(igQuestion)) {
                    dateRangeQuestionList.add(igQuestion);
                }
                
            }
            else if (QuestionType.isAlphaRangeQuestion(questionID)) {
                // QuestionType picks the concrete range type from the question, unlike the fixed
                // date range type above.
                QuestionType.setQuestionType(igQuestion);
                if (anRangeQuestionList == null) {
                    anRangeQuestionList = new ArrayList<IGQuestion>();
                }
                ArrayList list = igQuestion.getANRangeList();
                if (list == null || modelChanged) {
                    list = new ArrayList();
                }
                String ansAlfaRange = igAnswer != null ? igAnswer.getDescription() : "";
                // Removes every "[+]" marker from the description before storing it, for example
                // "A100[+]B200" becomes "A100B200"; a missing answer gives an empty string that is
                // not added.
                int plusIndex = ansAlfaRange.indexOf("[+]");
                while (plusIndex != -1) {
                    ansAlfaRange = ansAlfaRange.substring(0, plusIndex) + ansAlfaRange.substring(plusIndex + 3);
                    plusIndex = ansAlfaRange.indexOf("[+]");
                }
                if(igAnswer != null && !list.contains(ansAlfaRange)) {
                    list.add(ansAlfaRange);
                }                    
                igQuestion.setANRangeList(list);
                if(!anRangeQuestionList.contains(igQuestion)) {
                    anRangeQuestionList.add(igQuestion);
                }                    
            }                
            // Records the vehicle's current answer as the selection; setAnswer parses the ID back
            // to an Integer.
            if(igAnswer != null) {
                setAnswer(questionID, String.valueOf(igAnswer.getID()));
            }
            // Merges into the shared questions map: a new question gets the unknown answer plus
            // its own answer; an existing one gets this vehicle's answer, or a fresh unknown
            // answer when the vehicle has none.
            IGQuestion q = getIGQuestion(questionID);
            if (q == null) {
                igQuestion.addAnswer(IGAnswer.UNKNOWN_ID_STR, new IGAnswer(questionID, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR));
                if(igAnswer != null) {
                    igQuestion.addAnswer(String.valueOf(igAnswer.getID()), igAnswer);
                }
                addQuestionToMap(questionID, igQuestion);
            }
            else {
                if(igAnswer == null) {
                    igAnswer = new IGAnswer(questionID, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR);
                    igQuestion.addAnswer(IGAnswer.UNKNOWN_ID_STR, igAnswer);
                }
                q.addAnswer(String.valueOf(igAnswer.getID()), igAnswer);
            }
        }
    }
    
    /**
     * set Qeustion Chasis Info From VIN
     */
    public void setChasisInfoFromVIN(){
    	// Turns the vehicle's VIN into an answer for the chassis range question: the last six or
    	// seven characters become a one-point range whose ID is the hash of that suffix, and the
    	// answer is selected and put back on the vehicle. Nothing happens when the question is
    	// absent or the VIN is not exactly 17 characters.
    	IGQuestion igQuestion = getIGQuestion(CatalogConstants.ACESTag.ChassisRange.name());
    	DefaultVehicle veh = getIGVehicle();
    	String vin = veh.getVIN();
    	//  VIN Length == 17        
    	if(igQuestion != null){
    		if(vin != null && vin.length() == VIN_NUMBER_LENGTH){
    			int subVINLen = getSubVINLength(igQuestion);
    			// Example: with a suffix length of 7, a 17-character VIN yields its characters at
    			// indexes 10 to 16.
    			String subVIN = vin.substring(vin.length() - subVINLen);
    			
    			// get custom id for chasis range answer
    			String id  = String.valueOf(getCustomID(subVIN));        
    			ArrayList<String> range_item = new ArrayList<String>();
    			range_item.add(subVIN);
    			// From and to bounds are equal, so the answer covers exactly this chassis number.
    			String[] range = {subVIN, subVIN};
    			String questionID = igQuestion.getID();        
    			IGAnswer vinChassisAnswer = new IGAnswer(questionID, id, subVIN);
    			vinChassisAnswer.setAlfaNumericRanges(range, true);
    			igQuestion.addAnswer(String.valueOf(vinChassisAnswer.getID()), vinChassisAnswer);            
    			igQuestion.setAnswer(vinChassisAnswer);
    			veh.addQuestion(igQuestion);
    		}
    	} 
    }
    
    /**
     * Looks at the first answer, in key iteration order, whose ID is not 0. Returns 7 when there
     * is none or its range lacks a bound; a bound of length 7 wins, then a bound of length 6; if
     * the from bound is shorter than 6 the to bound's length is used, else 7. Example: bounds of
     * lengths 4 and 5 give 5; lengths 8 and 8 give 7.
     */
    private int getSubVINLength(IGQuestion igQuestion){
    	IGAnswer sample_answer = null;
    	Map map = igQuestion.getAnswersMap();
    	Object[] oa = map.keySet().toArray();
    	for(int i=0; i<oa.length; i++) {
    		IGAnswer ans = (IGAnswer)map.get(oa[i]);
    		String s = "" + ans.getID();
    		if(!"0".equals(s)) {
    			sample_answer = ans;
    			break;
    		}
    	}
    	if(sample_answer == null){
    		return LAST_SEVEN_VIN_NO_LEN;
    	}
    	String[] ans = sample_answer.getRanges();
    	if(ans == null || ans[0] == null || ans[1] == null){
    		return LAST_SEVEN_VIN_NO_LEN;
    	}
    	int len_0 = ans[0].length();
    	int len_1 = ans[1].length();
    	
    	if( len_0 == LAST_SEVEN_VIN_NO_LEN || len_1 == LAST_SEVEN_VIN_NO_LEN ){
    		return LAST_SEVEN_VIN_NO_LEN;
    	}
    	if( len_0 == LAST_SIX_VIN_NO_LEN || len_1 == LAST_SIX_VIN_NO_LEN ){
    		return LAST_SIX_VIN_NO_LEN;
    	}
    	if( len_0 < LAST_SIX_VIN_NO_LEN){
    		return len_1;
    	} 
    	return LAST_SEVEN_VIN_NO_LEN;
    }
    
    /**
     * 
     * @param questionID
     * @param answerID
     */
    public final void setAnswer(String questionID, String answerID) {
        // Overwrites any earlier selection for the question; an answer ID that is not a decimal
        // integer throws NumberFormatException.
        answers.put(questionID, new Integer(answerID));
    }    
 
    /**
     * 
     * @return IntegerMap
     */
    public final HashMap<String, Integer> getAnswersMap() {
        // Returns the field itself, so changes by callers change this object's selections.
        return answers;
    }
    
    /**
     * 
     * @return vehicle string
     */
    public final String getVehicleString() {
        return vehicleString;
    }
    
    /**
     * 
     * @return WizardPartsList
     */
    public final List<WizardPart> getWizardParts() {
        return wizardPartList.getWizardParts();
    }
    
    /**
     * @param questionID
     * @return boolean hasQuesiton
     */
    public final boolean hasQuestion(String questionID) {
        return questions.containsKey(questionID);
    }
    
    public boolean hasQuestions() {
        // True when at least one question is stored.
        if (getQuestionsMap() == null || getQuestionsMap().size() <= 0) return false;
        return true;
    }
    
    public boolean hasDisplayableQuestions() {
        // True as soon as one question is displayable; addQuestion sets that flag, while vehicle
        // seeding clears it.
        Collection<IGQuestion> igQuestions = questions.values();
        Iterator<IGQuestion> iter = igQuestions.iterator();
        boolean qDisplayable = false;
        while (iter.hasNext()) {
            IGQuestion igQuestion = iter.next();
            if (igQuestion.isDisplayable()) {
                qDisplayable = true;
                break;
            }
        }
        return qDisplayable;
    }
    
    /**
     * 
     * @return iterator
     */
    public final Iterator<String> getQuestionIterator() {
        return questions.keySet().iterator();
    }
    
    /**
     * 
     * @param questionID
     */
    public final void removeQuestion(String questionID) {
        // Drops the question from every product of every wizard part before removing it from the
        // map; the answers map and the range lists are not changed.
        List<WizardPart> wizards = wizardPartList.getWizardParts();
        int wSize = wizards.size();
        for (int i = 0; i < wSize; i++) {
           removeQuestionFromWizardPart(questionID, wizards.get(i));
        }
        questions.remove(questionID);
    }
    
    private void removeQuestionFromWizardPart(String questionID, WizardPart wp) {
        ArrayList<IGProduct> products = wp.getAllIGProductList();
        for (int i = 0; i < products.size(); i++) {
            IGProduct p = products.get(i);
            p.removeQuestion(questionID);
        }
    }
    
    public void showWizard() {}
    
    /**
     * 
     * @param product 
     * @param ctr0415 
     * @param server 
     * @param request 
     */
    public final void addQuestion(IGProduct product, CTR0415 ctr0415, Server server, Request request) {
        // The record's RestrictionName is the question ID. A new question starts with only the
        // unknown answer and, unless it is a range question, its values are fetched from the
        // server; an existing one is fetched again only while it has no server answers. The
        // question is then shown, kept with an unknown answer, and the product is mapped to the
        // answer ID from getProductAnswerID.
        String questionID = ctr0415.getTrimValue("RestrictionName");
        IGQuestion q = getIGQuestion(questionID);
        if(q == null) {
        	q = createQuestion(ctr0415);
        	addQuestionToMap(questionID, q);
        	if(isAllowToSendRestrictionRequest(questionID)) {
                sendRestrictionRequest(server, request, q);                
        	}
        }
        else if(!q.gotAnswersFromServer() && isAllowToSendRestrictionRequest(questionID)) {
            sendRestrictionRequest(server, request, q);
        }
        
        // Any question named by a product record becomes displayable, unlike questions seeded from
        // the vehicle.
        q.setDisplayable(true);
        addUnknownAnswer(q);
        
        String answerID = getProductAnswerID(ctr0415, q);
        product.setApplicationsMap(questionID, answerID);
    }
    
    private String getProductAnswerID(CTR0415 ctr0415, IGQuestion q) {
        // Plain questions use RestrictionValue as the answer ID; range questions instead turn
        // RestrictionValueDescription into an answer whose ID is the hash of that text, so
        // products with the same range text share one ID.
        String answerID=ctr0415.getTrimValue("RestrictionValue");   
        String qID = q.getID();        
        String answerID_ri = ctr0415.getTrimValue("RestrictionValueDescription");
        if (QuestionType.isDateRangeQuestion(qID)) {
            answerID = addProductionRangeQuestion(answerID_ri, q);
        }
        else if(QuestionType.isAlphaRangeQuestion(qID)){
            // Reads the vehicle ID, so a vehicle must be set before alphanumeric range records
            // arrive.
            answerID = addAlphanumericQuestion(answerID_ri, q, igVehicle.getVehicleId());
        }
        return answerID;
    }
    
    private boolean isAllowToSendRestrictionRequest(String questionID) {
        // Range questions are never fetched from the server; their answers come only from product
        // records.
        if(QuestionType.isRangeQuestion(questionID)) {
            return false;
        }
        return true;
    }
    
    private IGQuestion createQuestion(CTR0415 ctr0415) {
        String questionID = ctr0415.getTrimValue("RestrictionName");
        String questionDesc = ctr0415.getTrimValue("RestrictionNameDescription");
        IGQuestion q = new IGQuestion(questionID, questionDesc, QuestionType.DEFAULT_TYPE);
        q.addAnswer(IGAnswer.UNKNOWN_ID_STR, new IGAnswer(questionID, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR));
        return q;
    }
    
    private void addUnknownAnswer(IGQuestion igQuestion) {
        // Scans the answer map's Integer keys for 0 and adds the unknown answer only when no such
        // key exists; a null map is left alone.
        String qID = igQuestion.getID();     
        Map map = igQuestion.getAnswersMap();
        if(map == null) return;
        Object[] oa = map.keySet().toArray();
        boolean uAns = false;
        for(int i=0; i<oa.length; i++) {
            int id = ((Integer)oa[i]).intValue();
            if(id != 0) continue;
            uAns = true;
        }
        if(!uAns) {
            igQuestion.addAnswer(IGAnswer.UNKNOWN_ID_STR, new IGAnswer(qID, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR));            
        }
    }
    
    /**
     * Records one alphanumeric range text from a product record: the text joins the question's
     * range list once and the question joins anRangeQuestionList, then RangeListFactory turns the
     * single text into a from/to pair. A new answer keyed by the text's hash is added only when no
     * answer has that key, and the hashed ID is returned either way.
     */
    private String addAlphanumericQuestion(String ansRange, IGQuestion igQuestion, String igVehicleID) {
        String questionID = igQuestion.getID();
            ArrayList rangePairs = null;
            QuestionType.setQuestionType(igQuestion);            
            if (anRangeQuestionList == null) {
                anRangeQuestionList = new ArrayList<IGQuestion>();
            }
            ArrayList list = igQuestion.getANRangeList();
            if (list == null) {
                list = new ArrayList();
            }
            if(!list.contains(ansRange)) {
                list.add(ansRange);
            }                    
            igQuestion.setANRangeList(list);
            if(!anRangeQuestionList.contains(igQuestion)) {
               anRangeQuestionList.add(igQuestion);
            }
                
            ArrayList rangeList = new ArrayList();
            rangeList.add(ansRange);
            rangePairs = RangeListFactory.createRangeList(questionID, igVehicle, rangeList);
           
            // The list was built from this one text, so its first pair is the one needed.
            String[] ranges = (String[])rangePairs.get(0);
            int id = getCustomID(ansRange);
            String answerID = String.valueOf(id);
            IGAnswer igAnswer = new IGAnswer(questionID, answerID, ansRange);
            Map map = igQuestion.getAnswersMap();
            // The int key is boxed to Integer, matching the Integer keys of the answer map.
            Object existObj = map.get(id);
            if(existObj == null) {
                igQuestion.addAnswer(answerID, igAnswer);
            }
            if(ranges != null) {
               igAnswer.setAlfaNumericRanges(ranges, true);
            }
            return answerID;
    }
    
    
    
    /**
     * Same flow as addAlphanumericQuestion for production date ranges: the text is listed once,
     * DateRangeUtility parses it into a Calendar pair, and the hash of the text is the answer ID
     * returned.
     */
    private String addProductionRangeQuestion(String ansRangeStr, IGQuestion igQuestion) {
        String questionID = igQuestion.getID();
        
        Calendar[] calArray = null;
        igQuestion.setQuestionType(QuestionType.DATE_RANGE_TYPE);
            
        if (dateRangeQuestionList == null) {
            dateRangeQuestionList = new ArrayList<IGQuestion>();
        }
        ArrayList list = igQuestion.getDateRangeList();
        if (list == null) {
            list = new ArrayList();
        }
        if(!list.contains(ansRangeStr)) {
            list.add(ansRangeStr);
        }                    
        igQuestion.setDateRangeList(list);
        if(!dateRangeQuestionList.contains(igQuestion)) {
            dateRangeQuestionList.add(igQuestion);
        }
            
        ArrayList rangeList = new ArrayList();
        rangeList.add(ansRangeStr);
        // First element holds the Calendar pair for this single text.
        calArray = (Calendar[])DateRangeUtility.getValidAnswerList(rangeList).get(0);
        int id = getCustomID(ansRangeStr);
        String answerID = String.valueOf(id);
        IGAnswer igAnswer = new IGAnswer(questionID, answerID, ansRangeStr);
        Map map = igQuestion.getAnswersMap();
        Object existObj = map.get(id);
        if(existObj == null) {
            igQuestion.addAnswer(answerID, igAnswer);
        }
        if(calArray != null) {
             igAnswer.setCalendars(calArray, false);
        }
        return answerID;
    }
    
    /**
     * @param server
     * @param request
     * @param igQuestion
     */
    protected void sendRestrictionRequest(Server server, Request request, IGQuestion igQuestion) {
        // Fetches the question's values from the server for the current vehicle; a ServerException
        // is logged and not rethrown, so the caller carries on with the question as it stands.
        GetRestrictionValuesSubRequest vRequest = new GetRestrictionValuesSubRequest(server, request, igQuestion, 
                                                          igVehicle.getVehicleId(), igQuestion.getID());
        try {
            vRequest.send();
        } catch (ServerException e) {
            logger.error("", e);
        }
    }
    
    /**
     * 
     * @param server
     * @param request
     * @param igQuestion
     */
    public void setModelRestriction(Server server, Request request, IGQuestion igQuestion) {
        // Same request as sendRestrictionRequest, open to callers outside the class.
        GetRestrictionValuesSubRequest vRequest = new GetRestrictionValuesSubRequest(server,
                                                          request, igQuestion, igVehicle.getVehicleId(), igQuestion.getID());
        try {
            vRequest.send();
        } catch (ServerException e) {
            logger.error("", e);
        }
    }
    
    /**
     * 
     * @param questionID
     * @param igQuestion
     */
    private void addQuestionToMap(String questionID, IGQuestion igQuestion) {
        // When the vehicle's own question with this ID is the submodel question, its chosen answer
        // is copied onto the question being stored so the vehicle's submodel stays selected.
        // During construction igVehicle is still null and nothing is copied.
        if(igVehicle != null) {
            IGQuestion modelQ = igVehicle.getQuestion(questionID);
            if(modelQ != null && CatalogConstants.ACESTag.SubModel.name().equals(modelQ.getID())) {
                IGAnswer igAnswer = modelQ.getAnswer();
                if(igAnswer != null) {
                    igQuestion.setAnswer(igAnswer);
                }
            }
        }
        // Replaces any question already stored under this ID.
        questions.put(questionID, igQuestion);
    }
    
    /**
     * 
     * @param questionID
     * @return IGQuestion
     */
    public IGQuestion getIGQuestion(String questionID) {
        return questions.get(questionID);
    }
    
    /**
     * 
     * @return QeustionsMap
     */
    public final HashMap<String, IGQuestion> getQuestionsMap() {
        return questions;
    }
    
    public void processQuestionWithRange() {
        // Date ranges are rebuilt before alphanumeric ones.
        processQuestionsWithDateRange();
        processQuestionsWithANRange();
    }
    
    public void processQuestionsWithDateRange() {                    
        // Rebuilds each date range question's product answers from its range texts:
        // DateRangeUtility turns the sorted texts into Calendar pairs, and each pair becomes an
        // answer keyed by the hash of its description. A question with an empty list is skipped
        // and keeps its answers.
        if (dateRangeQuestionList != null) {
            for (int i = 0; i < dateRangeQuestionList.size(); i++) {
                IGQuestion igQuestion = dateRangeQuestionList.get(i);
                ArrayList rangeList = igQuestion.getDateRangeList();
                Collections.sort(rangeList);
                if (rangeList.size() <= 0) continue;

                //to remove all existing production ranges from the list
                igQuestion.clearCollections();

                String qID = igQuestion.getID();
                Map map = igQuestion.getAnswersMap();
                // Taken before the rebuild so it can be re-added to the product answers
                // afterwards.
                IGAnswer unknownAns = (IGAnswer)map.get(new Integer(IGAnswer.UNKNOWN_ID));
                ArrayList validAnsList = DateRangeUtility.getAnswerListForDateRange(rangeList);
                boolean addUnknownAns = false;
                for (int ai = 0; ai < validAnsList.size(); ai++) {
                    Calendar[] calArray = (Calendar[])validAnsList.get(ai);
                    String fromString = DateRangeUtility.getDateStr(calArray[0]);
                    String toString = DateRangeUtility.getDateStr(calArray[1]);
                    // A pair spanning DateRangeUtility's lowest to highest date adds no answer;
                    // only bounded pairs do.
                    if(!((fromString.equals(DateRangeUtility.LOWEST_CAL_STR)) &&
                        (toString.equals(DateRangeUtility.getDateStr(DateRangeUtility.HIGHEST_CAL))))) {
                        addUnknownAns = true;
                        IGAnswer igAnswer = new IGAnswer(qID, "0", "");                 
                        igAnswer.setCalendars(calArray, true);
                        // The ID is the hash of the description the calendars produce, so the same
                        // bounds always give the same key and an existing product answer with that
                        // key is kept.
                        int key = getCustomID(igAnswer.getDescription());
                        String fHashKey = String.valueOf(key);
                        igAnswer.setID(key);
                        IGAnswer ans = igQuestion.getAnswerFromProductAnswerMap(fHashKey);
                        if(ans == null) {
                            igQuestion.addProductAnswer(fHashKey, igAnswer);
                        }
                        // If the selected answer has the same ID, the selection moves to the
                        // rebuilt object carrying the new calendars.
                        IGAnswer ans1 = igQuestion.getAnswer();
                        if(ans1 != null && ans1.getID() == igAnswer.getID()) {
                            igQuestion.setAnswer(igAnswer);
                        }
                    }
                }
                // The unknown answer returns only when a bounded answer exists; example: a single
                // pair from lowest to highest date leaves the question with no product answers.
                if (addUnknownAns) {
                    igQuestion.addProductAnswer(IGAnswer.UNKNOWN_ID_STR, unknownAns); 
                }
            }
        }
    }
    private void processQuestionsWithANRange() {
        // Alphanumeric counterpart of the date rebuild: the sorted texts go through
        // RangeListFactory into from/to pairs, each pair becomes an answer keyed by the hash of
        // its description, and the unknown answer is always re-added, with no whole-span filter.
        if(anRangeQuestionList != null) {
            for(int i = 0; i < anRangeQuestionList.size(); i++) {
                IGQuestion igQuestion = anRangeQuestionList.get(i);
                ArrayList rangeList = igQuestion.getANRangeList();
                if (rangeList == null || rangeList.size() <= 0) continue;

                Collections.sort(rangeList);
                //to remove all existing ranges from the list
                igQuestion.clearCollections();
                String qID = igQuestion.getID();
                Map map = igQuestion.getAnswersMap();
                IGAnswer unknownAns = (IGAnswer)map.get(new Integer(IGAnswer.UNKNOWN_ID));
                ArrayList rangePairs = null;
                rangePairs = RangeListFactory.createRangeList(qID, igVehicle, rangeList);                
                for (int ai = 0; ai < rangePairs.size(); ai++) {
                    String[] ranges = (String[])rangePairs.get(ai);
                    IGAnswer igAnswer = new IGAnswer(qID, "0", "");
                    igAnswer.setAlfaNumericRanges(ranges, true);
                    int key = getCustomID(igAnswer.getDescription());
                    String fHashKey = String.valueOf(key);
                    igAnswer.setID(key);
                    IGAnswer ans = igQuestion.getAnswerFromProductAnswerMap(fHashKey);
                    if(ans == null) {
                       igQuestion.addProductAnswer(fHashKey, igAnswer);
                    }
                    IGAnswer ans1 = igQuestion.getAnswer();
                    if(ans1 != null && ans1.getID() == igAnswer.getID()) {
                        igQuestion.setAnswer(igAnswer);
                    }
                }
                igQuestion.addProductAnswer(IGAnswer.UNKNOWN_ID_STR, unknownAns);
            }
        }
    }
    
    /**
     * Same rebuild, limited to alphanumeric questions whose type differs from nQ's, so questions
     * of nQ's type keep their answers.
     */
    public void processQuestionsWithANRange(IGQuestion nQ) {
        if(anRangeQuestionList != null) {
            for(int i = 0; i < anRangeQuestionList.size(); i++) {
                IGQuestion igQuestion = anRangeQuestionList.get(i);
                if(igQuestion.getQuestionType() != nQ.getQuestionType()) {
                    ArrayList rangeList = igQuestion.getANRangeList();
                    if (rangeList == null || rangeList.size() <= 0) continue;

                    Collections.sort(rangeList);
                    //to remove all existing ranges from the list
                    igQuestion.clearCollections();
                    String qID = igQuestion.getID();
                    Map map = igQuestion.getAnswersMap();
                    IGAnswer unknownAns = (IGAnswer)map.get(new Integer(IGAnswer.UNKNOWN_ID));
                    ArrayList rangePairs = null;                    
                    rangePairs = RangeListFactory.createRangeList(qID, igVehicle, rangeList);
                                       
                    for (int ai = 0; ai < rangePairs.size(); ai++) {
                        String[] ranges = (String[])rangePairs.get(ai);
                        IGAnswer igAnswer = new IGAnswer(qID, "0", "");
                        igAnswer.setAlfaNumericRanges(ranges, true);
                        int key = getCustomID(igAnswer.getDescription());
                        String fHashKey = String.valueOf(key);
                        igAnswer.setID(key);
                        IGAnswer ans = igQuestion.getAnswerFromProductAnswerMap(fHashKey);
                        if(ans == null) {
                           igQuestion.addProductAnswer(fHashKey, igAnswer);
                        }
                        IGAnswer ans1 = igQuestion.getAnswer();
                        if(ans1 != null && ans1.getID() == igAnswer.getID()) {
                            igQuestion.setAnswer(igAnswer);
                        }
                    }
                    igQuestion.addProductAnswer(IGAnswer.UNKNOWN_ID_STR, unknownAns);
                }
            } 
        }
    }
    
    /**
     * Derives a repeatable int ID from text: the first "To" becomes "Thru", for example "Jan 2001
     * To Dec 2005" hashes as "Jan 2001 Thru Dec 2005"; the MD5 hex of that text is read as a
     * base-36 number and its low 32 bits are the ID. Equal text always gives equal IDs. Any
     * exception is logged and 0 is returned.
     */
    private final int getCustomID(String name) {
        int hashCode = 0;
        int toIndex = name.indexOf("To");
        if(toIndex != -1) {
            name = name.substring(0 , toIndex) + "Thru" + name.substring(toIndex + 2);
        }
        try {            
            String md5name = MD5ToHexString(name);
            BigInteger bi = new BigInteger(md5name, 36);
            hashCode = bi.intValue();
        }
        catch(Exception e) {
            logger.error("", e);
        }
        return hashCode;
    }
    
    private String MD5ToHexString(String name) throws Exception {
        // Bytes come from the platform default charset.
        byte[] defaultBytes = name.getBytes();
        MessageDigest algorithm = MessageDigest.getInstance("MD5");
        algorithm.reset();
        algorithm.update(defaultBytes);
        byte messageDigest[] = algorithm.digest();
        StringBuffer hexString = new StringBuffer();
        for(int i=0;i<messageDigest.length;i++) {
            // Masking with 0xFF makes the byte unsigned, and the zero padding below keeps two
            // digits per byte, so the 16-byte digest always gives 32 characters.
            String hex = Integer.toHexString(0xFF & messageDigest[i]);
            if(hex.length()==1){
                hexString.append("0" + hex);
            }else{
                hexString.append(hex);
            }
        }
        return hexString.toString();
    }

    /**
     * 
     * @param igVehicle
     */
    public final void reset(DefaultVehicle igVehicle) {
        // Replaces the vehicle and empties every collection, then rebuilds from the new vehicle.
        // The vehicle is stored first, so unlike the constructor addQuestionToMap can copy the
        // submodel answer, and setIGVehicle needs reset true because the same object is already
        // held. A null vehicle leaves everything empty with an empty vehicle string.
        this.igVehicle = igVehicle;
        questions.clear();
        answers.clear();
        wizardPartList.clear();
        if(dateRangeQuestionList != null) {
            dateRangeQuestionList.clear();
        }
        if(anRangeQuestionList != null) {
            anRangeQuestionList.clear();
        }
        
        if (igVehicle != null) {            
            // Set here whatever the make ID, while setVehicleString below changes it only when a
            // make ID exists.
            vehicleString = getVehicleStringData(igVehicle, igVehicle.getModelID());
            if (this.igVehicle.hasQuestions()) {             
               Iterator<String> iter = igVehicle.getQuestionIDs().iterator();
               while (iter.hasNext()) {
                 String questionID = iter.next();
                 IGQuestion igQuestion = igVehicle.getQuestion(questionID);
                 igQuestion.setDisplayable(false);
               }
            }  
                    
            setVehicleString(this.igVehicle);
            setVehicleQuestionMap(this.igVehicle);
            setIGVehicle(this.igVehicle, false, true);
        } 
        else {
           vehicleString = ""; 
        }        
    }
    
    /**
     * 
     * @param wizardPart
     * @return boolean containsWizardPart
     */
    public boolean containsWizardPart(WizardPart wizardPart) {
        return wizardPartList.containsWizardPart(wizardPart);
    }
    
    /**
     * 
     * @param wizardPart
     * @return int
     */
    public int getIndexOfWizard(WizardPart wizardPart) {
        return wizardPartList.getIndexOfWizard(wizardPart);
    }
    
    /**
     * 
     * @param wizardPart
     */
    public final void addWizardParts(WizardPart wizardPart) {
        wizardPartList.addWizardParts(wizardPart);
    }
    
    /**
     * 
     * @param wizardPart
     */
    public final void removeWizardParts(WizardPart wizardPart) {
       wizardPartList.removeWizardParts(wizardPart);
    }
    
    /**
     * 
     * @return boolean hasWizardPart
     */
    public boolean hasWizardPart() {
        return wizardPartList.hasWizardPart();
    }
    
    public final void setIGVehicleMap() {
        // Writes the selections back onto the vehicle: each selected ID is looked up in the answer
        // map for plain questions or in the product answer map for range questions, set as the
        // question's answer (null when not found), and the question added to the vehicle.
        // Selections without a stored question are logged and skipped.
        Object[] oa = answers.keySet().toArray();
        for (int k=0; k<oa.length; k++) {   
            String qID = (String)oa[k];
            Integer aID = answers.get(qID);
            IGQuestion igQuestion = getIGQuestion(qID);
            if (igQuestion == null) {    
                logger.warn("questionID " + qID + " answerID " + aID + " matching IGQuestion is null");
                continue;
            }
            IGAnswer ans = null;
            if(!igQuestion.isRange()) {
                ans = igQuestion.getAnswersMap().get(aID);
            }
            else {
                ans = igQuestion.getAnswerFromProductAnswerMap(aID);
            }
            igQuestion.setAnswer(ans);
            igVehicle.addQuestion(igQuestion);
        }
        // Then every stored question the vehicle lacks is added as well, so the vehicle ends up
        // with all wizard questions.
        Set<Map.Entry<String, IGQuestion>> entries = questions.entrySet();
        for(Map.Entry<String, IGQuestion> entry : entries) {
           String qID = entry.getKey();
           if(!igVehicle.hasQuestion(qID)) {
        	   igVehicle.addQuestion(entry.getValue()); 
           }
        }
    }  
    
    /**
     * 
     * @param part
     * @return WizardPart
     */
    public WizardPart getWizardPart(DCAPart part) {
        return wizardPartList.getWizardPart(part);
    }
    
    /**
     * 
     * @param wizardName
     * @return WizardPart
     */
    public WizardPart getWizardPartByName(String wizardName) {
        return wizardPartList.getWizardPartByName(wizardName);
    }
    
    /**
     * 
     * @return catalogSources
     */
    public CatalogSource[] getCatalogSources() {
        return wizardPartList.getCatalogSources();
    }
    
    /**
     * Diagnostic text with this object's hash, the vehicle string, each question's own debug text,
     * each selection entry and the wizard parts.
     */
    public String debugParam() {
        StringBuilder sb = new StringBuilder();
        sb.append(hashCode()).append(" - ");
        sb.append("vehicleString=").append(vehicleString).append("\n");
        sb.append("questions=").append(debugIGQuestions());
        sb.append("\n");        
        sb.append("answers=").append(debugIGAnswers());
        sb.append("\n");
        sb.append(wizardPartList.debugParam());
        sb.append("\n");
        return sb.toString();
    }
    
    private String debugIGAnswers() {
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Integer>> entries = answers.entrySet();
        for(Map.Entry<String, Integer> entry : entries) {
            sb.append(entry).append(" ");
        }
        return sb.toString();
    }
    
    private String debugIGQuestions() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n\t");
        Collection<IGQuestion> col = questions.values();
        for(IGQuestion igq : col) {
            sb.append(igq.debugParam()).append("\n\t");
        }
        return sb.toString();    
    }
    /**
     * For every alphanumeric range question whose type differs from igQuestion's, clears its
     * ranges and product answers and refills its range list with the descriptions of the answers
     * that enabled, restricted products map to it, without duplicates; processQuestionsWithANRange
     * then rebuilds the answers from those lists.
     */
    private void buildRangeQuestion(IGQuestion igQuestion, ArrayList enabledProducts) {
    	ArrayList rangeQuestions = getRangeQuestionList();
        if (rangeQuestions != null) {
            for (int i = 0; i < rangeQuestions.size(); i++) {
                IGQuestion rangeQuestion = (IGQuestion)rangeQuestions.get(i);
                if(rangeQuestion.getQuestionType() != igQuestion.getQuestionType()) {
                    //to remove all existing ranges from the list
                    rangeQuestion.clearCollections();                    
                    ArrayList list = rangeQuestion.getANRangeList();
                    list.clear();
                    rangeQuestion.clearProductAnswersMap();
                    for(int pIndex=0; pIndex < enabledProducts.size(); pIndex++) {
                        IGProduct igProduct = (IGProduct)enabledProducts.get(pIndex);
                        if(!igProduct.isEnabled() || !igProduct.hasRestrictions()) continue;
                        HashMap applicationsMap = igProduct.getApplicationsMap();
                        Object[] oa = applicationsMap.keySet().toArray();

                            // process each product_question
                        for(int k=0; k<oa.length; k++) {
                            String q_key = oa[k].toString();
                            // Values are read as Integer answer IDs, matching the answer map keys.
                            Integer product_answerID = (Integer)applicationsMap.get(q_key);    
                            if(rangeQuestion.getID().equals(q_key)) {
                                IGAnswer igAnswer = rangeQuestion.getAnswersMap().get(product_answerID);
                                if(igAnswer != null) {
                                    String ansAlfaRange = igAnswer.getDescription();
                                    if(!list.contains(ansAlfaRange)) {
                                        list.add(ansAlfaRange);
                                    }     
                                }
                            }  
                        }
                    }
                    // Runs once per refilled question and each run rebuilds every question of a
                    // different type, so the last run sees all refilled lists.
                    processQuestionsWithANRange(igQuestion);
                }
            }
        }
    
    }

    /**
     * Rebuilds the alphanumeric ranges first, then stops when igQuestion is itself a date range
     * question, leaving date answers as they are. Otherwise each date range question's list is
     * refilled from the descriptions of answers that enabled, restricted products map to it, and
     * processQuestionsWithDateRange rebuilds the date answers.
     */
    public void buildDateRangeQuestion(IGQuestion igQuestion, ArrayList enabledProducts) {
        buildRangeQuestion(igQuestion, enabledProducts);
        if(igQuestion.getQuestionType() == QuestionType.DATE_RANGE_TYPE) return;
        ArrayList list = null;
        ArrayList dateRangeQuestions = getDateRangeQuestionList();
        if (dateRangeQuestions == null) return;        
        for (int i = 0; i < dateRangeQuestions.size(); i++) {
            IGQuestion rangeQuestion = (IGQuestion)dateRangeQuestions.get(i);
                //to remove all existing production ranges from the list
                rangeQuestion.clearCollections();                    
                list = rangeQuestion.getDateRangeList();
                list.clear();
                rangeQuestion.clearProductAnswersMap();
                for(int pIndex=0; pIndex < enabledProducts.size(); pIndex++) {
                    IGProduct igProduct = (IGProduct)enabledProducts.get(pIndex);
                    if(!igProduct.isEnabled() || !igProduct.hasRestrictions()) continue;
                    HashMap applicationsMap = igProduct.getApplicationsMap();
                    Object[] oa = applicationsMap.keySet().toArray();

                        // process each product_question
                    for(int k=0; k<oa.length; k++) {
                        String q_key = oa[k].toString();
                        Integer product_answerID = (Integer)applicationsMap.get(q_key);
                        if(rangeQuestion.getID().equals(q_key)) {
                            IGAnswer igAnswer = rangeQuestion.getAnswerFromAnswerMap(product_answerID);
                            if(igAnswer != null) {
                                String dateRangeStr = igAnswer.getDescription();
                                if(!list.contains(dateRangeStr)) {
                                    list.add(dateRangeStr);
                                }      
                            }
                        }  
                    }
                }
            }
        processQuestionsWithDateRange();
    }
    
    /**
     * Collects the distinct answer IDs that enabled, restricted products map to qID, in the order
     * first found; a range question always gets an empty list.
     */
    public ArrayList<Integer> getEnabledAnswers(ArrayList<IGProduct> enabledProducts, String qID) {
        ArrayList<Integer> answers = new ArrayList<Integer>();
        IGQuestion igQuestion = getIGQuestion(qID);
        if(igQuestion.isRange()) return answers;
        for (int pIndex=0; pIndex < enabledProducts.size(); pIndex++) {
            IGProduct igProduct = enabledProducts.get(pIndex);
            if(!igProduct.isEnabled() || !igProduct.hasRestrictions()) continue;            
            HashMap applicationsMap = igProduct.getApplicationsMap();
            Object[] oa = applicationsMap.keySet().toArray();
            for (int k=0; k<oa.length; k++) {
                String q_key = oa[k].toString();
                Integer product_answerID = (Integer)applicationsMap.get(q_key);
                if(qID.equals(q_key) && !answers.contains(product_answerID)) {
                    answers.add(product_answerID);
                }
            }
        }        
        return answers;
    }
    
    /**
     * Disables each enabled, restricted product that maps a question to an answer not enabled in
     * the UI; range questions are checked against their product answer map. Example: if answer 5
     * of question Q is not UI-enabled, every enabled product whose applications map has Q mapped
     * to 5 becomes disabled, and later answers skip it.
     */
    public void removeAppsForDisabledAnswers(ArrayList<IGProduct> enabledProducts) {
        HashMap quesMap = getQuestionsMap();
        Object[] qoa = quesMap.keySet().toArray();
        for(int qi=0; qi<qoa.length; qi++) {
            String qID = (String)qoa[qi];
            IGQuestion question = (IGQuestion)quesMap.get(qID);
            Map map = getAnswerMapFromQuestion(question);
            Object[] oa = map.keySet().toArray();
            for(int oi=0; oi<oa.length; oi++) {
                IGAnswer ans = (IGAnswer)map.get((Integer)oa[oi]);
                for (int pIndex=0; pIndex < enabledProducts.size(); pIndex++) {
                    IGProduct igProduct = enabledProducts.get(pIndex);
                    // Skips disabled or unrestricted products, and answers still UI-enabled,
                    // before scanning the applications map.
                    if(!igProduct.isEnabled() || ans.isUIEnabled() || !igProduct.hasRestrictions()) continue;                
                    HashMap applicationsMap = igProduct.getApplicationsMap();
                    Object[] oa3 = applicationsMap.keySet().toArray();
                    for (int k=0; k<oa3.length; k++) {
                        String q_key = oa3[k].toString();
                        Integer product_answerID = (Integer)applicationsMap.get(q_key);
                        if(q_key.equals(question.getID()) && ans.getID() == product_answerID.intValue() && !ans.isUIEnabled()) {
                            igProduct.setEnabled(false);
                        }
                    }
                }
            }
        }    
    }
    
    /**
     * Range questions keep their rebuilt answers in the product answer map, so that map is
     * returned for them.
     */
    private Map<Integer, IGAnswer> getAnswerMapFromQuestion(IGQuestion igQuestion) {
        Map map = igQuestion.getAnswersMap();
        if(QuestionType.isRangeQuestion(igQuestion.getID())) {
            map = igQuestion.getProductAnswersMap();
        }    
        return map;
    }
    
    
    
    /**
     * Turns off every answer of every stored question through setAllAnswersEnabled(false).
     */
    public void disableAllAnswers() {
        HashMap quesMap = getQuestionsMap();
        Object[] oa = quesMap.keySet().toArray();
        for (int i=0; i< oa.length; i++) {
            IGQuestion igQuestion = (IGQuestion)quesMap.get((String)oa[i]);
            igQuestion.setAllAnswersEnabled(false);
        } 
    }
    
    /**
     * 
     * @return Applications an array list of productdetails
     */
    public ArrayList<IGProduct> enableAllApplications(boolean autoSelect) {
        // Enables every product of every wizard part and returns them all in wizard-part order, so
        // later filtering starts from the full set.
        ArrayList<IGProduct> products = new ArrayList<IGProduct>();
        List<WizardPart> list = wizardPartList.getWizardParts();
        for (int i=0; i<list.size(); i++) {
            WizardPart wizardPart = list.get(i);
            ArrayList<IGProduct> igProducts = wizardPart.getAllIGProductList();
            for (int j=0; j<igProducts.size(); j++) {
                IGProduct igProduct = igProducts.get(j);
                if(autoSelect && !igProduct.isAutoSelected()) {
                    igProduct.setAutoSelected(false);
                }
                igProduct.setEnabled(true);
                products.add(igProduct);
            }
        }
        return products;
    }   
   
    /**
     * 
     * @return allProducts
     */
    public List<IGProduct> getAllProducts() {
        return wizardPartList.getAllProducts();
    }   

}
