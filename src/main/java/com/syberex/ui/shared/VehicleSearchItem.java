/*
 * Represents one vehicle as a search-result row. It resolves year, make and model from IGTables
 * and keeps its own DefaultVehicle built from those ids. Callers add restrictions through
 * setRestriction, may flag answers with the two selection setters, and then call
 * setEngineDisplayString and setToolTipText. Those two methods derive the engine line, the
 * tooltip, the details text and the sort key that toString returns. Engine designation and
 * manufacturer body code are stored under their tag names with fixed labels; only other
 * restrictions join the details lists.
 */
package com.syberex.ui.shared;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.igcatalog.QuestionType;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class VehicleSearchItem {
    
    private static final String MFR_BODY_CODE_NAME = "Chassis ID";
    private static final String ENGINE_DESIGNATION_DESC = "Engine ID";
    /**
     * Sequence positions 0 to 8 in CatalogConstants.sequenceList, plus the last position,
     * contribute to the details text.
     */
    private static final int DETAILS_INDEX = 8;
    
    private String year;
    private DCAMake make;
    private int makeId;
    private int modelId;
    private String makeDescription = "";
    private String modelDescription = "";
    private String submodelDescription = "";
    private String engineDescription = "";
    private String engineDesignationDesc = "";
    private String manufacturerBodyCodeDesc = "";
    private String aspirationCodeDesc = "";
    private String fuelCodeDesc = "";
    private String engineDisplayString = "";
    private String toolTipText;
    private String baseVehicle;
    private DefaultVehicle igVehicle;
    private String detailsDisplayString = "";
    /**
     * Parallel to detailsIDVec: both receive an entry together, in setRestriction order, including
     * answers with empty descriptions.
     */
    private Vector<String> detailsVec = new Vector<String>();
    /**
     * Only question ids listed here are shown by setToolTipText.
     */
    private Vector<String> detailsIDVec = new Vector<String>();
    /**
     * Keyed by question id, or by the tag name for engine designation and body code. Holds only
     * restrictions whose answer description is non-empty.
     */
    private HashMap<String, IGQuestion> restrictionsMap = new HashMap<String, IGQuestion>();
    private boolean boldFont = false;
    /**
     * Stays empty until setToolTipText runs.
     */
    private String sortString = "";
    private int tab = 0;
    
    /**
     * Looks up the catalog vehicle by concatenated key. Example: year "2010", make 12 and model
     * 345 give "201012345". The make id must parse as an int, and a vehicle must exist under that
     * key.
     */
    public VehicleSearchItem(String year,DCAMake make, int modelId, String modelDescription) {
        this.year = year;
        this.make = make;
        makeId = Integer.parseInt( make.getMakeID());
        makeDescription = make.getMakeDesc();
        this.modelId = modelId;
        this.modelDescription = modelDescription;
        DefaultVehicle igVehicle = IGTables.getVehicleByYearMakeModelIDsKey(year+makeId+modelId);
        String igVehicleMakeId = igVehicle.getMakeID();
        String igVehicleModelId = igVehicle.getModelID();
        this.igVehicle = new DefaultVehicle(igVehicle.getVehicleId(),igVehicle.getVehicleTypeId(),igVehicle.getVehicleType(),year,
            igVehicleMakeId,makeDescription,igVehicleModelId,this.modelDescription);
    }
    
    public VehicleSearchItem(String baseVehicle) {
        this.baseVehicle = baseVehicle;
        // Parsing and re-stringifying drops leading zeros, so "00123" looks up "123", while the
        // baseVehicle field keeps "00123".
        DefaultVehicle vi = IGTables.getIGVehicle(String.valueOf(Integer.parseInt(baseVehicle)));
        this.year = vi.getYear();
        String igVehicleMakeId = vi.getMakeID();
        makeId = Integer.parseInt(igVehicleMakeId);
        make = IGTables.getMake(""+igVehicleMakeId);
        makeDescription = make.getMakeDesc();
        String igVehicleModelId = vi.getModelID();
        modelId = Integer.parseInt(igVehicleModelId); 
        modelDescription = IGTables.getModelDescription(igVehicleModelId);
        this.igVehicle = new DefaultVehicle(vi.getVehicleId(),vi.getVehicleTypeId(),vi.getVehicleType(),this.year,igVehicleMakeId,
            makeDescription,igVehicleModelId,modelDescription);
    }
    
    public final void setTab(int tab){this.tab = tab;}
    public final int getTab(){return tab;}
    public void setBoldFont(boolean isBold) {
        boldFont = isBold;
    }
    public boolean isBoldFont() {
        return boldFont;
    }

    public final DefaultVehicle getIGVehicle() {
        return igVehicle;
    }
    public final DCAMake getMake() {
        return make;
    }
    public final String getBaseVehicle(){  
        return baseVehicle;  
    }
    public final String getYear() {
        return year;
    }
    
    public final String getMakeDescription() {
        return makeDescription;
    }
    
    public final String getModelId() {
        return String.valueOf(modelId);
    }
    public final String getModelDescription() {
        return modelDescription;
    }
    
    public final String getSubmodelDescription() {
        return submodelDescription;
    }
    
    public final String getEngineDescription() {
        return engineDescription;
    }
    public final String getEngineDesignationDesc() {
        return engineDesignationDesc;
    }
    public final String getManufacturerBodyCodeDesc() {
        return manufacturerBodyCodeDesc;
    }
    
    public final String getAspirationCodeDesc() {
        return aspirationCodeDesc;
    }
    
    public final String getFuelCodeDesc() {
        return fuelCodeDesc;
    }
    
    public final String getEngineDisplayString() {
        return engineDisplayString;  
    }
    
    public final String getDetails() {
        return detailsDisplayString;
    }
    
    public final List<IGQuestion> getRestrictions() {
        List<IGQuestion> restrictions = new ArrayList<IGQuestion>();
        restrictions.addAll(restrictionsMap.values());
        return restrictions;
    }
    
    public final void setVin(String vin){
        igVehicle.setVIN(vin);
    }
    
    /**
     * Call after all restrictions are set, since it reads restrictionsMap and detailsIDVec and
     * overwrites the tooltip, the details text and the sort key.
     */
    public void setToolTipText() {

        StringBuffer tt = new StringBuffer();
        StringBuffer dtt = new StringBuffer();
        StringBuffer sortS = new StringBuffer();
        dtt.append( "" );
        if( igVehicle != null ) {
            // The vehicle copy's questions are replaced with the current restrictions before
            // ordering, so the sequence covers exactly those question ids.
            igVehicle.replaceQuestions(getRestrictions());
            List vehicleQuestionIdsByseqNumbers = CatalogConstants.sortBySequenceList( igVehicle.getQuestionIDs() );
            for( int i=0; i<(vehicleQuestionIdsByseqNumbers.size()); i++ ) {
                String questionId = (String)(vehicleQuestionIdsByseqNumbers.get(i));
                // Engine designation and body code never enter detailsIDVec, so they stay out of
                // both the tooltip and the details text.
                if( detailsIDVec.contains(questionId) ) {

                    IGQuestion igq = restrictionsMap.get(questionId);
                    IGAnswer answer = igq.getAnswer();
                    // A missing answer is filled with the unknown answer and stored on the
                    // question, so the check below skips it.
                    if( answer == null ) {
                        answer = new IGAnswer( igq.getID(),IGAnswer.UNKNOWN_ID_STR,IGAnswer.UNKNOWN_STR );
                        igq.setAnswer(answer);
                    }
                    if (answer.getID() != IGAnswer.UNKNOWN_ID) {
                        tt.append(igq.getDescription()).append(": ").append(answer.getDescription()).append("\n");
                        int ind = CatalogConstants.sequenceList.indexOf(questionId);
                        // Example: questions at positions 0 and 2 and the last position, with
                        // answers a, b and c, give details " a, b (c)".
                        if( (ind!=-1 && ind<=DETAILS_INDEX) || (ind==CatalogConstants.sequenceList.size()-1) ) {
                            if( questionId.equals(CatalogConstants.sequenceList.get(0)) ) {
                                dtt.append(" ");
                                sortS.append(" ");
                            } else {
                                if( ind!=(CatalogConstants.sequenceList.size()-1) ) {
                                    dtt.append(", ");
                                    // The sort key puts a space before the second ordered entry;
                                    // its other separators are bare commas.
                                    if( i==1 ) { sortS.append(" "); }
                                    sortS.append(",");
                                }
                            }
                            // The last sequence entry is appended in parentheses without a comma.
                            if( ind==(CatalogConstants.sequenceList.size()-1) ) {
                                dtt.append(" (").append(answer.getDescription()).append(")");
                                sortS.append(" (").append(answer.getDescription()).append(")");
                            } else {
                                dtt.append(answer.getDescription() );
                                sortS.append(answer.getDescription());
                            }
                            if( igq.getID().equals("BodyNumDoors") ) {
                                dtt.append("-door");
                                sortS.append("-door");
                            }
                        }
                    }
                }
            }
        }
        String ttT = tt.toString();
        // An empty tooltip becomes null, so no tooltip is shown rather than an empty one.
        if( ttT.length() == 0 ) {
            ttT = null;
        }
        toolTipText = ttT;
        detailsDisplayString = dtt.toString();
        // The sort key is year, model description, " A", then the compact details. Example: "2010"
        // + "Civic" + " A" + " a,b (c)".
        sortString = getYear()+getModelDescription()+" A"+sortS.toString();
    }
    
    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * Joins every collected answer description with bare commas, for example ["a","b"] → "a,b". It
     * overwrites any details text produced by setToolTipText.
     */
    public void setDetailsDisplayString1() {
        StringBuffer dtt = new StringBuffer();
        dtt.append( "" );
        for( int i=0; i < detailsVec.size(); i++ ) {
        	if( i != 0 ) {
        		dtt.append(",");
        	}
			dtt.append(detailsVec.get(i));
		}
        detailsDisplayString = dtt.toString();
    }

    /**
     * Empty parts are skipped. Example: engine "2.0L", aspiration "Turbo", fuel "" → "2.0L,
     * Turbo".
     */
    public void setEngineDisplayString() {
        StringBuffer edString = new StringBuffer();
        edString.append( getEngineDescription() );
        if (!aspirationCodeDesc.equals("")) {
            edString.append(", ").append(aspirationCodeDesc);
        }
        if (!fuelCodeDesc.equals("")) {
            edString.append(", ").append(fuelCodeDesc);
        }
        engineDisplayString = edString.toString();
    }

    /**
     * The answer id must be numeric: it is parsed and re-stringified, so "007" becomes "7", and a
     * non-numeric id throws NumberFormatException. An empty description still enters the details
     * lists, but it creates no stored question.
     */
    public final void setRestriction(String questionId,String questionDescription,String answerId,String answerDescription) {
    	if( CatalogConstants.ACESTag.EngineDesignation.name().equals(questionId) ) {
            engineDesignationDesc = answerDescription;
            if( StringUtil.isNotEmpty(answerDescription) ) {
                addRestrictionToHashMap( CatalogConstants.ACESTag.EngineDesignation.name(), ENGINE_DESIGNATION_DESC,answerId,answerDescription);
            }
        }
        else if( CatalogConstants.ACESTag.MfrBodyCode.name().equals(questionId) ) {
            manufacturerBodyCodeDesc = answerDescription;
            if( StringUtil.isNotEmpty(answerDescription) ) {
                addRestrictionToHashMap( CatalogConstants.ACESTag.MfrBodyCode.name(), MFR_BODY_CODE_NAME,answerId,answerDescription);
            }
        } 
        else {
            detailsVec.add(answerDescription);
            detailsIDVec.add(questionId);
            IGQuestion igq = new IGQuestion(questionId,questionDescription,QuestionType.DEFAULT_TYPE);
            String answerIdStr = String.valueOf(Integer.parseInt(answerId));
            IGAnswer answer = new IGAnswer(questionId,answerIdStr,answerDescription);
            igq.addAnswer(answerIdStr,answer);
            igq.setAnswer(answer);
            if( !answerDescription.equals("")) {
                restrictionsMap.put(questionId,igq);
            }
        }    
    }

    /**
     * Stores the question under restrictionKey with a fixed display label. The answer id is
     * normalized the same way as in setRestriction.
     */
    private final void addRestrictionToHashMap(String restrictionKey,String restrictionName,String answerId,
                                               String answerDescription) {
        IGQuestion igq = new IGQuestion(restrictionKey,restrictionName,QuestionType.DEFAULT_TYPE);
        String answerIdStr = String.valueOf(Integer.parseInt(answerId));
        IGAnswer answer = new IGAnswer(restrictionKey,answerIdStr,answerDescription);
        igq.addAnswer(answerIdStr,answer);
        igq.setAnswer(answer);
        if( !answerDescription.equals("")) {
            restrictionsMap.put(restrictionKey,igq);
        }
    }

    /**
     * Does nothing when the question was never stored or has no chosen answer.
     */
    public void setImpliedSelectedAnswer(String questionId,boolean impliedSelected) {
        IGQuestion igq = restrictionsMap.get(questionId);
        if( igq == null ) {return;}
        IGAnswer answer = igq.getAnswer();
        if( answer == null ) {return;}
        answer.setImpliedSelected(impliedSelected);
    }
    public void setUserSelectedAnswer(String questionId,boolean userSelected) {
        IGQuestion igq = restrictionsMap.get(questionId);
        if( igq == null ) {return;}
        IGAnswer answer = igq.getAnswer();
        if( answer == null ) {return;}
        answer.setUserSelected(userSelected);    	
    }

    /**
     * Returns the sort key from setToolTipText, or "" before that call.
     */
    public String toString() {
    	return sortString;
    }


	/**
	 * Adds all answers of the given question to the restriction question with the same ID, if there is one.
	 * @param andall question whose answers are added
	 */
	public void addQuestionSubmodelAnswers( IGQuestion andall ) {
		if( restrictionsMap==null ) return;
		if( andall==null ) return;
		IGQuestion le_q = restrictionsMap.get( andall.getID() );
		if( le_q==null ) return;
		// Answers are keyed by their numeric id as a string, the same form setRestriction uses for
		// the chosen answer.
		for( IGAnswer an : andall.getAnswersMap().values() ) {
			le_q.addAnswer( ""+an.getID(),an );
		}
	}


    /**
     * True only when at least one restriction with a non-empty answer description was stored.
     */
    public boolean hasRestrictions(){
        if( restrictionsMap==null || restrictionsMap.isEmpty() ) { return false; }
        return true;
    }
    /**
     * Returns null when no restriction is stored under this id.
     */
    public IGQuestion getQuestion(String questionId) {
    	if( restrictionsMap != null ) {
    		Object ilk = restrictionsMap.get( questionId );
    		if( ilk==null || !(ilk instanceof IGQuestion) ) {
    			return null;
    		}
    		return (IGQuestion)(ilk);
    	}
		return null;
    }

	/**
	 * Both setters act on this item's own vehicle object.
	 */
	public void setLicensNo(String lno){ igVehicle.setLicenseNo(lno); }
	public void setLicenseState(String st){ igVehicle.setLicenseSate(st); }

}
