/*
 * Draws each VIN history row by reusing one panel that holds a text label and a delete-icon label.
 * Unseen entries are shown in bold, and the delete icon is hidden for the "What's this" row. In
 * the development environment the text also gets a 1-based position and the sent date. Selection
 * changes only the colours of the text and the panel, never the icon label.
 */
package com.syberex.ui.shared.framecatalog.vehicle.vin;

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
	 * Creates a new VINRecevicedButtonPopupListRenderer instance.
	 */
	public VINRecevicedButtonPopupListRenderer() {
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

		VINHistoryData data = (VINHistoryData) value;
		final StringBuilder renderText = new StringBuilder();
		
		// Development environment example: index 0 with a dated entry renders as "1. " plus the
		// render text, a space and the date.
		if (ApplLog.isDevEnv()) {
			renderText.append(index+1).append(". ");
			renderText.append(data.getRenderText());
			if (data.getSentDate() != null)
				renderText.append(" ").append(data.getSentDate());
		} else {
			renderText.append(data.getRenderText());
		}
		renderPanel.setDisplayText(renderText.toString());

		// Unselected rows always get a white background rather than the list's own background.
		Color b = Color.WHITE;
		Color f = list.getForeground();

		if (isSelected) {
			b = list.getSelectionBackground();
			f = list.getSelectionForeground();
		}

		// The border adds 5 px of padding on the left and right of every row.
		renderPanel.renderPanel(data, b, f, EMPTY_BORDER);
		return renderPanel;
	}

	private static class VINHistoryRenderPanel extends JPanel {

		/**
		 * Creates a new VINHistoryRenderPanel instance.
		 */
		public VINHistoryRenderPanel() {
			setBorder(null); 
			// Two columns hold the text at a minimum of 100dlu, growing, and the icon at its
			// preferred width, in one vertically centred row.
			setLayout(new FormLayout("f:max(100dlu;d):g, d", "c:d:g"));
			deleteLabel.setIcon(ImageIcons.getIcon("delete.png"));
			deleteLabel.setVerticalAlignment(SwingConstants.CENTER);
			final CellConstraints cc = new CellConstraints();
			vinLabel.setMinimumSize(new Dimension(100, 20));
			vinLabel.setVerticalAlignment(SwingConstants.CENTER);
			add(vinLabel, cc.xy(1,1));
			add(deleteLabel, cc.xy(2,1));
			vinLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
			
			// The line border is drawn in the label's own background colour, so it reserves a 1 px
			// frame without a visible outline.
			deleteButtonEmptyBorder = BorderFactory.createCompoundBorder(
					BorderFactory.createLineBorder(deleteLabel.getBackground()),
					BorderFactory.createEmptyBorder(0, 0, 0, 0));
			deleteLabel.setBorder(deleteButtonEmptyBorder);
		}

		private void renderVINVehicleColor(Color b, Color f) {
			vinLabel.setBackground(b);
			vinLabel.setForeground(f);
			setBackground(b);
			setForeground(f);
			// The delete label always returns to its original colours, so selection never tints
			// the icon.
			deleteLabel.setBackground(notFoundBackground);
			deleteLabel.setForeground(notFoundForeground);
		}

		public void setDisplayText(String renderText) {
			vinLabel.setText(renderText);
			this.revalidate();
		}

		public void renderPanel(VINHistoryData data, Color b, Color f, Border selectionBorder) {
			// Visibility is reset on every call because the panel is shared. Without this reset,
			// the hidden icon of the "What's this" row would carry over to the rows drawn after
			// it.
			deleteLabel.setVisible(true);
			if (VINRecevierModel.WHAT_THIS_LINK.equals(data))
				deleteLabel.setVisible(false);
			if (data.isHadSeen()) {
				vinLabel.setFont(readVinFont);
			} else {
				vinLabel.setFont(unReadVinFont);
			}
			renderVINVehicleColor(b, f);
			setBorder(selectionBorder);
		}

		private Border deleteButtonEmptyBorder;
		private JLabel vinLabel = new JLabel();
		private JLabel deleteLabel = new JLabel();
		/**
		 * Captured when the panel is created, before any colours are set, so these hold the
		 * label's starting colours.
		 */
		private Color notFoundBackground = deleteLabel.getBackground();
		private Color notFoundForeground = deleteLabel.getForeground();
		private Font readVinFont = vinLabel.getFont();
		/**
		 * The bold font is derived from the label's starting font and used for unseen entries.
		 */
		private Font unReadVinFont = Utilities.getFontBold(readVinFont);
	}
	
	/**
	 * One panel serves every cell and is returned on each call, so all per-row state has to be set
	 * anew on each call.
	 */
	private VINHistoryRenderPanel renderPanel = new VINHistoryRenderPanel();
	private Border EMPTY_BORDER = BorderFactory.createEmptyBorder(0,5, 0,5); 
}
