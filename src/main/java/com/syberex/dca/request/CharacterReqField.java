/*
 * Builds a request field's outgoing text: an empty value becomes "", then the trimmed value goes
 * to spacePadRight with the field length.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

public class CharacterReqField extends ReqField
{
	public CharacterReqField(String id, int length)
	{
		super(id, length);
	}

	public String getDataValue()
	{
		String value = this.value;
		if(StringUtil.isEmpty(value))
			value = "";
		
		return StringUtil.spacePadRight(StringUtil.safeTrim(value), length);
	}
}
