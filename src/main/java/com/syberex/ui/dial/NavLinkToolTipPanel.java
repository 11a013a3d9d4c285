/*
 * Tooltip body for a navigation link: an icon and a title on one row, with a wrapped, read-only
 * message below it, in the shared tooltip colours and fonts. All content is fixed at construction.
 * The number of message rows is estimated from how much wider the message is than the title.
 */
package com.syberex.ui.dial;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.ComponentToolTip;

import java.awt.FontMetrics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class NavLinkToolTipPanel extends JPanel
{
    private JLabel lblImageHead;
    private JTextArea txtaMsg;
    private String title;
    private String message;
    private String iconName;
    
    NavLinkToolTipPanel(String pToolTipTitle, String pToolTipMessage, String pToolTipLowImage) {
		super();
		this.title = pToolTipTitle;
		this.message = pToolTipMessage;
		this.iconName = pToolTipLowImage;
		construct();
	}
	
	private void construct() {
		// The columns are icon, a content column at least 40dlu wide, and a 10dlu right margin.
		// The rows are a 4dlu top gap, the title, a 4dlu gap, a message row at least 20dlu high
		// that grows, and a 10dlu bottom margin.
		FormLayout layout = new FormLayout("f:d:g,f:max(d;40dlu):g,10dlu", "4dlu,d,4dlu,f:max(20dlu;d):g,10dlu");
		setLayout(layout);
		setAlignmentX(LEFT_ALIGNMENT);
		txtaMsg = new JTextArea();
		ImageIcon iconHead = ImageIcons.getIcon(iconName);
		JLabel imgIconHead = new JLabel();
		imgIconHead.setIcon(iconHead);
						
		lblImageHead = new JLabel(title);
		lblImageHead.setForeground(ComponentToolTip.TOOL_TIP_FOREGROUND.brighter());
		lblImageHead.setFont(ComponentToolTip.TOOL_TIP_TITLE_FONT);

		
		txtaMsg.setBackground(ComponentToolTip.TOOL_TIP_BACKGROUND);
		txtaMsg.setFont(ComponentToolTip.TOOL_TIP_MESSAGE_FONT);
		txtaMsg.setForeground(ComponentToolTip.TOOL_TIP_FOREGROUND);
		txtaMsg.setEditable(false);
		txtaMsg.setText(message);
		txtaMsg.setLineWrap(true);
		txtaMsg.setWrapStyleWord(true);
		txtaMsg.setAlignmentX(LEFT_ALIGNMENT);
		// The row count must be set before layout, because wrapping alone does not tell the
		// preferred size how many lines to reserve.
		int rows = getTextNumberRows();
		
		txtaMsg.setRows(rows);
		setBackground(ComponentToolTip.TOOL_TIP_BACKGROUND);
		CellConstraints cc = new CellConstraints();
		add(imgIconHead, cc.xy(1, 2));
		add(lblImageHead, cc.xy(2, 2));
		add(txtaMsg, cc.xy(2, 4));
	}
	
	private int getTextNumberRows() {
		FontMetrics metrics = this.getFontMetrics(txtaMsg.getFont());
		
		double titleSize = metrics.stringWidth(title.trim());
		double messageSize = metrics.stringWidth(message.trim());		
		
		if (titleSize > 0) {					
			// Both widths are measured with the message font. For example, a 100 px title and a
			// 250 px message give round(2.5) = 3, and the method returns 4. A title that is empty
			// after trimming has width 0 and yields 2.
			int dev = (int)Math.round((messageSize/titleSize)) ;		
			return (++dev);
		} 
		return 2;		
	}
 
}
