/*
 * Builds the lookup URL for a vehicle search by VIN or license plate. The API key is always added.
 * A non-empty VIN is sent alone; otherwise plate and state are sent together.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

public class VINLicenseNoRequest extends HTTPRequest {
  
    private static final String VIN = "VIN";
    private static final String LICENSE_STATE = "licenseState";
    private static final String LICENSE_PLATE = "licensePlate";
    public static final String API_KEY = "APIKey";
    
    private String vinNumber;
    private String licenseNo;
    private String licenseState;
    
    public VINLicenseNoRequest(String baseURLEndpoint, String APIKey, final String vinNumber, 
                                        final String licenseNo, final String licenseState) {
        super(baseURLEndpoint, APIKey);
        this.vinNumber = vinNumber;
        this.licenseNo = licenseNo;
        this.licenseState = licenseState;
    }

    @Override
    public String getRequestURL() {       
        
        ExternalLinks.URLBuilder builder = new ExternalLinks.URLBuilder(baseURLEndpoint); 
        builder  .add(API_KEY, APIKey);  
        // A VIN takes precedence, so any plate and state given along with it are ignored.
        if (StringUtil.isNotEmpty(vinNumber)) {
            builder.add( VIN,vinNumber);
        }
        else  if (StringUtil.isNotEmpty(licenseNo) && StringUtil.isNotEmpty(licenseState)) {
            builder.add(LICENSE_PLATE, licenseNo);
            builder.add(LICENSE_STATE, licenseState);
        }    
        return builder.getURLStr();
    }
  
    public String getVinNumber() {
        return vinNumber;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getLicenseState() {
        return licenseState;
    }


}
