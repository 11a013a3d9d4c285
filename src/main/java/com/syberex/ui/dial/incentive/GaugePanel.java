package com.syberex.ui.dial.incentive;

import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.shared.util.Utilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/**
 * Displays Bonus points section.
 */
public class GaugePanel extends JPanel {
	
	private static final String BONUS_POINTS_DETAILS = "<html><body><b>Bonus Cabin Credit</b><br>" +
	"Meet your Total Program and Bonus<br>Dollar Goals to earn an additional<br>Bonus Cabin Credit!</body></html>";
	/** Bonus total. */
	private double bonusTotal = 7.5;
	
	/** Bonus goal. */
	private double bonusGoal  = 10.0;
	
	/**
	 * Recomputed on every paint from bonusTotal and bonusGoal, and capped at 1.
	 */
	private double percentBonusAchieved = 0.0;
	
	/** Gauge starting arc angle. */
	private int gaugeStartingArcAngle = 0; // this should be zero for a 180 degree guage and 45 for a quarter guage.

	/** Gauge extent arc angle. */
	private int gaugeExtentArcAngle = 180; // this should be 180 for a 180 degree guage and 270 for a quarter guage.
	/*
	 * The arc for this display is calculated over the panel width.  Allow the guage to
	 * be drawn over a reduced area so as this display can be constructed for better
	 * scaling with width increases.
	 */
	private int sidePadding				= 2;
	private int gaugeShadowStrokeSize	= 3;
	private int panelWidth = 0;
	
	/** Paints */
	private Paint 	originalPaint = null;
	private Stroke 	originalStroke = null;
	
	private IncentiveData incentiveData;
	
	/**
	 * Constructor for GaugePanel
	 */
	public GaugePanel() {
		// The tick labels and needle use fixed pixel positions that fit this preferred size of
		// roughly 110 by 100.
		setPreferredSize(new Dimension(110, 100));
		setOpaque(false);
		addListeners();
	}
	
	/**
	 * @see javax.swing.JComponent#paintComponent(Graphics)
	 */
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;

        // make the drawing anti-aliased
        g2.setRenderingHint(  RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		// Saved so the text and needle can go back to the original paint and stroke after the
		// gradient arcs.
		originalPaint 	= g2.getPaint();
		originalStroke 	= g2.getStroke();
		
		// determine the percent of guage to light from the Bonus numbers.
		percentBonusAchieved = calculateBonusPercent();

		panelWidth = getWidth();
		
		drawGaugeSummary(g2);
		drawGaugeTitle(g2);
		drawGaugeShadow(g2);
		drawGaugeStatus(g2);
		drawGaugeTickLabels(g2);
		drawGaugeNeedle(g2);

		// The panel is not opaque, so the superclass fills no background over the gauge drawn
		// above.
		super.paintComponent(g);
	}
	
	private void drawGaugeSummary(Graphics2D g2){
		g2.setPaint(originalPaint);				
		g2.setFont(new Font("Arial", Font.BOLD, 11)); 
		String bonusTotalStr;
		String bonusGoalStr;
		// The cast truncates before formatting; for example, 7.5 of 10 shows its whole part 7.
		bonusTotalStr = IncentiveData.POINTS_FORMATTER.format((int)bonusTotal);
		bonusGoalStr  = IncentiveData.POINTS_FORMATTER.format((int)bonusGoal);
		drawCenteredText(g2, bonusTotalStr + " of " + bonusGoalStr, g2.getFontMetrics().getHeight());
	}
	
	/**
	 * Draw centered text
	 * 
	 * @param g2		graphics
	 * @param text		text to be drawn	
	 * @param ypos		center where it should be drawn.(use font height)
	 */
	private void drawCenteredText(Graphics2D g2, String text, int ypos) {
		int textWidth;
		// center the text horizontally on this panel
		textWidth = g2.getFontMetrics().stringWidth(text);
		// Horizontal centre is (panelWidth - textWidth) / 2; for example, (110 - 50) / 2 = 30.
		g2.drawString(text,(panelWidth - textWidth)/2, ypos);
	}

	private void drawGaugeTitle(Graphics2D g2) {
		int panelHeight = getHeight();
		
		g2.setPaint(originalPaint);
		g2.setFont(new Font("Arial", Font.BOLD, 10)); 
		// y position of the title is the panel height minus a small offset
		drawCenteredText(g2, "Bonus Dollars", panelHeight-5);
	}

	private void drawGaugeShadow(Graphics2D g2) {
		GradientPaint			gradientPaint;
		Color 					dStrokeColor 	= Color.WHITE;
		Color 					lStrokeColor	= Color.GRAY;
		// Integer division; with width 110 the gradient runs white-to-gray over 36 pixels.
		float diffSx 					= panelWidth/3;
		gradientPaint = new GradientPaint(0f, 0f, dStrokeColor, diffSx, 0f, lStrokeColor);	
        g2.setPaint( gradientPaint );
        g2.setStroke(new BasicStroke(gaugeShadowStrokeSize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));										        
		int sh = g2.getFontMetrics().getHeight();
		g2.drawArc(
				sidePadding, 
				sidePadding+sh+7,  
				(int)(panelWidth*.96)+1, 
				(int)(panelWidth*.96), 
				gaugeStartingArcAngle-2,
				gaugeExtentArcAngle);		
	}
	
	private void drawGaugeStatus(Graphics2D g2) {
		int topPad					= 2;
		int startingPositionX 		= sidePadding+gaugeShadowStrokeSize+topPad;		
		Color 					orStrokeColor 	= new Color(131, 175, 40);	// green
		Color 					dStrokeColor 	= Color.LIGHT_GRAY;
		Color 					wStrokeColor 	= Color.WHITE;
		Color 					rStrokeColor	= Color.RED;
		GradientPaint			orPaint;
		orPaint = new GradientPaint(0f, 0f, orStrokeColor, panelWidth, 0f, orStrokeColor);
		
		GradientPaint			gradientPaint;
		gradientPaint = new GradientPaint(0f, 0f, dStrokeColor, panelWidth, 0f, dStrokeColor);					
		GradientPaint gradientPaint2;
		gradientPaint2 = new GradientPaint(0f, 0f, wStrokeColor, panelWidth, 0f, wStrokeColor);
		
		GradientPaint gradientPaint3;
		gradientPaint3 = new GradientPaint(0f, 0f, rStrokeColor, panelWidth, 0f, rStrokeColor);

		g2.setStroke(new BasicStroke(7, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		int sh = g2.getFontMetrics().getHeight();
		int startingPositionY 		= sidePadding+sh+12;
		// The arc box is 88% by 90% of the width; at 110 this is 96 by 99.
		int width 					= (int)(panelWidth*.88);
		int height 					= (int)(panelWidth*.90);
		// draw the entire arc, full stop
		drawArcSegment(g2, gradientPaint, startingPositionX, startingPositionY, width, height, gaugeExtentArcAngle, gaugeStartingArcAngle);
		// draw the lit segment over top the dull guage.
		int segment = (int)((double)gaugeExtentArcAngle*percentBonusAchieved);
		drawArcSegment(g2, orPaint, startingPositionX, startingPositionY, width, height, segment, gaugeStartingArcAngle+(gaugeExtentArcAngle-segment));				     	
		// draw the tick markings
		drawGaugeTickMarks(g2, gradientPaint2, gradientPaint3, startingPositionX, startingPositionY, width, height, 1);
	}
	
	private void drawGaugeTickMarks(Graphics2D g2, GradientPaint wStrokeColor, GradientPaint rStrokeColor,
											int startingPositionX, int startingPositionY, int width, int height, int line) {
		int segment = 0;
		// Five 1-degree marks at -1, 44, 89, 134 and 179 degrees. The last mark, at the full end,
		// is red.
		for(int i=0;i<5;i++) {
			segment = gaugeStartingArcAngle + 
					(int)((double)gaugeExtentArcAngle*(double)i*.25)-1;
			if(i==4) {
				drawArcSegment(g2, rStrokeColor, startingPositionX, startingPositionY, width, height, line, segment);
			} else {
				drawArcSegment(g2, wStrokeColor, startingPositionX, startingPositionY, width, height, line, segment);
			}
		}		
	}
	
	
	private void drawArcSegment(Graphics2D g2, GradientPaint orStrokeColor, int startingPositionX, int startingPositionY, int width, 
			                          int height, int segment, int startAngle) {
		g2.setPaint( orStrokeColor );
		/*
		 * Prevent arc from overrunning and completing a full 360 degree rotation
		 */
		if((startAngle+segment) > gaugeExtentArcAngle) {
			segment = gaugeExtentArcAngle-startAngle;
		}
		g2.drawArc(
				startingPositionX, 
				startingPositionY, 
				width, 
				height, 
				startAngle,
				segment);		
	}

	private void drawGaugeTickLabels(Graphics2D g2) {
		g2.setPaint(originalPaint);				
		g2.setFont( new Font( "Arial", Font.PLAIN, 8 ) ); 		
		// The positions are absolute pixels and do not scale with panel width.
		g2.drawString("0",15,79);
		g2.drawString("25%",25,52);
		g2.drawString("50%",50,44);
		g2.drawString("75%",71,52);
		g2.drawString("100%",79,79);				
	}
	
	private void drawGaugeNeedle(Graphics2D g2) {
		g2.setStroke(originalStroke);

		int R = 22;					// radius of the needle
		int c = panelWidth/2;	 	// center of the arc
		int h = 75;					// baseline of the arc
		int needleStartX = c-R;
		int needleStartY = h;
		int tx, ty;					// coordinates of the endpoint
		/*
		 * The needle starts from the center point of the arc.
		 */
		int needleEndX = c;
		int needleEndY = h;
		/*
		 * Receive the percent for the degree of angle.
		 */
		int rotationPercentage = (int)((1-percentBonusAchieved)*gaugeExtentArcAngle);
		double angle = Math.toRadians(rotationPercentage);
		// compute the new coordinates of the endpoint of the needle, offset from the center 'c'.
		tx = c+(int)(R*Math.cos(angle));
        // Screen y grows downward, so the sine term is subtracted.
        ty = h-(int)(R*Math.sin(angle));
        // draw the needle
        g2.drawLine(needleEndX, needleEndY, tx, ty);
        
        // create the ball at the center of the needle.
        int ballR = 8;
        int ballSpotY =	ty-(ballR/2);
        GradientPaint gradientPaint2;
		gradientPaint2 = new GradientPaint(c-(ballR/2), ballSpotY, Color.WHITE, c, ty, Color.GRAY);					
		g2.setPaint( gradientPaint2 );		
		g2.fillOval(c-(ballR/2), h-(ballR/2), ballR, ballR);
	}
	
	/**
	 * @return fraction of the bonus goal achieved, capped at 1
	 */
	private double calculateBonusPercent(){
		// A zero goal with a positive total gives infinity, which is capped to a full gauge.
		double count = (bonusTotal == 0) ? 0.0 : bonusTotal/bonusGoal;
		if(count > 1){
			count = 1.0;
		}
		return count;
	}

	/**
	 * Keeps the data for the click dialog. This does not trigger a repaint.
	 */
	public void setIncentiveData(IncentiveData iData) {
		this.incentiveData = iData;
		bonusTotal = iData.getYearBonusPoints();
		bonusGoal = iData.getYearBonusGoalPoints();
	}
	/**
	 * @param bonusTotal the bonusTotal to set
	 */
	public void setBonusTotal(int bonusTotal) {
		this.bonusTotal = bonusTotal;
	}

	/**
	 * @param bonusGoal the bonusGoal to set
	 */
	public void setBonusGoal(int bonusGoal) {
		this.bonusGoal = bonusGoal;
	}

	private void addListeners() {
		addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				setToolTipText(BONUS_POINTS_DETAILS);
			}

			public void mouseDragged(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				setToolTipText(BONUS_POINTS_DETAILS);
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				showBonus();
			}
		});
	}

	/**
	 * Removes the mouse listeners and drops the data, so showBonus does nothing afterward.
	 */
	public void dispose() {
		removeListeners();
		incentiveData = null;
	}

	private void removeListeners() {
		Utilities.disposeComponentListeners(this);
	}

	/**
	 * Does nothing until setIncentiveData has supplied data.
	 */
	public void showBonus() {
		if (incentiveData != null) {
			new BonusPointsDialog(DialClientConstants.getFrameDIAL(), this, incentiveData.getMonthlyPointsList());
		}
	}

}
