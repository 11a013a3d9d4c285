/*
 * Holds a one-line comment entry of at most 20 characters and saves it through orderEntry after 10
 * seconds without a key press, or as soon as the field loses focus. Each key press restarts a
 * Swing timer, and both focus events stop it first, so a focus-lost save is not followed by a
 * second save from the timer. Key presses and releases are also forwarded to orderEntry. Gaining
 * focus selects the whole text, so typing replaces it. Callers should call dispose when the field
 * goes away so the timer does not fire later.
 */
package com.syberex.ui.dial;

import com.syberex.ui.fw.TrimToLengthDocument;
import com.syberex.ui.shared.ClipBoardTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.Timer;

class CommentTextField extends ClipBoardTextField {
	
	private static final int MAX_COMMENT_LEN = 20;
	private PanelOrderEntry orderEntry;
	private Timer keyBoardTimer;
	private static final int DELAY_10_SECS = 10 * 1000;
	
	CommentTextField(PanelOrderEntry orderEntry) {
		this.orderEntry = orderEntry;
		construct();
	}
	
	private void construct() {
		this.setAlignmentX(LEFT_ALIGNMENT);
		// Only the height is capped, at 21 pixels, so the field can widen but not grow taller in
		// its container.
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 21));
		this.setText("");
		this.setColumns(MAX_COMMENT_LEN);
		// The field gets a fresh TrimToLengthDocument, and the 20-character limit is also checked
		// per key in handleCommentKeyTyped.
		this.setDocument(new TrimToLengthDocument(MAX_COMMENT_LEN));
		addListeners();
	}
	
	private void addListeners() {
		this.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				handleCommentKeyTyped(e);
			}
			
			public void keyPressed(KeyEvent e) {
				restartTimer();
				orderEntry.handleCommentKeyPressed(e);
			}
			
			public void keyReleased(KeyEvent e) {
				orderEntry.handleCommentKeyReleased(e);
			}
			
		});
		this.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				stopTimer();
				handleCommentTextFocusGained(e);
			}
			
			public void focusLost(FocusEvent e) {
				stopTimer();
				handleCommentTextFocusLost(e);
			}

		});
		
		// The timer is created last, after both listeners are registered. A Swing Timer repeats by
		// default, but handleTimerCall stops it, so it saves once per idle period.
		keyBoardTimer = new Timer(DELAY_10_SECS, new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				handleTimerCall();
			}
		});
	}
	
	public void startTimer() {
		if (!keyBoardTimer.isRunning())
			keyBoardTimer.start();
	}
	
	public void stopTimer() {
		if (keyBoardTimer.isRunning())
			keyBoardTimer.stop();
	}
	
	/**
	 * Stopping and then starting resets the countdown, so the save comes 10 seconds after the
	 * latest key press, not the first one.
	 */
	public void restartTimer() {
		stopTimer();
		startTimer();
	}
	
	protected void handleTimerCall() {
		stopTimer();
		orderEntry.saveComment();		
	}
	
	private void handleCommentTextFocusGained(FocusEvent e) {
		JTextField txf = (JTextField)e.getComponent();
		txf.selectAll();
	}
	
	private void handleCommentTextFocusLost(FocusEvent e) {
		orderEntry.saveComment();
	}
	
	/**
	 * Backspace and undefined key characters always pass. Any other character is dropped once the
	 * trimmed text is 20 or more characters long, unless text is selected, because a typed
	 * character then replaces the selection. Leading and trailing spaces do not count toward the
	 * limit.
	 */
	private void handleCommentKeyTyped(KeyEvent e) {
		char keyChar = e.getKeyChar();
		if (keyChar != KeyEvent.CHAR_UNDEFINED &&
				keyChar != KeyEvent.VK_BACK_SPACE) {
			if (getComment().length() >= MAX_COMMENT_LEN &&
					getSelectedText() == null) {
				e.consume();
			}
		}
	}
	
	/**
	 * Surrounding whitespace is removed, so a field holding only spaces gives an empty comment.
	 */
	public String getComment() {
		return getText().trim();
	}
	
	public void dispose() {
		stopTimer();
	}
}
