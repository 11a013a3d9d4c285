/*
 * Classifies catalog question IDs by comparing them with tag names and lists held in
 * CatalogConstants. The is* predicates each answer a yes/no question about one ID. getQuestionType
 * and setQuestionType turn an ID into one of the int type constants: the date range tag is tested
 * first, then the alphanumeric range list, and only inside that list are the engine, chassis and
 * transmission types picked. isProductQuestion and isVehicleQuestion are exact complements over
 * the same two sequence lists.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;

import java.util.List;

public class QuestionType {

    public static final int DEFAULT_TYPE = 0;
    public static final int DATE_RANGE_TYPE = 1;
    public static final int ENGINE_RANGE_TYPE =3;
    public static final int CHASIS_RANGE_TYPE =4;
    public static final int TRANSMISSION_RANGE_TYPE =5;
    public static final int PRODUCT_QUESTION_TYPE =6;

    /**
     * Scans ALPHA_RANGE_LIST ignoring case, so a null result matches nothing and returns false.
     */
    public static boolean isAlphaRangeQuestion(String result) {
        for (int i=0; i<CatalogConstants.ALPHA_RANGE_LIST.size(); ++i) {
            if (CatalogConstants.ALPHA_RANGE_LIST.get(i).equalsIgnoreCase(result)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDateRangeQuestion(String result) {
        return CatalogConstants.ACESTag.ProductionDateRange.name().equalsIgnoreCase(result);
    }

    public static boolean isRangeQuestion(String result) {
        if (isDateRangeQuestion(result) || isAlphaRangeQuestion(result))
            return true;
        return false;
    }

    public static boolean isChassisRange(String result) {
        return CatalogConstants.ACESTag.ChassisRange.name().equals(result);
    }

    /**
     * Makes the same choice as getQuestionType, but when no case applies it assigns nothing, so
     * the question keeps the type it was built with rather than DEFAULT_TYPE. A null ID throws
     * NullPointerException at the first equals.
     */
    public static void setQuestionType(IGQuestion question) {
        String result = question.getID();
        if (result.equals(CatalogConstants.ACESTag.ProductionDateRange.name())) {
            question.setQuestionType(DATE_RANGE_TYPE);
        }
        else if (isAlphaRangeQuestion(result)) {
            if (result.equals(CatalogConstants.ACESTag.EngineRange.name())) {
                question.setQuestionType(ENGINE_RANGE_TYPE);
            }
            else if (isChassisRange(question.getID())) {
                question.setQuestionType(CHASIS_RANGE_TYPE);
            }
            else if (result.equals(CatalogConstants.ACESTag.TransmissionRange.name())) {
                question.setQuestionType(TRANSMISSION_RANGE_TYPE);
            }
        }
    }

    public static boolean isRegionSubModelQuestion(String id) {
        return CatalogConstants.ACESTag.SubModel.name().equals(id) || CatalogConstants.ACESTag.Region.name().equals(id) ? true : false;
    }

    /**
     * Exact, case-sensitive match against ENGINE_CONFIG_LIST; isEngineConfigQuestion below does
     * the same over SUBMODEL_REGION_ENGINE_CONFIG_LIST. A null id throws in both, because id is
     * the receiver of equals.
     */
    public static boolean isEngineConfigOnly(String id) {
        List engineConfigList = CatalogConstants.ENGINE_CONFIG_LIST;
        for (int i=0; i<engineConfigList.size(); i++) {
            if (id.equals((String)engineConfigList.get(i)))
                return true;
        }
        return false;
    }

    public static boolean isEngineConfigQuestion(String id) {
        List engineConfigList = CatalogConstants.SUBMODEL_REGION_ENGINE_CONFIG_LIST;
        for (int i=0; i<engineConfigList.size(); i++) {
            if (id.equals((String)engineConfigList.get(i)))
                return true;
        }
        return false;
    }

    /**
     * Determines whether a given question ID represents a
     * product question.
     *
     * @param id question ID
     * @return true if the question is a products question
     */
    public static boolean isProductQuestion(String id) {
        // Any ID absent from both sequence lists counts as a product question, including an
        // unknown one.
        return (!CatalogConstants.sequenceList.contains(id) &&
                !CatalogConstants.acesSequenceList.contains(id));
    }

    public static boolean isVehicleQuestion(String id) {
        return (CatalogConstants.sequenceList.contains(id) ||
                CatalogConstants.acesSequenceList.contains(id));
    }

    /**
     * Example: the EngineRange tag name returns 3 only if it is also in ALPHA_RANGE_LIST. An ID
     * that is in that list but equals none of the three inner names falls through to DEFAULT_TYPE
     * (0).
     */
    public static int getQuestionType(String result) {
        if (result.equals(CatalogConstants.ACESTag.ProductionDateRange.name())) {
            return DATE_RANGE_TYPE;
        }
        else if (isAlphaRangeQuestion(result)) {
            if (result.equals(CatalogConstants.ACESTag.EngineRange.name())) {
                return ENGINE_RANGE_TYPE;
            }
            else if (result.equals(CatalogConstants.ACESTag.ChassisRange.name())) {
                return CHASIS_RANGE_TYPE;
            }
            else if (result.equals(CatalogConstants.ACESTag.TransmissionRange.name())) {
                return TRANSMISSION_RANGE_TYPE;
            }
        }

        return DEFAULT_TYPE;
    }

    public static IGQuestion createQuestion(String id, String desc, int type) {
        return new IGQuestion(id, desc, type);
    }

}
