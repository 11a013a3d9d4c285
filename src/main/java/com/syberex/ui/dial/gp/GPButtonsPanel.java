/*
 * Panel with the GP catalog toggle button and back/forward history buttons, placed under a
 * labelled separator. After the constructor, init must be called: createListeners builds the two
 * history actions, construct attaches them to the buttons, and the Alt+Right and Alt+Left bindings
 * are then installed on those same buttons. The history actions do something only while
 * GPPanelManager reports the catalog as visible. The GP button toggles the catalog for the current
 * P&A order. dispose nulls the buttons, after which the enable methods do nothing.
 */
package com.syberex.ui.dial.gp;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.FrameDIAL;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.pna.ButtonComboUI;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.OSUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * A panel containing buttons related to the GP apps: - GP button - back and
 * forward buttons
 */
public class GPButtonsPanel extends JPanel
{

	/**
	 * Bound to forwardAction with WHEN_IN_FOCUSED_WINDOW, so the shortcut works anywhere in the
	 * window, not only on the button.
	 */
	private static KeyStroke ALT_RIGHT_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_MASK);
	private static KeyStroke ALT_LEFT_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_MASK);
	private static final String NAV_FORWARD_TIP_KEY = "GP.Forward.Tip";
	private static final String NAV_BACK_TIP_KEY = "GP.Back.Tip";

	private GPCatalogButton btnGP = null;
	private NoFocusButton btnGPForward = null;
	private NoFocusButton btnGPBack = null;
	private Action forwardAction;
	private Action backAction;

	private ActionListener handleGPBtnActionListener;

	public GPButtonsPanel()
	{
		super();
		// With hidemode 3, invisible components take no space, so hiding the nav buttons collapses
		// their area.
		setLayout(new MigLayout("insets 0 0 0 0, hidemode 3"));
	}

	public void init()
	{
		// createListeners must run first because construct adds forwardAction and backAction as
		// listeners. The key bindings need both the actions and the buttons.
		createListeners();
		construct();
		installButtonKeyActionListeners();
	}

	public void construct()
	{
		btnGP = constructGPButton();
		ButtonComboUI buttonComboUI = new ButtonComboUI();
		btnGPBack = buttonComboUI.getPrevButton();
		btnGPForward = buttonComboUI.getNextButton();
		Dimension smallSize = btnGPBack.getPreferredSize();
		// Keeps the ButtonComboUI width but fixes the height at 37, which matches the hmax 37
		// layout constraint used below.
		Dimension dim = new Dimension(smallSize.width, 37);
		btnGPBack.setPreferredSize(dim);
		btnGPBack.setMaximumSize(dim);
		// Both nav buttons start disabled with no tooltip until enableBackNav or enableForwardNav
		// turns them on.
		enableBackNav(false);
		btnGPBack.addActionListener(backAction);
		ImageIcon prevOn = ImageIcons.getIcon("gp_prev_on.gif");
		ImageIcon prevOff = ImageIcons.getIcon("gp_prev_off.gif");

		btnGPBack.setIcon(prevOn);
		btnGPBack.setDisabledIcon(prevOff);

		btnGPForward.setPreferredSize(dim);
		btnGPForward.setMaximumSize(dim);
		enableForwardNav(false);
		btnGPForward.addActionListener(forwardAction);
		ImageIcon forwardOn = ImageIcons.getIcon("gp_next_on.gif");
		ImageIcon forwardOff = ImageIcons.getIcon("gp_next_off.gif");

		btnGPForward.setIcon(forwardOn);
		btnGPForward.setDisabledIcon(forwardOff);

		// GP Buttons
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setBorder(null);
		// The 0 gap joins the back and forward columns, while the GP button keeps the default gap
		// before them.
		buttonsPanel.setLayout(new MigLayout("insets 0 0 0 0", "[][]0[]"));
		buttonsPanel.add(btnGP, "aligny top, hmax 37, wmax 42");
		buttonsPanel.add(btnGPBack, "aligny top, hmax 37, wmax 37");
		buttonsPanel.add(btnGPForward, "aligny top, hmax 37, wmax 37");

		// In PnA360 mode the nav buttons are hidden rather than removed, and hidemode 3 frees
		// their space.
		if (LocalSettings.getInstance().isPnA360())
		{
			btnGPBack.setVisible(false);
			btnGPForward.setVisible(false);
		}

		String ButtonLabel = UIMessages.getString("GP.Catalog.Button.Label");
		GPLabelControlSeparator btnPanelLF = new GPLabelControlSeparator(ButtonLabel,
				buttonsPanel);
		btnPanelLF.construct();

		this.add(btnPanelLF, "aligny top");

	}

	public void setBPButtonState(boolean selected)
	{
		// The listener is detached while the selection is set, so any action event raised by this
		// programmatic change cannot reach handleGPBtn and toggle the catalog.
		btnGP.removeActionListener(handleGPBtnActionListener);
		btnGP.setSelected(selected);
		btnGP.addActionListener(handleGPBtnActionListener);
	}

	private GPCatalogButton constructGPButton()
	{
		GPCatalogButton b = new GPCatalogButton();
		// Kept in a field so setBPButtonState can remove and re-add this exact instance.
		handleGPBtnActionListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				handleGPBtn(ev);
			}
		};
		b.addActionListener(handleGPBtnActionListener);
		// Enabled explicitly only when isRunningJDK18Higher is true; otherwise the button keeps
		// whatever state GPCatalogButton gives it.
		if (OSUtils.isRunningJDK18Higher())
		{
			b.setEnabled(true);
		}

		return b;
	}

	private void createListeners()
	{
		forwardAction = new AbstractAction("GPHistoryForwardAction")
		{

			public void actionPerformed(ActionEvent e)
			{
				GPPanelManager inst = GPPanelManager.getInstance();
				// History navigation, from a click or the Alt shortcut, is ignored while the
				// catalog is hidden.
				if (inst.isGPCatalogVisible())
				{
					inst.handleHistoryForward();
				}
			}
		};

		backAction = new AbstractAction("GPHistoryBackAction")
		{
			public void actionPerformed(ActionEvent e)
			{
				GPPanelManager inst = GPPanelManager.getInstance();
				if (inst.isGPCatalogVisible())
				{
					inst.handleHistoryBack();
				}
			}
		};

	}

	public void handleGPBtn(ActionEvent e)
	{
		// This is the same runtime check as in constructGPButton; when it fails, a click has no
		// effect.
		if (OSUtils.isRunningJDK18Higher())
		{
			FrameDIAL dial = DialClientConstants.getFrameDIAL();
			PanelPnAOrder currentPnAOrder = dial.getCurrentPnAOrder();
			// The current order is recorded before toggling, so the manager knows which order the
			// catalog is showing for.
			GPPanelManager.getInstance().setPnAOrderShowingGP(currentPnAOrder);
			GPPanelManager.getInstance().toggleGPCatalogDisplay();
		}
	}

	public void uninstallButtonKeyActionListeners()
	{
		// The null checks cover calls made before init. Each removal uses the same keystroke and
		// action pair that was installed.
		if (forwardAction != null)
		{
			Utilities.uninstallKeyAction(btnGPForward, ALT_RIGHT_ARROW, forwardAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		if (backAction != null)
		{
			Utilities.uninstallKeyAction(btnGPBack, ALT_LEFT_ARROW, backAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	public void installButtonKeyActionListeners()
	{
		if (forwardAction != null)
		{
			Utilities.installKeyAction(btnGPForward, ALT_RIGHT_ARROW, forwardAction,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
		if (backAction != null)
		{
			Utilities.installKeyAction(btnGPBack, ALT_LEFT_ARROW, backAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
		}

	}

	public void unselectGPButton()
	{
		if (btnGP != null)
		{
			// Any exception is swallowed so that unselecting never fails the caller.
			try
			{
				btnGP.setSelected(false);
				// Moves focus off the button to the previous component.
				btnGP.transferFocusBackward();
			}
			catch (Exception ignore)
			{
			}
		}
	}

	public void enableForwardNav(boolean b)
	{
		if (btnGPForward != null)
		{
			btnGPForward.setEnabled(b);
			String tip = null;
			// A tooltip is shown only while the button is enabled; null clears it.
			if (b)
			{
				tip = UIMessages.getString(NAV_FORWARD_TIP_KEY);
			}
			btnGPForward.setToolTipText(tip);

		}
	}

	public void enableBackNav(boolean b)
	{
		if (btnGPBack != null)
		{
			btnGPBack.setEnabled(b);
			String tip = null;
			if (b)
			{
				tip = UIMessages.getString(NAV_BACK_TIP_KEY);
			}
			btnGPBack.setToolTipText(tip);
		}
	}

	/**
	 * Key bindings are not removed here; uninstallButtonKeyActionListeners does that using the
	 * button fields, which this method sets to null.
	 */
	public void dispose()
	{
		if (btnGP != null)
		{
			Utilities.disposeComponentListeners(btnGP);
			btnGP = null;
		}
		if (btnGPBack != null)
		{
			Utilities.disposeComponentListeners(btnGPBack);
			btnGPBack = null;
		}
		if (btnGPForward != null)
		{
			Utilities.disposeComponentListeners(btnGPForward);
			btnGPForward = null;
		}
	}
}
