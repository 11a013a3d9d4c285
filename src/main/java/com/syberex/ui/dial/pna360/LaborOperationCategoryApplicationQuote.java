/*
 * Quote entry for a labor operation that shows no icon. Its description joins the operation's
 * display name with heading hour and the requested part's full position description, in the form
 * "labor : part".
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.shared.labor.AbstractLaborOperation;
import com.syberex.ui.shared.request.pna360.ApplicationPnAResult;

import javax.swing.Icon;

public class LaborOperationCategoryApplicationQuote extends CategoryApplicationQuote
{
   private AbstractLaborOperation laborOperation;


   public LaborOperationCategoryApplicationQuote(ApplicationPnAResult applicationPnAResult, AbstractLaborOperation laborOperation)
   {
      super(applicationPnAResult);
      this.laborOperation = laborOperation;
   }


   @Override
   public Icon getIcon()
   {
      return null;
   }


   @Override
   public String getDescription()
   {
      String labor = laborOperation.getDisplayNameWithHeadingHour();
      // requestDIALPart is the inherited part that the parent builds from the application result.
      String part = requestDIALPart.getFullPartPositionDesc();
      return String.format("%s : %s", labor, part);
   }

}
