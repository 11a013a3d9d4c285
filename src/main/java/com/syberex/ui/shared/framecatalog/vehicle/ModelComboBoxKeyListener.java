/*
 * Handles keystrokes in the model combo box's text editor. keyTyped filters characters, keyPressed
 * drives auto-completion and commits or moves the selection, and keyReleased then restores focus,
 * selection and popup state. Committing resolves the selected item, which may be text or a
 * DCAModel, into the combo's current model and may replace the top panel's vehicle. A backward
 * navigation key hands focus to the Make combo and updates the shared focus flags on the top
 * panel.
 */
package com.syberex.ui.shared.framecatalog.vehicle;

import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.KeyEvent;

/**
 * Provides key event handling for the Model combo box.
 * 
 * @see FrameCatalog
 */
public class ModelComboBoxKeyListener extends ComboBoxKeyListener {

    private IGModelsComboBox comboBox;

    /**
     * Constructs the ModelComboBoxKeyListener.
     * 
     * @param frameCatalog <code>FrameCatalog</code> to handle.
     * @param topPanel     <code>CatalogTopPanel</code> to handle.
     * @param comboBox     <code>IGModelsComboBox</code> that will use this
     *                     listener.
     */
    public ModelComboBoxKeyListener(FrameCatalog frameCatalog, CatalogTopPanel topPanel, IGModelsComboBox comboBox) {
        super(frameCatalog, topPanel);
        this.comboBox = comboBox;
        textFieldEditor = this.comboBox.getTextFieldEditor();
        // textFieldEditor must be assigned before registering, since the handlers below select
        // text and request focus through it.
        textFieldEditor.addKeyListener(this);
    }

    /**
     * Checks characters before it is input. Asterisks and forward slashes can't be
     * entered.
     * 
     * @param event The KeyEvent that has occurred.
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent event) {
        char key = event.getKeyChar();

        // Consuming the typed event keeps the character out of the editor text.
        if ((key == '*') || (key == '/')) {
            event.consume();
        }
    }

    /**
     * Handles the Enter and navigation keys once they are released.
     * 
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // An emptied field also clears the selection, so the previous model isn't kept.
        if (comboBox.getModelTextFieldText().equals("")) {
            comboBox.setSelectedItem(null);
        }

        comboBox.setComboGainedFocus(false);
        // Enter and the backward key reapply the current model that keyPressed just stored, so the
        // visible selection matches it.
        if (keyCode == KeyEvent.VK_ENTER) {
            comboBox.setSelectedItem(comboBox.getModelCurrent());
            comboBox.requestModelTextFieldFocus();
            setFocusOnComp(FrameCatalogFocus.MODEL);
            comboBox.hidePopup();
            comboBox.navigateToNextComp();

        } else if (Utilities.isNavigationKey(event)) {
            if (Utilities.isNavBackKey(event)) {
                topPanel.keyInProcess = false;
                comboBox.setSelectedItem(comboBox.getModelCurrent());
                comboBox.requestModelTextFieldFocus();
                setFocusOnComp(FrameCatalogFocus.MODEL);
                checkTabbedPaneFocus();
                comboBox.showPopup();
            } else {
                comboBox.selectAllTextField();
            }
        }
    }

    /**
     * Text field listener to setup text auto-completion.
     * 
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @Override
    public void keyPressed(KeyEvent event) {
        // Keys the catalog defines for this component return before any completion or selection
        // change.
        if (frameCatalog.isDefinedKeyForComponent(event)) {
            return;
        }
        int keyCode = event.getKeyCode();
        Object newModel;

        // Alt+V only hides the popup; processing continues, so the key still goes through the
        // checks below.
        if (event.isAltDown()) {
            if (keyCode == KeyEvent.VK_V) {
                comboBox.hidePopup();
            }
        }

        if (isIgnoreKey(event)) {
            return;
        }

        // F6 orders parts but isn't consumed and falls through to the handlers below.
        if (keyCode == KeyEvent.VK_F6) {
            frameCatalog.orderParts();
        }

        // Other keys reach the combo's completion handler before the selection is read, so
        // selectedItem reflects the text just completed.
        if ((keyCode != KeyEvent.VK_DIVIDE) && (keyCode != KeyEvent.VK_TAB)) {
            comboBox.textField_keyReleased(event);
        }

        Object selectedItem = comboBox.getSelectedItem();
        if (keyCode == KeyEvent.VK_ENTER) {
            if (selectedItem instanceof String) {
                DCAModel newModelCode = comboBox.getModelFromString((String) selectedItem);
                comboBox.setModelCurrent(newModelCode);
            } else {
                comboBox.setModelCurrent((DCAModel) selectedItem);
            }

            updateToNewVehicle();
            comboBox.processEnterKey();
            event.consume();
        } else if (keyCode == KeyEvent.VK_ESCAPE) {
            comboBox.hidePopup();
            textFieldEditor.requestFocus();
            textFieldEditor.setSelectionStart(0);
            textFieldEditor.setSelectionEnd(textFieldEditor.getText().length());

        } else if ((keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_UP)) {
            if (event.isAltDown()) {
                if (comboBox.isPopupVisible()) {
                    comboBox.hidePopup();
                } else {
                    comboBox.showPopup();
                }

            } else if (comboBox.isPopupVisible()) {
                // With 5 items, Down moves -1 to 0 and 2 to 3, but at 4 gives 5, which fails the
                // bound check and leaves the selection; Up at 0 stays 0.
                int newIndex = comboBox.getSelectedIndex();
                if ((keyCode == KeyEvent.VK_DOWN) && (newIndex >= -1)) {
                    newIndex++;
                } else if ((keyCode == KeyEvent.VK_UP) && (newIndex > 0)) {
                    newIndex--;
                }

                if (newIndex < comboBox.getItemCount()) {
                    comboBox.stopTimer();
                    comboBox.setSelectedIndex(newIndex);
                }
            }

            event.consume();

        } else if (Utilities.isNavigationKey(event)) {
            // Backward navigation clears the key flags, focuses Make, stores the resolved model
            // and opens the Make popup without updating the vehicle.
            if (Utilities.isNavBackKey(event)) {
                topPanel.keyInProcess = false;
                topPanel.tabPressed = false;
                getMakeCombo().grabMakeTextFieldFocus();
                setFocusOnComp(FrameCatalogFocus.MAKE);
                checkTabbedPaneFocus();

                if (selectedItem instanceof String) {
                    newModel = comboBox.getModelFromString((String) selectedItem);
                } else {
                    newModel = ((DCAModel) selectedItem);
                }

                comboBox.setModelCurrent((DCAModel) newModel);
                getMakeCombo().showPopup();
            } else {
                if (selectedItem instanceof String) {
                    newModel = comboBox.getModelFromString((String) selectedItem);
                } else {
                    newModel = ((DCAModel) selectedItem);
                }

                DCAModel curModelCode = comboBox.getModelCurrent();
                // Identity, not equals, decides whether the model differs; a change flag forces
                // the update even for the same object, and a null selection clears the model and
                // the category tree.
                if ((newModel != null) && ((newModel != curModelCode) || (comboBox.isModelChanged()))) {
                    updateToNewVehicle();
                    comboBox.setModelCurrent((DCAModel) newModel);
                    comboBox.handleModelSelection();
                    comboBox.setModelChanged(false);

                } else if ((newModel == null) || (comboBox.isModelChanged())) {
                    comboBox.setModelCurrent(null);
                    resetTreeCategories();
                }

                // Forward navigation moves on and consumes the key whether or not the model
                // changed.
                comboBox.navigateToNextComp();
                event.consume();
            }
        }
    }

    /**
     * Check for new vehicle and update to it if found.
     */
    private void updateToNewVehicle() {
        // The cached vehicle for the chosen year, make and model replaces the current one only
        // when isNewVehicle says so; the old vehicle's recommended attributes are disposed by id
        // first, skipped when there was none.
        DefaultVehicle newVehicle = topPanel.getCachedVehicleByYearMakeModel();
        if (topPanel.isNewVehicle(newVehicle)) {
            DefaultVehicle vehicle = topPanel.getVehicle();
            if (vehicle != null) {
                VehicleConfigUtil.getInstance().disposeRecommendedAttributes(vehicle.getVehicleId());
            }
            topPanel.setVehicle(newVehicle);
        }
    }

    /**
     * Inform the super class that this is the ModelCombo.
     * 
     * @see com.syberex.ui.shared.framecatalog.vehicle.ComboBoxKeyListener#isModelCombo()
     */
    @Override
    protected boolean isModelCombo() {
        return true;
    }

    /**
     * @see com.syberex.ui.shared.framecatalog.vehicle.ComboBoxKeyListener#getModelCombo().
     */
    @Override
    protected IGModelsComboBox getModelCombo() {
        return comboBox;
    }
}
