/*
 * Base list model of vehicle attribute states built from vehicle configs, with helpers that enable
 * or disable rows and notify listeners. Subclasses fill data in parseListData and can order it
 * with sort. clear empties both the displayed elements and data.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;

public abstract class AbstractVehicleAttrListModel extends DefaultListModel<VehicleAttrState>{

	protected List<VehicleAttrState> data;

	/**
	 * data must exist before parseListData runs, since subclasses fill it during construction.
	 */
	public AbstractVehicleAttrListModel(List<VehicleConfig> vehicleConfigs) {
		data = new ArrayList<>();
		parseListData(vehicleConfigs);
	}

	protected abstract void parseListData(List<VehicleConfig> vehicleConfigs);

	public void enableAllRows(Object source, boolean enable) {
		for (int i = 0; i < size(); i++) {
			getElementAt(i).setEnable(enable);
		}
		if (size() > 0) {
			fireContentsChanged(source, 0, size());
		}
	}

	/**
	 * A row outside the model makes getElementAt throw; the exception is swallowed, so nothing
	 * changes and no event fires.
	 */
	public void enableRow(Object source, int row, boolean enable) {
		try {
			getElementAt(row).setEnable(enable);
			fireContentsChanged(source, row, row);
		} catch (Exception ex) {
			// ignore
		}
	}
		
	protected void sort() {
        if (!data.isEmpty()) {
            VehicleAttrStateComparator comparator = new VehicleAttrStateComparator();
            Collections.sort(data, comparator);
        }
	}

	@Override
	public void clear() {
		super.clear();
		data.clear();
	}

}
