/*
 * Shows promo content in an embedded web view instead of the Swing HTML renderer. loadPage records
 * the URL and shows a loading status. On a background worker it points the web panel at the URL
 * and reloads it. done then rebuilds the panel with the viewer in the single form cell, whatever
 * the outcome. No hyperlink handler is passed to the parent.
 */
package com.syberex.ui.dial.incentive.webview;

import com.jgoodies.forms.layout.CellConstraints;
import com.syberex.ui.dial.incentive.HTMLViewerPanel;
import com.syberex.ui.dial.incentive.PanelPromo;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;

import java.awt.dnd.DropTargetListener;

import javax.swing.JComponent;

public class PromoPanelWebView extends HTMLViewerPanel
{
	public PromoPanelWebView(PanelPromo panelPromo)
	{
		super(panelPromo, null);
	}
	
	@Override
	public void loadPage(final String url) {
		if (logger.isDebugEnabled()) {
			logger.debug("Loading URL " + url);
		}
		currentUrl = url;
		setLoadingStatus("Loading ... ");
		new AbstractSwingWorker<Object, Object>() {

			@Override
			protected Object doInBackground() throws Exception {
				((PromoWebViewFXPanel)viewer).setURL(url);
				((PromoWebViewFXPanel)viewer).reloadURL();
				// Nothing is produced here; the worker exists only to run the reload off the
				// calling thread.
				return null;
			}

			@Override
			protected void done() {
				try
				{
					get();
				}
				catch(Throwable t)
				{
					// ignored; the content is rebuilt either way
				}
				PromoPanelWebView.this.removeAll();
				PromoPanelWebView.this.addContent();
				PromoPanelWebView.this.revalidate();
			}

		}.execute();
	}

	@Override
	protected JComponent constructViewer()
	{
		return new PromoWebViewFXPanel(panelPromo);
	}
	
	@Override
	protected void addContent()
	{
		CellConstraints cc = new CellConstraints();
		// Places only the viewer, in column 1, row 1 of the form layout.
		this.add(viewer, cc.xy(1, 1));
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void addDropTarget(DropTargetListener dtl)
	{
		super.addDropTarget(dtl);
	}
	
}
