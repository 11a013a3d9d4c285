package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.CatalogConstants;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.shared.Application;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.StringUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * VINRecevicedButtonPopupList. 
 * Overrides the handleListMouseMoved method to check if the mouse is inside the deleted icon
 */
public class VINRecevicedButtonPopupList extends AbstractButtonPopupList {

	public static final String VIN_NOT_FOUND = "No vehicle found for VIN: ";

	public VINRecevicedButtonPopupList(ListModel model) {
		super(model);
		super.setCellRenderer(new VINRecevicedButtonPopupListRenderer());
	}

	/**
	 * Every mouse move selects the row under the pointer so hovering highlights it. The tooltip
	 * and cursor then switch between the delete icon and the entry's own tip.
	 */
	protected void handleListMouseMoved(MouseEvent e) {
		JList list = (JList) e.getSource();
		ListSelectionModel selectionModel = list.getSelectionModel();
		int index = list.locationToIndex(e.getPoint());
		if(index == -1) {
			setToolTipText(null);
			setCursor(SharedConstants.NORMAL_CURSOR);
			return;
		}
		selectionModel.setSelectionInterval(index, index);
		
		if(isInsideDeleteIcon(e, index)) {
			setToolTipText("Delete");
			setCursor(SharedConstants.HAND_CURSOR);
		}else{
			setToolTipText(getToolTipTextAtIndex(index));
			setCursor(SharedConstants.NORMAL_CURSOR);
		}
	}
	
	
	/**
	 * Check if the mouse is inside the Icon
	 * @param mouseEvent
	 * @param index The index of the item that the mouseEvent is on
	 * @return true - if the mossEvent is inside the delete icon
	 * 		   false -otherwise
	 */
	public boolean isInsideDeleteIcon(MouseEvent mouseEvent, int index) {		
		Point p = mouseEvent.getPoint();
		/* cell rectangle */
		Rectangle cellRect = getCellBounds(index, index);
		
		// locationToIndex returns the nearest cell even when the point lies below the last row.
		// This check keeps such points from counting as hits.
		if(!cellRect.contains(mouseEvent.getPoint())) {
			return false;
		} 
		/* use the circleCenter to compare */
		Point circleCenter = new Point(cellRect.x + cellRect.width - 7, cellRect.y + cellRect.height/2);
		double distance = circleCenter.distance(p);
		if(distance <= 10) {
			return true;
		} else {
			return false;
		}
	}
	
	protected String getToolTipTextAtIndex(int index) {
		VINHistoryData vinHistoryData = (VINHistoryData) getModel().getElementAt(index);
		List applications = vinHistoryData.getApplications();

		// Checked before the application list is read.
		if(vinHistoryData.isNotFound()) {
			return VIN_NOT_FOUND + vinHistoryData.getVinNumber();
		}
		
		if(vinHistoryData.isSingleSubmodel()){
			Application application = (Application)applications.get(0);
			return getTipForApplication(application);
		} else {
			// Several submodels give one numbered line each, starting at 1, e.g.
			// "1.<name>\n2.<name>\n".
			StringBuffer buffer = new StringBuffer();
			for(int i = 0; i < applications.size(); i++) {
				Application application = (Application)applications.get(i);
				String submodelName = getSubmodelName(application);
				buffer.append(i + 1).append(".");
				buffer.append(submodelName);
				buffer.append("\n");
			}
			return buffer.toString();
		}
	}
	
	private String getSubmodelName(Application application) {
		String submodel = "";
		IGQuestion question = application.getVehicle().getQuestion(CatalogConstants.ACESTag.SubModel.name());
		if(question!= null) {
			IGAnswer answer = question.getAnswer();
			if(answer != null) {
				// An answer ID of 0 leaves the name empty, so that line shows only its number.
				if(answer.getID() != 0) {
					submodel = application.toString() + ", " + answer.getDescription();
				}
			}
		}
		return submodel;
	}

	/**
	 * Get the tip for the given application. 
	 * @param application
	 * @return the tip or the toString if tip is empty
	 */
	private String getTipForApplication(Application application) {
		String tip = application.getToolTipText();
		if(StringUtil.isEmpty(tip)) {
			tip = application.toString();
		}
		return tip;
	}

}
