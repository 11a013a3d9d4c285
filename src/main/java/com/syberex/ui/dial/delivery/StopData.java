/*
 * A table row reports its header flag, image availability and per-column values.
 */
package com.syberex.ui.dial.delivery;

public interface StopData {

    boolean isHeader(); 
    boolean isImageAvail();
    Object getValueAt(int i);
	
}
