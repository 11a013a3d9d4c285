package com.syberex.ui.fw;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * Animates the pumping piston cursor on a component until setDone(true), then gives the
 * component the default cursor back. Each thread runs once; callers start a new one for the next
 * busy period.
 */
public class PistonThread extends Thread {

    /**
     * Time each piston cursor is shown, in milliseconds.
     */
    private static final long FRAME_DELAY = 100;

    private final Component component;
    private volatile boolean done = false;

    public PistonThread(Component component) {
        super("PistonThread");
        this.component = component;
        setDaemon(true);
    }

    public void setDone(boolean done) {
        this.done = done;
        if (done) {
            interrupt();
        }
    }

    @Override
    public void run() {
        Cursor[] cursors = CursorConstants.PUMPING_PISTON_CURSORS;
        int frame = 0;
        try {
            while (!done && component != null && cursors != null && cursors.length > 0) {
                setCursor(cursors[frame]);
                frame = (frame + 1) % cursors.length;
                Thread.sleep(FRAME_DELAY);
            }
        } catch (InterruptedException e) {
            // setDone(true) wakes the thread up to end the animation.
        } finally {
            setCursor(CursorConstants.DEFAULT_CURSOR);
        }
    }

    private void setCursor(final Cursor cursor) {
        if (component == null) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                component.setCursor(cursor);
            }
        });
    }
}
