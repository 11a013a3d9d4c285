/*
 * Builds the labor-operation versions of catalog parts for the factory hooks of DIALPartBuilder,
 * and every part it creates carries the AbstractLaborOperation given to the constructor. The plain
 * and related variants label a part with the IG category description of the record's category. The
 * positioned variants label it with the description of the PartPosition made from the record's
 * position ID. The catalog-app-type hooks receive values the caller has already derived and pass
 * them through, along with the inherited builderType.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.AMCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.CatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.MXZeroPositionCatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OECatalogAppTypeDIALPart;
import com.syberex.ui.shared.framecatalog.parttype.mixedapptype.OEZeroPositionCatalogAppTypeDIALPart;
import com.syberex.ui.shared.labor.AbstractLaborOperation;
import com.syberex.ui.shared.labor.LaborDIALPart;
import com.syberex.ui.shared.labor.RelatedLaborDIALPart;

public class LaborOperationDIALPartBuilder extends DIALPartBuilder
{
	/**
	 * Shared by every part this builder creates; it is set once in the constructor and never
	 * reassigned.
	 */
	private AbstractLaborOperation laborOperation;

	public LaborOperationDIALPartBuilder(AbstractLaborOperation laborOper)
	{
		// Fixes the builder type to LaborOperation, and the app-type hooks forward that type to
		// the parts they build.
		super(BuilderType.LaborOperation);
		laborOperation = laborOper;
	}

	/************************************************
	 * Build a regular DIALPart from CTR0314
	 */
	@Override
	protected DIALPart createDIALPart(String parentPartTypeID, CTR0314 ctr0314)
	{
		String catID = ctr0314.getCategoryID();
		String categoryDesc = IGTables.getIGCategoryDesc(catID);
		int numberOfApps = ctr0314.getNumberOfApplications();
		// The app count defaults to 6 and becomes 7 only when the record reports isPerformance;
		// the other three record-based methods repeat this same rule.
		int partAppCount = 6;
		
		//check for special appcount
		if (ctr0314.isPerformance())
			partAppCount = 7;
		
		int rank = ctr0314.getRank();
		
		//create a key that will be unique across part type
		DIALPartKey partKey = new DIALPartKey(ctr0314.getKey(),
				parentPartTypeID, ctr0314.getCategoryPositionKey());
		
		// Uses the constructor without a PartPosition, so the part is labelled by its category
		// description rather than a position.
		return new LaborDIALPart(partKey, categoryDesc, numberOfApps, catID, 
				partAppCount, rank, ctr0314, laborOperation); 
	}
	
	/************************************************
	 * Build a DIALPart with the position from CTR0314
	 */
	@Override
	protected DIALPart createDIALPartWithPosition(DIALPartKey partKey, 
			String parentPartTypeID, CTR0314 ctr0314)
	{
		// The caller supplies the key here, unlike createDIALPart, which derives it from the
		// record and parent type ID.
		String catID = ctr0314.getCategoryID();
		
		int numberOfApps = ctr0314.getNumberOfApplications();
		int partAppCount = 6;
		
		//check for special appcount
		if (ctr0314.isPerformance())
			partAppCount = 7;
		
		int positionID = ctr0314.getPositionID();
		// Turns the int position ID into its decimal text, so 12 becomes "12", because
		// IGTables.newPartPosition takes a string.
		String cattIntPos = positionID + "";
		PartPosition partPos = IGTables.newPartPosition(cattIntPos);
		// The position's description replaces the IG category description, so positioned parts are
		// labelled by position and not by category.
		String categoryDesc = partPos.getDescription();
		
		int rank = ctr0314.getRank();
		
		return new LaborDIALPart(partKey, categoryDesc, numberOfApps, catID, 
				partAppCount, partPos, rank, ctr0314, laborOperation); 
	}

	/************************************************
	 * Build a RelatedPartDIALPart from CTR0314
	 */
	@Override
	protected DIALPart createRelatedDIALPart(String parentPartTypeID, CTR0314 ctr0314)
	{
		String parentCategoryId = null;
			
		String catID = ctr0314.getCategoryID();
		String categoryDesc = IGTables.getIGCategoryDesc(catID);
		int numberOfApps = ctr0314.getNumberOfApplications();
		int partAppCount = 6;
		
		//check for special appcount
		if (ctr0314.isPerformance())
			partAppCount = 7;
		
		int rank = ctr0314.getRank();
		
		//create a key that will be unique across part type
		DIALPartKey partKey = new DIALPartKey(ctr0314.getKey(),
				parentPartTypeID, ctr0314.getCategoryPositionKey());
		
		// Same inputs as createDIALPart, but it produces a RelatedLaborDIALPart so the part is
		// treated as a related part.
		RelatedLaborDIALPart newPart = new RelatedLaborDIALPart(partKey, categoryDesc, 
				numberOfApps, catID,  partAppCount, rank, ctr0314, laborOperation); 
		
		return newPart;
		
	}
	
	/************************************************
	 * Build a RelatedPartDIALPart from CTR0314
	 * that has a position
	 */
	@Override
	protected DIALPart createRelatedPositionChildPart(DIALPartKey partKey, 
			String parentPartTypeID,  CTR0314 ctr0314)
	{
		String parentCategoryId = null;
		
		String catID = ctr0314.getCategoryID();
		
		int numberOfApps = ctr0314.getNumberOfApplications();
		int partAppCount = 6;
		
		//check for special appcount
		if (ctr0314.isPerformance())
			partAppCount = 7;
		
		int positionID = ctr0314.getPositionID();
		String cattIntPos = positionID + "";
		PartPosition partPos = IGTables.newPartPosition(cattIntPos);
		String categoryDesc = partPos.getDescription();
		
		int rank = ctr0314.getRank();
		
		// Positioned counterpart of createRelatedDIALPart, built with the caller's key and the
		// PartPosition created from the record.
		RelatedLaborDIALPart newPart = new RelatedLaborDIALPart(partKey, categoryDesc, 
				numberOfApps, catID,  partAppCount, partPos, rank, 
				ctr0314, laborOperation); 
		
		return newPart;
	}

	/**
	 * Create a DIALPart that supports AM CatalogApptype
	 */
	@Override
	protected DIALPart createAMCatalogAppTypeDIALPart(DIALPartKey partKey,
			CTR0314 ctr, String categoryId, int numberOfApps, int partAppCount,
			PartPosition partPOsition, String categoryDesc, int rank) 
	{
		// Has no zero-position branch, unlike the MX and OE hooks below.
		return new AMCatalogAppTypeDIALPart(partKey, categoryDesc,  
				numberOfApps, categoryId,  partAppCount, partPOsition,  rank,  ctr,  builderType, laborOperation);
	}
	
	/**
	 * Create a DIALPart that supports MX CatalogApptype
	 */
	@Override
	protected DIALPart createMXCatalogAppTypeDIALPart(DIALPartKey posKey, 
			String categoryId, int numberOfApps, int partAppCount, PartPosition partPOsition, 
			String categoryDesc, int rank, CTR0314 ctr) 
	{
		CatalogAppTypeDIALPart mxPart = null;
		// Calling equals on the constant means a null position fails the test and falls through to
		// the regular MX part.
		if(PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPOsition))
		{
			mxPart = new MXZeroPositionCatalogAppTypeDIALPart(posKey, categoryDesc,  
					numberOfApps, categoryId,  partAppCount, partPOsition,  rank,  ctr, builderType, laborOperation);
		}
		else
		{
			mxPart = new MXCatalogAppTypeDIALPart(posKey, categoryDesc,  
					numberOfApps, categoryId,  partAppCount, partPOsition,  rank,  ctr, builderType, laborOperation);
		}
		
		return mxPart;
	}
	
	/**
	 * Create a DIALPart that supports OE CatalogApptype
	 */
	@Override
	protected DIALPart createOECatalogAppTypeDIALPart(DIALPartKey posKey, 
			String categoryId, int numberOfApps, int partAppCount, 
			PartPosition partPOsition, String categoryDesc, int rank, CTR0314 ctr) 
	{
		CatalogAppTypeDIALPart oePart = null;
		// Same split as the MX hook: only the see-notes-zero position gets the zero-position OE
		// subclass.
		if(PartPosition.POSITION_SEE_NOTES_ZERO.equals(partPOsition))
		{
			oePart = new OEZeroPositionCatalogAppTypeDIALPart(posKey, categoryDesc,  
					numberOfApps, categoryId,  partAppCount, partPOsition,  rank,  ctr, builderType, laborOperation);
		}
		else
		{
			oePart = new OECatalogAppTypeDIALPart(posKey, categoryDesc,  
					numberOfApps, categoryId,  partAppCount, partPOsition,  rank,  ctr, builderType, laborOperation);
		}
		
		return oePart;
	}
}
