/*
 * Shared print settings: date format patterns, a table of fifteen scale factors, US Letter size in
 * points and a fixed set of Arial fonts, all created once when the class is initialised.
 */
package com.syberex.ui.fw.print;

import java.awt.Font;

public class PrintingConstants {
    /**
     * MM pads the month to two digits and M does not, so 5 March 2024 prints as 03/05/24 here and
     * 3/05/24 with the short form.
     */
    public static final String PADDED_SHORT_DATE_FORMAT_STR = "MM/dd/yy";
    public static final String SHORT_DATE_FORMAT_STR = "M/dd/yy";
    /**
     * The h and a fields give a 12-hour clock with an AM or PM marker.
     */
    public static final String LONG_DATE_FORMAT_STR = "M/d/yyyy h:mm:ss a";
    public static final double[] SCALE_ARRAY;
    /**
     * Java2D print coordinates are points, 72 per inch.
     */
    public static final int INCH = 72;
    /**
     * 8.5 × 72 = 612 and 11 × 72 = 792, so these are US Letter in points.
     */
    public static final double LETTER_WIDTH = 612.0D;
    public static final double LETTER_HEIGHT = 792.0D;
    /**
     * Four fields use the family name "Arial Bold"; where no font by that name is installed, Java
     * substitutes its default logical font, so their text loses the bold weight.
     */
    public static final Font ARIAL_BOLD_PLAIN_6;
    public static final Font ARIAL_PLAIN_14;
    public static final Font ARIAL_PLAIN_12;
    public static final Font ARIAL_BOLD_ITALIC_20;
    public static final Font ARIAL_BOLD_ITALIC_14;
    public static final Font ARIAL_BOLD_8;
    public static final Font ARIAL_PLAIN_10;
    public static final Font ARIAL_PLAIN_8;
    public static final Font ARIAL_BOLD_6;
    public static final Font ARIAL_ITALIC_10;
    public static final Font ARIAL_ITALIC_14;
    public static final Font ARIAL_BOLD_14;
    public static final Font ARIAL_BOLD_PLAIN_10;

    public PrintingConstants() {
    }

    static {
        // The static block runs once, before any of these fields can be read.
        SCALE_ARRAY = new double[]{0.05D, 0.12D, 0.09D, 0.11D, 0.11D, 0.13D, 0.02D, 0.05D, 0.07D, 0.06D, 0.05D, 0.04D, 0.04D, 0.04D, 0.15D};
        // The style argument follows Font: 0 plain, 1 bold, 2 italic. The number, not the
        // constant's name, sets the style.
        ARIAL_BOLD_PLAIN_6 = new Font("Arial Bold", Font.PLAIN, 6);
        ARIAL_PLAIN_14 = new Font("Arial", Font.PLAIN, 14);
        ARIAL_PLAIN_12 = new Font("Arial", Font.PLAIN, 12);
        ARIAL_BOLD_ITALIC_20 = new Font("Arial Bold", Font.ITALIC, 20);
        ARIAL_BOLD_ITALIC_14 = new Font("Arial Bold", Font.ITALIC, 14);
        ARIAL_BOLD_8 = new Font("Arial", Font.BOLD, 8);
        ARIAL_PLAIN_10 = new Font("Arial", Font.PLAIN, 10);
        ARIAL_PLAIN_8 = new Font("Arial", Font.PLAIN, 8);
        ARIAL_BOLD_6 = new Font("Arial", Font.BOLD, 6);
        ARIAL_ITALIC_10 = new Font("Arial", Font.ITALIC, 10);
        ARIAL_ITALIC_14 = new Font("Arial", Font.ITALIC, 14);
        ARIAL_BOLD_14 = new Font("Arial", Font.BOLD, 14);
        ARIAL_BOLD_PLAIN_10 = new Font("Arial Bold", Font.PLAIN, 10);
    }
}
