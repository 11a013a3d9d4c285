package com.syberex.ui.dial.pna360;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PnA360ProductTileGroupHeader extends JPanel {
	private JLabel tileTotal; 
	private JLabel tileTotalValue;
	
	public PnA360ProductTileGroupHeader(){
		super();
		//create component
		tileTotal = new JLabel("Total items:");
		// Shows 0 until updateData is called.
		tileTotalValue = new JLabel("0");
	}

	
	/**
	 * builds the layout of the header
	 */
	public void construct() {
		setLayout(new MigLayout("insets 4, fill, hidemode 3"));
		setBackground(Color.WHITE);
		
		//create summary panel with white background
		JPanel summaryPanel = new JPanel();
		summaryPanel.setBackground(Color.WHITE);
		summaryPanel.setLayout(new MigLayout("insets 0, fill, hidemode 3", "[]4[]", ""));
		
		//add total title
		summaryPanel.add(tileTotal);
		
		//add total value
		summaryPanel.add(tileTotalValue, "alignx left");
		
		//add summary panel
		add(summaryPanel);
		
		//set white background
		tileTotal.setBackground(Color.WHITE);
		tileTotalValue.setBackground(Color.WHITE);
	}


	/**
	 * updateData
	 * @param productTileGroups 
	 */
	public void updateData(List<PnA360ProductTileGroup> productTileGroups) {
		// Sums visible tiles across all groups, skipping null groups; a null list shows 0.
		int totalCount = 0;
		if(productTileGroups != null){
			for(PnA360ProductTileGroup pna360ProductTileGroup : productTileGroups){
				if(pna360ProductTileGroup != null){
					totalCount += pna360ProductTileGroup.getVisibleTileCount();
				}
			}
		}
		
		tileTotalValue.setText(Integer.toString(totalCount));
	} 
}
