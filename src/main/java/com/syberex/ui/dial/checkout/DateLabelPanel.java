/*
 * Shows a row of day-of-month labels for today and the following nine days, and marks one chosen
 * date with a check icon. The constructor builds the labels once and keys them in dateLabelMap by
 * their two-digit day text. setSelectedDate later finds a date's label by that same formatted
 * text. The setRenderInfo overloads copy colors, font and border from a label or a RenderInfo onto
 * the panel and its labels, while the label remembered in selectedLabel keeps the fixed selected
 * colors.
 */
package com.syberex.ui.dial.checkout;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.syberex.ui.dial.table.RenderInfo;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.util.CalendarUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * This panel is use to show the selected date object information.
 */
class DateLabelPanel extends JPanel {

    /**
     * Style for the label of the selected date; setComponentsInfo applies the two selected colors
     * to that label again when the panel is restyled.
     */
    private static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.gray);

    private static final Color SELECTED_FG_COLOR =  Color.black;

    private static final Color SELECTED_BG_COLOR =  new Color(245,247,248);
    
    /**
     * Inner panel holding one label per day. It is the only child the constructor adds to this
     * panel, and setSubComponentsInfo walks both levels.
     */
    private JPanel datesComp;
    
    /**
     * Maps the two-digit day text (for example "07") to its label. With the default ten
     * consecutive days the keys are unique, because no month is shorter than ten days.
     */
    protected Map<String, JLabel> dateLabelMap = new HashMap<String, JLabel>();

    /**
     * Label found by the last setSelectedDate call, or null if that date's day was not in the map.
     */
    private JLabel selectedLabel;

    /**
     * Shared formatter that produces the map keys; creating the labels and looking them up must
     * both use it so the keys match.
     */
    private static SimpleDateFormat  dateFormatter = CalendarUtil.getSimpleDateFormat("dd");
    
    private static Icon checkIcon = ImageIcons.getIcon("arriveddate_16x16.png");

    /**
     * Puts the dates panel into a single default-sized cell, anchored top-left.
     */
    public DateLabelPanel() {
        CellConstraints cc = new CellConstraints();
        super.setLayout(new FormLayout("d", "d"));
        ArrayList<Calendar> calendarList = getOneWeekCalendar(); 
        datesComp = constructDatesPanel(calendarList);
        add(datesComp, cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.TOP));
    }
    
    

    /**
     * Looks the date up by its day-of-month text only, so a date in any month with a matching day
     * selects the same label. Example: with labels 14 to 23, a date on the 16th turns label "16"
     * into a centered check icon with a gray border and clears the other nine. A date on the 2nd
     * matches nothing, leaves selectedLabel null and clears all ten.
     */
    public void setSelectedDate(Date date){
        String selectedKey = dateFormatter.format(date); 
        selectedLabel = dateLabelMap.get(selectedKey);
        if(selectedLabel != null){          
            selectedLabel.setText("");
            selectedLabel.setIcon(checkIcon);
            selectedLabel.setOpaque(true);
            selectedLabel.setBackground(SELECTED_BG_COLOR);
            selectedLabel.setForeground(SELECTED_FG_COLOR);
            selectedLabel.setHorizontalAlignment(SwingConstants.CENTER);
            selectedLabel.setVerticalAlignment(SwingConstants.TOP);
            selectedLabel.setBorder(SELECTED_BORDER);
        }
        // except selected label, others would not set content.
        Iterator<Entry<String,JLabel>> iter =    dateLabelMap.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<String,JLabel> entry = iter.next();
            String key = entry.getKey();
            JLabel label = entry.getValue();
            // Only text and icon are reset here; the opacity, colors and border set by an earlier
            // selection stay on the label.
            if(!key.equals(selectedKey)){               
                label.setText("");
                label.setIcon(null);                
            }
        }            
    }
    
    

    /**
     * Copies background, foreground, font and border from the given label onto this panel, then
     * passes them through setSubComponentsInfo to its children.
     */
    public void setRenderInfo(JLabel lable) {
        setBackground(lable.getBackground());
        setForeground(lable.getForeground());
        setFont(lable.getFont());
        setBorder(lable.getBorder());  
        setSubComponentsInfo(lable.getBackground(), lable.getForeground(), lable.getFont(),lable.getBorder() ); 
    }
    
    /**
     * Same as the label overload, but the colors and font come from a RenderInfo and the border is
     * passed separately.
     */
    public void setRenderInfo(RenderInfo renderInfo,Border border) {
        setBackground(renderInfo.getBackground());
        setForeground(renderInfo.getForeGround());
        setFont(renderInfo.getFont());
        setBorder(border);  
        setSubComponentsInfo(renderInfo.getBackground(), renderInfo.getForeGround(), renderInfo.getFont(),border); 
    }

    /**
     * Styles two levels in turn: first the direct children (the dates panel), then the day labels
     * inside it.
     */
    private void setSubComponentsInfo(Color bkgColor, Color fgColor, Font font,Border border) {
        Component[] dateLabels = super.getComponents();
        setComponentsInfo(dateLabels, bkgColor, fgColor, font,border);
        Component[] dateLabelsTmp = datesComp.getComponents();
        setComponentsInfo(dateLabelsTmp, bkgColor, fgColor, font,border);
    }

    /**
     * Each component must be a JComponent for the cast. The selected label is made non-opaque and
     * borderless but keeps the fixed selected colors and centered-top alignment; every other
     * component takes the given colors and font.
     */
    private void setComponentsInfo(Component[] components, Color bkgColor, Color fgColor, Font font,Border border) {
        for(int i = 0; i < components.length; i++){
            JComponent comp = (JComponent)components[i];
            if(selectedLabel == comp){
                selectedLabel.setOpaque(false);
                selectedLabel.setBorder(null);
                selectedLabel.setBackground(SELECTED_BG_COLOR);
                selectedLabel.setForeground(SELECTED_FG_COLOR);  
                selectedLabel.setHorizontalAlignment(SwingConstants.CENTER);
                selectedLabel.setVerticalAlignment(SwingConstants.TOP);
            }else{
                comp.setBackground(bkgColor);
                comp.setForeground(fgColor);
                comp.setFont(font);
            }
        }
    }  
    
    
    



    /**
     * Returns ten calendars: now, plus one to nine days ahead. Each is a fresh
     * Calendar.getInstance() shifted by DAY_OF_YEAR, which rolls over month and year ends.
     */
    protected ArrayList<Calendar> getOneWeekCalendar() {
        ArrayList<Calendar> calendarList = new ArrayList<Calendar>();
        calendarList.add(Calendar.getInstance());
        for(int i = 1; i < 10; i++){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, i);
            calendarList.add(calendar);
        }
        return calendarList;
    }
  
    /**
     * Builds the column spec from the list size and lets the builder add top-aligned,
     * default-height rows as needed. Each label goes into the next date column in list order, with
     * the builder stepping past the 2dlu gap. Its text also becomes its key in dateLabelMap, so a
     * later equal key replaces an earlier one.
     */
    protected JPanel constructDatesPanel(ArrayList<Calendar> calendarList) {
        StringBuffer colSpecs = getColumnLayout(calendarList.size());
        FormLayout layout = new FormLayout(colSpecs.toString(),
                "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, new JPanel());
        builder.defaultRowSpec(new RowSpec(RowSpec.TOP, Sizes.DEFAULT, 0.0D));
        Iterator<Calendar> iter = calendarList.iterator();
        while(iter.hasNext()){
            Calendar calendar = iter.next();
            String datestr = dateFormatter.format(calendar.getTime());
            JLabel dateLabel = new JLabel(datestr);
            dateLabel.setVerticalAlignment(SwingConstants.TOP);
            dateLabel.setHorizontalAlignment(JLabel.CENTER);
           
            // A fixed 16x16 preferred size keeps each cell the same whether it shows day text or
            // the icon.
            dateLabel.setPreferredSize(new Dimension(16, 16));
            dateLabelMap.put(datestr, dateLabel);
            builder.append(dateLabel);
        }
        return builder.getPanel();
    }


    /**
     * Gives each date a growing column of at least 12dlu followed by a 2dlu gap, separated by
     * commas. Example: size 2 gives "max(d;12dlu):g,2dlu,max(d;12dlu):g,2dlu", and size 0 gives an
     * empty spec.
     */
    protected StringBuffer getColumnLayout(int size) {
        StringBuffer columns = new StringBuffer();
        for(int i = 0; i < size; i++){
            columns.append("max(d;12dlu):g");
            columns.append(",2dlu");
            if(i + 1 != size){
                columns.append(","); 
            }
        }
        return columns;
    }
}
