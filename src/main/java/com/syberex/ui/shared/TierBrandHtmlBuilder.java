/*
 * Builds the HTML tool tip for a part's tier brand. It looks up a message key by make and part
 * type, picks message arguments by tier, and wraps the text in a header with the tier name and a
 * link to the brand-tier page. getToolTipByTier is the entry point and returns null when there is
 * no key or no text. Subclasses can append markup through addClosingHTML.
 */
package com.syberex.ui.shared;

import com.syberex.dca.TierBrand;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

public class TierBrandHtmlBuilder
{
	private TierBrand tierBrand;
	
	public TierBrandHtmlBuilder(TierBrand tierBrand)
	{
		this.tierBrand = tierBrand;
		
	}
	
	public String getToolTipByTier( String partNumber, String make , String partType)
	{
		String tbKey = tierBrand.getTipKeyByMakeAndPartType( make, partType );
		String tierId = tierBrand.getTierId();

	
		//If ToolTip key is not found, return null. No tool tip to show. Otherwise, return string
		if (StringUtil.isEmpty( tbKey ))
		{
			 return null;		 
		}

        String tBrand;
        // OE1 tips need a part number. OE2, OE3 and OE7 need both make and part type, and without
        // them they fall back to a tip with no message text. Any other tier, including a null tier
        // id, uses the key's message with no arguments.
        if ( TierBrand.OE1.getTierId().equals( tierId ))
		{
        	tBrand = getOE1ToolTips( partNumber, make, partType );
		}
        else if( TierBrand.OE2.getTierId().equals( tierId ) 
        	|| TierBrand.OE3.getTierId().equals( tierId ) 
        		|| TierBrand.OE7.getTierId().equals( tierId ))
		{      
        	// if partType or "make" is null, return without building the tool tip
        	if( isMissingData(make, partType) )
        		return buildMissingDataHtmlTip();	
        	else
            	tBrand = getOE2OE3OE7ToolTips( make, partType );
		}
		else
		{
			tBrand = getOtherToolTips(tbKey);
		}	
		
		if( StringUtil.isEmpty(tBrand) )
			return null;
		else
			return buildHtmlTip( tBrand );	
	}

	
	private boolean isMissingData( String make, String partType )
	{
		boolean result = false;

		if(StringUtil.isEmpty(make) || StringUtil.isEmpty(partType))
		{
			result = true;
		}

		return result;
	}

	private String getOE2OE3OE7ToolTips( String make, String partType )
	{
		String tipKey = tierBrand.getTipKeyByMakeAndPartType( make, partType );
		// The arguments go in the order partType, make, while OE1 passes partNumber, partType,
		// make. Each message's placeholders must follow the order its tier uses.
		return UIMessages.getString(tipKey, partType, make);
	}

	public String getOE1ToolTips( String partNumber, String make, String partType )
	{	
		if( StringUtil.isEmpty(partNumber) )
		{
			return null;
		}
		else
		{
			//need the tool tip key
			String tipKey = tierBrand.getTipKeyByMakeAndPartType( make, partType );
			
			return UIMessages.getString(tipKey, partNumber, partType, make);
		}
	}

	private String getOtherToolTips( String tbKey )
	{
		return UIMessages.getString(tbKey);
	}
	
    /**
     * Same header and link as buildHtmlTip, but with no message text between them.
     */
    private String buildMissingDataHtmlTip()
    {
    	String tierStr = tierBrand.getTierId();        
        String tierName = UIMessages.getString(tierBrand.getTierName());
        if (StringUtil.isEmpty(tierName))
        	tierName = tierStr;
        if ( ApplLog.isDevEnv() )
        	tierName += " ("+tierStr+")";
        	
		HTMLStringBuilder build = new HTMLStringBuilder();
		build.appendHeader( tierName );
		build.br( 2 );
		
		BrandManager brandMgr = BrandManager.getInstance();
		build.href( brandMgr.getBrandTierURL(), brandMgr.getBrandTierURLDesc() );
		
		addClosingHTML( build );

		return build.getHTMLText();
    	
	}

	private String buildHtmlTip( String tBrand )
	{	
		String tierStr = tierBrand.getTierId();        
        // Example: if the tier-name message is empty and the tier id is OE2 in a dev environment,
        // the header reads OE2 (OE2).
        String tierName = UIMessages.getString(tierBrand.getTierName());
        if (StringUtil.isEmpty(tierName))
        	tierName = tierStr;
        if ( ApplLog.isDevEnv() )
        	tierName += " ("+tierStr+")";
        	
		HTMLStringBuilder build = new HTMLStringBuilder();
		build.appendHeader( tierName );
		build.br( 2 );
		build.appendText( tBrand );
		build.br( 2 );
		BrandManager brandMgr = BrandManager.getInstance();
		
		build.href( brandMgr.getBrandTierURL(), brandMgr.getBrandTierURLDesc() );
		
		addClosingHTML( build );
		
		return build.getHTMLText();
	}

	/**
	 * Empty hook that both tip builders call last, before taking the HTML text, so a subclass can
	 * append closing markup.
	 */
	protected void addClosingHTML( HTMLStringBuilder build )
	{
	}
}
