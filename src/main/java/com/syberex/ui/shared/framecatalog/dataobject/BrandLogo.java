/*
 * Holds one brand's logo data: brand IDs and descriptions, the image name, a local file path or
 * remote URL, the loaded AWT image and a load status. Callers record the status with setLoadStatus
 * as they load the image, and isLoadError reads it back. getScaledImage shrinks a tall image to
 * MAX_HEIGHT pixels for display. The description and display-ID getters fall back to cat2BrandDesc
 * and cat2BrandID when the logo-specific values are empty.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.util.StringUtil;

import java.awt.Image;

public class BrandLogo
{
    /**
     * The string fields start as empty strings, so an object from the no-argument constructor
     * holds empty texts rather than nulls; the other constructor stores whatever it is given.
     */
    protected String  cat2BrandID = "";
    protected String  cat2BrandDesc = "";
    protected String  localImageFilePath = "";
    protected String  brandLogoLinkLevel1 = "";
    /**
     * Stays null until setImage is called; getScaledImage reads it.
     */
    protected Image   image = null;
    private String    brandLogoImageName = "";
    private String    brandLogoDesc = "";
    private String    remoteImageURL = "";
    private String    cat3BrandID = "";

    /**
     * Height limit in pixels used by getScaledImage.
     */
    private static int MAX_HEIGHT = 18;
    public enum LogoImageLoadStatus {NotLoaded, LocalSuccess, LocalError, RemoteSuccess, RemoteError };
    /**
     * Starts as NotLoaded; only setLoadStatus changes it.
     */
    private LogoImageLoadStatus loadStatus = LogoImageLoadStatus.NotLoaded;

    public BrandLogo()
    {
    }
    
    public BrandLogo (String cat2BrandId, String cat2BrandDesc, String cat3BrandId, String brandLogoImageName, 
            String brandLogoDesc, String brandLogoLinkLevel1)
    {
        this.cat2BrandID = cat2BrandId;
        this.cat2BrandDesc  = cat2BrandDesc;
        this.cat3BrandID = cat3BrandId;
        this.brandLogoImageName = brandLogoImageName;
        this.brandLogoDesc = brandLogoDesc;
        this.brandLogoLinkLevel1 = brandLogoLinkLevel1;
    }
    
    public boolean isLoadError ()
    {
        // True for either failure state; NotLoaded and both success states give false.
        return LogoImageLoadStatus.RemoteError.equals(loadStatus) || LogoImageLoadStatus.LocalError.equals(loadStatus);
    }
    
    public boolean isLevel1Link()
    {
        // A non-empty level-1 link marks the logo as linked; getMAPP1Link returns that same value.
        return !StringUtil.isEmpty(brandLogoLinkLevel1);
    }

    public String getMAPP1Link()
    {
        return brandLogoLinkLevel1;
    }

    public void setBrandLogoLinkLevel1(String brandLogoLinkLevel1) {
        this.brandLogoLinkLevel1 = brandLogoLinkLevel1;
    }

    public Image getImage ()
    {
        return this.image;
    }

    public void setImage (Image image)
    {
        this.image = image;
    }

    public String getLocalImageFilePath ()
    {
        return localImageFilePath;
    }

    public Image getScaledImage ()
    {
        try
        {
            // With no ImageObserver, an image whose height is not yet known reports -1, which is
            // under the limit, so the image comes back unscaled; a null image throws here and the
            // catch returns null.
            int ht = image.getHeight(null);
            if (ht <= MAX_HEIGHT) return image;
            
            // Width -1 keeps the aspect ratio, e.g. a 100x36 image becomes about 50x18.
            return image.getScaledInstance(-1, MAX_HEIGHT, Image.SCALE_SMOOTH);
        } 
        catch (Throwable t)
        {
            // fall back to the unscaled image
            return image;
        }
    }

    public String getBrandDesc()
    {
        // Prefers the logo's own description and falls back to cat2BrandDesc when
        // StringUtil.isNotEmpty rejects it.
        if (StringUtil.isNotEmpty(brandLogoDesc))
        {
            return brandLogoDesc;
        }
        
        return cat2BrandDesc;
    }

    public void setBrandLogoDesc(String brandLogoDesc)
    {
        this.brandLogoDesc = brandLogoDesc;
    }

    public String getBrandLogoImageName()
    {
        return brandLogoImageName;
    }

    public void setBrandLogoImageName(String brandLogoImageName)
    {
        this.brandLogoImageName = brandLogoImageName;
    }

    public String getBrandLogoDesc()
    {
        return brandLogoDesc;
    }

    public String getRemoteImageURL()
    {
        return remoteImageURL;
    }

    public String getDisplayBrandLogoID ()
    {
        // The image name wins; cat2BrandID is used only when the name is empty.
        if (StringUtil.isNotEmpty(brandLogoImageName))
        {
            return brandLogoImageName;
        }
        else
        {
            return cat2BrandID;
        }
    }

    public String getCat3BrandID ()
    {
        return cat3BrandID;
    }

    public void setCat3BrandID(String cat3BrandID)
    {
        this.cat3BrandID = cat3BrandID;
    }

    public String getDebugParam ()
    {
        // The trimmed values are joined by commas in the order cat2BrandID, cat3BrandID, image
        // name.
        return (String.format("%s,%s,%s", 
                              StringUtil.safeTrim(cat2BrandID), 
                              StringUtil.safeTrim(cat3BrandID), 
                              StringUtil.safeTrim(brandLogoImageName)));
    }

    public String getSelectedLogoName()
    {
        // Unlike getDisplayBrandLogoID there is no fallback to a brand ID; an empty name gives "".
        if (StringUtil.isNotEmpty(brandLogoImageName))
        {
            return brandLogoImageName;
        }
        else
        {
            return "";
        }
    }

    public void setLocalFilePath (String localFilePath)
    { 
        localImageFilePath = localFilePath;  
    }

    public void setRemoteImageURL (String newURL)
    {
        remoteImageURL = newURL;
    }

    public LogoImageLoadStatus getLoadStatus ()
    {
        return loadStatus;
    }
    
    public void setLoadStatus(LogoImageLoadStatus status)
    {
        loadStatus = status;
    }

    public String getCat2BrandID() 
    {
        return cat2BrandID;
    }

    public void setCat2BrandID(String cat2BrandID) 
    {
        this.cat2BrandID = cat2BrandID;
    }

    public String getCat2BrandDesc() 
    {
        return cat2BrandDesc;
    }

    public void setCat2BrandDesc(String cat2BrandDesc) 
    {
        this.cat2BrandDesc = cat2BrandDesc;
    }
    
}
