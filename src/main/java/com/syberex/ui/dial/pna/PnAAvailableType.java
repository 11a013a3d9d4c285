/*
 * Enumerates availability categories, each pairing a numeric id with display text;
 * getAvailableType scans the constants for a matching id and returns null when none matches, such
 * as for 4.
 */
package com.syberex.ui.dial.pna;

import java.util.Random;

public enum PnAAvailableType {

	Local(1, "Local"),
	Network(2, "In Network"),
	ExtendedNetwork(3, "Extended Network"),
	NotAvailable(9, "Not Currently Available");
	
	private String desc;
	private int id;
	
	PnAAvailableType(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}
	
	public String getDesc() {
		return desc;
	}

	public int getId() {
		return id;
	}
	
	public static PnAAvailableType getAvailableType(int id) {
		
		for (PnAAvailableType availType : values()) {
			if (id == availType.getId()) {
				return availType;
			}
		}
		return null;
	}
	
	public static int getTestPnAAvailableType() {
		
		Random rand = new Random();
		int i = rand.nextInt();
		// i % 4 lies in -3..3, so Math.abs gives an index 0..3 that covers all four constants.
		int idx = Math.abs(i % 4);
		PnAAvailableType availType = values()[idx];
		return availType.getId();
	}
}
