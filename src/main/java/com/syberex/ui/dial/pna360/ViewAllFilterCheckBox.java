/*
 * A filter row that acts as a "View All" link rather than a real check box. Clicking its label
 * toggles the owning CollapsibleFilter between showing all items and hiding those past its
 * viewable limit. It ignores count updates and always reports itself unselected.
 */
package com.syberex.ui.dial.pna360;

import com.syberex.logging.ApplLog;

import java.awt.event.MouseEvent;

import net.miginfocom.swing.MigLayout;

class ViewAllFilterCheckBox extends FilterCheckBox {
     
    private CollapsibleFilter collapsibleFilter;
    /**
     * Records which state was last requested; starting false means the first click shows all
     * items.
     */
    private boolean viewAllState = false;
    
    public ViewAllFilterCheckBox(CollapsibleFilter collapsibleFilter,FilterItem filterItem,PnA360PriceAvailabilityPanel priceAvailPanel) {
        super(filterItem,priceAvailPanel);
        this.collapsibleFilter = collapsibleFilter;
    }

    @Override
    protected void construct() {
        setLayout(new MigLayout("insets 0"));
        String cName = filterItem.getItemNameDesc();
        
        // The count is appended only when positive, so a description "Tires" with count 5 reads
        // "Tires (5)"; in the Eclipse environment the item name is appended too.
        if ( filterItem.getItemCount() > 0 ) {
            cName = cName + " (" + filterItem.getItemCount() + ")";
        }
        if (ApplLog.isEClipseEnv()) {
            cName = cName + " (" + filterItem.getItemName() + ")";
        }

        checkBoxLabel = new HyperLinkStyledLabel(cName, 0){

            @Override
            protected void handleMouseClick(MouseEvent event) { 
                handleViewAllMouseClickEvent(event);
            }
        };
        
        checkBoxLabel.setLineWrap(false);
        checkBoxLabel.setBorder(null);
        add(checkBoxLabel, "wmin 100, aligny top");
    }
    
    private void handleViewAllMouseClickEvent(MouseEvent event) { 
	// Without a collapsible filter a click does nothing and the state stays unchanged.
	if ( collapsibleFilter != null) {
		if ( viewAllState == false ) {
			collapsibleFilter.setShowAllItems(); 
			viewAllState = true;
		} else {
			collapsibleFilter.setHideMaxViewableItems(); 
			viewAllState = false;
		}
	}
    }

    @Override // No count to update for View All Item
    public void updateCount(int itemCount) {}

    @Override // override -> No need to check if item is selected for a View All check box
    public boolean isSelected() { 
        return false;
    }

    public boolean isViewAllStatus() {
        return viewAllState;
    }
}
