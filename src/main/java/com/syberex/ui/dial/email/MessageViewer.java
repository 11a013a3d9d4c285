/*
 * Builds and drives a read-only HTML panel that shows an email body inside a scroll pane. A
 * right-click popup offers a single Copy item, enabled only while text is selected.
 * setEmailBodyContent(MailDisplayed) prefers HTML content, then plain text, then the single body
 * string. Content starting with "<html>" is shown after its first meta tag is removed. Other
 * content is turned into HTML line by line, with the first "http" in each line linked. The
 * constructor creates the panel and popup, constructViewer wires the click listener and returns
 * the scroll pane, and dispose drops all three references.
 */
package com.syberex.ui.dial.email;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.fw.DefaultHyperLinkHandler;
import com.syberex.ui.fw.HTMLPanel;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.AbstractComposeMessageDialog;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.HTMLStringBuilder;
import com.syberex.util.StringUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

class MessageViewer {
	/**
	 * 1 pixel top and bottom, 3 pixels left and right.
	 */
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 3, 1, 3);
	private JPopupMenu menuCommunity = new JPopupMenu();
	private JMenuItem copyMenu;
	private HTMLPanel emailBodyViewer;

	public MessageViewer() {
		emailBodyViewer = new HTMLPanel(new DefaultHyperLinkHandler());
		constructPopupMenu();
	}

	private Font getDefaultFont() {
		return AbstractComposeMessageDialog.MESSAGE_FONT;
	}

	public JScrollPane constructViewer() {
		emailBodyViewer.setFont(getDefaultFont());
		emailBodyViewer.setBorder(EMPTY_BORDER);
		emailBodyViewer.setEditable(false);
		emailBodyViewer.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				handleEmailBodyViewerMouseClicked(e);
			}
		});
		JScrollPane contentPane = new JScrollPane();

		contentPane.getViewport().add(emailBodyViewer, null);
		return contentPane;
	}

	private void handleEmailBodyViewerMouseClicked(MouseEvent e) {
		// The Copy item's state is refreshed on every click, before deciding whether to show the
		// menu.
		evalMenuState();
		// isMetaDown is true for a right-button click, so only right clicks open the popup.
		if (e.isMetaDown()) {
			showPopupMenu(e);
		} else {
			return;
		}
	}

	private void evalMenuState() {
		String selectedText = emailBodyViewer.getSelectedText();
		if (selectedText != null && selectedText.length() > 0) {
			copyMenu.setEnabled(true);
		} else {
			copyMenu.setEnabled(false);
		}

	}

	private void showPopupMenu(MouseEvent e) {
		if (e != null) {
			menuCommunity.show(emailBodyViewer, e.getX(), e.getY());
		} else {
			// A null event shows the menu at (10, 0) in the panel.
			menuCommunity.show(emailBodyViewer, 10, 0);
		}
	}

	public void constructPopupMenu() {
		// Enable the popup menu
		menuCommunity.setEnabled(true);

		copyMenu = new JMenuItem(UIMessages.getString("Copy"));
		copyMenu.setIcon(ImageIcons.emptyIcon(12, 12));
		copyMenu.setEnabled(false);
		menuCommunity.add(copyMenu);
		// Create anonymous class as a MenuActionListener
		copyMenu.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				emailBodyViewer.copy();
				// Focus is requested later so it returns to the panel after the popup closes.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						emailBodyViewer.requestFocus();
					}
				});
			}
		});
	}

	public void dispose() {
		// Each reference is null-checked and then cleared, so a second call does nothing. Other
		// methods need these fields and cannot be used after dispose.
		if (menuCommunity != null) {
			menuCommunity.removeAll();
			Utilities.disposeComponentListeners(menuCommunity);
			menuCommunity = null;
		}

		if (copyMenu != null) {
			Utilities.disposeComponentListeners(copyMenu);
			copyMenu = null;
		}

		if (emailBodyViewer != null) {
			Utilities.disposeComponentListeners(emailBodyViewer);
			emailBodyViewer = null;
		}
	}

	private void appendHttpLink(HTMLStringBuilder builder, String line) {
		int httpIndex = line.indexOf("http");
		int nextSpace = 0;
		int WILL_NOT_HAPPEN = -1;
		for (nextSpace = httpIndex; nextSpace < line.length(); nextSpace++) {
			char c = line.charAt(nextSpace);
			if (c == ' ') {
				WILL_NOT_HAPPEN = nextSpace;
				break;
			}
		}
		String link = line.substring(httpIndex, nextSpace);
		builder.appendText(line.substring(0, httpIndex));
		builder.href(link, link);
		// When no space follows, nextSpace equals the line length and no trailing text is added.
		if (nextSpace < line.length()) {
			builder.appendText(line.substring(nextSpace));
		}
	}

	private String convertToTextToHTML(String content) {
		// Splits on CRLF or LF. String.split drops trailing empty lines, and each remaining line
		// gets one line break.
		String[] lines = content.split("\r\n|\n");
		HTMLStringBuilder builder = new HTMLStringBuilder();
		for (String line : lines) {
			int httpIndex = line.indexOf("http");
			if (httpIndex != -1) {
				appendHttpLink(builder, line);
			} else {
				builder.appendText(line);
			}
			builder.br(1);
		}
		return builder.getHTMLText();
	}

	private String removeMetaTag(String content) {
		// Only the first "<meta" up to the next '>' is found. replace then removes every identical
		// copy of that exact tag text.
		int meta = content.indexOf("<meta");
		if (meta != -1) {
			int endMeta = -1;
			for (int i = meta; i < content.length(); i++) {
				if (content.charAt(i) == '>') {
					endMeta = i;
					break;
				}
			}
			if (endMeta != -1) {
				String metaTag = content.substring(meta, endMeta + 1);
				content = content.replace(metaTag, "");
			}
		}
		return content;
	}

	public void setEmailBodyContent(String content) {
		emailBodyViewer.setContentType("text/html");
		// Replaces the font set in constructViewer with plain 12-point Dialog.
		emailBodyViewer.setFont(new java.awt.Font("Dialog", 0, 12));
		String text;
		// The prefix test is exact and case-sensitive, so "<HTML>" or leading whitespace takes the
		// plain-text path.
		if (content.startsWith("<html>")) {
			text = removeMetaTag(content);
			emailBodyViewer.setText(text);
		} else {
			text = convertToTextToHTML(content);
			emailBodyViewer.setText(text);
		}
		// The caret moves to offset 1 only when the original content is non-empty.
		if (content.length() > 0) {
			emailBodyViewer.setCaretPosition(1);
		}
	}

	public void setEmailBodyContent(MailDisplayed mail) {
		if (mail == null) {
			// A null mail is shown as empty content.
			setEmailBodyContent("");
		} else {
			String content = mail.getMessageContent(MailDisplayed.CONTENT_TYPE_HTML);
			if (!StringUtil.isEmpty(content)) {
				setEmailBodyContent(content);
			} else {
				// When the HTML part is empty, the plain-text part is used, then the single body
				// string.
				content = mail.getMessageContent(MailDisplayed.CONTENT_TYPE_TEXT);
				if (!StringUtil.isEmpty(content)) {
					setEmailBodyContent(content);
				} else {
					setEmailBodyContent(mail.getMessageContent());
				}
			}
		}
	}

	public void clearEmailText() {
		emailBodyViewer.setText("");
	}
}
