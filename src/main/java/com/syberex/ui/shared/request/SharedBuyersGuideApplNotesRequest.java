package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.BuyersGuideApplNotesRequest;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.ui.shared.framecatalog.buyersguide.BGPartDetailTile;

/**
 * Shared version of the request class gets the application Notes.
 * This class does not cache its values.
 */
public class SharedBuyersGuideApplNotesRequest extends BuyersGuideApplNotesRequest {
	
	private BGPartDetailTile partTile;
	
	/**
	 * 
	 * @param server - the server this request will be sent to
	 * @param part - an instance of the part the note is for
	 * notes will be put on the part
	 * @param partTile - the tile updated when the request is complete
	 */
	public SharedBuyersGuideApplNotesRequest(Server server, 
								IGBuyersItem part,
								BGPartDetailTile partTile) {
		super(server, part);
		this.partTile = partTile;
	}
	
	@Override
	protected void handleComplete() {
		// buyersItem comes from the superclass; only the notes are copied, and no manufacturer
		// label.
		if (buyersItem != null) {
			String appNotes = getApplicationNotes();
			buyersItem.setAppNotes(appNotes);
		}
		// update the part tile with the new notes
		if(partTile != null) {
			partTile.updateNotes();
		}
	}
}
