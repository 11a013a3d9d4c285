/*
 * Carries one change to a filter row's selection from a FilterCheckBox to event subscribers. It
 * holds the new selection state, the item, the price and availability panel the row belongs to,
 * and whether the change came from a clear action rather than a direct click.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.ui.fw.event.AbstractEvent;
import com.syberex.ui.shared.framecatalog.dataobject.SelectionType;

public class FilterCheckBoxSelectionEvent extends AbstractEvent {
    private SelectionType selectionType;
    private FilterItem filterItem;
    private PnA360PriceAvailabilityPanel pnaOrderPanel;
    private boolean clearButtonClick;

    public FilterCheckBoxSelectionEvent(Object source, SelectionType selectionType, FilterItem filterItem,
            PnA360PriceAvailabilityPanel pnaOrderPanel, boolean clearButtonClick) {
        super(source);
        this.selectionType = selectionType;
        this.filterItem = filterItem;
        this.pnaOrderPanel = pnaOrderPanel;
        this.clearButtonClick = clearButtonClick;
    }

    public boolean isSelected() {
        // Only Selected gives true; Unselected or a null selection type gives false.
        return SelectionType.Selected.equals(selectionType);
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public FilterType getFilterType() {
        // Taken from the item, so a null item throws here.
        return filterItem.getFilterType();
    }

    public SelectionType getSelectionType() {
        return selectionType;
    }

    public PnA360PriceAvailabilityPanel getPnaOrderPanel() {
        return pnaOrderPanel;
    }

    public boolean isClearButtonClick() {
        return clearButtonClick;
    }

}
