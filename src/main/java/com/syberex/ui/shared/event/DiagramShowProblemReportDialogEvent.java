/*
 * Builds problem-report text for a diagram shown for a vehicle. The subject is a fixed prefix plus
 * the vehicle line. The message has a Diagram section with the category name, the asset name and,
 * in a test environment, the SVG URL, followed by a Vehicle section. The message is returned only
 * when a vehicle is set, and the product ID is always empty.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.diagram.util.SVGUtils;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.net.URL;
import java.util.List;

public class DiagramShowProblemReportDialogEvent extends ShowReportProblemDialogEvent
{
	private static final String EMAIL_SUBJECT = "Catalog Problem - Diagram : ";
	private DefaultVehicle vehicle;
	private Diagram diagram;
	
	public DiagramShowProblemReportDialogEvent(Object source, Window window, DefaultVehicle vehicle, Diagram diagram)
	{
		super(source,window);
		this.vehicle = vehicle;
		this.diagram = diagram;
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
		
		if (diagram != null)
		{
			contents.append("=== Diagram ===").append("\n\n");
			
			contents.append(diagram.getDisplayCatgoryName()).append("\n");
			contents.append("Asset Name: "+diagram.getAssetName()).append("\n");
			if (ApplLog.isTestEnv())
			{
				URL svgurl = SVGUtils.getSVGURL(diagram.getAssetName());
				// An empty string is written when the URL lookup returns null.
				contents.append("URL: "+(svgurl != null ? svgurl.toExternalForm() : ""));
			}
			
		}
			
		// When there is no diagram, the message begins with these two newlines.
		if (vehicle != null)
		{
			contents.append("\n\n");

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
	 * Same vehicle line as in the other report events: year, make, model and, in a test
	 * environment, the vehicle ID. This needs a non-null vehicle.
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
