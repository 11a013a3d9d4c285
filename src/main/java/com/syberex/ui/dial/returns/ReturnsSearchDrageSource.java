/*
 * Drag source whose one change is to build a ReturnsSearchDragSourceContext, so drags started from
 * it use that class's cursor handling.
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

class ReturnsSearchDrageSource extends DragSource
{
	/**
	 * Called from DragSource.startDrag; every argument is passed through unchanged.
	 */
	public DragSourceContext createDragSourceContext(DragGestureEvent dragGestureEvent, Cursor cursor, Image image, Point point, Transferable transferable, DragSourceListener dragSourceListener)
	{
		return new ReturnsSearchDragSourceContext(
					dragGestureEvent, cursor, image, point, transferable, dragSourceListener);	
	}
}
