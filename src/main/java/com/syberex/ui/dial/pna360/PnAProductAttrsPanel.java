package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyledLabel;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Base panel for a tile's product attributes. construct() sets a default layout, then runs
 * constructContentPanel and createContentData in that order; both are empty hooks here.
 */
public class PnAProductAttrsPanel  extends JPanel {
	
	protected List<AbstractProductQuote> pqList;
	protected AbstractProductQuote selectedPQ;
	
	/** the UI tile parent */
	protected PnA360ProductTile tile;
	
	public PnAProductAttrsPanel(PnA360ProductTile tile, List<AbstractProductQuote> pqList, AbstractProductQuote selectedPQ) {
		this.tile = tile; 
		this.pqList = pqList;
		this.selectedPQ = selectedPQ;
	}
	
	/**
	 * Constructs the panel. 
	 */
	public void construct() {
		// hidemode 3 keeps invisible components out of the layout entirely. Subclasses may replace
		// this layout in constructContentPanel.
		this.setLayout(new MigLayout("insets 0 0 0 0, fill, hidemode 3"));
		displayData();
	}
	
	
	/**
	 * Updates with the newly selected product quote (e.g when respond to warehouse selection change)
	 * @param pq AbstractProductQuote
	 */
	public void updateProductQuote(AbstractProductQuote pq) {
		// Only stores the quote; nothing is redisplayed here, so overriding classes must refresh
		// their own views.
		selectedPQ = pq;
	}
	
	/**
	 * dispose.  
	 */
	public void dispose() {
		// After dispose the panel holds no tile, quotes or children and cannot be constructed
		// again.
		this.tile = null;
		this.selectedPQ = null;
		this.pqList = null;
		Utilities.disposeComponentListeners(this);
		this.removeAll();
	}
	
	
	/**
	 * Creates the label name
	 * 
	 * @param str
	 * @return
	 */
	protected JLabel createLabelName(String str, Color color) {
		JLabel label = new JLabel(str);
		label.setFont(SharedConstants.LABEL_FONT);
		label.setForeground(color);
		return label;
	}
	

	/**
	 * Creates a label value. 
	 * The value label has a bold font by default
	 * 
	 * @param str the label value
	 * @param color the color
	 * @return the label value
	 */
	protected StyledLabel createLabelValue(String str, Color color) {
		// Wrapping is on; the bold font replaces the font the three-argument overload leaves.
		StyledLabel label = createLabelValue(str, color, true);  // with wrap
		label.setFont(SharedConstants.LABEL_BOLD_FONT);
		return label; 
	}


	/**
	 * Creates a label value. 
	 * 
	 * @param str the label value
	 * @param color the color
	 * @param hasWrap indicates if wrapping
	 * @return the label value
	 */
	protected StyledLabel createLabelValue(String str, Color color, boolean hasWrap) {
		StyledLabel label = new StyledLabel(str);
		label.setLineWrap(hasWrap);
		label.setMinRows(1);
		label.setForeground(color);
		return label;
	}

	
	/**
	 * Resets the panel.  Essentially, this method removes all components from the panel.
	 */
	public void reset() {
		// Unlike dispose, this keeps the tile and quote references.
		removeAll();
	}

	
	/**
	 * Displays the data 
	 */
	private void displayData() {
		constructContentPanel();
		createContentData();
	}


	
	/**
	 * Constructs the contents panel. 
	 */
	protected void constructContentPanel() {	}

	
	/**
	 * Creates the contents data
	 */
	protected void createContentData() {	}



	
	/**
	 * Sets the background color of the contents. 
	 * @param bkColor Color
	 */
	@Override
	public void setBackground(Color bkColor) {
		super.setBackground(bkColor);
	}

	
	public void refreshData() {
		
	}
	
	
	
}
