/*
 * Holds the ACES tag names and the fixed orderings used to arrange lists of vehicle details. The
 * ACESTag enum pairs each constant name with a display label. The constant name is the key that
 * callers and the order lists use, and it also builds the getter name. The static lists hold
 * constant names, not labels. The two sort methods build a new list that puts a caller's names
 * into the order of those lists, and any unknown names go at the end. The lists are public, static
 * and mutable, so a change made by any caller affects every later sort.
 */
package com.syberex.dca;

import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  Simple class which contains constant values used by the various
 *  catalogs objects
 * 
 */
public class CatalogConstants
{
	/**
	 * Matches the display label of ACESTag.SubModel ("Submodel"), not its constant name
	 * ("SubModel"), so the two strings differ only in case.
	 */
	public static final String SUBMODEL_VAL = "Submodel";
	public static final String BASE_VEH = "BaseVehicle";
	public static final String MAKE = "Make";
	public static final String MODEL = "Model";
	public static final String U_K = "U/K";
    public static final String ENGINE_DESIGNATION_VAL_DASH = "-";
	
	/**
	 * Each constant's name() is the key stored in the order lists, and the constructor argument is
	 * the text for display; these can differ, for example BodyNumDoors shows as "Doors",
	 * MfrBodyCode as "Chassis ID" and Region as "Sold Country".
	 */
	public enum ACESTag 
	{ 
		  Aspiration("Aspiration"),
		  BedLength("BedLength"),
		  BedType("BedType"),
		  BodyNumDoors("Doors"),
		  BodyType("Body Type"),
		  BrakeABS("ABS Type"),
		  BrakeSystem("BrakeSystem"),
		  ChassisRange("Chassis Range"),
		  CylinderHeadType("Cylinder Head Type"),
		  DriveType("Drive Type"),
		  EngineBase("Engine"),
		  EngineConfigId("EngineConfigId"),
		  EngineDesignation("Engine ID"),
		  EngineMfr("Engine Manufacturer"),
		  EngineRange("Engine Range"),
		  EngineVIN("Engine VIN"),
		  EngineVersion("Engine Version"),
		  FrontBrakeType("FrontBrakeType"),
		  FrontSpringType("FrontSpringType"),
		  FuelDeliverySubType("Fuel Delivery Sub Type"),	
		  FuelDeliveryType("Fuel Delivery Type"),
		  FuelSystemControlType("Fuel System Control Type"),
		  FuelSystemDesign("Fuel System Design"),
		  FuelType("Fuel Type"),	
		  IgnitionSystemType("Ignition Type"),
		  MfrBodyCode("Chassis ID"),   
		  Note("Note"),
		  Power("Power"),
		  PowerOutput("PowerOutput"),          
		  ProductionDateRange("Production Date Range"),
		  Qual("Qual"),
		  RearBrakeType("Rear Brake Type"),
		  RearSpringType("RearSpringType"), 
		  Region("Sold Country"),
		  RestraintType("Restraint Type"),
		  SteeringSystem("SteeringSystem"),
		  SteeringType("SteeringType"),
		  SubModel("Submodel"),
		  TransElecControlled("TransElecControlled"),
		  TransferCase("Transfer Case"),
		  TransferCaseBase("Transfer Case Base"),
		  TransferCaseMfr("Transfer Case Mfr"),
		  TransmissionBase("TransmissionBase"),
		  TransmissionControlType("Transmission"),
		  TransmissionMfr("Transmission Manufacturer"),
		  TransmissionMfrCode("Transmission ID"),
		  TransmissionNumSpeeds("Transmission Speeds"),
		  TransmissionRange("Transmission Range"),
		  TransmissionType("Transmission Type"),
		  Valves("Valves"),
		  ValvesPerEngine("Valves Per Engine"),
		  WheelBase("Wheel Base"),
		  /**
		   * These two constants start in lower case, so getGetterMethod gives "gettransGroup" and
		   * "getvehicleIdentGroup" without capitalising the first letter.
		   */
		  transGroup("transGroup"),
		  vehicleIdentGroup("vehicleIdentGroup"),
		  ;
		  
	  /**
	   * Holds the display label; getTagName returns the constant name instead, not this field.
	   */
	  private String tagName;
	  
	  /**
	   * Looks a name up by exact, case-sensitive constant name and returns its label, otherwise
	   * the input unchanged: "BodyNumDoors" gives "Doors", while "Doors" or "bodynumdoors" match
	   * no constant and come back as given.
	   */
	  public static String toDisplayName( String tagName )
	  {
		  String displayName = "";
		  ACESTag tag = null;
		  // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
		  // for null; both are swallowed here, so a null input leaves tag null and the method
		  // returns null.
		  try{
			  tag = ACESTag.valueOf( tagName );
		  }catch( Throwable x ){};
		  
		  if( tag != null ){
		     displayName = tag.getDisplayName();
		  }
		  
		  // A label is returned only when StringUtil.isNotEmpty accepts it; otherwise the caller's
		  // own string is the fallback.
		  if( StringUtil.isNotEmpty( displayName )){
			  return displayName;
		  }else{		  
          return tagName;
		  }
	  }
	  
	  ACESTag( String name )
	  {
		  tagName = name;
	  }
	  
	  public String getDisplayName()
	  {
		  return tagName;
	  }
	  
	  /**
	   * Builds a method name from the constant name, for example EngineBase gives "getEngineBase".
	   */
	  public String getGetterMethod(){
		  return "get"+this.name();
	  }
	  
	  /**
	   * Returns the constant name, for example "BodyNumDoors"; use getDisplayName for the label
	   * "Doors".
	   */
	  public String getTagName(){
		  return this.name();
	  }
	}; 		
	
	/**
	 * Preferred order of the additional vehicle details.
	 */
	public static List<String> sequenceList = new ArrayList<String>(
			Arrays.asList(	ACESTag.SubModel.name(),
							ACESTag.EngineBase.name(),
							ACESTag.CylinderHeadType.name(),
							ACESTag.Aspiration.name(),
							ACESTag.FuelType.name(),							
							ACESTag.EngineVersion.name(),
							ACESTag.BodyNumDoors.name(),               
							ACESTag.BodyType.name(),
							ACESTag.DriveType.name(),
							ACESTag.MfrBodyCode.name(),							
							ACESTag.EngineDesignation.name(),
							ACESTag.EngineVIN.name(),
							ACESTag.Valves.name(),
							ACESTag.Region.name()
						));
	
	/**
	 * This is a list sequencer to appropriately sort aces formatted data. We can sort the list
	 * appropriately by comparing the two lists and reordering the listed collection by the order of
	 * this collection of acesSequenceList.
	 * 
	 * DO NOT DELETE, THIS LIST IS USED TO SORT THE ACES DATA.
	 */
	public static List<String> acesSequenceList = new ArrayList<String>(
			Arrays.asList( ACESTag.SubModel.name(),
						   ACESTag.MfrBodyCode.name(),
						   ACESTag.BodyNumDoors.name(),
						   ACESTag.BodyType.name(),
						   ACESTag.DriveType.name(),
						   
						   ACESTag.EngineBase.name(),
						   ACESTag.EngineDesignation.name(),
						   ACESTag.EngineVIN.name(),
						   ACESTag.EngineVersion.name(),
						   ACESTag.EngineMfr.name(),
						   ACESTag.Valves.name(),          
						   ACESTag.FuelDeliveryType.name(),
						   ACESTag.FuelDeliverySubType.name(),
						   ACESTag.FuelSystemControlType.name(),
						   ACESTag.FuelSystemDesign.name(),
						   ACESTag.Aspiration.name(),       
						   ACESTag.CylinderHeadType.name(),
						   ACESTag.FuelType.name(),           
						   ACESTag.IgnitionSystemType.name(),
						   
						   ACESTag.TransmissionMfrCode.name(),
						   ACESTag.TransmissionBase.name(),
						   ACESTag.TransmissionType.name(),
						   ACESTag.TransmissionControlType.name(),            
						   ACESTag.TransmissionNumSpeeds.name(),
						   ACESTag.TransmissionMfr.name(),
						 						   						   
						   ACESTag.TransferCaseBase.name(),
						   ACESTag.TransferCase.name(),
						   ACESTag.TransferCaseMfr.name(),
						   ACESTag.BedLength.name(),
						   ACESTag.BedType.name(),
						   ACESTag.WheelBase.name(),						   
						   ACESTag.BrakeSystem.name(),
						   ACESTag.FrontBrakeType.name(),
						   ACESTag.RearBrakeType.name(),
						   ACESTag.BrakeABS.name(),
						   ACESTag.FrontSpringType.name(),
						   ACESTag.RearSpringType.name(),
						   ACESTag.SteeringSystem.name(),
						   ACESTag.SteeringType.name(),
						   ACESTag.RestraintType.name(),						   						   
						   ACESTag.Region.name(),					  
						   ACESTag.ChassisRange.name(),
						   ACESTag.EngineRange.name(),
						   ACESTag.TransmissionRange.name(),
						   ACESTag.ProductionDateRange.name()
						   ));
	 
	/**
	 * The same entries as ENGINE_CONFIG_LIST in the same order, with SubModel and Region in front,
	 * so an edit to one list needs the same edit in the other. EngineConfigId and Power are absent
	 * from acesSequenceList, so the sort methods place them after every listed name.
	 */
	public static List<String> SUBMODEL_REGION_ENGINE_CONFIG_LIST = 
	        new ArrayList<String>(Arrays.asList( ACESTag.SubModel.name(),
	                                             ACESTag.Region.name(),
	                                             ACESTag.EngineConfigId.name(),
	                                             ACESTag.EngineDesignation.name(),
	                                             ACESTag.EngineVIN.name(),
	                                             ACESTag.Valves.name(),
	                                             ACESTag.EngineBase.name(),                                             
	                                             ACESTag.FuelDeliveryType.name(),
	                                             ACESTag.Aspiration.name(),   
	                                             ACESTag.CylinderHeadType.name(),
	                                             ACESTag.FuelType.name(),
	                                             ACESTag.IgnitionSystemType.name(),
	                                             ACESTag.EngineMfr.name(),
	                                             ACESTag.EngineVersion.name(),
	                                             ACESTag.Power.name(),	                                             
	                                             ACESTag.FuelDeliverySubType.name(),
	                                             ACESTag.FuelSystemControlType.name(),
	                                             ACESTag.FuelSystemDesign.name()
                                           ));
	
	 
		/**
		 * Equals SUBMODEL_REGION_ENGINE_CONFIG_LIST without its first two entries.
		 */
		public static List<String> ENGINE_CONFIG_LIST = 
		        new ArrayList<String>(Arrays.asList( ACESTag.EngineConfigId.name(),
		        									 ACESTag.EngineDesignation.name(),
		        									 ACESTag.EngineVIN.name(),
		        									 ACESTag.Valves.name(),
		        									 ACESTag.EngineBase.name(),
		        									 ACESTag.FuelDeliveryType.name(),
		        		                             ACESTag.Aspiration.name(),   
		        		                             ACESTag.CylinderHeadType.name(),
		        		                             ACESTag.FuelType.name(),
		        		                             ACESTag.IgnitionSystemType.name(),
		        		                             ACESTag.EngineMfr.name(),
		        		                             ACESTag.EngineVersion.name(),
		        		                             ACESTag.Power.name(),	                                             
		        		                             ACESTag.FuelDeliverySubType.name(),
		        		                             ACESTag.FuelSystemControlType.name(),
		        		                             ACESTag.FuelSystemDesign.name()                                             
			                                       ));		   
	 
	/**
	 * Order of the vehicle details shown for a VIN.
	 */
	public static List<String> VIN_LIST = 
		  new ArrayList<String>(Arrays.asList( ACESTag.SubModel.name(),
                                               ACESTag.Region.name(), 
				  							   ACESTag.EngineDesignation.name(),
                                               ACESTag.Valves.name(),
				  							   ACESTag.EngineBase.name(),
				  							   ACESTag.FuelDeliveryType.name(),
				  							   ACESTag.FuelDeliverySubType.name(),
				  							   ACESTag.FuelSystemControlType.name(),
                                               ACESTag.FuelSystemDesign.name(),                                              
                                               ACESTag.Aspiration.name(),
                                               ACESTag.CylinderHeadType.name(),
                                               ACESTag.FuelType.name(),
				  							   ACESTag.IgnitionSystemType.name(),
                                               ACESTag.EngineMfr.name(),
				  							   ACESTag.EngineVersion.name(),
				  							   ACESTag.BodyNumDoors.name(),
				  							   ACESTag.BodyType.name(),
                                               ACESTag.DriveType.name() )); 		
	
	/**
	 * This list contains the ACESTags whose values are ranges (engine, transmission
	 * and chassis range) rather than plain numbers.
	 */
	public static List<String> ALPHA_RANGE_LIST = 
			  new ArrayList<String>(Arrays.asList( ACESTag.EngineRange.name(),
			                                       ACESTag.ChassisRange.name(),				  							   
			                                       ACESTag.TransmissionRange.name()) ); 		
	
	
	/**
	 * This sorts the list given by the defined sequence list 'sequenceList', then by
	 * 'acesSequenceList'; remaining entries keep their original order at the end.
	 * 
	 * @param list
	 * @return List
	 */	
	public static List<String> sortBySequenceList( final List list ){
		// A new list is built and the input is never modified; an empty input gives an empty
		// result and a null input throws NullPointerException at the first contains call.
		List<String> result = new ArrayList<String>();
		
		// The first pass takes names in sequenceList order. list.contains uses equals, so only
		// exact constant-name strings match. For example, a display label such as "Doors" is not
		// placed here.
		for( int index = 0; index < CatalogConstants.sequenceList.size(); index++ )
		{
			String cur = CatalogConstants.sequenceList.get( index );
			if( list.contains( cur ) && !result.contains( cur )){
				result.add( cur );				
			}
		}
		
		// The second pass adds names that acesSequenceList has but sequenceList lacks; names
		// already placed in the first pass, such as SubModel, are skipped.
		for( int index = 0; index < CatalogConstants.acesSequenceList.size(); index++ )
		{
			String cur = CatalogConstants.acesSequenceList.get( index );
			if( list.contains( cur ) && !result.contains( cur )){
				result.add( cur );				
			}
		}
		
		// The last pass appends any names neither order list knows, keeping their input order.
		// Each element is cast to String, so a non-String element throws ClassCastException.
		// Worked example: ["Power","BodyType","SubModel","BodyType"] gives [SubModel, BodyType,
		// Power], because the duplicate BodyType is dropped by the contains check.
		for( int index = 0; index < list.size(); index++ )
		{
			String cur = (String)list.get( index );
			// Because of this check each name appears at most once in the result, even when the
			// input repeats it. Every contains call is a linear scan, so the cost grows with the
			// product of the list sizes.
			if( !result.contains( cur )){
				result.add( cur );				
			}
		}
		return result;
	}

	
	/**
	 * This method sorts the given list by the 'acesSequenceList' sequence specifically for
	 * ACES data; remaining entries keep their original order at the end.
	 *       
	 * @param list  A list of ACESTag names
	 * @return 	    A sorted ACES list.
	 */
	public static List<String> sortACESBySequenceList( List list )
	{
		// Like sortBySequenceList but without the sequenceList pass, so the two can order the same
		// input differently. ["EngineBase","MfrBodyCode"] stays as it is there, because
		// sequenceList has EngineBase at index 1 and MfrBodyCode at index 9. Here it becomes
		// [MfrBodyCode, EngineBase], because acesSequenceList has MfrBodyCode at index 1 and
		// EngineBase at index 5.
		List<String> result = new ArrayList<String>();

		for( int index = 0; index < CatalogConstants.acesSequenceList.size(); index++ )
		{
			String cur = CatalogConstants.acesSequenceList.get( index );
			if( list.contains( cur ) && !result.contains( cur ))
				result.add( cur );
		}

		// Unknown names, such as EngineConfigId or Power, are appended in input order, and repeats
		// collapse to one; a non-String element throws ClassCastException at the cast.
		for( int index = 0; index < list.size(); index++ )
		{
			String cur = (String)list.get( index );
			if( !result.contains( cur ))
				result.add( cur );
		}	

		return result;
	}	
	
}
