package com.syberex.ui.shared.framecatalog.buyersguide;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * The position of a Buyers Guide application, mapped from the "position" object of the JSON
 * response, e.g. {"description":"Front Left"}.
 *
 */
public class BuyersGuidePosition {

	@SerializedName("description")
	private String description;

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return description;
	}
}
