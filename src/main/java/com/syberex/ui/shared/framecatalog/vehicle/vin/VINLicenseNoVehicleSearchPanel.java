/*
 * Shows the results of a VIN vehicle search in a sortable table and turns the user's chosen row
 * into the catalog's current vehicle. construct builds the UI and runs a search when the given
 * table model is empty. performVinSearch clears the model and sends the request on a SwingWorker.
 * The rows come back through handleEvent when a VehicleSearchCompleteEvent arrives;
 * handleCompleteRequest then starts one recommended-attributes request per base vehicle ID and
 * fills the table. Enter, a double-click or OK then call processSelection, which saves the
 * selected item to the FrameCatalog.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BusyComponent;
import com.syberex.ui.fw.CursorConstants;
import com.syberex.ui.fw.LaunchBrowserLinkLabel;
import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.fw.print.DefaultPrintATable;
import com.syberex.ui.fw.print.PrintUtilities;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.fw.table.ModelsTableCellRenderer;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.event.VehicleSearchCompleteEvent;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchDialog;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchPanel;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchTable;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchTableModel;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchTableModelSorter;
import com.syberex.ui.shared.framecatalog.vehicle.VehicleSearchTableRenderer;
import com.syberex.ui.shared.print.PrintVehicleSearchTable;
import com.syberex.ui.shared.request.GetRecommnendedAttrsAndRestrictions;
import com.syberex.ui.shared.request.VINVehicleSearchRequest;
import com.syberex.ui.shared.request.VehicleSearchRequest;
import com.syberex.ui.shared.request.VehicleSearchRequestResponseData;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class VINLicenseNoVehicleSearchPanel extends VehicleSearchPanel implements EventObserver, BusyComponent
{
	private static final String VIN_SCAN_LINK_KEY = "Dialog.VehicleSearch.Link.Mobile.App";
	private static final String COLSVEHICLESEARCH = "colsvehiclesearch";
	/**
	 * Column model shared by every instance and cached in SharedConstants. It may be null until
	 * the first constructSearchComponents builds it, and later panels reuse it, so width and order
	 * changes carry over.
	 */
	private static TableColumnModel vehicleColumnModel = SharedConstants.getVehicleSearchColumnModel();

	private SortTableButtonRenderer renderer;
	private JTable tblVehicleSearch;
	private JScrollPane scrollTable;
	private VehicleSearchTableModel vehicleSearchTableModel;

	/**
	 * Last VIN searched. It is set by the constructor and performVinSearch, and the default
	 * no-vehicle error message quotes it.
	 */
	private String vin;
	/**
	 * Set by processSelection and read by callers through getSelectedVehicleSearchItem once a
	 * choice is made.
	 */
	private VehicleSearchItem selectedVehicleSearchItem;
	private VINSearchPanel vinPanel;

	public VINLicenseNoVehicleSearchPanel(FrameCatalog f, VehicleSearchDialog dialog, String vin, VehicleSearchTableModel model)
	{
		super(f, dialog, "", true);

		this.vin = vin;
		this.vehicleSearchTableModel = model;

		// Registers for VehicleSearchCompleteEvent before any search is sent, so a response is not
		// missed. dispose undoes this, and until then the EventManager keeps sending events to the
		// panel.
		addEventListeners();
	}

	@Override
	public void construct()
	{
		super.construct(); // build the UI

		// Must follow super.construct, because vinPanel only exists once constructTitlePanel has
		// run.
		updateVINField();

		setFocusOnVin();

		// A model that already has rows is shown as is. Only an empty one starts a search, using
		// the text that updateVINField just put into the VIN panel.
		if (isTableModelEmpty())
		{
			performVinSearch(getSearchText());
		}
	}

	@Override
	public void dispose()
	{

		// Releases the VIN panel and unregisters from the EventManager, so no further
		// search-complete events reach this panel.
		if (vinPanel != null)
		{
			vinPanel.dispose();
			vinPanel = null;
		}
		
		removeEventListeners();

	}

	public void setDataWhenWindowOpen()
	{
		// Sorts ascending on model column 1 before the first row is read for the title, so the
		// title follows the sorted order.
		sort(1);

		updateTitle();

		if (!isTableModelEmpty())
		{
			// setAppropriateFocus at the end of this method selects again and picks view row 1
			// when there are exactly two rows.
			tblVehicleSearch.setRowSelectionInterval(0, 0);

			dialog.updateOkButton(true);
		}

		updateVINField();

		setAppropriateFocus();
	}

	private void updateTitle()
	{
		// Guard needed because getVehicleSearchItemByViewIndex(0) has no row to map on an empty
		// table.
		if(isTableModelEmpty()) return;
		
		final VehicleSearchItem item = getVehicleSearchItemByViewIndex(0);
		final DefaultVehicle v = item.getIGVehicle();
		if(v != null) setTitle(getDialogTitle(v.getVehicleId()));
	}
	
	private void updateVINField()
	{

		// With no VIN, the field is left alone and focus is not moved.
		if (StringUtil.isNotEmpty(vin))
		{
			// set the vin in the search panel
			vinPanel.updateVINField(vin);

			// force focus to the table
			SwingUtilities.invokeLater(new Runnable()
			{

				public void run()
				{
					if (tblVehicleSearch != null)
					{
						tblVehicleSearch.grabFocus();
					}
				}

			});
		}
	}

	/**
	 * column is a model index. It is turned into a view index for the header renderer and back
	 * into a model index for the sorter. Example: if model column 1 was dragged to view position
	 * 0, newColumn is 0 and modelIndex is 1.
	 */
	private final void sort(int column)
	{
		int newColumn = tblVehicleSearch.convertColumnIndexToView(column);

		JTableHeader header = tblVehicleSearch.getTableHeader();
		TableSorter tm = (TableSorter) tblVehicleSearch.getModel();
		int modelIndex = header.getTable().convertColumnIndexToModel(newColumn);

		// set the selected column and the asc/decs state
		// any new sort order of the columns will default to asc
		renderer.setSelectedColumn(newColumn);
		// The renderer's state map is keyed by view index, and the value 1 marks the ascending
		// state.
		renderer.state.put(new Integer(newColumn), new Integer(1));

		tm.setSortCol(modelIndex);
		// true sorts ascending, which matches the state given to the header renderer above.
		tm.sortByColumn(modelIndex, true);

		header.repaint();

		// default to the first row to pick up the ordering of the table.
		if (!isTableModelEmpty())
		{
			tblVehicleSearch.setRowSelectionInterval(0, 0);
		}

		// set the appropriate focus
		setAppropriateFocus();
	}

	public void setFocusOnVin()
	{
		vinPanel.setFocusOnVin();
	}

	@Override
	protected void constructSearchComponents()
	{
		logger.debug("Creating search panel for VIN Search");

		// Integrated Table Model Sorter
		// setup the table for a vin search with both vehicle search and spec columns
		TableSorter tableModel = new VehicleSearchTableModelSorter(vehicleSearchTableModel);
		// The table's model is the sorter that wraps vehicleSearchTableModel, so view rows must be
		// mapped through it (see getVehicleSearchItemByViewIndex).
		tblVehicleSearch = new VehicleSearchTable(tableModel);

		tblVehicleSearch.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblVehicleSearch.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// renderers for column sorting
		if (tblVehicleSearch.getTableHeader().getDefaultRenderer().getClass().getName()
				.equals("com.sun.java.swing.plaf.windows.WindowsTableHeaderUI$XPDefaultRenderer"))
		{
			renderer = new XPTableHeaderRenderer(tblVehicleSearch.getTableHeader());
		}
		else
		{
			renderer = new SortTableButtonRenderer();
		}
		// The sorter listens for header clicks and sorts by the clicked column, with the renderer
		// drawing the sort state.
		tableModel.addMouseListenerToHeaderInTable(tblVehicleSearch, renderer);

		// Only the first panel built sizes the columns (60, 308, 86, 83 pixels). Later panels take
		// the cached model as it stands.
		if (vehicleColumnModel == null)
		{
			vehicleColumnModel = tblVehicleSearch.getColumnModel();
			int[] columnWidths = new int[]
			{ 60, 308, 86, 83 };// for VIN

			for (int i = 0; i < vehicleColumnModel.getColumnCount(); i++)
			{
				vehicleColumnModel.getColumn(i).setPreferredWidth(columnWidths[i]);
			}
		}

		// A cached model left by an earlier table can have fewer columns than this model.
		// getColumn then throws, and the catch rebuilds the model from this table's own columns
		// with the default widths.
		try
		{
			for (int i = 0; i < vehicleSearchTableModel.getColumnCount(); i++)
			{
				vehicleColumnModel.getColumn(i).setHeaderRenderer(renderer);
			}
		}
		catch (Exception e)
		{
			vehicleColumnModel = tblVehicleSearch.getColumnModel();
			int[] columnWidths = new int[]
			{ 60, 308, 86, 83 };// for VIN

			for (int i = 0; i < vehicleColumnModel.getColumnCount(); i++)
			{
				vehicleColumnModel.getColumn(i).setPreferredWidth(columnWidths[i]);
				vehicleColumnModel.getColumn(i).setHeaderRenderer(renderer);
			}

		}
		// Stores the model back so the next panel built reuses it, including any user changes.
		SharedConstants.setVehicleSearchColumnModel(vehicleColumnModel);
		tblVehicleSearch.setColumnModel(vehicleColumnModel);

		tblVehicleSearch.setDefaultRenderer(String.class, new ModelsTableCellRenderer());
		tblVehicleSearch.setDefaultRenderer(VehicleSearchItem.class, new ModelsTableCellRenderer());

		// Each cell renderer is attached through convertColumnIndexToView, so model columns 0 to 3
		// get the right renderer even when the shared model has reordered them.
		int modelViewIndex = tblVehicleSearch.convertColumnIndexToView(1);
		tblVehicleSearch.getColumnModel().getColumn(modelViewIndex).setCellRenderer(new VehicleSearchTableRenderer());

		int charViewIndex = tblVehicleSearch.convertColumnIndexToView(0);
		tblVehicleSearch.getColumnModel().getColumn(charViewIndex).setCellRenderer(new VehicleSearchTableRenderer());

		int majorViewIndex = tblVehicleSearch.convertColumnIndexToView(2);
		tblVehicleSearch.getColumnModel().getColumn(majorViewIndex).setCellRenderer(new VehicleSearchTableRenderer());

		int minorViewIndex = tblVehicleSearch.convertColumnIndexToView(3);
		tblVehicleSearch.getColumnModel().getColumn(minorViewIndex).setCellRenderer(new VehicleSearchTableRenderer());

		tblVehicleSearch.setShowHorizontalLines(false);

		// Kept as a field because performVinSearch removes and re-adds it, and printTable swaps
		// its viewport view.
		scrollTable = new JScrollPane(tblVehicleSearch);
		scrollTable.getViewport().setBackground(Color.white);
		scrollTable.setForeground(Color.white);

		JPanel pnlTitle = constructTitlePanel();

		this.setLayout(new BorderLayout());
		this.add(pnlTitle, BorderLayout.NORTH);
		this.add(scrollTable, BorderLayout.CENTER);
	}

	/**
	 * Creates the title panel for the vehicle search table
	 * 
	 * @return the title panel
	 */
	@Override
	protected JPanel constructTitlePanel()
	{
		// construct the vin panel
		vinPanel = new VINSearchPanel(frameCatalog, true);

		JPanel jpTitle = new JPanel();

		// The link text comes from the resource bundle under VIN_SCAN_LINK_KEY.
		String linkTextStr = UIMessages.getString(VIN_SCAN_LINK_KEY);

		LaunchBrowserLinkLabel launchBrowserLabel = new LaunchBrowserLinkLabel(linkTextStr,
				"http://www.partsupplier.example/app.html");
		launchBrowserLabel.setUnderLine(true);
		launchBrowserLabel.setHorizontalAlignment(SwingConstants.RIGHT);

		// One row with two cells: the VIN panel on the left and the link on the right, with insets
		// of 2 5 2 5 (top, left, bottom, right).
		jpTitle.setLayout(new MigLayout("fill, insets 2 5 2 5", "[][]", "[]"));

		jpTitle.add(vinPanel, "alignx left, aligny top");
		jpTitle.add(launchBrowserLabel, "alignx right, aligny top");

		return jpTitle;
	}

	/**
	 * Add component listeners
	 */
	@Override
	protected void addListeners()
	{
		addTableListeners();
	}

	/**
	 * Sets the appropriate focus on the vehicle search table
	 */
	public void componentRequestFocus()
	{

		// Set a default selection if there is one
		if (tblVehicleSearch.getSelectedRow() == -1)
		{
			tblVehicleSearch.getSelectionModel().setSelectionInterval(0, 0);
		}

		// Focus goes to the table only when it has rows.
		if (vehicleSearchTableModel.getRowCount() > 0)
		{
			tblVehicleSearch.grabFocus();
		}
	}

	private void setDefaultTableSelection()
	{
		int rowCount = vehicleSearchTableModel.getRowCount();
		// Acts only when there are exactly two rows, selecting view row 1. Any other row count
		// leaves the selection unchanged.
		if (rowCount == 2)
		{
			tblVehicleSearch.getSelectionModel().setSelectionInterval(1, 1);
		}
	}

	/*
	 * Method to add listeners to table
	 */
	private void addTableListeners()
	{
		tblVehicleSearch.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// A key that Utilities.isNavigationKey accepts moves focus from the table to the
				// VIN panel.
				if (Utilities.isNavigationKey(e))
				{
					vinPanel.componentRequestFocus();
				}
			}
		});

		tblVehicleSearch.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{

				final int keyCode = e.getKeyCode();

				if (keyCode == KeyEvent.VK_ENTER)
				{
					// always set useSelected to true
					processSelection(true);
					// Consuming Enter stops JTable's own Enter binding from moving the selection
					// to the next row after the choice is accepted.
					e.consume();
				}
			}
		});

		tblVehicleSearch.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				// Keeps the dialog's OK button enabled only while a row is selected.
				handleTableSelection(event);
			}
		});

		tblVehicleSearch.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				// A double-click accepts the row in the same way as Enter.
				if (event.getClickCount() == 2)
				{
					processSelection(true);
				}
			}
		});

	}

	/**
	 * Method to print table
	 */
	@Override
	public void printTable()
	{
		// create the print aware table
		DefaultPrintATable printableATable = new PrintVehicleSearchTable(tblVehicleSearch, "", "", "", getSearchText());

		// The print-aware view replaces the live table in the viewport while printing. The live
		// table is put back after printComponent returns.
		scrollTable.getViewport().setView(printableATable.getPrintTableView()); // add table to scroll pane

		// set the orientation to tall
		final PrintRequestAttributeSet printSet = PrintUtilities.getDefaultPrintAttributes();
		printSet.add(OrientationRequested.PORTRAIT);

		// print the table
		PrintUtilities.printComponent(dialog, printSet, printableATable);
		
		scrollTable.getViewport().setView(tblVehicleSearch);
	}

	private boolean shouldResetCatalog(VehicleSearchItem vehicleSearchItem)
	{
		// True only when no catalogDetailsPanel exists yet and the FrameCatalog reports that the
		// vehicle differs from its current one.
		boolean changed = false;

		if (catalogDetailsPanel == null)
		{
			final DefaultVehicle vehicle = vehicleSearchItem.getIGVehicle();
			if (frameCatalog.isVehicleChanged(vehicle))
			{
				changed = true;
			}
		}
		
		return changed;
	}

	private boolean isTableModelEmpty()
	{
		return getTableModelSize() == 0;
	}

	private int getTableModelSize()
	{
		return vehicleSearchTableModel.getRowCount();
	}

	public void processSelection(boolean useSelected)
	{
		if (isTableModelEmpty())
		{
			dialog.dispose();
		}

		// When no row is selected, the dialog is disposed and nothing is saved.
		selectedVehicleSearchItem = getSelectedTableItem();
		if (selectedVehicleSearchItem == null)
		{
			dialog.dispose();
			return;
		}

		// if the details panel is not initialized yet
		final boolean shouldReset = shouldResetCatalog(selectedVehicleSearchItem);
		if (shouldReset)
		{
			// Resets the part type categories before the new vehicle is saved, so no categories
			// are left over from the old vehicle.
			frameCatalog.handlePartTypeCategoryReset();
		}

		// check for the presence of a submodel question.
		final IGQuestion submodelQuestion = vehicleSearchTableModel.getSubModelQuestion();
		// The submodel question held by the model, if any, is attached to the chosen item before
		// it is saved.
		if (submodelQuestion != null)
		{
			// add the question to answer list.
			selectedVehicleSearchItem.addQuestionSubmodelAnswers(submodelQuestion);
		}

		// Saves the item, then hands the useSelected flag to the inherited post-processing.
		frameCatalog.saveVehicleInfo(selectedVehicleSearchItem);
		doPostProcessSelection(useSelected);
	}

	private VehicleSearchItem getSelectedTableItem()
	{
		// -1 means no selection, so null is returned.
		int row = tblVehicleSearch.getSelectedRow();
		if (row == -1)
		{
			return null;
		}
		return getVehicleSearchItemByViewIndex(row);
	}

	private VehicleSearchItem getVehicleSearchItemByViewIndex(int viewIndex)
	{
		TableSorter sorter = (TableSorter) tblVehicleSearch.getModel();
		// Maps the sorted view row to the row in the underlying model. If the sorter gives back
		// -1, null is returned.
		int modelIndex = sorter.getRealRowIndex(viewIndex);
		if (modelIndex == -1)
		{
			return null;
		}

		VehicleSearchItem vehicleSearchItem = vehicleSearchTableModel.getVehicleSearchItemAt(modelIndex);

		return vehicleSearchItem;
	}

	private void handleTableSelection(ListSelectionEvent event)
	{
		// Skips the events fired while a selection is still being dragged, so the button is
		// updated once per change.
		if (event.getValueIsAdjusting())
		{
			return;
		}

		ListSelectionModel sm = (ListSelectionModel) event.getSource();

		if (sm.isSelectionEmpty())
		{
			dialog.updateOkButton(false);
		}
		else
		{
			dialog.updateOkButton(true);
		}
	}

	/*
	 * BusyComponent Implementation
	 */
	public void setBusy(boolean busy)
	{
		// Busy state is shown by the dialog. A panel with no dialog ignores it.
		if (dialog != null)
		{
			dialog.setBusy(busy);
		}
	}

	// /////////////////////////////
	// CALL VIN SEARCH PROCESSING
	// /////////////////////////////

	public void performVinSearch(String inputText)
	{
		// Empty input is ignored, and the previous VIN and rows are kept.
		if (StringUtil.isEmpty(inputText))
		{
			return;
		}

		// set the vin and clear the table model
		this.vin = inputText;
		// Old rows are cleared at once, and the new rows arrive later through setRequestResult.
		this.vehicleSearchTableModel.clearTableModel();

		disposeContentPanels();
		// The scroll pane is removed and then re-added, so the table sits in the center even if it
		// had been taken out.
		add(scrollTable, BorderLayout.CENTER);

		try
		{
			// The wait cursor covers only the start of the request, because execute returns at
			// once. The dialog's busy state covers the rest.
			this.setCursor(CursorConstants.WAIT_CURSOR);

			// process the vin search request
			sendVINSearchRequest(inputText);
		}
		finally
		{
			this.setCursor(CursorConstants.DEFAULT_CURSOR);
		}
	}

	private String getSearchText()
	{
		return vinPanel.getSearchText();
	}

	public void saveColumnModel()
	{
		TableColumnModelPersistence.serializeModel(tblVehicleSearch, VINLicenseNoVehicleSearchPanel.COLSVEHICLESEARCH);
	}

	private void disposeContentPanels()
	{
		if (scrollTable != null)
		{
			remove(scrollTable);
		}
	}
	
	@Override
	public void handleOK()
	{
		processSelection(true);
		this.saveColumnModel();
	}	

	private void sendVINSearchRequest(String vin)
	{
		// Returns before setBusy(true), so an empty VIN never leaves the dialog busy.
		if (StringUtil.isEmpty(vin))
		{
			return;
		}
		setBusy(true);

		new AbstractSwingWorker()
		{
			@Override
			protected Object doInBackground() throws Exception
			{
				// The worker returns nothing, and the table is filled only by handleEvent when a
				// VehicleSearchCompleteEvent arrives. Failures are logged and not shown to the
				// user.
				VehicleSearchRequest request = new VINVehicleSearchRequest(SharedConstants.getServer(), vin);
				try
				{
					request.send().waitUntilDone();
				}
				catch (Throwable e)
				{
					ApplLog.getLogger(getClass()).error("", e);
				}
				return null;
			}

			@Override
			protected void done()
			{
				try
				{
					get(); // fetch the result of the background task and catch the Throwable here
				}
				catch (Throwable e)
				{
					ApplLog.getLogger(getClass()).error("", e);
				}
				// Busy is cleared on the event thread whether or not the request failed.
				// handleVehicleSearchCompleteEvent also clears it.
				VINLicenseNoVehicleSearchPanel.this.setBusy(false);
			}
		}.execute();
	}

	public void setRequestResult(String vin, Map<String, VehicleSearchItem> responses)
	{
		// The VIN from the response goes to the model before its rows are added.
		vehicleSearchTableModel.setVIN(vin);
		vehicleSearchTableModel.addRows(responses);
		repaint();
		revalidate();

		setAppropriateFocus();
		
		final int rowCount = vehicleSearchTableModel.getRowCount();
		// With exactly two rows, the dialog is hidden, view row 1 is selected and accepted at
		// once. With 0, 1 or 3 or more rows, the dialog is shown for the user to choose.
		if(rowCount == 2)
		{
			dialog.setVisible(false);
			setDefaultTableSelection();
			processSelection(true);
		}
		else
		{
			dialog.setVisible(true);
		}
	}
	
	/*
	 * set the appropriate focus
	 */
	private void setAppropriateFocus()
	{
		// Example: 3 rows select view row 0, 2 rows select view row 1, and 0 rows send focus to
		// the VIN panel.
		int numRows = vehicleSearchTableModel.getRowCount();

		if (numRows > 0)
		{
			tblVehicleSearch.requestFocusInWindow();
			int sel = 0;
			if (numRows == 2)
			{
				sel = 1;
			}
			tblVehicleSearch.setRowSelectionInterval(sel, sel);
		}
		else
		{
			vinPanel.componentRequestFocus();
		}
	}

	public VehicleSearchItem getSelectedVehicleSearchItem()
	{
		return (this.selectedVehicleSearchItem);
	}

	@Override
	public JComponent getDefaultFocusComp()
	{
		// The table when it has rows, otherwise whatever the VIN panel names as its focus
		// component.
		if (vehicleSearchTableModel.getRowCount() > 0)
		{
			return tblVehicleSearch;
		}

		return vinPanel.getDefaultFocusComp();
	}

	public void performPlateSearch(String text)
	{
		// this is a vin search panel and does not handle this operation
	}

	@Override
	public void handleEvent(AbstractEvent event)
	{
		// Exact class match, so subclasses of VehicleSearchCompleteEvent are ignored.
		if (event.getClass() == VehicleSearchCompleteEvent.class)
		{
			handleVehicleSearchCompleteEvent((VehicleSearchCompleteEvent) event);
		}
	}	
	
	private void handleVehicleSearchCompleteEvent(VehicleSearchCompleteEvent event)
	{
		// Busy is cleared before the response is handled, so an error dialog is not shown over a
		// busy dialog.
		setBusy(false);
		handleCompleteRequest(event.getResponseData());		
	}

	private void addEventListeners()
	{
		EventManager.getInstance().addListener(this, VehicleSearchCompleteEvent.class);
	}
	
	private void removeEventListeners()
	{
		EventManager.getInstance().removeListener(this, VehicleSearchCompleteEvent.class);
	}	

	private void showVINSearchErrorMessage(String errorMessage)
	{
		// A null message is replaced by the standard no-vehicle message, which quotes the current
		// vin field.
		if (errorMessage == null)
		{
			errorMessage = UIMessages.getString("Dialog.VehicleSearch.NoVehicle.Found.Message", new Object[]
			{ vin });
		}
		String errorTitle = UIMessages.getString("Dialog.VehicleSearch.NoVehicle.Found.Title");

		JOptionPane.showMessageDialog(this, errorMessage, errorTitle, JOptionPane.ERROR_MESSAGE);
	}

	private void handleCompleteRequest(VehicleSearchRequestResponseData responseData)
	{
		// Rows are shown only when the response has no error and carries data. Otherwise the error
		// message is shown, or the default one when it is null.
		if (!responseData.isError() && responseData.hasResponse())
		{

			String vin = responseData.getVinNum();

			// One recommended-attributes request is started for each base vehicle ID before the
			// rows are added, and none of them is waited for.
			for (String baseVehicleID : responseData.getBaseVehicleIDs())
			{
				sendRecommendedAttrsRequest(baseVehicleID, vin);
			}
			setRequestResult(vin, responseData.getResponses());

		}
		else
		{
			showVINSearchErrorMessage(responseData.getErrorMessage());
		}
	}

	private void sendRecommendedAttrsRequest(String baseVehicleID, String vin)
	{
		// The local class captures baseVehicleID and vin. Each call sends the request, waits for
		// it on the executor's thread, logs any failure and returns null.
		class RecommnendedAttrsAndRestrictionsCallable implements Callable
		{

			public Object call() throws Exception
			{
				GetRecommnendedAttrsAndRestrictions request = new GetRecommnendedAttrsAndRestrictions(
						SharedConstants.getServer(), frameCatalog, baseVehicleID, vin, null, null);
				try
				{
					request.send().waitUntilDone();
				}
				catch (Throwable e)
				{
					logger.error("", e);
				}
				return null;
			}
		}
		
		// Runs the request on ExecutorsUtil's executor rather than the event thread, so the table
		// can be filled while it is pending.
		ExecutorsUtil.runCallable(new RecommnendedAttrsAndRestrictionsCallable());
	}	
}
