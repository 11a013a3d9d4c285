package com.syberex.ui.fw.focustooltip;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Lets the user move a component, usually an undecorated window, by dragging any of the
 * components registered with it.
 */
public class ComponentMover extends MouseAdapter {

    private Component destination;

    /**
     * Mouse position on the screen and destination location when the drag started.
     */
    private Point pressed;
    private Point location;

    public ComponentMover() {
    }

    /**
     * @param destination the component moved by a drag, often the window of the registered
     *            components.
     */
    public void setDestinationComponent(Component destination) {
        this.destination = destination;
    }

    public void registerComponent(Component... components) {
        for (Component component : components) {
            component.addMouseListener(this);
            component.addMouseMotionListener(this);
        }
    }

    public void deregisterComponent(Component... components) {
        for (Component component : components) {
            component.removeMouseListener(this);
            component.removeMouseMotionListener(this);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (destination == null || !SwingUtilities.isLeftMouseButton(e)) {
            pressed = null;
            return;
        }
        pressed = e.getLocationOnScreen();
        location = destination.getLocation();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (pressed == null || destination == null) {
            return;
        }
        Point now = e.getLocationOnScreen();
        destination.setLocation(location.x + now.x - pressed.x, location.y + now.y - pressed.y);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        pressed = null;
    }
}
