/*
 * Transferable that carries a table row index, offers a single flavor built from this class, and
 * returns itself as the data for that flavor.
 */
package com.syberex.ui.dial.returns;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.io.Serializable;

class ReturnsTransfer implements Transferable, Serializable
{
    int iRow = -1;
    public ReturnsTransfer(int iRow)
    {
    	this.iRow = iRow;
    }

    public DataFlavor[] getTransferDataFlavors()
    { 
		DataFlavor[] dataFlavors = new DataFlavor[1];
		// A new flavor is built on every call, and DataFlavor equality compares MIME types, so
		// flavors from separate calls still match.
		dataFlavors[0] = new DataFlavor(getClass(), "ProductQuoteTransfer");
		return dataFlavors;

    }

    public Object getTransferData(DataFlavor dataFlavor) throws IOException
    {
		DataFlavor[] list = getTransferDataFlavors();
		for (int i=0; i < list.length; i++) { 
			if (dataFlavor.equals(list[i])) {
				return this;
			}
		}
	
		// Returns null for an unsupported flavor instead of throwing UnsupportedFlavorException.
		return null;
	}

    public boolean isDataFlavorSupported(DataFlavor dataFlavor)
    {
		DataFlavor[] list = getTransferDataFlavors();
		for (int i=0; i < list.length; i++) {
			if (dataFlavor.equals(list[i])) {
				return true;
			}
		}
	
		return false;
    }
}
