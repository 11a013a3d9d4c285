/*
 * Modal dialog on the main frame that shows one RMA's return reason in plain text. The reason
 * description for the RMA's reason code has its HTML stripped and is shown in a read-only wrapped
 * header above a scrollable read-only area. That area stays empty until setReasonText fills it.
 * The constructor lays out both parts, places the dialog over the frame, then packs it.
 */
package com.syberex.ui.dial.returns;

import com.syberex.dca.returns.AuthorizedReturn;
import com.syberex.dca.returns.ReturnReason;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.util.HTML4Entities;
import com.syberex.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ReturnReasonTextDialog shows the return reason of an RMA. The reason
 * may contain HTML, so the HTML tags are removed from the string
 * before it is displayed in a JTextArea.
 */

@SuppressWarnings("serial")
class ReturnReasonTextDialog extends JDialog {
	/**
	 * Empty after construction; its content comes only from setReasonText.
	 */
	private JTextArea returnReasonTextArea;

	ReturnReasonTextDialog(AuthorizedReturn authorizedReturn) {
		super(DialClientConstants.getFrameDIAL(), true);

		String rmaNumber = authorizedReturn.getRMANumber();
		String returnReasonDescription = ReturnReason.getReason(authorizedReturn.getReturnReasonCode());
		String reasonDescription = "Return Reason:  ";		
		// When the description is empty, the header is just the "Return Reason:" prefix.
		if (!StringUtil.isEmpty(returnReasonDescription)){
			reasonDescription += HTML4Entities.getInstance().removeHTML(returnReasonDescription);
		}
		
		
		setTitle("speedDIAL Reason for RMA: " + rmaNumber);

		returnReasonTextArea = new JTextArea();			
		returnReasonTextArea.setEditable(false);
		returnReasonTextArea.setWrapStyleWord(true);	
		returnReasonTextArea.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(returnReasonTextArea);
		scrollPane.setMinimumSize(new Dimension(400,200));
		scrollPane.setSize(new Dimension(400,200));
		scrollPane.setPreferredSize(new Dimension(400,200));

		Container c = this.getContentPane();
		c.setLayout(new BorderLayout());
		// A non-editable JTextArea in the label font is used as a label, so a long reason wraps
		// instead of widening the dialog.
		JTextArea label = new JTextArea();
		label.setEditable(false);
		label.setWrapStyleWord(true);
		label.setLineWrap(true);
		label.setFont(new JLabel().getFont());
		label.setText(reasonDescription);
		c.add(label, BorderLayout.NORTH);
		c.add(scrollPane, BorderLayout.CENTER);
	
		Frame frame = DialClientConstants.getFrameDIAL();
		Dimension frameSize = frame.getSize();
		Dimension dialogSize = getSize();
		Point framePoint = frame.getLocation();
		// The dialog size is capped at the frame size before centering. Example: a 800x600 frame
		// at (100,50) and a 400x200 dialog give a location of (300,250).
		if (dialogSize.height > frameSize.height)
			dialogSize.height = frameSize.height;
		if (dialogSize.width > frameSize.width)
			dialogSize.width = frameSize.width;
		setLocation((frameSize.width - dialogSize.width)/2+framePoint.x, (frameSize.height - dialogSize.height)/2+framePoint.y);	
		pack();
	}

	public final void setReasonText(String reason){
		returnReasonTextArea.setText(reason);
	}
}
