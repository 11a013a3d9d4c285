/*
 * Builds the query URL for a VIL request from a part and a vehicle. getRequestURL always adds
 * userID and APIKey first. It then adds either a search string or a content group, chosen by the
 * part's group number. Last it adds either the VIN or the base vehicle id plus the vehicle
 * attributes. The static ACES2RESTNameMap translates ACESTag names to REST parameter names, and
 * isAllowedAttr uses it to filter which vehicle attributes reach the URL.
 */
package com.syberex.ui.shared.framecatalog.http;

import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.shared.framecatalog.summary.Level1VILPart;
import com.syberex.ui.shared.framecatalog.summary.VILPart;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VILRequest extends HTTPRequest {
    private static final String MOTOR_VIL_CONTENT_GROUP = "motorVILContentGroup";
    private static final String SEARCH_STRING = "searchString";
    private static final String BASE_STR = "Base";

    //Engine Attribute Names allowed for VIL REST API
    private static final String IGNITION_SYSTEM_TYPE_ID = "ignitionSystemTypeID";
    private static final String CYLINDER_HEAD_TYPE_ID = "cylinderHeadTypeID";
    private static final String ASPIRATION_ID = "aspirationID";
    private static final String FUEL_TYPE_ID = "fuelTypeID";
    private static final String FUEL_SYSTEM_DESIGN_ID = "fuelSystemDesignID";
    private static final String FUEL_SYSTEM_CONTROL_TYPE_ID = "fuelSystemControlTypeID";
    private static final String FUEL_DELIVERY_SUB_TYPE_ID = "fuelDeliverySubTypeID";
    private static final String FUEL_DELIVERY_TYPE_ID = "fuelDeliveryTypeID";
    private static final String VALVES_ID = "valvesID";
    private static final String POWER_OUTPUT_ID = "powerOutputID";
    private static final String ENGINE_MFR_ID = "engineMfrID";
    private static final String ENGINE_VERSION_ID = "engineVersionID";
    private static final String ENGINE_VINID = "engineVINID";
    private static final String ENGINE_DESIGNATION_ID = "engineDesignationID";
    private static final String SUB_MODEL_ID = "subModelID";
    private static final String ENGINE_BASE_ID = "engineBaseID";

    private static final String BASE_VEHICLE_ID = "baseVehicleID";

    public static final String VIN_ID = "VIN";
    public static final String USER_ID = "userID";
    public static final String API_KEY = "APIKey";
    /**
     * Sixteen entries are loaded in the static block. An attribute whose name has no entry here is
     * left out of the URL.
     */
    public static Map<String, String> ACES2RESTNameMap = new HashMap<String, String>();
    static {
        ACES2RESTNameMap.put(ACESTag.EngineDesignation.name(), ENGINE_DESIGNATION_ID);
        ACES2RESTNameMap.put(ACESTag.EngineVIN.name(), ENGINE_VINID);
        ACES2RESTNameMap.put(ACESTag.Valves.name(), VALVES_ID);
        ACES2RESTNameMap.put(ACESTag.EngineBase.name(), ENGINE_BASE_ID);
        ACES2RESTNameMap.put(ACESTag.FuelDeliveryType.name(), FUEL_DELIVERY_TYPE_ID);
        ACES2RESTNameMap.put(ACESTag.Aspiration.name(), ASPIRATION_ID);
        ACES2RESTNameMap.put(ACESTag.CylinderHeadType.name(), CYLINDER_HEAD_TYPE_ID);
        ACES2RESTNameMap.put(ACESTag.FuelType.name(), FUEL_TYPE_ID);
        ACES2RESTNameMap.put(ACESTag.IgnitionSystemType.name(), IGNITION_SYSTEM_TYPE_ID);
        ACES2RESTNameMap.put(ACESTag.EngineMfr.name(),ENGINE_MFR_ID);
        ACES2RESTNameMap.put(ACESTag.EngineVersion.name(), ENGINE_VERSION_ID);
        ACES2RESTNameMap.put(ACESTag.Power.name(),POWER_OUTPUT_ID);
        ACES2RESTNameMap.put(ACESTag.FuelDeliverySubType.name(), FUEL_DELIVERY_SUB_TYPE_ID);
        ACES2RESTNameMap.put(ACESTag.FuelSystemControlType.name(), FUEL_SYSTEM_CONTROL_TYPE_ID);
        ACES2RESTNameMap.put(ACESTag.FuelSystemDesign.name(), FUEL_SYSTEM_DESIGN_ID);
        ACES2RESTNameMap.put(ACESTag.SubModel.name(), SUB_MODEL_ID);
        
        
    }
    
    private String accountNo;
    private DefaultVehicle vehicle;
    private VILPart vilPart;

    /**
     * accountNo is sent as the userID query parameter. The part and the vehicle are read only when
     * the URL is built.
     */
    public VILRequest(String baseURLEndpoint, String accountNo, String APIKey, 
            VILPart vilPart, DefaultVehicle vehicle) {
        super(baseURLEndpoint, APIKey);
        this.accountNo = accountNo;
        this.vehicle = vehicle;
        this.vilPart = vilPart;
    }

    /**
     * Gets the group data for a VIL request (a group list for level 1 parts)
     */
    private String getVILGroupData(){
        if(vilPart instanceof Level1VILPart){
            return ((Level1VILPart)vilPart).getGroupListCSV(); 
        }
        return vilPart.getGroupNo(); 
        
    }

    @Override
    public String getRequestURL() {
        ExternalLinks.URLBuilder builder = new ExternalLinks.URLBuilder(this.baseURLEndpoint);
        builder.add(USER_ID, accountNo).add(API_KEY, APIKey);
        String vilContentGroup = vilPart.getGroupNo();
        // A "VILSearch" group sends the part's search text instead of a content group; the part
        // must then be a Level1VILPart, or the cast throws ClassCastException.
        if("VILSearch".equals(vilContentGroup)){
            builder.add(SEARCH_STRING, ((Level1VILPart)vilPart).getSearchText());
        }else{
            final String groupNo = getVILGroupData();

            // The test uses the part's own group number while the value sent comes from
            // getVILGroupData, so a part with an empty group number sends no content group even if
            // its CSV list has entries.
            if(StringUtil.isNotEmpty(vilContentGroup)){
                builder.add(MOTOR_VIL_CONTENT_GROUP, groupNo);
            }
        }

        String vin = vehicle.getVIN();
        // A non-empty VIN wins: the URL returns at once with the VIN, and no vehicle id or
        // attributes are added.
        if(StringUtil.isNotEmpty(vin)){
            return builder.add(VIN_ID, vin).getURLStr();
        }else{
            List<VehicleAttrState> vehicleAttrList = vehicle.getVehicleAttrs();
            // Without a VIN, the base vehicle id goes in before the attribute parameters.
            builder.add(BASE_VEHICLE_ID, vehicle.getVehicleId());

            for(VehicleAttrState vehicleAttr : vehicleAttrList){
                final String ACESAttrName = vehicleAttr.getVehAttrName();

                //Skip the case of SubModel=="Base"
                //or no ACES Attribute Mapping

                if(!isAllowedAttr(vehicleAttr)){
                    continue;
                }
                
                // Sends the attribute's ID value under its mapped REST name; for example an
                // EngineVIN attribute with ID 5 adds engineVINID=5.
                builder.add(ACES2RESTNameMap.get(ACESAttrName),vehicleAttr.getVehAttrID());
            }
        }

        return builder.getURLStr();
    }

    
    /**
     * An attribute is allowed if it has a REST name mapping and is not a "Base" sub model.
     */
    private boolean isAllowedAttr(VehicleAttrState vehicleAttr){
        final String ACESAttrName = vehicleAttr.getVehAttrName();
        final String attrName = ACES2RESTNameMap.get(ACESAttrName);
        final String vehAttrIDDesc = vehicleAttr.getVehAttrIDDesc();
        // SubModel is mapped, but a value described exactly "Base" (case-sensitive) is still
        // dropped.
        if(ACESTag.SubModel.name().equals(ACESAttrName) && BASE_STR.equals(vehAttrIDDesc)){ 
            return false;	
        }
        

        // Any ACES name without a REST mapping, such as a tag missing from the static block, is
        // skipped.
        if(StringUtil.isEmpty(attrName)){	
            return false;	
        }
        return true;
    }
}
