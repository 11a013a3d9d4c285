/*
 * Swing table model that keeps the inbox mails as rows in a Vector and shows three columns:
 * sender, subject and sent date. Rows are matched by message id. updateOrAdd replaces a row with
 * the same id or appends a new one, removeMessage and removeData delete the first match, and
 * upDateToServerMails deletes every row missing from a server list. Each change fires the matching
 * table event so an attached JTable repaints only the affected rows.
 */
package com.syberex.ui.dial.email;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class InBoxEmailTableModel extends AbstractTableModel {
	private static final int SENDER_COL_INDEX = 0;
	private static final int SUBJECT_COL_INDEX = 1;
	public static final int DATE_COL_INDEX = 2;

	private static final int NUM_COLUMNS = 3;
	private static final String SUBJECT_COL_NAME = "Subject";
	private static final String SENDER_COL_NAME = "Sender";
	private static final String DATE_COL_NAME = "Date";
	/**
	 * Starts with room for 20 rows and grows by 5 at a time.
	 */
	private Vector<MailDisplayed> rows = new Vector<MailDisplayed>(20, 5);

	public MailDisplayed getRowAt(int row) {
		if (row > -1 && rows.size() > row) {
			return rows.get(row);
		} else {
			return null;
		}
	}

	/**
	 * Linear scan that returns the first row whose id equals messageId, or null when no row
	 * matches.
	 */
	public MailDisplayed getMailDisplayedById(String messageId) {
		MailDisplayed inbox = null;
		for (int i = 0; i < rows.size(); i++) {
			inbox = rows.get(i);
			if (inbox.getMessageId().equals(messageId)) {
				return inbox;
			}
		}
		return null;
	}

	public synchronized void removeData(MailDisplayed inbox) {
		String messageId = inbox.getMessageId();
		removeMessage(messageId);
	}

	public void removeMessage(String messageId) {
		MailDisplayed inbox = null;
		for (int i = 0; i < rows.size(); i++) {
			inbox = rows.get(i);
			// A null messageId matches a row whose id is also null. Only the first matching row is
			// removed, and the deletion event names its index.
			if (messageId == null ? inbox.getMessageId() == null : messageId.equals(inbox.getMessageId())) {
				rows.remove(i);
				fireTableRowsDeleted(i, i);
				break;
			}
		}
	}

	@Override
	public int getColumnCount() {
		return NUM_COLUMNS;
	}

	@Override
	public int getRowCount() {
		return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getValueAt(int iRow, int iCol) {
		// The row lookup sits outside the try, so an out-of-range row index throws instead of
		// yielding "".
		MailDisplayed inbox = rows.elementAt(iRow);
		try {
			Object answer;

			switch (iCol) {
			case SENDER_COL_INDEX:
				answer = inbox.getFrom();
				if (answer != null) {
					String newAnswer = (String) answer;
					// Drops everything from the first "<u" onward, so "Ann <ux>" has "<u" at index
					// 4 and shows "Ann ".
					int index = newAnswer.indexOf("<u");
					if (index > -1) {
						newAnswer = newAnswer.substring(0, index);
					}
					return newAnswer;
				} else {
					return "";
				}
			case SUBJECT_COL_INDEX:
				answer = inbox.getSubject();
				if (answer != null) {
					return answer;
				} else {
					return "";
				}
			case DATE_COL_INDEX:
				answer = inbox.getSentDate();
				return answer;
			default:
				return "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case SENDER_COL_INDEX:
			return SENDER_COL_NAME;
		case SUBJECT_COL_INDEX:
			return SUBJECT_COL_NAME;
		case DATE_COL_INDEX:
			return DATE_COL_NAME;
		}
		return "";
	}

	@Override
	public Class getColumnClass(int column) {
		// Reporting Date for this column lets JTable pick its date renderer instead of showing the
		// raw string.
		if (column == DATE_COL_INDEX)
			return java.util.Date.class;
		else
			return String.class;
	}

	public synchronized void clear() {
		// The size is read before clearing so the deletion event covers rows 0 to size-1. When the
		// model was already empty, no event is fired.
		int size = rows.size();
		rows.removeAllElements();
		if (size > 0) {
			fireTableRowsDeleted(0, size - 1);
		}
	}

	public void updateOrAdd(MailDisplayed mail) {
		// getMailIndex calls equals on this id, so the mail must already have a non-null message
		// id.
		int index = getMailIndex(mail.getMessageId());
		if (index == -1) {
			rows.addElement(mail);
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		} else {
			rows.setElementAt(mail, index);
			fireTableRowsUpdated(index, index);
		}
	}

	private int getMailIndex(String mailId) {
		MailDisplayed mail = null;
		for (int i = 0; i < rows.size(); i++) {
			mail = rows.get(i);
			if (mailId.equals(mail.getMessageId())) {
				return i;
			}
		}
		return -1;
	}

	public void upDateToServerMails(Vector<MailDisplayed> serverMails) {
		// Copies the rows and subtracts the server list using MailDisplayed.equals, which compares
		// only message ids. Whatever remains is gone from the server and is removed row by row,
		// each with its own deletion event.
		Vector<MailDisplayed> emailDeleted = new Vector<MailDisplayed>(rows);
		emailDeleted.removeAll(serverMails);
		for (int i = 0; i < emailDeleted.size(); i++) {
			removeData(emailDeleted.get(i));
		}
	}

	public void setRead(String mailId, boolean isRead) {
		MailDisplayed readMail = getMailDisplayedById(mailId);
		if(readMail != null){
			// The flag is changed on the shared row object. The update event then makes the table
			// redraw that row.
			readMail.setHadSeen(isRead);
			int index = getMailIndex(mailId);
			if(index != -1){
				fireTableRowsUpdated(index, index);
			}
		}
	}
}
