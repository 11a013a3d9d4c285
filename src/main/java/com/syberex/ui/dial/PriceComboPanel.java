package com.syberex.ui.dial;

import com.syberex.ui.dial.pna.ButtonComboBox;
import com.syberex.ui.dial.pna.ButtonComboBoxItem;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;

import javax.swing.ComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * panel that contains a price button and a "current selection" label
 */
public class PriceComboPanel extends JPanel {

	private ButtonComboBox comboPrice=null;
	private JLabel currentSelectLabel = null;

	public PriceComboPanel(PanelPnAOrder panelOwner) {
    	super();
    	comboPrice = new ButtonComboBox(panelOwner, this);
        super.setBorder(null);
        // Two rows with no gap: the combo box fixed at 93 px wide, and under it the selection
        // label, which grows to fill the width.
        super.setLayout(new MigLayout("inset 0 0 0 0", "[]", "[]0[]"));
    	currentSelectLabel = new JLabel("");
    	currentSelectLabel.setBorder(null);
    	currentSelectLabel.setOpaque(true);
    	currentSelectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(comboPrice, "aligny top, width 93:93:93, wrap, gap 0");
        add(currentSelectLabel, "aligny top, alignx center, gapx 1 1, gap 0 20 0 0, pushx, growx");

        // Runs after both components are added, so the buttons start out matching the combo box's
        // initial selection.
        this.updatePriceButtons();
    }

	/**
	 * update text on the "current selection" label at the bottom of the panel
	 * @param text
	 */
	public void setPriceLabelText(String text) {
		this.currentSelectLabel.setText(text);
	}

	/**
	 * Copies all parts and the current item of another panel's combo box into this one.
	 * @param oldPriceComboPanel The comboPrice being replaced.
	 */
	public void copyAllParts(PriceComboPanel oldPriceComboPanel) {
		// Reads the other panel's combo box directly. That panel must not be disposed yet, since
		// dispose nulls its combo box. Its model and current item are passed together so the
		// selection carries over.
		ComboBoxModel cbm = oldPriceComboPanel.comboPrice.getModel();
		final ButtonComboBoxItem currentButtonComboBoxItem = oldPriceComboPanel.comboPrice.getCurrentButtonComboBoxItem();

		comboPrice.copyAllParts(cbm, currentButtonComboBoxItem);
	}

	/**
	 * removes the items for the given part key
	 * @param dialPartKey The DialPartKey to remove all other parts based on this part.
	 */
	public void removeItemsByDIALPartKey(DIALPartKey dialPartKey) {
		comboPrice.removeItemsByDIALPartKey(dialPartKey);
	}

	/**
	 * Remove a non pna part
	 * @param part
	 */
	public void removeGeneralPurposePart(DIALPart part) {
		comboPrice.removeGeneralPurposePart(part);
	}

	public void setSelectedIndex(int i) {
		comboPrice.setSelectedIndex(i);
	}

	/**
	 * add a general purpose part
	 * @param ComboDIALPart
	 */
	public void addGeneralPurposePart(DIALPart ComboDIALPart) {
		comboPrice.addGeneralPurposePart(ComboDIALPart);
	}
	public boolean isSelectedItemReadyForPricing() {
		return comboPrice.isSelectedItemReadyForPricing();
	}
	/**
	 * add a list of shared wiz parts
	 * @param wizardPartList
	 */
	public void addWizardPartList(final java.util.List<SharedWizardPart> wizardPartList) {
		comboPrice.addWizardPartList(wizardPartList);
	}

	public SharedProduct getPricedProduct() {
		return comboPrice.getPricedProduct();
	}

	/**
	 * is this the priced product panel?
	 */
	public boolean isProductPriced() {
		return comboPrice.isProductPriced();
	}

	/**
	 * set the price vs next button state based on the
	 * status of the current selected item
	 */
	public void updatePriceButtons() {
		comboPrice.updatePriceButtons();
	}

	/**
	 * get the priced comboDIALPart
	 * @return DIALPart
	 */
	public DIALPart getPricedGeneralPurposeItem() {
		return comboPrice.getPricedGeneralPurposeItem();
	}

	/**
	 * is this the priced comboDIALPart?
	 */
	public boolean isGeneralProductPriced() {
		return comboPrice.isGeneralProductPriced();
	}

	/*
	 * remove all parts
	 */
	public void removeAllParts() {
		comboPrice.removeAllParts();
	}

	public void clickNextButton()
	{
		comboPrice.clickNextButton();
	}
	/**
	 * remove a part
	 * @param sharedProduct
	 */
	public void removeProduct(SharedProduct sharedProduct) {
		comboPrice.removeProduct(sharedProduct);

	}
	/**
	 * remove a shared wiz part
	 * @param wizardPart
	 */
	public void removeWizardPart(SharedWizardPart wizardPart) {
		comboPrice.removeWizardPrt(wizardPart);
	}

	/**
	 * After dispose, only installKeyAction and uninstallKeyAction check for the null combo box.
	 * Every other method needs it to still exist.
	 */
	public void dispose()
	{
		if (comboPrice!=null)
		{
			comboPrice.dispose();
			comboPrice=null;
		}
	}

	/**
	 * No-op once the panel is disposed.
	 */
	public void installKeyAction() {
		if (comboPrice!=null) comboPrice.installActionListeners();
	}

	public void uninstallKeyAction() {
		if (comboPrice!=null) comboPrice.uninstallKeyAction();
	}
}
