package com.syberex.ui.dial.action;

import com.syberex.dca.SalesInfo;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.shared.CustomerProfile;
import com.syberex.ui.shared.LocalSettings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

/**
 * One menu item that switches between show and hide for the price column, or the cost column when
 * brand codes are appended.
 */
public class ViewShowHidePriceColumnAction extends ViewAction
{

	private static final String ACTION_SHOW_PRICE_KEY = "ShowPriceColumn";
	private static final String ACTION_HIDE_PRICE_KEY = "HidePriceColumn";
	private static final String ACTION_SHOW_COST_KEY = "ShowCostColumn";
	private static final String ACTION_HIDE_COST_KEY = "HideCostColumn";

	/**
	 * @param actionContext
	 * @param accelerator
	 * @param actionPrivileges
	 */
	public ViewShowHidePriceColumnAction( ActionContext actionContext, Accelerator accelerator,
			ActionPrivileges actionPrivileges )
	{
		super( actionContext, ACTION_SHOW_PRICE_KEY, accelerator, actionPrivileges );
	}

	/**
	@see com.syberex.ui.fw.action.BaseAction#handleAction( com.syberex.ui.fw.action.ActionContext, java.awt.event.ActionEvent )
	 */
	@Override
	public void handleAction( ActionContext actionContext, ActionEvent e )
	{
		final FrameDIAL lActionContext = (FrameDIAL)this.actionContext;

		// The toggle state is read from the current mnemonic rather than kept in a field.
		boolean lIsShowing = getShow();

		changeMenuName( lIsShowing );

		lActionContext.handleShowHidePrice( lIsShowing );
	}

	/**
	 * Return the value for the price column for the new status of the button if 
	 * the price column will be shown, false otherwise
	 * @return
	 */
	private boolean getShow()
	{
		// True only when the mnemonic is S, meaning the next click shows the column.
		return (getMnemonic() == KeyEvent.VK_S);
	}

	/**
	 * Change the title of the menu based on the current status of the boolean flag.
	 * @param aShowing - boolean : flag for the new status
	 */
	private void changeMenuName( boolean aShowing )
	{
		String lMenuKeyName = getActionKeyName( aShowing );
		Accelerator lAccelerator = getNewAccelerator( aShowing );
		setAccelerator( lAccelerator.getAccelerator() );
		setKeyName( lMenuKeyName );
	}

	private Accelerator getNewAccelerator( boolean aShowing )
	{
		Accelerator lAccelerator;
		// While the column is showing, the item offers hide on Ctrl+H. Otherwise it offers show on
		// Ctrl+S.
		if( aShowing )
			lAccelerator = Accelerator.CTRL_H;
		else
			lAccelerator = Accelerator.CTRL_S;
		return lAccelerator;
	}

	/**
	 * @param aShowing
	 * @return
	 */
	private String getActionKeyName( boolean aShowing )
	{
		String lMenuName;
		boolean lIsDUN = false;
		SalesInfo lSalesInfo = CustomerProfile.getInstance().getSalesInfo();
		// With no sales info the price wording is used.
		if( lSalesInfo != null )
			lIsDUN = lSalesInfo.isAppendBrandCode();

		if( aShowing )
		{
			lMenuName = ACTION_HIDE_PRICE_KEY;
			if( lIsDUN )
				lMenuName = ACTION_HIDE_COST_KEY;
		}
		else
		{
			lMenuName = ACTION_SHOW_PRICE_KEY;
			if( lIsDUN )
				lMenuName = ACTION_SHOW_COST_KEY;
		}

		return lMenuName;
	}

	/**
	@see com.syberex.ui.fw.action.BaseAction#updateActionVisiblity()
	 */
	@Override
	public void updateActionVisiblity()
	{
		// After dispose there is no frame whose columns could change, so nothing is done, as in
		// BaseAction.
		if( this.actionContext == null )
			return;
		super.updateActionVisiblity();
		// The label follows the stored Menu.ShowPrice value. True gives the Hide label.
		changeMenuName( LocalSettings.getInstance().getProperties().getBooleanVal( "Menu.ShowPrice" ) );
		showHideColumns();
	}

	/**
	Show or hide the price columns.
	 */
	private void showHideColumns()
	{
		showCostPriceColumn();
		showHideListColumn();
	}

	private void showHideListColumn()
	{
		final FrameDIAL lActionContext = (FrameDIAL)this.actionContext;
		SalesInfo lSalesInfo = CustomerProfile.getInstance().getSalesInfo();
		// With no sales info the list column is left as it is.
		if( lSalesInfo != null )
			lActionContext.handleShowHideListPrice( !lSalesInfo.isHideListPrice() );
	}

	private void showCostPriceColumn()
	{
		boolean lIsShowing = LocalSettings.getInstance().getProperties().getBooleanVal( "Menu.ShowPrice" );
		final FrameDIAL lActionContext = (FrameDIAL)this.actionContext;
		if( lIsShowing )
		{
			// If the setting says the column shows but the action is disabled, the column is
			// hidden.
			if( !enabled )
				lActionContext.handleShowHidePrice( enabled );
		}
		else
		{
			if( enabled && lIsShowing )
				lActionContext.handleShowHidePrice( enabled );
		}
	}

}
