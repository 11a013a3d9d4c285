/*
 * Loads the nav bar promo page into a JEditorPane and tells the NavBarPromoPanel whether to show
 * it. doInBackground chooses the dev or normal URL from the "HtmlPromoTest" setting, registers
 * this as a "page" listener and starts loading. propertyChange then unregisters and reports the
 * promo as shown only if the loaded document has content. Both the load-failure path and the
 * listener can report to the panel, and the listener clears its panel reference after reporting.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.incentive.PanelPromo;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

import org.apache.commons.logging.Log;

class NavBarPanelWorker extends AbstractSwingWorker
	implements PropertyChangeListener
{
	private final Log logger = ApplLog.getLogger(this.getClass());

	private NavBarPromoPanel navBarPromoPanel;
	
	public NavBarPanelWorker(NavBarPromoPanel parent) 
	{
		navBarPromoPanel = parent;
	}

	protected Object doInBackground()
	{
		String url = null;
		Map<String, String> params = PanelPromo.PromoURLBuilder.getPromoParams();
        boolean testHtmlPromo = LocalSettings.getInstance().getProperties().getBooleanVal("HtmlPromoTest");
        if (testHtmlPromo) 
        {
        	url = BrandManager.getInstance().getNavBarPromoPanelURLDev(params);
        }
        else
        {
        	url = BrandManager.getInstance().getNavBarPromoPanelURL(params);
        }
        JEditorPane editorPane = null;
		try 
		{
			editorPane = new JEditorPane();
		    // The listener is attached before setPage so the page-change event cannot fire
		    // unobserved.
		    editorPane.addPropertyChangeListener("page", this);
			editorPane.setPage(url);
		}
		catch (Exception e) 
		{
			// On a load failure the listener is detached and the panel is told to hide the promo.
			editorPane.removePropertyChangeListener("page", this);
			if (navBarPromoPanel != null)
			{
				navBarPromoPanel.showNavBarPromo(false, null);	
			}
			logger.warn("Cannot load NavBar Promo Panel at " + url, e);
		}

		return null;
	}


	/**
	 * Implements PropertyChangeListener.propertyChange()
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		boolean b = false;
		Document doc = null;
		Object obj = evt.getSource();
		if (obj instanceof JEditorPane)
		{
			try 
			{
				JEditorPane jep = (JEditorPane) obj;
				// Detaching on the first event means each pane reports at most once.
				jep.removePropertyChangeListener("page", this);
				doc = jep.getDocument();
				// Only a non-empty document counts as loaded; a length of 0 leaves b false, so the
				// promo is hidden even though the document is passed along.
				if (doc != null && doc.getLength() > 0)
				{
					b = true;
				}
			}
			catch (Exception e) 
			{
				logger.warn("Cannot determine if NavBar Promo Panel should be shown.", e);
			}
		}
		
		// b stays false when the source is not a JEditorPane or the check throws, which hides the
		// promo.
		if (navBarPromoPanel != null)
		{
			navBarPromoPanel.showNavBarPromo(b, doc);
			// Clearing the reference lets only the first report reach the panel.
			navBarPromoPanel = null;
		}
		
	}


}
