/*
 * Splits a pipe-separated note into description, type and family, camel-cased, and can rebuild
 * them as a comma-separated restrictions line. The fields stay null unless the note has exactly
 * three tokens.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.util.StringTokenizer;

public class QualifierNote {
	
	private static final String QUALIFER_DESC_SEP = "|";

	private String description;
	private String typeDescription;
	private String familyDescription;
	private String fullNotes;
	
	public QualifierNote(String fullNotes) {
		this.fullNotes = fullNotes;
		parse();
	}
	
	private void parse() {
		if(StringUtil.isNotEmpty(fullNotes)) {
			StringTokenizer qualifierTokens = new StringTokenizer(fullNotes, QUALIFER_DESC_SEP);
			// StringTokenizer skips empty tokens, so "a||b" yields two tokens and leaves all three
			// fields null.
			if(qualifierTokens.countTokens() == 3) {
				description = StringUtil.toCamelCase(qualifierTokens.nextToken());
				typeDescription = StringUtil.toCamelCase(qualifierTokens.nextToken());
				familyDescription = StringUtil.toCamelCase(qualifierTokens.nextToken());
			}
		}
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getTypeDescription() {
		return typeDescription;
	}

	public String getFamilyDescription() {
		return familyDescription;
	}

	/**
	 * Output order is type, family, description, not the parse order. A null field is appended as
	 * the text "null".
	 */
	public String toRestrictionsDisplay() {
		StringBuffer display = new StringBuffer();
		
		display.append(typeDescription);
		display.append(",");
		display.append(familyDescription);
		display.append(",");
		display.append(description);
		
		// Outside the development environment the raw note is left off.
		if(ApplLog.isDevEnv())
		{
			display.append(" (");
			display.append(fullNotes);
			display.append(")");
		}
		
		return display.toString();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("QualifierNote [noteId=");
		builder.append(fullNotes);
		builder.append(", typeDescription=");
		builder.append(typeDescription);
		builder.append(", familyDescription=");
		builder.append(familyDescription);
		builder.append(", description=");
		builder.append(description);
		builder.append("]");
		return builder.toString();
	}
	
	
}
