/*
 * Carries the data needed to show a wizard from a sender to a single receiver, as a point-to-point
 * event with a string source. It is built in one of two ways: from a whole list of parts, or from
 * a main part plus a selected part. In both cases it also carries the frame catalog, vehicle,
 * wizard data, a flag and a stock order type. Nothing changes after construction, so the receiver
 * just reads the values through the getters.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.StockOrderType;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.wizard.CatalogApplicationsData;

import java.util.List;

public class ShowWizardEvent extends AbstractPointToPointEvent {
	private FrameCatalog frameCatalog;
	private List<DIALPart> partLists;
	private DefaultVehicle igVehicle;
	private CatalogApplicationsData igWizardData;
	private boolean spacePressed;
	private DIALPart selectedPart;
	private DIALPart mainPart;
	private StockOrderType stockOrderType;

	/**
	 * List form: selectedPart and mainPart are never set, so getSelectedPart and getMainPart
	 * return null for events built this way.
	 */
	public ShowWizardEvent(String source, FrameCatalog frameCatalog,
			List<DIALPart> partLists, DefaultVehicle iGVehicle,
			CatalogApplicationsData iGWizardData, boolean fromMouseClickBool,
			StockOrderType stockOrderType) {
		super(source);
		this.frameCatalog = frameCatalog;
		this.partLists = partLists;
		igVehicle = iGVehicle;
		igWizardData = iGWizardData;
		// The flag is stored as given, so isSpacePressed returns exactly the fromMouseClickBool
		// argument.
		spacePressed = fromMouseClickBool;
		this.stockOrderType = stockOrderType;
	}

	/**
	 * Pair form: partLists is never set, so getPartLists returns null for events built this way.
	 */
	public ShowWizardEvent(String source, FrameCatalog frameCatalog,
			DIALPart partMain, DIALPart partSelected,
			DefaultVehicle iGVehicle, CatalogApplicationsData iGWizardData,
			boolean fromMouseClickBool, StockOrderType stockOrderType) {
		super(source);
		this.frameCatalog = frameCatalog;
		igVehicle = iGVehicle;
		igWizardData = iGWizardData;
		spacePressed = fromMouseClickBool;

		selectedPart = partSelected;
		mainPart = partMain;

		this.stockOrderType = stockOrderType;
	}

	/**
	 * @return the stockOrderType
	 */
	public StockOrderType getStockOrderType() {
		return stockOrderType;
	}

	/**
	 * @return the frameCatalog
	 */
	public FrameCatalog getFrameCatalog() {
		return frameCatalog;
	}

	/**
	 * @return the partLists
	 */
	public List<DIALPart> getPartLists() {
		return partLists;
	}

	/**
	 * @return the iGVehicle
	 */
	public DefaultVehicle getIGVehicle() {
		return igVehicle;
	}

	/**
	 * @return the vehicleId from iGVehicle
	 */
	public String getVehicleId() {
		// Needs a vehicle: if null was passed for the vehicle, this call throws
		// NullPointerException.
		return igVehicle.getVehicleId();
	}

	/**
	 * @return the iGWizardData
	 */
	public CatalogApplicationsData getIGWizardData() {
		return igWizardData;
	}

	/**
	 * @return whether space was pressed
	 */
	public boolean isSpacePressed() {
		return spacePressed;
	}

	/**
	 * The text names only the catalog, part list, vehicle, wizard data and flag; the main part,
	 * selected part and stock order type do not appear.
	 */
	public String toString() {
		StringBuilder strBldr = new StringBuilder();
		strBldr.append("ShowWizardEvent [frameCatalog=");
		strBldr.append(frameCatalog);
		strBldr.append(", partLists=");
		strBldr.append(partLists);
		strBldr.append(", igVehicle=");
		strBldr.append(igVehicle);
		strBldr.append(", igWizardData=");
		strBldr.append(igWizardData);
		strBldr.append(", fromMouseClickBool=");
		strBldr.append(spacePressed);

		strBldr.append("]");
		return strBldr.toString();
	}

	/**
	 * @return the partSelected
	 */
	public DIALPart getSelectedPart() {
		return selectedPart;
	}

	/**
	 * @return the partMain
	 */
	public DIALPart getMainPart() {
		return mainPart;
	}
}
