/*
 * Modal dialog that takes a quantity and a free-text comment for returning one product, then
 * passes them to the search-results object. The constructor runs the base construct step, wires
 * listeners, sets the focus cycle, and enables OK only if the reason does not demand a comment.
 * The center shows a bold product line, an optional warning icon and text, a quantity field and a
 * comment area. Releasing a key in the comment area re-checks the requirement and toggles OK. Up
 * and Down in the quantity field step the value within 0 to 999.
 */
package com.syberex.ui.dial.returns;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.BrandCache;
import com.syberex.dca.returns.Return;
import com.syberex.dca.returns.ReturnReason;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.ui.fw.ButtonBar;
import com.syberex.ui.fw.NumericDocument;
import com.syberex.ui.fw.WPLabel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.HintTextArea;
import com.syberex.ui.shared.LocalSettings;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.OptionDialog;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.util.USERProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class ReturnProductDialog extends BaseDialog {
	private static final Dimension DEFAULT_SIZE = new Dimension(500, 400);
	public final static String DIALOG_RETURN_PRODUCT_KEY = "Window.ReturnProduct";
    private static final String RETURN_COMMENT_REQUIRED_MESSAGE_KEY = "Return.CommentRequired.Message";
    private static final String RETURN_COMMENT_REQUIRED_TITLE_KEY = "Return.CommentRequired.Title";
	/**
	 * Both label texts are resolved once, when the class loads, so a later change to the message
	 * source or brand is not picked up by new dialogs.
	 */
	private static final String REASON_TYPE =  UIMessages.getString("ReasonType1");
	private static final String REASON_TYPE_3 =  BrandManager.getInstance().getReturnsNote3();
	
    private ReturnReason returnReason;
    private ReturnsSearchResults returnsSearchResults;
    private HintTextArea reasonText;
    private JTextArea multiLineLabel;
    /**
     * Created with the instance rather than in constructCenter; constructCenter sets its document,
     * text and size.
     */
    private JTextField txtNewQty = new JTextField();
    private Return eligibleReturns;
    private boolean hasWarningText;
    private int quantity;
    
	public ReturnProductDialog(Return eligbleReturns, boolean hasWarning, int qtyToReturn, Frame parent, ReturnsSearchResults results, ReturnReason reason) {
		super(DIALOG_RETURN_PRODUCT_KEY, parent, true);
		returnsSearchResults = results;
        returnReason = reason;
        eligibleReturns = eligbleReturns;
        hasWarningText = hasWarning;
		quantity = qtyToReturn;
		construct();
		addListeners();
		setReturnProductFocusPolicy();
		// createOKButton leaves OK disabled, so this is what first enables it when the chosen
		// reason has no comment requirement.
		updateOkButton(!returnReason.isRequireComment());
	}
	
	protected Dimension getDefaultSize() {
		return (DEFAULT_SIZE);
	}
	
	public void enableOkBtn(boolean status){
		okBtn.setEnabled(status);
	}
	
	/**
	 * Focus cycle: cancel, quantity, comment, OK, then back to cancel.
	 */
	private void setReturnProductFocusPolicy() {
		cancelBtn.setNextFocusableComponent(txtNewQty);
		txtNewQty.setNextFocusableComponent(reasonText);
		reasonText.setNextFocusableComponent(okBtn);
		okBtn.setNextFocusableComponent(cancelBtn);
	}
	
	/**
	 * Works even when no warning was requested, because multiLineLabel is always created; the text
	 * just is not on screen in that case.
	 */
	public void setWarningLabel(String message){
		multiLineLabel.setText(message);
	}

	protected String getDialogTitle() {
		return "speedDIAL " + UIMessages.getString("ReturnProduct");
	}

	protected JComponent constructCenter() {
        //holds all of the components
        JPanel mainPanel = new JPanel();

        // Column 2 holds labels, column 4 the quantity field, and column 5 grows to take spare
        // width. Rows 2, 4, 6, 8 and 10 hold the product panel, the quantity row, the reason
        // label, the comment area and the note. Row 8 is the only growing row, so extra height
        // goes to the comment area.
        FormLayout layout = new FormLayout(
        		  "2dlu, d, 2dlu, d, 0dlu:g, 2dlu",
        		  "3dlu, d, 2dlu, d, 4dlu, d, 3dlu, f:d:g, 3dlu, d, 2dlu");
        mainPanel.setLayout(layout);

        CellConstraints cc = new CellConstraints();

        //top panel w/ product and outstanding returns
        JPanel productPanel = constructProductPanel();
        mainPanel.add(productPanel,cc.xyw(2,2,4));

        //label only
        JLabel lblNewQty = new WPLabel();
        lblNewQty.setText(UIMessages.getString("QtyToReturn"));
        lblNewQty.setAlignmentX(Component.LEFT_ALIGNMENT);
        //text field
        txtNewQty.setPreferredSize(new Dimension(75, 21));
        txtNewQty.setHorizontalAlignment(JTextField.RIGHT);
        txtNewQty.setDocument(new NumericDocument(3));
        // The initial quantity is shown and selected, so typing replaces it rather than appending.
        txtNewQty.setText(String.valueOf(quantity));
		txtNewQty.selectAll();
        txtNewQty.setAlignmentX(Component.LEFT_ALIGNMENT);
        //holds label & qty in single row
        mainPanel.add(lblNewQty, cc.xy(2, 4));
        mainPanel.add(txtNewQty, cc.xy(4, 4));

        //text area
        reasonText = new HintTextArea(UIMessages.getString("ReasonTypeHint"));
        reasonText.setLineWrap(true);
        JScrollPane scrollPane = new JScrollPane(reasonText);
		scrollPane.setAutoscrolls(true);
                
        JLabel lblReasonType = new JLabel(REASON_TYPE);
        JLabel lblReasonType3 = new JLabel(REASON_TYPE_3);
        mainPanel.add(lblReasonType, cc.xyw(2,6,4));
        mainPanel.add(scrollPane, cc.xyw(2,8,4));
        // The note sits left and top in its cell, so it does not stretch across the full width.
        mainPanel.add(lblReasonType3, cc.xyw(2,10,4, "l,t"));


        return mainPanel;
	}

    private JPanel constructProductPanel() {
		//holds product and outstanding returns
        JPanel productPanel = new JPanel();
        //3 rows, 3 columns
        FormLayout outerLayout = new FormLayout(
                "d, 2dlu, f:d:g, ",
                "d, 2dlu, d");
        productPanel.setLayout(outerLayout);

        CellConstraints cellC = new CellConstraints();
        
		String strProduct = getProductString();  		
        	
        JLabel productLabel = new JLabel(strProduct);
        productLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        
        JLabel icon = null;
        productPanel.add(productLabel, cellC.xyw(1, 1, 3));

        // Always built so setWarningLabel has a target. It is added to the panel only when
        // hasWarningText is set; otherwise the panel's third row stays empty.
        multiLineLabel = getMultiLineLabel();

        if(hasWarningText){
			ImageIcon imageIcon = ImageIcons.getIcon("warning.gif");
			icon = new JLabel(imageIcon);
			icon.setAlignmentY(Component.TOP_ALIGNMENT);
			productPanel.add(icon, cellC.xy(1, 3, "left,top"));
			productPanel.add(multiLineLabel, cellC.xy(3, 3, "fill,center"));
        }
        return productPanel;
    }

	private String getProductString() {
		String brandDescription = BrandCache.getInstance().getBrandDescription(eligibleReturns.getBrandID());
		// Example: product ID 42, brand description "B" and description "Cable" give "42 (B
		// Cable)".
		String productString = eligibleReturns.getProductID() + " (" + brandDescription + " " + eligibleReturns.getProductDescription() + ")";
		return productString;
	
	}

	protected JComponent constructBottom() {
		JButton[] buttons = getButtons();
		setDefaultButton();
		return ButtonBar.buildRightAlignedFixedSizeBar(buttons);		
	}
    
	protected JButton createOKButton() {
		NoFocusButton okButton = NoFocusButton.iconTopButton(); 
		okButton.setIcon(DialClientConstants.iiOKEnabled);
		okButton.setDisabledIcon(DialClientConstants.iiOKDisabled);
		// Starts disabled; the constructor's call to updateOkButton then decides the real state
		// from the reason.
		okButton.setEnabled(false);
		okButton.setText(UIMessages.getString("Ok"));
		okButton.setMnemonic('O');
		okButton.setToolTipText(REASON_TYPE);
		return okButton;
	}

	protected JButton createCancelButton() {
		NoFocusButton cancelButton = NoFocusButton.iconTopButton(); 
		cancelButton.setIcon(DialClientConstants.iiCancelEnabled);
		cancelButton.setDisabledIcon(DialClientConstants.iiCancelDisabled);
		cancelButton.setEnabled(true);
		cancelButton.setText(UIMessages.getString("Cancel"));		
		cancelButton.setMnemonic('C');
		return cancelButton;
	}

	protected USERProperties getUSERProperties() {
		return (LocalSettings.getInstance().getProperties());
	}

	private JTextArea getMultiLineLabel(){
		JTextArea displayTextArea = new JTextArea();
		displayTextArea.setEditable(false);
		displayTextArea.setOpaque(false);
		displayTextArea.setLineWrap(true);
		displayTextArea.setWrapStyleWord(true);
		// With no highlighter, selecting text shows nothing, which helps the area pass for a
		// label.
		displayTextArea.setHighlighter(null);
		//make it look like a label
		UIDefaults defaults = UIManager.getDefaults();
		Font labelFont = defaults.getFont("Label.font");
		displayTextArea.setFont(labelFont);
		//left buffer the icon
		Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 0, 0);
		displayTextArea.setBorder(emptyBorder);
		return displayTextArea;
	}
	
	private boolean isCommentRequired() {
		boolean hasMetMinCmtLength = returnReason.hasMetMinCommentLength(reasonText.getText());
		boolean requireMinCmtLength = returnReason.isRequireComment();
		boolean hintDisplayed = reasonText.isHintDisplayed();
		
		// A comment is required only when the reason asks for one and the text is either too short
		// or is just the hint. Example: with a reason that requires a comment, text that meets the
		// minimum length but is still the displayed hint yields true.
		return (returnReason != null && requireMinCmtLength) && (!hasMetMinCmtLength || hintDisplayed);
	}
	
	protected void handleOk(ActionEvent e){
		if (isCommentRequired()){
			OptionDialog.showWarningOKMessage(this, UIMessages.getString(RETURN_COMMENT_REQUIRED_TITLE_KEY), UIMessages.getString(RETURN_COMMENT_REQUIRED_MESSAGE_KEY));
		} else {
			// The hint text is cleared so the placeholder is not sent as the comment.
			if (reasonText.isHintDisplayed()) {
				reasonText.setText("");
			}
			// Empty or non-numeric text gives 0 here.
			int qty = getCurrentQuantity();
			if ( returnsSearchResults != null ) {
				// OK is disabled before the hand-off so it cannot be clicked again during the
				// call. The dialog itself is passed along with the quantity and comment.
				okBtn.setEnabled(false);
				returnsSearchResults.setCreateRMAQty(qty, reasonText.getText(), this);
			}
		}
	}
	
	protected void handleCancel(ActionEvent e){
		closeDialog();
	}
	
	private void addListeners(){
		// Escape disposes the dialog directly rather than going through handleCancel and
		// closeDialog.
		this.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				handleWindowKeyPressed(e);
			}
		});
		
		txtNewQty.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				handleQuanityKeyPressed(e);
			}
		});

		txtNewQty.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				txtNewQty.selectAll();
			}
		});
		
		this.addWindowListener(new WindowAdapter(){
			public void windowOpened(WindowEvent e){
				// Puts the caret in the quantity field as soon as the window appears, so the
				// selected value can be overtyped at once.
				txtNewQty.grabFocus();
			}
		});

		reasonText.addKeyListener(new KeyAdapter(){
			// keyReleased is used so the text already includes the keystroke when the requirement
			// is checked again.
			public void keyReleased(KeyEvent e){
				handleCommentChanged();
			}
		});
	}

	private void handleWindowKeyPressed(KeyEvent e) {
		int iKeyCode = e.getKeyCode();
		
		if(iKeyCode == KeyEvent.VK_ESCAPE){
			this.dispose();
			e.consume();
		}		
	}

	private void handleCommentChanged() {
		if(isCommentRequired()){
			okBtn.setEnabled(false);
		} else {
			okBtn.setEnabled(true);
		}
	}

	private void handleQuanityKeyPressed(KeyEvent e) {
        int iKeyCode = e.getKeyCode();
		
		if(iKeyCode == KeyEvent.VK_DOWN){
		    // Example: at 0, Down computes -1, which is raised to 0. At 999, Up computes 1000,
		    // which setNewQuantity rejects, so the field keeps 999.
		    int value = getCurrentQuantity();
		    --value;
		    if(value < 0){
		         value = 0;
		    }
		    setNewQuantity(value);
		    // Consuming the key stops the text field from also moving the caret.
		    e.consume();
		} else if(iKeyCode == KeyEvent.VK_UP){
		    int value = getCurrentQuantity();
		    ++value;
		    setNewQuantity(value);
		    e.consume();
		}		
	}
	
	private void setNewQuantity(int newQty){
		// Values outside 0 to 999 are ignored silently, leaving the field unchanged.
		if(newQty <= 999 && newQty >= 0){
            txtNewQty.setText(String.valueOf(newQty));
            txtNewQty.selectAll();
		}
	}
	
	private int getCurrentQuantity(){
	    int value = 0;
	    try{
	        // Example: "" or "abc" throws NumberFormatException, which is swallowed, so 0 is
	        // returned.
	        value = Integer.valueOf(txtNewQty.getText()).intValue();
	    }
	    catch(NumberFormatException e){}
	    return value;
	}
	
}
