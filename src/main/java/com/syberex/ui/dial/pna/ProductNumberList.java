/*
 * Keeps a single shared history of at most 15 ProductNumbers, most recent first. The first
 * getInstance deletes an older object file, converts an old text history into entries, and then
 * loads the JSON history, which replaces the converted list when it exists. saveSettings writes
 * the list back as JSON. Each call to getProductComboBoxModel returns a new snapshot.
 */
package com.syberex.ui.dial.pna;

import com.google.gson.reflect.TypeToken;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.JSONUtil;
import com.syberex.util.FileUtil;
import com.syberex.util.OSUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.logging.Log;

public class ProductNumberList {

	private final static int MAX_MEM_LEN = 15;
	private static ProductNumberList instance;
	private List<ProductNumber> itemList = new ArrayList<ProductNumber>();
	private Log logger = ApplLog.getLogger(getClass());
	
	private static Type PERSIST_DATA_TYPE = new TypeToken<ArrayList<ProductNumber>>() {}.getType();
	
	private ProductNumberList() {
		readList();
	}

	public static synchronized ProductNumberList getInstance() {
		if (instance == null) {
			instance = new ProductNumberList();
		}
		return instance;
	}

	/**
	 * Duplicates are found by prodID. For [A,B,C], adding B2 with B's id gives [B2,A,C]. A match
	 * at index 0 is replaced in place. A sixteenth entry pushes the last one out.
	 */
	public synchronized void addItem(ProductNumber item) {
		int idx = itemList.indexOf(item);
		if (idx == 0) {
			itemList.set(0, item);
			return;
		}

		if (idx != -1) {
			itemList.remove(item);
		}
		itemList.add(0, item);

		if (itemList.size() > MAX_MEM_LEN) {
			itemList.remove(itemList.size() - 1);
		}
	}

	
	private String getComboBoxHistoryFileName() {
		return OSUtils.getClientInstallDir() + File.separatorChar + "pnahistory.data";
	}
	
	private String getComboBoxHistoryNewFileName() {
		return OSUtils.getClientInstallDir() + File.separatorChar + "pnahistory_v2.data";
	}
	
	/**
	 * Only this _v2 file is read back by readList.
	 */
	public void saveSettings() {
	
		File file = new File(getComboBoxHistoryNewFileName());
		if (itemList != null) {		
			JSONUtil.writeJSON(itemList, PERSIST_DATA_TYPE, file);	
		}
	}

	// history is stored as JSON; an old text history file is converted first
	private void readList() {
		
		upgradeList();
		
		String serFile = getComboBoxHistoryNewFileName();
		File file = new File(serFile);
		
		if (!file.exists()) return;
		
		Object obj = JSONUtil.readJSON(PERSIST_DATA_TYPE, file);
		// An unreadable file is deleted, and the list keeps whatever upgradeList produced.
		if (obj == null) {
			FileUtil.deleteFile(file); // don't proceed if corrupt
			return;
		}
		itemList = (ArrayList<ProductNumber>) obj;
		
		for(ProductNumber pn : itemList) {
			pn.fixCategorySourceID();
		}
	}

	private void removeOldFile() {

		String oldPO = OSUtils.getClientInstallDir() + File.separatorChar + "pnahistorylist.obj";
		File file = new File(oldPO);
		if (!file.exists()) return;
		try {
			file.delete();
		} catch (Throwable t) {}		
	}
	
	/**
	 * Each line becomes an entry through the string constructor, with no cap and no duplicate
	 * check. The old file is deleted even if reading failed part way.
	 */
	private void upgradeList() {
		
		removeOldFile();
		
		String comboHistoryFileStr = getComboBoxHistoryFileName();
		File file = new File(comboHistoryFileStr);
		if (!file.exists()) return;

		BufferedReader reader = null;
		String line = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			
			while ((line = reader.readLine()) != null) {
				ProductNumber pn = new ProductNumber(line);
				itemList.add(pn);
			}
		} catch (Exception ex) {
			logger.error("", ex);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable t) {}
				reader = null;
			}
		}
		
		FileUtil.deleteFile(file);
	}
	
	/**
	 * The model is a copy, so later addItem calls do not appear in it.
	 */
	public ComboBoxModel getProductComboBoxModel() {
		return new DefaultComboBoxModel(itemList.toArray());
	}

	/**
	 * Returns the first entry whose display string equals str, ignoring case.
	 */
	public ProductNumber lookup(String str) {
		for (ProductNumber pn : itemList) {
			if (pn.toString().equalsIgnoreCase(str)) {
				return pn;
			}
		}
		return null;
	}

}
