package com.syberex.ui.shared.framecatalog.vehicleconfig;

import com.syberex.util.OSUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class EngineCfgTableHeader extends JTableHeader {

	public EngineCfgTableHeader() {

		setBackground(Color.WHITE);
		setReorderingAllowed(false);	
	} 

	/**
	 * Grows the header so the widest wrapped column title fits. The result is capped at 63 px on
	 * macOS and 53 px elsewhere.
	 */
	public Dimension getPreferredSize() { 
		Dimension dim = super.getPreferredSize(); 
		int height = dim.height; // the size of a single line of text
		int markVal = dim.height;

		/*
		 * Increase component's height if at least one column text can not be completely rendered in the column
		 */
		try {
			// If the table is not attached or the renderer is not a JLabel, the exception is
			// caught and the height stays single-line.
			JLabel lab = (JLabel)table.getTableHeader().getDefaultRenderer();

			TableColumnModel model = table.getColumnModel(); 
			int nbColumns = table.getColumnCount();
	
			for (int i = 0; i < nbColumns; i++) {

				String colText = (String)model.getColumn(i).getHeaderValue(); 

				//Column width in pixel
				int colWidth = getColumnWidth(i);

				//Text width (in pixel) of the column
				int colTextwidth = getTextWidth(lab,colText);

				int nbLine = 0;

				//If the column text it too long to be rendered in the column, it needs to wrap
				if (colTextwidth > colWidth) {
					// For example, a 150 px title in a 50 px column gives a ratio of 3. A
					// single-line height of 18 then gives 54, which is capped at 53 outside macOS.
					double ratio = (double) colTextwidth/colWidth;
					nbLine = (int)(height*Math.ceil(ratio));

					if (nbLine > markVal) {
						markVal = nbLine;
					}					

				}
			}

		} catch (Exception ex) {
			//just absorb it
		}
		
		//Resize the component's height
		markVal = OSUtils.isMacOSX() ? (markVal>63?63:markVal) : (markVal>53?53:markVal);
		dim.setSize(dim.width, markVal); 
		return dim; 
	}
	
	private int getTextWidth(JComponent comp,String text) { 

		Font font = comp.getFont(); 
		FontMetrics metrics = comp.getFontMetrics(font); 
		return metrics.stringWidth(text); 
	} 


	private int getColumnWidth(int column) {
		return table.getColumnModel().getColumn(column).getWidth();
	}	

}
