/*
 * Holds a vehicle's attributes as name-to-VehicleAttrState entries and derives from them a string
 * id that alone drives equals and hashCode. Each addAttr call, including those made by the
 * constructors, rebuilds the id from the attribute names in sorted order. So insertion order
 * doesn't affect equality, while toString and iteration keep insertion order. Lookup and match
 * methods compare attribute IDs through VehicleAttrState.isMatchID, and the engine helpers copy a
 * fixed set of engine tags. Bulk methods change enable and user-selection flags on the stored
 * attribute objects themselves.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.VehicleAttrState;
import com.syberex.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents a set of attributes which collectively can be used to identify a VehicleConfig record in the database.
 * Attributes can be anything from base vehicle, engine-family, transmission-type, etc...
 *
 */
public class VehicleConfig implements Serializable {
    //Map<vehAttrName, VehicleAttrState>   | key/value combination
    private Map<String, VehicleAttrState> attrs = new LinkedHashMap<String, VehicleAttrState>();

    /**
     * The id is empty until an attribute is added, so two configs with no attributes are equal.
     * Only updateID writes it.
     */
    private String id = "";

    public VehicleConfig() {
        super();
    }

    public VehicleConfig( String igBaseVehicle ) {
        super();

        // The base vehicle is stored under the "BaseVehicle" key; concatenation with "" turns a
        // null argument into the text "null".
        this.addAttr("BaseVehicle", "" + igBaseVehicle);

        this.updateID();
    }

    public void addAttr( VehicleAttrState vehiclePrimeAttr ) {
        // An attribute whose name is already present replaces the old entry, and the id is rebuilt
        // to match.
        attrs.put(vehiclePrimeAttr.getVehAttrName(), vehiclePrimeAttr);
        this.updateID();
    }

    public void addAttr( String vehAttrName, String vehAttrID ) {
        attrs.put(vehAttrName, new VehicleAttrState(vehAttrName, vehAttrID));
        this.updateID();
    }

    public VehicleAttrState getAttr( String vehAttrName ) {
        return attrs.get(vehAttrName);
    }

    /**
     * Returns the attribute only when both name and ID match; a stored attribute with a different
     * ID is treated like a missing one.
     */
    public VehicleAttrState getAttrByNameVal( String attrName, String attrID ) {
        VehicleAttrState result = null;
        result = this.getAttr(attrName);
        if( result != null ) {
            if( !result.isMatchID(attrID) ) {
                //At this point bad data is to be ignored. 
                result = null;
            }
        }

        return result;
    }

    public boolean hasAttr( String vehAttrName ) {
        return attrs.containsKey(vehAttrName);
    }

    public String toString() {
        // The output starts with a newline, followed by name:ID pairs in insertion order joined
        // through StringUtil.toStringSeparator with "|".
        StringBuilder buffer = new StringBuilder();
        buffer.append("\n");

        List<String> l = new ArrayList<String>();
        for( VehicleAttrState val : attrs.values() ) {
            StringBuilder attr = new StringBuilder();
            attr.append(val.getVehAttrName() + ":" + val.getVehAttrID());
            l.add(attr.toString());
        }
        buffer.append(StringUtil.toStringSeparator(l, "|"));

        return buffer.toString();
    }

    /**
     * Returns false when the name is absent; otherwise the stored attribute decides through
     * isMatchID.
     */
    public boolean isMatch( String attrName, String attrID ) {
        VehicleAttrState attr = this.getAttr(attrName);
        if( attr != null ) {
            return attr.isMatchID(attrID);
        }
        return false;
    }

    public boolean isMatch( VehicleAttrState attr ) {
        return this.isMatch(attr.getVehAttrName(), attr.getVehAttrID());
    }

    /*
    Searches for the particular vehicle attribute name and returns a copy of it.
    The configID of the copy is set to the attribute name.
     */
    public VehicleAttrState getTargetConfigID( String attrName ) {
        VehicleAttrState attr = this.getAttr(attrName);
        // The copy is a new VehicleAttrState, so later changes to it leave this config's entry
        // untouched.
        return attr != null ? new VehicleAttrState(attr.getVehAttrName(), attr.getVehAttrName(), attr.getVehAttrID(),
                                                   attr.getVehAttrIDDesc()) : null;
    }

    public boolean isMatchRegionSubmodel( final String regionID, final String subModelID ) {
        // Both Region and SubModel must be present and match; either one missing gives false.
        return this.isMatch(ACESTag.Region.name(), regionID) && this.isMatch(ACESTag.SubModel.name(), subModelID);
    }

    public int hashCode() {
        // Hash and equality depend only on id, so separate configs holding the same names and
        // equal-printing states compare equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean equals( Object obj ) {
        if( this == obj )
            return true;
        if( obj == null )
            return false;
        if( getClass() != obj.getClass() )
            return false;
        VehicleConfig other = (VehicleConfig) obj;
        if( id == null ) {
            if( other.id != null )
                return false;
        } else if( !id.equals(other.id) )
            return false;
        return true;
    }

    protected void updateID() {
        StringBuffer buf = new StringBuffer();

        // Sorting the names makes the id independent of insertion order. Adding Region then
        // BaseVehicle yields "BaseVehicle=<state>:Region=<state>:", just as the reverse order
        // does. Changes made later through a stored VehicleAttrState, e.g. by
        // updateRestrictionDesc or enableAllAttrs, don't rebuild the id.
        List<String> keyList = new ArrayList<String>(attrs.keySet());
        Collections.sort(keyList);

        for( int j = 0; j < keyList.size(); j++ ) {
            Object objectKey = keyList.get(j);
            buf.append(objectKey).append("=").append(attrs.get(objectKey)).append(":");
        }

        this.id = buf.toString();
    }

    public Map<String, VehicleAttrState> getRelevantEngineCfgAttrs() {
        Map<String, VehicleAttrState> result = new LinkedHashMap<String, VehicleAttrState>();
        // Fourteen engine-related ACES tags. Only those present in attrs are copied, in this
        // order, keyed by tag name.
        String names[] =
            { ACESTag.EngineBase.name(), ACESTag.EngineVIN.name(), ACESTag.Aspiration.name(), ACESTag.FuelType.name(),
              ACESTag.EngineDesignation.name(), ACESTag.Valves.name(), ACESTag.FuelDeliveryType.name(),
              ACESTag.CylinderHeadType.name(), ACESTag.IgnitionSystemType.name(), ACESTag.EngineMfr.name(),
              ACESTag.EngineVersion.name(), ACESTag.FuelDeliverySubType.name(), ACESTag.FuelSystemControlType.name(),
              ACESTag.FuelSystemDesign.name() };
        for( int j = 0; j < names.length; j++ ) {
            String key = names[j];
            VehicleAttrState engVehIDAttr = this.getAttr(key);
            if( engVehIDAttr != null ) {
                // Each copy uses the attribute name as its config ID, in the same way as
                // getTargetConfigID.
                VehicleAttrState newAttr =
                    new VehicleAttrState(engVehIDAttr.getVehAttrName(), engVehIDAttr.getVehAttrName(),
                                         engVehIDAttr.getVehAttrID(), engVehIDAttr.getVehAttrIDDesc());
                result.put(key, newAttr);
            }
        }

        return result;
    }

    public Set<VehicleAttrState> getEngineConfigVehicleAttrs() {
        Set<VehicleAttrState> result = new LinkedHashSet<VehicleAttrState>();

        // Uses the same tag list and copies as getRelevantEngineCfgAttrs, but gathers them in a
        // LinkedHashSet in tag order. Copies that are equal under VehicleAttrState.equals collapse
        // into one.
        String names[] =
            { ACESTag.EngineBase.name(), ACESTag.EngineVIN.name(), ACESTag.Aspiration.name(), ACESTag.FuelType.name(),
              ACESTag.EngineDesignation.name(), ACESTag.Valves.name(), ACESTag.FuelDeliveryType.name(),
              ACESTag.CylinderHeadType.name(), ACESTag.IgnitionSystemType.name(), ACESTag.EngineMfr.name(),
              ACESTag.EngineVersion.name(), ACESTag.FuelDeliverySubType.name(), ACESTag.FuelSystemControlType.name(),
              ACESTag.FuelSystemDesign.name() };

        for( int j = 0; j < names.length; j++ ) {
            String key = names[j];
            VehicleAttrState engVehIDAttr = this.getAttr(key);
            if( engVehIDAttr != null ) {
                VehicleAttrState newAttr =
                    new VehicleAttrState(engVehIDAttr.getVehAttrName(), engVehIDAttr.getVehAttrName(),
                                         engVehIDAttr.getVehAttrID(), engVehIDAttr.getVehAttrIDDesc());
                result.add(newAttr);
            }
        }

        return result;
    }

    /*
      Updates the Vehicle Config Attr. Description of the attribute matching the modifier's name and ID.
     */
    public void updateRestrictionDesc( final VehicleAttrState modifier ) {

        String vehAttrName = modifier.getVehAttrName();
        String vehAttrID = modifier.getVehAttrID();
        String vehAttrIDDesc = modifier.getVehAttrIDDesc();
        // Only an entry whose stored ID matches the modifier's is changed, in place on the shared
        // object. An entry with the same name but another ID is left alone.
        VehicleAttrState matchingEntry = this.getAttrByNameVal(vehAttrName, vehAttrID);
        if( matchingEntry != null ) {
            matchingEntry.setVehAttrIDDesc(vehAttrIDDesc);
        }

    }

    /*
       Tests the attribute-name value pairs ensuring they match with the provided source-attributes.
       Attributes whose names are in excludeTags are skipped.
     */
    public boolean hasMatchingAttrs( VehicleConfig source, List<String> excludeTags ) {
        // Every non-excluded attribute of this config must be present in source with a matching
        // ID, while source may carry extra attributes. No attributes, or all of them excluded,
        // gives true. The loop stops at the first mismatch.
        boolean result = true;
        for( VehicleAttrState objVehAttr : attrs.values() ) {

            String name = objVehAttr.getVehAttrName();
            String id = objVehAttr.getVehAttrID();

            if( !excludeTags.contains(name) ) {
                if( !source.isMatch(name, id) ) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /*
       The exclude-tags has been disabled
     */
    public boolean hasSpecificMatchingAttrs( List<VehicleAttrState> engineCodeRequirements, List<String> excludeTags ) {
        // excludeTags is not read. Null requirements, and requirements whose name this config
        // lacks, are skipped; a present attribute must equal its requirement under
        // VehicleAttrState.equals. An empty list gives true.
        boolean result = true;

        for( VehicleAttrState targetValue : engineCodeRequirements ) {

            if( targetValue == null ) {
                continue;
            }

            VehicleAttrState sourceValueItem = this.getAttr(targetValue.getVehAttrName());
            if( sourceValueItem != null ) {
                if( !sourceValueItem.equals(targetValue) ) {
                    result = false;
                    break;
                }

            }

        }

        return result;
    }

    public void enableAllAttrs( boolean enabled ) {
        // Sets the flag on every stored attribute object, so any caller holding those objects sees
        // the change.
        for( VehicleAttrState objVehAttr : attrs.values() ) {
            objVehAttr.setEnable(enabled);
        }
    }

    public void setAttrUserSelections( boolean selected ) {
        for( VehicleAttrState att : attrs.values() ) {
            att.setUserSelected(selected);
        }
    }

    public void clearAttrUserSelections() {
        // Has the same effect as setAttrUserSelections(false).
        for( VehicleAttrState att : attrs.values() ) {
            att.setUserSelected(false);
        }
    }

    public boolean isUserSelected() {
        boolean result = false;
        // True as soon as any attribute is user-selected; false when there are no attributes.
        for( VehicleAttrState att : attrs.values() ) {
            if( att.isUserSelected() ) {
                result = true;
                break;
            }
        }

        return result;
    }
}
