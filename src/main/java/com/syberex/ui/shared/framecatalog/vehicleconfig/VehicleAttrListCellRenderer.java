/*
 * Renders VehicleAttrState list entries as their description text, in black when enabled and light
 * gray when disabled.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.logging.ApplLog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

class VehicleAttrListCellRenderer extends DefaultListCellRenderer 
{
	
	public Component getListCellRendererComponent(JList list, Object value, int index, 
			boolean isSelected, boolean cellHasFocus) 
	{
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		if(value instanceof VehicleAttrState)
		{
			VehicleAttrState vs = (VehicleAttrState) value;
			String vsText = vs.getVehAttrIDDesc();
			// In the Eclipse environment the ID follows a colon, so description X with ID 7 shows
			// as X:7.
			if(ApplLog.isEClipseEnv())
			{
				vsText += ":" + vs.getVehAttrID();
			}
			
			((JLabel)c).setText(vsText);
			
			// The color depends only on the enabled flag, so a selected but disabled entry is
			// still drawn light gray.
			if(vs.isEnabled())
			{
				c.setForeground(Color.BLACK);
			}
			else 
			{
				c.setForeground(Color.LIGHT_GRAY);
			}
		}
		return c;
	}

}
