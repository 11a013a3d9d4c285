/*
 * Rebuilds a list of {from, to} ranges from the distinct lower and upper bounds of the input. The
 * constructor does all the work: decomposeToAndFromList gathers and sorts the bounds, process
 * walks them and appends to finalList, and getReducedList returns that list. Bounds are compared
 * as Strings, so numbers order numerically only when they share one width, such as the
 * eight-character padding RangeListCreator applies.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.Request;

import java.util.ArrayList;
import java.util.Collections;

public class RestrictionRangeList {

    /**
     * Filled once by the constructor; getReducedList returns this same instance.
     */
    private ArrayList<String[]> finalList  = new ArrayList<String[]>();
    private ArrayList<String[]> validAnswersList;

    /**
     * Distinct lower and upper bounds, each sorted ascending. process removes upper bounds from
     * toList as it closes ranges with them, and whatever remains feeds the trailing range.
     */
    private ArrayList<String> fromList = new ArrayList<String>();
    private ArrayList<String> toList =new ArrayList<String>();

    public RestrictionRangeList(ArrayList<String[]> validAnswerList){
        this.validAnswersList = validAnswerList;
        process();
    }

    private void process(){
        decomposeToAndFromList();
        // lastToEntry is the upper bound last reached, starting at the EIGHT_ZERO sentinel for
        // none. lastAddedValue is the end of the range last appended, so a new range starting on
        // that value is moved one step past it.
        String lastToEntry = AlfaNumericRangeUtility.EIGHT_ZERO;
        String lastAddedValue = "";
        for(int i =0; i<fromList.size();i++){
            String from = fromList.get(i);
            for(int j =0; j<toList.size(); j++){
                String to = toList.get(j);

                String nextFrom = AlfaNumericRangeUtility.EIGHT_ZERO;
                if(i != (fromList.size()-1))
                    nextFrom = fromList.get(i+1);

                // An upper bound above from and below the next lower bound, or any upper bound
                // above the last from, closes a range and is removed from toList. Example with
                // padded inputs {10,20} and {15,30}: at from 10, upper bound 20 passes 15, so the
                // next branch emits {10,15}. At from 15, upper bound 20 matches here, and the
                // start 15 equals the last end, so it becomes 16, emitting {16,20}. The trailing
                // step then adds {21,30}.
                if(((to.compareTo(from)>0) && nextFrom.equals(AlfaNumericRangeUtility.EIGHT_ZERO)) ||
                    ((to.compareTo(from)>0) && (to.compareTo(nextFrom)<0))){

                    String fromVal = from;

                    // Moving a start that equals the previous end stops adjacent ranges from
                    // sharing a value. A numeric start goes up by one and is padded again to eight
                    // characters; a non-numeric one gets "[+]" appended, so "ABC" becomes
                    // "ABC[+]".
                    if(lastAddedValue.equals(fromVal)){
                        try{
                            int value = Integer.parseInt(fromVal);
                            ++value;
                            fromVal = Request.zeroPad(String.valueOf(value), 8);
                            }catch(NumberFormatException e){
                                fromVal += "[+]";
                            }
                    }


                    // When the previous upper bound lies below this from, the range starts just
                    // past that bound instead of at from, so the gap between them falls into this
                    // range. Here the step past it is always taken.
                    if((lastToEntry!= null) && !lastToEntry.equals(AlfaNumericRangeUtility.EIGHT_ZERO) && (lastToEntry.compareTo(from)<0)){
                        String oldFromVal = lastToEntry;
                        try{
                            int value = Integer.parseInt(oldFromVal);
                            ++value;
                            oldFromVal = Request.zeroPad(String.valueOf(value), 8);
                            }catch(NumberFormatException e){
                                oldFromVal += "[+]";
                            }

                        String[] range = {oldFromVal, to};
                             finalList.add(range);
                        lastToEntry = to;
                        lastAddedValue = to;
                     }else{
                        String[] range = {fromVal, to};
                        lastAddedValue = to;
                        finalList.add(range);
                        lastToEntry = to;
                    }

                    toList.remove(to);
                    break;
                }
                else if((to.compareTo(from)>0) && (to.compareTo(nextFrom)>0)){
                    String fromVal = from;

                    if(lastAddedValue.equals(fromVal)){
                        try{
                            int value = Integer.parseInt(fromVal);
                            ++value;
                            fromVal = Request.zeroPad(String.valueOf(value), 8);
                            }catch(NumberFormatException e){
                                fromVal += "[+]";
                            }
                    }

                    String[] range = {fromVal, nextFrom};
                    lastAddedValue = nextFrom;
                    finalList.add(range);
                    lastToEntry = to;
                    break;
                }else if(!nextFrom.equals(AlfaNumericRangeUtility.EIGHT_ZERO) && (to.compareTo(nextFrom)>0) && !lastToEntry.equals(AlfaNumericRangeUtility.EIGHT_ZERO)){
                    String fromVal = nextFrom;
                    String oldFromVal = lastToEntry;

                    if(lastAddedValue.equals(oldFromVal)){
                        try{
                            int value = Integer.parseInt(oldFromVal);
                            ++value;
                            oldFromVal = Request.zeroPad(String.valueOf(value), 8);
                            }catch(NumberFormatException e){
                                oldFromVal += "[+]";
                            }
                    }

                    String[] range = {oldFromVal, fromVal};
                    lastAddedValue = fromVal;
                    finalList.add(range);
                    lastToEntry = fromVal;
                    break;
                }else if(!nextFrom.equals(AlfaNumericRangeUtility.EIGHT_ZERO) && (to.compareTo(nextFrom)>0) && lastToEntry.equals(AlfaNumericRangeUtility.EIGHT_ZERO)){
                    String fromVal = nextFrom;
                    String oldFromVal = from;

                    if(lastAddedValue.equals(oldFromVal)){
                        try{
                            int value = Integer.parseInt(oldFromVal);
                            ++value;
                            oldFromVal = Request.zeroPad(String.valueOf(value), 8);
                            }catch(NumberFormatException e){
                                oldFromVal += "[+]";
                            }
                    }

                    String[] range = {oldFromVal, fromVal};
                    lastAddedValue = fromVal;
                    finalList.add(range);
                    lastToEntry = fromVal;
                    break;

                }else if(to.compareTo(from) < 0){
                    String fromVal = lastToEntry;

                    if(lastAddedValue.equals(fromVal)){
                        try{
                            int value = Integer.parseInt(fromVal);
                            ++value;
                            fromVal = Request.zeroPad(String.valueOf(value), 8);
                            }catch(NumberFormatException e){
                                fromVal += "[+]";
                            }
                    }

                    String[] range = {fromVal, to};
                    lastAddedValue = to;
                    finalList.add(range);
                    if(!nextFrom.equals(AlfaNumericRangeUtility.EIGHT_ZERO))
                        lastToEntry = to;
                    toList.remove(to);
                    // revisit the same 'from' value against the remaining 'to' values
                    --i;
                    break;
                }
            }
        }

        // Leftover upper bounds become one last range, running from just past the previous end to
        // the largest remaining upper bound. With no previous range, it starts at the lowest lower bound.
        if(toList.size()>0 && finalList.size()==0){
            // Example: the single input {"00000010","00000010"} matches no branch above, so this
            // yields that same range.
            String[] range = {fromList.get(0), toList.get(toList.size()-1)};
            finalList.add(range);
        }else if(toList.size()>0){
            String from = finalList.get(finalList.size()-1)[1];
            try{
                int value = Integer.parseInt(from);
                ++value;
                from = Request.zeroPad(String.valueOf(value), 8);
            }catch(NumberFormatException e){
                from += "[+]";
            }
            String[] range = {from, toList.get(toList.size()-1)};
            finalList.add(range);
        }
    }

    /**
     * Reads every input range; one that throws while being read, such as an array shorter than
     * two, is printed with printStackTrace and skipped. Upper bounds equal to EIGHT_ZERO are
     * dropped, duplicates are kept once, and both lists are sorted in String order.
     */
    private void decomposeToAndFromList(){
        for(int i =0; i<validAnswersList.size();i++){
            String[] range = validAnswersList.get(i);
            try{
                String from = range[0];
                String to = range[1];

                if(!fromList.contains(from))
                    fromList.add(from);
                if(!range[1].equals(AlfaNumericRangeUtility.EIGHT_ZERO) && !toList.contains(to))
                    toList.add(to);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        Collections.sort(fromList);
        Collections.sort(toList);

        // Each empty list gets a single sentinel, so process always has one bound of each kind to
        // walk.
        if(toList.size()==0)
            toList.add(AlfaNumericRangeUtility.EIGHT_Z);

        if(fromList.size()==0)
            fromList.add(AlfaNumericRangeUtility.EIGHT_ZERO);
    }

    public ArrayList<String[]> getReducedList(){
        return finalList;
    }

}
