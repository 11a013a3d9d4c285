/*
 * Lays out a titled section as a centered title row, made of a label between horizontal
 * separators, stacked directly above the content panel with no border and no insets.
 */
package com.syberex.ui.dial.gp;

import com.syberex.ui.shared.LabelControlSeparator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public  class GPLabelControlSeparator extends LabelControlSeparator 
{

    public GPLabelControlSeparator(String borderTitleStr,JComponent controlPanel)
    {
        super(borderTitleStr,null,controlPanel);
    }

    @Override
    public void construct()
    {
        setBorder(null);
        // A single centered column; the 0 between the row specs leaves no gap between title and
        // content.
        setLayout(new MigLayout("insets 0 0 0 0", "[center]", "[]0[]"));

        titleComponent = createTitleComponent(createLabelComponent(borderTitleStr),controlPanel);

        add(titleComponent, "growx, wrap");
        add(contentPanel, "alignx center, aligny top");
    }
    
    @Override    
    protected JPanel createTitleComponent(JComponent label,JComponent btnPanel)
    {
        JPanel titlePanel = new JPanel(new MigLayout("insets 0 0 0 0", "[left]", "[center]"));
        titlePanel.setBorder(null);        
        // Without a label only the right separator is added, which gives a plain line across the
        // title row.
        if (label != null)
        {
            JSeparator separatorLeft = new JSeparator();
            // Both separators grow and push, so they share the spare width and keep the label
            // centered; wmin keeps each at least 10 wide.
            titlePanel.add(separatorLeft, "growx, pushx, wmin 10");

            titlePanel.add(label,"alignx center, hmin 10");
        }

        JSeparator separatorRight = new JSeparator();
        titlePanel.add(separatorRight, "growx, pushx, wmin 10");

        return titlePanel;
    }
    /**
     * An empty override, so calls to decorateTitle on this class leave the label unchanged.
     */
    @Override    
    protected void decorateTitle(JLabel label)
    {        
    }
}
