/*
 * Table cell renderer that takes its label from a shared DefaultTableCellRenderer. For
 * VehicleAttrState values it replaces the text with the description, optionally followed by the
 * ID. It also replaces the colors with ones chosen from the state's user-selected and enabled
 * flags, rather than from the table's own selection. Other values keep the default rendering. IDs
 * appear only when toggleShowId has switched them on in the Eclipse environment.
 */
package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.dca.VehicleAttrState;
import com.syberex.logging.ApplLog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class VehicleAttrTableCellRenderer implements TableCellRenderer 
{

	/**
	 * Read from UIManager once, when the class is initialized, so a later look-and-feel change is
	 * not picked up.
	 */
	public static Color TABLE_BACK_GROUND = UIManager.getColor("Table.background");
	public static Color TABLE_FORE_GROUND = UIManager.getColor("Table.foreground");
	public static Color TABLE_SELECTION_BACK_GROUND = UIManager.getColor("Table.selectionBackground");
	public static Color TABLE_SELECTION_FORE_GROUND = UIManager.getColor("Table.selectionForeground");

	
	private DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
	
	private boolean showIds = false;
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		JLabel defaultRendererComponent = (JLabel) defaultRenderer.getTableCellRendererComponent
				(table, value, isSelected, hasFocus, row, column);
		
		if(value instanceof VehicleAttrState) 
		{
			VehicleAttrState vs = (VehicleAttrState) value;
			String vsText = vs.getVehAttrIDDesc();
			if(isShowIds())
			{
				vsText += ":" + vs.getVehAttrID();
			}
			defaultRendererComponent.setText(vsText);
			
			// User selection takes priority over the disabled state, so a user-selected disabled
			// attribute still gets the selection colors. Every branch sets both colors because the
			// same label is reused for each cell.
			if(vs.isUserSelected()) // Highlight selected text/row
			{
				defaultRendererComponent.setForeground(TABLE_SELECTION_FORE_GROUND);
				defaultRendererComponent.setBackground(TABLE_SELECTION_BACK_GROUND);
			}				
			else if(!vs.isEnabled()) // Unselected disabled column set to greyed out
			{
				defaultRendererComponent.setForeground(Color.LIGHT_GRAY);
				defaultRendererComponent.setBackground(TABLE_BACK_GROUND);
			}				
			else // Unselected enabled set to defaults
			{
				defaultRendererComponent.setForeground(TABLE_FORE_GROUND);
				defaultRendererComponent.setBackground(TABLE_BACK_GROUND);
			}				
		}
		
		return defaultRendererComponent;
	}
	
	
	// IDs are only shown when running in Eclipse and toggled on.
	public boolean isShowIds() 
	{
		return ApplLog.isEClipseEnv() 
				&& showIds;
	}
	public void toggleShowId() 
	{
		showIds = !showIds;
	}
	
}
