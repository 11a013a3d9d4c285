package com.syberex.dca.request;

/**
 * A named fixed-width field of a DCA record. ReqField gives the request side its wire form, ResField
 * gives the response side its place in the record.
 */
public class DataField
{
	protected String Id;
	protected int length;
	// value will be empty string if not initialized
	protected String value = "";

	public DataField(String fieldID, int length)
	{
		this.Id = fieldID;
		this.length = length;
	}

	public String getId()
	{
		return this.Id;
	}

	public int getLength()
	{
		return this.length;
	}

	public String getValue()
	{
		return this.value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String toJSON()
	{
		return formatJSON(this.Id, this.value);
	}

	/**
	 * One "key": "value" pair of the debug JSON; a null value is written as "".
	 */
	public static String formatJSON(String key, String value)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("\"").append(escapeJSON(key)).append("\": ");
		buf.append("\"").append(escapeJSON(value)).append("\"");
		return buf.toString();
	}

	private static String escapeJSON(String text)
	{
		if (text == null)
			return "";
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '"' || c == '\\')
				buf.append('\\');
			buf.append(c);
		}
		return buf.toString();
	}

	public String toString()
	{
		return this.Id + " " + this.length + " " + this.value;
	}
}
