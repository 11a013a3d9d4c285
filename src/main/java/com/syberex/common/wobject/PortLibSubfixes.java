/*
 * Fixed table of four port and library subfix pairs, one per environment constant, with a reverse
 * lookup from port text to subfix; the private constructor keeps the table closed.
 */
package com.syberex.common.wobject;

/**
 * 
 * port and library subfix per environment
 * 
 */
public class PortLibSubfixes {
	public static final PortLibSubfixes USA_PROD = new PortLibSubfixes("2010",
			"01");
	public static final PortLibSubfixes USA_TEST = new PortLibSubfixes("2009",
			"WW");
	public static final PortLibSubfixes CAN_PROD = new PortLibSubfixes("2011",
			"02");
	public static final PortLibSubfixes CAN_TEST = new PortLibSubfixes("2008",
			"W2");

	private String port;
	private String subfix;

	private PortLibSubfixes(String port, String subfix) {
		this.port = port;
		this.subfix = subfix;
	}

	public String getSubfix() {
		return subfix;
	}

	public String getPort() {
		return port;
	}

	/**
	 * Returns a new array on each call, in declaration order, which fixes the search order of
	 * getSubfixesEnv.
	 */
	public static PortLibSubfixes[] values() {
		PortLibSubfixes[] all = { USA_PROD, USA_TEST, CAN_PROD, CAN_TEST };
		return all;
	}

	/**
	 * Returns the subfix of the first entry whose port matches exactly, e.g. "2011" gives "02"; an
	 * unknown or null port gives null.
	 */
	public static String getSubfixesEnv(String port) {
		PortLibSubfixes[] all = values();
		for(int i = 0, n = all.length; i < n; i++) {
			PortLibSubfixes one = all[i]; 
			if(one.getPort().equals(port)) return one.getSubfix();
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PortLibSubfixes [port=");
		builder.append(port);
		builder.append(", subfix=");
		builder.append(subfix);
		builder.append("]");
		return builder.toString();
	}
	
	
}
