/*
 * Provides an editable combo box for entering product numbers, with a dropdown of recent entries
 * from the shared ProductNumberList singleton. Pressing Enter in the editor validates the text
 * with ProductID, reuses or creates a ProductNumber, and passes it to PanelPnAOrder for pricing.
 * add and addProductNumber move an entry to the front of the history and install a fresh model
 * while item listeners are detached. The editor text field is shared with
 * ProductNumberMouseListener and ClipBoardMenu. dispose tears these down.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.ProductID;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.shared.ClipBoardMenu;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComboBoxUI;

/**
 * Implementation for the user interface of a combo box that keeps a history of recently entered products.  
 * Entries in this list are product numbers entered with no regard to price,
 * just that they have been priced at some time. 
 *
 */
public class ProductNumberComboBox extends JComboBox {

	private final static String DELIMITER = ":::";
	private String viewSelectItem;
	private JList comboList;
	private JTextField textField;
	private ItemListener[] saveItemListeners;
	private PanelPnAOrder pnaOrderPanel;
	private ClipBoardMenu menuClipboard;

	private static final KeyStroke ALT_UP_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK);
	private static final KeyStroke ALT_DOWN_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK);
	
	/**
	 * The order of these steps matters. The UI must be set before getEditor returns its text
	 * field. The field must exist before the clipboard menu, rebind and the listeners use it. The
	 * list must come from the UI before addListeners attaches to it.
	 */
	public ProductNumberComboBox(PanelPnAOrder pnaOrderPanel) {
		super();
		this.pnaOrderPanel = pnaOrderPanel;
		ProductNumberComboUI ui = new ProductNumberComboUI();
		setUI(ui);
		textField = (JTextField) getEditor().getEditorComponent();
		menuClipboard = new ClipBoardMenu(textField);
		rebind();
		comboList = ui.getComboList();
		comboList.setBackground(Color.WHITE);
		addListeners();
		registerKeyboardActions();
		setEditable(true);
		// Starts with nothing selected.
		setSelectedIndex(-1);
		setRenderer(new ProductNumberComboRenderer());
	}

	private void addListeners() {
		textField.addMouseListener(new ProductNumberMouseListener(this, textField, menuClipboard));
		FocusAdapter focusListener = new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				handleFocusGained(e);
			}
			public void focusLost(FocusEvent e) {
				handleFocusLost(e);
			}
		};
		textField.addFocusListener(focusListener);

		textField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {

				int keyCode = e.getKeyCode();
				
				// Marks arrow-key navigation on the panel. This listener never clears the flag.
				if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_UP) {
					pnaOrderPanel.bDoingNav = true;
				}
				// Consuming the Enter event keeps later key bindings from acting on it, including
				// on the early return for an invalid id.
				if (keyCode == KeyEvent.VK_ENTER) {
					e.consume();
					String partNumber = getTextFieldText();
					
					// An invalid id returns focus to the field and shows a dialog, and nothing is
					// priced.
					if (isInvalidProductID(partNumber))	{
						textField.requestFocus();
						showInvalidProductIDMessage(partNumber);
						return;
					}

					// A history entry whose display string matches the text, ignoring case, is
					// reused so that its catalog fields reach pricing. Otherwise the text is
					// parsed into a new entry.
					ProductNumber productNumber = lookupOrCreateProductNumber(partNumber);

					// The quantity is reset only when the user has not typed one.
					if (!pnaOrderPanel.isTypedQtyValue()) {
						pnaOrderPanel.resetQty();
					}
					pnaOrderPanel.priceWithProductNumber(productNumber);

					e.consume();
				} else if (keyCode == KeyEvent.VK_TAB) {
					pnaOrderPanel.handleTabFocus(PanelPnAOrder.TabFocusUI.ProductNo, e);
					e.consume();
				}
			}
		});

		// Each mouse release in the dropdown list is forwarded to the panel.
		comboList.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				pnaOrderPanel.handleComboListMouseReleased();
			}
		});
	}

	public boolean isInvalidProductID(String partNumber) {
		return !ProductID.isValidProductID(partNumber);
	}

	public void showInvalidProductIDMessage(String partNumber) {
		String message = "Part number \"" + partNumber + "\"" + " is not found or is unavailable";
		String title = "Product not found";
		JOptionPane.showMessageDialog(pnaOrderPanel, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	
	/**
	 * Both keystrokes toggle the dropdown. Because they are installed as WHEN_IN_FOCUSED_WINDOW,
	 * they fire whenever any component in the window has focus.
	 */
	private void registerKeyboardActions()
	{
		AbstractAction upArrowAction = new AbstractAction("ComboUpArrowAction") {
			public void actionPerformed(ActionEvent e) {
				showHideDropdown();
			}
		};
		
		AbstractAction downArrowAction = new AbstractAction("ComboDownArrowAction") {
			public void actionPerformed(ActionEvent e) {
				showHideDropdown();
			}
		};
		
		//
		// Alt-Up Arrow and Alt-Down Arrow
		//
		Utilities.installKeyAction(this, ALT_UP_ARROW, upArrowAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
		Utilities.installKeyAction(this, ALT_DOWN_ARROW, downArrowAction, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	/**
	 * Focus goes back to the editor after the toggle, so typing can continue.
	 */
	public void showHideDropdown() {
		if (isPopupVisible()) {
			hidePopup();
		} else {
			showPopup();
		}
		setFocusOnTextField();
	}
	
	public void setFocusOnTextField() {
		textField.requestFocus();
	}
	
	/**
	 * Selecting all the text on focus lets new typing replace the old entry.
	 */
	private void handleFocusGained(FocusEvent e) {
		JTextField textField = (JTextField) e.getComponent();
		textField.selectAll();
	}

	/**
	 * The dropdown closes whenever the editor loses focus.
	 */
	private void handleFocusLost(FocusEvent e) {
		hidePopup();
	}

	public String getViewSelectItem() {
		return viewSelectItem;
	}

	public void setViewSelectItem(String str) {
		this.viewSelectItem = str;
	}

	public String getTextFieldText() {
		return textField.getText();
	}

	public void setTextFieldText(String str) {
		textField.setText(str);
	}

	public void setComboProductID(String str) {
		getEditor().setItem(str);
	}

	public void clearTextField() {
		textField.setText("");
	}

	/**
	 * Removes the typed-backspace binding from the editor. Binding ctrl H to an empty key in this
	 * map keeps it from reaching a parent map's binding.
	 */
	private void rebind() {
		InputMap inputMap = textField.getInputMap();
		inputMap.remove(KeyStroke.getKeyStroke("typed \b"));
		inputMap.put(KeyStroke.getKeyStroke("ctrl H"), "");
	}

	public boolean isManagingFocus() {
		return true;
	}

	/**
	 * Item listeners are detached so that replacing the model and the selection does not notify
	 * them. Every new entry produces a new model snapshot with pn selected. An entry whose id is
	 * already in the history moves to the front.
	 */
	public void add(String str) {
		saveItemListeners();
		ProductNumber pn = new ProductNumber(str);
		ProductNumberList.getInstance().addItem(pn);
		ComboBoxModel mdl = ProductNumberList.getInstance().getProductComboBoxModel();
		mdl.setSelectedItem(pn);
		super.setModel(mdl);
		setSelectedItem(pn);
		restoreItemListeners();
	}

	public void addProductNumber(ProductNumber pn) {
		saveItemListeners();
		ProductNumberList.getInstance().addItem(pn);
		ComboBoxModel mdl = ProductNumberList.getInstance().getProductComboBoxModel();
		mdl.setSelectedItem(pn);
		super.setModel(mdl);
		setSelectedItem(pn);
		restoreItemListeners();
	}

	/**
	 * Must be paired with restoreItemListeners before it is called again. A second call would
	 * store the now-empty listener array and lose the saved one.
	 */
	public void saveItemListeners() {
		saveItemListeners = getItemListeners();
		for(ItemListener itemListener : saveItemListeners){
			removeItemListener(itemListener);
		}
	}

	/**
	 * Does nothing when nothing is saved. Clearing the saved array lets the next save start fresh.
	 */
	public void restoreItemListeners() {
		if (saveItemListeners != null) {
			for(ItemListener itemListener : saveItemListeners){
				addItemListener(itemListener);
			}
			saveItemListeners = null;
		}
	}

	/**
	 * Afterwards the text field, list and panel references are null, so the key handlers and the
	 * text accessors cannot be used. The editor is removed before the UI is uninstalled.
	 */
	public void dispose() {
		saveItemListeners = null;
		viewSelectItem = null;

		if (comboList != null){
			Utilities.disposeComponentListeners(comboList);
			comboList = null;
		}
		
		if (textField != null) {
			InputMap inputMap = textField.getInputMap();
			if (inputMap != null) {
				inputMap.clear();
			}

			Utilities.disposeComponentListeners(textField);
			textField = null;
		}
		pnaOrderPanel = null;
		ComboBoxUI ui = super.getUI();
		if (ui != null) {
			if (ui instanceof ProductNumberComboUI) {
				ProductNumberComboUI comboUI = (ProductNumberComboUI) ui;
				comboUI.removeEditor();
			}
			ui.uninstallUI(this);
		}
		if (menuClipboard != null) {
			Utilities.disposeComponentListeners(menuClipboard);
			menuClipboard.removeAll();
			menuClipboard = null;
		}
	}

	public boolean isEmptySelection() {
		Object obj  = getSelectedItem();
		if (obj == null || StringUtil.isEmpty(obj.toString())) return true;
		return false;
	}
	
	/**
	 * The id is taken from the first non-empty source: the editor item (a trimmed String, or a
	 * ProductNumber's prodID), then the selected item's string, then the raw field text. The raw
	 * field text is returned untrimmed and uncut. Otherwise the result is cut at the first comma,
	 * so "AB12, Widget" gives "AB12" and "CTQ0212:::X9:::C1" stays whole.
	 */
	public String getSelectedProductID() {
		Object obj  = getEditor().getItem();
		String retStr = null;
		if (obj instanceof String) {
			retStr = StringUtil.safeTrim(obj.toString());
		} else if (obj instanceof ProductNumber) {
			retStr = ((ProductNumber)obj).getProdID();
		} 
		if (StringUtil.isEmpty(retStr)) {
			obj  = getSelectedItem();
			if (obj == null || StringUtil.isEmpty(obj.toString())) {
				return getTextFieldText();
			} else {
				retStr = obj.toString();
			}
		}
		if (StringUtil.isEmpty(retStr)) {
			return "";
		}
		int idx = retStr.indexOf(",");
		if (idx > -1) {
			retStr = retStr.substring(0, idx);
		}
		return retStr;
	}

	public boolean isSpecialProductNumber() {
		return getSelectedProductID().contains(DELIMITER);
	}
	
	/**
	 * "CTQ0212:::X9:::C1" gives "C1". Text with two parts or no delimiter gives null.
	 */
	public String getCatalogID() {
		String[] a = getSelectedProductID().split(DELIMITER);
		
		if (a.length == 3) {
			return a[2];
		} 
		else if (a.length == 2) { // type and product id, no catalog
			return null;
		}
		else {	// not a catalog item
			return null;
		}
	}

	/**
	 * Returns null when the selection is plain typed text rather than a ProductNumber.
	 */
	public ProductNumber getSelectedProductNumber() {
		Object selItem = super.getSelectedItem();
		
		if (selItem instanceof ProductNumber) {
			return (ProductNumber) selItem;
		}
		else {
			return null;
		}
	}
	
	// lookup if we already have the product in combo, otherwise create a new one 
	private ProductNumber lookupOrCreateProductNumber(String partNo) {
		// The match is against the display string, which in the dev environment starts with
		// "(<catalog id>) ".
		ProductNumber productNumber = ProductNumberList.getInstance().lookup(partNo);
		if (productNumber == null) {
			productNumber = new ProductNumber(partNo);
		}
		return productNumber;
	}
	
}
