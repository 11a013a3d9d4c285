/*
 * Swing panel that holds one part-type list panel. The constructor only stores the list,
 * construct() adds it stretched to fill the panel, and point-to-point events are passed straight
 * to it.
 */
package com.syberex.ui.shared.framecatalog.parttype;

import com.syberex.event.AbstractPointToPointEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PartTypeContainer extends JPanel {
	private PartTypeListPanel partTypeList;
   
	public PartTypeContainer (PartTypeListPanel s) {
		super ();
		partTypeList = s;
	}
	
   public void construct () {
   		super.setBorder( null );
		super.setLayout( new MigLayout( "fill, insets 2 5 2 5" ) );
		super.add( partTypeList, "grow" );
   }
   
   /**
    * Clears the list reference, so handlePointToPointEvent must not be called after this or it
    * throws a NullPointerException.
    */
   public void dispose () {
   		partTypeList = null;
   		removeAll();
   }
   
   public void addListeners() {     
   }
   
   public void handlePointToPointEvent(AbstractPointToPointEvent evt) {
      partTypeList.handlePointToPointEvent(evt);
   }
}
