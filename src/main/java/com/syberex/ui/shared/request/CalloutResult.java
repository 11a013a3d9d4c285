/*
 * Holds what one application contributes to a diagram: a CTR0414 (category, position and asset
 * fields), an optional CTR0415, and its CTR0421 notes in arrival order. From these it builds one
 * CallOut. newCallOut makes a WPCallOut when the CTR0414 CategoryID resolves in the IG tables to a
 * category whose acesID is not PART_TYPE_999999. Failing that, it makes an ACESCallOut when an
 * ACES category is found by row ID or, after that, by the part type ID from the notes. Otherwise
 * it makes an UnknownCallOut. The CTR0414 must be set before newCallOut or getCategoryPositionKey
 * is called, since both read it.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Category;
import com.syberex.dca.PartPosition;
import com.syberex.dca.igcatalog.DiagramPartPosition;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.request.CTR0414;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0421;
import com.syberex.ui.shared.diagram.ACESCallOut;
import com.syberex.ui.shared.diagram.CallOut;
import com.syberex.ui.shared.diagram.CallOutAppPart;
import com.syberex.ui.shared.diagram.CallOutNotes;
import com.syberex.ui.shared.diagram.UnknownCallOut;
import com.syberex.ui.shared.diagram.WPCallOut;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.util.ACESTables;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class CalloutResult {
  private String baseVehicleId;

  private String applicationId;

  private CTR0414 ctr0414;

  private CTR0415 ctr0415;

  private List<CTR0421> ctr0421List = new ArrayList<CTR0421>();

  private String groupKey;

  private Diagram diagram;


  public CalloutResult(String _baseVehicleId, String _applicationId, String _groupKey, Diagram _diagram) {
    baseVehicleId = _baseVehicleId;
    applicationId = _applicationId;
    groupKey = _groupKey;
    diagram = _diagram;
  }


  public final String getBaseVehicleId() {
    return baseVehicleId;
  }


  public final String getApplicationId() {
    return applicationId;
  }


  public void setCtr0415(CTR0415 _ctr0415) {
    ctr0415 = _ctr0415;
  }


  public void setCTR0414(CTR0414 _ctr0414) {
    ctr0414 = _ctr0414;
  }


  public CTR0414 getCTR0414() {
    return ctr0414;
  }


  public void addCTR0421(CTR0421 _ctr0421) {
    ctr0421List.add(_ctr0421);
  }


  public CallOut newCallOut() {
    // Built once and shared by all three builders; it is null when the joined notes are blank.
    CallOutNotes notes = createCallOutNotes();

    // The same CategoryID value is tried first against the IG tables and then against the ACES
    // tables.
    String categoryID = ctr0414.getNonZeroPrefixValue("CategoryID");
    Category igCategory = getWPCategory(categoryID);
    if (igCategory != null) {
      // The IG category's acesID becomes the WPCallOut category ID, while the raw CTR0414
      // CategoryID is passed to it separately as wpcategoryID.
      String wpCategoryID = "" + igCategory.acesID;
      {
        // An uncategorized IG category does not return here; it falls through to the ACES lookup.
        if (!isUncategorizedPartType(igCategory)) {
          return createWPCallOut(wpCategoryID, notes);
        }
      }
    }
    Category aCategory = getACESCategory(categoryID, notes);
    if (aCategory != null) {
      String acesCategoryID = "" + aCategory.acesID;
      // An uncategorized ACES match also falls through, ending in an UnknownCallOut.
      if (!isUncategorizedPartType(aCategory)) {
        return createACESCallOut(acesCategoryID, notes);
      }
    }
    return createUnknownCallOut(notes);
  }


  private boolean isUncategorizedPartType(Category igCategory) {
    // acesID is turned into a string with "" + so that it can be compared with the
    // PART_TYPE_999999 string constant.
    return CallOutAppPart.PART_TYPE_999999.equals("" + igCategory.acesID);
  }


  private PartPosition createDiagramPartPosition(CTR0414 ctr0414, CallOutNotes notes) {
    // Without a position on the CTR0414, the ID and description of POSITION_NONE are used; without
    // notes, the OE match part number is "".
    int aPos = PartPosition.POSITION_NONE.getID();
    String pos = PartPosition.POSITION_NONE.getDescription();
    if (ctr0414.hasPosition()) {
      aPos = ctr0414.getIntValue("Position");
      pos = IGTables.getPositionDescription(aPos);
    }
    String oeMatch = "";
    if (notes != null) {
      oeMatch = notes.getOEMatchPartNumber();
    }
    return new DiagramPartPosition(aPos, pos, oeMatch);
  }


  private WPCallOut createWPCallOut(String categoryID, CallOutNotes callOutNotes) {
    String applicationID = ctr0414.getTrimValue("ApplicationID");
    PartPosition pos = createDiagramPartPosition(ctr0414, callOutNotes);

    String assetName = ctr0414.getAssetName();
    // The asset item ref slot is filled from getAssetItem. The AssetSource field goes to the asset
    // source slot. The same mapping is used in all three builders.
    String assetItemRef = ctr0414.getAssetItem();
    String assetBrand = ctr0414.getTrimValue("AssetBrand");
    String assetSource = ctr0414.getTrimValue("AssetSource");
    String wpcategoryID = ctr0414.getNonZeroPrefixValue("CategoryID");

    String partTypePosition = getCategoryPositionKey();

    // The DIAL key is made of application ID, group key and the CTR0414 category/position key;
    // ACESCallOut uses the same key.
    DIALPartKey dialKey = new DIALPartKey(applicationID, groupKey, partTypePosition);
    WPCallOut callOut = new WPCallOut(baseVehicleId,
        applicationID,
        wpcategoryID,
        categoryID,
        pos,
        assetName,
        assetItemRef,
        assetBrand,
        assetSource,
        dialKey,
        diagram);
    callOut.setCalloutNotes(callOutNotes);
    // ctr0415 is passed as is, which is null when no CTR0415 arrived for this application.
    callOut.addCtr0415(ctr0415);
    return callOut;
  }


  public String getCategoryPositionKey() {
    return ctr0414.getCategoryPositionKey();
  }


  private ACESCallOut createACESCallOut(String acesID, CallOutNotes callOutNotes) {
    String applicationID = ctr0414.getTrimValue("ApplicationID");
    PartPosition pos = createDiagramPartPosition(ctr0414, callOutNotes);

    String assetName = ctr0414.getAssetName();
    String assetItemRef = ctr0414.getAssetItem();
    String assetBrand = ctr0414.getTrimValue("AssetBrand");
    String assetSource = ctr0414.getTrimValue("AssetSource");
    String wpcategoryID = ctr0414.getNonZeroPrefixValue("CategoryID");

    String partTypePosition = getCategoryPositionKey();

    DIALPartKey dialKey = new DIALPartKey(applicationID, groupKey, partTypePosition);
    // Same arguments as the WPCallOut, except that the ACES category ID takes the place of the IG
    // one.
    ACESCallOut callOut = new ACESCallOut(baseVehicleId,
        applicationID,
        wpcategoryID,
        acesID,
        pos,
        assetName,
        assetItemRef,
        assetBrand,
        assetSource,
        dialKey,
        diagram);
    callOut.setCalloutNotes(callOutNotes);
    callOut.addCtr0415(ctr0415);
    return callOut;
  }


  private UnknownCallOut createUnknownCallOut(CallOutNotes callOutNotes) {
    String applicationID = ctr0414.getTrimValue("ApplicationID");

    String assetName = ctr0414.getAssetName();
    String assetItemRef = ctr0414.getAssetItem();
    String assetBrand = ctr0414.getTrimValue("AssetBrand");
    String assetSource = ctr0414.getTrimValue("AssetSource");

    String partTypeName = "";
    String partTypeQualifier = "";
    if (callOutNotes != null) {
      partTypeName = callOutNotes.getPartTypeDescription();
      partTypeQualifier = callOutNotes.getPartTypeQualifier();
    }
    // With no category found, the key uses the part type description plus qualifier from the
    // notes, e.g. "Brake Pad" and "Front" give "Brake PadFront"; with no notes both parts are "".
    DIALPartKey dialKey = new DIALPartKey(applicationID, groupKey, partTypeName + partTypeQualifier);
    UnknownCallOut callOut = new UnknownCallOut(baseVehicleId,
        applicationID,
        assetName,
        assetItemRef,
        assetBrand,
        assetSource,
        partTypeName,
        partTypeQualifier,
        dialKey,
        diagram);
    callOut.setCalloutNotes(callOutNotes);
    callOut.addCtr0415(ctr0415);
    return callOut;
  }


  private Category getACESCategory(String wpCategoryID, CallOutNotes callOutNotes) {
    Category aCategory = getACESCategoryByCategoryID(wpCategoryID);
    // The part type ID fallback is used only when the row ID lookup fails and there are notes with
    // a non-empty part type ID.
    if (aCategory == null && callOutNotes != null) {
      String pTypeID = callOutNotes.getPartTypeID();
      if (StringUtil.isNotEmpty(pTypeID)) {
        aCategory = getACESCategoryByPartTypeID(pTypeID);
      }
    }
    return aCategory;
  }


  private Category getACESCategoryByCategoryID(String categoryID) {
    return ACESTables.getACESCategoryByRowId(categoryID);
  }


  private Category getACESCategoryByPartTypeID(String partTypeID) {
    return ACESTables.getACESCategoryByPartTypeId(partTypeID);
  }


  private Category getWPCategory(String wpCatID) {
    return IGTables.getIGCategoryByWPCatId(wpCatID);
  }


  private CallOutNotes createCallOutNotes() {
    String applicationDesc = getXMLNotes();
    // Whitespace-only or empty notes give null rather than an empty CallOutNotes, so every use of
    // notes must allow for null.
    if (StringUtil.isEmpty(StringUtil.safeTrim(applicationDesc))) {
      return null;
    }
    return CallOutNotes.newCalloutNotes(applicationDesc);
  }


  private String getXMLNotes() {
    StringBuffer applicationNotes = new StringBuffer();
    // ApplicationNotes values are joined in arrival order with no separator.
    for (CTR0421 ctr0421 : ctr0421List) {
      applicationNotes.append(ctr0421.getValue("ApplicationNotes"));
    }
    return applicationNotes.toString();
  }

}
