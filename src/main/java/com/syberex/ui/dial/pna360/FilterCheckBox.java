/*
 * Shows one filter item as a checkbox with a styled label giving its description and count, and
 * turns user clicks into FilterCheckBoxSelectionEvent posts on the shared EventManager. A click on
 * the box arrives through the action listener. A click on the label toggles the box with that
 * listener detached and then posts the same kind of event, so each click posts once. updateCount
 * rewrites the label and disables the row when the count is zero. After dispose the label is null,
 * so the methods that use the label must not be called.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.swing.StyledLabel;
import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.event.EventManager;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;
import com.syberex.ui.shared.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class FilterCheckBox extends JPanel {
    protected FilterItem filterItem;

    protected JCheckBox checkbox;
    protected StyledLabel checkBoxLabel;
    protected PnA360PriceAvailabilityPanel pnaOrderPanel;
    protected ActionListener checkBoxActionListener;

    public FilterCheckBox(FilterItem filterItem1, PnA360PriceAvailabilityPanel pnaOrderPanel1) {
        filterItem = filterItem1;
        pnaOrderPanel = pnaOrderPanel1;
        construct();
    }

    protected void construct() {
        setLayout(new MigLayout("insets 0"));
        String displayString = filterItem.getItemNameDesc();
        // A zero count is left out of the label, e.g. "Acme" rather than "Acme (0)", while a count
        // of 3 gives "Acme (3)".
        if (filterItem.getItemCount() > 0) {
            displayString += " (" + filterItem.getItemCount() + ")";
        }
        if (ApplLog.isEClipseEnv()) {
            // In that environment the raw item name is appended as well, e.g. "Acme (3) (ACM)".
            displayString += " (" + filterItem.getItemName() + ")";
        }

        checkbox = new JCheckBox();
        checkbox.setBorder(null);
        // Kept in a field so it can be detached and reattached around selection changes made by
        // code.
        checkBoxActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                boolean selected = checkbox.isSelected();
                handleFilterItemSelection(selected);
            }

        };
        checkbox.addActionListener(checkBoxActionListener);

        checkBoxLabel = new StyledLabel();
        checkBoxLabel.setFont(FiltersPanel.FILTER_ITEM_FONT_PLAIN);
        checkBoxLabel.setText(displayString);
        checkBoxLabel.setLineWrap(false);
        checkBoxLabel.setBorder(null);
        checkBoxLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The label is separate from the checkbox, so the new state is computed here and
                // applied with the action listener detached; otherwise the same click could post a
                // second event.
                boolean selected = !checkbox.isSelected();
                setCheckBoxSelectionWithoutBroadcastEvent(selected);
                handleFilterItemSelection(selected);
            }
        });

        add(checkbox, "aligny top");
        add(checkBoxLabel, "wmin 100, aligny top");
    }

    /**
     * Detaching the action listener around setSelected keeps this change from posting a selection
     * event; the method does nothing after dispose.
     */
    public void setCheckBoxSelectionWithoutBroadcastEvent(boolean select) {
        if (checkbox != null) {
            checkbox.removeActionListener(checkBoxActionListener);
            checkbox.setSelected(select);
            checkbox.addActionListener(checkBoxActionListener);
        }

    }

    /**
     * Posts the event with the clear flag off, marking it as a direct click on this row.
     */
    private void handleFilterItemSelection(boolean isSelected) {
        SelectionType type = isSelected ? SelectionType.Selected : SelectionType.Unselected;
        FilterCheckBoxSelectionEvent event = new FilterCheckBoxSelectionEvent(this, type, filterItem, pnaOrderPanel,
                false);
        EventManager.getInstance().post(event);
    }

    /**
     * Posts an Unselected event with the clear flag set and leaves the checkbox state itself
     * unchanged; FiltersPanel.updateFilterCounts reads that flag and then refreshes this row's own
     * category too.
     */
    public void handleClearButtonClick() {
        SelectionType type = SelectionType.Unselected;
        FilterCheckBoxSelectionEvent event = new FilterCheckBoxSelectionEvent(this, type, filterItem, pnaOrderPanel,
                true);
        EventManager.getInstance().post(event);
    }

    public boolean isSelected() {
        if (checkbox != null) {
            return checkbox.isSelected();
        }
        return false;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    /**
     * After this, isSelected returns false and setCheckBoxSelectionWithoutBroadcastEvent does
     * nothing, but updateCount, setEnabledFilter and setText would throw because the label is
     * null.
     */
    public void dispose() {
        if (checkbox != null) {
            checkbox.removeAll();
            Utilities.disposeComponentListeners(checkbox);
            checkbox = null;
        }

        if (checkBoxLabel != null) {
            checkBoxLabel.removeAll();
            Utilities.disposeComponentListeners(checkBoxLabel);
            checkBoxLabel = null;
        }
        pnaOrderPanel = null;
        removeAll();
    }

    public void updateCount(int count) {
        filterItem.setItemCount(count);
        String text = filterItem.getItemNameDesc();
        // Unlike construct, a zero count is shown here as "(0)", and the whole row is then
        // disabled.
        text = text + " (" + count + ")";
        checkBoxLabel.setText(text);

        boolean enabled = true;
        if (count == 0) {
            enabled = false;
        }
        setEnabledFilter(enabled);
    }

    public void setEnabledFilter(boolean enabled) {
        if (checkbox != null) {
            checkbox.setEnabled(enabled);
        }
        checkBoxLabel.setEnabled(enabled);
        setEnabled(enabled);
    }

    public void setText(String text) {
        checkBoxLabel.setText(text);
    }
}
