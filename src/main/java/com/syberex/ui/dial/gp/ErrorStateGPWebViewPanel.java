/*
 * Turns the GP web view panel into a fixed status display: a 20-pixel spinner beside a large text
 * label, with no URL loading and no listeners. Callers switch between a running spinner with the
 * loading message and a stopped spinner with the not-connected message.
 */
package com.syberex.ui.dial.gp;

import com.jidesoft.swing.InfiniteProgressPanel;
import com.syberex.resourceBundle.UIMessages;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * This allows you to make a WebViewPanel into fixed display state,
 * showing either a loading or a not connected message.<br>
 */
public class ErrorStateGPWebViewPanel extends GPWebViewPanel {
	private JLabel lblMsg = new JLabel("");
	private InfiniteProgressPanel progressPanel = null;

	public ErrorStateGPWebViewPanel() {
		super("", false);
		progressPanel = new FixedSizeInfiniteProgressPanel();
		addComponents();
	}

	@Override
	protected void loadURL(String url) {
	}

	@Override
	protected void removeListeners() {
	}

	/**
	 * Only the layout is set here; the spinner and the label are added by addComponents after the
	 * constructor has created the spinner.
	 */
	@Override
	protected void constructWebView() {
		setBackground(Color.WHITE);
		setLayout(new MigLayout("fill, insets 0 0 0 0, align center center, hidemode 3"));
	}

	private void addComponents() {
		Font lblMsgFont = new Font("Arial", Font.PLAIN, 20);
		lblMsg.setFont(lblMsgFont);
		lblMsg.setHorizontalAlignment(SwingConstants.LEFT);

		// The spinner's right edge meets the label's left edge, so the two sit together at the
		// center of the panel. The wmax 20 limit matches the spinner's fixed 20 by 20 size.
		add(progressPanel, "alignx right, aligny center, wmax 20");
		add(lblMsg, "alignx left, aligny center");
	}

	public void showLoadingMsg() {
		if (progressPanel != null) {
			progressPanel.start();
		}
		String msg = UIMessages.getString("GP.Message.Loading");
		lblMsg.setText(msg);
	}

	public void showNotConnectedMsg() {
		String msg = UIMessages.getString("GP.Message.NotConnected");
		lblMsg.setText(msg);
		if (progressPanel != null) {
			progressPanel.stop();
		}
	}

	@Override
	protected void addListeners() {
	}

}
