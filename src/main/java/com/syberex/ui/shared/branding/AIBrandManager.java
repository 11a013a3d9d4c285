/*
 * Brand manager for SDBrand.AI. The constructor fills the inherited image, color, URL, message and
 * order manager fields with the brand's own implementations and sets the application name. The
 * overrides switch navigation-bar sections and tips on and menu links off, list the tree nodes to
 * hide, and supply fixed contact details, email formatting and brand-specific document folders.
 */
package com.syberex.ui.shared.branding;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.EmailAddress;
import com.syberex.util.OSUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AIBrandManager extends BrandManager
{
	public AIBrandManager()
	{
		imageManager = new AIImageManager();
		colorSchemeManager = new AIColorSchemeManager();
		urlManager = new AIURLManager();
		msgManager = new AIMsgManager();
		orderManager = new AIOrderManager();
		appName = "speedDIAL";
	}
	
	@Override
	public boolean isShowNavBarForYourShop()
	{
		return true;
	}
	
	@Override
	public boolean isShowNavBarSDTraining()
	{
		return true;
	}
	
    @Override
    public List<String> getSDTrainingExcludedNodeNames()
    {
        // A new list is built on each call, so a caller changing it does not affect later calls.
        List<String> excList = new ArrayList<>();
        excList.add("PanelNavBar.Tree.Videohelp");
        return excList;
    }

    @Override
    public List<String> getForYourShopExcludedNodeNames()
    {
        // These four tree nodes are left out of the shop section. The list is rebuilt on each
        // call.
        List<String> excList = new ArrayList<>();
        excList.add("PanelNavBar.Tree.ShopSoftware");
        excList.add("PanelNavBar.Tree.Training");
        excList.add("PanelNavBar.Tree.News");
        excList.add("PanelNavBar.Tree.Marketing");
        return excList;
    }

    @Override
    public boolean isShowMenuLinks()
    {
        return false;
    }

    @Override
    public boolean isShowTOTD()
    {
        return true;
    }

	@Override
	public String getCompanyName() 
	{
		return SDBrand.AI.getCompanyName();
	}

	@Override
	public String getCompanyNameShort() 
	{
		return SDBrand.AI.getCompanyNameShort();
	}

	@Override
	public String getAddress1() 
	{
		return "100 Example Avenue";
	}

	@Override
	public String getAddress2() 
	{
		return "";
	}

	@Override
	public String getCityStateZip() 
	{
		return "Sampletown, MA 00000";
	}

	@Override
	public String getPhone() 
	{
		return "800-555-0100";
	}

	@Override
	public String getWebsiteShort() 
	{
		return  "www.brand.example";
	}

	@Override
	public EmailAddress createEmailAddress(String commonName, String email) 
	{
		// Addresses for this brand display only the common name.
		return new AIEmailAddress(commonName, email);
	}
	
	@Override
	public boolean isUseBrandSpecificInfo()
	{
		return true;
	}
	
	@Override
	public String getClientTipsDir(String subDir)
	{
		String slash = File.separator;
		// Under a JNLP launch the path uses forward slashes whatever the platform separator is.
		// For example, with subDir help the result is the doc dir, then the brand code, then
		// tips/help.
		if (ApplLog.isJNLPEnv())
		{
			slash = "/";
		}
		if (subDir == null)
		{
			return OSUtils.getClientDocDir() + slash + SDBrand.AI.getBrandCode()+slash+"tips";
		}
		else
		{
			return OSUtils.getClientDocDir() + slash + SDBrand.AI.getBrandCode()+slash+"tips" + slash + subDir;
		}
	}
	
	@Override
	public String getClientDocDir()
	{
		// Always uses the platform separator, including under JNLP.
		String slash = File.separator;
		return OSUtils.getClientDocDir()+slash+SDBrand.AI.getBrandCode();
	}
}
