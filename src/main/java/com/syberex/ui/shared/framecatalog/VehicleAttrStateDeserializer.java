/*
 * Gson deserializer for VehicleAttrState that maps the JSON with a plain Gson. When the result has
 * no attribute name, it rebuilds the name, ID and key from a nested vehicleAttr object. JSON
 * primitives and any mapping failure give null; a failure's stack trace is printed instead of
 * thrown.
 */
package com.syberex.ui.shared.framecatalog;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.syberex.dca.VehicleAttrState;
import com.syberex.util.StringUtil;

import java.lang.reflect.Type;

class VehicleAttrStateDeserializer implements JsonDeserializer<VehicleAttrState>
{
  @Override
  public VehicleAttrState deserialize(JsonElement jsonEle, Type type, JsonDeserializationContext context)
      throws JsonParseException
  {
    // A new Gson has no adapters registered, so mapping the same type here does not call back into
    // deserialize.
    Gson gson = new Gson();
    VehicleAttrState t = null;

    try
    {
      if (jsonEle.isJsonPrimitive() == false)
      {
        t = gson.fromJson(jsonEle, VehicleAttrState.class);
      }
    }
    catch (Throwable t1)
    {
      t1.printStackTrace();
    }

    if ((t != null) && (StringUtil.isEmpty(t.getVehAttrName()) == true))
    {
      if (jsonEle.isJsonObject())
      {
        // Attribute name missing; rebuild the key from the nested vehicleAttr object
        JsonObject jsonObj = (JsonObject) jsonEle;
        upgradeVehicleAttr(jsonObj, t);
      }
    }

    return t;
  }

  // for a missing vehAttrName, generates the key from the values in vehicleAttr
  private void upgradeVehicleAttr(JsonObject jsonObj, VehicleAttrState vehicleAttrState)
  {
    JsonObject vehObj;
    String vehAttrName = null;
    String vehAttrId = null;

    String key = null;

    if ((StringUtil.isEmpty(vehicleAttrState.getVehAttrName())) && (jsonObj.isJsonObject()))
    {
      JsonElement ele = jsonObj.get("vehicleAttr");

      if (ele != null && ele.isJsonObject())
      {
        vehObj = (JsonObject) ele;
        vehAttrId = this.getValueStr(vehObj, "vehAttrId");
        vehAttrName = this.getValueStr(vehObj, "vehAttr");
      }

      if (StringUtil.isNotEmpty(vehAttrName))
      {
        // For {"vehicleAttr":{"vehAttr":"Engine","vehAttrId":"7"}} the key is "Engine:7"; a
        // missing ID still produces a key, ending in ":null".
        key = vehAttrName + ":" + vehAttrId;
      }
    }

    // Nothing changes unless a name was found, so a state with no usable vehicleAttr keeps its
    // empty name.
    if (StringUtil.isNotEmpty(key))
    {
      vehicleAttrState.setKey(key);
      vehicleAttrState.setVehAttrName(vehAttrName);
      vehicleAttrState.setVehAttrID(vehAttrId);
    }
  }

  private String getValueStr(JsonObject jsonObj, String fieldName)
  {
    JsonElement jsonEle = jsonObj.get(fieldName);
    String fieldValue = null;

    // An absent, JSON null or non-primitive field gives null.
    if (jsonEle != null && jsonEle.isJsonPrimitive())
    {
      fieldValue = jsonEle.getAsString();
    }

    return fieldValue;
  }
}
