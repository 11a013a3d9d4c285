/*
 * Backs a read-only five-column table of overlapping products, reporting every column as String.
 * Rows are kept in an OverlappingPartsSeparatorList, which can also hold one separator entry.
 * Callers set the matching product, add rows, call markMatchingProducts, and then call
 * addMatchingProductSeparator so the separator can be inserted.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.request.CTR0221;

import javax.swing.table.AbstractTableModel;

/**
 * This is the table model for the overlapping parts table.
 */
public class OverlappingPartsModel extends AbstractTableModel
{
    // constants
    public static final int REFERENCE_COL_IDX     = 0;
    /**
     * Indices follow the order of COL_NAMES, so index 1 gives the header "Type" and selects the
     * row's type in getValueAt.
     */
    public static final int TYPE_COL_IDX          = 1;
    public static final int PRODUCT_COL_IDX       = 2;
    public static final int MAKE_COL_IDX          = 3;
    public static final int CATEGORY_COL_IDX      = 4;

    public static final String TYPE_COL_NAME        = "Type";
    public static final String PRODUCT_COL_NAME     = "Product";
    public static final String REFERENCE_COL_NAME   = "Reference";
    public static final String MAKE_COL_NAME        = "Make";
    public static final String DESCRIPTION_COL_NAME = "Description";

    /**
     * getColumnCount returns this array's length, so a new name also needs an index constant and a
     * case in getValueAt.
     */
    private static final String[] COL_NAMES = {
            REFERENCE_COL_NAME,
            TYPE_COL_NAME,
            PRODUCT_COL_NAME,
            MAKE_COL_NAME,
            DESCRIPTION_COL_NAME
    };

    /**
     * Besides product rows this can hold a separator object, so a row index may point at something
     * that is not an OverlappingProduct.
     */
    private OverlappingPartsSeparatorList rows = new OverlappingPartsSeparatorList();

    /**
     * An unknown name falls through to 0, the Reference column. "Description" maps to
     * CATEGORY_COL_IDX (4), the column that shows the product's display description.
     */
    public int getDefaultColumnIndex(String colName) {
        int colIdx = 0;
        if(colName.equals(REFERENCE_COL_NAME)) {
            colIdx = REFERENCE_COL_IDX;
        }
        else if(colName.equals(TYPE_COL_NAME)) {
            colIdx = TYPE_COL_IDX;
        }
        else if(colName.equals(PRODUCT_COL_NAME)) {
            colIdx = PRODUCT_COL_IDX;
        }
        else if(colName.equals(MAKE_COL_NAME)) {
            colIdx = MAKE_COL_IDX;
        }
        else if(colName.equals(DESCRIPTION_COL_NAME)) {
            colIdx = CATEGORY_COL_IDX;
        }
        return colIdx;
    }

    public void setOverlappingProduct(String productNumber) {
        rows.setMatchingProduct(productNumber);
    }

    public String getMatchingProduct() {
        String matchingProduct = rows.getMatchingProduct();
        // A null from the list becomes "", so callers never get null.
        if (matchingProduct == null) {
            matchingProduct = "";
        }
        return matchingProduct;
    }

    public Object getRowAt(int rowIdx) {
        return rows.get(rowIdx);
    }

    public final void clear()
    {
        rows.clear();
        // Without fireTableDataChanged an attached JTable would keep its old row count and cached
        // cells.
        fireTableDataChanged();
    }

    public final void addToModel(CTR0221 ctr0221)
    {
        OverlappingProduct op = new OverlappingProduct(ctr0221);
        addRow(op);
    }

    @Override
    public String getColumnName(int col) {
        if (col >= 0 && col < COL_NAMES.length) {
            return COL_NAMES[col].toString();
        }
        return "";
    }

    public void addRow(OverlappingProduct row) {
        rows.addProduct(row);
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return String.class;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COL_NAMES.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // A separator or null entry yields "" in every column.
      Object obj = getRowAt(rowIndex);
      if(obj == null)
      {
          return "";
      }
      else if (obj instanceof OverlappingProduct)
      {
	      OverlappingProduct row = (OverlappingProduct)obj;
		  // An index outside 0 to 4 matches no case and falls through to the final "".
		  switch(columnIndex) {
		      case REFERENCE_COL_IDX: {
		          return row.getReferenceNumber();
		      }
		      case TYPE_COL_IDX: {
		          return row.getType();
		      }
		      case PRODUCT_COL_IDX: {
		          return row.getProductNumber();
		      }
		      case MAKE_COL_IDX: {
		          return row.getMakeDescription();
		      }
		      case CATEGORY_COL_IDX: {
		          return row.getDisplayDiscription();
		      }
		  }
	  }
      return "";
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    // we need to add separators to our list
    public void addMatchingProductSeparator() {

        // The list inserts the separator only if markMatchingProducts found both matching and
        // non-matching rows; the table is refreshed either way.
        rows.addSeparator();
        fireTableDataChanged();
    }

    public void removeMatchingProductSeparator() {

        rows.removeMatchingSeparator();
        fireTableDataChanged();
    }

    /**
     * No table event is fired, because marking changes only the list's flags and matchingParts,
     * not the rows.
     */
    public void markMatchingProducts() {
        rows.markMatchingProducts();
    }
}
