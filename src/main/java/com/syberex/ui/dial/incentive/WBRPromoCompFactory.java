/*
 * Builds Swing text views for promo HTML. OBJECT elements are sent to custom views made from their
 * attribute values, and every other element goes to the parent factory. Each custom view is
 * recorded in customedViews, which isIncentiveAmountData scans for the first DomesticPointsView.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.util.HTML4Entities;

import java.util.Map;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

public class WBRPromoCompFactory extends CompFactory
{

	public WBRPromoCompFactory(PanelPromo promoPanel)
	{
		super(promoPanel);
	}
	
	@Override
	public View create(Element e)
	{
		View res = null;

		AttributeSet attrSet = e.getAttributes();
		// The name is read from the "$ename" attribute first and falls back to the standard
		// element-name attribute when that is absent.
		Object elementName = attrSet.getAttribute("$ename");
		if (elementName == null)
		{
			elementName = attrSet.getAttribute(StyleConstants.NameAttribute);
		}

		if ( elementName instanceof HTML.Tag && 
			(HTML.Tag)elementName == HTML.Tag.OBJECT)
		{
			@SuppressWarnings("unchecked")
			Map<String, String> valueMap = HTML4Entities.getInstance().getAttrValues(attrSet);
			res = ObjectViewFactory.createObjectView(e, valueMap, promoPanel);
			customedViews.add((HtmlObjectView) res);
		}
		else
		{
			res = super.create(e);
		}
		return res;
	}
	
	public boolean isIncentiveAmountData()
	{
		// Stays true when no DomesticPointsView has been created for the current views.
		boolean res = true;
		for (HtmlObjectView view : customedViews)
		{
			if (view instanceof DomesticPointsView)
			{
				res = ((DomesticPointsView)view).isIncentiveAmountData();
				break;
			}
		}
		return res;
	}
}
