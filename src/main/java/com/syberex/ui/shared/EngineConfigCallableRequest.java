/*
 * Loads engine configurations for one base vehicle. It sends a request and blocks until it
 * completes, then wraps each returned CTR0430 record in an EngineVehicleConfig under one
 * BaseVehicleConfig and registers that with VehicleConfigUtil.
 */
package com.syberex.ui.shared;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0430;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.request.GetEngineConfigurationRequest;

import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;

class EngineConfigCallableRequest implements Callable<BaseVehicleConfig> {
		private Server server;
		private String baseVehId;
		private Log logger = ApplLog.getLogger(this.getClass());
		private VehicleConfigUtil engineConfigUtil;

		public EngineConfigCallableRequest(VehicleConfigUtil ecu, Server server, String baseVehId) {
			this.engineConfigUtil = ecu;
			this.server = server;
			this.baseVehId = baseVehId;
		}

		public BaseVehicleConfig call() throws Exception {

			try {
				BaseVehicleConfig beVehCfg = new BaseVehicleConfig(baseVehId);

				GetEngineConfigurationRequest req = new GetEngineConfigurationRequest(server, baseVehId);
				// Blocks, so the CTR0430 set below is read only after the response has arrived.
				req.send().waitUntilDone();

				DefaultVehicle vehicle = IGTables.getIGVehicle(baseVehId);
				String makeId = vehicle.getMakeID() + "";
				String modelId = vehicle.getModelID() + "";

				Set<CTR0430> cfgs = req.getCTR0430Set();
				for (CTR0430 cfg : cfgs) {
					EngineVehicleConfig engVehCfg = new EngineVehicleConfig(baseVehId, makeId, modelId, cfg);
					beVehCfg.addEngConfig(engVehCfg);
				}

				// Registers only after every engine config has been added.
				engineConfigUtil.addBaseVehEngineConfig(beVehCfg);
				return beVehCfg;

			} catch (Throwable t) {
				// On any failure, the loading key for this base vehicle is released and null is
				// returned instead of an exception.
				engineConfigUtil.removeLoadingKey(baseVehId);
				logger.error("", t);
				return null;
			}
		}
	}
