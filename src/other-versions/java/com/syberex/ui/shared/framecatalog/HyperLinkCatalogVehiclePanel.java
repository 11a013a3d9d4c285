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

/**
 * Modified {@link CatalogVehiclePanel} that shows the running vehicle
 * of the {@link FrameCatalog} as a hyper link to refine the vehicle.
 *
 */
class HyperLinkCatalogVehiclePanel extends
		CatalogVehiclePanel
{
	
	//The frame catalog that this panel is added to, which
	//could have multiple panels
	private FrameCatalog frameCatalog;


	/**
	 * vehicleIndex goes to the base panel; _frameCatalog is the catalog whose vehicle search opens
	 * on a click and whose parent window hosts the config dialog.
	 */
	public HyperLinkCatalogVehiclePanel(int vehicleIndex,
			FrameCatalog _frameCatalog)
	{
		super(vehicleIndex);
		frameCatalog = _frameCatalog;
	}
	
	/**
	 * Do not use the regular main catalog vehicle label that FrameCatalog uses so buttons will
	 * work instead it will use a button as a link for the running vehicle
	 */
	@Override
	protected JComponent createVehicleLabel(DefaultVehicle vehicle)
	{
		// A vehicle with a non-empty VIN is shown as plain text: no Refine button, no underline,
		// no click handling and no hand cursor.
		final boolean hasVIN = StringUtil.isNotEmpty(vehicle.getVIN());

		// Create a new action listener for the new hyper-linked button
		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				handleHyperLinkClick(actionEvent);
			}
		};

		// button that acts as a hyper link for the user to click to refine their vehicle
		NoFocusButton refinementLinkButton = NoFocusButton.newNoFocusButton();
		refinementLinkButton.setHorizontalTextPosition( SwingConstants.CENTER );
		refinementLinkButton.setVerticalAlignment( SwingConstants.CENTER );
		refinementLinkButton.setText( "Refine" );
		refinementLinkButton.setMargin( new Insets(0, 0, 0, 0) );
		refinementLinkButton.setFocusPainted( false );
		refinementLinkButton.setFocusable( false );
		refinementLinkButton.addActionListener( actionListener );
		
		// On Mac OS X the button is pinned to 55x20 by making its minimum, preferred and maximum
		// sizes equal, so the layout can neither stretch nor shrink it.
		if (OSUtils.isMacOSX())
		{
			Dimension refineBtnSize = new Dimension(55, 20);
			refinementLinkButton.setMinimumSize(refineBtnSize);
			refinementLinkButton.setPreferredSize(refineBtnSize);
			refinementLinkButton.setMaximumSize(refineBtnSize);
		}

		final String displayVehicleName = getVehicleDisplayStr(vehicle);

		HyperLinkLabel vehicleButtonLabel = new HyperLinkLabel();
		vehicleButtonLabel.setText( displayVehicleName );
		vehicleButtonLabel.setFont(SharedConstants.LABEL_BOLD_FONT);
		
		//don't want to underline and show you can click when we have a VIN
		refinementLinkButton.setVisible(!hasVIN);
		vehicleButtonLabel.setUnderLine(!hasVIN);
		
		// The label's listener is attached only without a VIN, so clicking the name of a VIN
		// vehicle does nothing.
		if (!hasVIN)
			vehicleButtonLabel.addActionListener( actionListener );
		vehicleButtonLabel.setShowCursor(!hasVIN);

		JPanel panel = new JPanel();
		panel.setBorder( null );
		// Zero insets keep the label and button flush with the panel edges so the row fits the 22
		// px height cap set in addVehicleLabel.
		panel.setLayout(new MigLayout("inset 0 0 0 0"));
		panel.add(vehicleButtonLabel, "aligny center");
		panel.add(refinementLinkButton, "aligny center");
		
		//only shown in the development environment
		if (ApplLog.isDevEnv())
		{
			// The config button is added only in the development environment; elsewhere the panel
			// holds just the label and the Refine button.
			panel.add(createVehicleConfigButton());
		}

		return panel;
	}

	/**
	 * Create button to open the configurator dialog
	 * 
	 * @return the vehicle config button
	 */
	private NoFocusButton createVehicleConfigButton()
	{
		// Create a new action listener for the new hyper-linked button
		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				// The vehicle is read from the catalog at click time, not taken from the one this
				// label was built for. Nothing opens when there is no vehicle or no base config
				// for its id.
				DefaultVehicle vehicle = frameCatalog.getIGVehicle();
				if (vehicle != null)
				{
					BaseVehicleConfig baseVehicle = VehicleConfigUtil.getInstance().getBaseVehicleConfig(vehicle.getVehicleId());
					if (baseVehicle != null)
					{
						// The catalog's parent window must be a JDialog here; any other window
						// type fails this cast.
						VehicleConfigSelectionDialog dlg = new VehicleConfigSelectionDialog((JDialog)frameCatalog.getParentWindow(), baseVehicle, null);
						dlg.setVisible(true);
					}
				}
			}
		};

		NoFocusButton configButton = NoFocusButton.newNoFocusButton();
		configButton.setHorizontalTextPosition( SwingConstants.CENTER );
		configButton.setVerticalAlignment( SwingConstants.CENTER );
		configButton.setText( "Vehicle Config" );
		configButton.setMargin( new Insets(0, 0, 0, 0) );
		configButton.setFocusPainted( false );
		configButton.setFocusable( false );
		configButton.addActionListener( actionListener );
		
		if (OSUtils.isMacOSX())
		{
			Dimension refineBtnSize = new Dimension(55, 20);
			configButton.setMinimumSize(refineBtnSize);
			configButton.setPreferredSize(refineBtnSize);
			configButton.setMaximumSize(refineBtnSize);
		}
		
		return configButton;
	}
	
	/**
	 * Override this method so that we can pass the new method for the 
	 * {@link HyperLinkCatalogVehiclePanel}.
	 * 
	 * @see com.syberex.ui.shared.framecatalog.CatalogVehiclePanel#addVehicleLabel(com.syberex.dca.igcatalog.DefaultVehicle)
	 */
	@Override
	protected void addVehicleLabel(DefaultVehicle vehicle)
	{
		JComponent vehicleLabel = createVehicleLabel( vehicle );
		// The row wraps after the label, aligns to the top, and its height is the preferred height
		// capped at 22 px.
		panelContent.add(vehicleLabel, "wrap, aligny top, h pref:pref:22");
	}
	
	/**
	 * Handle the refinement link button being clicked
	 *
	 * @param evt Action event that needs to be handled
	 */
	private void handleHyperLinkClick(ActionEvent evt) {
		//show the vehicle search panel and display the refine screen
		FrameCatalog frameCatalog = (FrameCatalog)this.frameCatalog;
		// Both the Refine button and the vehicle label route here; the event itself is not used.
		frameCatalog.processVehicleSearch(true);
	}



    
}
