/*
 * Shows a custom tip window in place of the standard Swing tooltip for one owner component, and
 * closes it when the pointer strays away, focus leaves, the owner is moved, resized, shown or
 * hidden, or Escape is pressed. showToolTipWindowAt is the entry point: empty text closes any
 * window, and new text replaces the current window, while repeated text leaves it alone.
 * createAndShowTipWindow builds the window, places it near the pointer on the screen that contains
 * it, and then registers this object as a listener on the owner. possiblyDisposeOfTipWindow undoes
 * all of that and clears lastText. The state shared by these steps is tipWindow and lastText, and
 * the owner listeners are added each time a window is created.
 */
package com.syberex.ui.fw.focustooltip;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class ComponentFocusableTip implements MouseListener, 
                                               MouseWheelListener, 
                                               MouseMotionListener, 
                                               ComponentListener, 
                                               FocusListener, 
                                               KeyListener
{
    /**
     * Pixel shift added to the x position after it has been clamped to the screen, so the final
     * position can lie up to this far right of the clamped value.
     */
    public static final int TIP_WINDOW_X_LOC_INSETS = 38;
    protected JComponent tipOwnerComponent;
    protected ToolTipWindow tipWindow;
    /**
     * Text of the tip most recently shown, or the empty value passed in. Null after disposal, so
     * the next non-empty text is always treated as different.
     */
    private String lastText;
    /**
     * Horizontal and vertical gaps in pixels between the pointer and the tip window.
     */
    private static final int X_MARGIN = 18;
    private static final int Y_MARGIN = 12;
    
    public ComponentFocusableTip(JComponent owner) {
        setTipOwnerComponent(owner);
    }

    /**
     * Example: calling this twice with "abc" creates one window. The second call finds the text
     * unchanged and does nothing, so the window does not flicker.
     */
    public void showToolTipWindowAt(MouseEvent me, String tipText) {
        if (StringUtil.isEmpty(tipText)) {
            possiblyDisposeOfTipWindow();
            lastText = tipText;
        } else if (isDifferentFromLastToolTip(tipText)) {
            possiblyDisposeOfTipWindow();
            createAndShowTipWindow(me, tipText);
        }
    }

    protected void createAndShowTipWindow(MouseEvent me, String tipText) {
        // Only closes the window itself. The listeners and lastText are left as they are, unlike
        // in possiblyDisposeOfTipWindow.
        if (tipWindow != null) {
            tipWindow.dispose();
            tipWindow = null;
        }
        // The window must exist before setSizeAndLocation runs, because that method returns early
        // when tipWindow is null. Listeners are added last, once there is a window for them to
        // close.
        tipWindow = constructToolTipWindow(tipText);
        setSizeAndLocation(me, tipText);
        addListeners();
    }
    
    protected ToolTipWindow constructToolTipWindow(String tipText) {
    	// Null if the owner is not yet inside a window.
    	Window owner = SwingUtilities.getWindowAncestor(tipOwnerComponent);
    	ToolTipWindow tipWindow = new ToolTipWindow(owner, this, tipText);
    	tipWindow.construct();
    	return tipWindow;
    }

    /**
     * The position is computed from the window's current getWidth and getHeight. The preferred
     * size is applied with setSize only after setLocation, and only then is the window made
     * visible.
     */
    private void setSizeAndLocation(MouseEvent me, String tipText) {
        if (tipWindow == null) {
            return;
        }

        Dimension size = tipWindow.computeContentPreferSize();

        ComponentOrientation o = tipOwnerComponent.getComponentOrientation();
        Point mousePt = me.getPoint();
        // Converts the pointer position in place from owner coordinates to screen coordinates, so
        // it can be compared with the screen device bounds.
        SwingUtilities.convertPointToScreen(mousePt, tipOwnerComponent);
        Rectangle bounds = getScreenBoundsForPoint(mousePt.x, mousePt.y);
        
        int y, x;

        // Attempt to position tip below mouse
        y = mousePt.y + Y_MARGIN;
        // Example: pointer y 1000, screen y 0 and height 1080, window height 100. The first guess
        // is 1012, and 1012+100 >= 1080, so y becomes 1000-12-100 = 888, above the pointer.
        if ((y + tipWindow.getHeight()) >= (bounds.y + bounds.height)){
            // Not enough space, just move it up
            y = mousePt.y - Y_MARGIN - tipWindow.getHeight();
        }

        // Get the x-position based on the origin and component orientation.
        x = mousePt.x - X_MARGIN;
        // In right-to-left layouts the window's right edge sits X_MARGIN to the right of the
        // pointer. Example: pointer x 500 and width 300 give x = 500-300+18 = 218.
        if (!o.isLeftToRight()){
            x = mousePt.x - tipWindow.getWidth() + X_MARGIN;
        }

        // Go off left edge.
        if (x < bounds.x) {
            // Example: screen x 0 and width 1920, window width 300, x 1800. Since 2100 > 1920, x
            // becomes 1620, and setLocation then uses 1620+38 = 1658.
            x = bounds.x;
        } else if ((x + tipWindow.getWidth()) > (bounds.x + bounds.width)) {
            x = bounds.x + bounds.width - tipWindow.getWidth();
        }

        //add icon width to the window location
        
        tipWindow.setLocation(x+TIP_WINDOW_X_LOC_INSETS, y);
        
        ApplLog.getLogger(getClass()).info("setSizeAndLocation size "+size);
        tipWindow.setSize(size);
        tipWindow.setVisible(true);
        // Recorded only once the window is visible, so later calls with the same text are ignored.
        lastText = tipText;
    }
    
    /**
     * Returns the bounds of the first configuration, taken across all screen devices, whose
     * rectangle contains the point. If none contains it, it returns the maximum window bounds of
     * the local environment.
     */
    private Rectangle getScreenBoundsForPoint(int x, int y) {
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = env.getScreenDevices();
        for (int i = 0; i < gd.length; i++) {
            GraphicsConfiguration[] gc = gd[i].getConfigurations();
            for (int j = 0; j < gc.length; j++) {
                Rectangle r = gc[j].getBounds();
                if (r.contains(x, y)) {
                    return r;
                }
            }
        }
        // Couldn't find bounds for specified point so
        // use maximum bounds for local graphics environment.
        return env.getMaximumWindowBounds();
    }

    /**
     * Disposes the tip window, if it exists.
     */
    public void possiblyDisposeOfTipWindow() {
        // Does nothing when no window is open, so repeated calls from several listeners are
        // harmless.
        if (tipWindow != null) {
            tipWindow.dispose();
            tipWindow = null;
            removeListeners();
            lastText = null;
            // Returns keyboard focus to the owner, even if the focus had moved into the tip
            // window.
            tipOwnerComponent.requestFocus();
        }
    }

    /**
     * Registering with ToolTipManager makes Swing ask the owner for tooltip text as the mouse
     * moves. The subclasses in this package use that callback to drive showToolTipWindowAt.
     */
    private void setTipOwnerComponent(JComponent tipOwnerComponent) {
        this.tipOwnerComponent = tipOwnerComponent;
        // Registers the tip owner component
        ToolTipManager.sharedInstance().registerComponent(tipOwnerComponent);
    }

    /**
     * Returns true if the tip text is not equal to the last tip text.
     *
     * @param tipText String
     * @return boolean
     */
    public boolean isDifferentFromLastToolTip(String tipText) {
        // True when lastText is null. Otherwise the cheap length check runs first, and equals
        // decides equal-length strings. tipText must not be null when lastText is set, since
        // tipText.length() is called on it.
        return (lastText == null
        || tipText.length() != lastText.length() || !tipText.equals(lastText));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
     */
    public void componentHidden(ComponentEvent e) {
        // Every component event on the owner closes the tip, because its screen position was
        // computed only once at creation.
        handleComponentEvent(e);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
     */
    public void componentMoved(ComponentEvent e) {
        handleComponentEvent(e);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
     */
    public void componentResized(ComponentEvent e) {
        handleComponentEvent(e);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
     */
    public void componentShown(ComponentEvent e) {
        handleComponentEvent(e);
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e) {     }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent e) {
        // The opposite component is null when focus moves outside this application.
        Component oppComp = e.getOppositeComponent();
        boolean isTipWindowFocused = oppComp instanceof ToolTipWindow;
        // Focus that moves into the tip window, or into any component inside it, keeps the tip
        // open. All other focus loss closes it.
        isTipWindowFocused |= oppComp != null && SwingUtilities.getWindowAncestor(oppComp) instanceof ToolTipWindow;
        
        if (!isTipWindowFocused){
            possiblyDisposeOfTipWindow();
        }
    }

    /**
     * All four component callbacks route here, so one change covers every way the owner can move
     * or change visibility.
     */
    private void handleComponentEvent(ComponentEvent e) {
        possiblyDisposeOfTipWindow();
    }

    /**
     * Called once per created window. These listeners are removed again in removeListeners when
     * the window is disposed.
     */
    private void addListeners() {
        tipOwnerComponent.addComponentListener(this);          
        tipOwnerComponent.addFocusListener(this);
        tipOwnerComponent.addKeyListener(this);
        tipOwnerComponent.addMouseListener(this);
        tipOwnerComponent.addMouseMotionListener(this);
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            possiblyDisposeOfTipWindow();
        } else if (e.getKeyCode() == KeyEvent.VK_F2 && tipWindow != null) {
            // F2 calls handleShowTipWindow only while the tip window is not focusable. It consumes
            // the key so the owner does not also act on it.
            if (!tipWindow.getFocusableWindowState()) {
                tipWindow.handleShowTipWindow();
                e.consume();
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent e) { }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent e) { }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) { }

    /* (non-Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    public void mouseMoved(MouseEvent e) {
        // The event point is in owner coordinates, and isOutSideVisibleBounds converts it.
        if (isOutSideVisibleBounds(e.getPoint())) {
            possiblyDisposeOfTipWindow();
        }        
    }

    /**
     * Returns true if the mouse is currently outside the display regions of this tool tip window.
     *
     * @param point Point
     * @return boolean
     */
    public boolean isOutSideVisibleBounds(Point point) {
        // With no window open, every point counts as outside.
        if (tipWindow == null) return true;
        
        // The point passed in is changed to screen coordinates in place.
        SwingUtilities.convertPointToScreen(point, tipOwnerComponent);
        
        Rectangle visibleRegion = tipWindow.getBounds();
        
        int factor = getOutsideFactor();
        /*
         * Provide some leeway for the mouse to stray
         * outside the current tool tip window.
         */
        int x = visibleRegion.x - (factor);
        // Example: bounds (100,200,300,150) with factor 25 give (75,175,350,200), covering x
        // 75..424 and y 175..374.
        int y = visibleRegion.y - (factor);
        int w = visibleRegion.width + (2 * factor);
        int h = visibleRegion.height + (2 * factor);
        return !(new Rectangle(x, y, w, h).contains(point));
    }
    
    /**
     * Tolerance in pixels around the tip window. Subclasses can override it to widen or narrow the
     * area where the pointer may stray.
     */
    protected int getOutsideFactor() {
    	return 25;
    }

    /**
     * Removes the listeners on owner component.
     */
    public void removeListeners() {
        tipOwnerComponent.removeComponentListener(this);
        tipOwnerComponent.removeFocusListener(this);
        tipOwnerComponent.removeKeyListener(this);
        tipOwnerComponent.removeMouseListener(this);
        tipOwnerComponent.removeMouseMotionListener(this);
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
     */
    public void mouseDragged(MouseEvent e) { }

    /* (non-Javadoc)
     * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
     */
    public void mouseWheelMoved(MouseWheelEvent e) { }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {  }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {  }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {   }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {   }   

}
