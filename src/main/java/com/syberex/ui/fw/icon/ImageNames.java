package com.syberex.ui.fw.icon;

/**
 * <code>ImageNames</code>.
 *
 * <p>
 * A set of collected image names for package reference.
 * </p>
 *
 */
public class ImageNames {

	//////////////////////////////////////////////////
	/// IMAGES

    final static public String PERFCAR_GIF = "perfcar.gif";
    /**
     * File names, extension included, that can be passed to ImageIcons.getIcon and similar
     * lookups.
     */
    final static public String INFO_GIF = "info.gif";
    final static public String INFO_PNG = "info.png";
    final static public String INFO_PERFCAR_GIF = "info_perfcar.gif";
    final static public String DOMESTIC_COUNTER_BG_PNG ="domestic_counter_bg.png";
    final static public String PLATINUM_SIG_GIF = "platinumSign.gif";
}
