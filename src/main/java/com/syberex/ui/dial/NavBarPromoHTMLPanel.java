/*
 * Shows HTML promo content and installs its own editor kit. The kit loads documents synchronously
 * and hands Swing a single, lazily created NavBarPromoPanelHTMLFactory, so image views are built
 * by that factory. The panel registers for tooltips, so each hover asks the image views for their
 * text. dispose undoes the tooltip registration and releases the factory together with the image
 * views it tracks.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.HyperLinkHandler;
import com.syberex.ui.fw.WPLabel;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public class NavBarPromoHTMLPanel extends HTMLPanel {	
	
	private NavBarHTMLEditorKit navBarHTMLEditorKit = new NavBarHTMLEditorKit();
	/**
	 * Set on the first getViewFactory call and shared by every document the kit renders until
	 * dispose releases it.
	 */
	private NavBarPromoPanelHTMLFactory compFactory;
	
	public NavBarPromoHTMLPanel(HyperLinkHandler handler) {
		super(handler);		
		
		setEditorKit(navBarHTMLEditorKit);
		
		setMinimumSize(new Dimension(0,0));
		// Without this registration Swing never asks the panel for tooltips, so image alt tooltips
		// would not appear.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
	
	public void dispose() {
	    ToolTipManager.sharedInstance().unregisterComponent(this);
	    if (navBarHTMLEditorKit != null) {
	    		navBarHTMLEditorKit = null;
	    }
	    if (compFactory != null) {
	    		compFactory.dispose();
	    		compFactory = null;
	    }
	    removeAll();
	}
	
	public class NavBarHTMLEditorKit extends HTMLEditorKit {
		public Document createDefaultDocument() {
		  HTMLDocument doc = (HTMLDocument) super.createDefaultDocument();
		  
		  // A negative priority makes HTMLDocument load synchronously instead of on a background
		  // loader thread.
		  doc.setAsynchronousLoadPriority(-1);
		  return doc;
		}
		
		public ViewFactory getViewFactory() {
			if (compFactory == null) {
				compFactory = new NavBarPromoPanelHTMLFactory();
			}
			return compFactory;
		}
	}
	
	@Override
	public JToolTip createToolTip() {
		JToolTip t = super.createToolTip();
		Font f = UIManager.getFont("Label.font");
		t.setFont(f);
		t.setBorder(WPLabel.TOOL_TIP_BORDER);
		return t;
	}
}
