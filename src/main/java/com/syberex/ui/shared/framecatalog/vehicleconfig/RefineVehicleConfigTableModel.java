/*
 * Table model for refining a vehicle config choice, showing eight engine attribute columns by
 * default. After the inherited createDataModel runs, hasDuplicateRows groups the inherited
 * compressedVehicleConfigs by engine base description. It then checks whether the members of some
 * group agree on every default column. If they do, appendDynamicColumn adds one column from the
 * master list whose values tell the configs apart. isDuplicateData tests a new row against the
 * existing configs.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.ArrayList;
import java.util.List;

public class RefineVehicleConfigTableModel extends VehicleConfigTableModel
{

	public RefineVehicleConfigTableModel(List<VehicleConfig> refineCatalogData) {
		createDataModel(refineCatalogData);
		if(hasDuplicateRows()) appendDynamicColumn();
	}



	protected List<String> getColumnsToCreate() {
		return getDefaultColumns();
	}



	private List<String> getDefaultColumns() {
		List<String> columns = new ArrayList<String>();

		columns.add(ACESTag.EngineBase.name());
		columns.add(ACESTag.EngineDesignation.name());
		columns.add(ACESTag.EngineVIN.name());
		columns.add(ACESTag.FuelType.name());
		columns.add(ACESTag.Aspiration.name());
		columns.add(ACESTag.FuelDeliveryType.name());
		columns.add(ACESTag.CylinderHeadType.name());
		columns.add(ACESTag.Valves.name());
		
		return columns;
	}



	/**
	 * Scans the engine groups in first-seen order and stops at the first group whose configs all
	 * match on the default columns; null data or fewer than two configs give false without any
	 * grouping.
	 */
	private boolean hasDuplicateRows() {
		boolean result = false;
		
		if(compressedVehicleConfigs!=null 
				&& compressedVehicleConfigs.size() > 1)
		{
			List<String> engineGroupsToCompare = getEngineGroupsToCompare();
			if(!engineGroupsToCompare.isEmpty())
			{
				for(String engineGroup : engineGroupsToCompare)
				{
					if(hasDuplicateRowsInGroup(engineGroup))
					{
						result = true;
						break;
					}
				}
			}
		}
		
		return result;
	}



	/**
	 * Distinct, non-null EngineBase descriptions in first-seen order; null configs and configs
	 * without that attribute are skipped.
	 */
	private List<String> getEngineGroupsToCompare() {
		List<String> groups = new ArrayList<String>();
		for(int i=0; i<compressedVehicleConfigs.size(); i++)
		{
			VehicleConfig vc = compressedVehicleConfigs.get(i);
			if(vc==null) continue;

			String engine = ACESTag.EngineBase.name();
			VehicleAttrState vas = vc.getAttr(engine);
			if(vas!=null)
			{
				String group = vas.getVehAttrIDDesc();
				if(group!=null && !groups.contains(group))
					groups.add(group);
			}
		}
		return groups;
	}



	private boolean hasDuplicateRowsInGroup(String group) {
		boolean result = true;
		String engine = ACESTag.EngineBase.name();
		VehicleConfig vcToCompare = null;
		List<String> dcolumns = getDefaultColumns();
		for(String column : dcolumns)
		{
			for(int i=0; i<compressedVehicleConfigs.size(); i++)
			{
				VehicleConfig vc = compressedVehicleConfigs.get(i);
				VehicleAttrState vas = vc!=null ? vc.getAttr(engine) : null;
				String vasGroup = vas!=null ? vas.getVehAttrIDDesc() : null;
				
				if(vc==null 
						|| vas==null
						|| !group.equals(vasGroup)) continue;

				// The first config in the group becomes the reference and the inner loop stops at
				// once, so nothing is compared for the first column, EngineBase. Each later column
				// rescans the list and compares every group member, the reference included, with
				// it.
				if(vcToCompare==null)
				{
					vcToCompare = vc;
					break;
				}
				VehicleAttrState vasToCompare = vcToCompare.getAttr(column);
				VehicleAttrState vastAttr2 = vc.getAttr(column);
				// A missing attribute or one named EngineBase counts as a match; any other
				// difference clears result and ends both loops.
				if(vastAttr2==null 
					|| vastAttr2.getVehAttrName().equals(engine)
					|| vastAttr2.equals(vasToCompare))
					continue;
				else
				{
					result = false;
					break;
				}
			}
			if(!result) break;
		}
		return result;
	}



	private void appendDynamicColumn() {
		List<String> dParamCols = getDynamicColIdxToNameMatrix(col_index_to_name_matrix);
		col_index_to_name_matrix.addAll(dParamCols);
	}
	
	
	private List<String> getDynamicColIdxToNameMatrix(List<String> existingCols) {
		List<String> dynamicParams = new ArrayList<String>();
		// Returns at most one column: the first in master order that is not shown yet and whose
		// attribute differs between config 0 and some other config. Config 0 is read without a
		// size check; the constructor calls this only after hasDuplicateRows has seen more than
		// one config.
		for(String param : VehicleConfigTableModel.columnIndexToNameMasterMatrix)
		{
			if(!existingCols.contains(param))
			{
				boolean diff = false;
				VehicleAttrState vas1st = compressedVehicleConfigs.get(0).getAttr(param);
				for(int i=1; i<compressedVehicleConfigs.size(); i++)
				{
					VehicleAttrState vasi = compressedVehicleConfigs.get(i).getAttr(param);
					if((vas1st==null && vasi!=null) 
							|| (vasi==null && vas1st!=null)
							|| (vasi!=null && !vasi.equals(vas1st)))
					{
						diff = true;
						break;
					}
				}
				
				if(diff)
				{
					dynamicParams.add(param);
					break;
				}
			}
		}
		return dynamicParams;
	}



	@Override
	public boolean isDuplicateData(VehicleConfig incomingRowToAdd, List<String> columsToDisable) 
	{
		// The row is a duplicate if any existing row matches it on the given attributes.
		boolean hasMatch = false;
		
		for(VehicleConfig existingVC : compressedVehicleConfigs)
		{
			if(existingVC.hasMatchingAttrs(incomingRowToAdd, columsToDisable))
			{
				hasMatch = true;
				break;
			}
		}
		return hasMatch;
	}
}
