/*
 * Embeds a live countdown in an HTML promotion page as an OBJECT view. createComponent builds a
 * label panel from the element's attributes, which also parses the target date and time in the
 * server time zone into targetDate. It then schedules a CountDownTimer task on a single-thread
 * scheduler about once a second. Each tick computes the time left against the server clock and
 * passes the formatted text to setRemainingTime, which updates the label on the Swing event
 * thread. dispose cancels the task and shuts the scheduler down.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.ui.dial.ClockTimerController;
import com.syberex.util.CalendarUtil;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;

import net.miginfocom.swing.MigLayout;

/**
 * Paints countdown timer.
 */
public class CountDownTimerView extends HtmlObjectView {

	public static final String WIDGET_NAME = "com.syberex.ui.dial.CounterDownTimer";

	/** Default timer color **/
	private static final Color DEFAULT_TIMER_FONT_COLOR = Color.WHITE;
	private static final String DEFAULT_TIMER_FONT_COLOR_STRING = "WHITE";

	/** Default size of font **/
	private static final int DEFAULT_FONT_SIZE = 12;

	/**
	 * Target moment in epoch milliseconds; it stays 0 until constructCountDownTimer parses the
	 * attributes.
	 */
	protected long targetDate = 0;

	/**
	 * Current remaining time.
	 */
	protected JLabel remainingTimeLabel = null;

    // The thread to run the seconds down counter.
	private final ScheduledExecutorService countdownScheduler = Executors.newScheduledThreadPool(1);
	private ScheduledFuture<?> countdownScheduleHandler;   // no initialize
    /**
     * Parsed in the server time zone set in constructCountDownTimer; the pattern expects month,
     * day and four-digit year run together, then a space and a 24-hour time.
     */
    private DateFormat dateFormat = new SimpleDateFormat("MMddyyyy HH:mm:ss");

	public CountDownTimerView(Element elem, Map nameValuePairs, PanelPromo promoPanel) {
		super(elem, nameValuePairs);
	}

	protected Component createComponent(){
		try {
			// The component is built before the task is created because construction sets
			// targetDate and remainingTimeLabel, which the task copies and updates.
			JComponent component = constructCountDownTimer();
			component.setVisible(true);

			CountDownTimer c = new CountDownTimer(this, targetDate);
			// The first tick runs after 100 ms and each later one 1000 ms after the previous one
			// ends, so the display refreshes about once a second.
			countdownScheduleHandler = countdownScheduler.scheduleWithFixedDelay(c, 100, 1000, TimeUnit.MILLISECONDS);

			return component;
		} catch (Throwable t) {
			logger.error("Cannot construct countdown timer: ", t);
			return null;
		}
	}

	/**
	 * Create and initialize the countdown timer
	 */
	protected javax.swing.JComponent constructCountDownTimer() throws Exception {
        String targetDateTime  = getTargetDateTime();

		dateFormat.setTimeZone(CalendarUtil.getServerTimeZone());
        targetDate = dateFormat.parse(targetDateTime).getTime();

		// create the timer font
		Font f = createTimerFont();

        // create timer label
        remainingTimeLabel = new JLabel();
        remainingTimeLabel.setFont(f);
        remainingTimeLabel.setForeground(getFontColor("timerfontcolor",
        		DEFAULT_TIMER_FONT_COLOR, DEFAULT_TIMER_FONT_COLOR_STRING));

		// create timer panel
		final JPanel timerPanel = new JPanel();
		timerPanel.setLayout(new MigLayout("insets 0 0 0 0", "[shrink]","[grow]"));
		timerPanel.add(remainingTimeLabel);
		timerPanel.setOpaque(false);

		return timerPanel;
	}

    private Color getFontColor(String timername, Color defClr, String defClrName) {
          String fontColorName = getStrAttribute(timername);
          if (fontColorName == null) {
              fontColorName = defClrName;
          }
          Color resultClr = defClr;
          try {
              // Resolves the attribute value as the name of a public static field of
              // java.awt.Color, such as WHITE or red; a name with no such field keeps the default.
              Object objClr = Class.forName("java.awt.Color").getField(fontColorName).get(null);
              resultClr = (Color) objClr;

          } catch (Exception ex) {}  // unknown color name falls back to the default
          
          return resultClr;
   }

	//-------------------------------------------------
	//-------------------------------------------------
	
	private String getTargetDateTime() throws Exception {
		String targetDateTime = getTargetDate() + " ";
        try {
        	targetDateTime += getTargetTime();
        } catch (Exception ex) {
        	// A missing or malformed target time defaults to the last second of the target date
        	// rather than failing the whole timer.
        	targetDateTime += "23:59:59";
        	logger.warn("Cannot parse target time.  Defaulting to " + 
        			targetDateTime + ".", ex);
        }
        return targetDateTime;
	}
	
	private String getTargetDate() throws Exception {
		String targetDate = getStrAttribute("targetdate");

		// Unlike the time, a missing date has no fallback; the exception ends component creation.
		if (targetDate == null) {
            throw new Exception("Countdown timer's target date is missing.");
        }

		return targetDate;
	}

	private String getTargetTime() throws Exception {
		String targetTime = getStrAttribute("targettime");

		if (targetTime == null) {
			throw new Exception("Countdown timer's target time is missing.");
        }

        // Only the count of colon-separated parts is checked, so "18:30" is rejected here and the
        // caller falls back to 23:59:59.
        if (targetTime.split(":").length != 3) {
            throw new Exception("Countdown timer's target time format ('" + 
            		targetTime + "') should be 'HH:MM:SS' (PST).");
        }
    	return targetTime;
	}

	private Font createTimerFont() {
		int fontSize;
		String fontName = getFontName();
		fontSize = getIntAttribute("fontsize");
		// A non-positive size falls back to 12 points.
		if (fontSize <= 0)
			fontSize = DEFAULT_FONT_SIZE;

		int fontWeight = getFontWeight();
		return new Font(fontName, fontWeight, fontSize);
	}

	private String getFontName() {
		// font name
		String fontName = getStrAttribute("fontname");
		if (fontName == null) {
			fontName = "Arial";
		}
		return fontName;
	}

	private int getFontWeight() {
		// font weight
		String fontWeightString = getStrAttribute("fontweight");
		int fontWeight = Font.PLAIN;
		// Only "bold", in any letter case, gives a bold font; any other value, or none, gives
		// plain.
		if (fontWeightString != null && fontWeightString.equalsIgnoreCase("bold")) {
			fontWeight = Font.BOLD;
		}
		return fontWeight;
	}

	/**
	 * Frees up the resources held by this view before being finalized. 
	 */
	public void dispose() {
		if (countdownScheduleHandler != null) {
			// Passing true interrupts a tick in progress; shutting the scheduler down afterwards
			// stops its worker so the view leaves no task running.
			countdownScheduleHandler.cancel(true);
		}
		countdownScheduler.shutdownNow();
		
	    super.dispose();
	}

	/**
	 * Called by the CountDownTimer task to set the label for the remaining
	 * time.
	 * 
	 * @param timeLeft
	 */
	public void setRemainingTime(final String timeLeft) {
		// The task calls this from the scheduler thread, so the label change is queued onto the
		// Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				remainingTimeLabel.setText(timeLeft);
			}
		});
	}
	
	private class CountDownTimer implements Runnable {	
		private CountDownTimerView view = null;
		private long targetDate;
		private String timeDelim = ":";
		private String padding = " ";
		
		public CountDownTimer(CountDownTimerView timer, long targetDate) {
			super();
			this.view = timer;
			this.targetDate = targetDate;
		}
		
		/**
		 * Overridden method. Runs the thread to handle the countdown timer.
		 */
		public void run() {
			Calendar currDate = ClockTimerController.getInstance().getServerCalendar();
			long now = currDate.getTimeInMillis();
			long diff = targetDate - now;
			// Once the target has passed, the difference is clamped to 0 so the display stays at
			// zero instead of showing negative values.
			if (diff < 0) {
				diff = 0;
			}
			
			CalendarUtil.RemainingTime rt = CalendarUtil.getRemainingTime(diff);
			
			StringBuffer displayString = new StringBuffer();
			// Builds " D : H : M : S ", with each field between single spaces, days padded to
			// three digits and the other fields to two by StringUtil.zeroPadLeft.
			displayString.append(padding + StringUtil.zeroPadLeft(Long.toString(rt.getDays()), 3) + padding);
			displayString.append(timeDelim);
			displayString.append(padding + StringUtil.zeroPadLeft(Long.toString(rt.getHours()), 2) + padding);
			displayString.append(timeDelim);
			displayString.append(padding + StringUtil.zeroPadLeft(Long.toString(rt.getMinutes()), 2) + padding);
			displayString.append(timeDelim);
			displayString.append(padding + StringUtil.zeroPadLeft(Long.toString(rt.getSeconds()), 2) + padding);
			
			view.setRemainingTime(displayString.toString());
		}
	}
}
