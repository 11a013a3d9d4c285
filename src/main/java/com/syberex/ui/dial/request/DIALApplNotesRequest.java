/*
 * Requests the notes for one application ID from the shared server. On completion it writes the
 * returned notes into the given part detail tile; with a null tile the notes are fetched but not
 * shown anywhere.
 */
package com.syberex.ui.dial.request;

import com.syberex.dca.request.ApplicationNotesRequest;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;

public class DIALApplNotesRequest extends ApplicationNotesRequest {
	private BasePartDetailTile igPartDetail;

	public DIALApplNotesRequest(BasePartDetailTile igPartDetail, String sApplID) {
		super(SharedConstants.getServer());

		this.igPartDetail = igPartDetail;
		setFieldData("ApplicationID", sApplID);
	}

	protected void handleComplete() {
		if (igPartDetail != null) {
			String sAppNotes = getApplicationNotes();
			igPartDetail.setAppNotes(sAppNotes);
		}
	}
}
