/*
 * Keeps the working state of a part-application wizard for one vehicle. That state is a map of
 * questions keyed by question ID, the selected answer ID string for each question, the vehicle's
 * display string, and the wizard parts with their products. Questions come from the vehicle at
 * construction or reset, and from catalog restriction records through addQuestion, which also
 * attaches a product restriction to the product. Date-range and alphanumeric-range questions are
 * also kept in their own lists; the processQuestions methods turn their collected description
 * strings into product answers, and buildDateRangeQuestion first rebuilds those strings from a
 * product list. Selected answers drive restriction matching and are written back onto the vehicle
 * by setIGVehicleMap; range answer IDs are a CRC32 of the answer description, so equal
 * descriptions give equal IDs.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DateRangeUtility;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.RangeListFactory;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.dca.request.CTR0415;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.RecommendedIGQuestion;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRangeRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPartList;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.request.QuestionRestrictionValuesRequest;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.CRC32;

import org.apache.commons.logging.Log;

public class CatalogApplicationsData {
    /**
     * Lengths of the VIN tail taken as the chassis value; getSubVINLength picks one of them, and
     * seven is its fallback.
     */
    private static final int LAST_SIX_VIN_NO_LEN = 6;
    private static final int LAST_SEVEN_VIN_NO_LEN = 7;
    /**
     * setChasisInfoFromVIN logs and ignores any VIN whose length is not exactly this.
     */
    private static final int VIN_NUMBER_LENGTH = 17;

    protected Log logger = ApplLog.getLogger(this.getClass());

    /**
     * The current vehicle, set by setIGVehicle and reset and cleared by setIGVehicleToNull.
     * createQuestion, getProductAnswerID, createRestrictionRequest, setChasisInfoFromVIN and
     * setIGVehicleMap read it without a null check, so a vehicle must be set before they run.
     */
    protected DefaultVehicle vehicle;
    private String vehicleString;
    /**
     * Holds the wizard parts and their products; most product lookups here delegate to it, and
     * reset clears it.
     */
    protected SharedWizardPartList wizardPartList = new SharedWizardPartList();


    /**
     * Date-range questions, each carrying its own list of range descriptions that
     * processQuestionsWithDateRange turns into answers; every add goes through a contains check so
     * a question is listed once.
     */
    private List<IGQuestion> dateRangeQuestionList = new ArrayList<IGQuestion>();
    /**
     * Alphanumeric-range questions, handled like the date list but processed through
     * RangeListFactory by processQuestionsWithANRange.
     */
    private List<IGQuestion> anRangeQuestionList = new ArrayList<IGQuestion>();
    /**
     * All questions known to the wizard, keyed by question ID; addQuestionToMap is the shared way
     * in and replaces any question already under the same ID.
     */
    private Map<String, IGQuestion> questions = new HashMap<String, IGQuestion>();
    /**
     * Selected answer ID per question ID, stored as strings. getAnswerIDForQuestion and
     * setIGVehicleMap parse them with Integer.valueOf, so each value must be a decimal integer
     * string or those calls throw NumberFormatException.
     */
    private Map<String, String> selectedAnswers = new HashMap<String, String>();


    public String toString() {
        return "SharedIGWizardData " + hashCode();
    }

    public CatalogApplicationsData() {
        super();
    }


    /**
     * Needs a non-null vehicle. setVehicleQuestionMap registers the vehicle's questions first, so
     * setIGVehicle then finds each one already in the map and merges the vehicle's answer into it,
     * records range descriptions and stores the selected answers.
     */
    public CatalogApplicationsData(DefaultVehicle defaultVehicle) {
        super();
        setVehicleString(defaultVehicle);
        setVehicleQuestionMap(defaultVehicle);
        setIGVehicle(defaultVehicle, false, true);
    }

    /**
     * Returns quietly for a null part. The part's question IDs are reduced by every ID that
     * getAllQuestions reports, and each remaining ID is removed through removeQuestion from all
     * products and from the question map.
     */
    public void removeQuestions(SharedWizardPart wizardPart) {
        if (wizardPart == null){
            return;
        }
        // 只移除其餘part沒有用到的問題ID
        Set<String> ids = wizardPartList.getQuestions(wizardPart);
        ids.removeAll(wizardPartList.getAllQuestions());
        for (String qid : ids) {
            removeQuestion(qid);
        }
    }

    /**
     * Walks every part's enabled products; only auto-selected ones get updateSelectedQty, the rest
     * keep their quantity.
     */
    public void setProductQty() {
        List<SharedWizardPart> parts = getWizardParts();
        for (int i = 0; i < parts.size(); i++) {
            List<SharedProduct> list = (parts.get(i)).getEnabledProducts();
            for (int j = 0; j < list.size(); j++) {
                SharedProduct product =  list.get(j);
                if (product.isAutoSelected()){
                    product.updateSelectedQty();
                }

            }

        }
    }

    /**
     * Stores the vehicle's display description as the string shown for it; the vehicle must not be
     * null.
     */
    private void setVehicleString(DefaultVehicle defaultVehicle) {
        // 設定車輛顯示字串
        if (defaultVehicle.getMakeID() != null) {
            this.vehicleString = defaultVehicle.getVehicleDisplayDesc();
        } else {
            this.vehicleString = defaultVehicle.getVehicleDisplayDesc();
        }
    }

    public final String getVehicleString() {
        return this.vehicleString;
    }

    /**
     * Registers each of the vehicle's questions, skipping IDs the vehicle cannot resolve. A
     * question not yet in the map gets the unknown answer and the vehicle's own answer as options
     * before addQuestionToMap stores it; a question already present gains the vehicle's answer
     * instead. Date-range questions are typed and listed here, but their description lists are
     * filled by setIGVehicle.
     */
    private void setVehicleQuestionMap(DefaultVehicle defaultVehicle) {
        List<String> questionIDs = defaultVehicle.getQuestionIDs();
        for (String questionID : questionIDs) {

            IGQuestion question = defaultVehicle.getQuestion(questionID);

            if (question == null) {
                continue;
            }

            if (QuestionType.isDateRangeQuestion(questionID)){
                question.setQuestionType(QuestionType.DATE_RANGE_TYPE);
                if (!dateRangeQuestionList.contains(question)) {
                    dateRangeQuestionList.add(question);
                }
            }
            IGAnswer vehicleAnswer = question.getAnswer();
            IGQuestion addedQuestion = getQuestion(questionID);

            if (addedQuestion == null) {
                question.addAnswer(IGAnswer.UNKNOWN_ID_STR, createUnknownAnswer(questionID)); // 加入unknown選項
                if (vehicleAnswer != null) {
                    question.addAnswer(vehicleAnswer.getIDStr(), vehicleAnswer);
                }
                logger.info("adding questionID " + questionID);
                addQuestionToMap(questionID, question);
            } else {
                // 如果ID相同, 則把它加入到答案列表中
                addedQuestion.addAnswer(vehicleAnswer.getIDStr(), vehicleAnswer);
            }
        }
    }

    /**
     * The EngineBase question ends up displayable whatever flag is passed, because the flag is
     * overwritten after it is applied.
     */
    protected void setQuestionDisplayable(IGQuestion question, boolean displayable) {
        question.setDisplayable(displayable);
        if (question.getID().equals(CatalogConstants.ACESTag.EngineBase.name())){
            question.setDisplayable(true);
        }
     }

    /**
     * Only drops the vehicle reference; questions, selections and parts stay as they are.
     */
    public void setIGVehicleToNull() {
        this.vehicle = null;
    }


    /**
     * Returns at once for a null vehicle, or when the same vehicle object is passed again with
     * isAllowToInitialVehicle false. Otherwise it stores the vehicle and its display string and,
     * if it has questions, merges each one: range questions collect the vehicle answer's text into
     * their range list, the vehicle's answer becomes the selected answer, and the question is
     * added to the map or merged into the one already there.
     */
    public void setIGVehicle(DefaultVehicle defaultVehicle, boolean isReset, boolean isAllowToInitialVehicle) {
        // 重組Vehicle
        if (defaultVehicle == null) {
            return;
        }
        if (this.vehicle == defaultVehicle) {
            if (!isAllowToInitialVehicle) {
                return;
            }
        }

        // 設定車輛顯示字串
        this.vehicle = defaultVehicle;
        setVehicleString(defaultVehicle);
        if (!defaultVehicle.hasQuestions()) {
            return;
        }
        List<String> questionIDs = defaultVehicle.getQuestionIDs();
        for (String questionID : questionIDs) {
            IGQuestion question = defaultVehicle.getQuestion(questionID);
            IGAnswer vehicleAnswer = question.getAnswer();

            if (QuestionType.isDateRangeQuestion(questionID)) {
                question.setQuestionType(QuestionType.DATE_RANGE_TYPE);
                ArrayList<String> dateRangeList = question.getDateRangeList();
                // isReset discards descriptions gathered earlier so the list holds only this
                // vehicle's range; without it descriptions from earlier calls remain.
                if (dateRangeList == null || isReset) {
                    dateRangeList = new ArrayList<String>();
                }
                // A known, non-null vehicle answer adds a text of the form "From F Thru T" built
                // from its from and to strings, unless the list already contains the answer's
                // description.
                if (vehicleAnswer != null && !dateRangeList.contains(vehicleAnswer.getDescription()) &&
                        !vehicleAnswer.isUnknown()) {
                    dateRangeList.add("From " + vehicleAnswer.getFromString() + " Thru " + vehicleAnswer.getToString());
                }
                question.setDateRangeList(dateRangeList);
                if (!dateRangeQuestionList.contains(question)) {
                    dateRangeQuestionList.add(question);
                }
            } else if (QuestionType.isAlphaRangeQuestion(questionID)) {
                // QuestionType.setQuestionType decides the alphanumeric question's type here,
                // where date questions get DATE_RANGE_TYPE directly.
                QuestionType.setQuestionType(question);
                ArrayList<String> anRangeList = question.getANRangeList();
                if (anRangeList == null || isReset) {
                    anRangeList = new ArrayList<String>();
                }
                // A null answer gives an empty description, which the null check below keeps out
                // of the list.
                String desc = vehicleAnswer != null ? vehicleAnswer.getDescription() : "";
                int index = desc.indexOf("[+]");

                // Strips every "[+]" marker from the description, so for example "AB[+]12[+]"
                // becomes "AB12" before it is compared with and added to the range list.
                while (index != -1) {
                    desc = desc.substring(0, index) + desc.substring(index + 3);
                    index = desc.indexOf("[+]");
                }
                if (vehicleAnswer != null && !anRangeList.contains(desc)) {
                    anRangeList.add(desc);
                }
                question.setANRangeList(anRangeList);
                if (!anRangeQuestionList.contains(question)) {
                    anRangeQuestionList.add(question);
                }
            }

            // The vehicle's answer becomes the wizard's selection for this question; with no
            // answer, any earlier selection is left in place.
            if (vehicleAnswer != null) {
                setSelectedAnswer(questionID, vehicleAnswer.getIDStr());
            }
            IGQuestion addedQuestion = getQuestion(questionID);
            // A new question is stored with the unknown option plus the vehicle's answer; for a
            // question already in the map, a missing vehicle answer is replaced by a new unknown
            // answer, which is added to both the incoming question and the stored one.
            if (addedQuestion == null) {
                question.addAnswer(IGAnswer.UNKNOWN_ID_STR, createUnknownAnswer(questionID)); // 加入unknown選項
                if (vehicleAnswer != null) {
                    question.addAnswer(vehicleAnswer.getIDStr(), vehicleAnswer);

                }
                addQuestionToMap(questionID, question);
            } else {
                if (vehicleAnswer == null) {
                    vehicleAnswer = createUnknownAnswer(questionID);
                    question.addAnswer(IGAnswer.UNKNOWN_ID_STR, vehicleAnswer);
                }
                // 如果ID相同, 則把它加入到答案列表中
                addedQuestion.addAnswer(vehicleAnswer.getIDStr(), vehicleAnswer);
            }
        }
    }

    /**
     * Builds a chassis answer from the vehicle's VIN when a ChassisRange question exists and the
     * VIN is non-empty and 17 characters long. The last six or seven characters, as chosen by
     * getSubVINLength, become the answer's description and a one-value range, and its ID is the
     * CRC of that text. For a 17-character VIN and length 7 the substring starts at index 10, the
     * last seven characters.
     */
    public void setChasisInfoFromVIN() {
        IGQuestion chassisQuestion = getQuestion(CatalogConstants.ACESTag.ChassisRange.name());

        if (chassisQuestion == null) {
            return;
        }

        String vno = vehicle.getVIN();
        if (StringUtil.isEmpty(vno)) {
            return;
        }

        if (vno.length()!= VIN_NUMBER_LENGTH) {
            logger.warn("Not "+VIN_NUMBER_LENGTH+" chars VIN number  " + vno);
            return;
        }
        int subVINLen = getSubVINLength(chassisQuestion);
        String chassisIDStr = vno.substring(vno.length() - subVINLen);

        String chassisID = String.valueOf(generateAnswerID(chassisIDStr));
        ArrayList<String> chassisStrList = new ArrayList<String>();
        chassisStrList.add(chassisIDStr);
        // Low and high ends are the same string, so the range matches exactly this chassis value.
        String[] ranges = new String[]{chassisIDStr, chassisIDStr};
        String questionID = chassisQuestion.getID();
        IGAnswer chassisAnswer = new IGAnswer(questionID,
                chassisID, chassisIDStr);
        chassisAnswer.setAlfaNumericRanges(ranges, true);
        chassisQuestion.addAnswer(chassisAnswer.getIDStr(), chassisAnswer);
        // The new answer is added to the question's options, made its current answer, and the
        // question is written onto the vehicle.
        chassisQuestion.setAnswer(chassisAnswer);
        vehicle.addQuestion(chassisQuestion);
    }

    /*
       Determines the sub VIN length from the range of the first known answer.
    */

    private int getSubVINLength(IGQuestion chassisQuestion) {
        // Answers are scanned in the map's key order and the first one that is not unknown decides
        // the length.
        Map<Integer, IGAnswer> answers = chassisQuestion.getAnswersMap();
        Object[] idsKey = answers.keySet().toArray();

        IGAnswer dialAnswer = null;
        for (int i = 0; i < idsKey.length; i++) {
            IGAnswer answer = answers.get(idsKey[i]);
            if (!answer.isUnknown()) {
                dialAnswer = answer;
                break;
            }
        }
        // With no known answer, or ranges missing an end, the default is seven characters.
        if (dialAnswer == null) {
            return LAST_SEVEN_VIN_NO_LEN;
        }
        String[] ranges = dialAnswer.getRanges();

        if (ranges == null || ranges[0] == null || ranges[1] == null) {
            return LAST_SEVEN_VIN_NO_LEN;
        }

        // Worked cases: end lengths 7 and 6 give 7 since the seven check runs first; 6 and 6 give
        // 6; 5 and 8 give 8 because a short low end returns the high end's length; 8 and 8 fall
        // through to 7.
        int lowRangLength = ranges[0].length();
        int hiRangLength = ranges[1].length();
        if (lowRangLength == LAST_SEVEN_VIN_NO_LEN ||
                hiRangLength == LAST_SEVEN_VIN_NO_LEN) {
            return LAST_SEVEN_VIN_NO_LEN;
        }
        if (lowRangLength == LAST_SIX_VIN_NO_LEN ||
                hiRangLength == LAST_SIX_VIN_NO_LEN) {
            return LAST_SIX_VIN_NO_LEN;
        }
        if (lowRangLength < LAST_SIX_VIN_NO_LEN) {
            return hiRangLength;
        }

        return LAST_SEVEN_VIN_NO_LEN;
    }

    /****************************************************************************
     *  Answer Information for menu template
     ****************************************************************************/
    public final void setSelectedAnswer(String questionID, String answerIDStr) {
        selectedAnswers.put(questionID, answerIDStr);
    }

    /**
     * Returns null when the question has no selection; a stored non-numeric string makes
     * Integer.valueOf throw.
     */
    public Integer getAnswerIDForQuestion(String questionID) {
        String id = selectedAnswers.get(questionID);
        if (id == null) {
            return null;
        }
        return Integer.valueOf(id);
    }

    /**
     * A question with no stored selection counts as unknown, as does one whose stored ID equals
     * IGAnswer.UNKNOWN_ID_STR.
     */
    public boolean isUnknownAnswer(String questionID) {
        if (selectedAnswers == null) {
            return false;
        }
        Object answerID = selectedAnswers.get(questionID);
        if (answerID == null) {
            return true;
        }
        if (IGAnswer.UNKNOWN_ID_STR.equals(answerID)) {
            // Unknown
            return true;
        }
        if (answerID instanceof Integer) {
            if (((Integer) answerID).intValue() == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * With no selection or an unknown selection every restriction matches, so products stay
     * eligible until a real answer is chosen. Otherwise the restriction's value ID, after
     * StringUtil.removeZeroPrefix, must equal the selected ID string exactly, with no processing
     * of the selected side.
     */
    public boolean isProductionRestrictionMatch(ProductRestriction prodRestriction) {
        String answerIDStr = selectedAnswers.get(prodRestriction.getRestrictionNameID());
        if (answerIDStr == null) {
            // 沒有選取的答案, 正常
            return true;
        }
        if (IGAnswer.UNKNOWN_ID_STR.equals(answerIDStr)) {
            // Unknown
            return true;
        }
        String restrictionAnswerID = prodRestriction.getRestrictionValID();
        restrictionAnswerID = StringUtil.removeZeroPrefix(restrictionAnswerID);
        boolean isMatch = (restrictionAnswerID.equals(answerIDStr));
        return isMatch;
    }

    public final List<SharedWizardPart> getWizardParts() {
        return this.wizardPartList.getWizardParts();
    }

    public final List<SharedWizardPart> getSelectedWizardParts() {
        return this.wizardPartList.getSelectedWizardParts();
    }

    public void sortWizardPartsBySelection() {
       this.wizardPartList.sortWizardPartsBySelection();
    }

    public final boolean hasQuestion(String questionID) {
        return this.questions.containsKey(questionID);
    }

    public boolean hasQuestions() {
        return this.questions != null && this.questions.size() > 0;
    }

    /**
     * Only questions in getDisplayableQuestionsMap are checked, and among those the question's own
     * displayable flag must also be set.
     */
    public boolean hasDisplayableQuestions() {
        Map<String, IGQuestion> questionMap = getDisplayableQuestionsMap();
        for (IGQuestion question : questionMap.values()) {
            if (question.isDisplayable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the map's live key set, so removing an ID from it also removes that question from
     * the map.
     */
    public final Set<String> getQuestionIDs() {
        return this.questions.keySet();
    }

    /**
     * The ID is removed from each product of each part before the question leaves the map.
     */
    public final void removeQuestion(String questionID) {
        List<SharedWizardPart> parts = wizardPartList.getWizardParts();
        int size = parts.size();
        for (int i = 0; i < size; i++) {
            removeQuestionFromWizardPart(questionID, parts.get(i));
        }
        this.questions.remove(questionID);
    }

    private void removeQuestionFromWizardPart(String questionID, SharedWizardPart wizardPart) {
        List<SharedProduct> prodList = wizardPart.getProducts();
        for (int i = 0; i < prodList.size(); i++) {
            SharedProduct product = prodList.get(i);
            product.removeQuestion(questionID);
        }
    }


    public void showWizard() {

    }

    /**
     * Handles one restriction record for a product. The question named by RestrictionName is
     * reused from the map or created by createQuestion, which needs a vehicle, and then stored; it
     * is marked displayable and given an unknown answer if it has none. Finally a restriction
     * built from the record is attached to the product, carrying the answer ID that
     * getProductAnswerID worked out.
     */
    public final void addQuestion(SharedProduct product, CTR0415 ctr, Server server, Request request) {
        String questionID = ctr.getTrimValue("RestrictionName");
        IGQuestion question = getQuestion(questionID);
        if (question == null) {
            question = createQuestion(ctr);
            addQuestionToMap(questionID, question);
        }
        question.setDisplayable(true);
        addUnknownAnswer(question);

        // Add product Restriction Information
        product.addProductRestiction(
                creatProductRestriction(ctr,
                        getProductAnswerID(ctr, question)));
    }

    /**
     * Range question IDs get a ProductRangeRestriction that also carries the computed answer ID;
     * other IDs get a plain ProductRestriction from the record's four values, and the passed ID is
     * not used.
     */
    private ProductRestriction creatProductRestriction(CTR0415 ctr, String productResrictionID) {
        String restrictionName = ctr.getTrimValue("RestrictionName");
        String restrictionNameDesc = ctr.getTrimValue("RestrictionNameDescription");
        String restrictionVal = ctr.getTrimValue("RestrictionValue");
        String restrictionValDesc = ctr.getTrimValue("RestrictionValueDescription");
        ProductRestriction productRestriction = null;
        if (QuestionType.isRangeQuestion(restrictionName)) {
            productRestriction = new ProductRangeRestriction(restrictionName,
                    restrictionNameDesc, restrictionVal, restrictionValDesc, productResrictionID);
        } else {
            productRestriction = new ProductRestriction(restrictionName,
                    restrictionNameDesc, restrictionVal, restrictionValDesc);
        }
        return productRestriction;
    }

    /**
     * For plain questions the record's RestrictionValue is returned unchanged. For date or
     * alphanumeric range questions the RestrictionValueDescription is added to the question's
     * range list and the returned ID is the CRC-based ID of that description, so identical
     * descriptions from different products map to one answer.
     */
    private String getProductAnswerID(CTR0415 ctr, IGQuestion question) {
        String productResrictionID = ctr.getTrimValue("RestrictionValue");
        String id = question.getID();
        String restrictionValDesc = ctr.getTrimValue("RestrictionValueDescription");
        if (QuestionType.isDateRangeQuestion(id)) {
            productResrictionID = addProductionRangeQuestion(restrictionValDesc, question);
        } else if (QuestionType.isAlphaRangeQuestion(id)) {
            productResrictionID = addAlphanumericQuestion(restrictionValDesc, question, vehicle.getVehicleId());
        }
        return productResrictionID;
    }

    /**
     * Range questions never trigger a request; their answers come from descriptions processed
     * locally. Other questions qualify only when they are in the map and have not yet received
     * answers from the server, and IDs not in the map return false.
     */
    public boolean isAllowToSendRestrictionRequest(String questionID) {
        if (QuestionType.isRangeQuestion(questionID)) {
            return false;
        }
        IGQuestion question = getQuestion(questionID);
        if (question != null) {
            return !question.gotAnswersFromServer();
        }
        return false;
    }

    /**
     * A recommended-attribute question for this vehicle is preferred over a new one. New product
     * questions get question type 6; all others get 0. This needs a non-null vehicle.
     */
    private IGQuestion createQuestion(CTR0415 ctr) {
        String questionID = ctr.getTrimValue("RestrictionName");
        String desc = ctr.getTrimValue("RestrictionNameDescription");
        String vehicleId = vehicle.getVehicleId();
        RecommendedAttributes recAttributes = VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleId);
        // If recommended attributes exist but have no question for this ID, a new question is
        // built as for a vehicle with no recommended attributes.
        if (recAttributes != null) {
            IGQuestion question = recAttributes.getRecommendedAttribQuestion(questionID);
            if (question != null) {
                return question;
            }
        }
        int questionType = QuestionType.DEFAULT_TYPE;
        if (QuestionType.isProductQuestion(questionID)) {
            questionType = QuestionType.PRODUCT_QUESTION_TYPE;
        }
        return new RecommendedIGQuestion(questionID, desc, questionType);
    }

    /**
     * Adds the unknown option only when hasUnknownAnswer finds no answer keyed 0, so repeated
     * addQuestion calls for one question do not stack unknown answers.
     */
    private void addUnknownAnswer(IGQuestion question) {
        if (!hasUnknownAnswer(question)) {
            question.addAnswer(IGAnswer.UNKNOWN_ID_STR, createUnknownAnswer(question.getID()));
        }
    }

    /**
     * A null answer map counts as having no unknown answer; otherwise any key equal to 0 counts as
     * one.
     */
    private boolean hasUnknownAnswer(IGQuestion question) {
        Map<Integer, IGAnswer> answerMap = question.getAnswersMap();
        if (answerMap == null) {
            return false;
        }
        Set<Integer> answerIDs = answerMap.keySet();
        for (Integer answerID : answerIDs) {
            if (answerID.intValue() == 0) {
                // Unknown as 0
                return true;
            }
        }
        return false;
    }

    /**
     * Types the question, adds the description to its alphanumeric range list and lists the
     * question in anRangeQuestionList, then builds one answer for this description.
     * RangeListFactory parses the single description into range patterns for the current vehicle;
     * only the first entry is read, so an empty result list would throw IndexOutOfBoundsException.
     */
    private String addAlphanumericQuestion(String restrictionValDesc, IGQuestion question, String vehicleId) {
        String questionID = question.getID();
        String[] ranges = null;
        String pattern = null;
        QuestionType.setQuestionType(question);
        ArrayList<String> anrangeList = question.getANRangeList();
        if (anrangeList == null) {
            anrangeList = new ArrayList<String>();
        }
        if (!anrangeList.contains(restrictionValDesc)) {
            anrangeList.add(restrictionValDesc);
        }
        question.setANRangeList(anrangeList);
        if (!anRangeQuestionList.contains(question)) {
            anRangeQuestionList.add(question);
        }
        // create IGAnswer
        ArrayList<String> descList = new ArrayList<String>();
        descList.add(restrictionValDesc);
        List<String[]> answerList = RangeListFactory.createRangeList(questionID, vehicle, descList);
        // Answer list size is one, use the first one only.
        ranges = answerList.get(0);

        // The ID is generateAnswerID of the raw description, so for example "A To B" and "A Thru
        // B" give the same ID because the first "To" is rewritten before hashing.
        String answerIDStr = String.valueOf(generateAnswerID(restrictionValDesc));
        Map<Integer, IGAnswer> answerMap = question.getAnswersMap();
        IGAnswer answer = null;
        answer = new IGAnswer(questionID, answerIDStr, restrictionValDesc);

        // An answer already stored under this ID stays in the map and the new object is not added;
        // the returned ID then refers to the stored answer.
        if (answerMap.get(Integer.valueOf(answerIDStr)) == null) {
            question.addAnswer(answerIDStr, answer);
        }
        if (ranges != null) {
            answer.setAlfaNumericRanges(ranges, true);
        }
        return answerIDStr;
    }

    /**
     * Date-range counterpart of addAlphanumericQuestion: the description joins the date-range
     * list, DateRangeUtility.getValidAnswerList parses it into a calendar pair, and only the first
     * result is read, so an empty list would throw IndexOutOfBoundsException. The returned ID is
     * the CRC-based ID of the description.
     */
    private String addProductionRangeQuestion(String restrictionValDesc, IGQuestion question) {
        String questionID = question.getID();
        String fromStr = null;
        String toStr = null;
        question.setQuestionType(QuestionType.DATE_RANGE_TYPE);
        ArrayList<String> dateRangeList = question.getDateRangeList();
        if (dateRangeList == null) {
            dateRangeList = new ArrayList<String>();
        }
        if (!dateRangeList.contains(restrictionValDesc)) {
            dateRangeList.add(restrictionValDesc);
        }
        question.setDateRangeList(dateRangeList);
        if (!dateRangeQuestionList.contains(question)) {
            dateRangeQuestionList.add(question);
        }
        // create IGAnswer
        ArrayList<String> descList = new ArrayList<String>();
        descList.add(restrictionValDesc);
        List<Calendar[]> answerList = DateRangeUtility.getValidAnswerList(descList);
        // Answer list size is one, use the first one only.
        Calendar[] calendars = answerList.get(0);

        String answerIDStr = String.valueOf(generateAnswerID(restrictionValDesc));
        Map<Integer, IGAnswer> answerMap = question.getAnswersMap();
        IGAnswer answer = null;
        answer = new IGAnswer(questionID, answerIDStr, restrictionValDesc);

        if (answerMap.get(Integer.valueOf(answerIDStr)) == null) {
            question.addAnswer(answerIDStr, answer);
        }
        if (calendars != null) {
            answer.setCalendars(calendars, false);
        }
        return answerIDStr;
    }


    /**
     * Only the server, the question and the current vehicle's ID go into the request, so a vehicle
     * must be set.
     */
    public QuestionRestrictionValuesRequest createRestrictionRequest(Server server,
                                                                     Request request,
                                                                     IGQuestion question) {
        return new QuestionRestrictionValuesRequest(server, question, vehicle.getVehicleId());
    }

    /**
     * Before storing, only the SubModel question copies the vehicle's current answer onto the
     * incoming question; other questions keep whatever answer they carry. Any question already
     * under the same ID is replaced.
     */
    public void addQuestionToMap(String questionID, IGQuestion question) {
        if (this.vehicle != null) {
            IGQuestion igQuestion = this.vehicle.getQuestion(questionID);
            if (igQuestion != null) {
                if (CatalogConstants.ACESTag.SubModel.name().equals(igQuestion.getID())) {
                    IGAnswer vehAnswer = igQuestion.getAnswer();
                    if (vehAnswer != null) {
                        question.setAnswer(vehAnswer);
                    }
                }
            }
        }

        this.questions.put(questionID, question);
    }

    public IGQuestion getQuestion(String questionID) {
        return this.questions.get(questionID);
    }

    public final Map<String, IGQuestion> getQuestionsMap() {
        return this.questions;
    }

    /**
     * Builds a new map each call. It holds the questions used by products with restrictions and,
     * only when there is at least one of those, the user-selected questions from
     * getSelectedVehRestrictionQuestions; with no restricted products the result is empty even if
     * the user answered questions.
     */
    public final Map<String, IGQuestion> getDisplayableQuestionsMap() {
        Map<String, IGQuestion> questionMap = new HashMap<String, IGQuestion>();
        Map<String, IGQuestion> restrictions = getDisplayableAppRestrictionQuestions();
        questionMap.putAll(restrictions);
        if (!restrictions.isEmpty()) {
            questionMap.putAll(getSelectedVehRestrictionQuestions(restrictions));
        }
        return questionMap;
    }

    /**
     * Covers every product of every part whether enabled or not; IDs that are not in the question
     * map are skipped.
     */
    private Map<String, IGQuestion> getDisplayableAppRestrictionQuestions() {
        Map<String, IGQuestion> questionMap = new HashMap<String, IGQuestion>();
        List<SharedWizardPart> list = wizardPartList.getWizardParts();
        Iterator<SharedWizardPart> iter = list.iterator();
        while (iter.hasNext()) {
            SharedWizardPart part = iter.next();
            List<SharedProduct> products = part.getProducts();
            for (SharedProduct product : products) {
                if (product.hasRestrictions()) {
                    Set<String> quetions = product.getQuestions();
                    for (String questionID : quetions) {
                        IGQuestion question = questions.get(questionID);
                        if (question != null) {
                            questionMap.put(questionID, question);
                        }
                    }
                }
            }
        }
        return questionMap;
    }

    /**
     * Keeps each question whose current answer is user-selected and which is either not used by
     * the products or is a recommended attribute for the vehicle. For example, a user-selected
     * question that no product uses is included, while one that products use is included only if
     * recAttr reports it as recommended.
     */
    private Map<String, IGQuestion> getSelectedVehRestrictionQuestions(Map<String, IGQuestion> appQuestions) {
        Map<String, IGQuestion> questionMap = new HashMap<String, IGQuestion>();
        String vehicleId =vehicle.getVehicleId();
        RecommendedAttributes recAttr = VehicleConfigUtil.getInstance().getRecommendedAttributes(vehicleId);
        Set<Entry<String, IGQuestion>> entries = questions.entrySet();

        Iterator<Entry<String, IGQuestion>> vehQuestionIterator = entries.iterator();
        while (vehQuestionIterator.hasNext()) {
            Entry<String, IGQuestion> vehicleQuestionEntry = vehQuestionIterator.next();
            String questionID = vehicleQuestionEntry.getKey();
            IGQuestion question = vehicleQuestionEntry.getValue();
            if (question == null) {
                continue;
            }
            IGAnswer answer = question.getAnswer();
            if (answer == null || !answer.isUserSelected()) {
                continue;
            }
            if (!appQuestions.containsKey(questionID) || recAttr.isRecommendedAttribute(questionID)){
                questionMap.put(questionID, question);
            }
        }
        return questionMap;
    }

    /**
     * Date-range questions are rebuilt before alphanumeric ones.
     */
    public void processQuestionWithRange() {
        processQuestionsWithDateRange();
        processQuestionsWithANRange();
    }

    /**
     * For each date-range question with descriptions, sorts the list in place, clears the
     * question's collections and turns the descriptions into calendar pairs through
     * DateRangeUtility.getAnswerListForDateRange. Each pair that limits the date becomes a product
     * answer keyed by its CRC ID, and the question's current answer is moved to any new answer it
     * matches. The unknown answer is added back only when at least one limiting range was added.
     */
    public void processQuestionsWithDateRange() {
        if (dateRangeQuestionList == null) {
            return;
        }
        for (int i = 0; i < dateRangeQuestionList.size(); i++) {
            IGQuestion question = dateRangeQuestionList.get(i);
            ArrayList dateRangeList = question.getDateRangeList();
            if (!dateRangeList.isEmpty()) {
                // Sorting uses natural String order on the descriptions, which also changes the
                // order stored in the question's own list.
                Collections.sort(dateRangeList);
                question.clearCollections();
                String questionID = question.getID();
                ArrayList<?> dateRangeAnswers = DateRangeUtility.getAnswerListForDateRange(dateRangeList);
                boolean isConstrainedAdded = false;

                for (int j = 0; j < dateRangeAnswers.size(); j++) {
                    Calendar[] dateRange = (Calendar[]) dateRangeAnswers.get(j);
                    String fromStr = DateRangeUtility.getDateStr(dateRange[0]);
                    String toStr = DateRangeUtility.getDateStr(dateRange[1]);
                    //If  Answer is Empty, skip it.
                    if (fromStr.equals(DateRangeUtility.LOWEST_CAL_STR) && toStr.equals(DateRangeUtility.getDateStr(DateRangeUtility.HIGHEST_CAL))) {
                        continue;
                    }
                    isConstrainedAdded = true;
                    IGAnswer answer = createProductionDateAnswer(questionID, dateRange);

                    String answerIDStr = answer.getIDStr();
                    IGAnswer addedAnswer = question.getAnswerFromProductAnswerMap(answerIDStr);
                    if (addedAnswer == null) {
                        question.addProductAnswer(answerIDStr, answer);
                    }

                    IGAnswer currentAnswer = question.getAnswer();
                    if (currentAnswer == null) {
                        continue;
                    }
                    // setAnswer runs for every match, so when several new answers match, the last
                    // one in the list becomes the current answer.
                    if (currentAnswer.isMatch(answer)) {
                        question.setAnswer(answer);
                    }
                }
                if (isConstrainedAdded) {
                    question.addProductAnswer(IGAnswer.UNKNOWN_ID_STR, question.getAnswerFromAnswerMap(new Integer(IGAnswer.UNKNOWN_ID)));
                }
            }
        }
    }

    /**
     * The placeholder ID "0" is replaced once setCalendars has run; the final ID is the CRC of
     * whatever description the answer has at that point.
     */
    private IGAnswer createProductionDateAnswer(String questionID, Calendar[] dateRange) {
        IGAnswer answer = new IGAnswer(questionID, "0", "");
        answer.setCalendars(dateRange, true);
        answer.setID(generateAnswerID(answer.getDescription()));
        return answer;
    }

    private IGAnswer createUnknownAnswer(String questionID) {
        return new IGAnswer(questionID, IGAnswer.UNKNOWN_ID_STR, IGAnswer.UNKNOWN_STR);
    }

    /**
     * Same as createProductionDateAnswer, with the ID derived from the description left by
     * setAlfaNumericRanges.
     */
    private IGAnswer createAlphaRangeAnswer(String questionID, String[] rangePatterns) {
        IGAnswer answer = new IGAnswer(questionID, "0", "");
        answer.setAlfaNumericRanges(rangePatterns, true);
        answer.setID(generateAnswerID(answer.getDescription()));
        return answer;
    }

    /**
     * Alphanumeric counterpart of processQuestionsWithDateRange, with RangeListFactory parsing the
     * sorted descriptions for the current vehicle. The unknown answer is fetched by
     * IGAnswer.UNKNOWN_ID and added back after the loop in every case, where the date version adds
     * it only when a limiting range was added.
     */
    private void processQuestionsWithANRange() {
        if (anRangeQuestionList == null) {
            return;
        }
        for (int i = 0; i < anRangeQuestionList.size(); i++) {
            IGQuestion question = anRangeQuestionList.get(i);
            ArrayList descList = question.getANRangeList();
            if (descList != null && !descList.isEmpty()) {
                Collections.sort(descList);
                question.clearCollections();
                String questionID = question.getID();
                IGAnswer unknownAnswer = question.getAnswerFromAnswerMap(new Integer(IGAnswer.UNKNOWN_ID));
                List<String[]> answerList = RangeListFactory.createRangeList(questionID, vehicle, descList);
                for (int j = 0; j < answerList.size(); j++) {
                    String[] rangeIGAnswerPatterns = answerList.get(j);
                    IGAnswer answer = createAlphaRangeAnswer(questionID, rangeIGAnswerPatterns);

                    String answerIDStr = answer.getIDStr();
                    IGAnswer addedAnswer = question.getAnswerFromProductAnswerMap(answerIDStr);
                    if (addedAnswer == null) {
                        question.addProductAnswer(answerIDStr, answer);
                    }

                    IGAnswer currentAnswer = question.getAnswer();
                    if (currentAnswer == null) {
                        continue;
                    }
                    if (currentAnswer.isMatch(answer)) {
                        question.setAnswer(answer);
                    }
                }
                question.addProductAnswer(IGAnswer.UNKNOWN_ID_STR, unknownAnswer);
            }
        }
    }

    /**
     * Same processing, except that every listed question whose type equals igQuestion's type is
     * skipped, so those questions keep their current product answers.
     */
    public void processQuestionsWithANRange(IGQuestion igQuestion) {
        if (anRangeQuestionList == null) {
            return;
        }
        for (int i = 0; i < anRangeQuestionList.size(); i++) {
            IGQuestion question = anRangeQuestionList.get(i);
            if (question.getQuestionType() == igQuestion.getQuestionType()) {
                continue;
            }
            ArrayList descList = question.getANRangeList();
            if (descList != null && !descList.isEmpty()) {
                Collections.sort(descList);
                question.clearCollections();
                String questionID = question.getID();
                IGAnswer unknownAnswer = question.getAnswerFromAnswerMap(new Integer(IGAnswer.UNKNOWN_ID));
                List<String[]> answerList = RangeListFactory.createRangeList(questionID, vehicle, descList);
                for (int j = 0; j < answerList.size(); j++) {
                    String[] rangeIGAnswerPatterns = answerList.get(j);
                    IGAnswer answer = createAlphaRangeAnswer(questionID, rangeIGAnswerPatterns);

                    String answerIDStr = answer.getIDStr();
                    IGAnswer addedAnswer = question.getAnswerFromProductAnswerMap(answerIDStr);
                    if (addedAnswer == null) {
                        question.addProductAnswer(answerIDStr, answer);
                    }

                    IGAnswer currentAnswer = question.getAnswer();
                    if (currentAnswer == null) {
                        continue;
                    }
                    if (currentAnswer.isMatch(answer)) {
                        question.setAnswer(answer);
                    }
                }
                question.addProductAnswer(IGAnswer.UNKNOWN_ID_STR, unknownAnswer);
            }
        }
    }

    /**
     * Rewrites the first occurrence of "To" to "Thru" before hashing, so "From A To B" hashes the
     * same as "From A Thru B". The match is case-sensitive and takes the first occurrence anywhere
     * in the string. If hashing throws, the error is logged and the ID is 0.
     */
    private final int generateAnswerID(String answerDesc) {
        int id = 0;
        int toIndex = answerDesc.indexOf("To");

        if (toIndex != -1) {
            String temp = "" + answerDesc;
            answerDesc = temp.substring(0, toIndex) + "Thru" + temp.substring(toIndex + 2);
        }

        try {
            id = convertStr2CRC(answerDesc);
        } catch (Exception ex) {
            logger.error("", ex);
        }
        return id;
    }

    /**
     * CRC32 over the string's bytes in the platform default charset; the mask clears the top bit
     * so the cast gives a value from 0 to 2147483647, for example a CRC of 0x80000001 becomes 1.
     */
    private int convertStr2CRC(String keyStr) {
        CRC32 crc = new CRC32();
        crc.update(keyStr.getBytes());
        long crcInt = crc.getValue();
        crcInt = crcInt & 0x7fffffff;
        return (int) crcInt;
    }


    /**
     * Replaces the vehicle and empties the display string, questions, selections, wizard parts and
     * both range lists. With a non-null vehicle it rebuilds state as the constructor does; with
     * null the object stays empty and vehicle-dependent methods need a vehicle set first.
     */
    public final void reset(DefaultVehicle defaultVehicle) {
        this.vehicle = defaultVehicle;

        this.vehicleString = "";
        this.questions.clear();
        this.selectedAnswers.clear();
        this.wizardPartList.clear();
        if (this.dateRangeQuestionList != null) {
            this.dateRangeQuestionList.clear();
        }
        if (this.anRangeQuestionList != null) {
            this.anRangeQuestionList.clear();
        }
        if (defaultVehicle != null) {
            setVehicleString(this.vehicle);
            setVehicleQuestionMap(this.vehicle);
            // this.vehicle already equals the argument here, so the true flag is what lets
            // setIGVehicle get past its same-vehicle check.
            setIGVehicle(this.vehicle, false, true);
        }
    }

    public boolean hasWizardPart(SharedWizardPart wizardPart) {
        return this.wizardPartList.hasWizardPart(wizardPart);
    }

    public final void addWizardPart(SharedWizardPart wizardPart) {
        this.wizardPartList.addWizardPart(wizardPart);
    }

    public final void removeWizardPart(DIALPartKey partKey) {
        this.wizardPartList.removeWizardPartByPartKey(partKey);
    }

    public boolean hasWizardParts() {
        return this.wizardPartList.hasWizardParts();
    }

    /**
     * Overwrites the selection for each answer's question; if two answers share a question, the
     * later one in the list wins.
     */
    public void setImpliedAnswers(List<IGAnswer> answers) {
        for (IGAnswer igAnswer : answers) {
            String questionID = igAnswer.getQuestionID();
            String answerIDStr = igAnswer.getIDStr();
            selectedAnswers.put(questionID, answerIDStr);
        }
    }

    /**
     * Stores the unknown ID rather than removing the entry, so isUnknownAnswer reports these as
     * unknown and setIGVehicleMap still visits them.
     */
    public void unsetImpliedAnswers(List<String> removedQuestionIDs) {
        for (String removedQuestionID : removedQuestionIDs) {
            selectedAnswers.put(removedQuestionID, IGAnswer.UNKNOWN_ID_STR);
        }
    }

    /**
     * Writes the wizard's selections onto the vehicle. Each selected ID is looked up in the
     * answers map for plain questions or the product answers map for range questions, and becomes
     * the question's answer, null if not found. Questions other than product questions are added
     * to the vehicle, and any remaining non-product question the vehicle lacks is added
     * afterwards. A vehicle must be set, and a non-numeric selection throws NumberFormatException.
     */
    public final void setIGVehicleMap() {
        Set<String> questionIDs = selectedAnswers.keySet();
        for (String questionID : questionIDs) {
            String answerIDStr = selectedAnswers.get(questionID);
            IGQuestion question = getQuestion(questionID);
            if (question == null) {
                logger.warn("questionID " + questionID + " answerID " + answerIDStr
                        + " matching IGQuestion is null");
                continue;
            }
            IGAnswer answer = null;
            // Range questions are looked up in the product answers map because the
            // processQuestions methods put their rebuilt answers there.
            if (!question.isRange()) {
                Integer answerIDInteger = Integer.valueOf(answerIDStr);
                answer = question.getAnswersMap().get(answerIDInteger);
            } else {
                answer = question.getAnswerFromProductAnswerMap(Integer.valueOf(answerIDStr));
            }
            question.setAnswer(answer);
            // Product-attribute questions keep their answer on the question but are not put on the
            // vehicle.
            if (QuestionType.isProductQuestion(questionID)) {
                continue;
            }

            this.vehicle.addQuestion(question);
        }
        Set<Entry<String, IGQuestion>> entries = this.questions.entrySet();
        Iterator<Entry<String, IGQuestion>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry<String, IGQuestion> next = iterator.next();
            String key = next.getKey();
            if (QuestionType.isProductQuestion(key)) {
                continue;
            }
            if (this.vehicle.hasQuestion(key)) {
                continue;
            }
            IGQuestion question = next.getValue();
            this.vehicle.addQuestion(question);
        }
    }

    /**
     * Class name, hash code, vehicle string, questions, selections and part list, with trailing
     * whitespace trimmed.
     */
    public String debugParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(this.getClass().getName());
        sb.append(this.hashCode()).append(" - ");
        sb.append("vehicleString=").append(vehicleString).append("\n");
        sb.append(debugIGQuestions());
        sb.append("\n");
        sb.append(debugIGAnswers());
        sb.append("\n");
        sb.append(wizardPartList.debugParam());
        sb.append("\n");
        return StringUtil.trimWhiteSpaceRight(sb.toString());
    }

    private String debugIGAnswers() {
        DebugParamBuilder builder = new DebugParamBuilder();
        return builder.header("Answers")
                .build(selectedAnswers);
    }

    private String debugIGQuestions() {
        DebugParamBuilder builder = new DebugParamBuilder();
        return builder.header("Questions")
                .build(this.questions);
    }

    /**
     * Rebuilds each alphanumeric question whose type differs from igQuestion's. It clears the
     * question's collections, its description list and its product answers, then collects the
     * distinct descriptions of the answers that the given products' restrictions point to for that
     * question, whether or not the product is enabled, and reprocesses through
     * processQuestionsWithANRange. For example, if the remaining products only restrict to one
     * range, only that range's answer is rebuilt.
     */
    private void buildRangeQuestion(IGQuestion igQuestion, List<SharedProduct> products) {
        if (anRangeQuestionList == null || anRangeQuestionList.isEmpty()) {
            return;
        }
        for (int i = 0; i < anRangeQuestionList.size(); i++) {
            IGQuestion question = anRangeQuestionList.get(i);
            if (question.getQuestionType() == igQuestion.getQuestionType()) {
                continue;
            }
            question.clearCollections();
            ArrayList descList = question.getANRangeList();
            descList.clear();
            question.clearProductAnswersMap();
            for (int j = 0; j < products.size(); j++) {
                SharedProduct product = products.get(j);
                if (product.hasRestrictions()) {
                    List<ProductRestriction> prodRestrictions = new ArrayList<ProductRestriction>(product.getRestrictions().getRestictions());
                    for (int k = 0; k < prodRestrictions.size(); k++) {
                        ProductRestriction prodRestriction = prodRestrictions.get(k);
                        String rangeQuestionID = prodRestriction.getRestrictionNameID();
                        Integer answerIDInteger = prodRestriction.getAnswerIDAsInteger();
                        // Restrictions without an integer answer ID, or pointing to an ID missing
                        // from the question's answers map, add nothing.
                        if (answerIDInteger != null) {
                            if (question.getID().equals(rangeQuestionID)) {
                                IGAnswer answer = question.getAnswersMap().get(answerIDInteger);
                                if (answer != null) {
                                    String desc = answer.getDescription();
                                    if (!descList.contains(desc)) {
                                        descList.add(desc);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            processQuestionsWithANRange(igQuestion);
        }
    }

    /**
     * Runs buildRangeQuestion first. If igQuestion is itself a date-range question, the date
     * questions are left untouched so its options stay as they are; otherwise each date-range
     * question is cleared and its descriptions are rebuilt from the products' restrictions the
     * same way, and all date questions are processed once at the end.
     */
    public void buildDateRangeQuestion(IGQuestion igQuestion, List<SharedProduct> products) {
        buildRangeQuestion(igQuestion, products);
        if (igQuestion.getQuestionType() == QuestionType.DATE_RANGE_TYPE) {
            return;
        }

        if (dateRangeQuestionList == null || dateRangeQuestionList.isEmpty()) {
            return;
        }

        for (int i = 0; i < dateRangeQuestionList.size(); i++) {
            IGQuestion question = dateRangeQuestionList.get(i);

            question.clearCollections();

            ArrayList dateRangeList = question.getDateRangeList();
            dateRangeList.clear();
            question.clearProductAnswersMap();

            for (int j = 0; j < products.size(); j++) {
                SharedProduct product = products.get(j);

                if (product.hasRestrictions()) {
                    List<ProductRestriction> prodRestrictions = new ArrayList<ProductRestriction>(product.getRestrictions().getRestictions());
                    for (int k = 0; k < prodRestrictions.size(); k++) {
                        ProductRestriction prodRestriction = prodRestrictions.get(k);
                        String dateRangeQuestionID = prodRestriction.getRestrictionNameID();
                        Integer answerIDInteger = prodRestriction.getAnswerIDAsInteger();

                        if (answerIDInteger != null) {
                            if (question.getID().equals(dateRangeQuestionID)) {
                                IGAnswer answer = question.getAnswerFromAnswerMap(answerIDInteger);

                                if (answer != null) {
                                    String desc = answer.getDescription();

                                    if (!dateRangeList.contains(desc)) {
                                        dateRangeList.add(desc);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        processQuestionsWithDateRange();
    }

    /**
     * Returns the distinct answer IDs that enabled products' restrictions use for this question,
     * in first-seen order. The list is empty for a question not in the map and for range
     * questions, whose answers are not listed here.
     */
    public List<Integer> getEnabledAnswers(List<SharedProduct> products, String questionID) {
        List<Integer> enabledAnswerIDList = new ArrayList<Integer>();
        IGQuestion question = getQuestion(questionID);
        if (question == null) {
            return enabledAnswerIDList;
        }
        if (question.isRange()) {
            return enabledAnswerIDList;
        }
        for (int i = 0; i < products.size(); i++) {
            SharedProduct product = products.get(i);
            if (product.isEnabled() && product.hasRestrictions()) {
                List<ProductRestriction> prodRestrictions = new ArrayList<ProductRestriction>(product.getRestrictions().getRestictions());
                for (int k = 0; k < prodRestrictions.size(); k++) {
                    ProductRestriction prodRestriction = prodRestrictions.get(k);
                    String rangeQuestionID = prodRestriction.getRestrictionNameID();
                    Integer answerIDInteger = prodRestriction.getAnswerIDAsInteger();
                    if (answerIDInteger != null) {
                        if (questionID.equals(rangeQuestionID)) {
                            if (!enabledAnswerIDList.contains(answerIDInteger)) {
                                enabledAnswerIDList.add(answerIDInteger);
                            }
                        }
                    }
                }
            }
        }

        return enabledAnswerIDList;
    }

    /**
     * For each question, using the product answers map for range IDs, every answer that is not
     * UI-enabled disables each enabled product restricted to that question and answer ID. For
     * example, if answer 42 of question Q is off in the UI, a product restricted to Q = 42 is
     * disabled. Products already disabled are skipped, and nothing is ever re-enabled.
     */
    public void removeAppsForDisabledAnswers(List<SharedProduct> products) {
        Set<Entry<String, IGQuestion>> entries = this.questions.entrySet();
        Iterator<Entry<String, IGQuestion>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry<String, IGQuestion> next = iterator.next();
            IGQuestion question = next.getValue();
            Map<Integer, IGAnswer> answerMapFromQuestion = getAnswerMapFromQuestion(question);
            Object[] keys = answerMapFromQuestion.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                IGAnswer answer = answerMapFromQuestion.get((Integer) keys[i]);
                for (int j = 0; j < products.size(); j++) {
                    SharedProduct product = products.get(j);
                    if (!product.isEnabled()) {
                        continue;
                    }
                    if (answer.isUIEnabled()) {
                        continue;
                    }
                    if (product.hasRestrictions()) {
                        List<ProductRestriction> prodRestrictions = new ArrayList<ProductRestriction>(product.getRestrictions().getRestictions());
                        for (int k = 0; k < prodRestrictions.size(); k++) {
                            ProductRestriction prodRestriction = prodRestrictions.get(k);
                            String rangeQuestionID = prodRestriction.getRestrictionNameID();
                            Integer answerIDInteger = prodRestriction.getAnswerIDAsInteger();
                            if (answerIDInteger != null) {
                                if (rangeQuestionID.equals(question.getID())
                                        && answer.getID() == answerIDInteger.intValue()) {
                                    if (!answer.isUIEnabled()) {
                                        product.setEnabled(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Range questions keep their rebuilt answers in the product answers map, so restriction checks
     * must read that map rather than the plain answers.
     */
    private Map<Integer, IGAnswer> getAnswerMapFromQuestion(IGQuestion question) {
        Map<Integer, IGAnswer> answerMap = question.getAnswersMap();
        if (QuestionType.isRangeQuestion(question.getID())) {
            answerMap = question.getProductAnswersMap();
        }
        return answerMap;
    }

    /**
     * Turns off every answer of every question through setAllAnswersEnabled(false).
     */
    public void disableAllAnswers() {
        Set<Entry<String, IGQuestion>> entries = this.questions.entrySet();
        Iterator<Entry<String, IGQuestion>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry<String, IGQuestion> next = iterator.next();
            IGQuestion question = next.getValue();
            question.setAllAnswersEnabled(false);
        }
    }

    public void enableAllProducts() {
        List<SharedProduct> products = getAllProducts();
        for (SharedProduct product : products) {
            product.setEnabled(true);
        }
    }

    public List<SharedProduct> getAllProducts() {
        return wizardPartList.getAllProducts();
    }

    public List<SharedProduct> getAllEnabledProducts() {
        return wizardPartList.getAllEnabledProducts();
    }

    public SharedProduct getProductByAppID(String appID) {
        return wizardPartList.getProductByAppID(appID);
    }

    public Set<SharedProduct> getProductsByPartKey(DIALPartKey partKey) {
        return wizardPartList.getProductsByPartKey(partKey);
    }

    public Set<SharedProduct> getSelectedProductsByPartKey(DIALPartKey partKey) {
        return wizardPartList.getSelectedProductsByPartKey(partKey);
    }

    public Set<SharedProduct> getEnabledProductsByPartKey(DIALPartKey partKey) {
        return wizardPartList.getEnabledProductsByPartKey(partKey);
    }

    public Set<SharedProduct> getSelectedProducts() {
        return wizardPartList.getSelectedProducts();
    }

    public Set<SharedProduct> getPriceableSelectedProducts() {
        return wizardPartList.getPriceableSelectedProducts();
    }

    /**
     * Unselects every product under the part key, selected or not.
     */
    private void setUnselectProductsByPartKey(DIALPartKey partKey) {
        Set<SharedProduct> products = getProductsByPartKey(partKey);
        for (SharedProduct product : products) {
            product.setUnselected();
        }
    }

    private void setUnselectProductByAppID(String appID) {
        SharedProduct product = getProductByAppID(appID);
        if (product == null) {
            return;
        }
        product.setUnselected();
    }

    /**
     * Parts selectable by OE match unselect only the product chosen by OE match, or nothing when
     * there is none; other parts unselect every product under their part key.
     */
    public void unSelectProducts(DIALPart dialPart) {
        if (dialPart.isSelectableByOEMatch()){
            SharedProduct product = dialPart.getSelectedOEMatchProduct();
            if (product == null) {
                return;
            }
            setUnselectProductByAppID(product.getAppID());
        }else{
            setUnselectProductsByPartKey(dialPart.getDIALPartKey());
        }
    }


    public void unSelectAllProducts() {
        List<SharedProduct> products = getAllProducts();
        for (SharedProduct product : products) {
            product.setUnselected();
        }
    }

    public boolean hasWizardPart(DIALPartKey partKey) {
        return wizardPartList.hasWizardPartKey(partKey);
    }

    public SharedWizardPart getWizardPart(DIALPartKey partKey) {
        return wizardPartList.getWizardByPartKey(partKey);
    }

    /**
     * Counting stops once it passes one, so the result is 0, 1 or 2 and only tells whether more
     * than one question is displayable.
     */
    public int getDispalayedQuestionCount() {
        int i=0;
        for (IGQuestion question : questions.values()){
            if (question.isDisplayable()){
                i++;
            }
            if (i > 1){
                break;
            }
        }
        return i;
    }

    /**
     * IDs present in CatalogConstants.sequenceList come first in that order, then every other ID
     * in the HashMap's iteration order. For example, a sequence A, B, C with questions C, X and A
     * gives A, C, X.
     */
    public List<String> getQuestionsSequenceList() {
        List<String> igQuestionList = new ArrayList<String>();

        Object[] vKeys = questions.keySet().toArray();
        List<String> seqList = CatalogConstants.sequenceList;

        for (int i = 0; i < seqList.size(); i++) {
            String questionID = seqList.get(i);
            IGQuestion igQuestion = questions.get(questionID);
            if (igQuestion != null) {
                igQuestionList.add(questionID);
            }
        }
        for (int i = 0; i < vKeys.length; i++) {
            String questionID = (String) vKeys[i];
            if (!seqList.contains(questionID)) {
                igQuestionList.add(questionID);
            }
        }
        return igQuestionList;
    }

    /**
     * Keeps the sequence order but only for displayable questions, and returns a read-only list.
     */
    public List<String> getDisplayableQuestionsSequenceList() {
        List<String> igQuestionList = new ArrayList<String>();
        List<String> questionIDs = getQuestionsSequenceList();
        Map<String, IGQuestion> questionMap = getDisplayableQuestionsMap();
        for (String questionID : questionIDs) {
            if (questionMap.containsKey(questionID)) {
                igQuestionList.add(questionID);
            }
        }
        return Collections.unmodifiableList(igQuestionList);
    }

    /**
     * True when the part key has at least one selected product.
     */
    public boolean getSelectedForPricingState(DIALPartKey partKey) {
        Set<SharedProduct> products = getSelectedProductsByPartKey(partKey);
        return products.size() > 0;
    }

    /**
     * True when any enabled product under the part key has a selected DIAL part.
     */
    public boolean getSelectedState(DIALPartKey partKey) {
        Set<SharedProduct> products = getEnabledProductsByPartKey(partKey);
        for (SharedProduct product : products) {
            if (product.getDIALPart().isSelected()){
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on product ID among the selected products.
     */
    public boolean hasSelectedProduct(String productID){
        Set<SharedProduct> products = getSelectedProducts();
        for (SharedProduct product : products) {
            if (product.getProductID().equals(productID)){
                return true;
            }
        }
        return false;
    }

    public Map<CatalogSource, List<SharedProduct>> getProductsMapByCatalog() {
        return wizardPartList.getProductsMapByCatalog();
    }

    public Map<CatalogSource, List<SharedProduct>> getProductsMapByCatalog(DIALPartKey partKey) {
        return wizardPartList.getProductsMapByCatalog(partKey);
    }

    /**
     * Returns null when the part key has no catalog sources.
     */
    public CatalogSource getFirstCatalogSource(DIALPartKey partKey) {
        List<CatalogSource> catalogSources = wizardPartList.getCatalogSources(partKey);
        if (catalogSources.size() > 0){
            return catalogSources.get(0);
        }
        return null;
    }
    public List<SharedProduct> getProductsMapByCatalog(CatalogSource catalogSource, DIALPartKey partKey) {
        return wizardPartList.getProductsMapByCatalog(catalogSource, partKey);
    }

    public List<CatalogSource> getCatalogSources(DIALPartKey partKey) {
        return wizardPartList.getCatalogSources(partKey);
    }

    /**
     * True only when the vehicle has a VIN and sortBySequenceList returns a non-empty list for its
     * question IDs.
     */
    public boolean isVehicleInfoFromVIN(){
        if ((vehicle != null) && (StringUtil.isNotEmpty(vehicle.getVIN()))){
            List<String> list = CatalogConstants.sortBySequenceList(vehicle.getQuestionIDs());
            return list != null && list.size() > 0;
        }
        return false;
    }

    /**
     * Copies the select type from the given products onto enabled products with the same app ID.
     * If two given products share an app ID, the later one wins; disabled and unmatched products
     * keep their select type.
     */
    public void reselectProducts(List<SharedProduct> selectedProducts) {
        Map<String, SharedProduct> appProductMap = new HashMap<String, SharedProduct>();
        for (SharedProduct product : selectedProducts) {
            appProductMap.put(product.getAppID(), product);
        }
        List<SharedProduct> enabledProducts = getAllEnabledProducts();
        for (SharedProduct product : enabledProducts) {
            String appID = product.getAppID();
            if (appProductMap.containsKey(appID)){
                product.setSelectType(appProductMap.get(appID).getSelectType());
            }
        }
    }


    public Set<VehicleConfig> getVehicleConfigs(String questionID) {
        return VehicleConfigUtil.getInstance().getEngineConfigByVehicle(vehicle, questionID);
    }

    /**
     * Works like removeAppsForDisabledAnswers but tests each answer's engine-config state: every
     * enabled product restricted to a question and answer whose state is not enabled is disabled.
     * It only ever calls setEnabled(false) and never enables a product.
     */
    public void enableApplicationsByVehAttr(List<SharedProduct> products) {
        Set<Entry<String, IGQuestion>> entries = questions.entrySet();
        Iterator<Entry<String, IGQuestion>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Entry<String, IGQuestion> next = iterator.next();
            IGQuestion question = next.getValue();
            Map<Integer, IGAnswer> answerMap = getAnswerMapFromQuestion(question);
            Object[] keys = answerMap.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                IGAnswer answer = answerMap.get((Integer) keys[i]);
                for (int j = 0; j < products.size(); j++) {
                    SharedProduct product = products.get(j);
                    boolean isVehConfigEnable = answer.getEngConfigIDState().isEnabled();
                    if (!product.isEnabled()){
                        continue;
                    }
                    if (isVehConfigEnable){
                        continue;
                    }
                    if (product.hasRestrictions()) {
                        List<ProductRestriction> prodRestrictions = new ArrayList<ProductRestriction>(product.getRestrictions().getRestictions());
                        for (int k = 0; k < prodRestrictions.size(); k++) {
                            ProductRestriction prodRestriction = prodRestrictions.get(k);
                            String rangeQuestionID = prodRestriction.getRestrictionNameID();
                            Integer answerIDInteger = prodRestriction.getAnswerIDAsInteger();
                            if (answerIDInteger != null){
                                if (rangeQuestionID.equals(question.getID()) &&
                                        answer.getID() == answerIDInteger.intValue() )
                                {
                                    if (!isVehConfigEnable){
                                        product.setEnabled(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first part whose key matches by part type and position or, failing that, a
     * catalog app-type part that matches by key; null when none matches.
     */
    public SharedWizardPart getWizardPartByDIALPart(DIALPart dialPart) {
        SharedWizardPart wizardPart = null;
        List<SharedWizardPart> wizardParts = getWizardParts();
        for (int i = 0; i < wizardParts.size(); i++) {
            SharedWizardPart _wizardPart = wizardParts.get(i);
            DIALPart  _dialPart = _wizardPart.getDIALPart();
            if (_dialPart.getDIALPartKey().isEqualsPartTypePosition(dialPart.getDIALPartKey())) {
                wizardPart = _wizardPart;
                break;
            }
            else if (_dialPart instanceof CatalogAppTypeDIALPart){
                if (_dialPart.isMatchByPartKey(dialPart.getDIALPartKey())){
                    wizardPart = _wizardPart;
                    break;
                }
            }

        }
        return wizardPart;
    }

    /**
     * Returns null when no vehicle is set.
     */
    public String getBaseVehicleID() {
        if (vehicle != null){
            return vehicle.getVehicleId();
        }
        return null;
    }


    /**
     * Returns null when no vehicle is set or the vehicle lacks the question.
     */
    public IGQuestion getVehicleQuestion(String questionID) {
        if (vehicle != null){
            return vehicle.getQuestion(questionID);
        }
        return null;
    }


    /**
     * Returns an empty string when no vehicle is set.
     */
    public String getVehicleParam() {
        if (vehicle != null){
            return vehicle.debugParam();
        }
        return "";
    }

    /**
     * Checks product questions among the displayable ones in sequence order and stops at the first
     * that isProductAttrQuestionDisplayable accepts.
     */
    public boolean hasProductAttrQuestions() {
        List<String> questions = this.getDisplayableQuestionsSequenceList();
        for (String questionID : questions) {
            if (QuestionType.isProductQuestion(questionID)){
                if (isProductAttrQuestionDisplayable(questionID)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects each product's restriction for the question, enabled or not, into a HashSet; only
     * more than one distinct restriction, by the restriction's own equality, returns true, while
     * one shared restriction or none returns false.
     */
    public boolean isProductAttrQuestionDisplayable(String questionID) {
        Set<ProductRestriction> set = new HashSet<ProductRestriction>();
        List<SharedProduct> products = this.getAllProducts();
        for (SharedProduct product : products) {
            ProductRestriction prodRestriction = product.getProductRestriction(questionID);
            if (prodRestriction != null){
                set.add(prodRestriction);
            }
        }
        if (set.size() > 1){
            return true;
        }
        return false;
    }




}
