/*
 * Builds the print captions for a vehicle search table on top of DefaultPrintATable. Caption 2 is
 * a fixed localized string, while caption 1 describes the vehicle from year, make and model,
 * falling back to the VIN; the make id is turned into a description each time the caption is
 * built.
 */
package com.syberex.ui.shared.print;

import com.syberex.dca.igcatalog.IGTables;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.print.DefaultPrintATable;
import com.syberex.util.StringUtil;

import javax.swing.JTable;

public class PrintVehicleSearchTable extends DefaultPrintATable
{
	private String year;
	private String makeId;
	private String modelDesc;
	private String vin;
	
	/**
	 * Constructor for PrintVehicleSearchTable.
	 */
	public PrintVehicleSearchTable(JTable table, String year, String makeId, String modelDesc, String vin)
	{
		super(table);
		this.year = year;
		this.makeId = makeId;
		this.modelDesc = modelDesc;
		this.vin = vin;
	}

	/*
	 * @see com.syberex.ui.fw.print.DefaultPrintATable#getCaption2()
	 */
	protected String getCaption2()
	{
		return UIMessages.getString("VehicleSearchPrintFor");
	}

	/*
	 * @see com.syberex.ui.fw.print.DefaultPrintATable#getCaption1()
	 */
	protected String getCaption1()
	{
	    String makeDesc = "";
		// Skipping the lookup for an empty id leaves makeDesc empty, which sends the caption to
		// the VIN branch.
		if(!StringUtil.isEmpty(makeId))
        {
            makeDesc = IGTables.getMakeDescriptionByWPorACESID(makeId);
        }

		StringBuffer sbCap1 = new StringBuffer();
		// All three parts are needed, so year "2004" with an empty model prints the VIN instead;
		// if the VIN is empty too, the caption is an empty string.
		if(!StringUtil.isEmpty(year) && !StringUtil.isEmpty(makeDesc) && !StringUtil.isEmpty(modelDesc))
	    {
	        sbCap1.append(year).append(" ");
	        sbCap1.append(makeDesc).append(" ");
	        sbCap1.append(modelDesc);
	    }
	    else if(!StringUtil.isEmpty(vin))
	    {
	        sbCap1.append(vin);
	    }
		return sbCap1.toString();
	}

}
