/*
 * A toggle button that opens the GP catalog. It starts disabled, uses Alt+N as its mnemonic and
 * has a fixed 50 by 41 preferred size. Its tooltip depends on OSUtils.isRunningJDK18Higher: when
 * that is true, the tooltip is the catalog tip with the shortcut. Otherwise the button pops up its
 * own focusable tip window with a minimum Java runtime message and returns no standard tooltip.
 */
package com.syberex.ui.dial.gp;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.OSUtils;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class GPCatalogButton extends JToggleButton {

	private static final ImageIcon GP_DISABLED_ICON = ImageIcons.getIcon("gpCatalog_dis.gif");
	private static final ImageIcon GP_ENABLED_ICON = ImageIcons.getIcon("gpCatalog_en.gif");

	private GPFocusableTip tip = null;
	private Dimension preferredSize = new Dimension(50, 41);

	public GPCatalogButton() {
		super();
		setDisabledIcon(GP_DISABLED_ICON);
		setIcon(GP_ENABLED_ICON);
		setFocusPainted(false);
		setName("btnGP");
		setOpaque(false);
		setMnemonic('N');
		setEnabled(false);
		setToolTipText(getJDK18Tip());
		setFont(SharedConstants.LABEL_FONT);
		setHorizontalAlignment(SwingConstants.CENTER);
		setPreferredSize(preferredSize);

		if (OSUtils.isMacOSX()) {
			// On Mac OS X only, this asks the Aqua look and feel for the bevel button style.
			putClientProperty("JButton.buttonType", "bevel");
		}
	}

	@Override
	public String getToolTipText(MouseEvent event) {

		if (OSUtils.isRunningJDK18Higher()) {
			return getJDK18Tip();
		} else {
			return getLowerThanJDK18Tip(event);
		}
	}

	private String getJDK18Tip() {
		String tipActive = UIMessages.getString("GP.Catalog.ToolTip");
		String keyActive = "Alt+N";
		return tipActive + " (" + keyActive + ")";
	}

	private String getLowerThanJDK18Tip(MouseEvent event) {
		String title = UIMessages.getString("GP.Catalog.ToolTip");

		//download page URL shown in the message
		String javaUrl = "http://www.partsvendor.example/sd.html#sd_downloads";
		// When the local settings report isRisky, the message points to a different download page.
		if (LocalSettings.getInstance().isRisky()) {
			javaUrl = "http://www.partsvendor.example/beta/";
		}

		BrandManager brandManger = BrandManager.getInstance();
		String message = brandManger.getGPMinJREMsg(javaUrl);
		String html = "<html><strong>" + title + "</strong><br>" + message + "</html>";

		// The tip window is created on the first hover and reused afterwards. Returning null keeps
		// Swing from showing its own tooltip on top of it.
		if (tip == null) {
			tip = new GPFocusableTip(this);
		}

		tip.showToolTipWindowAt(event, html);
		return null;
	}
}
