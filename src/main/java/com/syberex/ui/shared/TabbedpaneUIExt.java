/*
 * Customizes the JIDE Vsnet tab UI. updateColors swaps the selected-tab color and greys the
 * unselected colors, and restoreColor undoes only the selected color. The paint overrides shift
 * tab borders and shade every unselected tab.
 */
package com.syberex.ui.shared;

import com.jidesoft.plaf.vsnet.VsnetJideTabbedPaneUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

class TabbedpaneUIExt extends VsnetJideTabbedPaneUI
{
	private Color lastSelectColor1;

	 public TabbedpaneUIExt() {}
	 
	 @Override
	public void installColorTheme()
	{
		super.installColorTheme();
	}

	 
	public void updateColors(Color selectColor1)
	{
		// Saves the theme's original selected color only on the first call, so restoreColor can
		// still return to it after repeated updates.
		if( _selectColor1 != null && lastSelectColor1 == null )
			lastSelectColor1 = _selectColor1;
		
		_selectColor1 = selectColor1;
		_unselectColor1 = new Color(100, 100, 100);
		_unselectColor2 = new Color(100, 100, 100);
		_unselectColor3 = new Color(100, 100, 100);
	
	}

	/**
	 * Only the selected color is reverted, and the grey unselected colors stay. With nothing
	 * saved, it falls back to grey 160.
	 */
	public void restoreColor() {
		if(lastSelectColor1 == null)
			lastSelectColor1 = new Color(160, 160, 160);
			
		_selectColor1 = lastSelectColor1;
		
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected)
	{
		if( isSelected )
		{
			Graphics2D g2d = (Graphics2D) g;
			Stroke oldStroke = g2d.getStroke();
			Color _oldColor2 = _selectColor2;
			
			g2d.setStroke( new BasicStroke( 1.45f ) );
			// The selected border is drawn with both select colors equal and a 1.45 stroke. Both
			// the color and the stroke are put back afterwards, so later painting is unaffected.
			_selectColor2 = _selectColor1;

			super.paintTabBorder(g, tabPlacement, tabIndex, x+2, y-2, w, h+2, isSelected);
			_selectColor2 = _oldColor2;

			g2d.setStroke( oldStroke );
		}
		else
			super.paintTabBorder( g, tabPlacement, tabIndex, x, y-1, w, h+2, isSelected );
	}

	
	@Override
	protected void paintTab( final Graphics g, final int tabPlacement, final Rectangle[] _rects, final int tabIndex, final Rectangle iconRect, final Rectangle textRect )
	{
		super.paintTab(g, tabPlacement, _rects, tabIndex, iconRect, textRect);
		Graphics2D g2d = (Graphics2D) g;
		
		// For any unselected tab, the shadow colour is filled over this tab's rectangle only.
		int selectedIndex = _tabPane.getSelectedIndex();
		
		if (selectedIndex == tabIndex)
			return;
		
		{
			g2d.setColor( BaseTabbedPane.SHADOW_COLOR );
			Rectangle rect = _rects[tabIndex];
			// The fill starts one pixel right of and below the tab's corner and is two pixels
			// shorter than the tab.
			g2d.fillRect(rect.x + 1, rect.y + 1, rect.width, rect.height - 2);
		}
		
	}
	
	
	
}
