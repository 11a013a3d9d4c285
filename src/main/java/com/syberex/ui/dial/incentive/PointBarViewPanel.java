/*
 * Builds the incentive panel: a banner image link, the point level bar, a sponsor gauge and a
 * refresh row, laid out with MigLayout. createComponent hides the finished panel and registers
 * listeners. Clicking Refresh disables the button and asks the shared IncentiveDataLoader to
 * reload. The loader's result comes back as an IncentiveDataChangedEvent, which handleEvent routes
 * to handleIncentiveDataUpdate. That method pushes the data into both child views and shows or
 * hides the bar. dispose unregisters listeners before nulling the children, then disposes the
 * shared loader.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.ui.dial.event.IncentiveDataChangedEvent;
import com.syberex.ui.dial.event.IncentiveDataEvent;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.LaunchBrowserLinkLabel;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Element;

import net.miginfocom.swing.MigLayout;

class PointBarViewPanel extends PointBarView implements EventObserver {

	/**
	 * Lower bound for the component height; createComponent takes the larger of this and the
	 * height attribute.
	 */
	private static final int MIN_HEIGHT = 200;
	public static final String WIDGET_NAME = "com.syberex.ui.dial.PointBarLevel";

	public static final String SHOW_IMAGE_ICON_KEY = "incentiveicon";

	public static final Color FRESH_BUTTON_BG = Color.white;
	public static final Font INCENTIVE_FONT = new Font("Tahoma", Font.PLAIN, 11);
	public static final Font INCENTIVE_FONT_BOLD = new Font("Tahoma", Font.BOLD, 11);

	private PointLevelBarContainer pointLevelBar;
	private SponsorGaugePanel sponsorGaugePanel;

	private JButton refreshButton;

	/**
	 * Each instance registers another points multiplier with the loader singleton. dispose later
	 * disposes that loader.
	 */
	public PointBarViewPanel(Element el, Map attMap, PanelPromo promoPanel) {
		super(el, attMap, promoPanel);
		IncentiveDataLoader.getInstance().addPointsMultiplier(new PointAndBonusMultiplierByBrand());
	}


	@Override
	protected Component createComponent() {
		try {
			// Example: a height attribute of 150 gives 200, and 260 stays 260. The width attribute
			// is used as given.
			int h = Math.max(getIntAttribute("height"), MIN_HEIGHT);
			int w = getIntAttribute("width");

			JComponent component = constructPointLevelBar();
			component.setPreferredSize(new Dimension(w, h));
			// Kept hidden until handleIncentiveDataUpdate sees data with an incentive. That call
			// makes the bar visible, which in turn shows this whole panel.
			component.setVisible(false);

			// Must run after constructPointLevelBar, because it attaches listeners to the refresh
			// button that the construction step creates.
			addListeners();
			return component;
		} catch (Throwable e) {
			// On any failure, listener registration may not have happened, and the component from
			// the superclass is shown instead.
			logger.error("", e);
			return super.createComponent();
		}
	}


	@Override
	protected JComponent constructPointLevelBar() {

		String link = getStrAttribute("link");
		// An empty or missing link attribute falls back to the shared incentive info URL.
		if (StringUtil.isEmpty(link)) {
			link = ExternalLinks.STX_INCENTIVE_INFO_URL;
		}

		LaunchBrowserLinkLabel leftSideLabel = new LaunchBrowserLinkLabel(link);
		leftSideLabel.setIcon(ImageIcons.getIconByURL(""));

		String imageURL = "http://www.dealer-portal.example/images/progress_bars_banner.jpg";

		ImageIcon imageIcon = ImageIcons.getIconByURL(imageURL);

		HyperLinkLabel imgButton = new LaunchBrowserLinkLabel(link);
		imgButton.setIcon(imageIcon);

		// Must run before bottomPanel.add below, which adds the button this call assigns.
		constructRefreshButton();

		// Minimal Key
		JLabel bottomLineLabel = new JLabel("Earn back opportunity %:  Bronze - 50%  Silver - 83%  Gold - 100%");


		JPanel bottomPanel = new JPanel();
		bottomPanel.setBackground(Color.white);
		bottomPanel.setLayout(new MigLayout("insets 0 0 0 0", "[][]"));
		bottomPanel.add(refreshButton);
		bottomPanel.add(bottomLineLabel);

		JPanel addOnPanel = new JPanel();
		// Receives addOnPanel as its parent, so showing or hiding the bar also shows or hides this
		// whole panel.
		pointLevelBar = new PointLevelBarContainer(addOnPanel);
		// Two columns 30 px apart. The image spans both columns on the first row, the point bar
		// and gauge share the next row, and the gauge also spans down beside the refresh row.
		addOnPanel.setLayout(new MigLayout("wrap 2, insets 0 0 0 0", "[]30[]"));
		addOnPanel.setBackground(Color.white);
		addOnPanel.setBorder(null);

		sponsorGaugePanel = new SponsorGaugePanel();
		addOnPanel.add(imgButton, "spanx 2, wrap");
		addOnPanel.add(pointLevelBar, "growx, growy, aligny top");
		addOnPanel.add(sponsorGaugePanel, "aligny top, spany 2, grow 0");
		addOnPanel.add(bottomPanel, "alignx left, aligny top");

		return addOnPanel;
	}

	@Override
	public void dispose() {
		// Runs first so that no incentive event can reach handleIncentiveDataUpdate after the
		// child fields are set to null.
		removeListeners();

		if (pointLevelBar != null) {
			pointLevelBar.dispose();
			pointLevelBar = null;
		}
		if (sponsorGaugePanel != null) {
			sponsorGaugePanel.dispose();
			sponsorGaugePanel = null;
		}

		IncentiveDataLoader.getInstance().dispose();

	}

	private void addListeners() {
		EventManager.getInstance().addListener(this, IncentiveDataChangedEvent.class);

		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// The button stays disabled until a later update carries an incentive. Error or
				// no-incentive results leave it disabled.
				setRefreshButtonState(false);
				IncentiveDataLoader.getInstance().loadIncentive();
			}
		});
		refreshButton.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent mEvt) {
				refreshButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent mEvt) {
				refreshButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	private void removeListeners() {
		EventManager.getInstance().removeListener(this, IncentiveDataChangedEvent.class);
		Utilities.disposeComponentListeners(refreshButton);

	}

	@Override
	public synchronized void handleEvent(AbstractEvent event) {
		final Class eventClass = event.getClass();

		// Compares exact classes, so subclasses of IncentiveDataChangedEvent are not handled here.
		if (eventClass.equals(IncentiveDataChangedEvent.class)) {
			IncentiveDataEvent dataEvent = (IncentiveDataEvent) event;
			handleIncentiveDataUpdate(dataEvent.getIncentiveData());
		}
	}

	/**
	 * A point data loader calls this method to tell this point level bar
	 * that point data has been loaded.
	 */
	public void handleIncentiveDataUpdate(IncentiveData pointData) {

		// Both children receive the data before the error check, so they hold it even when loading
		// failed.
		pointLevelBar.setIncentiveData(pointData);
		sponsorGaugePanel.setIncentiveData(pointData);

		// On error the promotion is removed, but bar visibility and the refresh button state are
		// left as they were.
		if (pointData.isError()) {
			if (promoPanel != null) {
				promoPanel.removeCruisePromotion();
			}
			return;
		}

		if (!pointData.hasIncentive()) {
			logger.info("no incentive data");

			pointLevelBar.setVisible(false);

			if (promoPanel != null) {
				promoPanel.removeCruisePromotion();
			}
		}
		else {
			logger.info("incentive data " + pointData);
			pointLevelBar.setVisible(true);
			setRefreshButtonState(true);
		}
	}

	/**
	 * Any exception from setEnabled is only logged at debug level, so a failure here never
	 * interrupts event handling.
	 */
	private void setRefreshButtonState(boolean b) {
		try {
			refreshButton.setEnabled(b);
		} catch (Exception e) {
			logger.debug("Refresh button state cannot be set.", e);
		}
	}


	/**
	 * Fixed at 80 by 20 px and not focusable, so clicks do not take keyboard focus from other
	 * controls.
	 */
	private void constructRefreshButton() {
		refreshButton = new JButton("Refresh");
		refreshButton.setFont(INCENTIVE_FONT);
		refreshButton.setBackground(FRESH_BUTTON_BG);
		refreshButton.setSize(80, 20);
		refreshButton.setPreferredSize(new Dimension(80, 20));
		refreshButton.setFocusable(false);
	}

}
