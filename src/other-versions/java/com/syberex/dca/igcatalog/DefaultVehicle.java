package com.syberex.dca.igcatalog;

import com.google.gson.annotations.SerializedName;
import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;
import com.syberex.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default Vehicle.
 */
public class DefaultVehicle implements Serializable {
   
   private String id;
   
   private String typeId;
   
   private String type;
   
   private String year;
   
   /**
    * Vehicle identification number (VIN) is a unique code, including a serial number, used by the automotive industry to identify individual motor vehicles, trailers, motorcycles, mopeds and off-road vehicles. 
    */
   private String vin;

   private String makeID;
   
   private String makeDesc;
   
   private String modelID;
   
   private String modelDesc;

   private String licenseNo;
   
   private String licenseSate;
   
   /**
    * Key is question id, value is question.
    */
   @SerializedName("questions")
   private Map<String, IGQuestion> questions = new HashMap<String, IGQuestion>();
   
   public DefaultVehicle(String id, String typeId, String type, String year, String makeID, String makeDesc, String modelID, String modelDesc) {
      this.id = id;
      this.typeId = typeId;
      this.type = type;
      this.year = year;
      this.makeID = makeID;
      this.makeDesc = makeDesc;
      this.modelID = modelID;
      this.modelDesc = modelDesc;
   }

   public final String getVehicleId() {
      return id;
   }

   public final String getVehicleTypeId() {
      return typeId;
   }
   
   public final String getVehicleType() {
      return type;
   }
   
   public final String getYear() {
      return year;
   }
   
   public final String getMakeID() {
      return makeID;
   }

   public final String getModelID() {
      return modelID;
   }
   
   /**
    * @param vin
    *           the vin to set
    */
   public final void setVIN(String vin) {
      this.vin = vin;
   }

   /**
    * @return the vin
    */
   public final String getVIN() {
      return vin;
   }
   
   /**
    * Questions are sorted by ID so the output is stable. Unanswered and unknown answers are
    * skipped. A blank description is left out, but its ID in brackets is kept.
    */
   public String debugParam() {
      StringBuffer sb = new StringBuffer();
      sb.append(id).append(" ");
      
      sb.append(getYear());
      sb.append(" ");
      
      String makeDesc = getMakeDesc();
      if (StringUtil.isNotEmpty(makeDesc))
         sb.append(makeDesc);
      sb.append("(").append(makeID).append(")").append(" ");
      
      String modelDesc = getModelDesc();
      if (StringUtil.isNotEmpty(modelDesc))
         sb.append(modelDesc);
      sb.append("(").append(modelID).append(")").append(" ");
      
      List<String> qIDs = new ArrayList<String>(questions.keySet());
      Collections.sort(qIDs);
      for (String qID : qIDs) {
         IGQuestion q = questions.get(qID);
         IGAnswer a = q.getAnswer();
         if (a == null || a.isUnknown())
            continue;
         sb.append(" ");
         sb.append(q.getDescription()).append("(").append(q.getID()).append(")");
         sb.append(":");
         sb.append(a.getDescription()).append("(").append(a.getID()).append(")");
      }
      return sb.toString();
   }
   
   /**
    * Make and model are separated by "; ", e.g. "2010 Honda; Civic". Without a make, the year is
    * followed directly by the model.
    */
   public String getVehicleDescription() {
      String DELIMINATOR = "; ";
      StringBuffer sb = new StringBuffer();
      sb.append(getYear());
      sb.append(" ");
      
      String makeDesc = getMakeDesc();
      if (StringUtil.isNotEmpty(makeDesc)) {
         sb.append(makeDesc);
         sb.append(DELIMINATOR);
      }
      
      sb.append(getModelDesc());
      return sb.toString();
   }
   
   public String getModelDesc() {
      return modelDesc;
   }

   public String getMakeDesc() {
      return makeDesc;
   }

   /**
    * Key is year-make-model, e.g. "2010-5-7". "-<question id>:<answer id>" is added only when the
    * SubModel answer is present and known.
    */
   public String getKey() {
      StringBuffer sb = new StringBuffer();
      sb.append(year).append("-");
      sb.append(makeID).append("-");
      sb.append(modelID);
      if (questions == null) {
         return sb.toString();
      }
      
      IGQuestion q = questions.get(CatalogConstants.ACESTag.SubModel.name());
      if (q != null) {
         IGAnswer a = q.getAnswer();
         if (a != null && !a.isUnknown()) {
            sb.append("-");
            sb.append(q.getID()).append(":");
            sb.append(a.getID());            
         }
      }
      
      return sb.toString();
   }
   
   public boolean hasRegion() {
      return hasQuestionAndAnswer(CatalogConstants.ACESTag.Region.name());
   }
   
   public boolean hasSubModel() {
      return hasQuestionAndAnswer(CatalogConstants.ACESTag.SubModel.name());
   }
   
   /**
    * @return the sub model id, or null if none or zero
    */
   public String getSubModelID() {
      // An answer ID of 0 is treated the same as no sub model.
      if (!hasSubModel()) {
         return null;
      }
      
      IGAnswer a = questions.get(CatalogConstants.ACESTag.SubModel.name()).getAnswer();
      if (a == null || a.getID() == 0) {
         return null;
      }
      return a.getIDStr();
   }
   
   /**
    * Unlike getSubModelID, an answer ID of 0 is still returned.
    */
   public String getRegionID() {
      if (!hasRegion()) {
         return null;
      }
      
      IGAnswer a = questions.get(CatalogConstants.ACESTag.Region.name()).getAnswer();
      if (a != null) {
         return a.getIDStr();
      }
      return null;
   }
   
   /**
    * Get attribute string.
    *
    * @return the attributes
    */
   public String getUniqueAttrsKey() {
      // Question IDs are sorted, so the same answers give the same key whatever the insertion
      // order. Unknown answers are left out.
      StringBuffer sb = new StringBuffer();
      sb.append(year).append("-");
      sb.append(makeID).append("-");
      sb.append(modelID);
      if (questions == null) {
         return sb.toString();
      }
      
      List<String> qIDs = new ArrayList<String>(questions.keySet());
      Collections.sort(qIDs);
      for (String qID : qIDs) {
         IGQuestion q = questions.get(qID);
         IGAnswer a = q.getAnswer();
         if (a == null || a.isUnknown())
            continue;
         
         sb.append("-");
         sb.append(q.getID()).append(":");
         sb.append(a.getID());
      }
      
      return sb.toString();      
   }
   
   public IGQuestion getQuestion(String id) {
      return (questions != null) ? questions.get(id) : null;
   }
   
   /**
    * A new list in HashMap order. Changing the list leaves the map alone, but the question objects
    * are shared.
    */
   public final List<IGQuestion> getQuestions() {
      List<IGQuestion> list = new ArrayList<IGQuestion>();
      if (questions != null) {
         list.addAll(questions.values());
      }
      return list;
   }
   
   /**
    * Question IDs.
    */
   public List<String> getQuestionIDs() {
      List<String> list = new ArrayList<String>();
      
      if (questions != null) {
         list.addAll(questions.keySet());
      }
      return list;
   }
   
   /**
    * hasQuestions creates the map if it is null, so the lookup below cannot hit null.
    */
   public boolean hasQuestion(String id) {
      if (!hasQuestions()) {
         return false;
      }
      return questions.containsKey(id);
   }
   
   /**
    * Whether the question exists and has an answer.
    *
    * @param questionID
    * @return boolean
    */
   private boolean hasQuestionAndAnswer(String questionID) {
      if (!hasQuestions()) {
         return false;
      }
      IGQuestion q = questions.get(questionID);
      if (q != null && q.getAnswer() != null) {
         return true;
      }
      return false;
   }
   
   /**
    * Replaces any question with the same ID.
    */
   public void addQuestion(IGQuestion question) {
      checkForNull();
      
      if (questions != null) {
         questions.put(question.getID(), question);
      }
   }
   
   public void removeQuestion(String questionID) {
      checkForNull();
      
      if (questions != null) {
         questions.remove(questionID);
      }
   }
   
   public boolean hasQuestions() {
      checkForNull();
      
      if (questions != null) {
         return !questions.isEmpty();
      }
      return false;
   }
   
   /**
    * Adds new questions and copies non-null answers onto existing ones.
    *
    * @param questions
    *           List<IGQuestion>
    */
   public void updateQuestions(List<IGQuestion> questions) {
      // An empty map takes the incoming questions as they are. Otherwise existing question objects
      // are kept and only their answer is overwritten. A null incoming answer never clears one,
      // and unknown IDs are added. For duplicate IDs in the list, the later one wins.
      checkForNull();
      
      if (this.questions.isEmpty()) {
         for (IGQuestion q : questions) {
            this.questions.put(q.getID(), q);
         }
      } else {
         for (IGQuestion q : questions) {
            IGQuestion targetQ = this.questions.get(q.getID());
            
            if (targetQ != null) {
               IGAnswer a = q.getAnswer();
               if (a != null) {
                  targetQ.setAnswer(a);
               }
            } else {
               this.questions.put(q.getID(), q);
            }
         }
      }
   }
   
   public void clearQuestions() {
      checkForNull();
      
      if (questions != null) {
         questions.clear();
      }
   }

   /**
    * Puts the given questions, replacing those with the same ID.
    *
    * @param questions
    *           List<IGQuestion>
    */
   public void replaceQuestions(List<IGQuestion> questions) {
      // Unlike updateQuestions, whole question objects are replaced, previous answers included.
      // Questions not in the list are kept.
      checkForNull();
      
      if (this.questions != null) {
         for (IGQuestion q : questions) {
            this.questions.put(q.getID(), q);
         }
      }
   }
   
   /**
    * Blank make or model is skipped, e.g. "2010 Civic".
    */
   public String getVehicleDisplayDesc() {
      StringBuffer sb = new StringBuffer();
      sb.append(year);
      
      if (StringUtil.isNotEmpty(makeDesc)) {
         sb.append(" ").append(makeDesc);
      }
      
      if (StringUtil.isNotEmpty(modelDesc)) {
         sb.append(" ").append(modelDesc);
      }
      
      return sb.toString();
   }
   
   /**
    * Has question that is EngineConfig only.
    */
   public boolean hasEngineConfigRestriction() {
      // True if any question ID is EngineConfig-only according to QuestionType.
      checkForNull();
      
      if (this.questions == null) {
         return false;
      }
      
      List<String> allQIDs = new ArrayList<String>(questions.keySet());
      for (int i = 0; i < allQIDs.size(); i++) {
         if (QuestionType.isEngineConfigOnly(allQIDs.get(i))) {
            return true;
         }
      }
      return false;
   }
   
   /**
    * One state per answered, known question, in map order.
    */
   public List<VehicleAttrState> getVehicleAttrs() {
      List<VehicleAttrState> list = new ArrayList<VehicleAttrState>();
      for (IGQuestion q : getQuestions()) {
         IGAnswer a = q.getAnswer();
         if (a == null || a.isUnknown()) {
            continue;
         }
         list.add(a.getEngConfigIDState());
      }
      return list;
   }
   
   private void checkForNull() {
      if (questions == null) {
         questions = new HashMap<String, IGQuestion>();
      }
   }

   /**
    * Returns the first match in HashMap order, so which duplicate is returned is not fixed.
    */
   public IGQuestion getQuestionByDesc(String desc) {

      for (IGQuestion q : getQuestions()) {
         if (StringUtil.safeCompare(q.getDescription(), desc)) {
            return q;
         }
      }

      return null;
   }

   public String getLicenseNo() {
      return licenseNo;
   }

   public void setLicenseNo(String licenseNo) {
      this.licenseNo = licenseNo;
   }

   public String getLicenseSate() {
      return licenseSate;
   }

   public void setLicenseSate(String licenseSate) {
      this.licenseSate = licenseSate;
   }
   
}
