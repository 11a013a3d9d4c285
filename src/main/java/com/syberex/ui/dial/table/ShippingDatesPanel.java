/*
 * Builds a row panel with a shipping service label beside a strip of day-of-month labels for today
 * and the next nine days, used to show which of those days a shipping option delivers on.
 * construct() must run first, because it creates the service label and the dates strip and fills
 * dateLabelMap, keyed by the two-digit day. setShippingOptionValue finds the option's delivery day
 * in that map, marks it with an "X" on grey and blanks every other label. The setRenderingColor
 * overloads copy colors, borders and font onto the service label, the strip and the panel itself.
 */
package com.syberex.ui.dial.table;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.dca.ShippingOption;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.util.CalendarUtil;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * ShippingDatesPanel
 * 
 *  content is:
 *  Service / 26 27 28 29 30 31 ... etc
 *   
 */
public class ShippingDatesPanel extends JPanel {
    /**
     * Fills only the first cell built by constructDaysPanel, which is today's.
     */
    private static final Color TODAY_HIGHLIGH_COLOR = new Color (156,255,156);
    /**
     * Gives the abbreviated day name; createDateCellPanel keeps only its first two characters.
     */
    private static SimpleDateFormat dayFormatter = CalendarUtil.getSimpleDateFormat ( "EEE");
    /**
     * Gives the two-digit day of month, used both as label text and as the dateLabelMap key; ten
     * consecutive days never repeat a day number, so the keys stay distinct.
     */
    private static SimpleDateFormat dateFormatter = CalendarUtil.getSimpleDateFormat ( "dd");
 
    /**
     * Filled by constructDatesPanel with one entry per day of the strip, and read by
     * setShippingOptionValue.
     */
    protected Map<String, JLabel> dateLabelMap = new HashMap<String, JLabel> ();
    /**
     * Stays null until construct() runs, and every setRenderingColor overload dereferences it, so
     * calling one earlier throws NullPointerException.
     */
    protected JLabel shippingServiceLabel = null;
    private JPanel datesPanel;

    public ShippingDatesPanel () {
        super();
        // The setRenderingColor overloads later replace this 4-pixel top and bottom padding.
        setBorder (BorderFactory.createEmptyBorder(4, 0, 4, 0));
    }

    /**
     * Initialize layout and subpanels
     */
    public void construct() {
    	// A fixed 80dlu column holds the service label, and a growing second column holds the
    	// dates strip, in one row that fills the height.
    	setLayout ( new FormLayout ( "80dlu,  f:d:g", "f:d:g"));

        ArrayList tenDaysCalendar = getTenDaysCalendar();
        CellConstraints cc = new CellConstraints();
        
        // Uses the label-only strip rather than constructDaysPanel, because only this builder
        // registers its labels in dateLabelMap for later marking.
        datesPanel = constructDatesPanel( tenDaysCalendar);

       // The service description in setShippingOptionValue replaces this heading text.
       shippingServiceLabel = createCellLabel( 
            UIMessages.getString ( "Table.ShippingService.ShippingServices.name") + " /");

        add ( shippingServiceLabel, cc.xy ( 1,1));
        // The strip sits left-aligned at the bottom of the second column.
        add( datesPanel, cc.xy ( 2,1, "l, b"));
    }

    /**
     * Builds an alternative strip where each cell shows the day name above the date, and only the
     * first cell gets the highlight.
     */
    protected JPanel constructDaysPanel( ArrayList<Calendar> calendarList) {
        // Gets one column pair per calendar entry, so the layout always matches the list size.
        StringBuffer columnLayout = getColumnLayout( calendarList.size());

        FormLayout layout = new FormLayout ( columnLayout.toString(), "");
        DefaultFormBuilder builder = new DefaultFormBuilder ( layout, new JPanel());

        // Only the first cell (today) is highlighted
        boolean needToBold = true;
        for( Calendar c: calendarList) {
          JPanel cellPanel = createDateCellPanel( c);
          if ( needToBold) {
              cellPanel.setBackground(TODAY_HIGHLIGH_COLOR);
              needToBold = false;
          }
          builder.append( cellPanel);
        }

        return builder.getPanel();
    }

    private JPanel createDateCellPanel ( Calendar calendar) {
        CellConstraints cc = new CellConstraints();
        
        // Trims the day name to two characters, e.g. "Mon" becomes "Mo".
        JLabel dayLabel = createCellLabel ( dayFormatter.format ( calendar.getTime()).substring( 0, 2));
        JLabel dateLabel = createCellLabel ( dateFormatter.format ( calendar.getTime()));

        // One centred 12dlu column holds the day name on the first row and the date on the second.
        JPanel panel = new JPanel ( new FormLayout ( "c:12dlu", "d, d"));
        panel.add ( dayLabel, cc.xy ( 1,1));
        panel.add ( dateLabel, cc.xy ( 1,2));

        return panel;
    }
    
    protected JLabel createCellLabel(String text) {
    	JLabel l = new JLabel ( text);
    	l.setHorizontalAlignment ( JLabel.CENTER);

        return l;
    }


    protected JPanel constructDatesPanel( ArrayList<Calendar> calendarList) {
        StringBuffer columnLayout = getColumnLayout( calendarList.size());

        FormLayout layout = new FormLayout ( columnLayout.toString(), "");
        DefaultFormBuilder builder = new DefaultFormBuilder ( layout, new JPanel());

        for( Calendar c: calendarList) {
            // For the 5th of a month, s is "05", which is both the label text and the map key.
            final String s = dateFormatter.format ( c.getTime());
        	JLabel label = createCellLabel( s);
        	dateLabelMap.put ( s, label);
          builder.append( label);
        }

        return builder.getPanel();
    }

    /**
     * For dateSpan 3 this returns "c:max(d;12dlu),2dlu,c:max(d;12dlu),2dlu,c:max(d;12dlu),2dlu": a
     * centred column at least 12dlu wide plus a 2dlu gap per day, and an empty string for 0.
     */
    protected StringBuffer getColumnLayout( int dateSpan) {
        StringBuffer col = new StringBuffer();
		for ( int i = 0;  i < dateSpan;  i++) {
			col.append ( "c:max(d;12dlu),2dlu");
			// The comma goes only between pairs, so the spec never ends with a separator.
			if ( i + 1 != dateSpan)
				col.append ( ",");
		}

		return col;
    }
    
    
    /**
     * Returns ten calendars at offsets 0 to 9 days from now.
     */
    protected ArrayList<Calendar> getTenDaysCalendar() {
        ArrayList<Calendar> arrayList = new ArrayList<Calendar>();
        Calendar c = Calendar.getInstance();
        arrayList.add( c);
        for( int i = 1; i < 10; i++) {
            // Each entry gets a fresh instance; reusing one Calendar would make every entry point
            // at the last date added. Calendar.add carries the offset across month and year ends.
            c = Calendar.getInstance();
            c.add( Calendar.DAY_OF_YEAR, i);
            arrayList.add( c);
        }

        return arrayList;
    }

	/**
	 * 
	 * Set the Service label and panel color to that of the JLabel
	 * @param label - The JLabel from which to copy the color/border drawing info
	 */
	public void setRenderingColor ( JLabel label) {
        // The service label loses its own border while the panel as a whole takes the label's
        // border.
        shippingServiceLabel.setBackground(label.getBackground());
        shippingServiceLabel.setForeground(label.getForeground());
        shippingServiceLabel.setBorder(null);
        
		setBackground ( label.getBackground());
		setForeground ( label.getForeground());
		setBorder ( label.getBorder());
	}

	/**
	 * A null label skips all styling but still applies the option; option itself must not be null,
	 * since setShippingOptionValue dereferences it.
	 */
	public void setRenderingColor ( JLabel label, ShippingOption option) {
		if ( label != null) {
            shippingServiceLabel.setBackground(label.getBackground());
            shippingServiceLabel.setForeground(label.getForeground());
            shippingServiceLabel.setBorder(label.getBorder());
		}
		
		if ( label != null && datesPanel != null) {
            datesPanel.setBackground(label.getBackground());
            datesPanel.setForeground(label.getForeground());
            datesPanel.setBorder(label.getBorder());
		}

		setShippingOptionValue ( option);
	}
	
	private void setShippingOptionValue( ShippingOption option) {
		shippingServiceLabel.setText( option.getShippingServiceDesc());

		// Formats the delivery date with the same "dd" pattern so it matches the map keys; when no
		// label matches, none is marked and the loop below blanks them all.
		final String deliveredDateKey = dateFormatter.format ( option.getDeliveryOn());
    	JLabel deliveredLabel = dateLabelMap.get( deliveredDateKey);
    	if ( deliveredLabel != null) {
            deliveredLabel.setText ( "X");
        	deliveredLabel.setBackground ( Color.gray.brighter());
        	deliveredLabel.setOpaque( true);
            deliveredLabel.setHorizontalAlignment ( JLabel.CENTER);
    	}
    	
    	// Resets every other label, so marks left on these shared labels by an earlier option do
    	// not remain.
    	for ( Map.Entry<String, JLabel> entry: dateLabelMap.entrySet()) {
    		String key = entry.getKey();
        	JLabel label = entry.getValue();
    		
    		if ( key.equals ( deliveredDateKey) == false) {
	            label.setText ( "");
	        	label.setBackground ( Color.white);
	        	label.setOpaque( false);
	            label.setHorizontalAlignment ( JLabel.CENTER);
    		}
    	}
	}

	/**
	 * Applies the option before the styling, then uses the given border, usually empty, in place
	 * of the existing borders and takes the font from RenderInfo for the service label.
	 */
	public void setRenderingColor ( RenderInfo ri, Border empty, ShippingOption option) {
		setShippingOptionValue( option);
        shippingServiceLabel.setBackground ( ri.getBackground());
        shippingServiceLabel.setForeground ( ri.getForeGround());
        shippingServiceLabel.setBorder ( empty);
        shippingServiceLabel.setFont( ri.getFont());

		// datesPanel is null until construct() runs.
		if ( datesPanel != null) {
           datesPanel.setBackground ( ri.getBackground());
           datesPanel.setForeground ( ri.getForeGround());
           datesPanel.setBorder ( empty);
		}

		setBackground( ri.getBackground());
      	setForeground( ri.getForeGround());
		setBorder ( empty);
	}

	
} /* ShippingDatesPanel */
