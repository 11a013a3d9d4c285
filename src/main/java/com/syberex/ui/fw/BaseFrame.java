package com.syberex.ui.fw;

import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.upgrade.AbstractUpgradeController;
import com.syberex.ui.shared.util.DisplayBounds;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * BaseFrame
 */
public abstract class BaseFrame extends JFrame implements ComponentListener, WindowListener, KeyListener,
        ActionContext, BusyComponent {

    /**
     * The busy component delegate.
     */
    private BusyComponentDelegate busyComponent = null;

    /**
     * The upgrade controller.
     */
    private AbstractUpgradeController upgradeController = null;

    /**
     * Inits the frame.
     */
    protected void initFrame() {
        // Subclasses must call this; the constructors do not.
        setIconImage (ImageIcons.getWPIcon().getImage());

        // The glass pane is installed before the busy delegate is created for this frame.
        setGlassPane(new GlassPaneComponent());
        busyComponent = new BusyComponentDelegate(this);

        addComponentListener(this);
        addWindowListener(this);
        addKeyListener(this);

        // Runs after the component listener is added, so the resize it may cause goes through
        // saveFrameSize.
        setDefaultSize();
        // windowClosing also calls closeFrame, which exits the JVM.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    protected void setDefaultSize() {
    }

    protected void saveFrameSize(ComponentEvent event) {
    }

    /**
     * Dispose.
     */
    public void dispose() {
        // The upgrade controller is disposed only when one has been set.
        if (upgradeController != null) {
            upgradeController.dispose();
        }

        getContentPane().removeAll();
        removeAll();

        removeComponentListener(this);
        removeWindowListener(this);
        removeKeyListener(this);

        if (busyComponent != null) {
            busyComponent.dispose();
            busyComponent = null;
        }

        super.dispose();
    }

    /**
     * {@inheritDoc}
     * Component hidden.
     */
    public void componentHidden(final ComponentEvent event) {
    }


    /**
     * {@inheritDoc}
     * Component shown.
     */
    public void componentShown(final ComponentEvent event) {
    }


    /**
     * {@inheritDoc}
     * Component resized.
     */
    public void componentResized(final ComponentEvent event) {
        saveFrameSize(event);
    }


    /**
     * {@inheritDoc}
     * Component moved.
     */
    public void componentMoved(final ComponentEvent event) {
        saveFrameSize(event);
    }

    /**
     * {@inheritDoc}
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void windowClosed(WindowEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void windowClosing(WindowEvent e) {
        closeFrame();
    }

    /**
     * {@inheritDoc}
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * {@inheritDoc}
     */
    public void keyReleased(KeyEvent evnt) {
    }

    /**
     * {@inheritDoc}
     */
    public void keyTyped(KeyEvent evnt) {
    }

    /**
     * {@inheritDoc}
     */
    public void keyPressed(KeyEvent evnt) {
    }

    /**
     * Save the current position for the frame, table columns etc.
     */
    protected void saveSettings() {
    }

    /**
     * Close frame.
     */
    public void closeFrame() {
        // A failing dispose is swallowed so that System.exit(0) still runs; closing any BaseFrame
        // ends the process with status 0.
        try {
            dispose();
        } catch (Throwable t) {
            // ignore
        }
        System.exit(0);
    }


    /**
     * Sets busy state on Component.
     *
     * @param isBusy the busy state
     */
    public void setBusy(final boolean isBusy) {
        // We put the call in to swing event thread if
        //  we are not already in that thread
        Runnable runnable = new Runnable() {
            public void run() {
                // There is no disposed guard, so a call after dispose creates a fresh delegate.
                if (busyComponent == null) {
                    busyComponent = new BusyComponentDelegate(BaseFrame.this);
                }
                busyComponent.setBusyWithGlassPane(isBusy);
            }
        };

        // Runs inline on the event thread. From other threads it is queued and the caller returns
        // before the glass pane changes.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeLater(runnable);
        }
    }


    /**
     * {@inheritDoc}
     */
    public Role getRole() {
        // The base frame has no role.
        return null;
    }


    /**
     * {@inheritDoc}
     */
    public Window getWindow() {
        return this;
    }


    /**
     * Register keyboard action.
     *
     * @param key the key stroke.
     * @param al  the action listener.
     */
    public void registerKeyboardAction(KeyStroke key, ActionListener al) {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT: fires only while focus is inside this frame's root
        // pane, unlike the dialog's WHEN_IN_FOCUSED_WINDOW bindings.
        getRootPane().registerKeyboardAction(al, key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }


    /**
     * Unregister keyboard action.
     *
     * @param key the keystroke
     */
    public void unregisterKeyboardAction(KeyStroke key) {
        getRootPane().unregisterKeyboardAction(key);
    }


    /**
     * Gets the frame size from local settings or default one if not found.
     *
     * @return the size
     */
    protected Dimension getFrameSize() {
        String windowSizeKey = getWindowSizeKey();
        Dimension size = LocalSettings.getInstance().getSize(windowSizeKey);
        if (size == null) {
            return getDefaultSize();
        }

        // A stored size with a non-positive side, e.g. 1024 x 0, falls back to getDefaultSize.
        if (size.width <=0 || size.height <=0) {
            return getDefaultSize();
        }

        return size;
    }


    /**
     * Gets the frame location from local settings or default one if not found.
     *
     * @return the location
     */
    protected Point getFrameLocation() {
        String windowSizeKey = getWindowSizeKey();
        Point loc = LocalSettings.getInstance().getLocation(windowSizeKey);

        Dimension size = getFrameSize();
        // A location marked as maximized is kept even when it fails the on-screen check.
        if (!WindowSizesUtil.isLocationInScreen(loc, size) && !WindowSizesUtil.isMaximizedLoc(loc)) {
            loc = getDefaultLocation();
        }
        return loc;
    }


    /**
     * Gets the default location.
     *
     * @return the default location
     */
    protected Point getDefaultLocation() {
        Dimension preferredSize = getDefaultSize();

        // Centered on the default screen, never on another window.
        Rectangle rect = WindowSizesUtil.getCenterRectangle(WindowSizesUtil.getDefaultScreenBounds(), preferredSize);

        return rect.getLocation();
    }


    /**
     * Gets the default size. This should return valid default window size in case there is no settings winow size.
     *
     * @return the default size.
     */
    protected abstract Dimension getDefaultSize();


    /**
     * Gets the window size key used to store the frame size in the local settings.
     *
     * @return the window size key
     */
    protected abstract String getWindowSizeKey();


    /**
     * Gets the default display name.
     * 
     * @return the default display name
     */
    public String getDefaultDisplayName() {
        GraphicsConfiguration gc = getGraphicsConfiguration();
        GraphicsDevice dev = gc.getDevice();

        if (dev != null) {
            return dev.getIDstring();
        }
        else {
            return "";
        }
    }

    /**
     * Returns the window size and location.
     *
     * @return the window size
     */
    public WindowSize getCurrentWindowSize() {
        String key =  getWindowSizeKey();
        Rectangle rec = getBounds();
        // Bit test: an iconified maximized frame (state 7) counts as maximized, while a frame
        // maximized on one axis does not.
        boolean maximized = isMaximized();
        String displayName = getCurrentDisplayName();

        return new WindowSize(key, rec, maximized, displayName);
    }

    public boolean isMaximized() {
        return ((this.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH);
    }



    /**
     * Gets the name of the display which contains the greatest area of the window's bounds, or the default display
     * name.
     * 
     * @return the name of the display which contains the most of bounds rectangle
     */
    public String getCurrentDisplayName() {
        // Resolved from the frame's current bounds.
        String name = WindowSizesUtil.getDisplayName( getBounds() );
        if (StringUtil.isEmpty(name)) {
            // default display
            name = getDefaultDisplayName();
        }

        return name;
    }


    public WindowSize getWindowSize() {
        Dimension size = getFrameSize();
        Point location = getFrameLocation();
        return new WindowSize(location, size);
    }


    protected void restoreFrameSize() {
        String windowSizeKey = getWindowSizeKey();
        WindowSize ws = LocalSettings.getInstance().getSizeAndLoc(windowSizeKey);

        Rectangle rec = getDisplayableBounds(ws);
        // Normal bounds are set before maximizing, so un-maximizing returns to the restored
        // rectangle.
        setBounds(rec);

        if (ws.isMaximzed()) {
            // OR keeps the other state bits already set.
            int st = super.getExtendedState() | Frame.MAXIMIZED_BOTH;
            super.setExtendedState(st);
        }
    }

    /**
     * Returns the displayable bounds to be shown on, based on the named bounds against the configuration and defaults.
     * 
     * @param ws the window size.
     * @return the displayable bounds.
     */
    protected Rectangle getDisplayableBounds(WindowSize ws) {
        // Display lookup order: stored display name, then the display holding the stored
        // rectangle, then the frame's current device.
        String name = ws.getDisplayName();
        if (StringUtil.isEmpty(name)) {
            Rectangle rec = ws.getRectangle();
            name = WindowSizesUtil.getDisplayName(rec);
        }
        if (StringUtil.isEmpty(name)) {
            name = getDefaultDisplayName();
        }

        DisplayBounds db = WindowSizesUtil.getDisplayBounds(name);
        if (db != null) {
            Rectangle screenBounds = db.getBounds();
            return ws.getDisplayableBounds( screenBounds );
        }
        else {
            // default
            Dimension defaultSize = getDefaultSize();
            // An unknown display falls back to the default size at the origin (0, 0).
            Point loc = new Point (0, 0);
            return new Rectangle(loc, defaultSize);
        }
    }

}
