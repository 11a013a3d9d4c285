/*
 * Holds the manifest rows shown in DialogDelivery as read-only cells, with one row per ACR0500
 * record passed to addToModel. Each record's release timestamp is parsed in the server time zone
 * and formatted in the customer's time zone. Its cutoff time is set on the same calendar before it
 * is formatted. The column index constants, COL_NAMES and addToModel's row arrays all follow one
 * column order.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.dca.request.ACR0500;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class ManifestTableModel extends AbstractTableModel
{
	public final static int MANIFEST_COL_INDEX = 0;
	public final static int RELEASE_TIME_COL_INDEX = 1;
    public final static int ROUTE_COL_INDEX = 2;
    public final static int ROUTE_DESCRIPTION_COL_INDEX = 3;	
	public final static int CUTOFF_COL_INDEX = 4;
    
	/**
	 * Labels are resolved once, when the model is created.
	 */
	private final String[] COL_NAMES = {UIMessages.getString("Manifest"),
			                             UIMessages.getString("ReleaseTime"),
			                             UIMessages.getString("Route"),
			                             UIMessages.getString("RouteDescription"),
			                             UIMessages.getString("CutoffTime")
			                            };

	private ArrayList<Object[]> rows = new ArrayList<Object[]>();
	
	public final void addToModel(ACR0500 acr) 
    {
		String manifestId = StringUtil.removeZeroPrefix(acr.getManifestID());
		String manifestDateTime;

		String yr = acr.getManifestReleaseYear();
		String month = acr.getManifestReleaseMonth();
		String day = acr.getManifestReleaseDay();
		String hr = acr.getManifestReleaseHour();
		String min = acr.getManifestReleaseMinute();
		String sec = acr.getManifestReleaseSecond();
		
		// The six parts are joined, in order from year to second and with no separators, and
		// CalendarUtil.getLocalCalendar parses them against the server time zone.
		manifestDateTime = yr+month+day+hr+min+sec;
		Calendar cal1 = CalendarUtil.getLocalCalendar(CalendarUtil.getServerTimeZone(), manifestDateTime);
	    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");
        // Formatting in the customer's zone can shift the displayed date and hour away from the
        // server values.
        formatter.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());	    
		String manifestDate = formatter.format(cal1.getTime());
		
		String routeNumber = acr.getTrimValue("Route");	
		String routeDescription = acr.getTrimValue("RouteDescription");		
				
	    String cutoffHour = acr.getCutoffTimeHour();
	    String cutoffMin = acr.getCutoffTimeMinute();
	    // The cutoff hour and minute replace those fields on the release calendar, so the cutoff
	    // keeps the release date; for example, "17" and "30" show as 05:30 PM when both zones
	    // match. Non-numeric parts make parseInt throw NumberFormatException.
	    cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cutoffHour));
	    cal1.set(Calendar.MINUTE, Integer.parseInt(cutoffMin));
	    formatter.applyPattern("hh:mm a z");
	    String cutoffTime = formatter.format(cal1.getTime());
	    addRow(new Object[]{manifestId, manifestDate,
	    	                routeNumber, routeDescription,
	    			        cutoffTime});
    }
	
	public String getColumnName(int col)
	{
		return COL_NAMES[col].toString();
	}
	
	public void addRow(Object[] row)
    {
        rows.add(row);
        // Each append fires a full data-changed event, so views refresh the whole table.
        fireTableDataChanged();
    }
	

    public Class getColumnClass(int col)
    {
        // Release time is reported as Date while addToModel stores a formatted String; the class
        // only selects which renderer the table uses.
        if (col == RELEASE_TIME_COL_INDEX)
        {
            return Date.class;
        }
        else
        {

        return String.class;
    }
    }
	
	public int getRowCount()
	{
		return rows.size();
	}
	
	public int getColumnCount()
	{
		return COL_NAMES.length;
	}

	public Object getValueAt(int row, int col)
	{
		// A row out of range makes ArrayList.get throw.
		return (rows.get(row)[col]);
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
