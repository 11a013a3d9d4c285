/*
 * Shows a borderless checkbox beside a separate, non-wrapping label that carries the localized
 * name and tooltip, and mirrors the locally stored "Include.Cross.Banner" setting. The box takes
 * its initial state from that setting and can be resynced later through updateSelectionState.
 * Callers read the state through isSelected, and listeners attach to the box itself. No listener
 * connects the label to the box.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyledLabel;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.shared.LocalSettings;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class IncludeCrossBannerCheckboxPanel extends JPanel
{
    private static final String SHOW_CROSS_BANNER_TIPS_KEY = "Show.CrossBanner.Tip";
    private static final String SHOW_CROSS_BANNER_NAME_KEY = "Show.CrossBanner.Name";
    private JCheckBox checkbox;
    private StyledLabel checkBoxLabel;


    public IncludeCrossBannerCheckboxPanel()
    {
        construct();
    }

    private void construct()
    {
        setBorder(null);

        setLayout(new MigLayout("insets 0"));

        checkbox = new JCheckBox();
        checkbox.setBorder(null);        

        String tip = UIMessages.getString(SHOW_CROSS_BANNER_TIPS_KEY);
        String name = UIMessages.getString(SHOW_CROSS_BANNER_NAME_KEY);
        checkBoxLabel = new StyledLabel();
        checkBoxLabel.setText(name);
        checkBoxLabel.setToolTipText(tip);
        checkBoxLabel.setLineWrap(false);
        checkBoxLabel.setBorder(null);

        // Both cells align to the top so the box sits level with the label's first line, and the
        // label is kept at least 100 pixels wide.
        add(checkbox, "aligny top");
        add(checkBoxLabel, "wmin 100, aligny top");

        updateSelectionState();
    }

    public void updateSelectionState()
    {
        // Reads the stored flag again on each call, so calling this after the setting changes
        // elsewhere brings the box back in line; setSelected changes the state without firing the
        // action listeners.
        boolean booleanVal = LocalSettings.getInstance().getBooleanVal("Include.Cross.Banner");
        
        checkbox.setSelected(booleanVal);
    }
    
    public boolean isSelected()
    {
       // After dispose the box is gone, so this reports false instead of failing.
       if(checkbox != null)
       {
          return checkbox.isSelected();
       }
       
       return false;
    }
    
    public void dispose()
    {
        // Drops both children and empties the panel, so addActionListener and updateSelectionState
        // must not be called afterwards.
        if(checkbox != null)
        {
          checkbox.removeAll();
          checkbox = null;   
        }
        
        if(checkBoxLabel != null)
        {
          checkBoxLabel.removeAll();
          checkBoxLabel = null;   
        }
        
        removeAll();
    }
    
    public void addActionListener(ActionListener actionListener)
    {
       checkbox.addActionListener(actionListener);
    }
}
