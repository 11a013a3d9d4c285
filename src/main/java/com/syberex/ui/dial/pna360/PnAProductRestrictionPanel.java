/*
 * Lists a product's restrictions and position as one HTML label inside a nested panel.
 * Restrictions the vehicle has already answered with the matching value are left out, and the
 * panel is hidden when nothing remains. The text turns gray when the selected quote has no
 * availability. Every quote update clears the content and rebuilds it.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.dca.igcatalog.IGAnswer;
import com.syberex.dca.igcatalog.IGQuestion;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.framecatalog.dataobject.ProductRestriction;
import com.syberex.util.StringUtil;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * 
 * Product RESTRICTION Panel
 * 
 */
public class PnAProductRestrictionPanel extends PnAProductAttrsPanel {

	private PnA360Product pna360Product;
	private DefaultVehicle vehicle;
	
	public PnAProductRestrictionPanel(PnA360ProductTile tile, PnA360Product pna360Product, List<AbstractProductQuote> quotes, AbstractProductQuote selectedPQ, DefaultVehicle vehicle) {
		super(tile, quotes, selectedPQ);
		this.pna360Product = pna360Product;
		this.vehicle = vehicle;
	}

	@Override
	protected void constructContentPanel() {
		String layoutConstraints = "insets 0 0 0 0, hidemode 3, wrap 3";
		setLayout(new MigLayout(layoutConstraints));
	}

	@Override
	protected void createContentData() {
		if( pna360Product == null ) {
			return;
		}
		
		StringBuffer message = new StringBuffer();
		
		JPanel restrictionsPanel = createRestrictionPanel();
		
		for(ProductRestriction restriction : pna360Product.getRestrictions().getRestictions()) {	
			// restrictions already answered by the vehicle are not shown
			boolean result = true;
			if( vehicle != null ) {
				// get the question from the vehicle
				IGQuestion question = vehicle.getQuestion(restriction.getRestrictionNameID());
				if( question != null ) {
					IGAnswer answer	= question.getAnswer();
					if( answer != null ) {
						int answerID = answer.getID();
						// The value ID is parsed as an int, so a non-numeric value throws
						// NumberFormatException; for example, answer ID 3 with value ID "3" hides
						// the restriction.
						int restrictionAnswer = Integer.parseInt( restriction.getRestrictionValID() );
						if( answerID == restrictionAnswer ) {
							result = false;
						}
					}
				}
			}
			
			if( result ) {
				String labelName = restriction.getRestrictionNameDesc();
				String restrictionVal = restriction.getRestrictionValDesc();
				message.append(createHTMLComponent(labelName, restrictionVal));
			}
		}
		
		// The position is added whenever the product has a non-empty position description,
		// regardless of the vehicle.
		if( !StringUtil.isEmpty(pna360Product.getPositionDesc()) ) {
			message.append( createHTMLComponent("Position", pna360Product.getPositionDesc()) );
		}

		if( message.length() > 0 ) {
			restrictionsPanel.add(new JLabel("<HTML><BODY>" + message + "</BODY></HTML>")); 
		}
		add(restrictionsPanel);

		// With hidemode 3 on this panel's layout, an empty and hidden restrictions panel takes no
		// space.
		restrictionsPanel.setVisible( message.length() > 0 );
	}
	
	private String createHTMLComponent(String label, String data) {
		String dataColor = "black";
		if( !PnA360ProductTile.hasAvailability(selectedPQ) ) {
			dataColor = "gray";
		}
		// For example, label "Position" with data "Front" gives two spaces, "Position: ", a bold
		// "Front", then two trailing spaces, all on a white background.
		return "<span style=\"background-color:white;color:" + dataColor + ";\">&nbsp;&nbsp;" + label + ": <b>" + data + "</b> </span>&nbsp;&nbsp;" ;
	}
	
	protected JPanel createRestrictionPanel() {
		JPanel aPanel = new JPanel();
		String layoutConstraints = "insets 0 0 0 10";
		aPanel.setLayout(new MigLayout(layoutConstraints));
	    return aPanel;
	}
	
    
	/*
	 * update data in panel.
	 */
	@Override
	public void updateProductQuote(AbstractProductQuote aPQ) {
		super.updateProductQuote(aPQ);
		// Rebuilt from scratch so the HTML, whose color depends on selectedPQ, is generated again.
		removeAll();
		createContentData();
	}
}
