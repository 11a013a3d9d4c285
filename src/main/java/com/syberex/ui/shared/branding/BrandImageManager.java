package com.syberex.ui.shared.branding;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.util.OSUtils;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Subclasses set sDBrand in their own constructors, after rootDir and imageDir have already been
 * set here.
 */
public abstract class BrandImageManager
{
	protected String rootDir;
	protected String imageDir;
	protected SDBrand sDBrand;
	
	public BrandImageManager()
	{
		initVars();
	}
	
	/**
	 * Read once at construction, so later changes to Syberex.Home are not seen. If the property
	 * is unset, the path starts with the text null.
	 */
	private void initVars()
	{
		rootDir = System.getProperty("Syberex.Home")+File.separatorChar+"root";	// "\root";
		imageDir = rootDir+File.separatorChar+"images";	// "\root\images";
	}
	
	public abstract ImageIcon getLoginSDWindowIcon(); 
	
	public abstract ImageIcon getSplashScreensDLogo(); 
	
	public abstract ImageIcon getLoginSDLogo();
	
	public abstract ImageIcon getHighServiceCarLogo();

	protected abstract String getBrandImageName(String iconName);
	
	/**
	 * This method lets the subclass rename the icon, while getImageIcon loads the name as given.
	 */
	public ImageIcon getBrandImageIcon(String iconName)
	{
		return ImageIcons.getIcon( getBrandImageName( iconName) );
	}
	
	public ImageIcon getImageIcon(String iconName)
	{
		return ImageIcons.getIcon( iconName );
	}

	public String getClientImageDir()
	{
		return OSUtils.getClientImageDir();
	}
}
