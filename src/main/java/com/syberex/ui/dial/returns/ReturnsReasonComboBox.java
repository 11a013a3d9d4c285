/*
 * Editable combo box listing the return reasons for the current customer profile. It keeps
 * currentReason in step with the choice and clears the search results when the reason changes.
 * Mouse or list selection goes through the item listener. On the keyboard, Tab and Enter commit
 * the selected item, Alt with Up or Down toggles the popup, and plain Up or Down steps through the
 * open list. After a commit the search button state is refreshed on ReturnsSearchResults. dispose
 * drops listeners and references.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.returns.ReturnReason;
import com.syberex.ui.dial.CustomerProfile;
import com.syberex.ui.fw.WPComboBoxUI;
import com.syberex.ui.fw.laf.LAFThemes;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ReturnsReasonComboBox extends JComboBox{
	/**
	 * Only a selected row at index 0 or above changes the list's tool tip; index -1, the box's own
	 * display cell, leaves it as it was. Because the tool tip belongs to the whole list, it shows
	 * the text of the row most recently rendered as selected.
	 */
	class ReturnReasonRenderer extends BasicComboBoxRenderer {
	    /**
		 * Renders the given value as text; when the cell is selected, the
		 * list's tool tip is set to the tool tip of the return reason.
		 */
	    public Component getListCellRendererComponent(JList theList, Object value, int iIndex, boolean isSelected, boolean cellHasFocus) {
	    	
	    	if (isSelected) {
	    	    setBackground(theList.getSelectionBackground());
	    	    setForeground(theList.getSelectionForeground());
	    	    if(-1 < iIndex){   	    	    	
	    	    	if(value instanceof ReturnReason){
	    	    		theList.setToolTipText(((ReturnReason)value).getToolTipText());
	    	    	}else{
	    	    		theList.setToolTipText("");
	    	    	}
	    	    }
	    	}
	    	else {
	    	    setBackground(theList.getBackground());
	    	    setForeground(theList.getForeground());
	    	}
	    	
			setFont(theList.getFont());
			setText((value == null) ? "" : value.toString());

	    	return this;
	    }

	}
	
	// Dialog State
	private JTextField reasonTextField;
	private ReturnsSearchResults returnsSearchResults;
	/**
	 * Null when the default entry or a non-reason value is chosen.
	 */
	private ReturnReason currentReason;
	private JList comboList;
	
	
	/**
	 * @return Returns the currentReason.
	 */
	public final ReturnReason getCurrentReason() {
		return currentReason;
	}
	
	public final void setFocusOnTextField() {
		reasonTextField.grabFocus();
	}
	
	public final void setReasonTextFieldText(String s) {
		reasonTextField.setText(s);
	}
	
	public ReturnsReasonComboBox(ReturnsSearchResults returnsSearchResults) {
		super();
		
		this.returnsSearchResults = returnsSearchResults;
		
		setUI(new WPComboBoxUI());
		
		super.setBackground(Color.WHITE);
		
		setRenderer(new ReturnReasonRenderer());
		
		// Items are added before any listener exists, so filling the box does not clear results.
		fillComboBox(this); // fills the box with the return reasons.
		
		// The editor component is cast to JTextField; another editor type would make this cast
		// fail.
		reasonTextField = (JTextField) this.getEditor().getEditorComponent();
		reasonTextField.setText("");
		
		setFont(LAFThemes.LABEL_FONT);
		
		// Selecting the first entry here also runs before addListeners, so it does not touch the
		// search results or the search button.
		setSelectedIndex(0);
		
		setMinimumSize(new Dimension(100, 22));

		/*
		 * add the listeners to this component.
		 */
		addListeners();
	}
	public void addListeners() {
		addItemListener(
	        new ItemListener() {
	    		public void itemStateChanged(ItemEvent ie) {
	    			if (ie.getStateChange() == ItemEvent.SELECTED)
	    			{
	    				ReturnReason returnReason = (ReturnReason) getSelectedItem();
	    				// Choosing the default entry counts as no reason, so currentReason is
	    				// cleared and the rows are removed.
	    				if (!ReturnReason.DEFAULT.equals(returnReason)) {
	    					// Identity comparison: selecting the same reason object again keeps
	    					// the existing rows.
	    					if (currentReason != returnReason) {
	    						currentReason = returnReason;
	    						returnsSearchResults.removeAllRows();
	    					}
	    				} else {
	    					currentReason = null;
	    					returnsSearchResults.removeAllRows();
	    				}
	    				returnsSearchResults.setStateOfSearchButton();
	    			}
	    		}
	     	}
		);

		addKeyListener(new KeyAdapter() {
			// the key pressed is used to detect the 'TAB' Key.
			public void keyPressed(KeyEvent ke)  {
				int keyCode = ke.getKeyCode();
				
				if (keyCode == KeyEvent.VK_TAB) //TAB
				{
					// Only a plain Shift+Tab skips the commit and the focus move; any other
					// modifier mix, such as Ctrl+Shift, is treated like Tab.
					if (ke.getModifiers() != KeyEvent.SHIFT_MASK) {
						if (getSelectedItem() == null || !(getSelectedItem() instanceof ReturnReason)) {
							currentReason = null;
						} else {					
							ReturnReason returnReason = (ReturnReason) getSelectedItem();
							if (currentReason != returnReason) {
								currentReason = returnReason;
								returnsSearchResults.removeAllRows();
							}
							returnsSearchResults.setStateOfSearchButton();
						}
						returnsSearchResults.setFocusOnProduct();
					}
					ke.consume();
				} else if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP) {
					if (ke.isAltDown()) {
						if (isPopupVisible())
							hidePopup();
						else
							showPopup();
					} else {
						if (isPopupVisible()) {
							int selectedIndex = getSelectedIndex();
							// Example with 3 items: index 2 plus Down gives 3, which fails the
							// bound check, so the selection stays at 2. Index -1 plus Down gives
							// 0.
							if (keyCode == KeyEvent.VK_DOWN && (selectedIndex >= -1))
								selectedIndex++;
							else if (keyCode == KeyEvent.VK_UP && (selectedIndex > 0))
								selectedIndex--;
							if (selectedIndex < getItemCount()) {
								setSelectedIndex(selectedIndex);
							}
						}
					}
					ke.consume();
				} else if (keyCode == KeyEvent.VK_ENTER) { // Enter Key
					if (getSelectedItem() == null || !(getSelectedItem() instanceof ReturnReason)) {
						currentReason = null;
					} else {
						ReturnReason returnReason = (ReturnReason) getSelectedItem();
						if (currentReason != returnReason) {
						    currentReason = returnReason;
						    returnsSearchResults.removeAllRows();
						}
						
					}
					hidePopup();
					returnsSearchResults.setStateOfSearchButton();
					ke.consume();
				}
				// Every key pressed on the box is consumed here, including keys not matched above.
				ke.consume();
			}
			
			public void keyReleased(KeyEvent ke) {
				int keyCode = ke.getKeyCode();
				// Releasing Tab opens the popup.
				if (keyCode == KeyEvent.VK_TAB) showPopup();
			}
		});
	}

	/**
	 * Returning true marks the box as managing its own focus, which lets the key listener above
	 * receive Tab.
	 */
	public boolean isManagingFocus(){
		return true;
	}
	
	void fillComboBox(JComboBox<ReturnReason> combo) {
		// The reasons come from the current customer profile and are added in array order.
		ReturnReason[] values = ReturnReason.getReturnReasons(CustomerProfile.getInstance().getCustInfo());
		for(int i = 0; i < values.length; i++){
		    combo.addItem(values[i]);
		}
	}
	
	public void dispose(){
		if (reasonTextField != null){
			Utilities.disposeComponentListeners(reasonTextField);
			reasonTextField = null;
		}
		returnsSearchResults = null;
		if (currentReason != null){
			// currentReason is disposed as well as dropped, so the box must not be used after this
			// call.
			currentReason.dispose();
			currentReason = null;
		}
		if (comboList != null){
			Utilities.disposeComponentListeners(comboList);
			comboList.removeAll();
		}
		
		this.removeAll();
	}
}
