/*
 * Loads a promo page on a background worker and parses it into an HTMLDocument. Back in done, it
 * installs the document in a PromoHTMLPanel and rebuilds the content. loadData then asks the
 * panel's view factory whether a points view reports amount data and starts the incentive load
 * with that flag. In the development environment the loaded document is also written to a temp
 * file. The disposed flag stops a late-finishing load from touching a disposed viewer.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.HyperLinkHandler;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.util.OSUtils;

import java.io.File;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

public class WBRPromoHTMLViewerPanel extends HTMLViewerPanel {

	public WBRPromoHTMLViewerPanel(PanelPromo panelPromo, HyperLinkHandler linkHandler) {
		super(panelPromo, linkHandler);
	}

	@Override
	protected void loadData() {
		boolean isIncentiveAmountData = true;
		// Relies on viewer being the PromoHTMLPanel built by constructViewer; without a matching
		// factory the flag keeps its default of true.
		ViewFactory vFactory = ((PromoHTMLPanel)viewer).getEditorKit().getViewFactory();
		if (vFactory instanceof WBRPromoCompFactory) {
			isIncentiveAmountData = ((WBRPromoCompFactory)vFactory).isIncentiveAmountData();
		}
		IncentiveDataLoader.getInstance().loadIncentive(isIncentiveAmountData);
	}
	
	@Override
	protected JComponent constructViewer() {
		return new PromoHTMLPanel(handler, panelPromo);
	}

	@Override
	public void loadPage(final String url) {
		if (logger.isDebugEnabled()) {
			logger.debug("Loading URL " + url);
		}
		currentUrl = url;
		setLoadingStatus("Loading ... ");
		new AbstractSwingWorker<HTMLDocument, Object>() {

			@Override
			protected HTMLDocument doInBackground() throws Exception {
				HTMLDocumentLoader loader = new HTMLDocumentLoader();
				HTMLDocument document = null;
				try {
					// Load errors are logged and null is returned, so done skips installing a
					// document.
					document = loader.loadDocument(new URL(url));
				} catch (Throwable e) {
					logger.error(e);
					setLoadingStatus("");
				}
				return document;
			}

			@Override
			protected void done() {
				HTMLDocument document = null;
				try {
					document = get();
				} catch (Throwable e) {
					setLoadingStatus("");
				}
				// A null document, from a failed load or a failed get, leaves the current content
				// in place.
				if (document != null) {
					handleLoadPageCompleted(document);
				}
				
			}

		}.execute();
	}

	private void handleLoadPageCompleted(HTMLDocument document) {
		// Guards against a worker finishing after dispose, when viewer is already null.
		if (disposed) {
			return;
		}
		if (ApplLog.isDevEnv()) {
			saveDocument(document);
		}
		((PromoHTMLPanel)viewer).setDocument(document);
		this.removeAll();
		addContent();
		this.revalidate();
		// Called last, after the new document is installed and the content rebuilt, so the flag is
		// read from the new page's views.
		loadData();
	}
	
	public void dispose() {
		// Set first so that a load completing during or after disposal returns early.
		disposed = true;
		if ( viewer != null ) {
			((PromoHTMLPanel)viewer).dispose();
			viewer = null;
		}

		super.dispose();
	}
	
	private void saveDocument(HTMLDocument document) {
		try {
			PrintWriter printWriter = new PrintWriter(new File(OSUtils.getTempDir(), "sd-promo.html"));
			HTMLWriter htmlWriter = new HTMLWriter(printWriter, document);
			htmlWriter.write();
			printWriter.flush();
			printWriter.close();
		} catch (Exception e) {
			logger.error(e);
		}
	}

}
