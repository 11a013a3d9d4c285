/*
 * Fills the submit-by area of a DeliveryServiceLevelPanel with the high-service (express) view.
 * Each call to updateDeliveryServiceContent rebuilds two things from the SubmitByTimesEvent: a
 * header in the caller's submitByTimePanel (reason text, delivery icon and body label) and a list
 * label of submit-by times inside this panel. The current list label is kept in highServiceLabel
 * so that getCurrentSubmitByTimes can report its times. The ETA balloon shown here never includes
 * submit-by times.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.eta.ETABalloonTipFactory;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.dial.event.SubmitByTimesEvent;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Panel to display the high delivery service level
 */
public class HighDeliveryServiceLevelPanel extends DeliveryServiceLevelPanel {

	/** Label listing the high service submit-by times. */
	private SubmitByTimesHighServiceLabel highServiceLabel;

	/**
	 * Constructor.
	 */
	public HighDeliveryServiceLevelPanel() {
	}

	/**
	 * Nothing is built here. The panel gets its only child on the first update, and until then
	 * getCurrentSubmitByTimes returns an empty list.
	 */
	@Override
	public void construct() {
	}

	/**
	 * @see com.syberex.ui.dial.DeliveryServiceLevelPanel#updateDeliveryServiceContent(com.syberex.ui.dial.event.SubmitByTimesEvent, javax.swing.JLabel, javax.swing.JLabel, javax.swing.JPanel)
	 */
	protected void updateDeliveryServiceContent(SubmitByTimesEvent submitByTimesEvent,
												JLabel bodyLabel,
												JLabel deliveryIconLabel,
												JPanel submitByTimePanel) {

		updateSubmitByTimeHighService(submitByTimesEvent, bodyLabel, deliveryIconLabel, submitByTimePanel);
	}

	private void updateSubmitByTimeHighService(SubmitByTimesEvent submitByTimesEvent,
											   JLabel bodyLabel,
											   JLabel deliveryIconLabel,
											   JPanel submitByTimePanel) {

		// The header fills the caller's submitByTimePanel, while the time list fills this panel
		// itself, so each step clears and refills its own container.
		updateSubmitByTimeHeader(submitByTimesEvent, bodyLabel, deliveryIconLabel, submitByTimePanel);

		updateHighServiceTimeListPanel(submitByTimesEvent);
	}

	private void updateSubmitByTimeHeader(SubmitByTimesEvent submitByTimesEvent,
										  JLabel bodyLabel,
										  JLabel deliveryIconLabel,
										  JPanel submitByTimePanel) {

		// Clearing first keeps repeated events from stacking duplicate reason, icon and body
		// labels in the panel.
		submitByTimePanel.removeAll();

		// Display the express delivery message -------------------------------
		JLabel reasonLabel = new JLabel();
		reasonLabel.setBorder(null);
		reasonLabel.setFont(Utilities.getDerivedFontBoldItalic(UIManager.getFont("Label.font"), 13));
		reasonLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		reasonLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		reasonLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		reasonLabel.setForeground(Color.WHITE);

		reasonLabel.setText(UIMessages.getString("PanelNavBar.SubmitByTimePanel.ExpressDelivery.msg"));
		// --------------------------------------------------------------------

		deliveryIconLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		deliveryIconLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		deliveryIconLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		deliveryIconLabel.setIcon(ImageIcons.getIcon("high-service.png"));

		// The add order sets the stacking order (reason, icon, body). The string constraints
		// require the panel's layout manager to accept string constraints.
		submitByTimePanel.add(reasonLabel, "center");
		submitByTimePanel.add(deliveryIconLabel, "center");
		submitByTimePanel.add(bodyLabel, "center");
	}

	private void updateHighServiceTimeListPanel(SubmitByTimesEvent event) {

		// This drops the previous list label from this panel. The old label is also emptied and
		// unreferenced, so only the label built from the newest event remains.
		removeAll();

		if (highServiceLabel != null) {
			highServiceLabel.removeAll();
			highServiceLabel = null;
		}

		highServiceLabel = new SubmitByTimesHighServiceLabel(event);

		// Each event gets a new list label, laid out centred with the "w 120" width constraint.
		add(highServiceLabel, "center, w 120");
	}

	/**
	 * @see com.syberex.ui.dial.DeliveryServiceLevelPanel#getCurrentSubmitByTimes()
	 */
	public List<Calendar> getCurrentSubmitByTimes() {

		// The field is null until the first update has run.
		if (highServiceLabel != null) {
			return highServiceLabel.getCurrentSubmitTimes();
		}

		return new ArrayList<Calendar>();
	}

	/**
	 * @see com.syberex.ui.dial.DeliveryServiceLevelPanel#showETABalloon(com.syberex.ui.dial.event.EstimatedArrivalEvent, java.util.Calendar,
	 *          java.util.Calendar, boolean, boolean, boolean, java.util.TimeZone, javax.swing.JComponent, boolean, boolean, boolean)
	 */
	protected void showETABalloon(EstimatedArrivalEvent event,
							   Calendar svcETA,
							   Calendar wpdETA,
							   boolean includeWPDSrvDelays,
							   boolean qsOFF,
							   boolean combinedAccessories,
							   TimeZone wpdTimeZone,
							   JComponent invoker,
							   boolean displayOrder,
							   boolean displayOrderByTime,
							   boolean displayOrderByDate) {

		// Show the ETA tip without submit-by times.
		ETABalloonTipFactory.showNoSubmitByBalloon(this, invoker, wpdTimeZone, svcETA, event, qsOFF, includeWPDSrvDelays, wpdETA);
	}
}
