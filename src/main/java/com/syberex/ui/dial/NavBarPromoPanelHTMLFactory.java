/*
 * Builds the views for the promo HTML. IMG elements get a NavBarPromoPanelImageView that carries a
 * map of the element's attribute values; every other element gets the standard HTMLEditorKit view.
 * Created image views are kept in a list so that they can be released. When an IMG from a
 * different document is created, views from other documents are disposed and dropped, so the list
 * holds only the current document's images. dispose releases them all and drops the list.
 */
package com.syberex.ui.dial;

import com.syberex.util.HTML4Entities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class NavBarPromoPanelHTMLFactory extends HTMLEditorKit.HTMLFactory{
	
	private List<NavBarPromoPanelImageView> customedViews = new ArrayList<NavBarPromoPanelImageView>();
		
	public View create(Element elem) {
	    AttributeSet attrs = elem.getAttributes();
	    Object elementName = 
	      attrs.getAttribute(AbstractDocument.ElementNameAttribute);
	    // As in the superclass lookup, an element with an explicit element name attribute is not
	    // treated as a tag and goes to super.create.
	    Object o = (elementName != null) ? 
	      null : attrs.getAttribute(StyleConstants.NameAttribute);
	    if (o instanceof HTML.Tag) {
	      HTML.Tag kind = (HTML.Tag)o;
	      if (kind == HTML.Tag.IMG) {
	    	  Map attributeValues = HTML4Entities.getInstance().getAttrValues(attrs);
	    	  NavBarPromoPanelImageView imgView = new NavBarPromoPanelImageView(elem, attributeValues);	    	  
	          // IMG views of a previous document are released here; views of the current
	          // document are kept until dispose.
	          Iterator oldViewIter = customedViews.iterator();
	          while (oldViewIter.hasNext()) {
	              NavBarPromoPanelImageView oldView = (NavBarPromoPanelImageView)oldViewIter.next();
	              // Documents are compared by identity. For example, if document A produced three
	              // image views, the first IMG of document B disposes those three and the list
	              // ends with B's one view.
	              if (oldView != null && oldView.getDocument() != elem.getDocument()) {
	                  oldView.dispose();
	                  oldViewIter.remove();
	              }
	          }
	          customedViews.add(imgView);
	          return imgView;
	      }
	    }
	    return super.create(elem);
	}	
	
	public void dispose() {
		if (customedViews != null) {
			Iterator customViewIter = customedViews.iterator();
			while (customViewIter.hasNext()) {
				NavBarPromoPanelImageView view = (NavBarPromoPanelImageView)customViewIter.next();
				if (view != null) {
					view.dispose();
				}
			}
			
			customedViews.clear();
			customedViews = null;
		}
	}
	
}
