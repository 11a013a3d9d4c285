package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The Class YearCombo.
 */
public class YearCombo extends CatalogComboBox {
    
    /**
     * Compared with the picked year to decide whether the model combo and category tree must be
     * reset. When null or empty, any year counts as different.
     */
    public String currentYear;
    private String yearPrev = "";

    /**
     * Instantiates a new year combo.
     * 
     * @param parentFrame the parent frame
     * @param topPanel the top panel
     */
    public YearCombo(FrameCatalog parentFrame, CatalogTopPanel topPanel) {
        super(parentFrame, topPanel);
        addKeyListener(new YearComboBoxKeyListener(parentFrame, topPanel, this));
    }
    
    protected void installTextFieldAction(JTextField textField, FrameCatalog frameCatalog) {
        // WHEN_IN_FOCUSED_WINDOW lets Alt+Y fire whenever the window holding the field has focus,
        // not only the field itself.
        Utilities.installKeyAction(textField,
                Accelerator.ALT_Y,
                new GainFocusAction(frameCatalog, this, "YearGainFocusAction"),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    public String getPrevYear() {
        return yearPrev;
    }
    
    public void setYearPrev(String yearPrev) {
        this.yearPrev = yearPrev;
    }
    
    public void dispose() {
        // Each part is nulled after release, so a second dispose call skips it.
        if (comboList != null) {
            Utilities.disposeComponentListeners(comboList);
            comboList.removeAll();
            comboList = null;
        }
        if (wpComboUI != null) {
            wpComboUI.dispose();
            wpComboUI = null;
        }
        if (textFieldEditor != null) {
            Utilities.disposeComponentListeners(textFieldEditor);
            textFieldEditor = null;
        }

        // remove any listeners that are still registered; the list holds class/listener pairs
        int listCount = listenerList.getListenerCount();
        Object[] listenerLists = listenerList.getListenerList();
        // remove builds a new internal array, so iterating the array fetched before the loop is
        // unaffected. listCount pairs span listCount * 2 slots.
        for (int i = 0; i < listCount * 2; i += 2) {
            listenerList.remove((Class) listenerLists[i], (EventListener) listenerLists[i + 1]);
        }

        removeAll();
        // The superclass is disposed last, after this class's own parts.
        super.dispose();
    }
    
    /**
     * Handle combo list mouse released.
     * 
     * @param e the mouse event
     */
    protected void handleComboListMouseReleased(MouseEvent e) {
        gainedFocus = false;
        String selectedItem;
        boolean newYear = false;
        selectedItem = (String) getSelectedItem();
        if (selectedItem == null) {
            // A null selection becomes "", which never equals a set currentYear, so it is treated
            // as a new year.
            selectedItem = "";
        }
        // check if different year was selected, if so then reset
        // the model combo and categories tree
        if (!selectedItem.equals(currentYear)) {
            getModelCombo().reset();
            newYear = true;

            frameCatalog.resetTreeCategories();
        }

        // The model combo is refilled only when the year changed and a make is already chosen. The
        // year comes from the catalog's text, not from selectedItem.
        if (getMakeCombo().getMakeCurrent() != null) {
            if (newYear) {
                String year = frameCatalog.getYearTextString();
                String makeId = getMakeCombo().getMakeCurrent().getMakeID();
                getModelCombo().refillModelByYearMake(year, makeId);

                frameCatalog.setWPCmbModelEnabled(true);
            }
        }

        // The new year is recorded only after the model combo has been refilled.
        frameCatalog.setYearCurrent(selectedItem);
        hidePopup();

        // For the NONE make car line, focus always moves to the make combo with its popup open.
        if (frameCatalog.isNONEMakeCarLine()) {
            getMakeCombo().fillMakesByYear(selectedItem);
            getMakeCombo().requestMakeTextFieldFocus();
            frameCatalog.setFocusOnComp(FrameCatalogFocus.MAKE);
            frameCatalog.checkTabbedPaneFocus();
            getMakeCombo().showPopup();
            e.consume();
        } else {
            getMakeCombo().fillMakesByYear(selectedItem);
            // This branch is the only one that leaves the event unconsumed.
            if (getMakeCombo().getMakeCurrent() == null) {
                // no make selected yet, so show the Make popup
                getMakeCombo().showPopup();
            } else {
                getMakeCombo().setFocusOnModel(newYear);
                if (getModelCombo().isEnabled()) {
                    getModelCombo().grabModelTextFieldFocus();
                    frameCatalog.setFocusOnComp(FrameCatalogFocus.MODEL);
                    frameCatalog.checkTabbedPaneFocus();
                    getModelCombo().showPopup();
                    e.consume();
                } else {
                    // When the model combo is disabled, focus goes to the categories tree instead.
                    frameCatalog.setFocusOnCategoriesTree();
                    e.consume();
                }
            }
        }
    }

    /**
     * Handle combo list mouse pressed.
     * 
     * @param e the mouse event
     */
    protected void handleComboListMousePressed(MouseEvent e) {
        topPanel.keyInProcess = false;
        e.consume();
    }
    
    /**
     * Handle combo list mouse clicked.
     * 
     * @param e the mouse event
     */
    protected void handleComboListMouseClicked(MouseEvent e) {
        e.consume();
    }
    
    /**
     * Method to get current year.
     * @return current year string.
     */
    public String getCurrentYear() {
        return currentYear;
    }
    
    /**
     * Method to tell whether this is another year or not.
     * 
     * @param year year string.
     * @return true if this is another year, otherwise false.
     */
    public boolean isDiffCurrentYear(String year) {
        // year must not be null, or equals throws NullPointerException.
        if (StringUtil.isEmpty(currentYear) || !year.equals(currentYear)) {
            return true;
        }
        
        return false;
    }

    /**
     * Method to tell if selected year in WPCombo's text field is valid.
     * 
     * @return true if selected year is valid, otherwise, false.
     */
    public boolean isValidYearSelected() {
        String year = getSelectedYear();
        // A year is valid only if it is non-empty, passes StringUtil.isDigit and appears in
        // IGTables.getYearsList.
        if (StringUtil.isEmpty(year)) {
            return false;
        } else if (!StringUtil.isDigit(year)) {
            return false;
        } else {
            // check if year exists in the table
            ArrayList yearList = IGTables.getYearsList();
            for (int i = (yearList.size() - 1); i >= 0; i--) {
                if (yearList.get(i).equals(year)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets the selected year.
     * 
     * @return the selected year
     */
    public final String getSelectedYear() {
        return (String) getSelectedItem();
    }

    /**
     * Fill years.
     */
    public void fillYears() {
        removeAllItems();
        ArrayList yearList = IGTables.getYearsList();
        // Years are added in the reverse of the table's list order.
        for (int i = (yearList.size() - 1); i >= 0; i--) {
            addItem((String) yearList.get(i));
        }
    }

    /**
     * Fill years by make.
     * 
     * @param make the selected make
     */
    public final void fillYearsByMake(DCAMake make) {
        removeAllItems();
        String year;
        // A null make, an empty make ID or "NONE" leaves the combo empty.
        if (make != null && !make.getMakeID().equals("") && !make.getMakeID().equals("NONE")) {
            ArrayList yearList = IGTables.getYearsList();
            for (int i = (yearList.size() - 1); i >= 0; i--) {
                year = (String) yearList.get(i);
                // The lookup key is year and make ID concatenated: "2004" and "12" give "200412".
                if (IGTables.getModelsByYearMakeKey(year + make.getMakeID()).isEmpty()) {
                    removeItem(year);
                } else {
                    addItem(year);
                }
            }
        }

        // Reselects currentYear after the list is refilled.
        setSelectedItem(currentYear);
    }

    /**
     * Handle combo arrow button mouse pressed.
     */
    protected void handleComboArrowButtonMousePressed() {
        if (isPopupVisible()) {
            showPopup();
        } else {
            hidePopup();
        }
    }
    
    /**
     * Handle combo arrow button mouse released.
     */
    protected void handleComboArrowButtonMouseReleased() {
        // The popup opens on release only if this click gave the combo focus. The flag is cleared
        // either way.
        if (gainedFocus) {
            showPopup();
        }
        gainedFocus = false;
    }
    
    /**
     * Handle text field mouse pressed.
     * 
     * @param e the mouse event
     */
    protected void handleTextFieldMousePressed(MouseEvent e) {
        topPanel.keyInProcess = false;
        showPopup();
        e.consume();
    }
    
    /**
     * Handle text field mouse clicked.
     * 
     * @param e the mouse event
     */
    protected void handleTextFieldMouseClicked(MouseEvent e) {
        e.consume();
    }
    
    /**
     * Handle text field mouse released.
     * 
     * @param e the mouse event
     */
    protected void handleTextFieldMouseReleased(MouseEvent e) {
        // Same rule as the arrow button: open only when focus was just gained, then clear the
        // flag.
        if (gainedFocus) {
            showPopup();
        }
        gainedFocus = false;
        e.consume();
    }
    
    /**
     * Navigate to next comp.
     */
    public void navigateToNextComp() {
        frameCatalog.traverseNext(FrameCatalogFocus.YEAR);
    }
    
    /**
     * Navigate to prev comp.
     */
    protected void navigateToPrevComp() {
        
        frameCatalog.traversePrevious(FrameCatalogFocus.YEAR);
    }
}
