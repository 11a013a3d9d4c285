/*
 * Shows a customer's authorized return (RMA) lines in a sortable Swing table, with buttons and a
 * right-click menu to view pickup details, schedule a pickup, refresh, print and delete. Rows live
 * in an OutstandingReturnsModel wrapped by a TableSorter that the table uses as its model. Every
 * view row is therefore mapped through getRealRowIndex before the row is read from the model. The
 * server request classes all receive that same model. A selection listener enables or disables the
 * actions, and hovering or releasing the mouse on the image, brand and reason cells gives them
 * link-like behaviour. The column layout is restored from saved state when the table is built and
 * saved again in dispose, so dispose must run before the panel is dropped.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.BrandCache;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.RMAStatus;
import com.syberex.dca.returns.ReturnReason;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.DialTitledSeparator;
import com.syberex.ui.dial.PanelNavBar;
import com.syberex.ui.dial.delivery.ManifestIdentifier;
import com.syberex.ui.dial.delivery.ManifestType;
import com.syberex.ui.dial.table.DialTable;
import com.syberex.ui.fw.BaseFrame;
import com.syberex.ui.fw.table.ModelsTableCellRenderer;
import com.syberex.ui.fw.table.MoneyTableCellRenderer;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.framecatalog.dataobject.BrandLogo;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.sort.SortTableButtonRenderer;
import com.syberex.ui.shared.sort.TableSorter;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnModelPersistence;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.HTML4Entities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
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
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class AuthorizedReturnsPanel extends JPanel {

	/**
	 * The owning returns panel is stored before createTable runs, because setupViewPrice reads its
	 * price privilege while the columns are being built.
	 */
	private Log logger = ApplLog.getLogger(this.getClass());
	private PanelReturns returnsPanel;

	/**
	 * The hand cursor marks cells that respond to a mouse release (brand link, image, reason
	 * text); the default cursor is used everywhere else.
	 */
	static final Cursor curImageAvail = new Cursor(Cursor.HAND_CURSOR);
	static final Cursor curDefault = new Cursor(Cursor.DEFAULT_CURSOR);

	/** the parent frame */
	private BaseFrame parentFrame = null;

	/**
	 * Key under which the column layout is saved and restored through TableColumnModelPersistence.
	 */
	private static final String RETURNS_COL_MODEL_NAME = "colsreturns";
	/**
	 * Set in setColumnWidths, either from saved state or from the table's own column model, and
	 * installed on the table in createTable.
	 */
	private DIALTableColumnModel returnsColumnModel = null;

	private static final String PRINT_SELECTED_ROWS_TIP_KEY = "AuthorizedReturns.Button.Print.tips";


	/** "Image Available" table column index */
	public static final int IMAGE_AVAILABLE = 0;
	/**
	 * These constants are model column indices, compared only after convertColumnIndexToModel, so
	 * they still match when the user reorders columns.
	 */
	public static final int BRAND_IMAGE = 2;
	public static final int REASON_TEXT = 5;

	private DialTable authorizedReturnTable;
	private NoFocusButton btnRefresh;
	private NoFocusButton btnDelete;
	private NoFocusButton btnSchedulePickup;
	private NoFocusButton btnPrint;
	private NoFocusButton btnDetails;
	/** returns sub panel **/
	private JLabel lblTotalNumberReturns;

	/** popup menu items and fields */
	private JPopupMenu returnSelectedMenu;
	private JMenuItem schedulePickupMenuItem;
	private JMenuItem deletePickupMenuItem;
	private JMenuItem pickupDetailsMenuItem;
	/** header renderers */
	private SortTableButtonRenderer renderer;
	/** outstanding returns model */
	private OutstandingReturnsModel outstandingReturnsModel;

	/**
	 * Order matters: the model must exist before createTable, which wraps it in the sorter and
	 * builds the tooltip table around it.
	 */
	public AuthorizedReturnsPanel(BaseFrame frame, PanelReturns parent) {
		this.parentFrame = frame;
		this.returnsPanel = parent;

		// create the model
		outstandingReturnsModel = new OutstandingReturnsModel();
		// create the table
		authorizedReturnTable = createTable();

		// create a scroll pane for the table
		final JScrollPane tableScrollPane = new JScrollPane(authorizedReturnTable);
		tableScrollPane.getViewport().setBackground(Color.WHITE);
		// A click that reaches the scroll pane and not the table clears the selection, which
		// through the selection listener also disables Delete and Pickup.
		tableScrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				logger.info("scrollPane mouseListener clear table selection");
				authorizedReturnTable.clearSelection();
			}
		});

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.add(tableScrollPane, BorderLayout.CENTER);
		tablePanel.add(createButtonPanel(), BorderLayout.SOUTH);

		// setup return label
		String returnsTitle = UIMessages.getString("AuthorizedReturns");
		DialTitledSeparator panelTitle = new DialTitledSeparator(returnsTitle);

		this.setLayout(new MigLayout("top, left, wrap 1, insets 0 5 0 5", "[grow]"));

		this.add(panelTitle, "growx, gap 0 0 5 0");
		this.add(tablePanel, "growx, growy, pushy");

		// One listener instance serves the viewport, header and table, so a drop anywhere in the
		// table area is handled the same way.
		ReturnsDropTargetListener rdt = new ReturnsDropTargetListener(this);

		addDropTarget(tableScrollPane.getViewport(), rdt);
		addDropTarget(authorizedReturnTable.getTableHeader(), rdt);
		addDropTarget(authorizedReturnTable, rdt);
	}

	public final TableColumnModel getReturnsColumnModel() {
		return authorizedReturnTable.getColumnModel();
	}

	/**
	 * Gets the text for the given key, or the default if the lookup fails.
	 */
	public final String getLanguageText(String key, String def) {
		// Any exception from the bundle lookup, such as a missing key, yields def.
		String s = "";
		try {
			s = UIMessages.getString(key);
		} catch (Exception e) {
			s = def;
		}
		return s;
	}

	/** sort panel panel table */
	public final void sort(boolean ascending, AuthorizedReturn returnToBeSelected) {

		// re-apply the current sort state of the first sorted column
		TableColumnModel tcm = getReturnsColumnModel();
		// i is a view index, both for getColumn and for the renderer state. State 1 leads to
		// sortTable(..., 2), which stores state 1 again and sorts ascending. State 2 leads to
		// sortTable(..., 1), which stores 2 and sorts descending. Either way the first sorted
		// column keeps its direction and is sorted again.
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn column = tcm.getColumn(i);
			int modelIndex = column.getModelIndex();
			if (1 == renderer.getState(i)) {
				sortTable(modelIndex, 2);
				break;
			} else if (2 == renderer.getState(i)) {
				sortTable(modelIndex, 1);
				break;
			}
		}
		// scroll returnToBeSelected to view and select it

		TableSorter sorter = (TableSorter) authorizedReturnTable.getModel();
		// i walks view rows, so the selected and scrolled index is a view index while the lookup
		// uses the model index.
		for (int i = 0; i < sorter.getRowCount(); i++) {
			int realRowIndex = sorter.getRealRowIndex(i);
			AuthorizedReturn o = (AuthorizedReturn) outstandingReturnsModel.getRow(realRowIndex);
			// Rows are matched by identity, not equality, so returnToBeSelected must be the same
			// instance held by the model. Only the first match is selected and scrolled into view.
			if (o == returnToBeSelected) {
				authorizedReturnTable.setRowSelectionInterval(i, i);

				Rectangle aRect = authorizedReturnTable.getCellRect(i, 0, false);
				authorizedReturnTable.scrollRectToVisible(aRect);
				break;
			}
		}
	}

	/** sort panel panel table */
	public final void sortTable(int modelColumnIndex, int sortdirection) {
		// convert to view column index
		int viewIndx = authorizedReturnTable.convertColumnIndexToView(modelColumnIndex);
		JTableHeader header = authorizedReturnTable.getTableHeader();
		TableSorter sorter = (TableSorter) authorizedReturnTable.getModel();
		// The view index is turned back into a model index for the sorter, while the renderer
		// state is keyed by view index.
		int col2 = header.getTable().convertColumnIndexToModel(viewIndx);
		renderer.setSelectedColumn(viewIndx);
		if (header.getTable().isEditing()) {
			header.getTable().getCellEditor().stopCellEditing();
		}

		boolean ascending;
		// Only used when sortdirection is neither 1 nor 2: the column's current header state
		// decides, with state 1 giving ascending and anything else giving descending.
		if (1 == renderer.getState(viewIndx)) {
			ascending = true;
		} else {
			ascending = false;
		}

		// Example: sortdirection 2 stores state 1 for the view column and sorts ascending.
		// Sortdirection 1 stores state 2 and sorts descending.
		if (sortdirection == 2) {
			renderer.state.put(new Integer(viewIndx), new Integer(1));
			sorter.sortByColumn(col2, true);
		} else if (sortdirection == 1) {
			renderer.state.put(new Integer(viewIndx), new Integer(2));
			sorter.sortByColumn(col2, false);
		} else {
			sorter.sortByColumn(col2, ascending);
		}
		header.repaint();
	}

	public final void setTotalNumberReturnsText(String s) {
		lblTotalNumberReturns.setText(s);
	}

	public final String getTotalNumberReturnsText() {
		return lblTotalNumberReturns.getText();
	}

	/**
	 * The label must already hold a decimal integer; Integer.parseInt throws NumberFormatException
	 * on anything else, including the empty text the label starts with.
	 */
	public final void addToTotalNumberReturns() {
		int i = Integer.parseInt(getTotalNumberReturnsText());
		setTotalNumberReturnsText((String.valueOf(++i)));
	}

	public final void subtractFromTotalNumberReturns() {
		int i = Integer.parseInt(getTotalNumberReturnsText());
		setTotalNumberReturnsText(String.valueOf(--i));
	}

	/**
	 * The buttons are created here and not in the constructor, so this must run before any
	 * selection event reaches handleTableSelection. Refresh and Print start enabled; Delete,
	 * Details and Pickup wait for the selection listener.
	 */
	private JPanel createButtonPanel() {
		// 1. create the buttons
		btnRefresh = Utilities.createButton("refresh_dis.gif", "refresh_en.gif", UIMessages.getString("Refresh"),
				KeyEvent.VK_R, true);

		btnDelete = Utilities.createButton("delete_dis.gif", "delete_en.gif",
				UIMessages.getString("Delete"), KeyEvent.VK_D, false);

		btnDetails = Utilities.createButton("delivery_dis.gif", "delivery_en.gif", UIMessages.getString("Details"),
				KeyEvent.VK_T, false);

		btnSchedulePickup = Utilities.createButton("schedulepickup_dis.gif", "schedulepickup_en.gif",
				UIMessages.getString("Pickup"), KeyEvent.VK_K, false);

		btnPrint = Utilities.createButton("print_dis.gif", "print_en.gif",
				UIMessages.getString("Print"), KeyEvent.VK_P, true);
		btnPrint.setToolTipText(UIMessages.getString(PRINT_SELECTED_ROWS_TIP_KEY));

		// 2. add listeners
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				refreshRMA();
			}
		});

		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				deleteRMA();
			}
		});

		btnDetails.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showPickupDetails();
			}
		});

		btnSchedulePickup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				schedulePickup();
			}
		});

		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				printRMA();
			}
		});

		// 3. setup the panel
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		leftPanel.add(btnDetails);
		leftPanel.add(btnSchedulePickup);
		leftPanel.add(btnRefresh);
		leftPanel.add(btnPrint);
		leftPanel.add(btnDelete);

		// 4. returns subpanel
		JLabel lblText = new JLabel(UIMessages.getString("AuthorizedReturns") + ":");
		lblTotalNumberReturns = new JLabel("");
		JPanel panel1 = new JPanel();
		panel1.setLayout(new MigLayout("insets 0 0 0 0"));
		panel1.add(lblText);
		panel1.add(lblTotalNumberReturns, "wrap");
		String SubjectToInspect_str = BrandManager.getInstance().getReturnsSubjectToInspectMsg();
		JLabel lbl4 = new JLabel(SubjectToInspect_str);
		panel1.add(lbl4, "span");

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new MigLayout("fill, insets 10 0 10 0", "[grow]"));
		aPanel.add(panel1, "bottom, left");
		aPanel.add(leftPanel, "bottom, right");

		return (aPanel);
	} // createButtonPanel

	private void printRMA() {

		ReturnsPrinting returnsPrinting = new ReturnsPrinting(authorizedReturnTable, this.outstandingReturnsModel);
		returnsPrinting.print();
	}

	public final void showPickupDetails() {
		// With several rows selected, getSelectedRow gives the first selected view row, so details
		// are shown only for that row's RMA.
		int selectedViewIndex = authorizedReturnTable.getSelectedRow();
		if (selectedViewIndex == -1) {
			return;
		}

		TableSorter sorter = (TableSorter) authorizedReturnTable.getModel();
		int realRowIndex = sorter.getRealRowIndex(selectedViewIndex);
		AuthorizedReturn aRMA = (AuthorizedReturn) outstandingReturnsModel.getRow(realRowIndex);

		String manifestNumber = aRMA.getRMANumber();
		// The RMA number is used as the manifest number, so the delivery dialog looks the return
		// up as an RMA manifest.
		ManifestIdentifier manifestIdentifier = new ManifestIdentifier(ManifestType.RMA, null, manifestNumber);

		PanelNavBar.getPanelInvoices().createDialogDelivery(manifestIdentifier);
	}

	/**
	 * One request is sent per distinct RMA number among the selected rows, and each request
	 * carries every line of that RMA in the whole model, not only the selected lines. Example:
	 * selecting A-1, A-2 and B-1 sends two requests, one with all lines of A and one with all
	 * lines of B.
	 */
	public final void schedulePickup() {
		AuthorizedReturn[] manifList = getSelectedReturn();
		ArrayList<String> sentRMANumbers = new ArrayList<String>();
		for (int i = 0; i < manifList.length; i++) {
			String rmaNumber = manifList[i].getRMANumber();
			// Skips RMA numbers already sent, so a second selected line of the same RMA sends
			// nothing new.
			if (sentRMANumbers.contains(rmaNumber)) {
				continue;
			}
			sentRMANumbers.add(rmaNumber);
			ArrayList<AuthorizedReturn> lst = new ArrayList<AuthorizedReturn>();

			// collect all lines of the same RMA
			for (int k = 0; k < this.outstandingReturnsModel.size(); k++) {
				AuthorizedReturn ret = this.outstandingReturnsModel.getRow(k);
				if (ret.getRMANumber().equals(rmaNumber)) {
					lst.add(ret);
				}
			}

			AuthorizedReturn[] manifReturns = lst.toArray(new AuthorizedReturn[lst.size()]);
			Server server = DialClientConstants.getServer();
			DialSetReturnSchedulePickupRequest schedulePickupRequest = new DialSetReturnSchedulePickupRequest(server,
					this.outstandingReturnsModel, manifReturns);
			// A failed request is logged and the loop goes on with the next RMA.
			try {
				schedulePickupRequest.send();
			} catch (ServerException e) {
				logger.error("", e);
			}
		}
	}

	/**
	 * Returns the model rows for the current selection in view order; the array is empty when
	 * nothing is selected.
	 */
	private AuthorizedReturn[] getSelectedReturn() {
		int[] rows = getRealModelSelectedRows();
		AuthorizedReturn[] rc = new AuthorizedReturn[rows.length];

		for (int i = 0; i < rows.length; i++) {
			int realRowIndex = rows[i];
			rc[i] = this.outstandingReturnsModel.getRow(realRowIndex);
		}

		return rc;
	}

	private int[] getRealModelSelectedRows() {
		int[] viewRows = this.authorizedReturnTable.getSelectedRows();
		TableSorter sort = (TableSorter) this.authorizedReturnTable.getModel();
		int[] rc = new int[viewRows.length];

		for (int i = 0; i < viewRows.length; i++) {
			// Maps each selected view row to the matching row index in the unsorted model.
			rc[i] = sort.getRealRowIndex(viewRows[i]);
		}
		return rc;
	}

	public final void refreshRMA() {
		// The model is emptied before the request is built, so the request starts from an empty
		// table. If send throws, only the stack trace is printed and the table stays empty.
		outstandingReturnsModel.clear();
		Server server = DialClientConstants.getServer();
		DialGetOpenRMALinesRequest openLinesRequest = new DialGetOpenRMALinesRequest(server, outstandingReturnsModel);
		try {
			openLinesRequest.send();
		} catch (ServerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one delete request per selected line, in view order, each given the shared model. A
	 * failure is logged and the remaining lines are still sent.
	 */
	private void deleteRMA() {
		AuthorizedReturn[] arr = getSelectedReturn();

		for (int i = 0; i < arr.length; i++) {
			Server server = DialClientConstants.getServer();
			AuthorizedReturn ret = arr[i];
			DialDeleteRMALineRequest deleteRequest = new DialDeleteRMALineRequest(server, outstandingReturnsModel, ret);
			try {
				deleteRequest.send();
			} catch (ServerException e) {
				logger.error("", e);
			}
		}
	}

	public final OutstandingReturnsModel getOutstandingReturnsModel() {
		return outstandingReturnsModel;
	}

	private DialTable createTable() {
		// The table is first built over the raw model, then its model is replaced by the sorter
		// wrapping it. From then on, getModel always returns that TableSorter, which the casts
		// throughout this panel rely on.
		DialTable aTable = createTableWithToolTip();

		// turn off auto resize
		aTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// add sorter to the model
		TableSorter sorter = new TableSorter(outstandingReturnsModel);
		this.renderer = new XPTableHeaderRenderer(aTable.getTableHeader());
		sorter.addMouseListenerToHeaderInTable(aTable, this.renderer);

		// set the model
		aTable.setModel(sorter);

		// set the column widths
		setColumnWidths(aTable);

		// set the column model
		aTable.setColumnModel(this.returnsColumnModel);
		// set the column properties from the TableColumnModel
		TableColumnModel aModel = aTable.getColumnModel();
		// Loops over model columns and skips any that convertColumnIndexToView reports as -1, i.e.
		// hidden, such as price columns removed by setupViewPrice.
		for (int i = 0; i < outstandingReturnsModel.getColumnCount(); i++) {
			int tableIndx = aTable.convertColumnIndexToView(i);
			if (tableIndx != -1) {
				// FCR column
				if (i == 12) {
					FCRHeaderRenderer hr = new FCRHeaderRenderer(aTable.getTableHeader());
					TableColumn aColumn = aModel.getColumn(tableIndx);
					aColumn.setHeaderRenderer(hr);

					sorter.addMouseListenerToHeaderInTable(aTable, hr);

					aColumn.setCellRenderer(new FCRCellRenderer());
				} else {
					TableColumn aColumn = aModel.getColumn(tableIndx);
					aColumn.setHeaderRenderer(this.renderer);
				}
			}
		}

		// set grid lines
		aTable.setShowHorizontalLines(false);

		// set special renderers
		aTable.setDefaultRenderer(String.class, new ModelsTableCellRenderer());
		aTable.setDefaultRenderer(Integer.class, new ModelsTableCellRenderer());
		aTable.setDefaultRenderer(BigDecimal.class, new ModelsTableCellRenderer());
		aTable.setDefaultRenderer(Date.class, new ModelsTableCellRenderer());
		aTable.setDefaultRenderer(Double.class, new MoneyTableCellRenderer());

		// register a mouse listener
		aTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Right-click first moves the selection to the clicked row, so the popup acts on
				// that row, and the selection listener has already set the menu item states before
				// the menu appears. A click below the last row shows no menu.
				if (SwingUtilities.isRightMouseButton(e)) {
					int clicked_x = e.getX();
					int clicked_y = e.getY();

					// selectRowAutomatically
					int rowNum = authorizedReturnTable.rowAtPoint(new Point(clicked_x, clicked_y));
					if (rowNum < 0) {
						return;
					}
					authorizedReturnTable.setRowSelectionInterval(rowNum, rowNum);

					TableSorter sorter = (TableSorter) authorizedReturnTable.getModel();
					int realRowIndex = sorter.getRealRowIndex(rowNum);
					AuthorizedReturn aReturn = (AuthorizedReturn) outstandingReturnsModel.getRow(realRowIndex);
					if (aReturn.hasProofOfDelivery()) {

					}

					// display pop-up menu
					if (SwingUtilities.isRightMouseButton(e)) {
						returnSelectedMenu.show(authorizedReturnTable, clicked_x, clicked_y);
					}

				}
			} // mouseClicked
		});
		// register a keyListener
		aTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				}
			}
		});
		// set selection mode
		aTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// set rowheight
		aTable.setRowHeight(24);
		aTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				handleTableSelection(e);
			}
		});
		// create the "returnSelectedMenu" pop up menu
		returnSelectedMenu = createPopupMenu();
		// Unlike the loop above, these lookups do not check for -1, so the image, brand, reason
		// and RMA status columns must be present in the restored column model.
		int imgIndx = aTable.convertColumnIndexToView(BRAND_IMAGE);
		aTable.getColumnModel().getColumn(imgIndx).setCellRenderer(new ReturnsTableCellRenderer());

		int imageAvail = aTable.convertColumnIndexToView(IMAGE_AVAILABLE);
		aTable.getColumnModel().getColumn(imageAvail).setCellRenderer(new ReturnsTableCellRenderer());

		// reason description
		int returnReason = aTable.convertColumnIndexToView(REASON_TEXT);
		aTable.getColumnModel().getColumn(returnReason).setCellRenderer(new ReasonTextCellRenderer());

		// add the renderer for the RMA status column
		int rmaStatusIndex = aTable.convertColumnIndexToView(OutstandingReturnsModel.RMA_COL_INDEX);
		aTable.getColumnModel().getColumn(rmaStatusIndex).setCellRenderer(new RMATableCellRenderer());

		// The hover cursor and the release action check the same conditions per column, so the
		// hand cursor appears only where a release will do something.
		aTable.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				tblReturn_mouseMoved(e);
			}
		});

		aTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				handleTableMouseRelease(e);
			}
		});

		return (aTable);
	} // createTable

	// this subclass of DialTable provides a toolTip
	// with the return reason text on the reason column
	protected DialTable createTableWithToolTip() {
		return new DialTable(outstandingReturnsModel) {

			// Inside the table, only the reason column gets a tooltip. Any other cell returns
			// null, and super is used only outside the rows or columns. The authorizedReturnTable
			// field is read here. That is fine because tooltips are asked for only after the
			// constructor has stored the table.
			public String getToolTipText(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				int colIndex = columnAtPoint(p);
				int rowIndex = rowAtPoint(p);

				if (colIndex != -1 && rowIndex != -1) {
					int model_colIndx = convertColumnIndexToModel(colIndex);

					if (model_colIndx == REASON_TEXT) {
						String tip = null;
						try {
							TableSorter sorter = (TableSorter) authorizedReturnTable.getModel();
							int realRowIndex = sorter.getRealRowIndex(rowIndex);
							ReturnReason reason = ReturnReason.getReasonCode(
									outstandingReturnsModel.getRow(realRowIndex).getReturnReasonCode());

							tip = reason.getToolTipText();

							// The reason's tooltip text is stripped of HTML and trimmed. Any
							// exception during the lookup, including an unknown reason code, is
							// logged, and whatever tip holds at that point is returned, null if
							// the lookup failed early.
							tip = HTML4Entities.getInstance().removeHTML(tip);
							tip = tip.trim();
						} catch (Exception x) {
							logger.warn("Cannot get tool tip for return reason.", x);
						}

						return tip;
					}
					return null;
				} // if

				// default to superclass
				return super.getToolTipText(e);
			}

		};
	}

	private void setColumnWidths(DialTable table) {
		// retrieve the column model, if it has been saved
		returnsColumnModel = TableColumnModelPersistence.deSerializeModel(RETURNS_COL_MODEL_NAME);
		// if that is null then create one and set the column widths
		if (returnsColumnModel == null) {

			returnsColumnModel = new DIALTableColumnModel(table.getColumnModel());
			// set the column widths
			int columnWidths[] = { 46, 134, 114, 129, 138, 152, 43, 75, 75, 75, 75, 68, 64, 64, 138 };

			for (int i = 0; i < returnsColumnModel.getColumnCount(); i++) {
				TableColumn aColumn = returnsColumnModel.getColumn(i);

				aColumn.setPreferredWidth(columnWidths[i]);
			}
		}

		// Runs for both saved and new column models, so a change in the user's price privilege
		// always overrides the saved visibility.
		setupViewPrice();
	}

	/**
	 * Sets the visibility of the columns with "Amount", "FCR" or "Total" title
	 * depending on the price privilege.
	 */
	private void setupViewPrice() {
		boolean hasPriceAccess = returnsPanel.hasPricePrivilege();

		String[] priceColumns = { "Amount", "FCR", "Total" };

		// Columns are matched by header title. Without price access each of the three is hidden.
		// With access, a column is shown only if it is currently hidden.
		for (String colName : priceColumns) {
			if (hasPriceAccess) {
				// show columns
				if (returnsColumnModel.isHiddenColumn(colName)) {
					returnsColumnModel.showColumn(colName);
				}

			} else {
				// hide amount columns
				returnsColumnModel.hideColumn(colName);

			}
		}
	}

	private JPopupMenu createPopupMenu() {
		JPopupMenu retVal = new JPopupMenu();
		deletePickupMenuItem = new JMenuItem(UIMessages.getString("Delete"));
		deletePickupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				deleteRMA();
			}
		});
		retVal.add(deletePickupMenuItem);

		schedulePickupMenuItem = new JMenuItem(UIMessages.getString("SchedulePickup"));
		schedulePickupMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				schedulePickup();
			}
		});
		retVal.add(schedulePickupMenuItem);

		pickupDetailsMenuItem = new JMenuItem(UIMessages.getString("PickupDetails"));
		pickupDetailsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				showPickupDetails();
			}
		});
		retVal.add(pickupDetailsMenuItem);
		return (retVal);
	}

	private void showDialogImageDisplay(AuthorizedReturn or) {

		// Does nothing for rows without an image, so callers need not check first.
		if (!or.isImageAvailable()) {
			return;
		}

		String aBrandID = or.getBrandID();
		BrandCache aBrandCache = BrandCache.getInstance();
		String aBrandDescription = aBrandCache.getBrandDescription(aBrandID);

		String aProductDescription = or.getProductDescription();
		String aProductID = or.getProductID();

		// The image link is built from product and brand IDs only, with null as its third value,
		// and the dialog shows the brand description next to the product.
		ProductBrandImageLink aLink = new ProductBrandImageLink(aProductID, aBrandID, null);

		new DialogImageDisplay(this.parentFrame, aBrandDescription, aProductDescription,
				aProductID, aLink);

	} // showDialogImageDisplay

	private void handleTableMouseRelease(MouseEvent e) {
		int rowIndex = authorizedReturnTable.rowAtPoint(e.getPoint());
		int viewColIndx = authorizedReturnTable.columnAtPoint(e.getPoint());
		int colIndx = authorizedReturnTable.convertColumnIndexToModel(viewColIndx);

		// if rowIndex < 0 then outside the rows
		if (rowIndex < 0) {
			colIndx = -1;
		}

		if (rowIndex >= 0) {
			TableSorter sorter = (TableSorter) authorizedReturnTable.getModel();
			int realRowIndex = sorter.getRealRowIndex(rowIndex);
			AuthorizedReturn aReturn = (AuthorizedReturn) outstandingReturnsModel.getRow(realRowIndex);
			// The brand cell opens a browser only when a cached logo exists for the brand and has
			// a level-1 link. A missing logo does nothing.
			if (colIndx == BRAND_IMAGE) {
				BrandLogo aBrandLogo = SharedBrandLogoHash.getBrandLogo(aReturn.getBrandID());
				if (aBrandLogo != null && aBrandLogo.isLevel1Link()) {
					BrowserControl.launchBrowser(aBrandLogo.getMAPP1Link());
				}
			} else if (colIndx == IMAGE_AVAILABLE) {
				if (aReturn.isImageAvailable()) {
					showDialogImageDisplay(aReturn);
				}
			} else if (colIndx == REASON_TEXT) {
				// Reason text is fetched from the server on demand; the dialog handler receives
				// the reply.
				if (aReturn.hasReturnReasonText()) {
					Server server = DialClientConstants.getServer();
					ReturnReasonTextDialog handler = new ReturnReasonTextDialog(aReturn);
					DialGetReturnReasonText aRequest = new DialGetReturnReasonText(server, handler, aReturn);
					try {
						aRequest.send();
					} catch (ServerException sex) {
						sex.printStackTrace();
						// The request's own handleError has already shown a closed connection.
						if (!aRequest.isError()) {
							JOptionPane.showMessageDialog(this, sex.getMessage());
						}
					}
				}

			}
		}
	}

	private void tblReturn_mouseMoved(MouseEvent e) {
		int rowIndex = authorizedReturnTable.rowAtPoint(e.getPoint());
		int viewColIndx = authorizedReturnTable.columnAtPoint(e.getPoint());
		int colIndx = authorizedReturnTable.convertColumnIndexToModel(viewColIndx);
		// if rowIndex < 0 then outside the rows
		if (rowIndex < 0) {
			colIndx = -1;
			authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curDefault);
		}

		if (rowIndex >= 0) {
			TableSorter sorter = (TableSorter) authorizedReturnTable.getModel();
			int realRowIndex = sorter.getRealRowIndex(rowIndex);

			AuthorizedReturn aRMA = (AuthorizedReturn) outstandingReturnsModel.getRow(realRowIndex);

			switch (colIndx) {
			case BRAND_IMAGE:
				BrandLogo logo = SharedBrandLogoHash.getBrandLogo(aRMA.getBrandID());
				if (logo != null && logo.isLevel1Link()) {
					authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curImageAvail);
				} else {
					authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curDefault);
				}
				break;
			case AuthorizedReturnsPanel.IMAGE_AVAILABLE:
				if (aRMA.isImageAvailable()) {
					authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curImageAvail);
				} else {
					authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curDefault);
				}
				break;
			case AuthorizedReturnsPanel.REASON_TEXT:
				if (aRMA.hasReturnReasonText()) {
					authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curImageAvail);
				} else {
					authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curDefault);
				}

				break;
			default:// the default cursor is set everywhere else
				authorizedReturnTable.setCursor(AuthorizedReturnsPanel.curDefault);
				break;
			} // switch on column index
		} // if row >= 0
	} // tblReturn_mouseMoved

	/**
	 * Installs a new DropTarget on cmp with the given listener, replacing any drop target cmp had.
	 */
	static void addDropTarget(Component cmp, DropTargetListener dl) {
		cmp.setDropTarget(new DropTarget(cmp, dl));
	}

	/**
	 * The column model is saved before the table is released, because saveColumnModel reads
	 * authorizedReturnTable. Once this runs, most fields are null, so it must be the last call
	 * made on the panel.
	 */
	public void dispose() {
		if (returnsColumnModel != null) {
			saveColumnModel();
			returnsColumnModel = null;
		}

		outstandingReturnsModel = null;

		if (authorizedReturnTable != null) {
			authorizedReturnTable.dispose();
			authorizedReturnTable = null;
		}

		if (btnRefresh != null) {
			Utilities.disposeComponentListeners(btnRefresh);
			btnRefresh = null;
		}

		if (btnDelete != null) {
			Utilities.disposeComponentListeners(btnDelete);
			btnDelete = null;
		}

		if (btnSchedulePickup != null) {
			Utilities.disposeComponentListeners(btnSchedulePickup);
			btnSchedulePickup = null;
		}

		if (btnPrint != null) {
			Utilities.disposeComponentListeners(btnPrint);
			btnPrint = null;
		}

		if (btnDetails != null) {
			Utilities.disposeComponentListeners(btnDetails);
			btnDetails = null;
		}

		lblTotalNumberReturns = null;

		if (returnSelectedMenu != null) {
			// The popup's items are removed before the items' listeners are cleared below; both
			// steps are needed because the fields still refer to the items.
			returnSelectedMenu.removeAll();
			returnSelectedMenu = null;
		}

		if (schedulePickupMenuItem != null) {
			Utilities.disposeComponentListeners(schedulePickupMenuItem);
			schedulePickupMenuItem = null;
		}

		if (deletePickupMenuItem != null) {
			Utilities.disposeComponentListeners(deletePickupMenuItem);
			deletePickupMenuItem = null;
		}

		if (pickupDetailsMenuItem != null) {
			Utilities.disposeComponentListeners(pickupDetailsMenuItem);
			pickupDetailsMenuItem = null;
		}

		renderer = null;

	}

	private void saveColumnModel() {
		// save the column model including the column positions
		TableColumnModelPersistence.serializeModel(this.authorizedReturnTable, RETURNS_COL_MODEL_NAME);
	}

	/**
	 * Intermediate events during a drag-select are ignored, so the buttons are updated once the
	 * selection settles.
	 */
	private void handleTableSelection(final ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		// An empty selection disables only the Delete and Pickup buttons; Details and the popup
		// items keep their last state.
		if (lsm.isSelectionEmpty()) {
			btnDelete.setEnabled(false);
			btnSchedulePickup.setEnabled(false);
		} else {
			AuthorizedReturn[] arr = this.getSelectedReturn();
			boolean isDeletable = true;
			boolean isPickupable = true;
			boolean isDetailsable = true;
			// Each flag is the AND over all selected rows, so one row that fails a check disables
			// that action for the whole selection. Example: one deletable row plus one
			// non-deletable row leaves Delete off.
			for (AuthorizedReturn rma : arr) {
				isDeletable = isDeletable && this.isDeleteable(rma);
				isPickupable = isPickupable && this.isPickupable(rma);
				isDetailsable = isDetailsable && this.isDetailsable(rma);

			}
			updateDeleteButton(isDeletable);
			updatePickupButton(isPickupable);
			updateDetailsButton(isDetailsable);

		}
	}

	/**
	 * Returns true if the return reason is not CQS, the customer is a local
	 * delivery customer and the pickup is schedulable.
	 */
	private boolean isPickupable(AuthorizedReturn rma) {
		// CQS is checked first and always blocks a pickup, whatever the customer profile or the
		// row's schedulable flag.
		String code = rma.getReturnReasonCode();
		if (ReturnReason.CQS.getCode().equals(code)) {
			return false;
		}

		if (!CustomerProfile.getInstance().isLocalDeliveryCustomer()) {
			return false;
		}

		return rma.isPickupSchedulable();
	}

	/**
	 * Button and popup item are kept in the same state, so either way of starting a pickup follows
	 * the same rule.
	 */
	private void updatePickupButton(boolean isPickupable) {
		this.schedulePickupMenuItem.setEnabled(isPickupable);
		this.btnSchedulePickup.setEnabled(isPickupable);
	}

	/**
	 * Returns true if returns has associated proof of delivery
	 */
	private boolean isDetailsable(AuthorizedReturn rma) {
		// Details are offered only for rows with proof of delivery.
		return rma.hasProofOfDelivery();
	}

	private void updateDetailsButton(boolean isDetailsable) {
		this.pickupDetailsMenuItem.setEnabled(isDetailsable);
		this.btnDetails.setEnabled(isDetailsable);
	}

	private boolean isDeleteable(AuthorizedReturn rma) {
		// Whether a line can be deleted depends only on its RMA status.
		if (RMAStatus.isDeletable(rma.getRMAStatus())) {
			return true;
		}
		return false;
	}

	private void updateDeleteButton(boolean isDeletable) {
		this.deletePickupMenuItem.setEnabled(isDeletable);
		this.btnDelete.setEnabled(isDeletable);
	}
}
