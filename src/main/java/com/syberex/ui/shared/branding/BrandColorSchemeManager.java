/*
 * Base class for brand color schemes. Subclasses supply four colors and set sDBrand in their
 * constructors. getNavBarPaint combines the light and dark colors into a gradient.
 */
package com.syberex.ui.shared.branding;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

public abstract class BrandColorSchemeManager
{
	protected SDBrand sDBrand;
	
	/**
	 * Asks the subclass for both colors on each call. The gradient runs from light at (x1, y1) to
	 * dark at (x2, y2).
	 */
	public Paint getNavBarPaint(int x1, int y1, int x2, int y2)
	{
		Color lightColor = getNavBarColorLight();
		Color darkColor = getNavBarColorDark();
		return new GradientPaint(x1,  y1, lightColor, x2, y2, darkColor);
	}

	public abstract Color getNavBarColorLight();
	
	public abstract Color getNavBarColorDark();

	public abstract Color getNavBarMenuHoverColor();
	
	public abstract Color getSubmitByPastCutoffColor();
	
}
