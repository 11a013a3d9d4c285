/*
 * Wraps a single PointLevelBar in a fill layout so the bar grows with this panel. It forwards
 * data, visibility and dispose calls to that bar. The parent panel handed in is passed to the bar,
 * so visibility changes here reach that parent too.
 */
package com.syberex.ui.dial.incentive;

import java.awt.Graphics;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PointLevelBarContainer extends JPanel {
	private JPanel parentPanel;
	private PointLevelBar pointBar;

	public PointLevelBarContainer(JPanel parentPanel) {
		this.parentPanel = parentPanel;
		setBackground(PointBarViewPanel.FRESH_BUTTON_BG);
		construct();
	}

	private void construct() {
		String layoutParams = "fill, insets 0 0 0 0";
		String columnParams = "[]";

		setLayout(new MigLayout(layoutParams, columnParams));

		pointBar = new PointLevelBar(parentPanel);
		add(pointBar, "growx, growy, aligny top");

	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		// Forwarding lets the bar show or hide the outer parent panel as well.
		pointBar.setVisible(b);
	}

	public void setIncentiveData(IncentiveData cpd) {
		if (pointBar != null) {
			pointBar.setIncentiveData(cpd);
		}
	}

	public void dispose() {
		if (pointBar != null) {
			pointBar.dispose();
		}
	}


	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
}
