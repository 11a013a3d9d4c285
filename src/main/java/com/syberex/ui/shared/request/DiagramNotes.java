/*
 * Holds one diagram note sent by the host and turns it into text. newDiagramNotes wraps the note's
 * element fragment in a Notes root and hands it to XStream, which fills each field from the
 * element named by its alias. getDisplayString joins the camel-cased qualifier with the
 * description that QualifierNote extracts from QualDesc. getDebugString lists every non-empty
 * field on its own labelled line.
 */
package com.syberex.ui.shared.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.syberex.ui.shared.LocalSettingsUtil;
import com.syberex.ui.shared.diagram.QualifierNote;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

/**
 * <pre>
*
*  Sample Notes from the Host
*
<Notes><Group>n-exh</Group>
<SubGroup>yes</SubGroup>
<SubGroupQualifier><![CDATA[Filtering.Plug-In]]></SubGroupQualifier>
<QualDesc><![CDATA[thd^for \Filter Cylindr-Hous|S 1/4"-N P/T]]></QualDesc>
</Notes>
</pre>
 */

@XStreamAlias("Notes")
class DiagramNotes {
    /**
     * The alias, not the field name, is the XML element XStream reads into this field, so renaming
     * the field leaves the accepted XML unchanged.
     */
    @XStreamAlias("Group")
    private String group;
    @XStreamAlias("SubGroup")
    private String subgroup;
    /**
     * This element is not in the sample note; its value appears only in getDebugString.
     */
    @XStreamAlias("DebugSubGroupQualifier")
    private String subgroupDebugQualifier;
    @XStreamAlias("SubGroupQualifier")
    private String subgroupQualifier;
    @XStreamAlias("QualDesc")
    private String qualDesc;

    public DiagramNotes() {
        // empty constructor
    }

    /**
     * The Notes root added here matches the class alias, so the input must be the bare child
     * elements. The cast relies on deserialization yielding this class; GetDiagramNotesRequest
     * checks the result for null before using it.
     */
    public static DiagramNotes newDiagramNotes(String xmlData) {
        // encode the ampersand so that parsing does not complain.  Use a trick to define an XML
        // document type by xml opening and closing tags for the XStream XML parser.
        return (DiagramNotes) LocalSettingsUtil.deSerializeXStreamFromStr("<Notes>" + XMLUtil.endcodeAmpersand(xmlData) + "</Notes>", DiagramNotes.class);
    }

    /**
     * Fields are checked in a fixed order: group, subgroup, qualifier, debug qualifier,
     * description. Every field but group is prefixed with a newline, so an empty group makes the
     * result start with a newline.
     */
    public String getDebugString() {
        StringBuilder sb = new StringBuilder();

        if (StringUtil.isNotEmpty(group)) {
            sb.append("Group: ");
            sb.append(StringUtil.toCamelCase(group));
        }
        if (StringUtil.isNotEmpty(subgroup)) {
            sb.append("\n");
            sb.append("Subgroup: ");
            sb.append(StringUtil.toCamelCase(subgroup));
        }
        if (StringUtil.isNotEmpty(subgroupQualifier)) {
            sb.append("\n");
            sb.append("SubgroupQualifier: ");
            sb.append(StringUtil.toCamelCase(subgroupQualifier));
        }
        if (StringUtil.isNotEmpty(subgroupDebugQualifier)) {
            sb.append("\n");
            sb.append("SubgroupDebugQualifier: ");
            sb.append(StringUtil.toCamelCase(subgroupDebugQualifier));
        }
        if (StringUtil.isNotEmpty(qualDesc)) {
            sb.append("\n");
            sb.append("qualDesc: ");
            sb.append(StringUtil.toCamelCase(qualDesc));
        }

        return sb.toString();
    }

    /**
     * The separator is added only when both parts are present: qualifier "X" with description "Y"
     * gives "X - Y" (qualifier camel-cased), and either part alone is returned without a dash.
     */
    public String getDisplayString() {
        StringBuilder sb = new StringBuilder();

        if (StringUtil.isNotEmpty(subgroupQualifier)) {
            sb.append(StringUtil.toCamelCase(subgroupQualifier));
        }

        String qualiferDesc = getDisplayQualiferDesc();
        if (StringUtil.isNotEmpty(qualiferDesc)) {
            if (sb.length() > 0) {
                sb.append(" - ");
            }
            sb.append(qualiferDesc);
        }

        return sb.toString();
    }

    /**
     * Returns an empty string, never null, when QualDesc is empty or QualifierNote yields no
     * description.
     */
    public String getDisplayQualiferDesc() {
        StringBuilder sb = new StringBuilder();

        if (StringUtil.isNotEmpty(qualDesc)) {
            QualifierNote qualNote = new QualifierNote(qualDesc);
            String displayQual = qualNote.getDescription();
            if (StringUtil.isNotEmpty(displayQual)) {
                sb.append(displayQual);
            }
        }

        return sb.toString();
    }

    /**
     * toString delegates to getDisplayString, so anything that prints this object shows the
     * user-facing text.
     */
    @Override
    public String toString() {
        return getDisplayString();
    }

}
