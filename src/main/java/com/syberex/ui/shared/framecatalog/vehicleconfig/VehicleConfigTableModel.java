/*
 * A Swing table model that shows vehicle configurations, one per row, with a column for each
 * attribute tag: Region and SubModel first, then a fixed list of engine tags held in a static list
 * shared by all instances. Building from a list runs filterData, then createColIdxToNameMatrix,
 * then sortData. Each config goes into allVehicleConfigs, and those that isDuplicateData does not
 * reject also go into compressedVehicleConfigs, which backs the rows.
 * enableSelectedVehicleConfigs, getEnabledCompressedVehicleConfigs and clearSelection record and
 * read row selection through the attributes' enabled flags.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.CatalogConstants.ACESTag;
import com.syberex.dca.VehicleAttrState;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.logging.ApplLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.logging.Log;

public class VehicleConfigTableModel extends AbstractTableModel {
	/**
	 * Static, so every instance shares it. It is filled on first construction only, and its order
	 * sets the column order after Region and SubModel.
	 */
	public static List<String> columnIndexToNameMasterMatrix = new ArrayList<String>();
    /**
     * Set only by createDataModel, so the no-arg constructor leaves it null, and the column
     * methods rely on createDataModel having run.
     */
    protected List<String> col_index_to_name_matrix;
    /**
     * These are the table's rows, indexed by the row numbers the JTable passes in.
     */
    protected List<VehicleConfig> compressedVehicleConfigs = new ArrayList<VehicleConfig>();

    /**
     * Holds every config passed in, including any that isDuplicateData rejected, and
     * findMatchingVehicleConfigs searches this list.
     */
    private List<VehicleConfig> allVehicleConfigs = new ArrayList<VehicleConfig>();
    private Log logger = ApplLog.getLogger(getClass());

    public VehicleConfigTableModel() {
        createColumnsMasterMatrix();
    }

    public VehicleConfigTableModel(List<VehicleConfig> p_vcl) {
        createColumnsMasterMatrix();
        createDataModel(p_vcl);
    }

    private void createColumnsMasterMatrix() {
        // The guard stops repeated constructions from appending the tags again; without it, a
        // second model would see 28 master columns instead of 14.
        if (columnIndexToNameMasterMatrix.isEmpty()) {
            columnIndexToNameMasterMatrix.add(ACESTag.EngineBase.name());
            columnIndexToNameMasterMatrix.add(ACESTag.EngineDesignation.name());
            columnIndexToNameMasterMatrix.add(ACESTag.EngineVIN.name());
            columnIndexToNameMasterMatrix.add(ACESTag.FuelType.name());
            columnIndexToNameMasterMatrix.add(ACESTag.Aspiration.name());
            columnIndexToNameMasterMatrix.add(ACESTag.FuelDeliveryType.name());
            columnIndexToNameMasterMatrix.add(ACESTag.CylinderHeadType.name());
            columnIndexToNameMasterMatrix.add(ACESTag.FuelDeliverySubType.name());
            columnIndexToNameMasterMatrix.add(ACESTag.EngineVersion.name());
            columnIndexToNameMasterMatrix.add(ACESTag.Valves.name());
            columnIndexToNameMasterMatrix.add(ACESTag.FuelSystemDesign.name());
            columnIndexToNameMasterMatrix.add(ACESTag.FuelSystemControlType.name());
            columnIndexToNameMasterMatrix.add(ACESTag.EngineMfr.name());
            columnIndexToNameMasterMatrix.add(ACESTag.IgnitionSystemType.name());
        }
    }

    /**
     * The order matters: sortData reads the first column tag, so the column list must be built
     * before sorting.
     */
    protected void createDataModel(List<VehicleConfig> p_vcl) {
        filterData(p_vcl);
        createColIdxToNameMatrix();
        sortData();
    }

    private void createColIdxToNameMatrix() {
        col_index_to_name_matrix = getColumnsToCreate();        
    }
    
    /**
     * With this default, a model has 16 columns: Region, SubModel, then the 14 master tags.
     */
    protected List<String> getColumnsToCreate() {
        List columns = new ArrayList();
        
        // Add Region and Submodel
        columns.add(ACESTag.Region.name());
        columns.add(ACESTag.SubModel.name());
        // Also add the other columns not including the Region&SubModel     
        columns.addAll(VehicleConfigTableModel.columnIndexToNameMasterMatrix);

        return columns;
    }

    private void filterData(List<VehicleConfig> p_vcl) {
        // Region and SubModel are left out of the duplicate comparison, so configs that differ
        // only in those attributes count as equal.
        List attrExclList = createAttrExclusionList();
        for (VehicleConfig nextInLoop : p_vcl) {
            if (!isDuplicateData(nextInLoop, attrExclList)) {
                compressedVehicleConfigs.add(nextInLoop);
            }
            allVehicleConfigs.add(nextInLoop);
        }
    }

    private void sortData() {
        // The sort key is the first column tag, which is Region with the default columns. Both
        // lists use the same comparator, so they end up in matching order.
        VehicleConfigComparator vcc = new VehicleConfigComparator(col_index_to_name_matrix.get(0));
        Collections.sort(allVehicleConfigs, vcc);
        Collections.sort(compressedVehicleConfigs, vcc);
    }

    private List createAttrExclusionList() {
        List al = new ArrayList();
        al.add(ACESTag.Region.name());
        al.add(ACESTag.SubModel.name());
        return al;
    }

    public boolean isDuplicateData(VehicleConfig newVC, List<String> attrExclList) {
        // No config is treated as a duplicate; all are kept
        return false;
    }

    public void dispose() {
        compressedVehicleConfigs.clear();
        // After dispose, both lists are null; getRowCount checks for this and reports 0 rows.
        compressedVehicleConfigs = null;
        allVehicleConfigs.clear();
        allVehicleConfigs = null;
    }

    public int getRowCount() {
        int size = 0;
        if (compressedVehicleConfigs != null) {
            size = compressedVehicleConfigs.size();
        }
        return size;
    }

    public int getColumnCount() {
        return col_index_to_name_matrix.size();
    }

    public Object getValueAt(int row, int col) {
        // With no rows, every cell reads as "". Lookup failures are logged and also give "".
        if (!compressedVehicleConfigs.isEmpty()) {
            VehicleConfig vc = compressedVehicleConfigs.get(row);
            try {
                // getAttr returns the attribute state object for the column's tag (see
                // getEnabledCompressedVehicleConfigs), so cells hold VehicleAttrState values
                // rather than plain text.
                return vc.getAttr(col_index_to_name_matrix.get(col));
            }
            catch (Exception e) {
                logger.error("Cannot get value at R" + row + ":C" + col, e);
            }
        }
        return "";
    }

    public String getColumnName(int col) {
        try {
            String tag = col_index_to_name_matrix.get(col);
            // The stored tag is turned into a header text; an out-of-range column is logged and
            // gets an empty header.
            return ACESTag.toDisplayName(tag);
        }
        catch (Exception e) {
            logger.error("Cannot get value at C" + col, e);
        }
        return "";
    }

    /**
     * Returns null for an empty model or a bad index instead of throwing, because the exception is
     * swallowed.
     */
    public VehicleConfig getRow(int row) {
        VehicleConfig vc = null;
        try {
            if (!compressedVehicleConfigs.isEmpty()) {
                vc = compressedVehicleConfigs.get(row);
            }
        }
        catch (Exception e) {
        }
        return vc;
    }

    /**
     * Searches allVehicleConfigs rather than the shown rows, so configs dropped from
     * compressedVehicleConfigs can still match.
     */
    public List<VehicleConfig> findMatchingVehicleConfigs(List<VehicleAttrState> vehAttrList, List<String> attrNames) {
        List<VehicleConfig> matchingVehicleConfigList = new ArrayList<VehicleConfig>();
        for (VehicleConfig vc : allVehicleConfigs) {
            if (vc.hasSpecificMatchingAttrs(vehAttrList, attrNames)) {
                matchingVehicleConfigList.add(vc);
            }
        }
        return matchingVehicleConfigList;
    }

    public void enableSelectedVehicleConfigs(Object sourceObject, List<VehicleConfig> p_selectedVclList) {
        // An empty model returns early and fires no table event.
        if (compressedVehicleConfigs.isEmpty()) {
            return;
        }
        List attrExclList = createAttrExclusionList();
        // Did not use enhanced-for loop here
        for (int i = 0; i < compressedVehicleConfigs.size(); i++) {
            VehicleConfig mainVC = compressedVehicleConfigs.get(i);
            if (mainVC != null) {
                // Each row is reset to disabled first, so a row stays enabled only if some
                // selected config matches it on every attribute except Region and SubModel.
                mainVC.enableAllAttrs(false);
                for (VehicleConfig nextInLoop : p_selectedVclList) {
                    if (nextInLoop.hasMatchingAttrs(mainVC, attrExclList)) {
                        mainVC.enableAllAttrs(true);
                    }
                }
            }
        }       
        // One event after all rows are updated lets the table repaint once.
        fireTableDataChanged();
    }

    public int getCompressedSize() {
        return compressedVehicleConfigs.size();
    }

    public List<String> getColumnIDs() {
        List<String> cols = new ArrayList<String>();
        int size = col_index_to_name_matrix.size();
        for (int i = 0; i < size; i++) {
            cols.add(col_index_to_name_matrix.get(i));
        }
        // Returns a copy wrapped unmodifiable, so callers cannot change the model's column order.
        return Collections.unmodifiableList(cols);
    }

    public List<VehicleConfig> getEnabledCompressedVehicleConfigs() {
        List<VehicleConfig> vehicleConfigs = new ArrayList<VehicleConfig>();
        int count = compressedVehicleConfigs.size();
        // EngineBase's enabled flag stands for the whole row, because enableAllAttrs switches
        // every attribute together. Rows without an EngineBase attribute are never returned.
        String attrName = ACESTag.EngineBase.name();
        for (int i = 0; i < count; i++) {
            VehicleConfig nextVC = compressedVehicleConfigs.get(i);
            if (nextVC != null) {
                VehicleAttrState nextVA = nextVC.getAttr(attrName);
                if (nextVA != null) {
                    if (nextVA.isEnabled()) {
                        vehicleConfigs.add(nextVC);
                    }
                }
            }
        }
        return vehicleConfigs;
    }
    
    /**
     * Disables the attributes and clears user selections on every row, but fires no table event.
     */
    public void clearSelection() {
        
        int count = compressedVehicleConfigs.size();
        for (int i = 0; i < count; i++) {
            VehicleConfig nextVC = compressedVehicleConfigs.get(i);
            if (nextVC != null) {
                nextVC.enableAllAttrs(false);
                nextVC.setAttrUserSelections(false);
            }
        }
    }
}
