/*
 * Shows one filter's items as checkboxes in a collapsible pane, with a Clear link in the title.
 * When the filter has more items than its type may show, a trailing View All box toggles between a
 * short and a full list. Checkboxes live in filterCheckBoxList keyed by item key in insertion
 * order, and the View All box is added after every item box. The methods that show or hide items
 * treat the last entry as that box. updateFilterItemCount applies new counts, hides zero-count
 * items for types that hide them, and then reapplies the View All or View Less state.
 */
package com.syberex.ui.dial.pna360;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CollapsibleFilter extends CollapsiblePane {
	private FilterType filterType;
	private Filter filter;
	private PnA360PriceAvailabilityPanel pnaOrderPanel;
	/**
	 * Item key to checkbox, in display order; the View All box, when present, is the last entry.
	 */
	private Map<String, FilterCheckBox> filterCheckBoxList = new LinkedHashMap<String, FilterCheckBox>();
	
	public CollapsibleFilter(final FilterType filterType, final Filter filter
			, final PnA360PriceAvailabilityPanel pnaOrderPanel) {
		super(filter.getFilterName());
		
		this.filterType = filterType;
		this.filter = filter;
		this.pnaOrderPanel = pnaOrderPanel;
		constructFilter();
	}
	
	/**
	 * add a "clear" button
	 * @return
	 */
	private JideButton createClearButton() {
		JideButton button = new JideButton();
		button.setFont(FiltersPanel.FILTER_ITEM_FONT_PLAIN);
		button.setButtonStyle(JideButton.HYPERLINK_STYLE);
		button.setAlwaysShowHyperlink(true);
		button.setForeground(Color.BLUE);
        button.setText("Clear");
        
        button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				handleClearButtonClick();	
			}
		});
		
        return button;
	}
	
	/**
	 * Makes every box, View All included, visible, enabled and unselected without firing selection
	 * events, then lets each box run its own clear step.
	 */
	public void handleClearButtonClick() {
		showInvisibledCheckBoxes();
		
		// set all checkboxes to deselected
		for (FilterCheckBox fcb : filterCheckBoxList.values()) {
			fcb.setEnabledFilter(true);
			fcb.setVisible(true);
			fcb.setCheckBoxSelectionWithoutBroadcastEvent(false);
			fcb.handleClearButtonClick();
		}
	}
	
	private void constructFilter() {
		setBorder(null);
		setFont(FiltersPanel.FILTER_HEADER_FONT_BOLD);
		setContentAreaFilled(true);
		setName(filter.getFilterName());
		
		// With hidemode 3, invisible checkboxes take no space, so hiding items closes the gaps
		// between rows.
		JPanel panel = new JPanel(new MigLayout("insets 0, hidemode 3"));
		panel.setBorder(null);
		
		// sort the filter items
		filter.sortFilterItems();
		
		// Sorted before boxes are built, so box order and the View All cut-off follow the sorted
		// order.
		List<FilterItem> items = (List<FilterItem>) filter.getItems();
		int itemsCnt = items.size();
		int maxViewableItems = filterType.getMaxViewableItems();
		List<FilterCheckBox> fcbList = new ArrayList<FilterCheckBox>();
		for (int i = 0; i < itemsCnt; i++) {
			// do not show the special UnknownPositionFilterItem
			FilterItem filterItem = items.get(i);
			if (filterItem instanceof UnknownPositionFilterItem) {
				continue;
			}
			
			String key = filterItem.getKey();
			FilterCheckBox fcb = new FilterCheckBox(filterItem, pnaOrderPanel);
			filterCheckBoxList.put(key, fcb);
			fcbList.add(fcb);
		}
		
		// For example, 12 items with a maximum of 8 give a View All box reading "View All (4
		// more)".
		if (filter.getItemCount() > maxViewableItems) {
			String itemName = String.format("View All (%s more)", "" + (itemsCnt - maxViewableItems));
			// The key is the filter type's text plus "-View All", so it cannot clash with a normal
			// item key unless an item uses that same key.
			String itemKey = constructViewAllItemKey();
			
			ViewAllFilterItem viewAllFilterItem = new ViewAllFilterItem(filterType
					, itemKey, itemName);
			ViewAllFilterCheckBox viewAllFilterCheckBox = new ViewAllFilterCheckBox(this
					, viewAllFilterItem, pnaOrderPanel);
			filterCheckBoxList.put(itemKey, viewAllFilterCheckBox);
			
			fcbList.add(viewAllFilterCheckBox);
		}
		
		int fcbCount = fcbList.size();
		for (int i = 0; i < fcbCount; i++) {
			FilterCheckBox fcb = fcbList.get(i);
			// Every box but the last wraps, so each checkbox sits on its own row.
			if (i != fcbCount - 1) {
				panel.add(fcb, "wrap");
			} else {
				panel.add(fcb);
			}
		}
		
		setHideMaxViewableItems();
		setContentPane(panel);
		
		// add a clear button
		super.setTitleComponent(createClearButton());
	}
	
	private String constructViewAllItemKey() {
		return String.format("%s-%s"
				, filterType.toString()
				, "View All");
	}
	
	/**
	 * set the view more items to be invisibled
	 */
	public void setHideMaxViewableItems() {
		// Counts include the View All box. For example, 10 visible items plus View All (11), a
		// maximum of 8 and 2 already hidden: indexes 8 and 9 are hidden, and the label reads
		// 11-8-1+2 = "View All (4 more)".
		List<FilterCheckBox> fcbs = getVisibledFilterCheckBoxes();
		int visibledSize = fcbs.size();
		int invisibledSize = getInVisibledFilterCheckBoxes().size();
		int maxViewableItems = filterType.getMaxViewableItems();
		
		if (visibledSize <= maxViewableItems) {
			return;
		}
		
		// Stops before the last visible box so the View All box itself stays shown.
		for (int i = maxViewableItems; i < visibledSize - 1; i ++) {
			 FilterCheckBox fcb = fcbs.get(i);
			 fcb.setVisible(false);
		}
		
		String itemName = String.format("View All (%s more)", "" + (visibledSize - maxViewableItems - 1 + invisibledSize));
		FilterCheckBox filterCheckbox = fcbs.get(visibledSize - 1);
		filterCheckbox.setText(itemName);
		revalidate();
	}
	
	/**
	 * set to show all the items
	 */
	public void setShowAllItems() {
		List<FilterCheckBox> fcbs = new ArrayList<FilterCheckBox>(filterCheckBoxList.values());
		int size = fcbs.size();
		// Covers every entry except the last, which is taken to be the View All box and relabelled
		// below.
		for (int i = 0; i < size - 1; i ++) {
			 FilterCheckBox fcb = fcbs.get(i);
			 
			 if (filterType.isHideZeroCountItem()) {
				 if (fcb.isEnabled()) {
					 // show the "count > 0" item
					 fcb.setVisible(true);
				 }
			 } else {
				 fcb.setVisible(true);
			 }
		}
		fcbs.get(size - 1).setText("View Less");
		revalidate();
	}
	
	/**
	 * get the selected filter items
	 * @return
	 */
	public List<FilterItem> getSelectedItems() {
		List<FilterItem> itemList = new ArrayList<FilterItem>();
		for (FilterCheckBox fcb : filterCheckBoxList.values()) {
			if (fcb.isSelected()) {
				itemList.add(fcb.getFilterItem());
			}
		}
		return itemList;
	}
	
	/**
	 * filterCheckBoxList is set to null here, so any later call that reads it throws
	 * NullPointerException.
	 */
	public void dispose() {
		for (FilterCheckBox cb : filterCheckBoxList.values()) {
			cb.dispose();
		}
		
		removeAll();
		filterCheckBoxList.clear();
		filterCheckBoxList = null;
	}
	
	/**
	 * update the filter items counts
	 * @param updatedFilter
	 */
	public void updateFilterItemCount(Filter updatedFilter) {
		List<String> remainedList = new ArrayList<String>();
		
		List<FilterItem> updatedFilterItems = (List<FilterItem>) updatedFilter.getItems();
		for (FilterItem filterItem : updatedFilterItems) {
			String key = filterItem.getKey();
			FilterCheckBox fcb = filterCheckBoxList.get(key);
			if (fcb != null) {
				int count = filterItem.getItemCount();
				fcb.updateCount(count);
				// Shown boxes may go past the maximum here; restoreViewAllOrViewLess below hides
				// the extras again when the list is collapsed.
				fcb.setVisible(true);
				remainedList.add(key);
			}
		}
		
		// set any other filter items' count to 0
		for (FilterCheckBox fcb : filterCheckBoxList.values()) {
			FilterItem filterItem = fcb.getFilterItem();
			// The View All box has no count of its own, so it is left for
			// restoreViewAllOrViewLess.
			if (filterItem instanceof ViewAllFilterItem) {
				continue;
			}
			
			if (!remainedList.contains(filterItem.getKey())) {
				fcb.updateCount(0);
				if (filterItem.getFilterType().isHideZeroCountItem()) {
					fcb.setVisible(false);
				}
			}
		}
		
		// re-set the view all or view less status
		restoreViewAllOrViewLess();
	}
	
	/**
	 * get currently visibled filter checkboxes
	 * @return
	 */
	private List<FilterCheckBox> getVisibledFilterCheckBoxes() {
		List<FilterCheckBox> fcbList = new ArrayList<FilterCheckBox>();
		for (FilterCheckBox fcb : filterCheckBoxList.values()) {
			if (fcb.isVisible()) {
				fcbList.add(fcb);
			}
		}
		return fcbList;
	}
	
	/**
	 * check whether has visibled checkboxes
	 * @return
	 */
	public boolean hasVisibledCheckBox() {
		return getVisibledFilterCheckBoxes().size() > 0;
	}
	
	/**
	 * get currently invisibled filter checkboxes
	 * @return
	 */
	private List<FilterCheckBox> getInVisibledFilterCheckBoxes() {
		List<FilterCheckBox> fcbList = new ArrayList<FilterCheckBox>();
		for (FilterCheckBox fcb : filterCheckBoxList.values()) {
			if (!fcb.isVisible()) {
				fcbList.add(fcb);
			}
		}
		return fcbList;
	}
	
	public void showInvisibledCheckBoxes() {
		List<FilterCheckBox> fcbs = getInVisibledFilterCheckBoxes();
		for (FilterCheckBox fcb : fcbs) {
			fcb.setVisible(true);
		}
	}
	
	/**
	 * Does nothing when the filter never needed a View All box. Otherwise it hides that box when
	 * the items fit, or reapplies the full or collapsed list to match the box's current status.
	 */
	private void restoreViewAllOrViewLess() {
		ViewAllFilterCheckBox viewAllFilterCheckBox = getViewAllFilterCheckBox();
		if (viewAllFilterCheckBox != null) {
			int maxViewableItems = viewAllFilterCheckBox.getFilterItem().getFilterType().getMaxViewableItems();
			int visibledItemCount = getVisibledFilterCheckBoxes().size()
					- (viewAllFilterCheckBox.isVisible() ? 1 : 0);
			// The visible count leaves out View All itself. Where zero counts stay shown, View All
			// shows every hidden item again, so all items count.
			if (!filterType.isHideZeroCountItem()) {
				// Subtracting one leaves the View All entry out of the total.
				visibledItemCount = filterCheckBoxList.size() - 1;
			}
			if (visibledItemCount <= maxViewableItems) {
				viewAllFilterCheckBox.setVisible(false);
			} else {
				// show view all or show less
				viewAllFilterCheckBox.setVisible(true);
				if (viewAllFilterCheckBox.isViewAllStatus()) {
					setShowAllItems();
				} else {
					setHideMaxViewableItems();
				}
			}
		}
	}
	
	/**
	 * Returns null when constructFilter made no View All box, or when something other than a
	 * ViewAllFilterCheckBox sits under its key.
	 */
	private ViewAllFilterCheckBox getViewAllFilterCheckBox() {
		String itemKey = constructViewAllItemKey();
		FilterCheckBox fcb = filterCheckBoxList.get(itemKey);
		if (fcb != null && fcb instanceof ViewAllFilterCheckBox) {
			return (ViewAllFilterCheckBox) fcb;
		}
		
		return null;
	}
	
	public Filter getFilter() {
		return filter;
	}
}
