/*
 * Shows a bold label and a running total of estimated labor hours for one operation, formatted
 * with an " hr" suffix. The total starts at zero; for operations without part types, it is filled
 * at once with the base time plus the times of selected optional operations. After that, it is
 * recomputed each time a LaborOperationSelectionEvent is posted, until dispose removes the panel
 * from the event manager.
 */
package com.syberex.ui.shared.labor;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.fw.event.EventObserver;
import com.syberex.ui.shared.util.Utilities;
import com.syberex.util.MathUtil;

import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Displays the estimated total hours for a labor operation
 *
 */
@SuppressWarnings("serial")
class LaborOperationEstimateTotalHourPanel extends JPanel implements EventObserver {
    private LaborOperationContentPanel laborOperationContentPanel;
    private LaborOperation laborOperation;
    private JLabel estimateHourValueLabel;
    private JLabel estimateHourLabel;

    public LaborOperationEstimateTotalHourPanel(LaborOperationContentPanel laborOperationContentPanel,
            LaborOperation laborOperation) {
        this.laborOperationContentPanel = laborOperationContentPanel;
        this.laborOperation = laborOperation;
        construct();
    }

    private void construct() {

        // Two columns, label then value, both pushed and aligned right.
        setLayout(new MigLayout("insets 0 0 0 0", "[][]", ""));
        final String displayHourStr = getDisplayHourStr(0.0);

        estimateHourLabel = new JLabel("Estimated Total Time: ");
        Font derivedFontBold = Utilities.getDerivedFontBold(estimateHourLabel.getFont(), estimateHourLabel.getFont()
                .getSize());
        estimateHourLabel.setFont(derivedFontBold);
        estimateHourLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        add(estimateHourLabel, "pushx, alignx right");

        estimateHourValueLabel = new JLabel(displayHourStr);
        estimateHourValueLabel.setFont(derivedFontBold);
        estimateHourValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        add(estimateHourValueLabel, "pushx, alignx right");

        // if there are no part types, then just use the hour and optional hours
        if (!laborOperation.hasPartTypes()) {
            updateUnselectedHours();
        }

        // add events
        addEventObservers();
    }

    /**
     * Add observers for the events being fired.
     */
    protected void addEventObservers() {
        EventManager.getInstance().addListener(this, LaborOperationSelectionEvent.class);
    }

    /**
     * Remove the observers added by addEventObservers.
     */
    protected void removeEventObservers() {
        EventManager.getInstance().removeListener(this, LaborOperationSelectionEvent.class);
    }

    /**
     * Must be called when the panel is discarded, because construct registers it with the global
     * event manager.
     */
    public void dispose() {
        removeEventObservers();
    }

    @Override
    // Handle events
    public void handleEvent(AbstractEvent event) {
        // The class is compared exactly, so subclasses of the selection event are ignored.
        if (event.getClass() == LaborOperationSelectionEvent.class) {
            handleLaborOperationSelectioneEvent((LaborOperationSelectionEvent) event);
        }

    }

    private String getDisplayHourStr(Double hours) {
        return MathUtil.formatLaborHour(hours) + " hr";
    }

    private void handleLaborOperationSelectioneEvent(LaborOperationSelectionEvent event) {
        updateSelectedHours();
    }

    /**
     * Calculate the Labor Operation Hours This can be the base hours, addition hours (add, all), and optional
     * hours
     */

    private void updateSelectedHours() {
        double totalHour = 0.0;
        // When the operation itself is not selected, only the selected optional operations count
        // toward the total.
        if (laborOperation.isSelected()) {
            if (laborOperation.hasQualifiers()) {
                LaborOperationAdditionalQualifierList qualifierList = laborOperation.getAdditionalQualifiers();
                LaborOperationAdditionalQualifier baseQualifier = qualifierList.getBaseAdditionalQualifier();
                LaborOperationAdditionalQualifier allQualifier = qualifierList.getAllAdditionalQualifier();
                // Base takes precedence over all. With base selected, the total is its time plus
                // the add time when add is selected and computed; otherwise it is the all time if
                // all is selected; with neither selected, nothing is added. Example: base 1.5, add
                // 0.3 and one optional at 0.4 give 2.2.
                if (baseQualifier.isSelected()) {
                    totalHour += baseQualifier.getQualiferEstimateTimeHour();
                    LaborOperationAdditionalQualifier addQualifier = qualifierList.getAddAdditionalQualifier();
                    if (addQualifier.isSelected()) {
                        Double addHour = addQualifier.getQualiferCalculatedAddAdditionalTimeHour();
                        // A null computed add time adds nothing.
                        if (addHour != null) {
                            totalHour += addHour;
                        }
                    }
                } else if (allQualifier.isSelected()) {
                    totalHour += allQualifier.getQualiferEstimateTimeHour();
                }
            } else {
                totalHour += laborOperation.getEstimateTimeHour();
            }

        }

        List<OptionalOperation> selectedOptionals = laborOperation.getSelectedOptionalOperations();
        for (OptionalOperation optionalOperation:selectedOptionals) {
            // Each listed optional is checked again for selection before its time is added.
            if (optionalOperation.isSelected()) {
                totalHour += optionalOperation.getEstimateTimeHour();
            }
        }
        String displayLaborHourStr = getDisplayHourStr(totalHour);
        estimateHourValueLabel.setText(displayLaborHourStr);
    }

    private void updateUnselectedHours() {
        // Starts from the base estimate, whatever the selection or qualifiers.
        Double totalHour = laborOperation.getEstimateTimeHour();
        List<OptionalOperation> selectedOptionals = laborOperation.getSelectedOptionalOperations();
        for (OptionalOperation optionalOperation:selectedOptionals) {
            if (optionalOperation.isSelected()) {
                totalHour += optionalOperation.getEstimateTimeHour();
            }
        }
        String displayLaborHourStr = getDisplayHourStr(totalHour);
        estimateHourValueLabel.setText(displayLaborHourStr);
    }

}
