/*
 * Abstract Swing panel that puts a search text field, built by a subclass, beside a fixed-size
 * icon button. Subclasses call construct to build and lay out both parts, then addListeners.
 * addListeners sends the focus, key, action and document events of the two components to
 * overridable hook methods, and most of those hooks do nothing by default. Each edit of the
 * field's document works out again whether the search button is enabled, using the field's
 * minimum-length test and the viewOnly flag.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.TextFieldSearchButton;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public abstract class TextFieldSearchButtonComponent extends JPanel
{
	/**
	 * When true, updateButtonState disables the text field and keeps the button state off whatever
	 * the text is.
	 */
	protected boolean viewOnly;
	protected TextFieldSearchButton searchTextField = null;
	protected JButton searchButton;
	
	public TextFieldSearchButtonComponent(boolean viewOnly)
	{
		this.viewOnly = viewOnly;
	}
	
	/**
	 * Must run before addListeners, which dereferences both searchTextField and searchButton; the
	 * constructor does not call it. The button is built before the subclass's text field.
	 */
	protected void construct()
	{
		setBorder(null);
		setBackground(Color.WHITE);
		setBorder(SharedConstants.createEmptyLineNoneFocusBorder());
		
		searchButton = constructButton();
		searchTextField = constructTextSearch();
		
		// One row with no insets and a zero gap between the two columns, so the button sits flush
		// against the field.
		setLayout(new MigLayout("insets 0 0 0 0, fill", "[]0[]", "[]"));
		add(searchTextField, "aligny center, gapleft 2");	
		add(searchButton, "hmax 20, aligny center, gap 0");
	}
	
	protected abstract TextFieldSearchButton constructTextSearch();
		
	protected JButton constructButton()
	{
		NoFocusButton button = NoFocusButton.newNoFocusButton();
		
		button.setMnemonic(KeyEvent.VK_Z);
		// Starts disabled; updateButtonState later decides the enabled state through the text
		// field's setButtonState.
		button.setEnabled(false);
	
		button.setText("");
		button.setDisabledIcon(ImageIcons.getIcon("ok_search_dis.gif"));
		button.setIcon(ImageIcons.getIcon("ok_search_en.gif"));
		button.setOpaque(false);
		button.setBorder(null);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		// Pinning preferred, minimum and maximum size to 21x21 stops the icon button from
		// stretching; the layout also caps its height at 20.
		button.setPreferredSize(new Dimension(21,21));
		button.setMinimumSize(new Dimension(21,21));
		button.setMaximumSize(new Dimension(21,21));
		return button;
	}
	
    /**
     * Releases the button's listeners and the field, then nulls both fields, so getSearchText,
     * clearSearchText and the other members that use them cannot be called after this.
     */
    public void dispose()
    {
        if(searchButton != null)
        {
        	Utilities.disposeComponentListeners(searchButton);
            searchButton = null;
        }
        if(searchTextField != null)
        {
        	searchTextField.dispose();
        	searchTextField = null;
        }
        removeAll();
    }

	public String getSearchText()
    {
    	return StringUtil.safeTrim(searchTextField.getText());
    }

	protected void addListeners()
	{
		searchTextField.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				handleTextSearchFocusGained();				
			}

			public void focusLost(FocusEvent e)
			{
				handleTextSearchFocusLost();
			}
        });

		searchTextField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				handleTextSearchKeyReleasedEvent(e);
			}

			public void keyTyped(KeyEvent e)
			{
				handleTextSearchKeyTypedEvent(e);
			}

			public void keyPressed(KeyEvent e)
			{
				handleTextSearchKeyPressedEvent(e);
			}			
		});

		searchButton.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				handleSearchButtonFocusGained();
			}

			public void focusLost(FocusEvent e)
			{
			}
        });

		searchButton.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent aev)
            {
            	handleSearchButtonClick();
            }
        });

        // Inserts, removals and attribute changes all recompute the button state, so it follows
        // every keystroke and every programmatic setText.
        searchTextField.getDocument().addDocumentListener(new DocumentListener() 
        {
            @Override
            public void removeUpdate(DocumentEvent de) 
            {
                updateButtonState();
            }

            @Override
            public void insertUpdate(DocumentEvent de) 
            {
                updateButtonState();
            }

            @Override
            public void changedUpdate(DocumentEvent de) 
            {
            	updateButtonState();
            }
        });
        
		searchTextField.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent aev)
            {
            	handleSearchTextFieldAction();
            }
        });
	}
	
	/**
	 * This hook and the ones below do nothing by default, except focus gain, which selects the
	 * field's text; subclasses override the ones they need.
	 */
	protected void handleSearchTextFieldAction()
	{
	}
	
	protected void updateButtonState()
	{
		searchTextField.setEnabled(!viewOnly);
		// True only when the field reports its minimum length is reached and the panel is
		// editable; with viewOnly true the result is false and the line above also disables the
		// field.
		boolean buttonEnabled = searchTextField.isMinLength() && !viewOnly;
		
		searchTextField.setButtonState(buttonEnabled);
	}
	
	protected void handleSearchButtonClick()
	{				
	}
	
	protected void handleSearchButtonFocusGained()
	{		
	}
	
	protected void handleTextSearchKeyPressedEvent(KeyEvent e)
	{		
	}
	
	protected void handleTextSearchKeyTypedEvent(KeyEvent e)
	{			
	}
	
	protected void handleTextSearchKeyReleasedEvent(KeyEvent e)
	{			
	}
	
	protected void handleTextSearchFocusLost()
	{		
	}
	
	protected void handleTextSearchFocusGained()
	{
		searchTextField.selectAll();		
	}

	public void clearSearchText()
	{
		// While the field shows its hint, the text is left as it is; the button state is
		// recomputed in both cases.
		if (!searchTextField.isShowingHint())
			searchTextField.setText("");
		
		updateButtonState();
	}
	
	public void grabTextSearchFocus()
	{
		searchTextField.grabFocus();
	}

}
