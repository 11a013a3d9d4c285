/*
 * Read-only Swing table model listing sent emails. Each row is a String[4] holding the recipient,
 * subject, date text and file name, loaded from the sent directory at construction or added later.
 * Only the first three slots are shown as columns. The date text is parsed into a Date each time
 * the cell is read.
 */
package com.syberex.ui.dial.email;

import com.syberex.util.CalendarUtil;
import com.syberex.util.OSUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SentEmailTableModel extends AbstractTableModel {
	
	public static final int RECIPIENT_INDEX = 0;
	public static final int SUBJECT_INDEX = 1;
	public static final int DATE_INDEX = 2;
	/**
	 * The file name slot lies beyond COL_NAMES, so it is hidden from the table. It is used to find
	 * and delete rows.
	 */
	public static final int FILE_NAME_INDEX = 3;
	
	private static final String[] COL_NAMES = new String[] {"Recipient", "Subject", "Date"};
	
	/**
	 * Must match the date text stored in each file's third line; getValueAt parses it with this
	 * format.
	 */
	private SimpleDateFormat sdf = CalendarUtil.getSimpleDateFormat("EEE, dd MMM yyyy hh:mm a");
	private Vector<String[]> rows = new Vector<String[]>();
	

 	public SentEmailTableModel() {
 		super();
 		init();
 	}
 	
 	/**
 	 * Loads recipient, subject and date from the first three lines of each file in the sent directory
 	 */
 	private void init() {
 		String sentDirName = OSUtils.getSentDir();
 		File sentDir = new File(sentDirName);
 		if (!sentDir.isDirectory()) {
 			sentDir.mkdirs();
 		}
 		// If list returns null, for example because the directory could not be created, the model
 		// stays empty.
 		String[] fileNames = sentDir.list();
 		if (fileNames != null) {
  	  		for(int i=0; i < fileNames.length; i++) {
  	  			BufferedReader in = null;
  	 	 		try {
  	  				String fileName = fileNames[i];
  	  				File f = new File(sentDir, fileName);
  	  				in = new BufferedReader(new FileReader(f));
  	  				// readLine returns null past the end, so a file with fewer than three lines
  	  				// gives null cells.
  	  				String[] s = new String[4];
  	  				s[RECIPIENT_INDEX] = in.readLine();
  	  				s[SUBJECT_INDEX] = in.readLine();
  	  				s[DATE_INDEX] = in.readLine();
  	  				s[FILE_NAME_INDEX] = fileName;
  		  	  		rows.add(s);
  	 			} catch (Exception e) {
  	 				e.printStackTrace();
  	 			} finally {
  	 				if (in != null) {
  	 					try {
  	 						in.close();
  	 					} catch (IOException e) {
  	 					}
  	 				}
  	 			}
  	  		}
 		}

 	}

 	/**
 	 * The caller must pass the same four-slot layout, including the file name at index 3.
 	 */
 	public void addToModel(String[] s) {
 		rows.add(s);
 		fireTableDataChanged();
 	}
 	
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == DATE_INDEX) {
            return Date.class;
        } 
        return String.class;
    }
	
	public String getColumnName(int col) {
		return COL_NAMES[col].toString();
	}
	
	public int getRowCount() {
		return rows.size();		
	}
	
	public int getColumnCount() {
		return COL_NAMES.length;
	}
	 
	public Object getValueAt(int row, int col) { 
		String[] s = rows.get(row);
        if (col == DATE_INDEX) {
        	try {
        		// A null or unparseable date shows as the current time instead of failing the
        		// render.
        		return sdf.parse(s[col]);
        	} catch (Throwable t) {
        		return new Date();
        	}
        }		
		return s[col];
	} 
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public void setValueAt(Object value, int row, int col) {
	}

    public String[] getRowAt(int index) {
        if (index > -1 && rows.size() > index) {
        	return rows.get(index);
        } else {
        	return null;
        }
    }

	/**
	 * Removes only the first row whose file name matches. An unknown name changes nothing and
	 * fires no event.
	 */
	public void deleteRow(String fileName) {
		int rrow = getRowIndex(fileName);
		if(rrow != -1) {
			rows.remove(rrow);
			fireTableRowsDeleted(rrow , rrow);
		}		
	}

	private int getRowIndex(String fileName) {
		for (int i = 0; i < rows.size(); i++) {
	    	String[] row = rows.get(i);
	    	if (row[FILE_NAME_INDEX].equals(fileName)) {
	    		return i;
	    	}
		}
		return -1;
		
	}

	public String getFileNameAt(int i) {
    	String[] row = getRowAt(i);
    	if (row != null) {
    		return row[FILE_NAME_INDEX];
    	}
		return null;
	}	
}
