/*
 * Hosts a subclass-supplied viewer component in a white, borderless panel laid out as a single
 * JGoodies cell. The constructor runs construct(), which asks the subclass for its viewer and then
 * wraps it in a scroll pane as the panel's only child. Subclasses implement loadPage and can
 * temporarily swap the content for a centered status label through setLoadingStatus. They restore
 * the viewer with addContent. After dispose() the scroll pane is dropped and the disposed flag is
 * raised for any thread checking it.
 */
package com.syberex.ui.dial.incentive;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.PnAPromoScrollPane;
import com.syberex.ui.fw.HyperLinkHandler;

import java.awt.Color;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;

public abstract class HTMLViewerPanel extends JPanel {
	
	protected final Log logger = ApplLog.getLogger(HTMLViewerPanel.class);
	protected static final String LOADING = "Loading ... ";
	
	/**
	 * Volatile so that a loading thread sees dispose() promptly.
	 */
	protected volatile boolean disposed;
	protected PnAPromoScrollPane viewerScroll;
	protected JComponent viewer;
	/**
	 * Read by refresh(); subclasses are expected to record the last loaded address here.
	 */
	protected String currentUrl;
	protected HyperLinkHandler handler;
	
	protected PanelPromo panelPromo;
	
	/**
	 * construct() runs from this constructor, so a subclass's constructViewer executes before that
	 * subclass's own field initializers and constructor body.
	 */
	public HTMLViewerPanel(PanelPromo panelPromo, HyperLinkHandler handler)
	{
	    this.panelPromo = panelPromo;
		this.handler = handler;
		construct();
	}
	
	protected abstract JComponent constructViewer();
	public abstract void loadPage(String url);
	protected void construct() {
		viewer = constructViewer();
		
		// One column sized at the smaller of 800dlu and its preferred width and allowed to grow,
		// plus one row that fills the height.
		setLayout(new FormLayout("f:min(800dlu;d):g", "f:d:g"));
		setBackground(Color.white);
		setBorder(BorderFactory.createEmptyBorder());
		addContent();
	}
	
	public void addDropTarget(DropTargetListener dtl) {
		setDropTarget(new DropTarget(this, dtl));
		// The viewer covers the panel's area, so it needs its own target for drops to reach the
		// same listener.
		viewer.setDropTarget(new DropTarget(viewer, dtl));
	}
	
	protected void setLoadingStatus(String text) {
		JLabel l = new JLabel();
		l.setBackground(Color.white);
        l.setText(text);
		// Clears the scroll pane too, so addContent must be called to show the viewer again.
		removeAll();
		add(l, new CellConstraints().xy(1, 1, 
			CellConstraints.CENTER, CellConstraints.CENTER));
	}

	public void refresh() {
		loadPage(currentUrl);
	}

	protected void loadData() {
		IncentiveDataLoader.getInstance().loadIncentive();
	}

	protected void addContent(  ) {
		if( viewerScroll != null ) {
			viewerScroll.removeAll();
			viewerScroll = null;
		}
		
		viewerScroll = new PnAPromoScrollPane( viewer );
		CellConstraints cc = new CellConstraints();
		add(viewerScroll, cc.xy(1, 1));
	}
	
	public void dispose() {
		disposed = true;
		if( viewerScroll != null ) {
			viewerScroll.removeAll();
			viewerScroll = null;
		}
		removeAll();
	}
	
}
