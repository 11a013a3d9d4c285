/*
 * Keeps a Swing status bar in step with server events: a connection LED label in the west slot and
 * a status text label in the centre. Server callbacks can arrive on any thread, so each handler is
 * wrapped in a Runnable and passed through runOnUIThread. A non-null request shows its text and
 * starts a PistonThread the first time, while a null request shows "Ready" and stops it; logout
 * also stops it. latestRequest is shared between handleSetStatusMessage and setStatusBarMessage,
 * and construct is the only place the labels are laid out, so it has to run before the panel is
 * shown.
 */
package com.syberex.ui.dial;

import com.syberex.dca.Request;
import com.syberex.dca.ServerEvent;
import com.syberex.dca.ServerListener;
import com.syberex.dca.UnsolicitedMessageEvent;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.PistonThread;
import com.syberex.ui.fw.icon.ImageIcons;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

public class PanelStatusBar extends JPanel implements ServerListener {

	/**
	 * Static icons are loaded once when the class initializes and are shared by every status bar
	 * instance.
	 */
	public static ImageIcon iiLEDOff = ImageIcons.getIcon("led_off.gif");
	public static ImageIcon iiLEDOn = ImageIcons.getIcon("led_on.gif");
	public static ImageIcon iiLEDDis = ImageIcons.getIcon("led_dis.gif");
	/**
	 * Null while idle; it is only read or written by handlers that run through runOnUIThread.
	 */
	private PistonThread thrdPiston;

	private BorderLayout borderLayout1 = new BorderLayout();
	protected FillLabel lblWPACConn = new FillLabel();
	private JLabel lblStatus = new JLabel();

	/**
	 * Protected so that subclasses can add more labels beside the LED in the WEST slot.
	 */
	protected Box box1;

	/**
	 * Component initialization.
	 */
	public void construct() {
		lblWPACConn.setBorder(BorderFactory.createLoweredBevelBorder());
		lblWPACConn.setHorizontalAlignment(SwingConstants.CENTER);
		lblWPACConn.setHorizontalTextPosition(SwingConstants.CENTER);
		lblWPACConn.setIcon(iiLEDOff);
		lblStatus.setText(UIMessages.getString("NotConnected"));
		lblStatus.setBorder(BorderFactory.createLoweredBevelBorder());
		lblStatus.setHorizontalAlignment(SwingConstants.LEFT);
		lblStatus.setHorizontalTextPosition(SwingConstants.LEFT);
		lblStatus.setVerticalAlignment(SwingConstants.CENTER);
		this.setLayout(borderLayout1);
		box1 = Box.createHorizontalBox();
		box1.add(lblWPACConn, null);
		this.add(box1, BorderLayout.WEST);
		this.add(lblStatus, java.awt.BorderLayout.CENTER);
	}

	public void latestRequestChanged(ServerEvent e) {

		// The request may be null, which handleSetStatusMessage treats as "Ready"; it is captured
		// as final so the Runnable can read it later.
		final Request req = e.getRequest();

		Runnable doWorkRunnable = new Runnable() {
			public void run() {
				handleSetStatusMessage(req);
			}
		};

		runOnUIThread(doWorkRunnable);

	}

	/**
	 * run a Runnable object on the EventDispatch Thread
	 * 
	 * @param doWorkRunnable
	 */
	protected void runOnUIThread(Runnable doWorkRunnable) {
		// Running inline when already on the event dispatch thread keeps events in order and
		// avoids a needless queue hop; other threads are queued with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			doWorkRunnable.run();
		} else {
			SwingUtilities.invokeLater(doWorkRunnable);
		}
	}

	public void requestDone(ServerEvent e) {
	}

	/**
	 * Holds the last non-null request so setStatusBarMessage can replace a plain "Ready" with that
	 * request's own text.
	 */
	private Request latestRequest = null;

	private void handleSetStatusMessage(Request req) {
		if (req != null) {
			latestRequest = req;

			String msg = req.statusMessage();
			// For example, a status message of "Saving" is shown as "Saving...".
			setStatusBarMessage(msg + "...");

			if (thrdPiston == null) {
				// Assumes the panel sits at least two containers deep; otherwise getParent()
				// returns null and this line throws.
				Container c = this.getParent().getParent();
				thrdPiston = new PistonThread(c);
				thrdPiston.setDone(false);
				thrdPiston.start();
			}
		} else { // null request signals 'Ready'
			latestRequest = null;
			setStatusBarMessage(UIMessages.getString("Ready"));
			if (thrdPiston != null) {
				thrdPiston.setDone(true);
				thrdPiston = null;
			}
		}
	}

	public void setStatusBarMessage(final String message) {
		String statusMessage = message;
		// When a handled null request cleared latestRequest first, "Ready" is shown as given; a
		// "Ready" set from elsewhere while a request is still recorded shows that request's text
		// instead, prefixed with its messageID and "-" in the dev environment.
		if (UIMessages.getString("Ready").equals(message)) {
			if (latestRequest != null) {
				if (ApplLog.isDevEnv()) {
					statusMessage = latestRequest.messageID() + "-"
							+ latestRequest.statusMessage();
				} else {
					statusMessage = latestRequest.statusMessage();
				}
				Log logger = ApplLog.getLogger(this.getClass());
				if (logger.isDebugEnabled()) {
					logger.debug('\n' + statusMessage + '\n' + latestRequest);
				}
			}
		}
		lblStatus.setText(statusMessage);
		// Repaints synchronously so the new text shows even if the caller keeps the event dispatch
		// thread busy.
		lblStatus.paintImmediately(lblStatus.getVisibleRect());
	}

	/**
	 * Called when the server is logged into; the connection indicator is
	 * updated on the event dispatch thread, since Swing components must not be
	 * touched from other threads.
	 */
	public void loggedIn() {

		Runnable doWorkRunnable = new Runnable() {
			public void run() {
				handleLogin();
			}
		};

		runOnUIThread(doWorkRunnable);
	}

	protected void handleLogin() {
		lblWPACConn.setIcon(iiLEDOn);
		// getGraphics returns null when the label is not displayable, and then only setIcon takes
		// effect. The icon is centred, so a 40-pixel-wide label with a 16-pixel icon paints it at
		// x = 12.
		Graphics graphics = lblWPACConn.getGraphics();
		if (graphics != null) {
			iiLEDOn.paintIcon(lblWPACConn, graphics, (lblWPACConn.getWidth() - iiLEDOn
					.getIconWidth()) / 2, (lblWPACConn.getHeight() - iiLEDOn
					.getIconHeight()) / 2);
		}
	}

	public void loggedOut() {

		Runnable doWorkRunnable = new Runnable() {
			public void run() {
				handlLogout();
			}
		};

		runOnUIThread(doWorkRunnable);
	}

	private void handlLogout() {
		lblWPACConn.setIcon(iiLEDOff);
		Graphics graphics = lblWPACConn.getGraphics();
		if (graphics != null) {
			iiLEDOff.paintIcon(lblWPACConn, graphics, (lblWPACConn.getWidth() - iiLEDOn
					.getIconWidth()) / 2, (lblWPACConn.getHeight() - iiLEDOn
					.getIconHeight()) / 2);
		}
		// Logout also ends the animation, since no pending request will report completion.
		if (thrdPiston != null) {
			thrdPiston.setDone(true);
			thrdPiston = null;
		}
	}

	public void unsolicitedMessageReceived(UnsolicitedMessageEvent e) {
	}

}
