/*
 * Turns key presses on the PnA combo box editor, and mouse releases, into pricing actions on the
 * order panel; the constructor attaches only the key listener. Enter and mouse release price the
 * currently selected item through processSelection. Alt+Right and Alt+Left pick a target by
 * scanning the combo box items, preferring unpriced items that are ready for pricing, then
 * unpriced items that are not ready, then a plain step from the selection. processSelection hides
 * the GP catalog, acts on the item's user object type, and marks priced items current in the combo
 * box. The combo box and order panel are shared by all handlers.
 */
package com.syberex.ui.dial;

import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.gp.GPPanelManager;
import com.syberex.ui.dial.pna.ButtonComboBox;
import com.syberex.ui.dial.pna.ButtonComboBoxItem;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import org.apache.commons.logging.Log;

/**
 * Handles keyboard and mouse navigation through the products in the PnA combo box.
 *
 */
public class ButtonComboListener implements KeyListener, MouseListener {

	private ButtonComboBox buttonComboBox;

	private PanelPnAOrder pnaOrder;

	private Log logger;

	public ButtonComboListener(PanelPnAOrder pnaOrder, ButtonComboBox comboBox) {
		logger = ApplLog.getLogger(this.getClass());

		buttonComboBox = comboBox;

		this.pnaOrder = pnaOrder;

		comboBox.getEditor().getEditorComponent().addKeyListener(this);

	}

	public void keyPressed(KeyEvent e) {

		int code = e.getKeyCode();

		// Equality with ALT_MASK means Alt must be the only modifier; Alt+Shift+Right matches no
		// branch and is ignored.
		if (e.getModifiers() == KeyEvent.ALT_MASK && code == KeyEvent.VK_RIGHT) {
			handleNextButtonClick();
		} else if (e.getModifiers() == KeyEvent.ALT_MASK && code == KeyEvent.VK_LEFT) {
			handlePrevButtonClick();
		}
		//handle arrow up or down to be consistent with the drop down
		else if (code == KeyEvent.VK_DOWN || code == KeyEvent.VK_UP) {
			// Alt+Up or Alt+Down toggles the popup instead of moving the selection.
			if (e.isAltDown()) {
				if (buttonComboBox.isPopupVisible()) {
					buttonComboBox.hidePopup();
				} else {
					buttonComboBox.showPopup();
				}
			} else {
				// Without Alt, arrows move the selection only while the popup is open; when it is
				// closed the key is still consumed below, so nothing moves.
				if (buttonComboBox.isPopupVisible()) {

					int index = buttonComboBox.getSelectedIndex();

					if (code == KeyEvent.VK_DOWN) {
						// getSelectedIndex is -1 when nothing is selected, so Down then selects
						// index 0. With 3 items and index 2, Down gives 3, which fails the bound
						// check, so the selection stays on 2; Up stops at 0.
						if (index >= -1) {
							index++;
						}
					} else {
						if (index > 0) {
							index--;
						}
					}

					//set index
					if (index < buttonComboBox.getItemCount()) {
						buttonComboBox.setSelectedIndex(index);
					}
				}
			}
			// Consumed so the combo box does not also act on the arrow key.
			e.consume();
		} else if (code == KeyEvent.VK_ENTER) {
			if (logger.isInfoEnabled()) {
				logger.info("calling processSelection enter key ");
			}
			processSelection(buttonComboBox.getSelectedComboBoxItem());
		}

	}

	/**
	 * This will handle when an item is selected in the combo box.
	 * 
	 */
	private void processSelection(ButtonComboBoxItem item) {

		if (logger.isInfoEnabled()) {
			logger.info(pnaOrder.getKey() + " - processSelection pricing an item " + item);
		}

		// A null item means nothing is selected; the log line above still runs first.
		if (item == null) return;

		//close the catalog first
		closeGPCatalog();

		Object itemObj = item.getUserObject();

		// A DIALPart that is not general purpose leads to no pricing and no state change.
		if (itemObj instanceof DIALPart) {
			DIALPart dialPart = (DIALPart) itemObj;
			//set blue check
			if (dialPart.isGeneralPurpose()) {

				dialPart.setBlueChecked();
				pnaOrder.priceGeneralPurposePart(dialPart);
				buttonComboBox.updatePriceButtons();
				// Marking the item priced removes it from the next/previous scans, which look only
				// for unpriced items.
				item.setPriced(true);
				buttonComboBox.setCurrentButtonComboBoxItem(item);

			}
		} else if (itemObj instanceof SharedProduct) {
			SharedProduct product = (SharedProduct) itemObj;
			pnaOrder.priceProduct(product);
			buttonComboBox.updatePriceButtons();
			product.getDIALPart().setBlueChecked();
			item.setPriced(true);
			buttonComboBox.setCurrentButtonComboBoxItem(item);
		} else if (itemObj instanceof SharedWizardPart) {
			SharedWizardPart wPart = (SharedWizardPart) itemObj;
			pnaOrder.showWizardDetails(wPart);
		}
		if (logger.isInfoEnabled()) {
			logger.info(pnaOrder.getKey() + " - end processSelection ");
		}

	}

	private void closeGPCatalog() {
		// Failures are logged and swallowed so a catalog problem does not block pricing the
		// selection.
		try {
			GPPanelManager.getInstance().hideGPCatalog();

		} catch (Exception e) {
			logger.error("Cannot close GP catalog.", e);
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {
		if (logger.isInfoEnabled()) {
			logger.info("calling processSelection mouse release ");
		}
		processSelection(buttonComboBox.getSelectedComboBoxItem());
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Priceable means not yet priced and ready for pricing; an index with no item gives false.
	 */
	private boolean isItemCanBePrice(int index) {

		ButtonComboBoxItem item = buttonComboBox.getComboBoxItemAt(index);

		if (item != null) {
			//just add ready for pricing
			return !item.isPriced() && item.isReadyForPricing();
		}

		return false;

	}

	/**
	 * index is 0 based
	 * @param index
	 * @return boolean
	 */
	private boolean isSelectableIndex(int index) {
		boolean isValid = false;
		int ttl = buttonComboBox.getItemCount();

		if (index >= 0 && index < ttl) {
			isValid = true;
		}
		return isValid;
	}

	private ButtonComboBoxItem getNextItemToPrice() {
		ButtonComboBoxItem item = null;

		// A result outside 0..itemCount-1 yields null, e.g. index 5 in a 5-item box.
		int index = getNextPriceableIndex();

		if (isSelectableIndex(index)) {
			item = buttonComboBox.getComboBoxItemAt(index);
		}

		return item;

	}

	public void handleNextButtonClick() {
		ButtonComboBoxItem item = getNextItemToPrice();
		if (item != null) {
			this.processSelection(item);
		}
		// Buttons are refreshed even when no item was found to price.
		buttonComboBox.updatePriceButtons();
	}

	/**
	 * Note gets the next priceable index
	 *
	 * @return int
	 */
	private int getNextPriceableIndex() {

		// Scans always start at index 0, not at the selection. With items [priced, priced,
		// unpriced-not-ready, unpriced-ready] the result is 3, because ready items win over
		// not-ready ones. When nothing is unpriced, selection + 1 is used, and -1 from no
		// selection becomes 0.
		int index = 0;
		if (hasProductToPriceFromIndex(0)) {
			index = getNextPriceableItemFromIndex(0);
		} else if (hasUnPriceWizardFrom(0)) {
			index = getUnPriceWizardIndexFrom(0);
		} else {
			index = buttonComboBox.getSelectedIndex() + 1;
		}

		if (index < 0) index = 0;

		return index;
	}

	//find next index that is available to price
	private int getNextPriceableItemFromIndex(int index) {
		int nextIndex = -1;
		int ttl = buttonComboBox.getItemCount();
		for (int i = index; i < ttl; i++) {
			if (isItemCanBePrice(i)) {
				nextIndex = i;
				break;
			}
		}

		return nextIndex;

	}

	//check if the order panel has any unprice item or not
	private boolean hasProductToPriceFromIndex(int index) {
		return (getNextPriceableItemFromIndex(index) != -1);
	}

	/**
	 * Returns the first item from index on that is neither priced nor ready for pricing, or -1.
	 */
	private int getUnPriceWizardIndexFrom(int index) {
		int nextIndex = -1;
		int ttl = buttonComboBox.getItemCount();
		for (int i = index; i < ttl; i++) {
			ButtonComboBoxItem item = buttonComboBox.getComboBoxItemAt(i);
			if (!item.isPriced() && !item.isReadyForPricing()) {
				nextIndex = i;
				break;
			}
		}

		return nextIndex;

	}

	//check if the order panel has any unprice wizard item or not
	private boolean hasUnPriceWizardFrom(int index) {
		return (getUnPriceWizardIndexFrom(index) != -1);
	}

	//get the previous priceable item index

	private int getPrevPriceableItemFromIndex(int index) {
		int prevIndex = -1;
		for (int i = index; i >= 0; i--) {
			if (isItemCanBePrice(i)) {
				prevIndex = i;
				break;
			}
		}

		if (prevIndex == -1) {
			prevIndex = getPrevUnPriceWizardItemFromIndex(index);

		}

		return prevIndex;

	}

	private int getPrevUnPriceWizardItemFromIndex(int index) {
		int prevIndex = -1;
		for (int i = index; i >= 0; i--) {
			ButtonComboBoxItem item = buttonComboBox.getComboBoxItemAt(i);
			if (!item.isPriced() && !item.isReadyForPricing()) {
				prevIndex = i;
				break;
			}
		}

		return prevIndex;

	}

	/**
	 * get previous item to price
	 * @return ButtonComboBoxItem
	 */

	private ButtonComboBoxItem getPricePreviousItem() {

		// With no selection (-1) both scans return -1, the fallback becomes -2, and the result is
		// null.
		int selectedIndex = buttonComboBox.getSelectedIndex();

		int prevIndex = 0;

		//check for previous priceable item
		prevIndex = getPrevPriceableItemFromIndex(selectedIndex);

		if (prevIndex == -1) {
			prevIndex = selectedIndex - 1;
		}

		ButtonComboBoxItem item = null;

		if (isSelectableIndex(prevIndex)) {
			item = buttonComboBox.getComboBoxItemAt(prevIndex);
		}

		return item;

	}

	/**
	 * handle prev button click
	 */
	public void handlePrevButtonClick() {
		// With an empty box or the first item selected, neither pricing nor a button refresh
		// happens.
		if (buttonComboBox.isEmpty() || buttonComboBox.isFirstIndexSelected()) return;

		ButtonComboBoxItem item = getPricePreviousItem();
		if (item != null) {
			this.processSelection(item);
		}
		buttonComboBox.updatePriceButtons();

	}

}
