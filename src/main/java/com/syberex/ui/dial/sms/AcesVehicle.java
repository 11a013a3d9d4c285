/*
 * Holds one attribute object per ACES vehicle attribute, each in a protected field with a plain
 * getter and setter, and any field left unset stays null. The DefaultVehicle constructor fills the
 * base vehicle, year, make and model directly, looking up the make and model descriptions in
 * IGTables. It then walks the vehicle's question IDs in the order returned by
 * CatalogConstants.sortACESBySequenceList. For each question found, it uses reflection to create
 * the attribute class named by the ID, set that object's id and value from the answer, and pass it
 * to this class's setter of the same name. A question that cannot be mapped this way is logged as
 * a warning and skipped, so a partly filled vehicle is still built.
 */
package com.syberex.ui.dial.sms;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.commons.logging.Log;

/**
 * This class provides all of the attributes of an ACES vehicle.
 */
public class AcesVehicle {
	/**
	 * Set by the DefaultVehicle constructor with only its id, taken from the vehicle ID.
	 */
	protected BaseVehicle baseVehicle;
	protected SubModel subModel;
	protected MfrBodyCode mfrBodyCode;
	protected BodyNumDoors bodyNumDoors;
	protected BodyType bodyType;
	protected DriveType driveType;
	protected EngineBase engineBase;
	protected EngineDesignation engineDesignation;
	protected EngineVIN engineVIN;
	protected EngineVersion engineVersion;
	protected EngineMfr engineMfr;
	protected Valves valves;
	protected FuelDeliveryType fuelDeliveryType;
	protected FuelDeliverySubType fuelDeliverySubType;
	protected FuelSystemControlType fuelSystemControlType;
	protected FuelSystemDesign fuelSystemDesign;
	protected Aspiration aspiration;
	protected CylinderHeadType cylinderHeadType;
	protected FuelType fuelType;
	protected IgnitionSystemType ignitionSystemType;
	protected TransmissionMfrCode transmissionMfrCode;
	protected TransmissionBase transmissionBase;
	protected TransmissionType transmissionType;
	protected TransmissionControlType transmissionControlType;
	protected TransmissionNumSpeeds transmissionNumSpeeds;
	protected TransmissionMfr transmissionMfr;
	protected TransferCaseBase transferCaseBase;
	protected TransferCase transferCase;
	protected TransferCaseMfr transferCaseMfr;
	protected BedLength bedLength;
	protected BedType bedType;
	protected WheelBase wheelBase;
	protected BrakeSystem brakeSystem;
	protected FrontBrakeType frontBrakeType;
	protected RearBrakeType rearBrakeType;
	protected BrakeABS brakeABS;
	protected FrontSpringType frontSpringType;
	protected RearSpringType rearSpringType;
	protected SteeringSystem steeringSystem;
	protected SteeringType steeringType;
	protected RestraintType restraintType;
	protected Region region;
	protected ChassisRange chassisRange;
	protected EngineRange engineRange;
	protected TransmissionRange transmissionRange;
	protected ProductionDateRange productionDateRange;
	protected VehicleYear vehicleYear;
	protected Make make;
	protected Model model;
	/**
	 * The logger is obtained for the runtime class, so a subclass logs under its own class.
	 */
	private Log logger = ApplLog.getLogger(this.getClass());
	
	protected HashMap testHashMap;
	
	/**
	 * Leaves every attribute null; callers fill the vehicle through the setters.
	 */
	public AcesVehicle() {
		
	}

	/**
	 * The four fixed steps below run outside any try block, so an exception there leaves the
	 * constructor and no vehicle is returned. For example, a null make ID throws at toString.
	 */
	public AcesVehicle(DefaultVehicle defaultVehicle) {
		BaseVehicle base = new BaseVehicle();
		base.setId(defaultVehicle.getVehicleId());
		this.setBaseVehicle(base);
		
		// The year is used as both the id and the displayed value.
		VehicleYear year = new VehicleYear();
		year.setId(defaultVehicle.getYear());
		year.setvalue(defaultVehicle.getYear());
		this.setVehicleYear(year);
		
		// The make ID is turned into text twice, once as the id and once as the IGTables lookup
		// key, so both carry the same text.
		Make make = new Make();
		make.setId(defaultVehicle.getMakeID().toString());
		make.setvalue(IGTables.getMakeDescriptionByWPorACESID("" + defaultVehicle.getMakeID()));
		this.setMake(make);
		
		// The model id and the description lookup both use the same model ID.
		Model model = new Model();
		model.setId(defaultVehicle.getModelID());
		model.setvalue(IGTables.getModelDescription(defaultVehicle.getModelID()));
		this.setModel(model);
		
		// Without questions only the four fields above are set and every other attribute stays
		// null.
		if (defaultVehicle.hasQuestions()) {
			// Each question ID names an attribute class in this package and its setter on this class.
			for (String questionID : CatalogConstants.sortACESBySequenceList(defaultVehicle.getQuestionIDs())) {
				// A question ID with no question object is skipped here without any warning.
				IGQuestion question = defaultVehicle.getQuestion(questionID);
				if (question == null) continue;
				// The answer is not checked here; if it is null, the getID call inside the try
				// throws and the question is logged as a warning.
				IGAnswer theAnswer = question.getAnswer();
				// For example, question ID "BodyType" gives com.syberex.ui.dial.sms.BodyType. The
				// package comes from the runtime class, so a subclass in another package would
				// look in its own package.
				String className = this.getClass().getPackage().getName() + "." + questionID;
				try {
					// A question ID with no matching class fails here with ClassNotFoundException,
					// which the catch below logs.
					Class questionClass = Class.forName(className);
					// The attribute class must have a public no-argument constructor.
					Constructor constructor = questionClass.getConstructor();
					// String.valueOf gives the text form of the answer ID; for example an ID of 42
					// becomes "42".
					String id = String.valueOf(theAnswer.getID());
					String value = theAnswer.getDescription();
					Object questionObject = constructor.newInstance();
					// Method names are case-sensitive and the parameter must be exactly String, so
					// only methods named setId and setValue taking a String match.
					Method idSetter = questionClass.getMethod("setId", String.class);
					Method valueSetter = questionClass.getMethod("setValue", String.class);
					// Both values are set on the new object before it is stored, so a failure in
					// either call leaves this vehicle's field unchanged.
					idSetter.invoke(questionObject, id);
					valueSetter.invoke(questionObject, value);					
					// The setter is looked up on the runtime class by the name set plus the
					// question ID, with a parameter of exactly the attribute class. So "BodyType"
					// needs setBodyType(BodyType), and renaming a setter or changing its parameter
					// type breaks the match.
					Method attributeSetter = this.getClass().getMethod("set" + questionID, questionClass);
					// If the sorted list holds the same ID twice, the later answer overwrites the
					// earlier one.
					attributeSetter.invoke(this, questionObject);
				} catch (Exception e) {
					// Any failure is logged with the question ID and the loop goes on to the next
					// question. This includes a setter's own exception, which arrives wrapped in
					// InvocationTargetException.
					logger.warn("Cannot instantiate " + questionID + " for ACES Vehicle object: ", e);
				}
				
			}
		}
	}
	
	public BaseVehicle getBaseVehicle() {
		return baseVehicle;
	}

	/**
	 * Also called directly by the DefaultVehicle constructor.
	 */
	public void setBaseVehicle(BaseVehicle baseVehicle) {
		this.baseVehicle = baseVehicle;
	}

	/**
	 * Like every attribute getter, returns null unless the constructor mapped an answer to this
	 * attribute or a caller set it.
	 */
	public SubModel getSubModel() {
		return subModel;
	}

	/**
	 * Setters like this one may be reached by reflection from the constructor as set plus a
	 * question ID, so each must keep its public name and its exact parameter type.
	 */
	public void setSubModel(SubModel subModel) {
		this.subModel = subModel;
	}

	public MfrBodyCode getMfrBodyCode() {
		return mfrBodyCode;
	}

	public void setMfrBodyCode(MfrBodyCode mfrBodyCode) {
		this.mfrBodyCode = mfrBodyCode;
	}

	public BodyNumDoors getBodyNumDoors() {
		return bodyNumDoors;
	}

	public void setBodyNumDoors(BodyNumDoors bodyNumDoors) {
		this.bodyNumDoors = bodyNumDoors;
	}

	public BodyType getBodyType() {
		return bodyType;
	}

	public void setBodyType(BodyType bodyType) {
		this.bodyType = bodyType;
	}

	public DriveType getDriveType() {
		return driveType;
	}

	public void setDriveType(DriveType driveType) {
		this.driveType = driveType;
	}

	public EngineBase getEngineBase() {
		return engineBase;
	}

	public void setEngineBase(EngineBase engineBase) {
		this.engineBase = engineBase;
	}

	public EngineDesignation getEngineDesignation() {
		return engineDesignation;
	}

	public void setEngineDesignation(EngineDesignation engineDesignation) {
		this.engineDesignation = engineDesignation;
	}

	public EngineVIN getEngineVIN() {
		return engineVIN;
	}

	public void setEngineVIN(EngineVIN engineVIN) {
		this.engineVIN = engineVIN;
	}
	

	
	public EngineVersion getEngineVersion() {
		return engineVersion;
	}

	public void setEngineVersion(EngineVersion engineVersion) {
		this.engineVersion = engineVersion;
	}

	public EngineMfr getEngineMfr() {
		return engineMfr;
	}

	public void setEngineMfr(EngineMfr engineMfr) {
		this.engineMfr = engineMfr;
	}

	public Valves getValves() {
		return valves;
	}

	public void setValves(Valves valves) {
		this.valves = valves;
	}

	public FuelDeliveryType getFuelDeliveryType() {
		return fuelDeliveryType;
	}

	public void setFuelDeliveryType(FuelDeliveryType fuelDeliveryType) {
		this.fuelDeliveryType = fuelDeliveryType;
	}

	public FuelDeliverySubType getFuelDeliverySubType() {
		return fuelDeliverySubType;
	}

	public void setFuelDeliverySubType(FuelDeliverySubType fuelDeliverySubType) {
		this.fuelDeliverySubType = fuelDeliverySubType;
	}

	public FuelSystemControlType getFuelSystemControlType() {
		return fuelSystemControlType;
	}

	public void setFuelSystemControlType(FuelSystemControlType fuelSystemControlType) {
		this.fuelSystemControlType = fuelSystemControlType;
	}

	public FuelSystemDesign getFuelSystemDesign() {
		return fuelSystemDesign;
	}

	public void setFuelSystemDesign(FuelSystemDesign fuelSystemDesign) {
		this.fuelSystemDesign = fuelSystemDesign;
	}

	public Aspiration getAspiration() {
		return aspiration;
	}

	public void setAspiration(Aspiration aspiration) {
		this.aspiration = aspiration;
	}

	public CylinderHeadType getCylinderHeadType() {
		return cylinderHeadType;
	}

	public void setCylinderHeadType(CylinderHeadType cylinderHeadType) {
		this.cylinderHeadType = cylinderHeadType;
	}

	public FuelType getFuelType() {
		return fuelType;
	}

	public void setFuelType(FuelType fuelType) {
		this.fuelType = fuelType;
	}

	
	public IgnitionSystemType getIgnitionSystemType() {
		return ignitionSystemType;
	}

	public void setIgnitionSystemType(IgnitionSystemType ignitionSystemType) {
		this.ignitionSystemType = ignitionSystemType;
	}

	public TransmissionMfrCode getTransmissionMfrCode() {
		return transmissionMfrCode;
	}

	public void setTransmissionMfrCode(TransmissionMfrCode transmissionMfrCode) {
		this.transmissionMfrCode = transmissionMfrCode;
	}

	public TransmissionMfr getTransmissionMfr() {
		return transmissionMfr;
	}

	public void setTransmissionMfr(TransmissionMfr transmissionMfr) {
		this.transmissionMfr = transmissionMfr;
	}

	public TransferCaseBase getTransferCaseBase() {
		return transferCaseBase;
	}

	public void setTransferCaseBase(TransferCaseBase transferCaseBase) {
		this.transferCaseBase = transferCaseBase;
	}

	public TransferCase getTransferCase() {
		return transferCase;
	}

	public void setTransferCase(TransferCase transferCase) {
		this.transferCase = transferCase;
	}

	public TransferCaseMfr getTransferCaseMfr() {
		return transferCaseMfr;
	}

	public void setTransferCaseMfr(TransferCaseMfr transferCaseMfr) {
		this.transferCaseMfr = transferCaseMfr;
	}

	public BedLength getBedLength() {
		return bedLength;
	}

	public void setBedLength(BedLength bedLength) {
		this.bedLength = bedLength;
	}

	public BedType getBedType() {
		return bedType;
	}

	public void setBedType(BedType bedType) {
		this.bedType = bedType;
	}

	public WheelBase getWheelBase() {
		return wheelBase;
	}

	public void setWheelBase(WheelBase wheelBase) {
		this.wheelBase = wheelBase;
	}

	public BrakeSystem getBrakeSystem() {
		return brakeSystem;
	}

	public void setBrakeSystem(BrakeSystem brakeSystem) {
		this.brakeSystem = brakeSystem;
	}

	public FrontBrakeType getFrontBrakeType() {
		return frontBrakeType;
	}

	public void setFrontBrakeType(FrontBrakeType frontBrakeType) {
		this.frontBrakeType = frontBrakeType;
	}

	public RearBrakeType getRearBrakeType() {
		return rearBrakeType;
	}

	public void setRearBrakeType(RearBrakeType rearBrakeType) {
		this.rearBrakeType = rearBrakeType;
	}

	public BrakeABS getBrakeABS() {
		return brakeABS;
	}

	public void setBrakeABS(BrakeABS brakeABS) {
		this.brakeABS = brakeABS;
	}

	public FrontSpringType getFrontSpringType() {
		return frontSpringType;
	}

	public void setFrontSpringType(FrontSpringType frontSpringType) {
		this.frontSpringType = frontSpringType;
	}

	public RearSpringType getRearSpringType() {
		return rearSpringType;
	}

	public void setRearSpringType(RearSpringType rearSpringType) {
		this.rearSpringType = rearSpringType;
	}

	public SteeringSystem getSteeringSystem() {
		return steeringSystem;
	}

	public void setSteeringSystem(SteeringSystem steeringSystem) {
		this.steeringSystem = steeringSystem;
	}

	public SteeringType getSteeringType() {
		return steeringType;
	}

	public void setSteeringType(SteeringType steeringType) {
		this.steeringType = steeringType;
	}

	public RestraintType getRestraintType() {
		return restraintType;
	}

	public void setRestraintType(RestraintType restraintType) {
		this.restraintType = restraintType;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public ChassisRange getChassisRange() {
		return chassisRange;
	}

	public void setChassisRange(ChassisRange chassisRange) {
		this.chassisRange = chassisRange;
	}

	public EngineRange getEngineRange() {
		return engineRange;
	}

	public void setEngineRange(EngineRange engineRange) {
		this.engineRange = engineRange;
	}

	public TransmissionRange getTransmissionRange() {
		return transmissionRange;
	}

	public void setTransmissionRange(TransmissionRange transmissionRange) {
		this.transmissionRange = transmissionRange;
	}

	public ProductionDateRange getProductionDateRange() {
		return productionDateRange;
	}

	public void setProductionDateRange(ProductionDateRange productionDateRange) {
		this.productionDateRange = productionDateRange;
	}

	public VehicleYear getVehicleYear() {
		return vehicleYear;
	}

	/**
	 * Called directly by the DefaultVehicle constructor rather than through reflection.
	 */
	public void setVehicleYear(VehicleYear vehicleYear) {
		this.vehicleYear = vehicleYear;
	}

	public Make getMake() {
		return make;
	}

	/**
	 * Called directly by the DefaultVehicle constructor with the make id and its looked-up
	 * description.
	 */
	public void setMake(Make make) {
		this.make = make;
	}

	public Model getModel() {
		return model;
	}

	/**
	 * Called directly by the DefaultVehicle constructor with the model id and its looked-up
	 * description.
	 */
	public void setModel(Model model) {
		this.model = model;
	}


	public TransmissionBase getTransmissionBase() {
		return transmissionBase;
	}

	public TransmissionType getTransmissionType() {
		return transmissionType;
	}

	public TransmissionControlType getTransmissionControlType() {
		return transmissionControlType;
	}

	public TransmissionNumSpeeds getTransmissionNumSpeeds() {
		return transmissionNumSpeeds;
	}

	/**
	 * Reachable by reflection like the other setters, so its parameter type must stay
	 * TransmissionBase.
	 */
	public void setTransmissionBase(TransmissionBase transmissionBase) {
		this.transmissionBase = transmissionBase;
	}

	public void setTransmissionType(TransmissionType transmissionType) {
		this.transmissionType = transmissionType;
	}

	public void setTransmissionControlType(TransmissionControlType transmissionControlType) {
		this.transmissionControlType = transmissionControlType;
	}

	public void setTransmissionNumSpeeds(TransmissionNumSpeeds transmissionNumSpeeds) {
		this.transmissionNumSpeeds = transmissionNumSpeeds;
	}
}
