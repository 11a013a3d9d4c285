/*
 * Shows a small dialog asking whether to view the latest application features. OK opens a web page
 * in the browser, Cancel does not, and Enter and Escape on the dialog reach the same two handlers.
 * The constructor runs jbInit to load the message and title from the resource bundle, falling back
 * to fixed English text if that lookup throws. It then attaches listeners and copies the loaded
 * message into the label. Either handler hides and disposes the dialog.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.BrowserControl;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.branding.BrandManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks the user whether to view the latest features.
 */
public class DialogFeatures extends JDialog
{    
  /**
   * Would you like to view the latest features added to speedDIAL?
   */
  String FEATURES_MESSAGE;

  Box  boxDisplay = Box.createVerticalBox();
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlGridButtons = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JPanel pnlSouth = new JPanel();
  JPanel jPanel1 = new JPanel();
  JPanel pnlMessage = new JPanel();
  JLabel lblMessage = new JLabel();
  NoFocusButton btnOk = NoFocusButton.iconTopButton();
  NoFocusButton btnCancel = NoFocusButton.iconTopButton();
  
  public DialogFeatures( Frame frame ) 
  {    		
    super ( frame );
    try
    {   
      // Any exception thrown while building is printed and the constructor returns normally.
      jbInit();
      addListeners();
      // Applied after jbInit, because jbInit sets the label to a placeholder.
      lblMessage.setText(FEATURES_MESSAGE);
      pack();
    }
    catch(Exception ex) {ex.printStackTrace(); }
  }

  void jbInit() throws Exception  
  {		   	  
	  // If either bundle lookup throws, fixed English text and a title built from the brand's
	  // application name are used instead.
	  try
	  {
		  FEATURES_MESSAGE = UIMessages.getString("FeaturesMessage");			  		  
		  setTitle(BrandManager.getInstance().getAppName() + " " + UIMessages.getString("FeaturesMessageTitle"));
	  }
	  catch (Exception e)
	  {
		  FEATURES_MESSAGE =  "Would you like to view the latest features added to speedDIAL?";
		  setTitle(BrandManager.getInstance().getAppName() + " has changed");
	  }	      
    panel1.setLayout(borderLayout1);
    pnlGridButtons.setLayout(gridLayout1);
    gridLayout1.setHgap(10);
    btnOk.setIcon(DialClientConstants.iiOKEnabled);
    btnOk.setDisabledIcon(DialClientConstants.iiOKDisabled);
    btnOk.setEnabled(true);
    btnOk.setText( UIMessages.getString("Ok") );
    btnOk.setMnemonic( 'O' );
    btnCancel.setIcon(DialClientConstants.iiCancelEnabled);
    btnCancel.setDisabledIcon(DialClientConstants.iiCancelDisabled);
    btnCancel.setEnabled(true);
    btnCancel.setText( UIMessages.getString("Cancel") );
    btnCancel.setMnemonic( 'C' );
    pnlSouth.setLayout(flowLayout2);
    jPanel1.setPreferredSize(new Dimension(10, 25));
    lblMessage.setFont(new Font("Dialog", Font.PLAIN, 14));
    lblMessage.setForeground(Color.blue);
    // Placeholder text, replaced by the loaded message in the constructor once jbInit returns.
    lblMessage.setText("X");
    this.getContentPane().add(panel1);
    panel1.add(pnlSouth, BorderLayout.SOUTH);
    pnlSouth.add(pnlGridButtons, null);
    pnlGridButtons.add(btnOk, null);
    pnlGridButtons.add(btnCancel, null);
    panel1.add(jPanel1, BorderLayout.NORTH); 
    panel1.add(pnlMessage, BorderLayout.CENTER);
    pnlMessage.add(boxDisplay, BorderLayout.CENTER);   
    pnlMessage.add(lblMessage, null);         
  }
    
  private void addListeners() 
  {           
    btnOk.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e ) { btnOk_actionPerformed(e); }
    } );
    btnCancel.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e ){ btnCancel_actionPerformed(e); }
    } );

    // The listener sits on the dialog itself, mapping Enter to OK and Escape to Cancel.
    addKeyListener( new KeyAdapter()
    {
      public void keyPressed( KeyEvent e )
      {
        switch( e.getKeyCode() )
        {
          case KeyEvent.VK_ENTER: btnOk_actionPerformed( null );  break;
          case KeyEvent.VK_ESCAPE: btnCancel_actionPerformed( null ); break;
          // Other keys are ignored so that modifier keys and mnemonics still work.
          default: break;
        }
      }
    } );
  }

  //Ok button
  public void btnOk_actionPerformed(ActionEvent e) 
  {    	  
	  // Opens the features page in the browser before closing the dialog.
	  BrowserControl.launchBrowser("http://www.parts-vendor.example/sd_changelog.shtml");	  
	  this.setVisible(false);
	  dispose();
  }
  
  //Cancel button
  public void btnCancel_actionPerformed(ActionEvent e) 
  {    	  	  
	  // Cancel closes the dialog without opening anything.
	  this.setVisible(false);
	  dispose();	  
  }  
}
