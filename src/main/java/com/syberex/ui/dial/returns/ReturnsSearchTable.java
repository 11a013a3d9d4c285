/*
 * Single-selection table for return search results that is also its own drag gesture listener and
 * drag source listener. Pressing and dragging a row starts a move drag that carries the row index
 * and shows the shared curSpark cursor. When the drag ends, the owning ReturnsSearchResults is
 * asked to show its quantity dialog.
 */
package com.syberex.ui.dial.returns;

import com.syberex.ui.dial.table.DialTable;
import com.syberex.ui.dial.table.ProductQuoteTransfer;
import com.syberex.ui.fw.table.ModelsTableCellRenderer;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.math.BigDecimal;

import javax.swing.ListSelectionModel;

class ReturnsSearchTable extends DialTable implements DragSourceListener, DragGestureListener
{	
	ReturnsSearchDrageSource dragSource = null;
	private ReturnsSearchResults returnsSearchResult = null;

	public ReturnsSearchTable(ReturnsSearchResults returnsSearchResult, ReturnsSearchModel model)
	{
		super(model);
		
		this.returnsSearchResult = returnsSearchResult;
		
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		
		this.setShowHorizontalLines(false);
		this.setDefaultRenderer(String.class, new ModelsTableCellRenderer());
		this.setDefaultRenderer(Integer.class, new ModelsTableCellRenderer());
		// Renderers are keyed by column class, so the Date and Double columns declared by
		// ReturnsSearchModel keep JTable's own renderers.
		this.setDefaultRenderer(BigDecimal.class, new ModelsTableCellRenderer());

		dragSource = new ReturnsSearchDrageSource();
		// Only move gestures on this table are recognised, and they start drags through the custom
		// drag source.
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
	}
	

	public void dragGestureRecognized(DragGestureEvent dragGestureEvent)
	{

		ProductQuoteTransfer info = null;
		// rowAtPoint returns -1 when the press is outside every row, and that value is passed on
		// unchanged.
		int i = rowAtPoint(dragGestureEvent.getDragOrigin());
		
		info = new ProductQuoteTransfer(i); 				

		if (info != null) {
			dragSource.startDrag(dragGestureEvent, ReturnsSearchResults.curSpark, info, this);
		}

	}

	public void dragDropEnd(DragSourceDropEvent dsde) 
	{
		getSelectionModel().setValueIsAdjusting(false);
		// Runs at the end of every drag, whether or not a drop happened, because the event's
		// success flag is not checked.
		returnsSearchResult.showQuantityDialog();
	}
	public void dragEnter(DragSourceDragEvent dsde){}
	public void dragExit(DragSourceEvent dse){}
	public void dragOver(DragSourceDragEvent dsde){}
	public void dropActionChanged(DragSourceDragEvent dsde){}


}
