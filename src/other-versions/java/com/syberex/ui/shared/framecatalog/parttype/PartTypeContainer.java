/*
 * Swing panel that hosts one part-type list, choosing the PnA 360 variant or the base list from
 * local settings when construct is called. Most other public methods simply forward to that list,
 * so construct must run first. After dispose, they have no list to forward to.
 */
package com.syberex.ui.shared.framecatalog.parttype;

import com.syberex.event.AbstractPointToPointEvent;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.PartListByCategory;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PartTypeContainer extends JPanel {

	private PartTypeListPanel partTypeList;
	private FrameCatalog frameCatalog;
	
	public PartTypeContainer(FrameCatalog frameCatalog) {
		this.frameCatalog = frameCatalog;
	}
	
	public void construct(){
       
       if (LocalSettings.getInstance().isPnA360()) {
    	   partTypeList = new PnA360PartTypeListPanel(frameCatalog);
       } else {
    	   partTypeList = new PartTypeListPanel(frameCatalog);
       }
       
       // The list is built before it is added. The container uses a filling MigLayout with insets
       // of 2 pixels top and bottom and 5 left and right, and the grow constraint lets the list
       // take all available space.
       partTypeList.construct();
       
       super.setBorder(null);
       super.setLayout(new MigLayout("fill, insets 2 5 2 5"));
       super.add(partTypeList, "grow");
	}

	/**
	 * Drops the list and frame catalog references and removes all child components; the forwarding
	 * methods must not be called afterwards.
	 */
	public void dispose() {
		partTypeList = null;
		frameCatalog = null;
		super.removeAll();
    }
	
    public void addListeners() {
    	
    }

	public void handlePointToPointEvent(AbstractPointToPointEvent event) {
		partTypeList.handlePointToPointEvent(event);
	}
	
	public PartTypeListPanel getPartTypeListPanel() {
		return partTypeList;
	}

	public boolean isListModelEmpty() {
		return partTypeList.isListModelEmpty(); 
	}
	
    public boolean hasASingleSelectedPart() {
    	return  partTypeList.hasASingleSelectedPart();
    }

    
    public void addPartListByCategory(PartListByCategory partListByCat) {
    	partTypeList.addPartListByCategory(partListByCat);
    }
}
