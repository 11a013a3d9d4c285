/*
 * Keeps the single shared history of VINs read from scanned emails, as a list model sorted by sent
 * date for the popup. init creates the instance, which upgrades older history file names, loads
 * the last saved history from the client install directory and registers for three event types;
 * getInstance returns null before init or after dispose. A VINScanEmailDataEvent either posts a
 * delete for a duplicate email, reuses a saved entry, or sends a server search whose
 * VINRequestCompleteEvent adds a new entry later. An EmailMessageUpdateEvent removes an entry or
 * marks it seen, and serializeList writes the current list back to the file.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.LocalSettingsUtil;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.event.DeleteEmailMessageEvent;
import com.syberex.ui.shared.event.EmailMessageUpdateEvent;
import com.syberex.ui.shared.event.VINRequestCompleteEvent;
import com.syberex.ui.shared.event.VINScanEmailDataEvent;
import com.syberex.ui.shared.request.SearchVehicleByVIN;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractListModel;

import org.apache.commons.logging.Log;

public class VINRecevierModel implements EventObserver {
	
	/**
	 * The list shown in the popup; every add, remove and update goes through it so that it fires
	 * the Swing list events.
	 */
	private VINSortedListModel currentListModel; 
	
	/**
	 * Set by init and cleared by dispose.
	 */
	private static VINRecevierModel instance;

	private Log logger = ApplLog.getLogger(getClass());
	
	private static final String VIN_EMAIL_HISTORY_FILE_NAME = "vinemailhistory.data";
	private static final String VIN_EMAIL_HISTORY_FILE_NAME_V2 = "vinemailhistory_2.data";
	private static final String VIN_EMAIL_HISTORY_FILE_NAME_V3 = "vinemailhistory_3.data";
	
	/** Gets set in init*/
	private int allowedHistoryLength;
	
	/**
	 * Entries loaded from disk at startup; an entry is taken out once a scanned email for its VIN
	 * reuses it, so each saved entry is reused at most once per session.
	 */
	private List lastSavedVinList;

	/**
	 * A second call keeps the existing instance; after dispose, a call creates a fresh one.
	 */
	public static synchronized void init(){
		if(instance == null){
			instance = new VINRecevierModel();
		}
	}
	
	public static synchronized VINRecevierModel getInstance(){
		return instance;
	}
	
	private VINRecevierModel() {
		construct();
		// Cap on the number of entries; addVINHistory evicts an entry once the list holds this
		// many.
		allowedHistoryLength = LocalSettings.getInstance().getProperties().getIntVal("Catalog.ApplicationHistoryLength");
	}

	/**
	 * The file is upgraded and loaded before the listeners are registered, so scan events can
	 * already find saved entries.
	 */
	private void construct() {
		currentListModel = new VINSortedListModel();
		lastSavedVinList = deSerializeList();
		addEventListeners();
	}
	
	public AbstractListModel getModel(){
		return currentListModel;
	}
	
	private void addEventListeners() {
		EventManager eventManager = EventManager.getInstance();
		eventManager.addListener(this, VINScanEmailDataEvent.class);
		eventManager.addListener(this, EmailMessageUpdateEvent.class);
		eventManager.addListener(this, VINRequestCompleteEvent.class);
		
	}

	private void removeEventListeners() {
		EventManager eventManager = EventManager.getInstance();
		eventManager.removeListener(this, VINScanEmailDataEvent.class);
		eventManager.removeListener(this, EmailMessageUpdateEvent.class);
		eventManager.removeListener(this, VINRequestCompleteEvent.class);
	}

	/**
	 * deletes the old file, upgrades the new file.
	 */
	private void upgradeOldModel(){
		// The first file name is always deleted. If the v3 file exists, the v2 file is just
		// deleted; otherwise a v2 file is read, written as v3 if it parsed, and deleted either
		// way.
		FileUtil.deleteFile(getModelFile(VINRecevierModel.VIN_EMAIL_HISTORY_FILE_NAME));
		File oldModelFile = getModelFile(VINRecevierModel.VIN_EMAIL_HISTORY_FILE_NAME_V2);
		File newModelFile =  getModelFile(VINRecevierModel.VIN_EMAIL_HISTORY_FILE_NAME_V3);
		if(newModelFile.exists()){
			if(oldModelFile.exists()){
				FileUtil.deleteFile(oldModelFile);
			}
			return;
		}else{
			if(oldModelFile.exists()){
				logger.info("upgrading "+  oldModelFile.getAbsolutePath());
				// The v2 file is read without the name map, while the v3 file is written with
				// NAME_CLAZZ_MAP, which is how the read in deSerializeList expects it.
				ArrayList list = (ArrayList)LocalSettingsUtil.deSerializeXStream(oldModelFile, ArrayList.class, VINHistoryData.class, Application.class);
				if(list != null){
					logger.info("upgrade to "+  newModelFile.getAbsolutePath());
					LocalSettingsUtil.serializeXStream(list, newModelFile, LocalSettingsUtil.NAME_CLAZZ_MAP);
				}
				FileUtil.deleteFile(oldModelFile);
			}			
		}
	}
	/**
	 * Called while initialization. Loads the saved vins into a list.
	 */
	private List deSerializeList(){
		// Runs first so that an install with only a v2 file has a v3 file by the time it is read
		// below.
		upgradeOldModel();
		ArrayList list = null;
		try {
			File file = getModelFile(VINRecevierModel.VIN_EMAIL_HISTORY_FILE_NAME_V3);
			if (file.exists()) {
				logger.info("deSerializeList "+  file.getAbsolutePath());
				list = (ArrayList)LocalSettingsUtil.deSerializeXStream(file, LocalSettingsUtil.NAME_CLAZZ_MAP, ArrayList.class, VINHistoryData.class, Application.class);
				// A null result becomes an empty list; an error while reading is logged and also
				// yields an empty list.
				if(list == null){
					list = new ArrayList();
				}
				return list;
			}
		} catch (Throwable t) {
			logger.error("", t);
		}
		return new ArrayList();
	}
	
	private File getModelFile(String name){
		return new File(OSUtils.getClientInstallDir(), name);
	}
	
	/**
	 * Serialize the current vin list.
	 */
	public void serializeList(){
		try {
			File file = getModelFile(VINRecevierModel.VIN_EMAIL_HISTORY_FILE_NAME_V3);
			logger.info("serializeList file " + file.getAbsolutePath());
			// Copies the model in display order, newest sent date first.
			ArrayList list = new ArrayList();
			for(int i = 0; i < currentListModel.getSize(); i++){
				list.add(currentListModel.getElementAt(i));
			}
			LocalSettingsUtil.serializeXStream(list, file, LocalSettingsUtil.NAME_CLAZZ_MAP);
		} catch (Throwable t) {
			logger.error("", t);
		}
	}

	/**
	 * Dispose this VIN receiver module.
	 */
	public void dispose(){
		removeEventListeners();
		// After this, getInstance returns null until init is called again.
		this.currentListModel = null;
		instance = null;
		lastSavedVinList = null;
	}
	
	private synchronized Object remove(int index) {
		return currentListModel.remove(index);
	}
	
	/**
	 * The index argument is not used: VINSortedListModel.add places the entry by its sent date, so
	 * add(0, ...) puts it where the sort puts it.
	 */
	private synchronized void add(int index, VINHistoryData vinHistoryData) {
		currentListModel.add(vinHistoryData);
	}
	
	private synchronized void setElementAt(VINHistoryData vinHistoryData, int index) {
		currentListModel.setElementAt(vinHistoryData, index);
	}
	
	private synchronized int indexOf(VINHistoryData vinHistoryData){
		return currentListModel.indexOf(vinHistoryData);
	}
	
	/**
	 * Get the VINHistoryData from Last saved List. Returns null if not found
	 * @param vinNumber
	 * @return the VINHistoryData if found otherwise null
	 */
	public VINHistoryData getVINHistoryFromLastList(String vinNumber) {
		// Exact string match on the VIN; the first matching saved entry is returned.
		VINHistoryData vinHistoryData;
		int size = lastSavedVinList.size();
		for(int i = 0; i < size; i++) {
			vinHistoryData = (VINHistoryData)lastSavedVinList.get(i);
			String currVIN = vinHistoryData.getVinNumber();
			if(vinNumber.equals(currVIN)){//Found	
				return vinHistoryData;
			}
		}
		
		return null;
	}
	
	/**
	 * removes an entry from the list
	 * @param vinNumber
	 */
	public void removeFromLastList(String vinNumber){
		// Only the first entry with a matching VIN is removed.
		int index = -1;
		int size = lastSavedVinList.size();
		for(int i = 0; i < size; i++) {
			VINHistoryData vinHistoryData = (VINHistoryData)lastSavedVinList.get(i);
			String currVIN = vinHistoryData.getVinNumber();
			if(vinNumber.equals(currVIN)){//Found	
				index = i;
				break;
			}
		}
		if(index != -1){
			lastSavedVinList.remove(index);
		}
	}

	/**
	 * Example with allowedHistoryLength 10: with 9 entries a new VIN is just added; with 10, the
	 * entry at index 9 (the oldest sent date, since the list is sorted newest first) is removed,
	 * its email delete is posted, and the new one is added. An entry found by indexOf is removed
	 * and added again, so it is sorted anew by its sent date.
	 */
	private synchronized void addVINHistory(VINHistoryData vinHistoryData){
		int index = indexOf(vinHistoryData);
		
		if(index != -1) {
			// remove old value and move this to the top
			remove(index);
			add(0, vinHistoryData);
		} else {
			if(currentListModel.getSize() <= allowedHistoryLength -1) {
				// add at the beginning
				add(0,vinHistoryData);
			}else {// too many
				Object nextData = remove(allowedHistoryLength -1);
				if(nextData != null && nextData instanceof VINHistoryData){
					VINHistoryData inListVINHistoryData = (VINHistoryData)nextData;
					postDeleteEmail(inListVINHistoryData.getEmailMessagId(), inListVINHistoryData.getVinNumber(), true);
				}
				add(0,vinHistoryData);
			}
		}
		
	}

	private void postDeleteEmail(String messageId, String vinNumber, boolean refreshList){
		logger.info("deleting vin  " + messageId + " " + vinNumber);
		// The evicted or duplicate entry's message id and VIN are handed to the listeners of
		// DeleteEmailMessageEvent, together with the refreshList flag.
		EventManager.getInstance().post(new DeleteEmailMessageEvent(this, messageId, vinNumber, refreshList));
	}
	
	/* (non-Javadoc)
	 * @see com.syberex.ui.fw.event.EventObserver#handleEvent(com.syberex.ui.fw.event.AbstractEvent)
	 */
	public void handleEvent(AbstractEvent evt) {
		// Matching uses the exact class, so subclasses of these event types are not handled.
		if(evt.getClass() == VINScanEmailDataEvent.class) {
			handleScanEmailDataEvent((VINScanEmailDataEvent)evt);
		}else if(evt.getClass() == VINRequestCompleteEvent.class) {
			VINRequestCompleteEvent e = (VINRequestCompleteEvent)evt;
			handleVinRequestComplete(e.getVinNumber(), e.getEmailMessageId(), e.isReadMail(), e.getSentDate(), e.getVehicleList());
		}else if(evt.getClass() == EmailMessageUpdateEvent.class) {
			handleEmailMessageUpdateEvent((EmailMessageUpdateEvent)evt);
		}
	}

	/**
	 * removes the vin data of a deleted email or marks it as seen
	 * 
	 * @param emailMessageEvent
	 */
	private synchronized void handleEmailMessageUpdateEvent(EmailMessageUpdateEvent emailMessageEvent) {
		String messageId = emailMessageEvent.getMessageId();
		EmailMessageUpdateEvent.EmailEventType eventType = emailMessageEvent.getEventType();
		
		// Updates for messages that have no entry in the list are ignored.
		VINHistoryData vinHistoryData = currentListModel.getVINHistoryByMsgId(messageId);
		if(vinHistoryData == null){
			// not in the list, nothing to update
			return;
		}
		
		if (EmailMessageUpdateEvent.EmailEventType.DELETED.equals(eventType)) {
			currentListModel.removeMessageById(messageId);
		}else if (EmailMessageUpdateEvent.EmailEventType.SEEN.equals(eventType)) {
			vinHistoryData.setHadSeen(true);
			// setElementAt makes the model fire a contents change, so the row repaints in the
			// plain font.
			int index = currentListModel.getIndexOfMessageId(messageId);
			if(index != -1){
				setElementAt(vinHistoryData, index);
			}
		}
		
	}

	/**
	 * Whether VIN Email should be deleted or not
	 * @param vin
	 * @param emailMessageId
	 * @return true/false
	 */
	private boolean shouldDeleteEmail(String vin, String emailMessageId){
		// Example: a second event for a message id already in the list returns false, and handling
		// goes on; a new message for a VIN already in the list returns true, and that new email is
		// deleted.
		if (currentListModel.getVINHistoryByMsgId(emailMessageId) != null) {
			return false;
		} 
		
		return currentListModel.containsVIN(vin);
	}
	
	/**
	 * create a vin data, add it to the list
	 * @param evt VINScanEmailDataEvent
	 */
	private void handleScanEmailDataEvent(VINScanEmailDataEvent evt) {
		String vinNumber = evt.getVIN();
		String emailMessageId = evt.getEmailMessageId();
		
		/* check if exists already, then delete the email */
		if(shouldDeleteEmail(vinNumber, emailMessageId)){
			logger.warn("VIN Number " + vinNumber + " is already in the history. Message Id " + emailMessageId);
			postDeleteEmail(emailMessageId, vinNumber, false);
			return;
		}
		
		boolean readMail = evt.isReadMail();
		Date sentDate = evt.getSentDate();
		/*
		 * This List is loaded from the file while the module is initialized
		 * and kept in memory for the entire session.
		 */
		VINHistoryData oldVINHistoryData = getVINHistoryFromLastList(vinNumber);
		// The saved entry is reused without asking the server: it takes this email's seen flag,
		// date and message id, goes into the current list, and leaves the saved list.
		if(oldVINHistoryData != null) {
			oldVINHistoryData.setHadSeen(readMail);
			oldVINHistoryData.setSentDate(sentDate);
			oldVINHistoryData.setEmailMessagId(emailMessageId);
			addVINHistory(oldVINHistoryData);
			removeFromLastList(vinNumber);
		} else {
			// No saved entry, so the VIN goes to the server; the answer comes back as a
			// VINRequestCompleteEvent handled by handleVinRequestComplete.
			sendSearchVINRequest(vinNumber, emailMessageId, readMail, sentDate);			
		}
	
	}
	
	/**
	 * Send the search VIN request
	 * @param vinNumber
	 * @param emailMessageId
	 * @param readMail
	 * @param sentDate
	 */
	private void sendSearchVINRequest(String vinNumber, String emailMessageId, boolean readMail, Date sentDate) {
		logger.info("sending search VIN for " + vinNumber);
		SearchVehicleByVIN vinReq = new SearchVehicleByVIN(SharedConstants.getServer(),  vinNumber, emailMessageId, readMail, sentDate);
		try {
			// A send failure is only logged; nothing is added to the list here.
			vinReq.send();
		} catch (ServerException e) {
			logger.error("", e);
		}
	}

	private void handleVinRequestComplete(String vinNumber, String emailMessageId, boolean hadSeen, Date sentDate, List<VehicleSearchItem> vehicleSearchItems) {
		VINHistoryData vinHistoryData = new VINHistoryData();
		vinHistoryData.setEmailMessagId(emailMessageId);
		vinHistoryData.setVinNumber(vinNumber);
		vinHistoryData.setHadSeen(hadSeen);
		vinHistoryData.setSentDate(sentDate);
		
		// An empty result marks the entry as not found, which the popup list shows with its
		// VIN_NOT_FOUND tooltip; otherwise each search item becomes one Application.
		if(vehicleSearchItems.isEmpty()){
			vinHistoryData.setNotFoundVin(true);
		}else {
			for(int i = 0; i < vehicleSearchItems.size(); i++){
				VehicleSearchItem vehicleSearchItem = vehicleSearchItems.get(i);
				Application application = getApplication(vehicleSearchItem);
				vinHistoryData.addApplication(application);
			}			
		}
		addVINHistory(vinHistoryData);
	}

	private Application getApplication(VehicleSearchItem vehicleSearchItem) {
		// The model is looked up in IGTables by its id; the vehicle, year and make come straight
		// from the search item.
		DCAModel model = IGTables.getModel(vehicleSearchItem.getModelId()); 
		DefaultVehicle igVehicle = vehicleSearchItem.getIGVehicle();
		String year = vehicleSearchItem.getYear();
		DCAMake make = vehicleSearchItem.getMake();
		Application application = new Application(igVehicle, year, make, model);
		return application;
	}

}
