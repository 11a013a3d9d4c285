/*
 * Point-to-point event, named by the caller, that carries a buyer's guide item along with its
 * product description, id, notes, vehicle label text and restriction list. The values sit in
 * public final fields that are read directly, without getters.
 */
package com.syberex.ui.shared.event;

import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.event.AbstractPointToPointEvent;

import java.util.ArrayList;

public class SetBuyersGuideAppEvent
extends AbstractPointToPointEvent
{
	public final IGBuyersItem igBuyersItem;
	public final String productDesc;
	public final String productID;
	public final String vehicleLabelText;
	public final String productNotes;
	/**
	 * final fixes only the reference; the list itself can still be changed.
	 */
	public final ArrayList<String> restrictionList;
	
	public SetBuyersGuideAppEvent( String eventName, IGBuyersItem igBuyersItem,	String productDesc, String productID,
			String vehicleLabelText, String productNotes, ArrayList<String> restrictionList )
	{
		super( eventName );
		this.igBuyersItem = igBuyersItem;
		this.productDesc = productDesc;
		this.productID = productID;
		this.vehicleLabelText = vehicleLabelText;
		this.productNotes = productNotes;
		this.restrictionList = restrictionList;
	}
}
