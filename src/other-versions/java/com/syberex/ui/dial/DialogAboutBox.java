package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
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

	/**
	 * The two sizes differ only in height (390 vs 430) to leave room for the upgrade row.
	 */
	private static final Dimension DEFAULT_SIZE_WITHOUT_UPGRADE = new Dimension(400, 390);
	private static final Dimension DEFAULT_SIZE_WITH_UPGRADE = new Dimension(400, 430);
	private Dimension defaultSize = DEFAULT_SIZE_WITHOUT_UPGRADE;

	private static final String DIALOG_KEY = "DialogAboutBox";

	private String sConnectionID;
	private String sVersion;

	private NoFocusButton btnClose = NoFocusButton.iconTopButton();

	private JLabel lblCAPSyberex;
	private JLabel lblCAPCopyRight;
	private JLabel lblHub;
	private JLabel lblAddr1;
	private JLabel lblAddr2;
	private JLabel lblAddr3;
	private JLabel lblCity;
	private JLabel lblTelSupport;
	private JLabel lblTelMain;
	private JLabel lblTechSupportTel;
	private JLabel lblConnection;
	private JLabel lblVersion;

	JPanel upgradePanel;
	/**
	 * Created up front for the upgrade-required case; the failed case replaces it with a fresh
	 * label, and disposal sets it to null.
	 */
	private HyperLinkLabel lblJVMUpgrade = new HyperLinkLabel();
	/**
	 * One listener instance is shared by the link and the button, so disposal can detach it from
	 * both.
	 */
	private ActionListener jvmUpgradeActionListener;
	private NoFocusButton btnUpgrade;

	public DialogAboutBox(Frame frame)
	{
		super( DIALOG_KEY, frame );

		setTitle(UIMessages.getString("AboutDialigTitle") + " " + BrandManager.getInstance().getAppName());
		// Both values must be read before construct(), because createLabels puts them into the
		// connection and version labels.
		sConnectionID = DialClientConstants.getConnectionID();
		sVersion = LocalSettings.getInstance().getVersionID();

		construct();
		addListeners();
	}

	@Override
	protected JComponent constructCenter()
	{
		createLabels();

		// A bare "wrap" with one centered column puts each label on its own row; the zero row gap
		// is why blank labels serve as spacers.
		MigLayout layout = new MigLayout( "fillx, wrap" + ", gap rel 0", "[align center]");
		JPanel panel = new JPanel( layout );
		panel.add(lblCAPSyberex);
		panel.add(lblCAPCopyRight);

		panel.add(lblHub);

		panel.add(lblAddr1);
		panel.add(lblAddr2);
		panel.add(lblAddr3);
		panel.add(lblCity);

		panel.add(lblTelMain);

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
		// Bold 14pt is used only for the app name and the "problem" line; the other labels keep
		// the default font.
		Font font = new Font("Dialog", Font.BOLD, 14);
		Color blue = Color.blue;
		Color digitalDarkPurpleColor = new Color(128, 0, 128);
		
		BrandManager brand = BrandManager.getInstance();
		lblCAPSyberex = createLabel(brand.getAppName(), font, blue);
		lblCAPCopyRight = createStandardLabel(brand.getCopyrightMsg());
		
		ImageIcon brandDialHubImageIcon = brand.getBrandImageIcon("dialhub.gif");
		lblHub = new JLabel();
		lblHub.setIcon(brandDialHubImageIcon);
		
		lblAddr1 = createStandardLabel(brand.getCompanyName());
		lblAddr2 = createStandardLabel(brand.getAddress1());
		lblAddr3 = createStandardLabel(brand.getAddress2());
		lblCity = createStandardLabel(brand.getCityStateZip());

		String supportTelephoneNumbers = UIMessages.getString( "SupportTelephoneNumbers" );
		lblTelSupport = createStandardLabel("- " + supportTelephoneNumbers);
		
		lblTelMain = createStandardLabel(brand.getPhone());

		lblTechSupportTel = createLabel(UIMessages.getString( "ProblemWithDIAL" ), font, digitalDarkPurpleColor);
		lblConnection = createStandardLabel(UIMessages.getString( "ConnectionID" ) + " " + sConnectionID);
		
		String JVMVersionAsString = OSUtils.getJDKVersionString();
		// With version X and JVM string Y the text becomes the "Version" message, then " X (Y)".
		lblVersion = createStandardLabel(UIMessages.getString( "Version" ) + " " + sVersion + " (" + JVMVersionAsString + ")" );
	}

	/**
	 * Any null argument is skipped, so the label keeps JLabel's default text, font or color for
	 * that property.
	 */
	private JLabel createLabel(String text, Font font, Color color)
	{
		JLabel label = new JLabel();
		if (text != null)
		{
			label.setText(text);
		}
		if (font != null)
		{
			label.setFont(font);
		}
		if (color != null)
		{
			label.setForeground(color);
		}
		return label;
	}

	private JLabel createStandardLabel(String text)
	{
		JLabel label = new JLabel(text);
		label.setForeground(Color.blue);
		return label;
	}

	@Override
	protected JComponent constructBottom()
	{
		MigLayout layout = new MigLayout("insets 0 0 0 0");
		JPanel panel = new JPanel(layout);

		// pushx takes up the spare width so alignx right pins the button to the right edge.
		panel.add(btnClose, "alignx right, pushx");

		ImageIcon iconClose = ImageIcons.getIcon("save_en.gif");

		btnClose.setIcon(iconClose);
		btnClose.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnClose.setVerticalAlignment(SwingConstants.BOTTOM);
		btnClose.setHorizontalTextPosition(SwingConstants.CENTER);
		btnClose.setFocusPainted(false);
		btnClose.setPreferredSize(new Dimension(55, 50));
		btnClose.setBorder(NoFocusButton.BUTTON_NOBORDER);

		btnClose.setText(UIMessages.getString("Ok"));
		// Alt+O triggers the button whatever the localized caption is.
		btnClose.setMnemonic( 'O' );

		return panel;
	}

	private void addListeners()
	{
		btnClose.addMouseListener(NoFocusButton.borderMouseAdapter);
		btnClose.addFocusListener(NoFocusButton.borderFocusAdapter);
		ActionListener bClose = new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				closeDialog();
			}
		};
		btnClose.addActionListener(bClose);

		// Registered on the dialog itself, so Enter and Space close it only while the dialog has
		// key focus; other keys are ignored.
		addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent ke)
			{
				switch (ke.getKeyCode())
				{
					case KeyEvent.VK_ENTER:
						closeDialog();
						break;

					case KeyEvent.VK_SPACE:
						closeDialog();
						break;
				}
			}
		});
	}

	/**
	 * Releases the close button's listeners, then the upgrade components, before the base dialog
	 * is disposed.
	 */
	public void dispose()
	{
		if (btnClose != null)
		{
			Utilities.disposeComponentListeners( btnClose );
			btnClose = null;
		}
		disposeJVMUpgradeComponents();
		super.dispose();
	}

	/**
	 * The null checks let this run twice: once after an upgrade finishes and again from dispose,
	 * clearing only what is still present.
	 */
	private void disposeJVMUpgradeComponents()
	{
		if (lblJVMUpgrade != null)
		{
			lblJVMUpgrade.removeActionListener(jvmUpgradeActionListener);
			upgradePanel.remove(lblJVMUpgrade);
			lblJVMUpgrade = null;
		}
		if (btnUpgrade != null)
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
	
    @Override
    protected Dimension getDialogSize()
    {
    	return getDefaultSize();
    }

    @Override
    protected Point getDialogLocation()
    {
    	return getDefaultLocation();
    }

    @Override
    protected USERProperties getUSERProperties()
    {
    	return null;
    }
	
	private void constructUpgradePanel(JPanel panel)
	{
		DIALUpgradeController upgradeController = DIALUpgradeController.getInstance();
		
		// Two columns let the status link and Upgrade button share a row; the button's "wrap" ends
		// that row.
		MigLayout layout = new MigLayout( "fillx, wrap" + ", gap rel 0", "[][]");
		upgradePanel = new JPanel( layout );

		// The larger size is set first and reverted only when neither an upgrade nor a failure
		// applies. A failed upgrade therefore keeps the larger size even if the silent setting
		// hides the message.
		setSizeWithUpgrade();			
		if (upgradeController.isJVMUpgradeRequired())
		{
			// For example, an app named A shows "A is out-of-date." as a clickable link next to
			// the button.
			lblJVMUpgrade.setText(upgradeController.getAppName() + " is out-of-date.");
			jvmUpgradeActionListener = createJVMUpgradeActionListener();
			lblJVMUpgrade.addActionListener(jvmUpgradeActionListener);
			
			btnUpgrade = NoFocusButton.newNoFocusButton();
			btnUpgrade.setText("Upgrade");
			btnUpgrade.setToolTipText("Upgrade " + upgradeController.getAppName());
			btnUpgrade.addActionListener(jvmUpgradeActionListener);

			upgradePanel.add(new JLabel(" "), "wrap");
			upgradePanel.add(lblJVMUpgrade);
			upgradePanel.add(btnUpgrade, "wrap");
		}
		else if (upgradeController.isJVMUpgradeFailed())
		{
			upgradePanel.add(new JLabel(" "), "wrap");
			addJVMUpgradeFailedMsg(upgradeController);
		}
		else
		{
			setSizeWithoutUpgrade();			
		}
		panel.add(upgradePanel);
	}

	private void addJVMUpgradeFailedMsg(DIALUpgradeController upgradeController)
	{
		if (!upgradeController.isUpgradeSilent())
		{
			// The html prefix makes JLabel render the controller's message as HTML, so it can wrap
			// in the narrow dialog.
			String failedMsg = "<html>" + upgradeController.getJVMUpgradeFailedMsg() + "<html>";
			lblJVMUpgrade = new HyperLinkLabel();
			lblJVMUpgrade.setText(failedMsg);
			lblJVMUpgrade.setFont(SharedConstants.LABEL_FONT);

			upgradePanel.add(lblJVMUpgrade);
			// validate() is needed when this runs after the dialog is showing, so the newly added
			// label is laid out.
			upgradePanel.validate();
		}
	}

	private ActionListener createJVMUpgradeActionListener()
	{
		ActionListener ret = new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				showJVMUpgradeMessage();
			}
		};
		return ret;
	}

	protected void showJVMUpgradeMessage()
	{
		// option type 2 with buttons "Upgrade" (result 0) and "Cancel" (result 2)
		int result = OptionDialog.showQuestionMessage(this, "Install Upgrade", UIMessages.getString( "JVMUpdateDurationMsg" ), 2, new String[] { "Upgrade", "Cancel" }, new int[] { 0, 2 });
		// Only result 0 (Upgrade) proceeds; any other result just logs and leaves the dialog
		// unchanged.
		if (result == 0)
		{
			try
			{
				logger.info("Continue upgrading as requested");
				// The link text turns into a bold, underlined wait notice, and both buttons are
				// disabled so the dialog cannot be closed or the upgrade started again mid-run.
				lblJVMUpgrade.setText("Please wait.  Upgrading...");
				lblJVMUpgrade.setUnderLine(true);
				lblJVMUpgrade.setFont(SharedConstants.LABEL_BOLD_FONT);
				setButtonStates(false);
				doUpgrades();
			}
			catch (Throwable t)
			{
				logger.error("Cannot upgrade JVM.", t);
			}
		}
		else
		{
			logger.info("Continue without upgrading as requested");
		}
	}

	private void setButtonStates(boolean enabled)
	{
		btnUpgrade.setEnabled(enabled);
		btnClose.setEnabled(enabled);
		repaint();
	}

	private void doUpgrades()
	{
		// Queues the upgrade behind the current event so the already-requested repaint of the wait
		// notice can run first. The upgrade call itself still blocks the event thread until it
		// returns.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				// The dialog is disabled for the duration of the blocking upgrade, then re-enabled
				// along with the buttons.
				setEnabled(false);
				DIALUpgradeController upgradeController = DIALUpgradeController.getInstance();
				upgradeController.doUpgradesWithoutControlFileCheck();
				setEnabled(true);
				setButtonStates(true);
				showPostJVMUpgradeMsg(upgradeController, center);
			}

			private void showPostJVMUpgradeMsg(DIALUpgradeController upgradeController, JComponent parent)
			{
				// The link and button are removed whatever the outcome; only a failure puts a
				// message label back in their place.
				disposeJVMUpgradeComponents();
				if (upgradeController.isJVMUpgradeFailed())
				{
					addJVMUpgradeFailedMsg(upgradeController);
				}
			}
		});
	}
}
