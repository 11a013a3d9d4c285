/*
 * Sends CTQ4401 to get the recommended attributes for a base vehicle, then fans out a batch of
 * follow-up restriction-value requests once the reply is handled. handleResponse stores the
 * CTR4401 result. handleComplete then builds a GetRestrictionValuesPtoPBatchRequest with one
 * RequiredAttrRestrictionValuesRequest for each recommended question, plus one
 * EngineConfigValuesDescRequest for each engine-configuration tag that no question covers. This
 * class hands itself to the batch, and subclasses get the result through
 * handleRecommendedAttribsComplete.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR4401;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.RecommendedAttributes;
import com.syberex.ui.shared.RecommendedIGQuestion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;

/**
 * Abstract class related to fetching Recommended Attributes for the specified base
 * vehicle.
 * 
 *
 */
public abstract class AbstractGetRecommendedAttrsRequest extends AbstractRequest implements RecommendedAttribsListener{
    
    public static final String BASE_VEHICLE_ID = "BaseVehicle";
    protected String baseVehicleID;
    protected Log logger;
    
    /**
     * Tags that get an EngineConfigValuesDescRequest unless a recommended question already covers
     * them. sendGetRestrictionRequest removes entries from a HashSet copy, so this shared list is
     * left intact.
     */
    public static List<String> ENGINE_CONFIG_VALID_RESTRICTIONS_LIST = new ArrayList<String>(
            Arrays.asList(
                    CatalogConstants.ACESTag.Region.name(),
                    CatalogConstants.ACESTag.SubModel.name(),
                    CatalogConstants.ACESTag.EngineBase.name(),
                    CatalogConstants.ACESTag.EngineDesignation.name(),
                    CatalogConstants.ACESTag.EngineVIN.name(),
                    CatalogConstants.ACESTag.FuelDeliveryType.name(),
                    CatalogConstants.ACESTag.Aspiration.name(),
                    CatalogConstants.ACESTag.CylinderHeadType.name(),
                    CatalogConstants.ACESTag.FuelType.name(),
                    CatalogConstants.ACESTag.IgnitionSystemType.name(),
                    CatalogConstants.ACESTag.EngineMfr.name(),
                    CatalogConstants.ACESTag.EngineVersion.name(),
                    CatalogConstants.ACESTag.Power.name(),
                    CatalogConstants.ACESTag.Valves.name(),
                    CatalogConstants.ACESTag.FuelDeliverySubType.name(),
                    CatalogConstants.ACESTag.FuelSystemControlType.name(),
                    CatalogConstants.ACESTag.FuelSystemDesign.name()
                )
            );
    
    /** Recommended attributes for the specified base vehicle. */ 
    private RecommendedAttributes recommendedAttrs;
    
    /**
     * The logger is named after the runtime subclass. The vehicle ID is kept as a field for later
     * requests and also set as request field data.
     */
    public AbstractGetRecommendedAttrsRequest(Server server, String baseVehicleID){
        super(server);
        logger = ApplLog.getLogger(this.getClass());
        this.baseVehicleID = baseVehicleID;
        setFieldData(BASE_VEHICLE_ID, baseVehicleID);           
    }

    @Override
    public void showErrorMesasge(String errorMsg) {
        logger.debug("Error." + errorMsg);
        
    }

    @Override
    protected void initFields() {
        ReqFieldBuilder fb = new ReqFieldBuilder();
        // BaseVehicle is sent as an 11-wide number field, the same width CTQ403 uses for its
        // vehicle ID.
        fb.appendNumberField(BASE_VEHICLE_ID, 11 );    
        super.addFields(fb.getFields());        
    }

    @Override
    public String messageID() {
        return "CTQ4401";
    }

    @Override
    public String statusMessage() {
        return "Get Recommended Attributes for Vehicle";
    }
    
    @Override
    protected void handleResponse(String messageID, String response) throws Throwable {
        // Only CTR4401 replies are parsed. Any other message ID leaves recommendedAttrs null, so
        // the follow-up batch then holds only engine-configuration requests, one for every tag in
        // the list.
        if ("CTR4401".equals(messageID)) {
            CTR4401 recomAttrs = (CTR4401)ResponseFactory.getInstance().getResponse(messageID(), messageID, response);
            this.recommendedAttrs = new RecommendedAttributes(baseVehicleID, recomAttrs);
        }        
    }
    
    @Override
    protected void handleComplete() {
        // Runs after handleResponse, so recommendedAttrs is already set here if a CTR4401 reply
        // arrived.
        sendGetRestrictionRequest();  
    }
    
    private List<RecommendedIGQuestion> getRecommendedQuestions(){
        List<RecommendedIGQuestion> list = new ArrayList<RecommendedIGQuestion>();
        if(recommendedAttrs ==null){
            return list;
        }
        // Codes that have no question object are skipped rather than added as null.
        List<String>allAttribs = recommendedAttrs.getAllAttributes();
        for(String code: allAttribs){            
            RecommendedIGQuestion q = (RecommendedIGQuestion)recommendedAttrs.getRecommendedAttribQuestion(code);
            if(q!=null){
                list.add(q);
            }
        }        
        return list;
    }
    
    protected void sendGetRestrictionRequest(){
        GetRestrictionValuesPtoPBatchRequest batchReq = new GetRestrictionValuesPtoPBatchRequest(this.server, this, this, baseVehicleID, recommendedAttrs);
        List<RecommendedIGQuestion> list = getRecommendedQuestions();
        // Copies the tag list into a set so that covered tags can be removed per request without
        // changing the shared static list.
        Set<String> configRestricitonsList = new HashSet<String>(ENGINE_CONFIG_VALID_RESTRICTIONS_LIST);
        
        for(RecommendedIGQuestion q:list){
            batchReq.addRequest(new RequiredAttrRestrictionValuesRequest(this.server, q,baseVehicleID, batchReq));
            // A tag that is both recommended and an engine-configuration tag gets only the
            // question request, not two requests. For example, if the questions cover Region and
            // Valves, 15 of the 17 listed tags remain for the loop below.
            configRestricitonsList.remove(q.getID());
        }
        
        for(String code:configRestricitonsList){
            batchReq.addRequest(new EngineConfigValuesDescRequest(this.server,baseVehicleID, code, batchReq));
        }
        
        // A send failure is logged and not rethrown, because this runs from handleComplete.
        try{
            batchReq.send();
        }catch(Exception e){
            logger.error("Error get restriction values for recommended attributes.", e);   
        }
    }
    
    public abstract void handleRecommendedAttribsComplete(String vehicleID, RecommendedAttributes recommendedAttributes);
}
