/*
 * Reads a record listing up to four restrictions for one base vehicle and category, each with a
 * name, description and application count, and turns them into RequiredRestrictionByCategory
 * objects. getRequiredRestrictions checks the four slots in order and skips those whose count is
 * zero. Each kept trimmed name maps to an object that also carries the base vehicle, the category
 * and a display name from CatalogConstants.ACESTag.toDisplayName.
 */
package com.syberex.dca.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.RestrictionKeyVal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Restriction application counts for a base vehicle and category.
 *
 */
public class CTR0364 extends Response {

    public static final String BASE_VEHICLE_ID = "BaseVehicleID";
    public static final String CATEGORY = "Category";
    public static final String RESTRICTION_NAME_1 = "RestrictionName1";
    public static final String RESTRICTION_DESCRIPTION_1 = "RestrictionDesc1";
    public static final String RESTRICTION_APP_COUNT_1 = "RestrictionAppCount1";
    public static final String RESTRICTION_NAME_2 = "RestrictionName2";
    public static final String RESTRICTION_DESCRIPTION_2 = "RestrictionDesc2";
    public static final String RESTRICTION_APP_COUNT_2 = "RestrictionAppCount2";
    public static final String RESTRICTION_NAME_3 = "RestrictionName3";
    public static final String RESTRICTION_DESCRIPTION_3 = "RestrictionDesc3";
    public static final String RESTRICTION_APP_COUNT_3 = "RestrictionAppCount3";
    public static final String RESTRICTION_NAME_4 = "RestrictionName4";
    public static final String RESTRICTION_DESCRIPTION_4 = "RestrictionDesc4";
    public static final String RESTRICTION_APP_COUNT_4 = "RestrictionAppCount4";


    public CTR0364(String header, String value) {
        super(header, value);
    }

    @Override
    protected void initFields() {

        // Two 11-wide ids come first, followed by four identical 69-wide slots of name,
        // description and count, for 298 in total. The numbered constants must stay aligned with
        // this order.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(BASE_VEHICLE_ID, 11);
        builder.append(CATEGORY, 11);

        builder.append(RESTRICTION_NAME_1, 32);
        builder.append(RESTRICTION_DESCRIPTION_1, 32);
        builder.append(RESTRICTION_APP_COUNT_1, 5);

        builder.append(RESTRICTION_NAME_2, 32);
        builder.append(RESTRICTION_DESCRIPTION_2, 32);
        builder.append(RESTRICTION_APP_COUNT_2, 5);

        builder.append(RESTRICTION_NAME_3, 32);
        builder.append(RESTRICTION_DESCRIPTION_3, 32);
        builder.append(RESTRICTION_APP_COUNT_3, 5);

        builder.append(RESTRICTION_NAME_4, 32);
        builder.append(RESTRICTION_DESCRIPTION_4, 32);
        builder.append(RESTRICTION_APP_COUNT_4, 5);

        this.addFields(builder.getFields());
    }

    /**
     * @return        restrictions with a non-zero application count, keyed by restriction name
     */
    public Map<String, RequiredRestrictionByCategory> getRequiredRestrictions() {
        // A LinkedHashMap keeps slot order, so callers see slot 1's restriction before slot 2's.
        Map<String, RequiredRestrictionByCategory>  map = new LinkedHashMap<String, RequiredRestrictionByCategory>();

        // Both ids are read once and shared by every entry built below.
        String baseVehicleId = getNonZeroPrefixValue(BASE_VEHICLE_ID);
        String categoryId = getNonZeroPrefixValue(CATEGORY);

        int n1 = getIntValue(RESTRICTION_APP_COUNT_1);
        // A zero count drops the slot, so a record whose four counts are all zero yields an empty
        // map.
        if(n1 != 0) {
            // The trimmed name is both the map key and the key passed into RestrictionKeyVal; its
            // display name comes from toDisplayName.
            String key = getTrimValue(RESTRICTION_NAME_1);
            String restrictionValue = CatalogConstants.ACESTag.toDisplayName(key);
            map.put(key, new RequiredRestrictionByCategory(baseVehicleId, categoryId, key, restrictionValue, n1));
        }

        // Slots 2 to 4 repeat the slot 1 steps. If two slots share a name, the later slot replaces
        // the earlier value but keeps the earlier slot's place in the map.
        int n2 = getIntValue(RESTRICTION_APP_COUNT_2);
        if(n2 != 0) {
            String key = getTrimValue(RESTRICTION_NAME_2);
            String restrictionValue = CatalogConstants.ACESTag.toDisplayName(key);
            map.put(key, new RequiredRestrictionByCategory(baseVehicleId, categoryId, key, restrictionValue, n2));
        }

        int n3 = getIntValue(RESTRICTION_APP_COUNT_3);
        if(n3 != 0) {
            String key = getTrimValue(RESTRICTION_NAME_3);
            String restrictionValue = CatalogConstants.ACESTag.toDisplayName(key);
            map.put(key, new RequiredRestrictionByCategory(baseVehicleId, categoryId, key, restrictionValue, n3));
        }

        int n4 = getIntValue(RESTRICTION_APP_COUNT_4);
        if(n4 != 0) {
            String key = getTrimValue(RESTRICTION_NAME_4);
            String restrictionValue = CatalogConstants.ACESTag.toDisplayName(key);
            map.put(key, new RequiredRestrictionByCategory(baseVehicleId, categoryId, key, restrictionValue, n4));
        }

        // The description fields are not read by any of these steps; only names and counts are
        // used.
        return map;
    }

    /**
     * Holds one required restriction for a base vehicle and category. It has no setters, so its
     * values are fixed by the constructor.
     */
    public static class RequiredRestrictionByCategory {
        private RestrictionKeyVal restrictionName;
        private int applicationCount;
        private String baseVehicleID;
        private String categoryID;

        public RequiredRestrictionByCategory(String baseVehicleID, String categoryID, String jdbcName, String displayName, int applicationCount) {
            this.baseVehicleID = baseVehicleID;
            this.categoryID = categoryID;
            // The name and display name are paired in a RestrictionKeyVal, which
            // getRestrictionKeyVal returns as is.
            this.restrictionName = new RestrictionKeyVal(jdbcName, displayName);
            this.applicationCount = applicationCount;
        }

        public int getApplicationCount() {
            return applicationCount;
        }

        public RestrictionKeyVal getRestrictionKeyVal() {
            return restrictionName;
        }

        public String getBaseVehicleID() {
            return baseVehicleID;
        }

        public String getCategoryID() {
            return categoryID;
        }
        @Override
        public String toString() {
            // Prints the key/val's getDesc() followed by the count in parentheses; for example, a
            // count of 3 gives "... (3)".
            return String.format("%s (%s)", this.restrictionName.getDesc(), this.applicationCount);
        }
    }
}
