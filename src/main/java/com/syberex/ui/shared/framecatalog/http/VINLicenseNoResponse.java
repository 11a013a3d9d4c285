package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;
import com.syberex.dca.CatalogConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson-mapped response to a VIN or license-plate lookup, holding the decoded vehicle ids and a
 * list of named attributes. getVehicleSearchItem turns it into a VehicleSearchItem, picking the
 * VIN and copying the attributes named in CatalogConstants.VIN_LIST as restrictions. The license
 * number and state are transient, so they are not filled from JSON; callers set them before the
 * conversion. Attr instances compare by name only.
 */
public class VINLicenseNoResponse extends HTTPResponse{

    @SerializedName("requestedVIN")
    private String requestedVIN;
    
    @SerializedName("correctedVIN")
    private String correctedVIN;
    
    /**
     * Primitive ids stay 0 when the JSON omits them.
     */
    @SerializedName("vehicleID")
    private long vehicleID;
    
    @SerializedName("baseVehicleID")
    private long baseVehicleID;
    
    @SerializedName("engineConfigID")
    private long engineConfigID;
    
    @SerializedName("vehicleAttributes")
    private List<Attr>  vehicleAttributes = new ArrayList<Attr>();

    public String getRequestedVIN() {
        return requestedVIN;
    }

    public void setRequestedVIN(String requestedVIN) {
        this.requestedVIN = requestedVIN;
    }

    public String getCorrectedVIN() {
        return correctedVIN;
    }

    public void setCorrectedVIN(String correctedVIN) {
        this.correctedVIN = correctedVIN;
    }

    public long getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(long vehicleID) {
        this.vehicleID = vehicleID;
    }

    public long getBaseVehicleID() {
        return baseVehicleID;
    }

    public void setBaseVehicleID(long baseVehicleID) {
        this.baseVehicleID = baseVehicleID;
    }

    public long getEngineConfigID() {
        return engineConfigID;
    }

    public void setEngineConfigID(long engineConfigID) {
        this.engineConfigID = engineConfigID;
    }

    public List<Attr> getVehicleAttributes() {
        return vehicleAttributes;
    }

    public void setVehicleAttributes(List<Attr> vehicleAttributes) {
        this.vehicleAttributes = vehicleAttributes;
    }

    /**
     * Linear scan that returns the first attribute with the given name, or null when none matches.
     */
    private Attr getAttr( String attrName){
        for(Attr attr : this.vehicleAttributes) {
            if ( attr.getAttrName().equals(attrName) ) {
                return attr;
            }
        }
        return null; 
    }
    public VehicleSearchItem getVehicleSearchItem() {
        // The item's id comes from baseVehicleID, not vehicleID; 1234 becomes "1234", and an
        // absent id becomes "0".
        VehicleSearchItem vehicle = new VehicleSearchItem("" + baseVehicleID);
        
        // The corrected VIN is preferred; otherwise the requested VIN is used as is, even when it
        // is empty too.
        if (StringUtil.isNotEmpty(correctedVIN)) {
            vehicle.setVin(correctedVIN);
        }
        else {
            vehicle.setVin(requestedVIN);
        }
        
        // These come from the transient fields, so they are null unless the setters ran before
        // this call.
        vehicle.setLicensNo( licenseNo );
        vehicle.setLicenseState(licenseState);
        
        // Walks VIN_LIST in its own order, so attributes whose names are not in that list never
        // become restrictions; numeric ids are turned into strings.
        for( String vinField: CatalogConstants.VIN_LIST){
            Attr attr  = getAttr ( vinField );
            if ( attr != null ) {
                vehicle.setRestriction(attr.getAttrName(), attr.getAttrDesc(), "" + attr.getAttrID(), "" +attr.getAttrValue());
            }           
        }
        vehicle.setToolTipText();
        return vehicle;
    }

    
    public static class Attr {

        @SerializedName("attrName")
        private String attrName;

        @SerializedName("attrDesc")
        private String attrDesc;
        
        @SerializedName("attrID")
        private long attrID;
        
        @SerializedName("attrValue")
        private String attrValue;


        public String getAttrName() {
            return this.attrName;
        }
        
        public void setAttrName(String attrName){
            this.attrName = attrName;
        }
        
        public String getAttrDesc() {
            return attrDesc;
        }

        public void setAttrDesc(String attrDesc) {
            this.attrDesc = attrDesc;
        }

        public long getAttrID() {
            return attrID;
        }

        public void setAttrID(long attrID) {
            this.attrID = attrID;
        }

        public String getAttrValue() {
            return attrValue;
        }

        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }

        /**
         * Hashing and equality use only attrName, so two attributes with the same name but
         * different ids or values are equal, and a hash set keeps just one of them.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + ((attrName == null) ? 0 : attrName.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Attr other = (Attr) obj;
            if (attrName == null) {
                if (other.attrName != null)
                    return false;
            } else if (!attrName.equals(other.attrName))
                return false;
            return true;
        }
        
        
    }
    
    /**
     * Gson skips transient fields by default, so these never come from or go into the JSON and are
     * set only through the setters below.
     */
    transient private String licenseNo;
    transient private String licenseState;
    
    public void setLinceseNo(String licensePlateNo) {  
        this.licenseNo = licensePlateNo;
    }
    
    public String getLicensNo() {   
        return this.licenseNo;
    }

    public void setLicenseState(String stateAbbr) {
        this.licenseState = stateAbbr;
    }
    
    public String getLicenseState() {
        return licenseState;
    }
    
}
