/*
 * Ties checkboxes that share application notes into one group with an ID, an on/off state, a fired
 * flag and a colour. CheckBoxGroupFactory keeps one group per notes text in a map. Repeat requests
 * for the same notes return the same object, so the linked checkboxes share state. Group IDs and
 * colours both come from the map size at creation, so dispose restarts both sequences.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.util.StringUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class WPCheckBoxGroup {
	private int		iGroupID;
	private boolean bGroupState;
	private boolean bFired;
	private String  appNotes;
	private Color   groupColor;

	public WPCheckBoxGroup(int iGp, String sAppNotes, boolean bState, Color color){
		// These defaults are overwritten right after by the constructor arguments.
		iGroupID    = 0;
		bGroupState = false;
		bFired      = false;
		iGroupID = iGp;
		appNotes = sAppNotes;
		bGroupState = bState;
		groupColor = color;
	}	

	/**	Acccessor/Mutator Methods.
	 */
	public int getGroupID(){	return iGroupID;	}
	
	public boolean isGroupState() {		return bGroupState;	}
	public void setGroupState(boolean bState) {		this.bGroupState = bState;	}
	
	public boolean isFired() {	return bFired;	}
	public void setFired(boolean fired) {	this.bFired = fired;	}

	public String getAppNotes() {
		return appNotes;
	}

	public void setGroupColor(Color groupColor) {
		this.groupColor = groupColor;
	}

	public Color getGroupColor() {
		return groupColor;
	}
	
	public static class CheckBoxGroupFactory{
		private static final Color GROUP_RED = new Color(200, 0, 0);
		private static final Color GROUP_BLUE = new Color(0, 0, 200);
		public static final Color[] COLUMN_COLOR_GROUP = new Color[]{GROUP_RED, GROUP_BLUE};

		private static final String EMPTY_GROUP_KEY = "EMPTY-GroupKey";
		public static final String DIAGRAM_GROUP_KEY =  "DIAGRAM-GroupKey";
		public static final String LABOR_OPERATION_GROUP_KEY = "LABOR-OPERATION-GroupKey";
		
		private Map<String, WPCheckBoxGroup> notesGroupMap = new HashMap<String, WPCheckBoxGroup>();

		private String getGroupKey(String appNotes){
			if (StringUtil.isEmpty(appNotes)){
				return EMPTY_GROUP_KEY;
			}

			return appNotes;
		}

		/**
		 * we are going to return the same Group for the same notes so that the checkboxes are linked
		 * 
		 * @param appNotes
		 */
		public WPCheckBoxGroup getCheckBoxGroup(String appNotes){
			// Notes that StringUtil.isEmpty reports empty all map to EMPTY_GROUP_KEY and share one
			// group, and that key becomes the group's appNotes text.
			String groupKey = getGroupKey(appNotes);
			WPCheckBoxGroup chkGp = notesGroupMap.get(groupKey);
			if (chkGp == null){
				// Colour and ID are both read before the put, so they use the same map size. The
				// first group gets ID 0 and red, the second ID 1 and blue, the third ID 2 and red
				// again.
				Color groupColor = getGroupColor();
				int gpID = notesGroupMap.size();
				chkGp = new WPCheckBoxGroup(gpID, groupKey, false, groupColor);
				notesGroupMap.put(groupKey, chkGp);
			}

			return chkGp;
		}

		private Color getGroupColor(){
			int idx = notesGroupMap.size()%2;//we have 2 colors
			return COLUMN_COLOR_GROUP[idx];//alternate the colors in the list
		}

		public void dispose(){
			notesGroupMap.clear();
		}
	}

}
