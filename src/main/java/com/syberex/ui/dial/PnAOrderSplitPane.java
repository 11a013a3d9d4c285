/*
 * Vertical split pane for the order panel whose divider is either put at fixed spots or computed
 * from the heights reported by PanelPnAOrder. Proportions from 0 to 1 go through JSplitPane's
 * double setter. The computation depends on whether an order-entry panel is present.
 */
package com.syberex.ui.dial;

import javax.swing.JSplitPane;

import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.MathUtil;

public class PnAOrderSplitPane extends DIALSplitPane
{
	private static final int DEFAULT_DIVIDER_LOCATION = 0;  
	private static final double DEFAULT_EXISTING_ORDER_DIVIDER_PROPORTION = 0.4;
	private static final double MAX_VERTICAL_PANE_PROPORTION = 1.0;
	private static final double MAX_SPLIT_VERTICAL_PANE_PROPORTION_WITH_ORDER = 0.6; 
	
	private static final double MAX_SPLIT_VERTICAL_PANE_PROPORTION_NO_ORDER = 1.0;
	private static final double HALF_SPLIT_VERTICAL_PANE_PROPORTION = 0.5;
	protected PanelPnAOrder panelPnAOrder = null;
	
	  
    public PnAOrderSplitPane(PanelPnAOrder panelPnAOrder_) {
		panelPnAOrder = panelPnAOrder_;
		setBorder(null);
		setOrientation(JSplitPane.VERTICAL_SPLIT);

		
		setBackground(BrandManager.getInstance().getNavBarColorLight());
		
		setInitialDividerLocation();
	}
	
	public void setInitialDividerLocation()
	{		
		// DEFAULT_DIVIDER_LOCATION is an int, so the pixel setter runs and places the divider at
		// the very top.
		setDividerLocation(DEFAULT_DIVIDER_LOCATION);
	}

	public void setInitialDividerLocationOnePnARow()
	{
		setDividerLocation(MAX_SPLIT_VERTICAL_PANE_PROPORTION_WITH_ORDER);
	}
	
	public void setInitialDividerLocationExistingOrder()
	{
		setDividerLocation(DEFAULT_EXISTING_ORDER_DIVIDER_PROPORTION);
	}
	
	public void setSplitPaneDividerLocation()
	{
		setDividerLocation(calculateSplitPaneProportion());
	}	

	/**
	 * Uses the with-order rules only when the panel currently has an order-entry panel.
	 */
	private double calculateSplitPaneProportion()
	{
		if(getPanelOrderEntry() == null)
			return calDividerLocationOnPnAWithoutOrder();
		else
			return calDividerLocationOnPnAWithOrder();
	}
	
	/**
	 * For example, 300 px of top content in a 600 px panel gives 0.5. Anything above 1.0,
	 * including infinity when the panel height is 0, is capped at 1.0.
	 */
	private double calDividerLocationOnPnAWithoutOrder() 
	{            	
		double tableHeight = getTotalTopPanelHeight();
		double MQLTotalHeight = panelPnAOrder.getHeight();
		double tableProportion = tableHeight/MQLTotalHeight;
		
		if(tableProportion > MAX_VERTICAL_PANE_PROPORTION)	{
			return MAX_SPLIT_VERTICAL_PANE_PROPORTION_NO_ORDER;
		}
		else {
			return tableProportion;
		}
	}
	
	/**
	 * Both proportions at least 0.5 give 0.5. A table proportion outside 0 to 1, as
	 * MathUtil.isBetween judges it, or above 0.6, gives 0.6. Otherwise the table proportion is
	 * used. For example, table 240 and order 400 in an 800 px panel give 0.3 and 0.5, which
	 * results in 0.3.
	 */
	protected double calDividerLocationOnPnAWithOrder()
	{	
		double tableHeight = getTotalTopPanelHeight();
		double MQLTotalHeight = panelPnAOrder.getHeight();
		double orderEntryPaneHight = getOrderEntryTotalHeight();
		double tableProportion = tableHeight/MQLTotalHeight;
		double orderEntryProportion =orderEntryPaneHight/MQLTotalHeight;

		if(MathUtil.isGreaterOrEquals(tableProportion, HALF_SPLIT_VERTICAL_PANE_PROPORTION) 
				&& MathUtil.isGreaterOrEquals(orderEntryProportion, HALF_SPLIT_VERTICAL_PANE_PROPORTION))
		{
			return HALF_SPLIT_VERTICAL_PANE_PROPORTION;
		} else if(!MathUtil.isBetween(0.0, tableProportion, MAX_VERTICAL_PANE_PROPORTION))		{
			return MAX_SPLIT_VERTICAL_PANE_PROPORTION_WITH_ORDER;
		} else if(MathUtil.isGreater(tableProportion, MAX_SPLIT_VERTICAL_PANE_PROPORTION_WITH_ORDER))	{
			return MAX_SPLIT_VERTICAL_PANE_PROPORTION_WITH_ORDER;
		} else {
			return tableProportion;
		}
	}

	private int getIGPartDetailHeight() {
		return panelPnAOrder.getIGPartDetailHeight();
	}
	
	/**
	 * The group header, the table and the part-detail tile heights, all as reported by the owning
	 * panel.
	 */
	private double getTotalTopPanelHeight()
	{	
		return ( panelPnAOrder.getGroupTopHeight() + panelPnAOrder.getTotalTableHeight()  + getIGPartDetailHeight()  );

	}

	private double getTotalTableHeight() {	
		int rowCount = panelPnAOrder.getTableProduct().getRowCount();
		int rowHeight = panelPnAOrder.getTableProduct().getRowHeight();
		// Extra rows of height added to the table rows
		int topHeightHeight = 7;
		if(rowCount < 3) {
			topHeightHeight = 10;
		}
		return (rowCount+topHeightHeight)*rowHeight;
	}
	
	private PanelOrderEntry getPanelOrderEntry() {
		return panelPnAOrder.getPanelOrderEntry(); 
	}
	
	/**
	 * Returns 0 when there is no order-entry panel.
	 */
	private double getOrderEntryTotalHeight() {
		double result = 0;
		PanelOrderEntry orderEntry = getPanelOrderEntry();
		if(orderEntry != null)
			result = getPanelOrderEntry().getTotalHeight();	
		
		return result;
	}
	
	public void dispose() {
		removeAll();
	}	
}
