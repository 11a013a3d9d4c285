/*
 * Extends the Swing HTML view factory so that OBJECT elements in a promotion page become custom
 * HtmlObjectView widgets, while every other element gets the default views. Each custom view is
 * recorded so that dispose can release them all and drop the panel reference.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.util.HTML4Entities;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class CompFactory extends HTMLEditorKit.HTMLFactory {

	/**
	 * The current promotion HTML panel
	 */
	protected PanelPromo promoPanel;

	/**
	 * All views customed here.
	 */
	protected List<HtmlObjectView> customedViews = new ArrayList<HtmlObjectView>();

	public CompFactory(PanelPromo promoPanel) {
		this.promoPanel = promoPanel;
	}

	/**
	 * Frees up the resources held by this object before being finalized.
	 */
	public void dispose() {	
		if (customedViews != null) {
			for (HtmlObjectView view : customedViews) {
				if (view != null) {
					view.dispose();
				}
			}
			customedViews.clear();
			customedViews = null;
		}
		
		promoPanel = null;
	}

	public View create (Element elem) {
		AttributeSet as = elem.getAttributes();
		// Elements carrying a "$ename" attribute are treated as having no tag name, so they skip
		// the OBJECT check and go to the default factory.
		Object o = (as.getAttribute("$ename") != null ? null
				: as.getAttribute(StyleConstants.NameAttribute));
		if (o instanceof HTML.Tag) {
			HTML.Tag kind = (HTML.Tag) o;
			if (kind == HTML.Tag.OBJECT) {
				HtmlObjectView view = ObjectViewFactory.createObjectView(elem, HTML4Entities.getInstance().getAttrValues(as), promoPanel);
				// Recording the view is what lets dispose reach it later; after dispose the list
				// is null, so create must not be called again.
				customedViews.add(view);
				return view;
			}
		}
		return super.create (elem);
	}
} // CompFactory
