package com.syberex.util;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	private static final String NUMERIC_CHARS = "0123456789";
	private static final String ALPHA_LOW_CHARS = "abcdefghijklmnopqrstuvwxyz";
	/**
	 * The upper-case letters are derived from the lower-case ones, so both sets always hold the
	 * same 26 letters.
	 */
	private static final String ALPHA_HI_CHARS = ALPHA_LOW_CHARS.toUpperCase();
	/**
	 * Digits first, then lower case, then upper case. isAlphaNumeric scans this string, so only
	 * ASCII letters and digits count as alphanumeric.
	 */
	public static final String ALPHA_NUMERIC = NUMERIC_CHARS+ALPHA_LOW_CHARS+ALPHA_HI_CHARS;

	/**
	 * Convert HEX to ASCII
	 * @param hexString
	 * @return
	 */
	public static String hexToAscii(String hexString) {
		StringBuilder sb = new StringBuilder("");
		// Each pair of hex digits becomes one char, e.g. "4142" gives "AB". The input must hold an
		// even number of digits, or substring runs past the end and throws.
		for (int i = 0; i < hexString.length(); i += 2) {
			String str = hexString.substring(i, i + 2);
			sb.append((char) Integer.parseInt(str, 16));
		}
		return sb.toString();
	}

	/**
	 * Convert ASCII to HEX
	 * @param asciiString
	 * @return
	 */
	public static String asciiToHex(String asciiString) {
		char[] ch = asciiString.toCharArray();
		StringBuilder builder = new StringBuilder();
		for (char c : ch) {
			// Digits are not zero-padded: 'A' gives "41", a newline gives "a", and chars above
			// 0xFF give more than two digits.
			builder.append(Integer.toHexString(c));
		}
		return builder.toString();
	}

	/**
	 * Splits a string into many strings depending on a basic token(s)
	 * @param s
	 * @param token
	 * @return
	 */
	public static String[] split(String s, String token) {
		ArrayList<String> es = new ArrayList<String>();
		// Every char of token is a separate delimiter, and runs of delimiters yield no empty
		// tokens, e.g. "a,,b" split on "," gives ["a", "b"].
		StringTokenizer st = new StringTokenizer(s, token);
		while( st.hasMoreTokens() ) {
			es.add( st.nextToken() );
		}

		return  es.toArray(new String[0]);
	}


	/**
	 * Replaces only 1 occurrence of token in String s with String r
	 * @param s : String to modify
	 * @param t : String token to search for (to replace)
	 * @param r : String to replace token with
	 * @return String with 1 occurrence of given token replaced
	 */
	public static String replace(String s, String t, String r){
		return (new ReplaceString(s).replaceStr(r,t));
	}

	/**
	 * Replaces all occurrences of token in String s with String r
	 * @param s : String to modify
	 * @param t : String token to search for (to replace)
	 * @param r : String to replace token with
	 * @return String with all occurrences of given token replaced
	 */
	public static String replaceAll(String s, String t, String r){
		return (new ReplaceString(s).replaceAllStr(r,t));
	}

	/**
	 * WARNING: This removes all occurrences of a character or string in a string.
	 * @param s : String to modify
	 * @param t : String token to remove
	 * @return String with all occurrences of given token replaced
	 */
	public static String removeAll(String s, String t){
		return (new ReplaceString(s).replaceAllStr("",t));
	}


	/**
	 * Replace next occurrence of token in string with newString (or all occurrences).
	 *
	 * @param text
	 *            String to replace text in.
	 * @param repl
	 *            String to be replaced.
	 * @param with
	 *            String to put in place.
	 * @param all
	 *            Replace all - true:false
	 * @return String with text replaced.
	 * @exception IllegalArgumentException
	 *                if text, repl, or with are null, or repl is empty.
	 */
	public static String replace(String text, String repl, String with, boolean all) {
		// An empty repl is rejected because indexOf("") matches at every position and start would
		// never advance, so the loop would not end.
		if (text == null || repl == null || repl.length() == 0 || with == null) {
			throw new IllegalArgumentException("null or empty String");
		}
		StringBuffer buf = null;
		int start = 0;

		while (true) {
			int end = text.indexOf(repl, start);
			if (end < 0) {
				break;
			}
			// The buffer is built only once a match is found. With no match, the original text is
			// returned without copying.
			if (buf == null) {
				buf = new StringBuffer();
			}
			buf.append(text.substring(start, end));
			buf.append(with);
			// Scanning resumes after the replaced text, so matches never overlap and inserted text
			// is never rescanned: "aaa" with "aa" replaced once leaves one trailing "a".
			start = end + repl.length();
			if (!all) {
				break;
			}
		}
		// start stays 0 only when nothing matched, because every match advances it by at least
		// repl.length(), which is 1 or more.
		if (start == 0) {
			return text;
		}
		buf.append(text.substring(start));

		return new String(buf);
	}

	/**
	 * Left pad and truncate.
	 */
	public static String padLeft(String val, String pad, int len) {
		StringBuffer sb = new StringBuffer();
		if (!StringUtil.isEmpty(val)) {
			sb.append(val);
		}
		// Pad is inserted whole, so a multi-char pad can overshoot. pad must not be empty while
		// val is shorter than len, or this loop never ends.
		while (sb.length() < len) {
			sb.insert(0, pad);
		}
		// Truncation keeps the leftmost len chars, so a longer value loses its end:
		// padLeft("12345", "0", 3) gives "123". A negative len throws.
		sb.setLength(len);
		return sb.toString();
	}

	/**
	 * Right pad and truncate.
	 */
	public static String padRight(String val, String pad, int len) {
		StringBuffer sb = new StringBuffer();
		if (!StringUtil.isEmpty(val)) {
			sb.append(val);
		}

		while (sb.length() < len) {
			sb.append(pad);
		}
		// Cuts any overshoot from a multi-char pad, e.g. padRight("ab", "xyz", 4) gives "abxy".
		sb.setLength(len);

		return sb.toString();
	}

	/**
	 * Left pad with zero and truncate.
	 */
	public static String zeroPadLeft(String val, int len) {
		return padLeft(val, "0", len);
	}

	/**
	 * Left pad with space and truncate.
	 */
	public static String spacePadLeft(String val, int len) {
		return padLeft(val, " ", len);
	}

	/**
	 * Right pad with space and truncate.
	 */
	public static String spacePadRight(String val, int len) {
		return padRight(val, " ", len);
	}

	public static boolean isEmpty(String s) {
		// Null counts as empty, but whitespace does not.
		return (s == null ? true : s.length() == 0);
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Null gives "", any other string is returned as it is.
	 */
	public static String getBlankOrOrig(String s) {
		return (s == null ? "" : s);
	}

	/**
	 * The text without its HTML tags and named entities, each replaced by a space. Null or empty
	 * gives "".
	 */
	public static String removeHTMLTags(String s) {
		if (isEmpty(s)) {
			return "";
		}
		return HTML4Entities.getInstance().removeHTML(s);
	}

	public static String safeTrim(String s) {
		String ret = s;
		if (isEmpty(s)) {
			ret = s;
		} else {
			ret = s.trim();
		}
		return ret;
	}

	/**
	 * Replace all non-breaking spaces with plain spaces and then trim the result.
	 * @param s
	 * @return
	 */
	public static String removeBackSpaceTrim(String s) {
		String temp = s;
		if (isEmpty(s)) {
			temp = s;
		} else {
			// String.trim removes only chars up to U+0020, so U+00A0 has to become a plain space
			// first or it would survive the trim.
			temp = s.replaceAll("\u00a0", " ").trim();
		}
		return temp;
	}

	/**
	 * Collapses runs of whitespace into a single space and trims the result.
	 * @param s
	 * @return
	 */
	public static String removeDupSpaceTrim(String s) {
		String temp = s;
		if (isEmpty(s)) {
			temp = s;
		} else {
			// Without UNICODE_CHARACTER_CLASS, \s matches only ASCII whitespace, so U+00A0 is not
			// collapsed.
			temp = s.replaceAll("\\s+", " ").trim();
		}
		return temp;
	}

	/**
	 * Trims <em>right</em> side of a string to and including any TRAILING white space
	 * characters, as defined by <code>Character.isWhitespace()</code>
	 *
	 * @param s
	 * @return  modified string
	 */
	static public String trimWhiteSpaceRight(String s) {

		// Unlike String.trim, this uses Character.isWhitespace, so control chars that are not
		// whitespace are kept. Null input throws.
		int i = -1;
		for (int k = s.length() - 1; k >= 0; k--) {
			if (Character.isWhitespace(s.charAt(k)) == false) {
				i = k;
				break;
			}
		}
		s = s.substring(0, (i + 1));
		return s;

	}

	/**
	 * Trims <em>left</em> side of a string to remove LEADING whitespace chars as
	 * defined by <code>Character.isWhitespace()</code>
	 * @param s
	 * @return
	 */

	static public String trimWhiteSpaceLeft(String s) {

		int i = s.length();
		for (int k = 0; k < s.length(); k++) {
			if (Character.isWhitespace(s.charAt(k)) == false) {
				i = k;
				break;
			}
		}
		s = s.substring(i, s.length());
		return s;

	}

	/**
	 * Truncates left side of string to a maximum length.
	 * @param s
	 * @param maxLen
	 * @return truncated string
	 */
	static public String trimLeftToLength(String s, int maxLen) {
		// Keeps the last maxLen chars: "ABCDEF" with 4 gives "CDEF". Null or empty input gives "".
		// maxLen must not be negative.
		String ret = "";
		if (isEmpty(s) == false) {
			int sLen = s.length();
			if (sLen > maxLen) {
				int len = maxLen;
				int index = sLen - len;
				ret = s.substring(index);
			} else {
				ret = s;
			}
		}
		return ret;
	}

	public static boolean safeCompareIgnoreCase(String a, String b) {
		// Here null equals only null. An empty string and null differ, unlike in safeCompare.
		if ((a == null && b == null)) {
			return true;
		} else if ((a == null || b == null) == false) {
			return a.equalsIgnoreCase(b);
		}
		return false;
	}

	public static boolean safeCompare(String a, String b) {
		// Null and "" are treated as equal to each other.
		if (isEmpty(a) && isEmpty(b)) {
			return true;
		} else if ((isEmpty(a) || isEmpty(b)) == false) {
			return a.equals(b);
		}
		return false;
	}

	public static boolean safeCompareNotEmpty(String a, String b) {
		// Two empty or null values are never equal here.
		if ((isEmpty(a) || isEmpty(b)) == false) {
			return a.equals(b);
		}
		return false;
	}

	/**
	 * <pre>
	 * return 0 if both are empty
	 * return -1 if only str is empty
	 * return 1 if only anotherString is empty
	 * </pre>
	 *
	 * @param str
	 * @param anotherString
	 * @return -1, 1, 0
	 */
	public static int safeCompareTo(String str, String anotherString) {
		int ret = 0;
		if (isEmpty(str) && isEmpty(anotherString)) {
			ret = 0;
		} else if (isEmpty(str)) {
			ret = -1;
		} else if (isEmpty(anotherString)) {
			ret = 1;
		} else {
			// Non-empty strings return compareTo's difference, not just -1 or 1, e.g. "a" against
			// "c" gives -2.
			ret = str.compareTo(anotherString);
		}
		return ret;
	}

	/**
	 * Outputs a list of strings separated by a comma and a space.
	 * @param ia
	 * @return
	 */
	public static String toCommaSeparated(String ia[]) {
		if(ia==null||ia.length==0){return "";}//be safe
		return toStringSeparator(Arrays.asList(ia), ", ");
	}

	/**
	 * Outputs a list of integers separated by a comma and a space.
	 * @param ia
	 * @return
	 */
	public static String toCommaSeparated(int ia[]) {
		if(ia==null||ia.length==0){return "";}//be safe

		StringBuilder builder = new StringBuilder();
		builder.append(ia[0]);
		for(int i = 1; i < ia.length; i++) {
			builder.append(", ");
			builder.append(ia[i]);
		}
		return builder.toString();
	}

	/**
	 * Method toStringSeparator
	 *
	 * @param tokens
	 * @param separator
	 * @return String
	 */
	public static String toStringSeparator(List<? extends Object> tokens, String separator) {
		int lastIndex = tokens.size()-1;//keeps from always calculating
		StringBuilder sb = new StringBuilder();//for speed
		for (int token = 0; token < tokens.size(); ++token) {
			sb.append(tokens.get(token));
			// Returning at the last element keeps a separator from trailing: ["a","b"] with ", "
			// gives "a, b". Null elements print as "null".
			if (token == lastIndex) return sb.toString(); //we are done no more separators
			sb.append(separator);
		}
		return "";//empty list
	}

	public static boolean isIntValue(String value){
		boolean ret = true;
		try {
			// Integer.parseInt throws NumberFormatException for null, so null gives false. So do "
			// 5" and values beyond int range, while "+5" and "-5" give true.
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			ret = false;
		}
		return ret;
	}

	/**
	 * @param value
	 * @return true if given string is not null, length is not 0 and is numeric.
	 */
	public static boolean isDigit(String value){
		if(isEmpty(value)){return false;}
		for (int i = 0; i < value.length(); i++) {
			// Character.isDigit also accepts non-ASCII Unicode digits.
			if(Character.isDigit(value.charAt(i))==false){
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes any character from the value that is not a digit. Thus,
	 * if the value is 1938&A230, then the new value will be 1938230.
	 * @param value
	 * @return
	 */
	public static String retainDigits(String value){
		StringBuffer ret = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char val = value.charAt(i);
			if(Character.isDigit(val)){
				ret.append(val);
			}
		}
		return ret.toString();
	}

	/**
	 * Detects if there is a digit anywhere in this string.
	 * @param value
	 * @return
	 */
	public static boolean containsADigit(String value){
		for (int i = 0; i < value.length(); i++) {
			if(Character.isDigit(value.charAt(i))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Detects if there is a character anywhere in this string.
	 * @param value
	 * @return
	 */
	public static boolean containsAChar(String value){
		for (int i = 0; i < value.length(); i++) {
			if(Character.isLetter(value.charAt(i))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Detects if specified character is in the given the string.
	 * @param value
	 * @param c
	 * @return
	 */
	public static boolean isContainedChar(String value, char c){
		for (int i = 0; i < value.length(); i++) {
			if(value.charAt(i)==c){
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the matches of regExp in text; unless defaultFlags is set,
	 * the pattern is compiled with Unicode-aware case folding.
	 * @param text
	 * @param regExp
	 * @return
	 */
	public static int countOccurrences(String text, String regExp, boolean defaultFlags) {
		Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		if (defaultFlags) {
			pattern = Pattern.compile(regExp);
		}
		Matcher m = pattern.matcher(text);
		int count = 0 ;
		// Matches found by find() do not overlap, so "aaa" with "aa" counts 1. A pattern that
		// matches empty counts length + 1, e.g. 3 for "ab".
		while(m.find()) {
			count++;
		}
		return count;
	}



	/**
	 * Tests if character is alphanumeric.
	 *
	 */
	public static boolean isAlphaNumeric(char c) {
		// Only ASCII letters and digits pass, so 'é' returns false.
		for (int i = 0; i < ALPHA_NUMERIC.length(); i++) {
			// is it an alphanumeric character?
			if (ALPHA_NUMERIC.charAt(i) == c)
				return true;
		}
		return false;
	}

	/**
	 * Removes all non-alphanumeric characters from the given string.
	 *
	 * @param s
	 *            - The string to 'clean'.
	 */
	public static String removeNonAlphaNumeric(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (isAlphaNumeric(s.charAt(i)))
				sb.append(s.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * Changes the first char to upper case.
	 * And changes each of the others to lower case.
	 * Assumes new word is separated by a space.
	 *
	 * @param str
	 * @return camelCase
	 */
	public static String toCamelCase(String str){
		StringBuffer name = new StringBuffer();
		if(isEmpty(safeTrim(str))){
			return "";
		}
		// split drops empty tokens, so charAt(0) always has a char, and runs of spaces collapse to
		// one. Tabs are not separators.
		String [] split = StringUtil.split(str, " ");
		for (int i = 0; i < split.length; i++) {
			String word = split[i];
			char firstChar = word.charAt(0);// should never be out of bounds
			// Words starting with a non-letter are kept as they are: "2ND" stays "2ND", while
			// "hELLO" becomes "Hello".
			if(Character.isLetter(firstChar)){
				word = Character.toString(firstChar).toUpperCase()+word.substring(1).toLowerCase();
			}
			name.append(word);
			if(i!=split.length-1){
				name.append(" ");
			}
		}
		return name.toString();
	}

	/**
	 * Convert a zero prefixed number into a non zero
	 * prefixed number.
	 * @param zeroPrefixedNumber
	 * @return
	 */
	public static String removeZeroPrefix(String zeroPrefixedNumber) {
		if (!isDigit(zeroPrefixedNumber)) return zeroPrefixedNumber;

		try {
			// "000123" gives "123" and "0000" gives "0". More than 19 digits overflow long, so
			// parseLong throws and the input is returned unchanged.
			long longNumber = Long.parseLong(zeroPrefixedNumber);
			String nonZeroPrefixedNumber = longNumber + "";
			return nonZeroPrefixedNumber;
		} catch (Throwable t) {
			return zeroPrefixedNumber;
		}
	}

	/**
	 * Replaces each occurrence of '{n}' by the parameter n to the array args.
	 * Returns null if formatting fails.
	 * @param format
	 * @param args
	 * @return
	 */
	public static String format(String format, String ... args) {
		try {
			// The cast spreads the array as separate arguments rather than passing it as one.
			// MessageFormat treats single quotes as quoting, so "it's {0}" loses the apostrophe.
			return MessageFormat.format(format, (Object[]) args);
		}catch(Throwable t){
			return null;
		}
	}

	/**
	 * Removes every occurrence of the sequence "\u00ef\u00bf\u00bd+".
	 * @param original
	 */
	public static String removeTildePlus(String original){
		if(!StringUtil.isEmpty(original)){
			// String.replace is literal, not regex, so the '+' here is a plain character.
			return original.replace("\u00ef\u00bf\u00bd+", "");
		}
		return original;
	}

	public static String escapeDoubleQuotes(String text){
		// The replacement text is backslash-backslash-quote, which the regex engine emits as a
		// backslash followed by a quote: a"b becomes a\"b.
		return text.replaceAll("[\"]","\\\\\"" );
	}

}
