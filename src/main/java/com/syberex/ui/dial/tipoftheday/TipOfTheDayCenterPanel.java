package com.syberex.ui.dial.tipoftheday;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.HTMLScrollablePanel;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.FileUtil;

import java.io.File;
import java.net.URL;

import javax.swing.text.html.HTMLDocument;

/**
 * This is the panel which holds the tip of day images and text.
 * It wraps a TipOfTheDayHTMLPanel.
 */
@SuppressWarnings("serial")
public class TipOfTheDayCenterPanel extends HTMLScrollablePanel
{
	/** Construct the panel with its document base set to the tips directory. */
	public TipOfTheDayCenterPanel() {
		super(new TipOfTheDayHTMLPanel()); 
		// Relative image paths in the tip HTML resolve against this base URL.
		URL imagesDir = null;
		try {
			// Under JNLP the tips directory is loaded as a resource, and otherwise it is read from
			// the local tip directory path.
			if (ApplLog.isJNLPEnv()) {
				BrandManager brandManager = BrandManager.getInstance();
				imagesDir = FileUtil.getResource(brandManager.getClientTipsDir(null));
			} else {
				imagesDir = new File(TipOfTheDayResourceBundleWrapper.getInstance().getTipDir()).toURL();
			}
			((HTMLDocument)htmlPanel.getDocument()).setBase(imagesDir);
		} catch (Exception e) {
			// If this fails, the panel is still built, but relative images will not resolve. The
			// message may show a null base.
			logger.error("Cannot set base for Tip of the Day to " + imagesDir + ".", e);
		}
	}
}
