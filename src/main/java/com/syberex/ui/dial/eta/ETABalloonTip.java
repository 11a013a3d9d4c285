/*
 * Positions a balloon tip against one row of a JList and feeds ETA entries into its content panel.
 * The constructor calls the superclass first, then sets the horizontal offset from the local nav
 * bar setting, then moves the attach point, because modifyAttachedLocation reads that offset.
 * Closing clears the factory's shared tip and panel on the first call only; later calls do
 * nothing.
 */
package com.syberex.ui.dial.eta;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.event.EstimatedArrivalEvent;
import com.syberex.ui.fw.focustooltip.BalloonTipStyleInfo;
import com.syberex.ui.fw.focustooltip.DefaultBalloonTip;
import com.syberex.ui.shared.LocalSettings;

import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;

import net.java.balloontip.positioners.BasicBalloonTipPositioner;

import org.apache.commons.logging.Log;

public class ETABalloonTip extends DefaultBalloonTip {

	/**
	 * Added to the positioner's X attach location: 0.25 when the "PanelNavBar.Left" setting is
	 * true, -0.25 otherwise.
	 */
	protected float attachedLocationXOffset = 0.0f;

	// guards against closing the balloon more than once
	private boolean isDisposedBeforeFinalizer = true;

	public ETABalloonTip(JComponent attachedComponent,
			JComponent contentComponent, BalloonTipStyleInfo styleInfo,
			boolean closeButton, int index) {

		super(attachedComponent, contentComponent, styleInfo, closeButton);
		setAttachedLocationXOffset();
		modifyAttachedLocation(attachedComponent, contentComponent, styleInfo, index);
	}

	private void setAttachedLocationXOffset() {
		if (LocalSettings.getInstance().getBooleanVal("PanelNavBar.Left")){
			//left
			this.attachedLocationXOffset = 0.25f;
		} else {
			//right
			this.attachedLocationXOffset = -0.25f;
		}
	}

	/**
	 * The attached component must be a JList and the positioner a BasicBalloonTipPositioner, or
	 * the casts throw. The Y shift lands on the middle of the chosen row: with 4 rows and index 1,
	 * 1/4 + 0.25/2 = 0.375. An empty model makes the float division give an infinite or NaN shift
	 * rather than an exception.
	 */
	protected void modifyAttachedLocation(JComponent attachedComponent,
			JComponent contentComponent, BalloonTipStyleInfo styleInfo, int index) {

		int numRows = ((JList) attachedComponent).getModel().getSize();

		float fractionalRowLength = 1.0f/numRows;
		float rowLocationY = (index/(float)numRows + fractionalRowLength/2);

		BasicBalloonTipPositioner pos = (BasicBalloonTipPositioner)getPositioner();

		pos.setAttachLocation(pos.getAttachLocationX() + attachedLocationXOffset,
				pos.getAttachLocationY() + rowLocationY);

	}

	/**
	 * The left inset is padding plus the callout offset and the right inset is zero;
	 * refreshLocation runs after the border change so the balloon is placed for the new size.
	 */
	public void setPadding(int padding){
		super.padding = padding;

		//add padding for calloutpoint
		int calloutPointOffset = 0;

		if (contents != null){
			contents.setBorder(
					BorderFactory.createEmptyBorder(
							padding,
							padding + calloutPointOffset,
							padding,
							0));
		}

		refreshLocation();
	}

	/**
	 * The first call clears the factory's static tip before closing, so the next show call builds
	 * a new balloon; the flag then stays false.
	 */
	public void closeBalloon(){
		if (isDisposedBeforeFinalizer) {
			Log log = ApplLog.getLogger(this.getClass());
			log.info("closing balloon. calling clear balloon tip");
			ETABalloonTipFactory.clearTip();
			super.closeBalloon();
		}
		isDisposedBeforeFinalizer = false;

	}

	/**
	 * Any failure, such as contents that are not a PanelETATipContents, is logged at info level
	 * and the entry is dropped.
	 */
	public void addContents(EstimatedArrivalEvent etaEvent, TimeZone tz, ETABalloonTipContent etaContent, ETATimeOnlyTipContent timeOnlyContent){
		try {
			((PanelETATipContents)this.getContents()).addETA(etaEvent, tz, etaContent, timeOnlyContent);
		} catch (Throwable e){
			Log logger = ApplLog.getLogger(this.getClass());
			logger.info("Cannot add ETA content", e);
		}
	}
}
