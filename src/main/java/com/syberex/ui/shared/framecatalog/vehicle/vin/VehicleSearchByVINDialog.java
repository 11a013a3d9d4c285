package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchDialog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchPanel;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchTableModel;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Displays VIN search results for a VIN entry.  The user can select the
 * button choices of Print, OK, or Cancel. <br>
 * <br>
 * The class uses a VINLicenseNoVehicleSearchPanel to display the VIN search results. <br>
 */
public class VehicleSearchByVINDialog extends VehicleSearchDialog
{
	private VehicleSearchTableModel vehicleSearchTableModel;
    private String vin;

	private NoFocusButton btnPrint;
	private VehicleSearchItem selectSearchItem;


	/**
	 * Constructor. <br>
	 * @param frame the parent frame.
	 * @param fc the frame catalog.
	 * @param vin the string vin whose VIN search results we want to display.
	 * @param vehicleSearchTableModel the table model holding the search results.
	 */
	public VehicleSearchByVINDialog(JFrame frame, FrameCatalog fc,
            String vin,  VehicleSearchTableModel vehicleSearchTableModel) 
    {
		// The fields are assigned before construct() because constructVehicleSearchPanel reads vin
		// and vehicleSearchTableModel.
		super(frame, fc, true);
		this.vin = vin;
	    this.vehicleSearchTableModel = vehicleSearchTableModel;
	    // addListeners must follow construct(). btnPrint is assigned only in getButtons, and
	    // adding a listener to it before then throws NullPointerException.
	    construct();
		addListeners();
	}

	/**
	 * Constructor. <br>
	 * @param dialog the parent dialog.
	 * @param fc the frame catalog.
	 * @param vin the string vin whose VIN search results we want to display.
	 * @param vehicleSearchTableModel the table model holding the search results.
	 */
	public VehicleSearchByVINDialog(JDialog dialog, FrameCatalog fc, String vin, VehicleSearchTableModel vehicleSearchTableModel)
	{
		super(dialog, fc, true);
		this.vin = vin;
		this.vehicleSearchTableModel = vehicleSearchTableModel;
	    
	    construct();
		addListeners();
	}

	/**
	 * Construct the search panel within this dialog.
	 */
	protected VehicleSearchPanel constructVehicleSearchPanel()
	{
		VINLicenseNoVehicleSearchPanel panel= new VINLicenseNoVehicleSearchPanel(frameCatalog, this, vin, vehicleSearchTableModel);
		panel.construct();
		return panel;
	}

	/**
	 * Add listeners for the Print, Cancel, and Ok buttons.
	 */
	private void addListeners()
	{
		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handlePrint();
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleCancel(evt);
			}
		});

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				handleOk(evt);
			}
		});
	}

	/**
	 * Dispose the dialog, remembering the selected vehicle search item. <br>
	 */
	public void dispose()
	{
		// The selection is captured before super.dispose() so getSelectedSearchVehicleItem still
		// answers after the dialog closes. The cast holds because constructVehicleSearchPanel
		// always builds a VINLicenseNoVehicleSearchPanel.
		if(searchPanel != null)
			selectSearchItem = ((VINLicenseNoVehicleSearchPanel)searchPanel).getSelectedVehicleSearchItem();
		setBusy(false);
		super.dispose();
	}

	/**
	 * Creates the Print, OK, and Cancel buttons.
	 */
	protected JButton[] getButtons()
	{
		btnPrint =
			Utilities.createButton(
				"print_dis.gif",
				"print_en.gif",
				UIMessages.getString("Print"),
				KeyEvent.VK_P,
				true);
		okBtn =
			Utilities.createButton(
				"ok_dis.gif",
				"ok_en.gif",
				UIMessages.getString("Ok"),
				KeyEvent.VK_S,
				false);
		cancelBtn =
			Utilities.createButton(
				"cancel_dis.gif",
				"cancel_en.gif",
				UIMessages.getString("Cancel"),
				KeyEvent.VK_C,
				true);
		return new JButton[] { btnPrint, okBtn, cancelBtn };
	}


	/**
	 * Print the search table if available. <br>
	 */
	private void handlePrint()
	{
		if(searchPanel != null)
		{
			searchPanel.printTable();
		}
	}

	/**
	 * get the selected search vehicle item <br>
	 */
	public VehicleSearchItem getSelectedSearchVehicleItem()
	{
		// Null until dispose has run, or when there was no search panel at dispose time.
		return selectSearchItem;
	}

	/**
	 * Returns the search panel's default focus component. <br>
	 * @return the panel's focus component
	 */
	protected JComponent getDefaultFocusComp()
	{
		if(searchPanel != null)
			return searchPanel.getDefaultFocusComp();

		// With no search panel there is no focus component, and null is returned.
		return null;
	}

	/**
	 * Update the data model when window is opened. <br>
	 */
	public void windowOpened(WindowEvent e)
	{
		// The panel's data is set only once the window is open, after the superclass has handled
		// the event.
		super.windowOpened(e);
		((VINLicenseNoVehicleSearchPanel)searchPanel).setDataWhenWindowOpen();
	}
}
