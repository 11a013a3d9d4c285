/*
 * Turns a callout notes XML fragment into an object through XStream. newCalloutNotes wraps the raw
 * fragment in a CalloutNotes root, encodes its ampersands, deserializes it and keeps the raw text.
 * Element names map to fields through aliases, and the PartType and Position fields take their
 * values from an id attribute through IDAttributeConverter. The description and qualifier getters
 * return camel-cased text, and the qualifier note is built on first request and cached.
 */
package com.syberex.ui.shared.diagram;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.syberex.ui.shared.LocalSettingsUtil;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.io.Serializable;

/*
 <CalloutNotes>
  <PartQualifier>Spider  XO</PartQualifier>
  <PartType id="1063"/>
  <MotorDescription>Disc Brake Caliper Assembly</MotorDescription>
  <Position id=""/>
  <Part>91223</Part>
  <Note/>
 </CalloutNotes> 
 */



@XStreamAlias("CalloutNotes")
public class CallOutNotes implements Serializable {
	/**
	 * Root element name used both to wrap raw fragments and to format them.
	 */
	private static String CALLOUT_NOTES_TAG = "CalloutNotes";

	/**
	 * Transient, so it is not serialized; only newCalloutNotes sets it.
	 */
	private transient String rawXMLNotes;


	@XStreamAlias("PartQualifier")
	private String partTypeQualifier;

	// <PartType id="136" />
	@XStreamConverter(value=IDAttributeConverter.class)
	private String PartType;

	@XStreamAlias("MotorDescription")
	private String partTypeDescription;

	// <Position id=1 />
	@XStreamConverter(value=IDAttributeConverter.class)
	private String Position;

	@XStreamAlias("Part")
	private String oeParts;

	@XStreamAlias("Note")
	private String note;

	@XStreamAlias("App")
	private App xmlAppId;

	@XStreamAlias("LatestProduct")
	private String latestProduct;

	@XStreamAlias("OEMatch")
	private String OEMatch;

	@XStreamAlias("QualDesc")
	private String qualDesc;
	private QualifierNote qualifierNote;
	
	
	public static CallOutNotes newCalloutNotes(String rawNotes) {
		// The fragment has no root of its own, so it is wrapped in the CalloutNotes tags before
		// parsing.
		CallOutNotes calloutNotes = (CallOutNotes)LocalSettingsUtil.deSerializeXStreamFromStr(
				XMLUtil.startTag(CALLOUT_NOTES_TAG) +
				XMLUtil.endcodeAmpersand(rawNotes) +
				XMLUtil.endTag(CALLOUT_NOTES_TAG), CallOutNotes.class);
		// When deserialization yields null, the raw text is not stored and null is returned, so
		// callers must check for it.
		if (calloutNotes != null) {
			calloutNotes.setRAWNotes(rawNotes);
		}
		return calloutNotes;
	}

	/**
	 * Utility to format input xml
	 */
	public static String formatXML(String xml) {
		// Wraps and encodes the fragment as newCalloutNotes does, formats it under the "DEBUG"
		// label, then decodes the result.
		return XMLUtil.decode(com.syberex.util.XMLUtil.formatXML("DEBUG", XMLUtil.startTag(CALLOUT_NOTES_TAG) +
				XMLUtil.endcodeAmpersand(xml) +
				XMLUtil.endTag(CALLOUT_NOTES_TAG)));
	}


	public static String toXML(CallOutNotes callNotes) {
		return LocalSettingsUtil.serializeXStream(callNotes, CallOutNotes.class);
	}

	public CallOutNotes() {
		super();
	}

	public final String getPartTypeID() {
	    return PartType;
    }

	public final String getPartTypeDescription() {
		// Non-empty text is camel-cased; null or empty is returned unchanged.
		if (StringUtil.isNotEmpty(partTypeDescription)) {
			return StringUtil.toCamelCase(partTypeDescription);
		}
	    return partTypeDescription;
    }

	public final String getPositionID() {
	    return Position;
    }

	public final String getOEPartNumbers() {
	    return oeParts;
    }

	public void setOEPartNumbers(String oeParts) {
		this.oeParts = oeParts;
	}

	public boolean isSingleOEParts() {
		// True only for a non-empty list without a comma. For example, "91223" gives true and
		// "91223,91224" gives false.
		if (StringUtil.isEmpty(oeParts)) {
			return false;
		}
		return !oeParts.contains(",");
	}

	public String getPartTypeQualifier() {
		if (StringUtil.isNotEmpty(partTypeQualifier)) {
			return StringUtil.toCamelCase(partTypeQualifier);
		}
		return partTypeQualifier;
	}

	private void setRAWNotes(String rawXMLNotes) {
		this.rawXMLNotes = rawXMLNotes;
	}

	public String getRawNotes() {
	    return rawXMLNotes;
    }

	public final String getNote() {
	    return note;
    }


	public String getLatestProduct() {
		return latestProduct;
	}

	public String getOEMatchPartNumber() {
		return OEMatch;
	}

	public String getQualDesc() {
	    return qualDesc;
    }
	
	public QualifierNote getQualifierNote() {
		// Built on first call and cached after that. Returns null when qualDesc is empty.
		if (StringUtil.isNotEmpty(qualDesc)) {
			if (qualifierNote == null) {
				qualifierNote = new QualifierNote(qualDesc);
			}	
			return qualifierNote;
		}
		return null;
    }
	

	/**
	 * Element text goes into message, and the id and Copy attributes go into their fields.
	 */
	@XStreamAlias("App")
	@XStreamConverter(value = ToAttributedValueConverter.class, strings="message")
	public static class App {

	    String message;

		@XStreamAlias("id")
	    String id;

		@XStreamAlias("Copy")
	    String Copy;

	    public String getMessage() {
	        return message;
        }

	    public String getDesc() {
	        return Copy;
        }

	    /**
	     * @return the id
	     */
	    public String getCode() {
	        return id;
        }

	}


	public static class IDAttributeConverter implements Converter {
	    /**
	     * Applies to String fields, reading and writing only the id attribute.
	     */
	    public boolean canConvert(Class type) {
	        return type == String.class;
	    }

	    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
	        writer.addAttribute("id", (String)source);
	    }

	    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
	        // Yields null when the element has no id attribute.
	        return reader.getAttribute("id");
	    }
	}
	
	
	public String toString() {
		// Empty fields are left out. When PartType is empty, the next field still starts with ",
		// ". App, latestProduct, OEMatch and qualDesc are never printed.
		final StringBuilder builder = new StringBuilder();

		builder.append("CallOutNotes [");

		if (StringUtil.isNotEmpty(PartType)) {
		    builder.append("PartType=");
		    builder.append(PartType);
        }
		
		if (StringUtil.isNotEmpty(partTypeDescription)) {
		    builder.append(", partTypeDescription=");
		    builder.append(partTypeDescription);
        }
		
		if (StringUtil.isNotEmpty(partTypeQualifier)) {
		    builder.append(", partTypeQualifier=");
		    builder.append(partTypeQualifier);
        }
		
		if (StringUtil.isNotEmpty(Position)) {
		    builder.append(", Position=");
		    builder.append(Position);
        }
		
		if (StringUtil.isNotEmpty(oeParts)) {
		    builder.append(", oeParts=");
		    builder.append(oeParts);
        }
		
		if (StringUtil.isNotEmpty(note)) {
		    builder.append(", note=");
		    builder.append(note);
        }
		
		builder.append("]");
		return builder.toString();
	}
}
