package com.syberex.dca.request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the fields of a record layout in the order they are appended. The append methods
 * return the builder so calls can be chained.
 */
public class FieldBuilder
{
	protected List fields = new ArrayList();

	public FieldBuilder()
	{
	}

	public FieldBuilder append(DataField field)
	{
		fields.add(field);
		return this;
	}

	public FieldBuilder append(String fieldId, int length)
	{
		return append(fieldId, length, DCAVersion.VERSION_1_0);
	}

	public FieldBuilder append(String fieldId, int length, DCAVersion minVersion)
	{
		return append(new DataField(fieldId, length));
	}

	/**
	 * The fields keyed by id, in append order.
	 */
	public Map<String, DataField> getFields()
	{
		Map<String, DataField> result = new LinkedHashMap<String, DataField>();
		for (Iterator iterator = fields.iterator(); iterator.hasNext();)
		{
			DataField field = (DataField) iterator.next();
			result.put(field.getId(), field);
		}
		return result;
	}
}
