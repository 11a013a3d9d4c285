/*
 * A JPanel that paints a red grid over its background so the placement of its children can be
 * inspected. After normal painting, the drawing depends on the current layout manager. A
 * FormLayout gets one-pixel lines at each column and row origin reported by FormDebugUtils, a
 * BorderLayout gets only an outline of the panel, and any other layout or none gets an outline
 * around each child and around the panel. The main method shows a BorderLayout panel and a
 * FormLayout panel in one frame.
 */
package com.syberex.ui.fw.debug;

import com.jgoodies.forms.debug.FormDebugUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DebugPanel extends JPanel {
	private Color _gridColor;

	public DebugPanel() {
		super();
		_gridColor = Color.red;
	}
	
	/**
     * Constructs a {@code DebugPanel} with the given layout manager.
     * 
     * @param layout manager for this panel
     */
	public DebugPanel(LayoutManager layout) {
		super(layout);
		_gridColor = Color.red;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	protected void paintComponent(Graphics g) {
		// The grid is painted in paintComponent, before Swing paints the children, so opaque
		// children cover it.
		super.paintComponent(g);
		paintGrid(g);
	}

	private void paintGrid(Graphics g) {
		if (getLayout() instanceof FormLayout) {
			paintGridFormLayout(g);
		} else if (getLayout() instanceof BorderLayout) {
			paintGridBorderLayout(g);
		} else {
			painAllSubComponents(g);
		}
	}

	private void painAllSubComponents(Graphics g) {
		int x = 0;
		int y = 0;
		// For a 100-pixel-wide panel, drawRect from 0 with width 97 strokes columns 0 and 97,
		// which puts the right edge two pixels inside the last column, 99. The same holds for
		// height.
		int width = getWidth()-3;
		int height = getHeight()-3;
		g.setColor(_gridColor);
		Component[] comps = getComponents();
		for (int i=0; i< comps.length; i++) {
			drawRectSubComponent(g, comps[i]);
		}
		g.drawRect(x, y, width, height);
		
	}

	private void paintGridBorderLayout(Graphics g) {
		int x = 0;
		int y = 0;
		int width = getWidth()-3;
		int height = getHeight()-3;
		g.setColor(_gridColor);
		g.drawRect(x, y, width, height);
		
	}

	/**
	 * Child bounds are in this panel's coordinates, which match the Graphics origin that
	 * paintComponent receives. Null entries are skipped.
	 */
	private void drawRectSubComponent(Graphics g, Component com) {
		if (com != null) {
			g.drawRect(com.getX(), com.getY(), com.getWidth()-3, com.getHeight()-3);
		}
	}

	private void paintGridFormLayout(Graphics g) {
		// LayoutInfo gives the pixel origins of the columns and rows. fillRect with a thickness of
		// 1 draws each one as a single-pixel line across the grid's full height or width.
		FormLayout.LayoutInfo layoutInfo = FormDebugUtils.getLayoutInfo(this);
		int x = layoutInfo.getX();
		int y = layoutInfo.getY();
		int width = layoutInfo.getWidth();
		int height = layoutInfo.getHeight();
		g.setColor(_gridColor);
		for (int i = 0; i < layoutInfo.columnOrigins.length; i++) {
			g.fillRect(layoutInfo.columnOrigins[i], y, 1, height);
		}
		for (int i = 0; i < layoutInfo.rowOrigins.length; i++) {
            g.fillRect(x, layoutInfo.rowOrigins[i], width, 1);
        }
	}
	
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jf.getContentPane().setLayout(new BorderLayout());
		DebugPanel b1 = new DebugPanel(new BorderLayout());
		JLabel tmp = new JLabel("TOP");
		tmp.setHorizontalAlignment(SwingConstants.CENTER);
		tmp.setPreferredSize(new Dimension(100, 300));
		tmp.setMinimumSize(new Dimension(100, 300));
		tmp.setMaximumSize(new Dimension(100, 300));
		b1.add(tmp, BorderLayout.NORTH);
		b1.add(new JLabel("CENTER"), BorderLayout.CENTER);
		b1.add(new JLabel("WEST"), BorderLayout.WEST);
		b1.add(new JLabel("EAST"), BorderLayout.EAST);
		tmp = new JLabel("BOTTOM");
		tmp.setHorizontalAlignment(SwingConstants.CENTER);
		tmp.setPreferredSize(new Dimension(100, 300));
		tmp.setMinimumSize(new Dimension(100, 300));
		tmp.setMaximumSize(new Dimension(100, 300));
		b1.add(tmp, BorderLayout.SOUTH);
		
		jf.getContentPane().add(b1, BorderLayout.NORTH);
		
		DebugPanel b2 = new DebugPanel();
		b2.setLayout(new FormLayout("f:d:g, f:d:g", "f:d"));
		CellConstraints cc = new CellConstraints();
		b2.add(new JLabel("col1"), cc.xy(1,1, "center, top"));
		b2.add(new JLabel("col2"), cc.xy(2,1, "center, top"));
		
		jf.getContentPane().add(b2, BorderLayout.CENTER);
		
		jf.setBounds(0,0, 600, 800);
		jf.setVisible(true);

	}
}
