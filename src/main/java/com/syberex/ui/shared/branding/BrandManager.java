/*
 * Provides one process-wide, brand-dependent source of UI content: names, images, colors,
 * messages, URLs and order wording. getInstance builds a single manager on first use, choosing the
 * subclass from the Company.Code system property. The five helper fields (image, color scheme,
 * message, URL and order managers) must be assigned by the subclass constructor. Nearly every
 * public method forwards to one of those helpers, so a helper left null makes its forwarding
 * methods throw NullPointerException. Abstract methods leave contact details, company names and
 * navigation visibility flags to each brand, while a few methods, such as the container window
 * lookup and the tips directory, compute their results here.
 */
package com.syberex.ui.shared.branding;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.EmailAddress;
import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;


public abstract class BrandManager {

    /**
     * The logger is keyed on the runtime class, so a subclass instance logs under the subclass
     * name rather than BrandManager.
     */
    protected Log logger = ApplLog.getLogger(this.getClass());

    /**
     * Assigned only inside the synchronized getInstance and never cleared, so the brand chosen on
     * the first call stays fixed for the life of the process.
     */
    private static BrandManager  INSTANCE = null;

    /**
     * The helpers stay null here; each subclass constructor must assign them before the forwarding
     * getters below are called.
     */
    protected BrandImageManager imageManager;
    protected BrandColorSchemeManager colorSchemeManager;
    protected BrandMsgManager msgManager;
    protected BrandURLManager urlManager;
    protected BrandOrderManager orderManager;
    
    /**
     * Set by the subclass constructor; getAppName returns null if a subclass leaves it unset.
     */
    protected String appName;
    
    /**
     * Synchronized so that concurrent first calls cannot create two managers; every later call
     * still takes the class lock just to read the cached instance.
     */
    public static synchronized BrandManager getInstance() {

       if (INSTANCE == null) {
           INSTANCE = createBrandManager();
        }

        return INSTANCE;
    }
    
    
	/**
	 * Any company code that SDBrand.AI.isMatch rejects, including an unknown value, produces a
	 * WPBrandManager. For example, "ai" gives AIBrandManager and "xyz" gives WPBrandManager.
	 */
	private static BrandManager createBrandManager() {
		BrandManager manager = null;
		String companyCode = getCompanyCode();
		if (SDBrand.AI.isMatch(companyCode)) {
			manager = new AIBrandManager();
		} else {
			manager = new WPBrandManager();
		}
		return manager;
	}
	
	/**
	 * Reads the system property on every call; when it is unset, the WP brand code "wp" is
	 * returned, so the default brand is WP.
	 */
	private static String getCompanyCode() {
		return System.getProperty("Company.Code", SDBrand.WP.getBrandCode());
	}
	


	public abstract String getCompanyName();
	
	public abstract String getCompanyNameShort();
	
	
    public String getAppName() {
    	return appName;
    }

    public ImageIcon getSplashScreensDLogo() {
    	return  imageManager.getSplashScreensDLogo();
    }

    public ImageIcon getLoginSDLogo() {
    	return imageManager.getLoginSDLogo();
    }  
    
    public ImageIcon getLoginSDWindowIcon() {
    	return imageManager.getLoginSDWindowIcon();
    } 
	    
    public ImageIcon getBrandImageIcon(String name) {
    	return imageManager.getBrandImageIcon(name);
    }
    
    public ImageIcon getImageIcon(String name) {
    	return imageManager.getImageIcon(name);
    }
     
    public ImageIcon getHighServiceCarLogo() {
    	return imageManager.getHighServiceCarLogo();
    } 
    
    public abstract boolean isShowNavBarForYourShop();
    
    public abstract boolean isShowNavBarSDTraining();
    
    public abstract boolean isShowMenuLinks();
    
    public abstract boolean isShowTOTD();
    
    /**
     * The bounds are passed through unchanged, so the color scheme manager can size the paint to
     * the area being filled.
     */
    public Paint getNavBarPaint(int x, int y,int width,int height) {
    	return colorSchemeManager.getNavBarPaint(x,y,width,height);
    } 
    
    public Color getNavBarColorLight() {
    	return colorSchemeManager.getNavBarColorLight();
    } 
    
    public Color getNavBarColorDark() {
    	return colorSchemeManager.getNavBarColorDark();
    } 
       
    
    /**
     * The Dev variants use a different built-in base URL, but the same local-setting override
     * applies to both (see BrandURLManager).
     */
    public String getNavBarPromoPanelURLDev(Map<String, String> map) {
     	return urlManager.getNavBarPromoPanelURLDev(map);
     }  
    
    public String getNavBarPromoPanelURL(Map<String, String> map) {
        return urlManager.getNavBarPromoPanelURL(map);
    } 
    
    public String getPromoPanelURLDev(Map<String, String> map) {
        return urlManager.getPromoPanelURLDev(map);
    } 	    

    public String getPromoPanelURL(Map<String, String> map) {
        return urlManager.getPromoPanelURL(map);
    } 
    
    public Color getNavBarMenuHoverColor() {
    	return colorSchemeManager.getNavBarMenuHoverColor();
    }     	    

    public String getURLKeyboardShortcut() {
    	return urlManager.getURLKeyboardShortcut();
    }   
    
    public String getURLQuickRef() {
    	return urlManager.getURLQuickRef();
    } 
    
	/**
	 * An empty host or port is replaced by the URL manager's defaults, and the company parameter
	 * is appended.
	 */
	public String getURLGP(String GPHost, String GPPort) {
		return urlManager.getGPURL(GPHost, GPPort);
	}  
 
    
    /**
     * Unlike most URL getters, this returns the base address with no company query parameter.
     */
    public String getURLSupport(){
    	return urlManager.getURLSupport();
    }
      
    public String getURLWhatsThis(){
    	return urlManager.getURLWhatsThis();
    }   
    
    public String getURLDropShip() {
    	return urlManager.getURLDropShip();
    }
    
    public String getSalesRepMsg() {
    	return msgManager.getSalesRepMsg();
    }  
     
    public String getReportProblemMsg() {
    	return msgManager.getReportProblemMsg();
    } 

    public String getOrdersSavedAtMsg() {
    	return msgManager.getOrdersSavedAtMsg();
    } 
    
    public String getReturnsSubjectToInspectMsg() {
    	return msgManager.getReturnsSubjectToInspectMsg();
    } 
    
    public String getCopyrightMsg() {
    	return msgManager.getCopyrightMsg(); 
    }
    
    public String getGPMinJREMsg(String JREVersion) {
    	return msgManager.getGPMinJREMsg(JREVersion); 
    }      
    
    public String getStockOrderTip() {
    	return msgManager.getStockOrderTip();
    }         

    public String getRecommendedBuyQtyTip() {
    	return msgManager.getRecommendedBuyQtyTip();
    } 
    
    public String getMQLRecommendedBuyQtyTip() {
    	return msgManager.getMQLRecommendedBuyQtyTip(); 
    }
        
    public String getReturnsNote3() {
    	return msgManager.getReturnsNote3();
    } 
    
    public String getDropShipConfirmLongMsg(String supplierCode, String supplierName) {
    	return msgManager.getDropShipConfirmLongMsg(supplierCode, supplierName); 
    } 

    public String getDropShipConfirmShortMsg(String supplierCode, String supplierName) {
    	return msgManager.getDropShipConfirmShortMsg(supplierCode, supplierName); 
    }     
   
    public String getBrandImageName(String name) {
    	return imageManager.getBrandImageName(name);
    } 
    
    /**
     * The public name differs from the delegate: it forwards to getLocalDeliveryCarrierName on the
     * order manager.
     */
    public String getDeliveryCarrierName(String name) {
    	return orderManager.getLocalDeliveryCarrierName(name);
   }

    public abstract String getAddress1();
    
    public abstract String getCityStateZip();
    
    public abstract String getAddress2();
    
    public abstract String getPhone();
    
    public abstract String getWebsiteShort();
 
    public String getPriceLogoDesc(String priceLogoCodeDesc) {
    	return msgManager.getPriceLogoDesc(priceLogoCodeDesc);
    } 
    
    public String getSDOutOfDateMsg() {
    	return  msgManager.getSDOutOfDateMsg();
    }
    
    public String getCODFeeMsg() {
    	return msgManager.getCODFeeMsg();
    }   
	
    public String getCloseOrderTip() {
    	return msgManager.getCloseOrderTip();
    } 
    
   public Color getSubmitByPastCutoffColor() {
	   return  colorSchemeManager.getSubmitByPastCutoffColor();
   }
   
    public String getSDTermsDialogTitle() {
    	return   msgManager.getSDTermsDialogTitle();
    	
    }
    
	public String getSalesTermsDialogTitle() {
		return msgManager.getSalesTermsDialogTitle();
	}

	
	public String getPasswordTermsDialogTitle() {
		return msgManager.getPasswordTermsDialogTitle();
	}

	
	public String getPasswordTermsFilename() {
		return msgManager.getPasswordTermsFilename(); 
	}

	
	public String getSalesTermsFilename() {
		return msgManager.getSalesTermsFilename(); 
	}

	
	public String getSDTermsFilename() {
		return msgManager.getSDTermsFilename(); 
	}

	
	public String getShippingServiceDescription(String serviceCode) {
		return orderManager.getShippingServiceDescription(serviceCode);
	}    

	public String getBrandTierURLDesc() {
		return urlManager.getBrandTierURLDesc();
	}
	

	public String getBrandTierURL() {
		return urlManager.getBrandTierURL();
	}
	
	
	
	
	/**
	 * The window is handed to the URL manager; the base BrandURLManager implementation ignores it
	 * and only launches the system browser.
	 */
	public void loadURL(Window completeDialog, String supportLink) {
		urlManager.loadURL(completeDialog, supportLink);
		
    }
	  
 
	/**
	 * No brand logic is involved; a new EmailAddress is built on every call.
	 */
	public EmailAddress createEmailAddress (String emailAddrs, String personal) {
		return new EmailAddress(emailAddrs, personal);
	}
	
	public abstract boolean isUseBrandSpecificInfo();
	  /**
	   * Walks up the window ancestors until it finds a Frame or Dialog, recursing when the
	   * ancestor is some other Window type. SwingUtilities.getWindowAncestor inspects parents
	   * only, so a component that is itself a Frame is not returned. When the walk runs out of
	   * ancestors, the exception raised by the next lookup is caught and null is returned; any
	   * other exception during the walk also yields null.
	   */
	  public Window getContainerWindow(Component component) {
	        try {
	            Window window = SwingUtilities.getWindowAncestor(component);
	            if (window instanceof Frame || window instanceof Dialog) {
	                return window;
	            } else {
	                return getContainerWindow(window);
	            }
	        } catch (Exception e) {
	            return null;
	        }

	    }
    /**
     * By default no node names are excluded; a fresh mutable list is returned on each call, so a
     * caller's changes never leak into later calls.
     */
    public List<String> getSDTrainingExcludedNodeNames() {
		return new ArrayList<String>();
	}
    
    public List<String> getForYourShopExcludedNodeNames() {
		return new ArrayList<String>();
	}

	public String getClientImageDir(){
		return imageManager.getClientImageDir();
	}

	
	/**
	 * Rereads the Company.Code property on each call rather than checking the cached instance's
	 * type, so it reflects the property's current value.
	 */
	public boolean isAIBrand() {
		   String companyCode = getCompanyCode();
	        if (SDBrand.AI.getBrandCode().equals(companyCode)) {
	            return true;
	        } else {
	            return false;
	        }	
	}

	/**
	 * In a JNLP environment, "/" is forced as the separator instead of the platform separator. For
	 * example, with doc dir D on Windows outside JNLP, a null variant gives D\tips and variant
	 * "en" gives D\tips\en.
	 */
	public String getClientTipsDir(String variant){
		String fileSeparator = File.separator;
		if (ApplLog.isJNLPEnv()) {
			fileSeparator = "/";
		}
		
		if (variant == null) {
			return OSUtils.getClientDocDir() + fileSeparator + "tips";
		} else {
			return OSUtils.getClientDocDir() + fileSeparator + "tips" + fileSeparator + variant;
		}
	}
	
	public String getClientDocDir() {
		return OSUtils.getClientDocDir();
	}
	
	public String getTermsConditionsURL(){
		return urlManager.getTermsConditionsURL();
	}
}
