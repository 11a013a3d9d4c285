/*
 * Keeps a history of VINs taken from scanned emails, shown through a sorted Swing list model and
 * saved to a file in the client install folder. Scan events either reuse an entry saved last
 * session or send a server search, and the search's completion event builds a new entry. Email
 * update events mark entries seen or remove them. A shared placeholder entry fills the list
 * whenever it has no real entries. When the list is full, the entry at the last allowed slot is
 * evicted and its email is deleted through an event.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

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
import com.syberex.ui.shared.event.EmailVINRequestCompleteEvent;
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
	 * The first name is deleted at startup, the second is migrated into the third, and only the
	 * third is read and written.
	 */
	private static final String VIN_EMAIL_HISTORY_FILE_NAME = "vinemailhistory.data";
	private static final String VIN_EMAIL_HISTORY_FILE_NAME_V2 = "vinemailhistory_2.data";
	private static final String VIN_EMAIL_HISTORY_FILE_NAME_V3 = "vinemailhistory_3.data";

	private Log logger = ApplLog.getLogger(getClass());
	private int allowedHistoryLength;
	private VINSortedListModel currentListModel;
	/**
	 * Entries loaded from the file at startup; each is handed out at most once, because a reused
	 * entry is removed from this list.
	 */
	private List lastSavedVinList;
	/**
	 * Shared placeholder, flagged empty and seen; it stays in the list model only while no real
	 * entry is present.
	 */
	public static final VINHistoryData WHAT_THIS_LINK = new VINHistoryData();
	private static VINRecevierModel instance;

	/**
	 * Must run before getInstance, which returns null until then and again after dispose.
	 */
	public static synchronized void init() {
	
		if (instance == null) instance = new VINRecevierModel();
	}

	public static synchronized VINRecevierModel getInstance() {
		return instance;
	}

	private VINRecevierModel() {
		construct();
		// Cap on real entries, read from the local settings key Catalog.ApplicationHistoryLength.
		allowedHistoryLength = LocalSettings.getInstance().getProperties().getIntVal("Catalog.ApplicationHistoryLength");

		WHAT_THIS_LINK.setEmpty(true);
		WHAT_THIS_LINK.setHadSeen(true);
		// Added after construct, because the list model must exist first; the history starts out
		// holding only the placeholder.
		currentListModel.add(WHAT_THIS_LINK);
	}

	private void construct() {
		currentListModel = new VINSortedListModel();
		// deSerializeList runs the file upgrade before it reads, so any older history file has
		// been migrated by this point.
		lastSavedVinList = deSerializeList();
		addEventListeners();
	}

	public AbstractListModel getModel() {
		return currentListModel;
	}

	private void addEventListeners() {
		EventManager.getInstance().addListener(this, VINScanEmailDataEvent.class);
		EventManager.getInstance().addListener(this, EmailMessageUpdateEvent.class);
		EventManager.getInstance().addListener(this, EmailVINRequestCompleteEvent.class);
	}

	private void removeEventListeners() {
		EventManager.getInstance().removeListener(this, VINScanEmailDataEvent.class);
		EventManager.getInstance().removeListener(this, EmailMessageUpdateEvent.class);
		EventManager.getInstance().removeListener(this, EmailVINRequestCompleteEvent.class);
	}

	/**
	 * If a v3 file exists, any leftover v2 file is dropped. Otherwise a v2 file is read and
	 * rewritten as v3 with the name map. The v2 file is deleted even when reading it returned
	 * null.
	 */
	private void upgradeOldModel() {
		FileUtil.deleteFile(getModelFile(VIN_EMAIL_HISTORY_FILE_NAME));
		File v2ModelFile = getModelFile(VIN_EMAIL_HISTORY_FILE_NAME_V2);
		File v3ModelFile = getModelFile(VIN_EMAIL_HISTORY_FILE_NAME_V3);

		if (v3ModelFile.exists()) {
			if (v2ModelFile.exists()) FileUtil.deleteFile(v2ModelFile);
			return;
		}
		if (v2ModelFile.exists()) {
			logger.info("upgrading " + v2ModelFile.getAbsolutePath());
			ArrayList o = (ArrayList)LocalSettingsUtil.deSerializeXStream(v2ModelFile, ArrayList.class, VINHistoryData.class, Application.class);
			if (o != null) {
				logger.info("upgrade to " + v3ModelFile.getAbsolutePath());
				LocalSettingsUtil.serializeXStream(o, v3ModelFile, LocalSettingsUtil.NAME_CLAZZ_MAP);
			}
			FileUtil.deleteFile(v2ModelFile);
		}
	}

	private List deSerializeList() {
		upgradeOldModel();
		List retVal = null;
		try {
			File file = getModelFile(VIN_EMAIL_HISTORY_FILE_NAME_V3);
			if (file.exists()) {
				logger.info("deSerializeList " + file.getAbsolutePath());
				// Any failure while reading is logged and yields an empty list, so startup goes on
				// without history.
				retVal = (ArrayList)LocalSettingsUtil.deSerializeXStream(file, LocalSettingsUtil.NAME_CLAZZ_MAP, ArrayList.class, VINHistoryData.class, Application.class);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
		if (retVal == null)
			retVal = new ArrayList();
		return retVal;
	}

	private File getModelFile(String fileName) {
		return new File(OSUtils.getClientInstallDir(), fileName);
	}

	/**
	 * Writes every element of the current model, placeholder included, in display order; errors
	 * are logged, not thrown.
	 */
	public void serializeList() {
		try {
			File file = getModelFile(VIN_EMAIL_HISTORY_FILE_NAME_V3);
			
			logger.info("serializeList file " + file.getAbsolutePath());
			ArrayList vinList = new ArrayList();
			int size = currentListModel.getSize();
			for (int i = 0; i < size; i++) {
				vinList.add(currentListModel.getElementAt(i));
			}
			LocalSettingsUtil.serializeXStream(vinList, file, LocalSettingsUtil.NAME_CLAZZ_MAP);
		} catch (Throwable e) {
			logger.error("", e);
		}
	}

	/**
	 * Clears the static instance so a later init builds a fresh model and registers its listeners
	 * again.
	 */
	public void dispose() {
		removeEventListeners();
		currentListModel = null;
		instance = null;
		lastSavedVinList = null;
	}

	/**
	 * If removing empties the list, the placeholder goes back so the list is never left with zero
	 * elements.
	 */
	private synchronized Object removeVINData(int index) {
		Object retVal = currentListModel.remove(index);
		if (currentListModel.getSize() == 0) {
			currentListModel.add(WHAT_THIS_LINK);
		}
		return retVal;
	}

	/**
	 * The slot comes from the model's date sort, not from the index argument. Removing the
	 * placeholder afterwards keeps it out once a real entry exists.
	 */
	private synchronized void addVINData(int index, VINHistoryData data) {
		currentListModel.add(data);
		removeEmptyWhatThisElement();
	}

	private void removeEmptyWhatThisElement() {
		int idx = indexOf(WHAT_THIS_LINK);
		if (idx != -1) {
			currentListModel.remove(idx);
		}
	}

	/**
	 * Replacing the element fires a contents change so the list repaints the updated entry.
	 */
	private synchronized void setVINDataAt(VINHistoryData data, int index) {
		currentListModel.setElementAt(data, index);
		removeEmptyWhatThisElement();
	}

	private synchronized int indexOf(VINHistoryData data) {
		return currentListModel.indexOf(data);
	}

	/**
	 * Linear scan for the first entry with an equal VIN; vinNumber must be non-null.
	 */
	public VINHistoryData getVINHistoryFromLastList(String vinNumber) {
		VINHistoryData tmp;
		int idx = -1;
		for (int i = 0, n = lastSavedVinList.size(); i < n; i++) {
			tmp = (VINHistoryData)lastSavedVinList.get(i);
			if (vinNumber.equals(tmp.getVinNumber())) {
				idx = i;
				break;
			}
		}
		VINHistoryData retval = null;
		if (idx != -1)
			retval = (VINHistoryData)lastSavedVinList.get(idx);
		return retval;
	}

	public void removeFromLastList(String vinNumber) {
		VINHistoryData tmp;
		int idx = -1;
		for (int i = 0, n = lastSavedVinList.size(); i < n; i++) {
			tmp = (VINHistoryData)lastSavedVinList.get(i);
			if (vinNumber.equals(tmp.getVinNumber())) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			lastSavedVinList.remove(idx);
		}
	}

	/**
	 * An entry already present is moved by removing it and adding it again. Otherwise it is added
	 * while there is room: with a limit of 5, sizes 0 to 4 accept it. At size 5, index 4 is
	 * removed, its email is deleted as processed, and then the new entry is added.
	 */
	private synchronized void addVINHistory(VINHistoryData vinData) {
		int idx = indexOf(vinData);
		VINHistoryData tmp;
		if (idx != -1) {
			removeVINData(idx);
			addVINData(0, vinData);
		} else if (currentListModel.getSize() <= allowedHistoryLength - 1) {
			addVINData(0, vinData);
		} else {
			// delete the last element by sending deletemail event..they need to be deleted...
			Object obj = removeVINData(allowedHistoryLength - 1);
			if (obj != null && obj instanceof VINHistoryData) {
				tmp = (VINHistoryData)obj;
				postDeleteEmail(tmp.getEmailMessagId(), tmp.getVinNumber(), true);
			}
			addVINData(0, vinData);
		}
	}

	/**
	 * processed is true when an entry is evicted from a full history and false when a duplicate
	 * VIN email is rejected.
	 */
	private void postDeleteEmail(String messageId, String vinNumber, boolean processed) {
		logger.info("deleting vin  " + messageId + " " + vinNumber);
		EventManager.getInstance().post(new DeleteEmailMessageEvent(this, messageId, vinNumber, processed));
	}

	@Override
	public void handleEvent(AbstractEvent event) {
		// Matches exact classes, so a subclass of these events is not dispatched.
		if (event.getClass() == VINScanEmailDataEvent.class) {
			handleScanEmailDataEvent((VINScanEmailDataEvent)event);
		} else if (event.getClass() == EmailVINRequestCompleteEvent.class) {
			EmailVINRequestCompleteEvent completeEvent = (EmailVINRequestCompleteEvent)event;
			handleVinRequestComplete(completeEvent.getVinNumber(), completeEvent.getEmailMessageId(), completeEvent.isReadMail(), completeEvent.getSentDate(), completeEvent.getVehicleList());
		} else if (event.getClass() == EmailMessageUpdateEvent.class) {
			handleEmailMessageUpdateEvent((EmailMessageUpdateEvent)event);
		}
	}

	/**
	 * Updates for message ids not in the list are ignored. DELETED removes the entry and restores
	 * the placeholder if the list is now empty. SEEN flags the entry and rewrites it in place so
	 * the view refreshes.
	 */
	private synchronized void handleEmailMessageUpdateEvent(EmailMessageUpdateEvent event) {
		String messageId = event.getMessageId();
		EmailMessageUpdateEvent.EmailEventType type = event.getEventType();
		VINHistoryData vinData = currentListModel.getVINHistoryByMsgId(messageId);
		if (vinData == null)
			return;

		if (EmailMessageUpdateEvent.EmailEventType.DELETED.equals(type)) {
			currentListModel.removeMessageById(messageId);
			if (currentListModel.getSize() == 0) {
				currentListModel.add(WHAT_THIS_LINK);
			}
		} else if (EmailMessageUpdateEvent.EmailEventType.SEEN.equals(type)) {
			vinData.setHadSeen(true);
			int index = currentListModel.getIndexOfMessageId(messageId);
			if (index != -1) {
				setVINDataAt(vinData, index);
			}
		}
	}

	/**
	 * A message already in the list is not a duplicate. A VIN already listed under a different
	 * message is a duplicate, so its email gets deleted.
	 */
	private boolean shouldDeleteEmail(String vinNumber, String messageId) {
		if (currentListModel.getVINHistoryByMsgId(messageId) != null)
			return false;
		return currentListModel.containsVIN(vinNumber);
	}


	private void handleScanEmailDataEvent(VINScanEmailDataEvent event) {
		String messageId, vinNumber;
		vinNumber = event.getVIN();
		messageId = event.getEmailMessageId();
		
		if (shouldDeleteEmail(vinNumber, messageId)) { //it looks like VIN number already exists in the history..
			logger.warn("VIN Number " + vinNumber + " is already in the history. Message Id " + messageId);
			// Sent as unprocessed, and no history entry is added for this message.
			postDeleteEmail(messageId, vinNumber, false);
			return;
		}

		boolean read = event.isReadMail();
		Date sentDate = event.getSentDate();
		VINHistoryData vinData = getVINHistoryFromLastList(vinNumber);
		// A VIN saved last session is reused with the new read flag, sent date and message id,
		// without a server search.
		if (vinData != null) {
			vinData.setHadSeen(read);
			vinData.setSentDate(sentDate);
			vinData.setEmailMessagId(messageId);
			addVINHistory(vinData);
			removeFromLastList(vinNumber);
		} else
			sendSearchVINRequest(vinNumber, messageId, read, sentDate);
	}

	private void sendSearchVINRequest(String vinNumber, String emailMessageId, boolean isReadMail, Date sentDate) {
		logger.info("sending search VIN for " + vinNumber);
		SearchVehicleByVIN req = new SearchVehicleByVIN(SharedConstants.getServer(), vinNumber, emailMessageId, isReadMail, sentDate);
		try {
			req.send();
		} catch (ServerException se) {
			logger.error("", se);
		}
	}

	/**
	 * An empty vehicle list still adds an entry, flagged not found. Otherwise the entry gets one
	 * Application per search result, in result order.
	 */
	private void handleVinRequestComplete(String vinNumber, String emailMessageId, boolean hadSeen, Date sentDate, List<VehicleSearchItem> vehicleList) {
		VINHistoryData vinData = new VINHistoryData();
		vinData.setEmailMessagId(emailMessageId);
		vinData.setVinNumber(vinNumber);
		vinData.setHadSeen(hadSeen);
		vinData.setSentDate(sentDate);

		if (vehicleList.isEmpty()) {
			vinData.setNotFoundVin(true);
			addVINHistory(vinData);
			return;
		}

		for (int i = 0, n = vehicleList.size(); i < n; i++) {
			VehicleSearchItem item = vehicleList.get(i);
			Application app = getApplication(item);
			vinData.addApplication(app);
		}
		addVINHistory(vinData);
	}

	private Application getApplication(VehicleSearchItem item) {
		// The model comes from the IG tables by the item's model id, while vehicle, year and make
		// come from the item itself.
		DCAModel model = IGTables.getModel(item.getModelId());
		DefaultVehicle dv = item.getIGVehicle();
		String year = item.getYear();
		DCAMake make = item.getMake();
		return new Application(dv, year, make, model);
	}
}
