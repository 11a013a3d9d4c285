/*
 * Links an SVG diagram's layer groups to the parts and callouts shown against them. The
 * constructor scans the SVG for `g` elements whose id carries a "Layer_" suffix and wraps each one
 * in a Layer held by a LayerCallOutMap. It then links parent and child layers, marks arrows and
 * picks the part-list font. initLayersToApp attaches the request's callouts to matching layers,
 * and updateServerData groups server parts by ACES part type id into MergedPartTypeList entries,
 * merges them and sets checkability. The selection handlers send a part to layers by OE match
 * number, and after dispose the shared collections are null, so methods that loop over them would
 * fail.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.RelatedCategory;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.diagram.util.SVGUtils;
import com.syberex.ui.shared.framecatalog.PartListByCategory;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartComparators;
import com.syberex.ui.shared.framecatalog.dataobject.Diagram;
import com.syberex.ui.shared.framecatalog.dataobject.RelatedDIALPart;
import com.syberex.ui.shared.request.CalloutRequestResult;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DiagramDataProvider {

	/**
	 * diagram category: may be only on diagram
	 */
	private Diagram diagram;

	private Document svgDocument;
	/**
	 * asset name from FrameCatalog
	 */
	private String assetName;

	private CalloutRequestResult requestResult;

	/**
	 * Ordering and duplicate removal come from CallOutMapComparator: if the comparator rates two
	 * maps as equal, the set keeps only the first one added.
	 */
	private Set<LayerCallOutMap> layersCallOutMap = new TreeSet<LayerCallOutMap>(new CallOutMapComparator());

	/**
	 * Keyed by ACES part type id. Insertion order is kept, so types that have callouts (added by
	 * initPartTypeMap) come first, followed by server-only types in the order the server listed
	 * them.
	 */
	private Map<String,MergedPartTypeList> partTypeMap = new LinkedHashMap<String,MergedPartTypeList>();

	private String assetBrand;

	private String assetSource;

	private Log logger = ApplLog.getLogger(this.getClass()); 

	/**
	 * Constructor
	 * @param diagram
	 */
	public DiagramDataProvider(Diagram diagram, Document doc, String assetName, String assetBrand, String assetSource){
		this.diagram = diagram;
		this.svgDocument = doc;
		this.assetName = assetName;
		this.assetBrand = assetBrand;
		this.assetSource = assetSource;
		// Runs last because it reads svgDocument and passes the asset name, brand and source into
		// every LayerCallOutMap it creates.
		initLayers();
	}


	public String getAssetName() {
		return assetName;
	}

	public String getAssetSource() {
		return assetSource;
	}


	/**
	 * init when get PartListByCategory from server
	 * map part to layer
	 * exclude selected default parts from diagram
	 */
	private void initMergeList(){
		// Unknown layers get no DIAL part list, but updateLayersStatus below still visits every
		// layer, unknown ones included.
		for(LayerCallOutMap callOutMap:getLayersCallOutMap()){
			if(callOutMap.getLayer().isUnknownLayer())
				continue;
			callOutMap.createDialPartList();
		}
		updateLayersStatus();
	}

	private void updateLayersStatus(){
		for(LayerCallOutMap callOutMap:getLayersCallOutMap()){
			callOutMap.updateLayerStatus();
		}
	}

	/**
	 * find possible layers and calls 
	 * update selected part layer checkbox
	 * @param dialPartSelected
	 */
	public void handleLayersSelected(DIALPart dialPartSelected){
		// A part chosen by OE match only touches layers that hold its OE match number. Any other
		// part goes to every layer that has no OE match number at all.
		if(dialPartSelected.isSelectedByOEMatch()){
			Set<LayerCallOutMap> layers = getLayersCalloutWithOEMatch(dialPartSelected);
			logger.debug("update OEMatch state " + layers);
			for(LayerCallOutMap layer:layers)
				layer.handleSelectLayer(dialPartSelected);
		}else{
			// update non-OEMatch diagram call outs
			Set<LayerCallOutMap> layers = getLayersCalloutWithNONEOEMatch();
			for(LayerCallOutMap layer:layers)
				layer.handleSelectLayer(dialPartSelected);
		}
	}

	/**
	 * get layers that has type of the dialPart
	 */
	private Set<LayerCallOutMap> getLayersCalloutWithOEMatch(DIALPart dialPartSelected){
		// A fresh set built with the same comparator, so callers walk the matches in the same
		// order as the full layer set.
		Set<LayerCallOutMap> layers = new TreeSet<LayerCallOutMap>(new CallOutMapComparator());
		for(LayerCallOutMap layer:getLayersCallOutMap()){
			if(layer.hasEOMatchNumber(dialPartSelected.getOEMatchPartNumber()))
				layers.add(layer);
		}
		return layers;
	}

	private Set<LayerCallOutMap> getLayersCalloutWithNONEOEMatch(){
		Set<LayerCallOutMap> layers = new TreeSet<LayerCallOutMap>(new CallOutMapComparator());
		for(LayerCallOutMap layer:getLayersCallOutMap()){
			if(!layer.hasEOMatchNumber())
				layers.add(layer);
		}
		return layers;
	}

	/**
	 * update related unselected layer
	 * @param dialPart
	 */
	public void handleLayersUnSelected(DIALPart dialPart){
		// Unselection tests hasOEMatchNumber, while selection tests isSelectedByOEMatch. Without
		// an OE number, every layer is updated, not only the layers that lack OE numbers.
		if(dialPart.hasOEMatchNumber()){
			// try to find callout with same OEmatch
			for(LayerCallOutMap layer:this.getLayersCalloutWithOEMatch(dialPart))
				layer.handleUnselectLayer(dialPart);
		}else{
			// update all callouts
			for(LayerCallOutMap layer:this.getLayersCallOutMap()){
				layer.handleUnselectLayer(dialPart);
			}
		}
	}

	/**
	 * called for every unselected layer part
	 * unselected app parts
	 * @return
	 */
	private List<CallOutAppPart> getMergedList(){
		// Flattens each type's own list and its directly related lists, one level deep. The result
		// is rebuilt and re-sorted on every call.
		List<CallOutAppPart> mergedList = new ArrayList<CallOutAppPart>();
		for(MergedPartTypeList typeList:partTypeMap.values()){
			mergedList.addAll(typeList.getPartTypeList());
			for(MergedPartTypeList relatedList:typeList.getRelatedMergeList()){
				mergedList.addAll(relatedList.getPartTypeList());
			}
		}
		Collections.sort(mergedList, new DIALPartComparators.DiagramLayerComparator());
		return mergedList;
	}


	/**
	 * init part list from server
	 * Note: from other facets, partListByCategory may contain all parts
	 * @param partListByCategory
	 */
	public void updateServerData(PartListByCategory partListByCategory) {
		// Seeds the map with the callout part types. Entries already in the map are reused rather
		// than recreated, and callout lists are cleared first.
		initPartTypeMap();
		for (DIALPart dialPart : partListByCategory.getHeadingAndParts()) {
			// Headings, parts with positions, not-found parts and position headers never reach the
			// type map.
			if (dialPart.isHeading()) {
				continue;
			}
			if (dialPart.hasPositions()) {
				continue;
			}
			if (dialPart.isNotFoundPart()) {
				continue;
			}
			if (dialPart.isPositionHeader()) {
				continue;
			}
			// A related child is filed under its parent's ACES id, not its own. For example, a
			// part whose parent id is "X" goes into list "X", which is created with the mapped
			// flag false if it is missing. A related part with an empty parent id is dropped.
			if (dialPart instanceof RelatedDIALPart && dialPart.hasParentRelatedCategory()) {
				String relatedID = dialPart.getRelatedParentACESID();
				if (StringUtil.isNotEmpty(relatedID)) {
					MergedPartTypeList relatedTypeList = this.partTypeMap.get(relatedID);
					if (relatedTypeList == null) {
						relatedTypeList = new MergedPartTypeList(
								relatedID, relatedID, assetName, assetBrand, assetSource, false);
						partTypeMap.put(relatedID, relatedTypeList);
					}
					relatedTypeList.addRelatedChildPart(dialPart);
				}
				continue;
			}
			// Any other part becomes an available part of its own type list, creating that list
			// unmapped if needed.
			String typeID = dialPart.getACESPartTypeId();
			MergedPartTypeList partTypeList = this.partTypeMap.get(typeID);
			if (partTypeList == null) {
				partTypeList = new MergedPartTypeList(
						typeID, typeID, assetName, assetBrand, assetSource, false);
				partTypeMap.put(typeID, partTypeList);
			}
			// add to available list
			partTypeList.addAvailablePart(dialPart);
		}// end for DIALPart
		// resolving sorting for types not mapped to callouts
		setRelatedToSorting();
		// merge available to current
		for(MergedPartTypeList typeList:partTypeMap.values()){
			// Merging runs only after sorting layers are resolved, and checkability is set up only
			// after every type list is merged.
			typeList.mergePartList();
		}
		for(LayerCallOutMap checkableLayer:layersCallOutMap){
			checkableLayer.intitCheckable();
		}
		debugParam();
	}

	/**
	 * must after partTypeMap initialized
	 */
	private void setRelatedToSorting(){
		// Each type's related lists are collected. A type with no related lists is collected
		// itself only when it has no callout mapping, so an unmapped type that does have related
		// lists is not itself collected.
		List<MergedPartTypeList> relatedTypesNotMappedToCallout = new ArrayList<MergedPartTypeList>();
		for(MergedPartTypeList typeList:partTypeMap.values()){
			// resolving sorting types for related
			if(typeList.hasRelatedMergeList()){
				relatedTypesNotMappedToCallout.addAll(typeList.getRelatedMergeList());
			}else if(!typeList.isMappedToCallout()){
				// resolving sorting types with available parts 
				// find matching related types
				relatedTypesNotMappedToCallout.add(typeList);
			}
		}

		// set sorting layer 
		for(MergedPartTypeList relatedType:relatedTypesNotMappedToCallout){
			for(DIALPart availablePart:relatedType.getAvaliablePartList()){
				// The sorting layer is reset for every available part, so only the last part
				// decides it. For example, if part A finds its parent type and part B then finds
				// no related type, the layer ends up null.
				relatedType.setSortingLayer(null);
				if(availablePart.hasParentRelatedCategory()){
					String parentID = availablePart.getRelatedParentACESID();
					if(StringUtil.isNotEmpty(parentID)){
						MergedPartTypeList parentPartType = partTypeMap.get(parentID);
						if(parentPartType!=null)
							relatedType.setSortingLayer(parentPartType.getLayer());
					}
				}else{
					// find the matching relation wth some callout parts
					MergedPartTypeList toBeRelatedTypelist = this.getRelatedToMatchedPartType(relatedType.getACESPartTypeID());
					if(toBeRelatedTypelist!=null)
						relatedType.setSortingLayer(toBeRelatedTypelist.getLayer());
				}
			}
		}
	}

	private MergedPartTypeList getRelatedToMatchedPartType(String typeId){
		// Returns null when IGTables has no related category for the id. Otherwise it returns the
		// first other type, in map insertion order, that the category reports as related.
		RelatedCategory relatedCategory = IGTables.getRelatedCategory(typeId);
		if(relatedCategory==null)
			return null;
		for(MergedPartTypeList typeList:this.partTypeMap.values()){
			String relatedCheckID = typeList.getACESPartTypeID();
			if(typeId.equals(relatedCheckID))
				continue;
			if(!relatedCategory.isRelated(relatedCheckID))
				continue;
			return typeList;
		}
		return null;
	}

	public void updateStates(DIALPart selectedPart) {
		// Each layer decides for itself how the selected part changes its state.
		for(LayerCallOutMap layerCallOutMap:layersCallOutMap)
			layerCallOutMap.updateDiagramDIALState(selectedPart);
	}//end updateStates



	private void initPartTypeMap(){
		// Children from the previous load are cleared before the top-level callout parts are
		// collected again.
		this.clearChildren();
		List<CallOutAppPart> callOutAppPartList = this.getTopLevelPartList();
		for(CallOutAppPart partCallout:callOutAppPartList){
			String acesPartTypeID = partCallout.getACESPartTypeId();
			MergedPartTypeList typeList = partTypeMap.get(acesPartTypeID);
			if(typeList==null){
				typeList = new MergedPartTypeList(acesPartTypeID, acesPartTypeID, assetName, assetBrand, assetSource, true);
				partTypeMap.put(acesPartTypeID, typeList);
			}
			typeList.addCalloutPart(partCallout);
		}
	}

	/**
	 * get level 1 part list 
	 * @return
	 */
	public List<CallOutAppPart> getLayerFilterdPartList() {
		List<CallOutAppPart> partList = new ArrayList<CallOutAppPart>();
		for (Map.Entry<String, MergedPartTypeList> typeListEntry : partTypeMap.entrySet()) {
			MergedPartTypeList typeList = typeListEntry.getValue();
			// One top-level diagram part per type. Each related type's top part is added too and
			// linked to it in both directions, parent to child and child to parent.
			CallOutAppPart topDiagram = typeList.getTopLevelDiagram();
			if(topDiagram!=null)
				partList.add(topDiagram);
			for(MergedPartTypeList related:typeList.getRelatedMergeList()){
				CallOutAppPart relatedTopDiagram = related.getTopLevelDiagram();
				if(relatedTopDiagram!=null){
					partList.add(relatedTopDiagram);
					// set related to parent level
					topDiagram.addRelatedChild(relatedTopDiagram);
					relatedTopDiagram.setRelatedToDIALParent(topDiagram);
				}
			}
		}
		// The list is sorted by diagram layer after the related links are set, so related parts
		// are not kept beside their parent.
		Collections.sort(partList, new DIALPartComparators.DiagramLayerComparator());
		return partList;
	}

	private List<CallOutAppPart> getTopLevelPartList(){
		// filter out top level parts
		List<CallOutAppPart> callOutAppPartList = new ArrayList<CallOutAppPart>();
		// Unknown layers contribute no top-level parts.
		for(LayerCallOutMap layerCallOutMap:getLayersCallOutMap()){
			if(layerCallOutMap.getLayer().isUnknownLayer())
				continue;
			callOutAppPartList.addAll(layerCallOutMap.getTopLevelDiagramParts());
		}
		return callOutAppPartList;
	}


	private void clearChildren(){
		for(LayerCallOutMap layerCallOutMap:layersCallOutMap){
			layerCallOutMap.clearChildren();
		}
	}

	public void dispose(){
		// Fields are nulled rather than reset, so the instance cannot be reused. The request
		// result is disposed before its reference is dropped.
		svgDocument = null;
		assetName = null;
		if(layersCallOutMap != null){
			layersCallOutMap.clear();
			layersCallOutMap = null;
		}
		if(partTypeMap !=null){
			partTypeMap.clear();
			partTypeMap = null;
		}
		diagram = null;
		if(requestResult!=null){
			requestResult.dispose();
			requestResult = null;
		}
	}

	private void initPartListFont(){
		// The first `text` element with a non-empty font-family sets both 12-point fonts in
		// SVGUtils, which is static and shared. If there is no such element, the fonts already
		// there stay unchanged.
		NodeList nodeList = svgDocument.getElementsByTagName("text");
		for(int n=0; n<nodeList.getLength(); n++){
			Node node = nodeList.item(n);
			NamedNodeMap map = node.getAttributes();
			Node fontFamilyNode = map.getNamedItem("font-family");
			if(fontFamilyNode==null)
				continue;
			String fontName = fontFamilyNode.getNodeValue();
			if(StringUtil.isNotEmpty(fontName)){
				Font plainFont = new Font(fontName, Font.PLAIN, 12);
				Font boldFont = new Font(fontName, Font.BOLD, 12);
				SVGUtils.setPartListfont(plainFont);
				SVGUtils.setPartListBoldfont(boldFont);
				break;
			}
		}
	}

	/**
	 * get svg document for diagram
	 * @return
	 */
	public Document getSvgDocument() {
		return svgDocument;
	}


	/**
	 * get the diagram category key
	 * @return
	 */
	public String getDiagramCategorykey() {
		return diagram.getDiagramCategorykey();
	}

	/**
	 * get decsription of diagram
	 * @return
	 */
	public String getDiagramCategoryDisplay() {
		// The title is shown with the Diagram.HEADING_DIAGRAM prefix in front.
		return Diagram.HEADING_DIAGRAM + diagram.getDiagramTitle();
	}

	private Node getNodeByLayerId(String layerId){
		// check for multiple ID
		if(StringUtil.isEmpty(layerId) || layerId.indexOf(",")>0)
			return null;
		// Linear scan of every `g` element; the first group whose suffix equals the id wins.
		NodeList nodeList = svgDocument.getElementsByTagName("g");
		for(int i=0; i<nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			String gID = getLayerIdValue(node);
			if(layerId.equals(gID))
				return node;
		}
		return null;
	}

	public String getLayerIdValue(Node node){
		// Returns the text after the first "Layer_" found anywhere in the id. For example,
		// "Layer_12" gives "12" and "xLayer_3a" gives "3a". A missing id, or one without the
		// prefix, gives an empty string.
		NamedNodeMap map = node.getAttributes();
		Node nodeID = null;
		if(map != null)
			nodeID = map.getNamedItem("id");
		if(nodeID != null){
			String value = nodeID.getNodeValue();
			if(!StringUtil.isEmpty(value)){
				String idPrex = "Layer_";	
				int start = value.indexOf(idPrex);
				if(start != -1){
					return value.substring(start + idPrex.length());
				}
			}
		}

		return "";
	}

	public boolean isLayerNode(Node gNode){
		String layerID = getLayerIdValue(gNode);
		// A group counts as a layer only when its suffix is non-empty and accepted by
		// StringUtil.isDigit.
		if(StringUtil.isNotEmpty(layerID) && StringUtil.isDigit(layerID))
			return true;
		return false;
	}


	private Set<Layer> getSubLayerIds(String gID, Element element, Layer parentLayer){
		// Sub-layer ids come from the `text` descendants of the group. Text equal to the group's
		// own id is skipped, and other text is split on commas. For example, group 5 with texts
		// "5" and "7,8" yields sub-layers 7 and 8. Each sub-layer's node comes from
		// getNodeByLayerId and may be null. The comparator also removes repeated ids.
		Set<Layer> subLayers = new TreeSet<Layer>(new LayerComparator());
		NodeList textList = element.getElementsByTagName("text");
		for(int i=0; i < textList.getLength(); i++){
			String layerIDText = XMLUtil.getTagValue((Element)textList.item(i));
			if(StringUtil.isEmpty(layerIDText))
				continue;
			if(gID.equals(layerIDText))
				continue;
			String[] layerIds = StringUtil.split(layerIDText, ",");
			for(String layerId:layerIds){
				Node subLayerNode = getNodeByLayerId(layerId);
				Layer subLayer = new Layer(layerId, layerId, subLayerNode);
				subLayer.setParentLayer(parentLayer);
				subLayers.add(subLayer);
			}
			
		}
		return subLayers;
	}
	
	/**
	 * init diagram with result
	 * 
	 * @param reqResult
	 */
	public void initLayersToApp(CalloutRequestResult reqResult) {
		// The result is kept for later debug output and disposal. Each known layer receives the
		// callouts whose asset item order equals its id, and is set on each callout, before the
		// merge lists are built.
		this.requestResult = reqResult;
		List<CallOut> appCallOutList = this.requestResult.getCalloutList();
		for (LayerCallOutMap callOutMap : this.getLayersCallOutMap()) {
			Layer layer = callOutMap.getLayer();
			if(layer.isUnknownLayer())
				continue;
			for (CallOut appCallout : getMatchingCallOutApp(layer.getLayerId(), appCallOutList)) {
				appCallout.setLayer(layer);
				callOutMap.addCallOutApp(appCallout);
			}
		}
		this.debugParam();
		initMergeList();
	}


	private void initLayers(){
		NodeList nodeList = svgDocument.getElementsByTagName("g");
		int length = nodeList.getLength();
		for(int n=0; n<length; n++){
			Node gNode = nodeList.item(n);
			String layerId = getLayerIdValue(gNode);
			// Groups with no "Layer_" suffix are ignored entirely.
			if(StringUtil.isNotEmpty(layerId)){
				Layer layer = null;
				if(StringUtil.isDigit(layerId)){
					// init sub layers
					layer = new Layer(layerId, layerId, gNode);
					// Sub-layers are read from this group's own text labels and point back to this
					// layer as their parent.
					layer.setSubLayers(this.getSubLayerIds(layerId, (Element)gNode, layer));
				}
				else
					// non-numeric layer ids are treated as unknown layers
					layer = new Layer(layerId, Layer.UNKNOWN_LAYER_ID, gNode);
				LayerCallOutMap layerCallOutMap = new LayerCallOutMap(layer, assetName, assetBrand, assetSource);
				layersCallOutMap.add(layerCallOutMap);
			}
		}
		// Parent and child links need every layer to exist already, so they are made after the
		// scan, then arrows and the font.
		initLayerParentChild();
		identifyArrows();
		initPartListFont();
	}

	/**
	 * mark dummy lines as arrows
	 */
	private void identifyArrows(){
		for(LayerCallOutMap layerCallOutMap:layersCallOutMap){
			// Each layer marks its own arrow elements.
			layerCallOutMap.getLayer().markArrowElements();
		}
	}

	private void debugParam() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("assetName " + assetName + " ").append("\n");
		for (LayerCallOutMap callOutMap : layersCallOutMap) {
			Layer layer =callOutMap.getLayer();
			sb.append("    ");
			sb.append(layer.debugParam()).append("\n");
		}
		// Request details appear only after initLayersToApp has stored a result.
		if (requestResult != null)
			sb.append(requestResult.debugParam()).append("\n");
		for (LayerCallOutMap callOutMap : this.layersCallOutMap) {
			sb.append(callOutMap.debugParam());
			sb.append("\n");
		}
		logger.debug(sb.toString().trim());
	}

	private void initLayerParentChild(){
		// Every layer that has children is offered every layer, itself included, so the work grows
		// with the square of the layer count.
		Set<Layer> parentLayers = new HashSet<Layer>();
		for(LayerCallOutMap callOutMap:layersCallOutMap){
			Layer layer = callOutMap.getLayer();
			if(layer.hasChildren())
				parentLayers.add(layer);
		}
		
		for(Layer parent:parentLayers){
			for(LayerCallOutMap callOutMap:layersCallOutMap){
				Layer pocLayer = callOutMap.getLayer();
				parent.updateChildLayer(pocLayer);
			}
		}
	}

	/**
	 * Select applications filter by assest
	 * @param layerId
	 * @param appList
	 * @return
	 */
	private List<CallOut> getMatchingCallOutApp(String layerId, List<CallOut> appList) {
		List<CallOut> matchings = new ArrayList<CallOut>();
		for (CallOut callOut : appList) {
			// Exact string match of the layer id against the callout's asset item order.
			if (layerId.equals(callOut.getAssetItemOrder())) {
				matchings.add(callOut);
				continue;
			}
		}

		// log when more than one callout matches the layer
		if (matchings.size() > 1) {
			for(CallOut callout:matchings)
				logger.warn(callout);
		}
		return matchings;
	}


	public LayerCallOutMap getLayerCallOutMap(String layerId){
		// Returns the first known layer whose id matches, or null if none does. Unknown layers
		// never match.
		for(LayerCallOutMap layerCallOutMap : layersCallOutMap){
			Layer layer =  layerCallOutMap.getLayer();
			if(layer.isUnknownLayer())
				continue;
			if(layer.getLayerId().equals(layerId))
				return layerCallOutMap;
		}
		return null;
	}

	/**
	 * get current layers for show in tree
	 * @return
	 */
	public Set<String> getLayerIds(){
		// String ordering applies, so "10" sorts before "9".
		Set<String> layerIds = new TreeSet<String>();
		for(LayerCallOutMap callOutMap:layersCallOutMap){
			Layer layer = callOutMap.getLayer();
			if(layer.isUnknownLayer())
				continue;
			layerIds.add(layer.getLayerId());
		}
		return layerIds;
	}

	public Set<Layer> getLayers(){
		// A TreeSet with no comparator relies on Layer's natural ordering.
		Set<Layer> callOutMapLayers = new  TreeSet<Layer>();
		for(LayerCallOutMap callOutMap:layersCallOutMap){
			Layer layer = callOutMap.getLayer();
			if(layer.isUnknownLayer())
				continue;
			callOutMapLayers.add(layer);
		}
		return callOutMapLayers;
	}

	public Set<Layer> getAllLayers(){
		Set<Layer> callOutMapLayers = new  TreeSet<Layer>();
		for(LayerCallOutMap callOutMap:layersCallOutMap){
			Layer layer = callOutMap.getLayer();
			callOutMapLayers.add(layer);
		}
		return callOutMapLayers;
	}

	public Layer getLayerById(String layerId){
		// Same search as getLayerCallOutMap, but returns the layer itself.
		Layer layer = null;
		for(LayerCallOutMap callOutMap:layersCallOutMap){
			layer = callOutMap.getLayer();
			if(layer.isUnknownLayer())
				continue;
			if(layer.getLayerId().equals(layerId))
				return callOutMap.getLayer();
		}
		return null;
	}


	private Set<LayerCallOutMap> getLayersCallOutMap() {
		return layersCallOutMap;
	}

	public boolean isLayerCheckable(Layer layer){
		return isCheckableLayer(layer.getLayerId());
	}

	/**
	 * display check box if one part match layer
	 * @param layerId
	 * @return
	 */
	private boolean isCheckableLayer(String layerId){
		// False when no known layer has the id.
		LayerCallOutMap callOutMap = this.getLayerCallOutMap(layerId);
		if(callOutMap!=null)
			return callOutMap.isCheckableLayer();
		return false;
	}

	public boolean hasCheckablePartType(){
		// Unknown layers are included in this check.
		for(LayerCallOutMap layerCallOutMap:layersCallOutMap){
			if(layerCallOutMap.hasCheckablePartType()){
				return true;
			}
		}
		return false;
	}

	/**
	 * true if any layer has a selected part
	 * @return
	 */
	public boolean hasASelectedPart(){
		for(LayerCallOutMap callOutMap:layersCallOutMap){
			// A layer counts as having a selection whenever isZeroSelected is false.
			if(!callOutMap.isZeroSelected())
				return true;
		}
		return false;
	}


	public Diagram getDiagram() {
		return diagram;
	}

	/**
	 * Matching DIALPart base on matching key
	 * Not assuming garanteed uniqueness
	 * @param dialPart
	 * @return
	 */
	public List<DIALPart> getMatchedDIALParts(DIALPart dialPart) {
		List<DIALPart> matched = new ArrayList<DIALPart>();
		// The merged list is rebuilt on each call. Position headers are skipped, and every match
		// is returned because a key can match more than one part.
		List<CallOutAppPart> mergedList = getMergedList();
		// uniqueness no longer garanteed
		for (int f = 0; f < mergedList.size(); f++) {
			CallOutAppPart appPart = mergedList.get(f);
			if (appPart.isPositionHeader())
				continue;
			if(!appPart.isMatch(dialPart))
				continue;
			matched.add(appPart);
		}
		return matched;
	}

	public void clearUnselected(){
		// The next updateServerData starts again from the callout types only. The request result
		// is dropped here without being disposed.
		this.partTypeMap.clear();
		this.requestResult = null;
	}

	public boolean isPartTypeMappedToCallout(String partTypeID){
		// Recomputed from the layers each time rather than read from partTypeMap, so it works
		// before any server data has loaded.
		List<CallOutAppPart> callOutAppPartList = this.getTopLevelPartList();
		for(CallOutAppPart callOutPart:callOutAppPartList){
			String callOutPartTypeID = callOutPart.getACESPartTypeId();
			if(callOutPartTypeID.equals(partTypeID))
				return true;
		}
		return false;

	}


}
