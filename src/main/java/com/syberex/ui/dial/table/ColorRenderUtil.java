/*
 * Declares an empty class with no fields or methods.
 */
package com.syberex.ui.dial.table;

public class ColorRenderUtil {

}
