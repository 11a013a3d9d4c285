package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.SalesInfo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.email.DialogComposeMessage;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.EmailAddress;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.MessageComposeInfo;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class DialogSalesContact extends BaseDialog
{
	private static final String DIALOG_TITLE_KEY = "Dialog.SalesContact.Title";

	private static final String SALES_CONTACT_EMAIL_SUBJECT_KEY = "Dialog.SalesContact.Sales.Email.Subject";

    /**
     * Resource key for the subject line used when the customer-support address is clicked; it is
     * the only public key here.
     */
    public final static String CUSTOMER_SUPPORT_EMAIL_SUBJECT_KEY = "Dialog.SalesContact.Support.Email.Subject";

	/**
	 * Returned by getDefaultSize; the constructor still calls pack, which sizes the window from
	 * the layout's preferred sizes.
	 */
	private static Dimension DEFAULT_SIZE = new Dimension(444, 380);

	private static final String DIALOG_KEY = "SalesContact";
	
	private static final String SALES_CONTACT_SUPPORT_MSG_KEY = "Dialog.SalesContact.Support.Message";
		
	/**
	 * Looked up through UIMessages like the message keys, so the support phone number comes from
	 * the resource bundle and not from the customer profile.
	 */
	private static final String CUSTOMER_FIRST_TEL_NUMBER_KEY = "CustomerFirstNumber";
  
    /**
     * Read once in the constructor before any control is built; it decides both which widget type
     * the email labels get and whether clicks on them open a compose dialog.
     */
    private boolean userIsCustomer = false;

    //controls

    private JButton btnClose = new NoFocusButton();

    private JLabel lblCAPSyberex = new JLabel();
    private JLabel lblCAPCopyRight = new JLabel();    
    private JLabel lblYourRepIs = new JLabel();
    private JLabel lblSalesName = new JLabel();
    private JLabel lblTelephone = new JLabel();
    /**
     * creatEmailLink assigns a new label to this field, and the layout and listeners use whichever
     * instance the field holds when they run.
     */
    private JLabel lblEmailLink = new LabelHyperLink();    
    /**
     * Stays null until createCustomerFirstEmail runs; addListeners dereferences it without a
     * check, so that method must have run first.
     */
    private JLabel lblCustomerFirst;    
    
    

    // Close button action
    private ActionListener closeAction;
    
    

    /**
     * Creates the sales contact dialog.
     *
     */
    public DialogSalesContact(Frame frame)
    {
        super(DIALOG_KEY, frame);
        
        // Must be set before construct, since creatEmailLink and createCustomerFirstEmail read it
        // while the controls are built.
        this.userIsCustomer = DialClientConstants.isLoginAsCustomer();

        try
        {
            construct();
            addListeners();
            loadInfo();            
        }
        catch (Exception e)
        {
            // A failure while building is only printed; the constructor still goes on to pack.
            e.printStackTrace();
        }

        pack();
    }    

    protected String getDialogTitle()
    {
        return UIMessages.getString(DIALOG_TITLE_KEY);
    }

    protected JComponent constructCenter()
    {
        // One centred, growing content column between 2dlu margins; the rows alternate fixed
        // spacers with default-height component rows, so components sit on even rows 2 to 20, and
        // row 6 gets nothing.
        FormLayout layout = new FormLayout("2dlu, c:d:g, 2dlu",
                                           "2dlu, f:d, 2dlu, " +
                                           "f:d, 6dlu, f:d, 14dlu, " + //Sales Contact Info - 0, 1, 2, 3
                                           "f:d, 2dlu, f:d , 2dlu, "+  //sales name, phone - 4, 5
                                           "f:d, 2dlu, f:d, 25dlu, "+  //sales email - 6, 7, 8
                                           "f:d, 2dlu, f:d, 2dlu, f:d, 2dlu");    //Customer First email - 9,10, 11
                                        

        CellConstraints cc = new CellConstraints();

        JPanel pnlContents = new JPanel(layout);
        
        lblCAPSyberex.setForeground(Color.blue);
        lblCAPSyberex.setHorizontalAlignment(SwingConstants.CENTER);
        lblCAPSyberex.setHorizontalTextPosition(SwingConstants.CENTER);
        String cap = BrandManager.getInstance().getAppName();
        lblCAPSyberex.setText( cap );
        lblCAPSyberex.setFont(new Font("Dialog", Font.BOLD, 14));

        pnlContents.add(lblCAPSyberex, cc.xy(2, 2));
        

        lblCAPCopyRight.setForeground(Color.blue);
        String msg = BrandManager.getInstance().getCopyrightMsg();
        lblCAPCopyRight.setText(msg);
        pnlContents.add(lblCAPCopyRight,cc.xy(2,4));
        
        //Row 3. spacer row
        lblYourRepIs.setText(BrandManager.getInstance().getSalesRepMsg());
        pnlContents.add(lblYourRepIs, cc.xy(2, 8));
        
        //Row 4, sales name, phone, email        
        pnlContents.add(lblSalesName, cc.xy(2, 10));

        // Default order puts the phone at row 12 above the email at row 14; brand-specific mode
        // swaps them, and since loadBrandInfo writes the sales name into the email label, the name
        // then sits directly above the phone.
        int phoneRow = 12;
        int emailRow = 14;
        //default to wp brand.
        if(BrandManager.getInstance().isUseBrandSpecificInfo())
        {
        	phoneRow = 14;
        	emailRow = 12;
        }

        pnlContents.add(lblTelephone, cc.xy(2, phoneRow));
        
        // Must run before the add below, because it replaces lblEmailLink with the widget type for
        // this user.
        creatEmailLink(); 
        
        pnlContents.add(lblEmailLink, cc.xy(2, emailRow));

        //row 5 customer first
        pnlContents.add(new JLabel(UIMessages.getString(SALES_CONTACT_SUPPORT_MSG_KEY)), cc.xy(2, 16));
        
        //row 6, cust number
        String s = UIMessages.getString(CUSTOMER_FIRST_TEL_NUMBER_KEY);
        pnlContents.add(new JLabel(s), cc.xy(2,18));
        
        //row 7, email
        createCustomerFirstEmail();
        // lblCustomerFirst is created by the preceding createCustomerFirstEmail call, so these two
        // steps cannot be reordered.
        pnlContents.add(lblCustomerFirst, cc.xy(2,20));
       
        return pnlContents;
    }

    protected JComponent constructBottom()
    {
        return contructCloseButton();
    }

    private void creatEmailLink()
    {
    	// Customers get a hyperlink-style label with a hand cursor and 16-point plain blue text;
    	// everyone else gets a plain label, matching the click handlers that only act for
    	// customers.
    	if(this.userIsCustomer)
        {
	        lblEmailLink = new LabelHyperLink();
	        lblEmailLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        else
        	lblEmailLink = new JLabel();

        if( this.userIsCustomer )
        {
        	lblEmailLink.setFont(new Font("Dialog", Font.PLAIN, 16));
        	lblEmailLink.setForeground(Color.blue);
        }
    }
    
    private void createCustomerFirstEmail()
    {        
    	// The same shared address object supplies the text shown here and the recipient used by
    	// handleCustomerFirstEmail.
    	String email = MessageComposeInfo.CUSTOMER_FIRST_EMAIL.getEmail();
    	
    	if( this.userIsCustomer )
    	{
    		lblCustomerFirst = new LabelHyperLink();
    		lblCustomerFirst.setText(email);
    		lblCustomerFirst.setCursor(new Cursor(Cursor.HAND_CURSOR));
    		lblCustomerFirst.setFont(new Font("Dialog", Font.PLAIN, 16));
    		lblCustomerFirst.setForeground(Color.blue);
    		// The preferred size is read after text and font are set, so the width fits the
    		// address while the height is fixed at 27 pixels.
    		lblCustomerFirst.setPreferredSize( new Dimension(lblCustomerFirst.getPreferredSize().width, 27));
    	}
    	else
    	{
    		lblCustomerFirst = new JLabel();
    		lblCustomerFirst.setText(email);
    	}
    }

    private JPanel contructCloseButton()
    {
    	ImageIcon close = ImageIcons.getIcon("save_en.gif");

    	// Zero insets plus pushx give the button's cell the spare width, and alignx right keeps
    	// the button against the right edge.
    	MigLayout layout = new MigLayout("insets 0 0 0 0");

        // Construct the panel
        //
        JPanel panel = new JPanel(layout);

        panel.add(btnClose, "alignx right, pushx");
        btnClose.setIcon(close);
        btnClose.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnClose.setVerticalAlignment(SwingConstants.BOTTOM);
        btnClose.setHorizontalTextPosition(SwingConstants.CENTER);        
        btnClose.setFocusPainted(false);
        btnClose.setPreferredSize( new Dimension(55, 50));

        btnClose.setBorder(NoFocusButton.BUTTON_NOBORDER);
        btnClose.setText(UIMessages.getString("Close"));        
        // The mnemonic fires the same action listeners as a click, so Alt+C also closes the
        // dialog.
        btnClose.setMnemonic('C');
        
        return panel;
    }
    
    private void loadInfo()
    {
    	// Uses the same brand flag that constructCenter used to order the phone and email rows, so
    	// content and layout agree.
    	if( BrandManager.getInstance().isUseBrandSpecificInfo() )
    		loadBrandInfo();
    	else
    		loadWPInfo(); 
    }

    private void loadWPInfo()
    {
        SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
        
        // Without sales info the name, phone and email labels keep their empty text.
        if(null == salesInfo) //exit gracefully
        	return; 

        String email = salesInfo.getSalesEmail().trim();
        
        lblSalesName.setText( salesInfo.getSalesName().trim() );
        
        // Passes the main sales number from DialClientConstants to getSalesPhone and shows
        // whatever it returns.
        String phone = salesInfo.getSalesPhone(DialClientConstants.getSalesMainNumber());
        
        lblTelephone.setText( phone );
        
        if(! StringUtil.isEmpty(email) )
        {
            lblEmailLink.setText( email );

            // Only the customer's link label gets the fixed 27-pixel height; the width is taken
            // after setText so it fits the address.
            if(this.userIsCustomer)
            {
	            int w = lblEmailLink.getPreferredSize().width;
	            lblEmailLink.setPreferredSize( new Dimension(w, 27));
            }
        }
        else
        {
            // A blank email also resets the cursor, so an empty customer link no longer shows the
            // hand cursor set in creatEmailLink.
            lblEmailLink.setText( "" );
            lblEmailLink.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    private void loadBrandInfo()
    {    
        SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
        
        if(null == salesInfo) //exit gracefully
        	return; 

        // In this mode the name label stays blank and the sales name is shown in the email-link
        // label instead.
        lblSalesName.setText( "" );
        
        String phone = salesInfo.getSalesPhone(DialClientConstants.getSalesMainNumber());
        
        lblTelephone.setText( phone );
        
        String email = null;
        
        // email receives the trimmed sales name, not an email address; that name is what fills the
        // link position.
        email = salesInfo.getSalesName().trim();

        if(! StringUtil.isEmpty(email) )
        {
            lblEmailLink.setText( email );

            if(this.userIsCustomer)
            {
	            int w = lblEmailLink.getPreferredSize().width;
	            lblEmailLink.setPreferredSize( new Dimension(w, 27));
            }
        }
        else
        {
            lblEmailLink.setText( "" );
            lblEmailLink.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void addListeners()
    {
        btnClose.addMouseListener(NoFocusButton.borderMouseAdapter);
        btnClose.addFocusListener(NoFocusButton.borderFocusAdapter);


        closeAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
            }
        };

        btnClose.addActionListener(closeAction);
        
        // Listeners are added for every user, but both handlers ignore clicks unless
        // userIsCustomer is true.
        lblEmailLink.addMouseListener(new MouseAdapter()
        {
         	public void mouseClicked(MouseEvent me)
         	{
         		handleEmailinkEvent(me);
         	}
         });
        
        lblCustomerFirst.addMouseListener(new MouseAdapter()
        {
         	public void mouseClicked(MouseEvent me)
         	{
         		handleCustomerFirstEmail(me);
         	}
          });        
    }

    protected void closeDialog()
    {
        // Hides before disposing; dispose then removes listeners from the close button and both
        // email labels and nulls those fields.
        super.setVisible(false);

        dispose();
    }

    private void handleEmailinkEvent(MouseEvent me)
    {
        String subject = "";

        if( this.userIsCustomer )//only show email dialog to the customer
        {
            // The recipient comes from the profile's sales email address, not from the label's
            // text, which in brand mode holds the sales name.
            EmailAddress email = CustomerProfile.getInstance().getSalesEmailAddress();
            subject = UIMessages.getString(SALES_CONTACT_EMAIL_SUBJECT_KEY);

            launchEmailDialog( email, subject );

            // closeDialog runs after composeDialog.show returns; the support-email handler, by
            // contrast, leaves this dialog open.
            closeDialog();
        }
    }
    
    private void handleCustomerFirstEmail(MouseEvent me)
    {
    	String subject = "";
    	
    	if( this.userIsCustomer )//only show email dialog to the customer
        {
    		subject = UIMessages.getString(CUSTOMER_SUPPORT_EMAIL_SUBJECT_KEY);
    		launchEmailDialog(MessageComposeInfo.CUSTOMER_FIRST_EMAIL, subject);
        }
    }

	
	private void launchEmailDialog(EmailAddress email, String subject)
    {
        // Re-reads the login state instead of the cached userIsCustomer, so both must indicate a
        // customer for a compose dialog to open.
        if (!DialClientConstants.isLoginAsCustomer())
        {
            return;
        }

        // The compose dialog is parented to the main DIAL frame rather than to this dialog.
        DialogComposeMessage composeDialog = new DialogComposeMessage(DialClientConstants.getFrameDIAL(), true, PanelNavBar.getPanelCommunity());

        MessageComposeInfo info = new MessageComposeInfo(0, email, subject, "");

        composeDialog.show(info);
    }

    protected Dimension getDefaultSize()
    {
        return DEFAULT_SIZE;
    }

    public void dispose()
    {
        // The null checks let dispose run more than once; a later call skips fields already
        // cleared.
        if (btnClose != null)
        {
            Utilities.disposeComponentListeners(btnClose);
            btnClose = null;
        }

        if (lblEmailLink != null)
        {
            Utilities.disposeComponentListeners(lblEmailLink);
            lblEmailLink = null;
        }

        if(lblCustomerFirst != null)
        {
        	Utilities.disposeComponentListeners(lblCustomerFirst);
            lblCustomerFirst = null;
        }

        super.dispose();
    }

    protected USERProperties getUSERProperties()
    {
        return LocalSettings.getInstance().getProperties();
    }
}
