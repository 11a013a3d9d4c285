/*
 * Drop-target listener that accepts move drags and, on a drop that carries a ReturnsTransfer, asks
 * the enclosing PanelReturns to return the part at that transfer's row. The panel is found by
 * walking up the parents of the component given at construction.
 */
package com.syberex.ui.dial.returns;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

class ReturnsDropTargetListener implements DropTargetListener
{
	private Component comp;

	public ReturnsDropTargetListener(Component comp)
	{
		this.comp = comp;
	}

	public void dragEnter(DropTargetDragEvent dtde)
	{
		// we can accept move actions only
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void dragExit(DropTargetEvent dte)
	{
	}

	public void dragOver(DropTargetDragEvent dtde)
	{
	}

	public void drop(DropTargetDropEvent dtde)
	{
		try
		{
			Transferable tr = dtde.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();
			// Only the first flavor the transferable offers is checked and read.
			if (tr.isDataFlavorSupported(flavors[0]))
			{
				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				Object obj = tr.getTransferData(flavors[0]);
				// Data of another type is still accepted and reported complete, but nothing is
				// returned.
				if (obj instanceof ReturnsTransfer)
				{
					ReturnsTransfer returnsTransfer = (ReturnsTransfer)obj;
					getPanelReturns().returnPart(returnsTransfer.iRow);
				}
				dtde.getDropTargetContext().dropComplete(true);
			} else {
				dtde.rejectDrop();
			}
		} catch (IOException io){
			io.printStackTrace(); 
			System.err.println("Exception"+ io.getMessage());
			dtde.rejectDrop();
		} catch (UnsupportedFlavorException ufe){
			ufe.printStackTrace();
			System.err.println("Exception" + ufe.getMessage());
			dtde.rejectDrop();
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}
	public PanelReturns getPanelReturns(){
		Container c = comp.getParent();
		// The loop climbs until it meets a PanelReturns, so the component must sit inside one.
		while (!(c instanceof PanelReturns))
			c = c.getParent();
		return (PanelReturns)c;
	}
}
