/*
 * Saves and restores the column layout of Swing tables as properties files in the client install
 * directory, one file per table name with a .col extension. Writing turns a JTable or a column
 * model into numbered entries, one per column, plus a version entry. Reading parses those entries,
 * sorts them by view index and rebuilds the visible and hidden columns of a DIALTableColumnModel.
 * An upgrade path reads the older .data layout, which keeps visible and removed columns under
 * separate keys and counts, rewrites it as .col files and then deletes the .data and .obj files.
 * Errors while saving and loading are logged rather than thrown, so callers get a null model or no
 * file instead of an exception.
 */
package com.syberex.ui.shared.util;

import com.syberex.logging.ApplLog;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * object to store and retrieve table column widths and locations
 * 
 *
 */
public class TableColumnModelPersistence {
    
    /**
     * Key prefix for hidden columns in the old .data format, followed by a zero-based counter, as
     * in removed-0.
     */
    private static final String REMOVED_KEY = "removed-";
    /**
     * Count keys of the old .data format; both are read with Integer.parseInt, so a file without
     * them cannot be loaded.
     */
    private static final String NUMBER_OF_REMOVED_COLUMS = "NumberOfRemovedColums";
    private static final String NUMBER_OF_COLUMS = "NumberOfColums";
    public static final String COLUMN_DELIMITER = ",";
    private static final String OBJ_EXT = ".obj";
    private static final String DATA_EXT = ".data";
    private static final String COL_EXT = ".col";
    /**
     * Written into every .col file by writeColumnModelToFile; the reader skips it because it is
     * not a numeric key.
     */
    public static final String VERSION_KEY="Version";
    public static final String VERSION_1_0="1.0";
    public static final String VERSION_2_0="2.0";
    public static final String VERSION_3_0="3.0";
    
    private TableColumnModelPersistence() {}

    /**
     * Order matters: .obj files go first, then every .data file is read and rewritten as .col, and
     * only after all of them have been read are the .data files removed, since deleting earlier
     * would leave nothing to convert.
     */
    public static void upgradeTableColumns() {
        removeOldColumnObjFiles();
        TableColumnFileNames[] files = TableColumnFileNames.values();
        for (TableColumnFileNames filename: files) {
            DIALTableColumnModel model = getDataExtTableColumnModel(filename);
            // These three tables are not converted, yet their .data files are still deleted at the
            // end, so they start with no saved layout.
            if (!TableColumnFileNames.RETURNABLE.getFileName().equals(filename.getFileName())
                    && !TableColumnFileNames.RETURNS.getFileName().equals(filename.getFileName())
                    && !TableColumnFileNames.PNAORDER.getFileName().equals(filename.getFileName())) {
                // Null when the table has no .data file or when reading it failed.
                if (model != null) {
                    serializeToNewFormat(filename, model);
                }
            }
        }
        deleteDATAExtFiles();
    }

    /**
     * Deletes the .data file of every enum value, whether or not it was converted.
     */
    public static void deleteDATAExtFiles() {
        TableColumnFileNames[] files = TableColumnFileNames.values();
        for (TableColumnFileNames fileName: files) {
            File columnFileDatafile = getDATAEXTFile(fileName);
            if (columnFileDatafile.exists()) {
                columnFileDatafile.delete();
            }
        }
    }

    /**
     * Failures are logged and swallowed, so one bad table does not stop the upgrade loop from
     * converting the rest.
     */
    private static void serializeToNewFormat(TableColumnFileNames filename, DIALTableColumnModel model) {
        String fileName = filename.getFileName();

        String fileNameExt = fileName + COL_EXT;

        File columnFile = new File(OSUtils.getClientInstallDir(), fileNameExt);
        try {
            if (!columnFile.exists()) {
                columnFile.createNewFile();
            }

            writeColumnModelToFile(model, fileName, columnFile);
        } catch (Throwable t) {
            ApplLog.getLogger(TableColumnModelPersistence.class).error("", t);
        }
    }
    
    /**
     * Overwrites the whole file with a Version entry of 3.0 plus one entry per column of
     * getAllColumns, using fileName as the properties header comment; the stream is closed in
     * finally even when store fails.
     */
    private static void writeColumnModelToFile(DIALTableColumnModel model,
            String fileName, File columnFile) throws FileNotFoundException,
            IOException {
        FileOutputStream objectTableColumnStr = new FileOutputStream(
                columnFile);

        // keys are returned sorted so the stored file lists them in order
        Properties props = new Properties() {
            @Override
            public synchronized Enumeration keys() {
                // Plain string order, so key 10 sorts before 2 and Version after the numeric keys;
                // the reader re-sorts by view index, so it does not depend on this order.
                Vector keys = new Vector(keySet());
                Collections.sort(keys);
                return keys.elements();
            }
        };

        props.put(VERSION_KEY, VERSION_3_0);

        Vector allColums = model.getAllColumns();
        for (int i = 0; i < allColums.size(); i++) {
            String serializeValue = ((DIALTableColumn)allColums.get(i)).serializeToString();
            // The key is the position in getAllColumns, not the view index; the view index travels
            // inside the serialized value.
            props.put("" + i, serializeValue);
        }
        try {
            props.store(objectTableColumnStr, fileName);
        } finally {
            objectTableColumnStr.close();
        }
    }

    private static DIALTableColumnModel getDataExtTableColumnModel(
            TableColumnFileNames filename) {
        DIALTableColumnModel model = null;
        File columnFileDataFile = getDATAEXTFile(filename);
        if (columnFileDataFile.exists()) {
            model = deSerializeModelDataExt(filename.getFileName());
        }
        return model;
    }

    private static File getDATAEXTFile(TableColumnFileNames filename) {
        String columnFileStrDataExt = getDATAEXTFileName(filename.getFileName());
        return new File(columnFileStrDataExt);
    }

    /**
     * Builds the name from the enum constant's string form plus .obj, not from getFileName.
     */
    private static void removeOldColumnObjFiles() {
        TableColumnFileNames[] files = TableColumnFileNames.values();

        for(TableColumnFileNames filename: files) {
            String fileName = filename + OBJ_EXT;
            File columnFile = new File(OSUtils.getClientInstallDir(), fileName);
                if (columnFile.exists()) {
                    columnFile.delete();
                }
        }
    }

    /**
     * Removes every saved .col layout, so each table falls back to its default columns on the next
     * load.
     */
    public static void removeOldColumnColFiles() {
        
        TableColumnFileNames[] files = TableColumnFileNames.values();

        for(TableColumnFileNames filename: files) {
            String fileName = filename + COL_EXT;
            File columnFile = new File(OSUtils.getClientInstallDir(), fileName);
                if (columnFile.exists()) {
                    columnFile.delete();
                }
        }
        
    }    
    
    /**
     * Reuses the table's column model when it is already a DIALTableColumnModel, otherwise wraps
     * it, then makes sure every column of the data model is present as visible or hidden so the
     * saved file covers them all.
     */
    private static DIALTableColumnModel prepareColumnModel(JTable table) {
        DIALTableColumnModel retModel = null;
        //check if the table's column model is already a dialtablecolumnmodel
        if (!(table.getColumnModel() instanceof DIALTableColumnModel)) {
            retModel = new DIALTableColumnModel(
                    table.getColumnModel());
        } else {
            retModel = (DIALTableColumnModel)table.getColumnModel();
        }

        //now add in any columns from the table model that are not in the column model
        TableModel dataModel = table.getModel();
        int colCount = dataModel.getColumnCount();
        for (int i = 0; i < colCount; i++) {
            String colName = dataModel.getColumnName(i);
            if (!retModel.isColumnHere(colName) && !retModel.isHiddenColumn(colName)) {
                // Example: with 5 visible and 2 hidden columns, a missing data-model column gets
                // view index 7 and a default width of 75.
                int viewIndex = retModel.getColumnCount() + retModel.getHiddenColumnCount(); //viewIndex does not make sense for hidden
                DIALTableColumn dialTabColum = new DIALTableColumn(viewIndex, i, 75, colName);
                dialTabColum.setVisible(false);
                retModel.addHiddenColumn(dialTabColum);
            }
        }
        
        return retModel;
    }
    
    /**
     * @param  tableColumnModel        the column model to store
     * @param  fileName        String
     */
    public static void serializeModel(DIALTableColumnModel tableColumnModel, String fileName) {
        // The target is the install directory plus fileName plus .col; the file is created if
        // absent and fully overwritten, and any error is logged, not thrown.
        String fileNameExt = getColExtFileName(fileName);
        ApplLog.getLogger(TableColumnModelPersistence.class).debug("serializeModel " + fileNameExt);
        try {
            File columnFile = new File(fileNameExt);
            if (!columnFile.exists()) {
                columnFile.createNewFile();
            }
            writeColumnModelToFile(tableColumnModel, fileName, columnFile);
        } catch (Throwable t) {
            ApplLog.getLogger(TableColumnModelPersistence.class).error("", t);
        }
    }
    
    /**
     * Preparing first means data-model columns not shown in the view are stored as hidden entries.
     */
    public static void serializeModel(JTable table, String fileName) {
        
        TableColumnModelPersistence.serializeModel(TableColumnModelPersistence.prepareColumnModel(
                table), fileName);
        
    }

    /**
     * Old-format path: install directory, separator, name and .data.
     */
    private static String getDATAEXTFileName(String filename) {
        String baseName = OSUtils.getClientInstallDir()
        + File.separatorChar + filename;
        return baseName + DATA_EXT;
    }

    /**
     * Despite its name, this removes the old .data file; deletePersistedColumnFile below removes
     * the .col file.
     */
    public static void deleteColumnModelFile(String fileName) {
        String fileNameExt = getDATAEXTFileName(fileName);
        File deFile = new File(fileNameExt);
        if (deFile.exists()) {
            deFile.delete();
        }
    }

    public static void deletePersistedColumnFile(String fileName) {
        String fileNameExt = getColExtFileName(fileName);
        File deFile = new File(fileNameExt);
        if (deFile.exists()) {
            deFile.delete();
        }
    }

    /**
     * 
     * @param fileName    String
     * @return            the stored column model, or null
     */
    public static DIALTableColumnModel deSerializeModel(String fileName) {
        // Starts from an empty model, so the result holds only the columns read from the file.
        DIALTableColumnModel tableColCopy = new DIALTableColumnModel();
        return deSerializeModel(fileName, tableColCopy);
    }    
    
    /**
     * Fills tableColCopy from the .col file and returns it; returns null when the file is absent,
     * when reading throws (after logging), or when no visible column results.
     */
    public static DIALTableColumnModel deSerializeModel(String fileName, DIALTableColumnModel tableColCopy) {
        DIALTableColumnModel tableColObj = null;
        try {
            String fileNameExt = getColExtFileName(fileName);
            ApplLog.getLogger(TableColumnModelPersistence.class).debug("deSerializeModel " + fileNameExt);
            File deFile = new File(fileNameExt);
            if (!deFile.exists()) {
                return null;
            }

            FileInputStream objTableColumnModel = new FileInputStream(deFile);
            
            try {
                tableColObj = TableColumnModelPersistence.readFromColExtFile(objTableColumnModel, tableColCopy);
            } finally {
                objTableColumnModel.close();
            }
            
            // A layout with no visible column is treated as unusable, and its file is deleted so
            // it is not loaded again.
            if (tableColObj != null && tableColObj.getColumnCount() == 0) {
                deFile.delete();
                return null;
            }
            objTableColumnModel.close(); 
        } catch (Throwable t) {
            ApplLog.getLogger(TableColumnModelPersistence.class).error("", t);
        }

        return tableColObj;
    }

    private static DIALTableColumnModel readFromColExtFile(
            FileInputStream objectTableColumnStr, DIALTableColumnModel retModel)
            throws ClassNotFoundException, IOException {

        Properties props = new Properties();
        props.load(objectTableColumnStr);

        DIALTableColumnModel model = retModel;

        Vector<DIALTableColumn> tabCols = new Vector<DIALTableColumn>();
        for (Map.Entry entry : props.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();

            // Only keys accepted by StringUtil.isDigit hold columns; this is how the Version entry
            // is left out.
            if (!StringUtil.isDigit(key.toString())) {
                continue;
            }

            DIALTableColumn tableColumn = parseATableColumn(value.toString());
            // Removes any same-named column already in the passed model, so the stored copy
            // replaces it instead of appearing twice.
            model.removeColumn(model.findColumn(tableColumn.getHeaderValue().toString()));

            //save off the column for later
            tabCols.add(tableColumn);
        }

        // Properties iterate in hash order, so the columns are sorted ascending by view index
        // before being added.
        Collections.sort(tabCols, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                DIALTableColumn col1 = (DIALTableColumn) o1;
                DIALTableColumn col2 = (DIALTableColumn) o2;
                return col1.getViewIndex() - col2.getViewIndex();
            }
        });

        //ok, go throuh and add the tabCols in the correct order
        for (int i = 0; i < tabCols.size(); i++) {
            DIALTableColumn col = tabCols.get(i);
            if (col.isVisible()) {
                // Closes gaps in stored indexes: visible view indexes 0, 1 and 5 into an empty
                // model give the third column index 2, the count at that moment.
                if (col.getViewIndex() > model.getColumnCount()) {
                    col.setViewIndex(model.getColumnCount());
                }
                model.addColumn(col);
            } else {
                // Hidden columns keep their stored view index and are not clamped.
                model.addHiddenColumn(col);
            }
        }
        
        return model;
    }

    /**
     * Example: base name orders gives the install directory, a separator and orders.col.
     */
    public static String getColExtFileName(String baseName) {
        return OSUtils.getClientInstallDir() + File.separatorChar + baseName + COL_EXT;
    }

    /**
     * Reads the old layout; returns null if the file is missing, and any exception, including a
     * missing count key, is logged and also yields null.
     */
    private static DIALTableColumnModel deSerializeModelDataExt(String fileName) {
        DIALTableColumnModel tableColObj = null;

        try {
            String fileNameExt = getDATAEXTFileName(fileName);
            ApplLog.getLogger(TableColumnModelPersistence.class).debug("deSerializeModel " + fileNameExt);
            File deFile = new File(fileNameExt);
            if (!deFile.exists()) {
                return null;
            }

            FileInputStream objTableColumnModel = new FileInputStream(deFile);
            try {
                tableColObj = TableColumnModelPersistence.readFromDataExtFile(objTableColumnModel);
            } finally {
                objTableColumnModel.close();
            }
            objTableColumnModel.close(); 
        } catch (Throwable t) {
            ApplLog.getLogger(TableColumnModelPersistence.class).error("", t);
        }

        return tableColObj;
    }

    /**
     * Visible columns come from keys 0 to NumberOfColums minus 1 and hidden ones from removed-0
     * upward; keys missing within those ranges are skipped.
     */
    private static DIALTableColumnModel readFromDataExtFile(
            InputStream objectTableColumnStr) throws ClassNotFoundException,
            IOException {

        Properties props = new Properties();
        props.load(objectTableColumnStr);
        
        // An absent count key makes Integer.parseInt throw NumberFormatException, which
        // deSerializeModelDataExt turns into a null model.
        int visibleColumnCount = getVisibleColumnCount(props);
        DIALTableColumnModel model = new DIALTableColumnModel();

        for (int i = 0; i < visibleColumnCount; i++) {
            String colStr = props.getProperty(""+i);
            if (colStr != null) {
                // The numeric key becomes the view index, since the old visible entry holds no
                // view index of its own.
                TableColumn column = parseVisibleColumnV1(colStr, i);
                model.addColumn(column);
            }
        }
        int hiddenColumnCount = getHiddenColumnCount(props);

        for (int j = 0; j < hiddenColumnCount; j++) {
            String colStr = props.getProperty(REMOVED_KEY + j);
            if (colStr != null) {
                DIALTableColumn column = parseHiddenColumnV1(colStr);
                model.addHiddenColumn(column);
            }
        }
        return model;
    }

    private static int getHiddenColumnCount(Properties props) {
        return Integer.parseInt(props
                .getProperty(NUMBER_OF_REMOVED_COLUMS));
    }

    private static int getVisibleColumnCount(Properties props) {
        return Integer.parseInt(props
                .getProperty(NUMBER_OF_COLUMS));
    }

    /**
     * Expects five comma-separated fields: view index, header, width, model index, visible.
     * Example: 2,Name,120,4,true gives view index 2, model index 4, width 120, visible; any last
     * field other than true, ignoring case, makes the column hidden.
     */
    private static DIALTableColumn parseATableColumn(String strVal) {
        String[] strValues = StringUtil.split(strVal, COLUMN_DELIMITER);
        int viewIndex = Integer.parseInt(strValues[0]);
        String headerVal = strValues[1];
        int width = Integer.parseInt(strValues[2]);
        int modIndex = Integer.parseInt(strValues[3]);
        boolean visible = Boolean.valueOf(strValues[4]).booleanValue();

        DIALTableColumn tableColumn = new DIALTableColumn(viewIndex, modIndex,
                width, headerVal);
        tableColumn.setVisible(visible);
        tableColumn.setPreferredWidth(width);
        return tableColumn;
    }   
    
    /**
     * Old hidden format puts the model index first and the view index fourth: model index, header,
     * width, view index.
     */
    private static DIALTableColumn parseHiddenColumnV1(String strVal) {
        String[] strValues = StringUtil.split(strVal, COLUMN_DELIMITER);
        int modIndex = Integer.parseInt(strValues[0]);
        String headerVal = strValues[1];
        int width = Integer.parseInt(strValues[2]);
        int viewI = Integer.parseInt(strValues[3]);
        DIALTableColumn tableColumn = new DIALTableColumn(viewI, modIndex,
                width, headerVal);
        tableColumn.setVisible(false);
        return tableColumn;
    }      
    
    /**
     * Old visible format has only model index, header and width; the view index comes from the
     * caller's key number.
     */
    private static TableColumn parseVisibleColumnV1(String strVal, int viewI) {
        String[] strValues = StringUtil.split(strVal, COLUMN_DELIMITER);
        int modIndex = Integer.parseInt(strValues[0]);
        String headerVal = strValues[1];
        int width = Integer.parseInt(strValues[2]);
        return new DIALTableColumn(viewI, modIndex, width, headerVal);
    }
    
    /**
     * Searches only the columns the model reports through getColumnCount, comparing headers
     * ignoring case; returns the first match or null.
     */
    public static TableColumn findColumn(TableColumnModel tableColumnModel, String columnName) {
        TableColumn tableColumn  = null;
        for (int i = 0, cnt = tableColumnModel.getColumnCount(); i < cnt; i++) {
            tableColumn = tableColumnModel.getColumn(i);
            if (tableColumn.getHeaderValue().toString().equalsIgnoreCase(columnName)) {
                return tableColumn;
            }
        }
        return null;
    }
    
    /**
     * Copies each persisted column's current width into the preferred width of the displayed
     * column with the same header; unmatched columns are ignored and column order is left as it
     * is.
     */
    public static void setWidths(TableColumnModel persistedTableColumnModel, TableColumnModel displayedTableColumnModel) {
        for (int i = 0, cnt = persistedTableColumnModel.getColumnCount(); i < cnt; i++) {
            TableColumn tC = persistedTableColumnModel.getColumn(i);
            TableColumn displayedTC = TableColumnModelPersistence.findColumn(displayedTableColumnModel, tC.getHeaderValue().toString());
            if (displayedTC!= null) {
                displayedTC.setPreferredWidth(tC.getWidth());
            }
        }        
    }
}
