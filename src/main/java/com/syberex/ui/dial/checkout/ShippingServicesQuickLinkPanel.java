/*
 * Builds a titled panel of hyperlink labels, one for each shipping service that is not suppressed,
 * arranged in two columns. Clicking a link fires a QuickShippingListener, which asks the server to
 * switch the order to that service. The dialog given to the constructor serves as both the parent
 * window and the busy component for every listener. updateShippingServices clears the panel and
 * rebuilds it from a new list.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ShippingService;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.Order;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.shared.util.Utilities;

import java.util.Vector;

import javax.swing.JPanel;

import org.apache.commons.logging.Log;

public class ShippingServicesQuickLinkPanel extends JPanel {
	private static final String SHIPPING_TITLE_KEY =
	"Dialog.Checkout.ShippingServicesPanel.Title.name";
	private Order order;
	private Log logger = ApplLog.getLogger(getClass());
	private BaseDialog parentDialog;

	public ShippingServicesQuickLinkPanel(BaseDialog dialog, Order order, Vector shipServices) {
		super();
		this.order = order;
		this.parentDialog = dialog;
		construct(shipServices);
	}

	private void construct(Vector services) {
		// Suppressed services are dropped before layout, so the counts below cover only the links
		// that are shown.
		services = getSelectableServices(services);
		setBorder(Utilities.createTitleBorder(UIMessages.getString(SHIPPING_TITLE_KEY)));
		// Columns are left link, a 20dlu gap, then right link; each append fills the next column
		// and nextLine starts a new row.
		FormLayout layout = new FormLayout("d, 20dlu, d");
		JPanel panel = new JPanel();
		panel.setBorder(null);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, panel);
		builder.leadingColumnOffset(0);
		int total = services.size();
		// two columns: the first half goes left, the rest right
		int half = total / 2 + total % 2;
		// Example: 5 services give half = 3, and the rows hold indexes (0,3), (1,4) and (2) alone,
		// because index 5 is past the end. With zero services no row is added.
		for (int i = 0; i < half; i++) {
			builder.append(createHyperLinkLabel((ShippingService) services.get(i)));
			int temp = half + i;
			if (temp < services.size()) {
				builder.append(createHyperLinkLabel((ShippingService) services.get(temp)));
			}
			builder.nextLine();
		}
		FormLayout qLayout = new FormLayout("2dlu, f:d:g, 2dlu", "f:d:g");
		setLayout(qLayout);
		CellConstraints cc = new CellConstraints();
		add(panel, cc.xy(2, 1));

	}

	/**
	 * A new vector is returned and the input is left as it was. Every element must be a
	 * ShippingService, or the cast throws ClassCastException.
	 */
	private Vector<ShippingService> getSelectableServices(Vector services) {
		if (logger.isDebugEnabled()) {
			logger.debug("getSelectableServices before " + services + " " + services.size());
		}
		Vector serviceVector = new Vector();
		for (int i = 0, size = services.size(); i < size; i++) {
			ShippingService service = (ShippingService) services.get(i);
			// skip services flagged as suppressed
			if (!service.isSuppress()) {
				serviceVector.add(service);
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("getSelectableServices after " + serviceVector + " size " + serviceVector.size());
		}
		return serviceVector;
	}

	private HyperLinkLabel createHyperLinkLabel(ShippingService service) {
		HyperLinkLabel label = Utilities.createHyplerLinkLabel(service.toString());
		// Each label gets its own listener, bound to a single service and to the current order
		// number.
		QuickShippingListener listener = new QuickShippingListener(
		parentDialog, parentDialog, order.getOrderNumber(), order);
		label.addActionListener(listener);
		listener.setShippingService(service);
		return label;
	}

	public void updateShippingServices(Vector newServices) {
		// removeAll drops the old inner panel before construct adds a new one and resets the
		// border and layout; revalidate then lays the panel out again.
		removeAll();
		construct(newServices);
		revalidate();
	}
}
