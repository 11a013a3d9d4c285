/*
 * Holds a fill, stroke and text color for drawing a diagram layer, each wrapped in SVGColor so it
 * can be read as a hex string or a java.awt.Color. Preset palette constants are built from hex
 * strings, and getColor and mixFillColor each return a new instance with a derived fill: a darker
 * one for deeper layers or an average of two fills.
 */
package com.syberex.ui.shared.diagram;

import java.awt.Color;

public class LayerColor {

	private static final String BLACK_STR = "#000000";
	public static final LayerColor BLACK = new LayerColor(BLACK_STR, BLACK_STR, BLACK_STR);

	private static final String WHITE_STR = "#FCFCFC";
	public static final LayerColor WHITE = new LayerColor(WHITE_STR, BLACK_STR, BLACK_STR);

	private static final String LIGHT_BLUE_STR = "#8ADCFF";
	public static final LayerColor LIGHT_BLUE = new LayerColor(LIGHT_BLUE_STR, BLACK_STR, BLACK_STR);

	/**
	 * A plain Color rather than a LayerColor, so it carries no stroke or text color.
	 */
	public static final Color COLOR_DIAGRAM = new Color(21, 137, 255);
	private static final String DARK_GRAY_STR = "#B9B9B9";
	private static final String DARKER_GRAY_STR = "#636363";
	public static final LayerColor DARK_GRAY = new LayerColor(DARK_GRAY_STR, DARKER_GRAY_STR, DARKER_GRAY_STR);

	private static final String LIGHT_GRAY_STR = "#DBDBDB";
	public static final LayerColor LIGHT_GRAY = new LayerColor(LIGHT_GRAY_STR, DARKER_GRAY_STR, DARKER_GRAY_STR);

	private static final String GRAY_BLUE_STR = "#83BCD4";
	public static final LayerColor GRAY_BLUE = new LayerColor(GRAY_BLUE_STR, BLACK_STR, BLACK_STR);

	private static final String PEACH_STR = "#FFCC99";
	public static final LayerColor PEACH = new LayerColor(PEACH_STR, BLACK_STR, BLACK_STR);

	private static final String GREEN_STR = "#64C850";
	public static final LayerColor GREEN = new LayerColor(GREEN_STR, BLACK_STR, BLACK_STR);

	
	/**
	 * Each depth step past the first multiplies every fill channel by this value, and the cast to
	 * int truncates the result.
	 */
	private static final double FACTOR = 0.7;
	
	private SVGColor fillColor;
	private SVGColor strokeColor;
	private SVGColor textColor;
	
	/**
	 * Both constructors are private, so instances come only from the constants and the two derive
	 * methods.
	 */
	private LayerColor(String fillHexColor, String strokeHexColor, String textHexColor) {
		fillColor = new SVGColor(fillHexColor);
		strokeColor = new SVGColor(strokeHexColor);
		textColor = new SVGColor(textHexColor);
	}

	private LayerColor(Color fillColor, Color strokeColor, Color textColor) {
		this.fillColor = new SVGColor(fillColor);
		this.strokeColor = new SVGColor(strokeColor);
		this.textColor = new SVGColor(textColor);
	}

	public Color getRGBFillColor() {
		return fillColor.getRGBColor();
	}
	
	public String getFillHexColor() {
		return fillColor.getHexColor();
	}

	public String getStrokeHexColor() {
		return strokeColor.getHexColor();
	}
	
	public Color getRGBStrokeColor() {
		return strokeColor.getRGBColor();
	}

	public String getTextHexColor() {
		return textColor.getHexColor();
	}

	public Color getRGBTextColor() {
		return textColor.getRGBColor();
	}

	/**
	 * Depth 1 or less leaves the fill unchanged; for WHITE (252 per channel) depth 2 gives 176
	 * (252 * 0.7 = 176.4) and depth 3 gives 123 (176 * 0.7 = 123.2). Color.decode needs the fill
	 * hex in a form it accepts, such as #RRGGBB.
	 */
	public LayerColor getColor(int depth) {
		double factor = FACTOR;
		Color color = Color.decode(fillColor.getHexColor());
		
		for (int i = 1; i < depth; i++) {
			color = darker(color, factor);
		}
		
		String fillHexColor = fillColor.toHexColor(color);
		return new LayerColor(fillHexColor, strokeColor.toHexColor(), textColor.getHexColor());
	}
	
	private Color darker(Color color, double factor) {
		int red = (int) (color.getRed() * factor);
		red = Math.max(red, 0);
		
		int green = (int) (color.getGreen() * factor);
		green = Math.max(green, 0);
		
		int blue = (int) (color.getBlue() * factor);
		blue = Math.max(blue, 0);
        
		color = new Color(red, green, blue);
		return color;	
	}

	public int getBlue() {
		return fillColor.getBlue();
	}

	public int getGreen() {
		return fillColor.getGreen();
	}

	public int getRed() {
		return fillColor.getRed();
	}

	/**
	 * Averages each fill channel with integer division, so red values 0 and 252 give 126, and
	 * keeps this instance's stroke and text colors.
	 */
	public LayerColor mixFillColor(LayerColor mixLayerColor) {
		int red = (getRed() + mixLayerColor.getRed()) / 2;
		int green = (getGreen() + mixLayerColor.getGreen()) / 2;
		int blue = (getBlue() + mixLayerColor.getBlue()) / 2;
		Color mixColor = new Color(red, green, blue);
		return new LayerColor(mixColor, strokeColor.getRGBColor(), textColor.getRGBColor());
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LayerColor [fillColor=");
		builder.append(fillColor);
		builder.append(", strokeColor=");
		builder.append(strokeColor);
		builder.append("]");
		return builder.toString();
	}
}
