/*
 * Shows a sort label next to a PartTypeSortButtonPopup, and both start with the "SortCode.label"
 * message as their caption. updateSortCode changes the button text to the chosen code's display
 * string and tells the stored PartTypeSortListener about the new code. dispose releases the
 * listener and the popup, and updateSortCode must not be called after that.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.resourceBundle.UIMessages;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel holding the sort label and the SortCode button
 *
 */
public class SortByPanel extends JPanel
{
    private JLabel sortLabel;
    private PartTypeSortButtonPopup sortButton;
    private PartTypeSortListener partTypeSortListener;     
    
    public SortByPanel(PartTypeSortListener partTypeSortListener)
    {
    	// The listener is stored before init runs, so it is in place before the button is created.
    	this.partTypeSortListener = partTypeSortListener;
    	init();
    }
    
	public void init()
	{
		constructComponents();
		layoutComponents();
	}

	private void constructComponents()
	{
		sortLabel = createSortLabel();
		sortButton = new PartTypeSortButtonPopup(UIMessages.getString("SortCode.label"), CatalogShortCutKeys.ALT_P.getKey(), this);
	}

	private JLabel createSortLabel()
	{
		JLabel sortLabel = new JLabel();
		sortLabel.setText(UIMessages.getString("SortCode.label"));
		return sortLabel;
	}
	
	private void layoutComponents()
	{
		// Zero insets, fill, and two growing columns 5 pixels apart, one for the label and one for
		// the button.
		setLayout(new MigLayout("insets 0 0 0 0, fill", "[grow]5[grow]"));
		
		add(sortLabel, "growy");
		add(sortButton, "growy");
	}
	
    public void updateSortCode(SortCode sortCode) 
    {
    	sortButton.setText (sortCode.getDisplayString());
    	partTypeSortListener.updatePartTypeSort(sortCode);
    }		
    
    public void setSortEnabled(boolean enabled) {
		// Does nothing while the button is hidden or not yet built, so a hidden button keeps its
		// enabled state.
		if(sortButton == null || !sortButton.isVisible()) return;
		sortButton.setEnabled(enabled);
	}
    
    public void dispose(){
    	partTypeSortListener = null;
    	sortButton.dispose();
    }		    
}
