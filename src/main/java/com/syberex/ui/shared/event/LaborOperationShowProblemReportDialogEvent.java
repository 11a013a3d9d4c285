/*
 * Builds problem-report text for a labor operation on a vehicle. The subject is a fixed prefix
 * plus the vehicle line. The message lists the operation name, its qualifier, its included
 * operations and its optional operations, then a Vehicle section. Each optional block is added
 * only when non-empty, and the whole message is empty when no vehicle is set.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.labor.IncludedOperation;
import com.syberex.ui.shared.labor.LaborOperation;
import com.syberex.ui.shared.labor.LaborOperationAdditionalQualifierList;
import com.syberex.ui.shared.labor.OptionalOperation;
import com.syberex.util.StringUtil;

import java.awt.Window;
import java.util.Collection;
import java.util.List;

public class LaborOperationShowProblemReportDialogEvent extends ShowReportProblemDialogEvent
{
	private static final String EMAIL_SUBJECT = "Catalog Problem - Labor Operation : ";
	private DefaultVehicle vehicle;
	private LaborOperation laborOperation;
	
	public LaborOperationShowProblemReportDialogEvent(Object source, Window window, DefaultVehicle vehicle, LaborOperation laborOperation)
	{
		super(source,window);
		this.vehicle = vehicle;
		this.laborOperation = laborOperation;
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
		
		if (laborOperation != null)
		{
			// The header starts with a newline, so a non-empty message begins with a blank line.
			contents.append("\n=== Labor Operation ===").append("\n\n");
			
			contents.append(laborOperation.getDisplayName());
			if (ApplLog.isTestEnv())
			{
				contents.append("("+laborOperation.getCategoryID()+")");
			}
			
			// The qualifier display name goes on its own line, and only if the qualifier list
			// exists and its name is non-empty.
			LaborOperationAdditionalQualifierList additionalQualifiers = laborOperation.getAdditionalQualifiers();
			if (additionalQualifiers != null)
			{
				String qualDisplayName= additionalQualifiers.getQualifierDisplayName();
				if (StringUtil.isNotEmpty(qualDisplayName))
				{
					contents.append("\n");
					contents.append(qualDisplayName);
				}
			}
			
			// Included operations come before optional ones. Each block is separated by a blank
			// line and skipped when its text is empty.
			String includeMsg = getIncludeOperationMsg();
			if (StringUtil.isNotEmpty(includeMsg))
			{
				contents.append("\n\n");
				contents.append(includeMsg);
			}
			
			String optionalMsg = getOptionalOperationMsg();
			if (StringUtil.isNotEmpty(optionalMsg))
			{
				contents.append("\n\n");
				contents.append(optionalMsg);
			}
			
		}
		
		
			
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
	 * Writes a heading, then each optional operation on a tab-indented line, with its category ID
	 * in a test environment and its qualifier on its own tab-indented line. For example: "Optional
	 * Operation(s)\n\tOp A\n\tQual". The final trim removes the last newline, and the result is
	 * empty when there are no optional operations.
	 */
	private String getOptionalOperationMsg()
	{
		StringBuffer contents = new StringBuffer();
		if(laborOperation.hasOptionalOperations() == false) return contents.toString();
		
		contents.append("Optional Operation(s)").append("\n");
		Collection<OptionalOperation> optionalOperations = laborOperation.getOptionalOperations();
		for(OptionalOperation optionalOperation : optionalOperations)
		{
			contents.append("\t").append(optionalOperation.getDisplayName());
			if (ApplLog.isTestEnv())
			{
				contents.append("("+optionalOperation.getCategoryID()+")");
			}
			contents.append("\n");
			
			LaborOperationAdditionalQualifierList aql = optionalOperation.getAdditionalQualifiers();
			if (aql != null)
			{
				String aqDisplayName = aql.getQualifierDisplayName();
				if (StringUtil.isNotEmpty(aqDisplayName))
				{
					contents.append("\t").append(aqDisplayName).append("\n");
				}
			}
			
			
			
		}
		return contents.toString().trim();
	}
	
	/**
	 * Writes a heading and then one tab-indented line per included operation name. It is empty
	 * when there are none, and the trim removes the last newline.
	 */
	private String getIncludeOperationMsg()
	{
		StringBuffer contents = new StringBuffer();
		if(laborOperation.hasIncludedOperations())
		{
			contents.append("Include Operation(s)").append("\n");
			Collection<IncludedOperation> includedOperations = laborOperation.getIncludedOperations();
			for(IncludedOperation includedOperation :  includedOperations)
			{
				contents.append("\t").append(includedOperation.getDisplayName()).append("\n");
			}
		}
		return contents.toString().trim();
	}
	
	
	/**
	 * Year, make, model and, in a test environment, the vehicle ID in parentheses. This needs a
	 * non-null vehicle.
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
