/*
 * Displays promotional HTML in a Swing panel whose editor kit builds views through one lazily
 * created component factory bound to the owning promo panel. Hovering a link posts its URL to the
 * status bar. Leaving a link, activating it or moving the mouse out of the panel posts an empty
 * status. Both happen only in the development environment.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.HyperLinkHandler;
import com.syberex.ui.fw.event.EventManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

class PromoHTMLPanel extends HTMLPanel
{
	private PanelPromo promoPanel;
	private CompFactory compFactory;
	
	public PromoHTMLPanel(HyperLinkHandler linkHandler, PanelPromo panelPromo)
	{
		super(linkHandler);
		this.promoPanel = panelPromo;
		// Installed after promoPanel is assigned, because CompEditorKit's factory is built from
		// that field.
		this.setEditorKit(new CompEditorKit());
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseExited(MouseEvent event) {
				PromoHTMLPanel.this.handleMouseExitEvent();
			}
		});

	}

	public void dispose()
	{
		if (compFactory != null)
		{
			compFactory.dispose();
			compFactory = null;
		}
		this.removeAll();
		promoPanel = null;
	}

	private void handleMouseExitEvent()
	{
		postClearStatusBar();
	}
	
	@Override
	protected void handleLinkActivated(HyperlinkEvent e)
	{
		super.handleLinkActivated(e);
		postClearStatusBar();
	}

	@Override
	protected void handleLinkEntered(HyperlinkEvent e)
	{
		super.handleLinkEntered(e);
		URL url = e.getURL();
		// Starts empty so that a link without a resolvable URL posts an empty status rather than
		// null.
		String text = "";
		if (url != null)
		{
			text = url.toExternalForm();
		}
		if (ApplLog.isDevEnv())
		{
			EventManager.getInstance().post(new StatusBarEvent(this, text));
		}
	}
	
	@Override
	protected void handleLinkExited(HyperlinkEvent e)
	{
		super.handleLinkExited(e);
		postClearStatusBar();
	}
	
	protected void postClearStatusBar()
	{
		if (ApplLog.isDevEnv())
		{
			EventManager.getInstance().post(new StatusBarEvent(this, ""));
		}
	}
	
	protected class CompEditorKit extends HTMLEditorKit
	{
		@Override
		public ViewFactory getViewFactory()
		{
			// Created on first request and reused afterwards, so the views built for this panel
			// share one factory, and dispose has a single instance to release.
			if (compFactory == null)
			{
				compFactory = new WBRPromoCompFactory(promoPanel);
			}
			return compFactory;
		}
	}

}
