/*
 * A Swing combo box for stepping through price entries (products, wizard parts and general-purpose
 * parts) with next and previous buttons supplied by ButtonComboUI, by mouse click, or by Alt+Right
 * and Alt+Left. Public add and remove methods delegate to ButtonComoboBoxModel and then call
 * updatePriceButtons. That method enables the combo when it holds items, sets each arrow button's
 * state from the selected index and from whether entries remain to be priced, and writes the
 * "Price n of m" text to the owning PriceComboPanel. Clicks, key actions and popup-list mouse
 * events all route to one ButtonComboListener, which is built with the order panel. dispose sets
 * isDisposed first, so later refreshes skip the released buttons.
 */
package com.syberex.ui.dial.pna;

import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.ButtonComboListener;
import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.PriceComboPanel;
import com.syberex.ui.shared.NoFocusButton;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;
import com.syberex.ui.shared.framecatalog.dataobject.SharedWizardPart;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ButtonComboBox extends JComboBox
{

    /**
     * MessageFormat pattern: {0} is the 1-based selected position and {1} the item count, giving
     * for example "Price 2 of 5". The HTML wrapper lets the label render the numbers in bold.
     */
    private static final String PRICE_LABEL =
        "<html><body><FONT FACE=\"Dialog\" SIZE=\"-2\">Price <b>{0}</b> of <b>{1}</b></FONT></body></html>";

    /**
     * Resource keys looked up through UIMessages to build the arrow buttons' tooltips.
     */
    private static final String PREV_KEY = "Price.Prev.tip";
    private static final String NEXT_KEY = "Price.Next.tip";

    /**
     * Bound WHEN_IN_FOCUSED_WINDOW, so the shortcut fires while any component in the window has
     * focus.
     */
    private static KeyStroke ALT_RIGHT_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,
        KeyEvent.ALT_MASK);
    
    private static KeyStroke ALT_LEFT_ARROW = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,
        KeyEvent.ALT_MASK);
    
    /**
     * The entry set through setCurrentButtonComboBoxItem and shown in bold by the renderer. Only
     * that method and dispose change it, so a selection made directly in the list does not update
     * it.
     */
    private ButtonComboBoxItem buttonComboBoxItem;

    private NoFocusButton nextButton;
    private NoFocusButton prevButton;
    private ButtonComoboBoxModel comboBoxModel;
    private ButtonComboUI buttonComboUI;

    private PanelPnAOrder panelPnAOrder;

    private ButtonComboListener buttonComboListener;
    /**
     * Set by dispose; guards the button and tooltip code once the buttons have been nulled.
     */
    private boolean isDisposed = false;
    
    private PriceComboPanel priceComboPanel;
	/**
	 * Kept as fields so that uninstallKeyAction removes exactly the instances that
	 * installActionListeners bound.
	 */
	private Action pricePreviousAction = null;
    private Action priceNextAction = null;

    public ButtonComboBox(PanelPnAOrder panelPnAOrder,PriceComboPanel priceComboPanel)
    {
        super();
        this.panelPnAOrder = panelPnAOrder;
        this.priceComboPanel = priceComboPanel;

        buttonComboUI = new ButtonComboUI();

        // The UI must be installed before the buttons are fetched, because they come from it.
        setUI(buttonComboUI);

        setEditable(true);

        nextButton = buttonComboUI.getNextButton();
        prevButton = buttonComboUI.getPrevButton();

        // Starts disabled; updatePriceButtons enables it once the model has items.
        setEnabled(false);

        comboBoxModel = new ButtonComoboBoxModel();
        // Every add and remove method below depends on this model type.
        setModel(comboBoxModel);
        setBorder(null);

        buttonComboListener = new ButtonComboListener(this.panelPnAOrder, this);

        addKeyListener(buttonComboListener);

        // Mouse events on the popup list go to the same listener as key events.
        buttonComboUI.getComboList().addMouseListener(buttonComboListener);

        // Next/previous actions bound to Alt+Right/Alt+Left, installable and removable on demand
        priceNextAction = new AbstractAction("PriceNextItemAction") {
			public void actionPerformed(ActionEvent e) {
						buttonComboListener.handleNextButtonClick();
				  }
		 };
		 
		pricePreviousAction = new AbstractAction("PricePreviousItemAction") {			
				public void actionPerformed(ActionEvent e) {
						buttonComboListener.handlePrevButtonClick();				 
				 }
		   };
        
        // Clicks on the arrow buttons take the same path as the Alt+arrow key actions.
        nextButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                buttonComboListener.handleNextButtonClick();
            }
        });

        prevButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                buttonComboListener.handlePrevButtonClick();
            }
        });
        // The key bindings are active from construction until uninstallKeyAction is called.
        installActionListeners();
        setRenderer(new ButtonComboBoxRenderer(this));
    }

	public void installActionListeners() {
    	Utilities.installKeyAction(this,ALT_RIGHT_ARROW, priceNextAction,JComponent.WHEN_IN_FOCUSED_WINDOW); 
		Utilities.installKeyAction(this,ALT_LEFT_ARROW, pricePreviousAction,JComponent.WHEN_IN_FOCUSED_WINDOW);   	
	}
	
	public void uninstallKeyAction(){
		Utilities.uninstallKeyAction(this,ALT_RIGHT_ARROW,priceNextAction,JComponent.WHEN_IN_FOCUSED_WINDOW);
		Utilities.uninstallKeyAction(this,ALT_LEFT_ARROW,pricePreviousAction,JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
    
    public final ButtonComboBoxItem getCurrentButtonComboBoxItem()
    {
        return buttonComboBoxItem;
    }

    /**
     * Stores the entry and sets the JComboBox selection through super, then refreshes the buttons
     * and the label.
     */
    public final void setCurrentButtonComboBoxItem(ButtonComboBoxItem buttonComboBoxItem)
    {
        this.buttonComboBoxItem = buttonComboBoxItem;
        super.setSelectedItem(buttonComboBoxItem);
        updatePriceButtons();
    }

    /**
     * Tells Swing that this component manages its own focus.
     */
    public boolean isManagingFocus()
    {
        return true;
    }

    public final void removeAllParts()
    {
        comboBoxModel.removeAllElements();
        updatePriceButtons();
    }

    /**
     * Appends every element of another model after the items already present, then makes
     * selectedItem the current entry.
     */
    public final void copyAllParts(ComboBoxModel cbModel, ButtonComboBoxItem selectedItem)
    {
        for (int i = 0; i < cbModel.getSize(); i++)
        {
            addItem(cbModel.getElementAt(i));
        }

        setCurrentButtonComboBoxItem(selectedItem);

        updatePriceButtons();
    }

    /**
     * Returns an empty string when nothing is selected. For example, index 1 of 3 items gives
     * "Price 2 of 3".
     */
    public String getPriceLabelText()
    {
        int totalItemCount = getItemCount();
        int selectedIndex = getSelectedIndex();

        String priceLabelString = "";

        if (selectedIndex != -1)
        {
            priceLabelString =
                MessageFormat.format(
                    PRICE_LABEL,
                    new Object[] { Integer.valueOf(selectedIndex + 1), Integer.valueOf(totalItemCount)
                });
        }

        return priceLabelString;
    }

    /**
     * The combo is enabled only when it has at least one item. Tooltips are skipped after dispose
     * because the buttons are null by then.
     */
    public void updatePriceButtons()
    {
        setEnabled(false);
        if (getItemCount() != 0)
        {
            setEnabled(true);
        }
        
        updateButtonsState();

        if (!isDisposed)
            setTooltipsText();
    }

    /**
     * Set the tips for the buttons
     */
    private void setTooltipsText()
    {
        setNextButtonToolTip(getNextButtonTooltips());
        setPrevButtonToolTip(getPreviousButtonTooltips());        
    }

    /**
     * Previous button tool tips text
     * 
     * @return
     */
    private String getPreviousButtonTooltips()
    {
        StringBuffer tips = new StringBuffer();

        tips.append(UIMessages.getString(PREV_KEY));
        
        return tips.toString();
    }

    /**
     * Next buton tool tips text
     * 
     * @return
     */
    private String getNextButtonTooltips()
    {
        StringBuffer tips = new StringBuffer();

        tips.append(UIMessages.getString(NEXT_KEY));

        return tips.toString();
    }

    /**
     * Enable/Disable the price buttons based on the current selected index, # of combo items, and
     * the current selected combo item's reference pn
     */
    private final void updateButtonsState()
    {
        // Update the price label (Price n of m)
        priceComboPanel.setPriceLabelText(getPriceLabelText());

        // The label is set before this check, so it still updates after dispose. Everything below
        // touches the nulled buttons and must be skipped.
        if(isDisposed)
            return;
            
        // Both buttons start disabled, so each early return below leaves them off.
        nextButton.setEnabled(false);
        prevButton.setEnabled(false);

        int totalItemCount = getItemCount();
        
        if (isEmpty()) {
        	return;
        }
        
        // A single entry that is already priced leaves nothing to step to.
        if (totalItemCount == 1 && ((ButtonComboBoxItem) getItemAt(0)).isPriced()) {
            return;
        }
                
        // This only matters for the last-index case below.
        boolean hasAvailableToBePriced = hasAvailableToPrice(); 
               
       //No item is selected auto by this panel, user might select one manually though
        if (getSelectedIndex() == -1)
        {
		     if (totalItemCount > 0)
            {
                nextButton.setEnabled(true);
                prevButton.setEnabled(false);
            }
            return;
        }
        
	     // Rules: first index enables next only; last index with nothing left to price enables
	     // previous only; any other index enables both. For example, with 3 items, index 2 and
	     // nothing available to price, only previous is enabled. If one entry is still available,
	     // next stays on even at the end.
	     if (isFirstIndexSelected()) {
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if (isLastIndexSelected() && !hasAvailableToBePriced) {
            prevButton.setEnabled(true);
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
            prevButton.setEnabled(true);
        }     
      // Update the price label (Price n of m)
      priceComboPanel.setPriceLabelText(getPriceLabelText());
    }
    
    public boolean hasAvailableToPrice() {
		return comboBoxModel.hasAvailableToBePriced();
	}

    /**
     * A new product is inserted at the model's insert index when the model reports a replaceable
     * item; otherwise it is appended. A product already present is swapped in place when
     * shouldReplaceExistingProduct allows it.
     */
    private void addProduct(SharedProduct sharedProduct)
    {
        if (!comboBoxModel.hasProduct(sharedProduct))
        {
            IGProductComboItem pc = new IGProductComboItem(sharedProduct);

            if (comboBoxModel.hasReplacableItem(pc))
            {
                // insert at the index the model reports for this item
                int index = comboBoxModel.getInsertIndex(pc);

                comboBoxModel.insertElementAt(pc, index);
            }
            else
            {
                comboBoxModel.addButtonComboItem(pc);

            }
        }else if  (shouldReplaceExistingProduct(sharedProduct))
        {
            // replace the existing entry for this product with a new item
            IGProductComboItem pc = new IGProductComboItem(sharedProduct);
            // The old entry is removed and the new one inserted at the same index, so the product
            // keeps its position.
            int index = comboBoxModel.getInsertIndex(pc);
            comboBoxModel.removeElementAt(index);
            comboBoxModel.insertElementAt(pc, index);
        }

        updatePriceButtons();
    }
    
    /**
     * Returns false when the model has no matching product. It returns true when either the stored
     * or the incoming product is unpriced. When both are priced, the existing entry is kept.
     */
    private boolean shouldReplaceExistingProduct(SharedProduct sharedProduct)
    {
        SharedProduct existingProduct=comboBoxModel.getExistingProduct(sharedProduct);
        if(existingProduct == null)
        {
            return false;
        }
        
        if(existingProduct.isPriced() == false || sharedProduct.isPriced() == false)
        {
            return true;
        }
        return false;
    }

    public void removeProduct(SharedProduct sharedProduct)
    {
        if (comboBoxModel.hasProduct(sharedProduct))
        {
            comboBoxModel.removeProduct(sharedProduct);
        }

        updatePriceButtons();
    }

    /**
     * If the wizard part has priceable selected products, each priceable one is added as a product
     * entry and the wizard part's own entry is removed. Otherwise the wizard part itself is
     * inserted, once.
     */
    private void addWizardPart(SharedWizardPart wizardPart)
    {
        if (wizardPart.hasPriceableSelectedProducts())
        {
            List selectedProductList = wizardPart.getSelectedProducts();
            for (int i = 0; i < selectedProductList.size(); i++)
            {
                SharedProduct sp = (SharedProduct) selectedProductList.get(i);
                
                if(sp.isPriceable())
                {
                    addProduct(sp);
                }
            }

            if (hasSharedWizardPart(wizardPart))
            {
                comboBoxModel.removeWizardPart(wizardPart);
            }

        }
        else
        {
            if (!hasSharedWizardPart(wizardPart))
            {
                comboBoxModel.insertWizardPartAt(wizardPart);
            }
        }
        updatePriceButtons();
    }

    private boolean hasSharedWizardPart(SharedWizardPart wizardPart)
    {
        return comboBoxModel.hasWizardPart(wizardPart);
    }

    /**
     * Duplicate additions are ignored; the buttons are refreshed either way.
     */
    public final void addGeneralPurposePart(DIALPart dialPart)
    {
        if (!hasGeneralPurposePart(dialPart))
        {
            comboBoxModel.insertGeneralPurposePart(dialPart);
        }
        updatePriceButtons();
    }

    private boolean hasGeneralPurposePart(DIALPart dialPart)
    {
        return comboBoxModel.hasGeneralPurposePart(dialPart);
    }

    public final void removeGeneralPurposePart(DIALPart dialPart)
    {
        if (hasGeneralPurposePart(dialPart))
        {
            comboBoxModel.removeGeneralPurposePart(dialPart);
        }

        updatePriceButtons();
    }

    /**
     * Removes every product, wizard-part and general-purpose entry that shares the key. Each list
     * is fetched from the model before its removal loop runs.
     */
    public void removeItemsByDIALPartKey(DIALPartKey dialPartKey)
    {
        List productList = comboBoxModel.getProductsByDIALPartKey(dialPartKey);
        Iterator it = productList.iterator();
        for (; it.hasNext();)
        {
            SharedProduct sharedProduct = (SharedProduct) it.next();
            comboBoxModel.removeProduct(sharedProduct);

        }

        List wizardList = comboBoxModel.getWizardPartByDIALPartKey(dialPartKey);
        it = wizardList.iterator();
        for (; it.hasNext();)
        {
            SharedWizardPart sharedWizardPart = (SharedWizardPart) it.next();
            comboBoxModel.removeWizardPart(sharedWizardPart);
        }

        List gpList = comboBoxModel.getGPPartByDIALPartKey(dialPartKey);
        it = gpList.iterator();
        for (; it.hasNext();)
        {
            DIALPart gpPart = (DIALPart) it.next();
            comboBoxModel.removeGeneralPurposePart(gpPart);
        }

        updatePriceButtons();
    }

    /**
     * Uses the tracked current entry, not the JComboBox selection. Returns false when no entry is
     * set and when the entry is already priced.
     */
    public boolean isSelectedItemReadyForPricing()
    {
        if (buttonComboBoxItem != null)
        {
            return buttonComboBoxItem.isReadyForPricing() && !buttonComboBoxItem.isPriced();

        }

        else
        {
            return false;
        }
    }

    private final void setNextButtonToolTip(String text)
    {
        nextButton.setToolTipText(text);
    }

    private final void setPrevButtonToolTip(String text)
    {
        prevButton.setToolTipText(text);
    }

    public void dispose()
    {
        // Set first so that any refresh triggered during teardown skips the buttons.
        isDisposed = true;
        Utilities.disposeComponentListeners(this);
        buttonComboBoxItem = null;

        if (nextButton != null)
        {
            Utilities.disposeComponentListeners(nextButton);
            nextButton = null;
        }

        if (prevButton != null)
        {
            Utilities.disposeComponentListeners(prevButton);
            prevButton = null;
        }

        comboBoxModel = null;
        buttonComboUI = null;

        removeAll();
    }
    
    /**
     * Lets callers step through the list programmatically by the same path a click takes.
     */
    public final void clickNextButton()
    {
        buttonComboListener.handleNextButtonClick(); 
    }

    public final void clickPrevButton()
    {
        buttonComboListener.handlePrevButtonClick();
    }
    
    public boolean isProductPriced()
    {
        return getPricedProduct() != null;
    }

	/**
	 * Returns the selected entry's user object when it is a SharedProduct, whatever its priced
	 * flag; otherwise null. isProductPriced therefore only reports whether a product is selected.
	 */
	public SharedProduct getPricedProduct() {
		Object obj = getComboBoxUserObject();
        if (obj != null && obj instanceof SharedProduct)
        {
            return  (SharedProduct) obj;
        }
        return null;
	}
	
    /**
     * Reads the JComboBox selection, which can differ from the tracked current entry.
     */
    private Object getComboBoxUserObject() {
		ButtonComboBoxItem item = (ButtonComboBoxItem) getSelectedItem();
		if (item != null) 
		{
			return item.getUserObject();
		}
		return null;
	}

	public boolean isGeneralProductPriced()
    {
		return getPricedGeneralPurposeItem() != null;
    }

    /**
     * Returns the selected DIALPart only when it is flagged general-purpose; otherwise null.
     */
    public DIALPart getPricedGeneralPurposeItem() {
    	Object selected = getComboBoxUserObject();
        if (selected != null && selected instanceof DIALPart)
        {
            DIALPart dialPart = (DIALPart) selected;
            if (dialPart.isGeneralPurpose())
            {
                return dialPart;
            }
        }
        return null;
	}
    
    
    public ButtonComboBoxItem getSelectedComboBoxItem() {
    	return (ButtonComboBoxItem) getSelectedItem();
    }
    
    public ButtonComboBoxItem getComboBoxItemAt(int index) {
    	return (ButtonComboBoxItem) comboBoxModel.getElementAt(index);
    }

    public boolean isFirstIndexSelected() {
		return getSelectedIndex() == 0;
	}
    
    /**
     * On an empty list both sides are -1, so this returns true.
     */
    public boolean isLastIndexSelected() {
		return getSelectedIndex() == getItemCount() - 1;
	}
    
    public boolean isEmpty() {
		return getItemCount() == 0;
	}
    
    public boolean hasPriced(){
    	return comboBoxModel.hasPriced();
    }
	
    /**
     * Collects the indices of priced entries in list order. For example, if entries 0 and 2 of 3
     * are priced, the result is [0, 2].
     */
    public List<Integer> getPricedIndexList() {	
    	List<Integer> list = new ArrayList<Integer>();
    	int totalItemCount = getItemCount();
    	for(int index = 0; index < totalItemCount ; index++) {
    		ButtonComboBoxItem item = getComboBoxItemAt(index);
    		if(item.isPriced()) {
    			list.add(index);
    		}
    	}
    	return list;
    }
    
    public int getPricedCount(){
    	return comboBoxModel.getPricedCount();
    }
    
    /**
     * 
     * @return a part key wizard part map, which will cover all wizard parts and products
     */
    private Map<String, SharedWizardPart> getWizardPartMap()
    {
        Map<String, SharedWizardPart> wizardPartMap = new HashMap<String, SharedWizardPart>();
        
        List<SharedWizardPart> wizardPartList = comboBoxModel.getWizardPartList();
        for (SharedWizardPart sharedWizardPart : wizardPartList)
        {
            String diaPartKey = sharedWizardPart.getDIALPartKey().getKey();   
            if(wizardPartMap.containsKey(diaPartKey) == false)
            {
                wizardPartMap.put(diaPartKey,sharedWizardPart);
            }
        }
        
        List<SharedProduct> allProductList = comboBoxModel.getProductList();
        for (SharedProduct sharedProduct : allProductList)
        {
            if(sharedProduct.isPriced())
                continue;
                
            SharedWizardPart wizardPart = sharedProduct.getWizardPart();
            String diaPartKey = wizardPart.getDIALPartKey().getKey();
            if(wizardPartMap.containsKey(diaPartKey) == false)
            {
                wizardPartMap.put(diaPartKey,wizardPart);
            }
            
        }
        
        return wizardPartMap;
    }
    
    /**
     * Clears every entry sharing the wizard part's key, then removes each of its products
     * individually.
     */
    public void removeWizardPrt(SharedWizardPart sharedWizardPart){
    	removeItemsByDIALPartKey(sharedWizardPart.getDIALPartKey());
    	
    	List<SharedProduct> list = sharedWizardPart.getProducts();
    	for (SharedProduct sharedProduct : list) {
    		removeProduct(sharedProduct);
		}
    	updatePriceButtons();
    }
    
    /**
     * remove non Selected wizardPart
     * @param allWizardPartList
     */
    private void removeUnSelectedWizardPart(List<SharedWizardPart> allWizardPartList)
    {
        Map wizardPartMap = getWizardPartMap();
        for (SharedWizardPart sharedWizardPart : allWizardPartList)
        {
            wizardPartMap.remove(sharedWizardPart.getDIALPartKey().getKey());
        }
        
        Collection collection = wizardPartMap.values();
        for (Iterator iter = collection.iterator(); iter.hasNext();) {
            SharedWizardPart sharedWizardPart = (SharedWizardPart) iter.next();
            removeItemsByDIALPartKey(sharedWizardPart.getDIALPartKey());
            
        }
        
        List allProductList = comboBoxModel.getProductList();
        List removeList = new ArrayList();
        for (Iterator iter = allProductList.iterator(); iter.hasNext();) {
            SharedProduct sharedProduct = (SharedProduct) iter.next();
            if(sharedProduct.isEnabled() == false)
            {
                removeList.add(sharedProduct);
            }
        }
        
        for (Iterator iter = removeList.iterator(); iter.hasNext();) {
            SharedProduct sharedProduct = (SharedProduct) iter.next();
            removeProduct(sharedProduct);
        }
        
        updatePriceButtons();
        
    }

    /**
     * Adds only the selected wizard parts, but prunes against the whole list. For example, if the
     * model holds keys A and B and the list contains only an unselected part with key A, the
     * entries for B are removed and those for A are kept.
     */
    public void addWizardPartList(List<SharedWizardPart> list)
    {
        for (SharedWizardPart sharedWizardPart : list)
        {
            if(sharedWizardPart.isSelected())
            {
                addWizardPart(sharedWizardPart);
            }
        }
        removeUnSelectedWizardPart(list);        
        updatePriceButtons();
    }
    

}
