/*
 * Lets the user pick the active customer, either by typing a customer number and logging on or by
 * searching on name, city and phone and choosing a row from a sortable table. Search criteria are
 * packed into a fixed-width server request. Each response record is appended to the table model,
 * and completion re-sorts the rows and shows a count. Logon either sends a change-customer request
 * or, when host or port are redirected, logs in again at the default host and port and loads
 * customer information. That load initialises the customer profile, and a background worker then
 * rebuilds the UI and posts a ChangeActiveCustomerEvent. The Tab order is rebuilt whenever the
 * logon or search button changes its enabled state.
 */
package com.syberex.ui.dial;

import com.syberex.dca.DCAServerPasswordException;
import com.syberex.dca.Request;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.event.ChangeActiveCustomerEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * activate resets the fields and starts a search when the panel is shown, and dispose saves the
 * column layout.
 */
public class PanelCustomerChooser extends JPanel implements NavigatablePanel {

    /**
     * Key under which the column layout is saved in dispose and restored in setTableColumnModel.
     */
    private static final String COLS_CUSTOMER_CHOOSER = "colscustomerchooser";
    private SortTableButtonRenderer renderer;

    /**
     * Holds the Customer rows. Its sorter field is set in constructCustomersPanel and becomes the
     * table's real model.
     */
    private CustomersTableModel tableModel = new CustomersTableModel();
    /**
     * Returning true from isManagingFocus makes Swing deliver Tab to the table as a key event, so
     * the table's key listener in addListeners can choose the next focus owner.
     */
    private JTable tblCustomers = new JTable( tableModel ) {
          public boolean isManagingFocus() {
            return true;
          }
      };

    private NoFocusButton btnLogon = NoFocusButton.iconTopButton();
    private JTextField txtCustNum = new JTextField();
    private JLabel lblCustNum = new JLabel();
    /**
     * The three search fields are created in constructSearchInfoPanel. They stay null until jbInit
     * has run, and both setFrameCatalogFocusPolicy and addListeners depend on them.
     */
    private JTextField txtName;
    private JTextField txtCity;
    private JTextField txtPhone;
    private NoFocusButton btnSearch = NoFocusButton.iconTopButton();
    /**
     * Checked by default. Its state becomes the one-character option flag in the search request.
     */
    private JCheckBox chkLimit = new JCheckBox(UIMessages.getString("LimitMyCustomers"), true);
    private FrameDIAL frameDIAL = DialClientConstants.getFrameDIAL();
    private JLabel lblCustomerCount = new JLabel();
    private Log logger = ApplLog.getLogger(this.getClass());
    private DIALTableColumnModel tableColModel;

    /**
     * Cleared once auto logon has been tried, so it runs at most once per panel instance.
     */
    private boolean firstTime  = true;

    /**
     * The order matters, because jbInit creates the fields that the focus policy and listeners
     * use. An exception is only logged, which leaves the panel partly built.
     */
    public PanelCustomerChooser() {
      try {
        jbInit();
        setFrameCatalogFocusPolicy();
        addListeners();
      }
      catch(Exception e) {
          logger.error("", e);
      }
    }

    /**
     * The focus chain skips disabled buttons, so each enable change rebuilds it.
     */
    public void setBtnLogonEnabled(boolean enabled) {
        btnLogon.setEnabled(enabled);
        setFrameCatalogFocusPolicy();
    }
    public void setBtnSearchEnabled(boolean enabled) {
        btnSearch.setEnabled(enabled);
        setFrameCatalogFocusPolicy();
    }


    /**
     * Clearing the number disables logon. The search is skipped if the criteria match the last
     * successful send.
     */
    public void activate() {
        txtCustNum.setText("");
        setBtnLogonEnabled(false);
        txtCustNum.requestFocus();
        handleSearchCustomers();

        //auto login
        launchAutoLogon();
    }

    private void launchAutoLogon() {
        if (!firstTime) return;

        // auto login only inside the development environment
        if (ApplLog.isEClipseEnv()) {
                firstTime = false;
                doAutoLogon();
        }
    }

    /**
     * Reads the saved account, puts it in the number field and logs on. It does nothing when no
     * account is saved.
     */
    private void doAutoLogon() {
        String account = LocalSettings.getInstance().getString("FrameLogon.Account");
        if (StringUtil.isNotEmpty(account) ) {
            txtCustNum.setText(account);
            handleLogon();
        }
      }

    /**
     * Stores the number that doAutoLogon reads back, under the same environment check.
     */
    private void saveCustomerNo(String custNo) {
        if (ApplLog.isEClipseEnv())  {
          LocalSettings.getInstance().setStringValue("FrameLogon.Account", custNo);
        }
    }

    public void setDefaultFocus() {
      txtCustNum.requestFocus();
    }

    /**
     * The Tab chain runs customer number, logon (if enabled), limit checkbox, name, city, phone,
     * search (if enabled), table (if it has rows), then back to customer number. For example, with
     * search disabled and an empty table, Tab from the phone field returns to the customer number.
     */
    private void setFrameCatalogFocusPolicy() {
      if (btnLogon.isEnabled()) {
          txtCustNum.setNextFocusableComponent(btnLogon);
          btnLogon.setNextFocusableComponent(chkLimit);
      } else {
          txtCustNum.setNextFocusableComponent(chkLimit);
      }
      chkLimit.setNextFocusableComponent(txtName);
      txtName.setNextFocusableComponent(txtCity);
      txtCity.setNextFocusableComponent(txtPhone);

      // focus order depends on the search button state and table content
      if (btnSearch.isEnabled()) {
        txtPhone.setNextFocusableComponent(btnSearch);

        if (tableModel.getRowCount() > 0) {
          btnSearch.setNextFocusableComponent(tblCustomers);
        } else {
          btnSearch.setNextFocusableComponent(txtCustNum);
        }
      } else {
          if (tableModel.getRowCount() > 0) {
              txtPhone.setNextFocusableComponent(tblCustomers);
          } else {
              txtPhone.setNextFocusableComponent(txtCustNum);
          }
      }

      tblCustomers.setNextFocusableComponent(txtCustNum);
    }

    /**
     * The logon panel sits above the search panel in the north area, and the customer table panel
     * fills the centre. The local variable named tblCustomers holds a panel, not the table field.
     */
    private void jbInit() throws Exception {

        JPanel panLogon = constructLogonPanel();
        JPanel panSearch = constructSearchPanel();
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(panLogon, BorderLayout.NORTH);
        p.add(panSearch, BorderLayout.CENTER);

        JPanel tblCustomers = constructCustomersPanel();
        setLayout(new BorderLayout());
        add( tblCustomers, BorderLayout.CENTER );
        add( p, BorderLayout.NORTH );
    }

    protected JPanel constructCustomersPanel() {
        JPanel p = new JPanel();
        p.setLayout(new MigLayout("insets 0 5 5 5, wrap 1", "[grow]"));
        p.add(new DialTitledSeparator(UIMessages.getString("SYBEREXCustomers") ), "growx, aligny top");
        JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.getViewport().add( tblCustomers, null );
        scrollPane.getViewport().setBackground(Color.white);
        p.add(scrollPane, "aligny top, growx, growy, pushy");
        tblCustomers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblCustomers.setShowGrid(false);
        tblCustomers.setIntercellSpacing(new Dimension(0, 1)); //new Dimension(0,0) - can not distinguish the columns
        tblCustomers.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        // The sorter wraps the model and is installed as the table's model, and clicks on the
        // header sort through the chosen renderer.
        tableModel.sorter = new TableSorter(tableModel);
        // The XP header renderer is used only when the current header renderer is the Windows XP
        // look-and-feel class. Any other look and feel gets the generic sort renderer.
        if (tblCustomers.getTableHeader().getDefaultRenderer().getClass().getName().equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer") ) {
           renderer = new XPTableHeaderRenderer(tblCustomers.getTableHeader());
        } else {
           renderer = new SortTableButtonRenderer();
        }
        tblCustomers.setModel(tableModel.sorter);
        tableModel.sorter.addMouseListenerToHeaderInTable(tblCustomers, renderer);
        // Runs after the sorter is installed, so a newly created column model wraps the columns
        // the table built for the sorter.
        setTableColumnModel();

        for (int i = 0; i < tableModel.getColumnCount(); i++) {
           tableColModel.getColumn(i).setHeaderRenderer(renderer);
        }

        // String, Integer and Float cells each get their own instance of the customer cell
        // renderer.
        tblCustomers.setDefaultRenderer( java.lang.String.class, new CustomerTableCellRenderer());
        tblCustomers.setDefaultRenderer( java.lang.Integer.class, new CustomerTableCellRenderer());
        tblCustomers.setDefaultRenderer( java.lang.Float.class, new CustomerTableCellRenderer());

          return p;
    }


    protected JPanel constructSearchPanel() {
        JPanel p = new JPanel();
        // The rows are the section title, then the limit checkbox with the right-aligned count
        // label, then the field grid and the search button.
        p.setLayout(new MigLayout("fill, top, insets 0 5 0 5", "[]10[grow]"));
        p.add(new DialTitledSeparator(UIMessages.getString("CustomerSearch") ), "growx, spanx, wrap");
        p.add(chkLimit);
        p.add(lblCustomerCount, "alignx trailing, wrap");
        p.add(constructSearchInfoPanel());
        constructSearchButton();
        p.add(btnSearch, "alignx leading" );

        return p;
    }

    /**
     * Search starts disabled, and enableSearchBtn turns it on once enough criteria are typed.
     */
    protected void constructSearchButton() {
        ImageIcon btnIconEnabled = ImageIcons.getIcon("flashlite_en.gif");
        ImageIcon btnIconDiseabled = ImageIcons.getIcon("flashlite_dis.gif");

        btnSearch.setDisabledIcon(btnIconDiseabled);
        btnSearch.setIcon(btnIconEnabled);
        btnSearch.setMnemonic('S');
        btnSearch.setText(UIMessages.getString("Search"));
        btnSearch.setFocusPainted(false);
        btnSearch.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnSearch.setVerticalAlignment(SwingConstants.CENTER);
        btnSearch.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSearch.setAlignmentY( BOTTOM_ALIGNMENT );

        btnSearch.setEnabled(false);
        btnSearch.setMinimumSize( new Dimension(55, 55) );
        btnSearch.setPreferredSize( new Dimension(55, 55) );
        btnSearch.setMaximumSize( new Dimension(55, 55) );
        btnSearch.setBorder(NoFocusButton.BUTTON_NOBORDER);
        btnSearch.setDefaultCapable(false);
    }

    protected JPanel constructSearchInfoPanel() {
        JPanel p = new JPanel();
        // With wrap 3, the three labels fill the first row and the three fields fill the second.
        p.setLayout(new MigLayout("fill, wrap 3, insets 0 5 0 5, gap 0 0 0 0", "[]10[]10[grow]"));
        p.add(new JLabel(UIMessages.getString("Name") + ":"));
        p.add(new JLabel(UIMessages.getString("City") + ":"));
        p.add(new JLabel(UIMessages.getString("Phone") + ":"));

        Dimension txtSize = new Dimension(250, 25);
        txtName = new JTextField();
        txtName.setMaximumSize(txtSize);
        txtName.setPreferredSize(txtSize);
        p.add(txtName);

        txtSize = new Dimension(150, 25);
        txtCity = new JTextField();
        txtCity.setMaximumSize(txtSize);
        txtCity.setPreferredSize(txtSize);
        p.add(txtCity);

        txtSize = new Dimension(130, 25);
        txtPhone = new JTextField();
        txtPhone.setMaximumSize(txtSize);
        txtPhone.setPreferredSize(txtSize);
        p.add(txtPhone);

        return p;
    }

    /**
     * Logon starts disabled until the number field has text or a table row is selected.
     */
    protected JPanel constructLogonPanel() {
        JPanel p = new JPanel();
        p.setLayout(new MigLayout("insets 0 5 0 5", "[]10[]10[grow]"));
        p.add(new DialTitledSeparator(UIMessages.getString("CustomerLogon") ), "growx, spanx, wrap");

        lblCustNum.setText(UIMessages.getString("CustomerNumber") + ":");
        Dimension txtSize = new Dimension(75, 25);
        txtCustNum.setMaximumSize(txtSize);
        txtCustNum.setPreferredSize(txtSize);
        txtCustNum.setAlignmentX(LEFT_ALIGNMENT);
        p.add(lblCustNum, "aligny center");
        lblCustomerCount.setText("");

        p.add(txtCustNum, "aligny center");

        ImageIcon btnIconEnabled = ImageIcons.getIcon("logon_en.gif");
        ImageIcon btnIconDiseabled = ImageIcons.getIcon("logon_dis.gif");

        btnLogon.setDisabledIcon(btnIconDiseabled);
        btnLogon.setIcon(btnIconEnabled);
        btnLogon.setEnabled(false);
        btnLogon.setFocusPainted(false);
        btnLogon.setBorder(NoFocusButton.BUTTON_NOBORDER);
        btnLogon.setMinimumSize( new Dimension(55, 50) );
        btnLogon.setMaximumSize( new Dimension(55, 50) );
        btnLogon.setPreferredSize( new Dimension(55, 50) );
        btnLogon.setMnemonic('L');
        btnLogon.setText(UIMessages.getString("Logon"));
        btnLogon.setBorder(NoFocusButton.BUTTON_NOBORDER);
        btnLogon.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnLogon.setVerticalAlignment(SwingConstants.CENTER);
        btnLogon.setHorizontalTextPosition(SwingConstants.CENTER);
        btnLogon.setAlignmentX( LEFT_ALIGNMENT );
        p.add(btnLogon);

        return p;
    }

    /**
     * Only column index 9 is touched. Its preferred width is raised to 80 when its current width
     * is smaller: 60 becomes 80, while 100 is left alone.
     */
    private void adjustColumnWidth() {
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            // customer number column
            if (i == 9) {
                int preferredWidth = 80;
                TableColumn column = tblCustomers.getColumnModel().getColumn(i);
                if (column.getWidth() < preferredWidth)
                    column.setPreferredWidth(preferredWidth);
            }
        }
    }

    /**
     * Restores the saved layout by key. If none exists, it wraps the table's current column model,
     * and only that new model gets the width adjustment, so saved widths are kept.
     */
    private void setTableColumnModel() {
        boolean createdColModel = false;
        tableColModel = TableColumnModelPersistence.deSerializeModel(COLS_CUSTOMER_CHOOSER);
        if (tableColModel == null) {
            tableColModel = new DIALTableColumnModel(tblCustomers.getColumnModel());
            createdColModel = true;
        }
        tblCustomers.setColumnModel(tableColModel);
        if (createdColModel)
           adjustColumnWidth();
    }

    /**
     * The customer number fills argument {0} of the message template. Selecting the field's text
     * afterwards lets the user type over it straight away.
     */
    public void showError(String message, String sCustomerNumber) {
        String[] args = {sCustomerNumber};
        JOptionPane.showMessageDialog(this, MessageFormat.format(UIMessages.getString("ChangeActiveCustomerError"),args),
                UIMessages.getString("ChangeActiveCustomerErrorTitle"), JOptionPane.INFORMATION_MESSAGE);
        txtCustNum.selectAll();
        txtCustNum.requestFocus();
        logger.info("Failed to switch customer " + sCustomerNumber + " " + message);
    }

    public void showGetCustomerInfoError(final String sErrorTxt) {
        // invokeLater shows the dialog on the event dispatch thread, whatever thread calls this
        // method. The raw exception text is shown as the message.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                JOptionPane.showMessageDialog(PanelCustomerChooser.this, sErrorTxt,
                "Get Customer Information", JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    private void addListeners() {
        btnLogon.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnLogon.addFocusListener(NoFocusButton.borderFocusAdapter);
        btnSearch.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnSearch.addFocusListener(NoFocusButton.borderFocusAdapter);

        // One listener is shared by all three search fields, so any edit re-checks the combined
        // length.
        DocumentListener searchListener = new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                enableSearchBtn();
            }

            public void insertUpdate(DocumentEvent e) {
                enableSearchBtn();
            }

            public void changedUpdate(DocumentEvent e) {
                enableSearchBtn();
            }
        };

        txtName.addKeyListener( new KeyAdapter()
              {
                  public void keyPressed( KeyEvent e )
                  {
                      txtName_keyPressed(e);
                  }
              } );
        txtName.getDocument().addDocumentListener( searchListener );

        txtCity.addKeyListener( new KeyAdapter()
              {
                  public void keyPressed( KeyEvent e )
                  {
                      txtCity_keyPressed(e);
                  }
              } );
        txtCity.getDocument().addDocumentListener( searchListener );

        txtPhone.addKeyListener( new KeyAdapter()
              {
                  public void keyPressed( KeyEvent e )
                  {
                      txtPhone_keyPressed(e);
                  }
              } );
        txtPhone.getDocument().addDocumentListener( searchListener );

        txtCustNum.addKeyListener( new KeyAdapter()
              {
                  public void keyPressed( KeyEvent e )
                  {
                      txtCustNum_keyPressed(e);
                  }
              } );
        // The logon button's state follows the text of this field.
        txtCustNum.getDocument().addDocumentListener( new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
                updateLogonButton();
            }

            public void insertUpdate(DocumentEvent e) {
                updateLogonButton();
            }

            public void changedUpdate(DocumentEvent e) {
                updateLogonButton();
            }
        });

        // Enter on the focused search button also searches, in addition to the normal action.
        btnSearch.addKeyListener( new KeyAdapter()
        {
            public void keyPressed(KeyEvent e) {
              if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
                  handleSearchCustomers();
              }
            }
        } );
        btnSearch.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                handleSearchCustomers();
            }
        } );

        btnLogon.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                handleLogon();
            }
        } );

        tblCustomers.addMouseListener( new MouseAdapter()
        {
            public void mouseClicked( MouseEvent e )
            {
                if( e.getClickCount() == 2 )
                    tblCustomers_mouseDoubleClicked();
            }
        } );
        // Any selection change enables logon even when the number field is empty. handleLogon then
        // falls back to the selected row.
        tblCustomers.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!btnLogon.isEnabled())
                    setBtnLogonEnabled(true);
            }

        } );
         tblCustomers.addKeyListener(new KeyAdapter()
        {

            public void keyPressed(KeyEvent e)
            {
                // Only Tab is handled here. Exactly Shift+Tab goes back to the search button, and
                // Tab with any other modifiers, such as Ctrl+Shift, goes forward to the customer
                // number.
                if( e.getKeyCode() != KeyEvent.VK_TAB )
                    return;
                if( e.getModifiers() == InputEvent.SHIFT_MASK ) {
                    btnSearch.requestFocus();
                } else {
                    txtCustNum.grabFocus();
                }
            }

        });
    }

    // criteria of the last search, used to skip repeating an unchanged search
    private String lastRequestData;
    private void handleSearchCustomers() {
        // "Y" when the limit box is checked, a single space otherwise, so the flag is always one
        // character.
        String sNameSearchOpt = chkLimit.isSelected() ? "Y" : " ";
        String name = txtName.getText().trim();
        String city = txtCity.getText().trim();
        String phone = txtPhone.getText().trim();

        // Criteria are joined with line-break separators and compared to the previous search. This
        // value is stored only when send succeeds, so the same criteria are not sent again until a
        // field or the checkbox changes.
        String newRequestData = sNameSearchOpt+"\n"+name+"\n"+city+"\n"+phone;
        // For example, with limit on, name "smith" and empty city and phone, the key is
        // "Y\nsmith\n\n". Re-sending the same key is skipped.
        if (newRequestData.equals(lastRequestData))
            return;

        // The request constructor clears the table and resets the count to 0 before anything is
        // sent.
        GetCustomersRequest req = new GetCustomersRequest(name, city, phone, sNameSearchOpt);
        try {
            req.send();
        } catch (ServerException se) {
            logger.error("", se);
            // Clearing the stored criteria means a retry with the same criteria is sent again.
            lastRequestData = null;
            return;
        }

        lastRequestData = newRequestData;
    }

    private void handleLogon() {
        // A typed number takes precedence. Empty or blank text falls back to the selected row, and
        // nothing happens when no row is selected.
        String customerNo = StringUtil.safeTrim(txtCustNum.getText());
        if (StringUtil.isNotEmpty(customerNo) )
            changeActiveCustomer(customerNo);
        else
            tblCustomers_mouseDoubleClicked();
    }

    private void txtName_keyPressed(KeyEvent e) {
        // keyPressed runs before the key's character reaches the document, so this check sees the
        // old text. The document listener re-checks after the change, and Enter searches only if
        // the button was already enabled.
        enableSearchBtn();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (btnSearch.isEnabled())
                handleSearchCustomers();
        }
    }
    private void txtCity_keyPressed(KeyEvent e) {
        enableSearchBtn();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (btnSearch.isEnabled())
                handleSearchCustomers();
        }
    }
    private void txtPhone_keyPressed(KeyEvent e) {
        enableSearchBtn();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (btnSearch.isEnabled())
                handleSearchCustomers();
        }
    }
    private void txtCustNum_keyPressed(KeyEvent e) {
        updateLogonButton();
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (btnLogon.isEnabled())
                handleLogon();
        }
    }

    private void updateLogonButton() {
      // Whitespace counts here, so "   " enables logon. handleLogon trims it to empty and uses the
      // table selection instead.
      if (txtCustNum.getText().length() >= 1) {
          setBtnLogonEnabled(true);
      } else {
          setBtnLogonEnabled(false);
      }
    }

    private void tblCustomers_mouseDoubleClicked() {
        // The row is the selected view row, and -1 means nothing is selected.
        int row = tblCustomers.getSelectedRow();
        if( row == -1 )
            return;

        Customer theCust = tableModel.getCustomerAt(row);
        String sCustNo = StringUtil.safeTrim(theCust.getShortCustomerNo());
        changeActiveCustomer(sCustNo);
    }


    private void enableSearchBtn() {
      // The untrimmed lengths of the three fields are summed and must reach 5. For example, "Li" +
      // "Oslo" is 6 and enables search, but "Li" + "NY" is 4 and does not.
      if (txtName.getText().length() + txtCity.getText().length() + txtPhone.getText().length() >= 5) {
        setBtnSearchEnabled(true);
      } else {
        setBtnSearchEnabled(false);
      }
    }

    /**
     * Each response with id DAR0023 becomes one Customer row in the table model.
     */
    class GetCustomersRequest extends Request {
        public GetCustomersRequest( String name, String city, String phone, String nameSearchOpt) {
            super(DialClientConstants.getServer());
                tableModel.clear();
                lblCustomerCount.setText(UIMessages.getString("CustomersFound") + '0');

            // fixed-width fields: name 30, city 16, phone 10
            name = Request.pad(name.toUpperCase(), 30);
            city = Request.pad(city.toUpperCase(), 16);
            phone = Request.pad(phone.toUpperCase(), 10);

            // The one-character option flag follows the three padded fields.
            String requestData = name+city+phone +nameSearchOpt;

            setData(requestData);
        }

        public String messageID() {
            return "DAQ0023";
        }

        public String statusMessage() {
          return UIMessages.getString("GettingCustomers");
        }

        protected void handleResponse( String id, String data ) throws Throwable {
            // Other message ids are ignored. The table is told about every new record as it
            // arrives.
            if( id.equals( "DAR0023" ) ) {
                Customer cust = new Customer(data);
                tableModel.data.add(cust);
                tableModel.fireTableDataChanged();
            }
        }
        protected void handleError( String err ) {
            logger.error("error: " + err);
        }
        protected void handleComplete() {
            // Re-applies the sorter's current column and direction so the new rows appear in the
            // user's chosen order. When no rows arrive, the count label stays at 0.
            if (tableModel.getRowCount() > 0) {
                int iNumOfCustFound = tableModel.getRowCount();
                int iSortCol = tableModel.sorter.getSortCol();
                boolean ascending = tableModel.sorter.getAscending();
                tableModel.sorter.sortByColumn(iSortCol, ascending);
                lblCustomerCount.setText(UIMessages.getString("CustomersFound") + Integer.toString(iNumOfCustFound));
            }
        }
    }

    public void dispose() {
      // Saves the layout, then nulls the field, so a second call does nothing.
      if (tblCustomers != null ) {
          TableColumnModelPersistence.serializeModel(tblCustomers, COLS_CUSTOMER_CHOOSER);
          tblCustomers = null;
      }
    }

    private void changeActiveCustomer(String custNo) {
        // The number is remembered first. The redirected branch skips the change request and logs
        // in again directly.
        saveCustomerNo(custNo);
        if (LocalSettings.getInstance().isHostOrPortRedirected()) {
            loginDefaultHostPort(custNo);
        } else {
            DIALChangeActiveCustomerRequest req = new DIALChangeActiveCustomerRequest(DialClientConstants.getServer(),  custNo, frameDIAL, this);
            try {
                req.send();
            } catch (ServerException se) {
                logger.error("", se);
            }
        }
    }

    public void relogin(String host, int port) {
        try {
            // Logout failures are ignored so that login to the new host is still attempted. Login
            // errors are only printed.
            DialClientConstants.getServer().logout();
        } catch (Throwable e) {
        }
        try {
          DialClientConstants.getServer().setHost(host);
          DialClientConstants.getServer().setPort(port);
          DialClientConstants.getServer().login();
       } catch (DCAServerPasswordException e) {
         e.printStackTrace();
       } catch (ServerException e) {
          e.printStackTrace();
       }
    }

    private void loginDefaultHostPort(String custNo) {
        // Clearing the redirect makes LocalSettings return the default host and port. The active
        // customer is set before relogin, and customer information is then loaded directly.
        LocalSettings.getInstance().clearRedirectedHostAndPort();
        String defaultHost = LocalSettings.getInstance().getHost();
        int defaultPort = LocalSettings.getInstance().getPort();
        DialClientConstants.getServer().setActiveCustomer(custNo);
        relogin(defaultHost, defaultPort);
        handleCustomerInfoComplete(custNo);
    }

    public void initSalesforceServices(String custNo) {
        logger.info("initSalesforceServices " + custNo);
        AbstractSwingWorker worker = new AbstractSwingWorker() {
            // The background step only marks the user manager as not initialised while the frame
            // shows busy. Errors there are logged and null is returned, so done still continues.
            protected Object doInBackground() throws Exception {
              try {
                frameDIAL.setBusy(true);
                UserManager.getInstance().setIsInitialized(false);
                return new Object();
              } catch(Throwable th) {
                  logger.error("Error initialize UserManager", th);
              }
              return null;
            }

            protected void done() {
              // done runs on the event thread. It rebuilds the customer panel, posts the event,
              // refreshes the navigation bar and selects its home node. The finally block clears
              // busy even when a step fails.
              try {
                  get();
                  frameDIAL.enableViewMenuItems(true);
                  setNewCustomerPanel();
                  ChangeActiveCustomerEvent changeActiveCustomerEvent = new ChangeActiveCustomerEvent(this, false);
                  EventManager.getInstance().post(changeActiveCustomerEvent);
                  frameDIAL.getPanelNavBar().updateVisibility();
                  frameDIAL.getPanelNavBar().selectHomeNode();
              } catch (Throwable e) {
                  logger.error("Failed to switch customer", e);
              } finally {
                  frameDIAL.setBusy(false);
              }
            }
        };
        worker.execute();
    }

    private void setNewCustomerPanel() {
       frameDIAL.getPanelNavBar().setNewCustomerPanel();
       frameDIAL.setFrameTitle();
    }


    public void handleCustomerInfoComplete(String activeCustomerNo) {
        Server server = DialClientConstants.getServer();
        // The previous active customer is kept so it can be restored if loading information for
        // the new one fails.
        String succeedActiveCustomerNo = server.getActiveCustomer();
        CustomerInformation custInfo = null;
        try {
            server.setActiveCustomer(activeCustomerNo);
            custInfo = new CustomerInformation(server, activeCustomerNo);
            // When the information flags a redirect login, the redirect details are saved and the
            // client logs in again with the host and port from LocalSettings.
            if (custInfo.isRedirectLogin()) {
                custInfo.saveRedirectLoginInfo();
                relogin(LocalSettings.getInstance().getHost(), LocalSettings.getInstance().getPort());
            }
        } catch (ServerException se) {
            // On failure the previous customer is restored, busy is cleared and the error is
            // shown. The profile and services are not initialised.
            server.setActiveCustomer(succeedActiveCustomerNo);
            frameDIAL.setBusy(false);
            logger.error("Failed to get Customer Info ", se);

            showGetCustomerInfoError(se.getMessage());
            return;
        }
        logger.info("Request customer info " + activeCustomerNo);
        // The profile is initialised before the worker starts rebuilding the UI.
        CustomerProfile.init(custInfo);
        initSalesforceServices(activeCustomerNo);
    }

}
