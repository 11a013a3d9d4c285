package com.syberex.ui.dial.pref;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.StringUtil;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class BrandPreferenceTableModel extends AbstractTableModel 
{
  protected static int NUM_COLUMNS = 3;
  protected static int START_NUM_ROWS = 0;
  /**
   * numRows is kept beside data and must equal data.size(). Every mutator changes both.
   */
  protected int numRows = 0;
  public static final String cnMake     = UIMessages.getString("Make");
  public static final String cnCategory = UIMessages.getString("Category");
  public static final String cnBrand    = UIMessages.getString("BrandRule");
    
  //Data vector of brand preferences
  protected Vector<BrandPreference> data = null;      

  public Vector<BrandPreference> getData() { return data; }
  
  //Constructor creates an empty data vector
  public BrandPreferenceTableModel()
  {
    data = new Vector<BrandPreference>();
  }

  public void appendData( BrandPreference bp )
  {
    data.addElement(bp);

    numRows++;

    // The event fires after the increment, so numRows - 1 is the new row's index. For example, with 3
    // rows the appended row is index 3.
    this.fireTableRowsInserted(numRows - 1, numRows - 1);
  }

  public void insertData( BrandPreference bp, int index)
  {
    data.insertElementAt(bp, index);

    numRows++;

    this.fireTableRowsInserted(index, index);
  }

  /**
   * Removes the one row at startIndex and notifies for that index alone.
   */
  public void deleteData( int startIndex, int numberToDelete)
  {
    data.remove(startIndex);

    this.fireTableRowsDeleted(startIndex, startIndex);

    numRows--;
  }

  //Returns the number of columns in this table
  public int getColumnCount()
  {
    return NUM_COLUMNS;
  }

  //Return the current number of rows in the table
  public int getRowCount()
  {
    // START_NUM_ROWS is 0, so the reported count is never negative.
    if (numRows < START_NUM_ROWS)
      return START_NUM_ROWS;
    return numRows;
  }

  public Object getValueAt( int row, int column )
  {
    //Find out which row the request is for
    BrandPreference vRow = data.elementAt(row);
    try
    {
      switch(column)
      {
        case 0:
          return vRow.getMake().getMakeDesc();        
        case 1:
          return vRow.getCategory().description;        
        case 2:
          String repRP = vRow.getBrand().getBrandDesc();
          // Wildcard rule descriptions are shown with their spaces removed.
          return repRP.startsWith("*") ? 
                   StringUtil.replace(vRow.getBrand().getBrandDesc(), " ", "", false)
                   : repRP;
      }
    }
    catch (Exception e) {}

    return "";
  }

  /**
   * returns the make brand preference
   * @param row
   * @return BrandPreference
   */
  public BrandPreference getBrandPrefAt(int row)
  {
    try
    {
      return data.elementAt(row);
    }
    catch (Exception e) {return null;}
  }

  public String getColumnName(int column)
  {
    switch(column)
    {
      case 0:      return cnMake;
      case 1:      return cnCategory;
      case 2:      return cnBrand;

    }

    return "";
  }

  /**
   * The column class is taken from the value in row 0, or Object when there are no rows.
   */
  public Class<? extends Object> getColumnClass(int column)
  {
    if (data.isEmpty())
      return Object.class;
    return getValueAt( 0, column ).getClass();
  }

  /**
   * clears the data for this table model.
   *
   */
  public synchronized void clear()
  {
    int oldRows = numRows;
    data.removeAllElements();
    numRows = 0;
    // The event is fired after the data is cleared, covering the rows that existed.
    if (oldRows > 0)
      fireTableRowsDeleted(START_NUM_ROWS, oldRows - 1);
  }
  
}
