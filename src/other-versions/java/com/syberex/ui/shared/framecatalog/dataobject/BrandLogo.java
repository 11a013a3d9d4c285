package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.util.StringUtil;

import java.awt.Image;

/*
 * Brand logo with its Catalog II and Catalog III brand codes, description,
 * logo image name and level 1 link.
 */
public class BrandLogo {
    /**
     * Load states of the logo image; only the two error states make isLoadError return true.
     */
    public enum LogoImageLoadStatus {
        NotLoaded,
        LocalSuccess,
        LocalError,
        RemoteSuccess,
        RemoteError
    }

    // Brand Catalog II code
    protected String cat2BrandID = "";

    protected String cat2BrandDesc;
    protected String localImageFilePath = "";

    protected String brandLogoLinkLevel1 = "";

    // This is the holder where the loaded image is held.
    protected Image image = null;

    // Brand Catalog III code
    private String cat3BrandID;

    private String brandLogoImageName;
    private String brandLogoDesc;
    private String remoteImageURL;

    private LogoImageLoadStatus loadStatus = LogoImageLoadStatus.NotLoaded;
    /*
     * All logos in search results are scaled down to the same maximum height
     * so they look consistent.
     */
    private static int MAX_HEIGHT = 18;

    /**
     * Leaves every field at its default: empty brand codes and link, no image, and status
     * NotLoaded.
     */
    public BrandLogo() {
    }

    /**
     * The remote URL, local file path and image are not set here; they are filled in later through
     * their setters.
     */
    public BrandLogo(String cat2BrandID, String cat2BrandDesc, String cat3BrandID, String brandLogoImageName,
        String brandLogoDesc, String brandLogoLinkLevel1) {
        this.cat2BrandID = cat2BrandID;
        this.cat2BrandDesc = cat2BrandDesc;
        this.cat3BrandID = cat3BrandID;
        this.brandLogoImageName = brandLogoImageName;
        this.brandLogoDesc = brandLogoDesc;
        this.brandLogoLinkLevel1 = brandLogoLinkLevel1;
    }

    /**
     * NotLoaded is not an error, so an image that was never fetched reports false here.
     */
    public boolean isLoadError() {
        return (LogoImageLoadStatus.RemoteError.equals(loadStatus) ||
            LogoImageLoadStatus.LocalError.equals(loadStatus));
    }

    /**
     * True only when a level 1 link is present; a null or empty link gives false.
     */
    public boolean isLevel1Link() {
        return (!StringUtil.isEmpty(brandLogoLinkLevel1));
    }

    public String getMAPP1Link() {
        return brandLogoLinkLevel1;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image updateImage) {
        this.image = updateImage;
    }

    /**
     * @return The local disk file path of the image where the
     *         image is cached.
     */
    public String getLocalImageFilePath() {
        return localImageFilePath;
    }

    /**
     * Images at or under MAX_HEIGHT are returned as is. Taller images are scaled to that height,
     * and the -1 width keeps the aspect ratio: a 100x36 image becomes about 50x18.
     */
    public Image getScaledImage() {
        try {
            final Image img = this.image;
            if (img.getHeight(null) <= MAX_HEIGHT) {
                return img;
            }
            final Image img2 = img.getScaledInstance(-1, MAX_HEIGHT, Image.SCALE_SMOOTH);
            return img2;
        } catch (Throwable ex) {
            // on any error fall back to the unscaled image
        }
        return this.image;
    }

    /**
     * @return The Part Description or brand name as text
     * from the Brand Catalog
     */
    public String getBrandDesc() {
        // The logo description wins, and the Catalog II description is only the fallback when it
        // is empty.
        if (StringUtil.isNotEmpty(brandLogoDesc)) {
            return brandLogoDesc;
        } else {
            return this.cat2BrandDesc;
        }
    }

    /**
     * @return The image name, without extension
     */
    public String getBrandLogoImageName() {
        return brandLogoImageName;
    }

    public String getBrandLogoDesc() {
        return brandLogoDesc;
    }

    /**
     * @return The full image url of the brand logo
     *         This is the remote resource URL.
     */
    public String getRemoteImageURL() {
        return remoteImageURL;
    }

    /**
     * Returns the same value as getSelectedLogoName: the image name, or the Catalog II code when
     * the name is empty.
     */
    public String getDisplayBrandLogoID() {
        if (StringUtil.isNotEmpty(brandLogoImageName)) {
            return brandLogoImageName;
        } else {
            return cat2BrandID;
        }
    }

    public String getCat3BrandID() {
        return cat3BrandID;
    }

    /**
     * Three trimmed values joined by commas, in the order Catalog II code, Catalog III code, image
     * name, for example "AB,123,logo".
     */
    public String getDebugParam() {
        return String.format("%s,%s,%s", StringUtil.safeTrim(cat2BrandID),
            StringUtil.safeTrim(cat3BrandID), StringUtil.safeTrim(brandLogoImageName));
    }

    public String getSelectedLogoName() {
        if (StringUtil.isNotEmpty(brandLogoImageName)) {
            return brandLogoImageName;
        } else {
            return cat2BrandID;
        }
    }

    /**
     * @param path Sets the local disk file path of the image where the
     *        image is cached.
     */
    public void setLocalFilePath(String path) {
        this.localImageFilePath = path;
    }

    public void setRemoteImageURL(String url) {
        this.remoteImageURL = url;
    }

    public LogoImageLoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(LogoImageLoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

}
