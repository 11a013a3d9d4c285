/*
 * Places two labels side by side and sizes them to fill a given width. The right label gets its
 * text width plus 15 pixels and the left label the rest. When one text is empty, the other label
 * takes the whole width and the empty one is hidden at zero width. Both labels get the taller of
 * the two fonts' line heights.
 */
package com.syberex.ui.dial.table;

import com.syberex.util.StringUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JustifiedLabelPanel extends JPanel
{
  
	private JLabel leftLabel=null;
	private JLabel rightLabel=null;
    
    public JustifiedLabelPanel(JLabel left, JLabel right)
    {
    	super();
        
        leftLabel = left;
        rightLabel = right;
              
        add(left);
        add(right);        
    }
    
    public void adjustLabelWidth(int width)
    { 
    	String left = leftLabel.getText();
    	String right = rightLabel.getText();
    	
    	Font leftFont = leftLabel.getFont();
        FontMetrics leftFontMetrics = leftLabel.getFontMetrics(leftFont);
        
        Font rightFont = rightLabel.getFont();
        FontMetrics rightFontMetrics = rightLabel.getFontMetrics(rightFont);
        
        // Example: width 200 and a right text 40 pixels wide give right 55 and left 145; when
        // width is under the right width plus 15, leftLength is negative.
        int rightLength = rightFontMetrics.stringWidth(right);
        rightLength += 15;// fixed padding on the right label width
        int leftLength = width - rightLength;
        // The sum equals the width passed in, since leftLength was taken from it.
        width = leftLength + rightLength ;
        
        
        int maxHeight = Math.max(leftFontMetrics.getHeight(), rightFontMetrics.getHeight());
        
    	if( StringUtil.isEmpty(left) && StringUtil.isEmpty(right))
    	{
    		// With both texts empty, the left label stays visible at full width and the right one
    		// is hidden.
    		changeVisibility(leftLabel,true, width, maxHeight);
    		changeVisibility(rightLabel,false,0, maxHeight);
    	}else if(StringUtil.isEmpty(left)) 
    	{
    		changeVisibility(leftLabel,false,0, maxHeight);
    		changeVisibility(rightLabel,true, width, maxHeight);
    	}else if(StringUtil.isEmpty(right))
    	{
    		changeVisibility(leftLabel,true,width, maxHeight);
    		changeVisibility(rightLabel,false, 0, maxHeight);
    	} 
    	else
    	{
    		changeVisibility(leftLabel,true, leftLength, maxHeight);
    		changeVisibility(rightLabel,true, rightLength,maxHeight);
    	}
    }
    
    protected void changeVisibility(JLabel label, boolean visible, int width,int height)
    {
    	// Only the preferred size is set, so the panel's layout manager decides how far it is
    	// honored.
    	label.setPreferredSize(new Dimension(width,height));
    	label.setVisible(visible);
    }
}
