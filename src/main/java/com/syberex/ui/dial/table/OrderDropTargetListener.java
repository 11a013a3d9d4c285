package com.syberex.ui.dial.table;

import com.syberex.ui.dial.PanelPnAOrder;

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

/**
 * Handles drops onto the order table by ordering the dragged quote row in the enclosing
 * PanelPnAOrder.
 */
public class OrderDropTargetListener implements DropTargetListener
{
	private Component comp;

	/**
	 * constructor of OrderDropTargetListener.
	 * 
	 * @param comp component inside the PanelPnAOrder
	 */
	public OrderDropTargetListener(Component comp)
	{
		super();
		this.comp = comp;
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// Every drag is accepted as a move whatever its flavor; the flavor is checked only on
		// drop.
		dtde.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent dte)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		// Only the first offered flavor is tried. Data that is not a ProductQuoteTransfer is still
		// accepted and completed, with no effect. IO and flavor errors reject the drop. Any other
		// Throwable completes the drop as failed.
		try
		{
			Transferable tr = dtde.getTransferable();
			if(tr == null)
            {
                return;
            }
			DataFlavor[] transferFlavors = tr.getTransferDataFlavors();
			if(transferFlavors == null || transferFlavors.length == 0)
            {
                return;
            }
			if(tr.isDataFlavorSupported(transferFlavors[0]))
			{
				dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				Object transferData = tr.
						getTransferData(transferFlavors[0]);
				if(transferData instanceof ProductQuoteTransfer)
				{
					handleQuoteTransfer((ProductQuoteTransfer)transferData);
				}
				dtde.getDropTargetContext().dropComplete(true);
			}
			else
			{
				dtde.rejectDrop();
			}
		}
		catch(IOException exception)
		{
			dtde.rejectDrop();
		}
		catch(UnsupportedFlavorException ufException)
		{
			dtde.rejectDrop();
		}
		catch(Throwable throwable)
        {
			dtde.dropComplete(false);
        }
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

	private void handleQuoteTransfer(ProductQuoteTransfer transfer)
	{
		// Does nothing when comp has no PanelPnAOrder ancestor.
		PanelPnAOrder orderPanel = getPanelPnAOrder();
		if(orderPanel == null)
		{
			return;
		}
		orderPanel.orderBySelectedRowNumber(transfer.getSelectedRow(), true);
	}

	/**
	 * Walks up from comp's parent, so comp itself is never checked. Returns null when no ancestor
	 * is a PanelPnAOrder.
	 */
	private PanelPnAOrder getPanelPnAOrder()
	{
		Container panel = comp.getParent();
		while(panel != null && !(panel instanceof PanelPnAOrder))
		{
			panel = panel.getParent();
		}
		return (PanelPnAOrder)panel;
	}
}
