package com.syberex.ui.dial.table;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceListener;

/**
 * WPTableDragSourceContext
 *
 * <P>This class, in conjunction with WPTableDragSource, keeps the cursor 
 * given when the drag started instead of reverting to the default 
 * drop cursor.
 */
public class WPTableDragSourceContext extends DragSourceContext
{
	private Cursor curDrop = null;

	public WPTableDragSourceContext(
			DragGestureEvent dgl,
			Cursor dragCursor,
			Image image,
            Point imageOffset,
			Transferable t, 
			DragSourceListener dsl)
	{
		super(dgl, dragCursor, image, imageOffset, t, dsl);
		// The starting cursor is kept so it can be restored whenever a drop is possible.
		curDrop = dragCursor;
	}

	protected void updateCurrentCursor( 
			int sourceActions, 
			int targetActions,
			int status )
	{
		// Use the no-drop cursor when no action matches, otherwise the drag cursor.
		Cursor c = null;

		// Any status other than ENTER, OVER or CHANGED, such as leaving the target, is treated as
		// having no target actions, which forces the no-drop cursor.
		switch ( status )
		{
			case ENTER :
			case OVER :
			case CHANGED :
				break;
			default :
				targetActions = DnDConstants.ACTION_NONE;
		}

		// For example, MOVE source with COPY target gives an empty intersection and the no-drop
		// cursor. COPY_OR_MOVE with COPY shares COPY and keeps the drag cursor.
		if ( ( sourceActions & targetActions ) == DnDConstants.ACTION_NONE )
		{
			c = DragSource.DefaultMoveNoDrop;
		}
		else
		{
			c = curDrop;
		}
		super.setCursor(c);
	}	
}
