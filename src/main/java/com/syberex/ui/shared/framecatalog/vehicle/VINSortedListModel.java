package com.syberex.ui.shared.framecatalog.vehicle;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * VIN list model kept sorted by sent date, newest first. And also manages the deleting
 */
class VINSortedListModel extends AbstractListModel {

	/**
	 * After each add, entries are in descending sent-date order, newest first.
	 */
	private Vector<VINHistoryData> delegate = new Vector<VINHistoryData>();
	
	public VINSortedListModel() {
		super();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		return delegate.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public VINHistoryData getElementAt(int index) {
		return delegate.elementAt(index);
	}

	public int indexOf(VINHistoryData vinHistoryData){
		return delegate.indexOf(vinHistoryData);
	}
	
	/**
	 * Does not re-sort, so the element's sent date must stay the same.
	 */
	public void setElementAt(VINHistoryData vinHistoryData, int index){
		delegate.setElementAt(vinHistoryData, index);
		fireContentsChanged(this, index, index);
	}
	
	/**
	 * Every element needs a non-null sent date for the comparison. The new entry is inserted at 0
	 * before the sort. Collections.sort is stable, so among equal sent dates the newest addition
	 * stays first.
	 */
	public void add(VINHistoryData vinHistoryData){
		delegate.insertElementAt(vinHistoryData, 0);
		Collections.sort(delegate, new Comparator<VINHistoryData>() {
			public int compare(VINHistoryData o1, VINHistoryData o2) {
				return o2.getSentDate().compareTo(o1.getSentDate());
			}
		});
		// The new row's position is known only after sorting.
		int index = indexOf(vinHistoryData);
		fireIntervalAdded(this, index, index);
	}
	
	public Object remove(int index){
		Object ret = delegate.elementAt(index);
		delegate.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
		return ret;
	}
	
	public void removeMessageById(String messageId){
		int index = getIndexOfMessageId(messageId);
		if (index != -1) {
			remove(index);
		}
	}
	
	public VINHistoryData getVINHistoryByVINNumber(String vinNumber) {
		int size = getSize();
		VINHistoryData vinHistoryData;
		for(int i = 0; i < size; i++){
			vinHistoryData = delegate.get(i);
			String number = vinHistoryData.getVinNumber();
			if(vinNumber.equals(number)){
				return vinHistoryData;
			}
		}
		return null;
	}
	/**
	 * gets the data by the value
	 * @param messageId
	 * @return the vinHistoryData if found or null
	 */
	public VINHistoryData getVINHistoryByMsgId(String messageId){
		int index = getIndexOfMessageId(messageId);
		if(index != -1){
			return delegate.get(index);
		}
		return null;
	}
	/**
	 * Gets the index of the value
	 * @param messageId
	 * @return the index starting from 0 or -1 if not found 
	 */
	public int getIndexOfMessageId(String messageId) {
		// messageId must be non-null; returns the first match.
		int size = getSize();
		for(int i = 0; i < size; i++){
			VINHistoryData vinHistoryData = delegate.get(i);
			String msgId = vinHistoryData.getEmailMessagId();
			if(messageId.equals(msgId)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 
	 * @param vinNumber
	 * @return true - if the vinNumber is in the list
	 */
	public boolean containsVIN(String vinNumber){
		if(getVINHistoryByVINNumber(vinNumber) != null){
			return true;
		}
		return false;
	}
	
	
}
