/*
 * Splits each 'From X To Y' string into a two-element {from, to} array, keeping input order. A
 * missing lower bound becomes "0" and a missing upper bound "z". Bounds that parse as an int are
 * passed to Request.zeroPad with width 8.
 */
package com.syberex.dca.igcatalog;

import com.syberex.dca.Request;

import java.util.ArrayList;

public class RangeListCreator {
	private static final String FROM_STR = "From";
	private static final String TO_STR = "To";
	private static String EIGHT_Z = "z";

	protected ArrayList<String> ctr0415ToFromList;

	public RangeListCreator(ArrayList<String> ctr0415ToFromList) {
		this.ctr0415ToFromList = ctr0415ToFromList;
	}

	public ArrayList<String[]> createRangeList() {
		ArrayList<String[]> rangeList = new ArrayList<String[]>();

		for (int i = 0; i < ctr0415ToFromList.size(); i++) {

			// Divide the 'From ... To ...' value into from/to
			String str = ctr0415ToFromList.get(i);

			// substring(5) skips "From" plus one separator, and toIndex + 2 skips "To". Example:
			// "From 12 To 345" yields "12" and "345", and both are padded; "From ABC" keeps "ABC"
			// unpadded and gets the default upper bound "z"; the default "0" is numeric, so it is
			// padded too.
			int toIndex = str.indexOf(TO_STR);
			String from = "0";
			if (str.startsWith(FROM_STR)) {
				if (toIndex != -1)
					from = str.substring(5, toIndex).trim();
				else
					from = str.substring(5).trim();
			}
			String to = EIGHT_Z;
			if (toIndex != -1)
				to = str.substring(toIndex + 2).trim();

			// Zero padding it if it is numeric
			try{
				Integer.parseInt(from);
				from = Request.zeroPad(from, 8);
			}catch(NumberFormatException e){
				// ignore
			}
			try{
				Integer.parseInt(to);
				to = Request.zeroPad(to, 8);
			}catch(NumberFormatException e){
				// ignore
			}

			// Convert back to empty string
			if (from.equals(EIGHT_Z)) {
				from = "";
			}

			String[] list = new String[2];
			list[0] = from;
			list[1] = to;
			rangeList.add(list);
		}
		return rangeList;
	}

}
