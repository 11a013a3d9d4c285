/*
 * Transparent panel that places an HTMLPanel, painted with the tooltip background, inside small
 * FormLayout margins, for showing HTML text.
 */
package com.syberex.ui.shared;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.util.StringUtil;

import javax.swing.JPanel;

public class HTMLToolTipsPanel extends JPanel {

	private HTMLPanel htmlPanel;

	public HTMLToolTipsPanel() {
		htmlPanel = new HTMLPanel(null);
		construct();

	}

	private void construct() {

		setBorder(null);
		setOpaque(false);

		htmlPanel.setBackground(ComponentToolTip.TOOL_TIP_BACKGROUND);
		htmlPanel.setBorder(null);

		// Margins of 2dlu on the left, top and bottom and 1dlu on the right; the centre cell grows
		// and fills.
		FormLayout layout = new FormLayout("2dlu, f:d:g, 1dlu", "2dlu, f:d:g, 2dlu");
		setLayout(layout);

		CellConstraints cc = new CellConstraints();
		add(htmlPanel, cc.xy(2, 2, CellConstraints.FILL, CellConstraints.FILL));

	}

	public void setHtmlText(String text) {
		htmlPanel.setText(text);
		// The caret moves to offset 1 only for non-empty text; this step is skipped for null or
		// empty text.
		if (!StringUtil.isEmpty(text))
			htmlPanel.setCaretPosition(1);
	}
}
