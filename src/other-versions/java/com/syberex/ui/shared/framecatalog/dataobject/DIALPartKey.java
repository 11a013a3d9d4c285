/*
 * Identifies a DIALPart by three strings: key, groupKey and categoryPositionKey. equals and
 * hashCode both cover all three fields and treat null the same way, so keys can be used in hash
 * collections. Each isEquals method compares a single field through
 * StringUtil.safeCompareNotEmpty.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

import com.syberex.dca.request.CatalogAppType;
import com.syberex.util.StringUtil;

public class DIALPartKey
{
	protected String key;
	protected String groupKey;
	protected String categoryPositionKey;
	protected CatalogAppType catalogAppType = null;
	
	public DIALPartKey(String key, String groupKey, String categoryPositionKey)
	{
		this.key = key;
		this.groupKey = groupKey;
		this.categoryPositionKey = categoryPositionKey;
	}

	public DIALPartKey(DIALPartKey dialPartKey)
	{
		this.key = dialPartKey.getKey();
		this.groupKey = dialPartKey.getGroupKey();
		this.categoryPositionKey = dialPartKey.getCategoryPositionKey();
	}

	/**
	 * All fields stay null until the setters run.
	 */
	public DIALPartKey()
	{	
	}

	public String getGroupKey()	{
		return groupKey;
	}
	
	/**
	 * The setters change fields that hashCode reads, so a key must not be changed while it is
	 * stored in a hash-based collection.
	 */
	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public String getCategoryPositionKey() {
		return categoryPositionKey;
	}
	public void setCategoryPositionKey(String categoryPositionKey) {
		this.categoryPositionKey = categoryPositionKey;
	}
	
	@Override
	public String toString ()
	{
		// Fields are joined with single spaces, and a null field appears as "null".
		return key + " " + groupKey + " " + categoryPositionKey;
	}
	
	/**
	 * Matches on categoryPositionKey alone, so key and groupKey may differ; partKey must be
	 * non-null because its getter is called directly.
	 */
	public boolean isEqualsPartTypePosition(DIALPartKey partKey)
	{
		String categoryPositionKey_compare = partKey.getCategoryPositionKey();
		return StringUtil.safeCompareNotEmpty(this.categoryPositionKey, categoryPositionKey_compare); 
	}
	
	public boolean isEqualsKey(DIALPartKey partKey)
	{
		String key_compare = partKey.getKey();
		return StringUtil.safeCompareNotEmpty(this.key, key_compare); 
	}
	
	public boolean isEqualsGroup(DIALPartKey partKey)
	{
		String groupKey_compare = partKey.getGroupKey();
		return StringUtil.safeCompareNotEmpty(this.groupKey, groupKey_compare); 
	}
	
	@Override
	public int hashCode()
	{
		// Folds the three fields in with multiplier 31, counting null as 0, so keys that are equal
		// under equals also hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((categoryPositionKey == null) ? 0 : categoryPositionKey.hashCode());
		result = prime * result + ((groupKey == null) ? 0 : groupKey.hashCode());
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because of the getClass check, a subclass instance never equals a plain DIALPartKey,
		// even when all three fields match.
		if (getClass() != obj.getClass())
			return false;
		DIALPartKey other = (DIALPartKey) obj;
		if (categoryPositionKey == null)
		{
			if (other.categoryPositionKey != null)
				return false;
		}
		else if (!categoryPositionKey.equals(other.categoryPositionKey))
			return false;
		if (groupKey == null)
		{
			if (other.groupKey != null)
				return false;
		}
		else if (!groupKey.equals(other.groupKey))
			return false;
		if (key == null)
		{
			if (other.key != null)
				return false;
		}
		else if (!key.equals(other.key))
			return false;
		return true;
	}
}
