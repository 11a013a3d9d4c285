/*
 * Draws two horizontal progress bars: a monthly bar near the top and a yearly total bar below it,
 * each filled in proportion to progress toward its goal. Every paint recomputes text metrics and
 * the tier colour from the current IncentiveData, then draws the total bar and the month bar. Each
 * bar is drawn as a gray background, then a gradient fill, then a raised border. The gold pace
 * marker, tier markers and labels are placed at pixel offsets from that data. setIncentiveData
 * stores the data and triggers a repaint. setVisible also shows or hides the parent panel passed
 * in at construction.
 */
package com.syberex.ui.dial.incentive;

import com.syberex.logging.ApplLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.apache.commons.logging.Log;

/**
 * This class draws a Points/Percent bar on the bottom part of the DIAL screen
 * between the sponsor gauge panel and the your quotes panel.
 */
public class PointLevelBar extends JPanel {

	/**
	 * Each constant pairs two colours for a vertical, cyclic gradient. Gray is the initial value
	 * and is also used for the bar backgrounds. setBarColor only ever selects Blue, Bronze, Silver
	 * or Gold.
	 */
	public enum BarGradientPaint {
		Blue    (new Color(0, 158, 239), new Color(0, 225, 239)),
		Bronze  (new Color(89, 0, 0), new Color(226, 157, 30)),
		Silver  (Color.gray, Color.white),
		Gold    (new Color(255,138, 0), new Color(255, 246, 0)),
		Gray    (Color.darkGray, Color.lightGray),
		Green   (new Color(0, 158, 239), Color.green);
		;

		private Color color1;
		private Color color2;

		BarGradientPaint(Color color1, Color color2) {
			this.color1 = color1;
			this.color2 = color2;
		}

		public Color getColor1() {
			return color1;
		}

		public Color getColor2() {
			return color2;
		}

		/**
		 * The last argument makes the gradient cyclic, so the colours repeat beyond the two given
		 * points instead of clamping.
		 */
		public GradientPaint createPaint(int x1, int y1, int x2, int y2) {
			return new GradientPaint(x1, y1, color1, x2, y2, color2, true);
		}
	}


	private static final Color PACE_TEXT_COLOR = Color.blue;
	private static final int BAR_HEIGHT = 20;
	/**
	 * X and XINT both equal 1, the left pixel offset applied to bars and markers.
	 */
	private static final double X = 1.0;
	private static final int XINT = (int) X;
	/**
	 * 500 plus 35% of 500 gives 675. Goal progress maps to 500 px, which leaves 175 px for
	 * progress past the goal.
	 */
	private static final double TOTAL_WIDTH = (int) ((double) 500 + getPercentPadding(500, 0.35));
	/**
	 * Fixed height used as the preferred height. getHeight also returns it, so all vertical
	 * positions are computed from 107.
	 */
	private static final int MIN_HEIGHT = 107;

	private GradientPaint totalBarGradientColor;
	private GradientPaint totalGrayGradientColor;
	private GradientPaint monthBarGradientColor;
	private GradientPaint monthBarGrayGradientColor;
	private BarGradientPaint barGradientPaint = BarGradientPaint.Gray;

	private int goldPaceStrWidth;
	private int monthPaceStrWidth;

	/**
	 * These three hold half the width of each tier label, used to center or offset the label
	 * against its marker.
	 */
	private int bronzeTextWidth;
	private int silverTextWidth;
	private int goldTextWidth;
	private int textHeight;

	/**
	 * Refreshed from getHeight on each paint. Since getHeight is constant, it settles at 107 after
	 * the first paint.
	 */
	private double panelHeight;

	private IncentiveData incentiveData;

	/**
	 * The panel whose visibility follows this bar's visibility; may be null.
	 */
	private JPanel parentPanel;
	private Rectangle2D totalBarRectangle;
	private Rectangle2D monthBarRectangle;

	private final Log logger = ApplLog.getLogger(PointLevelBar.class);

	/**
	 * Constructor
	 */
	public PointLevelBar(JPanel parentPanel) {
		super();
		this.parentPanel = parentPanel;
		setBackground(PointBarViewPanel.FRESH_BUTTON_BG);
		super.setToolTipText(null);

		int totalWidth = (int) TOTAL_WIDTH;
		setPreferredSize(new Dimension(totalWidth, MIN_HEIGHT));
	}

	private static double getPercentPadding(double number, double percentPad) {
		return number * percentPad;
	}

	public void setIncentiveData(IncentiveData incentiveData) {
		this.incentiveData = incentiveData;
		repaint();
	}

	/**
	 * Initializes the text metrics and the gradient color to use for the bar.
	 * <b>This have to be done during Swing's paint thread.</b>
	 */
	private void initBarInfo(Graphics2D g2) {
		// Metrics come first and setBarColor second. Both must finish before the draw methods,
		// which read the widths and the chosen tier paint.
		initBarTextInfo(g2);
		setBarColor(g2);
	}

	/**
	 * Initializes all font information.
	 * This have to be done during Swing's paint thread.
	 */
	protected void initBarTextInfo(Graphics2D g2) {
		FontMetrics tfm = g2.getFontMetrics();
		monthPaceStrWidth = tfm.stringWidth("Gold Pace");
		goldPaceStrWidth = tfm.stringWidth("Gold Pace");
		// Reads the tier texts from incentiveData, so data must be set before painting.
		bronzeTextWidth = tfm.stringWidth(incentiveData.getBronzeText())/2;
		textHeight = tfm.getHeight();
		silverTextWidth = tfm.stringWidth(incentiveData.getSilverText())/2;
		goldTextWidth = tfm.stringWidth(incentiveData.getGoldText())/2;
	}

	private void setBarColor(Graphics2D g2) {
		double points = incentiveData.getYearSalesPoints();
		double bronzeGoal = incentiveData.getBronzeGoalPoints();
		double silverGoal = incentiveData.getSilverGoalPoints();
		double goldGoal = incentiveData.getGoldGoalPoints();

		// Tier is chosen from yearly sales points. Example, with goals 1000/2000/3000: 500 gives
		// Blue, 1500 Bronze, 2500 Silver, and 3000 or more Gold.
		if (points < bronzeGoal) {
			barGradientPaint = BarGradientPaint.Blue;
		} else if (points < silverGoal) {
			barGradientPaint = BarGradientPaint.Bronze;
		} else if (points < goldGoal) {
			barGradientPaint = BarGradientPaint.Silver;
		} else if (points >= goldGoal) {
			barGradientPaint = BarGradientPaint.Gold;
		}
	}


	/**
	 * Draws both Total and Monthly bars on the panel.
	 * @param g The graphics object used for drawing.
	 */
	public void paintComponent(Graphics g) {
		// incentiveData is dereferenced without a check, so setIncentiveData must run before the
		// first paint. Without an incentive, the method returns before even the background is
		// painted.
		if (!incentiveData.hasIncentive()) {
			return;
		}

		super.paintComponent(g);

		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2.setFont(PointBarViewPanel.INCENTIVE_FONT);

		if (getHeight() != panelHeight) {
			panelHeight = getHeight();
		}

		initBarInfo(g2);
		drawTotalBar(g2);

		drawMonthBar(g2);
	}

	private void drawTotalBar(Graphics2D g2) {

		// Integer arithmetic on 107: 107/5 is 21, times 3 is 63, plus 6 gives y = 69. This places
		// the total bar below the month bar, which sits at y = 12.
		double startingY = getHeight() / 5 * 3 + 6; // the top y coord of the point bar.

		double barLength = TOTAL_WIDTH;
		int totalBarStart = (int) startingY;

		// The gray gradient is created only once; the tier gradient follows the current tier
		// colour on every paint.
		setTotalBarGradientColors(XINT, totalBarStart - 7, XINT, totalBarStart + 9);

		// Draw a grayish background to make change between total sales points and month
		// sales apparent.
		totalBarRectangle = new Rectangle2D.Double((double) XINT, startingY, barLength, (double) BAR_HEIGHT);
		// Paints the full 675 px gray track first, so the unfilled part of the bar stays visible
		// behind the coloured fill.
		drawBar(g2, totalGrayGradientColor, totalBarRectangle);


		if (incentiveData.hasGoals()) {
			double totalTaken = incentiveData.getGoldGoalPoints();
			// Bonus points are excluded from the filled length and the printed number. Tier
			// colour, by contrast, uses yearly sales points.
			double totalCurrent = incentiveData.getYearTotalPoints() - incentiveData.getYearBonusPoints();
			// Progress is scaled so that reaching the gold goal fills 500 px. Example: 5000 of
			// 10000 gives 250 px, and 15000 gives 750, which the next line caps at 675.
			double totalPercentageAchieved = ((totalCurrent / totalTaken) * 500);
			totalPercentageAchieved = Math.min(totalPercentageAchieved, barLength);

			// Draw total ppei bar.
			drawBar(g2, totalBarGradientColor, X, startingY, totalPercentageAchieved, (double) BAR_HEIGHT);

			// Draw total ppei #.
			boolean pointsOutsideRect = false;
			g2.setColor(Color.black);

			String totalStr = formatPoints(totalCurrent);
			FontMetrics metrics = g2.getFontMetrics();

			// If the number fits inside the filled part, it is drawn in the bar. Otherwise it is
			// appended in parentheses to the label above the bar.
			if (metrics.stringWidth(totalStr) < totalPercentageAchieved) {
				g2.drawString(totalStr, 4, totalBarStart + BAR_HEIGHT - 6);
 			} else {
				pointsOutsideRect = true;
			}

			// Draw total sales points text.
			String totalProgramText = incentiveData.getProgramLabelText();

			if (pointsOutsideRect) {
				totalProgramText += " (" + totalStr + ")";
			}
			g2.drawString(totalProgramText + " - " + incentiveData.getDaysInYearLeftText(), XINT, totalBarStart - 3);

			// Draw the gold/bronze/silver markers on the Total PPEI bar.
			int markerLoc = (int) incentiveData.getGoldVirtualLine();
			// The label is centered on the gold pace position from the data and placed one text
			// line below the bar.
			drawPaceMarkerText(g2, "Gold Pace", XINT + markerLoc - goldPaceStrWidth / 2, totalBarStart + BAR_HEIGHT + textHeight);
			drawPaceMarker(g2, markerLoc, totalBarStart);

			// Draw bronze level
			markerLoc = (int) incentiveData.getBronzeVirtualLine();
			// Vertical bronze line from 10 px above the bar to its bottom edge. The next line adds
			// a short horizontal tick extending to the left, half the label width long.
			g2.drawLine(XINT + markerLoc, totalBarStart - 10, XINT + markerLoc, totalBarStart + BAR_HEIGHT);
			g2.drawLine(XINT + markerLoc - bronzeTextWidth, totalBarStart - 10, XINT + markerLoc, totalBarStart - 10);
			// The bronze label is placed to the left of the marker by three half-widths of its own
			// text.
			g2.drawString(incentiveData.getBronzeText(), markerLoc - (bronzeTextWidth*3), totalBarStart - 3 - 10 + textHeight/2);

			// Draw silver level
			String silverText = incentiveData.getSilverText();
			markerLoc = (int) incentiveData.getSilverVirtualLine();
			// The silver label is centered over its marker, 13 px above the bar top.
			g2.drawString(silverText, XINT + markerLoc - silverTextWidth, totalBarStart - 3 - 10);
			g2.drawLine(XINT + markerLoc, totalBarStart - 10, XINT + markerLoc, totalBarStart + BAR_HEIGHT);
			
			// Draw gold level
			markerLoc = 500;						
			String goldText = incentiveData.getGoldText();
			g2.drawLine(XINT + markerLoc, totalBarStart - 10, XINT + markerLoc, totalBarStart + BAR_HEIGHT);
			// The horizontal tick runs right from the gold line by half the label width. The label
			// then starts 2 px past the tick's end.
			g2.drawLine(XINT + markerLoc + goldTextWidth, totalBarStart - 10, XINT + markerLoc, totalBarStart - 10);
			g2.drawString(goldText, XINT + markerLoc + goldTextWidth + 2, totalBarStart - 3 - 10 + textHeight/2);
						
		} else {
			// Without goals, only the gray track, a fixed caption and the border are drawn.
			g2.setColor(Color.black);
			g2.drawString("Total Program", XINT, totalBarStart - 3);
		}
		// Border spans x = 0 to 674 and starts 1 px above the bar, enclosing the 20 px fill.
		drawBarBorder(g2, Color.darkGray, 0, totalBarStart - 1, (int) TOTAL_WIDTH - XINT, BAR_HEIGHT + 1, true);
	}

	protected void drawBarBorder(Graphics2D g2, Color c, int x1, int x2, int w, int h, boolean raised) {
		g2.setColor(c);
		g2.draw3DRect(x1, x2, w, h, raised);
	}

	protected void setTotalBarGradientColors(int x1, int y1, int x2, int y2) {

		// Only the first call creates the gray paint; the tier paint is rebuilt on every call.
		if (totalGrayGradientColor == null) {

			totalGrayGradientColor = BarGradientPaint.Gray.createPaint(x1, y1, x2, y2);

		}
		// The tier paint is rebuilt on every call because setBarColor may pick a different tier on
		// each paint.
		totalBarGradientColor = barGradientPaint.createPaint(x1, y1, x2, y2);
	}

	/**
	 * The value is cast to int first, which truncates toward zero: 1234.9 prints as 1234, and -0.5
	 * as 0.
	 */
	protected String formatPoints(double p) {
		return IncentiveData.POINTS_FORMATTER.format((int)p);
	}


	/**
	 * Always reports 107, whatever size the layout gives the panel. The y positions in
	 * drawTotalBar and drawMonthBar depend on this.
	 */
	@Override
	public int getHeight() {
		return MIN_HEIGHT;
	}


	private void drawMonthBar(Graphics2D g2) {

		// Integer arithmetic: 107/6 is 17, minus 5 gives y = 12. This is the top of the month bar.
		double startingY = getHeight() / 6 - 5;
		int startX = XINT;
		double barLength = TOTAL_WIDTH;
		int monthBarStart = (int) startingY;

		setMonthBarGradientColors(XINT, monthBarStart - 7, XINT, monthBarStart + 9);

		monthBarRectangle = new Rectangle2D.Double((double) XINT, startingY, barLength, (double) BAR_HEIGHT);
		drawBar(g2, monthBarGrayGradientColor, monthBarRectangle);


		if (incentiveData.hasGoals()) {

			// Monthly progress also excludes bonus points.
			double totalMonth = incentiveData.getMonthTotalPoints() - incentiveData.getMonthBonusPoints();
			double totalWidth   = 500;
			double monthTotalTaken = incentiveData.getCurrentMonthGoalPoints();
			// Same scale as the total bar: meeting the monthly goal fills 500 px. Example: 300 of
			// 400 points gives 375 px, capped at 675.
			double totalMonthPercentage = ((totalMonth / monthTotalTaken) * totalWidth);
			totalMonthPercentage = Math.min(totalMonthPercentage, barLength);

			// Draw monthly total ppei bar.
			drawBar(g2, monthBarGradientColor, X, startingY, totalMonthPercentage, (double) BAR_HEIGHT);
			g2.setColor(Color.black);

			// Draw totalMonthStr points.
			boolean pointsOutsideRect = false;

			String totalMonthStr = formatPoints(totalMonth);
			FontMetrics tfm = g2.getFontMetrics();

			if (tfm.stringWidth(totalMonthStr) < totalMonthPercentage) {
				g2.drawString(totalMonthStr, startX + 3, monthBarStart + BAR_HEIGHT - 6);
			} else {
				pointsOutsideRect = true;
			}

            // Draw text showing the Month + the Month total sales points.
			String monthText = (incentiveData.getCurrentMonthStr());
			if (pointsOutsideRect) {
				monthText += " (" + totalMonthStr + ")";
			}
			g2.drawString(monthText + " - " + incentiveData.getDaysInMonthLeftText(), XINT, monthBarStart - 3);

			// Draw pace marker.
			int markerLoc = (int) incentiveData.getCurrentMonthVirtualLine();
			drawPaceMarkerText(g2, "Gold Pace", XINT + markerLoc - monthPaceStrWidth / 2, monthBarStart + BAR_HEIGHT + textHeight);
			drawPaceMarker(g2, markerLoc, monthBarStart);

			String goalStr = "Goal ";
			double numTaken = incentiveData.getCurrentMonthGoalPoints();

			// The goal line sits at x = 501, where 100% of the monthly goal ends. Its label starts
			// 3 px to the right.
			int goalMarkerLoc = (int)(XINT + totalWidth);

			int goalTextStartLoc = goalMarkerLoc + 3;

			g2.drawLine((int) (X + totalWidth), monthBarStart - 10, goalMarkerLoc, monthBarStart + BAR_HEIGHT);

			// Draw Goal str.
			g2.drawString(goalStr, goalTextStartLoc, monthBarStart - 10 + textHeight / 2);

			// Draw bold points taken number.
			g2.setFont(PointBarViewPanel.INCENTIVE_FONT_BOLD);
			// tfm was captured before the font switched to bold, so this is the width of "Goal "
			// in the regular font.
			int goalStrWidth = tfm.stringWidth(goalStr);
			g2.drawString(formatPoints(numTaken), goalTextStartLoc + goalStrWidth, monthBarStart - 10 + textHeight / 2);

		} else {
			g2.setColor(Color.black);
			g2.drawString("Month", XINT, monthBarStart - 3);
		}

		drawBarBorder(g2, Color.darkGray, 0, monthBarStart - 1, (int) TOTAL_WIDTH - XINT, BAR_HEIGHT + 1, true);
		// Restores the regular font after the bold goal number, so later text on this Graphics
		// does not stay bold.
		resetFont(g2);
	}

	private void resetFont(Graphics2D g2) {
		g2.setFont(PointBarViewPanel.INCENTIVE_FONT);
	}

	private void drawPaceMarkerText(Graphics2D g2, String text, int startX, int paceTextStart) {
		g2.setColor(PACE_TEXT_COLOR);
		// Clamped at 0 so a marker near the left edge does not push its centered label off the
		// panel.
		if (startX < 0) {
			startX = 0;
		}
		g2.drawString(text, startX, paceTextStart);
	}

	private void drawPaceMarker(Graphics2D g2, int startLoc, int paceOutlineStart) {
		g2.setColor(Color.black);

		// Small triangle pointing up just below the bar.
		Polygon arrowPoly = new Polygon();
		// The apex sits on the bar's bottom edge. The base lies 5 px lower and is 6 px wide.
		arrowPoly.addPoint(XINT + startLoc, paceOutlineStart + BAR_HEIGHT);
		arrowPoly.addPoint(XINT + startLoc - 3, paceOutlineStart + BAR_HEIGHT + 2 + 3);
		arrowPoly.addPoint(XINT + startLoc + 3, paceOutlineStart + BAR_HEIGHT + 2 + 3);

		g2.fillPolygon(arrowPoly);
	}

	protected void setMonthBarGradientColors(int x1, int y1, int x2, int y2) {

		if (monthBarGrayGradientColor == null) {

			monthBarGrayGradientColor = BarGradientPaint.Gray.createPaint(x1, y1, x2, y2);

		}
		monthBarGradientColor = barGradientPaint.createPaint(x1, y1, x2, y2);
	}

	/**
	 * Used for the gray background tracks.
	 */
	protected void drawBar(Graphics2D g2, GradientPaint gp, Rectangle2D rec) {
		g2.setPaint(gp);
		g2.fill(rec);
	}

	/**
	 * Used for the coloured progress fill, whose width varies with progress.
	 */
	protected void drawBar(Graphics2D g2, GradientPaint gp, double x, double y, double w, double h) {
		g2.setPaint(gp);
		Rectangle2D.Double rec = new Rectangle2D.Double(x, y, w, h);
		g2.fill(rec);
	}

	/**
	 * Also shows or hides the parent panel. Hiding it sets the parent's preferred size to 0 by 0,
	 * so the layout can collapse the space it used.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (parentPanel != null) {
			parentPanel.setVisible(b);

			if (!b) {
				parentPanel.setPreferredSize(new Dimension(0, 0));
			}
		}
	}


	/**
	 * Only logs. The bar holds no listeners or other resources to release.
	 */
	public void dispose() {
		logger.debug("PointLevelBar.dispose()");
	}


}
