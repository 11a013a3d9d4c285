package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.acl.UserManager;
import com.syberex.ui.dial.upgrade.DIALUpgradeController;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.OSUtils;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class DialogAboutBox extends BaseDialog
{
	private static final Dimension DEFAULT_SIZE_WITHOUT_UPGRADE = new Dimension(400, 390);
	private static final Dimension DEFAULT_SIZE_WITH_UPGRADE = new Dimension(400, 430);
	/**
	 * Starts at the smaller size and is changed only by constructUpgradePanel, so getDefaultSize
	 * reflects the upgrade state once the center has been built.
	 */
	private Dimension defaultSize = DEFAULT_SIZE_WITHOUT_UPGRADE;
	private static final String DIALOG_KEY = "DialogAboutBox";

	private String sConnectionID;
	private NoFocusButton btnClose = NoFocusButton.iconTopButton();
	private JLabel lblCAPSyberex, lblCAPCopyRight, lblHub;
	private JLabel lblAddr1, lblAddr2, lblAddr3, lblCity, lblTelSupport, lblTelMain;
	private JLabel lblTechSupportTel, lblConnection, lblVersion;
	JPanel upgradePanel;
	private HyperLinkLabel lblJVMUpgrade = new HyperLinkLabel();
	/**
	 * The same listener instance goes on both the upgrade link and the Upgrade button, so
	 * disposeJVMUpgradeComponents can remove it from each by reference.
	 */
	private ActionListener jvmUpgradeActionListener;
	private NoFocusButton btnUpgrade;

	public DialogAboutBox(Frame frame)
	{
		super(DIALOG_KEY, frame);
		setTitle(UIMessages.getString("AboutDialigTitle") + " "
			+ BrandManager.getInstance().getAppName());

		// Read before construct() because createLabels puts this value into the connection label
		// text.
		sConnectionID = DialClientConstants.getConnectionID();

		construct();
		addListeners();
	}

	protected JComponent constructCenter()
	{
		createLabels();
		// With wrap and a single centered column, each add goes on its own row, so the order of
		// the add calls below is the top-to-bottom order on screen.
		MigLayout layout = new MigLayout("fillx, wrap, gap rel 0", "[align center]");
		JPanel panel = new JPanel(layout);
		panel.add(lblCAPSyberex);
		panel.add(lblCAPCopyRight);
		panel.add(lblHub);
		panel.add(lblAddr1);
		panel.add(lblAddr2);
		panel.add(lblAddr3);
		panel.add(lblCity);
		panel.add(lblTelMain);
		// Empty-text labels serve only as vertical spacers between the address block, the support
		// block and the connection/version block.
		panel.add(new JLabel(" "), "wrap");
		panel.add(lblTelSupport);
		panel.add(lblTechSupportTel);
		panel.add(new JLabel(" "));
		panel.add(lblConnection);
		panel.add(lblVersion);

		constructUpgradePanel(panel);
		return panel;
	}

	private void createLabels()
	{
		Font labelFont = new Font("Dialog", Font.BOLD, 14);
		Color labelColor = Color.blue;
		Color supportLabelColor = new Color(128, 0, 128);

		BrandManager brandManager = BrandManager.getInstance();
		lblCAPSyberex = createLabel(brandManager.getAppName(), labelFont, labelColor);
		lblCAPCopyRight = createStandardLabel(brandManager.getCopyrightMsg());
		ImageIcon image = brandManager.getBrandImageIcon("dialhub.gif");
		lblHub = new JLabel();
		lblHub.setIcon(image);
		lblAddr1 = createStandardLabel(brandManager.getCompanyName());
		lblAddr2 = createStandardLabel(brandManager.getAddress1());
		lblAddr3 = createStandardLabel(brandManager.getAddress2());
		lblCity = createStandardLabel(brandManager.getCityStateZip());

		// The support text gets a "- " prefix, so a message "Call us" is shown as "- Call us".
		String ipTel = UIMessages.getString("SupportTelephoneNumbers");
		lblTelSupport = createStandardLabel("- " + ipTel);
		lblTelMain = createStandardLabel(brandManager.getPhone());

		lblTechSupportTel = createLabel(UIMessages.getString("ProblemWithDIAL"), labelFont,
			supportLabelColor);

		lblConnection = createStandardLabel(UIMessages.getString("ConnectionID") + " "
			+ sConnectionID);

		lblVersion = createStandardLabel(getVersionInfo());
	}

	private String getVersionInfo()
	{
		// For a normal login with version V and JDK string J, the result is the localized
		// "Version" word followed by " V (J)". A SalesAssociate login also appends the release,
		// the DCA port and the server user, each after ", ".
		String version = LocalSettings.getInstance().getVersionID();
		String jdkVersion = OSUtils.getJDKVersionString();
		StringBuffer buf = new StringBuffer();
		buf.append(UIMessages.getString("Version"));
		buf.append(" ").append(version);
		buf.append(" (").append(jdkVersion);
		if (UserManager.LoginType.SalesAssociate.equals(UserManager.getInstance().getLoginType()))
		{
			buf.append(", ");
			
			buf.append(LocalSettings.getInstance().getRelease());
			buf.append(", ");
			buf.append(DialClientConstants.getDCAPort());

			String userName = DialClientConstants.getServer().getUser();
			buf.append(", ");
			buf.append(userName);

			String supId = UserManager.getInstance().getCustomerNo();
			// The customer number is appended only when non-empty, so a SalesAssociate with no
			// customer number gets four comma-separated items in the parentheses instead of five.
			if (StringUtil.isNotEmpty(supId))
			{
				buf.append(", ");
				buf.append(supId);
			}
		}
		buf.append(")");

		return buf.toString();
	}

	/**
	 * Each null argument is skipped, so the label keeps the JLabel default for that property.
	 */
	private JLabel createLabel(String strText, Font font, Color color)
	{
		JLabel newLabel = new JLabel();
		if (strText != null)
		{
			newLabel.setText(strText);
		}
		if (font != null)
		{
			newLabel.setFont(font);
		}
		if (color != null)
		{
			newLabel.setForeground(color);
		}
		return newLabel;
	}

	private JLabel createStandardLabel(String str)
	{
		JLabel label = new JLabel(str);
		label.setForeground(Color.blue);
		return label;
	}

	protected JComponent constructBottom()
	{
		MigLayout layout = new MigLayout("insets 0 0 0 0");
		JPanel panel = new JPanel(layout);
		panel.add(btnClose, "alignx right, pushx");

		// The close button reuses the save icon and shows the localized "Ok" text under it, with
		// Alt+O as its mnemonic.
		ImageIcon icon = ImageIcons.getIcon("save_en.gif");
		btnClose.setIcon(icon);
		btnClose.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnClose.setVerticalAlignment(SwingConstants.BOTTOM);
		btnClose.setHorizontalTextPosition(SwingConstants.CENTER);
		btnClose.setFocusPainted(false);
		btnClose.setPreferredSize(new Dimension(55, 50));
		btnClose.setBorder(NoFocusButton.BUTTON_NOBORDER);
		btnClose.setText(UIMessages.getString("Ok"));
		btnClose.setMnemonic('O');
		return panel;
	}

	private void addListeners()
	{
		btnClose.addMouseListener(NoFocusButton.borderMouseAdapter);
		btnClose.addFocusListener(NoFocusButton.borderFocusAdapter);
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeDialog();
			}
		};
		btnClose.addActionListener(listener);

		// Enter and Space both close the dialog, as the Ok button does. The listener is on the
		// dialog itself, so it fires only while the dialog has key focus.
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_ENTER:
						closeDialog();
						break;
					case KeyEvent.VK_SPACE:
						closeDialog();
						break;
					default:
						break;
				}
			}
		});
	}

	public void dispose()
	{
		// btnClose is nulled after its listeners are cleared, so a repeated dispose call skips
		// this step.
		if (btnClose != null)
		{
			Utilities.disposeComponentListeners(btnClose);
			btnClose = null;
		}
		disposeJVMUpgradeComponents();
		super.dispose();
	}
	
	private void disposeJVMUpgradeComponents()
	{
		// Each upgrade control is nulled after removal, so a second call does nothing for it.
		// lblJVMUpgrade starts non-null from its field initializer.
		if(lblJVMUpgrade != null)
		{
			lblJVMUpgrade.removeActionListener(jvmUpgradeActionListener);
			upgradePanel.remove(lblJVMUpgrade);
			lblJVMUpgrade = null;
		}
		if(btnUpgrade != null)
		{
			btnUpgrade.removeActionListener(jvmUpgradeActionListener);
			upgradePanel.remove(btnUpgrade);
			btnUpgrade = null;
		}

	}

	@Override
	protected Dimension getDefaultSize()
	{
		return defaultSize;
	}

	private void setSizeWithUpgrade()
	{
		defaultSize = DEFAULT_SIZE_WITH_UPGRADE;
	}

	private void setSizeWithoutUpgrade()
	{
		defaultSize = DEFAULT_SIZE_WITHOUT_UPGRADE;
	}
	
	protected Dimension getDialogSize()
	{
		return getDefaultSize();
	}
	
	protected Point getDialogLocation()
	{
		return getDefaultLocation();
	}
	
	protected USERProperties getUSERProperties()
	{
		return null;
	}

	////////////  JVM Related  ///////////
	private void constructUpgradePanel(JPanel panel)
	{
		DIALUpgradeController controller = DIALUpgradeController.getInstance();
		MigLayout layout = new MigLayout("fillx, wrap, gap rel 0", "[][]");
		upgradePanel = new JPanel(layout);

		// The larger size is set first and is reverted only in the final branch. A required or
		// failed upgrade therefore keeps the 430-pixel height, and the no-upgrade case keeps 390.
		setSizeWithUpgrade();
		if (controller.isJVMUpgradeRequired())
		{
			// Reuses the HyperLinkLabel created at field initialization, so clicking the text has
			// the same effect as pressing Upgrade.
			lblJVMUpgrade.setText(controller.getAppName() + " is out-of-date.");
			jvmUpgradeActionListener = createJVMUpgradeActionListener();
			lblJVMUpgrade.addActionListener(jvmUpgradeActionListener);
			btnUpgrade = NoFocusButton.newNoFocusButton();
			btnUpgrade.setText("Upgrade");
			btnUpgrade.setToolTipText("Upgrade " + controller.getAppName());
			btnUpgrade.addActionListener(jvmUpgradeActionListener);
			
			upgradePanel.add(new JLabel(" "), "wrap");
			upgradePanel.add(lblJVMUpgrade);
			upgradePanel.add(btnUpgrade, "wrap");
		}
		else if (controller.isJVMUpgradeFailed())
		{
			upgradePanel.add(new JLabel(" "), "wrap");
			addJVMUpgradeFailedMsg(controller);
		}
		else
		{
			// Set to smaller dialog size when upgrade is not required and no failure
			setSizeWithoutUpgrade();
		}

		panel.add(upgradePanel);
	}

	private void addJVMUpgradeFailedMsg(DIALUpgradeController controller)
	{
		// When the upgrade is silent, nothing is added and the upgrade panel shows only the spacer
		// row.
		if (!controller.isUpgradeSilent())
		{
			String failedMessage = "<html>"+controller.getJVMUpgradeFailedMsg()+"</html>";
			// A new label is created because showPostJVMUpgradeMsg nulls the old one before
			// calling here. Wrapping the text in html lets a long message wrap.
			lblJVMUpgrade = new HyperLinkLabel();
			lblJVMUpgrade.setText(failedMessage);
			lblJVMUpgrade.setFont(SharedConstants.LABEL_FONT);
			upgradePanel.add(lblJVMUpgrade);
			// Needed after the upgrade has run, because the panel is already on screen and the new
			// label would not be laid out otherwise.
			upgradePanel.validate(); 
		}
	}

	private ActionListener createJVMUpgradeActionListener()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showJVMUpgradeMessage();
			}
		};
	}
	
	/**
	 * Asks whether to install the upgrade and starts it if confirmed
	 */
	protected void showJVMUpgradeMessage()
	{
		// Each option maps to the int at the same index, so "Upgrade" returns 0 and "Cancel"
		// returns 2. Only 0 starts the upgrade.
		int result = OptionDialog.showQuestionMessage(this, "Install Upgrade",
				UIMessages.getString("JVMUpdateDurationMsg"),
				2, new String[]
				{"Upgrade", "Cancel"},
				new int[]
				{0, 2});
		if (result == 0)
		{
			try
			{
				logger.info("Continue upgrading as requested");
				// The label and buttons change before doUpgrades queues the work, so the waiting
				// state is set up before the upgrade runs.
				lblJVMUpgrade.setText("Please wait.  Upgrading...");
				lblJVMUpgrade.setUnderLine(true);
				lblJVMUpgrade.setFont(SharedConstants.LABEL_BOLD_FONT);
				setButtonStates(false);
				doUpgrades();
			}
			catch (Throwable exp)
			{
				// Any Throwable from the UI changes or from queueing the upgrade is logged, and
				// the dialog stays open.
				logger.error("Cannot upgrade JVM.", exp);
			}
		}
		else
		{
			logger.info("Continue without upgrading as requested");
		}
	}

	private void setButtonStates(boolean enable) {
		// Relies on btnUpgrade being non-null, which holds only on the upgrade-required path. That
		// is the only path that attaches the listener leading here.
		btnUpgrade.setEnabled(enable);
		btnClose.setEnabled(enable);
		repaint();
	}
	private void doUpgrades()
	{
		//Do the upgrades and enable the buttons
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The whole dialog stays disabled while the upgrade call runs, and is enabled
				// again along with both buttons only after the call returns.
				DialogAboutBox.this.setEnabled(false);
				// Do the upgrades without the control file check
				DIALUpgradeController upgradeController = DIALUpgradeController.getInstance();
				upgradeController.doUpgradesWithoutControlFileCheck();
				DialogAboutBox.this.setEnabled(true);
				setButtonStates(true);

				// Remove the upgrade controls and show the failure message, if any
				showPostJVMUpgradeMsg(upgradeController, center);
			}

			private void showPostJVMUpgradeMsg(DIALUpgradeController controller,
					JComponent parentComponet)
			{
				// Removes the upgrade link and button whatever the outcome, then adds a fresh
				// failure label only when the controller reports a failed upgrade.
				disposeJVMUpgradeComponents();
				if (controller.isJVMUpgradeFailed())
				{
					addJVMUpgradeFailedMsg(controller);
				}
			}

		});
	}
}
