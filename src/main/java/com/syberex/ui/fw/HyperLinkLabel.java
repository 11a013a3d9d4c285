package com.syberex.ui.fw;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Blue label that acts as a hyperlink: a click tells its action listeners, and the hand cursor
 * shows over it unless switched off.
 */
public class HyperLinkLabel extends LinkLabel {

    private boolean showCursor = true;

    public HyperLinkLabel() {
        super(false);
        setForeground(Color.BLUE);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                HyperLinkLabel.this.mouseEntered(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                HyperLinkLabel.this.mouseExited(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                HyperLinkLabel.this.mouseClicked(e);
            }
        });
    }

    /**
     * Shows the hand cursor over the link. Subclasses may hold the link's reaction back.
     */
    public void mouseEntered(MouseEvent e) {
        if (showCursor) {
            setCursor(CursorConstants.HAND_CURSOR);
        }
    }

    public void mouseExited(MouseEvent e) {
        setCursor(CursorConstants.DEFAULT_CURSOR);
    }

    /**
     * A left click on an enabled link tells the action listeners.
     */
    public void mouseClicked(MouseEvent e) {
        if (isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
            fireActionPerformed(new ActionEvent(HyperLinkLabel.this, ActionEvent.ACTION_PERFORMED,
                    getText(), e.getWhen(), e.getModifiers()));
        }
    }

    /**
     * Whether the hand cursor shows while the mouse is over the link.
     */
    public void setShowCursor(boolean showCursor) {
        this.showCursor = showCursor;
        if (!showCursor) {
            setCursor(CursorConstants.DEFAULT_CURSOR);
        }
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Tells every action listener, the last added first.
     */
    protected void fireActionPerformed(ActionEvent e) {
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].actionPerformed(e);
        }
    }
}
