/*
 * Defines four fixed release channels, each pairing a release name with a description, and finds a
 * channel from a name with a case-insensitive match.
 */
package com.syberex.ui.shared;

import java.util.Arrays;
import java.util.List;

public class CodeBase {
	public static CodeBase tryme = new CodeBase("tryme", "Production");
	public static CodeBase risky = new CodeBase("risky", "Beta");
	public static CodeBase quercus = new CodeBase("quercus", "Alpha");
	public static CodeBase latest = new CodeBase("latest", "Development");

	public static final String QUERCUS = "quercus";

	public static final String RISKY = "risky";

	public static final String TRYME = "tryme";

	public static final String LASTEST = "latest";

	/**
	 * Both getCodeBaseList and getCodeBase read this array in this order, so the first matching
	 * entry wins.
	 */
	private static final CodeBase[] CODEASE_LIST = { tryme, risky, quercus, latest };

	private String description;

	private String release;

	CodeBase(String release, String description) {
		this.release = release;
		this.description = description;
	}

	public static List<CodeBase> getCodeBaseList() {
		return Arrays.asList(CODEASE_LIST);
	}

	public String getCodeBaseName() {
		return release;
	}

	public String toString() {
		return release + " (" + description + ")";
	}

	public static CodeBase getCodeBase(String release) {
		for (CodeBase code : CODEASE_LIST) {
			if (code.getRelease().equalsIgnoreCase(release)) {
				return code;
			}
		}
		// Any name that does not match falls back to tryme, and so does null, because
		// equalsIgnoreCase returns false for null. For example "RISKY" resolves to risky, but
		// "beta" resolves to tryme.
		return tryme;
	}

	public String getRelease() {
		return release;
	}

}
