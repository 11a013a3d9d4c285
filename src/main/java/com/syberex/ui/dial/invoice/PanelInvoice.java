/*
 * Shows one invoice or credit as a form: a header with the warehouse or brand address, sold-to and
 * ship-to blocks, an order information grid, the line item table, weight and totals boxes, and a
 * footer. The constructor fills every header field from the Invoice through construct and then
 * wires the actions through addListeners. Line items arrive later through the listener callbacks:
 * invoiceLineReceived appends each line to the invoice, and invoiceLinesCompleted calls
 * completeConstruction, which wraps the model in a sorter and applies a column layout held in a
 * static field shared by all invoice panels. print redraws the same components scaled to the page
 * width and splits the table rows across pages. The shared layout is saved when the last open
 * invoice is closed.
 */
package com.syberex.ui.dial.invoice;

import com.syberex.dca.ErrorEvent;
import com.syberex.dca.Invoice;
import com.syberex.dca.InvoiceLine;
import com.syberex.dca.SalesInfo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractNavigatablePanel;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.LabelHyperLink;
import com.syberex.ui.dial.NavigationTreeNode;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.delivery.ManifestIdentifier;
import com.syberex.ui.dial.delivery.ManifestType;
import com.syberex.ui.dial.email.EmailHyperLinkHandler;
import com.syberex.ui.dial.request.GetInvoiceLinesRequest;
import com.syberex.ui.dial.request.InvoiceHeaderEvent;
import com.syberex.ui.dial.request.InvoiceLineEvent;
import com.syberex.ui.dial.request.InvoiceLinesRequestListener;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.PackageTrackingEnum;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.LocalCache;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeNode;

/**
 * Listens for invoice line requests so the table can be filled after the header is already on
 * screen, and implements Printable so PrintUtilities can ask for each page index in turn.
 */
public class PanelInvoice extends AbstractNavigatablePanel implements InvoiceLinesRequestListener, Printable {
    /**
     * Persistence key used both to read the saved column layout in setTableColumnModel and to
     * write it in saveColumnModel, so the two must keep the same value.
     */
    private static final String COLSINVOICE = "colsinvoice";
    /**
     * The invoice being shown. The popup, button and label handlers read it, the print routine
     * reads it, and arriving lines are appended to it.
     */
    public Invoice invoice;
    /**
     * Plain line model; completeConstruction later gives it the invoice's line list and wraps it
     * in a TableSorter, which becomes the table's actual model.
     */
    InvoiceLinesTableModel tableModel = new InvoiceLinesTableModel();
    /**
     * Static, so a single column layout is shared by every open invoice panel. The first panel to
     * finish loading deserializes or creates it, later panels reuse it, and setupViewPrice hides
     * or shows its price columns again on each panel.
     */
    public static DIALTableColumnModel invoiceTableColumnModel;
    /** background color used for credits */
    static Color clrPink = new Color(Integer.decode("0xFFEEEE").intValue());
    /**
     * Carrier flags are set in construct from substrings of mannerOfTransport. bTracking also
     * needs at least one tracking string, and it decides whether the carrier label acts as a link.
     */
    boolean bAirborne,bUPS,bTracking,bDHL,bPurolator;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlData = new JPanel();
    JPanel pnlFooter = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel pnlInvLines = new JPanel();
    JPanel pnlInvSummary = new JPanel();
    HTMLPanel footerComments = new HTMLPanel(new EmailHyperLinkHandler());
    BorderLayout borderLayout5 = new BorderLayout();
    /**
     * Shared by all instances for the invoice, ordered and packed dates, as month/day/two-digit
     * year.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
    JScrollPane scrollTable = new JScrollPane();
    /**
     * Built on the plain model; completeConstruction later replaces both its model and its column
     * model.
     */
    JTable invoiceTable = new InvoiceTable(tableModel);
    BorderLayout borderLayout7 = new BorderLayout();
    GridLayout gridLayout1 = new GridLayout();

    JPanel pnlMain = new JPanel();
    JPanel pnlButtons = new JPanel();
    JPanel pnlOrderInfo = new JPanel();
    JPanel pnlNorth = new JPanel();
    JPanel pnlHeader = new JPanel();
    JLabel lblLogo = new JLabel();
    JLabel lblAddr = new JLabel();
    JPanel pnlSyberex = new JPanel();
    JLabel lblCity = new JLabel();
    JLabel lblCustomer = new JLabel();
    JLabel lblInvNum = new JLabel();
    JLabel lblInvoice = new JLabel();
    JPanel pnlInvConstant = new JPanel();
    JPanel pnlInvVariable = new JPanel();
    JLabel lblCustNum = new JLabel();
    JLabel lblDate = new JLabel();
    JPanel pnlInvInfo = new JPanel();
    JPanel pnlInvoice = new JPanel();
    JPanel pnlInv = new JPanel();
    JTextArea txtaSoldTo = new JTextArea();
    JPanel pnlShipTo = new JPanel();
    JLabel lblShipTo = new JLabel();
    JPanel pnlSoldTo = new JPanel();
    JLabel lblSoldTo = new JLabel();
    JTextArea txtaShipTo = new JTextArea();
    JPanel pnlInvLabel = new JPanel();
    JLabel lblInv = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JLabel lblFTd = new JLabel();
    /**
     * Created in construct rather than here because its link style depends on bTracking, which is
     * only known after the invoice is read. addListeners needs it to be non-null.
     */
    LabelHyperLink lblCard;
    JLabel lblSalesd = new JLabel();
    JLabel lblOrdd = new JLabel();
    JLabel lblOrdd1 = new JLabel();
    JLabel lblOAtd = new JLabel();
    JLabel lblPAtd = new JLabel();
    JLabel lblOAt2 = new JLabel();
    JLabel lblPAt2 = new JLabel();
    JLabel lblPOd = new JLabel();
    JLabel lblPTd1 = new JLabel();
    JLabel lblPTd = new JLabel();
    JLabel lblCar2 = new JLabel();
    JLabel lblSales2 = new JLabel();
    JLabel lblOrd2 = new JLabel();
    JLabel lblPT2 = new JLabel();
    JLabel lblFT2 = new JLabel();
    JLabel lblOrder = new JLabel();
    JLabel lblOrderedAt = new JLabel();
    JLabel lblPackedAt = new JLabel();
    JLabel lblCarrier = new JLabel();
    JLabel lblSales = new JLabel();
    JLabel lblPT = new JLabel();
    JLabel lblFT = new JLabel();
    JLabel lblPO2 = new JLabel();
    JLabel lblPO = new JLabel();
    GridLayout gridLayout2 = new GridLayout();
    GridLayout gridLayout3 = new GridLayout();
    GridLayout gridLayout4 = new GridLayout();
    GridLayout gridLayout5 = new GridLayout();
    GridLayout gridLayout6 = new GridLayout();
    GridLayout gridLayout7 = new GridLayout();
    GridLayout gridLayout8 = new GridLayout();
    JLabel lblInvoiceDate = new JLabel();
    GridLayout gridLayout10 = new GridLayout();
    JPanel pnlWeight = new JPanel();
    JPanel pnlTotal = new JPanel();
    GridLayout gridLayout11 = new GridLayout();
    JPanel pnlTotVariable = new JPanel();
    JPanel pnlTotConstant = new JPanel();
    GridLayout gridLayout12 = new GridLayout();
    GridLayout gridLayout13 = new GridLayout();
    JLabel lblSubtotal = new JLabel();
    JLabel lblTotal = new JLabel();
    JLabel lblCOD = new JLabel();
    JLabel lblShipping = new JLabel();
    JLabel lblSalesTax = new JLabel();
    JLabel lblSubtotald = new JLabel();
    JLabel lblTotald = new JLabel();
    JLabel lblCODd = new JLabel();
    JLabel lblShippingd = new JLabel();
    /**
     * Created in construct as an anonymous label that also paints a tax marker. It must exist
     * before the credit highlighting and totals code in construct uses it.
     */
    private JLabel lblSalesTaxd;
    GridLayout gridLayout14 = new GridLayout();
    JPanel pnlWtVariable = new JPanel();
    JPanel pnlWtConstant = new JPanel();
    GridLayout gridLayout15 = new GridLayout();
    GridLayout gridLayout16 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JLabel lblWeight = new JLabel();
    JLabel lblPackages = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel lblWeightd = new JLabel();
    JLabel lblPackagesd = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    /**
     * construct replaces all four buttons with instances from Utilities.createButton before adding
     * them to pnlButtons, so these initial objects are never shown, and addListeners attaches to
     * the replacements.
     */
    NoFocusButton btnDelivery = new NoFocusButton();
    NoFocusButton btnReturn = new NoFocusButton();
    NoFocusButton btnPrint = new NoFocusButton();
    NoFocusButton btnClose = new NoFocusButton();
    BorderLayout borderLayout3 = new BorderLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    /**
     * Built first in construct; showInvoicePopupMenu relies on it and on menuDelivery being set.
     */
    private JPopupMenu popup;
    private JMenuItem menuDelivery;
    private JMenuItem menuClose;
    private JMenuItem menuPrint;

    /*=====================================================================================
     * Constructors
     *===================================================================================*/
    /** Constructor */
    public PanelInvoice(BaseFrame frame, Invoice invoice) {
        // The super call must run before construct so the base panel exists to receive the layout.
        super(frame);
        this.invoice = invoice;        
        // construct must come before addListeners, because the listeners attach to lblCard and to
        // the buttons that construct creates. An exception is only logged, which leaves a partly
        // built panel with no listeners attached.
        try {
            construct();
            addListeners();
        } 
        catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * Create the popup menu
     */
    private JPopupMenu createPopup() {
        // Close and Print reuse the same handlers as the buttons, while Delivery and Returns
        // repeat the button actions inline. menuDelivery is kept in a field so
        // showInvoicePopupMenu can enable or disable it each time the menu opens.
        JMenuItem aMenuItem;

        JPopupMenu aPopup = new JPopupMenu();

        menuClose = new JMenuItem(UIMessages.getString("Close"));
        menuClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handleClose();
            }
        });
        aPopup.add(menuClose);

        menuPrint = new JMenuItem(UIMessages.getString("Print"));
        menuPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                handlePrint();
            }
        });
        aPopup.add(menuPrint);

        menuDelivery = new JMenuItem(UIMessages.getString("Delivery")+"...");
        menuDelivery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				// The delivery dialog is opened through the invoices panel from the nav bar. It is
				// keyed by a manifest type derived from the invoice together with the invoice id
				// and the order id.
				PanelInvoices panelInvoices = PanelNavBar.getPanelInvoices();
				ManifestType manifestType = ManifestIdentifier.getManifestType(invoice);
				panelInvoices.createDialogDelivery(new ManifestIdentifier(manifestType, invoice.id, invoice.orderID));
            }
        });
        aPopup.add(menuDelivery);

        aMenuItem = new JMenuItem(UIMessages.getString("Returns")+"...");
        aMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				// Starts a returns search by this invoice's id on the returns panel, passing the
				// two flags unchanged. The Returns button does the same.
				String idNumber = invoice.id;
                PanelNavBar.getPanelReturns().getReturnsSearchResults().searchByInvoiceOrOrder(idNumber, true, false);
            }
        });
        aPopup.add(aMenuItem);

        return aPopup;
    }

    /**
     * Shows the invoice popup menu at the given location of the tree.
     */
    public void showInvoicePopupMenu(JTree tree, int x, int y) {
        // Checked on every show, so the Delivery item follows the invoice's current hasDelivery
        // flag. The x and y values are relative to the tree component.
        if (invoice.hasDelivery) {
            menuDelivery.setEnabled(true);
        } else {
            menuDelivery.setEnabled(false);
        }
        popup.show(tree, x, y);
    }

    public void activate() {
    	//Do Nothing
    }

    /** Builds the panel's components */
    private void construct()
            throws Exception {
        // Build popup menu
        popup = createPopup();
        
        // The warehouse id is passed through parseInt before the cache lookup, so "007" becomes
        // "7". A non-numeric id throws NumberFormatException, which the constructor's catch logs,
        // and the rest of construct is skipped.
        String warehouseID = "";
        
        if (invoice.warehouseID != null) {
            warehouseID = Integer.toString(Integer.parseInt(invoice.warehouseID));
            Warehouse warehouse = LocalCache.getWarehouse(warehouseID);
            // When the cache has no record, the address line falls back to the Warehouse message
            // plus the id, and the city line stays empty.
            if (warehouse != null) {
                lblAddr.setText(warehouse.getAddress_line1());
                lblCity.setText(warehouse.getCity() + ", " + warehouse.getState() + " " + warehouse.getZip());
            } else {
                lblAddr.setText(UIMessages.getString("Warehouse")+" "+warehouseID);
            }
        } else {
            // Without a warehouse, use the brand's address
            BrandManager brandManager = BrandManager.getInstance();
            lblAddr.setText(brandManager.getAddress2());
            lblCity.setText(brandManager.getCityStateZip());
        }

        // Get Standard Footer Comments
        Font defaultComponentFont = UIManager.getFont("Label.font");
        Font componentFont = new Font(defaultComponentFont.getName(), 
                defaultComponentFont.getStyle(), defaultComponentFont.getSize()+1);
        footerComments.setFont(componentFont);
        footerComments.setText(getInvoiceFooter());
        
        lblFTd.setText(invoice.freightTerms);
        
        //determine Shipping Type and available Tracking numbers
        bDHL = invoice.mannerOfTransport.indexOf("DHL") != -1;
        bAirborne = invoice.mannerOfTransport.indexOf("Airborne") != -1;
        bUPS = invoice.mannerOfTransport.indexOf("UPS") != -1;
        bPurolator = invoice.mannerOfTransport.indexOf("Purolator") != -1;
        
        //determine the CARRIER
        bTracking = (bAirborne || bUPS || bDHL || bPurolator)  && invoice.trackingStrings.size() > 0;
        lblCard = new LabelHyperLink(bTracking);
        if (bTracking) lblCard.setForeground(Color.blue);
        lblCard.setText(invoice.mannerOfTransport);
                
        lblSalesd.setText(invoice.salesperson);
        lblOrdd.setText(invoice.getOrderIdDisplayString());  
        lblOrdd1.setText(invoice.getOrderTypeString());
        // Both timestamps must be non-null, because SimpleDateFormat.format throws on null, and
        // that would end construct through the constructor's catch.
        lblOAtd.setText(sdf.format(invoice.orderedAt));
        lblPAtd.setText(sdf.format(invoice.packedAt));
        lblPOd.setText(invoice.comment);  

        //set authorization number
        lblPTd1.setFont(new Font("Dialog",Font.PLAIN,10));
        lblPTd1.setText(invoice.ccAuthNumber);
        
        lblPTd.setFont(new Font("Dialog",Font.PLAIN,10));
        lblPTd.setText(invoice.paymentTerms);
                
        // After the normal text, an asterisk is drawn at x=5 with its baseline on the bottom edge
        // of the label. This marks the tax amount on screen, matching the prefix added in print.
        lblSalesTaxd = new JLabel(){
            @Override
            public void paintComponent(Graphics g){
                super.paintComponent(g);
                g.setColor(Color.black);
                g.drawString("*",5,getHeight());
            }
        };
        
        //Highlight the totals for credits
        if (invoice.iType == 2)
        {
            lblCODd.setBackground(clrPink);
            lblCODd.setOpaque(true);
            lblShippingd.setBackground(clrPink);
            lblShippingd.setOpaque(true);
            lblSalesTaxd.setBackground(clrPink);
            lblSalesTaxd.setOpaque(true);
            lblSubtotald.setBackground(clrPink);
            lblSubtotald.setOpaque(true);
            lblTotald.setBackground(clrPink);
            lblTotald.setOpaque(true);

            pnlInvLabel.setBackground(clrPink);
        }
        else
            pnlInvLabel.setBackground(new Color(204,204,204));
        
        // Amounts use BigDecimal.toString, so their scale comes from the invoice values: 100.00
        // stays "100.00", while 100 shows as "100".
        lblCODd.setText(invoice.codFee.toString());
        lblShippingd.setText(invoice.freight.toString());
        lblSalesTaxd.setText(invoice.tax.toString());
        lblSubtotald.setText(invoice.productTotal.toString());
        // The total is computed here rather than read from the invoice: codFee + freight + tax +
        // productTotal, for example 1.50 + 8.00 + 3.25 + 100.00 = 112.75. All four BigDecimal
        // fields must be non-null.
        BigDecimal btTot = invoice.codFee.add(invoice.freight.add(invoice.tax.add(invoice.productTotal)));
        lblTotald.setText(btTot.toString());
        lblWeightd.setText(invoice.weightTotal.toString());
        lblPackagesd.setText(Integer.toString(invoice.packageCount));
        
        txtaSoldTo.setEditable(false);
        txtaSoldTo.append(invoice.invoiceName+"\n");
        txtaSoldTo.append(invoice.invoiceAddressLine1+"\n");
        if (! invoice.invoiceAddressLine2.equals(""))
            txtaSoldTo.append(invoice.invoiceAddressLine2+"\n");
        txtaSoldTo.append(invoice.invoiceCity+", "+invoice.invoiceState+" "+invoice.invoicePostalID);
        
        txtaShipTo.setEditable(false);
        // The ship-to block follows the same rules as sold-to, including the non-null requirement
        // on the second address line.
        txtaShipTo.append(invoice.shiptoName+"\n");
        txtaShipTo.append(invoice.shiptoAddressLine1+"\n");
        if (! invoice.shiptoAddressLine2.equals(""))
            txtaShipTo.append(invoice.shiptoAddressLine2+"\n");
        txtaShipTo.append(invoice.shiptoCity+", "+invoice.shiptoState+" "+invoice.shiptoPostalID);
       
        //set invoice type label
        switch (invoice.iType) {
            case 1: // invoice
                lblInv.setText(UIMessages.getString("Invoice").toUpperCase());
                break;
                
            case 2: // credit
                lblInv.setText(UIMessages.getString("CREDIT"));
                lblInv.setForeground(Color.red);
                
                break;
            default:
                break;
        }
        
        pnlMain.setLayout(borderLayout5);
        pnlFooter.setBackground(Color.white);
        pnlInvLines.setLayout(borderLayout7);
        scrollTable.getViewport().setBackground(Color.white);
        scrollTable.setBorder(BorderFactory.createEtchedBorder());
        pnlData.setBackground(Color.white);
        // The order information grid is 4 rows of 8 columns, filled row by row further down: the
        // headings, a second heading row, the values, then a last row that holds only the payment
        // terms and the order type.
        gridLayout1.setRows(4);
        gridLayout1.setColumns(8);
        gridLayout1.setHgap(2);
        pnlOrderInfo.setLayout(gridLayout1);
        pnlOrderInfo.setBackground(Color.white);
        pnlOrderInfo.setBorder(BorderFactory.createEtchedBorder());
        pnlData.setLayout(borderLayout2);
        pnlHeader.setLayout(gridLayout6);
        
    	// The logo comes from the brand manager, so the printed and on-screen header follow the
    	// active brand.
    	ImageIcon brandImageIcon = BrandManager.getInstance().getBrandImageIcon("wplogo_3d.gif");
        lblLogo.setIcon(brandImageIcon);
        pnlSyberex.setBackground(Color.white);
        pnlSyberex.setLayout(new BoxLayout(pnlSyberex,BoxLayout.Y_AXIS));
        pnlSyberex.setAlignmentX(0.0F);
        pnlSyberex.setBorder(BorderFactory.createEtchedBorder());
        pnlNorth.setLayout(gridLayout5);
        lblCustomer.setBackground(new Color(204, 204, 204));
        lblCustomer.setOpaque(true);
        lblCustomer.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblCustomer.setText(UIMessages.getString("Customer1"));
        lblInvNum.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblInvNum.setText(invoice.getInvoiceDisplayString());
        lblInvoice.setBackground(new Color(204, 204, 204));
        lblInvoice.setOpaque(true);
        lblInvoice.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblInvoice.setText(UIMessages.getString("Invoice"));
        pnlInvConstant.setBackground(Color.white);
        pnlInvConstant.setAlignmentX(0.0F);
        pnlInvConstant.setLayout(gridLayout2);
        pnlInvVariable.setBackground(Color.white);
        pnlInvVariable.setAlignmentX(1.0F);
        pnlInvVariable.setLayout(gridLayout3);
        lblCustNum.setHorizontalAlignment(SwingUtilities.RIGHT);
        // The customer number comes from the signed-in customer profile, not from the invoice.
        lblCustNum.setText(CustomerProfile.getInstance().getCustInfo().getCustomerNumber());
        lblDate.setBackground(new Color(204, 204, 204));
        lblDate.setOpaque(true);
        lblDate.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblDate.setText(UIMessages.getString("Date"));
        lblInvoiceDate.setText(sdf.format(invoice.date));        
        pnlInvInfo.setBackground(Color.white);
        pnlInvInfo.setLayout(gridLayout8);
        pnlInvInfo.setAlignmentX(0.0F);
        pnlInvInfo.setBorder(BorderFactory.createEtchedBorder());
        pnlInvoice.setBackground(Color.white);
        pnlInvoice.setLayout(gridLayout4);
        pnlInv.setLayout(gridLayout7);
        pnlShipTo.setBackground(Color.white);
        pnlShipTo.setLayout(new BoxLayout(pnlShipTo,BoxLayout.X_AXIS));
        pnlShipTo.setBorder(BorderFactory.createEtchedBorder());

        lblShipTo.setIcon(ImageIcons.getIcon("ship_to.gif"));
        pnlSoldTo.setBackground(Color.white);
        pnlSoldTo.setLayout(new BoxLayout(pnlSoldTo,BoxLayout.X_AXIS));
        pnlSoldTo.setBorder(BorderFactory.createEtchedBorder());
        lblSoldTo.setIcon(ImageIcons.getIcon("sold_to.gif"));
        lblInv.setFont(new java.awt.Font("Serif", Font.BOLD, 30));
        lblInv.setIconTextGap(0);
        lblInv.setVerticalAlignment(SwingUtilities.TOP);
        lblInv.setVerticalTextPosition(SwingUtilities.TOP);
        pnlInvLabel.setLayout(borderLayout4);
        pnlInvLabel.setBorder(BorderFactory.createEtchedBorder());
        flowLayout1.setAlignment(FlowLayout.LEFT);
        lblFTd.setHorizontalAlignment(SwingUtilities.CENTER);
        lblCard.setHorizontalAlignment(SwingUtilities.CENTER);
        lblSalesd.setHorizontalAlignment(SwingUtilities.CENTER);
        lblOAt2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblOAt2.setOpaque(true);
        lblOAt2.setBackground(new Color(204, 204, 153));
        lblOAt2.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPOd.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPTd1.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPTd.setHorizontalAlignment(SwingUtilities.CENTER);
        lblCar2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblCar2.setOpaque(true);
        lblCar2.setBackground(new Color(204, 204, 153));
        lblCar2.setHorizontalAlignment(SwingUtilities.CENTER);
        lblSales2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblSales2.setOpaque(true);
        lblSales2.setBackground(new Color(204, 204, 153));
        lblSales2.setHorizontalAlignment(SwingUtilities.CENTER);
        lblOrd2.setOpaque(true);
        lblOrd2.setBackground(new Color(204, 204, 153));
        lblOrd2.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPT2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblPT2.setOpaque(true);
        lblPT2.setBackground(new Color(204, 204, 153));
        lblPT2.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPT2.setText(UIMessages.getString("Terms"));
        lblFT2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblFT2.setOpaque(true);
        lblFT2.setBackground(new Color(204, 204, 153));
        lblFT2.setHorizontalAlignment(SwingUtilities.CENTER);
        lblFT2.setText(UIMessages.getString("Terms"));
        lblOrder.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblOrder.setOpaque(true);
        lblOrder.setBackground(new Color(204, 204, 153));
        lblOrder.setHorizontalAlignment(SwingUtilities.CENTER);
        lblOrder.setText(UIMessages.getString("Order")+"/"+UIMessages.getString("Type"));
        lblOrderedAt.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblOrderedAt.setOpaque(true);
        lblOrderedAt.setBackground(new Color(204, 204, 153));
        lblOrderedAt.setHorizontalAlignment(SwingUtilities.CENTER);
        lblOrderedAt.setText(UIMessages.getString("OrderedAt"));
        lblCarrier.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblCarrier.setOpaque(true);
        lblCarrier.setBackground(new Color(204, 204, 153));
        lblCarrier.setHorizontalAlignment(SwingUtilities.CENTER);
        lblCarrier.setText(UIMessages.getString("Carrier"));
        lblSales.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblSales.setOpaque(true);
        lblSales.setBackground(new Color(204, 204, 153));
        lblSales.setHorizontalAlignment(SwingUtilities.CENTER);
        lblSales.setText(UIMessages.getString("Salesperson"));
        lblPT.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblPT.setOpaque(true);
        lblPT.setBackground(new Color(204, 204, 153));
        lblPT.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPT.setText(UIMessages.getString("Payment"));
        lblFT.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblFT.setOpaque(true);
        lblFT.setBackground(new Color(204, 204, 153));
        lblFT.setHorizontalAlignment(SwingUtilities.CENTER);
        lblFT.setText(UIMessages.getString("Freight"));
        lblPO2.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblPO2.setOpaque(true);
        lblPO2.setBackground(new Color(204, 204, 153));
        lblPO2.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPO2.setText("");
        lblPO.setBackground(new Color(204, 204, 153));
        lblPO.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblPO.setOpaque(true);
        lblPO.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPO.setText(UIMessages.getString("Comment"));
        lblPackedAt.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lblPackedAt.setOpaque(true);
        lblPackedAt.setBackground(new Color(204, 204, 153));
        lblPackedAt.setHorizontalAlignment(SwingUtilities.CENTER);
        lblPackedAt.setText(UIMessages.getString("PackedAt"));
        lblPAtd.setHorizontalAlignment(SwingUtilities.CENTER);
        lblOAtd.setHorizontalAlignment(SwingUtilities.CENTER);
        lblOrdd.setHorizontalAlignment(SwingUtilities.CENTER);
        lblOrdd1.setHorizontalAlignment(SwingUtilities.CENTER);
        // The Invoice/Customer/Date label column and its value column both use 3-row grids with
        // the same gaps, so each label lines up with its value.
        gridLayout2.setRows(3);
        gridLayout2.setColumns(1);
        gridLayout2.setHgap(2);
        gridLayout2.setVgap(2);
        gridLayout3.setRows(3);
        gridLayout3.setColumns(1);
        gridLayout3.setHgap(2);
        gridLayout3.setVgap(2);
        gridLayout4.setRows(2);
        gridLayout4.setColumns(1);
        gridLayout5.setColumns(2);
        gridLayout6.setRows(2);
        gridLayout6.setColumns(1);
        gridLayout7.setColumns(2);
        gridLayout8.setColumns(2);
        lblPAt2.setOpaque(true);
        lblPAt2.setBackground(new Color(204, 204, 153));
        lblInvoiceDate.setHorizontalAlignment(SwingUtilities.RIGHT);
        pnlInvSummary.setLayout(gridLayout10);
        pnlInvSummary.setBackground(Color.white);
        pnlTotal.setBackground(Color.white);
        pnlTotal.setBorder(BorderFactory.createEtchedBorder());
        pnlTotal.setLayout(new BoxLayout(pnlTotal, BoxLayout.X_AXIS));
        pnlWeight.setBackground(Color.white);
        pnlWeight.setBorder(BorderFactory.createEtchedBorder());
        pnlWeight.setLayout(new BoxLayout(pnlWeight, BoxLayout.X_AXIS));
        pnlTotVariable.setBackground(Color.white);
        pnlTotVariable.setLayout(gridLayout12);
        gridLayout11.setColumns(2);
        pnlTotConstant.setBackground(Color.white);
        pnlTotConstant.setLayout(gridLayout13);
        lblSubtotal.setBackground(new Color(204, 204, 204));
        lblSubtotal.setOpaque(true);
        lblSubtotal.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblSubtotal.setText(UIMessages.getString("Subtotal"));
        lblTotal.setBackground(new Color(204, 204, 204));
        lblTotal.setOpaque(true);
        lblTotal.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblTotal.setText(UIMessages.getString("Total"));
        lblCOD.setBackground(new Color(204, 204, 204));
        lblCOD.setOpaque(true);
        lblCOD.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblCOD.setText(UIMessages.getString("CODFee"));
        lblShipping.setBackground(new Color(204, 204, 204));
        lblShipping.setOpaque(true);
        lblShipping.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblShipping.setText(UIMessages.getString("ShippingHandling"));
        lblSalesTax.setBackground(new Color(204, 204, 204));
        lblSalesTax.setOpaque(true);
        lblSalesTax.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblSalesTax.setText(UIMessages.getString("SalesTax"));
        // The totals label and value columns are both 5-row grids, filled below in the same order:
        // subtotal, sales tax, shipping, COD, total.
        gridLayout13.setRows(5);
        gridLayout13.setColumns(1);
        gridLayout13.setHgap(2);
        gridLayout13.setVgap(2);
        gridLayout12.setRows(5);
        gridLayout12.setColumns(1);
        gridLayout12.setHgap(2);
        gridLayout12.setVgap(2);
        lblCODd.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblSubtotald.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblSalesTaxd.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblShippingd.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblTotald.setHorizontalAlignment(SwingUtilities.RIGHT);
        gridLayout14.setColumns(3);
        pnlWtConstant.setBackground(Color.white);
        pnlWtConstant.setLayout(gridLayout15);
        pnlWtVariable.setBackground(Color.white);
        pnlWtVariable.setLayout(gridLayout16);
        // The weight columns also have 5 rows. Three blank labels are added before packages and
        // weight, so those two sit in rows 4 and 5, level with COD and Total.
        gridLayout15.setRows(5);
        gridLayout15.setColumns(1);
        gridLayout15.setHgap(2);
        gridLayout15.setVgap(2);
        gridLayout16.setRows(5);
        gridLayout16.setColumns(1);
        gridLayout16.setHgap(2);
        gridLayout16.setVgap(2);
        lblWeight.setBackground(new Color(204, 204, 204));
        lblWeight.setOpaque(true);
        lblWeight.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblWeight.setText(UIMessages.getString("Weight"));
        lblPackages.setBackground(new Color(204, 204, 204));
        lblPackages.setOpaque(true);
        lblPackages.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblPackages.setText(UIMessages.getString("NumberOfPackages"));
        lblWeightd.setHorizontalAlignment(SwingUtilities.RIGHT);
        lblPackagesd.setHorizontalAlignment(SwingUtilities.RIGHT);
        txtaShipTo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        txtaSoldTo.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
        setBorder(BorderFactory.createEtchedBorder());
        pnlButtons.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.RIGHT);
        pnlButtons.setOpaque(false);
        pnlData.add(pnlInvLines, BorderLayout.CENTER);
        pnlInvLines.add(scrollTable, BorderLayout.CENTER);
        scrollTable.getViewport().add(invoiceTable, null);
        pnlData.add(pnlInvSummary, BorderLayout.SOUTH);
        pnlInvSummary.add(pnlWeight, null);
        // Narrow columns of shaded blank labels form the left margin of each summary box. In the
        // weight box only the last two rows are shaded, matching the rows that carry text.
        JPanel pnlWtLabels = new JPanel();
        pnlWtLabels.setLayout(new GridLayout(5, 1, 0, 2));
        pnlWtLabels.setBackground(Color.white);
        pnlWtLabels.add(new JLabel());
        pnlWtLabels.add(new JLabel());
        pnlWtLabels.add(new JLabel());
        JLabel jLabel17 = new JLabel();
        jLabel17.setOpaque(true);
        jLabel17.setBackground(new Color(204, 204, 204));
        pnlWtLabels.add(jLabel17);
        JLabel jLabel16 = new JLabel();
        jLabel16.setOpaque(true);
        jLabel16.setBackground(new Color(204, 204, 204));
        pnlWtLabels.add(jLabel16);
        pnlWeight.add(pnlWtLabels);
        pnlWeight.add(pnlWtConstant, null);
        pnlWtConstant.add(jLabel1, null);
        pnlWtConstant.add(jLabel5, null);
        pnlWtConstant.add(jLabel4, null);
        pnlWtConstant.add(lblPackages, null);
        pnlWtConstant.add(lblWeight, null);
        pnlWeight.add(pnlWtVariable, null);
        pnlWeight.add(Box.createRigidArea(new Dimension(40,0)));
        pnlWtVariable.add(jLabel2, null);
        pnlWtVariable.add(jLabel8, null);
        pnlWtVariable.add(jLabel7, null);
        pnlWtVariable.add(lblPackagesd, null);
        pnlWtVariable.add(lblWeightd, null);
        pnlInvSummary.add(pnlTotal, null);
        JPanel pnlSummaryLabels = new JPanel();
        pnlSummaryLabels.setLayout(new GridLayout(5, 1, 0, 2));
        pnlSummaryLabels.setBackground(Color.white);
        JLabel jLabel11 = new JLabel();
        jLabel11.setOpaque(true);
        jLabel11.setBackground(new Color(204, 204, 204));
        pnlSummaryLabels.add(jLabel11);
        JLabel jLabel12 = new JLabel();
        jLabel12.setOpaque(true);
        jLabel12.setBackground(new Color(204, 204, 204));
        pnlSummaryLabels.add(jLabel12);
        JLabel jLabel26 = new JLabel();
        jLabel26.setOpaque(true);
        jLabel26.setBackground(new Color(204, 204, 204));
        pnlSummaryLabels.add(jLabel26);
        JLabel jLabel25 = new JLabel();
        jLabel25.setOpaque(true);
        jLabel25.setBackground(new Color(204, 204, 204));
        pnlSummaryLabels.add(jLabel25);
        JLabel jLabel13 = new JLabel();
        jLabel13.setOpaque(true);
        jLabel13.setBackground(new Color(204, 204, 204));
        pnlSummaryLabels.add(jLabel13);
        pnlTotal.add(pnlSummaryLabels);
        JPanel pnlSummarySpaces = new JPanel();
        pnlSummarySpaces.setLayout(new GridLayout(5, 1, 0, 2));
        pnlSummarySpaces.setBackground(Color.white);
        JLabel jLabel18 = new JLabel();
        jLabel18.setOpaque(true);
        jLabel18.setBackground(new Color(204, 204, 204));
        pnlSummarySpaces.add(jLabel18);
        JLabel jLabel19 = new JLabel();
        jLabel19.setOpaque(true);
        jLabel19.setBackground(new Color(204, 204, 204));
        pnlSummarySpaces.add(jLabel19);
        JLabel jLabel20 = new JLabel();
        jLabel20.setOpaque(true);
        jLabel20.setBackground(new Color(204, 204, 204));
        pnlSummarySpaces.add(jLabel20);
        JLabel jLabel21 = new JLabel();
        jLabel21.setOpaque(true);
        jLabel21.setBackground(new Color(204, 204, 204));
        pnlSummarySpaces.add(jLabel21);
        JLabel jLabel22 = new JLabel();
        jLabel22.setOpaque(true);
        jLabel22.setBackground(new Color(204, 204, 204));
        pnlSummarySpaces.add(jLabel22);
        pnlTotal.add(pnlSummarySpaces);
        pnlTotal.add(pnlTotConstant, null);
        pnlTotal.add(pnlTotVariable, null);
        pnlTotConstant.add(lblSubtotal, null);
        pnlTotConstant.add(lblSalesTax, null);
        pnlTotConstant.add(lblShipping, null);
        pnlTotConstant.add(lblCOD, null);
        pnlTotConstant.add(lblTotal, null);
        pnlTotVariable.add(lblSubtotald, null);
        pnlTotVariable.add(lblSalesTaxd, null);
        pnlTotVariable.add(lblShippingd, null);
        pnlTotVariable.add(lblCODd, null);
        pnlTotVariable.add(lblTotald, null);
        pnlData.add(pnlOrderInfo, BorderLayout.NORTH);
        // Cells fill the 8-column grid in the order they are added, so each heading, second
        // heading and value must be added at the same column position. Inserting or removing one
        // cell shifts every later cell.
        pnlOrderInfo.add(lblPO, null);
        pnlOrderInfo.add(lblPT, null);
        pnlOrderInfo.add(lblFT, null);
        pnlOrderInfo.add(lblCarrier, null);
        pnlOrderInfo.add(lblSales, null);
        pnlOrderInfo.add(lblOrder, null);
        pnlOrderInfo.add(lblOrderedAt, null);
        pnlOrderInfo.add(lblPackedAt, null);
        pnlOrderInfo.add(lblPO2, null);
        pnlOrderInfo.add(lblPT2, null);
        pnlOrderInfo.add(lblFT2, null);
        pnlOrderInfo.add(lblCar2, null);
        pnlOrderInfo.add(lblSales2, null);
        pnlOrderInfo.add(lblOrd2, null);
        pnlOrderInfo.add(lblOAt2, null);
        pnlOrderInfo.add(lblPAt2, null);
        // Third row holds the values: comment, authorization number under Payment, freight terms,
        // carrier link, salesperson, order id, ordered and packed dates.
        pnlOrderInfo.add(lblPOd, null);
        pnlOrderInfo.add(lblPTd1, null);
        pnlOrderInfo.add(lblFTd, null);
        pnlOrderInfo.add(lblCard, null);
        pnlOrderInfo.add(lblSalesd, null);
        pnlOrderInfo.add(lblOrdd, null);
        pnlOrderInfo.add(lblOAtd, null);
        pnlOrderInfo.add(lblPAtd, null);
        // The fourth row is blank except for the payment terms in column 2 and the order type in
        // column 6.
        pnlOrderInfo.add(new JLabel(), null);
        pnlOrderInfo.add(lblPTd, null);
        pnlOrderInfo.add(new JLabel(), null);
        pnlOrderInfo.add(new JLabel(), null);
        pnlOrderInfo.add(new JLabel(), null);
        pnlOrderInfo.add(lblOrdd1, null);
        pnlOrderInfo.add(new JLabel(), null);
        pnlOrderInfo.add(new JLabel(), null);
        pnlFooter.setLayout(borderLayout3);
        pnlFooter.setBorder(BorderFactory.createEtchedBorder());
        pnlFooter.setAlignmentX((float)0.5);
        pnlFooter.add(footerComments, BorderLayout.CENTER);
        pnlNorth.add(pnlHeader, null);
        pnlHeader.add(pnlSyberex, null);
        pnlSyberex.add(lblLogo, null);
        pnlSyberex.add(lblAddr, null);
        pnlSyberex.add(lblCity, null);
        pnlHeader.add(pnlInv, null);
        pnlInv.add(pnlSoldTo, null);
        pnlSoldTo.add(lblSoldTo);
        pnlSoldTo.add(Box.createRigidArea(new Dimension(5,0)));
        pnlSoldTo.add(txtaSoldTo);
        pnlSoldTo.add(Box.createRigidArea(new Dimension(20,0)));
        pnlInv.add(pnlShipTo, null);
        pnlShipTo.add(lblShipTo);
        pnlShipTo.add(Box.createRigidArea(new Dimension(5,0)));
        pnlShipTo.add(txtaShipTo);
        pnlShipTo.add(Box.createRigidArea(new Dimension(20,0)));
        pnlNorth.add(pnlInvoice, null);
        pnlInvoice.add(pnlInvLabel, null);
        pnlInvLabel.add(lblInv, BorderLayout.CENTER);
        pnlInvLabel.add(pnlButtons, BorderLayout.EAST);
        JPanel pnlInvLabels = new JPanel();
        pnlInvLabels.setLayout(new GridLayout(3, 1, 0, 2));
        pnlInvLabels.setBackground(Color.white);
        JLabel jLabel15 = new JLabel();
        jLabel15.setOpaque(true);
        jLabel15.setBackground(new Color(204, 204, 204));
        pnlInvLabels.add(jLabel15);
        JLabel jLabel14 = new JLabel();
        jLabel14.setOpaque(true);
        jLabel14.setBackground(new Color(204, 204, 204));
        pnlInvLabels.add(jLabel14);
        JLabel jLabel6 = new JLabel();
        jLabel6.setOpaque(true);
        jLabel6.setBackground(new Color(204, 204, 204));
        pnlInvLabels.add(jLabel6);
        pnlInvInfo.add(pnlInvLabels);
        pnlInvInfo.add(pnlInvConstant, null);
        pnlInvInfo.add(pnlInvVariable, null);
        pnlInvConstant.add(lblInvoice, null);
        pnlInvConstant.add(lblCustomer, null);
        pnlInvConstant.add(lblDate, null);
        pnlInvVariable.add(lblInvNum, null);
        pnlInvVariable.add(lblCustNum, null);
        pnlInvVariable.add(lblInvoiceDate, null);
        pnlInvoice.add(pnlInvInfo, null);
        pnlMain.add(pnlNorth, BorderLayout.NORTH);
        pnlMain.add(pnlData, BorderLayout.CENTER);
        pnlMain.add(pnlFooter, BorderLayout.SOUTH);
        setLayout(borderLayout1);
        add(pnlMain, BorderLayout.CENTER);
        // Create buttons
        btnPrint = Utilities.createButton("print_dis.gif", "print_en.gif", UIMessages.getString("Print"), KeyEvent.VK_P, true);
        btnClose = Utilities.createButton("close_dis.gif", "close_en.gif", UIMessages.getString("Close"), KeyEvent.VK_C, true);
        btnReturn = Utilities.createButton("return_dis.gif", "return_en.gif", UIMessages.getString("Returns"), KeyEvent.VK_N, false);
        btnDelivery = Utilities.createButton("delivery_dis.gif", "delivery_en.gif", UIMessages.getString("Delivery"), KeyEvent.VK_L, true);
        
        // Same rule as the popup's Delivery item, applied once at build time.
        if (invoice.hasDelivery) {
            btnDelivery.setEnabled(true);
        } else {
            btnDelivery.setEnabled(false);
        }
        
        pnlButtons.add(btnDelivery, null);
        pnlButtons.add(btnReturn, null);
        pnlButtons.add(btnPrint, null);
        pnlButtons.add(btnClose, null);
        
        // The table is disabled, and auto resize is off so each column keeps its own width. print
        // depends on this when it sets widths and adds them up.
        invoiceTable.setEnabled(false); 
        invoiceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        invoiceTable.setShowGrid(false);
        invoiceTable.setRowHeight(17);
        invoiceTable.setIntercellSpacing(new Dimension(0,1));
        
        invoiceTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The header is made opaque and white here; print later repaints it with the sold-to
        // label's background.
        JTableHeader header = invoiceTable.getTableHeader();
        header.setOpaque(true);
        header.setBackground(Color.white);
    }    
    
    /** 
     * this method is called from the invoiceLinesComplete method because
     * it must wait for the lines requests to complete before building
     * the lines in the JTable.
     */
    private void completeConstruction() {
        // grab local reference to data so that sorting does not change it
        tableModel.data = invoice.getLines();
        
        // create sorter and give it reference to data and table model
        tableModel.sorter = new TableSorter(tableModel);
        
        // add header listener to sort by header clicked
        tableModel.sorter.addMouseListenerToHeaderInTable(invoiceTable,InvoiceTableCellRenderer.header);
        
        // set model with sorter which has local reference to invoice data
        invoiceTable.setModel(tableModel.sorter);

        // allow user to configure table as they like it
        setTableColumnModel();

        // Configure Table columns renderers/alignment etc (essentially grid column set)
        InvoiceTableCellRenderer.installInTable(invoiceTable);
        
        // enable return button if allowed
        updateReturnButton();
    }
    
    /** sets the table-column model */
    private void setTableColumnModel() {
        // The first panel to get here loads the shared model from persistence or, if none is
        // saved, wraps the table's current model. Later panels skip this and reuse it.
        if (invoiceTableColumnModel == null) {
            invoiceTableColumnModel = TableColumnModelPersistence.deSerializeModel(COLSINVOICE);
            if (invoiceTableColumnModel == null) {
                invoiceTableColumnModel = new DIALTableColumnModel(invoiceTable.getColumnModel());
            }
            else {
                // See if Vehicle column exists and we should rename it
                TableColumn column = invoiceTableColumnModel.findColumn("Vehicle");
                if (column != null) {
                    column.setHeaderValue("Table.Invoice.Col.AppVehNotes");
                }
            }
        }   
        // The shared model is set on this table, then setupViewPrice runs. Price visibility is
        // therefore applied again for every panel, even when the model came from an earlier panel.
        invoiceTable.setColumnModel(invoiceTableColumnModel);
        setupViewPrice();
    }
    
    private void setupViewPrice() {
    	// With the price privilege, each of the four price columns is shown if it is hidden.
    	// Without the privilege, each is hidden. The List setting and the totals box are handled
    	// next.
    	boolean hasPricePrivilege = hasPricePrivilege();
    	String[] priceColumns = {"List", "Price", "Core", "Total"};
    	for (String priceColumn : priceColumns) {
    		if(hasPricePrivilege){
    	    	if (invoiceTableColumnModel.isHiddenColumn(priceColumn)) {
    	    		invoiceTableColumnModel.showColumn(priceColumn);
    			}
        	} else {
        		invoiceTableColumnModel.hideColumn(priceColumn);
        	}
    	}
    	
    	// This runs after the loop, so whenever sales info exists it decides List alone. For
    	// example, a user with the privilege but hideListPrice true ends with List hidden.
    	showHideListPrice();
    	   	
    	// The on-screen totals box follows the privilege. In print the same rule is applied
    	// through drawStringBaseOnViewPrice.
    	pnlTotal.setVisible(hasPricePrivilege);
    }
    
    private void showHideListPrice() {
    	 // With no sales info, List keeps the state the privilege loop gave it.
    	 SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
         if (salesInfo != null) {
             if (!salesInfo.isHideListPrice()) {
            	 invoiceTableColumnModel.showColumn("List");
             } else {
         		invoiceTableColumnModel.hideColumn("List");
             }
         }
    }
    
    /**
     * Return the invoice footer built from the UIMessages file
     */
     private static String getInvoiceFooter ()  {
        //determine the Standard Footer Comments
    	String footerComments="";
        // Three message keys are wrapped in centred HTML. If any lookup throws, the whole footer
        // falls back to the built-in text, so translated and fallback lines are never mixed.
        try {
        	footerComments = "<HTML><DIV ALIGN=\"center\">"+
            UIMessages.getString("InvoiceFooterLine1")+"<BR>"+
            UIMessages.getString("InvoiceFooterLine2")+"<BR>"+
            UIMessages.getString("InvoiceFooterLine3")+
            "</DIV></HTML>";
        } catch (Exception ignore) {
        	//default in case we don't have the Key based on language
        	footerComments = "<HTML><DIV ALIGN=\"center\">"+
        	"We welcome your comments. Email our <A HREF=\"mailto:feedback@company.example\">Customer First Representative</A> or leave a message any time at 555-010-0123.<BR>"+
				"Please refer to our general terms and conditions of sale as agreed upon.<BR>"+
				"Thank you for your order!"+
				"</DIV></HTML>";
        } 
        // Always returns non-empty HTML, so footerComments never gets an empty text.
        return footerComments;
    }    

     /** Invoice Line Request Listener Interface */
     public void invoiceLineReceived(InvoiceLineEvent event) {
         // get invoice line from event, and store it in the invoice
         InvoiceLine line = event.getInvoiceLine();
         // Lines build up in the invoice in the order they arrive. The table sees them only when
         // the completed event calls completeConstruction.
         invoice.addLine(line);
     }
     
     /** Invoice Line Request Listener Interface */
     public void invoiceHeaderReceived(InvoiceHeaderEvent event) {
     }

     /** Invoice Line Request Listener Interface */
     public void invoiceLinesErrored(ErrorEvent event) {
     }

     /** Invoice Line Request Listener Interface */
     public void invoiceLinesCompleted(EventObject event) {
         // If error, then skip
         GetInvoiceLinesRequest request = (GetInvoiceLinesRequest) event.getSource();
         // The event source must be a GetInvoiceLinesRequest, or the cast throws. On error the
         // table is never filled and the Returns button keeps its created state, since
         // completeConstruction is called only here.
         if (request.isError()) return;
         
         // Otherwise complete building view
         completeConstruction();
     }

     
    /**
     * Must run after construct, because lblCard and the four buttons are assigned there.
     */
    private void addListeners() {
        btnDelivery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// The same delivery action as the popup item, keyed by manifest type, invoice id
            	// and order id.
            	ManifestType manifestType = ManifestIdentifier.getManifestType(invoice);
				PanelNavBar.getPanelInvoices().createDialogDelivery(new ManifestIdentifier(manifestType, invoice.id, invoice.orderID));
            }
        });
        // The same returns search as the popup item, by this invoice's id.
        btnReturn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				String idNumber = invoice.id;
                PanelNavBar.getPanelReturns().getReturnsSearchResults().searchByInvoiceOrOrder(idNumber, true, false);
            }
        });
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handlePrint(); 
            }
        });
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleClose();
            }
        });

        // The cursor change and the tracking launch both check bTracking, so a label that was not
        // built as a link stays inert.
        lblCard.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lblCard_mouseClicked(e);
            }
        });

        lblCard.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                lblCard_mouseMoved(e);
            }
        });
        // The selection listener only filters out adjusting events and does nothing else.
        ListSelectionModel lsm = invoiceTable.getSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               handleTableRowSelection(e);
            }
         });
    }
    void lblCard_mouseMoved(MouseEvent e) {
        // Shows the hand cursor only while the carrier label is a tracking link.
        if (bTracking) lblCard.setCursor(SharedConstants.HAND_CURSOR);
        else           lblCard.setCursor(SharedConstants.NORMAL_CURSOR);
    }

    void lblCard_mouseClicked(MouseEvent e) {
    	// isMetaDown is true for the right mouse button in Swing, so right clicks do not open the
    	// tracking page.
    	if (e.isMetaDown()) return;
        
        if (!bTracking) return;
        if (invoice != null && invoice.trackingStrings != null) {
        	// The tracker is looked up by the whole mannerOfTransport string, not by the substring
        	// test used for bTracking. If no tracker or no URL results, nothing happens. The
        	// tracking strings are copied into a new list before being passed on.
        	PackageTrackingEnum tracker = PackageTrackingEnum.valueOf(invoice.mannerOfTransport);
        	if (tracker != null) {
        		String url = tracker.buildURL(new ArrayList<>(invoice.trackingStrings));
        		if (url != null) {
        			BrowserControl.launchBrowser(url);
        		}
        	}
        }
    }

    private void handleClose() {
    	//Remove the invoice from the navigation bar
    	PanelNavBar panelNavBar = DialClientConstants.getFrameDIAL().getPanelNavBar();
    	// Before we remove, we must backup the column model for the invoice navigation tree
    	if (PanelNavBar.ntnInvoices.getChildCount() == 1) {
    		saveInvoiceColumnModel();
    	}
    	panelNavBar.removeInvoice(invoice.id);
    }
    
    /** Store layout for invoice so we can remember for next time */
    public static void saveInvoiceColumnModel() {
        // Saves the layout through the first invoice child's panel. Panels that have finished
        // loading share the static model, so any of them gives the same layout. With no invoices
        // open it returns without saving, and the child's view panel is assumed to be a
        // PanelInvoice.
        NavigationTreeNode ntnInvoices = PanelNavBar.ntnInvoices;
        if (ntnInvoices.getChildCount() == 0) {
        	return;
        }
        
        TreeNode childNode = ntnInvoices.getFirstChild();
        if (childNode != null && childNode instanceof NavigationTreeNode) {
            PanelInvoice panelInvoice = (PanelInvoice)((NavigationTreeNode)childNode).getViewPanel();
            panelInvoice.saveColumnModel();
        }
    }
    
    private void handlePrint() {
        // Uses the default page in portrait orientation. PrintUtilities runs the job and calls
        // print below once per page index.
        PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat pageFormat = printJob.defaultPage();
        pageFormat.setOrientation(PageFormat.PORTRAIT);

        PrintUtilities.printJob(printJob, this, pageFormat);
    }
    
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
    throws PrinterException {
        // Ten points are reserved whenever a second printed footer line exists. This value
        // shortens the table border and is added to the footer box height.
        int extraLine=0;
        if (!UIMessages.getString("InvoiceFooterLinePrint2").equals("")) extraLine=10;
        
        // printable area y coordinates
        Graphics2D g2d = (Graphics2D) graphics;
        g2d.setColor(Color.black);
        FontMetrics fmtr = g2d.getFontMetrics();
        int iOneLine = g2d.getFontMetrics().getHeight();
        int oneLineDepth = g2d.getFontMetrics().getDescent();
        // One text line is taken off the imageable height for the page number at the bottom.
        double yPrintRange = pageFormat.getImageableHeight()-iOneLine;

        // printable area x coordinates
        double xPrintRange = pageFormat.getImageableWidth();

        // Configure header renderers and print widths of the columns
        TableCellRenderer headerRenderer = new InvoiceHeaderCellRenderer();
        TableColumnModel colModel = invoiceTable.getColumnModel();
        // Runs on every print call. Each column gets the print header renderer, and known model
        // columns get fixed widths by model index, so reordered columns still size correctly. The
        // quantity headings are shortened to Ord and Shp, and restored once the last page has been
        // printed.
        for (int i=0; i<colModel.getColumnCount(); i++) {
            TableColumn column = colModel.getColumn(i);
            column.setHeaderRenderer(headerRenderer);
            switch (invoiceTable.convertColumnIndexToModel(i)) {
                case InvoiceLinesTableModel.PROTUCT_COL_IDX:
                    column.setWidth(125);
                    break;
                case InvoiceLinesTableModel.MFG_COL_IDX:
                    column.setWidth(44);
                    break;
                case InvoiceLinesTableModel.DESC_COL_IDX:
                    column.setWidth(120);
                    break;
               case InvoiceLinesTableModel.QTY_ORD_COL_IDX:
                   column.setWidth(40);
                   column.setHeaderValue("Ord");
                   break;
               case InvoiceLinesTableModel.QTY_SHIP_COL_IDX:
                   column.setWidth(42);
                   column.setHeaderValue("Shp");
                   break;
              case InvoiceLinesTableModel.LIST_COL_IDX:
                   column.setWidth(50);
                   break;
               case InvoiceLinesTableModel.PRICE_COL_IDX:
                   column.setWidth(50);
                   break;
               case InvoiceLinesTableModel.CORE_COL_IDX:
                   column.setWidth(50);
                   break;
                case InvoiceLinesTableModel.REPLACES_COL_IDX:
                    column.setWidth(130);
                    break;
                case InvoiceLinesTableModel.APP_COL_IDX:
                    column.setWidth(130);
                    break;
                default:
                    break;
           }
        }

        // compute shrink ratio based on ratio detected of our table relative to page width
        double tableWidth = invoiceTable.getColumnModel().getTotalColumnWidth();
        // Scale from table units to page units: a 540-point printable width over a 900-wide table
        // gives 0.6. Every on-screen height below is multiplied by it, and every component is
        // painted at it.
        double ratioXPage2Table = xPrintRange / tableWidth;

        // compute label heights (as separate labels then they can wordwrap - if needed)
        double xPrintHeadHeight = lblLogo.getHeight() * ratioXPage2Table;
        double xPrintAddrLogoHeight = lblAddr.getHeight() * ratioXPage2Table;
        double xPrintAddrCityHeight = lblCity.getHeight() * ratioXPage2Table + 4;
        double xPrintInvHeight = lblSoldTo.getHeight() * ratioXPage2Table;

        double xPrintCommentsHeight = lblPO.getHeight() * ratioXPage2Table + 2;
        double xPrintCommentHeight = lblPO2.getHeight() * ratioXPage2Table + 2;
        double xPrintCommenttHeight = lblPOd.getHeight() * ratioXPage2Table + 2;
        double xPrintSubtotalHeight = lblSubtotal.getHeight() * ratioXPage2Table;
        double xPrintSalesTalHeight = lblSalesTax.getHeight() * ratioXPage2Table;
        double xPrintShippingHeight = lblShipping.getHeight() * ratioXPage2Table;
        double xPrintPackagesHeight = lblPackages.getHeight() * ratioXPage2Table;
        double xPrintWeightHeight = lblWeight.getHeight() * ratioXPage2Table;
        double xPrintFooterHeight= footerComments.getHeight() * ratioXPage2Table;
        double xPrintHeaderHeight = invoiceTable.getTableHeader().getHeight() * ratioXPage2Table;
        
        // determine page heights prior to table
        double yPageBelowTable = xPrintSubtotalHeight + xPrintSalesTalHeight +xPrintShippingHeight
            + xPrintPackagesHeight + xPrintWeightHeight + xPrintFooterHeight
            + xPrintHeaderHeight + 10;
        // The space above the table adds the scaled logo, address, sold-to and three order-info
        // heights. The table gets whatever is left of yPrintRange once the space above and below
        // is taken off.
        double yPageAboveTable = xPrintHeadHeight + xPrintAddrLogoHeight + xPrintAddrCityHeight +
            xPrintInvHeight + xPrintCommentsHeight + xPrintCommentHeight +xPrintCommenttHeight;
        // compute page height for table
        double tableHeight = yPrintRange - yPageAboveTable - yPageBelowTable;

        // width of the table once scaled onto the page
        double printTableWidth = tableWidth * ratioXPage2Table;

        // compute page heights for pure table data (allow for non-whole number row heights)
        // NOTE: the space for the header for all rows is not a multiple of
        // the space required for each row :( so need to preserve space for multi-page print
        double pageTableHeight = invoiceTable.getRowHeight()
                * ratioXPage2Table;

        // long table to print in increments standard based on page size
        int numTableRowsPerPage = (int)((tableHeight)/
                pageTableHeight);
        // Rows per page is truncated, then the band height becomes that many whole rows. For
        // example, 17-point rows at 0.6 are 10.2 points, 400 points of space fit 39 rows, and the
        // band is 397.8 points.
        pageTableHeight *= numTableRowsPerPage;

        // compute number of pages required to print entire table
        int numPages = (int)Math.ceil((double)invoiceTable.getRowCount() / (double)numTableRowsPerPage);

        // determine if any page remaining to be printed.
        if (pageIndex >= numPages) {
            // restore overridden header values, then reset actual table with its original LookAndFeel
            for (int i=0; i<colModel.getColumnCount(); i++) {
                // Reached once the job asks for an index past the last page: 100 rows at 39 per
                // page give 3 pages, so index 3 ends it. The headings are restored and the shared
                // model is set on the table again. An empty table gives 0 pages, so the first call
                // ends the job.
                int modelIndex = invoiceTable.convertColumnIndexToModel(i);
                if (modelIndex == InvoiceLinesTableModel.QTY_ORD_COL_IDX) colModel.getColumn(i).setHeaderValue("Qty Ord");
                if (modelIndex == InvoiceLinesTableModel.QTY_SHIP_COL_IDX) colModel.getColumn(i).setHeaderValue("Qty Ship");
            }
            invoiceTable.setColumnModel(invoiceTableColumnModel);
            return NO_SUCH_PAGE;
        }

        // center the "page: " so it looks nicer without knowing how big the actual number is.
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        // The page number is centred by subtracting a fixed 35 from the midpoint, whatever its
        // width. Its baseline sits in the line reserved below yPrintRange, 4 points lower.
        g2d.drawString("Page: " + (pageIndex + 1),
                ((int)xPrintRange)/2 -35,
                ((int)(yPrintRange + iOneLine - oneLineDepth))+4);
        // Our coordinates are relative to imageable area.
        g2d.translate(0,0);

        // Each component is painted the same way: clip to its scaled size, scale, paint, then undo
        // the scale. The undo must follow every paint, or later translations would be in table
        // units.
        g2d.setClip(0, 0, (int)Math.ceil(lblLogo.getWidth()*ratioXPage2Table),
                (int)Math.ceil(xPrintHeadHeight));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        lblLogo.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);
        // adjust y for logo.
        g2d.translate(2, xPrintHeadHeight);

        g2d.setClip(0, 0, (int)Math.ceil(lblAddr.getWidth()*ratioXPage2Table),
                (int)Math.ceil(xPrintAddrLogoHeight));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        lblAddr.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);
        // adjust y for address.
        g2d.translate(0, xPrintAddrLogoHeight);

        g2d.setClip(0, 0, (int)Math.ceil(lblCity.getWidth()*ratioXPage2Table),
                (int)Math.ceil(xPrintAddrCityHeight));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        lblCity.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);

        //Return y PrintRange
        g2d.translate(-2, -(xPrintAddrLogoHeight + xPrintHeadHeight));
        //=====================================================================================================
        g2d.setClip(0, 0, (int)Math.ceil(xPrintRange/2), (int)Math.ceil(xPrintAddrLogoHeight+xPrintHeadHeight+xPrintAddrCityHeight));
        g2d.scale(1,1);

        EtchedBorder etchedBorder = (EtchedBorder)BorderFactory.createEtchedBorder();       
        etchedBorder.paintBorder(lblInv,g2d,0,0,(int)(xPrintRange/2),(int)(xPrintAddrLogoHeight+xPrintHeadHeight+xPrintAddrCityHeight));
        //=====================================================================================================
        // Move to the right half of the page
        g2d.translate(xPrintRange/2, 0);
        // Right half: the invoice or credit title is painted scaled, and the same-size border is
        // drawn around it.
        g2d.setClip(0, 0, (int)Math.ceil(lblInv.getWidth()*ratioXPage2Table),
                (int)Math.ceil(lblInv.getHeight()*ratioXPage2Table));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        lblInv.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);
        //=====================================================================================================
        g2d.setClip(0, 0, (int)Math.ceil(xPrintRange/2), (int)Math.ceil(xPrintAddrLogoHeight+xPrintHeadHeight+xPrintAddrCityHeight));
        g2d.scale(1,1);

        etchedBorder.paintBorder(lblInv,g2d,0,0,(int)(xPrintRange/2),(int)(xPrintAddrLogoHeight+xPrintHeadHeight+xPrintAddrCityHeight));
        //=====================================================================================================
        //=====================================================================================================

        //Return x PrintRange and bump y by logo, addr and city heights
        g2d.translate(-xPrintRange/2, xPrintAddrLogoHeight + xPrintHeadHeight + xPrintAddrCityHeight);

        // The sold-to row starts below the header block: icon, a 5-point gap, the address text,
        // then the ship-to pair one third of the width further on.
        g2d.setClip(0, 0, (int)Math.ceil(lblSoldTo.getWidth()*ratioXPage2Table),
                (int)Math.ceil(lblSoldTo.getHeight()*ratioXPage2Table));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        lblSoldTo.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);
        // reset x PrintRange
        g2d.translate(lblSoldTo.getWidth() * ratioXPage2Table + 5, 0);

        g2d.setClip(0, 0, (int)Math.ceil(txtaSoldTo.getWidth()*ratioXPage2Table),
                (int)Math.ceil(txtaSoldTo.getHeight()*ratioXPage2Table));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        txtaSoldTo.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);

        // reset x PrintRange
        g2d.translate(xPrintRange/3, 0);

        g2d.setClip(0, 0, (int)Math.ceil(lblShipTo.getWidth()*ratioXPage2Table),
                (int)Math.ceil(lblShipTo.getHeight()*ratioXPage2Table));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        lblShipTo.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);
        // reset x PrintRange
        g2d.translate(lblShipTo.getWidth() * ratioXPage2Table + 5, 0);

        g2d.setClip(0, 0, (int)Math.ceil(txtaShipTo.getWidth()*ratioXPage2Table),
                (int)Math.ceil(txtaShipTo.getHeight()*ratioXPage2Table));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        txtaShipTo.paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);
        //==========================================================================================
        //==========================================================================================
        //x is set to edge of sold/ship to. now make lbls
        // add 10, to account for 5 in between lbls:
        double xlblSoldTo = 2*xPrintRange/3+10+(lblShipTo.getWidth()+lblSoldTo.getWidth())*ratioXPage2Table;
        double widthOfxlblSoldTo1 = (xPrintRange-xlblSoldTo);
        g2d.translate(xPrintRange/3,0);
        g2d.setClip(0, 0, (int)Math.ceil(widthOfxlblSoldTo1), (int)Math.ceil(lblCustomer.getHeight()*3));
        Font xFont = new Font("Dialog",Font.PLAIN,10);
        g2d.setFont(xFont);
        fmtr = g2d.getFontMetrics();
        int bump=2;
        int lineHeight = fmtr.getHeight();
        int descent = fmtr.getDescent();
        int yPosition = lineHeight-descent;
        g2d.setColor(lblShipTo.getBackground());

        int jBump = 2;
        // Three shaded bars for the Invoice, Customer and Date labels. Each is a scaled label
        // height less 2, and the third bar is offset 2 more points.
        int incHeight= (int)(lblInvoice.getHeight()*ratioXPage2Table-bump);
        g2d.fillRect(0,0,(int)widthOfxlblSoldTo1/2,incHeight);

        int y1 = (int)(lblInvoice.getHeight()*ratioXPage2Table);
        g2d.fillRect(0,y1,(int)widthOfxlblSoldTo1/2,incHeight);
        int y2 = (int)(lblInvoice.getHeight()*ratioXPage2Table)+incHeight+jBump;
        g2d.fillRect(0,y2,(int)widthOfxlblSoldTo1/2,incHeight);

        g2d.setColor(Color.black);
        String xStr =lblInvoice.getText();
        int stringLen = (fmtr.stringWidth(xStr));
        // Labels are right-aligned in the left half of the invoice block, and values are
        // right-aligned on its right edge. Widths use the 10-point metrics taken above.
        int startPositionX = (int)widthOfxlblSoldTo1/2-stringLen-bump-1+2;
        g2d.drawString(xStr, (startPositionX), yPosition);
        yPosition+=(int)(lblInvoice.getHeight()*ratioXPage2Table);

        xStr =lblCustomer.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (int)widthOfxlblSoldTo1/2-stringLen-bump;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblCustomer.getHeight()*ratioXPage2Table);

        xStr =lblDate.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (int)widthOfxlblSoldTo1/2-stringLen-bump;
        g2d.drawString(xStr, startPositionX, yPosition);

        // The values start 2 points higher than the labels and step down by each value label's
        // scaled height.
        yPosition=lineHeight-descent-bump;
        xStr = lblInvNum.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (int)widthOfxlblSoldTo1-stringLen-bump-1;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblInvNum.getHeight()*ratioXPage2Table);

        xStr = lblCustNum.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (int)widthOfxlblSoldTo1-stringLen-bump-1;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblCustNum.getHeight()*ratioXPage2Table);

        xStr = lblInvoiceDate.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (int)widthOfxlblSoldTo1-stringLen-bump-1;
        g2d.drawString(xStr, startPositionX, yPosition);
        //=====================================================================================================
        // Return to original x y
        g2d.translate(-xlblSoldTo,0);
        // Having moved back by xlblSoldTo, the origin is at the left edge. A full-width border is
        // drawn over the sold-to row, and the origin then moves below it.
        g2d.setClip(0, 0, (int)Math.ceil(xPrintRange), (int)Math.ceil(xPrintInvHeight+bump));
        g2d.scale(1,1);
        etchedBorder.paintBorder(lblInv,g2d,0,0,(int)(xPrintRange),(int)(xPrintInvHeight+bump));
        // The order block is split into eight equal columns, each one eighth of the width. Column
        // k, counting from 1, is centred at k*iloc - iloc/2 - 2, so with iloc 67 column 2 is
        // centred at 99.
        int wordwrapwidth = (int)(xPrintRange/8);
        g2d.translate(0, xPrintInvHeight+bump);

        //Border around the order information block
        g2d.setClip(0, 0, (int)Math.ceil(xPrintRange), (int)Math.ceil(xPrintCommentsHeight*3)+10);
        g2d.scale(1,1);
        etchedBorder.paintBorder(lblPO,g2d,0,0,(int)(xPrintRange),(int)(xPrintCommentsHeight*3)+10);

        int iloc = wordwrapwidth;
        g2d.translate(bump,bump);
        int labelwidth =iloc-2;
        int highbar=(int)(lblPO.getHeight()*ratioXPage2Table*2)+2;
        g2d.setColor(lblPO.getBackground());
        // Eight shaded bars, each 2 points narrower than its column and two scaled rows tall, sit
        // behind both heading rows.
        for (int idx=0;idx<8;++idx){
           g2d.fillRect(iloc*idx,0,labelwidth,highbar);
        }
        g2d.setColor(Color.black);
        Font yFont = new Font("Dialog",Font.BOLD,10);
        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        xStr =lblPO.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (iloc-stringLen)/2;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblPO.getHeight()*ratioXPage2Table);

        xStr =lblPO2.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (iloc-stringLen)/2;
        g2d.drawString(xStr, startPositionX, yPosition);
        g2d.setFont(xFont);
        yPosition+=(int)(lblPO2.getHeight()*ratioXPage2Table);

        // The comment is cut by clipString to fit one column before it is centred.
        xStr = clipString(lblPOd.getText(),iloc,g2d);
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = (iloc-stringLen)/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        //Pannel2
        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        xStr = lblPT.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 2*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblPT.getHeight()*ratioXPage2Table);

        xStr = lblPT2.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 2*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        // The authorization number is printed under the Terms heading only when it is present. The
        // payment terms are then placed 1.5 rows below whichever line came last, so their height
        // depends on that number.
        if (invoice.ccAuthNumber != null && !invoice.ccAuthNumber.equals("")) {
	        g2d.setFont(xFont);
	        yPosition = (int)(yPosition + lblPT2.getHeight()*ratioXPage2Table);
	        xStr = invoice.ccAuthNumber;
	        stringLen = (fmtr.stringWidth(xStr));
	        startPositionX = 2*iloc;
	        startPositionX = startPositionX-iloc/2-2;
	        startPositionX = startPositionX-stringLen/2;
	        
	        //Create new Font for card number to allow word wrap
	        Font xFont6 = new Font("Dialog",Font.PLAIN, 6);
	        g2d.setFont(xFont6);
	        
	        // If centring would start the text left of column 2, it is drawn in 6 points at
	        // iloc+1. Text wider than a column is split after character 16 at the last space in
	        // the rest, with the first part one line higher: "NET 30 DAYS FROM INVOICE DATE"
	        // becomes "NET 30 DAYS FROM INVOICE" and "DATE".
	        if (startPositionX<iloc){
	           startPositionX=iloc+1;
	           if (fmtr.stringWidth(xStr) > iloc){
	              FontMetrics fmtr2 = g2d.getFontMetrics();
	              int pos = 16;
	              if (xStr.length()>pos){
	                  if (!xStr.substring(pos).equals(" ")){
	                      int space = xStr.substring(pos).lastIndexOf(" ");
	                      pos = (space == -1) ? -1 : pos + space;
	                      if (pos == -1) pos = xStr.length();
	                  }
	                 int newHeight=fmtr2.getHeight()+1;
	                 g2d.drawString(xStr.substring(0, pos),startPositionX,yPosition-newHeight+3);
	                 g2d.drawString(xStr.substring(pos).trim(),startPositionX,yPosition);
	              }
	              else{
	                 g2d.drawString(xStr,startPositionX,yPosition);
	              }
	           }
	        }
	        else
	           g2d.drawString(xStr, startPositionX, yPosition);

	        g2d.setFont(xFont);
        
        }
        
        g2d.setFont(xFont);        
        yPosition=(int)(yPosition  + lblPT2.getHeight()*ratioXPage2Table * 1.5);
        xStr = invoice.paymentTerms;

        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 2*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;

        //Create a new font to allow us to word wrap the payment terms falling into next column
        Font xFont5 = new Font("Dialog",Font.PLAIN,6);
        
        // The same 6-point split rule as the authorization number, applied to the payment terms.
        if (startPositionX<iloc){
           g2d.setFont(xFont5);
           startPositionX=iloc+1;
           if (fmtr.stringWidth(xStr) > iloc){
              FontMetrics fmtr2 = g2d.getFontMetrics();
              int pos = 16;
              if (xStr.length()>pos){
                  if (!xStr.substring(pos).equals(" ")){
                      int space = xStr.substring(pos).lastIndexOf(" ");
                      pos = (space == -1) ? -1 : pos + space;
                      if (pos == -1) pos = xStr.length();
                  }
                 int newHeight=fmtr2.getHeight()+1;
                 g2d.drawString(xStr.substring(0, pos),startPositionX,yPosition-newHeight+3);
                 g2d.drawString(xStr.substring(pos).trim(),startPositionX,yPosition);
              }
              else{
                 g2d.drawString(xStr,startPositionX,yPosition);
              }
           }
        }
        else
           g2d.drawString(xStr, startPositionX, yPosition);

        g2d.setFont(xFont);

        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        // Freight column 3: heading, second heading, then the freight terms one row lower.
        xStr = lblFT.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 3*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblFT.getHeight()*ratioXPage2Table);

        xStr = lblFT2.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 3*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        g2d.setFont(xFont);
        yPosition=(int)(yPosition  + lblFT2.getHeight()*ratioXPage2Table );
        xStr=lblFTd.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 3*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        //Pannel4
        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        // Carrier column 4. Its value row is reached by adding the second heading row's height.
        xStr = lblCarrier.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 4*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblCarrier.getHeight()*ratioXPage2Table);

        g2d.setFont(xFont);
        xStr=lblCard.getText();
        // The carrier name is clipped to 80% of a column, then centred using bounds measured in
        // the current font.
        xStr = clipString(xStr,iloc*.80,g2d);
        yPosition=(int)(yPosition  + lblCar2.getHeight()*ratioXPage2Table );

        stringLen = (g2d.getFontMetrics().getStringBounds(xStr,g2d).getBounds().width);
        startPositionX = 4*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;

        g2d.drawString(xStr, startPositionX, yPosition);

        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        xStr = lblSales.getText();

        // split the heading onto two lines when it is too wide
        String salesdPerson2 = "";
        // A heading wider than one column is split at its first space. The second part keeps that
        // leading space and is drawn centred on the next row; otherwise that row gets an empty
        // string.
        if (fmtr.stringWidth(xStr)> iloc){
           int pos = xStr.indexOf(" ");
           if (pos != -1){
              salesdPerson2 = xStr.substring(pos,xStr.length());
              xStr = xStr.substring(0,pos);
           }
        }

        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 5*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        yPosition+=(int)(lblSales.getHeight()*ratioXPage2Table);

        stringLen = (fmtr.stringWidth(salesdPerson2));
        startPositionX = 5*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(salesdPerson2, startPositionX, yPosition);

        g2d.setFont(xFont);
        yPosition=(int)(yPosition  + lblSales2.getHeight()*ratioXPage2Table );
        xStr=lblSalesd.getText();

        // The salesperson is clipped to 80% of a column before centring.
        xStr = clipString(xStr,iloc*.80,g2d);

        stringLen = (g2d.getFontMetrics().getStringBounds(xStr,g2d).getBounds().width);
        startPositionX = 5*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        // Order column 6: heading, then the order id two rows lower.
        xStr = lblOrder.getText();

        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 6*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblOrder.getHeight()*ratioXPage2Table);

        g2d.setFont(xFont);
        yPosition=(int)(yPosition  + lblOrd2.getHeight()*ratioXPage2Table );
        xStr=lblOrdd.getText();

        xStr = clipString(xStr,iloc*.80,g2d);
        stringLen = (g2d.getFontMetrics().getStringBounds(xStr,g2d).getBounds().width);
        startPositionX = 6*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        // the order type is drawn below the order id, at the same x
        g2d.setFont(xFont);
        yPosition=(int)(yPosition  + lblOrd2.getHeight()*ratioXPage2Table );
        xStr=lblOrdd1.getText();

        xStr = clipString(xStr,iloc*.80,g2d);

        // The order type is drawn one row below the order id at the same start x, without being
        // centred again.
        g2d.drawString(xStr, startPositionX, yPosition-1);

        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        // Ordered-at date in column 7, centred with the current font's bounds.
        xStr = lblOrderedAt.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 7*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        yPosition+=(int)(lblOrderedAt.getHeight()*ratioXPage2Table);
        g2d.setFont(xFont);
        yPosition=(int)(yPosition  + lblOAt2.getHeight()*ratioXPage2Table );
        xStr=lblOAtd.getText();

        stringLen = (g2d.getFontMetrics().getStringBounds(xStr,g2d).getBounds().width);
        startPositionX = 7*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;

        g2d.drawString(xStr, startPositionX, yPosition);

        g2d.setFont(yFont);
        yPosition = lineHeight-descent;
        // Packed-at date in column 8, the last column of the block.
        xStr = lblPackedAt.getText();

        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = 8*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=(int)(lblPackedAt.getHeight()*ratioXPage2Table);

        g2d.setFont(xFont);
        yPosition=(int)(yPosition  + lblPAt2.getHeight()*ratioXPage2Table );
        xStr=lblPAtd.getText();

        stringLen = (g2d.getFontMetrics().getStringBounds(xStr,g2d).getBounds().width);
        startPositionX = 8*iloc;
        startPositionX = startPositionX-iloc/2-2;
        startPositionX = startPositionX-stringLen/2;
        g2d.drawString(xStr,startPositionX, yPosition);

        // Move below the order information block
        g2d.translate(-bump, (xPrintCommentsHeight-bump)*3+5+10);

        // The table header is painted scaled across the table width using the sold-to label's
        // background. The live header keeps that background after printing.
        g2d.setClip(0, 0, (int)Math.ceil(printTableWidth-2),
                (int)Math.ceil(xPrintHeaderHeight));
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        this.invoiceTable.getTableHeader().setBackground(lblSoldTo.getBackground());
        invoiceTable.getTableHeader().paint(g2d);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);
        
        // adjust g2d y to new value
        g2d.translate(0, xPrintHeaderHeight);
        
        // relative one page up before doing partial page print
        g2d.translate(0, -pageIndex*(pageTableHeight));
        // The origin is moved up by the earlier pages' bands, so this page's rows fall just below
        // the header, and the clip keeps only this page's band; page index 1 with 397.8-point
        // bands clips from 397.8. The last page clips to its leftover rows: 100 - 2*39 = 22, so
        // 22/39 of a band.
        if ((pageIndex+1)==numPages) {
            // last page, limit to exact number of rows
            int numRowsLastPage = invoiceTable.getRowCount() - (numTableRowsPerPage*(pageIndex));
            g2d.setClip(0, (int)(pageTableHeight*(pageIndex)), (int)Math.ceil(printTableWidth),
                    (int)Math.ceil(pageTableHeight*numRowsLastPage/numTableRowsPerPage));
        }
        else {
            g2d.setClip(0, (int)(pageTableHeight*(pageIndex)), (int)Math.ceil(printTableWidth),
                    (int)Math.ceil(pageTableHeight));
        }
        g2d.scale(ratioXPage2Table,ratioXPage2Table);
        // Vertical lines are turned on only while the printed copy is painted, so the screen table
        // stays without grid lines.
        invoiceTable.setShowVerticalLines(true);
        invoiceTable.paint(g2d);
        invoiceTable.setShowVerticalLines(false);
        g2d.scale(1/ratioXPage2Table,1/ratioXPage2Table);

        // Undo the header offset
        g2d.translate(0, -xPrintHeaderHeight);

        // Back up y to page relative
        g2d.translate(0, pageIndex*(pageTableHeight));

        // Draw fixed summary information at the bottom
        // Get table height from above. Always draw a border around yPrintRange range
        g2d.setClip(0, 0, (int)Math.ceil(printTableWidth), (int)Math.ceil(tableHeight+xPrintHeaderHeight));
        g2d.scale(1,1);
        // The table border is shortened by 15 points plus extraLine, and the origin then moves
        // down to the summary area beneath it.
        etchedBorder.paintBorder(invoiceTable,g2d,0,0,(int)(printTableWidth),(int)(tableHeight+xPrintHeaderHeight-(5+extraLine+10)));
        g2d.translate(0, tableHeight+xPrintHeaderHeight-(5+extraLine)-10);

        //Box for lower left
        g2d.setClip(0, 0, (int)Math.ceil(xPrintRange/2), (int)Math.ceil(xPrintPackagesHeight*5)+4);
        g2d.scale(1,1);
        // Lower-left box, five scaled package rows tall plus 4 points.
        etchedBorder.paintBorder(invoiceTable,g2d,0,0,(int)(xPrintRange/2),(int)(xPrintPackagesHeight*5)+4);
        // get new adjusted xPrintRange range for the actual wordwrapped fields
        xPrintRange = xPrintRange - 8;

        // Bump past the border
        g2d.translate(bump,bump);
        // Inside each lower box, labels end at three quarters of the half width and values end at
        // its right edge. The 8-point cut to xPrintRange keeps values inside the border and is
        // undone afterwards; for 540, (532/2)*.75 gives 199.
        int iloc1 = (int)((xPrintRange/2)*.75);
        labelwidth=iloc1;
        highbar=(int)(lblPackages.getHeight()*ratioXPage2Table);
        g2d.setColor(lblPackages.getBackground());
        // Only rows 4 and 5 are shaded, and the text starts three rows down, matching where
        // packages and weight sit on screen.
        for (int ndx=0;ndx<2;++ndx){
           g2d.fillRect(0,highbar*(ndx+3),labelwidth,highbar-1);
        }
        g2d.setColor(Color.black);
        g2d.setFont(xFont);
        yPosition = lineHeight-descent+(highbar-1)*3;
        xStr =lblPackages.getText();
        stringLen = (fmtr.stringWidth(xStr));

        startPositionX = iloc1-stringLen;
        g2d.drawString(xStr, startPositionX, yPosition);

        xStr =lblPackagesd.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange/2)-stringLen;

        g2d.drawString(xStr, startPositionX, yPosition);
        yPosition+=highbar;

        xStr =lblWeight.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = iloc1-stringLen;
        g2d.drawString(xStr, startPositionX, yPosition);

        xStr =lblWeightd.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange/2)-stringLen-1;
        g2d.drawString(xStr, startPositionX, yPosition);

        // enhance width back to original
        xPrintRange = xPrintRange + 8;

        g2d.translate(-bump,-bump);
        g2d.translate(xPrintRange/2, 0);

        //Draw border for lower right
        g2d.setClip(0, 0, (int)Math.ceil(xPrintRange/2), (int)Math.ceil(xPrintSubtotalHeight*5)+4);
        g2d.scale(1,1);
        // Lower-right box for the totals, five scaled subtotal rows tall plus 4 points.
        etchedBorder.paintBorder(invoiceTable,g2d,0,0,(int)(xPrintRange/2),(int)(xPrintSubtotalHeight*5)+4);
        // get new adjusted xPrintRange range for the actual wordwrapped fields
        xPrintRange = xPrintRange - 8;

        // Move over by the border edge count
        g2d.translate(bump,bump);

        iloc1 = (int)((xPrintRange/2)*.75);
        labelwidth=iloc1;
        int labelOffset = 0;

        // Shading, and every string through drawStringBaseOnViewPrice, needs the price privilege.
        // Without it the box prints as a bare border.
        if (hasPricePrivilege()) {
        	g2d.setColor(lblSubtotal.getBackground());
        	for (int idx=0;idx<5;++idx){
        		g2d.fillRect(labelOffset,highbar*idx,labelwidth,highbar-1);
        	}
        	g2d.setColor(Color.black);
        }

        yPosition = lineHeight-descent-3;
        xStr =lblSubtotal.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = iloc1-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX, yPosition, xStr);

        xStr =lblSubtotald.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange/2)-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX,yPosition, xStr);

        yPosition+=highbar;

        xStr =lblSalesTax.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = iloc1-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX, yPosition, xStr);

        //Prefix the tax amount with the tax marker
        xStr =lblSalesTaxd.getText();
        // The marker and spaces are added before the value is right-aligned, matching the asterisk
        // painted on screen.
        xStr = "* "+"    "+xStr;
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange/2)-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX,yPosition,xStr);

        yPosition+=highbar;

        xStr =lblShipping.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = iloc1-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX, yPosition, xStr);

        xStr =lblShippingd.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange/2)-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX,yPosition, xStr);


        yPosition+=highbar;

        xStr =lblCOD.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = iloc1-stringLen-1;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX, yPosition, xStr);

        xStr =lblCODd.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange/2)-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX,yPosition, xStr);

        yPosition+=highbar;

        xStr =lblTotal.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = iloc1-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX, yPosition, xStr);

        xStr =lblTotald.getText();
        stringLen = (fmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange/2)-stringLen;
        drawStringBaseOnViewPrice(g2d, labelOffset+startPositionX,yPosition, xStr);

        xPrintRange = xPrintRange + 8;
        g2d.translate(-bump, 0);
        g2d.translate(-xPrintRange/2,0);

        //Last line
        g2d.translate(0,(highbar*5)+4);
        // Footer box height is the scaled footer plus 10 points and extraLine.
        g2d.setClip(0, 0, (int)Math.ceil(xPrintRange), (int)Math.ceil(xPrintFooterHeight)+(10+extraLine));
        g2d.scale(1,1);
        etchedBorder.paintBorder(footerComments,g2d,0,0,(int)(xPrintRange),(int)(xPrintFooterHeight)+(10+extraLine));

        g2d.setColor(Color.black);
        Font zFont = new Font("Dialog",Font.PLAIN,8);
        g2d.setFont(zFont);
        FontMetrics zfmtr = g2d.getFontMetrics();
        int zLineHeight = zfmtr.getHeight();
        yPosition= zLineHeight-zfmtr.getDescent();
        yPosition+=2;
        // The printed footer uses the Print1 key, the optional Print2 line, then Line2 and Line3
        // from the screen footer. Each is centred across the full width in 8 points.
        xStr = UIMessages.getString("InvoiceFooterLinePrint1");
        stringLen = (zfmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange-stringLen)/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        if (extraLine != 0){
            // bump up 1 line after printing xStr
           yPosition+=zLineHeight;
           xStr = UIMessages.getString("InvoiceFooterLinePrint2");
           stringLen = (zfmtr.stringWidth(xStr));
           startPositionX = ((int)xPrintRange-stringLen)/2;
           g2d.drawString(xStr, startPositionX, yPosition);
        }

        yPosition +=zLineHeight;
        xStr = UIMessages.getString("InvoiceFooterLine2");
        stringLen = (zfmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange-stringLen)/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        yPosition +=zLineHeight;
        xStr = UIMessages.getString("InvoiceFooterLine3");
        stringLen = (zfmtr.stringWidth(xStr));
        startPositionX = ((int)xPrintRange-stringLen)/2;
        g2d.drawString(xStr, startPositionX, yPosition);

        // Returned for every index below numPages. Each call recomputes the layout from the live
        // components, so calling the same index twice gives the same output.
        return Printable.PAGE_EXISTS;
    }

    /**
     * Totals text is drawn only with the price privilege, matching the hidden on-screen totals
     * box.
     */
    private void drawStringBaseOnViewPrice(Graphics2D g2d, int x, int y, String str) {
    	if (hasPricePrivilege()) {
    		g2d.drawString(str, x, y);
    	}
    }
    
    public void dispose() {
        // Removes the listeners from the Close menu item and drops the reference; the null check
        // makes a second call do nothing.
        if (menuClose != null) {
            Utilities.disposeComponentListeners(menuClose);
            menuClose = null;
        }
    }
    
    /**
     * Serializes whatever column model this panel's table currently holds, under the shared key.
     */
    public void saveColumnModel() {
        // Serialize Column Model
        TableColumnModelPersistence.serializeModel(invoiceTable,COLSINVOICE);
    }
    
    private void handleTableRowSelection(ListSelectionEvent evt) {

        // Adjusting events are ignored; settled events also produce no action.
        if (evt.getValueIsAdjusting()) return;
    }
 
    /** Update visible state of return button */
    private void updateReturnButton () {
    	// Called after the lines load, so Returns stays in its created state until then and
    	// afterwards follows the privilege.
    	btnReturn.setEnabled(hasReturnPrivilege());
    }
    
    /**
     * Measures in the graphics' current font. Text that fits is returned unchanged, and an empty
     * string always fits.
     */
    private String clipString(String strInput, double widthClip, Graphics2D g2dLocal) {
       FontMetrics fmtr1 = g2dLocal.getFontMetrics();
       int stringLen1 = fmtr1.getStringBounds(strInput,g2dLocal).getBounds().width;
       String strReturn = strInput;
       // Grows a prefix from one character and stops at the first prefix whose width reaches
       // widthClip, returning that prefix. With a 40 limit and 6-point characters, prefixes of 1
       // to 6 are 6 to 36 wide, 7 is 42, so 7 characters come back. If no prefix reaches the
       // limit, the whole string is returned.
       if (stringLen1 > widthClip){
          stringLen1=1;
          while (stringLen1 < strInput.length()){
             int stringLen2 = fmtr1.getStringBounds(strInput.substring(0,stringLen1),g2dLocal).getBounds().width;
             if (stringLen2 >= widthClip)
                 break;
             ++stringLen1;
          }
          strReturn = strInput.substring(0,stringLen1);
       }
       return strReturn;
    }

}
