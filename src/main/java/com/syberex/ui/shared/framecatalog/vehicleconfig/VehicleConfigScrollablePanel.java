/*
 * Shows vehicle configurations in a titled, scrollable Swing table whose cells hold
 * VehicleAttrState values, and turns clicks into configuration matching. A click on an enabled
 * cell toggles the selection of that cell's row. It then gathers every user-selected attribute in
 * the table and asks the table model for the configurations that match them, ignoring Region and
 * SubModel attributes. The model enables the matches, and the panel passes them on to registered
 * listeners. Region and submodel list selections go through the same model matching with no
 * exclusions, but they return the matches to the caller instead of notifying listeners. The click
 * flag and display state live in one static VehicleConfigTableState, which every panel instance
 * shares.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnFileNames;
import com.syberex.ui.shared.util.TableColumnModelPersistence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class VehicleConfigScrollablePanel extends JPanel implements
		ListSelectionListener {
	/**
	 * Stored as passed to the constructor; both the table model and resetVehicleAttrSelections
	 * work from this list.
	 */
	protected List<VehicleConfig> vehicleConfigs;

	protected JTable vehicleConfigTable;

	protected VehicleConfigTableModel vehicleConfigTableModel;

	/**
	 * Read only by persistColumnModel, which trims this model and serializes it.
	 */
	protected DIALTableColumnModel tableColModel;

	/**
	 * configureColumns sets this as the preferred width of every column, so it sets only the
	 * starting width; users can still resize columns down to MIN_COLUMN_WIDTH.
	 */
	private static int DEFAULT_COLUMN_WIDTH = 120; // for the columns derived
													// from attributes

	protected static int MIN_COLUMN_WIDTH = 75;

	/**
	 * Duplicates are kept out by addVehicleConfigSelectionListener, and dispose empties the list.
	 */
	private List<VehicleConfigSelectionListener> vehicleConfigSelectionListeners = new ArrayList<VehicleConfigSelectionListener>();

	/**
	 * Static, so a manual click in any panel sets the flag that isTableManuallyClicked reports for
	 * every panel, and the display enable and clear calls also act across all instances.
	 */
	protected static VehicleConfigTableState vehicleConfigTableState = new VehicleConfigTableState();;

	private Log logger;

	/**
	 * The logger must be assigned before construct(), because construct() logs while it builds the
	 * table.
	 */
	public VehicleConfigScrollablePanel(List<VehicleConfig> vehicleConfigs) {
		logger = ApplLog.getLogger(getClass());

		this.vehicleConfigs = vehicleConfigs;

		construct();
	}

	private void construct() {
		// With zero insets and "fill, top", the content sits at the top edge; the title wraps, so
		// the scroll pane takes the next row.
		setLayout(new MigLayout("insets 0 0 0 0, fill, top"));

		addTitleComponent();

		logger.info("begin constructing eng cfg table");

		addVehicleConfigsComponent();

		logger.info("end constructing eng cfg table");

	}

	private void addTitleComponent() {
		JLabel tapLabel = new JLabel("Engine Configurations");
		add(tapLabel, "top, wrap");
	}

	protected void addVehicleConfigsComponent() {
		JComponent vehicleConfigsComponent = constructVehicleConfigsComponent();

		JScrollPane vehicleConfigScrollPane = new JScrollPane(
				vehicleConfigsComponent);
		// A white viewport keeps the empty area below the last row from showing the panel
		// background.
		vehicleConfigScrollPane.getViewport().setBackground(Color.WHITE);
		// "push, grow" gives the scroll pane all the space the title does not use.
		add(vehicleConfigScrollPane, "push, grow");
	}

	protected JComponent constructVehicleConfigsComponent() {
		// The model must exist before the JTable is created, because the table builds its columns
		// from this model.
		constructTableModel();

		vehicleConfigTable = new JTable(vehicleConfigTableModel) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension size = getPreferredSize();
				Dimension dim = new Dimension(size.width, size.height + 2); // add
																			// as
																			// table
																			// now
																			// has
																			// a
																			// horizontal
																			// scroll
																			// bar;
																			// otherwise
																			// the
																			// horizontal
																			// scroll
																			// bar
																			// covers
																			// the
																			// last
																			// row
																			// of
																			// table
				return dim;
			}
		};

		// Columns must be set up before configureTable, and only after the table exists, since
		// both work on the table's column model.
		configureColumns();
		configureTable();

		return vehicleConfigTable;
	}

	protected void constructTableModel() {
		vehicleConfigTableModel = new VehicleConfigTableModel(vehicleConfigs);
	}

	private void configureTable() {
		vehicleConfigTable.setShowGrid(false);

		vehicleConfigTable.setCellSelectionEnabled(true);

		// With auto-resize off, columns keep their own widths, and a horizontal scroll bar appears
		// when their total is wider than the viewport.
		vehicleConfigTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		configureTableViewportSize();

		vehicleConfigTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleTableMouseClicked(e);
			}
		});

	}

	/**
	 * Empty hook; subclasses can override it to size the viewport. It runs after columns are
	 * configured and before the mouse listener is added.
	 */
	protected void configureTableViewportSize() {
	}

	/**
	 * Clicks outside any cell (row or column -1), or on a null or disabled attribute, are ignored.
	 * Only enabled attributes change the selection, and only those set the shared manual-click
	 * flag.
	 */
	private void handleTableMouseClicked(java.awt.event.MouseEvent evt) {
		int row = vehicleConfigTable.rowAtPoint(evt.getPoint());
		int col = vehicleConfigTable.columnAtPoint(evt.getPoint());

		if (row == -1 || col == -1)
			return;

		VehicleAttrState va = getVehAttrValueAt(row, col);
		if (va == null || !va.isEnabled()) {
			return;
		}

		vehicleConfigTableState.setManuallyClicked(true);

		processRowSelection(evt.isControlDown(), row);
	}

	/**
	 * Toggles a row, then re-matches. For example, a plain click on an unselected row gives
	 * setSelected=true, so the row's attributes are enabled and marked selected. A plain click on
	 * an already selected row, or any Ctrl-click, gives false and clears them. The model's whole
	 * selection is cleared first in either case.
	 */
	private void processRowSelection(boolean isControlDown, int row) {
		VehicleConfig vc = vehicleConfigTableModel.getRow(row);
		if (vc != null) {
			boolean setSelected = true;

			if (isControlDown) {
				setSelected = false;
			} else if (vc.isUserSelected()) {
				setSelected = false;
			}

			vehicleConfigTableModel.clearSelection();

			vc.enableAllAttrs(setSelected);

			vc.setAttrUserSelections(setSelected);
		}

		// The row is read again so that vc reflects the state after the toggle, even if the first
		// lookup returned null.
		vc = vehicleConfigTableModel.getRow(row);
		List<VehicleAttrState> vehicleAttrs = getSelectedVehAttrs();

		// Listeners receive null as the selected configuration when the row ended up deselected.
		if (vc == null || !vc.isUserSelected())
			vc = null;

		List<VehicleConfig> matchingVehConfigs = findVehicleConfigsToEnable(vehicleAttrs);
		handleVehicleConfigSelection(this, matchingVehConfigs);

		notifyListeners(this, matchingVehConfigs, vc);
	}

	/**
	 * Matches with Region and SubModel excluded and enables the result in the model, but does not
	 * notify listeners.
	 */
	public void processButtonSelectedVehicleAttrs(Object sender,	List<VehicleAttrState> vehicleAttrs) {
		List<VehicleConfig> vcl = findVehicleConfigsToEnable(vehicleAttrs);
		handleVehicleConfigSelection(sender, vcl);
	}

	/**
	 * Each column gets its own VehicleAttrTableCellRenderer. toggleShowIds casts every column's
	 * renderer to that type, so overrides must keep using it.
	 */
	protected void configureColumns() {
		TableColumnModel tableColModel = vehicleConfigTable.getColumnModel();
		for (int i = 0; i < tableColModel.getColumnCount(); i++) {
			TableColumn tableCol = tableColModel.getColumn(i);

			tableCol.setCellRenderer(new VehicleAttrTableCellRenderer());

			// preferred width determines the initial width
			tableCol.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
			tableCol.setMinWidth(MIN_COLUMN_WIDTH);
		}
	}

	/**
	 * Both the model and the table are set to null here, so no method that touches them may be
	 * called after dispose.
	 */
	public void dispose() {
		logger.info("dipose " + this);

		if (vehicleConfigTableModel != null) {
			vehicleConfigTableModel.dispose();
			vehicleConfigTableModel = null;
		}

		if (vehicleConfigTable != null) {
			vehicleConfigTable.removeAll();
			vehicleConfigTable = null;
		}

		vehicleConfigSelectionListeners.clear();
	}

	/**
	 * Duplicate checks use equals, so a listener added twice is notified only once.
	 */
	public void addVehicleConfigSelectionListener(VehicleConfigSelectionListener l) {
		if (!vehicleConfigSelectionListeners.contains(l)) {
			vehicleConfigSelectionListeners.add(l);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel lsm = (ListSelectionModel) e.getSource();

		if (!lsm.getValueIsAdjusting() && vehicleConfigTable.getSelectedRow() != -1)
			return;
	}

	/**
	 * Region and SubModel attributes are left out of the match. The list-selection handlers below
	 * match on those attributes instead.
	 */
	private List<VehicleConfig> findVehicleConfigsToEnable(List<VehicleAttrState> vehicleAttrs) {
		List<String> attrNameExclusionList = createAttrExclusionList();
		return getMatchingVehicleConfigs(vehicleAttrs, attrNameExclusionList);
	}

	/**
	 * Scans every cell, row by row and then column by column, so the cost grows with rows times
	 * columns and the result keeps that order.
	 */
	private List<VehicleAttrState> getSelectedVehAttrs() {
		List<VehicleAttrState> vehAttrs = new ArrayList<VehicleAttrState>();

		for (int i = 0; i < vehicleConfigTableModel.getRowCount(); i++) {
			for (int j = 0; j < vehicleConfigTableModel.getColumnCount(); j++) {
				VehicleAttrState va = getVehAttrValueAt(i, j);
				if (va != null && va.isUserSelected()) {
					vehAttrs.add(va);
				}
			}
		}

		return vehAttrs;
	}

	/**
	 * Returns null when no cell is selected, otherwise the attribute in the lead selected cell.
	 */
	private VehicleAttrState getSelectedVehicleAttrState() {
		VehicleAttrState vehAttr = null;

		int row = vehicleConfigTable.getSelectedRow();
		int col = vehicleConfigTable.getSelectedColumn();

		if (row == -1 || col == -1)
			return null;

		vehAttr = getVehAttrValueAt(row, col);

		return vehAttr;
	}

	private VehicleAttrState getVehAttrValueAt(int row, int col) {
		return (VehicleAttrState) vehicleConfigTableModel.getValueAt(row, col);
	}

	private List<String> createAttrExclusionList() {
		List<String> attrNames = new ArrayList<String>();
		attrNames.add(CatalogConstants.ACESTag.Region.name());
		attrNames.add(CatalogConstants.ACESTag.SubModel.name());
		return attrNames;
	}

	private List<VehicleConfig> getMatchingVehicleConfigs(List<VehicleAttrState> vehAttrsSelected, List<String> attrNamesExcluded) {
		new ArrayList<VehicleConfig>();

		return vehicleConfigTableModel.findMatchingVehicleConfigs(vehAttrsSelected, attrNamesExcluded);
	}

	/**
	 * Nothing is sent when there are no matches, so listeners never see an empty match list.
	 */
	private void notifyListeners(Object sender, List<VehicleConfig> matchingVehConfigs, VehicleConfig selectedVE) {
		if (matchingVehConfigs.isEmpty())
			return;

		for (VehicleConfigSelectionListener l : vehicleConfigSelectionListeners) {
			l.handleVehicleConfigSelection(sender, matchingVehConfigs, selectedVE);
		}
	}

	public JComponent getDefaultFocusComp() {
		return vehicleConfigTable;
	}

	/**
	 * The model is always given this panel as the source, whatever the caller passes as sender.
	 */
	private void handleVehicleConfigSelection(Object sender,List<VehicleConfig> matchingVehicleConfigs) {
		vehicleConfigTableModel.enableSelectedVehicleConfigs(this, matchingVehicleConfigs);
	}

	/**
	 * Adds the selected cell's attribute to the caller's list, which changes that list in place.
	 * It then matches with no exclusions, enables the matches and returns them without notifying
	 * listeners.
	 */
	public List<VehicleConfig> handleRegionVehicleAttrListSelection(List<VehicleAttrState> regionVehicleAttrsSelected) {
		VehicleAttrState vehAttr = getSelectedVehicleAttrState();
		if (vehAttr != null) {
			regionVehicleAttrsSelected.add(vehAttr);
		}

		List<VehicleConfig> matchingVehicleConfigs = getMatchingVehicleConfigs(regionVehicleAttrsSelected, new ArrayList<String>());
		handleVehicleConfigSelection(this, matchingVehicleConfigs);

		return matchingVehicleConfigs;
	}

	/**
	 * Same steps as the region handler, applied to submodel attributes.
	 */
	public List<VehicleConfig> handleSubmodelVehicleAttrListSelection(List<VehicleAttrState> submodelVehicleAttrsSelected) {
		VehicleAttrState vehAttr = getSelectedVehicleAttrState();
		if (vehAttr != null) {
			submodelVehicleAttrsSelected.add(vehAttr);
		}

		List<VehicleConfig> matchingVehicleConfigs = getMatchingVehicleConfigs(submodelVehicleAttrsSelected, new ArrayList<String>());

		handleVehicleConfigSelection(this, matchingVehicleConfigs);

		return matchingVehicleConfigs;
	}

	public void toggleShowIds() {
		TableColumnModel tableColModel = vehicleConfigTable.getColumnModel();
		for (int i = 0; i < tableColModel.getColumnCount(); i++) {
			TableColumn tableCol = tableColModel.getColumn(i);

			// The cast depends on configureColumns having installed this renderer type on every
			// column.
			VehicleAttrTableCellRenderer tableCellRenderer = (VehicleAttrTableCellRenderer) tableCol.getCellRenderer();
			tableCellRenderer.toggleShowId();
		}

		// A repaint is needed because only the renderers changed, not the model data.
		vehicleConfigTable.repaint();
	}

	/**
	 * Every configuration is re-enabled and its user selections are cleared. The model then fires
	 * a data change so the table redraws; the null checks let this run before the model exists or
	 * after dispose.
	 */
	public void resetVehicleAttrSelections() {
		if (vehicleConfigs == null)
			return;

		for (VehicleConfig v : vehicleConfigs) {
			v.enableAllAttrs(true);
			v.clearAttrUserSelections();
		}

		if (vehicleConfigTableModel != null)
			vehicleConfigTableModel.fireTableDataChanged();
	}

	/**
	 * Returns true for any template and criteria.
	 */
	public boolean isTableDisplayable(String templateId, List<String> criteria) {
		return true;
	}

	public List<String> getColumnIDs() {
		return vehicleConfigTableModel.getColumnIDs();
	}

	/**
	 * Acts only when exactly one compressed configuration is enabled; with zero or two, say, it
	 * returns at once. It then finds that configuration's model index and converts it to a view
	 * index. From there it runs the plain-click path, so an already selected row gets deselected,
	 * but the manual-click flag is not set.
	 */
	public void clickEnabledRow() {
		List<VehicleConfig> enabledVehicleConfigs = vehicleConfigTableModel.getEnabledCompressedVehicleConfigs();
		if (enabledVehicleConfigs.size() != 1)
			return;

		VehicleConfig vc = enabledVehicleConfigs.get(0);
		for (int i = 0; i < vehicleConfigTableModel.getRowCount(); i++) {
			if (vc.equals(vehicleConfigTableModel.getRow(i))) {
				int row = vehicleConfigTable.convertRowIndexToView(i);
				boolean isControlDown = false;
				processRowSelection(isControlDown, row);
				break;
			}

		}
	}

	/**
	 * Delegates to the shared static state, so the change applies to all panels.
	 */
	public void enableEngineConfigTableDisplay(String templateId) {
		vehicleConfigTableState.enableEngineConfigTableDisplay(templateId);
	}

	public void clearEngineConfigTableDisplay() {
		vehicleConfigTableState.clearEngineConfigTableDisplay();
	}

	public boolean isTableManuallyClicked() {
		return vehicleConfigTableState.isTableManuallyClicked();
	}

	/**
	 * Removes columns at index 8 one at a time until only the first eight remain, then serializes
	 * the model. For example, 11 columns mean three removals.
	 */
	public void persistColumnModel() {
		int ignoreColNum = 8;

		while (tableColModel.getColumnCount() > ignoreColNum) {
			TableColumn tableCol = tableColModel.getColumn(ignoreColNum);

			tableColModel.removeColumn(tableCol);
		}

		TableColumnModelPersistence.serializeModel(tableColModel,TableColumnFileNames.VEHICLE_CFG.getFileName());
	}

}
