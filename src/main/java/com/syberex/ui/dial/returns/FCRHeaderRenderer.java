package com.syberex.ui.dial.returns;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.sort.XPTableHeaderRenderer;

import javax.swing.table.JTableHeader;

public class FCRHeaderRenderer
    extends XPTableHeaderRenderer
{
    private static final String CR_TOOL_TIP_KEY = "Table.Returns.FCR.ToolTip";
    private String toolTip;

	/**
     * Constructor.
     * @param table JTableHeader
     */
    public FCRHeaderRenderer( JTableHeader table )
	{
		super( table );
        // The tooltip is loaded once, when the renderer is built.
        toolTip = UIMessages.getString( CR_TOOL_TIP_KEY );
	}

   /**
    * Retrieve the header tooltip.
    *
    * @param column
    * @return the header tooltip
    */
    protected String getHeaderTip(Object column)
    {
        // Every column of this header gets the same tooltip, whatever the column argument.
        return toolTip;
    }
}
