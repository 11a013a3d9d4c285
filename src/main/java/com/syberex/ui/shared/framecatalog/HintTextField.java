/*
 * Text field that shows a grey italic hint while empty: the hint is stored as real document text,
 * and getText, the selection methods and the caret override treat that text as empty. Key presses
 * clear the hint before typing, while key releases and focus loss restore it when nothing is left.
 * cut, paste, setText and clearText re-run the same update so text, colour and font stay in step.
 * A navigation filter keeps the caret off the hint.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.shared.ClipBoardTextField;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * A JTextField that displays a hint when empty.
 * 
 * The code in this classes relies on the fact that the caret and selection do not move to the left of the hint when its displayed. 
 * 
 */
public class HintTextField extends ClipBoardTextField implements KeyListener {

	public static final String TEXT_FIELD_BORDER = "TextField.border";

	private static final String TEXT_FIELD_FOREGROUND = "TextField.foreground";

	private static final String TEXT_FIELD_FONT = "TextField.font";

	private static final Color HINT_COLOR = Color.DARK_GRAY;

	private String hint;

	public HintTextField(Document document, int columns, String hint) {
		super(document, columns);
		this.hint = hint;
		initSearchHints(hint);
	}

	public HintTextField(String hint) {
		this.hint = hint;
		initSearchHints(hint);
	}

	/**
	 * @param hint
	 */
	private void initSearchHints(String hint) {
		addKeyListener(this);
		setHintUI();
		super.setText(hint);
		setNavigationFilter(new NotCaretOnHintNavigationFilter(this));
	}

	/**
	 * Changes only the stored hint; a hint already on screen stays until the field next becomes
	 * empty, and isShowingHint compares against the new value meanwhile.
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}

	private boolean isEmpty() {
		return this.getText().length() == 0;
	}

	@Override
	public void select(int start, int end) {
		// While the hint is shown, selection requests are dropped so the hint text cannot be
		// selected.
		if (isShowingHint()) {
			return;
		}
		super.select(start, end);
	}

	@Override
	public void setSelectionEnd(int pos) {
		if (isShowingHint()) {
			return;
		}
		super.setSelectionEnd(pos);
	}

	@Override
	public void setSelectionStart(int pos) {
		if (isShowingHint()) {
			return;
		}
		super.setSelectionStart(pos);
	}

	@Override
	public int getSelectionEnd() {
		// Reports an empty selection at position 0 while the hint is displayed.
		if (isShowingHint()) {
			return 0;
		}
		return super.getSelectionEnd();
	}

	@Override
	public int getSelectionStart() {
		if (isShowingHint()) {
			return 0;
		}
		return super.getSelectionStart();
	}

	@Override
	public void focusGained(FocusEvent e) {
		// With real text, the whole value is selected on focus so typing replaces it; with the
		// hint, the caret goes to the start.
		if (isShowingHint()) {
			this.setCaretPosition(0);
		}
		else {
			setNormalUI();
			selectAll();
		}
		this.repaint();
	}

	@Override
	public void setCaretPosition(int pos) {
		if (isShowingHint()) {
			super.setCaretPosition(0);
		}
		else {
			super.setCaretPosition(pos);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		updateHintTextAndUI();
	}

	private void updateHintTextAndUI() {
		if (isEmpty()) {
			setHintUI();
			super.setText(hint);
		}
		else {
			setNormalUI();
		}
		this.repaint();
	}

	@Override
	public void setText(String t) {
		super.setText(t);
		if (StringUtil.isEmpty(t)) {
			updateHintTextAndUI();
		}
		else {
			setNormalUI();
		}
	}

	private void setNormalUI() {
		setForeground(UIManager.getColor(TEXT_FIELD_FOREGROUND));
		Font font = UIManager.getFont(TEXT_FIELD_FONT);
		setFont(font);
	}

	private void setHintUI() {
		setForeground(HINT_COLOR);
		Font font = UIManager.getFont(TEXT_FIELD_FONT);
		setFont(Utilities.getDerivedFontItalic(font, font.getSize()));
	}

	@Override
	public String getText() {
		String text = super.getText();
		// Text exactly equal to the hint reads as empty, so typing the hint itself also gives an
		// empty result.
		if (text.equals(hint)) {
			return "";
		}
		return text;
	}

	public String getHint() {
		return hint;
	}

	public boolean isShowingHint() {
		// This compare matches getText(), so only text equal to the hint counts as showing the
		// hint.
		return super.getText().equals(hint);
	}

	public void clearText() {
		super.setText("");
		updateHintTextAndUI();
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Key listeners run before the typed character is inserted, so it lands in an emptied
		// field with normal styling.
		if (isShowingHint()) {
			super.setText("");
			setNormalUI();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// When a deletion leaves the field empty, the hint is put back.
		if (StringUtil.isEmpty(super.getText())) {
			setHintUI();
			super.setText(hint);
		}
	}

	@Override
	public void selectAll() {
		if (isShowingHint()) {
			return;
		}
		super.selectAll();
	}

	@Override
	public void cut() {
		super.cut();
		updateHintTextAndUI();
	}

	@Override
	public void paste() {
		// The hint is cleared before pasting, so a paste replaces the hint but keeps typed text.
		if (isShowingHint()) {
			super.setText("");
		}
		super.paste();
		updateHintTextAndUI();
	}

}
