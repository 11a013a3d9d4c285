/*
 * Builds problem-report text for refining a vehicle. The subject is a fixed prefix plus the
 * vehicle line. The message is a Vehicle section with that line and the vehicle's qualifiers one
 * per line. The make name comes from the vehicle, and the product ID is always empty.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.util.List;

public class RecAttrShowReportProblemEvent extends ShowReportProblemDialogEvent
{
	private static final String EMAIL_SUBJECT = "Catalog Problem - Refine Vehicle : ";
	private DefaultVehicle vehicle;
	
	public RecAttrShowReportProblemEvent(Object source, Window window, DefaultVehicle vehicle)
	{
		super(source,window);
		this.vehicle = vehicle;
	}
	
	
	@Override
	public String getMakeName()
	{
		if (vehicle != null)
		{
			return vehicle.getMakeDesc();
		}
		return "";
	}
	
	@Override
	public String getProductID()
	{
		return "";
	}


	@Override
	public String getSubject()
	{
		StringBuffer contents = new StringBuffer();
		
		contents.append(EMAIL_SUBJECT); 
		contents.append(getVehicleDisplayStr());

		return contents.toString();
	}

	@Override
	public String getMessage()
	{
		StringBuffer contents = new StringBuffer();
		
			
		// Without a vehicle the message is an empty string.
		if (vehicle != null)
		{

			contents.append("=== Vehicle ===").append("\n\n");

			contents.append(getVehicleDisplayStr()).append("\n");
			
			List<String> vehicleQualDesc = VehicleConfigUtil.getVehicleDisplayList(vehicle);
			String vqualDesc = StringUtil.toStringSeparator(vehicleQualDesc, "\n");
			contents.append(StringUtil.safeTrim(vqualDesc));
			
			return contents.toString();
		}
		
		
		
		return "";
		
	}
	
	
	
	/**
	 * Year, make looked up from the make ID, model and, in a test environment, the vehicle ID.
	 * This needs a non-null vehicle.
	 */
	private String getVehicleDisplayStr()
	{
		StringBuffer contents = new StringBuffer();
		contents.append(vehicle.getYear());
		contents.append(" ");
		contents.append(IGTables.getMakeDescriptionByWPorACESID(""+vehicle.getMakeID()));
		contents.append(" ");
		contents.append(IGTables.getModelDescription(vehicle.getModelID()));
		
		if (ApplLog.isTestEnv())
		{
			contents.append("("+vehicle.getVehicleId()+")");
		}
		
		
		return contents.toString();
	}

	
	
	
}
