/*
 * Holds a vehicle chosen by year, make and model, and derives its application ID from a catalog
 * lookup when constructed. Equality and hashing use only that ID, so two instances match when the
 * lookups gave the same ID, or when both failed and left it empty. The vehicle's known answers,
 * VIN and license plate become tooltip text, and product questions can be stripped from the
 * vehicle.
 */
package com.syberex.ui.shared;

import com.google.gson.annotations.SerializedName;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class Application implements Serializable {
	@SerializedName("vehicleId")
	private String AppID = "";
	@SerializedName("year")
	private String syear = "";
	@SerializedName("make")
	private DCAMake make;
	@SerializedName("model")
	private DCAModel igModel;
	@SerializedName("vehicle")
	private DefaultVehicle vehicle;

	public Application(DefaultVehicle vehicle, String sYear, DCAMake make, DCAModel igModel) {
		super();
		this.vehicle = vehicle;
		this.syear = sYear;
		this.make = make;
		this.igModel = igModel;

		// Runs last because the key uses year, make and model; make and model must be non-null.
		setAppID();
	}

	private void setAppID() {
		// look up the vehicle by year, make and model to determine the App ID
		String key = syear + make.getMakeID() + igModel.getModelId();
		DefaultVehicle fullVehicle = IGTables.getVehicleByYearMakeModelIDsKey(key);

		if (fullVehicle != null) {
			AppID = fullVehicle.getVehicleId();
		}
	}

	/**
	 * True only when the vehicle exists, is found in the catalog tables by its ID, and has both a
	 * make and a model description.
	 */
	public boolean isValidVehicle() {
		
			boolean isValid=false;
			if(vehicle != null && IGTables.getIGVehicle(vehicle.getVehicleId()) != null) {
				
				if(StringUtil.isEmpty(vehicle.getMakeDesc()) || StringUtil.isEmpty(vehicle.getModelDesc()))
					return false;
				
				isValid=true;
			}
			return isValid;
	}

	/**
	 * Replaces the held vehicle with the catalog table entry for the same ID, so the held vehicle
	 * must be non-null.
	 */
	public void fixVehicle() {
		vehicle = IGTables.getIGVehicle(vehicle.getVehicleId());
		
	}

	/**
	 * @return the appID
	 */
	public String getAppID() {
		return AppID;
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return syear;
	}

	/**
	 * @return the make
	 */
	public DCAMake getMake() {
		return make;
	}

	/**
	 * @return the ig Model
	 */
	public DCAModel getIGModel() {
		return igModel;
	}

	/**
	 * @return the vehicle
	 */
	public DefaultVehicle getVehicle() {
		return vehicle;
	}

	@Override
	public String toString() {
		return syear + " " + make.getMakeDesc() + ", " + igModel.getModelDesc();
	}
	
	public String getToolTipText() {
		
		String toolTip = createToolTipText();
		
		// Empty text becomes null, for example for a vehicle with no questions.
		if(StringUtil.isEmpty(toolTip)) {
			return null;
		}
		
		return toolTip;
	}

	private String createToolTipText() {
		
		String toolTip = "";
		// VIN and license plate are only added inside this block, so a vehicle without questions
		// gets no tooltip even when it has a VIN.
		if(vehicle != null && vehicle.hasQuestions()) {
				boolean isFirstQ = false;
			
				List<String> questionIDs = vehicle.getQuestionIDs();
				questionIDs = CatalogConstants.sortBySequenceList(questionIDs);
				
				for (String questionID : questionIDs) {
					IGQuestion question = vehicle.getQuestion(questionID);
					IGAnswer ans = question.getAnswer();
					if (ans != null) {
						
						// The first known answer starts the text and later ones get a newline
						// before them: unknown, then Engine:V6, then Drive:AWD gives
						// "Engine:V6\nDrive:AWD".
						if(!isFirstQ && ans.getID() != IGAnswer.UNKNOWN_ID) {
							toolTip = question.getDescription() + ":" +ans.getDescription();
							isFirstQ = true;
						}
						else if(ans.getID() != IGAnswer.UNKNOWN_ID) {
							toolTip = toolTip + "\n" + question.getDescription() + ":" + ans.getDescription();
						}
					}
				}
				// These lines always start with a newline, so when no answer is known the text
				// begins with one.
				if(StringUtil.isNotEmpty(vehicle.getVIN())) {
					toolTip = toolTip+"\nVIN:"+vehicle.getVIN();
				}
				if(StringUtil.isNotEmpty(vehicle.getLicenseNo())) {
					toolTip = toolTip+"\nLicense Plate:"+vehicle.getLicenseNo();
					if(StringUtil.isNotEmpty(vehicle.getLicenseSate())) {
						toolTip = toolTip + " "+vehicle.getLicenseSate();
					}
				}
				
		}
		
		return toolTip;
	}

	@Override
	public boolean equals(final Object baseApp) {
		if (!(baseApp instanceof Application))
			return false;

		final Application application = (Application) baseApp;
		if (this.AppID.equals(application.AppID))
			return true;
		else
			return false;
	}

	@Override
	public int hashCode() {
		return AppID.hashCode();
	}

	public void removeProductAttrsQuestions() {
		if(vehicle == null)
			return;
		
		List<String> questionIDs = vehicle.getQuestionIDs();
		for(String questionID : questionIDs) {
			if(QuestionType.isProductQuestion(questionID)) {
				vehicle.removeQuestion(questionID);
			}
		}
		
	}
}
