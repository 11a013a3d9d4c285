/*
 * Key subtype that hands position ID, free text and sort sequence unchanged to DIALPartKey.
 */
package com.syberex.ui.shared.framecatalog.dataobject;

public class PositionHeaderDIALPartKey extends DIALPartKey {

	public PositionHeaderDIALPartKey(String positionId, String posFreeText, String sortSeq) {
		super(positionId, posFreeText,sortSeq);
	}

}
