/*
 * Base type for one part callout on a diagram. It holds the identity of the callout (vehicle,
 * application, category, part type, position and asset fields) along with its notes and
 * restriction records. Subclasses supply the part type names and may supply a category; these
 * choose which tooltip layout is built and which app-part class is created. setCalloutNotes copies
 * several values out of the notes, and addCtr0415 collects restriction records; both feed
 * getToolTipForCallOut, which builds HTML that uses &nbsp; for spacing. Callouts sort by position
 * id through compareTo, or by numeric item order through CalloutItemRefComparator.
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
import java.util.regex.Pattern;

public abstract class CallOut implements Comparable, Serializable {

    /**
     * These fields are protected so that subclasses such as ACESCallOut can read them directly for
     * category lookups and debug output.
     */
    protected String partTypeId;
    protected String partTypeName;
    protected String assetName;
    protected String assetItemRef;
    protected String assetBrand;
    protected String assetSource;
    protected String appId;
    /**
     * Filled only by setCalloutNotes; when set, the tooltip gets a "Diagram Notes" section built
     * from it.
     */
    private QualifierNote qualifierNote = null;

    /**
     * Restriction records added through addCtr0415, which ignores nulls. getAttributesTips renders
     * them as the "Restrictions" section.
     */
    private List<CTR0415> ctr0415List = new ArrayList<>();
    protected String categoryID;
    protected PartPosition partPosition;
    // -----------------------------------------------------------------------
    // This Layer is used for active application call-out parts
    // -----------------------------------------------------------------------
    protected transient Layer layer;
    protected String partTypeQualifier;

    private String baseVehicleId;
    /**
     * Comma-separated OE part numbers copied from the callout notes; splitParts regroups them for
     * the test-environment tooltip.
     */
    private String OEPartNumber;
	private CallOutNotes calloutNotes;
    private DIALPartKey partKey;
	private Diagram diagram;

    public CallOut(String baseVehicleId, String appId, String categoryId, String partTypeId,
                   PartPosition partPosition, String assetItemDesignatorName,
                   String assetItemOrder, String status, String comment, DIALPartKey partKey, Diagram diagram) {
        this.baseVehicleId = baseVehicleId;
        this.appId = appId;
        this.categoryID = categoryId;
        this.partTypeId = partTypeId;
        this.partPosition = partPosition;
        this.assetName = assetItemDesignatorName;
        this.assetItemRef = assetItemOrder;
        // The status parameter is stored as assetBrand, and comment is stored as assetSource;
        // ACESCallOut passes its brand and source in these slots.
        this.assetBrand = status;
        this.assetSource = comment;
        this.partKey = partKey;
    	this.diagram = diagram;

    }
    
    /**
     * Clears identity fields and drops the restriction list. Notes, layer, brand and source are
     * left as they were.
     */
    public void dispose(){
        this.baseVehicleId = null;
        this.appId = null;
        this.categoryID = null;
        this.partTypeId = null;
        this.partPosition = null;
        this.assetName = null;
        this.assetItemRef = null;
        this.partKey = null;
               
        if(ctr0415List!=null){
            this.ctr0415List.clear();
            ctr0415List=null;
        }
    }
    
    public DIALPartKey getDIALPartKey() {
        return partKey;
    }
    
    public PartPosition getPartPosition() {
        return partPosition;
    }

    public String getPartTypeId(){
        return partTypeId;
    }

    /**
     * Sets only the vehicle id; every other field stays null until it is assigned.
     */
    public CallOut(String baseVid) {
        this.baseVehicleId = baseVid;
    }

    /**
     * int value for position
     *
     * @return
     */
    protected int getPostionIdIntVal() {
    	return this.partPosition.getID();
    }

    /**
     * Position description
     *
     * @return
     */
    protected String getPostionDescription() {
    	// Returns "" for POSITION_NONE, so callers can test for "no position" with an emptiness
    	// check instead of comparing positions.
    	return PartPosition.POSITION_NONE.equals(this.partPosition) ? "" : this.partPosition.getDescription();
    }

    public String getAssetItemOrder() {
        return assetItemRef;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * It is the name of Part type for the tool tip
     * @return
     */
    protected abstract String getToolTipPartTypeName();

    /**
     * It is the name of Part type for display
     *
     * @return
     */
    protected abstract String getDisplayPartTypeName();

    private QualifierNote getQualifierNote() {
        return qualifierNote;
    }

    @Override
    public int compareTo(Object obj) {
        CallOut o = (CallOut)obj;
        // Orders callouts by ascending position id, which is the difference of the two ids.
        return this.getPostionIdIntVal() - o.getPostionIdIntVal();
    }

	@Override
	public int hashCode() {
		// A constant hash stays consistent with equals, which compares only the class and appId,
		// at the cost of placing every callout in one hash bucket.
		return 31;
	}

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
        CallOut other = (CallOut)obj;
        // Two null appIds count as equal, so two callouts of the same class that both lack an
        // application are equal.
        if (appId == null) {
            if (other.appId != null) {
                return false;
            }
        } else if (!appId.equals(other.appId)) {
            return false;
        }
        return true;
    }

    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    /**
     * create a part by the value of callout
     * @return
     */
    public CallOutAppPart createPositionPart() {
        String positionName = getDisplayPartTypeName();
        CallOutAppPart p = null;
        DIALPartKey partKey = createPartKey();
        // A non-empty OE match number in the notes selects an OE-match part, in its PnA360 form
        // when LocalSettings enables it. Without one, a plain CallOutAppPart is built.
        // createCallOutAppPart makes the same choice.
        if(hasOEMatchNumber()){
        	String oeMatchNumber = getOEMatchNumber();
        	if(LocalSettings.getInstance().isPnA360()){
	        	p = new PnA360OEMatchCallOutAppPart(partKey,positionName, layer, partTypeId, partPosition, oeMatchNumber
	        			,calloutNotes, assetName,assetBrand,assetSource, diagram);
        	}else{
	        	p = new OEMatchCallOutAppPart(partKey,positionName, layer, partTypeId, partPosition, oeMatchNumber
	        			,calloutNotes, assetName,assetBrand,assetSource, diagram);
        	}
        }else{
        	p = new CallOutAppPart(partKey, positionName, layer, partTypeId, partPosition,calloutNotes
        			, assetName,assetBrand,assetSource, diagram);
        }
        return p;
    }

	private DIALPartKey createPartKey() {
		// A fresh DIALPartKey is built from the stored one for each part created, so parts do not
		// share this callout's key object.
		return new DIALPartKey(partKey);
	}

    /**
     * create header part
     * @return
     */
    public CallOutAppPart createPositionHeaderPart() {
        String positionName = getDisplayPartTypeName();
        DIALPartKey partKey = createPartKey();
        // A header part carries no position, OE match number or diagram, unlike the parts built by
        // the two create methods above and below.
        return new PositionHeaderCallOutAppPart(partKey, positionName, layer,  partTypeId, calloutNotes, assetName,assetBrand, assetSource);
    }

    /**
     * create call out  part
     * @return
     */
    public CallOutAppPart createCallOutAppPart(){
        String positionName = getDisplayPartTypeName();
        CallOutAppPart p = null;
        DIALPartKey partKey = createPartKey();
        if(hasOEMatchNumber()){
        	String oeMatchNumber = getOEMatchNumber();
        	if(LocalSettings.getInstance().isPnA360()){
	        	p = new PnA360OEMatchCallOutAppPart(partKey,positionName, layer, partTypeId, partPosition, oeMatchNumber
	        			,calloutNotes, assetName,assetBrand,assetSource, diagram);
        	}else{
	        	p = new OEMatchCallOutAppPart(partKey,positionName, layer, partTypeId, partPosition, oeMatchNumber
	        			,calloutNotes, assetName,assetBrand,assetSource, diagram);
        	}
        }else{
        	p = new CallOutAppPart(partKey, positionName, layer, partTypeId, partPosition,calloutNotes
        			, assetName,assetBrand,assetSource, diagram);
        }
        return p;
    }

    private boolean hasOEMatchNumber(){
    	return StringUtil.isNotEmpty(getOEMatchNumber());
    }

    private String getOEMatchNumber(){
    	if(calloutNotes == null) return null;
    	return calloutNotes.getOEMatchPartNumber();
    }

    /**
     * The base version returns null, which makes hasCategory false and the tooltip fall back to
     * its no-category layout; ACESCallOut overrides it.
     */
    protected Category getCategory(){
        return null;
    }

    private boolean hasCategory(){
        return getCategory() != null;
    }

    /**
     * create description for tooltip
     * @param partTypeDesc
     * @return
     */
    public String getToolTipForCallOut(String partTypeDesc){
    	StringBuffer sb = new StringBuffer();
        String posNotes;
        // There are three layouts. With a category and a position, it shows bold category source,
        // then a line "partTypeDesc - position". With a category and no position, it shows bold
        // "partTypeDesc - category source". Without a category, it shows bold "partTypeDesc -
        // tooltip part type name". Example: category source "Front Brakes" with position "Left"
        // gives "<b>&nbsp;Front Brakes&nbsp;</b><br>&nbsp;&nbsp;Pad - Left&nbsp;".
        if(this.hasCategory()){
            posNotes = getPostionDescription();
            String catSrc = getCategorySourceDescription();
            if (!StringUtil.isEmpty(posNotes)) {
            	sb.append("<b>");
            	appendSpace(sb, 1);
            	sb.append(catSrc);
            	appendSpace(sb, 1);
            	sb.append("</b>");
            	sb.append("<br>");
            	appendSpace(sb, 2);
            	sb.append(partTypeDesc);
            	sb.append(" - ");
            	sb.append(posNotes);
            	appendSpace(sb, 1);
            } else {
            	sb.append("<b>");
            	appendSpace(sb, 1);
            	sb.append(partTypeDesc);
            	sb.append(" - ");
            	sb.append(catSrc);
            	appendSpace(sb, 1);
            	sb.append("</b>");
            	appendSpace(sb, 2);
            }
        }else{
            String postFix = getToolTipPartTypeName();
        	sb.append("<b>");
        	appendSpace(sb, 1);
        	sb.append(partTypeDesc);
        	sb.append(" - ");
        	sb.append(postFix);
        	appendSpace(sb, 1);
        	sb.append("</b>");
        }

        // The remaining sections are appended in a fixed order: restrictions, diagram notes,
        // qualifier notes when shown, then raw XML in the test environment.
        String attrTips = getAttributesTips();
        if (StringUtil.isNotEmpty(attrTips)) {
        	sb.append(attrTips);
        }

        QualifierNote qn = getQualifierNote();
        if(qn!=null){
        	sb.append(getQualifierNote(qn));
        }
        if(StringUtil.isNotEmpty(partTypeQualifier) && isShowPartTypeQualifierNotes()){
        	sb.append("<br>");
        	appendSpace(sb, 2);
        	appendBold(sb, "Notes:");
        	appendSpace(sb, 1);
        	sb.append(partTypeQualifier);
        	appendSpace(sb, 1);
        }

        appendRawXMLNotes(sb);

        return sb.toString();
    }
    /**
     * show raw callout notes in the tooltip in the test environment
     * @param sb
     */
	private void appendRawXMLNotes(StringBuffer sb) {
        // In the test environment only, this also writes the regrouped OE numbers, joined by
        // newlines, back into the notes object on each tooltip build. It then shows the formatted
        // raw XML, encoded with XMLUtil.encode, inside a pre block.
        if (ApplLog.isTestEnv() && calloutNotes != null) {
        	// split the part numbers into multiple lines
        	String oeParts = StringUtil.toStringSeparator(splitParts(), "\n");
            calloutNotes.setOEPartNumbers(oeParts);
            if (StringUtil.isNotEmpty(calloutNotes.getRawNotes())) {
            	String formatedXml = CallOutNotes.formatXML(calloutNotes.getRawNotes());
                appendSpace(sb, 2);
                sb.append("<br>");
                appendSpace(sb, 2);
                sb.append("<pre>");
                sb.append(XMLUtil.encode(formatedXml));
                sb.append("</pre>");
                appendSpace(sb, 1);
            }
        }
	}

    private boolean isShowPartTypeQualifierNotes(){
    	// If no position, always show the notes.
    	if (this.partPosition == null)
    		return true;

    	// If the position description contains the part type qualifier, then do not show the part qualifier.
        if (this.partPosition.getDescription().contains(this.partTypeQualifier))
        	return false;

        // Check to see if the part type qualifiers have a combination of a pound sign and a number between 0-99. If true, then do not show the part qualifier.
        if (isPartTypeQualifierContainsHashNumber())
        	return false;

        return true;
    }

    /**
     * matches() needs the whole qualifier to fit the pattern. So "#0", "#7" and "#42" match, while
     * "#100", "#05" and "#2 front" do not.
     */
    private boolean isPartTypeQualifierContainsHashNumber(){
    	 String regex = "#[1-9]?[0-9]";
    	 return Pattern.compile(regex).matcher(partTypeQualifier).matches();
    }

	/**
	 * group the OE part numbers, 5 parts per line
	 * @return
	 */
	private List<String> splitParts() {
		// An empty or null OE number string gives an empty list, so the joined result in
		// appendRawXMLNotes is empty too.
		if (StringUtil.isEmpty(this.OEPartNumber)) {
			return new ArrayList<>();
		}

		String[] rawParts = StringUtil.split(this.OEPartNumber, ",");
		final int MAX_PART_PRE_LINE = 5;

		List<String> result = new ArrayList<>();
		List<String> currentBucket = new ArrayList<>();
		// Numbers fill buckets of five, and each full bucket becomes one comma-joined line.
		// Example: seven numbers give two lines, one of five and one of two; the leftover bucket
		// is flushed after the loop.
		for (int i = 0; i < rawParts.length; i++) {
			currentBucket.add(rawParts[i]);
			if (currentBucket.size() == MAX_PART_PRE_LINE) {
				String str = StringUtil.toCommaSeparated(currentBucket.toArray(new String[] {}));
				result.add(str);
				currentBucket.clear();
			}
		}
		// there are still some remaining parts
		if (!currentBucket.isEmpty()) {
			String str = StringUtil.toCommaSeparated(currentBucket.toArray(new String[] {}));
			result.add(str);
		}
		return result;
	}

    private String getAttributesTips() {
    	StringBuffer sb = new StringBuffer();
        if (ctr0415List.isEmpty())
        {
            return sb.toString();
        }
        // The set merges restrictions that render to the same "name : value" text, and HashSet
        // gives their listing order no fixed sequence.
        Set<String> set = new HashSet<>();
        for (CTR0415 ctr : ctr0415List) {
            set.add(getDisplayValue(ctr));
           }
        if (set.isEmpty())
        {
            return sb.toString();
        }
    	sb.append("<br>");
    	appendSpace(sb, 2);
    	appendBold(sb, "Restrictions:");
        for (String s : set)
        {
        	sb.append("<br>");
        	appendSpace(sb, 3);
        	sb.append(s);
        	appendSpace(sb, 1);
        }
        return sb.toString();
    }

    private String getDisplayValue(CTR0415 ctr){
        String name = getDisplayRestrictionName(ctr);
        String value = getRestrictionDisplayValue(ctr);
        // The name and value are joined by " : ", so a record shows as, for example, "Engine :
        // 2.0L".
        return name + " : " + value;
    }

    private String getRestrictionDisplayValue(CTR0415 ctr){
    	StringBuffer sb = new StringBuffer();
    	// The raw restriction value is appended in parentheses only in the test environment;
    	// otherwise only the description is shown.
    	sb.append(ctr.getTrimValue("RestrictionValueDescription"));
        if(ApplLog.isTestEnv()){
        	String rvalue = ctr.getTrimValue("RestrictionValue");
        	sb.append("(").append(rvalue).append(")");
        }
        return sb.toString();
    }

    private String getDisplayRestrictionName(CTR0415 ctr){
    	StringBuffer sb = new StringBuffer();
    	String rName = ctr.getTrimValue("RestrictionName");
    	String aceTag = "";
    	CatalogConstants.ACESTag aceTagName = null;
        // valueOf throws on a null name or a name that is not a constant. The throw is caught and
        // leaves aceTagName null, which switches to the record's own name description.
        try {
        	aceTagName = CatalogConstants.ACESTag.valueOf(rName);
        } catch (Throwable e) {}

    	if(aceTagName ==null){
    		aceTag = ctr.getTrimValue("RestrictionNameDescription");
    	}else{
    		aceTag = aceTagName.getDisplayName();
    	}
    		
    	sb.append(aceTag);
        if(ApplLog.isTestEnv()){
        	sb.append("(").append(rName).append(")");
        }
        return sb.toString();
    }

    /**
     * By default the category-source line repeats the tooltip part type name; ACESCallOut narrows
     * it to "" when no category resolves.
     */
    protected String getCategorySourceDescription(){
        return getToolTipPartTypeName();
    }
    /**
     * build the diagram notes section of the tooltip
     * @param qualifierNote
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
     * Uses &nbsp; because the tooltip is rendered as HTML, which collapses ordinary spaces.
     */
    private void appendSpace(StringBuffer sb, int nb) {
		for (int i = 0; i < nb; i++) {
			sb.append("&nbsp;");
		}
	}
    private void appendBold(StringBuffer sb, String s) {
    	sb.append("<b>");
    	sb.append(s);
    	sb.append("</b>");
	}

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CallOut [appId=");
        builder.append(appId);
        builder.append("]");
        return builder.toString();
    }

    public String debugParam() {
        return "";
    }

    public static final class CalloutItemRefComparator implements Comparator {

        @Override
        public int compare(Object first, Object second) {
            CallOut f = (CallOut)first;
            CallOut s = (CallOut)second;
            // Item orders are compared as integers, so "10" sorts after "9". A null or non-numeric
            // item order throws NumberFormatException.
            return Integer.valueOf(Integer.parseInt(f.getAssetItemOrder())).compareTo(Integer.parseInt(s.getAssetItemOrder()));
        }
    }

    public void addCtr0415(CTR0415 ctr) {
        if (ctr != null) {
            this.ctr0415List.add(ctr);
        }
    }

	/**
	 * set the callout notes and take the OE part numbers, part type and qualifier from them
	 * @param calloutNotes
	 */
	public void setCalloutNotes(CallOutNotes calloutNotes) {
		// With null notes, only calloutNotes is cleared; the OE numbers, part type name, qualifier
		// and qualifier note copied by an earlier call are kept.
		if (calloutNotes != null) {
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
}
