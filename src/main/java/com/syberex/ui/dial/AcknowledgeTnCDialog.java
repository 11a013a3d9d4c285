package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.LocalSettings;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Asks the user to accept the terms and conditions; declining exits the application.
 * 
 */

public class AcknowledgeTnCDialog extends TermsConditionsDialog {


    /**
     * Assigned in getButtons. The radio handlers use it, so they must not fire before the buttons
     * are built.
     */
    private JButton btnOK = null;

    private JButton btnCancel = null;

	/**
	 * AcknowledgeTnCDialog - Constructs a new instance of this class and sets up events
	 * that affect its internal state.
	 * 
	 * @param titleText title for the dialog
	 * @param frameOwner the primary frame
	 */
	public AcknowledgeTnCDialog(String titleText, Frame frameOwner) {
        super(titleText, frameOwner);
    }

    /* (non-Javadoc)
	 * @see com.syberex.ui.dial.TermsConditionsDialog#getButtons()
	 */
	@Override
	protected JButton[] getButtons() {
        ArrayList<JButton> list = new ArrayList<JButton>();
        // Kept in fields because the Yes/No radio buttons toggle btnOK after construction.
        // btnPrint is inherited.
        btnOK = createOKButton();
        btnCancel = createCancelButton();
        btnPrint = createPrintButton();
        list.add(btnOK);
        list.add(btnCancel);
        list.add(btnPrint);
        
		return list.toArray(new JButton[0]);
	}


    /* (non-Javadoc)
	 * @see com.syberex.ui.dial.TermsConditionsDialog#handleOk(java.awt.event.ActionEvent)
	 */
	@Override
	protected void handleOk(ActionEvent event) {
		try {
			// Records acceptance so later code can check it. If saving fails, the application
			// exits rather than proceeding without the acceptance stored.
			LocalSettings.getInstance().getProperties().set("FrameLogon.tcl",1);
			logger.info("terms and conditions agreed.");
			setVisible(false);					
			dispose();
	              
        } catch (IOException e) {
        	e.printStackTrace();
         	System.exit(0);
          }
        
	}

	/**
	 * Declining, closing, or any path other than OK terminates the application.
	 */
	protected void handleCancel(ActionEvent event) {
    	System.exit(0);    	
	}

	/* (non-Javadoc)
	 * @see com.syberex.ui.dial.TermsConditionsDialog#closeDialog()
	 */
	@Override
	protected void closeDialog() {
    	System.exit(0);
	}
    
    public void windowClosing(WindowEvent e) {
    	System.exit(0);		
    }
    
    /**
     * constructCenter - Constructs the center panel that contains the main UI elements
     * of this dialog.
     * 
     * @return <code>JPanel</code> under construction
     */
    @Override
    protected JPanel constructCenter() {
    	// The dispose close operation is set, but closeDialog and windowClosing both exit before
    	// the user can carry on.
    	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JScrollPane textPanel = constructTermsPanel();
        JPanel radioPanel = constructCheckAgreement(); 
    	// UI components         
        JPanel panel = new JPanel();
		
        CellConstraints cc = new CellConstraints();
        
        // One growing column. The terms row grows, a 2dlu gap row follows, and the radio panel
        // takes its preferred height in row 3.
        panel.setLayout(new FormLayout(
    		"f:d:g", 		// columns
    		"f:d:g, 2dlu, d")); 		// rows										
    	
		panel.add(textPanel, cc.xy(1, 1));
		panel.add(radioPanel, cc.xy(1, 3));

        loadTermsFromFile();
        setChangeModal();
    	return panel;
    }

    /**
     * @return panel with the accept / decline radio buttons, decline selected
     */
    protected JPanel constructCheckAgreement()
    {
    	JPanel radioButtonPanel = new JPanel();
		radioButtonPanel.setLayout(new BoxLayout(radioButtonPanel, BoxLayout.Y_AXIS));
    	
    	JRadioButton yesButton = new JRadioButton("Yes, I accept the agreement.");
    	yesButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				handleRadioButtonYes();													
			}
		});

    	JRadioButton noButton = new JRadioButton("No, I do not accept the agreement.");
    	noButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				handleRadioButtonNo();													
			}
		});

    	ButtonGroup group = new ButtonGroup();
    	group.add(yesButton);
    	group.add(noButton);
    	// Decline is preselected. setSelected fires no ActionEvent, so handleRadioButtonNo is not
    	// called by this line.
    	noButton.setSelected(true);

		radioButtonPanel.setAlignmentY(JRadioButton.TOP_ALIGNMENT);						
		radioButtonPanel.add(yesButton);
		radioButtonPanel.add(noButton);

		return radioButtonPanel;
    }
    
    protected void handleRadioButtonNo()
    {
		btnOK.setEnabled(false);
    }

    protected void handleRadioButtonYes()
    {
		btnOK.setEnabled(true);
    }

    @Override
    protected void setSizeAndLocation() {
    	centerScreen();
    }
}
