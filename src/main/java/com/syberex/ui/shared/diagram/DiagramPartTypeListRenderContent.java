/*
 * Draws one row of the diagram part-type list as a single-row FormLayout panel holding the
 * inherited quantity checkbox, check icon, shipping icon and part name, plus its own layer label
 * and the info icon. Besides drawing the row, it works out horizontal pixel offsets from icon
 * preferred widths and fixed indents (layer text start and end, part text start, shipping icon
 * range), so callers can tell which column an x coordinate falls in. The constructor runs init()
 * before construct(), and construct() adds the inherited fields to the layout.
 */
package com.syberex.ui.shared.diagram;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListHeaderIcon;
import com.syberex.ui.shared.framecatalog.renderer.PartTypeListRenderContent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DiagramPartTypeListRenderContent extends PartTypeListRenderContent {

	private static final int RENDER_TEXT_INDENT_X = 10;

	private static final int RENDER_SELECT_TEXT_INDENT_X = 15;

	private static final int LAYER_TEXT_WIDTH = 15;

	private JLabel layerLabel = new JLabel();

	public DiagramPartTypeListRenderContent() {
		init();
		construct();
	}

	@Override
	protected void construct() {
		// Components sit only in the even columns 2 to 12, and the odd columns are spacers. Column
		// 8 is declared left-aligned, but the layer label is added with "right, center", which
		// overrides that column's alignment for this cell.
		FormLayout layout = new FormLayout("7dlu, 8dlu, 2dlu, 8dlu, 2dlu, 8dlu, 1dlu, left:12dlu, 6dlu, 200dlu, 2dlu, 8dlu, 2dlu",
				"d");
		CellConstraints cc = new CellConstraints();

		// Set the panel's layout manager

		this.setLayout(layout);
		this.add(this.quantityCheckBox, cc.xy(2, 1));
		this.add(this.checkIcon, cc.xy(4, 1));
		this.add(this.shippingIcon, cc.xy(6, 1, "center, center"));
		layerLabel.setBorder(null);
		layerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(layerLabel, cc.xy(8, 1, "right, center"));
		this.add(this.partName, cc.xy(10, 1, "left, center"));
		this.add(this.infoIcon, cc.xy(12, 1, "left, center"));

	}

	@Override
	public void setLayerId(String layerId) {
		layerLabel.setText(layerId);
		layerLabel.setVisible(true);
	}

	@Override
	public void restoreDefaults(Color foreground, Color background) {
		layerLabel.setForeground(foreground);
		layerLabel.setBackground(background);
		super.restoreDefaults(foreground, background);
	}

	public int getLayerTextWidth() {
		return LAYER_TEXT_WIDTH;
	}

	@Override
	public int getLayerTextEnd() {
		return getLayerTextStart() + getLayerTextWidth();
	}

	@Override
	public int getLayerTextStart() {
		int checkIconWidth = checkIcon.getPreferredSize().width;
		int shippingIconWidth = shippingIcon.getPreferredSize().width;
		return getCheckBoxWidth() + checkIconWidth + shippingIconWidth + RENDER_SELECT_TEXT_INDENT_X;
	}

	@Override
	public void setRendingColor(Color foreground, Color background) {
		layerLabel.setForeground(foreground);
		layerLabel.setBackground(background);
		super.setRendingColor(foreground, background);
	}

	@Override
	public int getRenderTextWidth(String str, boolean localIsSelected) {

		Font nameFont = partName.getPartNameFont();

		if (!localIsSelected) {
			// not selected - measure with the bold font
			nameFont = SharedConstants.LABEL_BOLD_FONT;
		}

		// get the font metrics for the chosen font
		FontMetrics metrics = partName.getPartNameFontMetrics(nameFont);
		int width = metrics.stringWidth(str);

		if (localIsSelected) {
			width = width + RENDER_SELECT_TEXT_INDENT_X;
		} else {
			width = width + RENDER_TEXT_INDENT_X;
		}
		return width;
	}

	@Override
	public int getStartText(DIALPart dialPart) {
		int starText = getCheckBoxWidth() + PartTypeListRenderContent.ICON_RED_CHECK.getIconWidth() + getLayerTextWidth();
		if (dialPart.isChild()) {

			starText = starText + PartTypeListHeaderIcon.LEVEL_1_INDENT_L_ICON.getIconWidth();
		}
		starText = starText + shippingIcon.getPreferredSize().width + 30;
		return starText;
	}

	@Override
	public boolean isInsideAvailShipIcon(Point clickPoint) {

		int startAvil = getCheckBoxWidth() + 5 + checkIcon.getPreferredSize().width + 10; // shipping
																							// code
																							// is
																							// aligned
																							// center
		int endAvil = startAvil + shippingIcon.getPreferredSize().width;
		return (startAvil <= clickPoint.x) && (clickPoint.x <= endAvil);
	}
}
