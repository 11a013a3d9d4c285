/*
 * Modal dialog that tells the user a logon name is not available and offers the suggested names as
 * radio buttons in one ButtonGroup. OK starts disabled, and the first click on any radio enables
 * it. On OK, the selected button is mapped back to its name through radioNameMap. The caller reads
 * that name with getSelectedName after the dialog closes, and gets null on Cancel or when nothing
 * was chosen.
 */
package com.syberex.ui.dial.pref;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.BaseDialog;
import com.syberex.util.USERProperties;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class ShowSuggestedLogonNameDialog extends BaseDialog 
{
    private static final String NOT_AVAILABLE_LOGON_NAME_KEY = 
        "ShowSuggestedLogonNameDialog.NotAvailable.LogonName";
    
    private static final String DIALOG_TITLE_KEY = 
        "ShowSuggestedLogonNameDialog.Title";

    private static final String DIALOG_KEY = 
        "Window.ShowSuggestedLogonName";
    
    /**
     * 300 by 200 pixels, returned by getDefaultSize.
     */
    private static final Dimension DEFAULT_DIALOG_SIZE = new Dimension(300, 200);
    
    private String[] logonNames;
    private String selectedName;
    private String currentLogon;
    /**
     * Maps each radio button to the plain name it shows, because the button text carries HTML
     * markup and cannot be read back as the name.
     */
    private Map<JRadioButton, String> radioNameMap = new HashMap<>();
    private ButtonGroup radioButtonGroup;
    
    public ShowSuggestedLogonNameDialog(Dialog owner, String currentLogon,String[] logonNames)
    {
        super(DIALOG_KEY, owner, true);
        this.currentLogon = currentLogon;
        this.logonNames = logonNames;
        construct();
        // OK is disabled until a name is picked, so confirming with no selection needs a
        // deliberate click.
        updateOkButton(false);
    }

    protected USERProperties getUSERProperties()
    {
        return null;
    }

    protected JComponent constructCenter()
    {
        JPanel radioButtonPanel = new JPanel();
        // No rows are declared up front. DefaultFormBuilder adds one row per append line.
        FormLayout layout = new FormLayout("right:d, 3dlu, default:grow", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, radioButtonPanel);
        
        String helpText = getHelpText();
        // The "<html>" prefix makes Swing render the text as HTML so that it wraps, and the label
        // spans all three columns.
        builder.append(new JLabel("<html>" + helpText), 3);
        builder.nextLine();
        radioButtonGroup = new ButtonGroup();

        for (String logonName : logonNames) 
        {
            JRadioButton radioButton = new JRadioButton("<html><b>" + logonName);
            radioNameMap.put(radioButton, logonName);
            radioButton.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent evt)
                {
                    handleRadioButtonSelection(evt);
                }});
                
            radioButtonGroup.add(radioButton);
            // The empty string fills the right-aligned first column, so each radio button lands in
            // the growing third column.
            builder.append("", radioButton);
        }
        return builder.getPanel();
    }

    private String getHelpText()
    {
        // The current logon name is passed as the only message argument.
        return UIMessages.getString(NOT_AVAILABLE_LOGON_NAME_KEY, 
                new Object[]{currentLogon});
    }

    protected void handleCancel(ActionEvent evt)
    {
        selectedName = null;
        closeDialog();
    }

    protected void handleOk(ActionEvent evt)
    {
        // Stops at the first button whose model the group reports as selected. If none is
        // selected, selectedName keeps its previous value.
        Enumeration radioEnumeration = radioButtonGroup.getElements();
        while (radioEnumeration.hasMoreElements()) 
        {
            AbstractButton radioButton = (AbstractButton) radioEnumeration.nextElement();
            if(radioButtonGroup.isSelected(radioButton.getModel()))
            {
                selectedName = radioNameMap.get(radioButton);
                break;
            }
        }
        closeDialog();
    }
    
    public String getSelectedName()
    {
        return this.selectedName;
    }

    protected Dimension getDefaultSize()
    {
        return DEFAULT_DIALOG_SIZE;
    }     
    
    private void handleRadioButtonSelection(ActionEvent evt)
    {
        updateOkButton(true);
    }

    protected String getDialogTitle()
    {
        return UIMessages.getString(DIALOG_TITLE_KEY);
    }
}
