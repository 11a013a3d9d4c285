/*
 * Year combo of the year-make-model selector. It lists catalog years, compares choices with
 * currentYear, and passes mouse choices on to the make and model combos. Choosing a year from the
 * list stores it on the frame catalog, refills the makes for that year, refills the models when
 * the year changed and a make is set, and then moves focus to the make combo, the model combo or
 * the categories tree. fillYearsByMake limits the list to the years that have models for a make.
 * Keyboard handling lives in the year key listener registered by the constructor.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.dca.igcatalog.DCAMake;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.ui.fw.action.Accelerator;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.framecatalog.vehicle.CatalogComboBox;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.StringUtil;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class YearCombo extends YMMComboBox
{
    /**
     * Public, and read by handleComboListMouseReleased and isDiffCurrentYear; this class never
     * assigns it.
     */
    public String currentYear;
    private String yearPrev = "";

    public YearCombo(FrameCatalog frameCatalog, CatalogTopPanel topPanel) {
        super(frameCatalog, topPanel);
        addKeyListener(new YearComboBoxKeyListener(frameCatalog, topPanel, this));
    }

    protected void installTextFieldAction(JTextField textField, FrameCatalog frameCatalog)
    {
        // Alt+Y gives this combo focus from anywhere in the focused window.
        Utilities.installKeyAction(textField, Accelerator.ALT_Y,
          new CatalogComboBox.GainFocusAction(frameCatalog, this, "YearGainFocusAction"), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public String getPrevYear() { return yearPrev; }
    public void setYearPrev(String prev)  { yearPrev = prev; }

    /**
     * Drops listeners and references for the popup list, the combo UI and the editor, then removes
     * every listener registered on this component before the superclass disposes. A second call
     * finds the nulled fields and skips them.
     */
    public void dispose() {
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
        Object[] listenerObjs = listenerList.getListenerList();
        // the array holds (class, listener) pairs
        for (int i=0; i<listenerObjs.length; i+=2) {
          listenerList.remove((Class)listenerObjs[i],(EventListener)listenerObjs[i+1]);
        }
        removeAll();
        super.dispose();
    }

    protected void handleComboListMouseReleased(MouseEvent e) {
        // Cleared first, so a later release on the arrow button or the text field does not reopen
        // the popup for this choice.
        gainedFocus = false;
        boolean isYearCurrentModified = false;
        String selYear = (String) getSelectedItem();

        // A null selection counts as an empty year, so it is a change unless currentYear is also
        // empty.
        if (selYear == null) {
            selYear = "";
        }
        if (!selYear.equals(currentYear)) {
            getModelCombo().reset();
            isYearCurrentModified = true;
            frameCatalog.resetTreeCategories();
        }
        // Example: with a make already chosen, picking a different year refills that make's models
        // for the year and enables the model combo.
        if (getMakeCombo().getMakeCurrent() != null && isYearCurrentModified) {
            // This local shadows the field, and it is read before setYearCurrent(selYear) runs
            // below.
            String currentYear = frameCatalog.getYearTextString();
            String makeId      = getMakeCombo().getMakeCurrent().getMakeID();

            getModelCombo().refillModelByYearMake(currentYear, makeId);
            frameCatalog.setWPCmbModelEnabled(true);
        }
        frameCatalog.setYearCurrent(selYear);
        hidePopup();

        // Both branches refill the makes for the new year; they differ in where focus goes next.
        if (frameCatalog.isNONEMakeCarLine()) {
            /* refill makes for the year and go to Make */
            getMakeCombo().fillMakesByYear(selYear);
            getMakeCombo().requestMakeTextFieldFocus();
            frameCatalog.setFocusOnComp(FrameCatalogFocus.MAKE);
            frameCatalog.checkTabbedPaneFocus();
            getMakeCombo().showPopup();
            e.consume();
        }
        else {
            getMakeCombo().fillMakesByYear(selYear);
            if (getMakeCombo().getMakeCurrent() == null) {
                getMakeCombo().showPopup();
            }
            else {
                /* if YEAR current is changed then MODEL has to be refilled */
                getMakeCombo().setFocusOnModel(isYearCurrentModified);
        
                // When a make is kept, focus goes to the model combo if it is enabled, and
                // otherwise straight to the categories tree.
                if (getModelCombo().isEnabled()) {
                    getModelCombo().grabModelTextFieldFocus();
                    frameCatalog.setFocusOnComp(FrameCatalogFocus.MODEL);
                    frameCatalog.checkTabbedPaneFocus();
                    getModelCombo().showPopup();
                    e.consume();
                }
                else {
                    frameCatalog.setFocusOnCategoriesTree();
                    e.consume();
                }
            }
        }
    }

    /**
     * List presses and clicks are consumed, so the selection work happens only on release.
     */
    protected void handleComboListMousePressed(MouseEvent e) {
        topPanel.keyInProcess = false;
        e.consume();
    }

    protected void handleComboListMouseClicked(MouseEvent e) {
        e.consume();
    }

    public String getCurrentYear() { return currentYear; }

    /**
     * Returns false only when currentYear is non-empty and equals pYR, so an unset current year
     * makes every year count as different. pYR must not be null.
     */
    public boolean isDiffCurrentYear(String pYR)
    {
        if (!StringUtil.isEmpty(currentYear) && pYR.equals(currentYear))
            return false;

        return true;
    }

    /**
     * isValidYearSelected
     * returns boolean as to whether the user has selected a valid year
     *
     * @return boolean - true if the user has selected a valid year
     */
    public boolean isValidYearSelected() {
      String     selectedYearStr = getSelectedYear();
      ArrayList  yearsList       = null;

      if (StringUtil.isEmpty(selectedYearStr))
        return false;


      // Example: a value containing any non-digit character fails here before the year list is
      // searched; an all-digit value passes only if the list holds it.
      if (!StringUtil.isDigit(selectedYearStr)) {
        return false;
      }

      yearsList = IGTables.getYearsList();

      for (int ii = yearsList.size()-1; ii >= 0; --ii) {
        if (yearsList.get(ii).equals(selectedYearStr)) {
          return true;
        }
      }
      return false;
    }


    public final String getSelectedYear() {
        // The cast relies on the items being year strings, which is what both fill methods add.
        return (String) getSelectedItem();
    }


    public void fillYears()
    {
        ArrayList yearsList = null;
        String    year      = "";

        removeAllItems();
        yearsList = IGTables.getYearsList();

        // The years list is walked from its last entry to its first, so the combo shows it in
        // reverse table order.
        for (int ii = yearsList.size()-1; ii >=0; --ii) {
            year = (String)yearsList.get(ii);
            addItem(year);
        }
    }


    public final void fillYearsByMake(DCAMake make)
    {
        ArrayList yearsList = null;
        List modelsList = null;
        String    year = "";

        removeAllItems();
        // A null make, an empty id or the NONE make leaves the list empty.
        if (make == null || make.getMakeID().equals("") || make.getMakeID().equals("NONE"))
        {
            /* do nothing */
        }
        else {
            yearsList = IGTables.getYearsList();
            for (int ii = yearsList.size()-1; ii >=0; --ii) {
                year = (String)yearsList.get(ii);
                // The lookup key is the year followed by the make id. For example, year 2005 with
                // make id X gives 2005X. Years with no models are left out.
                modelsList = IGTables.getModelsByYearMakeKey(year+make.getMakeID());

                if (modelsList.isEmpty()) {
                    removeItem(year);
                } else {
                    addItem(year);
                }
            }
        }
        // Re-selects currentYear after the refill, including when the list was left empty.
        setSelectedItem(currentYear);
    }


    protected void handleComboArrowButtonMousePressed() {
        if (isPopupVisible()) {
            showPopup();
        } else {
            hidePopup();
        }
    }


    protected void handleComboArrowButtonMouseReleased() {
        // The popup opens on release only if gainedFocus was set, and the flag is cleared either
        // way, so it opens at most once per focus gain.
        if (gainedFocus) {
            showPopup();
        }
        gainedFocus = false;
    }

    protected void handleTextFieldMousePressed(MouseEvent e) {
        // A press in the text field always opens the popup and clears the top panel's keyInProcess
        // flag.
        topPanel.keyInProcess = false;
        showPopup();
        e.consume();
    }

    protected void handleTextFieldMouseClicked(MouseEvent e) {
        e.consume();
    }

    protected void handleTextFieldMouseReleased(MouseEvent e) {
        if (gainedFocus) {
            showPopup();
        }
        gainedFocus = false;
        e.consume();
    }

    public void navigateToNextComp() {
        // Traversal is delegated to the frame catalog, starting from the YEAR position.
        frameCatalog.traverseNext(FrameCatalogFocus.YEAR);
    }

    protected void navigateToPrevComp() {
        frameCatalog.traversePrevious(FrameCatalogFocus.YEAR);
    }
}
