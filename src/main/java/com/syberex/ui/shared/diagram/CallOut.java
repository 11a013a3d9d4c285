/*
 * Holds one diagram callout's identifiers, position, restriction records and notes, and turns them
 * into app-part objects and an HTML tooltip. Subclasses supply the two part-type names and may
 * supply a category, and whether a category exists picks the tooltip header layout.
 * setCalloutNotes copies the OE part numbers, part-type qualifier and qualifier note out of the
 * notes object, and these feed the tooltip sections. The OE match number inside the notes decides
 * which part class the factory methods build. Callouts sort by position ID by default, or by
 * numeric asset item reference through the nested comparator, and are equal only on class and
 * appId.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Category;
import com.syberex.dca.PartPosition;
import com.syberex.dca.request.CTR0415;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CallOut implements Comparable, Serializable {

    private String baseVehicleId;
    protected String assetName;
    protected String assetItemRef;
    protected String assetBrand;  
    protected String assetSource;
    protected String appId;
    protected String categoryID;
    protected String partTypeId;
    protected String partTypeName;
    protected PartPosition partPosition;
    protected String partTypeQualifier;
    /**
     * Restriction records added through addCtr0415, each rendered as one "name : value" line under
     * "Restrictions:"; dispose sets it to null, so adding or building a tooltip afterwards throws
     * NullPointerException.
     */
    private List<CTR0415> ctr0415List = new ArrayList<CTR0415>();
    /**
     * Comma-separated OE part numbers copied from the notes; splitParts only regroups them for the
     * test-environment raw notes.
     */
    private String OEPartNumber;
    private CallOutNotes calloutNotes;
    /**
     * Handed to every part built by the create methods, so setLayer must run first or the parts
     * get null; being transient, it is also null after deserialization until set again.
     */
    protected transient Layer layer;//将layers放入callout中去 ,不需要序列化
    /**
     * When non-null, the tooltip gains a "Diagram Notes" block built from its three descriptions.
     */
    private QualifierNote qualifierNote = null;
    private DIALPartKey partKey;
    private Diagram diagram;

    /**
     * partTypeName, partTypeQualifier, OEPartNumber and the notes stay null until setCalloutNotes
     * is called.
     */
    public CallOut(String baseVehicleId, String appId, String categoryID, String partTypeId,
                  PartPosition partPosition, String assetName, String assetItemRef, String assetBrand, String assetSource, DIALPartKey partKey, Diagram diagram) {
        this.baseVehicleId = baseVehicleId;
        this.appId = appId;
        this.categoryID = categoryID;
        this.partTypeId = partTypeId;
        this.partPosition = partPosition;
        this.assetName = assetName;
        this.assetItemRef = assetItemRef;
        this.assetBrand = assetBrand;
        this.assetSource = assetSource;        
        this.partKey = partKey;
        this.diagram = diagram;
    }

    /**
     * Drops identifiers and restriction records but leaves assetBrand, assetSource, the notes,
     * layer and diagram in place; compareTo on a disposed callout throws NullPointerException
     * because partPosition is gone.
     */
    public void dispose() {
        this.baseVehicleId = null;
        this.appId = null;
        this.categoryID = null;
        this.partTypeId = null;
        this.partPosition = null;
        this.assetName = null;
        this.assetItemRef = null;
        this.partKey = null;


        // The null check lets dispose be called twice without failing.
        if (this.ctr0415List != null) {
            this.ctr0415List.clear();
            this.ctr0415List = null;
        }
    }
    
    public DIALPartKey getDIALPartKey() {
        return partKey;
    } 

    public PartPosition getPartPosition() {
        return partPosition;
    }
    public String getPartTypeId() {
        return partTypeId;
    }


    /**
     * Only the vehicle ID is set, so position-based methods such as compareTo dereference a null
     * position on this instance.
     */
    public CallOut(String baseVehicleId) {
        this.baseVehicleId = baseVehicleId;
    }


    //==============================================//


    protected int getPostionIdIntVal() {
        // Backs compareTo and therefore the natural sort order.
        return partPosition.getID();
    }

    protected String getPostionDescription() {
        // An empty result for POSITION_NONE is what makes the tooltip use the header layout
        // without a position line.
        return PartPosition.POSITION_NONE.equals(partPosition) ? "" : partPosition.getDescription();
    }

    /**
     * Orders by position ID difference, e.g. IDs 3 and 7 give -4 so the first sorts earlier; a
     * non-CallOut argument throws ClassCastException.
     */
    public int compareTo(Object object) {
        CallOut callOut = (CallOut) object;
        return getPostionIdIntVal() - callOut.getPostionIdIntVal();
    }

    public String getAssetItemOrder() {
        return assetItemRef;
    }

    public String getAppId() {
        return appId;
    }


    /**
     * Used in the tooltip header when there is no category, and as the default category source
     * description.
     */
    protected abstract String getToolTipPartTypeName();
    /**
     * Becomes the key label of every app part the create methods build.
     */
    protected abstract String getDisplayPartTypeName();

    private QualifierNote getQualifierNote() {
      return qualifierNote;
    }

    /**
     * Every instance hashes to 31, which stays consistent with equals comparing only appId, so
     * hash sets fall back on equals for every lookup.
     */
    public int hashCode() {
        return 31;
    }

    /**
     * Two callouts of the same exact class with equal appId, or both null, are equal even if their
     * position, asset or notes differ.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final CallOut other = (CallOut) obj;

        if (appId == null) {
            if (other.appId != null)
                return false;
        } else if (!appId.equals(other.appId))
            return false;
        
        return true;
    }

    /**
     * Must precede the create methods, which read the layer field at call time.
     */
    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    /**
     * Builds the same part types as createCallOutAppPart: a non-empty OE match number in the notes
     * selects an OE-match part, its PnA360 variant when LocalSettings reports PnA360, and
     * otherwise a plain CallOutAppPart.
     */
    public CallOutAppPart createPositionPart() {//"Position" Key 的ServicePart
        String key = getDisplayPartTypeName();
        CallOutAppPart part = null;
        // Each part gets its own copy of the key, so changes to one part's key do not reach the
        // callout or other parts.
        DIALPartKey partKey = createPartKey();
        if (hasOEMatchNumber()) {
            String OEMatchPartNumber = getOEMatchNumber();
            if (LocalSettings.getInstance().isPnA360()) {
                part = new PnA360OEMatchCallOutAppPart(partKey, key, layer, partTypeId, partPosition, OEMatchPartNumber, calloutNotes, assetName, assetBrand, assetSource, diagram);
            } else {
                part = new OEMatchCallOutAppPart(partKey, key, layer, partTypeId, partPosition, OEMatchPartNumber, calloutNotes, assetName, assetBrand, assetSource, diagram);
            }
        } else {
            part = new CallOutAppPart(partKey, key, layer, partTypeId, partPosition, calloutNotes, assetName, assetBrand, assetSource, diagram);
        }

        return part;
    }

    /**
     * Copies the field; the local variables named partKey in the create methods shadow it.
     */
    private DIALPartKey createPartKey() {
        return new DIALPartKey(partKey);
    } 

    /**
     * Always builds a header part regardless of OE match number, and passes neither position nor
     * diagram.
     */
    public CallOutAppPart createPositionHeaderPart() {
        String key = getDisplayPartTypeName();
        CallOutAppPart part = null;
        DIALPartKey partKey = createPartKey();
        part = new PositionHeaderCallOutAppPart(partKey, key, layer, partTypeId, calloutNotes, assetName, assetBrand, assetSource);
        return part;
    }

    public CallOutAppPart createCallOutAppPart() {
        String key = getDisplayPartTypeName();
        CallOutAppPart part = null;
        DIALPartKey partKey = createPartKey();
        if (hasOEMatchNumber()) {
            String OEMatchPartNumber = getOEMatchNumber();
            if (LocalSettings.getInstance().isPnA360()) {
                part = new PnA360OEMatchCallOutAppPart(partKey, key, layer, partTypeId, partPosition, OEMatchPartNumber, calloutNotes, assetName, assetBrand, assetSource, diagram);
            } else {
                part = new OEMatchCallOutAppPart(partKey, key, layer, partTypeId, partPosition, OEMatchPartNumber, calloutNotes, assetName, assetBrand, assetSource, diagram);
            }
        } else {
            part = new CallOutAppPart(partKey, key, layer, partTypeId, partPosition, calloutNotes, assetName, assetBrand, assetSource, diagram);
        }

        return part;
    }

    /**
     * With no notes getOEMatchNumber returns null, which counts as empty, so the plain part is
     * built.
     */
    private boolean hasOEMatchNumber() {
        return StringUtil.isNotEmpty(getOEMatchNumber());
    }
    private String getOEMatchNumber() {
        if (calloutNotes == null) {
            return null;
        }
        return calloutNotes.getOEMatchPartNumber();
    }

    //=========================================================================//


    protected Category getCategory() {
        // The base has no category, so base instances always take the non-category tooltip header;
        // subclasses override this.
        return null;
    }

    private boolean hasCategory() {
        return getCategory() != null;
    }

    /**
     *
     * @param partTypeName - could be  partTypename or Category description name
     * @return the tooltip as an HTML string
     */
    public String getToolTipForCallOut(String partTypeName) {
        // Sections are appended in a fixed order: header, restrictions, diagram notes, qualifier
        // notes, then raw XML in test environments. Example with a category and position "Front":
        // "<b>&nbsp;Src&nbsp;</b><br>&nbsp;&nbsp;Name - Front&nbsp;".
        StringBuffer sb = new StringBuffer();
        if (hasCategory()) {
            String postionDesc = getPostionDescription();
            String sourceDesc = getCategorySourceDescription();
            // Without a position description the source moves into the bold line after the
            // part-type name, e.g. "<b>&nbsp;Name - Src&nbsp;</b>&nbsp;&nbsp;".
            if (!StringUtil.isEmpty(postionDesc)) {
                sb.append("<b>");
                appendSpace(sb, 1);
                sb.append(sourceDesc);  //category name : Dial-A-Part (aces)
                appendSpace(sb, 1);
                sb.append("</b>");
                sb.append("<br>");
                appendSpace(sb, 2);
                sb.append(partTypeName);
                sb.append(" - ");
                sb.append(postionDesc);
                appendSpace(sb, 1);
            } else {
                sb.append("<b>");
                appendSpace(sb, 1);
                sb.append(partTypeName);
                sb.append(" - ");
                sb.append(sourceDesc);
                appendSpace(sb, 1);
                sb.append("</b>");
                appendSpace(sb, 2);
            }
        } else {
            String displayPartTypeName = getToolTipPartTypeName();
            sb.append("<b>");
            appendSpace(sb, 1);
            sb.append(partTypeName);
            sb.append(" - ");
            sb.append(displayPartTypeName);
            appendSpace(sb, 1);
            sb.append("</b>");
        }

        // Empty when there are no restriction records, so nothing is added.
        String attributesTips = getAttributesTips();
        if (StringUtil.isNotEmpty(attributesTips)) {
            sb.append(attributesTips);
        }

        QualifierNote qualifierNote = getQualifierNote();
        if (qualifierNote != null) {
          String msg = getQualifierNote(qualifierNote);
          sb.append(msg);
        }
        
        //get Notes:
        //if not contains position remark
        if (StringUtil.isNotEmpty(partTypeQualifier) && isShowPartTypeQualifierNotes()) {
            sb.append("<br>");
            appendSpace(sb, 2);
            appendBold(sb, "Notes:");
            appendSpace(sb, 1);
            sb.append(partTypeQualifier);
            appendSpace(sb, 1);
        }
        // Adds nothing outside the test environment.
        appendRawXMLNotes(sb);
        return sb.toString();
    }

    /**
     * Runs only in the test environment and writes the regrouped OE part numbers back into the
     * notes on every tooltip build; e.g. seven numbers become two newline-separated groups of five
     * and two.
     */
    private void appendRawXMLNotes(StringBuffer sb) {
        if (ApplLog.isTestEnv() && calloutNotes != null){
            List<String> list = splitParts();
            String OEPartNubmers = StringUtil.toStringSeparator(list, "\n");
            calloutNotes.setOEPartNumbers(OEPartNubmers);
            if (StringUtil.isNotEmpty(calloutNotes.getRawNotes())) {
                String xml = CallOutNotes.formatXML(calloutNotes.getRawNotes());

                appendSpace(sb, 2);
                sb.append("<br>");
                appendSpace(sb, 2);
                sb.append("<pre>");
                sb.append(XMLUtil.encode(xml));
                sb.append("</pre>");
                appendSpace(sb, 1);
            }

        }
    }

    /**
     * Only reached after partTypeQualifier is known non-empty, which both contains and the regex
     * matcher below rely on.
     */
    private boolean isShowPartTypeQualifierNotes() {
        if (partPosition == null) return true;
        if (partPosition.getDescription().contains(partTypeQualifier)) {   //If the toolTip already contains the note, this is an ACES 4.0 "embedded"note - don't show again
            return false;
        }
        //don't show 内容包含 #1,#14，等具体的数字编号
        if(isPartTypeQualifierContainsHashNumber()){
            return false;
        }
        return true;
    }

    private boolean isPartTypeQualifierContainsHashNumber() {
        //#1,#14，等具体的数字编号
        Pattern pattern = Pattern.compile("#[1-9]?[0-9]");
        Matcher matcher = pattern.matcher(partTypeQualifier);
        return matcher.find();
    }

    /**
     * Groups the comma-separated numbers five at a time, e.g. twelve numbers give groups of 5, 5
     * and 2; an empty field gives an empty list.
     */
    private List<String> splitParts() {
        if (StringUtil.isEmpty(this.OEPartNumber)) {
            return new ArrayList<String>();
        }
        String[] OEPNs = StringUtil.split(OEPartNumber, ",");

        int groupCount = 5;
        List<String> result = new ArrayList<String>();
        List<String> group = new ArrayList<String>();
        for (int i=0; i< OEPNs.length; i++){
            String aOEPartNumber = OEPNs[i];
            group.add(aOEPartNumber);
            if (group.size() == groupCount){
                String s = StringUtil.toCommaSeparated(group.toArray(new String[]{}));
                result.add(s);
                group.clear();
            }
        }
        //if have some left
        if (!group.isEmpty()){
            // Flushes the final short group so trailing numbers are not lost.
            String s = StringUtil.toCommaSeparated(group.toArray(new String[]{}));
            result.add(s);
        }
        return result;
    }

    //return html String
    private String getAttributesTips(){
        // Identical "name : value" strings collapse in the HashSet, e.g. two records both reading
        // "Additional Weight : 250 LB" give one line, and line order follows the set's iteration,
        // not insertion.
        StringBuffer sb = new StringBuffer();
        if (ctr0415List.isEmpty()){
            return sb.toString();
        }
        //remove the dup. display value
        Set<String> set = new HashSet<String>();
        for (CTR0415 ctr0415 : ctr0415List) {
            set.add(getDisplayValue(ctr0415));
        }
        if (set.isEmpty()) {
            return sb.toString();
        }

        sb.append("<br>");
        appendSpace(sb, 2);
        appendBold(sb, "Restrictions:");
        for (String kvPair : set) {
            sb.append("<br>");
            appendSpace(sb, 3);
            sb.append(kvPair);
            appendSpace(sb, 1);
        }
        return sb.toString();
    }


    //name : value
    private String getDisplayValue(CTR0415 ctr0415) {
        String name = getDisplayRestrictionName(ctr0415);
        String value = getRestrictionDisplayValue(ctr0415);
        return name + " : " + value;
    }

    private String getRestrictionDisplayValue(CTR0415 ctr0415){
        StringBuffer sb = new StringBuffer();
        // In the test environment the raw restriction value follows in parentheses, e.g. "250
        // LB(250)".
        String desc = ctr0415.getTrimValue("RestrictionValueDescription");  //AddWt or 250 LB
        sb.append(desc);
        if (ApplLog.isTestEnv()){
            String value = ctr0415.getTrimValue("RestrictionValue");  // 250 lB
            sb.append("(").append(value).append(")");            
        }
        return sb.toString();
    }

    private String getDisplayRestrictionName(CTR0415 ctr0415){
        StringBuffer sb = new StringBuffer();

        String name = ctr0415.getTrimValue("RestrictionName");  //eg AddWt or GrossWeightRating
        //from ACESTag get user friendly name
        String displayName = "";


        // valueOf throws for a name that is not a constant, and for a null name; all such failures
        // are swallowed, leaving tag null and triggering the fallback below.
        CatalogConstants.ACESTag tag = null; //GrossWeightRating
        try{
            tag = CatalogConstants.ACESTag.valueOf(name);
        }catch(Throwable e){

        }


        // The ACES RestrictionNameDescription is the fallback label when the name matches no tag.
        if (null == tag) {
            //try get user friendly name from ACES RestrictionNameDescription = "Additional Weight"
            displayName = ctr0415.getTrimValue("RestrictionNameDescription");
        }else{
            displayName = tag.getDisplayName();
        }

        sb.append(displayName);

        // Test runs also show the raw restriction name in parentheses after the label.
        if (ApplLog.isTestEnv()) {
            sb.append("(").append(name).append(")");
        }
        return sb.toString();
    }

    /**
     * Only read on the category branch of the tooltip; subclasses may override it.
     */
    protected String getCategorySourceDescription() {
        return getToolTipPartTypeName();
    }

    /**
     * Each of the three descriptions sits on its own indented line under a bold heading.
     */
    private String getQualifierNote(QualifierNote qualifierNote) {
      StringBuffer sb = new StringBuffer();
      sb.append("<br>");
      appendSpace(sb, 2);
      sb.append("<b>Diagram Notes:</b>");
      sb.append("<br>");
      appendSpace(sb, 3);
      sb.append("Description:");
      appendSpace(sb, 1);
      sb.append(qualifierNote.getDescription());
      sb.append("<br>");
      appendSpace(sb, 3);
      sb.append("Type Description:");
      appendSpace(sb, 1);
      sb.append(qualifierNote.getTypeDescription());
      sb.append("<br>");
      appendSpace(sb, 3);
      sb.append("Family Description:");
      appendSpace(sb, 1);
      sb.append(qualifierNote.getFamilyDescription());
      return sb.toString();
    }
    
    /**
     * Appends num non-breaking-space entities; zero or a negative count appends nothing.
     */
    private void appendSpace(StringBuffer sb, int num) {
        for (int i = 0; i < num; i++) {
            sb.append("&nbsp;");
        }
    }

    private void appendBold(StringBuffer sb, String str) {
        sb.append("<b>");
        sb.append(str);
        sb.append("</b>");
    }


    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("CallOut [appId=");
        builder.append(appId);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Base callouts contribute nothing; subclasses may return identifying details.
     */
    public String debugParam() {
        return "";
    }

    /**
     * Null records are ignored, so they never reach the tooltip.
     */
    public void addCtr0415(CTR0415 ctr0415) {
        if (null != ctr0415) {
            ctr0415List.add(ctr0415);
        }
    }

    /**
     * Passing null clears the notes but keeps the OE numbers, qualifier and qualifier note copied
     * by an earlier call.
     */
    public void setCalloutNotes(CallOutNotes calloutNotes) {
        if (null != calloutNotes) {
            this.OEPartNumber = calloutNotes.getOEPartNumbers();
            this.partTypeName = calloutNotes.getPartTypeDescription();
            this.partTypeQualifier = calloutNotes.getPartTypeQualifier();
            this.qualifierNote = calloutNotes.getQualifierNote();
        }
        this.calloutNotes = calloutNotes;
    }

    public String getBaseVehicleId() {
        return baseVehicleId;
    }

    public static final class CalloutItemRefComparator implements Comparator{
    /**
    * Compares two <code>CallOut</code> object using the assetItemRef.
    *
    * @param  o1 first  <code>CallOut</code> object
    * @param  o2 second <code>CallOut</code> object
    * @return result of compare the asset item ref's
    */
      public int compare(Object o1, Object o2)
      {
        CallOut co1 = (CallOut)o1;
        CallOut co2 = (CallOut)o2;

        // Compares numerically, so "9" sorts before "10"; a null or non-numeric item reference
        // throws NumberFormatException.
        Integer ref1 = Integer.valueOf(Integer.parseInt(co1.getAssetItemOrder()));
        Integer ref2 = Integer.valueOf(Integer.parseInt(co2.getAssetItemOrder()));
        return ref1.compareTo(ref2);
      }
    }
}
