package com.syberex.dca.igcatalog;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.request.CTR0403;

/**
 * A VehicleConfig built from a base vehicle and the vehicle attributes of a CTR0403.
 *
 */
public class SubmodelVehicleConfig extends VehicleConfig {
    private CTR0403 ctr0403;

    public SubmodelVehicleConfig( String igBaseVehicle, CTR0403 ctr0403 ) {
        super(igBaseVehicle);

        // The CTR0403 is kept so getCTR0403 can return the request this config was built from.
        this.ctr0403 = ctr0403;

        //Add the base vehicle and the vehicle attrs. from CTR0403
        this.addAttr( "BaseVehicle", igBaseVehicle );

        // Attributes are keyed by name, so a CTR0403 attribute named BaseVehicle replaces the base
        // vehicle added above.
        for( VehicleAttrState vehAttr : ctr0403.getVehAttrs().values() ) {
            this.addAttr( vehAttr );
        }

        this.updateID();
    }

    /**
     * @return CTR0403
     */
    public CTR0403 getCTR0403() {
        return this.ctr0403;
    }
}
