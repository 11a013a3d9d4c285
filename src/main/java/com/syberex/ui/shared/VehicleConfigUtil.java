/*
 * Caches engine configurations and recommended attributes per base vehicle, and derives vehicle
 * configurations from a vehicle's answered questions. One shared instance holds both caches, keyed
 * by base vehicle id with leading zeros removed. sendEngineConfigRequest marks an id as loading
 * and hands an EngineConfigCallableRequest to ExecutorsUtil. addBaseVehEngineConfig stores a
 * loaded configuration and clears that mark, so an id is requested again only when neither map
 * holds it. Matching runs getVehicleConfigAttrList → getExactOneMatchEngineConfig →
 * getEngineConfigByVehicle → BaseVehicleConfig.getMatchEngineConfigs, and returns attributes only
 * when exactly one configuration remains.
 */
package com.syberex.ui.shared;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Server;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.util.LimitSizeLinkedHashMap;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;

public class VehicleConfigUtil {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static VehicleConfigUtil singletonInstance;
    /**
     * Built with a limit of 100 entries. It is only touched inside synchronized methods, because a
     * LinkedHashMap gives no thread safety of its own.
     */
    private Map<String, BaseVehicleConfig> engineConfigMap = new LimitSizeLinkedHashMap<String, BaseVehicleConfig>(100);
    /**
     * Holds the ids that have a request in flight. It is a ConcurrentHashMap because
     * removeLoadingKey runs without the object lock.
     */
    private Map<String, Boolean> loadingEngConfMap = new ConcurrentHashMap<String, Boolean>();
    /**
     * Its keys are stored with leading zeros removed, so "0123" and "123" name the same entry.
     */
    private Map<String, RecommendedAttributes> recommendedAttributesMap = new ConcurrentHashMap<String, RecommendedAttributes>();
    private Log logger = ApplLog.getLogger(getClass());

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static VehicleConfigUtil getInstance() {
        if( singletonInstance == null ) {
            singletonInstance = new VehicleConfigUtil();
        }
        return singletonInstance;
    }

    private VehicleConfigUtil() {
    }

    /**
     * Leading zeros are removed from the id first, since entries are stored under the form with
     * leading zeros removed. The entry is disposed before it leaves the map.
     */
    public synchronized void disposeRecommendedAttributes(String baseVehId) {
        if( logger.isDebugEnabled() ) {
            logger.debug("dispose RecommendedAttributes "+baseVehId);
        }
        baseVehId = StringUtil.removeZeroPrefix(baseVehId);
        RecommendedAttributes recAttrs = recommendedAttributesMap.get(baseVehId);
        if( recAttrs != null ) {
            recAttrs.dispose();
        }
        recommendedAttributesMap.remove(baseVehId);
    }

    /**
     * Never returns null. On a miss it builds a new NullRecommendedAttributes from the id as
     * passed, with zeros kept, and does not cache it. Callers such as
     * createRecommendedAttribVehicleSearchItem can therefore iterate the result directly.
     */
    public synchronized RecommendedAttributes getRecommendedAttributes(String baseVehId) {
        String key = StringUtil.removeZeroPrefix(baseVehId);
        RecommendedAttributes recAttrs = recommendedAttributesMap.get(key);
        if( recAttrs != null ) {
            return recAttrs;
        } else {
            logger.info("Creating Null RecommendedAttributes "+baseVehId);
            return new NullRecommendedAttributes(baseVehId);
        }
    }

    public synchronized void addRecommendedAttributes(String baseVehId,RecommendedAttributes recAttrs) {
        baseVehId = StringUtil.removeZeroPrefix(baseVehId);
        recommendedAttributesMap.put(baseVehId,recAttrs);
    }

    /**
     * Returns null until a configuration for this id has been added, for example after a request
     * from sendEngineConfigRequest completes.
     */
    public synchronized BaseVehicleConfig getBaseVehicleConfig(String baseVehId) {
        baseVehId = StringUtil.removeZeroPrefix(baseVehId);
        BaseVehicleConfig engineConfig = engineConfigMap.get(baseVehId);
        if( logger.isDebugEnabled() && engineConfig == null ) {
            logger.debug("Could not find engBaseConfig for baseVehId "+baseVehId);
        }
        return engineConfig;
    }

    /**
     * The key comes from the configuration itself. Clearing the loading mark here lets
     * sendEngineConfigRequest skip this id from now on, since the id is now cached.
     */
    public synchronized void addBaseVehEngineConfig(BaseVehicleConfig engineConfig) {
        String baseVehicleId = engineConfig.getBaseVehId();
        engineConfigMap.put(baseVehicleId,engineConfig);
        removeLoadingKey(baseVehicleId);
    }

    /**
     * Not synchronized, so a worker thread can clear the mark without taking this object's lock.
     */
    public void removeLoadingKey(String baseVehId) {
        loadingEngConfMap.remove(baseVehId);
    }

    public synchronized void sendEngineConfigRequest(final Server serverSession,String baseVehId) {
        baseVehId = StringUtil.removeZeroPrefix(baseVehId);
        // Returns early when the configuration is cached or already loading. Example: calls with
        // "0123" and then "123" both normalize to "123", so the second call returns here.
        if( engineConfigMap.containsKey(baseVehId) || loadingEngConfMap.containsKey(baseVehId) ) {
            return;
        }
        logger.info("sending EngineConfig Request "+baseVehId);
        // The mark is set before the callable is submitted, so a repeat call made while loading
        // finds it and returns.
        loadingEngConfMap.put(baseVehId,Boolean.TRUE);
        ExecutorsUtil.runCallable(new EngineConfigCallableRequest(this,serverSession,baseVehId));
    }


    /**
     * Returns an empty configuration when the vehicle is null or has no questions. Otherwise it
     * adds BaseVehicle, Make and Model, then one attribute per question in
     * SUBMODEL_REGION_ENGINE_CONFIG_LIST, in that order. A question is added only if the vehicle
     * has it and its answer is present and not unknown.
     */
    public VehicleConfig getVehicleConfigFromVehicle(DefaultVehicle igVehicle) {
        VehicleConfig veConfig = new VehicleConfig();
        if( igVehicle == null ) {
            return veConfig;
        }
        if( !igVehicle.hasQuestions() ) {
            return veConfig;
        }
        veConfig.addAttr("BaseVehicle",igVehicle.getVehicleId());
        veConfig.addAttr("Make",igVehicle.getMakeID()+"");
        veConfig.addAttr("Model",igVehicle.getModelID()+"");
        for( String questionId : CatalogConstants.SUBMODEL_REGION_ENGINE_CONFIG_LIST ) {
            IGQuestion igq = igVehicle.getQuestion(questionId);
            if( igq == null ) {
                continue;
            }
            IGAnswer answer = igq.getAnswer();
            if( answer != null && !answer.isUnknown() ) {
                VehicleAttrState vas = new VehicleAttrState(questionId, igq.getDescription(), answer.getIDStr(), answer.getDescription());
                veConfig.addAttr(vas);
            }
        }
        return veConfig;
    }

    /**
     * With a submodel, exactly one match is required. Without one, each match is reduced to its
     * base vehicle, make, model and engine attributes. The reduction is collected into a set, so
     * matches that VehicleConfig treats as equal after the reduction count once. Any other count
     * gives null.
     */
    public VehicleConfig getExactOneMatchEngineConfig( DefaultVehicle igVehicle,String region ) {
        Set<VehicleConfig> matchingEngineConfigs = getEngineConfigByVehicle(igVehicle, region);
        if( igVehicle.hasSubModel() ) {
            if( matchingEngineConfigs.size() == 1 ) {
                return matchingEngineConfigs.iterator().next();
            } else {
                return null;
            }
        } else {

            Set<VehicleConfig> noneRegionSubmodelEngCfgs = getNoneRegionSubmodelEngCfgs(matchingEngineConfigs);
            if( noneRegionSubmodelEngCfgs.size() == 1 ) {
                return noneRegionSubmodelEngCfgs.iterator().next();
            } else {
                return null;
            }
        }
    }

    /**
     * Precondition: every configuration carries a BaseVehicle attribute, because its id seeds the
     * reduced configuration. The copies keep the original configurations unchanged. The
     * LinkedHashSet keeps the order of the matches.
     */
    private Set<VehicleConfig> getNoneRegionSubmodelEngCfgs(Set<VehicleConfig> matchingEngineConfigs) {
        Set<VehicleConfig> noneRegEngCfgs = new LinkedHashSet<VehicleConfig>();
        for( VehicleConfig engCfg : matchingEngineConfigs ) {
            Set<VehicleAttrState> engCfgVaStates = engCfg.getEngineConfigVehicleAttrs();
            VehicleAttrState baseVehVas = engCfg.getAttr("BaseVehicle");
            VehicleConfig noneRegSubVc = new VehicleConfig(baseVehVas.getVehAttrID());
            VehicleAttrState makeVas = engCfg.getAttr("Make");
            if( makeVas != null ) {
                noneRegSubVc.addAttr(makeVas.makeCopy());
            }
            VehicleAttrState modelVas = engCfg.getAttr("Model");
            if( modelVas != null ) {
                noneRegSubVc.addAttr(modelVas.makeCopy());
            }
            for( VehicleAttrState va : engCfgVaStates ) {
                noneRegSubVc.addAttr(va.makeCopy());
            }
            noneRegEngCfgs.add(noneRegSubVc);
        }
        return noneRegEngCfgs;
    }

    /**
     * Returns an empty set when the vehicle is null, has no engine-config restriction, or its base
     * configuration has not been cached yet. The vehicle's own region takes precedence over the
     * argument when it has one or when the argument is null. Example: argument "2" and vehicle
     * region "5" match against "5".
     */
    public Set<VehicleConfig> getEngineConfigByVehicle( DefaultVehicle igVehicle,String region ) {
        if( igVehicle == null || !igVehicle.hasEngineConfigRestriction() ) {
            return new HashSet<VehicleConfig>();
        }
        String baseVehId = igVehicle.getVehicleId();
        BaseVehicleConfig baseVehicleConfig = this.getBaseVehicleConfig(baseVehId);
        if( baseVehicleConfig == null ) {
            return new HashSet<VehicleConfig>();
        }
        String subModelId = null;
        if( igVehicle.hasSubModel() ) {
            subModelId = igVehicle.getSubModelID();
        }
        String regionId = region;
        if( region == null || igVehicle.hasRegion() ){
            regionId = igVehicle.getRegionID();
        }
        return baseVehicleConfig.getMatchEngineConfigs(regionId,subModelId,getVehicleConfigFromVehicle(igVehicle));
    }

    /**
     * An empty ordered set stands for zero or several matches, so callers never get null.
     */
    public Set<VehicleAttrState> getVehicleConfigAttrList( DefaultVehicle igVehicle,String regionId ) {

        VehicleConfig vehicleConfig = getExactOneMatchEngineConfig(igVehicle,regionId);
        if( vehicleConfig != null ) {
            return vehicleConfig.getEngineConfigVehicleAttrs();
        } else {
            return new LinkedHashSet<VehicleAttrState>();
        }
    }

    /**
     * Precondition: the vehicle is not null, and every question it holds has a non-null answer.
     * Lines follow the catalog sequence order, skip unknown answers, and end with a "VIN: …" line
     * when a VIN is set.
     */
    public static List<String> getVehicleDisplayList( DefaultVehicle igVehicle ) {
        List<String> displayList = new ArrayList<String>();
        if( !igVehicle.hasQuestions() ) {
            return displayList;
        }
        List<String> vehicleQuestionIdsByseqNumbers = CatalogConstants.sortBySequenceList(igVehicle.getQuestionIDs());
        IGQuestion question;
        IGAnswer answer;
        for( String questionId : vehicleQuestionIdsByseqNumbers ) {
            question = igVehicle.getQuestion(questionId);
            if( question == null ) {
                continue;
            }
            answer = question.getAnswer();
            if( answer.isUnknown() ) {
                continue;
            }
            displayList.add( getQuestionAnswerText(question,answer) );
        }
        String vin = igVehicle.getVIN();
        if( StringUtil.isNotEmpty(vin) ) {
            displayList.add("VIN: "+vin);
        }
        return displayList;
    }

    /**
     * Builds "Question: Answer". In the test environment both ids are appended, giving
     * "Question(qid): Answer(aid)".
     */
    public static String getQuestionAnswerText( IGQuestion igq,IGAnswer answer ) {
        StringBuffer sb = new StringBuffer();
        sb.append(igq.getDescription());
        if( ApplLog.isTestEnv() ) {
            String questionId = igq.getID();
            sb.append("(").append(questionId).append(")");
        }
        sb.append(": ");
        sb.append(answer.getDescription());
        if( ApplLog.isTestEnv() ) {
            String answerId = answer.getID()+"";
            sb.append("(").append(answerId).append(")");
        }
        return sb.toString();
    }

    /**
     * The constructor resolves year, make and model from the id. Each recommended question copies
     * its chosen answer and its implied and user selection flags into the item. The flag setters
     * find the question only if setRestriction stored it under the answer's question id. The
     * engine string and the tooltip are computed last, after all restrictions are in place.
     */
    public VehicleSearchItem createRecommendedAttribVehicleSearchItem(String baseVehId ) {

        VehicleSearchItem searchItem = new VehicleSearchItem(baseVehId);
        RecommendedAttributes recAttrs = getRecommendedAttributes(baseVehId);
        if( recAttrs != null ) {
            for( String attrNm : recAttrs.getAllAttributes() ) {
                IGQuestion igq = recAttrs.getRecommendedAttribQuestion(attrNm);
                if( igq != null ) {
                    IGAnswer answer = igq.getAnswer();
                    searchItem.setRestriction(igq.getID(), igq.getDescription(), answer.getIDStr(), answer.getDescription());
                    searchItem.setImpliedSelectedAnswer(answer.getQuestionID(),answer.isImpliedSelected());
                    searchItem.setUserSelectedAnswer(answer.getQuestionID(),answer.isUserSelected());
                }
            }
        }
        searchItem.setEngineDisplayString();
        searchItem.setToolTipText();
        return searchItem;
    }

    /**
     * An existing vehicle without questions takes the other vehicle's questions outright;
     * otherwise they are merged through updateQuestions.
     */
    public void updateApplicationsMap(DefaultVehicle existingVeh,DefaultVehicle fsiVeh ) {
        if( !existingVeh.hasQuestions() ) {
            existingVeh.replaceQuestions(fsiVeh.getQuestions());
        } else {
            existingVeh.updateQuestions(fsiVeh.getQuestions());
        }
    }

}
