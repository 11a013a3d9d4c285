package com.syberex.ui.shared.framecatalog;

import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

/**
 * Navigation filter that keeps the caret at the start of the HintTextField
 * while the hint is shown.
 * 
 */
class NotCaretOnHintNavigationFilter extends NavigationFilter
{

	private HintTextField hintText;

	public NotCaretOnHintNavigationFilter( HintTextField hintTextField )
	{
		hintText = hintTextField;
	}

	@Override
	public void setDot( FilterBypass bypass, int dot, Position.Bias bias )
	{
		// While the hint shows, the caret may sit only at offset 0, so typing starts before the
		// hint and never inside it.
		if( hintText.isShowingHint() && dot != 0 )
		{
			return;
		}
		super.setDot( bypass, dot, bias );
	}

	@Override
	public void moveDot( FilterBypass fb, int dot, Position.Bias bias )
	{
		// Any selection is blocked while the hint shows, so the hint text cannot be selected.
		if( hintText.isShowingHint() )
		{
			return;
		}
		super.moveDot( fb, dot, bias );
	}
}
