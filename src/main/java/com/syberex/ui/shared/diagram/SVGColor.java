package com.syberex.ui.shared.diagram;

import java.awt.Color;

/**
 * Helper class to make working with SVG Colors easier
 */
public class SVGColor {
	
	private String colorHex;
	private Color rgbColor;
	
	/**
	 * Color.decode takes forms such as "#RRGGBB" or "0xRRGGBB" and throws NumberFormatException on
	 * anything else.
	 */
	public SVGColor(String hexColor) {
		this.colorHex = hexColor;
		this.rgbColor = Color.decode(colorHex);			
	}
	
	
	public SVGColor(int red, int green, int blue) {
		rgbColor = new Color(red, green, blue);
		colorHex = toHexColor(rgbColor);
	}
	
	
	public SVGColor(Color color) {
		this.rgbColor = color;
		colorHex = toHexColor(color);
	}


	/**
	 * getRGB puts alpha in the top byte. The alpha byte is set to ff so the string always has
	 * eight digits before substring(2). Example: opaque red gives ffff0000, which becomes #FF0000.
	 */
	public String toHexColor(Color color) {
		String rgbHex = Integer.toHexString(color.getRGB() | 0xFF000000);
		return "#"+rgbHex.substring(2).toUpperCase();
	}
	
	
	public String toHexColor() {
		return toHexColor(this.rgbColor);
	}

	
	public String getHexColor() {
		return colorHex;
	}
	
	
	public Color getRGBColor() {
		return rgbColor;
	}

	
	public int getBlue() {
		return rgbColor.getBlue();
	}
	
	
	public int getGreen() {
		return rgbColor.getGreen();
	}

	
	public int getRed() {
		return rgbColor.getRed();		
	}
	
	
	public String toBinary() {
		StringBuffer buf = new StringBuffer();
		buf.append(Integer.toBinaryString(rgbColor.getRGB()));
		buf.append(" r : "+Integer.toBinaryString(getRed()));
		buf.append(" g : "+Integer.toBinaryString(getGreen()));
		buf.append(" b : "+Integer.toBinaryString(getBlue()));
		return buf.toString();
	}
	

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(colorHex);
		buf.append(" ");
		buf.append(rgbColor);
		buf.append(" ");
		buf.append(toBinary());
		return buf.toString();
	}
	
	

}
