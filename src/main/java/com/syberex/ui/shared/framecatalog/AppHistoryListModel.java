/*
 * Holds a single, lazily created list of recent applications, backed by a JSON file in the client
 * install directory. On first access it deletes the three oldest history files and converts a v4
 * file into the current file. It then reads the JSON with a custom VehicleAttrState deserializer
 * and keeps only entries whose vehicle validates, repairing them first where needed. Adding an
 * application moves or inserts it at the front, caps the list at
 * SharedConstants.applicationHistoryLength and rewrites the whole file after each add.
 */
package com.syberex.ui.shared.framecatalog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.LocalSettingsUtil;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.util.JSONUtil;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import javax.swing.DefaultListModel;

import org.apache.commons.logging.Log;

/**
 * provides Application History model.
 * 
 */
public class AppHistoryListModel {
	/**
	 * These three older file names are only ever deleted, never read.
	 */
	private static final String APP_LHISTORY_LIST = "applhistorylist.obj";
	private static final String APP_LHISTORY_LIST_V2 = "applhistorylist_v2.data";
	private static final String APP_LHISTORY_LIST_V3 = "applhistorylist_v3.data";
	private static final String[] OLD_FILES = { APP_LHISTORY_LIST, APP_LHISTORY_LIST_V2, APP_LHISTORY_LIST_V3 };

	/**
	 * v4 is the one older format that is converted into the current file, read with
	 * LocalSettingsUtil.deSerializeXStream.
	 */
	private static final String APP_LHISTORY_LIST_V4 = "applhistorylist_v4.data";
	private static final String APP_LHISTORY_LIST_CURRENT = "applhistorylist_v5.data";

	/**
	 * DefaultListModel
	 */
	private DefaultListModel<Application> listModel;

	/**
	 * static singleton instance
	 */
	private static AppHistoryListModel instance;

	private Log logger = ApplLog.getLogger(this.getClass());

	/**
	 * A TypeToken keeps the ArrayList<Application> element type that a plain class literal would
	 * lose.
	 */
	private static Type APP_HISTORY_JSON_TYPE = new TypeToken<ArrayList<Application>>() {
	}.getType();

	/**
	 * Creates a new instance of AppHistoryListModel
	 */
	private AppHistoryListModel() {
		listModel = createListModel();
	}
	
	public void clear(){
		this.listModel.clear();
	}

	/**
	 * Method to returns instance of AppHistoryListModel
	 * 
	 * @return AppHistoryListModel
	 */
	public static synchronized AppHistoryListModel getInstance() {
		// Synchronized so concurrent first callers cannot each build an instance and each read the
		// file.
		if (instance == null) {
			instance = new AppHistoryListModel();
		}
		return instance;
	}

	public DefaultListModel getModel() {
		return listModel;
	}

	private DefaultListModel<Application> createListModel() {

		// From the constructor listModel is still null, so this guard only returns early on later
		// calls.
		if (listModel != null) {
			return listModel;
		}

		// A null here means either no history file or a read failure; both start with an empty
		// model.
		DefaultListModel<Application> newListModel = deSerializeList();
		if (newListModel == null) {
			newListModel = new DefaultListModel<Application>();
		}

		listModel = newListModel;
		return listModel;
	}

	private File getModelFile(String name) {
		return new File(OSUtils.getClientInstallDir(), name);
	}

	/**
	 * Method to deserialize the application history list
	 * 
	 * @return DefaultListModel
	 * 
	 */
	private DefaultListModel<Application> deSerializeList() {
		try {
			// Runs before the read so that an install with only a v4 file gets converted first.
			upgradeHistoryFile(APP_LHISTORY_LIST_V4, APP_LHISTORY_LIST_CURRENT);
			File file = this.getModelFile(APP_LHISTORY_LIST_CURRENT);

			if (!file.exists()) {
				return null;
			}

			 ArrayList<Application> appHistoryList = (ArrayList<Application>)
			 JSONUtil.readJSON(buildGson(), APP_HISTORY_JSON_TYPE, file);

				DefaultListModel<Application> newListModel = new DefaultListModel<Application>();
				// A null parse result deletes the file and starts an empty history.
				if (appHistoryList == null) {
					FileUtil.deleteFile(file);					
					return newListModel;
				}

				Application application;				
				for (int i = 0; i < appHistoryList.size(); i++) {
					application = appHistoryList.get(i);
					// Each entry gets one repair attempt. Entries still invalid are logged and
					// dropped, and the next serializeList leaves them out of the file.
					if (!application.isValidVehicle()) {
						application.fixVehicle();
					}
					if (application.isValidVehicle()) {
						newListModel.addElement(application);
					} else {
						this.logInvalidVehicle(application);
					}
				}

			return newListModel;
		} catch (Throwable t) {
			logger.error("Failed to load application history", t);
		}

		return null;
	}

	private void deletOldModelData() {
		for (String name : OLD_FILES) {
			File modelFile = this.getModelFile(name);
			FileUtil.deleteFile(modelFile);
		}
	}

	/**
	 * If the new file exists, any leftover old file is deleted and the method returns; if only the
	 * old file exists, it is converted; if neither exists, nothing happens.
	 */
	private void upgradeHistoryFile(String oldName, String newName) {
		try {
			// always remove
			deletOldModelData();
			File newFile = this.getModelFile(newName);
			File oldFile = this.getModelFile(oldName);

			if (newFile.exists()) {
				// cleanup if the old file still exist
				if (oldFile.exists()) {
					FileUtil.deleteFile(oldFile);
				}
				return;
			}

			if (oldFile.exists()) {
				ArrayList<Application> ap = (ArrayList<Application>) LocalSettingsUtil.deSerializeXStream(oldFile,
						LocalSettingsUtil.NAME_CLAZZ_MAP, ArrayList.class);
				// serializeModel catches its own errors, so the existence check below is the only
				// sign that the write failed.
				this.serializeModel(ap, newFile);
				// A failed write leaves no new file, so the old file is kept.
				if (newFile.exists()) {
					FileUtil.deleteFile(oldFile);
				}
			}
		} catch (Throwable t) {
			logger.error("Failed to upgrade application history file", t);
		}
	}

	/**
	 * Method to serialize current application history list
	 */
	public void serializeList() {

		// This builds the same path that getModelFile(APP_LHISTORY_LIST_CURRENT) returns.
		String filePath = OSUtils.getClientInstallDir() + File.separatorChar + APP_LHISTORY_LIST_CURRENT;

		File changedFile = new File(filePath);
		logger.info("serializeList file " + filePath);
		ArrayList<Application> data = new ArrayList<Application>();
		for (int i = 0; i < listModel.size(); i++) {
			data.add(listModel.getElementAt(i));
		}
		this.serializeModel(data, changedFile);
	}

	private void serializeModel(ArrayList<Application> data, File target) {
		try {
			// This changes the Application objects themselves, so the entries in the live list
			// also lose these questions.
			for (Application a : data) {
				a.removeProductAttrsQuestions();
			}

			JSONUtil.writeJSONPretty(data, APP_HISTORY_JSON_TYPE, target);
		} catch (Throwable t) {
			logger.error("", t);
		}
	}

	private void remove(int index) {
		listModel.remove(index);
	}

	private void add(int index, Application application) {
		listModel.add(index, application);
	}

	private int getSize() {
		return listModel.size();
	}

	/**
	 * Returns, in ascending order, every index whose vehicle key equals the given application's
	 * key, skipping entries with no vehicle. Example: keys [A, B, A] with A builds "0,2," and
	 * returns [0, 2]. The given application must have a vehicle.
	 */
	private int[] indexOf(Object obj) {
		String DELIMITER = ",";
		StringBuffer sb = new StringBuffer();
		int idx = 0;
		int lelemSize = 0;
		Application lcomparedApplication = (Application) obj;
		if (listModel != null) {
			lelemSize = listModel.size();
			Application lapplication = null;
			String lappKey = null;
			for (int li = 0; li < lelemSize; li++) {
				lapplication = listModel.get(li);
				if (lapplication.getVehicle() == null) {
					continue;
				}
				lappKey = lapplication.getVehicle().getKey();
				if (lappKey.equals(lcomparedApplication.getVehicle().getKey())) {
					sb.append(li + DELIMITER);
					idx++;
				}
			}

		}
		int lnumInds[] = new int[idx];
		// split drops the trailing delimiter. With no matches, idx is 0 and the loop reads
		// nothing.
		String lindecesArr[] = sb.toString().split(DELIMITER);
		for (int li = 0; li < idx; li++) {
			lnumInds[li] = Integer.parseInt(lindecesArr[li]);
		}

		return lnumInds;
	}

	private void addApplication(Application application) {
		int[] indexes = indexOf(application);

		// Removing from the highest index down keeps the lower indices valid; [0, 2] removes 2 and
		// then 0.
		for (int i = indexes.length - 1; i >= 0; i--) {
			remove(indexes[i]);
		}
		// Removing duplicates already freed room, so the entry simply goes to the front.
		if (indexes.length > 0) {
			add(0, application);
		} else {
			// When the list is full, the slot at cap-1 is removed first. With a cap of 10 and 10
			// entries, index 9 goes and the new entry makes 10 again.
			if (getSize() < SharedConstants.applicationHistoryLength) {
				add(0, application);
			} else {
				remove(SharedConstants.applicationHistoryLength - 1);
				add(0, application);
			}
		}
		serializeList();
	}

	/**
	 * The public entry point; the vehicle is checked before anything is added or saved.
	 */
	public void addApplication(DefaultVehicle vehicle, String name, DCAMake make, DCAModel model) {
		this.validateAndAddApplication(new Application(vehicle, name, make, model));
	}

	/**
	 * validate the vehicle before adding application to app history
	 * 
	 * @param application
	 */
	private void validateAndAddApplication(Application application) {

		if (this.isValidVehicle(application.getVehicle())) {
			this.addApplication(application);
		} else {
			this.logInvalidVehicle(application);
		}
	}

	private boolean isValidVehicle(DefaultVehicle vehicle) {
		boolean valid = false;
		// A vehicle counts as valid only when it is non-null and IGTables knows its vehicle id.
		if (vehicle != null && IGTables.getIGVehicle(vehicle.getVehicleId()) != null) {
			valid = true;
		}
		return valid;
	}

	private void logInvalidVehicle(Application application) {
		DefaultVehicle eachVehicle = application.getVehicle();
		StringBuffer sb = new StringBuffer();
		sb.append("Cannot add application " + application + " to application history because vehicle ");
		if (eachVehicle == null) {
			sb.append("does not exist.");
		} else {
			sb.append(eachVehicle.getKey() + " is not valid.");
		}

		logger.warn(sb);
	}

	private static Gson buildGson() {
		Gson gson = new GsonBuilder().registerTypeAdapter(VehicleAttrState.class, new VehicleAttrStateDeserializer())
				.create();
		return gson;
	}

	

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Sets the Syberex.Home default, starts logging and the tables, then loads the history
		// through getInstance.
		String userDir = System.getProperty("Syberex.Home", "C:/DialTest/trunk");
		java.util.Properties props = System.getProperties();
		props.put("Syberex.Home", userDir);
		ApplLog.initDefaultUserHomeLogging();

		IGTables.initWithDirectory(OSUtils.getClientRootTablesDir());

		AppHistoryListModel appHistoryListModel = getInstance();

	}
}
