/*
 * Displays a web page in a dialog built on BaseDialog, with a BrandedWebViewPanel as the center
 * and no bottom area. loadURL builds the dialog first if the panel does not exist yet, then sets
 * and reloads the address.
 */
package com.syberex.ui.shared.branding;

import com.syberex.ui.fw.BaseDialog;
import com.syberex.util.USERProperties;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JComponent;

public class BrandedWebViewDialog extends BaseDialog {
	public static final String DIALOG_KEY="BrandedHTMLDialog";
	private BrandedWebViewPanel htmlPanel;

	public BrandedWebViewDialog(String title, Frame frame) {
		super(title, frame, false);
		construct();
	}

	/**
	 * Unlike the Frame constructor, this one skips construct(), so the panel stays null until the
	 * first loadURL.
	 */
	public BrandedWebViewDialog(String title, Dialog dialog) {
		super(title, dialog, false);
	}

	public void loadURL(String url) {
		if(htmlPanel==null) {
			construct();
		}
		htmlPanel.setURL(url);
		htmlPanel.reloadURL();
	}
	
	@Override
	protected Point getDialogLocation() {
		return getDefaultLocation();
	}

	@Override
	protected Dimension getDefaultSize() {
		if(hasSizeOnly()||hasSizeAndLocation()) {
			return getDialogSize();
		}
		// Used when no stored size applies.
		return new Dimension(1000,900);
	}

	@Override
	protected JComponent constructCenter() {
		htmlPanel = new BrandedWebViewPanel();
		return htmlPanel;
	}

	@Override
	protected JComponent constructBottom() {
		return null;
	}

	@Override
	protected USERProperties getUSERProperties() {
		return null;
	}

	@Override
	public void dispose() {
		// The panel is null if the dialog was never constructed.
		if(htmlPanel!=null) {
			htmlPanel.dispose();
		}
		super.dispose();
	}

	 
}
