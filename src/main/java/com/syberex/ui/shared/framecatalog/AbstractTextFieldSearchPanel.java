/*
 * Builds a search box that looks like a text field: a panel in the look-and-feel's text field
 * colours holding a subclass-supplied text field and an optional button. The constructor builds
 * nothing, so construct() must be called first; it calls the abstract factories in order: field,
 * hint hookup, then button.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.ui.fw.ListHintSelectionListener;
import com.syberex.ui.shared.SharedConstants;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
abstract class AbstractTextFieldSearchPanel extends JPanel implements ListHintSelectionListener {

	public static final String SEARCH_ICON_NAME = "ok_search_dis.gif";
	public static final String SEARCH_ICON_NAME_ENABLED = "ok_search_en.gif";

	protected JTextField textComp;
	protected JButton btnComp;

	public AbstractTextFieldSearchPanel() {
		super();
	}

	@SuppressWarnings("javadoc")
	public void construct() {
		setBorder(UIManager.getBorder("TextField.border"));
		setForeground(UIManager.getColor("TextField.foreground"));
		setBackground(UIManager.getColor("TextField.background"));
		// This border replaces the one set from the look-and-feel three lines up, so the panel
		// ends with the shared empty border.
		setBorder(SharedConstants.createEmptyLineNoneFocusBorder());

		textComp = constuctTextField();
		contructHintSearch(textComp);
		btnComp = constructButton();

		super.setLayout(new MigLayout("insets 0 0 0 0"));
		add(textComp, "grow, push, hmin 19, hmax 19");
		// A subclass that returns a null button gets only the text field, which then fills the
		// whole row.
		if (btnComp != null) {
			add(btnComp, "gap 0, w 17, h 17");
		}
	}

	protected abstract JTextField constuctTextField();

	public abstract void clearSelection();

	protected abstract JButton constructButton();

	/**
	 * contruct HINT ONMOUSE SELECTION
	 * 
	 * @param focusComponent
	 */
	protected abstract void contructHintSearch(JTextField focusComponent);
}
