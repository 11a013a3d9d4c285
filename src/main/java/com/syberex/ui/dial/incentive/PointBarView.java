/*
 * An HtmlObjectView for the point-bar widget. It builds a PointLevelBarContainer sized from the
 * element's width and height attributes and hides it at first. Subclasses can supply a different
 * bar by overriding constructPointLevelBar.
 */
package com.syberex.ui.dial.incentive;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.text.Element;

class PointBarView extends HtmlObjectView {
	
	/**
	 * ObjectViewFactory matches this name case-insensitively against the widgetname attribute.
	 */
	public static final String WIDGET_NAME 			= "com.syberex.ui.dial.PointBarLevel";
	protected PanelPromo promoPanel;
	
	public PointBarView(Element elem, Map attrs, PanelPromo hostComponent) {
		super(elem, attrs);
		this.promoPanel = hostComponent;
	}

	@Override
	protected Component createComponent() {
		try
		{	
			int compHeight = getIntAttribute("height");
			int compWidth = getIntAttribute("width");		
			
			JComponent comp = constructPointLevelBar();                          
            comp.setPreferredSize(new Dimension(compWidth, compHeight));
			comp.setVisible(false); // hide initially
			return comp;
		}
		catch (Throwable t)
		{
			logger.error("",  t);
		}	
		return super.createComponent();
	}
	
	protected JComponent constructPointLevelBar() {
		// The container is built with a null argument.
		return new PointLevelBarContainer(null);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
