/*
 * A Printable that also supplies the print attributes printComponent starts from.
 */
package com.syberex.ui.fw.print;

import java.awt.print.Printable;

import javax.print.attribute.PrintRequestAttributeSet;

public interface UIPrintable extends Printable {
    PrintRequestAttributeSet getDefaultPrintAttributes();
}
