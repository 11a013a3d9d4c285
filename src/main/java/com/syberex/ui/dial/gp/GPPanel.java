/*
 * Hosts the GP web view and, when needed, a second panel for loading and not-connected messages,
 * switching between them as GPStateEvents arrive from the EventManager. The constructor picks the
 * web view type from the customer profile, lays it out and then registers for state events;
 * dispose reverses this. The latest state is kept in gpState, which refreshView reads to decide
 * whether to reload. Navigation, stock-order and message calls are passed on to the web view while
 * it exists.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class GPPanel extends JPanel implements EventObserver
{
	private GPWebViewPanel webViewPanel = null;
	private ErrorStateGPWebViewPanel errorStatePanel = null;

	/**
	 * Holds the state from the most recent GPStateEvent; it starts as UNKNOWN, so refreshView
	 * reloads nothing until an error state has been received.
	 */
	private GPWebViewPanel.GPState gpState = GPWebViewPanel.GPState.UNKNOWN;	// used to track the state


	public GPPanel(GPPartListener gpPartListener, FrameDIAL frameDIAL, String urlStr, boolean isStockOrderState)
	{
		// The web view must exist before construct() adds it, and listeners are registered last so
		// no state event arrives before the layout is built.
		webViewPanel = constructWebViewPanel(gpPartListener, urlStr, isStockOrderState);
		construct();
		addListeners();
	}


	private void construct()
	{
		// hidemode 3 makes hidden components take no space, so whichever panel is visible fills
		// the whole area.
		setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3, gapy 0"));
		add(webViewPanel, "aligny top, growx, growy, pushy");
	}


	private void displayWebViewPanel()
	{
		// The error panel is created only on the first loading or error display, so it may still
		// be null here.
		if (errorStatePanel != null)
		{
			errorStatePanel.setVisible(false);
		}
		webViewPanel.setVisible(true);
	}

	private void displayLoadingPanel()
	{
		displayStatePanel();
		displayLoadingMessage();
	}

	private void displayErrorStatePanel()
	{
		displayStatePanel();
		// displayStatePanel has just created the error panel if needed, so it is non-null here.
		errorStatePanel.showNotConnectedMsg();
	}

	private void displayStatePanel()
	{
		if (webViewPanel != null)
		{
			webViewPanel.setVisible(false);
		}

		// lazy construction for this display
		if (errorStatePanel == null)
		{
			// Created once and kept, hidden or shown, until dispose removes it.
			errorStatePanel = constructErrorStatePanel();
			add(errorStatePanel, "align center center, growx, growy, pushy");
		}
		errorStatePanel.setVisible(true);
	}


	private void displayLoadingMessage()
	{
		if (errorStatePanel != null)
		{
			errorStatePanel.showLoadingMsg();
		}
	}


	private GPWebViewPanel constructWebViewPanel(GPPartListener gpPartListener, String urlStr, boolean isStockOrderState)
	{
		GPWebViewPanel webViewPanel = null;
		CustomerProfile customerProfile = null;

		customerProfile = CustomerProfile.getInstance();
		// A missing profile is handled like a customer without dynamic delivery and gets the plain
		// GPWebViewPanel.
		if ( customerProfile == null || !customerProfile.isDynamicDeliveryCustomer())
		{
			webViewPanel = new GPWebViewPanel(urlStr, isStockOrderState);
		}
		else
		{
			// Use this for dynamic delivery customers.
			webViewPanel = new DynamicDeliveryGPWebViewPanel(urlStr, isStockOrderState);
		}

		webViewPanel.setVisible(true);

		webViewPanel.addListener(gpPartListener);

		return webViewPanel;
	}

	private ErrorStateGPWebViewPanel constructErrorStatePanel()
	{
		ErrorStateGPWebViewPanel errStatePanel = null;
		errStatePanel = new ErrorStateGPWebViewPanel();
		return errStatePanel;
	}

	public void handleStockOrderStateChange(boolean isStockOrderState)
	{
		if (webViewPanel != null)
		{
			webViewPanel.handleStockOrderStateChange(isStockOrderState);
		}
	}

	private void addListeners()
	{
		EventManager.getInstance().addListener(this, GPStateEvent.class);
	}


	private void removeListeners()
	{
		EventManager.getInstance().removeListener(this, GPStateEvent.class);
	}


	/*
	 * (non-Javadoc)
	 *
	 * @see com.syberex.ui.fw.event.EventObserver#handleEvent(com.syberex.ui.fw.event.AbstractEvent)
	 */
	@Override
	public void handleEvent(AbstractEvent event)
	{
		// The exact class is compared, so subclasses of GPStateEvent are not handled here.
		if (event.getClass() == GPStateEvent.class)
		{
			handleGPStateEvent(event);
		}
	}


	private void handleGPStateEvent(AbstractEvent event)
	{
		synchronized (gpState)
		{
			gpState = ((GPStateEvent) event).getGPState();
		}

		// INITIALIZING and SCHEDULED_PAGE show the loading message, ERROR_SITE shows the
		// not-connected message, SUCCESS_PAGE shows the web view; any other state, e.g.
		// ERROR_PAGE, changes nothing on screen but is still stored for refreshView.
		switch (gpState)
		{
			case INITIALIZING:
				// change the card to the loading card.
				displayLoadingPanel();
			    break;

			case ERROR_SITE:
				// set the status text
				handleGPSiteLoadErrorEvent();
				break;

			case SCHEDULED_PAGE:
				displayLoadingPanel();
				break;

			case SUCCESS_PAGE:
				displayWebViewPanel();
				break;


			default:
				// ignore other events
				break;
		}
	}


	public void hideOrderLineStatusMessage()
	{
		// There is no null check, so this must not be called after dispose has cleared
		// webViewPanel.
		webViewPanel.hideOrderLineStatusMessage();
	}

	private void handleGPSiteLoadErrorEvent()
	{
		// A status bar event with a null second argument is posted before the not-connected
		// message is shown.
		StatusBarEvent statusEvent = new StatusBarEvent(this, null);
		EventManager.getInstance().post(statusEvent);

		displayErrorStatePanel();
	}


	public void dispose()
	{
		// Unregistering first keeps state events from reaching the child panels while they are
		// disposed.
		removeListeners();

		if (webViewPanel != null)
		{
			webViewPanel.dispose();
			webViewPanel = null;
		}

		if (errorStatePanel != null)
		{
			// The error panel is removed from this container before disposal; the web view is only
			// disposed and its reference cleared.
			remove(errorStatePanel);
			errorStatePanel.dispose();
			errorStatePanel = null;
		}

	}


	/**
	 * Reloads the GP page when the site or page is in an error state.
	 */
	public void refreshView()
	{

		if (webViewPanel != null)
		{

			boolean needToReload = false;

			synchronized (gpState)
			{
				// Only the two error states cause a reload; after SUCCESS_PAGE, for example,
				// calling refreshView does nothing.
				switch (gpState)
				{
					case ERROR_PAGE:
					case ERROR_SITE:
						needToReload = true;
						break;

					default:
						break;
				}
			}

			if (needToReload)
			{
				reloadGPPage();
			}
		}
	}

	private void reloadGPPage()
	{
		if (webViewPanel != null)
		{
			webViewPanel.reloadURL();
		}
	}

	public void handleHistoryForward()
	{
		if (webViewPanel != null)
		{
			webViewPanel.goForwardHistory();
		}
	}

	public void handleHistoryBack()
	{
		if (webViewPanel != null)
		{
			webViewPanel.goBackHistory();
		}
	}


	/**
	 * Both history checks report false once the panel is disposed.
	 */
	public boolean canGoForward()
	{
		if (webViewPanel != null)
		{
			return webViewPanel.canGoForward();
		}
		return false;
	}

	public boolean canGoBack()
	{
		if (webViewPanel != null)
		{
			return webViewPanel.canGoBack();
		}
		return false;
	}

}
