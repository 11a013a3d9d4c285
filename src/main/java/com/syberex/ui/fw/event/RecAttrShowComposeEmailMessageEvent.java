/*
 * Event carrying a vehicle that supplies the subject and body for a compose-email window. The
 * subject is a fixed prefix followed by a one-line vehicle description. The body adds a heading,
 * the same line, and the vehicle's display list with one item per line.
 */
package com.syberex.ui.fw.event;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.event.ShowComposeEmailMessageEvent;
import com.syberex.util.StringUtil;

import java.awt.Window;

/**
 * Event that opens the compose e-mail window with a subject and message
 * describing the given vehicle.
 */
public class RecAttrShowComposeEmailMessageEvent extends ShowComposeEmailMessageEvent {
	
	private static final String EMAIL_SUBJECT = "Refine Vehicle Problem : ";

	private DefaultVehicle vehicle;

	/**
	 * RecAttrShowComposeEmailMessageEvent constructor.
	 * @param sender
	 * @param frame
	 * @param vehicle
	 */
	public RecAttrShowComposeEmailMessageEvent(Object sender, Window frame, DefaultVehicle vehicle) {
		super(sender, frame);
		this.vehicle = vehicle;
	}

	

	/**
	 * @see com.syberex.ui.shared.event.ShowComposeEmailMessageEvent#getSubject()
     */
	public String getSubject() {
		StringBuffer buffer = new StringBuffer(); 
		buffer.append(EMAIL_SUBJECT);
		buffer.append(getVehicleDisplayStr());
		return buffer.toString();
	}

	/**
	 * @see com.syberex.ui.shared.event.ShowComposeEmailMessageEvent#getMessage()
     */
	public String getMessage() {
		StringBuffer buffer = new StringBuffer();
				
		
		DefaultVehicle vehicle = this.vehicle;
		// A null vehicle yields an empty message. getSubject, by contrast, needs a non-null
		// vehicle because getVehicleDisplayStr dereferences it.
		if (vehicle!=null){
			buffer.append("\n\n");
			buffer.append("=== ").append("Vehicle").append(" ===").append("\n\n");
			buffer.append(getVehicleDisplayStr()).append("\n");
			buffer.append(StringUtil.safeTrim(StringUtil.toStringSeparator(VehicleConfigUtil.getVehicleDisplayList(vehicle), "\n")));
			return buffer.toString();
		}
		return "";
	}

	/**
	 * Joins the year, the make description (looked up by the make id turned into a string) and the
	 * model description with spaces. For example, year 2010, make X and model Y give "2010 X Y".
	 * In the test environment the vehicle id is appended in parentheses.
	 */
	private String getVehicleDisplayStr(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(vehicle.getYear());
		buffer.append(" ");
		buffer.append(IGTables.getMakeDescriptionByWPorACESID(""+vehicle.getMakeID()));
		buffer.append(" ");
		buffer.append(IGTables.getModelDescription(vehicle.getModelID()));
		
		if(ApplLog.isTestEnv())
			buffer.append("(" + vehicle.getVehicleId() + ")");
		
		return buffer.toString();
	}

}
