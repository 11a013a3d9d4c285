/*
 * Provides an abstract application frame that handles its own component, window and key events and
 * remembers its size and placement. initFrame wires the frame up. Move and resize events go to the
 * saveFrameSize hook, and closing the window shuts the flag client and exits the process.
 * Subclasses supply getDefaultSize and getWindowSizeKey. The size, location and display stored in
 * LocalSettings under that key are checked against the screens, with the defaults used when they
 * do not fit. setBusy and dispose share a busy delegate that dispose releases and setBusy
 * recreates when needed.
 */
package com.syberex.ui.fw;

import com.syberex.ui.fw.action.ActionContext;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.launchdarkly.LDFlagMgr;
import com.syberex.ui.shared.upgrade.AbstractUpgradeController;
import com.syberex.ui.shared.util.DisplayBounds;
import com.syberex.ui.shared.util.WindowSize;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.StringUtil;

import java.awt.Dimension;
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

public abstract class BaseFrame extends JFrame implements ComponentListener,
		WindowListener, KeyListener, ActionContext, BusyComponent {
	
	/**
	 * Created in initFrame, set to null in dispose, and rebuilt lazily by setBusy.
	 */
	private BusyComponentDelegate busyComponent = null;
	private AbstractUpgradeController upgradeController = null;
	
	/**
	 * Subclasses call this to register the frame as its own listener and set the glass pane used
	 * for busy state, then run the setDefaultSize hook.
	 */
	protected void initFrame() {
		setIconImage(ImageIcons.getWPIcon().getImage());
		setGlassPane(new GlassPaneComponent());
		busyComponent = new BusyComponentDelegate(this);		
		addComponentListener(this);
		addWindowListener(this);
		addKeyListener(this);
		setDefaultSize();
		// Although the close operation is dispose, windowClosing also calls closeFrame, which ends
		// the JVM.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	protected void setDefaultSize() {		
	}
	
	@Override
	public void componentHidden(ComponentEvent event) {
	}
	@Override
	public void componentShown(ComponentEvent event) {
	}
	@Override
	public void componentResized(ComponentEvent event) {
		// Resize and move both go to saveFrameSize, which is empty here; subclasses override it to
		// store the geometry.
		saveFrameSize(event);
	}
	@Override
	public void componentMoved(ComponentEvent event) {
		saveFrameSize(event);
	}
	@Override
	public void windowActivated(WindowEvent event) {
	}
	@Override
	public void windowClosed(WindowEvent event) {
	}
	@Override
	public void windowDeactivated(WindowEvent event) {
	}
	@Override
	public void windowClosing(WindowEvent event) {
		// The flag client is closed first because closeFrame ends the process with System.exit.
		LDFlagMgr.INSTANCE.closeClient();
		closeFrame();
	}
	@Override
	public void windowIconified(WindowEvent event) {
	}
	@Override
	public void windowDeiconified(WindowEvent event) {
	}
	@Override
	public void windowOpened(WindowEvent event) {
	}
	
	@Override
	public void keyReleased(KeyEvent event) {
	}
	@Override
	public void keyTyped(KeyEvent event) {
	}
	@Override
	public void keyPressed(KeyEvent event) {
	}
	
	protected void saveSettings() {
	}
	
	protected void saveFrameSize(ComponentEvent event) {
	}
	
	public void closeFrame() {	
		// Any Throwable from dispose is caught, so System.exit(0) still runs.
		try {
			dispose();
		} catch (Throwable t) {
		}
		System.exit(0);
	}
	
	@Override
	public void dispose() {
		// Child components and this frame's listeners are removed before the busy delegate and the
		// JFrame itself are disposed.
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
	
	@Override
	public void setBusy(final boolean busy) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (busyComponent == null) {
					busyComponent = new BusyComponentDelegate(BaseFrame.this);					
				}
				busyComponent.setBusyWithGlassPane(busy);
			} 
		};
		// On the event thread the change happens at once; from any other thread it is queued and
		// happens later.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	@Override
	public Role getRole() {
		return null;
	}
	
	@Override
	public Window getWindow() {
		return this;
	}
	
	public void registerKeyboardAction(KeyStroke keyStroke, final ActionListener listener) {
		// This binding fires whenever focus is on any component inside the frame.
		getRootPane().registerKeyboardAction(listener, keyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
	public void unregisterKeyboardAction(KeyStroke keyStroke) {
		getRootPane().unregisterKeyboardAction(keyStroke);
	}
	
	/*
	 * Size from local settings, or the default size if none is stored
	 * or the stored size is not positive.
	 */
	protected Dimension getFrameSize() {
		String sizeKey = getWindowSizeKey();
		Dimension dim = LocalSettings.getInstance().getSize(sizeKey);		
		if (dim == null) {
			return getDefaultSize();
		} else {
			// For example, a stored size of 0x600 is rejected and the default size is returned.
			if (dim.width <= 0 || dim.height <= 0) {
				return getDefaultSize();
			}
		}
		
		return dim;
	}
	/*
	 * Location from local settings, or the default location if the stored one
	 * is neither on screen nor a maximized location.
	 */
	protected Point getFrameLocation() {
		String sizeKey = getWindowSizeKey();
		Point loc = LocalSettings.getInstance().getLocation(sizeKey);
		// The stored location is replaced only when it is both off screen for the frame size and
		// not a maximized location.
		if (!WindowSizesUtil.isLocationInScreen(loc, getFrameSize()) && !WindowSizesUtil.isMaximizedLoc(loc)) {
			return getDefaultLocation();
		} else {
			return loc;
		}
	}
	
	/*
	 * Default location: the default size centered on the default screen.
	 */
	protected Point getDefaultLocation() {
		Dimension dim = BaseFrame.this.getDefaultSize();
		Rectangle bounds = WindowSizesUtil.getCenterRectangle(
				WindowSizesUtil.getDefaultScreenBounds(), dim); 
		return bounds.getLocation();
	}
	
	protected abstract Dimension getDefaultSize();
	protected abstract String getWindowSizeKey();
	
	/**
	 * Get the display name of this frame's graphics device.
	 */
	public String getDefaultDisplayName() {
		String name = "";
		// If the configuration has no device, the empty name is returned.
		GraphicsDevice gd = getGraphicsConfiguration().getDevice();
		if (gd != null) {
			name = gd.getIDstring();
		}
		
		return name;
	}
	
	public WindowSize getCurrentWindowSize() {
		String key = getWindowSizeKey();
		Rectangle r = getBounds();
		boolean maximized = isMaximized();
		String displayName = getCurrentDisplayName();
		// Unlike getWindowSize, this captures the live bounds, maximized flag and display under
		// the frame's key.
		WindowSize winSize = new WindowSize(key, r, maximized, displayName);
		return winSize;
	}
	
	public boolean isMaximized() {
		// Exact equality means a maximized frame that is also iconified (state 7, not 6) does not
		// count as maximized.
		return (getExtendedState() == MAXIMIZED_BOTH);
	}
	
	/**
	 * Get this window's current display name.
	 *
	 */
	public String getCurrentDisplayName() {
		// The name comes from the live frame bounds. If no display
		// matches, the frame's own device is used.
		String name = WindowSizesUtil.getDisplayName(getBounds());
		// An empty name means no display matched the bounds.
		if (StringUtil.isEmpty(name)) {
			name = getDefaultDisplayName();
		}
		return name;
	}
	
	/**
	 * The window size is Rectangle(location, size).
	 */
	public WindowSize getWindowSize() {
		// Built from stored or fallback values, not from the frame's live bounds.
		Dimension dim = getFrameSize();
		Point loc = getFrameLocation();		
		WindowSize winSize = new WindowSize(loc, dim);
		return winSize;
	}
	
	/**
	 * Restore the size and location of this frame from local settings.
	 */
	protected void restoreFrameSize() {		
		String sizeKey = getWindowSizeKey();		
		WindowSize winSize = LocalSettings.getInstance().getSizeAndLoc(
				sizeKey);
		Rectangle bounds = getDisplayableBounds(winSize); 
		// The bounds are set before the maximized bit is added, so they serve as the frame's
		// normal bounds.
		setBounds(bounds);
		
		if (winSize.isMaximzed()) {			
			// The MAXIMIZED_BOTH bit is ORed into the current state, so the other state bits are
			// kept.
			super.setExtendedState(super.getExtendedState() | JFrame.MAXIMIZED_BOTH);
		}		
	}
	
	/**
	 * Given the window size/location, get the bounds that is displayable in the screen.
	 * @param winSize - window size
	 * @return a displayable bounds. Rectangle(location, size).
	 */
	protected Rectangle getDisplayableBounds(WindowSize winSize) {
		String displayName = winSize.getDisplayName();
		// The display is resolved in three steps: the stored name, then the display containing the
		// stored rectangle, then this frame's own device.
		if (StringUtil.isEmpty(displayName)) {
			displayName = WindowSizesUtil.getDisplayName(winSize.getRectangle());
		}
		if (StringUtil.isEmpty(displayName)) {
			displayName = getDefaultDisplayName();
		}
		DisplayBounds db = WindowSizesUtil.getDisplayBounds(displayName);
		if (db != null) {
			Rectangle r = winSize.getDisplayableBounds(db.getBounds());
			return r;
		} else {
			// If no display matches, the default size is placed at the origin.
			Dimension dim = getDefaultSize();
			Rectangle r = new Rectangle(new Point(0, 0), dim);
			return r;
		}
	}
}
