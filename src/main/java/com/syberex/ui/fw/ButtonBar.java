/*
 * Builds JGoodies FormLayout panels that put components in a single row. Each component gets a
 * column sized "max(p;30dlu)" or "max(p;50dlu)", meaning its preferred width but never less than
 * the minimum. Neighbouring components are separated by 3dlu gap columns. Each method first builds
 * the column spec string, then adds the components at every other column index, so the gap columns
 * stay empty.
 */
package com.syberex.ui.fw;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ButtonBar {

    public static JPanel buildFixedSizeBar(JComponent[] components) {
        // For three components the spec is "max(p;30dlu),3dlu,max(p;30dlu),3dlu,max(p;30dlu)". The
        // gap is appended only between components, so there is no trailing separator.
        StringBuffer horizontalColumns = new StringBuffer();

	    for (int i = 0; i < components.length; i++) {
	    	horizontalColumns.append("max(p;30dlu)");
	    	if (i < components.length - 1) {
	    		horizontalColumns.append(",3dlu,");
	    	}
	    }

        FormLayout layout = new FormLayout(horizontalColumns.toString(), "d");
        JPanel componentPanel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();
        
        // Components go in odd columns 1, 3, 5; the even columns are the gaps.
        int x = 1;
	    for (int i = 0; i < components.length; i++) {
	    	componentPanel.add(components[i], cc.xy(x, 1));
	    	x = x + 2;
	    }
	    
	    return componentPanel;
	}
    
    public static JPanel buildFixedMinSizeBar(JComponent[] components) {
        StringBuffer horizontalColumns = new StringBuffer();

	    for (int i = 0; i < components.length; i++) {
	    	horizontalColumns.append("max(p;50dlu)");
	    	if (i < components.length - 1) {
	    		horizontalColumns.append(",3dlu,");
	    	}
	    }

        // The "f:d:g" row fills and grows vertically, unlike the "d" row in buildFixedSizeBar.
        FormLayout layout = new FormLayout(horizontalColumns.toString(), "f:d:g");
        JPanel componentPanel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();
        
        int x = 1;
	    for (int i = 0; i < components.length; i++) {
	    	componentPanel.add(components[i], cc.xy(x, 1));
	    	x = x + 2;
	    }
	    
	    return componentPanel;
	}
    
    public static JPanel buildRightAlignedFixedSizeBar(JButton[] buttons) {
        StringBuffer horizontalColumns = new StringBuffer();
        
        // This leading column grows to take spare width, pushing the buttons right, so buttons sit
        // at columns 2, 4, 6.
        horizontalColumns.append("f:0dlu:g,");
	    for (int i = 0; i < buttons.length; i++) {
	    	horizontalColumns.append("max(p;30dlu)");
	    	if (i < buttons.length - 1) {
	    		horizontalColumns.append(",3dlu,");
	    	}
	    }

        FormLayout layout = new FormLayout(horizontalColumns.toString(), "d");
        
        JPanel buttonBar = new JPanel(layout);
        
        CellConstraints cc = new CellConstraints();
        
        int x = 2;
	    for (int i = 0; i < buttons.length; i++) {
	    	buttonBar.add(buttons[i], cc.xy(x, 1));
	    	x = x + 2;
	    }
	    
	    return buttonBar;
	}

    
    public static JPanel buildButtonPanel(JButton button) {
        
        JPanel jp = new JPanel();
        jp.setBorder(null);
        // A single cell at least 30dlu wide and tall whose row grows; the button fills it.
        jp.setLayout(new FormLayout("f:max(p;30dlu)", "f:max(p;30dlu):g"));
        jp.add(button, new CellConstraints().xy(1, 1, "fill, fill"));

        return jp;
    }
}
