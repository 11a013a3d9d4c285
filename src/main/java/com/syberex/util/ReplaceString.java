/*
 * Performs literal text substitution on one string that is held both as a String and as a
 * StringBuffer. Each replacement edits the buffer and then refreshes the String from it, so the
 * two stay equal and each call works on the result of the calls before it.
 */
package com.syberex.util;

public class ReplaceString {
    private StringBuffer sb;
    private String s = "";

    public ReplaceString(String s) {
        sb = new StringBuffer(s);
        this.s = s;
    }

    /**
     * The replacement comes first and the pattern second. An empty pattern leaves the text
     * unchanged. For example, on "a.b.c", replaceAllStr("::", ".") gives "a::b::c".
     */
    public String replaceAllStr(String chRep, String chPat) {
        int pos = this.s.indexOf(chPat);

        while (pos != -1 && chPat.length() > 0) {
            this.s = this.sb.replace(pos, pos + chPat.length(), chRep).toString();
            // continue after the inserted replacement so it is not matched again
            pos = this.s.indexOf(chPat, pos + chRep.length());
        }
        return this.s;
    }

    /**
     * Replaces only the first match. With no match, the text is returned unchanged.
     */
    public String replaceStr(String chRep, String chPat) {
        int pos = GetInsertPos(chPat);

        if (pos != -1) {
            this.s = this.sb.replace(pos,
                    pos + chPat.length(), chRep).toString();
            return this.s;
        } else {
            return this.s;
        }
    }

    private int GetInsertPos(String chPat) {
        return (this.s.indexOf(chPat));
    }
}
