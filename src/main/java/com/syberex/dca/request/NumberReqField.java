package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/* This field should be right justified and padded with zeros */
public class NumberReqField extends ReqField
{
	public NumberReqField(String id, int length)
	{
		super(id, length);
	}

	/**
	 * The value is trimmed, then zero-padded on the left to the field length, so "42" in a length-5
	 * field gives "00042" and an empty value gives all zeros.
	 */
	public String getDataValue()
	{
		String value = this.value;
		if(StringUtil.isEmpty(value))
			value = "";

		return StringUtil.zeroPadLeft(StringUtil.safeTrim(value), length);
	}
}
