package com.syberex.ui.dial.gp;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

/**
 * Singleton that owns the one GPPanel. The panel is moved to whichever PnA order is showing the
 * catalog.
 */
public class GPPanelManager implements GPPartListener, EventObserver
{
	private static GPPanelManager instance = null;

	private GPPanel gpPanel = null;
	private GPWebViewDialog gpDialog = null;
	private Log logger = ApplLog.getLogger(getClass());

	private boolean isCatalogVisible = false;
	private String prevOrderName = "";

	// The PnA order currently showing the GP Catalog.
	private PanelPnAOrder pnAOrderShowingGP = null;

	private GPPanelManager()
	{
		// Runs only once because the constructor is reached only through getInstance.
		addListeners();
	}


	private String getURLStr()
	{
		LocalSettings settings = LocalSettings.getInstance();

		// Defaults used when the GP.Catalog.Host or GP.Catalog.Port setting is empty. Each is
		// overridden on its own, e.g. a port-only setting keeps the default host.
		String catalogHost = "catalog.example";
		String catalogPort = "80";

		String confighost = settings.getString("GP.Catalog.Host");
		String configPort = settings.getString("GP.Catalog.Port");

		if (StringUtil.isEmpty(confighost) == false)
		{
			catalogHost = confighost;
		}

		if (StringUtil.isEmpty(configPort) == false)
		{
			catalogPort = configPort;
		}

		return BrandManager.getInstance().getURLGP(catalogHost, catalogPort);
	}


	private GPPanel constructGPPanel()
	{
		String urlStr = getURLStr();

		FrameDIAL frameDIAL = getFrameDIAL();
		// Requires a current PnA order. Later changes to the stock order state reach the panel
		// through updateGPPanelData.
		boolean isStockOrderType = frameDIAL.getCurrentPnAOrder().isStockOrderType();
		return new GPPanel(this, frameDIAL, urlStr, isStockOrderType);
	}


	private FrameDIAL getFrameDIAL()
	{
		return DialClientConstants.getFrameDIAL();
	}

	public static synchronized GPPanelManager getInstance()
	{
		if (instance == null)
		{
			instance = new GPPanelManager();
		}
		return instance;
	}

	/**
	 * Is the GP Catalog visible on any window?
	 *
	 * @return true if it's visible.  false otherwise.
	 */
	public boolean isGPCatalogVisible()
	{
		return isCatalogVisible;
	}

	/**
	 * Records whether the GP Catalog is shown, for panels that show it in a tab of their own.
	 */
	public void setCatalogVisible(boolean isCatalogVisible)
	{
		this.isCatalogVisible = isCatalogVisible;
	}

	/**
	 * Records the PnA order the GP Catalog belongs to.
	 */
	public void setPnAOrderShowingGP(PanelPnAOrder pnAOrderShowingGP)
	{
		this.pnAOrderShowingGP = pnAOrderShowingGP;
	}

	/**
	 * Called when a customer is being switched in the FrameDIAL class.
	 */
	public void switchCustomer()
	{
		// Hides first so the showing order releases the panel before the panel is disposed.
		hideGPCatalog();

		if (gpPanel != null)
		{
			// The panel is recreated the next time the GP Catalog is shown.
			gpPanel.dispose();
			gpPanel = null;
		}
	}


	public void hideGPCatalog()
	{
		// nothing to do before JDK 8
		if (!OSUtils.isRunningJDK18Higher())
		{
			return;
		}

		if (DialClientConstants.getFrameDIAL() != null && pnAOrderShowingGP != null)
		{
			isCatalogVisible = false;
			pnAOrderShowingGP.hideGPCatalog(gpPanel);
			pnAOrderShowingGP = null;
		}


		// hide the order line status message
		if ( gpPanel != null)
		{
			gpPanel.hideOrderLineStatusMessage();
		}
	}


	public void toggleGPCatalogDisplay()
	{
		// Hide the catalog if it's showing for the current PnA order, otherwise show it there.
		if ( isCatalogVisible && getFrameDIAL().getCurrentPnAOrder().equals(pnAOrderShowingGP))
		{
			hideGPCatalog();
		}
		else
		{
			showGPCatalog();
		}
	}


	public void showGPCatalog()
	{
		FrameDIAL frameDIAL = getFrameDIAL();
		if (frameDIAL != null)
		{

			// Hide the prior GPCatalog display
			if (pnAOrderShowingGP != null)
			{
				// The single panel moves between orders, so the prior order hides it before the
				// current one shows it.
				pnAOrderShowingGP.hideGPCatalog(gpPanel);
			}


			// Called for its side effect of building or refreshing gpPanel; the return value is
			// not needed.
			getGPPanelForDisplay();
			pnAOrderShowingGP = frameDIAL.getCurrentPnAOrder();

			pnAOrderShowingGP.showGPCatalog(gpPanel);
			// Syncs the forward/back buttons on the order that now shows the catalog.
			handleGPStateChange();


			isCatalogVisible = true;
		}
	}


	public synchronized void dispose()
	{
		try
		{
			removeListeners();

			if (gpPanel != null)
			{
				gpPanel.dispose();
				gpPanel = null;
			}

			if (gpDialog != null)
			{
				gpDialog.dispose();
				gpDialog = null;
			}

			// Resetting this makes the next non-empty order name count as a change.
			prevOrderName = "";
		}

		catch (Exception e)
		{
			// ignore
		}

	}


	public GPPanel getGPPanelForDisplay()
	{
		if (gpPanel == null)
		{
			// A new panel is built with the current stock order state, so no update or reload is
			// needed.
			gpPanel = constructGPPanel();
		}
		else
		{
			// update the panel for the current PnA order, then reload if needed.
			updateGPPanelData();
			// refreshView reloads only when the page is in an error state.
			gpPanel.refreshView();
		}

		return gpPanel;
	}

	/**
	 * Update the GPPanel data for the current PNA order view.
	 */
	private void updateGPPanelData()
	{

		// Notify the gpPanel of the stock order state.

		PanelPnAOrder currentPanelPnAOrder = getFrameDIAL().getCurrentPnAOrder();
		boolean isStockOrderState = currentPanelPnAOrder.isStockOrderType();
		gpPanel.handleStockOrderStateChange(isStockOrderState);


		// hide the current message when the order has changed
		String currOrderName = currentPanelPnAOrder.getOrderName();
		// An empty order name never counts as a change and never overwrites prevOrderName.
		if (StringUtil.isNotEmpty(currOrderName) && (currOrderName.equals(prevOrderName) == false))
		{
			gpPanel.hideOrderLineStatusMessage();
			prevOrderName = currOrderName;
		}
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.syberex.ui.dial.gp.GPPartListener#orderProduct(com.syberex.ui.dial.ProductQuote)
	 */
	@Override
	public void orderProduct(final AbstractProductQuote productQuote)
	{
		logger.info("orderProduct using product quote: " + productQuote);

		final PanelPnAOrder currentPnA = getFrameDIAL().getCurrentPnAOrder();

		// Clear out the prior status message e.g. "added to cart."
		clearStatusMsg();

		// currentPnA is captured now, so the order that was current when ordering started gets the
		// product even if the user switches before this runs.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				currentPnA.orderByGPSite(productQuote);
			}
		});

	}


	public void clearStatusMsg()
	{
		// The message is cleared only while the catalog is shown on some order.
		if (isCatalogVisible && pnAOrderShowingGP != null)
		{
			gpPanel.hideOrderLineStatusMessage();
		}
	}




	public void handleStockOrderStateChange(boolean isStockOrderState)
	{
		if (gpPanel != null)
		{
			gpPanel.handleStockOrderStateChange(isStockOrderState);
		}
	}

	public void handleWindowUpdateEvent()
	{

		Runnable swingTask = new Runnable()
		{
			public void run()
			{
				// Runs on the Swing thread; the dialog is recentred only while it is visible.
				if (gpDialog != null && gpDialog.isVisible())
				{
					gpDialog.centerParent();
				}
			}
		};
		runSwingTask(swingTask);
	}


	private void runSwingTask(Runnable swingTask)
	{
		SwingUtilities.invokeLater(swingTask);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.syberex.ui.fw.event.EventObserver#handleEvent(com.syberex.ui.fw.event.AbstractEvent)
	 */
	@Override
	public void handleEvent(AbstractEvent event)
	{
		// Exact class comparisons, so event subclasses are ignored.
		if (event.getClass() == LaunchBrowserEvent.class)
		{
			String url = "";

			try
			{
				url = ((LaunchBrowserEvent) event).getURL();
				FrameDIAL dialFrame = DialClientConstants.getFrameDIAL();
				BrandManager.getInstance().loadURL(dialFrame, url);
			}
			catch (Exception e)
			{
				logger.warn("Cannot display pdf: '" + url + "'.", e);
			}

		}
		else if (event.getClass() == GPStateEvent.class)
		{
			handleGPStateChange();
		}
	}


	private void handleGPStateChange()
	{
		if (gpPanel != null)
		{

			// update the history navigation buttons
			boolean canForward = gpPanel.canGoForward();
			boolean canBack = gpPanel.canGoBack();

			// Only the order showing the catalog gets its navigation buttons updated.
			if (pnAOrderShowingGP != null)
			{
				pnAOrderShowingGP.enableGPForward(canForward);
				pnAOrderShowingGP.enableGPBack(canBack);
			}
		}
	}


	private void removeListeners()
	{
		EventManager.getInstance().removeListener(this, LaunchBrowserEvent.class);
		EventManager.getInstance().removeListener(this, GPStateEvent.class);
	}


	private void addListeners()
	{
		EventManager.getInstance().addListener(this, LaunchBrowserEvent.class);
		EventManager.getInstance().addListener(this, GPStateEvent.class);
	}


	public void handleHistoryForward()
	{
		// History moves are ignored while the catalog is hidden.
		if (isCatalogVisible && gpPanel != null)
		{
			gpPanel.handleHistoryForward();
		}
	}

	public void handleHistoryBack()
	{
		if (isCatalogVisible && gpPanel != null)
		{
			gpPanel.handleHistoryBack();
		}
	}

}
