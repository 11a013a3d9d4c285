/*
 * Shows the proof-of-delivery details for one manifest stop: a header block with customer,
 * manifest, route with cutoff time, signature capture time and address, a signature image loaded
 * over HTTP, and four tables for deliveries, pickups (RMA), collections and payments. Callers must
 * call setSignatureCaptureTime before setDetailsPanel, because setDetailsPanel places the time and
 * address labels that the first call builds. The add* methods fill the table models, and
 * setScrollPaneSize then sizes each pane and drops the empty ones. Header rows span the full table
 * width through a getCellRect override together with MergeTableCellsUI. Clicks open product
 * images, invoices or orders, and disposing the dialog posts a close event that carries the
 * manifest.
 */
package com.syberex.ui.dial.delivery;

import com.syberex.common.wobject.PortLibSubfixes;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.request.ACR0500;
import com.syberex.dca.request.ACR0550;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.ThreadGetInvoiceLines;
import com.syberex.ui.dial.event.ProofOfDeliveryCloseEvent;
import com.syberex.ui.dial.orderhistory.PanelOrderHistory;
import com.syberex.ui.dial.table.DialTable;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.util.CalendarUtil;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public class DialogStop extends BaseDialog {

	/**
	 * Text shown in place of the signature image when loading yields no image or fails.
	 */
	private static final String ERROR_LOADING_SIGNATURE = "Failed to load signature.";
	/**
	 * Resource-bundle keys for the title and message of the dialog shown when an order cannot be
	 * opened; the message takes the order number as argument {0}.
	 */
	private static final String ERROR_OPEN_ORDER_HEADER_KEY = "Delivery.Error.OpenOrderHeader";
	private static final String ERROR_OPEN_ORDER_KEY = "Delivery.Error.OpenOrder";

	private static final String DIALOG_KEY = "DialogDeliveryDetail";

	/**
	 * Manifest ID with its leading zeros removed, set by setDetailsPanel; used in the title, the
	 * signature URL and the close event.
	 */
	private String manifest;

	/**
	 * Built by setSignatureCaptureTime and placed into detailsPanel by setDetailsPanel;
	 * address2Label stays unset when the second address line is empty.
	 */
	private JLabel address1Label;
	private JLabel address2Label;
	private JLabel addressLastLineLabel;
	/**
	 * Holds the signature image once loaded, or the error text if loading fails.
	 */
	private JLabel signatureLabel;
	private JPanel detailsPanel;

	private DialTable deliveryTable;
	private DialTable rmaTable;
	private DialTable collectionTable;
	private DialTable paymentTable;

	private StopTableModel deliveryStopModel;
	private StopTableModel rmaStopModel;
	private CollectionTableModel collectionStopModel;
	private PaymentTableModel paymentStopModel;

	private JScrollPane deliveryScrollPane;
	private JScrollPane rmaScrollPane;
	private JScrollPane collectionScrollPane;
	private JScrollPane paymentScrollPane;

	/**
	 * Capture time formatted in the customer time zone, built by setSignatureCaptureTime.
	 */
	private JLabel signatureCaptureLabel;

	/**
	 * This method sets the size of each table's scroll pane. The size of a
	 * scroll pane is determined by its contents; scroll panes of empty tables
	 * are removed from the view.
	 */
	public final void setScrollPaneSize() {
		setScrollPaneSize(rmaStopModel, rmaScrollPane, rmaTable);
		setScrollPaneSize(deliveryStopModel, deliveryScrollPane, deliveryTable);
		setScrollPaneSize(collectionStopModel, collectionScrollPane, collectionTable);
		setScrollPaneSize(paymentStopModel, paymentScrollPane, paymentTable);
	}

	/**
	 * A model with no rows removes its pane from the parent panel. Otherwise the pane height is
	 * the row count plus two, times the row height: 3 rows at height 25 give (3+2)*25 = 125
	 * pixels, at the dialog width less 25. This must run after the rows are added.
	 */
	private void setScrollPaneSize(final TableModel model, final JScrollPane pane, final DialTable table) {
		// if there are no rows, remove the scroll pane from the view
		if (model.getRowCount() == 0) {
			pane.getParent().remove(pane);
		} else {
			// set the min and pref size
			pane.setPreferredSize(new Dimension(getWidth() - 25, (table.getRowCount() + 2) * table.getRowHeight()));
			pane.setMinimumSize(new Dimension(getWidth() - 25, (table.getRowCount() + 2) * table.getRowHeight()));
		}
	}

	public DialogStop(final JFrame parentFrame) {

		// The title is built here before any manifest is set; setDetailsPanel calls createTitle
		// again once the manifest is known.
		super(DIALOG_KEY, parentFrame, false);
		createTitle();

		// The tables and their scroll panes must exist before constructViewPane adds the panes to
		// the view.
		createDataTables();

		// start the layout creation
		this.setLayout(new MigLayout("fill, insets 0 0 0 0", "[]"));
		this.add(constructViewPane(), "grow, top");
		setBackground(Color.white);
	}

	private void createDataTables() {
		deliveryStopModel = new DeliveryTableModel();
		rmaStopModel = new RMATableModel();
		collectionStopModel = new CollectionTableModel();
		paymentStopModel = new PaymentTableModel();

		deliveryTable = createStopTable(deliveryStopModel);
		rmaTable = createStopTable(rmaStopModel);
		collectionTable = createStopTable(collectionStopModel);
		paymentTable = createStopTable(paymentStopModel);

		addListeners();

		deliveryScrollPane = createTable(deliveryTable, deliveryStopModel);
		rmaScrollPane = createTable(rmaTable, rmaStopModel);
		collectionScrollPane = createTableNoGroupHeader(collectionTable, collectionStopModel,
				new CollectionTableHeaderRenderer());
		paymentScrollPane = createTableNoGroupHeader(paymentTable, paymentStopModel, new PaymentTableHeaderRenderer());

		// set table cell renderers
		setTableCellRenderers(deliveryTable, new DeliveryTableCellRenderer());
		setTableCellRenderers(rmaTable, new RMATableCellRenderer());
		setTableCellRenderers(collectionTable, new CollectionTableCellRenderer());
		setTableCellRenderers(paymentTable, new PaymentTableCellRenderer());
	}

	private JScrollPane constructViewPane() {
		JPanel innerViewPanel = new JPanel();
		innerViewPanel.setLayout(new MigLayout("wrap 1", "[grow]"));
		innerViewPanel.setBackground(Color.white);

		innerViewPanel.add(createAddressPanel(), "growx");

		innerViewPanel.add(deliveryScrollPane, "growx");
		innerViewPanel.add(rmaScrollPane, "growx");
		innerViewPanel.add(collectionScrollPane, "growx");
		innerViewPanel.add(paymentScrollPane, "growx");

		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(innerViewPanel);
		// Once a scroll-bar change is complete, the whole scroll pane is repainted, so the
		// custom-painted tables are redrawn over the full visible area.
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (!e.getValueIsAdjusting()) {
					scrollPane.repaint();
				}
			}
		});

		return scrollPane;
	}

	@Override
	public void windowClosing(final WindowEvent e) {

		closeDialog();
	}

	private void createTitle() {

		setTitle("speedDIAL " + UIMessages.getString("ProofOfDelivery") + " " + manifest + " "
				+ UIMessages.getString("For") + " "
				+ CustomerProfile.getInstance().getCustInfo().getDefCustName());
	}

	/**
	 * Returns a table whose header rows read as a single cell. Column 0 is stretched to the full
	 * table width and every other column gets a zero-size rectangle, so hit tests and painting
	 * treat the row as one merged cell. The model row at the given index must exist, because
	 * isHeader is called on it directly.
	 */
	private DialTable createStopTable(final StopTableModel model) {
		return new DialTable() {
			/**
			 * Override the default implementation to allow merging of cell
			 * ranges.
			 */
			@Override
			public Rectangle getCellRect(final int row, final int column, final boolean includeSpacing) {
				Rectangle cellRect = super.getCellRect(row, column, includeSpacing);
				if (model.getRow(row).isHeader()) {
					if (column == 0) {
						cellRect.width = getWidth();
					} else {
						cellRect.width = 0;
						cellRect.height = 0;
					}
				}
				return cellRect;
			}
		};
	}

	public void fireTableDataChangedForTheTables() {
		deliveryStopModel.fireTableDataChanged();
		rmaStopModel.fireTableDataChanged();
		collectionStopModel.fireTableDataChanged();
		paymentStopModel.fireTableDataChanged();
	}

	/**
	 * The signature label sits in the CENTER of a BorderLayout, to the right of the details panel
	 * on the WEST. detailsPanel is left empty here and filled later by setDetailsPanel.
	 */
	private JPanel createAddressPanel() {
		signatureLabel = new JLabel("  ");
		signatureLabel.setHorizontalTextPosition(JLabel.LEFT);

		final JPanel labelsPanel = new JPanel();
		labelsPanel.setBackground(Color.WHITE);
		labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.Y_AXIS));

		detailsPanel = new JPanel();
		detailsPanel.setBackground(Color.WHITE);

		// Pieces of the details panel
		final JPanel pieceDetailsPanel = new JPanel();
		pieceDetailsPanel.setLayout(new BoxLayout(pieceDetailsPanel, BoxLayout.Y_AXIS));
		pieceDetailsPanel.setBackground(Color.WHITE);
		pieceDetailsPanel.add(detailsPanel);

		JPanel biggerPanel = new JPanel();
		biggerPanel.setLayout(new BorderLayout());
		biggerPanel.setBackground(Color.WHITE);
		biggerPanel.add(pieceDetailsPanel, BorderLayout.WEST);

		JPanel addressPanel = new JPanel();
		addressPanel.setBackground(Color.WHITE);

		biggerPanel.add(signatureLabel, BorderLayout.CENTER);

		labelsPanel.add(biggerPanel);

		return labelsPanel;
	}

	public void setDetailsPanel(final ACR0500 detailsACR0500) {

		// Leading zeros are stripped so the manifest reads the same in the view, the title, the
		// signature URL and the close event.
		manifest = StringUtil.removeZeroPrefix(detailsACR0500.getManifestID());

		final String routeID = detailsACR0500.getTrimValue("Route");
		final String routeDesc = detailsACR0500.getTrimValue("RouteDescription");

		// The cutoff hour and minute are set on a server-zone calendar and then formatted in the
		// customer time zone. With hour "14" and minute "30", a customer in the server's zone sees
		// 02:30 PM plus the zone name. parseInt throws NumberFormatException if either field is
		// not numeric.
		final Calendar cal = CalendarUtil.getServerCalendar();
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(detailsACR0500.getCutoffTimeHour()));
		cal.set(Calendar.MINUTE, Integer.parseInt(detailsACR0500.getCutoffTimeMinute()));

		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a z");

		sdf.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());

		final String cutOffTime = sdf.format(cal.getTime());

		// fill out the details panel
		detailsPanel.setLayout(new MigLayout("wrap 2", "[grow]10[]"));
		detailsPanel.add(createFieldLabel(UIMessages.getString("Customer1")), "growx");
		String customerNumDesc = CustomerProfile.getInstance().getCustInfo().getCustomerNumber() + " - "
				+ CustomerProfile.getInstance().getCustInfo().getDefCustName();
		detailsPanel.add(createFieldValueLabel(customerNumDesc));

		detailsPanel.add(createFieldLabel(UIMessages.getString("Manifest")), "growx");
		detailsPanel.add(createFieldValueLabel(manifest));

		detailsPanel.add(createFieldLabel(UIMessages.getString("Route")), "growx");
		detailsPanel.add(createFieldValueLabel(routeID + " - " + routeDesc + " " + cutOffTime));

		detailsPanel.add(createFieldLabel(UIMessages.getString("StopCompleted")), "growx");
		// signatureCaptureLabel and the address labels come from setSignatureCaptureTime; they
		// must already exist at this point.
		detailsPanel.add(signatureCaptureLabel);

		detailsPanel.add(createFieldLabel(UIMessages.getString("Location")), "growx");
		detailsPanel.add(address1Label);
		if (address2Label != null) {
			detailsPanel.add(createFieldLabel(""));
			detailsPanel.add(address2Label);
		}

		detailsPanel.add(createFieldLabel(""));
		detailsPanel.add(addressLastLineLabel);

		// The signature URL needs the manifest set above, and the title is rebuilt now that the
		// manifest is known.
		constructSignatureImage();
		createTitle();
	}

	private void constructSignatureImage() {
		final String sURL = getSignatureURL(String.valueOf(DialClientConstants.getServer().getPort()), CustomerProfile
				.getInstance().getCustNo(), manifest);

		logger.info("signature " + sURL);

		signatureLabel.setText("");

		// The image is read off the calling thread. Any failure, or a URL that gives no decodable
		// image, yields null, and done shows the error text in place of an icon.
		new AbstractSwingWorker<ImageIcon, Boolean>() {

			@Override
			protected ImageIcon doInBackground() throws Exception {

				try {
					final BufferedImage img = ImageIO.read(new URL(sURL));

					if (img == null) {
						return null;
					} else {
						return new ImageIcon(img);
					}

				} catch (final Throwable e) {
					return null;
				}
			}

			@Override
			protected void done() {

				ImageIcon icon = null;

				try {
					icon = get();
				} catch (Throwable e) {
					logger.error("", e);
				}

				if (icon != null) {
					signatureLabel.setIcon(icon);
				} else {
					signatureLabel.setText(ERROR_LOADING_SIGNATURE);
				}
			}

		}.execute();
	}

	/**
	 * Builds the signature request URL. The environment suffix is chosen from the server port,
	 * falling back to USA_PROD when none matches. The base URL comes from the local setting
	 * Delivery.Signature.URL, or a built-in default when that setting is empty. The env,
	 * manifestID and customerID query parameters are then added.
	 */
	private String getSignatureURL(final String port, final String custNo, final String manifest) {
		String envURL = PortLibSubfixes.getSubfixesEnv(port);
		if (StringUtil.isEmpty(envURL)) {
			envURL = PortLibSubfixes.USA_PROD.getSubfix();
		}
		String signatureURL = LocalSettings.getInstance().getString("Delivery.Signature.URL");
		ExternalLinks.URLBuilder urlBuilder = new ExternalLinks.URLBuilder(StringUtil.isEmpty(signatureURL)
				? "http://signature-host.example:81/signature.php" : signatureURL);
		urlBuilder.add("env", envURL);
		urlBuilder.add("manifestID", manifest);
		urlBuilder.add("customerID", custNo);
		return urlBuilder.getURLStr();
	}

	/**
	 * The argument is the raw ACR0550 record, not a formatted time. The method pulls the stop
	 * address and the capture timestamp from it and builds the labels that setDetailsPanel later
	 * places.
	 */
	public void setSignatureCaptureTime(final String time) {

		ACR0550 data = new ACR0550("ACR0550", time);

		String addressLine1 = data.getTrimValue("AddressLine1");
		String addressLine2 = data.getTrimValue("AddressLine2");
		String city = data.getTrimValue("City");
		String state = data.getTrimValue("State");
		String postalCode = data.getTrimValue("PostalCode");

		// Example : City, State PostalCode
		String lastLine = city + ", " + state + " " + postalCode;

		address1Label = createFieldValueLabel(addressLine1);

		// When the second address line is empty, no label is made, and setDetailsPanel skips that
		// row because address2Label is still null.
		if (!addressLine2.equals("")) {
			address2Label = createFieldValueLabel(addressLine2);
		}

		addressLastLineLabel = createFieldValueLabel(lastLine);

		String year = data.getYear();
		String month = data.getMonth();
		String day = data.getDay();
		String hour = data.getHour();
		String minute = data.getMinute();
		String second = data.getSecond();

		// The parts are joined in year-month-day-hour-minute-second order with no separators, read
		// as server time, and shown in the customer time zone as MM/dd/yyyy hh:mm:ss a z.
		String dateTime = year + month + day + hour + minute + second;

		Calendar cal = CalendarUtil.getLocalCalendar(CalendarUtil.getServerTimeZone(), dateTime);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");
		sdf.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());

		signatureCaptureLabel = createFieldValueLabel(sdf.format(cal.getTime()));
	}

	/**
	 * Adds a delivery header row; delivery detail rows come from addDeliveryDetails. The delivery
	 * table's click handler casts every row of this model to DeliveryDetail.
	 */
	public void addDeliveryLine(final String deliveryLine) {
		deliveryStopModel.addRow(new DeliveryDetail(deliveryLine, true));
	}

	/**
	 * The first collection line also creates the table's header row from the same line, so the
	 * first call adds two rows and each later call adds one. addPaymentDetail below works the same
	 * way.
	 */
	public void addCollection(String collectionLine) {
		if (collectionStopModel.getRowCount() == 0) {
			collectionStopModel.addRow(new CollectionDetail(collectionLine, true));
		}
		collectionStopModel.addRow(new CollectionDetail(collectionLine, false));
	}
	
	public void addPaymentDetail(String paymentLine) {
		if (paymentStopModel.getRowCount() == 0) {
			paymentStopModel.addRow(new PaymentDetail(paymentLine, true));
		}
		paymentStopModel.addRow(new PaymentDetail(paymentLine, false));
	}


	/**
	 * Adds a pickup header row; pickup detail rows come from addPickupDetails. The RMA table's
	 * listeners cast every row of this model to PickupDetail.
	 */
	public void addPickupLine(final String pickupLine) {
		rmaStopModel.addRow(new PickupDetail(pickupLine, true));
	}

	public void addDeliveryDetails(final String deliveryDetail) {
		deliveryStopModel.addRow(new DeliveryDetail(deliveryDetail, false));
	}

	public void addPickupDetails(final String pickupDetail) {
		rmaStopModel.addRow(new PickupDetail(pickupDetail, false));
	}

	/**
	 * A non-empty caption gets a trailing colon, so "Manifest" becomes "Manifest:". An empty
	 * caption stays empty and acts as a blank spacer cell.
	 */
	private JLabel createFieldLabel(String text) {
		if (!StringUtil.isEmpty(text)) {
			text += ":";
		}
		final JLabel lab = new JLabel(text);
		lab.setHorizontalAlignment(SwingConstants.RIGHT);
		return lab;
	}

	private JLabel createFieldValueLabel(final String text) {
		final JLabel lab = new JLabel(text);
		lab.setHorizontalAlignment(SwingConstants.LEFT);
		return lab;
	}

	/**
	 * Used for the collection and payment tables, which have no grouped column header; the given
	 * renderer draws every column header.
	 */
	private JScrollPane createTableNoGroupHeader(final JTable table, final StopTableModel model,
			DefaultTableCellRenderer headerRenderer) {
		table.setRowHeight(25);
		table.setColumnModel(new GroupableTableColumnModel());
		table.setTableHeader(new GroupableTableHeader((GroupableTableColumnModel) table.getColumnModel()));
		table.setModel(model);
		table.setShowGrid(false);
		// Per-column renderers set later by setTableCellRenderers take precedence over this String
		// default renderer.
		table.setDefaultRenderer(String.class, new StopTableCellRenderer());
		table.setUI(new MergeTableCellsUI());

		GroupableTableColumnModel cm = (GroupableTableColumnModel) table.getColumnModel();

		for (int i = 0; i < cm.getColumnCount(); ++i) {
			cm.getColumn(i).setHeaderRenderer(headerRenderer);
		}

		// The model's widths are applied as both max and preferred width to every column except
		// the last, which gets no width limit here.
		int[] columnSize = model.getColumnWidths();

		for (int i = 0; i < columnSize.length - 1; ++i) {
			cm.getColumn(i).setMaxWidth(columnSize[i]);
			cm.getColumn(i).setPreferredWidth(columnSize[i]);
		}

		JScrollPane pane = new JScrollPane(table);
		pane.getViewport().setBackground(Color.WHITE);
		pane.setBorder(null);
		return pane;
	}

	/**
	 * Used for the delivery and RMA tables. Columns 3 and 4 are grouped under one Quantity header.
	 * The model must have at least five columns for that grouping, and at most eight, because the
	 * width array has eight entries indexed by column.
	 */
	private JScrollPane createTable(final JTable table, final StopTableModel model) {

		// set row height
		table.setRowHeight(25);

		// set the column model and table header
		table.setColumnModel(new GroupableTableColumnModel());
		table.setTableHeader(new GroupableTableHeader((GroupableTableColumnModel) table.getColumnModel()));

		// Setting the model creates the columns inside the groupable column model, so the column
		// lookups below only work after this call.
		table.setModel(model);
		table.setShowGrid(false);
		table.setUI(new MergeTableCellsUI());

		final GroupableTableColumnModel columnModel = (GroupableTableColumnModel) table.getColumnModel();

		ColumnGroup g_name = new ColumnGroup(UIMessages.getString("Quantity"));
		g_name.add(columnModel.getColumn(3));
		g_name.add(columnModel.getColumn(4));

		// set the renderer of the quantity group header
		GroupableTableCellRenderer groupHeaderRenderer = new GroupableTableCellRenderer();
		g_name.setHeaderRenderer(groupHeaderRenderer);

		for (int i = 0; i < columnModel.getColumnCount(); ++i) {
			columnModel.getColumn(i).setHeaderRenderer(groupHeaderRenderer);
		}

		// set the column group
		columnModel.addColumnGroup(g_name);

		int[] columnSize = { 37, 223, 105, 46, 41, 56, 80, 117 };
		for (int i = 0; i < columnModel.getColumnCount(); ++i) {
			columnModel.getColumn(i).setWidth(columnSize[i]);
			if (i < columnModel.getColumnCount()) {
				columnModel.getColumn(i).setPreferredWidth(columnSize[i]);
			}
		}

		JScrollPane pane = new JScrollPane(table);
		pane.getViewport().setBackground(Color.WHITE);
		pane.setBorder(null);
		return pane;
	}

	/**
	 * The same renderer instance is shared by all columns of the table. It must be set after the
	 * model has created the columns, because only existing columns receive it.
	 */
	private void setTableCellRenderers(final JTable table, final StopTableCellRenderer stopTableCellRenderer) {
		for (int i = 0, numColumns = table.getColumnCount(); i < numColumns; i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(stopTableCellRenderer);
		}
	}

	private void openInvoice(String invoice) {

		// If the navigation bar already holds this invoice, it is shown directly; otherwise a
		// thread fetches the invoice lines.
		if (DialClientConstants.getFrameDIAL().getPanelNavBar().hasInvoice(invoice)) {
			DialClientConstants.getFrameDIAL().getPanelNavBar().navigateTo(invoice);
		} else {
			ThreadGetInvoiceLines thread = new ThreadGetInvoiceLines(DialClientConstants.getFrameDIAL(), invoice, true);
			thread.start();
		}
	}

	/**
	 * Loads the order's lines through the order history panel and then resizes the navigation
	 * tree. Any exception is logged and reported to the user in a dialog naming the order.
	 */
	private void openOrder(String order) {
		try {
			PanelOrderHistory panelOrderHistory = PanelNavBar.getPanelOrderHistory();
			panelOrderHistory.getOrderLines(panelOrderHistory.getOrder(order), true, null, true, false);

			DialClientConstants.getFrameDIAL().getPanelNavBar().setSizeOfTree();
		} catch (Exception e1) {

			logger.warn("Cannot retrieve order " + order, e1);
			showOpenOrderError(order);
		}
	}

	private void showOpenOrderError(String order) {
		final String title = UIMessages.getString(ERROR_OPEN_ORDER_HEADER_KEY);
		final String message = MessageFormat.format(UIMessages.getString(ERROR_OPEN_ORDER_KEY), order);
		final Object[] options = { "Close" };

		// A single Close button is offered, and the return value is ignored.
		JOptionPane.showOptionDialog(parentWindow, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
				null, options, options[0]);
	}

	/**
	 * This method centralizes the add listeners for the tables.
	 */
	private void addListeners() {
		addDeliveryTableListeners();
		addRMATableListeners();
	}

	/**
	 * This adds listeners specific to the delivery table.
	 */
	private void addDeliveryTableListeners() {
		deliveryTable.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(final MouseEvent e) {
				final int row = deliveryTable.rowAtPoint(e.getPoint());
				int col = deliveryTable.columnAtPoint(e.getPoint());

				// A null row means there is no data under the pointer, and the cursor is left as
				// it is.
				final StopData stopData = deliveryStopModel.getRow(row);

				if (stopData == null) {
					return;
				}

				// Column 0 shows a hand only when a product image exists. Columns 6 and 7 (invoice
				// and order, matching the click handler) always show a hand, and header rows then
				// reset the cursor to normal.
				switch (col) {

				case 0:

					if (stopData.isImageAvail()) {
						deliveryTable.setCursor(SharedConstants.HAND_CURSOR);
					} else {
						deliveryTable.setCursor(SharedConstants.NORMAL_CURSOR);
					}

					break;
				case 6:
				case 7:
					deliveryTable.setCursor(SharedConstants.HAND_CURSOR);
					break;
				default:
					deliveryTable.setCursor(SharedConstants.NORMAL_CURSOR);
					break;
				}

				if (stopData.isHeader()) {
					deliveryTable.setCursor(SharedConstants.NORMAL_CURSOR);
				}
			}
		});

		deliveryTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(final MouseEvent e) {

				final int row = deliveryTable.rowAtPoint(e.getPoint());
				int col = deliveryTable.columnAtPoint(e.getPoint());

				final StopData stopData = deliveryStopModel.getRow(row);

				if (stopData == null) {
					return;
				}

				// The cast holds because this model only receives DeliveryDetail rows, from
				// addDeliveryLine and addDeliveryDetails.
				final DeliveryDetail detail = (DeliveryDetail) stopData;

				// Column 0 opens the product image dialog when an image exists. Column 6 opens the
				// invoice and column 7 opens the order; header rows ignore clicks on those two
				// columns.
				switch (col) {

				case 0:

					if (detail.isImageAvail()) {

						final String prodDesc = detail.getBrandDescription();
						final String catPartDesc = detail.getProductDescription();

						final String catPart = detail.getProduct();
						final String brandCode = detail.getBrandID();

						final ProductBrandImageLink linkLevelImage = new ProductBrandImageLink(catPart, brandCode, null);

						showImage(brandCode, prodDesc, catPartDesc, catPart, null, linkLevelImage);
					}
					break;
				case 6:
					if (!detail.isHeader()) {
						openInvoice(detail.getInvoice());
					}
					break;
				case 7:
					if (!detail.isHeader()) {
						openOrder(detail.getOrder());
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * This adds listeners specific to the RMA table.
	 */
	private void addRMATableListeners() {
		rmaTable.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseMoved(final MouseEvent e) {

				final int row = rmaTable.rowAtPoint(e.getPoint());
				int col = rmaTable.columnAtPoint(e.getPoint());

				// Only columns 0 and 6 look up the row. A header row shows the normal cursor,
				// column 0 shows a hand only with an image, and column 6 always shows a hand.
				switch (col) {
				case 0:
				case 6:

					final StopData stopData = rmaStopModel.getRow(row);

					if (stopData == null) {
						return;
					}

					final PickupDetail detail = (PickupDetail) stopData;

					if (detail.isHeader()) {
						rmaTable.setCursor(SharedConstants.NORMAL_CURSOR);

					} else if (col == 0 && detail.isImageAvail()
							|| col == 6) {
						rmaTable.setCursor(SharedConstants.HAND_CURSOR);
					} else {
						rmaTable.setCursor(SharedConstants.NORMAL_CURSOR);
					}

					break;
				default:
					rmaTable.setCursor(SharedConstants.NORMAL_CURSOR);
				}
			}
		});

		rmaTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(final MouseEvent e) {

				final int row = rmaTable.rowAtPoint(e.getPoint());
				int col = rmaTable.columnAtPoint(e.getPoint());

				final StopData stopData = rmaStopModel.getRow(row);

				if (stopData == null) {
					return;
				}

				final PickupDetail detail = (PickupDetail) stopData;

				switch (col) {

				case 0:
					if (detail.isImageAvail()) {

						final String prodDesc = detail.getBrandDescription();
						final String catPartDesc = detail.getProductDescription();

						final String catPart = detail.getProduct();
						final String brandCode = detail.getBrandID();

						final ProductBrandImageLink linkLevelImage = new ProductBrandImageLink(catPart, brandCode, null);

						showImage(brandCode, prodDesc, catPartDesc, catPart, null, linkLevelImage);
					}
					break;
				// In the RMA table, column 6 opens the core invoice rather than a regular invoice.
				case 6:
					if (!detail.isHeader()) {
						openInvoice(detail.getCoreInvoice());
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * This class handles the table's merged cells
	 * 
	 */
	class MergeTableCellsUI extends BasicTableUI {

		/**
		 * Because no listener is returned, the UI installs no mouse handler of its own, and clicks
		 * are handled by the listeners this dialog adds to the tables.
		 */
		@Override
		protected MouseInputListener createMouseInputListener() {
			// should the mousehadler only be listening for events in header
			// region or returning null will
			// take care of it?
			return null;
		}

		@Override
		public void paint(final Graphics g, final JComponent c) {
			Rectangle clipBounds = g.getClipBounds();
			Rectangle bounds = new Rectangle(clipBounds);
			int tableWidth = table.getColumnModel().getTotalColumnWidth();
			bounds.width = Math.min(bounds.width, tableWidth);
			g.setClip(bounds);

			Point upperLeft = new Point(0, bounds.y);

			int firstRow = table.rowAtPoint(upperLeft);
			int numRows = table.getRowCount();

			Rectangle r = new Rectangle(0, 0, tableWidth, table.getRowHeight() + table.getRowMargin());
			r.y = firstRow * r.height;

			for (int row = firstRow; row <= numRows - 1; row++) {
				paintRow(g, row, c);
				r.y += r.height;
			}

			g.setClip(clipBounds);
		}

		/**
		 * A header row paints only column 0, stretched to the table width. Other rows paint each
		 * column widened by 2 pixels. Once a cell has been on screen, the next cell that is off
		 * screen ends the row, since the cells further right are off screen too.
		 */
		private void paintRow(final Graphics g, final int row, final JComponent c) {
			int numColumns = table.getColumnCount();

			Rectangle clipBounds = g.getClipBounds();
			boolean pastLastColumn = false;

			int numColumnPaints = numColumns;
			boolean isHeader = false;

			StopTableModel stopTableModel = (StopTableModel) table.getModel();

			if (stopTableModel.getRow(row).isHeader()) {
				numColumnPaints = 1;
				isHeader = true;
			}

			for (int col = 0; col < numColumnPaints; col++) {
				Rectangle cellRect = table.getCellRect(row, col, true);

				boolean cellOnScreen = cellRect.intersects(clipBounds);

				if (cellOnScreen) {
					pastLastColumn = true;

					if (isHeader) {
						cellRect.width = table.getWidth();
					} else {
						cellRect.width += 2;
					}

					paintCell(g, cellRect, row, col);
				} else {
					if (pastLastColumn) {
						return;
					}
				}
			}
		}

		/**
		 * Draws the grid-colored border, then insets the area by half the row and column margins.
		 * Inside that area it places the active editor if this cell is being edited, and otherwise
		 * paints the prepared renderer through rendererPane.
		 */
		private void paintCell(final Graphics g, final Rectangle area, final int row, final int column) {
			int gap = table.getRowMargin();

			int colGap = table.getColumnModel().getColumnMargin();
			Color gridColor = table.getGridColor();
			Color oldColor = g.getColor();

			g.setColor(gridColor);
			g.drawRect(area.x, area.y, area.width - 1, area.height - 1);
			g.setColor(oldColor);

			area.setBounds(area.x + colGap / 2, area.y + gap / 2, area.width - colGap, area.height - gap);

			if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
				Component component = table.getEditorComponent();
				component.setBounds(area);
				component.validate();
			} else {
				TableCellRenderer renderer = table.getCellRenderer(row, column);
				Component component = table.prepareRenderer(renderer, row, column);

				// The renderer component is added to rendererPane the first time it is seen,
				// before rendererPane paints it.
				if (component.getParent() == null) {
					rendererPane.add(component);
				}

				rendererPane.paintComponent(g, component, table, area.x, area.y, area.width, area.height, true);
			}
		}
	}

	@Override
	protected void closeDialog() {
		super.setVisible(false);
		dispose();
	}

	@Override
	public void dispose() {
		// The event is posted before super.dispose, and carries the manifest so receivers can tell
		// which proof-of-delivery dialog closed.
		ProofOfDeliveryCloseEvent event = new ProofOfDeliveryCloseEvent(this, manifest);
		EventManager.getInstance().post(event);
		super.dispose();
	}

	@Override
	protected Dimension getDefaultSize() {
		return new Dimension(700, 500);
	}

	@Override
	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	/**
	 * Creates and shows the image display dialog
	 */
	private void showImage(final String brandCode, final String brandDesc, final String partDesc,
			final String partNumber, final String description, final ProductBrandImageLink linkLevelImage) {
		new DialogImageDisplay(this, brandDesc, partDesc, partNumber, linkLevelImage);
	}

	public String getManifest() {
		return manifest;
	}
}
