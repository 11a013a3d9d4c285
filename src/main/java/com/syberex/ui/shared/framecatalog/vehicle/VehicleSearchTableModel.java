/*
 * Holds the rows of a read-only vehicle search table and rebuilds them from a map of search
 * results. addRows clears the rows, groups the items by year and model and by sub-model answer in
 * getCreateYearSubmodelMap, then orders and decorates the groups in createPresentableRows. When
 * any row's vehicle carries a SubModel question, it sends a sub-model restriction request for the
 * base vehicle it remembered. The fields vin, baseVehicle and modelQuestion carry state between
 * calls: setVIN must come before addRows for items to carry the VIN, and getSubModelQuestion and
 * getBaseVehicleID report what the last load set.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.VehicleSearchItem;
import com.syberex.ui.shared.request.QuestionRestrictionValuesRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.logging.Log;

public class VehicleSearchTableModel extends AbstractTableModel {

    //== data members
    private final static int YEAR = 0;

    /**
     * Column indexes 0 to 3 line up with COL_NAMES, COL_IDS and the cases in getValueAt; the
     * renderer and sorter compare against MODEL.
     */
    public final static int MODEL = 1;
    private final static int ENGINE_DESIGNATION = 2;
    private final static int MFRBODYCODE = 3;

    /**
     * Only the length of COL_NAMES is used, as the column count; getColumnName returns the
     * matching COL_IDS entry instead.
     */
    private final static String[] COL_NAMES = { "Year", "Model", "Engine ID", "Chassis ID" };
    // These col names are the column IDs
    private final static String[] COL_IDS   = { "Year", "Model", "EngineDesignation", "MfrBodyCode" };
    
    private final static String SUB_MODEL_DESC = "Sub Model";
    public final static String NO_VIN_FOUND_MSG_KEY = "Dialog.VehicleSearch.NoVehicle.Found.Message";
    public final static String NO_VIN_FOUND_TITLE_KEY = "Dialog.VehicleSearch.NoVehicle.Found.Title";
    /**
     * Backing list in model order; index i here is model row i, which a sorter maps from view
     * rows.
     */
    private ArrayList<VehicleSearchItem> rows = new ArrayList<VehicleSearchItem>();
    private String vin;
    private Log logger = ApplLog.getLogger(this.getClass());
    /**
     * Set in createPresentableRows from the first item of a multi-item group. clearTableModel does
     * not reset it, so it keeps an earlier load's value unless a new group sets it.
     */
    private String baseVehicle;
    /**
     * Built by setSubModelRestriction and handed to the restriction request; getSubModelQuestion
     * returns it, and it stays null until a request is made.
     */
    private IGQuestion modelQuestion;
    
    /* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col) {
		// The header shown is the column ID, e.g. column 2 gives "EngineDesignation", not "Engine
		// ID".
		return COL_IDS[col];
	}

    /* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
        return COL_NAMES.length;
    }
    
    public void addRow(VehicleSearchItem row) {
    	rows.add(row);
        // The new row is always last, so the insert event covers just that one index.
        int rowNum = rows.size() - 1;
        super.fireTableRowsInserted(rowNum, rowNum);
    }
    
    /**
     * Used by VehicleSearchTableModelSorter in place of getColumnClass, so that the MODEL column
     * sorts on whole items while the other columns sort as text.
     */
    public Class getSortColumnClass(int colNum) {
    	if(colNum == MODEL) {
    		return VehicleSearchItem.class;
    	}
    	return String.class;
    }
    
    /* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int col) {
		// Every column reports String, so the table picks its String renderer for each cell.
		return String.class;
	}

    /* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
        return rows.size();
    }

    /* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowNumber, int columnNumber) {

        VehicleSearchItem curItem = rows.get(rowNumber);

        Object o = null;
        switch (columnNumber) {
            case YEAR:
                o = curItem.getYear();
                break;
            case MODEL:
                // The model cell joins the model description with the item's details into one
                // string.
                o = curItem.getModelDescription() + curItem.getDetails();
                break;
            case ENGINE_DESIGNATION:
                o = curItem.getEngineDesignationDesc();
                break;
            case MFRBODYCODE:
                o = curItem.getManufacturerBodyCodeDesc();
                break;
        }

        // A column number outside 0 to 3 falls through the switch and yields null.
        return o;
    }

    /* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    public VehicleSearchItem getVehicleSearchItemAt(int row) {
        VehicleSearchItem item;

        // An out-of-range row, including any row of an empty model, gives null instead of
        // throwing.
        if (row >= 0 && row < rows.size()) {
            item = rows.get(row);
        } else {
            item = null;
        }

        return item;
    }
    
    public VehicleSearchItem getSelectableRowItem() {
        VehicleSearchItem item;

        // With exactly two rows, the second row is returned; otherwise the first, or null when
        // there are no rows.
        if (getRowCount() == 2) {
            item = getVehicleSearchItemAt(1);
        } else {
            item = getVehicleSearchItemAt(0);
        }
        return item;
    }
    
    private boolean hasSubModelRestriction() {
		IGQuestion igQuestion;
		boolean hasRestriction = false;

    	// Stops at the first row whose vehicle has a SubModel question; if none do, the result is
    	// false.
    	for(int i = 0; i < rows.size(); i++) {
    		DefaultVehicle vehicle = rows.get(i).getIGVehicle();
    		if(vehicle.hasQuestions()) {
    			igQuestion = vehicle.getQuestion(CatalogConstants.ACESTag.SubModel.name());
    			if(igQuestion != null) {
    				hasRestriction = true;
    				break;
    			}
    		}
    	}
    	return hasRestriction;
    }
    
    public void setSubModelRestriction(Server server) {
    	// No group supplied a base vehicle, so no request is sent and modelQuestion keeps its
    	// previous value.
    	if(baseVehicle == null) {
    		return;
    	}
    	modelQuestion = new IGQuestion(CatalogConstants.ACESTag.SubModel.name(), SUB_MODEL_DESC, 0);
		QuestionRestrictionValuesRequest request =
			new QuestionRestrictionValuesRequest(server, modelQuestion, baseVehicle);
		try {
			request.send();
		} catch (ServerException e) {
			// A ServerException is only logged, so modelQuestion is still set even though the
			// request failed.
			logger.error("", e);
		}    	
    }
    
    public void addRows(Map<String, VehicleSearchItem> allItemsMap) {
    	List<VehicleSearchItem> list;
       	// Clearing fires its own data-changed event before the rows are rebuilt.
       	this.clearTableModel();
    	// need to check if the returned vehicles contain SubModel restriction questions
    	list = createPresentableRows(allItemsMap);
		rows.addAll(list);

		// The restriction request is sent only after the rows are in place, because the check
		// reads them.
		if(hasSubModelRestriction()) {
			setSubModelRestriction(SharedConstants.getServer());
		}
	    // One event after all rows are added makes the table redraw the whole new set.
	    fireTableDataChanged();
    	
    }
    
	private List<VehicleSearchItem> createPresentableRows(Map<String, VehicleSearchItem> allItemsMap) {
		
		Map<String, ArrayList<VehicleSearchItem>> allKeysItemsMap = getCreateYearSubmodelMap(allItemsMap);
		String[] keys = allKeysItemsMap.keySet().toArray(new String[0]);
		// Sorting the keys places each year-plus-model header group ahead of its sub-model groups,
		// e.g. "2005Civic" sorts before "2005CivicEX".
		Arrays.sort(keys);
		ArrayList<VehicleSearchItem> list = new ArrayList<VehicleSearchItem>();
		ArrayList<VehicleSearchItem>oneListItem;

    	for(int i = 0; i < keys.length; i++) {
    		oneListItem = allKeysItemsMap.get(keys[i]);
    		int restrictedBaseRows = 0;
    		// Groups with more than one item get a base-vehicle row first, if their first item
    		// names a base vehicle.
    		if(oneListItem.size() > 1) {
    			VehicleSearchItem firstItem = oneListItem.get(0);
    			String baseVehicle = firstItem.getBaseVehicle();
    			if(baseVehicle != null) {
    				// The local variable shadows the field, so this line is what records the base
    				// vehicle for setSubModelRestriction.
    				this.baseVehicle = baseVehicle;
    				VehicleSearchItem baseItem = new VehicleSearchItem(baseVehicle);
    				String subModel = getSubModelDesc(firstItem);
    				IGQuestion igQuestion = firstItem.getQuestion(CatalogConstants.ACESTag.SubModel.name());
    				// The base row becomes a bold, tabbed restriction row only when the first item
    				// has a SubModel question with a non-empty answer; otherwise it is added
    				// plain.
    				if(igQuestion != null && !subModel.equals("")) {
    					baseItem.setRestriction(igQuestion.getID(), igQuestion.getDescription(), 
    						String.valueOf(igQuestion.getAnswer().getID()), igQuestion.getAnswer().getDescription());
    					baseItem.setBoldFont(true);	
    					baseItem.setTab(1);
    					baseItem.setEngineDisplayString();
    					baseItem.setToolTipText();
    					restrictedBaseRows = 1;
    				}
					list.add(baseItem);
    			}
    		} else {
    			if(restrictedBaseRows == 0) {
    				// In groups of zero or one item, non-bold items are indented one tab and a
    				// lone item is made bold; an empty group adds nothing.
    				for(int j = 0; j < oneListItem.size(); j++) {
    					VehicleSearchItem item = oneListItem.get(j);
    					if(!item.isBoldFont()) {
    						item.setTab(1);
    					}
    					if(oneListItem.size() == 1) {
    						item.setBoldFont(true);
    					}
    				}
    				
    			}
    		}
    		// The group's own items always follow any base row that was inserted for them.
    		list.addAll(oneListItem);
    	}
		return list;
	}
	
	 private Map<String, ArrayList<VehicleSearchItem>> getCreateYearSubmodelMap(Map<String, VehicleSearchItem> allItemsMap) {
		 Map<String, ArrayList<VehicleSearchItem>> allMap = new LinkedHashMap<String, ArrayList<VehicleSearchItem>>();
		 for(VehicleSearchItem item:allItemsMap.values()) {
			 String subModel = getSubModelDesc(item);
			 // With no sub-model, the two keys are equal, e.g. "2005" + "Civic" + "" gives
			 // "2005Civic" for both, so such items land in the header's own list.
			 String yearModelKey = item.getYear() + item.getModelDescription();
			 String yearModelSubKey = item.getYear() + item.getModelDescription() + subModel;
			 // The first item seen for a year and model creates a bold header item that starts
			 // that key's list.
			 if(allMap.get(yearModelKey) == null) {
				 VehicleSearchItem item1 = new VehicleSearchItem(item.getYear(), item.getMake(), 
						 Integer.parseInt(item.getModelId()), item.getModelDescription());
				 item1.setBoldFont(true);
				 item1.setEngineDisplayString();
				 item1.setToolTipText();
				 ArrayList<VehicleSearchItem> list = new ArrayList<VehicleSearchItem>();
				 // add a base item for all the sub-models
				 list.add(item1);
				 allMap.put(yearModelKey, list);
			 }
			 ArrayList<VehicleSearchItem> oneListItem = allMap.get(yearModelSubKey);
			 if(oneListItem == null) {	    
				 oneListItem = new ArrayList<VehicleSearchItem>();
				 allMap.put(yearModelSubKey, oneListItem);
			 }
			 // only items with restrictions are listed
			 if(item.hasRestrictions()) {
				 // Items without restrictions are not listed, so a sub-model key can end up with
				 // an empty list.
				 oneListItem.add(item);
			 }
			 // Every item, listed or not, gets its display strings and the current VIN.
			 item.setEngineDisplayString();
			 item.setToolTipText();
			 item.setVin(vin);
		 }
		 return allMap;
	 }
	    
	public void setVIN(String vin) {
		this.vin = vin;
	}
	
	/**
	 * Always returns a string, never null: "" when the question, its answer or the answer's
	 * description is missing.
	 */
	private String getSubModelDesc(VehicleSearchItem item) {
		String subModel = "";
		IGQuestion igQuestion = item.getQuestion(CatalogConstants.ACESTag.SubModel.name());
		if(igQuestion != null) {
			IGAnswer igAnswer = igQuestion.getAnswer();
			if(igAnswer != null) {
				subModel = igAnswer.getDescription();
			}
		}
		if(subModel == null) {
			subModel = "";
		}
		return subModel;
	}
	
	  /**
     * Clear the table model.
     */
    public void clearTableModel() {
        rows.clear();
        fireTableDataChanged();
    }
    public IGQuestion getSubModelQuestion() {
		return modelQuestion;
	}
    public String getBaseVehicleID() {
		return baseVehicle; 
	}
}
