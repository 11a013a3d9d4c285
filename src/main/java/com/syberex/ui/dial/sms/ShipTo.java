/*
 * Mutable bean for the address of an order, held by Order as its shipTo. Every part, from name to
 * postal code, is a String that its setter stores as given, and a part never set stays null.
 */
package com.syberex.ui.dial.sms;

/**
 * The ship-to address of an exported order.
 */
public class ShipTo {
	private String name;
	private String street;
	/**
	 * Second street line; nothing here requires it to be set.
	 */
	private String street2;
	private String city;
	private String state;
	private String postalCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreet2() {
		return street2;
	}

	public void setStreet2(String street2) {
		this.street2 = street2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
}
