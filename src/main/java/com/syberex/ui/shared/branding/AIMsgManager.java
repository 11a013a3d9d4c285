/*
 * Message texts for this brand. Most messages are looked up by key through the inherited helpers,
 * while the terms file names are fixed and the password warning file is localized.
 */
package com.syberex.ui.shared.branding;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.CalendarUtil;
import com.syberex.util.LocaleUtil;

public class AIMsgManager extends BrandMsgManager
{
	public AIMsgManager()
	{
		sDBrand = SDBrand.AI;
	}
	
	@Override
	public String getReportProblemMsg()
	{
        // Produces a single line, Company= followed by the brand's company name and a newline.
        return "Company=" + sDBrand.getCompanyName() + "\n";
	}
	
	@Override
	public String getSalesRepMsg()
	{
		return addParamToUIMsg("Dialog.SalesRep.Message", " ");
	}
	
	@Override
	public String getCopyrightMsg()
	{
		// The current year is filled in on each call, together with the short company name.
		String baseDate = ""+CalendarUtil.getCurrentYear();
		return UIMessages.getString("Dialog.CopyRight.Messsage", baseDate, sDBrand.getCompanyNameShort());
	}
	
	@Override
	public String getSDOutOfDateMsg()
	{
		return addParamToUIMsg( "Software.Update.Message", "" );
	}
	
	@Override
	public String getSDTermsFilename()
	{
		return "terms.html";
	}
	@Override
	public String getSalesTermsFilename()
	{
		return "saleterms.html";
	}
	@Override
	public String getPasswordTermsFilename()
	{
		return LocaleUtil.getLocalizedFileName("passwordwarning.html");
	}
}
