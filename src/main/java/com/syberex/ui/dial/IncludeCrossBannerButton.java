package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Toggle button that mirrors the "Include.Cross.Banner" local setting. updateSelectionState reads
 * the setting, sets the selected state, localized text and tooltip, and then resizes the button to
 * fit that text. The constructor applies the fixed icon and alignment before calling it once, so
 * it must be called again to show later changes to the setting.
 */
public class IncludeCrossBannerButton extends JToggleButton {

	private static final String SHOW_CROSS_BANNER_TIPS_KEY = "Show.CrossBanner.Tip";
	private static final String SHOW_CROSS_BANNER_NAME_KEY = "Show.CrossBanner.Name";

	private static final String HIDE_CROSS_BANNER_NAME_KEY = "Hide.CrossBanner.Name";
	private static final String HIDE_CROSS_BANNER_TIPS_KEY = "Hide.CrossBanner.Tip";

	private static final ImageIcon ADV_PRO = ImageIcons.getIcon("adv_pro.png");


	/**
	 * Construct a new <code>IncludeCrossBannerButton</code> instance.
	 */
	public IncludeCrossBannerButton() {
		super();

		setIcon(ADV_PRO);
		setFocusPainted(false);
		setOpaque(false);

		setFont(SharedConstants.LABEL_FONT);
		setHorizontalAlignment(SwingConstants.CENTER);

		if (OSUtils.isMacOSX()) {
			// On macOS the client property asks the look and feel for the bevel button style.
			putClientProperty("JButton.buttonType", "bevel");
		}
		setVerticalAlignment(SwingConstants.BOTTOM);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		
		super.setIconTextGap(6);
		updateSelectionState();
	}

	/**
	 * Update the selection / tooltips / labels based on current `Include Cross Banner Products` selection
	 */
	public void updateSelectionState() {

		boolean showCrossBannerProducts = LocalSettings.getInstance().getBooleanVal("Include.Cross.Banner");

		this.setSelected(showCrossBannerProducts);

		if (showCrossBannerProducts) {
			setToolTipText(UIMessages.getString(SHOW_CROSS_BANNER_TIPS_KEY));
			setText(UIMessages.getString(SHOW_CROSS_BANNER_NAME_KEY));
		}
		else {
			setToolTipText(UIMessages.getString(HIDE_CROSS_BANNER_TIPS_KEY));
			setText(UIMessages.getString(HIDE_CROSS_BANNER_NAME_KEY));
		}

		String trimmedText = StringUtil.safeTrim(getText());

		// The width is the trimmed text plus four spaces of padding, with a floor of 55. For
		// example, text measuring 30 pixels with padding becomes 55, and text measuring 80 pixels
		// stays 80.
		int width = getFontMetrics(getFont()).stringWidth(trimmedText + "    ");
		if (width < 55) {
			width = 55;
		}

		// Preferred, maximum and minimum are all set to the same size, which fixes the button at
		// that size in any layout that honours them. The height is always 54.
		Dimension size = new Dimension(width, 54);
		setPreferredSize(size);
		setMaximumSize(size);
		setMinimumSize(size);

		setMargin(new Insets(2, 0, 2, 0));
	}
}
