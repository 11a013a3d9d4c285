/*
 * Draws each VINHistoryData row of the popup list with one reused panel: the VIN text on the left
 * and a delete icon on the right. getListCellRendererComponent builds the display text and picks
 * the row colors, then hands them to the panel's renderPanel method, which also picks a bold font
 * for entries not yet seen. The same panel is returned for every row, so anything not set again on
 * a call keeps its value from the row painted before it.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class VINRecevicedButtonPopupListRenderer implements ListCellRenderer {
	
	/**
	 * One panel serves every row; the list paints it once per cell, so rows differ only in what is
	 * set on each call.
	 */
	private VINHistoryRenderPanel renderPanel = new VINHistoryRenderPanel();
	
	/**
	 * Five pixels of padding on the left and right, passed to the panel as its border on every
	 * render.
	 */
	private Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0,5,0,5);
	
    public VINRecevicedButtonPopupListRenderer() {
    }
    
	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		VINHistoryData vinHistoryData = (VINHistoryData)value;
		String vinNumber = vinHistoryData.getRenderText();
		// In the dev environment the text gains a 1-based position and the sent date, so index 0
		// renders as "1. " followed by the render text, a space and the date.
		if(ApplLog.isDevEnv()){
			vinNumber = (index + 1) + ". " + vinNumber + " " + vinHistoryData.getSentDate();
		}
		renderPanel.setDisplayText(vinNumber);
		// Unselected rows use white, not the list's own background; selected rows take the list's
		// selection colors.
		Color background = Color.WHITE;
		Color foreground = list.getForeground();
		if (isSelected) {
			background = list.getSelectionBackground();
			foreground = list.getSelectionForeground();
		}
		renderPanel.renderPanel(vinHistoryData, background, foreground, EMPTY_BORDER);
		
		return renderPanel;
	}
	
	/**
	 * VINHistoryRenderPanel . With a text(VIN) label on the left and a delete label at the right
	 *
	 */
	private static class VINHistoryRenderPanel extends JPanel {
		/** The left vin label */
		private JLabel vinLabel = new JLabel();
		/** The right label with a delete button*/
		private JLabel deleteLabel = new JLabel();
		
		/**
		 * Line border in the delete label's starting background color, built once in the
		 * constructor.
		 */
		private Border deleteButtonEmptyBorder;
		
		/**
		 * Taken from the delete label at construction so renderVINVehicleColor can give it back
		 * these colors, whatever the row colors are.
		 */
		private Color notFoundBackground = deleteLabel.getBackground();
		private Color notFoundForeground = deleteLabel.getForeground();
		
		/**
		 * The unseen font is the bold form of the label's default font; renderPanel switches
		 * between the two.
		 */
		private Font readVinFont = vinLabel.getFont();
		private Font unReadVinFont = Utilities.getFontBold(readVinFont);
		
		/**
		 * create a panel
		 */
		public VINHistoryRenderPanel() {
			setBorder(null);
			// The first column fills at least 100 dlu and grows, the second holds the icon at its
			// preferred width, so the icon stays at the right edge where isInsideDeleteIcon in the
			// popup list tests a 10-pixel radius around a point 7 pixels in from the cell's right
			// edge.
			FormLayout formLayout = new FormLayout(
					"f:max(100dlu;d):g, d",  // columns
					"c:d:g");// rows
			setLayout(formLayout);
			deleteLabel.setIcon(ImageIcons.getIcon("delete.png"));
			deleteLabel.setVerticalAlignment(SwingConstants.CENTER);
			CellConstraints cc = new CellConstraints();		
			vinLabel.setMinimumSize(new Dimension(100, 20));
			vinLabel.setVerticalAlignment(SwingConstants.CENTER);
			add(vinLabel, cc.xy(1, 1));
			add(deleteLabel, cc.xy(2, 1));
			// The 10-pixel right gap keeps long text from running into the icon.
			vinLabel.setBorder(BorderFactory.createEmptyBorder(0,0,0,10));
			
			deleteButtonEmptyBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(deleteLabel.getBackground()), BorderFactory.createEmptyBorder(0, 0, 0, 0));
			deleteLabel.setBorder(deleteButtonEmptyBorder);
			
		}

		private void renderVINVehicleColor(Color background,
				Color foreground) {
			vinLabel.setBackground(background);
			vinLabel.setForeground(foreground);
			setBackground(background);
			setForeground(foreground);
			
			// The delete label keeps its construction colors, so the icon area does not take on
			// the selection colors.
			deleteLabel.setBackground(notFoundBackground);
			deleteLabel.setForeground(notFoundForeground);
			
		}
		
	    public void setDisplayText(String text) {
	       vinLabel.setText(text);
	       // The text length changes the label's preferred size, so the layout is redone.
	       revalidate();
	    }

		public void renderPanel(VINHistoryData vinHistoryData,
				Color background, Color foreground, Border leftInsetBorder) {
			// Seen entries use the plain font and unseen ones the bold font.
			if(vinHistoryData.isHadSeen()) {
				vinLabel.setFont(readVinFont);
			} else {
				vinLabel.setFont(unReadVinFont);				
			}
			renderVINVehicleColor(background, foreground);
			setBorder(leftInsetBorder);
		}
		
	}
	
	
}
