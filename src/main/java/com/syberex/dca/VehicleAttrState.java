/*
 * Holds one vehicle attribute as a name and id pair, with optional descriptions and enabled,
 * user-selected and implied-selected flags, each stored under the JSON name given for Gson. Both
 * constructors build key as name + ":" + id, and the setters for name and id leave key as it was.
 * Equality and hashing use key, name and id only. The descriptions fall back lazily when first
 * read, and makeCopy carries over name, id and descriptions with fresh flags.
 */
package com.syberex.dca;

import com.google.gson.annotations.SerializedName;
import com.syberex.util.StringUtil;

public class VehicleAttrState {

   @SerializedName("enabled")
   private boolean enabled   = true;

   @SerializedName("isUserSelection")
   private boolean isUserSelection;

   @SerializedName("isImpliedSelection")
   private boolean isImpliedSelection;

   @SerializedName("vehAttrId")
   private String  vehAttrId;

   @SerializedName("vehAttr")
   private String  vehAttr;

   /**
    * For name "A" and id "7" the key is "A:7".
    */
   @SerializedName("key")
   private String  key;

   @SerializedName("vehAttrDesc")
   private String  vehAttrDesc; // verbose description
   @SerializedName("vehAttrIdDesc")
   private String  vehAttrIdDesc;

   /**
    * Leaves the id description null, so getVehAttrIDDesc later falls back to the id itself.
    */
   public VehicleAttrState(String veh, String vehId) {

      vehAttr = veh;
      vehAttrDesc = CatalogConstants.ACESTag.toDisplayName(vehAttr);
      vehAttrId = vehId;
      key = vehAttr + ":" + vehAttrId;
   }

   public VehicleAttrState(String veh, String vehDescription, String vehId, String vehIdDescription) {

      vehAttr = veh;
      vehAttrDesc = vehDescription;
      vehAttrId = vehId;
      vehAttrIdDesc = vehIdDescription;
      key = vehAttr + ":" + vehAttrId;
   }

   public boolean isEnabled() {

      return this.enabled;
   }

   public void setEnable(boolean isEnabled) {

      this.enabled = isEnabled;
   }

   public String getKey() {

      return key;
   }

   public String getVehAttrID() {

      return vehAttrId;
   }

   public String getVehAttrName() {

      return vehAttr;
   }

   /**
    * Only the name changes. Key still holds the old name, and equals compares both.
    */
   public void setVehAttrName(String vehName) {

      this.vehAttr = vehName;
   }

   /**
    * Fills a null description once and caches it, so a later setVehAttrName does not refresh a
    * description already computed.
    */
   public String getVehAttrNameDesc() {

      if (vehAttrDesc == null) {
         vehAttrDesc = CatalogConstants.ACESTag.toDisplayName(vehAttr);
      }
      return vehAttrDesc;
   }

   public void setVehAttrID(String vehId) {

      vehAttrId = vehId;
   }

   /**
    * A null id description becomes the id and is stored, e.g. id "7" gives "7". A later
    * setVehAttrID leaves that stored value unchanged.
    */
   public String getVehAttrIDDesc() {

      if (vehAttrIdDesc == null) {
         vehAttrIdDesc = vehAttrId;
      }
      return vehAttrIdDesc;
   }

   public void setVehAttrIDDesc(String vehIdDescription) {

      vehAttrIdDesc = vehIdDescription;
   }

   public void setKey(String key) {

      this.key = key;
   }

   public void setUserSelected(boolean isUserSelected) {

      this.isUserSelection = isUserSelected;
   }

   public boolean isUserSelected() {

      return isUserSelection;
   }

   public void setImpliedSelected(boolean isImplactSelected) {

      this.isImpliedSelection = isImplactSelected;
   }

   public boolean isImpliedSelected() {

      return isImpliedSelection;
   }

   /**
    * Uses the same three fields as equals. All three have setters, so an instance kept in a
    * hash-based collection must not have them changed while it is there.
    */
   @Override
   public int hashCode() {

      final int prime = 31;
      int result = 1;
      result = prime * result + ((key == null) ? 0 : key.hashCode());
      result = prime * result + ((vehAttr == null) ? 0 : vehAttr.hashCode());
      result = prime * result + ((vehAttrId == null) ? 0 : vehAttrId.hashCode());

      return result;
   }

   /**
    * Descriptions and the three flags play no part in equality.
    */
   @Override
   public boolean equals(Object obj) {

      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      VehicleAttrState other = (VehicleAttrState) obj;
      if (key == null) {
         if (other.key != null) {
            return false;
         }
      } else if (!key.equals(other.key)) {
         return false;
      }
      if (vehAttr == null) {
         if (other.vehAttr != null) {
            return false;
         }
      } else if (!vehAttr.equals(other.vehAttr)) {
         return false;
      }
      if (vehAttrId == null) {
         if (other.vehAttrId != null) {
            return false;
         }
      } else if (!vehAttrId.equals(other.vehAttrId)) {
         return false;
      }

      return true;
   }

   /**
    * Reads the description fields directly, so no lazy fill happens. Name "A", description
    * "Alpha", id "7" and no id description give "A:Alpha:7".
    */
   @Override
   public String toString() {

      StringBuilder buffer = new StringBuilder();
      buffer.append(vehAttr);
      if (StringUtil.isNotEmpty(vehAttrDesc)) {
         buffer.append(":").append(vehAttrDesc);
      }
      buffer.append(":").append(vehAttrId);
      if (StringUtil.isNotEmpty(vehAttrIdDesc)) {
         buffer.append(":").append(vehAttrIdDesc);
      }

      return buffer.toString();
   }

   /**
    * Going through the getters fills this object's null descriptions as a side effect. The copy
    * gets a key rebuilt from name and id, so a key set by setKey is not carried over, and both
    * selection flags start false.
    */
   public VehicleAttrState makeCopy() {

      String vn = getVehAttrName();
      String vnd = getVehAttrNameDesc();
      String vid = getVehAttrID();
      String vidd = getVehAttrIDDesc();
      VehicleAttrState vas = new VehicleAttrState(vn, vnd, vid, vidd);
      vas.setEnable(true);

      return vas;
   }

   public boolean isMatchID(String id) {

      return vehAttrId.equals(id);
   }
}
