/*
 * Turns production date range strings into calendar pairs and checks application dates against
 * them. getAnswerListForDateRange parses each string with ProductionDateRange and gathers every
 * lower and upper limit. It sorts them, drops entries that fall on the same day, adds level ranges
 * in getTimeLineList, sorts and dedups again, and then pairs neighbouring entries. All date
 * equality is by day, through the one shared MM/dd/yyyy formatter. HIGHEST_CAL and LOWEST_CAL
 * stand for open ends, and isMatchingCalendar relies on them to relax the range check.
 */
package com.syberex.dca.igcatalog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DateRangeUtility
{
    private static boolean debug = false;
    /**
     * One formatter sets day granularity for everything here: it parses the sentinels and formats
     * in getDateStr, so time of day never affects equality.
     */
    private static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Sentinel for an open upper end; isMaxCalendar compares days against it.
     */
    public static Calendar HIGHEST_CAL = Calendar.getInstance();
    public static String HIGHESH_CAL_STR = "01/31/2099";
    public static Calendar LOWEST_CAL = Calendar.getInstance();
    public static String LOWEST_CAL_STR = "01/01/0001";
    static {
        try {
            HIGHEST_CAL.setTime(DATE_FORMATTER.parse(HIGHESH_CAL_STR));
            LOWEST_CAL.setTime(DATE_FORMATTER.parse(LOWEST_CAL_STR));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares full timestamps in milliseconds, which is finer than the day-level isSameCalendar.
     */
    static class DateComparator implements Comparator
    {
		public int compare(Object o1, Object o2)
		{
			Calendar cal1 = (Calendar) o1;
            Calendar cal2 = (Calendar) o2;
            return (cal1.getTime().compareTo(cal2.getTime()));
		}
	}

    /**
     * @param dateRangeStrs dateRangeStrs
     * @return an list of answer that has calendar pairs
     */
    public static ArrayList<Calendar[]> getAnswerListForDateRange(List<String> dateRangeStrs)
    {
        if (debug)
        {
            System.out.println("answersListTemp " + dateRangeStrs);
        }
        ArrayList<AbstractDateRange> toFromList = convertDatRangeList(dateRangeStrs);
        ArrayList<AbstractDateRange> newtoFromList = getTimeLineList(toFromList);
        if (debug)
        {
            System.out.println("newtoFromList " + newtoFromList);
        }
        ArrayList<Calendar[]> answers = new ArrayList<Calendar[]>();
        // Pairs entries (0,1), (2,3) and so on; with 5 entries, i takes 0 and 2, and the fifth
        // entry is dropped.
        for (int i = 0; i < newtoFromList.size() - 1; i = i + 2)
        {
            AbstractDateRange dateRange1 = newtoFromList.get(i);
            AbstractDateRange dateRange2 = newtoFromList.get(i + 1);

            Calendar cal1 = dateRange1.getDate();
			Calendar cal2 = dateRange2.getDate();
            Calendar[] calendarPair = new Calendar[]{cal1, cal2};
            answers.add(calendarPair);
        }
        return answers;
    }


    /**
     *
     * @param dateRangeStrs The dateRangeStr contains a normalized "From ... To ...."
     * @return sorted list of the lower and upper limits, without multiple entries for one date
     */
    private static ArrayList<AbstractDateRange> convertDatRangeList(List<String> dateRangeStrs)
    {
        ArrayList<AbstractDateRange> toFromList = new ArrayList<AbstractDateRange>();
        for (int i = 0; i < dateRangeStrs.size() ; i++)
        {
            String dateRangeStr = dateRangeStrs.get(i);
            ProductionDateRange dateRange = new ProductionDateRange(dateRangeStr);
            AbstractDateRange lowerLimit = (AbstractDateRange) dateRange.getLowerLimit();
            AbstractDateRange upperLimit = (AbstractDateRange) dateRange.getUpperLimit();
            toFromList.add(lowerLimit);
            toFromList.add(upperLimit);
        }
        // Uses the natural ordering of AbstractDateRange, so limits from all strings form one
        // timeline.
        Collections.sort(toFromList);

        // Dedup runs after sorting and keeps the first entry for each day.
        removeMultiplesDateRange(toFromList);
        if (debug)
        {
            System.out.println("toFromList " + toFromList);
        }
        return(toFromList);
    }
    private static ArrayList<AbstractDateRange> getTimeLineList(ArrayList<AbstractDateRange> toFromList)
    {
        ArrayList<AbstractDateRange> newtoFromList = new ArrayList<AbstractDateRange>();
        // No limits means no timeline, so the answer list is empty.
        if (toFromList.size() < 1) return(newtoFromList);

        AbstractDateRange firstRange = toFromList.get(0);
        AbstractDateRange lastRange = toFromList.get(toFromList.size() - 1);

        // The branch depends on whether the timeline starts at the minimum and ends at the
        // maximum; if the list starts at the minimum and its last entry is also a minimum, no
        // branch runs and the result is empty.
        if (firstRange.isMin() && lastRange.isMax())
        {
            for (int i = 0; i < toFromList.size(); i++)
            {
                AbstractDateRange range = toFromList.get(i);
                newtoFromList.add(range);
                AbstractDateRange level = (AbstractDateRange) range.getLevelRange();
                // getLevelRange may return null, and only non-null level ranges are added.
                if (level != null) newtoFromList.add(level);
            }
        }
        else if (!firstRange.isMin()) //no beginning
        {
            for (int i = 0; i < toFromList.size(); i++)
            {
                AbstractDateRange range = toFromList.get(i);

                newtoFromList.add(range);
                // With no open start, the first entry adds no level range.
                if (i == 0) continue;
                AbstractDateRange level = (AbstractDateRange) range.getLevelRange();
                if (level != null) newtoFromList.add(level);
            }
        }
        else if (!lastRange.isMin())
        {
            for (int i = 0; i < toFromList.size(); i++)
            {
                AbstractDateRange range = toFromList.get(i);
                newtoFromList.add(range);
                // Here the last entry adds no level range.
                if (i == toFromList.size() - 1) continue;
                AbstractDateRange level = (AbstractDateRange) range.getLevelRange();
                if (level != null) newtoFromList.add(level);
            }
        }
        // Added level ranges can be out of order or fall on days already present, so the list is
        // sorted and deduped again.
        Collections.sort(newtoFromList);

        removeMultiplesDateRange(newtoFromList);

        return (newtoFromList);
    }

    /**
     * Groups indexes by formatted day, keeps the first index for each day and removes the rest;
     * days A,A,B,A give A:[0,1,3] and B:[2], and indexes 3 then 1 are removed, leaving A,B.
     */
    private static void removeMultiplesDateRange(ArrayList<AbstractDateRange> toFromList) {

        //removes multiples date from toFromList if exists
        Map<String, ArrayList<Integer>> rangeIndexMapByDate = new HashMap<String, ArrayList<Integer>>();
        for (int i = 0; i < toFromList.size(); i++) {
            AbstractDateRange dateRange = toFromList.get(i);
            String date = getDateStr(dateRange.getDate());
            ArrayList<Integer> rangeIndexListForTheDate = rangeIndexMapByDate.get(date);
            if (rangeIndexListForTheDate == null) {
                rangeIndexListForTheDate = new ArrayList<Integer>();
                rangeIndexMapByDate.put(date, rangeIndexListForTheDate);
            }
            Integer index = new Integer(i);
            // Indexes are added in ascending order, so get(0) is always the earliest entry for
            // that day.
            rangeIndexListForTheDate.add(index); //add to the existing list or newly added list
        }

        //remove duplicated index from index list
        ArrayList<Integer> removedIndexList = new ArrayList<Integer>();
        Collection<ArrayList<Integer>> values = rangeIndexMapByDate.values();
        for (Iterator<ArrayList<Integer>> it = values.iterator(); it.hasNext();) {
            ArrayList<Integer> indexListForTheDate = it.next();
            //has more than one elements
            if (indexListForTheDate.size() > 1) {
                //add the rest to the list
                for (int i = 1; i < indexListForTheDate.size(); i++) { //start from 1
                    removedIndexList.add(indexListForTheDate.get(i));
                }
            }
        }

        // HashMap values come back in no set order, so sorting is needed before removing from the
        // end.
        Collections.sort(removedIndexList);

        //remove dup AbstractDateRange from toFromList  //going backwards
        for (int i = removedIndexList.size() - 1; i >= 0; i--) {
            Integer removeIndex = removedIndexList.get(i);
            // intValue selects remove(int); remove(Integer) would look for an equal object in the
            // list instead.
            toFromList.remove(removeIndex.intValue());
        }
    }

    private static boolean isSameCalendar(Calendar c1, Calendar c2)
    {
        // Compares formatted days, so two calendars on the same day but at different times count
        // as equal.
        return (getDateStr(c1).equals(getDateStr(c2)));
    }
    public static boolean isMaxCalendar(Calendar c1)
    {
        return (isSameCalendar(c1, HIGHEST_CAL));
    }
    public static boolean isMinCalendar(Calendar c1)
    {
        return (isSameCalendar(c1, LOWEST_CAL));
    }

    public static boolean isCalendarInRange(Calendar c1, Calendar c2, Calendar c)
    {
		// The maximum sentinel counts as inside every range.
		if (isMaxCalendar(c)) return true;
        // Both ends count by day and the middle is strict, so c1 01/01/2003, c2 12/31/2003 and c
        // 06/15/2003 give true, as do c values on either end day.
        boolean ret = (isSameCalendar(c1, c) || isSameCalendar(c2, c) || (c.after(c1) && c.before(c2)));
        if (debug)
        {
            System.out.println("isCalendarInRange " +  getDateStr(c1) + " <= " + getDateStr(c) + " <= " + getDateStr(c2)  + " = " + ret);
        }
        return (ret);
    }

    public static String getDateStr(Calendar cal)
    {
        if (cal != null)
        {
            Date date = cal.getTime();
            return (DATE_FORMATTER.format(date));
        }
        // Returns an empty string for null instead of throwing.
        return("");
    }
    /**
     * Builds one unmerged pair per string in input order, unlike the merged timeline of
     * getAnswerListForDateRange.
     */
    public static ArrayList<Calendar[]> getValidAnswerList(ArrayList<String> dateRangeStrs)
    {
        ArrayList<Calendar[]> validAnswerList = new ArrayList<Calendar[]>();
        for (int i = 0; i < dateRangeStrs.size() ; i++)
        {
            String dateRangeStr = dateRangeStrs.get(i);
            ProductionDateRange dateRange = new ProductionDateRange(dateRangeStr);
            Calendar[] cals = dateRange.getFromToCal();
            validAnswerList.add(cals);
        }
        return (validAnswerList);
    }


    /**
     * Rules are tried in order: an application start at LOWEST_CAL needs only its end in the
     * answer range; an end at HIGHEST_CAL needs only its start; otherwise both ends must be in
     * range. For example, an answer of 01/01/2003–12/31/2003 and an application from LOWEST_CAL to
     * 06/15/2003 match under the first rule.
     */
    public static boolean isMatchingCalendar(Calendar appFromCal, Calendar appToCal, IGAnswer answer)
    {
        if (answer == null ) return(false);
        Calendar[] calendarPairs = answer.getCalendars();
        if (calendarPairs == null ) return(false);

        // Uses the first two array elements as the answer's start and end.
        Calendar ansFrom = calendarPairs[0];
		Calendar ansTo = calendarPairs[1];
        boolean isMatching = false;
        if (isAppCalHasNoMinAndMaxWithinRange(appFromCal, appToCal, ansFrom, ansTo)){
            isMatching = true;
        }
        else if (isAppCalHasMinWithinRangeAndNoMax(appFromCal, appToCal, ansFrom, ansTo)){
            isMatching = true;
        }
		else if (isCalendarInRange(ansFrom, ansTo, appFromCal) && isCalendarInRange(ansFrom, ansTo, appToCal)){
            isMatching = true;
        }
        return isMatching;

    }


    private static boolean isAppCalHasNoMinAndMaxWithinRange(Calendar appFromCal, Calendar appToCal, Calendar ansFrom, Calendar ansTo){
        
        if (isMinCalendar(appFromCal))
        {            
            return isCalendarInRange(ansFrom, ansTo, appToCal);
        }
        return false;
    }

    private static boolean isAppCalHasMinWithinRangeAndNoMax(Calendar appFromCal, Calendar appToCal, Calendar ansFrom, Calendar ansTo){
        
        if (isMaxCalendar(appToCal))
        {
			return isCalendarInRange(ansFrom, ansTo, appFromCal);
        }
        return false;
    }
    
    public static void main(String[] args)
    {
        // Sample runs whose results are only printed when debug is true.
        Calendar appFromCal = null;
        ArrayList<String> answersListTemp = new ArrayList<String>(Arrays.asList(new String[]{
                "From 9-2002", 
                "To 9-2002",
            }));        
        ArrayList<Calendar[]> answersFromList = DateRangeUtility.getAnswerListForDateRange(answersListTemp);

        answersListTemp = new ArrayList<String>(Arrays.asList(new String[]{
                "To 07-01-2003", 
                "From 07-02-2003",
            }));        
        answersFromList = DateRangeUtility.getAnswerListForDateRange(answersListTemp);

        answersListTemp = new ArrayList<String>(Arrays.asList(new String[]{
                "From 11-29-2004", 
                "From 11-29-2004 To 08-2005",
                "To 11-28-2004",
                "To 11-29-2004",
            }));        
        answersFromList = DateRangeUtility.getAnswerListForDateRange(answersListTemp);

        answersListTemp = new ArrayList<String>(Arrays.asList(new String[]{
                "From 09-2002", 
                "From 08-2000 To 03-2002",
            }));        
        answersFromList = DateRangeUtility.getAnswerListForDateRange(answersListTemp);

        answersListTemp = new ArrayList<String>(Arrays.asList(new String[]{
                "From 09-2002", 
                "From 08-2000 To 10-2003",
            }));        
        answersFromList = DateRangeUtility.getAnswerListForDateRange(answersListTemp);
    }
}
