/*
 * Shows a bold vehicle name above one row per restriction, inside an inner panel that fills this
 * one. The constructor places the inner panel, then calls resetRestrictions, which rebuilds every
 * label from scratch. setWarningIcon changes the vehicle label from the last rebuild.
 */
package com.syberex.ui.shared.framecatalog;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class VehicleRestrictionsPanel extends JPanel{

	private JPanel applicationsPanel = new JPanel();

	private JLabel vehicleLabel = null;
	
	private String vehicleString = "";
	
	private List<String> restrictionNames = new ArrayList<String>();
	
	public VehicleRestrictionsPanel(String vehicle, List<String>otherRestrictions){
		
		this.vehicleString = vehicle;
		// The list reference is kept as given, so dispose clearing it also empties the caller's
		// list.
		this.restrictionNames = otherRestrictions;
		
		this.setLayout(new FormLayout("f:d:g","f:d:g"));
		
		this.add(applicationsPanel, 
				new CellConstraints().xy(1, 1));
		// Must run before setWarningIcon, which relies on vehicleLabel being created here.
		resetRestrictions(vehicleString, restrictionNames);
	}
	
	public void dispose(){
		this.vehicleString = null;
		this.restrictionNames.clear();
	}
	
	private JLabel createVehicleLabel(){
		JLabel jl = new JLabel(vehicleString);
		jl.setFont(SharedConstants.LABEL_BOLD_FONT);
		return jl;
	}
	
    public void reset(){
    	applicationsPanel.removeAll();
    }

    /**
     * otherRestrictions must not be null, because it is iterated directly. "wrap 0" puts each
     * label on its own row with no gap. hidemode 3 lets a hidden vehicle label take no space.
     */
    public void resetRestrictions(final String vehicle, final List<String> otherRestrictions){
    	applicationsPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));	//make a slight indent
    	applicationsPanel.removeAll();
    	applicationsPanel.setLayout(new MigLayout("insets 0 0 0 0, hidemode 3", "[left]", ""));

		//first the car/vehicle name
    	vehicleLabel = createVehicleLabel();
		if (vehicle != null){
			vehicleLabel.setText(vehicle);
		}		
		applicationsPanel.add(vehicleLabel, "wrap 0");
		// The label is still added, but is hidden when StringUtil.isEmpty reports the vehicle
		// empty.
		if (StringUtil.isEmpty(vehicle)){
			vehicleLabel.setVisible(false);
		}	
		
		//then any other restrictions
		for(String rName : otherRestrictions){
			JLabel jl = new JLabel(rName);
			applicationsPanel.add(jl, "wrap 0");
		}

    	applicationsPanel.revalidate();
    }
    
    public void setWarningIcon(boolean showIcon){
    	vehicleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
    	if (showIcon){
    		vehicleLabel.setIcon(SharedConstants.YELLOW_WARN_ICON);
    	}
    	else{
    		vehicleLabel.setIcon(null);
    	}
    }
    
    @Override
    public void setBackground(Color bg){
    	super.setBackground(bg);
    	// The JPanel constructor can call this override before field initializers run, while
    	// applicationsPanel is still null.
    	if (applicationsPanel != null){
    		applicationsPanel.setBackground(bg);
    	}

    }
}
