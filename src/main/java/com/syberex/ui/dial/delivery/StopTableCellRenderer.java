package com.syberex.ui.dial.delivery;

import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.TableImage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Base renderer for the stop tables. Header rows get a dark background, white bold text and the
 * subclass icon. Other rows get black-on-white plain text, right alignment for numbers, and a hook
 * for subclass rendering.
 */
public class StopTableCellRenderer implements TableCellRenderer {

    public static final Color TABLE_HEADER_FOREGROUND_COLOR = UIManager.getColor("TableHeader.foreground");    
    public static final Color TABLE_HEADER_BACKGROUND_COLOR = UIManager.getColor("TableHeader.background");
    
    public static final Font BOLD_FONT  = new Font("Dialog", Font.BOLD, 12);
    public static final Font PLAIN_FONT = new Font("Dialog", Font.PLAIN, 12);
    
    protected ImageIcon icon;
    
    /**
     * Constructor for StopTableCellRenderer.
     */
    public StopTableCellRenderer() {
        icon = ImageIcons.getIcon("deliveries.gif");
    }

    public Component getTableCellRendererComponent(
            JTable table,               
            Object value,               
            boolean isSelected,         
            boolean hasFocus,           
            int row,   
            int column) {
                
        // access the row so we can get data from it           
    	StopTableModel model = (StopTableModel) table.getModel(); 
    	// The cast assumes every row is a BaseStopData.
    	BaseStopData stopData = (BaseStopData) model.rows.get(row);
    		        
        // creating label remember, we add it since the renderers themselves aren't added to the table, rather they are copied to the table
        // hence we need to add all the renderers to the label before sending it back
        JLabel label = new JLabel();
        
        // needed for colors to work
        label.setOpaque(true);
        
        // set default value which may be null when no images are available
        if (value == null)
            return label;

        // add the text
        label.setText(value.toString());  
                
        //right padding
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        
        // determine row type so we can set according necessary backgrounds, fonts, icons and alignments
        StopTableModel stopTableModel = (StopTableModel) table.getModel();
        boolean isRowHeader =  stopTableModel.getRow(row).isHeader();
        
        if (isRowHeader){ //this is the header row so make background darker , text white, font bold and set the icon
        
        	renderHeader(label);
        	
        }else{  // this is a regular row or is a row with text (e.g. 'No pickups or no payments')
	            
        	// set default settings
            label.setHorizontalAlignment(SwingConstants.LEFT);
            // These defaults are set explicitly on every call, so subclass rendering always starts
            // from a known state.
            label.setForeground(Color.black);
            label.setBackground(Color.white);
            label.setIcon(null);
            
            // set default font
            label.setFont(PLAIN_FONT);
            
            // Alignment and formatting test the row's own value for this column, while the text
            // comes from the value passed in.
            Object valueAt = stopTableModel.getRow(row).getValueAt(column);
            
            //right justify Amount columns, format Amounts
            if ( valueAt instanceof Double){

                label.setHorizontalAlignment(SwingConstants.RIGHT);
                // Uses the default locale's currency format; for example, 12.5 becomes "$12.50" in
                // a US locale.
                value = NumberFormat.getCurrencyInstance().format(value);
                
            } else if ( valueAt instanceof Integer){

                label.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            // The text is set again because value may now hold the formatted currency string.
            label.setText(value.toString());  
            
            // ask sub classes to apply additional, custom rendering
            setAdditionalRendering(column, stopData, label);
            
        }
                
        return label;
        
    }

    protected void renderHeader(JLabel label) {
        
		// This is the base header colour. Subclasses call this first and may then replace the
		// background, as the payment renderer does.
		label.setBackground(new Color(42, 70, 87));
		label.setForeground(Color.white);
		label.setFont(BOLD_FONT);
		label.setIcon(icon);
		label.setHorizontalAlignment(SwingConstants.LEFT);

    }

    /**
     * Method setAdditionalRendering.
     * @param column
     */
    protected void setAdditionalRendering(int column, BaseStopData stopData, Component component) {
        //only subclasses will have additional rendering settings to add
    }


    
    // builds the image component shown in a line item's image cell
    protected Component getLineItemImage(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
       
        // access the row so we can get data from it           
    	StopTableModel model = (StopTableModel) table.getModel();
    	
    	// Builds the image cell for a line item from the row's small image, with its thumbnail
    	// attached. The table is passed as the image observer.
    	BaseStopData stopData = (BaseStopData) model.rows.get(row);
            
        TableImage lblImage = new TableImage();
        
        lblImage.setImage(stopData.getSmallImage());
                  
        if (lblImage != null) {
        	
            lblImage.setImageObserver(table);
            lblImage.setImageThumbnail(stopData.getThumbnailImage());
            lblImage.setBorder(BorderFactory.createLineBorder(Color.WHITE));
            lblImage.setBackground(Color.WHITE);
        
        }
        
        return lblImage;
        
    }

}
