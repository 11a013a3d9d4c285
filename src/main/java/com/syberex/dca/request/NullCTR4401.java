package com.syberex.dca.request;

/**
 * A CTR4401 with no recommended attributes: every field reads as "". Used where an empty set of
 * recommended attributes is needed.
 */
public class NullCTR4401 extends CTR4401
{
	public NullCTR4401(String id, String data) {
		super(id, data);
	}

	/**
	 * Every field is empty, so nothing is sliced from the data and no short-data warning is logged.
	 */
	@Override
	protected void parseFieldData(ResField field, int start, int end)
	{
		field.setValue("");
	}
}
