/*
 * Builds the GP catalog navigation strip: the catalog toggle button plus back and forward buttons
 * under a label, with Alt+Left and Alt+Right bound to history navigation. The order inside init
 * matters. createListeners makes the actions, construct attaches them to the buttons, and
 * installButtonKeyActionListeners binds the keys to them; running construct before createListeners
 * would leave the buttons without click actions. Back and forward start disabled, and
 * enableBackNav and enableForwardNav switch them on or off from outside. All navigation goes
 * through the GPPanelManager singleton and acts only while the catalog is visible.
 */
package com.syberex.ui.dial.gp;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.pna.ButtonComboUI;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.OSUtils;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Description<br>This class is the navigation buttons, the GP Catalog button,
 * Back and Forward buttons.<br>
 */
public class GPButtonsPanel extends JPanel {

	private static KeyStroke ALT_RIGHT_ARROW = KeyStroke.getKeyStroke(KeyEvent.
			VK_RIGHT, Event.ALT_MASK);

	private static KeyStroke ALT_LEFT_ARROW = KeyStroke.getKeyStroke(KeyEvent.
			VK_LEFT, Event.ALT_MASK);

	private static final String NAV_FORWARD_TIP_KEY = "GP.Forward.Tip";
	private static final String NAV_BACK_TIP_KEY = "GP.Back.Tip";

	private GPCatalogButton btnGP = null;
	private NoFocusButton btnGPForward = null;
	private NoFocusButton btnGPBack = null;
	private Action forwardAction;
	private Action backAction;

	public GPButtonsPanel() {
		MigLayout layout = new MigLayout("insets 0 0 0 0");
		setLayout(layout);
	}

	public void init() {
		createListeners();
		construct();
		installButtonKeyActionListeners();
	}

	public void construct() {
		//Init the GP Catalog button
		btnGP = constructGPButton();

		//init the next and previous buttons
		ButtonComboUI btnComboUI = new ButtonComboUI();
		btnGPBack = btnComboUI.getPrevButton();
		btnGPForward = btnComboUI.getNextButton();

		//Stylize the Back Button
		Dimension size = btnGPBack.getPreferredSize();
		// Keeps the combo button's natural width but fixes the height at 37, matching the hmax 37
		// used when the buttons are added below. The forward button reuses the same size.
		Dimension btnSize = new Dimension(size.width, 37);
		btnGPBack.setPreferredSize(btnSize);
		btnGPBack.setMaximumSize(btnSize);
		final boolean ENABLE_BACK = false;
		// Runs after btnGPBack is assigned, so the null check in enableBackNav passes and the
		// button starts disabled with no tooltip.
		enableBackNav(ENABLE_BACK);
		btnGPBack.addActionListener(backAction);

		ImageIcon BACK_ENABLED_ICON = ImageIcons.getIcon("gp_prev_on.gif");
		ImageIcon BACK_DISABLED_ICON = ImageIcons.getIcon("gp_prev_off.gif");
		btnGPBack.setIcon(BACK_ENABLED_ICON);
		btnGPBack.setDisabledIcon(BACK_DISABLED_ICON);


		//Stylize the Forward Button
		btnGPForward.setPreferredSize(btnSize);
		btnGPForward.setMaximumSize(btnSize);
		final boolean ENABLE_FORWARD = false;
		enableForwardNav(ENABLE_FORWARD);
		btnGPForward.addActionListener(forwardAction);

		ImageIcon NEXT_ENABLED_ICON = ImageIcons.getIcon("gp_next_on.gif");
		ImageIcon NEXT_DISABLED_ICON = ImageIcons.getIcon("gp_next_off.gif");
		btnGPForward.setIcon(NEXT_ENABLED_ICON);
		btnGPForward.setDisabledIcon(NEXT_DISABLED_ICON);

		//Make a panel for holding the buttons
		JPanel pnlBtns = new JPanel();
		pnlBtns.setBorder(null);
		// The column constraints put no gap between the back and forward buttons, while the
		// catalog button keeps the default gap before back.
		pnlBtns.setLayout(new MigLayout("insets 0 0 0 0", "[][]0[]"));

		pnlBtns.add(btnGP, "aligny top, hmax 37, wmax 42");
		pnlBtns.add(btnGPBack, "aligny top, hmax 37, wmax 37");
		pnlBtns.add(btnGPForward, "aligny top, hmax 37, wmax 37");

		String lblTxt = UIMessages.getString("GP.Catalog.Button.Label");
		GPLabelControlSeparator pnlBack = new GPLabelControlSeparator(lblTxt, pnlBtns);
		pnlBack.construct();

		add(pnlBack, "aligny top");
	}


	private GPCatalogButton constructGPButton() {
		GPCatalogButton btnGP = new GPCatalogButton();

		btnGP.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				handleGPBtn(e);
			}
		});

		// The catalog button's own constructor leaves it disabled. It is enabled only when
		// isRunningJDK18Higher is true, and handleGPBtn checks the same condition again before
		// toggling.
		if (OSUtils.isRunningJDK18Higher()) {
			btnGP.setEnabled(true);
		}
		return btnGP;
	}

	private void createListeners() {
		//alt+-> key
		forwardAction = new AbstractAction("GPHistoryForwardAction") {
			public void actionPerformed(ActionEvent e) {
				GPPanelManager gpManager = GPPanelManager.getInstance();
				// The key bindings fire whenever the window has focus, so this visibility check
				// stops history navigation while the catalog is hidden.
				if (gpManager.isGPCatalogVisible()) {
					gpManager.handleHistoryForward();
				}
			}
		};


		//alt+<- keyboard
		backAction = new AbstractAction("GPHistoryBackAction") {
			public void actionPerformed(ActionEvent e) {
				GPPanelManager gpManager = GPPanelManager.getInstance();
				if (gpManager.isGPCatalogVisible()) {
					gpManager.handleHistoryBack();
				}
			}
		};

	}

	public void handleGPBtn(ActionEvent e) {
		if (OSUtils.isRunningJDK18Higher()) {
			GPPanelManager gpManager = GPPanelManager.getInstance();
			gpManager.toggleGPCatalogDisplay();
		}
	}

	/**
	 * Mirrors installButtonKeyActionListeners with the same buttons, keystrokes, actions and focus
	 * condition, so the same bindings are removed.
	 */
	public void uninstallButtonKeyActionListeners() {
		if (forwardAction != null) {
			//alt+-> key
			Utilities.uninstallKeyAction(btnGPForward, ALT_RIGHT_ARROW,
					forwardAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		if (backAction != null) {
			//alt+<- keyboard
			Utilities.uninstallKeyAction(btnGPBack, ALT_LEFT_ARROW, backAction,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

	}

	/**
	 * Binds the keys with WHEN_IN_FOCUSED_WINDOW, so Alt+Right and Alt+Left work anywhere in the
	 * window that holds the buttons, not only when a button has focus.
	 */
	public void installButtonKeyActionListeners() {
		if (forwardAction != null) {
			//alt+-> key
			Utilities.installKeyAction(btnGPForward, ALT_RIGHT_ARROW,
					forwardAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		if (backAction != null) {
			//alt+<- keyboard
			Utilities.installKeyAction(btnGPBack, ALT_LEFT_ARROW, backAction,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	public void unselectGPButton() {
		if (btnGP != null) {
			//unselect the GP button and move focus off it
			try {
				// Clears the toggle state and passes focus backward. Any exception is swallowed,
				// so a failure here never reaches the caller.
				btnGP.setSelected(false);
				btnGP.transferFocusBackward();
			} catch (Exception ex) {

			}
		}
	}

	public void enableForwardNav(boolean enableValue) {
		if (btnGPForward != null) {
			btnGPForward.setEnabled(enableValue);
			// A null tooltip removes any tip, so a disabled button shows none and only an enabled
			// button shows the forward tip; enableBackNav follows the same rule.
			String tipActive = null;
			if (enableValue) {
				tipActive = UIMessages.getString(NAV_FORWARD_TIP_KEY);
			}
			btnGPForward.setToolTipText(tipActive);
		}
	}

	public void enableBackNav(boolean enableValue) {
		if (btnGPBack != null) {
			btnGPBack.setEnabled(enableValue);
			String tipInactive = null;
			if (enableValue) {
				tipInactive = UIMessages.getString(NAV_BACK_TIP_KEY);
			}
			btnGPBack.setToolTipText(tipInactive);
		}
	}

	/**
	 * Removes the listeners and drops the button references. Afterwards, enableBackNav,
	 * enableForwardNav and unselectGPButton do nothing because of their null checks.
	 */
	public void dispose() {
		if (btnGP != null) {
			Utilities.disposeComponentListeners(btnGP);
			btnGP = null;
		}
		if (btnGPBack != null) {
			Utilities.disposeComponentListeners(btnGPBack);
			btnGPBack = null;
		}
		if (btnGPForward != null) {
			Utilities.disposeComponentListeners(btnGPForward);
			btnGPForward = null;
		}
	}

}
