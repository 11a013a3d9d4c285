/*
 * Shows a bold white one-line "high service" message and, on hover, a custom tooltip listing the
 * submit-by date and times held by a SubmitByTimesEvent. The constructor stores the event and runs
 * init, which sets the label text and computes the popup height from the number of times. When
 * Swing asks for a tooltip, createToolTip rebuilds a panel with a date label and a list drawn by
 * SubmitByTimesRenderer, and reuses a single ComponentToolTip wrapper. getToolTipLocation then
 * places the popup above the label using that precomputed height.
 */
package com.syberex.ui.dial;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.event.SubmitByTimesEvent;
import com.syberex.ui.shared.ComponentToolTip;
import com.syberex.ui.shared.branding.BrandManager;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.CalendarUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

class SubmitByTimesHighServiceLabel extends JLabel {

    /**
     * Fixed allowance, in pixels, for the date line and panel insets on top of the rows counted in
     * tipPopupHeight.
     */
    private static final int DATE_LABEL_HEIGHT = 40;
    private static final String SUBMIT_BY_TIMES_HIGH_SERVICE_MSG_KEY = "PanelNavBar.SubmitByTimePanel.HighService.msg";

    /**
     * Per-row pixel height, used both for the list's fixed cell height and for the popup height,
     * so the upward offset matches the list's drawn height.
     */
    private static int TIP_ROW_HEIGHT = 19;
    private SubmitByTimesEvent subByTimeEvent;
    /**
     * Computed once in init from the number of times at construction, so later changes to the
     * event's list do not change the tooltip offset.
     */
    private int tipPopupHeight;
    private ComponentToolTip toolTipComponent;
    /**
     * Reassigned each time a tooltip component is built.
     */
    private JList<Calendar> submitByTimesList;
    
    public SubmitByTimesHighServiceLabel(SubmitByTimesEvent subByTimeEvent) {
        super();
        this.subByTimeEvent = subByTimeEvent;
        init();
    }

    private void init() {
        int nbrTimes = this.subByTimeEvent.getSubmitTimesCalendar().size();
        // Example: 3 submit times give 19 * 3 + 40 = 97 pixels.
        tipPopupHeight = (TIP_ROW_HEIGHT * nbrTimes) + DATE_LABEL_HEIGHT;
        
        this.setText(getHighServiceMessage());
        Font labelFont = UIManager.getFont("Label.font");
        labelFont = Utilities.getDerivedFontBold(labelFont, 13);
                
        this.setHorizontalAlignment(SwingConstants.LEFT);
        this.setForeground(Color.white);
        this.setFont(labelFont);
        // A non-null tooltip text registers the label with Swing's tooltip manager so hovering
        // reaches createToolTip and getToolTipLocation; the text itself is not what the custom
        // tooltip shows.
        this.setToolTipText("");
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        int x = 0;

        // y offset: show the tooltip above the label
        int y = -tipPopupHeight;

        // With the 97-pixel example the tooltip's top-left corner sits at (0, -97) relative to the
        // label, so the tooltip appears directly above the label.
        return new Point(x, y);
    }

    /**
     * Fills the message pattern with the departure interval as a string and the first and last
     * times, formatted as AM/PM in the customer's time zone.
     */
    private String getHighServiceMessage() {
        DialSubmitByTimes dialSubByTimes = this.subByTimeEvent.getDialSubmitByTimes();
        long iInMin = dialSubByTimes.getDepartureIntervalInMinutes();
        
        TimeZone tz = CustomerProfile.getInstance().getCustomerTimeZone();
        String firstTime = CalendarUtil.getAMPMTimeStr(tz, dialSubByTimes.getFirst());
        String lastTime = CalendarUtil.getAMPMTimeStr(tz, dialSubByTimes.getLast());
        
        return UIMessages.getString(SUBMIT_BY_TIMES_HIGH_SERVICE_MSG_KEY,
                                        iInMin + "", firstTime, lastTime);        
    }

    /**
     * Pattern gives the full weekday name, full month name, two-digit day and four-digit year. The
     * date is formatted in the customer's time zone.
     */
    private String getSubmitByDateToolTips(Calendar c) {
        Date d = c.getTime();
        String pattern = "EEEE, MMMM dd, yyyy";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(CustomerProfile.getInstance().getCustomerTimeZone());
        
        return format.format(d);
    }
    
    @Override
    public JToolTip createToolTip() {
        // A fresh panel is built on every call, so the date and times reflect the event at hover
        // time.
        JComponent comp = createToolTipComponent();
        if (comp == null) {
            return super.createToolTip();
        }

        // The wrapper is created on the first call and kept; later calls only swap in the newly
        // built panel to render.
        if (toolTipComponent == null) {
            toolTipComponent = new ComponentToolTip(comp);
            toolTipComponent.setComponent(this);
        }
        toolTipComponent.setRenderComponent(comp);

        return toolTipComponent;
    }

    private JComponent createToolTipComponent() {
        // display content
        MigLayout layout = new MigLayout("insets 5 5 5 10, fill", "[grow]");
        JPanel comp = new JPanel(layout);
        comp.setBorder(null);
        Color bkgroundColor = BrandManager.getInstance().getNavBarColorLight();
        comp.setBackground(bkgroundColor);

        Font defaultFont = UIManager.getFont("Label.font");
        Font submitTimesFont = Utilities.getDerivedFontBold(defaultFont, 12);

        // add date
        String dateStr = getSubmitByDateToolTips(this.subByTimeEvent.getSubmitDate());
        JLabel dateLabel = new JLabel(dateStr);
        dateLabel.setBorder(null);
        dateLabel.setFont(defaultFont);
        dateLabel.setForeground(Color.white);

        // add times
        DefaultListModel<Calendar> tipPanelList = new DefaultListModel<Calendar>();
        submitByTimesList = new JList<Calendar>(tipPanelList);
        // Together with SINGLE_SELECTION below, this replaces the list's default selection
        // handling.
        submitByTimesList.setSelectionModel(new NotSelectableSelectionModel());
        submitByTimesList.setForeground(Color.white);
        submitByTimesList.setBackground(bkgroundColor);
        submitByTimesList.setFont(submitTimesFont);
        submitByTimesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        submitByTimesList.setCellRenderer(new SubmitByTimesRenderer());
        submitByTimesList.setOpaque(false);
        // Matches TIP_ROW_HEIGHT used in init so the list height equals the rows counted in
        // tipPopupHeight.
        submitByTimesList.setFixedCellHeight(TIP_ROW_HEIGHT);

        // create content of times
        List timesList = this.subByTimeEvent.getSubmitTimesCalendar();
        // The list is raw-typed, so each element is cast to Calendar; a non-Calendar element
        // throws ClassCastException here.
        for (int i = 0; i < timesList.size(); i++) { 
            tipPanelList.addElement((Calendar) timesList.get(i));           
        }
        

        //  assemble components
        comp.add(dateLabel, "wrap, alignx center");
        comp.add(submitByTimesList, "alignx center");

        return comp;
    }
    
    public List<Calendar> getCurrentSubmitTimes() {
        // Read-only view over the event's list: callers cannot modify it, but changes made through
        // the event still show through.
        return Collections.unmodifiableList(this.subByTimeEvent.getSubmitTimesCalendar());
    }
}
