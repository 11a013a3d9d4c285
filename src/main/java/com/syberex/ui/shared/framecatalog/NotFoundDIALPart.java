package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

/**
 * A part that is unavailable.
 * 
 *
 */
public class NotFoundDIALPart extends DIALPart
{
	
	public static final String NOT_FOUND_DESC = "NOT_FOUND_KEY";

	public NotFoundDIALPart( DIALPartKey dialPartKey )
	{
		super(dialPartKey,
				"NONE", 
				8);
	}

	/**
	 * This part is a "not found" part
	 * 
	 * @see com.syberex.ui.shared.framecatalog.dataobject.DIALPart#isNotFoundPart()
	 */
	@Override
	public boolean isNotFoundPart() {
		return true;
	}

	/**
	 * This method only compares the DIALPartKey
	 */
	@Override
	public boolean isMatch( DIALPart dialPart ) {
		//only compare the DIALPartKey with this NOT_FOUND part
		return isMatchByPartKey( dialPart.getDIALPartKey() );
	}

	/**
	 * Do nothing, since this is a not found part
	 *
	 * @see com.syberex.ui.shared.framecatalog.dataobject.DIALPart#setCategoryToolTip()
	 */
	@Override
	public void setCategoryToolTip() {
	}

	
	/**
	 * Make this part not available
	 */
	@Override
	public boolean isSelectable() {
		// A not-found part can never be selected.
		return false;
	}
}
