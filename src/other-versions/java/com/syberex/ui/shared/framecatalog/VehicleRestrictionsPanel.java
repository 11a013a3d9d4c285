/*
 * Shows a vehicle name in bold, with one plain label per restriction stacked under it, inside an
 * inner panel that fills this one. resetRestrictions rebuilds the inner panel from scratch each
 * time, and setWarningIcon then decorates the vehicle label that the rebuild created.
 */
package com.syberex.ui.shared.framecatalog;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.SharedConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class VehicleRestrictionsPanel extends JPanel {

	private JPanel applicationsPanel = new JPanel();
	private JLabel vehicleLabel;
	private String vehicleString = "";
	private List<String> restrictionNames = new ArrayList<String>();

	public VehicleRestrictionsPanel(String vehicle, List<String> restrictionNames) {
		super();
		this.vehicleString = vehicle;
		this.restrictionNames = restrictionNames;
		this.setLayout(new FormLayout("f:d:g", "f:d:g"));
		add(applicationsPanel, new CellConstraints().xy(1, 1));
		resetRestrictions(vehicleString, this.restrictionNames);
	}

	public void dispose() {
		// Clears the list passed to the constructor itself, since the field holds that same list
		// by reference.
		vehicleString = null;
		restrictionNames.clear();
	}

	private JLabel createVehicleLabel() {
		JLabel vehicleLabel = new JLabel(vehicleString);
		vehicleLabel.setFont(SharedConstants.LABEL_BOLD_FONT);
		return vehicleLabel;
	}

	public void reset() {
		applicationsPanel.removeAll();
	}

	public void resetRestrictions(String vehicle, List<String> restrictions) {
		applicationsPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		applicationsPanel.removeAll();
		applicationsPanel.setLayout(new MigLayout("insets 0 0 0 0", "[left]", ""));

		vehicleLabel = createVehicleLabel();
		// A null vehicle keeps the constructor's string, because this method never updates
		// vehicleString.
		if (vehicle != null) {
			vehicleLabel.setText(vehicle);
		}
		applicationsPanel.add(vehicleLabel, "wrap 0");

		// Restrictions must not be null; an empty list shows only the vehicle label.
		for (String restriction : restrictions) {
			JLabel restrictionLabel = new JLabel(restriction);
			applicationsPanel.add(restrictionLabel, "wrap 0");
		}
		applicationsPanel.revalidate();
	}

	public void setWarningIcon(boolean b) {
		// Text sits left of the icon, so the warning appears after the name.
		vehicleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		if (b) {
			vehicleLabel.setIcon(SharedConstants.YELLOW_WARN_ICON);
		} else {
			vehicleLabel.setIcon(null);
		}
	}

	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		// The check covers setBackground calls made while JPanel's own constructor runs, before
		// this field is initialized.
		if (applicationsPanel != null) {
			applicationsPanel.setBackground(bg);
		}
	}

}
