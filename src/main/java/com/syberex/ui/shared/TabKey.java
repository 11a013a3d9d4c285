/*
 * Identifies a tab by the catalog source it shows. Equality and hash depend only on that source,
 * so keys of any TabKey subclasses with equal sources match.
 */
package com.syberex.ui.shared;

import com.syberex.dca.igcatalog.CatalogSource;

public abstract class TabKey
{
	private CatalogSource catalogSource;

	public TabKey( CatalogSource catalogSource )
	{
		super();
		this.catalogSource = catalogSource;
	}

	public CatalogSource getCatalogSource()
	{
		return catalogSource;
	}

	/**
	 * After dispose the hash becomes 31, so a key still held in a hash map is no longer found
	 * under its old source.
	 */
	public void dispose()
	{
		catalogSource = null;	
	}
	
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((catalogSource == null) ? 0 : catalogSource.hashCode());
		return result;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( !(obj instanceof TabKey) )
			return false;
		TabKey other = (TabKey) obj;
		if( catalogSource == null )
		{
			if( other.catalogSource != null )
				return false;
		}
		else if( !catalogSource.equals( other.catalogSource ) )
			return false;
		return true;
	}

}
