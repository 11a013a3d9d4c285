package com.syberex.ui.shared.framecatalog;

import com.syberex.util.StringUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * State for one group of check boxes that share the same application notes. The factory below
 * assigns its id and color.
 */
public class WPCheckBoxGroup {
	private int iGroupID = 0; 
	private boolean bGroupState = false; 
	private boolean bFired = false; 
	private String appNotes;
	private Color groupColor;
	
	public WPCheckBoxGroup(int iGroupID, String appNotes, boolean bGroupState, Color groupColor) {
		this.iGroupID = iGroupID;
		this.appNotes = appNotes;
		this.bGroupState = bGroupState;
		this.groupColor = groupColor;
	}
	
	public int getGroupID() {
		return iGroupID;
	}
        
	public boolean isGroupState() {
		return bGroupState;
	}
        
	public void setGroupState(boolean bGroupState) {
		this.bGroupState = bGroupState;
	}
        
	public boolean isFired() {
		return bFired;
	}
        
	public void setFired(boolean bFired) {
		this.bFired = bFired;
	}

	public String getAppNotes() {
		return appNotes;
	}

	public void setGroupColor(Color groupColor) {
		this.groupColor = groupColor;
	}

	public Color getGroupColor() {
		return groupColor;
	}
	
	/**
	 * Simple Factory Class for creating CheckBoxGroup objects based on the strings
	 * (in the form of "keys") that are fed into the classes methods.
	 */
	public static class CheckBoxGroupFactory {

		private static final Color GROUP_RED = new Color(200, 0, 0);
		private static final Color GROUP_BLUE = new Color(0, 0, 200);
		
		/**
		 * Order matters: getGroupColor picks an entry by the parity of the group count.
		 */
		public static final Color[] COLUMN_COLOR_GROUP = new Color[] {
			GROUP_RED,
			GROUP_BLUE
		};
		
		/** Group Key for application notes that are empty. */
		private static final String EMPTY_GROUP_KEY = "EMPTY-GroupKey"; 
		/** Special Group Key for application notes like "Diagram", etc... */
		public static final String DIAGRAM_GROUP_KEY = "DIAGRAM-GroupKey";

		/** Maps group keys to WPCheckboxGroups */
		private Map<String, WPCheckBoxGroup> notesGroupMap = new HashMap<String, WPCheckBoxGroup>();
		
		/**
		 * Return the a "key" used for mapping application notes to the WPCheckBoxGroup
		 * @param appNotes the application notes being used
		 * @return the application notes sent in, or the empty group key if they are empty
		 */
		private String getGroupKey(String appNotes) {
			// Null and empty notes share one group.
			if (StringUtil.isEmpty(appNotes)) {
				return EMPTY_GROUP_KEY;//null as a hash key makes it a match for all nulls
			}
			return appNotes;
		}

		/**
		 * Returns the WPCheckBoxGroup for the given application notes, creating it on first use
		 * @param appNotes the application notes to get a group for
		 * @return an object used for application note groups
		 */
		public WPCheckBoxGroup getCheckBoxGroup(String appNotes) {
			String groupKey = getGroupKey(appNotes);
			WPCheckBoxGroup checkboxGroup = notesGroupMap.get(groupKey);
			if(checkboxGroup == null) {
				//create a new group
				Color groupColor = getGroupColor();
				// The id equals the map size before insert, so ids run 0, 1, 2 in creation order.
				// They restart at 0 after dispose.
				int groupID = notesGroupMap.size();
				// The group key is stored as the notes, so an empty-notes group reports
				// EMPTY_GROUP_KEY from getAppNotes.
				checkboxGroup = new WPCheckBoxGroup(groupID, groupKey, false, groupColor);
				notesGroupMap.put(groupKey, checkboxGroup);
			}
			return checkboxGroup;
		}

		/**
		 * Color the groups alternating red and blue
		 */
		private Color getGroupColor() {
			int index = (notesGroupMap.size() % 2);
			return COLUMN_COLOR_GROUP[index];
		}

		public void dispose() {
			notesGroupMap.clear();
		}
	}
}
