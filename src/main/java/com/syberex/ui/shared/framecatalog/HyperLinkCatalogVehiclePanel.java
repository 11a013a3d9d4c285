/*
 * Shows the catalog's current vehicle as a clickable link with a Refine button, and both start a
 * new vehicle search through the FrameCatalog. When the vehicle has a VIN, the link shows as plain
 * text, the button is hidden and the link gets no click handler. In the dev environment a Vehicle
 * Config button is added, which opens a dialog for the current vehicle's base configuration.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.shared.BaseVehicleConfig;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.vehicleconfig.VehicleConfigSelectionDialog;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class HyperLinkCatalogVehiclePanel extends CatalogVehiclePanel {

	private FrameCatalog frameCatalog;

	public HyperLinkCatalogVehiclePanel(int displayType, FrameCatalog cat) {
		super(displayType);
		frameCatalog = cat;
	}

	protected JComponent createVehicleLabel(DefaultVehicle vehicle) {

		// A vehicle with a VIN disables refining: no underline, no hand cursor, and a hidden
		// button.
		boolean clickDisabled = StringUtil.isNotEmpty(vehicle.getVIN());

		// Shared by the button and the link, so both run handleHyperLinkClick.
		ActionListener l = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				handleHyperLinkClick(evt);
			}
		};

		NoFocusButton changeVehicleBtn = NoFocusButton.newNoFocusButton();
		changeVehicleBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		changeVehicleBtn.setVerticalAlignment(SwingConstants.CENTER);
		changeVehicleBtn.setText("Refine");
		changeVehicleBtn.setMargin(new Insets(0, 0, 0, 0));
		changeVehicleBtn.setFocusPainted(false);
		changeVehicleBtn.setFocusable(false);
		changeVehicleBtn.addActionListener(l);

		// On macOS the button is pinned to 55 by 20 pixels by giving it the same minimum,
		// preferred and maximum size.
		if (OSUtils.isMacOSX()) {

			Dimension dim = new Dimension(55, 20);
			changeVehicleBtn.setMinimumSize(dim);
			changeVehicleBtn.setPreferredSize(dim);
			changeVehicleBtn.setMaximumSize(dim);
		}
		String s = getVehicleDisplayStr(vehicle);
		HyperLinkLabel hlabel = new HyperLinkLabel();
		hlabel.setText(s);

		hlabel.setFont(SharedConstants.LABEL_BOLD_FONT);
		changeVehicleBtn.setVisible(!clickDisabled);
		hlabel.setUnderLine(!clickDisabled);

		if (!clickDisabled) {
			hlabel.addActionListener(l);
		}
		hlabel.setShowCursor(!clickDisabled);

		JPanel panel = new JPanel();
		panel.setBorder(null);
		panel.setLayout(new MigLayout("inset 0 0 0 0"));
		panel.add(hlabel, "aligny center");
		panel.add(changeVehicleBtn, "aligny center");

		if (ApplLog.isDevEnv()) {
			NoFocusButton vehicleConfigBtn = createVehicleConfigButton();
			if (vehicleConfigBtn != null) {
				panel.add(vehicleConfigBtn);
			}
		}
		return panel;
	}

	protected NoFocusButton createVehicleConfigButton() {
		ActionListener l = new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// The vehicle is looked up on click, not when the button is built, so it follows
				// later vehicle changes. Nothing opens without a vehicle or without a base config
				// for its ID.
				DefaultVehicle vehicle = frameCatalog.getIGVehicle();
				if (vehicle != null) {
					BaseVehicleConfig config = VehicleConfigUtil.getInstance()
							.getBaseVehicleConfig(vehicle.getVehicleId());
					if (config != null) {
						// The parent window is cast to JDialog, so this needs the catalog to sit
						// in a dialog.
						VehicleConfigSelectionDialog d = new VehicleConfigSelectionDialog(
								(JDialog) frameCatalog.getParentWindow(),
								config, null);
						d.setVisible(true);
					}
				}
			}
		};

		NoFocusButton configBtn = NoFocusButton.newNoFocusButton();
		configBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		configBtn.setVerticalAlignment(SwingConstants.CENTER);
		configBtn.setText("Vehicle Config");
		configBtn.setMargin(new Insets(0, 0, 0, 0));
		configBtn.setFocusPainted(false);
		configBtn.setFocusable(false);
		configBtn.addActionListener(l);

		if (OSUtils.isMacOSX()) {

			Dimension dim = new Dimension(55, 20);
			configBtn.setMinimumSize(dim);
			configBtn.setPreferredSize(dim);
			configBtn.setMaximumSize(dim);
		}
		return configBtn;
	}

	protected void addVehicleLabel(DefaultVehicle vehicle) {

		JComponent comp = createVehicleLabel(vehicle);
		// h pref:pref:22 keeps the row at its preferred height but never taller than 22 pixels.
		panelContent.add(comp, "wrap, aligny top, h pref:pref:22");
	}

	protected void handleHyperLinkClick(ActionEvent evt) {
		frameCatalog.processVehicleSearch(true);
	}
}
