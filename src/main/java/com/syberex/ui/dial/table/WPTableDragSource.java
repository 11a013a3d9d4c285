/*
 * Drag source that builds each drag context as a WPTableDragSourceContext and passes every
 * argument through unchanged, so its drags use that context's cursor handling.
 */
package com.syberex.ui.dial.table;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceListener;

public class WPTableDragSource extends DragSource {

	@Override
	public DragSourceContext createDragSourceContext(
			DragGestureEvent dgl,
			Cursor dragCursor,
			Image dragImage,
			Point imageOffset,
			Transferable t, 
			DragSourceListener dsl) {
		WPTableDragSourceContext context =
			new WPTableDragSourceContext(dgl, dragCursor,dragImage,imageOffset,t,dsl);
		return context;
	}
}
