package com.syberex.util;

/**
 * Style sheets for HTML text shown in Swing components.
 */
public class CSSBuilder {

	/**
	 * Head with the tooltip style: the tooltip font, a small padding and no paragraph margins.
	 * Placed after the opening html tag and before the body.
	 */
	public static final String TOOL_TIP_CSS = "<head><style type=\"text/css\">"
			+ "body { font-family: Dialog, Tahoma, sans-serif; font-size: 11pt; padding: 2px; }"
			+ " p { margin-top: 0; margin-bottom: 0; }"
			+ "</style></head>";

	/**
	 * The text as an HTML tooltip in the tooltip style. The text is put in as given, so it may
	 * hold HTML markup.
	 */
	public static String formatToolTip(String text) {
		HTMLStringBuilder builder = new HTMLStringBuilder();
		builder.appendText(TOOL_TIP_CSS);
		builder.body().appendText(text)._body();
		return builder.getHTMLText();
	}
}
