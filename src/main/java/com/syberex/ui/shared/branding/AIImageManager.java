/*
 * Image lookups for this brand. Icon names are used unchanged, and the image folder is the client
 * image dir plus a separator and the brand code.
 */
package com.syberex.ui.shared.branding;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.io.File;

import javax.swing.ImageIcon;

public class AIImageManager extends BrandImageManager
{
	public AIImageManager()
	{
		sDBrand = SDBrand.AI;
	}

	@Override
	public ImageIcon getSplashScreensDLogo()
	{
		// Goes through the inherited getImageIcon, which also delegates to ImageIcons.getIcon.
		return getImageIcon( getBrandImageName( "wpdial.gif") );
	}
	
	@Override
	protected String getBrandImageName(String iconName)
	{
		return iconName;
	}
	
	@Override
	public ImageIcon getLoginSDLogo()
	{
		return ImageIcons.getIcon(getBrandImageName("wpdial.gif"));
	}

	@Override
	public ImageIcon getLoginSDWindowIcon()
	{
		return ImageIcons.getIcon(getBrandImageName("wpicon.gif"));
	}
	
	@Override
	public ImageIcon getHighServiceCarLogo()
	{
		return ImageIcons.getIcon( getBrandImageName( "high-service.png") );
	}
	
	@Override
	public String getClientImageDir()
	{
		return OSUtils.getClientImageDir() + getBrandedPath();
	}
	
	private String getBrandedPath()
	{
		String brandCode = SDBrand.AI.getBrandCode();
		// An empty brand code adds nothing, so the plain client image dir is returned.
		if (StringUtil.isNotEmpty( brandCode ))
		{
			brandCode = File.separatorChar + brandCode;
		}
		return brandCode;
	}
}
