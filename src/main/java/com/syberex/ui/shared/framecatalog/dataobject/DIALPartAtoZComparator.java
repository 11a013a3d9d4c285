/*
 * Orders DIALPart objects by comparing a sort string built for each part. With display codes off,
 * a top-level part sorts by its description, and a child part sorts by its parent's sPart followed
 * by " A" and its own description. With display codes on, the category source ID leads the string,
 * so parts group by category first. DIALPartRankComparator reuses this ordering to break ties.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.DisplayCodes;

import java.util.Comparator;

public class DIALPartAtoZComparator implements Comparator
{

    @Override
    public int compare(Object o1, Object o2)
    {
        DIALPart part1 = (DIALPart)o1;
        DIALPart part2 = (DIALPart)o2;
        String str2 = getCompareStr(part2);
        String str1 = getCompareStr(part1);
        
        // Plain String.compareTo, so the order is case-sensitive by character code.
        return str1.compareTo(str2);
    }
    private String getCompareStr(DIALPart part)
    {
        String str = null;
        if (DisplayCodes.isEnabled() == false)
        {
            if (part.getParent() == null)
            {
                if (part.isGeneralPurpose())
                {
                    // Two trailing spaces sort before " A" because a space is lower than 'A', so a
                    // general-purpose part comes before a non-general-purpose part with the same
                    // description.
                    str = part.getDisplayDesc() + "  ";
                }
                else
                {
                    str = part.getDisplayDesc() + " A";
                }
            }
            else
            {
                str = part.getParent().sPart + " A" + part.getDisplayDesc();
            }            
        }
        else
        {
            String categorySourceID = part.getCategorySourceID();
            if (part.getParent() == null)
            {
                str = categorySourceID + " " + part.getDisplayDesc() + " A";
            }
            else
            {
                str = categorySourceID + " " + part.getParent().sPart + " A" + part.getDisplayDesc();
            }            
        }
        return str;
    }
}
