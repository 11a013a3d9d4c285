/*
 * Mouse-motion listener for a read-only JTextPane. On each move it maps the pointer to a document
 * offset and reads the attributes of the character element there. It shows the hand cursor over
 * text carrying an HREF attribute and the normal cursor elsewhere. Dragging does nothing.
 */
package com.syberex.ui.dial.email;

import com.syberex.ui.shared.SharedConstants;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

class LinkController implements MouseMotionListener {
	public LinkController() {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		JTextPane pane = (JTextPane) e.getSource();
		// On editable panes the cursor is left untouched.
		if (pane.isEditable()) {
			return;
		}
		Point pt = new Point(e.getX(), e.getY());
		// viewToModel gives -1 when the point maps to no position, and that case is skipped.
		int pos = pane.viewToModel(pt);
		if (pos >= 0) {
			Document doc = pane.getDocument();
			if (doc instanceof DefaultStyledDocument) {
				DefaultStyledDocument hdoc = (DefaultStyledDocument) doc;
				Element el = hdoc.getCharacterElement(pos);

				AttributeSet a = el.getAttributes();
				String href = (String) a.getAttribute(HTML.Attribute.HREF);
				if (href != null) {
					// Cursors are compared by reference, and setCursor is called only when the
					// cursor actually changes.
					if (pane.getCursor() != SharedConstants.HAND_CURSOR) {
						pane.setCursor(SharedConstants.HAND_CURSOR);
					}
				} else if (pane.getCursor() != SharedConstants.NORMAL_CURSOR) {
					pane.setCursor(SharedConstants.NORMAL_CURSOR);
				}
			}
		}
	}
}
