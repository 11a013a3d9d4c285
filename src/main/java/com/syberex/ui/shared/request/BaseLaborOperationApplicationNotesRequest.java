/*
 * Collects CTR1421 records from the response stream of the base notes request and sorts each one
 * by its notes type into a qualifying-notes list (Q) or a footnotes list (F); a CTR1421 of any
 * other type is parsed and then dropped. Subclasses read each list back as one string made of the
 * records' ApplicationNotes values, passed through the inherited removeMultipleSpaces. Nothing
 * here clears the lists, so they keep growing for the life of the request.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AftermarketApplNotesRequest;
import com.syberex.dca.request.CTR1421;
import com.syberex.dca.request.ResponseFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseLaborOperationApplicationNotesRequest extends AftermarketApplNotesRequest {
  private List<CTR1421> qualifyingNotesList = new ArrayList<CTR1421>();

  private List<CTR1421> footNotesList = new ArrayList<CTR1421>();


  protected BaseLaborOperationApplicationNotesRequest(Server server) {
    super(server);
  }


  /**
   * CTR1421 records go to handleCTR1421; the others are handled as by the base request.
   */
  @Override
  protected void handleResponse(String msgID, String segment) throws Throwable {
    // The match ignores case, so "ctr1421" is routed here too; every other message ID goes to the
    // base class unchanged.
    if ("CTR1421".equalsIgnoreCase(msgID)) {
      handleCTR1421(msgID, segment);
    }
    else {
      super.handleResponse(msgID, segment);
    }
  }


  protected void handleCTR1421(String msgID, String segment) {
    // The factory is keyed by this request's messageID() and the record's own ID, and the cast
    // relies on it returning a CTR1421 for that ID.
    CTR1421 ctr1421 = (CTR1421) ResponseFactory.getInstance().getResponse(messageID(), msgID, segment);

    CTR1421.NotesType notesType = ctr1421.getNotesType();

    if (CTR1421.NotesType.Q.equals(notesType)) {
      qualifyingNotesList.add(ctr1421);
    }
    else
      if (CTR1421.NotesType.F.equals(notesType)) {
        footNotesList.add(ctr1421);
      }
  }


  protected String getQualifyingNotes() {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < qualifyingNotesList.size(); i++) {
      // Values are joined in arrival order with no separator between them; an empty list passes ""
      // to removeMultipleSpaces.
      s.append(qualifyingNotesList.get(i).getValue("ApplicationNotes"));
    }
    return removeMultipleSpaces(s.toString());
  }


  protected String getFootNotes() {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < footNotesList.size(); i++) {
      // Built the same way as getQualifyingNotes, but from the F records.
      s.append(footNotesList.get(i).getValue("ApplicationNotes"));
    }
    return removeMultipleSpaces(s.toString());
  }
}
