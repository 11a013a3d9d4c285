/*
 * Header cell for a shipping-dates column: a fixed 80dlu block with the shipping-service label
 * above an "arrives" label, beside a growing panel of day columns built by the superclass from
 * getTenDaysCalendar. construct must run before setRenderingColor, because headerLabel stays null
 * until construct creates it.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.resourceBundle.UIMessages;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Displays the shipping dates.
 *
 */
public class HeaderCellShippingDatesPanel extends ShippingDatesPanel
{

	protected JLabel headerLabel = null;

	/*************************************************************************
	 * Constructor.
	 */
	public HeaderCellShippingDatesPanel()
	{
		super();
	}

	/*************************************************************************
	 * Constructs panel.
	 */
	public void construct()
	{
		// Left-aligned horizontally and bottom-aligned vertically, applied to both cells of the
		// single row.
		final String cellLayout = "l, b";
		setLayout(new FormLayout("80dlu, f:d:g","d"));

		// One centered column with two rows, so the service label sits over the "arrives" label.
		JPanel headerPanel = new JPanel(new FormLayout("c:d","d, d"));
		CellConstraints cc = new CellConstraints();
		shippingServiceLabel = super.createCellLabel(UIMessages.getString("Table.ShippingService.ShippingServices.name")+" /");
		headerLabel = super.createCellLabel(UIMessages.getString("Table.ShippingService.ShippingServices.Arrives.name"));
		headerPanel.add(shippingServiceLabel,cc.xy(1,1));
		headerPanel.add(headerLabel,cc.xy(1,2));

	    JPanel datesPanel = this.constructOneWeekDatePanel();

	    this.add(headerPanel,cc.xy(1,1,cellLayout));
	    this.add(datesPanel,cc.xy(2,1,cellLayout));
	}

	/*********************************************************************************************************
	 * Builds the column layout specification for the given number of date columns.
	 */
	protected StringBuffer getColumnLayout(int col)
	{
		StringBuffer columnsLayoutBuffer = new StringBuffer();

		// Each date column is followed by a 2dlu gap, with commas only between pairs; for col = 2
		// the result is "c:max(d;12dlu):g,2dlu,c:max(d;12dlu):g,2dlu".
		for(int i = 0 ; i < col ; i++)
		{
		    columnsLayoutBuffer.append("c:max(d;12dlu):g");
		    columnsLayoutBuffer.append(",2dlu");
		    if(i+1 != col)
		    	columnsLayoutBuffer.append(",");
		}
		return columnsLayoutBuffer;
	}


	protected JPanel constructOneWeekDatePanel()
	{
		ArrayList datesArrayList = this.getTenDaysCalendar();

		FormLayout fl = new FormLayout("f:d:g","d, 0dlu, d");
		JPanel panel = new JPanel(fl);

		CellConstraints cc = new CellConstraints();
		JPanel datePanel = constructDaysPanel( datesArrayList);
		panel.add(datePanel,cc.xy(1,1));
		return panel;
	}

	public void setRenderingColor(JLabel cell)
	{
		// Copies the renderer label's colors onto the header label and drops its border, then lets
		// the superclass apply the rest.
		headerLabel.setBackground(cell.getBackground());
		headerLabel.setForeground(cell.getForeground());
		headerLabel.setBorder(null);
		super.setRenderingColor(cell);

	}
}
