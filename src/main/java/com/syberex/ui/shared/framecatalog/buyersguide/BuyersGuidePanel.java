/*
 * Builds the body of a buyers guide dialog: a sortable table of guide rows above a bottom panel of
 * detail tiles, topped by a product label, notes and Print/Price buttons. The constructor builds
 * the components, registers listeners, then raises a busy glass pane and asks the table model for
 * data. When a BuyersGuideDataReadyEvent arrives through EventManager, handleEvent sorts the rows,
 * selects the first one and clears the busy state. Selecting a row refreshes the tiles; Price or
 * Enter turns the selected tile into a SetBuyersGuideAppEvent posted through frameCatalog and then
 * closes the dialog. The table column model is held in SharedConstants and reused by later panels,
 * and setFrameCatalog must be called before printing or pricing.
 */
package com.syberex.ui.shared.framecatalog.buyersguide;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.BrandCache;
import com.syberex.dca.CustomerAddress;
import com.syberex.dca.DefaultCustomerInfo;
import com.syberex.dca.igcatalog.EachRowBuyersItem;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BusyComponentDelegate;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.print.DefaultPrintATable;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.table.ModelsTableCellRenderer;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.event.BuyersGuideDataReadyEvent;
import com.syberex.ui.shared.event.SetBuyersGuideAppEvent;
import com.syberex.ui.shared.framecatalog.BuyersGuideData;
import com.syberex.ui.shared.framecatalog.DetailsNotesPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.print.PrintBuyersGuideTable;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.TableColumnFileNames;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class BuyersGuidePanel extends JPanel
  implements EventObserver
{
  /**
   * Kept in a field so removeListeners can detach the exact instance that addListeners registered.
   */
  private ListSelectionListener listSelectionListener;
  /**
   * One renderer instance serves as the header renderer of every column; it also receives the
   * sorter's header clicks.
   */
  private SortTableButtonRenderer renderer;
  protected JTable tblBuyGuide;
  private IGBuyersGuideTableModel modelBuyGuide;
  private NoFocusButton btnPrint;
  private NoFocusButton btnPrice;
  private BuyersGuideBottomPanel bottomPanel;
  private JSplitPane splitPane;
  private JScrollPane scrollTable;
  /**
   * Owner window used for the busy glass pane and as the print parent; handlePrice disposes it
   * after posting the quote request.
   */
  protected JDialog dialog;
  /**
   * Not set by the constructor, so it stays null until setFrameCatalog is called.
   */
  protected FrameCatalog frameCatalog;
  protected BuyersGuideData guideData;
  /**
   * Created lazily by setBusy on the first call.
   */
  private BusyComponentDelegate busyComponent;

  /**
   * Order matters: construct creates the table, model and buttons that addListeners uses, and the
   * data-ready listener is registered before the request is sent.
   */
  public BuyersGuidePanel(JDialog dialog, BuyersGuideData guideData)
  {
    this.dialog = dialog;
    this.guideData = guideData;

    construct();
    addListeners();
    sendBuyersGuideRequest();
  }

  public final TableColumnModel getBGColumnModel()
  {
    return this.tblBuyGuide.getColumnModel();
  }

  public void disposeDialogs() {
  }

  /**
   * Unregisters from EventManager first so a late data-ready event cannot reach a nulled table.
   * setBusy(false) runs while dialog is still set, and removeListeners runs before tblBuyGuide is
   * nulled, because both dereference those fields.
   */
  public void dispose() {
    EventManager.getInstance().removeListener(this, BuyersGuideDataReadyEvent.class);
    setBusy(false);
    removeListeners();
    if (this.modelBuyGuide != null) {
      this.modelBuyGuide.dispose();
      this.modelBuyGuide = null;
    }
    if (this.splitPane != null) {
      // Records the divider position in SharedConstants before the split pane is emptied.
      SharedConstants.setBGDividerLocation(this.splitPane.getDividerLocation());
      this.splitPane.removeAll();
      this.splitPane = null;
    }
    if (this.scrollTable != null) {
      if (this.scrollTable.getViewport() != null) {
        this.scrollTable.getViewport().removeAll();
      }
      this.scrollTable = null;
    }
    this.dialog = null;
    this.guideData = null;
    this.renderer = null;
    this.tblBuyGuide = null;
    this.btnPrint = null;
    this.btnPrice = null;
    if (this.bottomPanel != null) {
      this.bottomPanel.dispose();
      this.bottomPanel = null;
    }
    this.dialog = null;
    this.frameCatalog = null;
    removeAll();
  }

  /**
   * Removing the table and its header from the column model matters because that model is shared
   * through SharedConstants and outlives this panel.
   */
  protected void removeListeners()
  {
    Utilities.disposeComponentListeners(this.tblBuyGuide);
    this.tblBuyGuide.getSelectionModel().removeListSelectionListener(this.listSelectionListener);
    TableColumnModel cm = this.tblBuyGuide.getColumnModel();
    cm.removeColumnModelListener(this.tblBuyGuide);
    cm.removeColumnModelListener(this.tblBuyGuide.getTableHeader());

    Utilities.disposeComponentListeners(this.btnPrint);
    Utilities.disposeComponentListeners(this.btnPrice);
  }

  public final void setFocusOnTable()
  {
    this.tblBuyGuide.grabFocus();
  }

  public final IGBuyersGuideTableModel getIGBuyersGuideTableModel() {
    return this.modelBuyGuide;
  }

  private void construct()
  {
    JPanel titlePanel = constructTitlePanel();
    this.bottomPanel = new BuyersGuideBottomPanel(this, this.guideData);
    this.bottomPanel.setBorder(null);
    JPanel topPanel = constructTable();

    this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, this.bottomPanel);

    this.splitPane.setBorder(null);

    this.splitPane.setOneTouchExpandable(false);

    setLayout(new BorderLayout());
    add(titlePanel, "North");
    add(this.splitPane, "Center");
  }

  /**
   * The product label and notes fill the growing column 2, and the buttons sit in the fixed column
   * 4 at the right.
   */
  protected JPanel constructTitlePanel()
  {
    DetailsNotesPanel panel = new DetailsNotesPanel();
    panel.setProductLabelText(getBrandIdText() + getDisplayIDText());
    panel.setProductNotes(this.guideData.getPartOENotes());

    JPanel buttonPanel = constructButtons();

    JPanel choicePanel = new JPanel();

    choicePanel.setLayout(new FormLayout("2dlu, f:d:g, 2dlu, f:d", "2dlu, f:d:g, 2dlu"));

    CellConstraints cc = new CellConstraints();

    choicePanel.add(panel, cc.xy(2, 2, "f, t"));
    choicePanel.add(buttonPanel, cc.xy(4, 2));
    return choicePanel;
  }

  /**
   * Adds a brand prefix only for brand-specific guides; a description "X" gives "X ", and a
   * missing or empty one gives "".
   */
  protected String getBrandIdText() {
    String text = null;
    if (this.guideData.isBrandSpecific()) {
      text = BrandCache.getInstance().getBrandDescription(this.guideData.getBrandID());
    }
    return StringUtil.isEmpty(text) ? "" : new StringBuilder(String.valueOf(text)).append(' ').toString();
  }

  /**
   * Example: product "P100", description "Lift", position "Front" gives "P100 (Lift-Front)". The
   * position is dropped when the description is empty, and the product ID alone is returned then.
   */
  protected String getDisplayIDText() {
    StringBuffer sb = new StringBuffer();
    sb.append(this.guideData.getProductID());
    String desc = this.guideData.getProductDesc();
    String position = this.guideData.getPartPosition();
    if (!StringUtil.isEmpty(desc)) {
      sb.append(" (");
      sb.append(desc);
      if (StringUtil.isNotEmpty(position)) {
        sb.append("-");
        sb.append(position);
      }
      sb.append(")");
    }
    return sb.toString();
  }

  protected JPanel constructButtons()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    this.btnPrint = Utilities.createButton("print_dis.gif", "print_en.gif", UIMessages.getString("Print"), 78, true);

    // The Price button is always created, since the listener methods reference it, but it is only
    // shown when the guide comes from PnA.
    this.btnPrice = Utilities.createButton("price_dis.gif", "price_en.gif", UIMessages.getString("Price"), 80, false);

    if (this.guideData.isFromPnA()) {
      panel.add(this.btnPrice);
    }
    panel.add(this.btnPrint);
    return panel;
  }

  protected JPanel constructTable()
  {
    // Preferred widths apply only when no shared column model exists yet; one entry per column, so
    // the model can have at most seven columns.
    int[] width = { 91, 85, 108, 103, 85, 87, 94 };
    JPanel panel = new JPanel();
    int top = 5;
    int left = 2;
    int bottom = 0;
    int right = 2;
    panel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
    panel.setLayout(new BorderLayout());
    this.tblBuyGuide = new JTable()
    {
      public boolean isManagingFocus()
      {
        return true;
      }
    };
    this.tblBuyGuide.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.modelBuyGuide = new IGBuyersGuideTableModel(this.guideData.getProductID());
    TableSorter sorter = new TableSorter(this.modelBuyGuide);

    JTableHeader tableHeader = this.tblBuyGuide.getTableHeader();
    // Compares the header renderer's class name with the Windows XP header renderer to choose an
    // XP-styled sort renderer; any other look and feel gets the plain button renderer.
    if (tableHeader.getDefaultRenderer().getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer"))
    {
      this.renderer = new XPTableHeaderRenderer(this.tblBuyGuide.getTableHeader());
    }
    else {
      this.renderer = new SortTableButtonRenderer();
    }
    sorter.addMouseListenerToHeaderInTable(this.tblBuyGuide, this.renderer);
    // The table shows the sorter, not the model, so selected view rows must be mapped back through
    // getRealRowIndex.
    this.tblBuyGuide.setModel(sorter);

    // The first panel stores its column model in SharedConstants; later panels reuse it, keeping
    // column order and widths across dialogs.
    TableColumnModel cm = SharedConstants.getBGColumnModel();
    if (cm == null) {
      cm = this.tblBuyGuide.getColumnModel();
      for (int i = 0; i < cm.getColumnCount(); i++) {
        cm.getColumn(i).setPreferredWidth(width[i]);
      }
      SharedConstants.setBGColumnModel(cm);
    }

    this.tblBuyGuide.setColumnModel(cm);

    TableColumnModel tcm = this.tblBuyGuide.getColumnModel();
    // Header renderers are reassigned every time because this panel has a new renderer even when
    // the column model is reused.
    for (int i = 0; i < this.modelBuyGuide.getColumnCount(); i++) {
      tcm.getColumn(i).setHeaderRenderer(this.renderer);
    }
    this.tblBuyGuide.grabFocus();

    this.tblBuyGuide.setDefaultRenderer(String.class, new ModelsTableCellRenderer());

    this.tblBuyGuide.setShowHorizontalLines(false);
    this.scrollTable = new JScrollPane();
    this.scrollTable.getViewport().setBackground(Color.white);
    this.scrollTable.setForeground(Color.white);

    panel.add(this.scrollTable, "Center");

    // handlePrint temporarily swaps this viewport's view and then puts the table back.
    this.scrollTable.getViewport().add(this.tblBuyGuide);
    return panel;
  }

  /**
   * Runs later on the event dispatch thread; the null check covers a dispose that ran before the
   * runnable. It also clears the busy state.
   */
  public void setFocusToTable() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (BuyersGuidePanel.this.tblBuyGuide != null) {
          BuyersGuidePanel.this.tblBuyGuide.grabFocus();
        }
        BuyersGuidePanel.this.setBusy(false);
      }
    });
  }

  /**
   * Selecting row 0 fires handleRowSelection, which fills the bottom tiles for that row.
   */
  protected void setTableInitialSelection() {
    this.tblBuyGuide.getSelectionModel().setSelectionInterval(0, 0);
  }

  protected BGPartDetailTile getSelectedBGPartDetail() {
    return this.bottomPanel.getSelectedBGPartDetail();
  }

  /**
   * With no stored split, the top pane is sized to the rows plus three rows only when the rows
   * plus two rows and 200 pixels fit in the parent. Example: row height 16 and 10 rows need
   * 16*12+200=392; in a parent taller than 392 the divider goes to 16*13=208. A non-zero stored
   * split is used directly.
   */
  public final void setDividerLocation() {
    if (SharedConstants.buyersGuideSplit == 0) {
      int height = this.tblBuyGuide.getRowHeight();
      int getExact = this.tblBuyGuide.getRowCount();

      if (height * (getExact + 2) + 200 < getParent().getHeight())
      {
        this.splitPane.setDividerLocation(height * (getExact + 3));
      }
    }
    else {
      this.splitPane.setDividerLocation(SharedConstants.buyersGuideSplit);
    }
  }

  protected void sendBuyersGuideRequest() {
    // The busy state is cleared when handleEvent receives the data-ready event.
    setBusy(true);
    this.modelBuyGuide.sendBuyersGuideRequest(this.guideData);
  }

  protected void addListeners() {
    this.tblBuyGuide.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e) {
        BuyersGuidePanel.this.handleTableKeyPressed(e);
      }
    });
    ListSelectionModel select = this.tblBuyGuide.getSelectionModel();

    this.listSelectionListener = new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e) {
        BuyersGuidePanel.this.handleRowSelection(e);
      }
    };
    select.addListSelectionListener(this.listSelectionListener);

    this.btnPrint.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        BuyersGuidePanel.this.handlePrint();
      }
    });
    this.btnPrice.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        BuyersGuidePanel.this.handlePrice();
      }
    });
    EventManager.getInstance().addListener(this, BuyersGuideDataReadyEvent.class);
  }

  /**
   * Requires frameCatalog; the customer address stays null when there is no default customer info.
   * The viewport shows the print view during printing and gets the table back afterwards.
   */
  protected void handlePrint()
  {
    DefaultCustomerInfo info = this.frameCatalog.getDefaultCustomerInfo();
    CustomerAddress customerAddress = null;
    if (info != null) {
      customerAddress = info.getDefaultCustAddr();
    }

    DefaultPrintATable printTable = new PrintBuyersGuideTable(this.tblBuyGuide, this.guideData.getProductID(), customerAddress);

    this.scrollTable.getViewport().setView(printTable.getPrintTableView());

    PrintRequestAttributeSet pras = PrintUtilities.getDefaultPrintAttributes();
    pras.add(OrientationRequested.PORTRAIT);

    PrintUtilities.printComponent(this.dialog, pras, printTable);

    this.scrollTable.getViewport().setView(this.tblBuyGuide);
  }

  /**
   * Returns silently when no row or no tile is selected. The part ID falls back to the guide's
   * product ID when the tile's item has no catalog part, and the product description is sent as
   * the estimated lift.
   */
  public void handlePrice()
  {
    if (this.tblBuyGuide.getSelectedRow() == -1)
      return;
    BGPartDetailTile tile = getSelectedBGPartDetail();
    if (tile == null) {
      return;
    }

    IGBuyersItem item = tile.getIGBuyersItem();
    String partID = item.getCatalogPart();
    if (StringUtil.isEmpty(partID))
    {
      partID = this.guideData.getProductID();
    }

    ArrayList restrictionList = getRestictionList(
      item.getRestrictionMap(), 
      getIGBuyersGuideTableModel());

    String description = tile.getVehicleLabelText();

    IGBuyersItem igBuyersItem = tile.getIGBuyersItem();

    String additionalInformation = tile.getFitmentText();

    String estimatedLift = this.guideData.getProductDesc();

    SetBuyersGuideAppEvent event = new SetBuyersGuideAppEvent("BuyersGuideSetApplication", igBuyersItem, estimatedLift, partID, description, additionalInformation, restrictionList);

    requestProductQuote(event);

    // Closing the dialog ends this panel's use after each quote request.
    this.dialog.dispose();
  }

  /**
   * Each entry becomes "title: description", where the title is looked up by key and the
   * description by key and code joined; key "K" with code "2" looks up "K2". The order follows
   * HashMap iteration, and an empty map gives an empty list.
   */
  protected ArrayList<String> getRestictionList(HashMap restrictionMap, IGBuyersGuideTableModel model)
  {
    ArrayList restrictions = new ArrayList();
    Object[] keyList = restrictionMap.keySet().toArray();
    for (int i = 0; i < keyList.length; i++) {
      String key = (String)keyList[i];
      String code = (String)restrictionMap.get(key);

      String title = model.getKeyDescription(key);
      String typeDesc = model.getValueDescription(key + code);
      restrictions.add(title + ": " + typeDesc);
    }
    return restrictions;
  }

  protected void requestProductQuote(SetBuyersGuideAppEvent event)
  {
    this.frameCatalog.postSetBuyersGuideAppEvent(event);
  }

  /**
   * Writes the table's column state to the file named by TableColumnFileNames.BUYERSGUIDE.
   */
  public void saveColumnModel() {
    TableColumnModelPersistence.serializeModel(
      this.tblBuyGuide, 
      TableColumnFileNames.BUYERSGUIDE.toString());
  }

  /**
   * Adjusting events are skipped so the tiles refresh once per final selection. An empty selection
   * disables Price; a row with no item leaves the button and tiles unchanged.
   */
  protected void handleRowSelection(ListSelectionEvent e)
  {
    if (e.getValueIsAdjusting()) {
      return;
    }
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty()) {
      this.btnPrice.setEnabled(false);
    } else {
      EachRowBuyersItem item = getSelectedEachRowBuyersItem();
      if (item != null) {
        this.btnPrice.setEnabled(true);
        this.bottomPanel.updateTiles(item);
      }
    }
  }

  protected EachRowBuyersItem getSelectedEachRowBuyersItem() {
    int row = getSelectedRealRowIndex();
    if (row != -1) {
      return this.modelBuyGuide.getEachRowBuyersItemAt(row);
    }
    return null;
  }

  /**
   * Maps the selected view row to a model row, since sorting reorders the view.
   */
  protected int getSelectedRealRowIndex() {
    int row = this.tblBuyGuide.getSelectedRow();
    return ((TableSorter)this.tblBuyGuide.getModel()).getRealRowIndex(row);
  }

  public void handleEvent(AbstractEvent event)
  {
    // Sorts three times, ending with the first visible column; view indices are converted to model
    // indices because the shared column model may have reordered columns.
    if (BuyersGuideDataReadyEvent.class == event.getClass()) {
      JTableHeader tableHeader = this.tblBuyGuide.getTableHeader();
      TableSorter model = (TableSorter)this.tblBuyGuide.getModel();
      model.sortByColumn(tableHeader.getTable().convertColumnIndexToModel(2));
      model.sortByColumn(tableHeader.getTable().convertColumnIndexToModel(1));
      model.sortByColumn(tableHeader.getTable().convertColumnIndexToModel(0));

      setFocusToTable();
      setTableInitialSelection();
    }

    // Runs for any event type, so the busy state is always cleared here as well.
    setBusy(false);
  }

  /**
   * Escape is left to other handlers. Navigation keys move focus to the selected detail tile, and
   * Enter prices the selection and is consumed so the table's own Enter action does not run.
   */
  protected void handleTableKeyPressed(KeyEvent e) {
    int code = e.getKeyCode();
    if (code == KeyEvent.VK_ESCAPE) {
      return;
    }
    if (Utilities.isNavigationKey(e)) {
      BGPartDetailTile detailTile = getSelectedBGPartDetail();
      if (detailTile != null)
        detailTile.grabFocus();
    }
    else if (code == KeyEvent.VK_ENTER)
    {
      handlePrice();
      e.consume();
    }
  }

  /**
   * The delegate is bound to dialog on first use, so dialog must be set by then; dispose calls
   * this before nulling dialog.
   */
  protected void setBusy(boolean isBusy)
  {
    if (this.busyComponent == null) {
      this.busyComponent = new BusyComponentDelegate(this.dialog);
    }
    this.busyComponent.setShowPiston(true);
    this.busyComponent.setBusyWithGlassPane(isBusy);
  }

  public void setFrameCatalog(FrameCatalog frameCatalog) {
    this.frameCatalog = frameCatalog;
  }
}
