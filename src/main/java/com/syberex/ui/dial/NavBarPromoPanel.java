/*
 * Nav bar promo area: a white separator above an HTML panel whose links are routed by their query
 * string. Each successful active-customer change triggers a refresh. With no customer number the
 * area and the separator are hidden; otherwise a NavBarPanelWorker gets this panel and starts.
 * showNavBarPromo is the public entry that installs a document and sets visibility. Listeners are
 * added in the constructor, and dispose must be called to remove them from EventManager.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.TreeSeparator;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.ExternalLinks;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class NavBarPromoPanel extends JPanel implements EventObserver {	
	
	private NavBarPromoHTMLPanel navBarPromoHTMLPanel;	
	private final Log logger = ApplLog.getLogger(NavBarPromoPanel.class);
	private PanelNavBar pnlNavBar;
	/**
	 * Added by createNavBarPromoHTMLPanel before the HTML panel, so with one component per row it
	 * sits above the promo. It is shown and hidden together with this panel.
	 */
	private TreeSeparator separator = new TreeSeparator();	

	public NavBarPromoPanel(PanelNavBar pNavBar) {
		super();		
		pnlNavBar = pNavBar;
						
		
		setLayout(new MigLayout("insets 0 5 0 0, wrap 1"));		
		
		setMinimumSize(new Dimension(0,0));
		
		setBackground(BrandManager.getInstance().getNavBarColorLight());
		// Creating the HTML panel adds the separator first, and only then is the HTML panel added,
		// which fixes the row order. The update runs before add, so an empty customer number hides
		// the panel from the start.
		navBarPromoHTMLPanel = createNavBarPromoHTMLPanel();
		updateNavBarPromoPanel();	
		
		// The HTML panel has a zero minimum size, which together with this shrink priority lets
		// the nav bar squeeze the promo first when space runs out.
		add(navBarPromoHTMLPanel, "shrinkprio 100");
		
		addListeners();
	}
		
	private final class NavBarPromoLinkHandler extends DefaultHyperLinkHandler {
		
		private final static String EXTERNAL = "external";
	    private final static String INTERNAL = "internal";	    
	    
		@Override
		public void activateLink(HyperlinkEvent e) {
			URL url = getRequestURL(e);
			if (url == null) {
				return;
			}
			
			// The link is routed by its sdtype query value, compared without regard to case. For
			// example sdtype=External opens the full URL in the browser and ignores promotype.
			// sdtype=internal selects the home node and passes promotype on. Any other value, or
			// no sdtype, does nothing.
			final ExternalLinks.QueryString qs = new ExternalLinks.QueryString(url);
			String sdType = qs.getValue("sdtype");
			String promotype = qs.getValue("promotype");
			if (EXTERNAL.equalsIgnoreCase(sdType)) {
				if (StringUtil.isNotEmpty(url.toString())) {
					launchBrowser(url.toString());
				}
			}
			else if (INTERNAL.equalsIgnoreCase(sdType)) {
				// select the home node before showing the promo
				pnlNavBar.selectHomeNode();			
				showHTMLInPromoPanel(promotype);									
			}															
			
		}

	}
	
	private void showHTMLInPromoPanel(String promoType) {
		// The GP catalog is hidden first so that the promo loaded into the current order panel is
		// not covered by it.
		PanelPnAOrder currPnAPanel = pnlNavBar.getCurrentPnAOrder();
		GPPanelManager.getInstance().hideGPCatalog();
		currPnAPanel.loadURLToPromoPanel(promoType);		
		
	}

	
	/**
	 * Only the event listener is removed here; the HTML panel is not disposed by this method.
	 */
	public void dispose() {
		removeListeners();
	}	
	private void addListeners() {	
		EventManager.getInstance().addListener((EventObserver) this,
				ChangeActiveCustomerEvent.class);
	}

	private void removeListeners() {
	
		EventManager.getInstance().removeListener((EventObserver) this,
				ChangeActiveCustomerEvent.class);
	}
	@Override
	public void handleEvent(AbstractEvent ev) {
		if (ev instanceof ChangeActiveCustomerEvent) {
			handleChangeActiveCustomer((ChangeActiveCustomerEvent) ev);
		}
	}
	
	private void handleChangeActiveCustomer(ChangeActiveCustomerEvent ev) {
	    // A change that reports an error leaves the current promo and its visibility as they are.
	    if (!ev.isError()) {
	        // Do not do anything if an error was encountered.

	    		updateNavBarPromoPanel();	        
	        
	    }
	}

	
	private NavBarPromoHTMLPanel createNavBarPromoHTMLPanel() {		
		
		separator.setYStart(5);
		
		separator.setBackground(Color.white);
		separator.setForeground(Color.white);
		add(separator, "grow");
		NavBarPromoLinkHandler handler = new NavBarPromoLinkHandler();
		this.navBarPromoHTMLPanel = new NavBarPromoHTMLPanel(handler);
		this.navBarPromoHTMLPanel.setBackground(BrandManager.getInstance().getNavBarColorLight());
		// The frame is set after the panel is built and is the container the handler uses for the
		// links it handles.
		handler.setContainerFrame(DialClientConstants.getFrameDIAL());
		return this.navBarPromoHTMLPanel;
	}
	
	private void updateNavBarPromoPanel() {		
		// When no customer number is set, no worker is started and the area is hidden at once.
		if (StringUtil.isEmpty(CustomerProfile.getInstance().getCustNo())) {
			setVisible(false);
			separator.setVisible(false);
			return;
		}
		NavBarPanelWorker worker = new NavBarPanelWorker(this);
		worker.execute();		
	}
	
	/**
	 * Shows the given document in the promo panel and sets the panel's visibility.
	 * 
	 * @param visible whether the promo panel and its separator are shown.
	 * @param doc HTMLDocument to be displayed.
	 */
	public void showNavBarPromo(boolean visible, Document doc) {
		
		// A null document keeps the one already shown, but the visibility below is still applied.
		if (navBarPromoHTMLPanel != null && doc != null) {			
			navBarPromoHTMLPanel.setDocument(doc);
			// Only in the dev environment is every shown document dumped to disk for inspection.
			if (ApplLog.isDevEnv()) {
				saveDocument((HTMLDocument) doc);
			}
		}
		
		if (visible) {
			setVisible(true);
			separator.setVisible(true);
		} else {
			setVisible(false);
			separator.setVisible(false);
		}
				
	}
	
	private void saveDocument(HTMLDocument doc) {
		try {
			// The same file name in the temp directory is overwritten on each call. Any exception
			// while writing is only logged.
			PrintWriter writer = new PrintWriter(new File(OSUtils.getTempDir(),
					"sd-menu.html"));

			HTMLWriter htmlWriter = new HTMLWriter(writer, doc);
			htmlWriter.write();

			writer.flush();
			writer.close();
		} catch (Exception e) {
			logger.error(e);
		}
	}	
	
}
