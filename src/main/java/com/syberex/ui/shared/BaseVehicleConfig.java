package com.syberex.ui.shared;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.dca.igcatalog.SubmodelVehicleConfig;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.dca.request.CTR0403;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * BaseVehicleConfig holds the engine and sub-model vehicle configurations
 * of a single base vehicle ID.
 *
 */
public class BaseVehicleConfig {
	/**
	 * ID of the base vehicle all held configs belong to; fixed at construction.
	 */
	private String baseVehId;
	/**
	 * Both collections are hash sets, so adding a config equal to one already held has no effect.
	 */
	private Set<EngineVehicleConfig> engConfigs = new HashSet<EngineVehicleConfig>();
	private Set<SubmodelVehicleConfig> submodelConfigs = new HashSet<SubmodelVehicleConfig>();

	public BaseVehicleConfig(String baseVehID) {
		this.baseVehId = baseVehID;
	}

	/* add engine vehicle config */
	public void addEngConfig(EngineVehicleConfig engConfig) {
		engConfigs.add(engConfig);
	}

	/* get list of engineVehicleConfig */
	public Set<EngineVehicleConfig> getEngConfigs() {
		// Returns the backing set itself, so changes made through it change this object.
		return engConfigs;
	}

	/* add submodel vehicle config */
	public void addSubmodelConfig(SubmodelVehicleConfig engConfig) {
		submodelConfigs.add(engConfig);
	}

	/* get list of SubmodelVehicleConfig */
	public Set<SubmodelVehicleConfig> getSubmodelConfigs() {
		return submodelConfigs;
	}

	/* returns base vehicleID */
	public String getBaseVehId() {
		return baseVehId;
	}

	/**
	 * Counts engine configs only; sub-model configs are not included.
	 */
	public int getSize() {
		return engConfigs.size();
	}

	/* Returns the first matching VehicleAttrState whose description differs from its ID */
	private VehicleAttrState getVehAttrWithDesc(VehicleAttrState vat) {
		for (VehicleConfig vehCfg : getAllVehConfigList()) {
			VehicleAttrState attr = vehCfg.getAttrByNameVal(vat.getVehAttrName(), vat.getVehAttrID());
			if (attr != null && !attr.getVehAttrIDDesc().equals(attr.getVehAttrID())) {
				return attr;
			}
		}

		return null;
	}

	/* Returns all configs matching the given attribute state. */
	public Set<VehicleConfig> getEngConfigByID(VehicleAttrState vaState) {
		Set<VehicleConfig> configs = new HashSet<VehicleConfig>();
		for (VehicleConfig engVehCfg : getAllVehConfigList()) {
			if (engVehCfg.isMatch(vaState))
				configs.add(engVehCfg);
		}
		return configs;
	}

	/**
	 * Returns Set of VehicleConfig matching the given VehicleAttrState and
	 * the given Region and SubModel. If only the region is given, configs are
	 * matched by region alone.
	 * 
	 * @param vaState
	 * @param regionID
	 * @param subModelID
	 * @return matching configuration.
	 */
	public Set<VehicleConfig> getEngConfigByIDAndRegionModel(VehicleAttrState vaState, String regionID,
			String subModelID) {
		Set<VehicleConfig> configs = new HashSet<VehicleConfig>();
		Set<VehicleConfig> engConfigs = getEngConfigByID(vaState);
		for (VehicleConfig config : engConfigs) {
			// When regionID is empty nothing is added, even if subModelID is given, so the result
			// is empty.
			if (StringUtil.isNotEmpty(regionID) && StringUtil.isNotEmpty(subModelID)) { // region and submodel
				if (config.isMatchRegionSubmodel(regionID, subModelID))
					configs.add(config);
			} else if (StringUtil.isNotEmpty(regionID) && StringUtil.isEmpty(subModelID)) { // only region
				VehicleAttrState region = config.getAttr(CatalogConstants.ACESTag.Region.name());
				if (region != null && StringUtil.safeCompare(regionID, region.getVehAttrID()))
					configs.add(config);
			}

		}
		return configs;
	}

	/*
	 * get all configurations that match the given submodel and whose engine
	 * attributes match those of the given engine configuration.
	 */
	public Set<VehicleConfig> getMatchEngineConfigs(String regionId, String subModel, VehicleConfig fromEngConfig) {
		Set<VehicleConfig> mathCfgs = new HashSet<VehicleConfig>();
		Set<VehicleConfig> engConfigs = getEngCfgByRegionSubmodel(regionId, subModel);
		for (VehicleConfig engConfig : engConfigs) {
			if (isEngineCfgMatch(engConfig, fromEngConfig))
				mathCfgs.add(engConfig);
		}

		return mathCfgs;
	}

	/**
	 * if one of the relevant engine key/value pairs of engConfig that
	 * anEngConfig has does not match, return false else return true.
	 */
	private boolean isEngineCfgMatch(VehicleConfig anEngConfig, VehicleConfig engConfig) {
		Set<Map.Entry<String, VehicleAttrState>> set = engConfig.getRelevantEngineCfgAttrs().entrySet();
		String key = null;
		VehicleAttrState vat = null;
		for (Map.Entry<String, VehicleAttrState> entry : set) {
			key = entry.getKey();
			vat = entry.getValue();
			if (anEngConfig.hasAttr(key) && !anEngConfig.isMatch(key, vat.getVehAttrID()))
				return false;
		}

		return true;

	}

	/* returns vehiclesConfig for given submodel */
	private Set<VehicleConfig> getEngCfgByRegionSubmodel(String regionId, String subModelID) {
		Set<VehicleConfig> configs = new HashSet<VehicleConfig>();
		Set<VehicleConfig> allConfigs = getAllVehConfigList();
		for (VehicleConfig config : allConfigs) {
			VehicleAttrState attrState = config.getAttr(CatalogConstants.ACESTag.SubModel.name());
			if (attrState != null && attrState.isMatchID(subModelID)) {
				configs.add(config);
				continue;
			}
		}
		return configs;
	}

	/**
	 * Checks whether the target attribute value is reachable from the
	 * configurations matching the source attribute.
	 * 
	 * @return isValid
	 */
	public boolean isValidConfig(VehicleAttrState vaFrom, VehicleAttrState vaTo) {
		Set<VehicleAttrState> validConfigs = getValidConfigIDs(vaFrom, vaTo.getVehAttrName());
		for (VehicleAttrState vaForTo : validConfigs) {
			if (vaForTo.getVehAttrID().equals(vaTo.getVehAttrID())) {
				return true;
			}
		}

		return false;
	}

	/* returns set of valid config id */
	private Set<VehicleAttrState> getValidConfigIDs(VehicleAttrState fromAttr, String toAttrName) {
		Set<VehicleConfig> fromAttrMatchConfigs = getEngConfigByID(fromAttr);

		Set<VehicleAttrState> vaStateSet = new HashSet<VehicleAttrState>();

		/* target attribute values of the matching configs */
		for (VehicleConfig config : fromAttrMatchConfigs) {
			VehicleAttrState engVaState = config.getAttr(toAttrName);
			if (engVaState != null) {
				vaStateSet.add(new VehicleAttrState(toAttrName, engVaState.getVehAttrID()));
			}
		}

		/* both attributes are engine-config only, no need to look further */
		if (QuestionType.isEngineConfigOnly(fromAttr.getVehAttrName()) && QuestionType.isEngineConfigOnly((toAttrName))) {
			return vaStateSet;
		}

		/* further we only get region and sub model id */

		for (VehicleConfig config : fromAttrMatchConfigs) {
			// The region and sub-model states of each matching config must be non-null, because
			// their IDs are read further down.
			vaStateSet.addAll(getConfigIDByRegionSubmodel(config.getTargetConfigID(CatalogConstants.ACESTag.Region.name()),
					config.getTargetConfigID(CatalogConstants.ACESTag.SubModel.name()), toAttrName));
		}

		return vaStateSet;

	}

	/* returns target attribute values of configs sharing a sub-model with the configs matching fromAttr */
	public Set<VehicleAttrState> getValidSubmodelConfigIDs(VehicleAttrState fromAttr, String toAttrName) {
		Set<VehicleConfig> fromAttrMatchConfigs = getEngConfigByID(fromAttr);

		Set<VehicleAttrState> vaStateSet = new HashSet<VehicleAttrState>();

		for (VehicleConfig config : fromAttrMatchConfigs) {
			VehicleAttrState subModelState = config.getAttr(CatalogConstants.ACESTag.SubModel.name());
			if (subModelState != null) {
				VehicleAttrState subModelVA = new VehicleAttrState(CatalogConstants.ACESTag.SubModel.name(),
						subModelState.getVehAttrID());
				for (VehicleConfig subModelConfig : getEngConfigByID(subModelVA)) {
					VehicleAttrState toVaState = subModelConfig.getAttr(toAttrName);
					if (toVaState != null) {
						vaStateSet.add(new VehicleAttrState(toAttrName, toVaState.getVehAttrID()));
					}
				}
			}
		}

		return vaStateSet;
	}

	private Set<VehicleAttrState> getConfigIDByRegionSubmodel(VehicleAttrState regionVA, VehicleAttrState subModelVA,
			String toAttrName) {
		Set<VehicleAttrState> childIdSet = new HashSet<VehicleAttrState>();
		Set<VehicleConfig> configs = getEngConfigByRegionSubmodel(regionVA, subModelVA, toAttrName);
		for (VehicleConfig config : configs) {
			VehicleAttrState engVaState = config.getAttr(toAttrName);
			if (engVaState != null) {
				childIdSet.add(new VehicleAttrState(toAttrName, engVaState.getVehAttrID()));
			}
		}
		return childIdSet;
	}

	/**
	 * returns sub-model configs for given region and sub model that have
	 * the given attribute.
	 * 
	 * @param regionId
	 *            Region
	 * @param subModelId
	 *            sub-model.
	 * @param attrName
	 *            required attribute name
	 * @return set of matched vehicle config
	 */
	private Set<VehicleConfig> getEngConfigByRegionSubmodel(VehicleAttrState regionId, VehicleAttrState subModelId,
			String attrName) {
		Set<VehicleConfig> configs = new HashSet<VehicleConfig>();

		for (VehicleConfig config : submodelConfigs) {
			if (config.isMatchRegionSubmodel(regionId.getVehAttrID(), subModelId.getVehAttrID())) {
				if (config.hasAttr(attrName)) {
					configs.add(config);
				}
			}
		}

		return configs;
	}

	/**
	 * Return list of configs vehicle config for engine/submodel
	 */
	private Set<VehicleConfig> getAllVehConfigList() {
		Set<VehicleConfig> configs = new HashSet<VehicleConfig>();
		configs.addAll(engConfigs);
		configs.addAll(submodelConfigs);
		return configs;
	}

	/**
	 * Adds a sub-model config built from the request and fills in region,
	 * sub-model and attribute descriptions.
	 */
	public void addVehicleAtribByRegionSubmodel(CTR0403 ctr0403) {
		SubmodelVehicleConfig sc = new SubmodelVehicleConfig(baseVehId, ctr0403);
		this.submodelConfigs.add(sc);
		VehicleAttrState regionVaState = getVehAttrWithDesc(ctr0403.getRegionVehAttr());
		if (regionVaState != null)
			sc.updateRestrictionDesc(regionVaState);

		VehicleAttrState submodelVaState = getVehAttrWithDesc(ctr0403.getSubmodelVehAttr());
		if (submodelVaState != null)
			sc.updateRestrictionDesc(submodelVaState);

		Set<VehicleAttrState> vaStates = new HashSet<VehicleAttrState>();
		vaStates.add(ctr0403.getVehAttr());
		updateRestrictionValuesDesc(vaStates);
	}

	@Override
	public String toString() {
		return "BaseVehEngConfig  [baseVehId=" + baseVehId + ", engConfigs=\n"
				+ StringUtil.toStringSeparator(new ArrayList<VehicleConfig>(engConfigs), "\n") + "]" + " size "
				+ engConfigs.size();
	}



	/**
	 * For the given set of restriction VehicleAttrState this method updates
	 * the matching vehicle configurations with their descriptions.
	 * 
	 * @param vaStates
	 */
	public void updateRestrictionValuesDesc(Set<VehicleAttrState> vaStates) {
		Set<VehicleConfig> configs = new HashSet<VehicleConfig>();
		for (VehicleAttrState vaState : vaStates)
			configs.addAll(getEngConfigByID(vaState));

		for (VehicleAttrState vaState : vaStates) {
			for (VehicleConfig config : configs) {
				config.updateRestrictionDesc(vaState);
			}
		}
	}


}
