/*
 * Reads a fixed-width notes record of four fields: notes text of 80, application ID of 11, catalog
 * ID of 5 and a one-character notes type, which getNotesType maps to the NotesType enum.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

public class CTR1421 extends Response {

	private static final String NOTES_TYPE = "NotesType";

	public static final String CATALOG_ID = "CatalogID";

	public static final String APPLICATION_ID = "ApplicationID";

	public static final String APPLICATION_NOTES = "ApplicationNotes";
	
	public enum NotesType {

		Q("Qualifying Notes"), F("Foot Notes");

		private String desc;

		NotesType(String desc) {
			this.desc = desc;
		}

		public String getDesc() {
			return desc;
		}

		/**
		 * Matches the constant name exactly and case-sensitively, so "Q" gives Q, while "q" or any
		 * other key gives null.
		 */
		public static NotesType getType(String key) {
			for (NotesType t : values()) {
				if (t.name().equals(key)) {
					return t;
				}
			}
			return null;
		}		
	}
	
	public CTR1421(String responseID, String responseData) {
		super(responseID, responseData);
	}

	protected void initFields() {
		final ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(APPLICATION_NOTES, 80).append(APPLICATION_ID, 11).append(CATALOG_ID, 5).append(NOTES_TYPE, 1);
		addFields(builder.getFields());
	}
	
	public NotesType getNotesType() {
		// A blank type field returns null without a lookup.
		String notesType = super.getTrimValue(NOTES_TYPE);
		if (StringUtil.isNotEmpty(notesType)) {
			return NotesType.getType(notesType);
		}
		return null;
	}

}
