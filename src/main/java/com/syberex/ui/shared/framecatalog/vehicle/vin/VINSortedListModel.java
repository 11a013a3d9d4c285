/*
 * Swing list model over a Vector of VIN history entries, ordered with undated entries first and
 * then newest sent date first. Each add re-sorts the whole vector and fires an added event at the
 * entry's new position. Removals and replacements fire their own events. Lookups by message id or
 * VIN are linear scans that return the first match.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractListModel;

class VINSortedListModel extends AbstractListModel {
	private Vector<VINHistoryData> delegate;

	public VINSortedListModel() {
		delegate = new Vector<VINHistoryData>();
	}

	public int getSize() {
		return delegate.size();
	}

	public VINHistoryData getElementAt(int index) {
		return delegate.elementAt(index);
	}

	public int indexOf(VINHistoryData data) {
		return delegate.indexOf(data);
	}

	/**
	 * Writes in place without re-sorting, so the new entry must keep the old one's sent date to
	 * stay in order.
	 */
	public void setElementAt(VINHistoryData data, int index) {
		delegate.setElementAt(data, index);
		fireContentsChanged(this, index, index);
	}

	public void add(VINHistoryData data) {
		// Inserted at the front before sorting. Collections.sort is stable, so when dates tie or
		// both are null, the new entry stays ahead of the entries it ties with. Undated entries come first.
		delegate.insertElementAt(data, 0);
		
		// newest sent date first
		Collections.sort(delegate, new Comparator<VINHistoryData>() {
			@Override
			public int compare(VINHistoryData originalThing, VINHistoryData otherThing) {
				Date d1 = otherThing.getSentDate();
				Date d2 = originalThing.getSentDate();
				if (d1 != null && d2 != null)
					return d1.compareTo(d2);
				if (d1 == d2)
					return 0;
				return d2 == null ? -1 : 1;
			}
		});
		
		int idx = indexOf(data);
		// Reports the post-sort index, not index 0 where the entry was first inserted.
		fireIntervalAdded(this, idx, idx);
	}

	/**
	 * Returns the removed element so callers can act on it, such as deleting its email.
	 */
	public Object remove(int idx) {
		Object retVal = delegate.elementAt(idx);
		delegate.removeElementAt(idx);
		fireIntervalRemoved(this, idx, idx);
		return retVal;
	}

	public void removeMessageById(String messageId) {
		int idx = getIndexOfMessageId(messageId);
		if (idx != -1) {
			remove(idx);
		}
	}

	public VINHistoryData getVINHistoryByVINNumber(String vinNumber) {
		int idx = -1;
		VINHistoryData tmp;
		for (int i = 0, n = getSize(); i < n; i++) {
			tmp = delegate.get(i);
			if (vinNumber.equals(tmp.getVinNumber())) {
				idx = i;
				break;
			}
		}
		VINHistoryData retVal = null;
		if (idx != -1) {
			retVal = delegate.get(idx);
		}
		return retVal;
	}

	public VINHistoryData getVINHistoryByMsgId(String messageId) {
		int idx = getIndexOfMessageId(messageId);
		VINHistoryData retVal = null;
		if (idx != -1) {
			retVal = delegate.get(idx);
		}
		return retVal;
	}

	/**
	 * Returns -1 when no entry matches; messageId must be non-null because it is the receiver of
	 * equals.
	 */
	public int getIndexOfMessageId(String messageId) {
		int idx = -1;
		VINHistoryData tmp;
		for (int i = 0, n = getSize(); i < n; i++) {
			tmp = delegate.get(i);
			if (messageId.equals(tmp.getEmailMessagId())) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	public boolean containsVIN(String vinNumber) {
		return getVINHistoryByVINNumber(vinNumber) != null;
	}
}
