/*
 * A logon splash frame shown during startup. The constructor loads a localized message bundle,
 * installs the system look and feel and default fonts, builds the layout in jbInit, then greys out
 * the logon inputs. Callers drive it through the Splash methods: show it, set status text, add,
 * update and remove a progress bar, then dispose it. Progress bar calls go to the inner
 * PanelStatusBar, which queues each change on the Swing event thread and swaps the status label
 * and the bar in its center slot. Each localized string falls back to fixed English text if the
 * bundle lookup throws.
 */
package com.syberex.boot.dial;

import com.syberex.boot.Bootstrap;
import com.syberex.boot.Splash;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Splash Logon screen shown while Bootstrap continues the startup process.
 */
public class SplashScreen extends JFrame implements Splash 
{
	/**
	 * Shared by the UIDefaults entries set in the constructor and by the user ID field, so labels,
	 * buttons and text fields use one 12pt face.
	 */
	public final static Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 12);

	JPanel contentPane;
	JLabel lblCapLogon = new JLabel();
	JTextField txtCustNum = new JTextField();
	JLabel lblCustNum;
	JLabel lblPWD;
	JPanel pnlLogo;
	JPanel pnlButtons;
	JPanel pnlBottom;
	PanelStatusBar panelStatusBar;
	JButton btnCancel;
	JButton btnLogon;
	FlowLayout flowLayout1 = new FlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPasswordField pwdPWD = new JPasswordField();
	/**
	 * Stays null if the bundle fails to load, so every getString call is wrapped in try/catch and
	 * a null bundle ends in the English fallback.
	 */
	ResourceBundle widgets;
	
	public SplashScreen()
	{
		Locale mylocale = Locale.getDefault();
		try
		{
			
            // The country is blanked so lookup uses only the language, e.g. a default of fr_CA
            // looks up the fr bundle.
            widgets = ResourceBundle.getBundle( "com.syberex.resourceBundle.MessagesBundle", new Locale( mylocale.getLanguage(), "" ) );

		}
		catch(Exception e){}
		
		Bootstrap.TraceLog.toLog("begin SplashLogon CONSTRUCTOR");
		try
		{
			setLookAndFeel();
			
			UIDefaults lookAndFeelDefaults = UIManager.getDefaults();
			// Components whose UI is built after these puts, such as the labels and buttons
			// created in jbInit, read these font entries.
			lookAndFeelDefaults.put("Label.font", LABEL_FONT);
			lookAndFeelDefaults.put("Button.font", LABEL_FONT);
			lookAndFeelDefaults.put("TextField.font", LABEL_FONT);
		}
		catch (Exception e)
		{ 
			e.printStackTrace();
		}

		// This field was created as a field initializer, before the font defaults above were set,
		// so it gets the font explicitly.
		txtCustNum.setFont(LABEL_FONT);

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try
		{
			jbInit();
			// Must follow jbInit, which creates lblCustNum and lblPWD; called earlier those fields
			// would still be null.
			disableLogon();
			Bootstrap.TraceLog.toLog("end SplashLogon CONSTRUCTOR");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//Component initialization
	private void jbInit() throws Exception  
	{
	    btnCancel = new JButton();
	    btnLogon = new JButton();
	    pnlLogo = new JPanel();
	    pnlButtons = new JPanel();
	    pnlBottom = new JPanel();
	    try 
	    {
	        // A missing or failing brand icon is ignored and the frame keeps its default icon.
	        setIconImage(BrandManager.getInstance().getLoginSDWindowIcon().getImage());
	    } 
	    catch (Exception e) {}

	    try
	    {
	        
	    	this.setTitle(widgets.getString("Logon"));
	    }
	    catch(Exception e)
	    {
	    	this.setTitle("Logon");
	    }

      	this.setResizable(false);
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		// The frame has a fixed 389x266 size; the centering code below uses this size.
		this.setSize(new Dimension(389, 266));

		lblCapLogon.setVerticalTextPosition(SwingConstants.BOTTOM);
        lblCapLogon.setIcon(BrandManager.getInstance().getSplashScreensDLogo());
        lblCapLogon.setForeground(Color.blue);
        lblCapLogon.setHorizontalAlignment(SwingConstants.CENTER);
        lblCapLogon.setHorizontalTextPosition(SwingConstants.CENTER);
        lblCapLogon.setFont(new java.awt.Font("Dialog", Font.ITALIC, 16));

		JPanel pnlData = new JPanel();
		pnlData.setLayout(new GridBagLayout());
		GridBagConstraints gridbagconstraints = new GridBagConstraints();

		// NONE keeps both fields at their fixed 120x24 size instead of stretching to the cell.
		gridbagconstraints.fill = GridBagConstraints.NONE;

		try
		{
			lblCustNum = new JLabel(widgets.getString("UserID")+":");
		}
		catch(Exception e)
		{
			lblCustNum = new JLabel("User ID:");
		}

		lblCustNum.setHorizontalAlignment(SwingConstants.RIGHT);
		lblCustNum.setVerticalAlignment(SwingConstants.BOTTOM);
		// Two-column grid: labels in column 0 anchored east, fields in column 1 anchored west,
		// with a 15px left inset separating them; row 0 holds the user ID, row 1 the password.
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 0;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.insets = new Insets(3, 5, 0, 0);
		gridbagconstraints.anchor = GridBagConstraints.EAST;
		pnlData.add(lblCustNum, gridbagconstraints);
		gridbagconstraints.gridx = 1;
		gridbagconstraints.gridy = 0;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.insets = new Insets(3, 15, 0, 0);
		gridbagconstraints.anchor = GridBagConstraints.WEST;
		pnlData.add(txtCustNum, gridbagconstraints);
    	try
    	{
    		lblPWD = new JLabel(widgets.getString("Password")+":");
    	}
    	catch(Exception e)
    	{
    		lblPWD = new JLabel("Password:");
    	}
		lblPWD.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPWD.setVerticalAlignment(SwingConstants.TOP);
		gridbagconstraints.gridx = 0;
		gridbagconstraints.gridy = 1;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.insets = new Insets(5, 5, 0, 0);
		gridbagconstraints.anchor = GridBagConstraints.EAST;
		pnlData.add(lblPWD, gridbagconstraints);
		gridbagconstraints.gridx = 1;
		gridbagconstraints.gridy = 1;
		gridbagconstraints.gridwidth = 1;
		gridbagconstraints.insets = new Insets(5, 15, 0, 0);
		gridbagconstraints.anchor = GridBagConstraints.WEST;
		pnlData.add(pwdPWD, gridbagconstraints);

		pnlLogo.setLayout(borderLayout2);
		pnlButtons.setLayout(flowLayout1);

		ImageIcon w_imageIconLogon = ImageIcons.getIcon("logon_en.gif");
		ImageIcon w_imageIconLogonDis = ImageIcons.getIcon("logon_dis.gif");
		// The insets of a raised bevel, measured on a throwaway button, become an empty border so
		// both buttons keep bevel spacing without drawing a bevel.
		Insets w_raisedBorderInsets = BorderFactory.createRaisedBevelBorder().getBorderInsets(new JButton());
		btnLogon.setDisabledIcon(w_imageIconLogonDis);
		btnLogon.setIcon(w_imageIconLogon);
		btnLogon.setFocusPainted(false);
		btnLogon.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnLogon.setVerticalAlignment(SwingConstants.BOTTOM);
		btnLogon.setHorizontalTextPosition(SwingConstants.CENTER);
		btnLogon.setPreferredSize(new Dimension(55, 50));
		btnLogon.setBorder(BorderFactory.createEmptyBorder(w_raisedBorderInsets.top, w_raisedBorderInsets.left, w_raisedBorderInsets.bottom, w_raisedBorderInsets.right));	
		try
		{
			btnLogon.setText(widgets.getString("Logon"));
		}
		catch(Exception e)
		{
			btnLogon.setText("Logon");
		}
		btnLogon.setMnemonic('L');
		btnLogon.setEnabled(false);

		ImageIcon w_imageIconCan = BrandManager.getInstance().getImageIcon("cancel_en.gif");
		ImageIcon w_imageIconCanDis = BrandManager.getInstance().getImageIcon("cancel_dis.gif");
		btnCancel.setDisabledIcon(w_imageIconCanDis);
		btnCancel.setIcon(w_imageIconCan);
		btnCancel.setFocusPainted(false);
		btnCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnCancel.setVerticalAlignment(SwingConstants.BOTTOM);
		btnCancel.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCancel.setPreferredSize(new Dimension(55, 50));

		btnCancel.setBorder(BorderFactory.createEmptyBorder(w_raisedBorderInsets.top, w_raisedBorderInsets.left, w_raisedBorderInsets.bottom, w_raisedBorderInsets.right));		
		try
		{
			btnCancel.setText(widgets.getString("Cancel"));
		}
		catch(Exception e)
		{
			btnCancel.setText("Cancel");
		}
		btnCancel.setMnemonic('C');

		// One Dimension serves as minimum, maximum and preferred size, so no layout can resize
		// either field.
		Dimension fixedSize = new Dimension(120, 24);
		txtCustNum.setMinimumSize( fixedSize );
		txtCustNum.setMaximumSize( fixedSize );
		txtCustNum.setPreferredSize( fixedSize );
		txtCustNum.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		lblCustNum.setAlignmentX(JLabel.CENTER_ALIGNMENT);

		pwdPWD.setMinimumSize( fixedSize );
		pwdPWD.setMaximumSize( fixedSize );
		pwdPWD.setPreferredSize( fixedSize );
		pwdPWD.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		lblPWD.setAlignmentX(JLabel.CENTER_ALIGNMENT);

		// Stacks the button row above the status bar, top to bottom.
		pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.Y_AXIS));
		pnlLogo.add(lblCapLogon, BorderLayout.CENTER);
		pnlData.add(Box.createRigidArea(new Dimension(0,8)));
		pnlButtons.add(btnLogon, null);
		pnlButtons.add(btnCancel, null);
		pnlBottom.add(pnlButtons, null);
		panelStatusBar = new PanelStatusBar();
		// Only the 25px height matters here; the small width is widened by the box layout to the
		// panel's width.
		panelStatusBar.setPreferredSize(new Dimension(10, 25));
		pnlBottom.add(panelStatusBar);
		contentPane.add(pnlBottom, BorderLayout.SOUTH);		
		contentPane.add(pnlLogo, BorderLayout.NORTH);			
		contentPane.add(pnlData, BorderLayout.CENTER);

		// Centers on screen, e.g. 1920x1080 with the 389x266 frame gives ((1920-389)/2,
		// (1080-266)/2) = (765, 407); clamping keeps the origin at 0 rather than negative when the
		// screen is smaller than the frame.
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameDim = getSize();
		if (frameDim.height > screenDim.height)
			frameDim.height = screenDim.height;
		if (frameDim.width > screenDim.width)
			frameDim.width = screenDim.width;
		setLocation((screenDim.width - frameDim.width) / 2, (screenDim.height - frameDim.height) / 2);
	}

	public void showSplash()
	{
		setVisible(true);
	}

	/**
	 * Nothing needs doing before disposal.
	 */
	public void aboutToDisposeSplash()
	{
	}

	public void disposeSplash()
	{
		dispose();
	}

	public void setStatusText(String p_text)
	{
		// Sets the label directly on the caller's thread, unlike the progress bar methods, which
		// queue their work.
		panelStatusBar.lblStatus.setText(p_text);
	}

	public void showMessageBox(String p_title, String p_msg)
	{
		// A null parent places the dialog independently of this frame; it always uses the error
		// icon and blocks the caller until dismissed.
		JOptionPane.showMessageDialog(null, p_msg, p_title, JOptionPane.ERROR_MESSAGE);
	}

	public void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			// Re-applies UI delegates to components already inside this frame so they match the
			// newly installed look and feel.
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void addProgressBar(int p_min, int p_max)
	{
		panelStatusBar.addProgressBar(p_min, p_max);
	}
	
	public void removeProgressBar()
	{
		panelStatusBar.removeProgressBar();
	}

    public void updateProgressBar(int p_value)
    {
    	panelStatusBar.updateProgressBar(p_value);
    }

	/**
	 * Disables the labels, both fields and Cancel; the Logon button was already disabled when
	 * jbInit created it.
	 */
	public void disableLogon()
	{
    	lblCustNum.setEnabled(false);
    	txtCustNum.setEnabled(false);
    	lblPWD.setEnabled(false);
    	pwdPWD.setEnabled(false);
    	btnCancel.setEnabled(false);
	}

	class PanelStatusBar extends JPanel 
	{
		/**
		 * Bordered LED indicator placed in the west of the bar; it only ever shows the off image
		 * here.
		 */
		FillLabel lblWPACConn = new FillLabel();
		JLabel lblStatus = new JLabel();
		ImageIcon imageLEDOff;
		BorderLayout borderLayout1 = new BorderLayout();
		Box Box1;
		JProgressBar	progressBar = new JProgressBar();

		public PanelStatusBar()
		{
			try
			{
				jbInit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		protected void jbInit() 
		{
			imageLEDOff = ImageIcons.getIcon("led_off.gif");
			lblWPACConn.setBorder(BorderFactory.createLoweredBevelBorder());
			lblWPACConn.setHorizontalAlignment(SwingConstants.CENTER);
			lblWPACConn.setHorizontalTextPosition(SwingConstants.CENTER);
			lblWPACConn.setIcon(imageLEDOff);
			
			try
			{
				lblStatus.setText(widgets.getString("NotConnected"));
			}
			catch(Exception e)
			{
				lblStatus.setText("Not connected");
				
			}
			lblStatus.setBorder(BorderFactory.createLoweredBevelBorder());
			lblStatus.setHorizontalAlignment(SwingConstants.LEFT);
			lblStatus.setHorizontalTextPosition(SwingConstants.LEFT);
			// Configured now but not shown until AddProgressBar puts it in place of the status
			// label.
			progressBar.setBorder(BorderFactory.createLoweredBevelBorder());
			progressBar.setStringPainted(true);
			this.setLayout(borderLayout1);
			Box1 = Box.createHorizontalBox();
			Box1.add(lblWPACConn, null);
			this.add(Box1,BorderLayout.WEST);
			this.add(lblStatus,BorderLayout.CENTER);
		}

		public void addProgressBar(int p_min, int p_max)
		{
	    	// invokeLater moves the layout change onto the event dispatch thread whatever thread
	    	// calls it; queued runnables run in order, so add, update and remove calls made from
	    	// one thread apply in that order.
	    	SwingUtilities.invokeLater(new AddProgressBar(p_min, p_max));
		}
		
		class AddProgressBar implements Runnable
		{
			int min;
			int max;
			
			AddProgressBar(int p_min, int p_max)
			{
				min = p_min;
				max = p_max;
			}
			
			public void run()
			{
				progressBar.setMinimum(min);
				progressBar.setMaximum(max);
				// BorderLayout holds one component per region, so the label is removed before the
				// bar takes CENTER; revalidate recomputes the layout and repaint redraws it.
				remove(lblStatus);
				add(progressBar,BorderLayout.CENTER);
				revalidate();
				repaint();
			}
		}

		public void removeProgressBar()
		{
	    	SwingUtilities.invokeLater(new RemoveProgressBar());
		}

    	class RemoveProgressBar implements Runnable
    	{
    		public void run()
    		{
    			// Mirror of AddProgressBar; the label comes back with whatever text was last set
    			// on it.
    			remove(progressBar);
    			add(lblStatus,BorderLayout.CENTER);
    			revalidate();
    			repaint();
    		}
    	}

    	public void updateProgressBar(int p_value)
    	{
    		SwingUtilities.invokeLater(new UpdateProgressBar(p_value));
    	}

    	class UpdateProgressBar implements Runnable
    	{
    		int value;

    		UpdateProgressBar(int p_value)
    		{
    			value = p_value;
    		}

    		public void run()
    		{
    			// The bar's default model clamps out-of-range values, e.g. 150 on a 0..100 bar
    			// shows as 100; with string painting on, 50 on a 0..200 bar reads 25%.
    			progressBar.setValue(value);
    		}
    	}

		public class FillLabel extends JLabel
		{
			/**
			 * Pads the natural size by 10px each way, e.g. a 20x20 preferred size becomes 30x30.
			 */
			public Dimension getPreferredSize()
			{
				Dimension d = super.getPreferredSize();
				d.setSize(d.width + 10, d.height + 10);
				return d;
			}

			/**
			 * Raises the maximum to at least the padded preferred size, so the horizontal box
			 * holding this label never squeezes it below that size.
			 */
			public Dimension getMaximumSize()
			{
				Dimension d = getPreferredSize();
				Dimension m = super.getMaximumSize();
				if ( d.width > m.width) m.width = d.width;
				if (d.height > m.height) m.height = d.height;
				return m;
			}
		}
	}	
}
