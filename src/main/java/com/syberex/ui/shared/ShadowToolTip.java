/*
 * Draws a Swing tooltip with a rounded background, black outline and a two-layer translucent drop
 * shadow, showing the tip text split into lines. The inner UI class measures the text in
 * getPreferredSize and stores the split lines in its field; paintComponent reads those stored
 * lines, so painting depends on size having been computed first. With more than one line, the
 * first is drawn bold unless plain fonts were requested.
 */
package com.syberex.ui.shared;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToolTipUI;

public class ShadowToolTip extends JToolTip {

	private static Font BOLD_FONT = new Font("Dialog", Font.BOLD, 12);
	private static Font PLAIN_FONT = new Font("Dialog", Font.PLAIN, 12);

	private ShadowToolTipUI shadowToolTipUI ;
	private Color background;

	private boolean setFontPlain = false;

	public ShadowToolTip(boolean setFontPlain) {
		this();	
		this.setFontPlain = setFontPlain;
	}
	
	public ShadowToolTip() {
		this.setOpaque(false);
		this.setName("shadowToolTip");
		this.setFont(PLAIN_FONT);
		shadowToolTipUI = new ShadowToolTipUI();
		this.setUI(shadowToolTipUI);
		// Read once at construction; later look-and-feel changes do not update this colour.
		background = (Color)(UIManager.getDefaults().get("ToolTip.background"));
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// The face is drawn 4 pixels smaller than the component and the shadow is offset by 4, so
		// the shadow ends exactly at the right and bottom edges.
		g2d.setColor(new Color(0, 0, 0, 50));
		//draw shadow
		g2d.fillRoundRect(4, 4, getSize().width-4, getSize().height-4, 4, 4);
		g2d.setColor(new Color(0, 0, 0, 100));
		g2d.fillRoundRect(4, 4, getSize().width-6, getSize().height-6, 4, 4);
		//draw the border and set the background
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(background);
		g2d.fillRoundRect(0, 0, getSize().width-4, getSize().height-4, 4, 4);
		g2d.setColor(Color.black);
		g2d.drawRoundRect(0, 0, getSize().width-4, getSize().height-4, 4, 4);

		String[] strs = shadowToolTipUI.strs;
		FontMetrics fm = g2d.getFontMetrics(g2d.getFont());
		if(strs != null){
			for (int i = 0; i < strs.length; i++) {
				// The first line counts as a heading only when there are several lines; the font
				// is then reset to plain, so the remaining lines draw plain.
				if(i==0 && strs.length > 1){
					if(!setFontPlain){
						g2d.setFont(BOLD_FONT);
					}
					// Baselines fall at 1, 2, 3 times the line height from the top, with a 3-pixel
					// left margin.
					g2d.drawString(strs[i], 3,(i+1) * fm.getHeight());
					g2d.setFont(PLAIN_FONT);
				} else {
					g2d.drawString(strs[i], 3,(i+1) * fm.getHeight());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#addNotify()
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		this.setBorder(null);
		this.setOpaque(false);
		Container parent = getParent();
		// The parent is made non-opaque too, so the rounded corners and shadow show what lies
		// beneath instead of a filled rectangle.
		if (parent != null && parent instanceof JComponent) {
			((JComponent)parent).setOpaque(false);
		}
	}


	class ShadowToolTipUI extends BasicToolTipUI{

		private String strs[];

		public ShadowToolTipUI() {
			super();
		}
		/* (non-Javadoc)
		 * @see javax.swing.plaf.basic.BasicToolTipUI#getPreferredSize(javax.swing.JComponent)
		 */
		@Override
		public Dimension getPreferredSize(JComponent c) {
			FontMetrics metrics = c.getFontMetrics(c.getFont());
			String tipText = ((JToolTip) c).getTipText();
			if (tipText == null) {
				return new Dimension(0, 0);
			} else {
				BufferedReader br = new BufferedReader(new StringReader(tipText));
				String line;
				int maxWidth = 0;
				Vector<String> v = new Vector<String>();
				try {
					// readLine splits on line breaks; the widest line sets the width, e.g. lines
					// of 40 and 60 pixels give a preferred width of 70.
					while ((line = br.readLine()) != null) {
						int width = SwingUtilities.computeStringWidth(metrics, line);
						maxWidth = (maxWidth < width) ? width : maxWidth;
						v.addElement(line);
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				int lines = v.size();
				// Empty tip text yields no lines: strs becomes null so no text is painted, yet the
				// height still covers one line plus 8.
				if (lines < 1) {
					strs = null;
					lines = 1;
				} else {
					int i = 0;
					strs = new String[lines];
					for (Enumeration e = v.elements(); e.hasMoreElements(); i++) {
						strs[i] = (String) e.nextElement();
					}
				}
				int height = metrics.getHeight() * lines;
				// The extra 10 and 8 pixels leave room for the 4-pixel shadow offset and the text
				// margins.
				return new Dimension(maxWidth + 10, height + 8);
			}
		}
	}
}
