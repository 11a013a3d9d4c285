/*
 * Gathers the response records of one callout request for a base vehicle, group and diagram, and
 * turns them into CallOut objects. CTR0414, CTR0415 and CTR0421 records are routed by their
 * trimmed ApplicationID to one CalloutResult per application, which is created the first time that
 * ID is seen. CTR0314 records are grouped by category ID. A CTR0314 whose category/position key
 * matches a callout also gets that callout's asset name, source and brand. handleComplete must run
 * after the last record so that getCalloutList returns a list; until then it returns null. dispose
 * releases the callouts.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Category;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0314;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0421;
import com.syberex.ui.shared.diagram.CallOut;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CalloutRequestResult {
  /**
   * Key: Application ID
   */
  private Map<String, CalloutResult> appCalloutMap = new LinkedHashMap<String, CalloutResult>();

  /**
   * Null until handleComplete builds it, and set back to null by dispose.
   */
  private List<CallOut> callOutList;

  private String baseVehicleId;

  private String groupKey;

  private String assetName;

  private String assetSource;

  private Diagram diagram;

  /**
   * Key: categoryID, for example "61", value is the list of CTR0314's associated to the category that
   * is mapped to the callout
   */
  private Map<String, List<CTR0314>> categoryCTR0314Map = new HashMap<String, List<CTR0314>>();


  public CalloutRequestResult(String _baseVehicleId, String _groupKey, String _assetName, String _assetSource,
      Diagram _diagram) {
    baseVehicleId = _baseVehicleId;
    groupKey = _groupKey;
    assetName = _assetName;
    assetSource = _assetSource;
    diagram = _diagram;
  }


  public String getAssetName() {
    return assetName;
  }


  public String getAssetSource() {
    return assetSource;
  }


  /**
   * Disposes each callout and drops the list; appCalloutMap and categoryCTR0314Map are left as
   * they are.
   */
  public void dispose() {
    baseVehicleId = null;
    groupKey = null;
    if (callOutList != null) {
      for (CallOut callOut : callOutList) {
        callOut.dispose();
      }
      callOutList.clear();
      callOutList = null;
    }
  }


  public final List<CallOut> getCalloutList() {
    return callOutList;
  }


  private void initCalloutList() {
    // Makes one CallOut per application, in first-arrival order; a second call replaces the list
    // without disposing the earlier callouts.
    callOutList = new ArrayList<CallOut>();
    for (CalloutResult result : appCalloutMap.values()) {
      CallOut callOut = result.newCallOut();
      callOutList.add(callOut);
    }
  }


  public final Map<String, List<CTR0314>> getCategoryCTR0314Map() {
    return categoryCTR0314Map;
  }


  public String debugParam() {
    List<CallOut> sortedList = new ArrayList<CallOut>();
    // Needs handleComplete to have run, because addAll on a null callOutList throws
    // NullPointerException; sorting a copy leaves callOutList in its original order.
    sortedList.addAll(callOutList);
    Collections.sort(sortedList, new CallOut.CalloutItemRefComparator());
    StringBuffer sb = new StringBuffer();
    for (CallOut callOut : sortedList) {
      sb.append("    ");
      sb.append(callOut.debugParam()).append("\n");
    }
    debugParamCTR0314(sb);
    return sb.toString();
  }


  private void debugParamCTR0314(StringBuffer sb) {
    List<CTR0314> mappedList = new ArrayList<CTR0314>();
    List<CTR0314> unmappedList = new ArrayList<CTR0314>();
    // Mapped records are printed before unmapped ones; across categories the order follows HashMap
    // iteration, which is unspecified.
    for (List<CTR0314> list : categoryCTR0314Map.values()) {
      for (CTR0314 ctr0314 : list) {
        String partTypePos = ctr0314.getCategoryPositionKey();
        if (isPartTypeMappedToCallout(partTypePos)) {
          mappedList.add(ctr0314);
        }
        else {
          unmappedList.add(ctr0314);
        }
      }
    }
    for (CTR0314 ctr0314 : mappedList) {
      sb.append("    ");
      sb.append(debugParam(ctr0314));
      sb.append("\n");
    }
    // Show the unmapped CTR0314's
    for (CTR0314 ctr0314 : unmappedList) {
      sb.append("    ");
      sb.append(debugParam(ctr0314));
      sb.append("\n");
    }
  }


  private String debugParam(CTR0314 ctr) {
    StringBuffer sb = new StringBuffer();
    // When a category or position lookup returns null, its text is left out, while the mapped flag
    // and key are always printed.
    Category category =
        IGTables.getIGCategoryByWPCatId(ctr.getCategoryID());
    if (category != null) {
      sb.append(category.categorySourceID);
      sb.append(" ");
      sb.append(category.description);
    }
    if (ctr.hasPosition()) {
      // The "" + turns the int position ID into the string key that the lookup expects.
      PartPosition pos = IGTables.newPartPosition("" + ctr.getPositionID());
      if (pos != null) {
        sb.append(" ").append(pos.getDescription());
      }
    }
    String cat_posKey = ctr.getCategoryPositionKey();
    sb.append(" (Mapped Callout = " + isPartTypeMappedToCallout(cat_posKey) + ") " + cat_posKey);
    return sb.toString();
  }


  private boolean isPartTypeMappedToCallout(String partTypePos) {
    // found is true when the part type/position matches the part type/position of the callout
    boolean found = false;
    // A linear scan over all callouts; found is never set, so true comes only from the early
    // return.
    for (CalloutResult result : appCalloutMap.values()) {
      String callOutPartTypePos = result.getCategoryPositionKey();
      if (callOutPartTypePos.equals(partTypePos)) {
        return true;
      }
    }
    return found;
  }


  public void handleCTR0314(CTR0314 ctr0314) {
    // See the assetName and assetSource
    CTR0414 ctr0414 = getCallOutByPartypeAndPosition(ctr0314.getCategoryPositionKey());
    if (ctr0414 != null) {
      // The assets associated to callout it is showed into the callout and the CTR0314 assets
      // doesn't have any relation withit, this is why this attributes are cloned.
      String assetName = ctr0414.getAssetName();
      String sourceName = ctr0414.getAssetSource();
      String brand = ctr0414.getAssetBrand();
      ctr0314.setAssetName(assetName);
      ctr0314.setAssetSource(sourceName);
      ctr0314.setAssetBrand(brand);
    }
    String categoryID = ctr0314.getCategoryID();
    // Get-or-create: the first CTR0314 seen for a category makes its list, and later ones are
    // appended in arrival order.
    List<CTR0314> list = categoryCTR0314Map.get(categoryID);
    if (list == null) {
      list = new ArrayList<CTR0314>();
      categoryCTR0314Map.put(categoryID, list);
    }
    list.add(ctr0314);
  }


  private CTR0414 getCallOutByPartypeAndPosition(String partTypePos) {
    // Returns the CTR0414 of the first callout in insertion order whose key is equal, or null when
    // none matches.
    for (CalloutResult result : appCalloutMap.values()) {
      if (result.getCategoryPositionKey().equals(partTypePos)) {
        return result.getCTR0414();
      }
    }
    return null;
  }


  public void handleCTR0421(CTR0421 ctr0421) {
    // Trimming means an ID with padding and the same ID without it reach the same CalloutResult;
    // CTR0421 records build up there as a list.
    CalloutResult callOut = getCallOutByAppID(ctr0421.getTrimValue("ApplicationID"));
    callOut.addCTR0421(ctr0421);
  }


  public void handleCTR0415(CTR0415 ctr0415) {
    CalloutResult callOut = getCallOutByAppID(ctr0415.getTrimValue("ApplicationID"));
    // A later CTR0415 for the same application replaces the earlier one.
    callOut.setCtr0415(ctr0415);
  }


  public void handleCTR0414(CTR0414 ctr0414) {
    CalloutResult callOut = getCallOutByAppID(ctr0414.getTrimValue("ApplicationID"));
    // A later CTR0414 for the same application replaces the earlier one, and with it the callout's
    // category/position key.
    callOut.setCTR0414(ctr0414);
  }


  private CalloutResult getCallOutByAppID(String appID) {
    // Created lazily, so any of the three record types can be the first to arrive for an
    // application.
    CalloutResult result = appCalloutMap.get(appID);
    if (result == null) {
      result = new CalloutResult(baseVehicleId,
          appID,
          groupKey,
          diagram);
      appCalloutMap.put(appID, result);
    }
    return result;
  }


  public void handleComplete() {
    initCalloutList();
  }

}
