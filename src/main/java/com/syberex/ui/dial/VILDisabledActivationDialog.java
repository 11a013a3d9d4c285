/*
 * Modal dialog that shows an activation message, the customer's sales contact (name, phone, email
 * from CustomerProfile) and a support phone and email from fixed sources. The constructor reads
 * the login type once, builds the dialog, wires listeners and then fills the sales labels. When
 * the user is logged in as a customer, clicking either email link closes this dialog and opens a
 * compose-message dialog. That message is addressed to the clicked contact and carries a subject
 * built from the customer's name and number. For other users the links look and act like plain
 * labels.
 */
package com.syberex.ui.dial;

import com.syberex.dca.SalesInfo;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.email.DialogComposeMessage;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.HyperLinkLabel;
import com.syberex.ui.shared.EmailAddress;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.MessageComposeInfo;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.StringUtil;
import com.syberex.util.USERProperties;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

public class VILDisabledActivationDialog extends BaseDialog
{
	private static final String DIALOG_TITLE_KEY="Dialog.VILDisabledActivation.Title";
	
	private static Dimension DEFAULT_SIZE = new Dimension(480, 370);
    
    /**
     * Passed to the BaseDialog constructor as this dialog's key.
     */
    private static final String DIALOG_KEY = "VILDisabledActivation";
    
    /** Strings which are used in this dialog */
    private static final String MOTOR_VIL_ACT_REQ_SUBJECT_KEY = "Dialog.VILDisabledActivation.Email.Subject";
    private static final String SALES_CONTACT_SUPPORT_MSG_KEY = "Dialog.VILDisabledActivation.Support.Message";
    private static final String CUSTOMER_FIRST_TEL_NUMBER_KEY = "CustomerFirstNumber";
    private static final String VIL_ACT_MSG_KEY = "Dialog.VILDisabledActivation.Message";
    
    /**
     * Cached once in the constructor and read by the link setup and click handlers;
     * launchEmailDialog checks the login type again on its own.
     */
    private boolean userIsCustomer;
    
    private JLabel VILActMsg 						= new JLabel();
    
    private JLabel lblYourRepIs 					= new JLabel();
    
    
    private JLabel salesPersonName 					= new JLabel();
    private JLabel salesPersonTelephoneNumber 		= new JLabel();
    /** Hyperlink label for displaying Sales Email information**/
    private HyperLinkLabel salesPersonEmail 		= new HyperLinkLabel();
	/**
	 * Null until createCustomerFirstEmail runs, so addListeners must not run before the center
	 * panel is built.
	 */
	private HyperLinkLabel customerFirstEmail;
    
    
    /**
     * Constructor for dialog
     * 
     * @param owner being the JDialog that owns this dialog
     */
    public VILDisabledActivationDialog(JDialog owner)
    {
       	super(DIALOG_KEY, owner, true);
       	this.userIsCustomer = DialClientConstants.isLoginAsCustomer();
        construct();
        
        // addListeners dereferences cancelBtn and both email labels, so it has to follow
        // construct(); loadInfo then writes into the labels the panel already holds.
        addListeners();
        
        loadInfo();
    }
    
    @Override
	protected String getDialogTitle() 
    {
    	   return UIMessages.getString(DIALOG_TITLE_KEY);
	}
    
    /**
     * Determine what to show as the center component
     * 
     * @return A panel with the activation message and the sales and support contact information
     */
    @Override
	protected JComponent constructCenter()
	{
		VILActMsg.setHorizontalAlignment(SwingConstants.CENTER);
		VILActMsg.setHorizontalTextPosition(SwingConstants.CENTER);
		
		VILActMsg.setText(BrandManager.getInstance().getAppName());
		VILActMsg.setFont(new Font("Dialog", Font.BOLD, 14));
		
		salesPersonName.setFont(new Font("Dialog", Font.BOLD, 14));
		lblYourRepIs.setText(BrandManager.getInstance().getSalesRepMsg());
		creatEmailLink();
		JLabel lblContactSupportMsg = new JLabel(UIMessages.getString(SALES_CONTACT_SUPPORT_MSG_KEY));
		lblContactSupportMsg.setFont(new Font("Dialog", Font.BOLD, 14));	
		/* get the number from resource bundle */                               
		String customerFirstTelNo = UIMessages.getString(CUSTOMER_FIRST_TEL_NUMBER_KEY) ;
		JLabel lblTfsNumber =new JLabel(customerFirstTelNo);
		
		createCustomerFirstEmail();
		
		 
		 MigLayout bDetailsBorderLayout = new MigLayout();
		 JPanel messagePanel = new JPanel(bDetailsBorderLayout);
		
		 VILActMsg.setText(UIMessages.getString(VIL_ACT_MSG_KEY));
		 messagePanel.add(VILActMsg, "align center, wrap 15");
		 
		 messagePanel.add(salesPersonName, "align center, wrap");
		 messagePanel.add(salesPersonTelephoneNumber, "align center, wrap");
		 messagePanel.add(salesPersonEmail, "align center, wrap 15");

		 messagePanel.add(lblContactSupportMsg, "align center, wrap");	 
		 messagePanel.add(lblTfsNumber, "align center, wrap");	
		 messagePanel.add(customerFirstEmail, "align center, wrap");	
		 
		return messagePanel;
	}
    /**
     * Replaces the field-initialized label, so the instance that loadInfo, addListeners and
     * dispose use is the one created here, not the original.
     */
    private void creatEmailLink() {
		
		salesPersonEmail = new HyperLinkLabel();
		salesPersonEmail.setUnderLine(true);
		// Non-customers get no hand cursor and the normal label colour, so the link does not look
		// clickable; their clicks are also ignored by handleEmailinkEvent.
		if (userIsCustomer)
		{
			salesPersonEmail.setUnderLine(true);
			salesPersonEmail.setShowCursor(true);
		}
		else
		{
			salesPersonEmail.setShowCursor(false);
			salesPersonEmail.setForeground(UIManager.getColor("Label.foreground"));
		}
	}
    private void createCustomerFirstEmail() {
		
    	String cfEmail = MessageComposeInfo.	CUSTOMER_FIRST_EMAIL.getEmail();
    	
    	customerFirstEmail  = new HyperLinkLabel();
    	
    	customerFirstEmail .setText(cfEmail); 
    	customerFirstEmail .setUnderLine(true);
		if (userIsCustomer)
		{
			customerFirstEmail .setShowCursor(true);
		}
		else
		{
			customerFirstEmail .setShowCursor(false);
			customerFirstEmail .setForeground(UIManager.getColor("Label.foreground"));
		}
	}

    /**
     * construct the buttons for this dialog
     * 
     * @return the buttons for this dialog
     */
    @Override
	protected JButton[] getButtons()
    {
        // Stored in the inherited cancelBtn field, which addListeners later wires to handleCancel.
        cancelBtn = Utilities.createButton("close_dis.gif", "close_en.gif", UIMessages.getString("Close"), 67, true);
           
        return new JButton[] { cancelBtn };
    }       
   
    /**
     * Load information from the CustomerProfile into the screen
     */
    private void loadInfo()
    {    	
    	// Cleared first so that, when no sales info exists, every sales line stays blank instead
    	// of showing stale text.
    	salesPersonEmail.setText("");
    	salesPersonName.setText("");
    	salesPersonTelephoneNumber.setText("");
            	
    	SalesInfo salesInfo = CustomerProfile.getInstance().getSalesInfo();
        if (salesInfo == null)
            return;


        String salesName = salesInfo.getSalesName().trim();
        salesPersonName.setText(salesName);                      
        // The phone text comes from SalesInfo, given DialClientConstants.getSalesMainNumber() as
        // its argument.
        String strPhone = salesInfo.getSalesPhone(DialClientConstants.getSalesMainNumber());
        salesPersonTelephoneNumber.setText(strPhone);
        
        String email = salesInfo.getSalesEmail().trim();                         
        // An empty email leaves the link label at "", so there is no visible text to click.
        if(!StringUtil.isEmpty(email))
        {        		
        	salesPersonEmail.setText(email);            	
         }               
              
    }
    
    /**
     * Add listeners to the component for this dialog
     */
    private void addListeners()
    {
    	/** Cancel Button Listener */
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleCancel(e);
            }
        });  
        
       // Only clicks are handled; the handlers decide whether the user may send mail.
       salesPersonEmail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                 handleEmailinkEvent(e);
			   }
     	});    
       customerFirstEmail.addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
                handleCustomerFirstEmail(e);
			   }
    	});   

        
      }

	@Override
	protected void closeDialog() 
	{
		// Hides then disposes; dispose also strips the link listeners and nulls both link fields.
		super.setVisible(false);
		this.dispose();
		
	}
	/**
	 * Handle a click on the sales email hyperlink
	 * 
	 * @param e the mouse event
	 * */
	
	private void handleEmailinkEvent(MouseEvent e) 
	{
		// The recipient comes from CustomerProfile's sales email address, not from the label text.
		if (userIsCustomer){
			  launchEmailDialog(CustomerProfile.getInstance().getSalesEmailAddress(),getVILActivationEmailSubject());
		}
	}
	private void handleCustomerFirstEmail(MouseEvent e) 
	{
		if (userIsCustomer){			
			String strEmailSubject = getVILActivationEmailSubject();	
			launchEmailDialog(MessageComposeInfo.CUSTOMER_FIRST_EMAIL, strEmailSubject.toString());
		}
	}
	/**
	 * Builds "<subject text> - <name> <number>". For example, a name of Acme and a number of 123
	 * give "S - Acme 123". If only the number is present, the suffix keeps its leading space: "S -
	 * 123". If there is no customer info, or both values are empty, the result is just the trimmed
	 * subject text.
	 */
	private String getVILActivationEmailSubject() {
		String custNum = null, custName = null;
		StringBuffer customerName = new StringBuffer();
		if (CustomerProfile.getInstance().getCustInfo() != null)
		{
			  custNum = CustomerProfile.getInstance().getCustInfo().getCustomerNumber();
			  custName = CustomerProfile.getInstance().getCustInfo().getDefCustName();
			  if(StringUtil.isNotEmpty(custName)){
				  customerName.append( custName);
			  }
			  if(StringUtil.isNotEmpty(custNum)){
				  customerName.append(" ");
				  customerName.append(custNum);	  
			  }			  
		}
		StringBuffer subjectContent = new StringBuffer();
		subjectContent.append(UIMessages.getString(MOTOR_VIL_ACT_REQ_SUBJECT_KEY));
		
		if (StringUtil.isNotEmpty(customerName.toString().trim()))
		{
			subjectContent.append(" - ").append(customerName);
		}
		
		return subjectContent.toString().trim();
	}
	
	/**
	 * Checks the login type again instead of using userIsCustomer. It closes this dialog before
	 * opening the compose dialog. That dialog is owned by parentWindow cast to JDialog, gets
	 * message id 0 and an empty body, and is centred on parentWindow after show.
	 */
	private void launchEmailDialog(EmailAddress toAddress,String emailSubject)	        
	{        
		  if (!DialClientConstants.isLoginAsCustomer())
			  return;
		  closeDialog();
		  DialogComposeMessage composeMessage = new DialogComposeMessage((JDialog)parentWindow, true, PanelNavBar.getPanelCommunity());
		  composeMessage.show(new MessageComposeInfo(0,toAddress,emailSubject,""));
		  WindowSizesUtil.centerWindowToParent(parentWindow, composeMessage);
	}
    
    /**
     * Left empty, so this dialog's size and location are not saved.
     */
    @Override
    protected void saveCurrentSizeLocation()
    {

    }

    /**
     * Returns a fixed 480x370 size.
     */
    @Override
	protected Dimension getDefaultSize() 
    {
        return DEFAULT_SIZE;
    }
    
	/**
	 * The null checks make a second dispose call skip the listener cleanup that already ran.
	 */
	@Override
	public void dispose() {
		
		if (salesPersonEmail != null) {
			Utilities.disposeComponentListeners(salesPersonEmail);
			salesPersonEmail = null;
		}
	
		if (customerFirstEmail != null) {
			Utilities.disposeComponentListeners(customerFirstEmail);
			customerFirstEmail = null;
		}
		
		super.dispose();
	}

	/**
	 * Settings come from LocalSettings.
	 */
	@Override
	protected USERProperties getUSERProperties() {
		
				return LocalSettings.getInstance().getProperties();
	}

	
}
