/*
 * Catalog applications data for diagram parts, built from a vehicle like its parent, except that
 * setting a question's displayability does nothing.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGQuestion;

public class DiagramApplicationsData extends CatalogApplicationsData
{

	public DiagramApplicationsData( DefaultVehicle vehicle )
	{
		super( vehicle );
	}


	protected void setQuestionDisplayable( IGQuestion question, boolean bDisplayable )
	{
		//do nothing..
		//intentionally leaves the question's displayability unchanged
	}


}
