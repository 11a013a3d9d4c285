/*
 * Read-only table model that lists manifests. Each ACR0500 record passed to addToModel becomes one
 * row of five display strings: manifest number, release time, route, route description and cutoff
 * time. The release time is read in the server time zone and shown in the customer's time zone.
 * The cutoff keeps the release date and takes its hour and minute from the record. Rows sit in an
 * in-memory list that only grows.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0500;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class ManifestTableModel extends AbstractTableModel
{

	/**
	 * Headers come from the resource bundle, in the order of the *_COL_INDEX constants.
	 */
	private final String[] COL_NAMES = { UIMessages.getString("Manifest"),
											UIMessages.getString("ReleaseTime"),
											UIMessages.getString("Route"),
											UIMessages.getString("RouteDescription"),
											UIMessages.getString("CutoffTime") };
							
	public static final int MANIFEST_COL_INDEX = 0;
	public static final int RELEASE_TIME_COL_INDEX = 1;
	public static final int ROUTE_COL_INDEX = 2;
	public static final int ROUTE_DESCRIPTION_COL_INDEX = 3;
	public static final int CUTOFF_COL_INDEX = 4;

	private java.util.ArrayList<Object[]> rows = new java.util.ArrayList<Object[]> ();

	public final void addToModel(ACR0500 acr)
	{
		// Leading zeros are stripped from the manifest ID for display.
		String SHOWMANIFEST = StringUtil.removeZeroPrefix(acr.getManifestID());
		String releaseTimeYear = acr.getManifestReleaseYear();
		String releaseTimeMonth = acr.getManifestReleaseMonth();
		String releaseTimeDay = acr.getManifestReleaseDay();
		String releaseTimeHour = acr.getManifestReleaseHour();
		String releaseTimeMinute = acr.getManifestReleaseMinute();
		String releaseTimeSecond = acr.getManifestReleaseSecond();

		// The parts are joined in year-to-second order with no separators, in the form passed to
		// getLocalCalendar.
		String releaseTime = releaseTimeYear + releaseTimeMonth + releaseTimeDay 
				+ releaseTimeHour + releaseTimeMinute + releaseTimeSecond;

		Calendar calendarTime = CalendarUtil.getLocalCalendar(CalendarUtil.getServerTimeZone(), releaseTime);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");
        // The formatter shows times in the customer's zone, whatever zone the calendar holds.
        sdf.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());
		String showReleaseTime = sdf.format(calendarTime.getTime());

		String ROUTE = acr.getTrimValue("Route");
		String DESC = acr.getTrimValue("RouteDescription");

		String cutoffTimeHour = acr.getCutoffTimeHour();
		String cutoffTimeMinute = acr.getCutoffTimeMinute();
 
        // The cutoff reuses the release calendar, so it keeps the release date and seconds. Hour
        // 17 and minute 30 set 17:30, which the pattern below shows in 12-hour form. A non-numeric
        // hour or minute makes parseInt throw, and no row is added.
        calendarTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cutoffTimeHour));
        calendarTime.set(Calendar.MINUTE, Integer.parseInt(cutoffTimeMinute));
        
        // The same formatter is reused, so the customer time zone set above still applies.
        sdf.applyPattern("hh:mm a z");	// get only hours, min, am/pm, timezone
        String showcutoffTime = sdf.format(calendarTime.getTime());

		// Values must stay in column-index order to match COL_NAMES.
		addRow(new Object[]{SHOWMANIFEST, showReleaseTime, ROUTE, DESC, showcutoffTime});
	}

	public String getColumnName(int column)
	{
		// A column outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		return COL_NAMES[column].toString();
	}

	public void addRow(Object[] obj)
	{
		rows.add(obj);
		// Every addition fires a full data-changed event rather than a row-inserted event.
		fireTableDataChanged();
	}

	public Class getColumnClass(int column)
	{
	    if ( column==1 )
	    	return Date.class;
	    
	    return String.class;
	}
	
	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return COL_NAMES.length;
	}

	public Object getValueAt(int row, int column)
	{
		// Rows are indexed in the order they were added.
		return ((Object[])rows.get(row))[column];
	}

	public boolean isCellEditable(int aRow, int aColumn)
	{
		return false;
	}
}
