/*
 * Builds a non-modal dialog that shows the details of one product quote and lets the user order or
 * export it. The constructor stores the quote and flags, then calls construct(). The content is a
 * header with the description and brand logo, an optional Prop 65 warning, a hidden MSDS panel, a
 * left column with the image, the tier brand and the OE notes, a price, availability and
 * other-details grid, and a product details panel below. Notes are either already on the quote or
 * fetched by a background worker, and then pushed into the OE notes area and the details panel.
 * The order button and the O and X keys hand the quote to the frame's current PnA order and close
 * the dialog, and closing disposes the child panels.
 */
package com.syberex.ui.dial.pna;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.MeasurementUnit;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.Server;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.dca.prop65.Prop65Manager;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.MQLProductQuote;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.dial.print.PrintProductDetails;
import com.syberex.ui.dial.request.MarketingProductBrandNotesRequest;
import com.syberex.ui.dial.returns.ProductQuoteDetailsTierBrandCellRenderer;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.FocusBorderTracker;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.PanelBuilder;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.ListPriceOrigin;
import com.syberex.ui.shared.msds.MSDSPanel;
import com.syberex.ui.shared.prop65.Prop65WarningPanel;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ProductQuoteDetailsDialog extends BaseDialog {
    /** Image shortcut key */
    public static final KeyStroke IMAGE_SHORTCUT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_I, 0);

    /** Export shortcut key */
    public static final KeyStroke EXPORT_SHORTCUT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_X, 0);

    /** Order shortcut key */
    public static final KeyStroke ORDER_SHORTCUT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_O, 0);

    /**
     * Resource keys, read either through UIMessages.getString or by being passed to the panel
     * builder's appendKey.
     */
    private static final String IMAGE_KEY = "ProductQuoteDetailsDialog.Image";

    private static final String PERFORMANCE_PART_KEY = "ProductQuoteDetailsDialog.PerformancePart";

    public static final String PRODUCT_DETAILS_KEY = "ProductQuoteDetailsDialog.ProductDetails";

    public static final String ADDITIONAL_INFORMATION_KEY = "ProductQuoteDetailsDialog.Documents";

    private static final String BRAND_TAG_KEY = "ProductQuoteDetailsDialog.BrandTag";

    private static final String ORIGINAL_EQUIPMENT_NOTES_KEY = "ProductQuoteDetailsDialog.OEMNotes";

    private static final String FREIGHT_CHARGES_APPLY_KEY =
            "ProductQuoteDetailsDialog.FreightApply";

    private static final String SOLD_BY_INCREMENTS_KEY = "ProductQuoteDetailsDialog.SoldIncrements";

    private static final String PRIMARY_MAKE_KEY =
            "ProductQuoteDetailsDialog.PrimaryMake";

    private static final String WEIGHT_KEY = "ProductQuoteDetailsDialog.Weight";

    private static final String OTHER_KEY = "ProductQuoteDetailsDialog.Other";

    private static final String AVAILABILITY_KEY = "ProductQuoteDetailsDialog.Availability";

    private static final String MFR_PRD_KEY = "ProductQuoteDetailsDialog.ManufacturerProduct";

    private static final String SK_UNIT_PRICE_KEY =
            "ProductQuoteDetailsDialog.StockOrderUnitPrice";

    private static final String REC_BUY_QTY_KEY = "ProductQuoteDetailsDialog.SuggestQty";

    private static final String LAST_30_DAYS_BOUGHT_QTY_KEY =
            "ProductQuoteDetailsDialog.Last30DaysBoughtQty";

    private static final String MONTHLY_BOUGHT_KEY = "ProductQuoteDetailsDialog.AvgMonthlyQty";

    private static final String CONTAINS_KEY = "ProductQuoteDetailsDialog.Contains";

    private static final String DIALOG_KEY = "Window.ProductQuoteDetails";

    /**
     * Returned by getDefaultSize as the dialog's initial 600 by 700 size.
     */
    private static final Dimension DEFUALT_SIZE = new Dimension(600, 700);

    // Data
    private AbstractProductQuote productQuote;

    // Components
    private JButton printBtn;

    /**
     * Read only in windowOpened, where it is passed to updateOkButton after the window becomes
     * visible.
     */
    private boolean createOrderPermission;

    /**
     * Used in the order button caption, as the quantity handed to orderExportProduct, and as the
     * quantity for the MQL container unit lookup.
     */
    private int orderQuantity;
    
    /**
     * When false, createQuoteDetails leaves out the price row and the stock order unit price row.
     * The core, list and additional price rows are still shown.
     */
    private boolean showPrice;

    /** Original equipment notes text area */
    private JTextArea OENotesTextArea;
    /**
     * Is null until constructLeftPanel assigns it, so setOENotesTextValue checks it before
     * resetting the viewport.
     */
    private JScrollPane OENotesScrollPane;

	/**
	 * Shared, mutable static font used by the OE notes area and the tier brand HTML panel.
	 */
	public static Font NOTES_FONT = UIManager.getFont("Label.font");
	
	/**
	 * Stays null when the account is not affected by Prop 65 or the warning cannot be displayed.
	 * closeDialog disposes it and sets it back to null.
	 */
	private Prop65WarningPanel prop65Panel = null;

	
	/**
	 * Always created hidden by constructMSDSInfo and placed in row 6 of the main layout.
	 */
	private MSDSPanel msdsPanel = null;
	
	/**
	 * Created in constructCenter and set to null by closeDialog. The notes worker checks it for
	 * null because the worker can finish after the dialog is closed.
	 */
	private ProductDetailsPanel productDetailsPanel;
	
    /**
     * Constructor
     * 
     * @param owner
     *            parent window
     * @param productQuote
     *            product quote
     * @param showPrice if prices are shown    
     * @param createOrderPermission
     *            create order permission          
     * @param orderQuantity
     *            quantity to order
     */
    public ProductQuoteDetailsDialog(Frame owner, AbstractProductQuote productQuote, boolean showPrice, boolean createOrderPermission, int orderQuantity) {
        super(DIALOG_KEY, owner, false);

        // The fields must be assigned before construct(), because the building methods read
        // productQuote, showPrice and orderQuantity.
        this.productQuote = productQuote;
        this.showPrice = showPrice;
        this.createOrderPermission = createOrderPermission;
        this.orderQuantity = orderQuantity;

        construct();

        // Must run after construct(). The branch that already has notes dereferences
        // productDetailsPanel and OENotesTextArea with no null check.
        startRetrieveProductNotes();
        
        addListeners();
    }

    private void addListeners() {
        // The keys are bound to the root pane with WHEN_IN_FOCUSED_WINDOW, so a plain X or O works
        // wherever focus sits inside the dialog.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handleExport();
            }
        }, EXPORT_SHORTCUT_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);

        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handleOrder();
            }
        }, ORDER_SHORTCUT_KEY, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void windowOpened(WindowEvent e) {
        super.windowOpened(e);

        updateOkButton(createOrderPermission);
    }

    /**
     * Builds the title from the app name, the trimmed product code, the description and the brand
     * description. When the description is empty, the category description is used instead.
     */
    protected String getDialogTitle() {
        String product = productQuote.getDesc();
        String name = productQuote.getProduct().trim();
        String brand = productQuote.getBrandDesc();
        String brandCode = productQuote.getBrand();
        // Calling equals on the catalog ID keeps a null brand code from throwing. A brand code
        // equal to the API catalog ID hides the brand.
        if (CatalogSource.API.getCatalogID().equals(brandCode)) {
            brand = null;
        }

        if (StringUtil.isEmpty(product)) {
            product = productQuote.getCategoryDescription();
        }

        return SharedConstants.getDialogTitle(
                BrandManager.getInstance().getAppName(), name, product,
                brand);
    }

    /**
     * Main grid: the header is in row 2, Prop 65 in row 4, MSDS in row 6, the left column and the
     * quote details share row 8, and the product details panel fills row 12, which takes the
     * remaining height. Columns 2 and 4 split the extra width equally, and column 5 keeps the
     * brand logo at its preferred width.
     */
    protected JComponent constructCenter() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        FormLayout fl = new FormLayout(
                "2dlu, f:min(d;50dlu):g(.5), 2dlu, f:d:g(.5), d, 2dlu",
                "2dlu, d, 2dlu, d, 2dlu, d, 2dlu, f:d, 2dlu, d, 2dlu, f:d:g, 2dlu");
        CellConstraints cc = new CellConstraints();
        JPanel mainPanel = new JPanel(fl);
        mainPanel.setBackground(Color.WHITE);

        mainPanel.add(createDescLabel(), cc.xyw(2, 2, 3));
        mainPanel.add(createBrandIconLabel(), cc.xy(5, 2, "right, top"));

        prop65Panel = constructProp65Warning();
        if (prop65Panel != null)
            mainPanel.add(prop65Panel, cc.xyw(2, 4, 3));


        msdsPanel = constructMSDSInfo();
        // The details panel is built before sendDigitalAssetReq runs, because the background
        // request receives this panel.
        productDetailsPanel = new ProductDetailsPanel(DialClientConstants.getFrameDIAL().getCurrentPnAOrder(),
                msdsPanel, productQuote);
    	if (msdsPanel != null){
    		// sends the request in the background and updates the details panel
    		sendDigitalAssetReq();
    		mainPanel.add(msdsPanel, cc.xyw(2, 6, 3));
    	}

        mainPanel.add(constructLeftPanel(), cc.xy(2, 8));

        mainPanel.add(createQuoteDetails(), cc.xyw(4, 8, 2));
        // These constraints, (2, 12, 4), are repeated in handlePrint when the panel is added back,
        // so change both places together.
        mainPanel.add(productDetailsPanel, cc.xyw(2,12,4));

        return mainPanel;
    }

    /**
     * Rows used: 1 for the performance part label, 3 and 5 for the image separator and image, 7
     * and 9 for the tier brand separator and its HTML text, and 11 and 13 for the OE notes
     * separator and the notes. Only row 13 grows.
     */
    private JPanel constructLeftPanel() {
        CellConstraints cc = new CellConstraints();
        JPanel panel = new JPanel(new FormLayout("f:d:g",
                "d, 2dlu, d, 2dlu, d, 2dlu, d, 4dlu, d, 1dlu, d, 2dlu, f:d:g"));

        panel.setBackground(Color.WHITE);

        if (productQuote.isPerformance()) {
            JLabel perfPartLabel = new JLabel(UIMessages.getString(PERFORMANCE_PART_KEY));
            perfPartLabel.setIcon(ImageIcons.getIcon("perfcar.gif"));
            perfPartLabel.setVerticalAlignment(JLabel.TOP);
            panel.add(perfPartLabel, cc.xy(1, 1));
        }

        // A bold 14-point font shared by every section separator in this column.
        Font f = Utilities.getDerivedFontBold(UIManager.getFont("Label.font"), 14);
        JComponent itemStrLine = createSeparator(UIMessages.getString(IMAGE_KEY),
                										f);
        QuoteDetailsImagePanel imagePanel = createImagePanel();

        panel.add(itemStrLine, cc.xy(1, 3));
        panel.add(imagePanel, cc.xy(1, 5));
        constructBrandTag(cc, panel, f);
        panel.add(createSeparator(UIMessages.getString(ORIGINAL_EQUIPMENT_NOTES_KEY),
                f), cc.xy(1, 11));
        // Sets the field here so that setOENotesTextValue can later re-attach the text area to
        // this scroll pane.
        OENotesScrollPane = constructOEMNotes();
        panel.add(OENotesScrollPane, cc.xy(1, 13));

        return panel;
    }

    /**
     * Returns null unless the account's default ship-to state is affected by California Prop 65.
     * When it is affected, a panel is built only if the quote's warning reports itself
     * displayable.
     */
    private Prop65WarningPanel constructProp65Warning() {
    	String state = getDefaultShipToState();
    	
    	if (!Prop65Manager.INSTANCE.isAcctAffectedByCAProp65(state))
    		return null;
    	
    	Prop65WarningPanel prop65Panel = null;
    	Prop65Warning prop65Warning = productQuote.getProp65Warning();
    	
    	if (prop65Warning.isDisplayable()) {
    		prop65Panel = new Prop65WarningPanel(Color.WHITE);
    		prop65Panel.addWarning(prop65Warning);
    	}

    	return prop65Panel;
	}
    
    /**
     * Any exception while walking profile, customer info and default address is logged, and the
     * empty string is returned to the Prop 65 check instead.
     */
    private String getDefaultShipToState() {
    	String result;
    	
    	try {
    		result = CustomerProfile.getInstance().getCustInfo()
    				.getDefaultCustAddr().getState();
    	}
    	catch (Exception e) {
    		logger.error("Getting ship to state.", e);
    		result = "";
    	}
    	
		return result;
	}

    /**
     * Adds rows only when the quote has a tier brand with a non-empty display value. Row 7 gets a
     * separator titled like "Brand Tag: value", and row 9 gets the renderer's tooltip HTML for
     * that tier.
     */
    private void constructBrandTag(CellConstraints cc, JPanel panel, Font f) {
        TierBrand tierBrand = productQuote.getTierBrand();
        if (tierBrand != null) {
            String title = UIMessages.getString(BRAND_TAG_KEY);
            String displayValue = tierBrand.getDisplayValue();
            if (!StringUtil.isEmpty(displayValue)) {
                panel.add(createSeparator(title + ": "
                        + displayValue, f), cc.xy(1, 7));
                
                ProductQuoteDetailsTierBrandCellRenderer renderer = 
                	new ProductQuoteDetailsTierBrandCellRenderer(null);
                FrameDIAL frame = DialClientConstants.getFrameDIAL();

                // Links in the HTML panel are handled against the main frame, which is set as the
                // handler's container.
                DefaultHyperLinkHandler hlHandler = new DefaultHyperLinkHandler();
                hlHandler.setContainerFrame(frame);
                HTMLPanel htmlPanel = new HTMLPanel(hlHandler);
                htmlPanel.setFont(NOTES_FONT);
                htmlPanel.setText(renderer.getToolTipByTier(
                		productQuote, tierBrand));
                panel.add(htmlPanel, cc.xy(1, 9));
            }
        }    	
    }

    private JLabel createDescLabel() {
        String desc = getProductDescription();
        JLabel descLabel = new JLabel(desc);
        descLabel.setFont(Utilities.getDerivedFontBold(
                descLabel.getFont(), 14));

        return descLabel;
    }

    /**
     * Also used as the print header in handlePrint. For example, brand XB (not the API catalog),
     * product " 123 ", full description "Oil Filter", an empty short description and category
     * "Filters" give "Filters XB 123 (Oil Filter)".
     */
    private String getProductDescription() {
        StringBuffer buf = new StringBuffer();
        String brand = productQuote.getBrandDesc();
        String brandCode = productQuote.getBrand();
        if (CatalogSource.API.getCatalogID().equals(brandCode)) {
            brand = null;
        }

        if (StringUtil.isNotEmpty(brand)) {
            buf.append(brand).append(" ");
        }

        buf.append(productQuote.getProduct().trim());
        buf.append(" (" + productQuote.getFullDesc() + ")");
        
        if (StringUtil.isEmpty(productQuote.getDesc())) {
        	// Inserting at index 0 puts the category ahead of the brand and product, and only when
        	// the short description is empty.
        	buf.insert(0, productQuote.getCategoryDescription() + " ");
        }

        return buf.toString();
    }

    /**
     * A read-only, word-wrapping area with no borders. A new JTextArea is focusable, so the focus
     * border tracker is installed at creation; setOENotesTextValue later toggles focusability
     * according to the content.
     */
    private JScrollPane constructOEMNotes() {
        OENotesTextArea = new JTextArea();
        
        OENotesTextArea.setLineWrap(true);
        OENotesTextArea.setEditable(false);
        OENotesTextArea.setWrapStyleWord(true);
        OENotesTextArea.setMinimumSize(new Dimension(50, 100));
        OENotesTextArea.setFont(NOTES_FONT);

        JScrollPane textAreaScrollPane = new JScrollPane(OENotesTextArea);
        OENotesTextArea.setBorder(null);
        textAreaScrollPane.setBorder(null);

        if (OENotesTextArea.isFocusable()) {
            FocusBorderTracker.install(OENotesTextArea);
        }

        return textAreaScrollPane;
    }

	/**
	 * Uses notes already held by the quote directly. Otherwise a worker sends a marketing brand
	 * notes request in the background and, in done, reads the notes back from the quote.
	 */
	private void startRetrieveProductNotes() {
		if (productQuote.hasNotes()) {
			setOENotesTextValue(productQuote.getNotes());
			String productDetailsNotes = productQuote.getProductDetailsNotes();
			productDetailsPanel.setProductDetailsNotesValue(productDetailsNotes);
		} 
		else {
			AbstractSwingWorker productNotesWorker = new AbstractSwingWorker() {

				@Override
				protected Object doInBackground() throws Exception {
					MarketingProductBrandNotesRequest mktProdBrandNotReq = 
						new MarketingProductBrandNotesRequest(productQuote);

					try {
						// A failed request is only logged and the worker still returns TRUE, so
						// done still refreshes both fields with whatever notes the quote holds.
						mktProdBrandNotReq.send().waitUntilDone();
					} 
					catch (Throwable t) {
						logger.error("", t);
					}

					return Boolean.TRUE;
				}

				@Override
				protected void done() {
					try {
						get();
					} 
					catch (Throwable t) {}

					String notesText = productQuote.getNotes();
					setOENotesTextValue(notesText);
					
					String productDetailsNotes = productQuote.getProductDetailsNotes();
					if (productDetailsPanel != null)
						productDetailsPanel.setProductDetailsNotesValue(productDetailsNotes);
				}
			};

			productNotesWorker.execute();
		}
	}

    /**
     * Empty notes make the area unfocusable so focus traversal skips it. Non-empty text has a
     * length of at least 1, so caret position 1 is valid.
     */
    private void setOENotesTextValue(String text) {
        OENotesTextArea.setText(text);
        if (!StringUtil.isEmpty(text)) {
            OENotesTextArea.setCaretPosition(1);
            OENotesTextArea.setFocusable(true);
        } else {
            OENotesTextArea.setFocusable(false);
        }
        
        if (OENotesScrollPane != null) 
        	OENotesScrollPane.setViewportView(OENotesTextArea);
    }

    /**
     * The tooltip is always the brand description. A non-empty tier display value adds a suffix
     * such as " (Premium)" and makes the font bold.
     */
    private JLabel createBrandIconLabel() {
        JLabel brandIcon = new JLabel();
        String brandDesc = getBrandDesc();
        brandIcon.setToolTipText(brandDesc);

        String tierBrandDisplayValue = null;
        TierBrand tierBrand = productQuote.getTierBrand();
        if (tierBrand != null) {
            String displayValue = tierBrand.getDisplayValue();
            if (!StringUtil.isEmpty(displayValue)) {
                tierBrandDisplayValue = " (" + displayValue + ")";
                brandIcon.setFont(Utilities
                        .getFontBold(brandIcon.getFont()));
            }
        }

        BrandLogo brandLogo = productQuote.getBrandLogo();

        // With no logo, the label shows text only. For example, brand "XB" with tier "Premium"
        // gives "XB (Premium)", and with no tier it gives "XB".
        if (brandLogo == null) {
            String text = "";

            if (!StringUtil.isEmpty(tierBrandDisplayValue)) {
                text = brandDesc + tierBrandDisplayValue;
            } else {
                text = brandDesc;
            }
            brandIcon.setText(text);

            return brandIcon;
        }

        Image image = brandLogo.getImage();
        // When a logo exists but has no image, the label stays empty apart from its tooltip and
        // has no mouse handling.
        if (image != null) {
            ImageIcon icon = new ImageIcon(image);
            brandIcon.setIcon(icon);
            brandIcon.setHorizontalAlignment(SwingConstants.RIGHT);
            // Beside the logo image, only the tier suffix is shown as text, which is null when
            // there is no tier display value.
            brandIcon.setText(tierBrandDisplayValue);
            brandIcon.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    handleBrandIconLabelClicked(e);
                }

                // setCursor here resolves to the dialog itself, because MouseAdapter has no such
                // method, so the whole dialog's cursor changes. The logo is re-read from the quote
                // on each entry.
                public void mouseEntered(MouseEvent e) {
                    BrandLogo brandLogo = productQuote.getBrandLogo();

                    if (brandLogo != null && brandLogo.isLevel1Link()) {
                        setCursor(SharedConstants.HAND_CURSOR);
                    } else {
                        setCursor(SharedConstants.NORMAL_CURSOR);
                    }
                }

                public void mouseExited(MouseEvent e) {
                    setCursor(SharedConstants.NORMAL_CURSOR);
                }
            });
        }

        return brandIcon;
    }

    private String getBrandDesc() {
        return productQuote.getBrandDesc();
    }

    /**
     * Opens the level-1 link in the browser on any click count, and only when the logo has such a
     * link.
     */
    private void handleBrandIconLabelClicked(MouseEvent e) {
        BrandLogo brandLogo = productQuote.getBrandLogo();

        if (brandLogo != null && brandLogo.isLevel1Link()) {
            BrowserControl.launchBrowser(brandLogo.getMAPP1Link());
        }
    }

    /**
     * Wraps the text in a left-aligned label with the given font, and lets JGoodies draw the
     * separator line after it.
     */
    private JComponent createSeparator(String message, Font locationFont) {
        JLabel label = new JLabel(message);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setFont(locationFont);
        return DefaultComponentFactory.getInstance().createSeparator(label);
    }

    /**
     * Builds a two-column key and value grid row by row, in three sections: price, availability
     * and other. Keys are right-aligned in column 2 and values left-aligned in column 4.
     */
    private JPanel createQuoteDetails() {
        FormLayout fl = new FormLayout("3dlu, r:d, 10dlu, l:d:g, 3dlu", "");
        PanelBuilder builder = new PanelBuilder(fl,
                BorderFactory.createEtchedBorder(), false);

        Font font = Utilities.getFontBold(UIManager.getFont("Label.font"));
        builder.appendSepartor(UIMessages.getString("Price"), font);

        if (showPrice) {
        	String keyName = "PnATable.Price";
        	// When the profile appends brand codes, the price row uses the "Cost" key instead of
        	// the price table key.
        	if (CustomerProfile.getInstance().isAppendBrandCode()) {
        		keyName = "Cost";
        	}
        	JLabel jlLabel = new JLabel(formatDollar(productQuote.getPrice()));
        	jlLabel.setHorizontalAlignment(SwingConstants.LEFT);
        	builder.appendKey(keyName, jlLabel);

        	CustomerProfile cpInstance = CustomerProfile.getInstance();
        	// For stock-order customers, the unit price row is still added when the price is null,
        	// with a blank value.
        	if (cpInstance.isEligibleForStockOrders()) {
        		String stkOrdPrice = SK_UNIT_PRICE_KEY;
        		BigDecimal bdSkUnitPrice = productQuote.getStockOrderUnitPrice();
        		JLabel jlSkPrice = null;
        		if (bdSkUnitPrice != null) {
        			jlSkPrice = new JLabel(formatDollar(bdSkUnitPrice));
        		}
        		else {
        			jlSkPrice = new JLabel();
        		}
        		jlSkPrice.setHorizontalAlignment(SwingConstants.LEFT);
        		builder.appendKey(stkOrdPrice, jlSkPrice);
        	}
        }

        // The core charge is shown whether or not showPrice is set.
        JLabel coreLabel = new JLabel(formatDollar(productQuote.getCore()));
        coreLabel.setHorizontalAlignment(SwingConstants.LEFT);
        builder.appendKey("Core", coreLabel);

        SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
        if (salesInfo != null) {
            if (!salesInfo.isHideListPrice()) {
                String listName = getListName();
                JLabel listLabel = new JLabel(formatDollar(productQuote.getList()));
                listLabel.setHorizontalAlignment(SwingConstants.LEFT);
                // The list label is already localized by getListName, so it goes through append
                // rather than appendKey.
                builder.append(listName, listLabel);
            }
            
			// The additional price rows appear only when the sales info gives them a non-empty
			// name, and that name is used as the row key.
			String add1Name = salesInfo.getAdditionalPrice1();
			if (!StringUtil.isEmpty(add1Name)) {
				builder.appendKey(add1Name, formatDollar(productQuote.getAdditionalPrice1()));
			}

			String add2Name = salesInfo.getAdditionalPrice2();
			if (!StringUtil.isEmpty(add2Name)) {
				builder.appendKey(add2Name, formatDollar(productQuote.getAdditionalPrice2()));
			}
        }

		builder.appendSepartor(UIMessages.getString(AVAILABILITY_KEY), font);
        builder.appendKey("Warehouse", productQuote.getWhseDesc());
		builder.appendKey("QtyPnA", productQuote.getQtyAvail());
		builder.appendKey("SubmitBy", formatPQSubmitBy(productQuote));
        builder.appendKey("Delivery", SubmitDeliveryDateTimeUtil.formatPQTruckLeave(productQuote,
        		productQuote.getLeaveCalendar()));

        builder.appendSepartor(UIMessages.getString(OTHER_KEY), font);
        builder.appendKey(WEIGHT_KEY, getWeight());

        // the message about primary car make
        String primaryMake = productQuote.getPrimaryMakeDescription();
        // The fallback text is used when the quote has no primary make. The second check drops the
        // row only if that fallback lookup is empty too.
        if (StringUtil.isEmpty(primaryMake)) {
            primaryMake = UIMessages.getString("VehicleVarious");
        }
        if (!StringUtil.isEmpty(primaryMake)) {
            builder.appendKey(PRIMARY_MAKE_KEY, primaryMake);
        }

        CustomerProfile sharedCustProfile = CustomerProfile.getInstance();
        if (sharedCustProfile.isEligibleForStockOrders()) {
            /* Fill stock order fields */
            builder.appendKey(MFR_PRD_KEY, productQuote.getManufacturerProduct());

            // Zero or negative quantities keep the single-space placeholder instead of a number.
            // The same pattern is used for the 30-day and suggested quantities below.
            String avgMonthlyQty = " ";
            if (productQuote.getAvgMonthlyQty() > 0) {
                avgMonthlyQty = Integer.toString(productQuote.getAvgMonthlyQty());
            }

            if (!StringUtil.isEmpty(avgMonthlyQty)) {
                builder.appendKey(MONTHLY_BOUGHT_KEY, avgMonthlyQty);
            }

            String last30DaysBoughtQty = " ";
            if (productQuote.getLast30DaysQty() > 0) {
                last30DaysBoughtQty = Integer.toString(productQuote.getLast30DaysQty());
            }

            if (!StringUtil.isEmpty(last30DaysBoughtQty)) {
                builder.appendKey(LAST_30_DAYS_BOUGHT_QTY_KEY, last30DaysBoughtQty);
            }

            String recBuyQty = " ";
            if (!(productQuote instanceof MQLProductQuote)) { // only non-mql PQ can
                // consume suggested
                // buy
                // qty
                if (productQuote.getSuggestBuyQty() > 0) {
                    recBuyQty = Integer.toString(productQuote.getSuggestBuyQty());
                }
            }
            if (!StringUtil.isEmpty(recBuyQty)) {
                builder.appendKey(REC_BUY_QTY_KEY, recBuyQty);
            }
        }

        // The Contains row exists only for MQL quotes. With no container unit it shows the
        // container unit code, and with a non-displayable unit it shows an empty value.
        String contains = "";
        if (productQuote instanceof MQLProductQuote) {
            MeasurementUnit prodUnit = getDisplayableUnit(orderQuantity, false);
            if (prodUnit == null) { // no measurement unit, fall back to the code
                contains = productQuote.getContainerUnitCode();
            } else {
                if (prodUnit.isDisplayable()) {
                    contains = prodUnit.getCodeDescription();
                }
            }
            builder.appendKey(CONTAINS_KEY, contains);
        }

        // For example, a sell increment of 4 adds a row showing "4". Increments of 0 and 1 add no
        // row.
        if (isSoldByIncrementsRequired()) {
            builder.appendKey(SOLD_BY_INCREMENTS_KEY, productQuote.getSellInc()
                    .toString());
        }

        // Adds an empty trailing key and value pair after the freight row.
        builder.appendKey(FREIGHT_CHARGES_APPLY_KEY, getFreight());
        builder.append("", "");

        return builder.getPanel();
    }

	/**
	 * Returns an empty string for a null quote, the dynamic submit-by text for dynamic cutoffs,
	 * and otherwise the local date built from the cutoff calendar and cutoff day.
	 */
	private String formatPQSubmitBy(AbstractProductQuote pq) {
		if (pq == null) {
			return "";
		} else if (pq.isDynamicCutoff()) {
			return SubmitDeliveryDateTimeUtil.formatPQDynamicDeliverySubmitBy();
		} else {
			return SubmitDeliveryDateTimeUtil.getFormattedLocalDate(pq.getCutoffCalendar(),
														 pq.getCutoffDay());
		}
	}

    /**
     * Starts hidden. The same instance is passed to ProductDetailsPanel, and the digital asset
     * request is given that panel.
     */
    private MSDSPanel constructMSDSInfo(){
    	MSDSPanel msds = new MSDSPanel(Color.WHITE);
    	msds.setVisible(false);
    	return msds;
    }

    /**
     * With orderUnit set and a quantity below 1, the container unit is swapped for the unit looked
     * up from its lower unit code. For example, 0.5 of a case maps to the case's lower unit.
     * Otherwise the container unit is returned unchanged, including null.
     */
    private MeasurementUnit getDisplayableUnit(double orderQty, boolean orderUnit) {
        MeasurementUnit containerUnit = productQuote.getContainerUnit();
        if (orderUnit && containerUnit != null && orderQty < 1.0) {
            containerUnit = IGTables.getMeasurementUnit(containerUnit
                    .getLowerUnitCode());
        }

        return containerUnit;
    }

    /**
     * Both 0 and 1 mean the item has no sell increment.
     */
    private boolean isSoldByIncrementsRequired() {
        int sellIncrements = productQuote.getSellInc();
        return !(sellIncrements == 1 || sellIncrements == 0);
    }

    /**
     * The weight is formatted with the shared DECFORMAT and given a fixed "pounds" suffix.
     */
    private String getWeight() {
        String weight = DialClientConstants.DECFORMAT.format(productQuote
                .getWeight());
        return weight + " pounds";
    }

    private String getFreight() {
        return productQuote.isFreightChargesApply() ? "Yes" : "No";
    }

    /**
     * Falls back to the plain "List" text when the origin code does not name a ListPriceOrigin
     * constant. In that case valueOf throws, and the catch swallows it. A match gives the origin's
     * list name, then the localized "List" and a colon.
     */
    private String getListName() {
        String listOrigName = UIMessages.getString("List");

        try {
            ListPriceOrigin listOriginName = ListPriceOrigin
                    .valueOf(productQuote.getListPriceOriginCode());
            if (listOriginName != null) {
                listOrigName = listOriginName.getListName() + " "
                        + UIMessages.getString("List") + ":";
            }
        } catch (Throwable t) {
        }
        return listOrigName;
    }

    /**
     * Uses no grouping separator and DecimalFormat's default half-even rounding. For example,
     * 1234.5 gives "$1234.50", BigDecimal 2.345 gives "$2.34", and -3 gives "-$3.00".
     */
    private String formatDollar(Number value) {
        DecimalFormat formatter = new DecimalFormat("$###0.00");
        return formatter.format(value);
    }

    private QuoteDetailsImagePanel createImagePanel() {
        return new QuoteDetailsImagePanel(this, productQuote);
    }

    /**
     * The base close runs first. The details and Prop 65 panels are then disposed and set to null,
     * so a repeated close or a late notes worker skips them.
     */
    protected void closeDialog() {
        super.closeDialog();
        if (productDetailsPanel != null){
			productDetailsPanel.dispose();
			productDetailsPanel = null;
		}
		if (prop65Panel != null){
			prop65Panel.dispose();
			prop65Panel = null;
		}
		if (msdsPanel != null){
			msdsPanel.dispose();
		}
    }

    protected Dimension getDefaultSize() {
        return DEFUALT_SIZE;
    }

    /**
     * The buttons are returned in the order order button, print, close. okBtn and cancelBtn are
     * inherited fields, and the order button's caption comes from getOrderButtonText.
     */
    protected JButton[] getButtons() {
        printBtn = new JButton(UIMessages.getString("Print"));
        printBtn.setMnemonic('P');
        printBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                handlePrint(e);

            }
        });

        okBtn = new JButton(getOrderButtonText());
        ImageIcon icon = ImageIcons.getIcon("order_line_add.gif");
        okBtn.setIcon(icon);
        okBtn.setMnemonic('O');
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleOk(e);

            }
        });

        cancelBtn = new JButton(UIMessages.getString("Close"));
        cancelBtn.setMnemonic('C');
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleCancel(e);

            }
        });

        return new JButton[] { okBtn, printBtn, cancelBtn };
    }

    @Override
    protected JComponent getDefaultFocusComp() {
        // The order button gets the initial focus and is the default button, so Enter places the
        // order.
        return okBtn;
    }

    @Override
    protected JButton getDefaultButton() {
        return okBtn;
    }

    /**
     * The details panel is taken out of the center panel while printing, so only the upper part is
     * printed. Its notes and the product description are passed separately, and the panel is put
     * back with the same constraints that constructCenter used.
     */
    private void handlePrint(ActionEvent evt) {
		if (productDetailsPanel != null) 
			center.remove(productDetailsPanel);

		PrintRequestAttributeSet aset = PrintUtilities.getDefaultPrintAttributes();
        aset.add(OrientationRequested.PORTRAIT);
        PrintUtilities.printComponent(this, aset,
                new PrintProductDetails(center, productDetailsPanel.getProductDetailsNotes(), getProductDescription()));

		if (productDetailsPanel != null) 
			center.add(productDetailsPanel, new CellConstraints().xyw(2, 12, 4));
	}

    /**
     * A WCAP.Action of 2 gives Export and Order. A value of 1 gives Export, but only while WCAP is
     * connected. Anything else gives Order. The quantity is appended, for example "Order 3".
     */
    private String getOrderButtonText() {
        USERProperties cProperties = LocalSettings.getInstance().getProperties();
        int wcapAction = cProperties.getIntVal("WCAP.Action");
        String action = UIMessages.getString("Order");
        boolean isWCAPConnected = SmsManager.getInstance().isWCAPConnected();
        if (2 == wcapAction) {
            action = UIMessages.getString("ExportAndOrder");
        } else if (1 == wcapAction) {
            if (isWCAPConnected) {
                action = UIMessages.getString("Export");
            }
        }
        action = action + " " + orderQuantity;
        return action;
    }

    /**
     * True only for action 1 with a live WCAP connection. Action 2 does not force export-only
     * mode.
     */
    private boolean isExportOrderConfigured() {
        USERProperties cProperties = LocalSettings.getInstance().getProperties();
        int wcapAction = cProperties.getIntVal("WCAP.Action");
        boolean isExportOrderConfigured = false;
        boolean isWCAPConnected = SmsManager.getInstance().isWCAPConnected();

        if (1 == wcapAction && isWCAPConnected) {
            isExportOrderConfigured = true; // only export
        }

        return isExportOrderConfigured;
    }

    protected USERProperties getUSERProperties() {
        return LocalSettings.getInstance().getProperties();
    }

    /**
     * Passes forceExportOnly as the mode when export-only is configured, and an empty mode
     * otherwise. Then it closes the dialog.
     */
    protected void handleOk(ActionEvent evt) {
        PanelPnAOrder pnaOrder = DialClientConstants.getFrameDIAL()
                .getCurrentPnAOrder();
        String extractOnlyMode = "";
        if (isExportOrderConfigured()) {
            extractOnlyMode = "forceExportOnly";
        }
        pnaOrder.orderExportProduct(productQuote, orderQuantity, false,
                extractOnlyMode);
        closeDialog();
    }

    /**
     * Does nothing without a WCAP connection. When connected, it always forces export-only,
     * whatever the WCAP.Action setting is.
     */
    private void handleExport() {
        if (!SmsManager.getInstance().isWCAPConnected()) {
            return;
        }
        PanelPnAOrder pnaOrder = DialClientConstants.getFrameDIAL()
                .getCurrentPnAOrder();
        pnaOrder.orderExportProduct(productQuote, orderQuantity, false,
                "forceExportOnly");
        closeDialog();
    }

    /**
     * Opens the details on the buyers guide tab.
     */
    public void showBuyersGuideTab() {
        // Must be called before the dialog closes, because closeDialog sets the details panel to
        // null.
        productDetailsPanel.showBuyersGuideTab();
    }

    /**
     * Unlike the order button, this path does not pass orderQuantity; it orders productQuote
     * through the current order's action menu.
     */
    private void handleOrder() {
        PanelPnAOrder pnaOrder = DialClientConstants.getFrameDIAL()
                .getCurrentPnAOrder();
        pnaOrder.orderByActionMenu(true, productQuote);
        // The dialog closes right after handing the quote to the action menu.
        closeDialog();
    }
    
    /**
     * Reads the product ID, the brand ID and the catalog flag from the quote's image link. It then
     * submits the callable through ExecutorsUtil, passing the details panel so that the callable
     * can deliver its results.
     */
    private void sendDigitalAssetReq() {
    	ProductBrandImageLink image = productQuote.getImageLink();
    	
    	Server server = SharedConstants.getServer();
    	String prodIDStr = image.getProductID();
    	String brandIDStr = image.getBrandID();
    	boolean isCatalogReq = image.isCatalogRequest();

    	ExecutorsUtil.runCallable(new MSDSDigitalAssetCallableRequest(server, prodIDStr, brandIDStr, 
    		isCatalogReq, productDetailsPanel));
	}
}
