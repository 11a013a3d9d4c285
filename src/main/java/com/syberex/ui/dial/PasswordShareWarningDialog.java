package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class PasswordShareWarningDialog extends TermsConditionsDialog 
{
    private static final String ACCEPT_BTN_KEY = "PasswordShareWarningDialog.AcceptButton.name";
    private static final String ACKNOWLEDGE_MSG_KEY = "PasswordShareWarningDialog.Acknowledge";
    private static final String DIALOG_KEY = "PasswordShareWarning";

    /**
     * The Accept Terms check box.
     */
    private JCheckBox agreeChecBox;  

    /**
     * Constructor.
     * 
     * @param containerFrame Frame.
     */
    public PasswordShareWarningDialog(Frame containerFrame)
    {
        super(DIALOG_KEY, containerFrame);
        this.construct();
    }

    /**
     * Shows only the OK and Cancel buttons.
     */
    protected JButton[] getButtons()
    {
        ArrayList<JButton> buttons = new ArrayList<JButton>();
        this.okBtn = this.createOKButton();
        cancelBtn = this.createCancelButton();
        
        buttons.add(this.okBtn);
        buttons.add(cancelBtn);
        return buttons.toArray(new JButton[0]);
    }

    /**
     * Overrides the button name.
     */
    protected JButton createOKButton()
    {
        JButton btn = super.createOKButton();
        btn.setText(UIMessages.getString(ACCEPT_BTN_KEY));
        return btn;
    }

    /**
     * Do not let the ENTER key press to dismiss the dialog.
     */
    protected void addEnterDialogKeyListeners()
    {
        //
        // will override it with a no-op
        //
    }

    /**
     * Overridden such that the agree check box must be checked to continue.
     */
    protected void handleOk(ActionEvent actionEvent)
    {
    	// An OK click while the box is unchecked is ignored and the dialog stays open. This holds
    	// even if the OK button is enabled some other way.
    	if(this.agreeChecBox.isSelected())
    	{
    		super.setVisible(false);
        	this.dispose(); 
    	}
    }
    
    /**
     * Overridden such that closing the dialog exits the application.
     */
    protected void closeDialog()
    {
    	// Closing this dialog ends the whole application with status 0, so declining the
    	// password-sharing warning leaves no way to continue.
    	System.exit(0);
    }

    protected JButton getDefaultButton()
    {
    	return this.okBtn;
    }

    protected JPanel constructCenter()
    {
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JScrollPane termsPanel = this.constructTermsPanel();

        //
        // added the panel that contains the accept check box.
        //
        JPanel checkAgree = this.constructCheckAgreement();
        JPanel panel = new JPanel();
        CellConstraints cc = new CellConstraints();
        panel.setLayout(new FormLayout("f:d:g",  
                "f:d:g, 2dlu, d")); 
        
        panel.add(termsPanel, cc.xy(1, 1));
        panel.add(checkAgree, cc.xy(1, 3));
        
        // The terms text must be loaded before setChangeModal below, and after the scroll pane has
        // been built.
        this.loadTermsFromFile();
        
        //
        // we will set the dialog to be modal once the terms and 
        // conditions file has been loaded to the text pane.
        //
        this.setChangeModal();
        this.txtpTerms.addHyperlinkListener(new HyperlinkListener() {
        	
		    // Only ACTIVATED events open the linked terms; the ENTERED and EXITED events fired on
		    // mouse hover are ignored.
		    public void hyperlinkUpdate(HyperlinkEvent hle) 
		    {
		        if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) 
		        {
		          handleLinkClick();
		        }
		    }
		
		});
        
        return panel;
    }
    
    private void handleLinkClick()
    {
    	TermsConditionsDialog dialog = null;

        try
        {
            // The busy state is cleared in the finally block, so a failure while building or
            // showing the linked dialog does not leave this dialog busy.
            this.setBusy(true);
            // The linked terms open in a separate TermsConditionsDialog under the "SDTerms" key,
            // owned by this dialog.
            dialog = new TermsConditionsDialog("SDTerms", this);
            dialog.build();
            dialog.setVisible(true);
        }
        finally
        {
            this.setBusy(false);
            dialog = null;
        }
    }

    /**
     * Constructs the panel that will display the message that the user
     * must acknowledge they accepted the terms and conditions.
     *  
     * @return JPanel The panel.
     */
    protected JPanel constructCheckAgreement()
    {
    	JPanel chechPanel = new JPanel();
        chechPanel.setLayout(new BoxLayout(chechPanel, BoxLayout.Y_AXIS));

        this.agreeChecBox = new JCheckBox();
        this.agreeChecBox.setText(UIMessages.getString(ACKNOWLEDGE_MSG_KEY));

        this.agreeChecBox.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    handleRadioButtonYes(e);
                }
            }
        );

      
        chechPanel.setAlignmentY(TOP_ALIGNMENT);

        chechPanel.add(this.agreeChecBox);
        
        return chechPanel;
    }

    protected void handleRadioButtonYes(ActionEvent e)
    {
    	JCheckBox button = (JCheckBox)e.getSource();
        // The OK button's enabled state follows the check box on every toggle. handleOk checks the
        // box again on its own.
        this.okBtn.setEnabled(button.isSelected());
    }
    
    /**
     * Gets the String value of the dialog title as per the Brand
     * configuration.
     * 
     * @return The value of the title.
     */
    protected String getDialogTitle()
    {
        return BrandManager.getInstance().getPasswordTermsDialogTitle();
    }
    
    /**
     * Gets the name of the file to be read as the terms text, as per
     * the Brand configuration.
     * 
     * @return The value of the file to be read as the terms and conditions text.
     */
    protected String getTermsFileName()
    {
    	return BrandManager.getInstance().getPasswordTermsFilename();
    }
    
    protected Dimension getDefaultSize()
    {
    	return new Dimension(600, 440);
    }

    public void windowClosing(WindowEvent e)
    {
        // Window closing goes through closeDialog, so the window close button also exits the
        // application.
        this.closeDialog();
    }
    
    protected void setSizeAndLocation()
    {
        // Placement is always screen centre, whatever the owner frame's position.
        this.centerScreen();
    }
}
