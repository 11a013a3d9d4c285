/*
 * Panel laying out a Region list, a Submodel list and a scrollable vehicle config panel side by
 * side, and keeping them in step. The constructor only stores the configs; construct must run next
 * to build the three children and register this panel as listener on each, and dispose assumes it
 * has. Choosing configs updates the enabled states of both lists. Choosing a region or submodel
 * passes that value, plus the other list's current choice, to the config panel. When the other
 * list has no choice, its entries are greyed to match the configs the panel returns.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class VehicleConfigContainer extends JPanel implements VehicleConfigSelectionListener, VehicleAttrListSelectionListener
{
	
	private List<VehicleConfig> vehicleConfigs;
	
	private BaseVehicleAttrListPanel regionVehicleAttrListPanel;
	
	private BaseVehicleAttrListPanel submodelVehicleAttrListPanel;
	
	private VehicleConfigScrollablePanel vehicleConfigsPanel;
	
	
	public VehicleConfigContainer(List<VehicleConfig> vehicleConfigs) {
				
		// A null list is replaced by an empty one so the child panels are never given null.
		if(vehicleConfigs==null) vehicleConfigs = new ArrayList<VehicleConfig>();
		
		this.vehicleConfigs = vehicleConfigs;
	}

	
	public void construct()
	{
		// Columns: two fixed 100-pixel lists and a filling config panel, with 5-pixel gaps;
		// children take the columns in the order they are added below.
		setLayout(new MigLayout("insets 0 0 0 0, top, fill", "5[100:100:100]5[100:100:100]5[fill]5", "5[]2"));
		
		addRegionVehicleAttrListComponent();
		
		addSubmodelVehicleAttrListComponent();
		
		addVehicleConfigsComponent();
		
		// Listeners are registered only after all three children exist, since the add methods are
		// what create the panels.
		regionVehicleAttrListPanel.addAttrListSelectionListener(this);
		
		submodelVehicleAttrListPanel.addAttrListSelectionListener(this);
		
		vehicleConfigsPanel.addVehicleConfigSelectionListener(this);
	}
	
	
	private void addSubmodelVehicleAttrListComponent() {
		submodelVehicleAttrListPanel = new SubmodelVehicleAttrListPanel(vehicleConfigs);
		submodelVehicleAttrListPanel.construct();
		add(submodelVehicleAttrListPanel, "grow, top");
	}


	private void addRegionVehicleAttrListComponent()
	{
		regionVehicleAttrListPanel = new RegionVehicleAttrListPanel(vehicleConfigs);
		regionVehicleAttrListPanel.construct();
		add(regionVehicleAttrListPanel, "grow, top");
	}
	
	
	private void addVehicleConfigsComponent()
	{
		vehicleConfigsPanel = new VehicleConfigScrollablePanel(vehicleConfigs);
		add(vehicleConfigsPanel, "grow, top");
	}


	public void dispose() 
	{
		vehicleConfigs = null;
		
		regionVehicleAttrListPanel.dispose();
		
		submodelVehicleAttrListPanel.dispose();
		
		vehicleConfigsPanel.dispose();
	}

	
	/**
	 * Handle vehicle configs selection from the displayed list by
	 * updating the region and submodel lists with the selected configs.
	 */
	@Override
	public void handleVehicleConfigSelection(Object source, List<VehicleConfig> selectedConfigs, VehicleConfig vconfig) 
	{
		regionVehicleAttrListPanel.handleVehicleConfigSelection(source, selectedConfigs);
		submodelVehicleAttrListPanel.handleVehicleConfigSelection(source,selectedConfigs);
	}

	
	@Override
	public void handleRadioButtonSelection(Object source, List<VehicleAttrState> selecteAttrs) {
	}



	public JComponent getDefaultFocusComp() {
		return vehicleConfigsPanel.getDefaultFocusComp();
	}


	@Override
	public void handleVehicleAttrListSelection(Object source,VehicleAttrState selectedAttr) 
	{
		List<VehicleAttrState> vslist = new ArrayList<VehicleAttrState>();
		// A null selection becomes an empty list, so only the other list's choice, if any, is
		// passed on.
		if(selectedAttr!=null) vslist.add(selectedAttr);
		
		// Events from any other source are ignored.
		if(source instanceof RegionVehicleAttrListPanel)
		{
			handleRegionVehicleAttrListSelection(vslist);
		}
		else if(source instanceof SubmodelVehicleAttrListPanel)
		{
			handleSubmodelVehicleAttrListSelection(vslist);
		}
	}


	public void handleRegionVehicleAttrListSelection(List<VehicleAttrState> vslist) {
				
		VehicleAttrState submodelSelected = submodelVehicleAttrListPanel.getSelectedVehicleAttr();
		if(submodelSelected!=null) vslist.add(submodelSelected);
		// The configs returned by the config panel drive the submodel list's enabled states, but
		// only when no submodel is selected.
		List<VehicleConfig> obsSubmodels = vehicleConfigsPanel.handleRegionVehicleAttrListSelection(vslist);
		if(submodelVehicleAttrListPanel.getSelectedVehicleAttr()==null) 
			submodelVehicleAttrListPanel.handleVehicleConfigSelection(this, obsSubmodels);
		
	}


	public void handleSubmodelVehicleAttrListSelection(List<VehicleAttrState> vslist) {
		
		VehicleAttrState regionSelected = regionVehicleAttrListPanel.getSelectedVehicleAttr();
		if(regionSelected!=null) vslist.add(regionSelected);
		List<VehicleConfig> obsRegions = vehicleConfigsPanel.handleSubmodelVehicleAttrListSelection(vslist);
		if(regionVehicleAttrListPanel.getSelectedVehicleAttr()==null)
			regionVehicleAttrListPanel.handleVehicleConfigSelection(this, obsRegions);
		
	}

	
	public void toggleShowIds() {
		vehicleConfigsPanel.toggleShowIds();
	}
	

}
