/*
 * Shows a vertical column of ThumbnailLinkLabel items, one per ProductBrandImageLink, and tracks
 * which one is selected. addImageLinks appends labels and marks the first selected;
 * showDefaultImage or showImage then clears every selection, reselects the matching labels,
 * notifies the ThumbnailActionListener and redraws the borders. showNextImage and showPrevImage
 * step through the list with wraparound, skipping labels whose thumbnail has not loaded. The
 * selection state lives in each label, and the panel reads it by scanning links; dispose must be
 * the last call.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.logging.ApplLog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

/**
 * Vertical strip of thumbnails. The selected label gets SELECTED_BORDER and drives the listener.
 */
public class ImageThumbnailViewerPanel extends JPanel
{
    /**
     * List order is display order, and the next and previous navigation works on these indexes.
     */
    protected List<ThumbnailLinkLabel> links = new ArrayList();

    protected Log logger = ApplLog.getLogger(getClass());

    protected ThumbnailActionListener thumbnailListener;

    public ImageThumbnailViewerPanel(ThumbnailActionListener listener)
    {
        this.thumbnailListener = listener;
        construct();
    }
    
    /**
     * After appending, index 0 is marked selected. Labels selected earlier are not cleared here.
     */
    public void addImageLinks(List<ProductBrandImageLink> images)
    {
        for (ProductBrandImageLink imageLink : images)
        {
            addImageLink(imageLink, true);
        }

        if (!links.isEmpty())
        {
            links.get(0).setSelect(true);
        }
    }

    protected void addImageLink(ProductBrandImageLink imageLink, boolean defaultImage)
    {
		ThumbnailLinkLabel linkLabel = createThumbnailBtn(imageLink);
		links.add(linkLabel);
		// With the flowy layout, each label goes below the previous one with a 1 pixel vertical
		// gap.
		add(linkLabel, "gapy 1");

        revalidate();
    }

    public void updateSelectedBorder()
    {
        for (ThumbnailLinkLabel linkBtn : links)
        {
            // Every label is reset to the unselected border first, so only selected labels end
            // with SELECTED_BORDER; several can if several are selected.
            linkBtn.setBorder(ThumbnailLinkLabel.UNSELECTED_BORDER);
            if (linkBtn.isSelected())
            {
                linkBtn.setBorder(ThumbnailLinkLabel.SELECTED_BORDER);
            }
        }
        revalidate();
    }

    /**
     * Clears every selection, selects each label whose link equals the argument, then notifies the
     * listener. The listener is called even when no label matches.
     */
    public void showImage(ProductBrandImageLink oldimageLink)
    {
        for (ThumbnailLinkLabel linkBtn : links)
        {
            linkBtn.setBorder(ThumbnailLinkLabel.UNSELECTED_BORDER);
            linkBtn.setSelect(false);
        }

        for (ThumbnailLinkLabel link : links)
        {
            // Matching uses ProductBrandImageLink.equals, so duplicate links select several
            // labels, and a null argument throws here.
            if (oldimageLink.equals(link.getImageLink()))
            {
                link.setSelect(true);
            }
        }

        // The listener runs before the borders are redrawn.
        thumbnailListener.handleClick(this, oldimageLink);
        updateSelectedBorder();
    }

    /**
     * Index of the first selected label, or -1.
     */
    private int getSelectedIndex()
    {
    	for (int i = 0; i < links.size(); i++)
    	{
    		ThumbnailLinkLabel linkBtn = links.get(i);
    		if (linkBtn.isSelected())
    		{
    			return i;
    		}
    	}
    	return -1;
    }
    
    public ThumbnailLinkLabel getSelectedThumbnailLinkLabel()
    {
    	int selectedIndex = getSelectedIndex();
    	if (selectedIndex == -1)
    	{
    		return null;
    	}
    	else
    	{
    		return links.get(selectedIndex);
    	}
    }
    
    public void showNextImage()
    {
    	int selectedIndex = getSelectedIndex();
    	if (selectedIndex == -1)
    	{
    		return;
    	}

    	// This guard is required because getNextAvailableIndex recurses until it finds a loaded
    	// label, and with none loaded it would never stop.
    	if (!isAnyThumbnailLoaded())
    	{
    		return;
    	}

    	int nextIndex = getNextAvailableIndex(selectedIndex);
    	// This can be the current label: with 3 labels, selected 1 and only 1 loaded, 2 and 0 are
    	// skipped and 1 is shown again.
    	ThumbnailLinkLabel nextLink = links.get(nextIndex);
    	showImage(nextLink.getImageLink());
    }
    
    /**
     * Wraps from the last label to the first and skips labels whose thumbnail has not loaded.
     * Example: 3 labels, selected 2 gives 0, or 1 if 0 is not loaded.
     */
    private int getNextAvailableIndex(int selectedIndex)
    {
    	int rt = -1;
    	int nextIndex = -1;
    	if (selectedIndex == links.size() - 1)
    	{
    		nextIndex = 0;
    	}
    	else
    	{
    		nextIndex = selectedIndex + 1;
    	}
		ThumbnailLinkLabel nextLink = links.get(nextIndex);
		if (nextLink.isThumbnailImageLoaded())
		{
			rt = nextIndex;
		}
		else
		{
			// Terminates only because the caller has already checked that at least one label is
			// loaded.
			rt = getNextAvailableIndex(nextIndex);
		}
		
		return rt;
    }

    public void showPrevImage()
    {
    	int selectedIndex = getSelectedIndex();
    	if (selectedIndex == -1)
    	{
    		return;
    	}
    	
    	if (!isAnyThumbnailLoaded())
    	{
    		return;
    	}

    	int prevIndex = getPrevAvailableIndex(selectedIndex);
    	ThumbnailLinkLabel prevLink = links.get(prevIndex);
    	showImage(prevLink.getImageLink());
    }
    
    
    /**
     * Mirror of getNextAvailableIndex: wraps from 0 to the last label.
     */
    private int getPrevAvailableIndex(int selectedIndex)
    {
    	int rt = -1;
    	int prevIndex = -1;
    	// Example: with 3 labels, selected 0 gives 2, or 1 if 2 is not loaded.
    	if (selectedIndex == 0)
    	{
    		prevIndex = links.size() - 1;
    	}
    	else
    	{
    		prevIndex = selectedIndex - 1;
    	}
		ThumbnailLinkLabel nextLink = links.get(prevIndex);
		if (nextLink.isThumbnailImageLoaded())
		{
			rt = prevIndex;
		}
		else
		{
			rt = getPrevAvailableIndex(prevIndex);
		}
		
		return rt;
    }

    private boolean isAnyThumbnailLoaded()
    {
    	for (ThumbnailLinkLabel link : links)
    	{
    		if (link.isThumbnailImageLoaded())
    		{
    			return true;
    		}
    	}
    	return false;
    }

    private void construct()
    {
        // The flowy layout places all thumbnails in one column with a 1 pixel inset on each side.
        super.setLayout(new MigLayout("fill, insets 1 1 1 1, nogrid, flowy"));
		setBackground(Color.WHITE);
        setBorder(null);
    }

    protected ThumbnailLinkLabel createThumbnailBtn(ProductBrandImageLink imageLink)
    {
    	// Protected, so a subclass can override it to build labels of another size or type.
    	return new ThumbnailLinkLabel(this, imageLink, ThumbnailLinkLabel.IMG_VIEW_SIZE);
    }

    /**
     * Shows only the first selected label.
     */
    public void showDefaultImage()
    {
        for (int i = 0; i < links.size(); i++)
        {
            ThumbnailLinkLabel link = links.get(i);
            if (link.isSelected())
            {
                showImage(link.getImageLink());
                break;
            }
        }
    }

    /**
     * Sets links to null, so the panel must not be used after this call.
     */
    public void dispose()
    {
        if (links != null)
        {
            for (ThumbnailLinkLabel link : links)
            {
                // Each label is disposed before the list is cleared and dropped.
                link.dispose();
            }
            links.clear();
            links = null;
        }
        // Any call to showImage after this fails, because both the listener and links are gone.
        thumbnailListener = null;

        removeAll();
    }
}
