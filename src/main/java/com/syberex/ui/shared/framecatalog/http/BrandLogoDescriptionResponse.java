package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the brand logo description call: the brand's code and description, the name of its
 * logo image and the address of the brand's level 1 logo. Fields missing from the JSON stay null.
 */
public class BrandLogoDescriptionResponse extends HTTPResponse {
    @SerializedName("brandCode")
    private String brandCode = null;

    @SerializedName("brandDescription")
    private String brandDescription = null;

    @SerializedName("brandLogo")
    private String brandLogo = null;

    @SerializedName("brandLogoLevel1URL")
    private String brandLogoLevel1URL = null;

    public String getBrandCode() {
        return brandCode;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandLogoLevel1URL() {
        return brandLogoLevel1URL;
    }
}
