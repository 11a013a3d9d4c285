/*
 * Collects the call-outs for one diagram layer, grouped by part type id, then turns them once into
 * CallOutAppPart entries grouped by ACES part type id, and derives the layer's selection status
 * from those parts. Callers add call-outs with addCallOutApp before calling createDialPartList,
 * since that method builds the parts only on its first call and ignores later additions. The
 * status methods and the select and unselect handlers read the built parts through getDIALPartList
 * and push their result into the shared Layer through its status and selected-count methods. The
 * selection counts use only visible, checkable parts that are not WP-layer parts. Equality,
 * hashing and ordering depend on the layer alone.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.dca.PartPosition;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartState;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LayerCallOutMap implements Comparable {

	private Layer layer;
	/**
	 * Call-outs keyed by their part type id; being a HashMap, its iteration order, and so the
	 * order of tooltip and debug output, is unspecified.
	 */
	private Map<String, List<CallOut>> callOutApps = new HashMap<String, List<CallOut>>();
	
	/**
	 * Built parts keyed by ACES part type id; LinkedHashMap keeps insertion order, so
	 * getDIALPartList returns parts in the order createDialPartList made them.
	 */
	private Map<String, List<CallOutAppPart>> partTypeToPartListMap = new LinkedHashMap<String, List<CallOutAppPart>>();

	/**
	 * Set on the first createDialPartList call so the parts are built only once.
	 */
	private boolean initialized = false;

	private String assetName;
	private String assetBrand;
	private String assetSource;
	
	
	public LayerCallOutMap(Layer layer, String assetName, String assetBrand, String assetSource) {
		this.layer = layer;
		this.assetName = assetName;
		this.assetBrand = assetBrand;
		this.assetSource = assetSource;
	}

	/**
	 * Delegates to each built part; does nothing before createDialPartList has run, because the
	 * map is still empty.
	 */
	public void clearChildren() {
		List<CallOutAppPart> dialPartList = getDIALPartList();
		
		for (CallOutAppPart callOutAppPart : dialPartList) {
			callOutAppPart.clearChildren();
		}
	}

	/**
	 * Unlike isCheckableLayer, this also counts WP-layer parts.
	 */
	public boolean hasCheckablePartType() {
		List<CallOutAppPart> dialPartList = getDIALPartList();
		
		for (CallOutAppPart callOutAppPart : dialPartList) {
			if (callOutAppPart.isCheckable()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Raises the layer's selected count only when all checkable parts are selected; the
	 * isSelfSelected check stops a repeated call from counting this layer twice.
	 */
	public void initSelectStatus() {
		LayerStatus ownLayerStatus = getOwnLayerStatus();
		if (LayerStatus.Selected.equals(ownLayerStatus)) {
			if (!layer.isSelfSelected()) {
				layer.incrementSelectedCount(LayerStatus.Selected);
				
			}
		}
	}
	
	public void updateLayerStatus() {
		LayerStatus status = computeLayerStatus();
		layer.setLayerStatus(status);
	}
	
	/**
	 * A selected parent overrides this layer's own status, so a child of a selected layer takes
	 * the parent's status; a root layer or one under an unselected parent uses its own.
	 */
	private LayerStatus computeLayerStatus() {
		LayerStatus ownLayerStatus = getOwnLayerStatus();
		
		Layer parentLayer = layer.getParentLayer();
		if (parentLayer == null) {
			return ownLayerStatus;
		}
		if (parentLayer.isSelected()) {
			return parentLayer.getLayerStatus();
		}
		return ownLayerStatus;
	}
	
	/**
	 * Checks run from strongest to weakest, and Selected must come first because isPartialSelected
	 * is also true when two or more checkable parts are all selected. Example: with three visible
	 * checkable non-WP parts, one selected gives PartialSelected, three selected give Selected and
	 * none selected gives Checkable.
	 */
	private LayerStatus getOwnLayerStatus() {
		LayerStatus status = LayerStatus.Unknown;
		if (isAllCheckablesSelected()) {
			status = LayerStatus.Selected;
		} else if (isPartialSelected()) {
			status = LayerStatus.PartialSelected;
		} else if (isCheckableLayer()) {
			status = LayerStatus.Checkable;
		} else if (isKnownLayer()) {
			status = LayerStatus.Known;
		}
		return status;
	}
	
	/**
	 * WP-layer parts do not make a layer checkable, and visibility is not considered here.
	 */
	public boolean isCheckableLayer() {
		List<CallOutAppPart> dialPartList = getDIALPartList();
		
		for (CallOutAppPart callOutAppPart : dialPartList) {
			if (callOutAppPart.isCheckable() && !callOutAppPart.isWPLayerId()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True as soon as one part has a known part type; with no parts it is false, which leads to
	 * Unknown status.
	 */
	public boolean isKnownLayer() {
		List<CallOutAppPart> dialPartList = getDIALPartList();
		
		for (CallOutAppPart callOutAppPart : dialPartList) {
			if (!callOutAppPart.isUnknownPartType()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same contents and order as getDIALPartList, but read-only.
	 */
	public List<CallOutAppPart> getTopLevelDiagramParts() {
		List<CallOutAppPart> dialParts = new ArrayList<CallOutAppPart>();
		
		Collection<List<CallOutAppPart>> values = partTypeToPartListMap.values();
		for (List<CallOutAppPart> callOutAppParts : values) {
			dialParts.addAll(callOutAppParts);
		}		
		return Collections.unmodifiableList(dialParts);
	}

	/**
	 * Creates the group for an ACES part type id on first use and drops a part that
	 * isMatchLayerPartTypePosition reports as matching one already in that group.
	 */
	private void addCallOutAppPartToMap(CallOutAppPart callOutAppPart) {
		String acesPartTypeId = callOutAppPart.getACESPartTypeId();
		
		List<CallOutAppPart> partList = partTypeToPartListMap.get(acesPartTypeId);
		if (partList == null) {
			partList = new ArrayList<CallOutAppPart>();
			partTypeToPartListMap.put(acesPartTypeId, partList);
		}

		if (!hasCallOutAppPart(partList, callOutAppPart)) {
			partList.add(callOutAppPart);
		}
	}
	
	private boolean hasCallOutAppPart(List<CallOutAppPart> partList, CallOutAppPart callOutAppPart) {
		Iterator<CallOutAppPart> iterator = partList.iterator();
		while (iterator.hasNext()) {
			CallOutAppPart diagramPart = iterator.next();
			if (diagramPart.isMatchLayerPartTypePosition(callOutAppPart)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts call-outs to parts in one pass; later calls return at once, so call-outs added
	 * afterwards never become parts.
	 */
	public void createDialPartList() {
		if (initialized) {
			return;
		}
		initialized = true;		
		
		// A layer with no call-outs gets a single not-applicable part keyed to the layer id.
		if (!hasApps()) {
			CallOutAppPart callOutAppPart = createNoApplicationPart();
			addCallOutAppPartToMap(callOutAppPart);
			return;
		}
		
		Collection<List<CallOut>> values = callOutApps.values();
		for (List<CallOut> callOutList : values) {
			if (callOutList.size() == 0) {
				CallOutAppPart callOutAppPart = createNoApplicationPart();
				addCallOutAppPartToMap(callOutAppPart);
			} else if (callOutList.size() == 1) {
				CallOut callOut = callOutList.get(0);
				
				if (PartPosition.POSITION_NONE.equals(callOut.getPartPosition())) {
					CallOutAppPart callOutAppPart = callOut.createCallOutAppPart();
					addCallOutAppPartToMap(callOutAppPart);
				} else {
					CallOutAppPart positionPart = callOut.createPositionPart();
					addCallOutAppPartToMap(positionPart);				
				}
			} else {
				//has one partTypeId and multiple apps.
				//create position parts.
				//If PartTypePosition is NONE, 
				//then position is "See Notes"
				for (CallOut callOut : callOutList) {
					CallOutAppPart positionPart = callOut.createPositionPart();
					
					if (PartPosition.POSITION_NONE.equals(positionPart.getPartPosition())) {							
						DiagramPositionSeeNotes positionSeeNotes = new DiagramPositionSeeNotes(positionPart.getPartPosition());
						positionPart.setPartPosition(positionSeeNotes);
					}
					addCallOutAppPartToMap(positionPart);						
				}
			}
		}
	}
	
	/**
	 * Marks the layer Checkable when any non-WP part is checkable, but leaves an already selected
	 * layer alone, so this call never downgrades a selection.
	 */
	public void intitCheckable() {
		List<CallOutAppPart> dialPartList = getDIALPartList();
		boolean isCheckable = false;
		for (CallOutAppPart diagramPart : dialPartList) {
			if (diagramPart.isWPLayerId()) {
				continue;
			}
			if (diagramPart.isCheckable()) {
				isCheckable = true;
			}
		}
		if (isCheckable) {
			if (!layer.isSelected()) {
				layer.setLayerStatus(LayerStatus.Checkable);
			}
		}
	}
	
	/**
	 * Builds a new flattened list on every call, so callers may change it without touching the
	 * map; it is empty until createDialPartList runs.
	 */
	public List<CallOutAppPart> getDIALPartList() {
		List<CallOutAppPart> partList = new ArrayList<CallOutAppPart>();

		Collection<List<CallOutAppPart>> values = partTypeToPartListMap.values();
		
		for (Collection<CallOutAppPart> collection : values) {
			partList.addAll(collection);
		}
		return partList;
	}

	/**
	 * Uses the layer id as the part type id, an empty DIALPartKey and POSITION_NONE.
	 */
	private CallOutAppPart createNoApplicationPart() {
		String partTypeId = getLayerId();
		String partTypeName = CallOutAppPart.NOT_APPLICABLE;
		DIALPartKey dialPartKey = new DIALPartKey();
		
		return new CallOutAppPart(dialPartKey, partTypeName, layer,
				partTypeId, PartPosition.POSITION_NONE, null, assetName, assetBrand, assetSource);
	}
	
	public Layer getLayer() {
		return layer;
	}
	
	public String getLayerId() {
		return layer.getLayerId();
	}
	
	/**
	 * Skips a call-out whose app id is already stored under any part type, then groups by part
	 * type id and also skips one whose position equals that of an existing entry in the group.
	 */
	public void addCallOutApp(CallOut callOut) {
		if (hasCallout(callOut)) {
			return;
		}
		String partTypeId = callOut.getPartTypeId();
		
		List<CallOut> list = callOutApps.get(partTypeId);
		
		if (list == null) {
			list = new ArrayList<CallOut>();
			callOutApps.put(partTypeId, list);
		}

		boolean hasCallOut = false;
		
		for (CallOut existingCallOut : list) {
			String existingPartTypeId = callOut.getPartTypeId();
			
			if (existingCallOut.getPartTypeId().equals(existingPartTypeId)) {
				if (existingCallOut.getPartPosition().equals(callOut.getPartPosition())) {
					hasCallOut = true;
					break;
				}
			}
		}
		
		if (!hasCallOut) {
			list.add(callOut);
		}
	}

	/**
	 * Scans every group; break leaves only the inner loop, but the flag stays true once set.
	 */
	private boolean hasCallout(CallOut callOut) {
		boolean hasCallout = false;
		Collection<List<CallOut>> values = callOutApps.values();
		Iterator<List<CallOut>> iterator = values.iterator();
		while (iterator.hasNext()) {
			List<CallOut> callOutList = iterator.next();
			
			for (CallOut existingCallout : callOutList) {
				if (existingCallout.getAppId().equals(callOut.getAppId())) {
					hasCallout = true;
					break;
				}
			}
		}
		return hasCallout;
	}

	/**
	 * Counts part type groups, not individual call-outs.
	 */
	public boolean hasApps() {
		return callOutApps.size() > 0;
	}
	
	/**
	 * Hash and equals use only the layer, so two maps for the same layer are equal whatever their
	 * call-outs.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((layer == null) ? 0 : layer.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LayerCallOutMap other = (LayerCallOutMap) obj;
		if (layer == null) {
			if (other.layer != null)
				return false;
		} else if (!layer.equals(other.layer))
			return false;
		return true;
	}

	@Override
	public int compareTo(Object object) {
		// Orders by the layers' natural order; passing anything other than a LayerCallOutMap
		// throws ClassCastException at this cast.
		LayerCallOutMap another = (LayerCallOutMap) object;
		Layer anotherLayer = another.getLayer();
		return getLayer().compareTo(anotherLayer);
	}
	
	@Override
	public String toString() {
		return "LayerCallOutMap [layer=" + layer + ", callOutApps="
				+ callOutApps + "]";
	}
	
	/**
	 * Returns an empty string when there are no call-outs, null when call-outs exist but none
	 * yields a non-empty tooltip, and otherwise an HTML block with each tooltip followed by <br>;
	 * two tooltips A and B give <html>A<br>B<br></html>.
	 */
	public String getToolTipText() {
		StringBuffer htmlBuffer = new StringBuffer();
		String layerId = layer.getLayerId();
		
		if (callOutApps.size() == 0) {
			return htmlBuffer.toString();
		}
		htmlBuffer.append("<html>");
		Collection<List<CallOut>> values = callOutApps.values();
		Iterator<List<CallOut>> iterator = values.iterator();
		
		List<String> callOutStringList = new ArrayList<String>();
		
		while (iterator.hasNext()) {
			List<CallOut> callOuts = iterator.next();
			
			for (CallOut callOut : callOuts) {
				String euroToolTip = callOut.getToolTipForCallOut(layerId);
				if (StringUtil.isNotEmpty(euroToolTip)) {
					callOutStringList.add(euroToolTip);
				}
			}
		}
		
		if (callOutStringList.isEmpty()) {
			return null;
		}
		
		for (String callOutString : callOutStringList) {
			htmlBuffer.append(callOutString);
			htmlBuffer.append("<br>");
		}
		
		htmlBuffer.append("</html>");
		return htmlBuffer.toString();
	}
	
	/**
	 * A part counts only if it is checkable, visible and not a WP-layer part; the count and
	 * selection checks below all build on this list.
	 */
	public List<CallOutAppPart> getCheckableParts() {
		List<CallOutAppPart> checkablePartList = new ArrayList<CallOutAppPart>();

		List<CallOutAppPart> dialPartList = getDIALPartList();

		for (CallOutAppPart callOutAppPart : dialPartList) {
			if (callOutAppPart.isWPLayerId()) {
				continue;
			}
			
			if (callOutAppPart.isCheckable() && callOutAppPart.isVisible()) {
				checkablePartList.add(callOutAppPart);
			}
		}
		return checkablePartList;
	}
	
	public int getCheckableCount() {
		List<CallOutAppPart> checkableParts = getCheckableParts();
		return checkableParts.size();
	}
	
	/**
	 * Counts selected parts among the checkable ones only, so a selected hidden or WP-layer part
	 * is not counted.
	 */
	public int getSelectedCount() {
		List<CallOutAppPart> checkableParts = getCheckableParts();
		int count = 0;
		
		for (CallOutAppPart callOutAppPart : checkableParts) {
			if (callOutAppPart.isSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * True with two or more checkable parts and at least one selected, including the case where
	 * all of them are selected.
	 */
	public boolean isPartialSelected() {
		return isMultiplePartTypesMap() && getSelectedCount() > 0;
	}
	
	/**
	 * The selectedCount > 0 test keeps a layer with zero checkable parts from counting as fully
	 * selected through 0 == 0.
	 */
	public boolean isAllCheckablesSelected() {
		int selectedCount = getSelectedCount();
		int checkableCount = getCheckableCount();
		return selectedCount > 0 && selectedCount == checkableCount;
	}
	
	public boolean isZeroSelected() {
		return getSelectedCount() == 0;
	}

	public boolean isMultiplePartTypesMap() {
		return getCheckableCount() > 1;
	}
	
	/**
	 * Applies the given state to every non-header part that isMatchByPartKey reports as matching
	 * the state's key.
	 */
	public void updateDiagramDIALState(DIALPartState diagramDIALState) {
		DIALPartKey dialPartKey = diagramDIALState.getDIALPartKey();
		List<DIALPart> similarDialParts = getMatchedDIALPartsByDIALPartKey(dialPartKey);

		for (DIALPart diagramPart : similarDialParts) {
			diagramPart.applyState(diagramDIALState);
		}
	}

	private List<DIALPart> getMatchedDIALPartsByDIALPartKey(DIALPartKey dialPartKey) {
		List<DIALPart> diagramPartList = new ArrayList<DIALPart>();
		
		List<CallOutAppPart> list = getDIALPartList();
		
		for (int i = 0, n = list.size(); i < n; i++) {
			CallOutAppPart diagramPart = list.get(i);
			if (!diagramPart.isPositionHeader() && diagramPart.isMatchByPartKey(dialPartKey)) {
				diagramPartList.add(diagramPart);
			}
		}
		return diagramPartList;
	}	

	/**
	 * Matches by OE number when the selected part has one, otherwise by position id among parts
	 * without OE numbers; every match then takes the selected part's current state.
	 */
	public void updateDiagramDIALState(DIALPart selectedDIALPart) {
		List<DIALPart> matchedDIALParts = null;

		if (selectedDIALPart.hasOEMatchNumber()) {
			matchedDIALParts = getOEMatchedDIALParts(selectedDIALPart);
		} else {
			matchedDIALParts = getNONEMatchedDIALParts(selectedDIALPart);
		}
		
		DIALPartState currentState = selectedDIALPart.getCurrentState();
		for (DIALPart diagramPart : matchedDIALParts) {
			diagramPart.applyState(currentState);
		}
	}
	
	/**
	 * Restricting to parts without OE numbers keeps OE-numbered parts from also matching by
	 * position.
	 */
	private List<DIALPart> getNONEMatchedDIALParts(DIALPart selectedDIALPart) {
		List<DIALPart> diagramPartList = new ArrayList<DIALPart>();
		
		List<CallOutAppPart> list = getDIALPartList();
		
		for (int i = 0, n = list.size(); i < n; i++) {
			CallOutAppPart diagramPart = list.get(i);
			if (!diagramPart.hasOEMatchNumber()) {
				if (!diagramPart.isPositionHeader() && diagramPart.isMatchByPositionID(selectedDIALPart)) {
					diagramPartList.add(diagramPart);
				}
			}
		}
		return diagramPartList;
	}

	private List<DIALPart> getOEMatchedDIALParts(DIALPart selectedDIALPart) {
		List<DIALPart> diagramPartList = new ArrayList<DIALPart>();
		
		List<CallOutAppPart> list = getDIALPartList();
		
		for (int i = 0, n = list.size(); i < n; i++) {
			CallOutAppPart diagramPart = list.get(i);
			if (diagramPart.isPositionHeader()) {
				continue;
			}
			if (diagramPart.isMatchByOENumber(selectedDIALPart)) {
				diagramPartList.add(diagramPart);
			}
		}
		return diagramPartList;
	}

	/**
	 * Unlike getNONEMatchedDIALParts, this includes parts that carry OE numbers.
	 */
	private List<DIALPart> getMatchedDIALParts(DIALPart selectedDIALPart) {
		List<DIALPart> diagramPartList = new ArrayList<DIALPart>();
		
		List<CallOutAppPart> list = getDIALPartList();
		
		for (int i = 0, n = list.size(); i < n; i++) {
			CallOutAppPart diagramPart = list.get(i);
			if (diagramPart.isPositionHeader()) {
				continue;
			}
			
			if (diagramPart.isMatchByPositionID(selectedDIALPart)) {
				diagramPartList.add(diagramPart);
			}
		}
		return diagramPartList;
	}

	/**
	 * Looks for a non-header part whose non-empty OE match number equals partNumber under
	 * StringUtil.safeCompareIgnoreCase; parts with no OE number are skipped.
	 */
	public boolean hasEOMatchNumber(String partNumber) {
		List<CallOutAppPart> dialPartList = getDIALPartList();
		
		for (int i = 0, len = dialPartList.size(); i < len; i++) {
			CallOutAppPart diagramPart = dialPartList.get(i);
			if (diagramPart.isPositionHeader()) {
				continue;
			}
			
			String oeMatchPartNumber = diagramPart.getOEMatchPartNumber();
			if (StringUtil.isNotEmpty(oeMatchPartNumber)) {
				if (StringUtil.safeCompareIgnoreCase(partNumber, oeMatchPartNumber)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasEOMatchNumber() {
		List<CallOutAppPart> dialPartList = getDIALPartList();
		
		for (int i = 0, len = dialPartList.size(); i < len; i++) {
			CallOutAppPart diagramPart = dialPartList.get(i);
			if (diagramPart.isPositionHeader()) {
				continue;
			}
			
			if (diagramPart.hasOEMatchNumber()) {
				return true;
			}
		}
		return false;
	}

	//NOTE This has to run before applyState(currentState) to the original part
	public void handleSelectLayer(DIALPart selectedDIALPart) {
		// Acts only when this map holds the part and the match is not a lone WP-layer part. With
		// several checkable parts, a partial selection on a layer not yet self-selected adds to
		// the count as PartialSelected, and a full selection of a self-selected layer sets it to
		// Selected; otherwise the layer is counted as Selected once, and the isSelfSelected check
		// prevents a second increment.
		if (hasPart(selectedDIALPart)) {
			if (!isMatchedWPPart(selectedDIALPart)) {
				if (isMultiplePartTypesMap()) {
					if (isPartialSelected() && !layer.isSelfSelected()) {
						LayerStatus status = LayerStatus.PartialSelected;
						layer.incrementSelectedCount(status);
					} else if (isAllCheckablesSelected() && layer.isSelfSelected()) {
						layer.setLayerStatus(LayerStatus.Selected);
					}
				} else {
					if (layer.isSelfSelected()) {
						return;
					}
					LayerStatus status = LayerStatus.Selected;
					layer.incrementSelectedCount(status);
				}
			}
		}
	}

	/**
	 * 	Check for case of a WP part with the same Position as an
	 *	unchecked part/PartTypeId.  Do not change the status if this is true
	 */
	private boolean isMatchedWPPart(DIALPart selectedDIALPart) {
		// Exactly one position match is required; the cast holds because getMatchedDIALParts fills
		// its list only from getDIALPartList entries.
		List<DIALPart> matchedDIALParts = getMatchedDIALParts(selectedDIALPart);
		if (matchedDIALParts.size() == 1) {
			CallOutAppPart matchedDiagramPart = (CallOutAppPart) matchedDIALParts.get(0);
			if (matchedDiagramPart.isWPLayerId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries an OE number match first; if the part has no OE number or none matches, falls back to
	 * position-id matching among parts without OE numbers.
	 */
	private boolean hasPart(DIALPart selectedDIALPart) {
		boolean hasOENumberMatch = false;
		if (selectedDIALPart.hasOEMatchNumber()) {
			hasOENumberMatch = hasEOMatchNumber(selectedDIALPart.getOEMatchPartNumber());
			if (hasOENumberMatch) {
				return hasOENumberMatch;
			}
		}
		
		List<DIALPart> matchedDIALParts = getNONEMatchedDIALParts(selectedDIALPart);
		return matchedDIALParts.size() > 0;
	}
	
	//NOTE This has to run before applyState(currentState) to the original part
	public void handleUnselectLayer(DIALPart selectedDIALPart) {
		// Mirrors handleSelectLayer: with several checkable parts, a self-selected layer drops to
		// PartialSelected while some parts stay selected and is decremented once none are;
		// otherwise a self-selected layer is decremented and a layer that is not self-selected is
		// left alone.
		if (hasPart(selectedDIALPart)) {
			if (!isMatchedWPPart(selectedDIALPart)) {
				if (isMultiplePartTypesMap()) {
					if (isPartialSelected() && layer.isSelfSelected()) {
						LayerStatus status = LayerStatus.PartialSelected;
						layer.setLayerStatus(status);
					} else if (isZeroSelected() && layer.isSelfSelected()) {
						layer.decrementSelectedCount();
					}
				} else {
					if (!layer.isSelfSelected()) {
						return;
					}
					layer.decrementSelectedCount();
				}
			}
		}
	}
	
	
	/**
	 * Lists the layer, then each call-out indented four spaces on its own line; trim removes the
	 * final newline.
	 */
	public String debugParam() {
		StringBuffer out = new StringBuffer();
		
		out.append(layer.debugParam());
		out.append("\n");
		
		Collection<List<CallOut>> values = callOutApps.values();
		Iterator<List<CallOut>> iterator = values.iterator();
		
		while (iterator.hasNext()) {
			List<CallOut> callOuts = iterator.next();
			
			for (CallOut callOut : callOuts) {
				out.append("    ");
				out.append(callOut.debugParam()).append("\n");
			}
		}
		return out.toString().trim();
	}

}
