/*
 * Identifies a tab by its catalog source, held by TabKey, plus the DIALPartKey of the part it
 * shows. hashCode and equals combine the superclass result with the part key and treat two null
 * part keys as equal, so tabs of one source showing different parts get distinct keys.
 */
package com.syberex.ui.shared;

import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

/**
 * Catalog Tab key contain DIALPartKey i.e. 
 * catalog-source,
 * catalog-Id,
 * manufacturer-Id,
 * PartNumberNode
 * and catalog-name.
 */
public class CatalogTabKey extends TabKey {

	
	private DIALPartKey partKey;

	public CatalogTabKey( DIALPartKey dialPartKey, CatalogSource catalogSource)
	{
		super(catalogSource);
		this.partKey = dialPartKey;
	}
	public DIALPartKey getDIALPartKey() {
		return partKey;
	}

	@Override
	public void dispose() {
		super.dispose();
		this.partKey = null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((partKey == null) ? 0 : partKey.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Exact class comparison keeps a CatalogTabKey from ever equalling a TabKey or another
		// subclass.
		if (getClass() != obj.getClass())
			return false;
		CatalogTabKey other = (CatalogTabKey) obj;
		if (partKey == null) {
			if (other.partKey != null)
				return false;
		} else if (!partKey.equals(other.partKey))
			return false;
		return true;
	}
	
	
}
