/*
 * Provides an invoice search screen: the user picks a preset or custom date range plus optional
 * invoice, comment, order and product numbers and a type, then sends a server request whose
 * callbacks fill a sortable table and total labels. Key and mouse listeners on the filter fields
 * call setStateOfSearchButton and btnSearch_actionPerformed. Those calls go through getInvoices,
 * which uses bGettingInvoices to refuse overlapping requests until handleError or handleComplete
 * clears it. Selecting rows enables the Delivery and Return actions, and opening rows loads
 * invoice lines into navigation-bar tabs. Delivery dialogs are cached per manifest identifier and
 * closed on customer change or dispose.
 */
package com.syberex.ui.dial.invoice;

import com.jidesoft.combobox.DateComboBox;
import com.syberex.dca.GetInvoicesRequest;
import com.syberex.dca.Invoice;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractNavigatablePanel;
import com.syberex.ui.dial.ClockTimerController;
import com.syberex.ui.dial.ComboBoxDateRange;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.DialTitledSeparator;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.dial.ThreadGetInvoiceLines;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.delivery.DialogDelivery;
import com.syberex.ui.dial.delivery.ManifestIdentifier;
import com.syberex.ui.dial.delivery.ManifestType;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.dial.event.DeliveryCloseEvent;
import com.syberex.ui.dial.print.InvoicesPDFTableGenerator;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.MaxLengthDocument;
import com.syberex.ui.fw.NumericDocument;
import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.fw.WPLabel;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.ClipBoardTextField;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.PackageTrackingEnum;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import net.miginfocom.swing.MigLayout;

public class PanelInvoices extends AbstractNavigatablePanel implements EventObserver {
   
   /**
    * Open delivery dialogs keyed by ManifestIdentifier.getIdentifier(). createDialogDelivery
    * reuses an entry, a DeliveryCloseEvent removes one, and closeDialogDelivery empties the map.
    */
   private HashMap<String, DialogDelivery> dialogDeliveryMap = new HashMap<>();
   
   /**
    * Storage key for the table column layout: read back in setupTableColumnModel and written in
    * dispose.
    */
   private static final String COLSINVOICES = "colsinvoices";

   /**
    * Serves both as the day count inside MAXIMUM_TIME_RANGE_MS and as the number inserted into the
    * "range too long" message in getInvoices.
    */
   public static final long DAYS_PER_MONTH = 31;

   /**
    * 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in int arithmetic before widening to
    * long.
    */
   public static final long MILLSECONDS_PER_DAY = 24 * 60 * 60 * 1000;

   /**
    * 31 * 86,400,000 = 2,678,400,000 ms. This is larger than Integer.MAX_VALUE, and it is computed
    * correctly only because DAYS_PER_MONTH is a long.
    */
   public static final long MILLSECONDS_PER_MONTH = DAYS_PER_MONTH * MILLSECONDS_PER_DAY;

   /**
    * Any range longer than this needs at least one filter field before isSearchEnabled allows a
    * search or getInvoices sends a request.
    */
   public static final long MAXIMUM_TIME_RANGE_MS = MILLSECONDS_PER_MONTH;

   /**
    * Type ids sent as the type argument of the request. ComboBoxType.id carries one of these three
    * values.
    */
   public static final String TYPE_ALL = "0";

   public static final String TYPE_INVOICE = "1";

   public static final String TYPE_CREDIT = "2";

   /**
    * Item of cmbType: toString supplies the visible text, and getInvoices reads id for the
    * request.
    */
   class ComboBoxType {
      String id;
      String sDisplay;

      public ComboBoxType(String id, String sDisplay) {
         this.id = id;
         this.sDisplay = sDisplay;
      }

      public String toString() {
         return sDisplay;
      }
   }

   /**
    * Selectors for createComboBox, telling it whether to store the popup list in datesList or
    * typesList.
    */
   private static final int DATES_CMB = 0;

   private static final int TYPES_CMB = 1;

   private JPopupMenu popup;
   
   private JMenuItem menuReturn, menuDelivery;
   
   public boolean bPerformSearch;
   
   /**
    * True from just before request.send() until handleError, handleComplete or a ServerException
    * in getInvoices resets it. While true, getInvoices returns at once and isSearchEnabled reports
    * false.
    */
   public boolean bGettingInvoices;
   
   JPanel pnlTotal1 = new JPanel();

   JPanel pnlTotal2 = new JPanel();
   
   JPanel pnlButton = new JPanel();

   /**
    * Both subpatterns carry only the "$" prefix, so negative amounts print without a minus sign:
    * -12.5 formats as "$12.50" and 150 as "$150.00".
    */
   DecimalFormat df = new DecimalFormat("$#####0.00;$#####0.00");
   
   /**
    * Amount labels in the totals area. getInvoices zeroes them, the request constructor blanks
    * them, and handleComplete fills them.
    */
   JLabel lblInvoiceTotal = new JLabel(),
          lblCreditTotal = new JLabel(),
          lblTotalTotal = new JLabel();
   
   /**
    * Caption labels that handleComplete adds to or removes from pnlTotal1, next to the matching
    * amount labels in pnlTotal2.
    */
   JLabel lblInvoice = new JLabel(UIMessages.getString("Invoices")),
          lblCredit = new JLabel(UIMessages.getString("Credits")),
          lblTotal = new JLabel(UIMessages.getString("Total"));

   /**
    * Backing model of invoicesTable. constructTable attaches its sorter, and
    * GetInvoiceTableRequest appends rows to its data list.
    */
   public InvoicesTableModel inovicesTableModel = new InvoicesTableModel();
   
   public InvoicesTable invoicesTable = new InvoicesTable(inovicesTableModel);

   /**
    * Either the layout restored under COLSINVOICES or a wrapper around the table's default column
    * model. It is used to hide or show the Amount column.
    */
   private DIALTableColumnModel tableColModel;
   
   // Action buttons at top of panel
   
   NoFocusButton btnDelivery = new NoFocusButton(),
                 btnSearch = new NoFocusButton(),
                 btnOpen = new NoFocusButton(),
                 btnReturn = new NoFocusButton();

   private NoFocusButton btnPrint;
   
   public JComboBox<ComboBoxDateRange> cmbDates;
   
   /**
    * Popup list of cmbDates, taken from its WPComboBoxUI in createComboBox. addListeners attaches
    * mouse listeners to it, so construct must run first.
    */
   private JList datesList;

   // Labels on the left
   
   JLabel lblShowInvoices = new WPLabel(UIMessages.getString("Dates")),
          lblTo = new WPLabel(UIMessages.getString("through")),
          lblFrom = new WPLabel(UIMessages.getString("from")),
          lblPO = new WPLabel(UIMessages.getString("Comment"));
   
   ClipBoardTextField txtPO = new InvoiceTextField();
   
   JLabel lblInv = new WPLabel(UIMessages.getString("Invoice") + " #"); 
   
   ClipBoardTextField txtInv = new InvoiceTextField();
   
   JLabel lblOrd = new WPLabel(UIMessages.getString("Order") + " #"),
          lblProd = new WPLabel(UIMessages.getString("Product") + " #"),
          lblType = new WPLabel(UIMessages.getString("Type"));
   
   ClipBoardTextField txtOrd = new InvoiceTextField(),
                      txtProd = new InvoiceTextField();
   
   private JComboBox<ComboBoxType> cmbType;
   private JList typesList;
   /**
    * Custom range ends. They are enabled only while the Custom preset is selected, and
    * updateDateRange overwrites them whenever a preset is applied.
    */
   private DateComboBox fromDateChooser;
   private DateComboBox toDateChooser;
   
   /**
    * Text field used for every filter input; on macOS its border is removed.
    */
   public static class InvoiceTextField extends ClipBoardTextField {
      InvoiceTextField() {
         if (OSUtils.isMacOSX()) {
            super.setBorder(null);
         }
      }
   }

   /**
    * construct must precede addListeners, because the listeners are attached to components created
    * there (datesList, cmbType, the date choosers and the menu items).
    */
   public PanelInvoices(BaseFrame parentFrame) {

      super(parentFrame);
      
      try {
         construct();
         addListeners();
         
         // Overrides the Last10Years selection made in fillDatesComboBox with Today (id 0).
         // cmbDates has no ActionListener, so this selection alone sends no search;
         // updateDatesCombo then applies the range and disables the choosers.
         cmbDates.setSelectedIndex(0);
         updateDatesCombo();

      } catch (Exception e) {
         // The exception is only logged, so a failure leaves the panel partly built.
         logger.error("", e);
      }
   }

   public void activate() {

   }

   public final InvoicesTableModel getInvoicesTableModel() {
      return inovicesTableModel;
   }

   /**
    * Builds a white combo with the label font and a fresh WPComboBoxUI, and keeps that UI's popup
    * list in the field chosen by comboIndex. Overriding isManagingFocus to return true declares
    * that the combo handles its own focus. The key listeners in addListeners move focus on Tab and
    * Shift-Tab themselves.
    */
   private JComboBox createComboBox(int comboIndex) {
      
      JComboBox cmbBox = new JComboBox(){

         public boolean isManagingFocus() {
            
          return true;
         }
         
      };
      cmbBox.setBackground(Color.WHITE);
      cmbBox.setFont(LAFThemes.LABEL_FONT);
      WPComboBoxUI comboUI= new WPComboBoxUI();
      cmbBox.setUI(comboUI);
      // Any other comboIndex leaves both list fields untouched. The fixed height of 19 spares the
      // list from measuring each cell.
      if (comboIndex == DATES_CMB) {        
         datesList = comboUI.getComboList();
         datesList.setFixedCellHeight(19);
      } else if (comboIndex == TYPES_CMB) {
         typesList = comboUI.getComboList();
         typesList.setFixedCellHeight(19);         
      }
      return cmbBox;
         
   }   
    
   /**
    * The ids are the presets understood by CalendarUtil.setDateRange. They are not consecutive (0
    * to 5, 9, 10), and only id 10 (Custom) enables the date choosers in setDateChooserState.
    */
   private final void fillDatesComboBox() {
      
      cmbDates.addItem(new ComboBoxDateRange(0, UIMessages.getString("Today")));
      cmbDates.addItem(new ComboBoxDateRange(1, UIMessages.getString("Yesterday")));
      cmbDates.addItem(new ComboBoxDateRange(2, UIMessages.getString("ThisWeekSoFar")));
      cmbDates.addItem(new ComboBoxDateRange(3, UIMessages.getString("LastWeek")));
      cmbDates.addItem(new ComboBoxDateRange(4, UIMessages.getString("ThisMonthSoFar")));
      cmbDates.addItem(new ComboBoxDateRange(5, UIMessages.getString("LastMonth")));
      cmbDates.addItem(new ComboBoxDateRange(9, UIMessages.getString("Last10Years")));
      cmbDates.addItem(new ComboBoxDateRange(10, UIMessages.getString("Custom")));
      cmbDates.setSelectedIndex(6);
   }

   /**
    * Combo UI whose popup always takes the configured list height instead of sizing to the item
    * count.
    */
   public class DatesComboUI extends WPComboBoxUI{

    private int listHeight;
    
    public DatesComboUI(int listHeight) {
       
       this.listHeight = listHeight;
     }
     
    protected ComboPopup createPopup() {
         return new BasicComboPopup(comboBox) {
             /**
              * Sizes the popup to the configured list height before showing it below the combo box.
              */
             @SuppressWarnings("deprecation")
    public void show() {
                 // computePopupBounds starts just below the combo at its full width and the
                 // requested height. Only the size is kept, and the show call below sets the
                 // position.
                 Dimension popupSize = computePopupBounds(0,
                         comboBox.getHeight(),comboBox.getWidth(), listHeight).getSize();
                 // Pinning minimum, preferred and maximum to the same size stops the popup layout
                 // from growing or shrinking the scroller.
                 scroller.setMaximumSize(popupSize);
                 scroller.setPreferredSize(popupSize);
                 scroller.setMinimumSize(popupSize);
                 show(comboBox, 0, comboBox.getHeight());
             }
         };
     }
    /**
     * Exposes the protected list of the popup so callers can tune cell height or attach listeners.
     */
    public JList getComboList() {
       return super.listBox;
    }
    
    };
    
   /**
    * Order matters here. createPopup runs before constructTable because the table's selection
    * listener enables and disables menuReturn and menuDelivery. The date choosers also have to
    * exist before addListeners.
    */
   private void construct() throws Exception {

      Dimension dcMax = new Dimension(200, 22);
      Dimension dcMin = new Dimension(50, 22);

      cmbDates = createComboBox(DATES_CMB);
      cmbDates.setMaximumSize(dcMax);
      cmbDates.setMinimumSize(dcMin);
      fillDatesComboBox();

      popup = createPopup();

      JScrollPane scrl = constructTable();
      
      // These buttons replace the instances created in the field initializers. Delivery and Return
      // are enabled later by handleTableRowSelection.
      btnDelivery = Utilities.createButton("delivery_dis.gif", "delivery_en.gif",
                                   UIMessages.getString("Delivery"),
                                   'L', false);
      
      btnSearch = Utilities.createButton("flashlite_dis.gif", "flashlite_en.gif",
                                  UIMessages.getString("Search"),
                                  'S', true);
      btnOpen = Utilities.createButton("open_dis.gif", "open_en.gif", 
                                  UIMessages.getString("Open"),
                                  'O', true);      
      btnReturn = Utilities.createButton("return_dis.gif", "return_en.gif",
                                   UIMessages.getString("Returns"),
                                   'N', false);
      btnPrint = Utilities.createButton("print_dis.gif", "print_en.gif",
            UIMessages.getString("Print"),
            'P', true);
      
      // The date choosers share a lower bound taken from the server clock and an upper bound on
      // the same calendar moved to the year 2099.
      Calendar cal = ClockTimerController.getInstance().getServerCalendar();
      Calendar calTo = ClockTimerController.getInstance().getServerCalendar();
      calTo.set(Calendar.YEAR, 2099);

      JPanel pnlInvLeft = new JPanel();

      // With wrap 6, each row holds three label and field pairs: Dates, Invoice # and Comment,
      // then From, Order # and Product #, then To and Type. The column spec gives labels 50 to 60
      // pixels and fields 200 pixels, with 10-pixel gaps.
      pnlInvLeft.setLayout(new MigLayout("wrap 6, left, top, insets 0 0 0 0",
            "[50:60:60]10[200]10[]10[200]10[]10[200]"));
      pnlInvLeft.add(lblShowInvoices);  
      pnlInvLeft.add(cmbDates, "growx");
      pnlInvLeft.add(lblInv);
      txtInv.setMaximumSize(dcMax);
      txtInv.setMinimumSize(dcMin);
      txtInv.setDocument(new NumericDocument(8));
      pnlInvLeft.add(txtInv, "growx");
      pnlInvLeft.add(lblPO);
      txtPO.setMaximumSize(dcMax);
      txtPO.setMinimumSize(dcMin);
      txtPO.setDocument(new MaxLengthDocument(20));
      pnlInvLeft.add(txtPO, "growx");
      pnlInvLeft.add(lblFrom, "growx, pushy, pad 0 5 0 0");

      fromDateChooser = SubmitDeliveryDateTimeUtil.createDateComboBox(cal, calTo);
      fromDateChooser.setMaximumSize(dcMax);
      fromDateChooser.setMinimumSize(dcMin);
      pnlInvLeft.add(fromDateChooser, "growx");
      
      // row 2 (order #, product #)
      pnlInvLeft.add(lblOrd);
      txtOrd.setMaximumSize(dcMax);
      txtOrd.setMinimumSize(dcMin);
      txtOrd.setDocument(new NumericDocument(8));
      pnlInvLeft.add(txtOrd, "growx");
      pnlInvLeft.add(lblProd);
      txtProd.setMaximumSize(dcMax);
      txtProd.setMinimumSize(dcMin);      
      txtProd.setDocument(new MaxLengthDocument(20));
      pnlInvLeft.add(txtProd, "growx");
      pnlInvLeft.add(lblTo, "growx, pushy, pad 0 5 0 0");
      
      toDateChooser = SubmitDeliveryDateTimeUtil.createDateComboBox(cal, calTo);
      toDateChooser.setMaximumSize(dcMax);
      toDateChooser.setMinimumSize(dcMin);
      pnlInvLeft.add(toDateChooser, "growx");
      
      // The type captions are fixed English strings rather than UIMessages lookups. Only the id of
      // the selected item reaches the request.
      cmbType = createComboBox(TYPES_CMB);
      cmbType.addItem(new ComboBoxType(TYPE_ALL, "All"));
      cmbType.addItem(new ComboBoxType(TYPE_INVOICE, "Invoice"));
      cmbType.addItem(new ComboBoxType(TYPE_CREDIT, "Credit"));
      cmbType.setMaximumSize(dcMax);
      cmbType.setMinimumSize(dcMin);
      pnlInvLeft.add(lblType);
      pnlInvLeft.add(cmbType, "growx");
      
      FlowLayout fl = new FlowLayout();
      fl.setAlignment(FlowLayout.LEFT);
      
      // pnlTotal1 stacks the captions and pnlTotal2 stacks the amounts, so a caption and its
      // amount share a row only when both are added in the same order.
      JPanel pnlTotal = new JPanel();
      pnlTotal.setLayout(fl);
      pnlTotal.setAlignmentX(0);
      pnlTotal.add(pnlTotal1);
      pnlTotal.add(pnlTotal2);

      pnlTotal1.setLayout(new BoxLayout(pnlTotal1, BoxLayout.Y_AXIS));
      pnlTotal2.setLayout(new BoxLayout(pnlTotal2, BoxLayout.Y_AXIS));
      
      // Setup contents of totals panel
      Font fnt = new Font(lblInvoice.getFont().getFontName(), Font.BOLD, lblInvoice.getFont().getSize());
      lblTotal.setFont(fnt);
      lblTotalTotal.setFont(fnt);
      
      lblInvoiceTotal.setHorizontalAlignment(SwingConstants.RIGHT);
      lblInvoiceTotal.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
      
      lblInvoice.setHorizontalAlignment(SwingConstants.LEFT);
      lblInvoice.setAlignmentX(JLabel.LEFT_ALIGNMENT);
      
      lblCreditTotal.setHorizontalAlignment(SwingConstants.RIGHT);
      lblCreditTotal.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
      
      lblCredit.setHorizontalAlignment(SwingConstants.LEFT);
      lblCredit.setAlignmentX(JLabel.LEFT_ALIGNMENT);
      
      lblTotal.setHorizontalAlignment(SwingConstants.LEFT);
      lblTotal.setAlignmentX(JLabel.LEFT_ALIGNMENT);

      lblTotalTotal.setHorizontalAlignment(SwingConstants.RIGHT);
      lblTotalTotal.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
      
      // Setup button panel

      FlowLayout btnFl = new FlowLayout();
      btnFl.setAlignment(FlowLayout.RIGHT);

      pnlButton.setLayout(btnFl);
      pnlButton.setAlignmentX(0);
      pnlButton.add(btnSearch);
      pnlButton.add(btnOpen);
      pnlButton.add(btnDelivery);
      pnlButton.add(btnReturn);
      pnlButton.add(btnPrint);
      
      JPanel pnlNorth = new JPanel();
      // The filter block grows with the panel width, while the button column never shrinks below
      // its preferred size.
      pnlNorth.setLayout(new MigLayout("fill, insets 0 0 0 0, top", "[grow][shrink 0]"));

      pnlNorth.add(pnlInvLeft, "growx, gap 5 5 5 10");
      pnlNorth.add(pnlButton, "aligny top");
      
      String sTitle = UIMessages.getString("Invoices");

      DialTitledSeparator lbl = new DialTitledSeparator(sTitle);

      // Layout all Panels and panes.

      setLayout(new MigLayout("top, left, wrap 1, insets 0 5 0 5", "[grow]"));
      add(lbl, "growx");
      add(pnlNorth, "growx, gap 0 5 0 10");
      add(scrl, "growx, growy, pushy");
      add(pnlTotal);
      // Users without price privilege never see totals. printInvoices and setupViewPrice apply the
      // same check.
      pnlTotal.setVisible(super.hasPricePrivilege());
      
   }
   
   /**
    * Prints the table through InvoicesPDFTableGenerator with a summary built from the chooser
    * dates, formatted MM/dd/yyyy, and the current total labels. The totals are replaced by empty
    * strings when the user lacks price privilege.
    */
   private void printInvoices(){
      
      SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
      
      boolean viewRates = super.hasPricePrivilege();
      
      String fromDate = formatter.format(fromDateChooser.getDate());
      String toDate = formatter.format(toDateChooser.getDate());
      
      String invTotal = "", credTotal = "", invCredTotal = "";
      
      if (viewRates) {
         invTotal = lblInvoiceTotal.getText();
         credTotal = lblCreditTotal.getText();
         invCredTotal = lblTotalTotal.getText();
      }
      
      InvoicesSummary invoicesSummary = new InvoicesSummary(viewRates, fromDate, toDate, invTotal, credTotal, invCredTotal);
      InvoicesPDFTableGenerator printInvoices = new InvoicesPDFTableGenerator(invoicesTable,inovicesTableModel,invoicesSummary);
      printInvoices.print();
   }

   /**
    * The table's model becomes the TableSorter wrapped around the invoice model, so view rows are
    * sorter rows. setupTableColumnModel runs after setModel so that any new column model is built
    * from the sorter's columns.
    */
   private JScrollPane constructTable() {

      invoicesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      invoicesTable.setShowGrid(false);

      invoicesTable.setRowHeight(17);

      // With auto resize off, columns keep their own widths, and the scroll pane scrolls
      // horizontally when they exceed the view.
      invoicesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      inovicesTableModel.sorter = new TableSorter(inovicesTableModel);

      // Only when the Windows XP header renderer is active is the shared static header renderer
      // replaced with an XPTableHeaderRenderer. That renderer then goes to the sorter's header
      // mouse listener.
      if (invoicesTable.getTableHeader().getDefaultRenderer().getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer")) {
         InvoicesTableCellRenderer.header = new XPTableHeaderRenderer(invoicesTable.getTableHeader());
      }
      inovicesTableModel.sorter.addMouseListenerToHeaderInTable(invoicesTable, InvoicesTableCellRenderer.header);
      invoicesTable.setModel(inovicesTableModel.sorter);
      setupTableColumnModel();
      // Keeps the Delivery and Return buttons and menu items in step with the current selection.
      invoicesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
         @Override
         public void valueChanged(ListSelectionEvent event){
            handleTableRowSelection(event);
         }
      });
      

      invoicesTable.setIntercellSpacing(new Dimension(0, 0));

      InvoicesTableCellRenderer.installInTable(invoicesTable);

      JScrollPane scrl = new JScrollPane();

      scrl.setBorder(null);

      scrl.getViewport().setBackground(Color.white);

      // SIMPLE_SCROLL_MODE repaints the whole viewport on each scroll instead of blitting.
      scrl.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

      scrl.getViewport().add(invoicesTable, null);

      return scrl;

   }

   /**
    * A null result from deserializeModel is handled by wrapping the table's current column model.
    * The price rule is applied on every setup, so a saved layout cannot expose Amount to a user
    * without the privilege.
    */
   private void setupTableColumnModel() {
      tableColModel = TableColumnModelPersistence.deSerializeModel(COLSINVOICES);
      if (tableColModel == null) {
         tableColModel = new DIALTableColumnModel(invoicesTable.getColumnModel());
      }      
      invoicesTable.setColumnModel(tableColModel);
      setupViewPrice();
   }
      
   /**
    * Shows Amount only if the restored layout had it hidden and the user has price privilege.
    * Without the privilege, Amount is always hidden.
    */
   private void setupViewPrice(){
      if (hasPricePrivilege()) {
         if (tableColModel.isHiddenColumn("Amount")) {
            tableColModel.showColumn("Amount");
         }
      } else {
         tableColModel.hideColumn("Amount");
      }
   }

   /**
    * Right-click menu whose two items run the same actions as the Returns and Delivery buttons.
    * Their enabled states are set alongside the buttons in handleTableRowSelection and
    * btnSearch_actionPerformed.
    */
   private JPopupMenu createPopup() {
      JPopupMenu menu = new JPopupMenu();
      menuReturn = new JMenuItem(UIMessages.getString("Returns") + "...");
      menuReturn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            searchInvoiceForReturn();
         }
      });
      menu.add(menuReturn);
      
      menuDelivery = new JMenuItem(UIMessages.getString("Delivery") + "...");
      menuDelivery.addActionListener(new ActionListener (){
         public void actionPerformed(ActionEvent event) {
            showProofOfDelivery();
         }
      });
      menu.add(menuDelivery);
      return menu;
   }
   
   /**
    * Uses the first selected row. The manifest type comes from the invoice itself, and the dialog
    * is keyed by that type together with the invoice id and order id.
    */
   private void showProofOfDelivery() {
      int row = this.invoicesTable.getSelectedRow();
      if (row == -1) {
         return;
      }
      Invoice invoice = inovicesTableModel.getInvoiceAt(row);
      ManifestType type = ManifestIdentifier.getManifestType(invoice);
      ManifestIdentifier identifier = new ManifestIdentifier(type, invoice.id, invoice.orderID);
      createDialogDelivery(identifier);
   }
   
   /**
    * Keeps at most one dialog per identifier string. A cached dialog is made visible and focused
    * again, and a new one is stored until a DeliveryCloseEvent or closeDialogDelivery removes it.
    */
   public void createDialogDelivery(ManifestIdentifier identifier) {
      String key = identifier.getIdentifier();
      DialogDelivery deliverDialog = dialogDeliveryMap.get(key);
      if (deliverDialog != null) {
         deliverDialog.setVisible(deliverDialog.getManifestCount());
         deliverDialog.requestFocus();
      } else {
         deliverDialog = new DialogDelivery(parentFrame, identifier);
         dialogDeliveryMap.put(key, deliverDialog);
      }
   }

   private void addListeners() {
      
      // Two mouseReleased listeners are attached to datesList, and both run on the same release.
      // This one applies the chosen preset and searches. The later one refreshes the Search button
      // and focuses cmbDates.
      datesList.addMouseListener(new MouseAdapter(){
        
         public void mouseReleased(MouseEvent m){
            cmbDates_actionPerformed(null);
            txtInv.grabFocus();
         }
      });
      
      // Every key press is consumed at the end, so the combo's own key handling never runs; this
      // listener does selection, popup toggling and focus moves itself. Shift+Tab matches only
      // when Shift is the sole modifier. Plain Tab applies the preset and searches, then moves to
      // the from-date chooser for Custom and to the invoice field otherwise.
      cmbDates.addKeyListener(new KeyAdapter() {
         
         public void keyPressed(KeyEvent e){
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_TAB){
               if (e.getModifiers()==KeyEvent.SHIFT_MASK){
                  cmbType.grabFocus();
               }
               else {                 
                  bPerformSearch = false;            
                  cmbDates_actionPerformed(null);
                  if (fromDateChooser.isEnabled()){
                     fromDateChooser.grabFocus();
                  }
                  else
                     txtInv.grabFocus();  
               }
               
            }
            else if ((key == KeyEvent.VK_DOWN) || (key == KeyEvent.VK_UP)){
               if (e.isAltDown()) {
                  if (cmbDates.isPopupVisible()){
                     cmbDates.hidePopup();
                  }
                  else {
                     cmbDates.showPopup();
                  }
               } 
               else if (cmbDates.isPopupVisible()) {
                  // Steps the selection while the popup is open. At the last of the eight items
                  // (index 7), Down gives 8, which fails the item-count check, so the selection
                  // stays; Up stops at index 0.
                  int selected = cmbDates.getSelectedIndex();
                  if ((key == KeyEvent.VK_DOWN) && (selected >= -1)) {
                     selected++;
                  } 
                  else if ((key == KeyEvent.VK_UP) && (selected > 0)) {
                     selected--;
                  }
                  if (selected < cmbDates.getItemCount()) {
                     cmbDates.setSelectedIndex(selected);
                  }
                  e.consume();
               }
            }
            else if (key == KeyEvent.VK_ENTER){
               cmbDates_actionPerformed(null);
            }
            e.consume();
         }

         // A Tab release usually arrives after focus has already moved into the combo, so tabbing
         // into it opens its list.
         public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
               cmbDates.showPopup();
            }
         }
         
      });
      
      // Choosing a preset changes the dates, so the Search button state is rechecked here.
      datesList.addMouseListener(new MouseAdapter(){
         public void mouseReleased(MouseEvent e){
            setStateOfSearchButton();
            cmbDates.grabFocus();     
         }         
      });
      
      // Same scheme as the dates combo. Shift+Tab returns to the product field, Tab wraps forward
      // to cmbDates, and Enter refreshes the Search state before trying a search.
      cmbType.addKeyListener(new KeyAdapter() {
         
         public void keyPressed(KeyEvent e){
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_TAB){
               if (e.getModifiers()==KeyEvent.SHIFT_MASK){
                  txtProd.grabFocus();
               }
               else {
                  setStateOfSearchButton();
                  PanelInvoices.this.cmbDates.grabFocus();
                  
               }
               
            }
            else if ((key == KeyEvent.VK_DOWN) || (key == KeyEvent.VK_UP)){
               if (e.isAltDown()) {
                  if (cmbType.isPopupVisible()){
                     cmbType.hidePopup();
                  }
                  else {
                     cmbType.showPopup();
                  }
               } 
               else if (cmbType.isPopupVisible()) {
                  int selected = cmbType.getSelectedIndex();
                  if ((key == KeyEvent.VK_DOWN) && (selected >= -1)) {
                     selected++;
                  } 
                  else if ((key == KeyEvent.VK_UP) && (selected > 0)) {
                     selected--;
                  }
                  if (selected < cmbType.getItemCount()) {
                     cmbType.setSelectedIndex(selected);
                  }
                  e.consume();
               }
            }
            else if (key == KeyEvent.VK_ENTER){
               setStateOfSearchButton();
               btnSearch_actionPerformed(null);
            }
            e.consume();
         }

         public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
               cmbType.showPopup();
            }
         }
         
      }); 
      
      // Focus transfer between the filter fields
      txtPO.addKeyListener(new KeyAdapter() {
         
         // The filter key listeners form a Tab cycle: cmbDates, the from and to choosers (when
         // Custom), invoice, comment, order, product, type, and back to cmbDates. Shift+Tab walks
         // the cycle backwards. Enter in any field tries a search, which still respects
         // isSearchEnabled.
         public void keyPressed(KeyEvent e){
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_ENTER){
               btnSearch_actionPerformed(null);
               e.consume();
            }
            else if (key == KeyEvent.VK_TAB){
               if (e.getModifiers()==KeyEvent.SHIFT_MASK){
                  txtInv.grabFocus();
               }
               else {
                  txtOrd.grabFocus();
               }
            }
         }
         // Typing a filter can turn a range longer than a month into a searchable one, so the
         // Search button is rechecked after each key.
         public void keyReleased(KeyEvent e){
            setStateOfSearchButton();
         } 
      });
      // Selecting all on focus means typing replaces the previous filter value.
      txtPO.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent e) {
            txtPO.selectAll();
         }
      });
      txtInv.addKeyListener(new KeyAdapter() {
         
         public void keyPressed(KeyEvent e){
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_ENTER){
               btnSearch_actionPerformed(null);
               e.consume();
            }
            else if (key == KeyEvent.VK_TAB){
               if (e.getModifiers()==KeyEvent.SHIFT_MASK){
                  PanelInvoices.this.cmbDates.grabFocus();
               }
               else{
                  txtPO.grabFocus();
               }
            }
         }
         public void keyReleased(KeyEvent e){
            setStateOfSearchButton();
         } 
      });
      txtInv.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent e) {
            txtInv.selectAll();
         }
      });      

      txtOrd.addKeyListener(new KeyAdapter() {
         
         public void keyPressed(KeyEvent e){
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_ENTER){
               btnSearch_actionPerformed(null);
               e.consume();
            }
            else if (key == KeyEvent.VK_TAB){
               if (e.getModifiers()==KeyEvent.SHIFT_MASK){
                  txtPO.grabFocus();
               }
               else{
                  txtProd.grabFocus();
               }
            }
         }
         public void keyReleased(KeyEvent e){
            setStateOfSearchButton();
         } 
      });
      txtOrd.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent e) {
            txtOrd.selectAll();
         }
      });      
      txtProd.addKeyListener(new KeyAdapter() {
         
         public void keyPressed(KeyEvent e){
            int key = e.getKeyCode();
            if (key == KeyEvent.VK_ENTER){
               btnSearch_actionPerformed(null);
               e.consume();
            }
            else if (key == KeyEvent.VK_TAB){
               if (e.getModifiers()==KeyEvent.SHIFT_MASK){
                  txtOrd.grabFocus();
               }
               else{
                  cmbType.grabFocus();
               }
            }
         }
         public void keyReleased(KeyEvent e){
            setStateOfSearchButton();
         } 
      });
      txtProd.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent e) {
            txtProd.selectAll();
         }
      });      
      
      btnSearch.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnSearch_actionPerformed(e);
         }
      });

      btnOpen.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            btnOpen_actionPerformed(e);
         }
      });

      btnReturn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            searchInvoiceForReturn();
         }
      });

      btnDelivery.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            showProofOfDelivery();
         }
      });

      btnPrint.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            printInvoices();
         }
      });

      
      
      // A single release goes to the tracking-link handler, and a double release opens the
      // selected invoice's lines.
      invoicesTable.addMouseListener(new MouseAdapter() {

         public void mouseReleased(MouseEvent e) {
            if (e.getClickCount() == 1) {
               tblInvoices_mouseClicked(e);
            } else if (e.getClickCount() == 2) {
               tblInvoices_mouseDoubleClicked();
            }

         }

      });
      
      invoicesTable.addKeyListener(new KeyAdapter(){
         public void keyPressed(KeyEvent e){
            if (e.getKeyCode() == KeyEvent.VK_ENTER){
               // Consuming the key stops JTable's own Enter binding, which moves the selection to
               // the next row, from running after the invoice is opened.
               e.consume();
               tblInvoices_mouseDoubleClicked();
            }
         }         
      });

      invoicesTable.addMouseMotionListener(new MouseMotionAdapter() {

         public void mouseMoved(MouseEvent e) {
            tblInvoices_mouseMoved(e);
         }

      });
      
      // Right-clicking a row first makes it the only selection, because the popup actions act on
      // getSelectedRow. No menu appears if getInvoiceAt returns null for the clicked row.
      invoicesTable.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            Point p = new Point(x,y);
            int row = invoicesTable.rowAtPoint(p);
            if (SwingUtilities.isRightMouseButton(e)) { 
               Invoice selectedinvoice = inovicesTableModel.getInvoiceAt(row);
               if (selectedinvoice != null) {
                  invoicesTable.setRowSelectionInterval(row, row);
                  popup.show(invoicesTable, x, y);
               }
            }
         }
      });
      

      // With traversal keys disabled on the editor, Tab arrives as an ordinary key event instead
      // of being consumed as a focus move. The listener below handles it: Shift+Tab goes to
      // cmbDates and Tab to the to-date chooser.
      fromDateChooser.getEditor().getEditorComponent().setFocusTraversalKeysEnabled(false);
      fromDateChooser.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            txtFrom_keyPressed(e);
            if (e.getKeyCode() == KeyEvent.VK_TAB) {
               if (e.getModifiers()==KeyEvent.SHIFT_MASK){
                  cmbDates.grabFocus();
               } else {
                  toDateChooser.grabFocus();
               }
            }
         }

         public void keyReleased(KeyEvent e) {
            setStateOfSearchButton();
         }
      });

      // Picking a date from the calendar popup changes the range, so the Search state is
      // recomputed.
      fromDateChooser.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            setStateOfSearchButton();
         }
      });

      // Same treatment as the from chooser. Shift+Tab goes back to the from chooser and Tab
      // continues to the invoice field.
      toDateChooser.getEditor().getEditorComponent().setFocusTraversalKeysEnabled(false);
      toDateChooser.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            txtTo_keyPressed(e);
            if (e.getKeyCode() == KeyEvent.VK_TAB){
               if (e.getModifiers()==KeyEvent.SHIFT_MASK) {
                  fromDateChooser.grabFocus();
               } else {
                  txtInv.grabFocus();
               }
            }
         }
         public void keyReleased(KeyEvent e) {
            setStateOfSearchButton();
         }
      });

      toDateChooser.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            setStateOfSearchButton();
         }
      });

      // Both registrations are removed again in dispose.
      EventManager.getInstance().addListener(this, ChangeActiveCustomerEvent.class);
      EventManager.getInstance().addListener(this, DeliveryCloseEvent.class);

   }

   
   //Set state of the Search
   private void setStateOfSearchButton() {
      final boolean enabled = isSearchEnabled();
      btnSearch.setEnabled(enabled);
   }

   /**
    * Search is allowed only when no request is running and from is not after to. Then either the
    * range is at most 31 days or at least one filter field is filled. For example, January 1 00:00
    * to February 1 00:00 is exactly 2,678,400,000 ms and passes alone, while one millisecond more
    * requires a filter.
    */
   private boolean isSearchEnabled() {
      boolean result = false;
      if (bGettingInvoices) {
         result = false;
      } else if (isDateRangeValid()) {

         if (!isDateRangeLongerThanAMonth()) {
            result = true;

         } else if (isDateRangeLongerThanAMonth() && hasFilterFieldsEntered()) {
            result = true;
         }

      }
      return result;      
   }

   /**
    * A null date makes getTime throw, which the catch turns into an invalid range. Equal dates
    * count as valid.
    */
   private boolean isDateRangeValid() {
      boolean valid = false;
      try {
         if (fromDateChooser.getDate().getTime() <= toDateChooser.getDate().getTime()) {
            valid = true;
         }
      } catch (Exception ex) {
         valid = false;
      }
      return valid;
   }

   /**
    * Starts a returns search on the returns panel using the id of the first selected invoice.
    */
   private void searchInvoiceForReturn(){
      int row = invoicesTable.getSelectedRow();
      if (row == -1){
         return;
      }
      String invoiceId = inovicesTableModel.getInvoiceAt(row).id;
      PanelNavBar.getPanelReturns().getReturnsSearchResults().searchByInvoiceOrOrder(invoiceId, true, false);
   }

   private void txtFrom_keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER){
         btnSearch_actionPerformed(null);
         e.consume();
      }    
   }
   
   private void txtTo_keyPressed(KeyEvent e) {
   if (e.getKeyCode() == KeyEvent.VK_ENTER){
      btnSearch_actionPerformed(null);
      e.consume();
   }   
  }

   /**
    * The first selected row is opened with a tab and navigation. Every other selected row goes
    * through getInvoiceLines with bCreateTab false, so those load without creating or switching
    * tabs; rows already known to the navigation bar are skipped. Selecting three rows, for
    * example, shows the first and loads the other two in the background.
    */
   private void btnOpen_actionPerformed(ActionEvent e) {

      Invoice invoice = null;
      int[] selectedRows = invoicesTable.getSelectedRows();
      if (selectedRows == null || selectedRows.length == 0) {
         return;
      }

      invoice = inovicesTableModel.getInvoiceAt(selectedRows[0]);
      if (invoice != null) {
         getInvoiceLines(invoice);
      }
      
      //Now open the rest of the rows if any
      
      for(int i=1; i < selectedRows.length; i++) {
         invoice = inovicesTableModel.getInvoiceAt(selectedRows[i]);
         if (invoice != null) {
            getInvoiceLines(invoice, false, true);
         }
      }

   }

   /**
    * Keyboard and combo paths come through here, so they cannot search while the button would be
    * disabled. The public overload skips this check.
    */
   private void btnSearch_actionPerformed(ActionEvent e) {
      if (isSearchEnabled()){
         btnSearch_actionPerformed(e, false);
      }
   }
   
   public void btnSearch_actionPerformed(ActionEvent e, boolean suppressMessage) {

      UserManager.LoginType loginType = UserManager.getInstance().getLoginType();
      // A sales associate sees no invoices until an active customer is chosen; the call returns
      // without touching any state.
      if (UserManager.LoginType.SalesAssociate.equals(loginType)) {
         String activeCustomer = DialClientConstants.getServer().getActiveCustomer(); 
         if (StringUtil.isEmpty(activeCustomer)) {
            return;
         }
      }
      // The row actions stay disabled while the table is rebuilt. Selecting the first row in
      // handleComplete re-enables them through handleTableRowSelection.
      btnDelivery.setEnabled(false);
      menuDelivery.setEnabled(false);
      btnReturn.setEnabled(false);
      menuReturn.setEnabled(false);
      getInvoices(suppressMessage);
   }

   /**
    * Applies the preset's dates before searching, so the search uses the new range. The event
    * argument is ignored.
    */
   private void cmbDates_actionPerformed(ActionEvent e) {     
      updateDatesCombo();
      btnSearch_actionPerformed(null);
   }
   
   
   /**
    * updateDateRange must come first, because both the Search state and the chooser state depend
    * on the newly set dates and preset.
    */
   private void updateDatesCombo() {
      ComboBoxDateRange selected = (ComboBoxDateRange) cmbDates.getSelectedItem();
      updateDateRange(selected.getID());
      setStateOfSearchButton();
      setDateChooserState();
   }
   
   /**
    * Id 10 is the Custom item added in fillDatesComboBox. Every preset leaves the choosers
    * read-only.
    */
   private void setDateChooserState() {
      int item = ((ComboBoxDateRange) cmbDates.getSelectedItem()).getID(); 
      switch (item) {
         case 10:
            fromDateChooser.setEnabled(true);
            toDateChooser.setEnabled(true);
            break;
            
         default:
            fromDateChooser.setEnabled(false);
            toDateChooser.setEnabled(false);
            break;
      }
   }

   /**
    * Converting the column to model space keeps model column 2 acting as the tracking link even
    * after the user reorders columns.
    */
   private void tblInvoices_mouseMoved(MouseEvent e) {
      int row = invoicesTable.rowAtPoint(e.getPoint());
      int col = invoicesTable.columnAtPoint(e.getPoint());

      col = invoicesTable.convertColumnIndexToModel(col);
      switch (col) {
         case 2:
        	 // show the hand cursor only for known carriers with tracking numbers
        	 Invoice invoice = inovicesTableModel.getInvoiceAt(row);
        	 // The hand cursor marks a clickable link only when the manner of transport contains
        	 // one of the four carrier names and at least one tracking string exists.
        	 if ((invoice.mannerOfTransport.indexOf("Airborne")>-1
        			 || invoice.mannerOfTransport.indexOf("UPS")>-1
        			 || invoice.mannerOfTransport.indexOf("DHL")>-1
        			 || invoice.mannerOfTransport.indexOf("Purolator")>-1)
        			 && invoice.trackingStrings.size()>0) {
        		 
        		 invoicesTable.setCursor(SharedConstants.HAND_CURSOR);
        	 } else {
        		 invoicesTable.setCursor(SharedConstants.NORMAL_CURSOR);
        	 }
            break;
         default:
            invoicesTable.setCursor(SharedConstants.NORMAL_CURSOR);
            break;
      }
   }

   /**
    * Handles a left click on model column 2 by opening the carrier's tracking page for the row's
    * tracking strings. Clicks outside the rows, right-button clicks (isMetaDown) and invoices
    * without tracking strings are ignored.
    */
   void tblInvoices_mouseClicked(MouseEvent e) {
	  int row = invoicesTable.rowAtPoint(e.getPoint());
	  if (row < 0) {
		  return;
	  } else { // row is a valid index
	      if ( e.isMetaDown() ) return; // if right button is pressed, do nothing
	      int col = invoicesTable.columnAtPoint(e.getPoint());
	      col = invoicesTable.convertColumnIndexToModel(col); // need to convert to model index
	      Invoice invoice = inovicesTableModel.getInvoiceAt(row);
	      if (invoice.trackingStrings.size() == 0)
	    	  return;
	      switch (col) {
	      case 2:
	    	  if (invoice == null || invoice.trackingStrings == null) 
	    		  return;
	    	  else {
           	      // The manner of transport is looked up by its exact text as a
           	      // PackageTrackingEnum constant. The tracking strings are copied into a new
           	      // ArrayList for buildURL, and the browser opens only when a URL results.
           	      PackageTrackingEnum pte = PackageTrackingEnum.valueOf(invoice.mannerOfTransport);
           	      if (pte != null){
           	    	  String url = pte.buildURL(new ArrayList<String>(invoice.trackingStrings));
	           	      if ( url != null )
	           	    	  BrowserControl.launchBrowser(url);	    		
           	      }
	          }
	    	  break;
	      default:
	    	  break;
	      }	    	 
	    
	}

   }
   
   /**
    * The first click of a double click has already selected the row, so the selected row is the
    * one opened.
    */
   private void tblInvoices_mouseDoubleClicked() {      
      int row = invoicesTable.getSelectedRow();
      if (row == -1) {
         return;
      }
      Invoice invoice = inovicesTableModel.getInvoiceAt(row);
      if (invoice != null) {
         getInvoiceLines(invoice);
      }
   }

   /**
    * Takes two server-clock calendars and lets CalendarUtil.setDateRange move them to the start
    * and end of the chosen preset, then copies them into the choosers.
    */
   private void updateDateRange(int nSelected) {
      Calendar calFrom = ClockTimerController.getInstance().getServerCalendar(), calTo = ClockTimerController
            .getInstance().getServerCalendar();

      CalendarUtil.setDateRange(nSelected, calFrom, calTo);

      fromDateChooser.setCalendar(calFrom);
      toDateChooser.setCalendar(calTo);
   }

   /**
    * Each text filter is trimmed before the emptiness test. The type combo never counts as a
    * filter, so choosing Credit does not unlock a range longer than a month.
    */
   protected boolean hasFilterFieldsEntered() {
	   
      String po = StringUtil.safeTrim(txtPO.getText());
      String inv = StringUtil.safeTrim(txtInv.getText());
      String ord = StringUtil.safeTrim(txtOrd.getText());
      String prod = StringUtil.safeTrim(txtProd.getText());
      boolean isPoNbr = StringUtil.isNotEmpty(po);
      boolean isInvNbr = StringUtil.isNotEmpty(inv);
      boolean isProdNbr = StringUtil.isNotEmpty(prod);
      boolean isOrdNbr = StringUtil.isNotEmpty(ord);
      		
	  return isPoNbr || isInvNbr || isProdNbr || isOrdNbr;	   
   }
	


   /**
    * A missing date counts as too long, so a search with an empty chooser still needs a filter
    * field.
    */
   private boolean isDateRangeLongerThanAMonth() {
      Date fromDate = fromDateChooser.getDate();
      Date toDate =  toDateChooser.getDate();
      if (fromDate == null || toDate == null) {
         
         return true;
      }
      long from = fromDate.getTime();
      long to = toDate.getTime();
      
      // The comparison is strict: a span of exactly 2,678,400,000 ms (31 days) is still allowed
      // without filters.
      if ((to - from) > MAXIMUM_TIME_RANGE_MS) {
         return true;
      } else {
         return false;
      }
   }

   
   /**
    * Clears the table and totals, then either refuses a long unfiltered range or sends a filtered
    * request. Open stays disabled until handleError or handleComplete enables it again. The zero
    * totals written here remain only on the refusal path, because the request constructor blanks
    * the labels.
    */
   private void getInvoices(boolean suppressMessage) {

      if (bGettingInvoices) {
         return;
      }
      btnOpen.setEnabled(false);

      inovicesTableModel.clear();

      lblInvoiceTotal.setText(df.format(0.0));
      lblCreditTotal.setText(df.format(0.0));
      lblTotalTotal.setText(df.format(0.0));
      
      Date fromDate = fromDateChooser.getDate();
      Date toDate = toDateChooser.getDate();     
      
      String po = StringUtil.safeTrim(txtPO.getText()),
             inv = StringUtil.safeTrim(txtInv.getText()),
             ord = StringUtil.safeTrim(txtOrd.getText()),
             name = null,
             prod = StringUtil.safeTrim(txtProd.getText());
      // The request always gets a null name. Its type is the id of the selected ComboBoxType: "0",
      // "1" or "2".
      String type = ((ComboBoxType) cmbType.getSelectedItem()).id;
      if (!hasFilterFieldsEntered() && isDateRangeLongerThanAMonth()) {
         if (!suppressMessage) {
            SwingUtilities.invokeLater(new Runnable() {
               // The 31-day limit is copied into the Runnable so the deferred message can show it,
               // for example as "31".
               int iDays = (int) PanelInvoices.DAYS_PER_MONTH;
                 public void run() {
                    JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), 
                          MessageFormat.format(UIMessages.getString("getInvsMsg"), String.valueOf(iDays)), 
                          UIMessages.getString("getInvsMsgTitle"), JOptionPane.INFORMATION_MESSAGE);
                 }
               });
         }
         // The refusal path leaves bGettingInvoices false, so another search can start right away.
         reselectedDateOption(fromDate, toDate);
         return;
      } 
      // The flag is set before send so that any search triggered while the request runs returns
      // immediately.
      bGettingInvoices = true;
      
      GetInvoiceTableRequest request = new GetInvoiceTableRequest(DialClientConstants.getServer(),
            fromDate, toDate, po, inv, type, ord, name , prod, suppressMessage);
      try {
         request.send();
      } catch (ServerException e) {
         // The flag is reset so a failed send does not block later searches. handleError runs only
         // when isError() reports false, which keeps a single failure from producing two dialogs.
         bGettingInvoices = false;
         e.printStackTrace();
         if (!request.isError())
            request.handleError(e.getMessage());
      }
   
   }

   /**
    * Restores the selected preset's dates only when a chooser holds no date, so a valid custom
    * range typed by the user is left alone. Exceptions are swallowed.
    */
   private void reselectedDateOption(Date fromDate, Date toDate){
      try {
         if (cmbDates != null && (fromDate == null || toDate == null)){
            updateDatesCombo();
         }
      } catch (Exception ex){
         // Do not log error
      }
   }
   
   public void getInvoiceLines(Invoice invoice){
       getInvoiceLines(invoice, true, true);
   }
   
   /**
    * If checkIfExist is true and the navigation bar already holds the invoice, it only navigates
    * there, and only when bCreateTab is set. Otherwise it starts a thread that loads the lines and
    * registers that thread with the navigation bar under the invoice id and icon.
    */
   public void getInvoiceLines(Invoice invoice, boolean bCreateTab, boolean checkIfExist) {
      if ( checkIfExist && DialClientConstants.getFrameDIAL().getPanelNavBar().hasInvoice(invoice)) {
         if ( bCreateTab )
            DialClientConstants.getFrameDIAL().getPanelNavBar().navigateTo(invoice);
         
      } else {
         ThreadGetInvoiceLines thdGetInvoiceLines = new ThreadGetInvoiceLines(parentFrame, invoice, bCreateTab);
         thdGetInvoiceLines.start();
         ImageIcon imgIcon = ImageIcons.getIcon(invoice.getIconName());
         DialClientConstants.getFrameDIAL().getPanelNavBar().setInvoicePanel(invoice.id, thdGetInvoiceLines, imgIcon);
      }
   }


   /**
    * Request whose callbacks run the table update. invoiceReceived is called per invoice, then
    * handleError or handleComplete; both end by clearing bGettingInvoices and re-enabling Open.
    */
   class GetInvoiceTableRequest extends GetInvoicesRequest {

      /**
       * Set by handleError so the following handleComplete skips the totals and the empty-result
       * message, then reset there so the flag does not leak into later callbacks.
       */
      boolean bError;
      
      boolean bSuppressMessage;

      BigDecimal bdInvoiceTotal = new BigDecimal(0.0), bdCreditTotal = new BigDecimal(0.0);

      /**
       * Variant without filters; every filter argument passed to the base request is null.
       */
      GetInvoiceTableRequest(Server server, Date dateFrom, Date dateTo, boolean suppressMessage) {

         super(server, dateFrom, dateTo, null, null, null, null, null, null);
         this.bSuppressMessage = suppressMessage;

         lblInvoiceTotal.setText("");
         lblCreditTotal.setText("");
         lblTotalTotal.setText("");
      }

      GetInvoiceTableRequest(Server server, Date dateFrom, Date dateTo, String po, String inv, String type, String ord, String name, String prod, 
            boolean suppressMessage) {
         super(server, dateFrom, dateTo, po, inv, type, ord, name, prod);
         this.bSuppressMessage = suppressMessage;
         lblInvoiceTotal.setText("");
         lblCreditTotal.setText("");
         lblTotalTotal.setText("");
      }

      /**
       * Each invoice is appended to the model's data list and announced as one inserted row at the
       * end. An iType of 1 adds to the invoice total, and any other type adds to the credit total.
       * For example, invoices of 100.00 and 50.00 and a credit of -30.00 give 150.00, -30.00 and
       * 120.00.
       */
      protected void invoiceReceived(Invoice invoice) {
         invoice.setInvoiceIconName();
         inovicesTableModel.data.add(invoice);
         int row = inovicesTableModel.getRowCount() - 1;
         inovicesTableModel.fireTableRowsInserted(row, row);
         if (invoice.iType == 1) {
            bdInvoiceTotal = bdInvoiceTotal.add(invoice.getFinalTotal());
         } else {
            bdCreditTotal = bdCreditTotal.add(invoice.getFinalTotal());
         }
      }

      /**
       * The dialog is deferred with invokeLater, and focus then returns to the from-date chooser
       * for correction. The button and flag resets run immediately.
       */
      protected void handleError(final String message) {
         bError = true;
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), message,
                     UIMessages.getString("GetInvsReqErrTitle"), JOptionPane.INFORMATION_MESSAGE);
               fromDateChooser.requestFocus();
            }
         });
         btnOpen.setEnabled(true);
         bGettingInvoices = false;
         setStateOfSearchButton();
         
      }

      /**
       * Without an error, it shows each total row only when its sum is non-zero. It then re-sorts
       * and selects the first row, or reports an empty result unless messages are suppressed.
       * Invoices of 30.00 and a credit of -30.00, for example, show both rows but drop the Total
       * row.
       */
      protected void handleComplete() {
         if (!bError) {
            BigDecimal bdTotalTotal = bdInvoiceTotal.add(bdCreditTotal);

            double dInvoice = bdInvoiceTotal.doubleValue(), dCredit = bdCreditTotal.doubleValue(), dTotal = bdTotalTotal
                  .doubleValue();

            // Container.add moves a label that is already a child to the end instead of
            // duplicating it. The labels are always added in invoice, credit, total order, so the
            // rows keep that order.
            if (dInvoice != 0.0) {
               lblInvoiceTotal.setText(df.format(dInvoice));
               pnlTotal1.add(lblInvoice);
               pnlTotal2.add(lblInvoiceTotal);
            } else {
               pnlTotal1.remove(lblInvoice);
               pnlTotal2.remove(lblInvoiceTotal);
            }

            if (dCredit != 0.0) {
               lblCreditTotal.setText(df.format(dCredit));
               pnlTotal1.add(lblCredit);
               pnlTotal2.add(lblCreditTotal);
            } else {
               pnlTotal1.remove(lblCredit);
               pnlTotal2.remove(lblCreditTotal);
            }

            if (dTotal != 0.0) {
               lblTotalTotal.setText(df.format(dTotal));
               pnlTotal1.add(lblTotal);
               pnlTotal2.add(lblTotalTotal);
            } else {
               pnlTotal1.remove(lblTotal);
               pnlTotal2.remove(lblTotalTotal);
            }

            if (PanelInvoices.this.inovicesTableModel.getRowCount() > 0) {
               // The sorter's index map is rebuilt after all rows were appended, before any
               // sorting. Without it, view rows would not cover the new data.
               PanelInvoices.this.inovicesTableModel.sorter.reallocateIndexes();
               if (tableColModel == null){
                  Utilities.setColumnWidths(invoicesTable, null, false, false);
               }

               // The previous sort column and direction are reapplied. With no earlier sort, the
               // default is column 0, descending.
               int nColumn = 0;
               boolean bAscending = false;
               Integer column = null;
               if (PanelInvoices.this.inovicesTableModel.sorter.sortingColumns.size() > 0) {
                  column = PanelInvoices.this.inovicesTableModel.sorter.sortingColumns.elementAt(0);
               }
               if (column != null) {
                  nColumn = column.intValue();
                  bAscending = PanelInvoices.this.inovicesTableModel.sorter.getAscending();
               }

               PanelInvoices.this.inovicesTableModel.sorter.sortByColumn(nColumn, bAscending);
               // Selecting row 0 fires the selection listener, which re-enables Delivery and
               // Return for that invoice, and focus moves to the table for keyboard use.
               invoicesTable.setRowSelectionInterval(0, 0);
               invoicesTable.requestFocus();
            } else {
               if (!bSuppressMessage) {
                  SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        JOptionPane.showMessageDialog(DialClientConstants.getFrameDIAL(), UIMessages.getString("GetInvsReqCompErr"),
                              UIMessages.getString("GetInvsReqCompErrTitle"), JOptionPane.INFORMATION_MESSAGE);
                     }
                  });
               }
            }
         } else {
            bError = false;
         }
         
         btnOpen.setEnabled(true);
         bGettingInvoices = false;
         setStateOfSearchButton();
      }

   }

   /**
    * Saves the column layout and nulls the table, so a second call skips the save. It then saves
    * the invoice column model of PanelInvoice, unregisters both events and closes all delivery
    * dialogs.
    */
   public void dispose() {
      logger.debug("dispose PanelInvoices");
      if ( invoicesTable != null ) {
         TableColumnModelPersistence.serializeModel(invoicesTable, COLSINVOICES);
         invoicesTable = null;
      }
      PanelInvoice.saveInvoiceColumnModel();
      EventManager.getInstance().removeListener(this, ChangeActiveCustomerEvent.class);
      EventManager.getInstance().removeListener(this, DeliveryCloseEvent.class);
      closeDialogDelivery();
      
   }

   /**
    * Removing each entry through the iterator is the way to drop HashMap entries during iteration
    * without a ConcurrentModificationException. The entry is already gone when closeDialog runs.
    */
   private void closeDialogDelivery() {
      Iterator<Map.Entry<String, DialogDelivery>> itr = dialogDeliveryMap.entrySet().iterator();
      while (itr.hasNext()) {
         DialogDelivery delivery = itr.next().getValue();
         itr.remove();
         delivery.closeDialog();
      }
   }

   /**
    * Adjusting events during a drag are ignored, so the buttons change only once the selection
    * settles. One selected row enables Return and, when the invoice has a delivery, Delivery. An
    * empty selection or several rows, for example rows 2 to 4 with min 2 and max 4, disable both
    * actions.
    */
   private void handleTableRowSelection(ListSelectionEvent event) {
      if ( event.getValueIsAdjusting() ) return;
      ListSelectionModel lsm = (ListSelectionModel) event.getSource();
      
      // Find out which indexes are selected.
      if (lsm.isSelectionEmpty()) {
          btnDelivery.setEnabled(false);
          btnReturn.setEnabled(false);
          menuReturn.setEnabled(false);
          menuDelivery.setEnabled(false);
      } else {
         int minIndex = lsm.getMinSelectionIndex();
         int maxIndex = lsm.getMaxSelectionIndex();
         if ( maxIndex == minIndex ){
            int row = invoicesTable.getSelectedRow();
            // The selection is in view order; getInvoiceAt maps it through the sorter.
            Invoice invoice = inovicesTableModel.getInvoiceAt(row);
            if ( invoice.hasDelivery) {
               btnDelivery.setEnabled(true);
               menuDelivery.setEnabled(true);
            } else {
               btnDelivery.setEnabled(false);
               menuDelivery.setEnabled(false);
            }
               btnReturn.setEnabled(true);
               menuReturn.setEnabled(true);
            
         }  else {
            btnDelivery.setEnabled(false);
            btnReturn.setEnabled(false);
            menuReturn.setEnabled(false);
            menuDelivery.setEnabled(false);
         }
      }
   }

   /**
    * The event classes are compared exactly, so subclasses of either event are ignored. A customer
    * change closes every delivery dialog and empties the table. A delivery close only drops the
    * cached dialog, so the next request for that identifier creates a new one.
    */
   @Override
   public void handleEvent(AbstractEvent event) {
      if (event.getClass().equals(ChangeActiveCustomerEvent.class)) {
         closeDialogDelivery();
         inovicesTableModel.clear();
      } else if (event.getClass().equals(DeliveryCloseEvent.class)) {
         DeliveryCloseEvent dce = (DeliveryCloseEvent) event;
         dialogDeliveryMap.remove(dce.getIdentifier());
      }
   }
}
