/*
 * Shared base for listeners of show-catalog messages, all bound to one WcapSocketIoServer.
 * Constructing a listener immediately calls selectOrderNode on that server. The helpers log an
 * incoming message as JSON only when info logging is on, and convert its Diagram array into
 * DiagramToDisplay objects. Another helper stores the message's reference ID in the SmsManager
 * singleton.
 */
package com.syberex.ui.dial.sms;

import com.google.gson.Gson;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.summary.DiagramToDisplay;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;

public class BaseShowCatalogListener {
	private Log logger = ApplLog.getLogger(this.getClass());
	protected WcapSocketIoServer wcapSocketIoServer;
	
	public BaseShowCatalogListener(WcapSocketIoServer wcapSocketIoServer) {
		this.wcapSocketIoServer = wcapSocketIoServer;

		// Selecting the order node is a side effect of construction, so it happens once per
		// listener created.
		wcapSocketIoServer.selectOrderNode();		
	}

	protected void logSmsRequestMessage(BaseShowCatalogMessage msg) {
		// The guard skips the Gson serialization entirely when info logging is off.
		if (logger.isInfoEnabled()) {
			Gson gson = new Gson();
			logger.info("Received SMS request: " + gson.toJson(msg));
		}
	}

	protected List<DiagramToDisplay> getDiagramsToDisplay(BaseShowCatalogMessage msg) {
		List<DiagramToDisplay> diagramToDisplayList = new ArrayList<>();
		Diagram[] diagrams = msg.getDiagrams();
		// A message with no diagrams yields an empty list rather than null.
		if (diagrams != null) {
			for (Diagram diagram : diagrams) {
				String catalogCode = diagram.getCategoryID();
				String diagramID = diagram.getDiagramCategoryID();
				String assetName = diagram.getAssetName();
				// The mapping turns categoryID into the catalog code, diagramCategoryID into the
				// diagram ID, and keeps the asset name as is.
				DiagramToDisplay diagramToDisplay = new DiagramToDisplay(catalogCode, diagramID, assetName);
				diagramToDisplayList.add(diagramToDisplay);
			}
		}	
		return diagramToDisplayList;
	}

	protected void setReferenceID(BaseShowCatalogMessage msg) {
		String referenceID = msg.getReferenceID();
		
		SmsManager smsManager = SmsManager.getInstance();
		// This is a single value on the singleton, so each later show-catalog message replaces the
		// previous reference ID.
		smsManager.setShowCatalogReferenceID(referenceID);
	}
}
