/*
 * Supplies this brand's colors. The navigation bar fades from dark gray (25, 25, 25) to black,
 * with yellow hover and gray past-cutoff colors.
 */
package com.syberex.ui.shared.branding;

import java.awt.Color;

public class AIColorSchemeManager extends BrandColorSchemeManager
{
	public AIColorSchemeManager()
	{
		sDBrand = SDBrand.AI;
	}
	
	@Override
	public Color getNavBarColorLight()
	{
		return new Color(25, 25, 25);
	}

	@Override
	public Color getNavBarColorDark()
	{
		return new Color(0, 0, 0);
	}

	@Override
	public Color getNavBarMenuHoverColor()
	{
		return Color.yellow;
	}

	@Override
	public Color getSubmitByPastCutoffColor()
	{
		return Color.GRAY;
	}
}
