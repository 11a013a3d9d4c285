/*
 * Shows one product quote in a modal dialog: a header with the description and brand logo, an
 * optional Prop 65 warning, an MSDS panel, a left column with images, brand tag and
 * original-equipment notes, a quote-attributes column, and a product details panel. The
 * constructor builds the layout first, then fills the notes either from the quote or from a
 * background request. A digital-asset request is also sent to the details panel. The bottom bar
 * offers order, print and close buttons plus a report-problem link. Ordering hands the quote to
 * the frame's current PnA order panel and closes the dialog, and closing disposes the child
 * panels, which later callbacks check for.
 */
package com.syberex.ui.dial.pna;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.Server;
import com.syberex.dca.TierBrand;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.prop65.Prop65Manager;
import com.syberex.dca.prop65.Prop65Warning;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.pna360.PnA360Product;
import com.syberex.ui.dial.pna360.PnA360ProductQuote;
import com.syberex.ui.dial.pna360.PnA360TileProductQuoteReportProblemDialogEvent;
import com.syberex.ui.dial.print.PrintProductDetails;
import com.syberex.ui.dial.request.MarketingProductBrandNotesRequest;
import com.syberex.ui.dial.returns.ProductQuoteDetailsTierBrandCellRenderer;
import com.syberex.ui.dial.sms.SmsManager;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.FocusBorderTracker;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.ReportProblemHyperLink;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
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
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * This dialog is used to display product quote details for single product.
 */
public class ProductQuoteDetailsDialog extends BaseDialog {

    /**
     * Resource bundle keys.
     */
    private static final String IMAGE_KEY = "ProductQuoteDetailsDialog.Image";
    /**
     * Resource key for the performance-part label, which is shown only when the quote is flagged
     * as performance.
     */
    private static final String PERFORMANCE_PART_KEY = "ProductQuoteDetailsDialog.PerformancePart";

    /**
     * Resource key whose text prefixes the tier value in the brand-tag separator, as in "label:
     * value".
     */
    private static final String BRAND_TAG_KEY = "ProductQuoteDetailsDialog.BrandTag";
    private static final String ORIGINAL_EQUIPMENT_NOTES_KEY = "ProductQuoteDetailsDialog.OEMNotes";

    private static final String DIALOG_KEY = "Window.ProductQuoteDetails";

    /**
     * Returned by getDefaultSize as the dialog's starting size.
     */
    private static final Dimension DEFUALT_SIZE = new Dimension(600, 700);
    private AbstractProductQuote productQuote;
    private JButton printBtn;
    private boolean createOrderPermission;
    /**
     * Quantity shown on the order button and passed unchanged to the order panel when ordering.
     */
    private int orderQuantity;
    private boolean showPrice;

    private JTextArea OENotesTextArea;
    private JScrollPane OENotesScrollPane;

    /**
     * Shared font for the original-equipment notes area and the brand-tag HTML panel.
     */
    public static Font NOTES_FONT = UIManager.getFont("Label.font");
    
    /**
     * Null when the account is not affected by Prop 65 or the warning is not displayable;
     * closeDialog disposes and clears it.
     */
    private Prop65WarningPanel prop65Panel = null;
    private MSDSPanel         msdsPanel         = null;
    /**
     * Created in constructCenter and set to null by closeDialog, so the background notes callback
     * checks it before use.
     */
    private ProductDetailsPanel productDetailsPanel;

	private boolean stockOrder;
	private DefaultVehicle vehicle;
	private PanelPnAOrder pnaOrderPanel;
	private boolean isDisplayBuyersGuide;

    public ProductQuoteDetailsDialog(Frame frame, PanelPnAOrder pnaOrderPanel, AbstractProductQuote aStringObjectTable,
    								 boolean showPrice, boolean createOrderPermission, int orderQty, 
    								 boolean _stockOrder, DefaultVehicle vehicle, boolean _isDisplayBuyersGuide) {
        // The base constructor receives the dialog key and makes the dialog modal.
        super(DIALOG_KEY, frame, true);
        this.pnaOrderPanel        = pnaOrderPanel;
        this.productQuote         = aStringObjectTable;
        this.showPrice            = showPrice;
        this.createOrderPermission = createOrderPermission;
        this.orderQuantity        = orderQty;
        this.stockOrder           = _stockOrder;
        this.vehicle			  = vehicle;
        // The notes loader below writes into the notes area and the details panel created during
        // construction, so it must run after construct().
        construct();
        startRetrieveProductNotes();
        addListeners();
		// Assigned after construction because it is read only in windowOpened, which runs once the
		// dialog is shown.
		this.isDisplayBuyersGuide = _isDisplayBuyersGuide;
    }

    private void addListeners() {
    }

    @Override
	public void windowOpened(WindowEvent event) {
        super.windowOpened(event);
        // Passes the order permission to updateOkButton only once the window is open, after the
        // button bar exists.
        updateOkButton(createOrderPermission);
        if (isDisplayBuyersGuide) {
        	productDetailsPanel.showBuyersGuideTab();
        }
    }

    protected String getDialogTitle() {
        String desc = productQuote.getDesc();
        String product = productQuote.getProduct().trim();

        String brandDesc = productQuote.getBrandDesc();
        // no brand shown for "API" parts
        String brand = productQuote.getBrand();
        // For the API catalog the brand description is dropped, so the title names only product
        // and description.
        if (CatalogSource.API.getCatalogID().equals(brand)) {
            brandDesc = null;
        }
        
        // Falls back to the category description when the quote has no description of its own.
        if (StringUtil.isEmpty(desc)) {
             desc = productQuote.getCategoryDescription();
        }
        return SharedConstants.getDialogTitle(BrandManager.getInstance().getAppName(),
                product, desc, brandDesc);
    }

    protected JComponent constructCenter() {
        // Closing disposes the window, and closeDialog also releases the child panels.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // product description          manufacturer icon
        // prop65 (if needed)
        // msds (if needed)
        // left panel                   quote information
        // product details
        
        FormLayout layout = new FormLayout(
                "2dlu, f:min(d;50dlu):g(.5), 2dlu, f:d:g(.5), d, 2dlu",
                "2dlu, d, 2dlu, d, 2dlu, d, 2dlu, f:d, 2dlu, d, 2dlu, f:d:g, 2dlu"
        );
        // Content rows used: 2 header, 4 Prop 65, 6 MSDS, 8 left and quote columns, 12 growing
        // product details; row 10 stays empty. Column 5 holds only the brand icon.
        CellConstraints cc = new CellConstraints();
        JPanel panel = new JPanel(layout);
        panel.setBackground(Color.WHITE);

        panel.add(createDescLabel(), cc.xyw(2, 2, 3));
        panel.add(createBrandIconLabel(), cc.xy(5, 2, "right, top"));

        // Added only when a warning panel was built; a null result leaves row 4 empty.
        prop65Panel = constructProp65Warning();
        if (prop65Panel != null) {
            panel.add(prop65Panel, cc.xyw(2, 4, 3));
        }
        msdsPanel = constructMSDSInfo();
        // The details panel must exist before sendDigitalAssetReq, which hands it to the asset
        // request.
        productDetailsPanel = new ProductDetailsPanel(pnaOrderPanel, msdsPanel, productQuote);

        // constructMSDSInfo always returns a new, hidden panel, so this branch always runs and the
        // asset request is always sent.
        if (msdsPanel != null) {
            sendDigitalAssetReq();
            panel.add(msdsPanel, cc.xyw(2, 6, 3));
        }
        panel.add(constructLeftPanel(), cc.xy(2,8));
        
            // The quote attributes span columns 4 and 5 beside the left panel, using the price
            // flag, order quantity and stock flag.
            panel.add(
                new QuoteAttributesPanel(productQuote, showPrice, orderQuantity, stockOrder).createQuoteDetails(), 
                cc.xyw(4,8, 2));
        // handlePrint removes and re-adds this panel with the same constraints, so both places
        // must change together.
        panel.add(productDetailsPanel, cc.xyw(2,12,4));

        return panel;
    }
    
    @Override
	protected void processKeyEvent(KeyEvent event) {
        // Any key event with the O key code is marked consumed before the base handling runs.
        if (event.getKeyCode() == KeyEvent.VK_O){
            event.consume();
        }
    	super.processKeyEvent(event);
    }
    
    private JPanel constructLeftPanel(){
        CellConstraints cc = new CellConstraints();
        // Rows used: 1 performance label, 3 image separator, 5 images, 7 and 9 brand tag, 11 notes
        // separator, 13 growing notes area.
        JPanel panel = new JPanel (new FormLayout ("f:d:g", "d, 2dlu, d, 2dlu, d, 2dlu, d, 4dlu, d, 1dlu, d, 2dlu, f:d:g"));
        panel.setBackground(Color.WHITE);
        
        if (productQuote.isPerformance()) {
            JLabel perfLabel = new JLabel(UIMessages.getString(PERFORMANCE_PART_KEY));
            perfLabel.setIcon(ImageIcons.getIcon("perfcar.gif"));
            perfLabel.setVerticalAlignment(JLabel.TOP);
            panel.add (perfLabel, cc.xy (1, 1));
        }
        

        Font labelFontBold = Utilities.getDerivedFontBold (UIManager.getFont ("Label.font"), 14);
        JComponent imagesSeparator = createSeparator (UIMessages.getString (IMAGE_KEY), labelFontBold);
        QuoteDetailsImagePanel imagePanel = createImagePanel();
        panel.add (imagesSeparator, cc.xy (1, 3));
        panel.add (imagePanel, cc.xy (1, 5));

        // Fills rows 7 and 9 only when the quote has a non-empty tier value; otherwise those rows
        // stay empty.
        constructBrandTag (cc, panel, labelFontBold);

        panel.add(createSeparator(UIMessages.getString(ORIGINAL_EQUIPMENT_NOTES_KEY), labelFontBold),
                  cc.xy(1, 11));
        // Kept in a field so setOENotesTextValue can reset its viewport when notes arrive later.
        OENotesScrollPane = constructOEMNotes();
        panel.add(OENotesScrollPane, cc.xy(1,13));
        return panel;
    }

	private Prop65WarningPanel constructProp65Warning() {
        // only shown when the account's default ship-to state is affected by CA Prop 65
        String defaultShipToState = getDefaultShipToState();
        // Returns no panel when the account's state is not affected, and also when lookup of the
        // state failed and returned an empty string.
        boolean caShipTo = Prop65Manager.INSTANCE.isAcctAffectedByCAProp65(defaultShipToState);
        if (!caShipTo) return null;

        Prop65WarningPanel panel = null;
        Prop65Warning prop65Warning = productQuote.getProp65Warning();
        // Even for an affected state, a warning that is not displayable yields null.
        if (prop65Warning.isDisplayable()) {
            panel = new Prop65WarningPanel(Color.WHITE);
            panel.addWarning(prop65Warning);
        }
        return panel;
    }

    private String getDefaultShipToState() {
        // Any failure along the customer-profile chain is logged, and the empty string is returned
        // instead of propagating.
        try{
            return CustomerProfile.getInstance().getCustInfo().getDefaultCustAddr().getState();
        }catch(Exception e){
            logger.error("Getting ship to state.", e);
            return "";
        }
    }

    private void constructBrandTag(CellConstraints cc, JPanel panel, Font labelFontBold) {
        TierBrand tierBrand = productQuote.getTierBrand();
        if (tierBrand != null) {
            String notesLabel = UIMessages.getString(BRAND_TAG_KEY);
            String tierValue = tierBrand.getDisplayValue();
        // add non empty section only
            if (!StringUtil.isEmpty(tierValue)) {
                panel.add (createSeparator (notesLabel + ": " + tierValue, labelFontBold), cc.xy(1, 7));
                
                // The renderer is used here only to build the tier tooltip text, which becomes the
                // brand-tag notes.
                ProductQuoteDetailsTierBrandCellRenderer cellRenderer = new ProductQuoteDetailsTierBrandCellRenderer(null);
                FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
                DefaultHyperLinkHandler defaultHyperLinkHandler = new DefaultHyperLinkHandler();
                // Links in the brand-tag HTML are handled with the main application frame as their
                // container.
                defaultHyperLinkHandler.setContainerFrame(frameDIAL);
                HTMLPanel brandTagPanel = new HTMLPanel(defaultHyperLinkHandler);
                brandTagPanel.setFont(NOTES_FONT);
                
                String tierBrandNotes = cellRenderer.getToolTipByTier(productQuote, tierBrand);
                brandTagPanel.setText(tierBrandNotes);
                panel.add(brandTagPanel, cc.xy(1, 9));
            }
        }
    }

    private JLabel createDescLabel() {
        String desc = getProductDescription();
        JLabel label = new JLabel(desc);
        label.setFont(Utilities.getDerivedFontBold( label.getFont(), 14));
        return label;
    }

    private String getProductDescription() {
        StringBuffer desc = new StringBuffer();
        String brandDesc = productQuote.getBrandDesc();
        
        String brand = productQuote.getBrand();
        // Same API-catalog rule as the title: the brand description is not shown for API parts.
        if (CatalogSource.API.getCatalogID().equals(brand)) {
            brandDesc = null;
        }
        // no brand name for API shown
        if (StringUtil.isNotEmpty(brandDesc)) {
            desc.append(brandDesc).append(" ");
        }

        // Example: brand "Acme", product " 123 " and full description "Filter" give "Acme 123
        // (Filter)".
        desc.append(productQuote.getProduct().trim()); // trim product name
        desc.append(" (" + productQuote.getFullDesc() + ")");
        // When the short description is empty the category is put in front, so category "Brakes"
        // turns the example into "Brakes Acme 123 (Filter)".
        if (StringUtil.isEmpty(productQuote.getDesc())) {
            desc.insert(0, productQuote.getCategoryDescription() + " ");
        }

        return desc.toString();
    }
    
    private JScrollPane constructOEMNotes() {
        // Read-only word-wrapped area with no borders, so the notes blend into the white panel.
        OENotesTextArea = new JTextArea();
        OENotesTextArea.setLineWrap(true);
        OENotesTextArea.setEditable(false);
        OENotesTextArea.setWrapStyleWord(true);
        OENotesTextArea.setMinimumSize(new Dimension(50,100));
        OENotesTextArea.setFont(NOTES_FONT);

        JScrollPane scrollPane = new JScrollPane(OENotesTextArea);
        
        OENotesTextArea.setBorder(null);
        scrollPane.setBorder(null);
        
        // A new JTextArea is focusable, so the focus-border tracker is installed here;
        // setOENotesTextValue later switches focusability on only when there is text.
        if(OENotesTextArea.isFocusable()) {
            FocusBorderTracker.install(OENotesTextArea);
        }
        
        return scrollPane;
    }

    private void startRetrieveProductNotes() {
        // Notes already held by the quote are shown at once. Otherwise they are loaded in the
        // background, and the area stays empty until then.
        if (productQuote.hasNotes()) {
            setOENotesTextValue(productQuote.getNotes());
            String productDetailsNotes = productQuote.getProductDetailsNotes();
            productDetailsPanel.setProductDetailsNotesValue(productDetailsNotes);
        } else {
            // retrieve the original equipment notes in the background
            AbstractSwingWorker worker = new AbstractSwingWorker() {
                @Override
                protected Object doInBackground() throws Exception {
                    // The request is built from the quote, and the quote's notes are read again
                    // once it finishes.
                    MarketingProductBrandNotesRequest req = new MarketingProductBrandNotesRequest(productQuote);
                    // A failed or interrupted request is only logged, and the work still returns
                    // TRUE, so done() always runs the display step.
                    try {
                        req.send().waitUntilDone();
                    } catch (Throwable e) {
                        ProductQuoteDetailsDialog.this.logger.error("", e);
                    }

                    return Boolean.TRUE;
                }

                @Override
                protected void done() {
                    // The worker result carries no data, so any exception from get() is ignored
                    // and the notes are read from the quote instead.
                    try {
                        get();
                    } catch (Throwable e) {
                    }

                    String notes = productQuote.getNotes();
                    setOENotesTextValue(notes);
                    String productDetailsNotes = productQuote.getProductDetailsNotes();
                    // The dialog may have been closed while the request ran; closeDialog clears
                    // this field, hence the check.
                    if (productDetailsPanel != null) {
                        productDetailsPanel.setProductDetailsNotesValue(productDetailsNotes);
                    }
                }
            };
            worker.execute();
            
        }
    }
    
    private void setOENotesTextValue(String notesText) {
        OENotesTextArea.setText(notesText);
        // A non-empty text has at least one character, so caret position 1 is valid. This keeps
        // the view near the start instead of the end.
        if (!StringUtil.isEmpty(notesText)) {
            OENotesTextArea.setCaretPosition(1);
            OENotesTextArea.setFocusable(true);
        } else {
            // Empty notes make the area unfocusable, so tabbing skips an empty box.
            OENotesTextArea.setFocusable(false);
        }
        // Null while the left panel is still being built; afterwards the viewport is reset to show
        // the updated area.
        if (OENotesScrollPane != null) {
            OENotesScrollPane.setViewportView(OENotesTextArea);
        }
    }
    
    private JLabel createBrandIconLabel(){
        JLabel jLabel = new JLabel();
        String toolTipTextValue = getBrandDesc();
        // The brand description is always the tooltip, whether the label ends up with text, an
        // icon, or both.
        jLabel.setToolTipText(toolTipTextValue);
        
        TierBrand tierBrand = productQuote.getTierBrand();
        String tierText = null;
        
        if (tierBrand != null) {
            String tierValue = tierBrand.getDisplayValue();            
            if (!StringUtil.isEmpty(tierValue)) {
                // Example: tier value "Gold" gives " (Gold)" and a bold label font.
                tierText = " (" + tierValue + ")"; 
                jLabel.setFont(Utilities.getFontBold(jLabel.getFont()));
            }
        }

        BrandLogo brandLogo = productQuote.getBrandLogo();
        // Without a logo the label shows the brand description plus any tier text, for example
        // "Acme (Gold)".
        if (brandLogo == null) {
            String suffix = "";

            if (!StringUtil.isEmpty(tierText)) {
                suffix += toolTipTextValue + tierText;
            } else {
                suffix = toolTipTextValue; 
            } 
            jLabel.setText(suffix);
        } else {
            Image iconImage = brandLogo.getImage();
            // When the logo has no image the label gets neither icon nor text and keeps only its
            // tooltip.
            if (iconImage != null){
                jLabel.setIcon(new ImageIcon(iconImage));
                jLabel.setHorizontalAlignment(JLabel.RIGHT);
                // Beside the icon only the tier text is shown; with no tier this is null and the
                // label has no text.
                jLabel.setText(tierText);
                
                jLabel.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent event) {
                        handleBrandIconLabelClicked(event);
                    }

                    @Override
                    public void mouseEntered(MouseEvent event) {
                        // The logo is fetched again on each hover. The hand cursor is set on the
                        // whole dialog, not the label, and only when the logo has a level-1 link.
                        BrandLogo brandLogo = productQuote.getBrandLogo();
                        if (brandLogo == null || !brandLogo.isLevel1Link()) {
                            setCursor(SharedConstants.NORMAL_CURSOR);
                        } else {
                            setCursor(SharedConstants.HAND_CURSOR);
                        }
                    }

                    @Override
                    public void mouseExited(MouseEvent event) {
                        setCursor(SharedConstants.NORMAL_CURSOR);
                    }
                });
            }
        }
        return jLabel;
    }

    private String getBrandDesc() {
        return productQuote.getBrandDesc();
    }

    private void handleBrandIconLabelClicked(MouseEvent mouseEvent) {
        BrandLogo brandLogo = productQuote.getBrandLogo();
        // Clicks do nothing unless the logo has a level-1 link, in which case that link opens in
        // the browser.
        if (brandLogo != null && brandLogo.isLevel1Link()) {
            BrowserControl.launchBrowser(brandLogo.getMAPP1Link());
        }
    }

    private JComponent createSeparator (String labelStr, Font font){
        JLabel imageLabel = new JLabel(labelStr);
        imageLabel.setHorizontalAlignment(JLabel.LEFT);
        imageLabel.setFont(font);
        // Builds a JGoodies titled separator with the given bold label as its title.
        return DefaultComponentFactory.getInstance().createSeparator(imageLabel);
    }

    private MSDSPanel constructMSDSInfo() {
        MSDSPanel msdsPanel = new MSDSPanel(Color.WHITE);
        // The panel starts hidden and is passed to the details panel and to the digital-asset
        // request.
        msdsPanel.setVisible(false);

        return msdsPanel;
    }

    private QuoteDetailsImagePanel createImagePanel(){
        return new QuoteDetailsImagePanel(this, productQuote);
    }

    @Override
    protected void closeDialog() {
        // The base close runs first; then the details and Prop 65 panels are disposed and cleared
        // so later callbacks see null.
        super.closeDialog();
        if (productDetailsPanel != null) {
            productDetailsPanel.dispose();
            productDetailsPanel = null;
        }
        if (prop65Panel != null) {
            prop65Panel.dispose();
            prop65Panel = null;
        }
        if (msdsPanel != null) {
            msdsPanel.dispose();
        }
    }

    protected Dimension getDefaultSize() {
        return DEFUALT_SIZE;
    }

    protected JComponent constructBottom() {
        // getButtons must run before setDefaultButton because okBtn, which getDefaultButton and
        // getDefaultFocusComp return, is created only there.
        JButton[] btns = getButtons();
        setDefaultButton();
        JPanel bbar = ButtonBar.buildRightAlignedFixedSizeBar(btns);
        JPanel buttonBarPanel = new JPanel();
        buttonBarPanel.setBorder(null);
        // The fixed-size buttons dock to the right and the report-problem link to the left of one
        // row.
        buttonBarPanel.setLayout(new MigLayout("insets 0, fill"));
        buttonBarPanel.add(bbar, "dock EAST");
        ReportProblemHyperLink reportProblemLabel = constructReportProblemLabel();
        buttonBarPanel.add(reportProblemLabel, "dock WEST");
        return buttonBarPanel;
    }

    private ReportProblemHyperLink constructReportProblemLabel() {
        ReportProblemHyperLink reportProblemLabel = new ReportProblemHyperLink();
        reportProblemLabel.construct();
        reportProblemLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                handleReportErrorAction();
            }
        });
        return reportProblemLabel;
	}

    /**
     * It's called when "Report Error" button is clicked on this dialog.
     */
	private void handleReportErrorAction() {
		// The window that owns this dialog is passed in the posted event.
		Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        // PnA360 quotes post a tile-specific event carrying the underlying PnA360 product; every
        // other quote posts the generic problem-report event. Both events include the vehicle.
        if (productQuote instanceof PnA360ProductQuote){
            PnA360ProductQuote pna360ProductQuote = (PnA360ProductQuote)productQuote;
            PnA360Product pna360Product = pna360ProductQuote.getPna360Product();
			PnA360TileProductQuoteReportProblemDialogEvent pnA360TileProductQuoteReportProblemDialogEvent = new PnA360TileProductQuoteReportProblemDialogEvent(this, 
                                                                                                               windowAncestor, 
                                                                                                               pna360Product, 
                                                                                                               productQuote,
                                                                                                               vehicle);
            EventManager.getInstance().post(pnA360TileProductQuoteReportProblemDialogEvent);
        } else {
            ProductQuoteShowProblemReportDialogEvent productQuoteShowProblemReportDialogEvent = new ProductQuoteShowProblemReportDialogEvent(this, windowAncestor, vehicle, productQuote);
            EventManager.getInstance().post(productQuoteShowProblemReportDialogEvent);
        }
	}

    protected JButton[] getButtons() {
        //Print
        printBtn = new JButton(UIMessages.getString ("Print"));
        printBtn.setMnemonic ('P');
        printBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handlePrint(event);
            }
        });
        
        //Order
        okBtn = new JButton(getOrderButtonText());
        ImageIcon orderIcon = ImageIcons.getIcon("order_line_add.gif");
        okBtn.setIcon(orderIcon);
        okBtn.setMnemonic('O');
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                handleOk(event);
            }
        });
        
        //Close
        cancelBtn = new JButton(UIMessages.getString("Close"));
        cancelBtn.setMnemonic('C');
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent event){
                handleCancel(event);
            }
        });
        // The order button comes first in the bar, followed by print and close.
        return new JButton[] { okBtn, printBtn, cancelBtn };
    }
    
    @Override
    protected JComponent getDefaultFocusComp() {
        return okBtn;
    }

    @Override
    protected JButton getDefaultButton(){
        return okBtn;
    }
    
    private void handlePrint(ActionEvent event){
        // The details panel is taken out of the center so the printed output excludes it, and its
        // notes are passed as text instead.
        if (productDetailsPanel != null) {
            center.remove(productDetailsPanel);
        }
        PrintRequestAttributeSet printRequestAttributeSet = PrintUtilities.getDefaultPrintAttributes();
        // Printing always uses portrait orientation on top of the default print attributes.
        printRequestAttributeSet.add(OrientationRequested.PORTRAIT);
        
        PrintProductDetails printComp = new PrintProductDetails (center,
                productDetailsPanel.getProductDetailsNotes(), 
                getProductDescription());

        PrintUtilities.printComponent(this, printRequestAttributeSet, printComp);
        if (productDetailsPanel != null) {
            // Re-added with the same constraints as in constructCenter so the layout is restored
            // after printing.
            center.add(productDetailsPanel, new CellConstraints().xyw(2,12,4));
        }
        
    }
    
    /**
     * Method retrieves the text for the Order button which is dependent upon the configured Order Menu option.
     */
    private String getOrderButtonText(){
    	// An action of 2 always selects "ExportAndOrder". An action of 1 selects "Export" only
    	// while WCAP is connected; any other case keeps "Order".
    	int orderAction = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");
        String buttonText = UIMessages.getString("Order");           
        boolean connectedToWCAP = SmsManager.getInstance().isWCAPConnected();
        
        if(2 == orderAction) { // Export and Order
            buttonText = UIMessages.getString("ExportAndOrder");
        } else if(1 == orderAction && connectedToWCAP) { // Export
            buttonText = UIMessages.getString("Export");
        }
        // Example: action 1 while disconnected with quantity 3 yields the "Order" text followed by
        // " 3".
        return buttonText + " " + orderQuantity;
    }
    
    private boolean isExportOrderConfigured() {
    	int orderAction = LocalSettings.getInstance().getProperties().getIntVal("WCAP.Action");
        boolean connectedToWCAP = SmsManager.getInstance().isWCAPConnected(); 
        // True only for action 1 with a live WCAP connection, the same test getOrderButtonText
        // uses for "Export".
        if(1 == orderAction && connectedToWCAP) { // Export
        	return true;
        }
    	return false;
    }
    
    
    /**
     * Method used to get the Current User Properties
     */
    protected USERProperties getUSERProperties() {
        USERProperties userProperties = LocalSettings.getInstance().getProperties();
        return userProperties;
    }
    
    protected void handleOk(ActionEvent e ){
    	// The order goes to the frame's current PnA order panel, looked up at click time; this
    	// local shadows the panel passed to the constructor.
    	PanelPnAOrder pnaOrderPanel = DialClientConstants.getFrameDIAL().getCurrentPnAOrder();
    	String sourceURLSuffix = "";
    	// In export-only mode the "forceExportOnly" suffix is passed; otherwise the suffix stays
    	// empty.
    	if (this.isExportOrderConfigured()) {
    		sourceURLSuffix = "forceExportOnly";
    	}
    	
    	pnaOrderPanel.orderExportProduct(productQuote, orderQuantity, false, sourceURLSuffix);
    	// The dialog closes right after the order call, which also disposes its panels.
    	closeDialog();
    }
    
    private void handleExport(){
    	boolean connectedToWCAP = SmsManager.getInstance().isWCAPConnected();
    	if (connectedToWCAP == false) {
    		return;
    	}
    	PanelPnAOrder pnaOrderPanel = DialClientConstants.getFrameDIAL().getCurrentPnAOrder();
    	pnaOrderPanel.orderExportProduct(productQuote, orderQuantity, false, "forceExportOnly");
    	closeDialog();
    }
    
    private void handleOrder(){
        PanelPnAOrder pnaOrderPanel = DialClientConstants.getFrameDIAL().getCurrentPnAOrder();
        pnaOrderPanel.orderByActionMenu(true, productQuote);
        closeDialog();
    }

	private void sendDigitalAssetReq() {
		// Product and brand IDs and the catalog flag come from the quote's image link.
		ProductBrandImageLink imageLink = this.productQuote.getImageLink();
        Server server = SharedConstants.getServer();
        
		String product = imageLink.getProductID();
		String mast = imageLink.getBrandID();
		boolean includeCatalog = imageLink.isCatalogRequest();
		
		// The request runs on a background executor and receives the details panel, which must
		// already exist at this point.
		ExecutorsUtil.runCallable(new MSDSDigitalAssetCallableRequest(server, product, mast, includeCatalog, productDetailsPanel));
	}
    
}
