/*
 * Names the DIAL code bases both as enum constants and as string constants with the same spelling.
 * getCodeBaseList builds a new mutable list from CODEASE_LIST on each call, so callers can change
 * it without touching the array.
 */
package com.syberex.ui.shared;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CodeBase to get different version of DIAL
 *
 */
public enum CodeBase {
	tryme,
	risky,
	quercus,
	latest;

	public static final String QUERCUS  = "quercus";
	public static final String RISKY   = "risky";
	public static final String TRYME   = "tryme";	
	public static final String LASTEST = "latest";	
	
	public static final String[] CODEASE_LIST = new String[]{TRYME, RISKY, QUERCUS, LASTEST };
	
	/**
	 * returns Codebase list for DIAL.
	 */
	public static List<String> getCodeBaseList() {
		List<String> codebaseList = new ArrayList<String>();
		codebaseList.addAll(Arrays.asList(CODEASE_LIST));
		return codebaseList;
	}
}
