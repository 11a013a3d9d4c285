/*
 * Builds one vehicle configuration from a CTR0430 record: base vehicle, make and model attributes
 * first, then every attribute state in the record.
 */
package com.syberex.ui.shared;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.dca.request.CTR0430;

public class EngineVehicleConfig extends VehicleConfig {

    public EngineVehicleConfig(String baseVehicleId, String makeId, String modelId, CTR0430 cfg) {
        super(baseVehicleId);

        addAttr("BaseVehicle", baseVehicleId);
        addAttr("Make", makeId);
        addAttr("Model", modelId);

        for (VehicleAttrState state : cfg.getVehAttrs().values()) {
            addAttr(state);
        }

        // Runs after all attributes are added, so it sees the complete set.
        updateID();
    }

}
