/*
 * Collects buyers'-guide applications for one make, model and part type, and turns their years
 * into display text. Callers add entries with addApp and may reorder them with sortApps, by model
 * and then by year. getYearDisplay and getYearListDisplay work from the distinct years in
 * ascending order. getGroupByYearAttrProduct instead groups entries by their unique key and labels
 * each group with its own year ranges. contructYearRangeDisplay is the shared step that splits a
 * year list into runs, letting ConsecutiveYearRange decide which years belong together and how
 * each run is rendered.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.syberex.util.StringUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MakesModelApplication
{
    /**
     * Entries stay in insertion order until sortApps reorders them; every year display and the
     * grouping read this list.
     */
    private List<MakesModelYearApplication> makeModelYear = new ArrayList<>();
    private String makeDescription;
    private String modelDescription;
    private String partTypeDescription;    
    private String partTypePositionDescription;
    private String positionDescription;
    
    public MakesModelApplication (String makeDescription, String modelDescription, String partTypeDescription, String positionDescription)
    {
        this.makeDescription = makeDescription;
        this.modelDescription = modelDescription;
        this.partTypeDescription = partTypeDescription;        
        this.positionDescription = positionDescription;
        
        // partTypePositionDescription is only built when a position exists, e.g. "Brake Pad" and
        // "Front" give "Brake Pad - Front"; otherwise it stays null and getPartTypePosition
        // returns null.
        if (StringUtil.isNotEmpty(positionDescription))
        {
            this.partTypePositionDescription = partTypeDescription + " - " + positionDescription;
        }
    }
    
    public Map<String, MakesModelYearApplication> getGroupByYearAttrProduct ()
    {
        // Keyed by year-range text, with the group's first entry as value; LinkedHashMap keeps
        // groups in the order their first member appears in makeModelYear.
        Map<String, MakesModelYearApplication> result = new LinkedHashMap<>();
        
        Map<String, List<MakesModelYearApplication>> groupByKey = new LinkedHashMap<>();
        
        for (MakesModelYearApplication makeModelYearProduct: makeModelYear)
        {
            // Entries that share a unique key from the wrapped application fall into the same
            // group.
            String key = makeModelYearProduct.getUniqKey();
            List<MakesModelYearApplication> products = groupByKey.get(key);
            if (products == null)
            {
                products = new ArrayList<>();
                groupByKey.put(key, products);
            }
            products.add(makeModelYearProduct);
        }
        
        //-- for each group, create the year display
        for (List<MakesModelYearApplication> products: groupByKey.values())
        {
            // Years are taken in the list's current order, without removing duplicates or sorting,
            // so the runs found depend on that order.
            List<Integer> yearList = new ArrayList<>();
            for (MakesModelYearApplication makeModelYearProduct: products)
            {
                yearList.add(makeModelYearProduct.getYear());
            }
            
            String yearRange = contructYearRangeDisplay (yearList);
            // The first entry of each group stands for the whole group in the result.
            result.put(yearRange, products.get(0));
        }
        
        return result;
    }
    
    public void addApp (MakesModelYearApplication app)
    {
        this.makeModelYear.add(app);
    }
    
    public String getMakeDescription ()
    {
        return this.makeDescription;
    }
    
    public String getModelDescription ()
    {
        return this.modelDescription;
    }
    
    public String getPartTypePosition ()
    {
        return this.partTypePositionDescription;
    }

    public String getPartTypeDescription ()
    {
        return this.partTypeDescription;
    }
    
    public void sortApps()
    {
        // Orders by model description text, then by ascending year within the same model.
        Collections.sort (makeModelYear, new Comparator<MakesModelYearApplication>()
        {
            @Override
            public int compare(MakesModelYearApplication o1, MakesModelYearApplication o2)
            {
                int result = o1.getModelDescription().compareTo(o2.getModelDescription());
                if (result == 0)
                {
                    // The year difference is the ordering value, e.g. 2012 against 2015 gives -3,
                    // so 2012 comes first.
                    result = o1.getYear() - o2.getYear();
                }
                
                return result;
            }
        });
        
    }
    
    public String getYearDisplay ()
    {
        StringBuilder yearDisplay = new StringBuilder();
        // Distinct years in ascending order, so repeated years do not split or repeat a run.
        List<Integer> years = getYearList();

        String yearStr = contructYearRangeDisplay(years);

        yearDisplay.append(yearStr);
        // The count is the number of entries, not the number of distinct years, e.g. three entries
        // over 2010 and 2011 append "(3)" after the range text.
        yearDisplay.append("(").append(makeModelYear.size()).append(")");

        return (yearDisplay.toString());
    }
    
    /**
     * Groups consecutive years into ranges, joined by commas.
     */

    private String contructYearRangeDisplay (List<Integer> years)
    {
        List<ConsecutiveYearRange> yearRanges = new ArrayList<>();
        ConsecutiveYearRange yearRange = null;
        // A year joins the current run when ConsecutiveYearRange.isNextYear accepts it; otherwise
        // a new run starts with that year, and the first year always opens the first run.
        for (Integer year: years)
        {
            if (yearRange == null)
            {
                yearRange = new ConsecutiveYearRange();
                yearRanges.add(yearRange);
                yearRange.addYear(year);
            }
            else if (yearRange.isNextYear(year))
            {
                yearRange.addYear(year);
            }
            else
            {
                yearRange = new ConsecutiveYearRange();
                yearRange.addYear(year);
                yearRanges.add(yearRange);
            }
        }
        
        // Each run's text is joined to the next with a comma by StringUtil.toStringSeparator.
        return StringUtil.toStringSeparator(yearRanges, ",");
    }
    
    private List<Integer> getYearList()
    {
        // The HashSet drops duplicate years, and the sort after it supplies the ascending order
        // that the set does not keep.
        Set<Integer> yearSet = new HashSet<>();
        
        for (MakesModelYearApplication app: makeModelYear)
        {
            // Reads the year from the wrapped BuyerGuideApplication rather than from the year
            // cached in the entry.
            yearSet.add(app.getApp().getYear());
        }
        
        List<Integer> listYear = new ArrayList<>(yearSet);
        Collections.sort(listYear);
        
        return listYear;
    }
    
    public String getYearListDisplay()
    {
        List<Integer> years = getYearList();
        
        // Distinct years in ascending order separated by spaces, e.g. "2010 2011 2013", with no
        // grouping into runs and no count.
        return StringUtil.toStringSeparator(years, " ");
    }
    
    @Override
    public String toString()
    {
        StringBuilder value = new StringBuilder();
        // A null description is appended as the text "null" by StringBuilder.
        value.append(makeDescription).append(" ");
        value.append(modelDescription).append(" ");
        value.append(positionDescription).append(" ");
        value.append(getYearDisplay());
        
        return (value.toString());
    }
}
