/*
 * Drives the vehicle model combo from the keyboard: keyPressed chooses the model, and keyReleased
 * then tidies the selection, focus and popup once the key has landed. Both methods read and write
 * the combo's current model and its changed flag, and they also write the key flags on the top
 * panel. Enter and forward navigation commit the selected item as the current model, switch the
 * top panel to a new vehicle when one applies, and move focus on. Backward navigation returns to
 * the make combo. Up and Down step through the open popup list, and with Alt held they toggle the
 * popup.
 */
package com.syberex.ui.shared.framecatalog.vehicle.ymm;

import com.syberex.dca.igcatalog.DCAModel;
import com.syberex.dca.igcatalog.DefaultVehicle;
import com.syberex.ui.shared.VehicleConfigUtil;
import com.syberex.ui.shared.framecatalog.CatalogTopPanel;
import com.syberex.ui.shared.framecatalog.FrameCatalog;
import com.syberex.ui.shared.framecatalog.FrameCatalogFocus;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.KeyEvent;

public class ModelComboBoxKeyListener extends YMMComboBoxKeyListener
{
    /**
     * Same object that is passed to the superclass, kept with its model-combo type so
     * model-specific calls need no cast.
     */
    private IGModelsComboBox modelComboxBox;

    public ModelComboBoxKeyListener(FrameCatalog frameCatalog, CatalogTopPanel topPanel, IGModelsComboBox comboBox)
    {
        super(frameCatalog, topPanel, comboBox);
        modelComboxBox = comboBox;
        // The listener goes on the editor text field, an inherited field, so keys typed into the
        // editable combo reach it.
        textFieldEditor = comboBox.getTextFieldEditor();
        textFieldEditor.addKeyListener(this);
    }

    /**
     * Runs after keyPressed for the same key, so it sees the current model that keyPressed set,
     * and it resets the combo's gained-focus flag for every key.
     */
    public void keyReleased(KeyEvent e)
    {
        int keyCode = e.getKeyCode();

        // An emptied editor also drops the selected item, so the combo no longer holds a model
        // that the user erased.
        if (modelComboxBox.getModelTextFieldText().equals("")) {
            modelComboxBox.setSelectedItem(null);
        }

        modelComboxBox.setComboGainedFocus(false);
        if (keyCode == KeyEvent.VK_ENTER) {
            // Re-selects the committed model before the popup is closed and focus moves forward.
            modelComboxBox.setSelectedItem(modelComboxBox.getModelCurrent());
            modelComboxBox.requestModelTextFieldFocus();
            setFocusOnComp(FrameCatalogFocus.MODEL);
            modelComboxBox.hidePopup();
            modelComboxBox.navigateToNextComp();
        } else if (Utilities.isNavigationKey(e)) {
            if (Utilities.isNavBackKey(e)) {
                topPanel.keyInProcess = false;
                modelComboxBox.setSelectedItem(modelComboxBox.getModelCurrent());
                modelComboxBox.requestModelTextFieldFocus();
                setFocusOnComp(FrameCatalogFocus.MODEL);
                checkTabbedPaneFocus();
                modelComboxBox.showPopup();
            } else {
                // A forward navigation key selects all the editor text, so the next typing
                // replaces it.
                modelComboxBox.selectAllTextField();
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Keys that the frame binds for this component take precedence and get no combo handling.
        if (frameCatalog.isDefinedKeyForComponent(e)) {
            return;
        }

        int keyCode = e.getKeyCode();

        // This runs before the ignore check, so Alt+V closes the popup even when isIgnoreKey ends
        // the handling.
        if (e.isAltDown() && keyCode == KeyEvent.VK_V) {
            modelComboxBox.hidePopup();
        }

        if (isIgnoreKey(e)) {
            return;
        }

        // There is no return here, so F6 also goes through the text handling below.
        if (keyCode == KeyEvent.VK_F6) {
            frameCatalog.orderParts();
        }

        // Every key except the divide key and Tab goes to the combo's text handling, on press,
        // before the selection is read below.
        if (keyCode != KeyEvent.VK_DIVIDE && keyCode != KeyEvent.VK_TAB) {
            modelComboxBox.textField_keyReleased(e);
        }

        // Read after that text handling. The item is either a String, which getModelFromString
        // maps to a model, or a DCAModel.
        Object selObj = modelComboxBox.getSelectedItem();
        // Enter always commits the selected item, even when it equals the current model.
        if (keyCode == KeyEvent.VK_ENTER) {
            if(selObj instanceof String){
                modelComboxBox.setModelCurrent(modelComboxBox.getModelFromString((String) selObj));
            }else{
                modelComboxBox.setModelCurrent((DCAModel) selObj);
            }
            updateToNewVehicle();
            modelComboxBox.processEnterKey();
            e.consume();
        } else if (keyCode == KeyEvent.VK_ESCAPE) {
            modelComboxBox.hidePopup();
            textFieldEditor.requestFocus();
            textFieldEditor.setSelectionStart(0);
            textFieldEditor.setSelectionEnd(textFieldEditor.getText().length());
        } else if (keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_UP) {

            if (Utilities.isNavigationKey(e)) {
                if(Utilities.isNavBackKey(e)) {
                    // Backward navigation clears both top panel key flags and moves to the make
                    // combo, but it still records the selected item as the current model.
                    topPanel.keyInProcess = false;
                    topPanel.tabPressed = false;
                    getMakeCombo().grabMakeTextFieldFocus();
                    setFocusOnComp(FrameCatalogFocus.MAKE);
                    checkTabbedPaneFocus();
                    DCAModel model = null;

                    if (selObj instanceof String) {
                        model = modelComboxBox.getModelFromString((String) selObj);
                    } else {
                        model = (DCAModel) selObj;
                    }
                    modelComboxBox.setModelCurrent(model);
                    getMakeCombo().showPopup();
                } else {
                    DCAModel model = null;

                    if (selObj instanceof String) {
                        model = modelComboxBox.getModelFromString((String) selObj);
                    } else {
                        model = (DCAModel) selObj;
                    }
                    DCAModel currentModel = modelComboxBox.getModelCurrent();

                    // A null model clears the current model and resets the categories. The same
                    // model with the changed flag clear keeps everything as it is. Any other
                    // model, or the same one flagged as changed, updates the vehicle, becomes
                    // current and has its flag cleared.
                    if (model == null || (model == currentModel && !modelComboxBox.isModelChanged())) {
                        /* No different model selected */
                        if (model == null || modelComboxBox.isModelChanged()) {
                            modelComboxBox.setModelCurrent(null);
                            resetTreeCategories();
                        }
                    } else {
                        updateToNewVehicle();
                        modelComboxBox.setModelCurrent(model);
                        modelComboxBox.handleModelSelection();
                        modelComboxBox.setModelChanged(false);
                    }
                    // Forward navigation moves focus on and consumes the key in all three cases.
                    modelComboxBox.navigateToNextComp();
                    e.consume();
                }
            }
        } else {
            // Only Up and Down reach this branch.
            if (e.isAltDown()) {
                if (modelComboxBox.isPopupVisible()) {
                    modelComboxBox.hidePopup();
                } else {
                    modelComboxBox.showPopup();
                } 
            } else { /* not an alt-key combination so look for next/previous item */
                if (modelComboxBox.isPopupVisible()) {
                    int index = modelComboxBox.getSelectedIndex();

                    // Example: Down from index -1 (nothing selected) gives 0, the first item. Up
                    // stops at 0. Down on the last item gives getItemCount(), which the check
                    // below rejects, so the last item stays selected.
                    if (keyCode == KeyEvent.VK_DOWN && index >= -1) {
                        ++index;
                    } else if (keyCode == KeyEvent.VK_UP && index > 0) {
                        --index;
                    }

                    if (index < modelComboxBox.getItemCount()) {
                        modelComboxBox.stopTimer();
                        modelComboxBox.setSelectedIndex(index);
                    }
                }
            }
            // Up and Down are consumed whether or not the popup is open.
            e.consume();
        }
    }

    /**
     * Switches the top panel only when isNewVehicle accepts the cached vehicle. The old vehicle's
     * recommended attributes are disposed by its id first, and that step is skipped when there is
     * no old vehicle.
     */
    private void updateToNewVehicle() {
        DefaultVehicle vehicle = topPanel.getCachedVehicleByYearMakeModel();
        
        if (topPanel.isNewVehicle(vehicle)) {
            DefaultVehicle origVehicle = topPanel.getVehicle();
            if (origVehicle != null) {
                VehicleConfigUtil.getInstance().disposeRecommendedAttributes(origVehicle.getVehicleId());
            }
            topPanel.setVehicle(vehicle);
        }
    }

    /**
     * Overrides the base flag so shared listener code can tell it is attached to the model combo.
     */
    protected boolean isModelCombo() {
        return true;
    }

    protected IGModelsComboBox getModelCombo() {
        return modelComboxBox;
    }
}
