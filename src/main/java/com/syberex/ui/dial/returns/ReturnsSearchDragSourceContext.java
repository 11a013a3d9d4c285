/*
 * Drag source context that remembers the cursor supplied when the drag started. It shows that
 * cursor while the drop target accepts one of the source's actions, and the standard no-drop move
 * cursor otherwise.
 */
package com.syberex.ui.dial.returns;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceListener;

class ReturnsSearchDragSourceContext extends DragSourceContext
{
	/**
	 * Cursor passed to the constructor, reused at every position where a drop is acceptable.
	 */
	private Cursor curDrop = null;		
    public ReturnsSearchDragSourceContext(DragGestureEvent dragGestureEvent, Cursor cursor, Image image, Point point, Transferable transferable, DragSourceListener dragSourceListener) {
        super(dragGestureEvent, cursor, image, point, transferable, dragSourceListener);
        	curDrop = cursor;
    }

	
	protected void updateCurrentCursor(int sourceAction, int targetAction, int status)
	{
		Cursor currentCursor = null;

		// only a drag over a target can accept a drop
		int activeTargetAction = 0;
										
			switch( status) {
				case ENTER:
				case OVER:
				case CHANGED:
					activeTargetAction = targetAction;
			}
			
			// Example: source ACTION_MOVE (2) and target ACTION_COPY (1) AND to 0, giving no-drop;
			// any other status, such as an exit, keeps 0 and also gives no-drop.
			if ((activeTargetAction & sourceAction) == 0){
				currentCursor = DragSource.DefaultMoveNoDrop;
			}
			else
			{
				currentCursor = this.curDrop;
			}

		super.setCursor(currentCursor);
		
	}
	
	
}
