/*
 * Stacks an incentive gauge above a centered sponsor logo on a white, borderless panel with no
 * insets. Incentive data goes straight to the gauge. dispose detaches the gauge's listeners,
 * disposes it and clears the panel.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class SponsorGaugePanel extends JPanel {
	
	private static final String SPONSOR_LOGO = "Denso_Textar-bonus-logo.png";

	private GaugePanel gaugePanel = null;


	public SponsorGaugePanel() {
		construct();
	}
	
	private void construct() {
		gaugePanel = new GaugePanel();
		gaugePanel.setBorder(null);
		
		ImageIcon icon = ImageIcons.getIcon(SPONSOR_LOGO);
		JLabel jlabel = new JLabel();
		jlabel.setIcon(icon);
		jlabel.setBorder(null);
		jlabel.setIconTextGap(0);
		jlabel.setVerticalAlignment(SwingConstants.TOP);
		
		// One column and two rows with a zero gap: the gauge goes in cell 0 0 and the logo
		// directly below it in cell 0 1.
		setLayout(new MigLayout("insets 0 0 0 0", "[]","[]0[]"));
		setBorder(null);
		setBackground(Color.white);
		add(gaugePanel, "cell 0 0");
		add(jlabel, "alignx center, cell 0 1");

	}
	
	public void dispose() {
		Utilities.disposeComponentListeners(gaugePanel);
		if (gaugePanel !=  null) {
			gaugePanel.dispose();
			gaugePanel = null;
		}
		this.removeAll();
	}

	
	public void setIncentiveData(IncentiveData incentivedData) {
		// Must not be called after dispose, which sets gaugePanel to null.
		gaugePanel.setIncentiveData(incentivedData);
	}
	
}
