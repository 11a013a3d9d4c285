package com.syberex.ui.dial.action;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.event.StatusBarEvent;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.action.ActionPrivileges;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.LocalSettings;

import java.awt.event.ActionEvent;

import org.apache.commons.logging.Log;

/**
 * Toggles the PnA.360.Enable.New setting and keeps the menu label in line with it.
 */
public class ViewShowHidePnA360 extends ViewAction
{
	private static final String ACTION_VIEW_GRID_NAME = "View PnA Grid";
	private static final String ACTION_VIEW_GALLERY_NAME = "View PnA Tile";
	private static final String ACTION_VIEW_GRID_GALLERY = "ViewGridTile";

	private Log logger = ApplLog.getLogger( getClass() );

	public ViewShowHidePnA360( ActionContext actionContext, Accelerator accelerator, ActionPrivileges actionPrivileges )
	{

		super( actionContext, ACTION_VIEW_GRID_GALLERY, accelerator, actionPrivileges );
	}

	@Override
	public void handleAction( ActionContext actionContext, ActionEvent e )
	{
		final FrameDIAL lActionContext = (FrameDIAL)this.actionContext;

		// switch on/off PnA360
		boolean lPnA360 = LocalSettings.getInstance().getProperties().getBooleanVal( "PnA.360.Enable.New" );
		// The new value is the inverse of the stored one.
		lPnA360 = !lPnA360;
		logger.info( "Changing view PnA.360.Enable.New " + lPnA360 );
		try
		{
			// pass value to LocalSettings
			LocalSettings.getInstance().getProperties().set( "PnA.360.Enable.New", lPnA360 );
		}
		catch( Throwable lTrol )
		{
			// nothing to do here
		}

		// refresh main pane after value change
		lActionContext.selectHomeNode();
		// The label is read back from settings, so it reflects what was actually stored even if
		// the set failed.
		changeMenuName();

		// post an empty status bar event
		EventManager.getInstance().post( new StatusBarEvent( this, "" ) );
	}

	/**
	Change the title of the menu based on the current status of the boolean flag.
	 */
	private void changeMenuName()
	{
		// change menu name depending on current status
		String lMenuName = ACTION_VIEW_GRID_NAME;
		// Enabled shows the "View PnA Grid" label, disabled shows the "View PnA Tile" label.
		if( !LocalSettings.getInstance().getProperties().getBooleanVal( "PnA.360.Enable.New" ) )
		{
			lMenuName = ACTION_VIEW_GALLERY_NAME;
		}
		setKeyName( lMenuName );
	}

	/**
	@see com.syberex.ui.fw.action.BaseAction#updateActionVisiblity()
	 */
	@Override
	public void updateActionVisiblity()
	{
		super.updateActionVisiblity();
		changeMenuName();
	}

}
