package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.VehicleConfig;
import com.syberex.ui.shared.util.DIALTableColumn;
import com.syberex.ui.shared.util.DIALTableColumnModel;
import com.syberex.ui.shared.util.TableColumnFileNames;
import com.syberex.ui.shared.util.TableColumnModelPersistence;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

/**
 * Vehicle config table panel whose column widths and order are restored from the previous session.
 * The header can grow for wrapped titles.
 */
@SuppressWarnings("serial")
public class RefineVehicleConfigScrollablePanel extends VehicleConfigScrollablePanel {

    public RefineVehicleConfigScrollablePanel(List<VehicleConfig> vehicleConfigs,
            List<String> requiredTags) {
        super(vehicleConfigs);
    }

    @Override
    protected void constructTableModel() {
        vehicleConfigTableModel = new RefineVehicleConfigTableModel(
                vehicleConfigs);
    }

    @Override
    protected void configureTableViewportSize() {
        // The viewport is sized to the whole table's preferred size. The horizontal scrollbar
        // appears only when that exceeds the available width.
        Dimension maxDimension = vehicleConfigTable.getPreferredSize();
        vehicleConfigTable.setPreferredScrollableViewportSize(maxDimension);
    }

    @Override
    protected void addVehicleConfigsComponent() {

        JComponent tableComp = constructVehicleConfigsComponent();
        
        JScrollPane scrPane = new JScrollPane(tableComp);
        scrPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        add(scrPane, "alignx center, growx");
    }


    @Override
	public boolean isTableDisplayable(String colName, List<String> requiredTags) {
	    //the table state may force the table to be displayed
	    if (vehicleConfigTableState.isDisplayTable(colName)) {
	        return true;
	    }
	    else if (vehicleConfigTableModel == null) {
            return false;
        }
        // displayable if any master matrix column is among the required tags, unless the engine base tag is required
        else if (!(requiredTags == null || requiredTags.isEmpty())) {
            if (requiredTags.contains(CatalogConstants.ACESTag.EngineBase.getTagName())) {
                return false;
            }
            for (int ix = 0; ix < VehicleConfigTableModel.columnIndexToNameMasterMatrix.size(); ix++) {
                if (requiredTags.contains(VehicleConfigTableModel.columnIndexToNameMasterMatrix
                                .get(ix))) {
                    return true;
                }
            }
       }
	    return false;
	}

    @Override
    protected void configureColumns() {
        vehicleConfigTable.setTableHeader(new EngineCfgTableHeader());
        configureColumnModel();
    }


    /**
     * Restore table column widths and order to the previous called session
     */
    private void configureColumnModel() {

	    // Falls back to the table's current columns when nothing was saved.
	    tableColModel = TableColumnModelPersistence.deSerializeModel(TableColumnFileNames.VEHICLE_CFG.getFileName());

	    if(tableColModel == null) { 		
	    	//default table model
	    	tableColModel=new DIALTableColumnModel(vehicleConfigTable.getColumnModel());        	
	    }
    	else {
    		// A restored model can have fewer columns than the table, so the missing trailing
    		// column is added.
    		appendOptionalColumn();
    	}

       	//set table model with restored columns widths and order
	    vehicleConfigTable.setColumnModel(tableColModel);        			

        // Renderers are set on every column, whether restored or default.
        for (int ix=0;  ix < tableColModel.getColumnCount();  ix++) {
        	TableColumn tblCol = tableColModel.getColumn(ix);
        	tblCol.setCellRenderer(new VehicleAttrTableCellRenderer());
        	tblCol.setHeaderRenderer(new EngineCfgTableHeaderCellRenderer());
        }       		
    }

    /**
     * 
     * If the table has one more column than the restored model, add it with
     * default properties to the model.
     * 
     */
    private void appendOptionalColumn() {
    	int tableColCount = vehicleConfigTable.getColumnModel().getColumnCount();
    	int modelColCount = tableColModel.getColumnCount();

    	// At most one column is added, always the table's last. Its model index is the restored
    	// model's column count and its width is MIN_COLUMN_WIDTH.
    	if(tableColCount > modelColCount) {
			//grab table header & index of last for appending to model if necessary
			TableColumn tblCol = vehicleConfigTable.getColumnModel().getColumn(tableColCount-1);
			// A null header value gives an empty title.
			String headerCol="";
			Object header=tblCol.getHeaderValue();
			if(header!=null)
			headerCol=header.toString();

			//appending new column with default size to configured columns
			DIALTableColumn column=	new DIALTableColumn(modelColCount, modelColCount, MIN_COLUMN_WIDTH, headerCol);

			//add to model
			tableColModel.addColumn(column);
    	}
	}

    /**
     * Rebuilds the column model from the saved file, or from the table's current columns when
     * nothing was saved.
     */
    public void recreateColModel() {
    	configureColumnModel();
    }

    
}
