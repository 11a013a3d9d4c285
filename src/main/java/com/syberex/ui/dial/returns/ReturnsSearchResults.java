/*
 * A Swing panel for finding invoice lines that are eligible for return and starting a return on
 * one of them. The user picks a reason, a date range and optional filters, and
 * setStateOfSearchButton decides whether Search is enabled. performSearch passes the
 * ReturnsSearchModel to a DialGetEligibleReturnsRequest, and the table shows that model through a
 * TableSorter, so every view row is mapped back to a model row before it is read. Selecting a row
 * enables Return; the button, popup item, double-click or Enter opens ReturnProductDialog through
 * showQuantityDialog, and setCreateRMAQty then sends the DialCreateRMARequest. dispose saves the
 * column layout and drops every component reference.
 */
package com.syberex.ui.dial.returns;

import com.jidesoft.combobox.DateComboBox;
import com.syberex.dca.BrandCache;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.SalesInfo;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.returns.EligibleReturn;
import com.syberex.dca.returns.Return;
import com.syberex.dca.returns.ReturnReason;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.ClockTimerController;
import com.syberex.ui.dial.ComboBoxDateRange;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.DialTitledSeparator;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.SubmitDeliveryDateTimeUtil;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.fw.MaxLengthDocument;
import com.syberex.ui.fw.NumericDocument;
import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.fw.WPLabel;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.fw.table.ModelsTableCellRenderer;
import com.syberex.ui.fw.table.MoneyTableCellRenderer;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.ClipBoardTextField;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Besides its own buttons, it is the ActionListener for the Search, Return and Reset buttons, and
 * actionPerformed tells them apart by event source.
 */
public class ReturnsSearchResults extends JPanel implements ActionListener
{
	/**
	 * Key under which the table's column layout is loaded in setColumnWidths and saved in
	 * saveColumnModel; both must use the same key for a saved layout to come back.
	 */
	private static final String COLSRETURNABLE = "colsreturnable";

	/**
	 * Null until setColumnWidths runs; dispose uses a non-null value to decide whether to save the
	 * layout.
	 */
	private DIALTableColumnModel m_returnableColumnModel = null;

	/**
	 * Formats the from/through dates for the server as eight digits; for example, the fifth day of
	 * the third month of a year yyyy becomes yyyy0305.
	 */
	private static SimpleDateFormat dcaDateFormatter = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Shown by setCreateRMAQty when the requested quantity is zero or negative.
	 */
	private static final String QTY_ERROR_TEXT = "Quantity not eligible.";
	
    /**
     * Model column indices, not view positions: they are converted with convertColumnIndexToView
     * when renderers are installed, and compared with convertColumnIndexToModel results in the
     * mouse handlers.
     */
    static final int BRAND_IMG      = 1; 
    static final int IMAGE_AVAILABLE = 0;

	static final Cursor curSpark=CursorConstants.SPARK_PLUG_CURSOR;  
        

	/**
	 * Popup list of the dates combo, taken from WPComboBoxUI in createComboBoxDates; addListeners
	 * needs it to be non-null.
	 */
	private JList m_datesList;
	private ReturnsSearchModel m_returnsSearchModel;
	private ReturnsSearchTable m_returnsSearchTable;
	private NoFocusButton m_btnReturn;
	private NoFocusButton m_btnSearch;
	private NoFocusButton m_btnReset;
	private ReturnsReasonComboBox m_reasonComboBox;
	private ClipBoardTextField m_txtPO;
	private ClipBoardTextField m_txtInv;
	private ClipBoardTextField m_txtProd;
	private ClipBoardTextField m_txtOrd;
	/**
	 * Its items are ComboBoxDateRange entries whose IDs 0 to 8 are presets and 10 is Custom; only
	 * Custom lets the user edit the from/through choosers.
	 */
	private JComboBox<ComboBoxDateRange> m_cmbDates;
	/**
	 * Right-click menu holding the single Return item, whose enabled state follows the table
	 * selection.
	 */
	private JPopupMenu m_popup;
	private JMenuItem m_menuReturn;

	private Log m_logger = ApplLog.getLogger(getClass());
	/**
	 * Owner panel, asked in setupViewPrice for the price privilege; the constructor must store it
	 * before createTable runs.
	 */
	private PanelReturns m_returnsPanel;
	private BaseFrame m_parentFrame;
	/**
	 * Search bounds. They are rewritten by updateDateRange whenever the date preset changes, and
	 * can only be edited when Custom is selected.
	 */
	private DateComboBox m_fromDateChooser;
	private DateComboBox m_toDateChooser;

	public ReturnsSearchResults(
		BaseFrame parentFrame,
		PanelReturns returnsPanel) 
	{
		super();

		m_parentFrame = parentFrame;
		m_returnsPanel = returnsPanel;

		// The popup is built first because the table's selection listener enables m_menuReturn.
		m_popup = createPopup();

		// createTable runs before constructSearchPanel, and addListeners runs last because it
		// attaches to fields, choosers and the dates list created inside constructSearchPanel.
		JScrollPane scrollPane = createTable();
		scrollPane.getViewport().setBackground(Color.white);
		
		JPanel innerPanel = new JPanel();
		// The search controls sit above the results table in one growing column.
		innerPanel.setLayout(new MigLayout ("top, wrap 1, insets 0 0 0 0", "[grow]"));
		innerPanel.add(constructSearchPanel(), "growx, growy, pushy, gap 0 0 0 0");
		innerPanel.add(scrollPane, "growx, growy, pushy, gap 0 0 0 0");
		
		String txt = UIMessages.getString("SearchLabel");
		DialTitledSeparator titledDivider = new DialTitledSeparator(txt);
		
		this.setLayout(new MigLayout ("top, left, wrap 1, insets 0 5 0 5", "[grow]"));
		this.add(titledDivider, "growx, gap 0 0 0 0");
		this.add(innerPanel, "growx, growy, pushy, gap 0 0 0 10");
		
		addListeners();
	}

	/**
	 * Removes the given row from the model.
	 */
	public final void removeEligibleReturn(Return eligibleReturn)
	{
		m_returnsSearchModel.removeRow(eligibleReturn);
	}

	public final void removeAllRows()
	{
		m_returnsSearchModel.clear();
	}

	/**
	 * Rebuilds both combos. The date items are recomputed from the current customer's override
	 * warranty code, so the 24- and 36-month entries and the default selection follow the profile
	 * in effect now.
	 */
	public final void refillReturnsCombo()
	{
		m_reasonComboBox.removeAllItems();
		m_reasonComboBox.fillComboBox(m_reasonComboBox);

		m_cmbDates.removeAllItems();
		addDatesComboData(m_cmbDates);

		// Layout and repaint are forced because the combos can change their item count and width.
		doLayout();
		revalidate();
		repaint();
	}
	
	/**
	 * Puts the form back to its starting state: first reason, default date preset, empty filters,
	 * Search disabled and no results.
	 */
	public final void clearSearchForNewReason()
	{
		m_reasonComboBox.setSelectedIndex(0);

		// cmbDates_actionPerformed applies the preset to the choosers, disables them and moves
		// focus to the order field. The default is never Custom, so no deferred focus request is
		// queued, and the grabFocus at the end leaves focus on the reason combo.
		setDefaultDateSelection(m_cmbDates);
		cmbDates_actionPerformed();
		m_txtPO.setText("");
		m_txtInv.setText("");
		m_txtProd.setText("");  
		
		m_txtOrd.setText("");

		m_btnSearch.setEnabled(false);

		m_returnsSearchModel.clear();

		m_reasonComboBox.grabFocus();
	}

	/**
	 * Chooses the default preset by index. With no override, index 6 is Last12Months. With a W24
	 * override, index 7 is Last24Months. With a W36 override, index 8 is Last36Months. These match
	 * the order in addDatesComboData.
	 */
	private void setDefaultDateSelection(JComboBox<ComboBoxDateRange> cmbDates)
	{
		// isOverideWarrantyReturn is true only for W24 or W36, so one of the two inner branches
		// always runs when it is true.
		if(this.isOverideWarrantyReturn()) {
			if(ReturnReason.W24.getCode().equalsIgnoreCase(this.getOverideWarrantyReturnCode()))	{
				cmbDates.setSelectedIndex(7);
			}
			else if(ReturnReason.W36.getCode().equalsIgnoreCase(this.getOverideWarrantyReturnCode()))	{
				cmbDates.setSelectedIndex(8);
			}
		}
		else	{
			cmbDates.setSelectedIndex(6);
		}		
	}

	
	/**
	 * Used from elsewhere in the frame to jump to the Returns page with an invoice or order number
	 * already filled in; when both flags are true, the same value goes into both fields.
	 */
	public final void searchByInvoiceOrOrder(String s, boolean invoice, boolean order)
	{
		DialClientConstants.getFrameDIAL().getPanelNavBar().navigateTo(PanelNavBar.ntnReturns);
		DialClientConstants.getFrameDIAL().getPanelNavBar().setNavigationNodeSelected(PanelNavBar.ntnReturns);
		
		// Clearing first also disables Search. Setting text programmatically fires no key events,
		// so the button stays disabled until a later key or date event recomputes it, and no
		// search is started here.
		clearSearchForNewReason();
		
		if (invoice) {
			m_txtInv.setText(Utilities.getDisplayString(s));
		}

		if (order) {
			m_txtOrd.setText(Utilities.getDisplayString(s));
		}
	}

	/**
	 * A quantity of 0 or less re-enables the dialog's OK button and shows QTY_ERROR_TEXT without
	 * contacting the server. With no selected row it returns silently. A ServerException is
	 * logged, re-enables the dialog's OK button and is reported to the user.
	 */
	public final void setCreateRMAQty(
		int rmaQuantity,
		String reasonComment,
		ReturnProductDialog dialog)
	{
		// Zero and negative quantities skip the server entirely and take the else branch.
		if (rmaQuantity > 0) {
		    ReturnReason returnReason = this.m_reasonComboBox.getCurrentReason();

			// The row is read at the time of the dialog's callback, so it is whatever row is
			// selected when OK is pressed.
			EligibleReturn eligibleReturn = getSelectedEligibleReturns();

			if (eligibleReturn == null) {
				return;
			}

			// The request identifies the line by invoice number and invoice line ID, and by the
			// reason's plain code rather than the eligible-reason code used in performSearch.
			String invoiceNumber = eligibleReturn.getInvoiceNumber();
			String invoiceLineNumber = eligibleReturn.getInvoiceLineID();
			String reasonId = returnReason.getCode();

			// The model and the dialog are passed in with the line data.
			DialCreateRMARequest request = new DialCreateRMARequest(
				DialClientConstants.getServer(),
				m_returnsSearchModel,
				eligibleReturn,
				invoiceNumber,
				invoiceLineNumber,
				rmaQuantity,
				reasonId,
				reasonComment,
				dialog);

			try {
				request.send();
			} catch (ServerException e) {
				m_logger.error("", e);
				// OK is re-enabled so the user can retry after a failed send.
				dialog.enableOkBtn(true);
				// The request's own handleError has already shown a closed connection.
				if (!request.isError()) {
					JOptionPane.showMessageDialog(
						m_parentFrame,
						e.getMessage());
				}
			}
		} else {
			dialog.enableOkBtn(true);
			JOptionPane.showMessageDialog(
				m_parentFrame,
				QTY_ERROR_TEXT);
		}
	}	
	
	public final void setFocusOnProduct()
	{
		m_txtProd.grabFocus();
	}


	/**
	 * The Return item starts disabled and is toggled by handleTableRowSelection; choosing it opens
	 * the same quantity dialog as the Return button.
	 */
	private JPopupMenu createPopup()
	{
		JPopupMenu pop = new JPopupMenu();

		m_menuReturn = new JMenuItem(UIMessages.getString("Return"));
		m_menuReturn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				showQuantityDialog();
			}
		});
		pop.add(m_menuReturn);
		m_menuReturn.setEnabled(false);

		return pop;
	}
	
	/**
	 * The ReturnsSearchModel is wrapped in a TableSorter, so the table's own model is the sorter
	 * and view row indices differ from model rows after a sort.
	 */
	private JScrollPane createTable()
	{
		m_returnsSearchModel = new ReturnsSearchModel();
		m_returnsSearchTable = new ReturnsSearchTable(this, m_returnsSearchModel);

		TableSorter sorter = new TableSorter(m_returnsSearchModel);

		m_returnsSearchTable.setModel(sorter);
		// Must run before the header and cell renderers are installed, because it can replace the
		// table's whole column model with a saved one; renderers set earlier would stay on the
		// discarded columns.
		setColumnWidths(m_returnsSearchTable);
		addTableListeners();

		m_returnsSearchTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Rows are 24 pixels high, and auto-resize is off so the set or saved column widths are
		// kept and the pane scrolls sideways.
		m_returnsSearchTable.setRowHeight(24);

		setHeaderRenderers();
		setupTableCellRenderers();

		return new JScrollPane(m_returnsSearchTable);
	}

	private void addTableListeners()
	{
		// Handles clicks inside the table. Clicks below the last row are ignored.
		m_returnsSearchTable.addMouseListener(new MouseAdapter() {
			@Override
            public void mouseClicked(MouseEvent mouseEvent) {
				int x = mouseEvent.getX();
				int y = mouseEvent.getY();
				int row = m_returnsSearchTable.rowAtPoint(new Point(x, y));

				if (row < 0 || row >= m_returnsSearchTable.getRowCount()) {
				    return;
				}
				
				// The clicked row is selected first, so the popup and the quantity dialog both act
				// on the row under the pointer, even for a right-click.
				m_returnsSearchTable.setRowSelectionInterval(row, row);

				// The right-button and double-click checks are independent; a double right-click
				// does both.
				if (SwingUtilities.isRightMouseButton(mouseEvent))
				{
					m_popup.show(m_returnsSearchTable, x, y);
				}
				if (mouseEvent.getClickCount() == 2)
				{
					showQuantityDialog();
				}
			}
			
			@Override
            public void mouseReleased(MouseEvent mouseEvent) {
			    tblReturn_mouseReleased(mouseEvent);
            }
			
		});

		// Enter on the table opens the quantity dialog for the selected row, the same as a
		// double-click.
		m_returnsSearchTable.addKeyListener(new KeyAdapter() {
			@Override
            public void keyPressed(KeyEvent evt)
			{
				if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
					showQuantityDialog();
				}
			}

		});

		// Keeps the Return button and popup item in step with whether any row is selected.
		m_returnsSearchTable
			.getSelectionModel()
			.addListSelectionListener(new ListSelectionListener() {
				@Override
                public void valueChanged(ListSelectionEvent evt)
				{
					handleTableRowSelection(evt);
				}
			});

        // Mouse movement only changes the cursor over the image and brand columns.
        m_returnsSearchTable.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                tblReturn_mouseMoved(evt);
            }
        });
        
	}

	/**
	 * Default renderers are chosen by column class: Double values use the money renderer, and
	 * other value types use the shared models renderer.
	 */
	private void setupTableCellRenderers()
	{
		this.m_returnsSearchTable.setDefaultRenderer(String.class, new ModelsTableCellRenderer());
		this.m_returnsSearchTable.setDefaultRenderer(Integer.class, new ModelsTableCellRenderer());
		this.m_returnsSearchTable.setDefaultRenderer(BigDecimal.class, new ModelsTableCellRenderer());
		this.m_returnsSearchTable.setDefaultRenderer(Date.class, new ModelsTableCellRenderer());
		this.m_returnsSearchTable.setDefaultRenderer(Double.class, new MoneyTableCellRenderer());
		
        // The image and brand columns get their own renderers. Their model indices are converted
        // to view positions because a saved column model may have reordered them.
        int productImageCol = this.m_returnsSearchTable.convertColumnIndexToView(IMAGE_AVAILABLE);
        this.m_returnsSearchTable.getColumnModel().getColumn(productImageCol).setCellRenderer(new EligibleReturnsProductImageTableCellRenderer());
        int brandImageCol = this.m_returnsSearchTable.convertColumnIndexToView(BRAND_IMG);
        this.m_returnsSearchTable.getColumnModel().getColumn(brandImageCol).setCellRenderer(new EligibleReturnsBrandImageTableCellRenderer());
	}

	/**
	 * Header clicks sort through the TableSorter, which is attached to each header renderer here.
	 */
	private void setHeaderRenderers()
	{
		TableSorter m = (TableSorter)m_returnsSearchTable.getModel();

		XPTableHeaderRenderer xpRenderer =
			new XPTableHeaderRenderer(m_returnsSearchTable.getTableHeader());
		m.addMouseListenerToHeaderInTable(
			(JTable)m_returnsSearchTable,
			(SortTableButtonRenderer)xpRenderer);

        TableColumnModel cm = m_returnsSearchTable.getColumnModel();
		int modelCount = m_returnsSearchModel.getColumnCount();
		int col;
		// Walks model columns, not view columns, so the FCR column is found by its model index
		// wherever it sits in the view.
		for (int i = 0; i < modelCount; i++)
		{
			col = m_returnsSearchTable.convertColumnIndexToView(i);
			// A view index of -1 means the column is not in the view, for example a price column
			// hidden by setupViewPrice, and such a column gets no renderer.
			if(col == -1)
				continue;
			// model column 10 holds the FCR values
			if (i == ReturnsSearchModel.FCR_COL_INDEX) 
			{
				// The FCR column gets its own header renderer, registered separately with the
				// sorter, plus its own cell renderer; every other visible column shares the single
				// xpRenderer.
				FCRHeaderRenderer fcrRenderer =
					new FCRHeaderRenderer(m_returnsSearchTable.getTableHeader());
				TableColumn tc = cm.getColumn(col);
				tc.setHeaderRenderer(fcrRenderer);
				m.addMouseListenerToHeaderInTable(m_returnsSearchTable, fcrRenderer);

				tc.setCellRenderer(new FCRCellRenderer());
			}
			else
			{
                cm.getColumn(col).setHeaderRenderer(xpRenderer);
			}
		}
	}
	
	/**
	 * Loads the layout saved under COLSRETURNABLE. When none exists, it wraps the table's current
	 * column model and sets default preferred widths for columns 0 to 12.
	 */
	private void setColumnWidths(ReturnsSearchTable table)	{
        m_returnableColumnModel = TableColumnModelPersistence.deSerializeModel(COLSRETURNABLE);
        if(m_returnableColumnModel == null)	{
            m_returnableColumnModel = new DIALTableColumnModel(table.getColumnModel());

	        m_returnableColumnModel.getColumn(0).setPreferredWidth(46);
	        m_returnableColumnModel.getColumn(1).setPreferredWidth(114);
			m_returnableColumnModel.getColumn(2).setPreferredWidth(129);
			m_returnableColumnModel.getColumn(3).setPreferredWidth(138);
			m_returnableColumnModel.getColumn(4).setPreferredWidth(75);
			m_returnableColumnModel.getColumn(5).setPreferredWidth(75);
			m_returnableColumnModel.getColumn(6).setPreferredWidth(80);
			m_returnableColumnModel.getColumn(7).setPreferredWidth(69);
			m_returnableColumnModel.getColumn(8).setPreferredWidth(68);
			m_returnableColumnModel.getColumn(9).setPreferredWidth(64);
			m_returnableColumnModel.getColumn(10).setPreferredWidth(64);
			m_returnableColumnModel.getColumn(11).setPreferredWidth(64);
			m_returnableColumnModel.getColumn(12).setPreferredWidth(230);
        }

        // The column model is installed before setupViewPrice so hiding and showing act on the
        // model the table actually uses.
        table.setColumnModel(m_returnableColumnModel);
		setupViewPrice();
	}
	
	/**
	 * Uses the column identifiers Amount, FCR and Total. Without the price privilege they are
	 * hidden, even if a saved layout showed them. With it, a column is shown only if it is
	 * currently hidden.
	 */
	private void setupViewPrice()	{
		boolean price = m_returnsPanel.hasPricePrivilege();

		String stringArray[] = {"Amount", "FCR", "Total"};
		for(String key : stringArray) {
    		if(price) {
               	if(m_returnableColumnModel.isHiddenColumn(key))	{
                    m_returnableColumnModel.showColumn(key);
                }
            }
            else {
                m_returnableColumnModel.hideColumn(key);
            }
		}
	}

    /**
     * Shows a dialog with the brand description, product description and product number for the
     * row; rows without an image are skipped.
     */
    private void showDialogImageDisplay(Return selectedReturn)  {
		if(!selectedReturn.isImageAvailable())
			return;

		String brandID = selectedReturn.getBrandID();								  
		String brandDesc = BrandCache.getInstance().getBrandDescription(brandID);

		String prodDesc = selectedReturn.getProductDescription();
		String prodNbr = selectedReturn.getProductID();									

		ProductBrandImageLink pbi = new ProductBrandImageLink(prodNbr, brandID, null);

		DialogImageDisplay dialogImage =
			new DialogImageDisplay(
                m_parentFrame,
				brandDesc,
				prodDesc,
				prodNbr,
				pbi);
	}
	
    /**
     * Acts on a mouse release over the two image columns. Over BRAND_IMG, it opens the brand's
     * level-1 link in a browser when the brand has one. Over IMAGE_AVAILABLE, it opens the image
     * dialog when the product has an image.
     */
    private void tblReturn_mouseReleased(MouseEvent mouseEvent) {
        int viewRowIndex = m_returnsSearchTable.rowAtPoint(mouseEvent.getPoint());
        int colIndex = m_returnsSearchTable.columnAtPoint(mouseEvent.getPoint());
        int col = m_returnsSearchTable.convertColumnIndexToModel(colIndex);				
        // Outside any row, col becomes -1, and the following block is skipped anyway because the
        // row is negative.
        if(viewRowIndex < 0)
            col = -1;

	    if(viewRowIndex >= 0) {
	        TableSorter ts = (TableSorter)m_returnsSearchTable.getModel();
	        // The view row is mapped through the sorter before the model is read; reading the
	        // model with the view index would return the wrong line after a sort.
	        int realRowIndex = ts.getRealRowIndex(viewRowIndex);
	        DIALEligibleReturn selectedReturn = m_returnsSearchModel.getRow(realRowIndex);

	        if(col == BRAND_IMG) {
	            BrandLogo brandLogo = SharedBrandLogoHash.getBrandLogo(selectedReturn.getBrandID());
			    if(brandLogo != null && brandLogo.isLevel1Link())
					BrowserControl.launchBrowser(brandLogo.getMAPP1Link());  
	        }
	        else if(col == IMAGE_AVAILABLE) {
	            if(selectedReturn.isImageAvailable())	{
	                showDialogImageDisplay(selectedReturn);
	            }
	        }
	    }
    }
    
    /**
     * Sets the hover cursor from the same rules as tblReturn_mouseReleased. The image cursor
     * appears only where a click would do something. Outside any row the cursor is left as it was.
     */
    private void tblReturn_mouseMoved(MouseEvent evt) {    	
        int viewRowIndex = m_returnsSearchTable.rowAtPoint(evt.getPoint());
        int colIndex = m_returnsSearchTable.columnAtPoint(evt.getPoint());
        int col = m_returnsSearchTable.convertColumnIndexToModel(colIndex);				

        if(viewRowIndex < 0) {
            col = -1;
        }

	    if(viewRowIndex >= 0) {
	        TableSorter ts = (TableSorter)m_returnsSearchTable.getModel();
	        int realRowIndex = ts.getRealRowIndex(viewRowIndex);
	        DIALEligibleReturn selectedReturn = m_returnsSearchModel.getRow(realRowIndex);

	        switch(col) {
	        case IMAGE_AVAILABLE:
        	    if(selectedReturn.isImageAvailable())	{
            		m_returnsSearchTable.setCursor(AuthorizedReturnsPanel.curImageAvail);
        	    }
        	    else {
    	        	m_returnsSearchTable.setCursor(AuthorizedReturnsPanel.curDefault);
        	    }
	    		break;
	        case BRAND_IMG:
	            BrandLogo brandLogo = SharedBrandLogoHash.getBrandLogo(selectedReturn.getBrandID());
			    if(brandLogo != null && brandLogo.isLevel1Link()) {
    	        	m_returnsSearchTable.setCursor(AuthorizedReturnsPanel.curImageAvail);
            	}
        	    else {
    	        	m_returnsSearchTable.setCursor(AuthorizedReturnsPanel.curDefault);
        	    }
	    		break;
	        default:
	        	m_returnsSearchTable.setCursor(AuthorizedReturnsPanel.curDefault);
	        }
	    }
    }	    


	/**
	 * Returns the model row behind the selected view row, or null when nothing is selected.
	 */
	private DIALEligibleReturn getSelectedEligibleReturns()
	{
		DIALEligibleReturn eligibleReturn = null;

		int row = m_returnsSearchTable.getSelectedRow();
		if (row != -1)
		{
			TableSorter ts =
				(TableSorter) m_returnsSearchTable.getModel();
			int realRowIndex = ts.getRealRowIndex(row);

			eligibleReturn = m_returnsSearchModel
				.getRow(realRowIndex);
		}
		return eligibleReturn;
	}

	/**
	 * The reason is checked before the row, so the "select a reason" message appears even when no
	 * row is selected. With a reason but no row, nothing happens.
	 */
	void showQuantityDialog()
	{
		EligibleReturn eligibleReturn = getSelectedEligibleReturns();

		ReturnReason reason = m_reasonComboBox.getCurrentReason();
		
		if (reason == null) {
			JOptionPane.showMessageDialog(
				DialClientConstants.getFrameDIAL(),
				UIMessages.getString("SelectReasonText"));
			return;
		}

		if (eligibleReturn != null) {
			// The dialog is built first because the pre-return warning request receives it.
			boolean hasWarning = eligibleReturn.hasPreReturnWarning();
			int returnQuantity = eligibleReturn.getEligibleReturnQty();
			ReturnProductDialog dialog =
				new ReturnProductDialog(
					eligibleReturn,
					hasWarning,
					returnQuantity,
					m_parentFrame,
					this,
					reason);

			// For lines flagged with a pre-return warning, the warning request is sent before the
			// dialog is shown.
			if (hasWarning) {
				String invoiceNumber = eligibleReturn.getInvoiceNumber();
				String invoiceLineNumber = eligibleReturn.getInvoiceLineID();
				String reasonId = reason.getCode();

				Server server = DialClientConstants.getServer();
				DialGetPreReturnWarningRequest request =
					new DialGetPreReturnWarningRequest(
						server,
						invoiceNumber,
						invoiceLineNumber,
						reasonId,
						dialog);

				// Any failure of the warning request is only logged; the dialog is still shown.
				try {
					request.send();
				} catch (Exception e) {
					m_logger.error("", e);
				}
			}

			dialog.setVisible(true);
		}
	}

	@Override
    public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();

		if (source == m_btnSearch) {
			performSearch();
		} else if (source == m_btnReturn) {
			showQuantityDialog();
		} else if (source == m_btnReset) {
			clearSearchForNewReason();
		}
	}

	/**
	 * Clears old results first, so a failed request leaves the table empty rather than showing
	 * results for other criteria.
	 */
	private void performSearch() {    	
		m_returnsSearchModel.clear();

		ReturnReason reason = m_reasonComboBox.getCurrentReason();
		// With no reason selected, the server gets an empty reason code; otherwise it gets the
		// reason's eligible code, not the code used when creating the RMA.
		String reasonId = "";
		if (reason != null) { 
			reasonId = reason.getEligibleReasonCode();
		}

		// Both chooser dates are formatted as yyyyMMdd. setStateOfSearchButton disables Search
		// while either date is missing.
		Date fromDate = m_fromDateChooser.getDate();
		String startDate = dcaDateFormatter.format(fromDate);

		Date toDate = m_toDateChooser.getDate();
		String endDate = dcaDateFormatter.format(toDate);

		m_logger.info("performSearch from " + startDate + " to " + endDate + " reasonCode " + reasonId);            
		
		
		// The Comment field (m_txtPO) supplies the PO number, and vendor info is always sent
		// empty.
		String invoiceNumber = m_txtInv.getText();
		String theirOrderNumber = m_txtOrd.getText();
		String poNumber = m_txtPO.getText();
		String vendorInfo = "";
		String productInfo = m_txtProd.getText();

		Server server = DialClientConstants.getServer();

		DialGetEligibleReturnsRequest request =
			new DialGetEligibleReturnsRequest(
				server,
				m_returnsSearchModel,
				reasonId,
				startDate,
				endDate,
				invoiceNumber,
				theirOrderNumber,
				poNumber,
				vendorInfo,
				productInfo);
		try {
			request.send();
		} catch (ServerException e) {
			m_logger.error("", e);
		}
	}

	/**
	 * True only when the current customer has sales info whose override warranty code matches W24
	 * or W36, ignoring case. A null code compares unequal, so it gives false.
	 */
	private boolean isOverideWarrantyReturn()	{
        if (CustomerProfile.getInstance().getCustInfo() != null)
        {
            SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
            if(salesInfo != null) {
                String warrantyCode = salesInfo.getOverrideWarrantyReturnCode();
                if(ReturnReason.W24.getCode().equalsIgnoreCase(warrantyCode))
                	return true;
                if(ReturnReason.W36.getCode().equalsIgnoreCase(warrantyCode))
                	return true;
            }
        }
    	return false;
	}
	
	/**
	 * Returns the raw override code, or an empty string when there is no customer info or no sales
	 * info.
	 */
	private String getOverideWarrantyReturnCode()	{
        if (CustomerProfile.getInstance().getCustInfo() != null)
        {
            SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
            if(salesInfo != null) {
            	return salesInfo.getOverrideWarrantyReturnCode();
            }
        }
    	return "";
	}
	
	private JComboBox<ComboBoxDateRange> createComboBoxDates()
	{
		// Returning true from isManagingFocus makes Swing treat the combo as handling its own
		// focus keys, so Tab presses reach the key listener added in addListeners.
		JComboBox<ComboBoxDateRange> cb = new JComboBox<ComboBoxDateRange>() {
			@Override
            public boolean isManagingFocus() {
                return true; 
            }
		};

		cb.setBackground(Color.WHITE);
		cb.setFont(LAFThemes.LABEL_FONT);
        
		WPComboBoxUI comboUI = new WPComboBoxUI();
        cb.setUI(comboUI);
  
        // The popup list is kept so addListeners can react to mouse and key selection inside the
        // open popup, not only on the combo.
        m_datesList = comboUI.getComboList(); 
  	    m_datesList.setFixedCellHeight(19);

		addDatesComboData(cb);

		return cb;
	}

	/**
	 * Items are added in a fixed order that setDefaultDateSelection relies on. IDs 0 to 6 come
	 * first at indices 0 to 6. Last24Months (ID 7) is added for any override. Last36Months (ID 8)
	 * is added only for W36. Custom (ID 10) comes last. Custom's index is therefore 7, 8 or 9 (for
	 * example 9 with a W36 override), so code tests the item ID, not the index.
	 */
	private void addDatesComboData(JComboBox<ComboBoxDateRange> cb)	{
		cb.addItem(new ComboBoxDateRange(0, UIMessages.getString("Today")));
		cb.addItem(new ComboBoxDateRange(1, UIMessages.getString("Yesterday")));
		cb.addItem(new ComboBoxDateRange(2, UIMessages.getString("ThisWeekSoFar")));
		cb.addItem(new ComboBoxDateRange(3, UIMessages.getString("LastWeek")));
		cb.addItem(new ComboBoxDateRange(4, UIMessages.getString("ThisMonthSoFar")));
		cb.addItem(new ComboBoxDateRange(5, UIMessages.getString("LastMonth")));
		cb.addItem(new ComboBoxDateRange(6, UIMessages.getString("Last12Months")));

		ComboBoxDateRange block = null;

		if(this.isOverideWarrantyReturn()) {
			block =	new ComboBoxDateRange(7, UIMessages.getString("Last24Months"));
			cb.addItem(block);
			
			if(ReturnReason.W36.getCode().equalsIgnoreCase(this.getOverideWarrantyReturnCode()))	{
				block = new ComboBoxDateRange(8, UIMessages.getString("Last36Months"));
				cb.addItem(block);
			}			
			
		}

		block = new ComboBoxDateRange(10, UIMessages.getString("Custom"));
		cb.addItem(block);
		
		// Also used when refilling the combo, so a refilled combo gets the same default selection.
		setDefaultDateSelection(cb);
	}

	/**
	 * Builds the buttons and the filter grid. The grid wraps after four cells, so label/field
	 * pairs sit two to a row: Reason and Product, Dates and Order, from and Invoice, through and
	 * Comment.
	 */
	private JPanel constructSearchPanel()	{
		m_btnSearch = Utilities.createButton("flashlite_dis.gif", "flashlite_en.gif", UIMessages.getString("Search"), KeyEvent.VK_S, false); 
		m_btnSearch.addActionListener(this);

		m_btnReturn = Utilities.createButton("return_dis.gif", "return_en.gif", UIMessages.getString("Return"), KeyEvent.VK_N, false);                      
		m_btnReturn.addActionListener(this);

		m_btnReset = Utilities.createButton("reset_dis.gif", "reset_en.gif", UIMessages.getString("Reset"), KeyEvent.VK_R, true);
		m_btnReset.addActionListener(this);

		JPanel pnlButtons = new JPanel();
		FlowLayout layout = new FlowLayout();
		layout.setAlignment(FlowLayout.RIGHT);

		pnlButtons.setLayout(layout);
		pnlButtons.setAlignmentX(LEFT_ALIGNMENT);

		pnlButtons.add(m_btnSearch);
		pnlButtons.add(m_btnReset);
		pnlButtons.add(m_btnReturn);
		
		JPanel pnlSearch = new JPanel();
		pnlSearch.setLayout(new MigLayout("wrap 4, insets 0 0 0 0", "[55]10[]15[]10[grow]"));

		Dimension maxDim = new Dimension(200, 22);
		Dimension minDim = new Dimension(100, 22);
		
		WPLabel label = new WPLabel(UIMessages.getString("Reason"));
		pnlSearch.add(label);
		m_reasonComboBox = new ReturnsReasonComboBox(this);
		m_reasonComboBox.setMaximumRowCount(ReturnReason.values().length);
		m_reasonComboBox.setMaximumSize(maxDim);
		m_reasonComboBox.setMinimumSize(minDim);
		pnlSearch.add(m_reasonComboBox, "growx");

		label = new WPLabel(UIMessages.getString("Product") + " #");
		pnlSearch.add(label);
		m_txtProd = new ReturnTextField();
		m_txtProd.setMaximumSize(maxDim);
		m_txtProd.setMinimumSize(minDim);
		// Product and Comment accept up to 20 characters. Order and Invoice use
		// NumericDocument(8), which limits them to 8 characters.
		m_txtProd.setDocument(new MaxLengthDocument(20));
		pnlSearch.add(m_txtProd, "growx");
		
		label = new WPLabel(UIMessages.getString("Dates"));
		pnlSearch.add(label);
		m_cmbDates = createComboBoxDates();
		m_cmbDates.setMaximumSize(maxDim);
		m_cmbDates.setMinimumSize(minDim);
		pnlSearch.add(m_cmbDates, "growx");

		label = new WPLabel(UIMessages.getString("Order") + " #");
		pnlSearch.add(label);
		m_txtOrd = new ReturnTextField();
		m_txtOrd.setDocument(new NumericDocument(8));
		m_txtOrd.setMaximumSize(maxDim);
		m_txtOrd.setMinimumSize(minDim);
		pnlSearch.add(m_txtOrd, "growx");

		// The choosers are bounded from the server's current calendar to the same calendar moved
		// to year 2099.
		Calendar minDate = ClockTimerController.getInstance().getServerCalendar();		
		Calendar maxDate = ClockTimerController.getInstance().getServerCalendar();
		maxDate.set(Calendar.YEAR, 2099);
		
		label = new WPLabel(UIMessages.getString("from"));
		pnlSearch.add(label, "growx, pushx, pad 0 5 0 0");
		m_fromDateChooser = SubmitDeliveryDateTimeUtil.createDateComboBox(minDate, maxDate);
		m_fromDateChooser.setMaximumSize(maxDim);
		m_fromDateChooser.setMinimumSize(minDim);
		pnlSearch.add(m_fromDateChooser, "growx");        

		label = new WPLabel(UIMessages.getString("Invoice") + " #");
		pnlSearch.add(label);
		m_txtInv = new ReturnTextField();
		m_txtInv.setDocument(new NumericDocument(8));
		m_txtInv.setMaximumSize(maxDim);
		m_txtInv.setMinimumSize(minDim);
		pnlSearch.add(m_txtInv, "growx");
		
		label = new WPLabel(UIMessages.getString("through"));
		pnlSearch.add(label, "growx, pushx, pad 0 5 0 0");
		m_toDateChooser = SubmitDeliveryDateTimeUtil.createDateComboBox(minDate, maxDate);
		m_toDateChooser.setMaximumSize(maxDim);
		m_toDateChooser.setMinimumSize(minDim);
		pnlSearch.add(m_toDateChooser, "growx");        
		
		label = new WPLabel(UIMessages.getString("Comment"));
		pnlSearch.add(label);
		m_txtPO = new ReturnTextField();
		m_txtPO.setMaximumSize(maxDim);
		m_txtPO.setMinimumSize(minDim);
		m_txtPO.setDocument(new MaxLengthDocument(20));
		pnlSearch.add(m_txtPO, "growx");

		JPanel pnl = new JPanel();
		pnl.setLayout(new MigLayout("fill, insets 0 0 0 0", "[grow][shrink 0]"));
		pnl.add(pnlSearch, "growx, gap 5 5 5 10");
		pnl.add(pnlButtons, "aligny top");

		// Runs last, after the dates combo has its default selection and both choosers exist, so
		// the choosers start with the default preset's range.
		updateDateRange();
		return pnl;
	}

    /**
     * On Mac OS X the text field's border is removed; elsewhere it keeps its normal border.
     */
    public static class ReturnTextField extends ClipBoardTextField {
        ReturnTextField()   {
            if(OSUtils.isMacOSX())
                super.setBorder(null);
        }
    }

	// true when minDate lies no more than 6 days before maxDate; maxDate is restored afterwards
	private boolean isWithin7DayRange(Calendar minDate, Calendar maxDate)	{
	    // Works in whole-calendar arithmetic, time of day included. Example: with min at day 1 and
	    // max at day 7 at the same time, max minus 6 days is day 1 and min is not before it, so
	    // the result is true. With max at day 8 it becomes day 2, min is before that, and the
	    // result is false. A max earlier than min also gives false.
	    boolean bWithin = false;
	    int days = 6;

	    if(maxDate.after(minDate) || maxDate.equals(minDate)) {
	        maxDate.add(Calendar.DAY_OF_MONTH, -1 * days);
	        if(!minDate.before(maxDate))
	            bWithin = true;
	        maxDate.add(Calendar.DAY_OF_MONTH, days);
	    }

	    return bWithin;
	}

	/**
	 * Search is enabled only when a reason is chosen, both dates are set, and either the range is
	 * short (seven days or less) or at least one filter field has text. The preset check asks
	 * CalendarUtil about the preset ID; Custom (ID 10) measures the chooser dates with
	 * isWithin7DayRange.
	 */
	public void setStateOfSearchButton()	{
		if (m_reasonComboBox.getCurrentReason() != null) {            
			boolean enable = hasFilterFieldsEntered();
			ComboBoxDateRange selItem = (ComboBoxDateRange)m_cmbDates.getSelectedItem();
			boolean isFromSet = m_fromDateChooser.getDate() != null;
			boolean isToSet = m_toDateChooser.getDate() != null;
			
			if(isFromSet && isToSet)	{
    			if (selItem.getID() != 10)	{
                    boolean bWithin7= CalendarUtil.isWithin7Days(selItem.getID());
    			    m_btnSearch.setEnabled(bWithin7 || enable);
    			}
                else {
                    if(selItem.getID() == 10) {
                        boolean bWithin7 = isWithin7DayRange(m_fromDateChooser.getCalendar(), m_toDateChooser.getCalendar());
                        m_btnSearch.setEnabled(bWithin7 || enable);
                    }
                }
			}
			else
				m_btnSearch.setEnabled(false);
		}
		else {
			m_btnSearch.setEnabled(false);
		}
	}

    /**
     * Any non-blank Invoice, Product or Order field counts as a filter. The Comment/PO field
     * counts only with three or more trimmed characters, so "AB" does not count and "ABC" does.
     */
    protected boolean hasFilterFieldsEntered() {
		String poNbr = StringUtil.safeTrim(m_txtPO.getText());
		boolean isPoNbr = StringUtil.isNotEmpty(poNbr) && poNbr.length() >= 3; 
		boolean isInvNbr = StringUtil.isNotEmpty(StringUtil.safeTrim(m_txtInv.getText()));
		boolean isProdNbr = StringUtil.isNotEmpty(StringUtil.safeTrim(m_txtProd.getText()));
		boolean isOrdNbr = StringUtil.isNotEmpty(StringUtil.safeTrim(m_txtOrd.getText()));
		
		return isPoNbr || isInvNbr || isProdNbr || isOrdNbr;
    }

	/**
	 * Search is enabled briefly only so that cmbDates_actionPerformed runs with it on;
	 * setStateOfSearchButton then sets its real state.
	 */
	private void setItemStateOfDatesComboBox()	{		
		m_btnSearch.setEnabled(true);
		cmbDates_actionPerformed();
		setStateOfSearchButton();
	}
	
	/**
	 * Gate used by the Enter key in the text fields and choosers, so Enter searches only under the
	 * same conditions that enable the button.
	 */
	public void searchReturn()	{
		if(m_btnSearch.isEnabled())
			performSearch();
	}
	
	/**
	 * Wires the custom Tab order: Reason, Product, Dates, from, through, Order, Invoice, Comment,
	 * then back to Reason, with Shift+Tab going the other way. Disabled choosers or a disabled
	 * dates combo are skipped. Most handlers recompute the Search button state after each key.
	 */
	private void addListeners()	{
		m_txtProd.addKeyListener(new KeyAdapter()
		{
			@Override
            public void keyReleased(KeyEvent e)
			{
				setStateOfSearchButton();				
			}

			@Override
            public void keyPressed(KeyEvent evt)
			{
				int iCode = evt.getKeyCode();
                if (iCode == KeyEvent.VK_TAB) {
					setStateOfSearchButton();

					// Shift is detected by comparing the modifiers to SHIFT_MASK exactly, so Tab
					// with Shift plus any other modifier goes forward.
					if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
                        m_reasonComboBox.grabFocus();
                        m_reasonComboBox.showPopup();
					} else {
                        if(m_cmbDates.isEnabled()) {
                            m_cmbDates.grabFocus();
                        } else {
                        	m_txtOrd.grabFocus();
                        }
					}
					
					// The Tab event is consumed so Swing's own focus traversal does not move focus
					// a second time.
					evt.consume();
				} else if (evt.getKeyCode() == KeyEvent.VK_ENTER)	{
                	takeEnterKeyPressAction(evt);
				}
			}
		});

		m_txtProd.addFocusListener(new FocusAdapter()
		{
			@Override
            public void focusGained(FocusEvent e) {
				m_txtProd.selectAll();				
			}
		});

		// Choosing a preset with the mouse in the popup applies it and clears the results, since
		// they no longer match the range.
		m_datesList.addMouseListener(new MouseAdapter()	{
		    @Override
            public void mouseReleased(MouseEvent ev)    {    		    			    		    	            
		        setItemStateOfDatesComboBox();

		        removeAllRows();
		    }
		});
		
		m_datesList.addKeyListener(new KeyAdapter()	{
            @Override
            public void keyPressed(KeyEvent evt) {
                int iCode = evt.getKeyCode();

                if (iCode == KeyEvent.VK_TAB) {
                    if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
                        m_txtProd.grabFocus();
                        setStateOfSearchButton();
                    } else {
		            	m_btnSearch.setEnabled(true);
		            	cmbDates_actionPerformed();
		            	if(m_fromDateChooser.isEnabled()) {
                            m_fromDateChooser.requestFocus();
                            setStateOfSearchButton();
                        } else {
                        	m_txtOrd.grabFocus();
                        	setStateOfSearchButton();
                        }
                    }
		            removeAllRows();
                } else if (iCode == KeyEvent.VK_DOWN || iCode == KeyEvent.VK_UP) {
                	if (evt.isAltDown()) {
                        if (m_cmbDates.isPopupVisible())
                            m_cmbDates.hidePopup();
                        else
                            m_cmbDates.showPopup();
                    } else {
                    	if(m_cmbDates.isPopupVisible()) {
                    		int selectedIndex = m_cmbDates.getSelectedIndex();
                            // The arrows move the selection only while the popup is open. Down
                            // steps past the last item are dropped by the count check, and Up
                            // stops at index 0.
                            if(iCode == KeyEvent.VK_DOWN && selectedIndex >= -1) {
        	                	 ++selectedIndex;
                            } else if(iCode == KeyEvent.VK_UP && selectedIndex > 0) {
                            	--selectedIndex;
                            }
                            if(selectedIndex < m_cmbDates.getItemCount())
                            	m_cmbDates.setSelectedIndex(selectedIndex);
                            evt.consume();
                    	}
                    }
                } else if (iCode == KeyEvent.VK_ENTER)	{
	            	// Enter applies the highlighted preset, recomputes Search and clears results.
	            	// setItemStateOfDatesComboBox repeats the same three steps.
	            	m_btnSearch.setEnabled(true);
	            	cmbDates_actionPerformed();
	                setStateOfSearchButton();

					setItemStateOfDatesComboBox();
		            removeAllRows();
                }
                // Every key press in the popup list is consumed, including keys not handled above.
                evt.consume();
            }

			@Override
            public void keyReleased(KeyEvent e)	{ 
            	if (e.getKeyCode() == KeyEvent.VK_TAB){
	            	m_cmbDates.showPopup();
            	}
			}
		});
		
		// Same key handling as the popup list, attached to the combo itself for when its popup is
		// closed.
		m_cmbDates.addKeyListener(new KeyAdapter()	{
            @Override
            public void keyPressed(KeyEvent evt) {
                int iCode = evt.getKeyCode();

                if (iCode == KeyEvent.VK_TAB) {
                    if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
                        m_txtProd.grabFocus();
                        setStateOfSearchButton();
                    } else {
		            	m_btnSearch.setEnabled(true);
		            	cmbDates_actionPerformed();
		            	if(m_fromDateChooser.isEnabled()) {
                            m_fromDateChooser.grabFocus();
                            setStateOfSearchButton();
                        } else {
		                	m_txtOrd.grabFocus();
		                	setStateOfSearchButton();
                        }
                    }
		            removeAllRows();
                } else if (iCode == KeyEvent.VK_DOWN || iCode == KeyEvent.VK_UP) {
                	if (evt.isAltDown()) {
                        if (m_cmbDates.isPopupVisible())
                            m_cmbDates.hidePopup();
                        else
                            m_cmbDates.showPopup();
                    } else {
                    	if(m_cmbDates.isPopupVisible()) {
                    		int selectedIndex = m_cmbDates.getSelectedIndex();
                            if(iCode == KeyEvent.VK_DOWN && selectedIndex >= -1) {
        	                	 ++selectedIndex;
                            } else if(iCode == KeyEvent.VK_UP && selectedIndex > 0) {
                            	--selectedIndex;
                            }
                            if(selectedIndex < m_cmbDates.getItemCount())
                            	m_cmbDates.setSelectedIndex(selectedIndex);
                            evt.consume();
                    	}
                    }
                } else if (iCode == KeyEvent.VK_ENTER)	{
	            	m_btnSearch.setEnabled(true);
	            	cmbDates_actionPerformed();
	                setStateOfSearchButton();

					setItemStateOfDatesComboBox();
		            removeAllRows();
                }
                evt.consume();
            }

			@Override
            public void keyReleased(KeyEvent e)	{            	
            	if (e.getKeyCode() == KeyEvent.VK_TAB){
	            	m_cmbDates.showPopup();
            	}
            	// After any key release, the chooser dates are reset from the selected preset.
            	updateDateRange();
			}
		});

		// Remove Focus Traversal KeyBinding from EditorComponent
		m_fromDateChooser.getEditor().getEditorComponent().setFocusTraversalKeysEnabled(false);
		// Tab moves from the from-date to the through-date, and Shift+Tab moves back to the dates
		// combo.
		m_fromDateChooser.addKeyListener(new KeyAdapter()	{
			@Override
            public void keyPressed(KeyEvent evt)
			{
				int iCode = evt.getKeyCode();
                if (iCode == KeyEvent.VK_TAB) {
					if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
						m_cmbDates.grabFocus();
						setStateOfSearchButton();
					} else {
						m_toDateChooser.grabFocus();
						setStateOfSearchButton();                			
					}
					evt.consume();
				} else if (evt.getKeyCode() == KeyEvent.VK_ENTER)	{
                	takeEnterKeyPressAction(evt);
				}
			}						
					
			@Override
			public void keyReleased(KeyEvent e)
			{
				setStateOfSearchButton();
			}
		});
		
		// Picking a date from a chooser popup also recomputes the Search button state.
		m_fromDateChooser.addActionListener(new ActionListener()	{
			@Override
            public void actionPerformed(ActionEvent evt)    {
				setStateOfSearchButton();				
            }
		});

		m_toDateChooser.getEditor().getEditorComponent().setFocusTraversalKeysEnabled(false);
		m_toDateChooser.addKeyListener(new KeyAdapter()	{
			@Override
            public void keyPressed(KeyEvent evt)
			{
                int iCode = evt.getKeyCode();

                if (iCode == KeyEvent.VK_TAB) {
                    if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
                        m_fromDateChooser.grabFocus();
                        setStateOfSearchButton();
                    } else {
                        m_txtOrd.grabFocus();
                        setStateOfSearchButton();
                    }
                    evt.consume();
                } else if (evt.getKeyCode() == KeyEvent.VK_ENTER)	{
                	takeEnterKeyPressAction(evt);
                }
			}						
					
			@Override
			public void keyReleased(KeyEvent e)
			{
				setStateOfSearchButton();				
			}
		});
		
		m_toDateChooser.addActionListener(new ActionListener()	{
			@Override
            public void actionPerformed(ActionEvent evt)    {
				setStateOfSearchButton();
			}
		});

		m_txtOrd.addKeyListener(new KeyAdapter()
		{
			@Override
            public void keyReleased(KeyEvent e)
			{
				setStateOfSearchButton();				
			}

			@Override
            public void keyPressed(KeyEvent evt)
			{
                int iCode = evt.getKeyCode();
                // Shift+Tab from Order goes back to the through-date when Custom is active,
                // otherwise to the dates combo, and to Product only when both are disabled.
                if (iCode == KeyEvent.VK_TAB) {
                    if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
                        if(m_toDateChooser.isEnabled()) {
                            m_toDateChooser.grabFocus();
                        } else if (m_cmbDates.isEnabled()) {
                            m_cmbDates.grabFocus();
                        } else {
                            m_txtProd.grabFocus();
                        }                            
                    } else {
                    	m_txtInv.grabFocus();
                    }

                    setStateOfSearchButton();
                    evt.consume();
				} else if (evt.getKeyCode() == KeyEvent.VK_ENTER)	{
                	takeEnterKeyPressAction(evt);
				}
			}
		});

		m_txtOrd.addFocusListener(new FocusAdapter()
		{
			@Override
            public void focusGained(FocusEvent e) {
				m_txtOrd.selectAll();				
			}
		});

		m_txtInv.addKeyListener(new KeyAdapter()
		{
			@Override
            public void keyReleased(KeyEvent e)
			{
				setStateOfSearchButton();				
			}

			@Override
            public void keyPressed(KeyEvent evt)
			{
				int iCode = evt.getKeyCode();
                if (iCode == KeyEvent.VK_TAB) {
                    if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
                    	m_txtOrd.grabFocus();                            
                    } else {
                    	m_txtPO.grabFocus();
                    }
                    evt.consume();
				} else if (evt.getKeyCode() == KeyEvent.VK_ENTER)	{
                	takeEnterKeyPressAction(evt);
				}
			}						
					
		});

		m_txtInv.addFocusListener(new FocusAdapter()
		{
			@Override
            public void focusGained(FocusEvent e) {
				m_txtInv.selectAll();				
			}					
		});

		m_txtPO.addKeyListener(new KeyAdapter()
		{
			@Override
            public void keyReleased(KeyEvent e)
			{
				setStateOfSearchButton();				
			}

			@Override
            public void keyPressed(KeyEvent evt)
			{
				int iCode = evt.getKeyCode();
                if (iCode == KeyEvent.VK_TAB) {
                    if(evt.getModifiers() == KeyEvent.SHIFT_MASK) {
                    	m_txtInv.grabFocus();                            
                    } else {
                    	// Tab from Comment wraps back to the reason combo's text field, closing
                    	// the tab cycle.
                    	m_reasonComboBox.setFocusOnTextField();
                    }
                    evt.consume();
				} else if (evt.getKeyCode() == KeyEvent.VK_ENTER)	{
                	takeEnterKeyPressAction(evt);
				}
			}						
		});

		m_txtPO.addFocusListener(new FocusAdapter()
		{
			@Override
            public void focusGained(FocusEvent e) {
				m_txtPO.selectAll();				
			}					
		});
	}

	/**
	 * Recomputes the button state before searchReturn checks it, so text typed just before Enter
	 * is taken into account, then consumes the key.
	 */
	private void takeEnterKeyPressAction(KeyEvent evt)	{
    	setStateOfSearchButton();
        searchReturn();
        evt.consume();
	}
	
	/**
	 * Applies the selected preset. The chooser dates are always refreshed first. Only Custom (ID
	 * 10) enables the choosers; every other preset disables them and moves focus to the order
	 * field. A null selection, as on an empty combo during a refill, does nothing.
	 */
	private void cmbDates_actionPerformed()	{
		ComboBoxDateRange block = (ComboBoxDateRange)m_cmbDates.getSelectedItem();

		if(block == null)
			return;
					
		updateDateRange();

		if(block.getID() == 10)	{
		    m_fromDateChooser.setEnabled(true);
		    m_toDateChooser.setEnabled(true);
			// Focus on the from-date is requested after the current event finishes, so it lands
			// after the key or mouse handling that triggered the change.
			SwingUtilities.invokeLater(
				new Runnable() {
					@Override
                    public void run() {
						m_fromDateChooser.grabFocus();
					}
				});			    
		}
		else	{
		    m_fromDateChooser.setEnabled(false);
		    m_toDateChooser.setEnabled(false);
		    m_txtOrd.grabFocus();
		}
	}
	
	/**
	 * Requires a selected item. Both calendars start as the server's current time and are set by
	 * CalendarUtil for the preset ID before being copied into the choosers.
	 */
	private void updateDateRange()	{
		int id = ((ComboBoxDateRange)m_cmbDates.getSelectedItem()).getID();
		Calendar minDate = ClockTimerController.getInstance().getServerCalendar();		
		Calendar maxDate = ClockTimerController.getInstance().getServerCalendar();
		CalendarUtil.setDateRange(id, minDate, maxDate);		
		m_fromDateChooser.setCalendar(minDate);
		m_toDateChooser.setCalendar(maxDate);		
	}

	private void saveColumnModel()
	{
		// serialize the column model
		TableColumnModelPersistence.serializeModel(m_returnsSearchTable, COLSRETURNABLE);
	}
	
	/**
	 * The column layout is saved first, because serializeModel reads the table, which is released
	 * further down. Each reference is nulled after release, so a second call finds nothing to do.
	 */
	public void dispose()	{
	    if(m_returnableColumnModel != null) {
	        saveColumnModel();
	        m_returnableColumnModel = null;
	    }
		if(m_datesList != null)	{
			Utilities.disposeComponentListeners(m_datesList);
			m_datesList = null;
		}
		if(m_returnsSearchModel != null) {
		    m_returnsSearchModel.clear();
		    m_returnsSearchModel = null;
		}
		if(m_returnsSearchTable != null) {
            m_returnsSearchTable.dispose();
			m_returnsSearchTable = null;
		}
		if(m_btnReturn != null) {
			Utilities.disposeComponentListeners(m_btnReturn);
			m_btnReturn = null;
		}
		if(m_btnSearch != null) {
			Utilities.disposeComponentListeners(m_btnSearch);
			m_btnSearch = null;
		}
		if(m_btnReset != null) {
			Utilities.disposeComponentListeners(m_btnReset);
			m_btnReset = null;
		}
		if(m_reasonComboBox != null) {
			m_reasonComboBox.dispose();
			m_reasonComboBox = null;
		}
		if(m_fromDateChooser != null) {
			Utilities.disposeComponentListeners(m_fromDateChooser);
			m_fromDateChooser = null;
		}
		if(m_toDateChooser != null) {
			Utilities.disposeComponentListeners(m_toDateChooser);
			m_toDateChooser = null;
		}
		if(m_txtPO != null) {
			Utilities.disposeComponentListeners(m_txtPO);
			m_txtPO = null;
		}
		if(m_txtInv != null) {
			Utilities.disposeComponentListeners(m_txtInv);
			m_txtInv = null;
		}
		if(m_txtProd != null) {
			Utilities.disposeComponentListeners(m_txtProd);
			m_txtProd = null;
		}
		if(m_txtOrd != null) {
			Utilities.disposeComponentListeners(m_txtOrd);
			m_txtOrd = null;
		}
		if(m_cmbDates != null) {
			Utilities.disposeComponentListeners(m_cmbDates);
			m_cmbDates = null;
		}
		if(m_popup != null) {
			m_popup.removeAll();
			Utilities.disposeComponentListeners(m_popup);
			m_popup = null;
		}
		if(m_menuReturn != null) {
			Utilities.disposeComponentListeners(m_menuReturn);
			m_menuReturn = null;
		}
	}

	/**
	 * Intermediate events during a drag are skipped. The Return button and popup item are enabled
	 * exactly when some row is selected.
	 */
	private void handleTableRowSelection(ListSelectionEvent evt)
	{
		if (evt.getValueIsAdjusting())
			return;

		ListSelectionModel m =
			(ListSelectionModel) evt.getSource();
		if (m.isSelectionEmpty()) 
		{
			m_btnReturn.setEnabled(false);
			m_menuReturn.setEnabled(false);
		}
		else
		{
			m_btnReturn.setEnabled(true);            
			m_menuReturn.setEnabled(true);            
		}
	}
}
