package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants;

import java.util.ArrayList;

/**
 * Tests whether two from/to ranges of alphanumeric values overlap. All ordering is
 * String.compareTo, so it is lexicographic: "AA100" sorts before "AA90".
 */
public class AlfaNumericRangeUtility {
    public static String EIGHT_ZERO = "00000000";
    public static String EIGHT_Z = "z";

    /**
     * Debug entry point. It prints the pairs built from "To"/"From" chassis strings, then runs
     * again with an empty list.
     */
    public static void main(String[] args) {
        IGTables.initWithDirectory(com.syberex.util.OSUtils.getClientRootTablesDir());
        ArrayList<String> chassisRangeList = new ArrayList();
        
        chassisRangeList.add("To A819618");
        chassisRangeList.add("To L065243");
        chassisRangeList.add("To V005166");
        chassisRangeList.add("To G103134");
        chassisRangeList.add("To R273882");
        chassisRangeList.add("To L243880");
        
        chassisRangeList.add("From A819619");        
        chassisRangeList.add("From L065244");
        chassisRangeList.add("From V005167");
        chassisRangeList.add("From G103135");
        chassisRangeList.add("From R273883");
        chassisRangeList.add("From L243881");
        
        testList(chassisRangeList);
        
        chassisRangeList.clear();
        
        testList(chassisRangeList);
        
        chassisRangeList.clear();
    }

    /**
     * for internal debugging
     * @param chassisRangeList
     */
    private static void testList(ArrayList<String> chassisRangeList) {
        ArrayList cdrs = RangeListFactory.createRangeList(
                CatalogConstants.ACESTag.ChassisRange.name(),
                null,
                chassisRangeList);

        for (int i = 0; i < cdrs.size(); i++) {
            // Each element of the created list is read as a from/to String array of at least two
            // entries.
            String[] value = (String[]) cdrs.get(i);
            System.out.println("" + value[0] + " " + value[1]);
        }
    }

    /**
     * Sets the source answer on the question if the source's from/to range matches
     * the range currently answered on the question.
     * @param source
     * @param modifiedQ
     */
    public static void setAlphanumericQuestionAnswer(IGAnswer source, IGQuestion modifiedQ) {
        // The question is left unchanged when it has no answer, the answer has no ranges, or the
        // source has no ranges.
        IGAnswer fromToEntry = modifiedQ.getAnswer();
        
        if (fromToEntry == null) {
            return;
        }
        String[] currentAnswerValue = fromToEntry.getRanges();
        
        if (currentAnswerValue == null) {
            return;
        }

        // Index 0 is the from value and index 1 the to value, for both the current answer and the
        // source.
        String inputFrom = currentAnswerValue[0];
        String inputTo = currentAnswerValue[1];

        String[] ranges = source.getRanges();

        if (ranges == null) {
            return;
        }

        String fromRange = ranges[0];
        String toRange = ranges[1];
        
        // Chassis questions match through ChassisRange. All other questions use the plain string
        // endpoint checks.
        if (QuestionType.isChassisRange(modifiedQ.getID())) {
            if (isChassisRangeMatch(fromRange, toRange, inputFrom, inputTo)) {
                modifiedQ.setAnswer(source);
            }
        } else if (compareRangeAnswer3(inputFrom, inputTo, fromRange, toRange)) {
            modifiedQ.setAnswer(source);
        }
    }

    /**
     * Returns true when the input range shares an endpoint with the given range
     * or one of the input endpoints lies inside the given range.
     * @param inputFrom
     * @param inputTo
     * @param fromRange
     * @param toRange
     * @return
     */
    private static boolean compareRangeAnswer3(String inputFrom,
                                               String inputTo,
                                               String fromRange,
                                               String toRange) {
        
        boolean inputFrom_EQ_fromRange = fromRange.equals(inputFrom);
        boolean inputTo_EQ_toRange = toRange.equals(inputTo);
        boolean inputTo_EQ_fromRange = fromRange.equals(inputTo);
        boolean inputFrom_EQ_toRange = toRange.equals(inputFrom);
        
        // These checks are strict, so equal endpoints count only through the equality checks
        // above.
        boolean inputFrom_WITHIN_Range = fromRange.compareTo(inputFrom) < 0 && toRange.compareTo(inputFrom) > 0;
        boolean inputTo_WITHIN_Range = fromRange.compareTo(inputTo) < 0 && toRange.compareTo(inputTo) > 0;
        
        if (inputFrom_EQ_fromRange || 
            inputTo_EQ_toRange || 
            inputTo_EQ_fromRange ||
            inputFrom_EQ_toRange ||
            inputFrom_WITHIN_Range || 
            inputTo_WITHIN_Range) {
            return true;
        }
            
        return false;
    }

    /**
     * a) if chassis falls with from to range 
     * b) if from to range falls with different area but matches one of the endpoints
     * @param inputFrom
     * @param inputTo
     * @param fromRange
     * @param toRange
     * @return
     */
    public static boolean isChassisRangeMatch(String inputFrom,
                                              String inputTo,
                                              String fromRange,
                                              String toRange) {
        
        // e.g. inputFrom = "AA20" inputTo = "AA50" fromRange = "AA90" toRange = "AA100"

        ChassisRange questionChassisRange = new ChassisRange(fromRange, toRange);
        ChassisRange answerChassisRange = new ChassisRange(inputFrom, inputTo);
        
        // The result is ChassisRange.isMatch of the second argument pair tested against the first
        // pair.
        if (answerChassisRange.isMatch(questionChassisRange)) {
            return true;
        }
        
        return false;
    }

    /**
     * this method compares two ranges and returns true when one of the from or to range is within the selected ranges
     * @param inputFrom
     * @param inputTo
     * @param fromRange
     * @param toRange
     * @return
     */
    public static boolean compareRangeAnswer2(String inputFrom,
                                              String inputTo,
                                              String fromRange,
                                              String toRange) {

        boolean inputFrom_WITHIN_Range = inputFrom.compareTo(fromRange) > 0 && inputFrom.compareTo(toRange) < 0;
        boolean inputTo_WITHIN_Range = inputTo.compareTo(fromRange) > 0 && inputTo.compareTo(toRange) < 0;
        
        // These checks also accept an input range that wholly covers an endpoint of the given
        // range, so containment in either direction matches.
        boolean fromRangeWithin = inputFrom.compareTo(fromRange) < 0 && inputTo.compareTo(fromRange) > 0;
        boolean toRangeWithin = inputTo.compareTo(toRange) > 0 && inputFrom.compareTo(toRange) < 0;
        
        boolean inputFrom_EQ_fromRange = fromRange.equals(inputFrom);
        boolean inputTo_EQ_fromRange = inputTo.equals(fromRange);
        boolean inputFrom_EQ_toRange = inputFrom.equals(toRange);
        boolean inputTo_EQ_toRange = inputTo.equals(toRange);
        
        // Any overlap counts, including two ranges that only touch at one shared endpoint.
        if (inputFrom_WITHIN_Range || inputTo_WITHIN_Range || 
            fromRangeWithin || toRangeWithin ||
            inputFrom_EQ_fromRange || inputTo_EQ_fromRange ||
            inputFrom_EQ_toRange || inputTo_EQ_toRange ) {
            return true;
        }

        return false;
    }
    
    /**
     * this method compares two ranges and returns true when one of the from or to range is within the selected ranges
     * @param from
     * @param to
     * @param inputFrom
     * @param inputTo
     * @return
     */
    public static boolean compareRangeAnswer(String from, 
                                             String to, 
                                             String inputFrom,
                                             String inputTo) {

        boolean inputFrom_EQ_from = from.equals(inputFrom);
        boolean inputTo_EQ_to = to.equals(inputTo);
        boolean inputFrom_EQ_to = to.equals(inputFrom);
        // A single-value input, where inputFrom equals inputTo, matches whatever from and to are.
        boolean inputTo_EQ_inputFrom = inputTo.equals(inputFrom);
        
        // Only from or to lying strictly inside the input range matches. An input lying inside
        // [from, to] without a shared endpoint does not: from "B", to "F" with input "C".."D"
        // returns false.
        boolean from_WITHIN_input = inputFrom.compareTo(from) < 0 && inputTo.compareTo(from) > 0;
        boolean to_WITHIN_input = inputFrom.compareTo(to) < 0 && inputTo.compareTo(to) > 0;
        
        if (inputFrom_EQ_from || 
            inputTo_EQ_to || 
            inputFrom_EQ_to ||
            inputTo_EQ_inputFrom ||
            from_WITHIN_input || 
            to_WITHIN_input) {
            return true;
        }
            
        return false;
    }
}
