/*
 * Stand-in for com.jidesoft.combobox.DateComboBox of JIDE's commercial packages (not in jide-oss), on
 * plain Swing: an AbstractComboBox whose selected item is a Calendar, shown with a DateFormat, and whose
 * popup is a month calendar (previous/next month, one button per day; days outside the DefaultDateModel's
 * range are disabled; optional Today and None buttons). When editable, typed text is taken on Enter or
 * when the field loses focus; text that does not parse, or a day outside the range, is rejected (the
 * field shows the selected date again) unless invalid values are allowed.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DateComboBox extends AbstractComboBox {

    private final DefaultDateModel dateModel;
    private DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
    private boolean showNoneButton = true;
    private boolean showTodayButton = true;
    private boolean invalidValueAllowed = true;
    /** First day of the month the popup shows. */
    private Calendar shownMonth;

    public DateComboBox(DefaultDateModel model) {
        super();
        dateModel = model;
    }

    public void setCalendar(Calendar calendar) {
        setSelectedItem(calendar == null ? null : (Calendar) calendar.clone());
    }

    public Calendar getCalendar() {
        Object item = getSelectedItem();
        return item instanceof Calendar ? (Calendar) ((Calendar) item).clone() : null;
    }

    public Date getDate() {
        Calendar c = getCalendar();
        return c == null ? null : c.getTime();
    }

    public void setFormat(DateFormat format) {
        this.format = format;
        getEditor().setItem(getSelectedItem());
    }

    public void setShowNoneButton(boolean show) {
        showNoneButton = show;
    }

    public void setShowTodayButton(boolean show) {
        showTodayButton = show;
    }

    public void setInvalidValueAllowed(boolean allowed) {
        invalidValueAllowed = allowed;
    }

    protected String convertElementToString(Object item) {
        if (item instanceof Calendar) {
            DateFormat f = format != null ? format : DateFormat.getDateInstance(DateFormat.SHORT);
            return f.format(((Calendar) item).getTime());
        }
        return super.convertElementToString(item);
    }

    void commitText(String text) {
        Calendar parsed = null;
        if (text != null && text.trim().length() > 0) {
            try {
                DateFormat f = (DateFormat) format.clone();
                f.setLenient(false);
                Calendar c = Calendar.getInstance();
                c.setTime(f.parse(text.trim()));
                parsed = c;
            } catch (ParseException e) {
                parsed = null;
            }
        }
        if (parsed != null && (dateModel == null || dateModel.isValidDate(parsed))) {
            Calendar selected = getCalendar();
            if (selected != null) {
                // Keep the time of day of the date selected before.
                parsed.set(Calendar.HOUR_OF_DAY, selected.get(Calendar.HOUR_OF_DAY));
                parsed.set(Calendar.MINUTE, selected.get(Calendar.MINUTE));
                parsed.set(Calendar.SECOND, selected.get(Calendar.SECOND));
                parsed.set(Calendar.MILLISECOND, selected.get(Calendar.MILLISECOND));
            }
            setSelectedItem(parsed);
        } else if (!invalidValueAllowed) {
            getEditor().setItem(getSelectedItem());
        }
    }

    JComponent createPopupComponent() {
        Calendar base = getCalendar() != null ? getCalendar() : Calendar.getInstance();
        shownMonth = (Calendar) base.clone();
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        JPanel panel = new JPanel(new BorderLayout());
        fillMonth(panel);
        return panel;
    }

    private void fillMonth(final JPanel panel) {
        panel.removeAll();
        JPanel header = new JPanel(new BorderLayout());
        JButton prev = new JButton("<");
        JButton next = new JButton(">");
        prev.setMargin(new Insets(0, 4, 0, 4));
        next.setMargin(new Insets(0, 4, 0, 4));
        JLabel title = new JLabel(new SimpleDateFormat("MMMM yyyy").format(shownMonth.getTime()), SwingConstants.CENTER);
        header.add(prev, BorderLayout.WEST);
        header.add(title, BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        prev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shownMonth.add(Calendar.MONTH, -1);
                fillMonth(panel);
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shownMonth.add(Calendar.MONTH, 1);
                fillMonth(panel);
            }
        });

        JPanel days = new JPanel(new GridLayout(0, 7));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int firstDay = shownMonth.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        int lead = (shownMonth.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        for (int i = 0; i < lead; i++) {
            days.add(new JLabel());
        }
        Calendar selected = getCalendar();
        int count = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            final Calendar day = (Calendar) shownMonth.clone();
            day.set(Calendar.DAY_OF_MONTH, d);
            if (selected != null) {
                day.set(Calendar.HOUR_OF_DAY, selected.get(Calendar.HOUR_OF_DAY));
                day.set(Calendar.MINUTE, selected.get(Calendar.MINUTE));
                day.set(Calendar.SECOND, selected.get(Calendar.SECOND));
            }
            JButton b = new JButton(String.valueOf(d));
            b.setMargin(new Insets(1, 1, 1, 1));
            b.setFocusable(false);
            b.setEnabled(dateModel == null || dateModel.isValidDate(day));
            if (selected != null && selected.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && selected.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                b.setFont(b.getFont().deriveFont(java.awt.Font.BOLD));
            }
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedItem(day);
                    hidePopup();
                }
            });
            days.add(b);
        }

        JPanel buttons = new JPanel();
        if (showTodayButton) {
            JButton today = new JButton("Today");
            final Calendar now = Calendar.getInstance();
            today.setEnabled(dateModel == null || dateModel.isValidDate(now));
            today.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedItem(now);
                    hidePopup();
                }
            });
            buttons.add(today);
        }
        if (showNoneButton) {
            JButton none = new JButton("None");
            none.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedItem(null);
                    hidePopup();
                }
            });
            buttons.add(none);
        }

        panel.add(header, BorderLayout.NORTH);
        panel.add(days, BorderLayout.CENTER);
        if (buttons.getComponentCount() > 0) {
            panel.add(buttons, BorderLayout.SOUTH);
        }
        panel.revalidate();
        panel.repaint();
        packPopup();
    }
}
