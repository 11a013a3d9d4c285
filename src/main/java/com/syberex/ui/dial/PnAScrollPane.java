/*
 * Scroll pane for the PnA table that installs a PnA row header and, when the header is clicked,
 * orders the current PnA item through the frame's nav bar while the header button and the table
 * cursor show a busy state.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.table.RowNumberScrollPane;

import javax.swing.JTable;

import org.apache.commons.logging.Log;

public class PnAScrollPane extends RowNumberScrollPane {
	   
	private Log logger = com.syberex.logging.ApplLog.getLogger(getClass());

    public PnAScrollPane(final JTable table, final boolean rowNumbers){
        super(table, rowNumbers);
     }
    
    @Override
    protected void setTableRowHeader(){
      tableRowHeader = new PnATableRowHeader(table);
      addListeners();
    }
    @Override
    protected void handleMouseClick(){
    		try
    		{
    			toggleButton(true);
    			table.setCursor(com.syberex.ui.shared.SharedConstants.WAIT_CURSOR);
    			DialClientConstants.getFrameDIAL().getPanelNavBar().getCurrentPnAOrder().orderByImageButtonClick();
    		}
    		catch(Exception ex)
    		{
    			logger.error("Error while ordering item from PnA Panel: ", ex);
    		}
    		finally
    		{
    			// Runs even when ordering throws, so the button and the normal cursor are always
    			// restored after an error.
    			toggleButton(false);
    			table.setCursor(com.syberex.ui.shared.SharedConstants.NORMAL_CURSOR);
    		}
    	}
 }
