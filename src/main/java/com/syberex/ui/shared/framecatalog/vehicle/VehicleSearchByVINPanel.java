/*
 * Shows a VIN entry field above a sortable table of matching vehicles, sends a VIN search to the
 * server and fills the table from the reply. The overridden constructSearchComponents builds the
 * table and title row, and addListeners wires the keyboard, mouse and document events. Enter, the
 * field's action or the search button leads to performVinSearch, which clears the shared table
 * model and sends a request with this panel as observer. update then passes the completed response
 * to handleCTQ2401Complete, which adds rows and sends a recommended-attributes request per base
 * vehicle. Enter or a double click in the table, or OK, runs processSelection, which stores the
 * chosen item in the frame catalog; the column model is held statically and in SharedConstants, so
 * the layout carries over between panels.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.Request;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.LaunchBrowserLinkLabel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.print.DefaultPrintATable;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.table.ModelsTableCellRenderer;
import com.syberex.ui.shared.ClipBoardTextField;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.print.PrintVehicleSearchTable;
import com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions;
import com.syberex.ui.shared.request.VehicleSearchRequestResponseData;
import com.syberex.ui.shared.request.WCAPVehicleSearchRequest;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** VehicleSearchByVINPanel.java
 *
 *  Panel used to hold title area and table for use in VIN search of vehicle
 * 
 */
@SuppressWarnings({"serial"})
public class VehicleSearchByVINPanel extends VehicleSearchPanel implements Observer {

   // Minimum trimmed VIN length that performVinSearch requires, and that enables the search button
   // outside the development environment.
   private static final int MIN_VIN_LEN = 10;
   // Minimum length that enables the search button when ApplLog reports a development environment.
   private static final int MIN_TEXT_LEN = 1;

   private static final String VIN_SCAN_LINK_KEY = "Dialog.VehicleSearch.Link.Mobile.App";
   // Key under which saveColumnModel serializes the table's column layout.
   private static final String COLSVEHICLESEARCH = "colsvehiclesearch";
   private static final String VIN_SEARCH_MIN_CHAR_MSG_KEY = "Dialog.VehicleSearch.Min.Characters.Message";
   private static final String VIN_SEARCH_MIN_CHAR_TITLE_KEY = "Dialog.VehicleSearch.Min.Characters.Title";

   // Static and shared by every instance, seeded from SharedConstants; constructSearchComponents
   // creates it when absent and writes it back, so column widths and order carry over to the next
   // panel.
   private static TableColumnModel vehicleColumnModel = SharedConstants.getVehicleSearchColumnModel();
   
   // Header renderer that draws sort state; sort writes the selected column into its state map.
   private SortTableButtonRenderer renderer;
   
   private ClipBoardTextField vinTextField;
   private JTable tblVehicleSearch;
   private JScrollPane scrollTable;
   private JButton btnSearch;

   // Model passed in by the caller and filled by searches; the table reads it through a
   // TableSorter, so view rows must be mapped back with getRealRowIndex before reading items.
   private VehicleSearchTableModel vehicleSearchTableModel;
   
   // VIN given at construction and replaced by each search; it prefills the field and fills the
   // no-vehicle message.
   private String vin;

   // Item chosen by the last processSelection call, returned by getSelectedVehicleSearchItem.
   private VehicleSearchItem selectedVehicleSearchItem;
   
   
   public VehicleSearchByVINPanel(FrameCatalog catalog, VehicleSearchDialog parent, String vin, VehicleSearchTableModel tableModel) {
      super(catalog, parent, "",true);
      this.vin = vin;
      vehicleSearchTableModel = tableModel;
   }

   /*
    * (non-Javadoc)
    * @see com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchPanel#construct()
    */
   @Override
   public void construct() {
      super.construct();
      // Both calls queue focus requests with invokeLater and they run in this order, so when a VIN
      // was given the field's request runs after the table's.
      updateVINField();
      setFocusOnVin();
   }

   /**
    * Sorts the table by the second model column,
    * updates the title panel
    * and updates the VIN text field
    */
   public void setDataWhenWindowOpen() {      
      // Sorts ascending on model column 1; sort converts it to a view index for the header, so the
      // right column is marked even after the user moves columns.
      sort(1);
      updateTitle();
      // Selecting row 0 and enabling OK lets the user accept the top vehicle at once.
      if (!isTableModelEmpty()) { // makes sure there are vehicles to browse
         tblVehicleSearch.setRowSelectionInterval(0, 0);      
         dialog.updateOkButton(true);
      }
      updateVINField();
      setAppropriateFocus();
   }   

   // The title comes from the vehicle in view row 0, the top row after sorting; the title stays as
   // it is when the table is empty or the item has no vehicle.
   private void updateTitle() {
      if (!isTableModelEmpty()) {
         VehicleSearchItem item = getVehicleSearchItemByViewIndex(0);
         DefaultVehicle vehicle = item.getIGVehicle();
         if (vehicle != null) {
            setTitle(getDialogTitle(vehicle.getVehicleId()));
         }
      }      
   }

   // Acts only when a VIN is set: the text goes into the field and a table focus request is
   // queued, with a null check in case the table is not built yet.
   private void updateVINField() {
      if (StringUtil.isNotEmpty(vin)) {
         vinTextField.focusGained(null);
         vinTextField.setText(vin);
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               if (tblVehicleSearch != null) {
                  tblVehicleSearch.grabFocus();
               }
            }
         });     
      }
   }

   // Takes a model column index, converts it to a view index for the renderer, then back to a
   // model index for the sorter; for example, model column 1 moved to view position 0 gives view 0
   // for the renderer and model 1 for the sorter.
   private final void sort(int col) {
      col = tblVehicleSearch.convertColumnIndexToView(col);
      JTableHeader h = tblVehicleSearch.getTableHeader();

      TableSorter tableSorter = (TableSorter)tblVehicleSearch.getModel();
      
      int modelIndex = h.getTable().convertColumnIndexToModel(col);
      
      renderer.setSelectedColumn(col);
      renderer.state.put(new Integer(col), new Integer(1));
      tableSorter.setSortCol(modelIndex);
      tableSorter.sortByColumn(modelIndex, true);
      
      // Repaints the header so it redraws with the new renderer state.
      h.repaint();

      if (!isTableModelEmpty()) {
         tblVehicleSearch.setRowSelectionInterval(0, 0);            
      }

      setAppropriateFocus();
   }  

   // Deferred with invokeLater so the focus request runs after events already queued; any
   // exception from grabFocus is ignored.
   private void setFocusOnVin() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            try {
               vinTextField.grabFocus();
            } catch (Exception ex) {} // ignore any exceptions
         }
      });
   }

   /**
    * Construct the vehicle table in a scroll pane and title panel
    */
   @Override
   protected void constructSearchComponents() {
      
      logger.debug("Creating search panel for VIN Search");
      // The table shows the model through this sorter, so table row indices are view indices, not
      // model indices.
      TableSorter sorter = new VehicleSearchTableModelSorter(vehicleSearchTableModel);
      tblVehicleSearch = new VehicleSearchTable(sorter);
      tblVehicleSearch.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      tblVehicleSearch.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // The XP header renderer is used only when the header's default renderer has exactly this
      // Windows look-and-feel class name; any other look and feel gets the plain button renderer.
      String headerRend = tblVehicleSearch.getTableHeader().getDefaultRenderer().getClass().getName();
      if (headerRend.equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer")){
         renderer = new XPTableHeaderRenderer(tblVehicleSearch.getTableHeader());
      } else {
         renderer = new SortTableButtonRenderer();
      }
      sorter.addMouseListenerToHeaderInTable(tblVehicleSearch,renderer); // wire button renderer
      
      // First use: takes the table's own column model and applies the default preferred widths by
      // column position.
      if (vehicleColumnModel == null) {
         vehicleColumnModel = tblVehicleSearch.getColumnModel();
         int colWidth[] = { 60, 308, 86, 83};

         for (int i = 0; i < vehicleColumnModel.getColumnCount(); i++) {
            vehicleColumnModel.getColumn(i).setPreferredWidth(colWidth[i]);
         }
      }

      // Header renderers are reset every time because each panel creates its own renderer; if the
      // shared model has fewer columns than the table model, getColumn throws and the catch
      // rebuilds it from the table's current model with default widths.
      try {
         for (int i=0; i<vehicleSearchTableModel.getColumnCount(); i++) { // column header renderers
            vehicleColumnModel.getColumn(i).setHeaderRenderer(renderer);
         }
      } catch (Exception e) {
         vehicleColumnModel = tblVehicleSearch.getColumnModel();
         int colWidth[] = { 60, 308, 86, 83};

         for (int i = 0; i < vehicleColumnModel.getColumnCount(); i++) {
            vehicleColumnModel.getColumn(i).setPreferredWidth(colWidth[i]);
            vehicleColumnModel.getColumn(i).setHeaderRenderer(renderer);
         }
      }
      
      // Stores the model back so the next panel reuses the same columns.
      SharedConstants.setVehicleSearchColumnModel(vehicleColumnModel);

      tblVehicleSearch.setColumnModel(vehicleColumnModel);
      tblVehicleSearch.setDefaultRenderer(String.class,new ModelsTableCellRenderer());
      tblVehicleSearch.setDefaultRenderer(VehicleSearchItem.class, new ModelsTableCellRenderer());
      
      // Each renderer is placed by converting model indices 0 to 3 to view positions, so it lands
      // on the right column after reordering.
      int iModelColumn = tblVehicleSearch.convertColumnIndexToView(1);
      tblVehicleSearch.getColumnModel().getColumn(iModelColumn).setCellRenderer(new VehicleSearchTableRenderer());
      
      int iNumberColumn = tblVehicleSearch.convertColumnIndexToView(0);
      tblVehicleSearch.getColumnModel().getColumn(iNumberColumn).setCellRenderer(new VehicleSearchTableRenderer());
      
      int iSubModelColumn = tblVehicleSearch.convertColumnIndexToView(2);
      tblVehicleSearch.getColumnModel().getColumn(iSubModelColumn).setCellRenderer(new VehicleSearchTableRenderer());
      
      int iStartDateColumn = tblVehicleSearch.convertColumnIndexToView(3);
      tblVehicleSearch.getColumnModel().getColumn(iStartDateColumn).setCellRenderer(new VehicleSearchTableRenderer());
      
      tblVehicleSearch.setShowHorizontalLines(false);
      scrollTable = new JScrollPane(tblVehicleSearch);
      // The white viewport makes the area below the last row match the table.
      scrollTable.getViewport().setBackground(Color.white);
      scrollTable.setForeground(Color.white);
      
      JPanel titlePanel = constructTitlePanel();
      setLayout(new BorderLayout());
      add(titlePanel, BorderLayout.NORTH);
      add(scrollTable, BorderLayout.CENTER);
      
   }

   /**
    * Create title panel with the VIN entry field, search button and mobile app link
    */
   @Override
   protected JPanel constructTitlePanel() {
      // The button starts disabled; updateSearchButtonState enables it once the trimmed text is
      // long enough, and the field is built around the button before getting a VINSearchDocument.
      btnSearch = NoFocusButton.raiseBorderButton();
      btnSearch.setEnabled(false);
      btnSearch.setIcon(ImageIcons.getIcon("ok_search_en.gif"));
      btnSearch.setDisabledIcon(ImageIcons.getIcon("ok_search_dis.gif"));
      btnSearch.setMargin(new Insets(0, 0, 0, 0));
      JLabel lblVIN = new JLabel("VIN");
      vinTextField = new VINSearchButtonTextField(btnSearch, 9, 17, "");
      VINSearchDocument vinSearchDocument = new VINSearchDocument();
      vinTextField.setDocument(vinSearchDocument);

      JPanel vinPanel = new JPanel();
      // Label, field and button each sit in a default-size column with 2dlu gaps, padded by 2dlu
      // above and below.
      vinPanel.setLayout(new FormLayout("2dlu, d, 2dlu, d, 2dlu, d, 2dlu","2dlu, d, 2dlu"));
      CellConstraints cc = new CellConstraints();
      vinPanel.add(lblVIN, cc.xy(2, 2, CellConstraints.LEFT, CellConstraints.CENTER));
      vinPanel.add(vinTextField,cc.xy(4, 2, CellConstraints.LEFT, CellConstraints.CENTER));
      vinPanel.add(btnSearch,cc.xy(6, 2, CellConstraints.LEFT, CellConstraints.CENTER));

      JPanel titlePanel = new JPanel();
      // The growing middle column pushes the link label to the right edge, keeping the VIN panel
      // on the left.
      titlePanel.setLayout(new FormLayout("2dlu, d, 2dlu:g, d, 2dlu","2dlu, d, 2dlu"));
      titlePanel.add(vinPanel, cc.xy(2, 2, CellConstraints.LEFT, CellConstraints.TOP));
      // Link text comes from the resource bundle.
      String mobileAppString = UIMessages.getString(VIN_SCAN_LINK_KEY);
      LaunchBrowserLinkLabel mobileApp = new LaunchBrowserLinkLabel(mobileAppString, "http://www.vendor.example/app.html");
      mobileApp.setUnderLine(true);
      mobileApp.setHorizontalAlignment(SwingConstants.RIGHT);
      titlePanel.add(mobileApp, cc.xy(4, 2,"r, t"));
      
      return titlePanel;
   }   

   @Override
   protected void addListeners() {
      addTableListeners();
      addVINSearchListeners();
   }

   private void addTableListeners() {
      // Navigation keys in the table send focus back to the field with its text selected, so
      // typing replaces the VIN.
      tblVehicleSearch.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            if (Utilities.isNavigationKey(e)) {
               vinTextField.selectAll();
               vinTextField.grabFocus();
            }
         }
      });      

      // Enter in the table selects the vehicle and consumes the key
      tblVehicleSearch.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            // Enter confirms the selected row as OK does; it is consumed so the table does not
            // also move the selection to the next row.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
               processSelection(true);
               e.consume();
            }
         }
      });      

      // Keeps the dialog's OK button in step with whether a row is selected.
      tblVehicleSearch.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

         public void valueChanged(ListSelectionEvent e) {
            handleTableSelection(e);
         }
      });

      tblVehicleSearch.addMouseListener(new MouseAdapter() {

         public void mouseClicked(MouseEvent e) {
            // A double click accepts the row, which the first click of the pair has already
            // selected.
            if (e.getClickCount() == 2) {
               processSelection(true);
            }
         }
      });
   }

   private void addVINSearchListeners() {      
      // A navigation key selects row 0 when nothing is selected and moves focus into the table
      // only when it has rows; Enter searches when the button is enabled, otherwise shows the
      // minimum-length error, and is consumed either way.
      vinTextField.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            int id = e.getKeyCode();
            if (Utilities.isNavigationKey(e)) {            
               if (tblVehicleSearch.getSelectedRow() == -1) { 
                  tblVehicleSearch.getSelectionModel().setSelectionInterval(0,0);
               }
               if (vehicleSearchTableModel.getRowCount() > 0) {
                  tblVehicleSearch.grabFocus(); // move focus to table
               }
            }
            else if (id == KeyEvent.VK_ENTER) {
               if (btnSearch.isEnabled()) {
                  performVinSearch();
               } else {
                  String title = UIMessages.getString(VIN_SEARCH_MIN_CHAR_TITLE_KEY);
                  String msg = UIMessages.getString(VIN_SEARCH_MIN_CHAR_MSG_KEY);
                  JOptionPane.showMessageDialog(dialog,msg, title, JOptionPane.ERROR_MESSAGE);
               }
               e.consume();
            }
         }
      });

      // All three document events re-check the button, so typing, deleting and pasting each update
      // it.
      vinTextField.getDocument().addDocumentListener(new DocumentListener() {

         public void insertUpdate(DocumentEvent e) {
            updateSearchButtonState();
         }

         public void removeUpdate(DocumentEvent e) {
            updateSearchButtonState();
         }

         public void changedUpdate(DocumentEvent e) {
            updateSearchButtonState();
         }
      });

      // The field's action and the search button both go through performVinSearch, which ignores
      // text shorter than MIN_VIN_LEN.
      vinTextField.addActionListener(new ActionListener() { // fired on action in the VIN field
         public void actionPerformed(ActionEvent event) {
            performVinSearch();
         }
      });

      btnSearch.addActionListener(new ActionListener() { // fired when search button clicked
         public void actionPerformed(ActionEvent ae) {
            performVinSearch();
         }
      });
   }

   /**
    *  Prints a copy of the vehicle search table
    */
   @Override
   public void printTable() {
      // Swaps the viewport's view to a print-ready copy of the table with the search text, prints
      // in portrait, then restores the live table.
      DefaultPrintATable tableView = new PrintVehicleSearchTable(tblVehicleSearch,"",
                                                                      "","",getSearchText());
      scrollTable.getViewport().setView(tableView.getPrintTableView());
      PrintRequestAttributeSet settings = PrintUtilities.getDefaultPrintAttributes();
      settings.add(OrientationRequested.PORTRAIT);
      PrintUtilities.printComponent(dialog, settings, tableView);
      scrollTable.getViewport().setView(tblVehicleSearch);     
   }

   // A reset is wanted only when there is no IG wizard panel and the frame catalog reports the
   // item's vehicle as changed.
   private boolean shouldResetCatalog(VehicleSearchItem selectedItem) {
      boolean shouldResetCatalog = false;
      
      if (igWizardPanel == null) {
         DefaultVehicle originalVehicle = selectedItem.getIGVehicle();
         if (frameCatalog.isVehicleChanged(originalVehicle)) {
            shouldResetCatalog = true;
         }
      }
      return shouldResetCatalog;
   }

   private boolean isTableModelEmpty() {
      return (getTableModelSize() == 0);
   }

   private int getTableModelSize() {
      return vehicleSearchTableModel.getRowCount();
   }

   public void processSelection(boolean okPressed) {
      if (isTableModelEmpty()) {
         dialog.dispose();
      }

      // A null here, meaning no row is selected, closes the dialog without saving.
      selectedVehicleSearchItem = getSelectedTableItem();

      if (selectedVehicleSearchItem == null) {
         dialog.dispose();
         return;
      }

      // The check runs before saveVehicleInfo stores the new item.
      if (shouldResetCatalog(selectedVehicleSearchItem)) {
         frameCatalog.handlePartTypeCategoryReset();
      }

      // Submodel answers are copied into the item before saving, so the saved item carries them.
      IGQuestion subModelQuestion = vehicleSearchTableModel.getSubModelQuestion();
      if (subModelQuestion != null) {
         //save Question answer as default value in selected vehicle item
         selectedVehicleSearchItem.addQuestionSubmodelAnswers(subModelQuestion);
      }
      
      frameCatalog.saveVehicleInfo(selectedVehicleSearchItem);
      
      doPostProcessSelection(okPressed);
   }

   private VehicleSearchItem getSelectedTableItem() {
      // getSelectedRow returns -1 when no row is selected, which maps to null.
      int selectedRow = tblVehicleSearch.getSelectedRow();
      if (selectedRow == -1) {
         return null;
      }

      VehicleSearchItem vehicleSearchItem = getVehicleSearchItemByViewIndex(selectedRow);
      return vehicleSearchItem;
   }

   private VehicleSearchItem getVehicleSearchItemByViewIndex(int selectedRow) {
      
      TableSorter sorter = (TableSorter)tblVehicleSearch.getModel();
      // Maps a view row to its model row; for example, if sorting put model row 3 on top, view row
      // 0 maps to 3, and -1 yields null.
      int rowInModel = sorter.getRealRowIndex(selectedRow);
      if (rowInModel == -1) {
          return null; // no matching row in the model
      }

      VehicleSearchItem item = vehicleSearchTableModel.getVehicleSearchItemAt(rowInModel);
      return item;
   }

   private void handleTableSelection(ListSelectionEvent e) {
      // Skips intermediate adjusting events so OK is updated once per finished change.
      if (e.getValueIsAdjusting()) {
         return;
      }
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();
      if (lsm.isSelectionEmpty()) {
         dialog.updateOkButton(false);
      } else {
         dialog.updateOkButton(true);
      }
   }

   // Text is trimmed first; for example, nine characters are ignored silently and no request is
   // sent.
   public void performVinSearch() {

      String vinText = getSearchText();
      if (vinText.length() >= MIN_VIN_LEN) {
         performVinSearch(vinText);
      }
   }

   /**
    * Retrieves the text in VIN text field.
    * @returns string (trimmed) representation of text field.
    */
   private String getSearchText() {
      return vinTextField.getText().trim();
   }

   // Stores the VIN for the error message and removes and re-adds the scroll pane in CENTER before
   // sending; results arrive later through update.
   private void performVinSearch(String vin){
      this.vin = vin;
      disposeContentPanels();
      add(scrollTable, BorderLayout.CENTER);
      getIGVehicleSearchRequest(vin);
   }

   public void saveColumnModel() {
      TableColumnModelPersistence.serializeModel(tblVehicleSearch, COLSVEHICLESEARCH);
   }

   // The button is disabled, then enabled again only for non-empty trimmed text of at least the
   // minimum length; for example, "  ABC " trims to 3 characters, enough in the development
   // environment but not for the usual 10.
   private void updateSearchButtonState() {
      int minLength = MIN_VIN_LEN;
      if (ApplLog.isDevEnv()) {
         minLength = MIN_TEXT_LEN;
      }

      String text = getSearchText();
      int length = text.length();
      btnSearch.setEnabled(false);

      if (StringUtil.isNotEmpty(text) && (length >= minLength)) {
         btnSearch.setEnabled(true);
      }
   }

   private void disposeContentPanels() {
      if (scrollTable != null)
         remove(scrollTable);
   }

   @Override
   public void handleOK() {
      // The selection is processed before the column layout is saved.
      processSelection(true);
      saveColumnModel();
   }

   // An empty VIN does nothing; otherwise the model is cleared before sending, so old rows are
   // gone even if the request fails, and a ServerException is only logged.
   public void getIGVehicleSearchRequest(String vin) {
      if (StringUtil.isEmpty(vin)) {
     	  return;
      }

      vehicleSearchTableModel.clearTableModel();    
      WCAPVehicleSearchRequest.WCAPVINVehicleSearchRequest igVehicleSearchRequest = 
    		  new WCAPVehicleSearchRequest.WCAPVINVehicleSearchRequest(SharedConstants.getServer(), vin);
      igVehicleSearchRequest.addObserver(this);
      
      try {
         igVehicleSearchRequest.send();
      } catch (ServerException se) {
         logger.error("", se);
      }
   }
   
   /**
    * Internal method that handles result of VIN search.  
    */
   @Override
   public void update(Observable o, Object arg) {
      if (arg instanceof Object[]) {
         Object[] messageVector = (Object[]) arg;
         if ( messageVector[0].equals("CTQ2401HandleComplete") ) {
            o.deleteObserver(this);
            handleCTQ2401Complete(messageVector);
         }
      }
   }
   
   // A null message is replaced by the default no-vehicle message with the current VIN
   // substituted.
   private void showVINSearchErrorMessage(String errorMsg) {
      if (errorMsg == null) {
         Object[] replacements = {vin};
         errorMsg = UIMessages.getString("Dialog.VehicleSearch.NoVehicle.Found.Message", replacements);
      }

      String title = UIMessages.getString("Dialog.VehicleSearch.NoVehicle.Found.Title");
      int type = JOptionPane.ERROR_MESSAGE;
      JOptionPane.showMessageDialog(this, errorMsg, title, type);
   }

   // Error or empty responses show a message and leave the cleared table empty; otherwise one
   // recommended-attributes request is sent per base vehicle ID, rows are added, and repaint and
   // revalidate show the new rows and the re-added scroll pane.
   private void handleCTQ2401Complete(Object[] messageVector) {

      VehicleSearchRequestResponseData data = (VehicleSearchRequestResponseData) messageVector[1];

      if (data.isError() || (!data.hasResponse())) {
         showVINSearchErrorMessage(data.getErrorMessage());
         return;
      }

      for (String baseVehicleId : data.getBaseVehicleIDs()) {
         sendRecommendedAttrsRequest(baseVehicleId, data.getVinNum());
      }

      Request sourceRequest = data.getSourceRequest();
      Map responses = data.getResponses();

      vehicleSearchTableModel.setVIN(data.getVinNum());
      vehicleSearchTableModel.addRows(sourceRequest,responses);

      this.repaint();
      this.revalidate();
      setAppropriateFocus();
   }

   // With rows, the table gets focus and row 0 is selected; otherwise focus goes to the VIN field.
   private void setAppropriateFocus() {
      if (vehicleSearchTableModel.getRowCount() > 0) {
         tblVehicleSearch.requestFocusInWindow();
         if (!isTableModelEmpty()) {
            tblVehicleSearch.setRowSelectionInterval(0, 0);
         }
      } else {
         vinTextField.requestFocusInWindow();
      }
   }
   
   private void sendRecommendedAttrsRequest(String baseVehicleId, String vin) {
      GetRecommnendedAttrsAndRestrictions recommendedAttrsRequest = new GetRecommnendedAttrsAndRestrictions(SharedConstants.getServer(), frameCatalog, baseVehicleId, vin);
      // A failed send is logged only, so the loop in handleCTQ2401Complete goes on with the next
      // base vehicle.
      try {
         recommendedAttrsRequest.send();
      } catch (ServerException se) {
          logger.error("",  se);
      }
   }

   public VehicleSearchItem getSelectedVehicleSearchItem() {
      return selectedVehicleSearchItem;
   }

@Override
public JComponent getDefaultFocusComp() {
    // Uses the same rule as setAppropriateFocus: the table when it has rows, otherwise the VIN
    // field.
    JComponent comp;
    
    if (vehicleSearchTableModel.getRowCount() > 0) {
        comp = tblVehicleSearch;
    } else {
        comp = vinTextField;
    }
    
    return comp;
}

}
