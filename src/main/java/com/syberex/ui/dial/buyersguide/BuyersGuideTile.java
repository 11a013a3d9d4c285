/*
 * Panel showing one year-range entry from the year details dialog. It has a hyperlink-style button
 * with the year range, the product number and quantity per car on the first row, and an optional
 * second row of restriction labels. Clicking the link posts a PriceBuyersGuideEvent carrying the
 * selected application, then closes the year details dialog and its parent dialog. construct runs
 * from the constructor, so every field is assigned before it.
 */
package com.syberex.ui.dial.buyersguide;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.StyledLabel;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.pna.PriceBuyersGuideEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyerGuideApplication;
import com.syberex.ui.shared.framecatalog.buyersguide.BuyersGuideRestriction;
import com.syberex.ui.shared.framecatalog.buyersguide.MakesModelYearApplication;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * 
 * Panel showing a year range link with the product number, quantity per car
 * and restrictions of one buyers guide application.
 * 
 */
public class BuyersGuideTile extends JPanel {

	private String							yearRange;
	private MakesModelYearApplication	makesModel;
	private BuyersGuideYearDetailsDialog buyersGuideYearDetailsDialog;
	private JDialog parentDialog;
	private PanelPnAOrder pnaOrderPanel;
	private String partTypeDesc;

	public BuyersGuideTile(JDialog parentDialog, 
						   BuyersGuideYearDetailsDialog buyersGuideYearDetailsDialog,
						   PanelPnAOrder pnaOrderPanel,
						   String yearRange, 
						   MakesModelYearApplication makesModel, 
						   String partTypeDesc) {
			this.parentDialog = parentDialog;
			this.buyersGuideYearDetailsDialog = buyersGuideYearDetailsDialog;
			this.pnaOrderPanel = pnaOrderPanel;
			this.yearRange = yearRange;
			this.makesModel = makesModel;
			this.partTypeDesc = partTypeDesc;
		construct();
	}

	private void construct() {
		// Two fixed 150 pixel columns for the link and product number, and a third for the
		// quantity. The first row holds those three; the second holds the restrictions.
		super.setLayout(new MigLayout("insets 0, fill", "[150][150][]", "[][]"));
		setBackground(Color.WHITE);

		JideButton yearsButton = new JideButton();
		yearsButton.setAlwaysShowHyperlink(true);
		yearsButton.setForeground(Color.BLUE);
		yearsButton.setText(yearRange);
		yearsButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
		// The product code must not be null, because replace is called on it below.
		String productCode = makesModel.getApp().getProductCode();
		yearsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				handleYearButtonClick();
			}
		});

		// Removes the " OE" text, so "1234 OE" is shown as "1234".
		String productCodeValue = productCode.replace(" OE", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String productCodeLabelStr = String.format("Product No.: %s", productCodeValue); //$NON-NLS-1$
		StyledLabel productCodeLabel = new StyledLabel(productCodeLabelStr);

		String quantityPerCarStr = "" + makesModel.getApp().getQuantityPerCar(); //$NON-NLS-1$
		String quantityPerCarLabelStr = String.format("Qty per car: %s", quantityPerCarStr); //$NON-NLS-1$
		StyledLabel quantityPerCarLabel = new StyledLabel(quantityPerCarLabelStr);

		add(yearsButton);
		add(productCodeLabel);
		// wrap ends the first row so restrictions start on a new line.
		add(quantityPerCarLabel, "wrap"); //$NON-NLS-1$

		// Restrictions are shown in the application's sorted order, each as a grey padded "key:
		// value" label; with none, the second row is left out.
		ArrayList restrictionList = makesModel.getApp().getSortedRestrictions();
		if (restrictionList != null && !restrictionList.isEmpty()) {
			JPanel restrictionPanel = new JPanel(new MigLayout("insets 0, fill")); 
			restrictionPanel.setBackground(Color.WHITE);
			Iterator iterator = restrictionList.iterator();
			while (iterator.hasNext()) {
				BuyersGuideRestriction restriction = (BuyersGuideRestriction) iterator.next();
				String keyDescription = restriction.getKeyDescription();
				String valueDescription = restriction.getValueDescription();
				String labelStr = String.format("%s: %s", keyDescription, valueDescription); //$NON-NLS-1$
				StyledLabel label = new StyledLabel(labelStr);
				label.setBackground(Color.LIGHT_GRAY);
				label.setOpaque(true);
				label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				// Each label is held at 23 pixels high, with a 5 pixel gap to its right.
				restrictionPanel.add(label, "hmin 23, hmax 23, growy, pushy, gapright 5"); //$NON-NLS-1$
			}
			// Spans all three columns of the tile.
			add(restrictionPanel, "spanx 3"); //$NON-NLS-1$
		}

	}

	/**
	 * The event is posted before either dialog is disposed, and the year details dialog is
	 * disposed before its parent.
	 */
	private void handleYearButtonClick() {
		BuyerGuideApplication selectedApp = makesModel.getApp();		
		PriceBuyersGuideEvent event = new PriceBuyersGuideEvent(this, pnaOrderPanel, partTypeDesc, selectedApp);
		EventManager.getInstance().post(event);
		buyersGuideYearDetailsDialog.dispose();
		parentDialog.dispose();
	}

}
