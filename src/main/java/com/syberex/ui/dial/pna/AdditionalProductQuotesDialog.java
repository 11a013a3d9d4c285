/*
 * Modal dialog that lists product quotes from additional warehouses in an availability panel, lets
 * the user choose quantities and turns the chosen quotes into an order. constructCenter lays out a
 * quantity message, a scrollable panel of quotes with alternating row colours and a total-quantity
 * row, and constructBottom adds the order and close buttons. After construction the dialog
 * observes two event types: quote selection events update the total and the order button and are
 * kept for ordering, and quote result events replace the quote list and refresh the panel.
 * handleChangeQty asks for quotes at a new quantity, and closeDialog unregisters the observers.
 */
package com.syberex.ui.dial.pna;

import com.jidesoft.swing.StyledLabel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.pna360.AdditionalWarehouseChangeQtyDialog;
import com.syberex.ui.dial.pna360.AdditionalWarehouseProductQuoteResultEvent;
import com.syberex.ui.dial.pna360.AdditionalWarehouseQuotesHelper;
import com.syberex.ui.dial.pna360.AddtionalWarehouseAvailPanel;
import com.syberex.ui.dial.pna360.AddtionalWarehouseAvailPanel.AddiontionalWarehouseQuoteSelectionEvent;
import com.syberex.ui.dial.pna360.HyperLinkStyledLabel;
import com.syberex.ui.dial.pna360.order.PnA360QuickOrder;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class AdditionalProductQuotesDialog extends BaseDialog implements EventObserver {

	private static final String DIALOG_KEY = "Window.AddtionalProductQuotes";

	private static final Dimension DEFUALT_SIZE = new Dimension(790, 700);

	private static final Color EVEN_ROW_BG_COLOR = new Color(245, 247, 248);

	private static final Color ODD_ROW_BG_COLOR = Color.white;

	/**
	 * Quote passed back with the new quantity when handleChangeQty requests fresh quotes.
	 */
	private AbstractProductQuote selectedPQ;

	private AddtionalWarehouseAvailPanel availPanel;

	/**
	 * Replaced on each result event; addQuotesToAvailPanel iterates it without a null check, while
	 * hasQuotes, getTotalQtyAvail and hasNoQuotesAvail treat null as empty.
	 */
	private List <AbstractProductQuote>productQuotes;

	/** ture if the current user has permission to place order. */
	private boolean createOrderPermission;

	/** indicate if show $ */

	private boolean showPrice;

	private boolean stockOrder;

	private DefaultVehicle vehicle;

	private PanelPnAOrder pnaOrderPanel;

	private String prodDesc;

	private String prodID;

	private String brandDesc;

	private JLabel totalItemsCountLabel;

	/**
	 * Requested quantity shown in the message and compared with the summed availability; each
	 * result event overwrites it.
	 */
	private int reqQty;

	/** True if called from the view more link */
	private boolean isCalledFromViewMoreLink;

	/**
	 * Built once in constructCenter; updateQtyMsgText only changes its text, so the layout is not
	 * rebuilt.
	 */
	private StyledLabel qtyMsgLabel;

	public AdditionalProductQuotesDialog(Frame owner, PanelPnAOrder pnaOrderPanel, AbstractProductQuote selectedPQ,
			List <AbstractProductQuote> productQuotes, boolean showPrice, boolean createOrderPermission,
			int reqQty, boolean stockOrder, DefaultVehicle vehicle, String prodDesc, String prodID,
			String brandDesc, boolean isFromMoreLink) {
		super(DIALOG_KEY, owner, true);

		this.pnaOrderPanel = pnaOrderPanel;
		this.selectedPQ = selectedPQ;
		this.productQuotes = productQuotes;
		this.showPrice = showPrice;
		this.createOrderPermission = createOrderPermission;
		this.stockOrder = stockOrder;
		this.vehicle = vehicle;
		this.prodDesc = prodDesc;
		this.prodID = prodID;
		this.brandDesc = brandDesc;
		this.reqQty = reqQty;
		isCalledFromViewMoreLink = isFromMoreLink;

		// The UI is built before observers are registered because both handlers dereference
		// availPanel, totalItemsCountLabel and qtyMsgLabel, which exist only after construction.
		construct();
		addEventObservers();

	}

	private void addEventObservers() {
		EventManager.getInstance().addListener(this,
				AddtionalWarehouseAvailPanel.AddiontionalWarehouseQuoteSelectionEvent.class);
		EventManager.getInstance().addListener(this,
				AdditionalWarehouseProductQuoteResultEvent.class);
	}

	/**
	 * Mirrors addEventObservers for the same two event classes; closeDialog calls it so the shared
	 * EventManager stops delivering events to this dialog.
	 */
	private void removeEventObservers() {
		EventManager.getInstance().removeListener(this,
                AddtionalWarehouseAvailPanel.AddiontionalWarehouseQuoteSelectionEvent.class);
		
		EventManager.getInstance().removeListener(this,
				AdditionalWarehouseProductQuoteResultEvent.class);

	}

	/**
	 * Most recent selection event; handleOrder reads its selected quotes, so it stays null until
	 * the user selects something.
	 */
	private AddiontionalWarehouseQuoteSelectionEvent orderEvent = null;

	@Override
	public void handleEvent(AbstractEvent e) {

		// Classes are compared exactly, so subclasses of these event types are not dispatched
		// here.
		if (AddiontionalWarehouseQuoteSelectionEvent.class == e.getClass()) {
			handleAdditionalQuoteSelectionEvent((AddiontionalWarehouseQuoteSelectionEvent) e);
		}
		
		else if (e.getClass() == AdditionalWarehouseProductQuoteResultEvent.class) {
			handleAdditionalWarehouseProductQuoteResultEvent((AdditionalWarehouseProductQuoteResultEvent) e);
		}
	}

	private void handleAdditionalWarehouseProductQuoteResultEvent(
			AdditionalWarehouseProductQuoteResultEvent evt) {
		
		// The core option is shown only when the result came from the view-more path, matching the
		// choice made in constructCenter.
		boolean hideCoreOption = !evt.isCalledFromViewMoreLink();
		reqQty = evt.getReqQty();
		// The panel is reset to the new quantity before quotes are re-added, then prefilled; the
		// revalidate and repaint are queued on the event thread so the new rows are laid out.
		availPanel.reset(evt.getReqQty(), hideCoreOption, evt.getReqQty());
		productQuotes = evt.getProductQuotes();
		addQuotesToAvailPanel();
		availPanel.prefillQty();
		updateQtyMsgText();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				AdditionalProductQuotesDialog.this.revalidate();
				AdditionalProductQuotesDialog.this.repaint();
				
			}
		});
		
	}

	private void handleAdditionalQuoteSelectionEvent(AddiontionalWarehouseQuoteSelectionEvent evt) {
		this.orderEvent = evt;

		// The order button is enabled only with at least one selected item, a non-empty quote list
		// and order permission; for example 3 selected items with no quotes leave it disabled.
		int selectedItmCnt = evt.getTotalSelectedItems();
		totalItemsCountLabel.setText("" + selectedItmCnt);

		if (selectedItmCnt <= 0) {
			if (createOrderPermission) {
			}
			updateOkButton(false);
		} else {
			updateOkButton(hasQuotes() && createOrderPermission);
		}
	}

	private boolean hasQuotes() {
		
		return productQuotes != null && productQuotes.size() > 0;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);

		// Quantities are prefilled once the window is open, after the panel has received its
		// quotes in constructCenter.
		availPanel.prefillQty();
	}

	@Override
	protected String getDialogTitle() {
		return SharedConstants.getDialogTitle(BrandManager.getInstance().getAppName(), prodID,
				prodDesc, brandDesc);
	}

	@Override
	protected JComponent constructCenter() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel centerPanel = new JPanel(new MigLayout("insets 0, fill"));
		centerPanel.setBackground(Color.WHITE);

		qtyMsgLabel = createQtyMsgPanel();
		centerPanel.add(qtyMsgLabel, "gap 5 0 5 0, alignx left, growx, pushx, hmin 45, wrap");
		boolean hideCoreOption = !isCalledFromViewMoreLink;

		// The panel gets both the requested quantity and the quantity typed in the order panel,
		// and hides the core option unless opened from the view-more link.
		availPanel = new AddtionalWarehouseAvailPanel((Frame) this.parentWindow, this.pnaOrderPanel,
				reqQty, hideCoreOption, pnaOrderPanel.getInputQty());

		addQuotesToAvailPanel();
		JPanel summaryPanel = constructTotalItemsPanel();

		centerPanel.add(new JScrollPane(availPanel), "grow, pushy, wrap");
		centerPanel.add(summaryPanel, "growx, alignx right, aligny bottom");
		return centerPanel;
	}

	private HyperLinkStyledLabel constructChangeQty() {
		return new HyperLinkStyledLabel(UIMessages.getString("PnA360.CheckAvailForAnotherQty"),
				SwingConstants.CENTER) {
			protected void handleMouseClick(MouseEvent e) {

				// Opens the change-quantity dialog with this dialog as owner and the current
				// requested quantity as its starting value.
				new AdditionalWarehouseChangeQtyDialog(AdditionalProductQuotesDialog.this,
						(Frame) parentWindow, reqQty).setVisible(true);
			}
		};
	}

	protected void addQuotesToAvailPanel() {
		// Rows alternate by index: 0 gets the tinted even colour, 1 white, 2 tinted, and so on.
		for (int i = 0; i < productQuotes.size(); i++) {
			AbstractProductQuote quote = productQuotes.get(i);
			Color bgColor = EVEN_ROW_BG_COLOR;

			if (i % 2 == 1) {
				bgColor = ODD_ROW_BG_COLOR;
			}
			availPanel.addQuote(quote, bgColor);
		}
	}

	protected StyledLabel createQtyMsgPanel() {

		String txt = createQtyMsgText();

		StyledLabel result = new StyledLabel(txt);
		result.setLineWrap(true);
		result.setForeground(Color.BLACK);
		result.setFont(SharedConstants.LABEL_BOLD_FONT);

		return result;
	}

	protected String createQtyMsgText() {

		// The message depends on the summed availability: with reqQty 10, quotes of 4 and 3 give
		// 7, below 10, so the partial key is used; 0 gives the no-quantity key and 12 the success
		// key.
		int qtyAvail = getTotalQtyAvail();

		String txtKey = "";

		if (qtyAvail == 0) {
			txtKey = "PnA360.MoreWarehouseQty.NoQtyAvail";
		} else if (qtyAvail < this.reqQty) {
			txtKey = "PnA360.MoreWarehouseQty.PartialAvail";
		} else {
			txtKey = "PnA360.MoreWarehouseQty.Success";
		}

		MessageFormat formatter = new MessageFormat(UIMessages.getString(txtKey));
		// The requested quantity is passed as argument {0} in a bold HTML fragment for the
		// StyledLabel.
		return formatter.format(new Object[] { "<b>Requested Quantity: " + reqQty + " </b><br>" });

	}

	private void updateQtyMsgText() {
		String txt = createQtyMsgText();
		this.qtyMsgLabel.setText(txt);
	}

	private JPanel constructTotalItemsPanel() {
		JPanel result = new JPanel(new MigLayout("insets 5 5 5 5, fill"));
		result.setBackground(Color.WHITE);

		addMsgPanel(result);

		JLabel totalItemLabel = new JLabel("Total Qty: ");
		totalItemLabel.setFont(SharedConstants.LABEL_BOLD_FONT);
		totalItemLabel.setHorizontalAlignment(JLabel.LEFT);
		totalItemLabel.setVerticalAlignment(JLabel.CENTER);

		totalItemsCountLabel = new JLabel("0");
		totalItemsCountLabel.setFont(SharedConstants.LABEL_BOLD_FONT);
		totalItemsCountLabel.setHorizontalAlignment(JLabel.LEFT);
		totalItemsCountLabel.setVerticalAlignment(JLabel.CENTER);
		result.add(totalItemLabel, "alignx right, pushx");
		result.add(totalItemsCountLabel, "wmin 40");
		return result;
	}

	private void addMsgPanel(JPanel result) {

		// The change-quantity link appears only when opened from the view-more link and at least
		// one quote has a positive available quantity.
		if (this.isCalledFromViewMoreLink && !hasNoQuotesAvail()) {
			result.add(constructChangeQty(), "alignx left, growx, pushx");
		}

	}

	/**
	 * Sums available quantity over all quotes; a null list gives 0.
	 */
	private int getTotalQtyAvail() {
		int qtyAvail = 0;
		if (this.productQuotes != null) {
			for (AbstractProductQuote pq : this.productQuotes) {
				qtyAvail += pq.getQtyAvailInt();
			}
		}
		return qtyAvail;
	}

	/**
	 * Stops at the first quote with positive availability; a null or empty list counts as having
	 * none.
	 */
	private boolean hasNoQuotesAvail() {
		boolean hasNoQuotes = true;
		if (this.productQuotes != null) {
			for (AbstractProductQuote pq : this.productQuotes) {
				if (pq.getQtyAvailInt() > 0) {
					hasNoQuotes = false;
					break;
				}
			}
		}
		return hasNoQuotes;
	}

	@Override
	protected void closeDialog() {
		// Observers are removed before the base class closes the dialog.
		removeEventObservers();
		super.closeDialog();
	}

	@Override
	protected Dimension getDefaultSize() {
		return DEFUALT_SIZE;
	}

	@Override
	protected JComponent constructBottom() {

		JButton[] btns = getButtons();
		setDefaultButton();
		JPanel btnPanel = ButtonBar.buildRightAlignedFixedSizeBar(btns);

		JPanel result = new JPanel();
		result.setBorder(null);
		result.setLayout(new MigLayout("insets 0, fill"));
		result.add(btnPanel, "dock EAST");

		return result;
	}

	@Override
	protected JButton[] getButtons() {

		String okBtnTxt = getOrderButtonText();

		okBtn = new JButton(okBtnTxt);
		okBtn.setMnemonic('O');
		// The order button starts disabled; only handleAdditionalQuoteSelectionEvent enables it,
		// which ensures orderEvent is set before handleOk can run.
		okBtn.setEnabled(false);
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleOk(e);
			}
		});

		cancelBtn = new JButton(UIMessages.getString("Close"));
		cancelBtn.setMnemonic('C');
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleCancel(e);
			}
		});

		return new JButton[] { okBtn, cancelBtn };
	}

    @Override
    protected JComponent getDefaultFocusComp()
    {
        return okBtn;
    }
    
    @Override
    protected JButton getDefaultButton()
    {
        return okBtn;
    }
    
	private String getOrderButtonText() {
		// WCAP.Action 2 labels the button ExportAndOrder whatever the connection state; 1 labels
		// it Export only while WCAP is connected; any other value keeps Order.
		int exportAction = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");
		String txt = UIMessages.getString("Order");
		boolean isWCAPConnected = SmsManager.getInstance().isWCAPConnected();

		// 2 = export and order, 1 = export only
		if (2 == exportAction) {
			txt = UIMessages.getString("ExportAndOrder");
		} else if (1 == exportAction && isWCAPConnected) {
			txt = UIMessages.getString("Export");
		}
		return txt;
	}

	private boolean isExportOrderConfigured() {
		boolean result = false;
		int exportAction = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");
		boolean isWCAPConnected = SmsManager.getInstance().isWCAPConnected();

		// True only for export-only mode with a live WCAP connection, the same case that labels
		// the button Export.
		if (1 == exportAction && isWCAPConnected) {
			result = true;
		}
		return result;
	}

	protected USERProperties getUSERProperties() {
		return LocalSettings.getInstance().getProperties();
	}

	@Override
	protected void handleOk(ActionEvent e) {
		PanelPnAOrder ppo = DialClientConstants.getFrameDIAL().getCurrentPnAOrder();
		String exportOption = "";

		if (isExportOrderConfigured()) {
			exportOption = "forceExportOnly";
		}
		// The order is built before the dialog closes and unregisters its observers.
		handleOrder();
		closeDialog();
	}

	
	private void handleExport() {

		if (!SmsManager.getInstance().isWCAPConnected()) {
			return;
		}
		final PanelPnAOrder po = DialClientConstants.getFrameDIAL().getCurrentPnAOrder();

	}

	private void handleOrder() {
		
		
		// The order target is the frame's current PnA order panel, not the pnaOrderPanel field.
		PanelPnAOrder po = DialClientConstants.getFrameDIAL().getCurrentPnAOrder();
		FrameCatalog catalog = po.getFrameCatalog();

		// The vehicle string is passed only when the catalog has a vehicle, otherwise null.
		String vehicleStr = catalog.getIGVehicle() != null ? catalog.getVehicleDisplayStr() : null;
		List selectedQuotes = orderEvent.getSelectedQuotes();
		
		new PnA360QuickOrder(po,catalog,vehicleStr,selectedQuotes);
	}
	


	public void handleChangeQty( int newQty) {
		
		// Requests quotes for the selected quote at newQty, keeping the view-more flag; the reply
		// is applied by handleAdditionalWarehouseProductQuoteResultEvent when that event arrives.
		AdditionalWarehouseQuotesHelper.sendCTCTQ0212GetProductQuote(this.pnaOrderPanel,this.selectedPQ,newQty,this.isCalledFromViewMoreLink,false);
		
	}


}
