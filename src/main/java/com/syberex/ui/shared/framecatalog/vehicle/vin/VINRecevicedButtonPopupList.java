/*
 * Shows VIN history rows in the drop-down list and makes the selection follow the mouse, so
 * keyboard actions act on the hovered row. Each row's tooltip is either "Delete" over the delete
 * icon or text built from the entry's applications. The delete-icon hit test is a distance check
 * against the right edge of the cell, and the menu uses the same test for clicks.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.vehicle.AbstractButtonPopupList;
import com.syberex.util.StringUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class VINRecevicedButtonPopupList extends AbstractButtonPopupList {
	
	public static final String VIN_NOT_FOUND = "No vehicle found for VIN: ";
    
	/**
	 * Creates a new VINRecevicedButtonPopupList instance.
	 */
	public VINRecevicedButtonPopupList(ListModel listModel) {
		super(listModel);
		super.setCellRenderer(new VINRecevicedButtonPopupListRenderer());
	}

	protected void handleListMouseMoved(MouseEvent e) {
	    final JList jlist = (JList)e.getSource();
		final ListSelectionModel sm = jlist.getSelectionModel();
       	// locationToIndex gives the cell nearest the point, and that row becomes the single
       	// selection so Enter and Delete act on it.
       	final int index = jlist.locationToIndex(e.getPoint());
       	sm.setSelectionInterval(index, index);
        if (isInsideDeleteIcon(e, index)) {
        	setToolTipText("Delete");
       		setCursor(SharedConstants.HAND_CURSOR);
       	} else {
       		setToolTipText(getToolTipTextAtIndex(index));
       		setCursor(SharedConstants.NORMAL_CURSOR);
       	}
	}

	/**
	 * Tells whether the mouse position lies within the delete icon of the given cell.
	 */
	public boolean isInsideDeleteIcon(MouseEvent e, int index) {
        final Point clickPoint = e.getPoint();
        final Rectangle cellBounds = getCellBounds(index, index);
        if (!cellBounds.contains(e.getPoint())) {
        	return false;
        }
        
        final Point deletePoint = new Point(cellBounds.x+cellBounds.width-7,
        		                            cellBounds.y+cellBounds.height/2);
        final double distance = deletePoint.distance(clickPoint);
		if (distance <= 10.0)
			return true;
		
		return false;
	}

	/**
	 * The "What's this" row has no tooltip, and a not-found entry gives the prefix plus its VIN. A
	 * single submodel gives that application's tip. Otherwise each application becomes one
	 * numbered line, so two give "1.A\n2.B\n", where A and B are the submodel names.
	 */
	protected String getToolTipTextAtIndex(int index) {
		final VINHistoryData vinHistorydata = (VINHistoryData) getModel().getElementAt(index);
		final List<Application> results = vinHistorydata.getApplications();
		
		if (VINRecevierModel.WHAT_THIS_LINK.equals(vinHistorydata))
			return null;
		
		if (vinHistorydata.isNotFound())
			return VIN_NOT_FOUND + vinHistorydata.getVinNumber();
		
		if (vinHistorydata.isSingleSubmodel())
			return getTipForApplication(results.get(0));
		
		StringBuffer tips = new StringBuffer();
		for (int i = 0; i < results.size(); i++) {
			String tip = getSubmodelName(results.get(i));
			tips.append(i+1).append(".");
			tips.append(tip);
			tips.append("\n");
		}
		return tips.toString();
	}

	private String getSubmodelName(Application app) {
		IGQuestion submodelQuestion = app.getVehicle().getQuestion(CatalogConstants.ACESTag.SubModel.name());
		if (submodelQuestion != null ) {
			IGAnswer answer = submodelQuestion.getAnswer();
			// An answer id of 0 is treated as no answer, which gives an empty name.
			if (answer != null && answer.getID() != 0)
				return app.toString() + ", " + answer.getDescription();
		}
		return "";
	}
	
	private String getTipForApplication(Application application) {
		String tipText = application.getToolTipText();
		// Falls back to the application's toString when its tooltip text is empty.
		if (StringUtil.isEmpty(tipText))
			tipText = application.toString();
		
		return tipText;
	}

}
