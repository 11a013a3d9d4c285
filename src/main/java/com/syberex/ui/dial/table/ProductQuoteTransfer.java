/*
 * Wraps a table row index as a drag-and-drop or clipboard payload. It offers a single data flavor
 * based on its own class and hands back the whole object as the data. Receivers read the row
 * through getSelectedRow.
 */
package com.syberex.ui.dial.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.Serializable;

public class ProductQuoteTransfer implements Transferable, Serializable {

	/**
	 * -1 means no row; the constructor always overwrites it.
	 */
	private int selectedRow = -1;

	public ProductQuoteTransfer(int selectedRow) {
		this.selectedRow = selectedRow;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = new DataFlavor[1];
		// A new flavor is built on each call. Matching still works because DataFlavor.equals
		// compares MIME type and representation class, not identity.
		flavors[0] = new DataFlavor(this.getClass(),"ProductQuoteTransfer");
		return flavors;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor) throws IOException {
		DataFlavor[] flavors = getTransferDataFlavors();
		for(int i = 0; i < flavors.length; i++) {
			if(flavor.equals(flavors[i])) {
				return this;
			}
		}
		// An unsupported flavor yields null instead of an UnsupportedFlavorException, so callers
		// must check for null.
		return null;
	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		DataFlavor[] flavors = getTransferDataFlavors();
		for(int i = 0; i < flavors.length; i++) {
			if(flavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}
	
	public int getSelectedRow() {
		return this.selectedRow;
	}
}
