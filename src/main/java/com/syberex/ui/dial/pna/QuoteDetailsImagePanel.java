/*
 * Shows a product quote's image inside a details dialog: a centered main picture, a strip of up to
 * three thumbnail tiles on its left, or a disabled "not available" label when the quote has no
 * thumbnail image. Building the panel also starts a background digital-asset request that is given
 * the thumbnail strip and the quote's image link. Clicking the main picture, pressing the dialog's
 * image shortcut key or clicking the "more" tile opens a separate image dialog. Clicking any other
 * tile fetches that asset's live URL on a SwingWorker and swaps the scaled result into the main
 * label.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.Server;
import com.syberex.dca.igcatalog.IGTables;
import com.syberex.logging.ApplLog;
import com.syberex.resourceBundle.UIMessages;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.fw.swingworker.AbstractSwingWorker;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.ui.shared.framecatalog.images.ImageDigitalAssetCallableRequest;
import com.syberex.ui.shared.framecatalog.images.ImageThumbnailViewerPanel;
import com.syberex.ui.shared.framecatalog.images.ThumbnailActionListener;
import com.syberex.ui.shared.framecatalog.images.ThumbnailLinkLabel;
import com.syberex.ui.shared.util.ExecutorsUtil;
import com.syberex.ui.shared.util.WindowSizesUtil;
import com.syberex.util.ImageURLs;
import com.syberex.util.ImageURLs.ImageSizes;
import com.syberex.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;

public class QuoteDetailsImagePanel extends javax.swing.JPanel 
implements  ThumbnailActionListener
{
  private AbstractProductQuote productQuote;
  private JDialog parentDialog;

  private JLabel imageComp; 
  private ImageThumbnailViewerPanel thumbnail;
  protected Log logger = ApplLog.getLogger(getClass());

  public QuoteDetailsImagePanel(JDialog dialog, AbstractProductQuote productQuote)
  {
    this.parentDialog = dialog;
    this.productQuote = productQuote;

    createImagePanel();
  }

  /**
   * Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so the shortcut fires whichever
   * component in the dialog has focus; it is only called from addListeners, that is, only when a
   * thumbnail image exists.
   */
  private void addEnterDialogKeyListeners()
  {
    KeyStroke enter = ProductQuoteDetailsDialog.IMAGE_SHORTCUT_KEY;
    parentDialog.getRootPane().registerKeyboardAction(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        handleImageClick();
      }
    },
    enter,
    JComponent.WHEN_IN_FOCUSED_WINDOW);
  }


  private  void createImagePanel()
  {
    setBackground(Color.WHITE);
    setPreferredSize(new Dimension(120,110));

    this.setLayout(new MigLayout("fill,  insets 0 0 0 0"));

    // A null thumbnail image selects the fallback branch, in which imageComp and thumbnail stay
    // null and no listeners or requests are set up.
    Image img = productQuote.getThumbnailImage();
    if (img != null)
    {
      ImageIcon icon = new ImageIcon(img);
      imageComp = new JLabel(icon);
      imageComp.setBorder(null);
      imageComp.setHorizontalAlignment(JLabel.CENTER);
      imageComp.setVerticalAlignment(JLabel.CENTER);

      // The strip must exist before sendDigitalAssetReq, because the request is built from the
      // thumbnail field and would otherwise receive null.
      thumbnail = new QuoteImageThumnailPanel(this);

      sendDigitalAssetReq(productQuote.getImageLink());

      add(imageComp,"dock center");
      add(thumbnail,"dock west");

      addListeners();
    }
    else
    {
      String noImageAvailble = UIMessages.getString("ImageNotAvailble");
      JLabel noImage = new JLabel(noImageAvailble);
      noImage.setEnabled(false);
      noImage.setHorizontalAlignment(JLabel.CENTER);
      noImage.setVerticalAlignment(JLabel.CENTER);
      add(noImage,"dock center");     
    }
  }

  /**
   * Thumbnail strip for the quote view: its tiles use QUOTE_VIEW_SIZE, and the strip shows at most
   * three tiles, replacing the third with a "more" tile when there are extra links.
   */
  private static class QuoteImageThumnailPanel    extends   com.syberex.ui.shared.framecatalog.images.ImageThumbnailViewerPanel
  {

    public QuoteImageThumnailPanel(ThumbnailActionListener thumbnailListener)
    {
      super(thumbnailListener);
    }

    @Override
    protected ThumbnailLinkLabel createThumbnailBtn(ProductBrandImageLink link)
    {
      return new ThumbnailLinkLabel(this,link,ThumbnailLinkLabel.QUOTE_VIEW_SIZE);
    }


    /**
     * Up to three links each get a normal tile; with more, for example five links, the first two
     * get normal tiles and the third becomes the plus tile, while links four and five get no tile.
     * The first tile in the inherited links list is then marked selected, and nothing is selected
     * if that list is empty.
     */
    public void addImageLinks(List<ProductBrandImageLink> imgLinks)
    {
      if (imgLinks.size() <= 3)
      {
        for (ProductBrandImageLink l : imgLinks)
        {
          addImageLink(l, false);
        }
      }

      else
      {
        for (int i = 0 ; i < 2 ; i++)
        {
          addImageLink(imgLinks.get(i), false);
        }

        addImageLink(imgLinks.get(2), true);
      }

      if (!links.isEmpty())
      {
        links.get(0).setSelect(true);

      }      
    }

    /**
     * Appends the tile to links as well as to the layout, so the selection in addImageLinks and
     * any code reading links see tiles in display order; revalidate relays out the strip after
     * each addition.
     */
    @Override
    protected void addImageLink(ProductBrandImageLink link, boolean moreLinks)
    {
      ThumbnailLinkLabel imgbutton = null;
      if (moreLinks)
      {
        imgbutton = createThumbnailMoreBtn(link);
      }
      else
      {
        imgbutton = createThumbnailBtn(link);
      }

      links.add(imgbutton);

      add(imgbutton, "gapy 1");
      revalidate();    
    }


    private ThumbnailLinkLabel createThumbnailMoreBtn(ProductBrandImageLink link)
    {
      return new ThumbnailMoreLinkLabel(this,link,ThumbnailLinkLabel.QUOTE_VIEW_SIZE); 
    }

    /**
     * Gray plus tile that stands for the remaining images: clicking it opens the full image dialog
     * instead of loading its own link into the main picture.
     */
    private final class ThumbnailMoreLinkLabel  extends ThumbnailLinkLabel
    {
      private final static String CLICK_FOR_MORE_IMAGES_KEY = "ProductQuoteDetailsDialog.MoreImages";

      private ThumbnailMoreLinkLabel(ImageThumbnailViewerPanel viewer, ProductBrandImageLink link, Dimension viewSize)
      {
        super(viewer,link,viewSize);
        setIcon(ImageIcons.plus(18,6,Color.GRAY));
        setText(null);
        setBackground(Color.GRAY.brighter());
        setOpaque(true);
        setToolTipText(UIMessages.getString(CLICK_FOR_MORE_IMAGES_KEY));
      }
      /**
       * The cast holds because the only construction of QuoteImageThumnailPanel passes the
       * enclosing QuoteDetailsImagePanel as its listener.
       */
      @Override
      protected void handleAction()
      {
        ((QuoteDetailsImagePanel) thumbnailListener).handleImageClick();
      }

      /**
       * Left empty so the plus icon set in the constructor is never replaced by a downloaded
       * image.
       */
      @Override
      protected void loadIcon(String imgURL)
      {
      }

      /**
       * Reports loaded at once, since this tile never fetches an image.
       */
      @Override
      public boolean isThumbnailImageLoaded()
      {
        return true;
      }
    }

  }



  /**
   * Links flagged to use product and brand IDs send no request. Otherwise the request runs through
   * ExecutorsUtil rather than on the calling thread.
   */
  private void sendDigitalAssetReq(ProductBrandImageLink link)
  {
    if (link.isUseProductAndBrandID())
    {
      return;
    }

    Server server = SharedConstants.getServer();
    String productId = link.getProductID();
    String brandId =  link.getBrandID();
    boolean isCatalogRequest = link.isCatalogRequest();
    ImageDigitalAssetCallableRequest request = new ImageDigitalAssetCallableRequest(
        server, productId, 
        brandId, isCatalogRequest,thumbnail,link);

    ExecutorsUtil.runCallable(request);


  }

  private void addListeners()
  {
    imageComp.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt)
      {
        handleImageClick();
      }

      @Override
      public void mouseEntered(java.awt.event.MouseEvent evt)
      {
        setCursor(SharedConstants.HAND_CURSOR);
      }

      @Override
      public void mouseExited(java.awt.event.MouseEvent evt)
      {
        setCursor(SharedConstants.NORMAL_CURSOR);
      }
    });

    addEnterDialogKeyListeners();
  }

  private boolean isImageAvailable()
  {
    return (productQuote.getThumbnailImage() != null);
  }
  /**
   * Checks for a thumbnail again before opening the dialog. When the quote has no description, the
   * text falls back to the IG category description looked up by the quote's category.
   */
  private void handleImageClick()
  {
    if (! isImageAvailable())
    {
      return;
    }

    String itemDescription = productQuote.getDesc();
    if (StringUtil.isEmpty(itemDescription))
    {         
      itemDescription = IGTables.getIGCategoryDescFromSourceID(productQuote.getCategory());
    }

    String brandDescription = productQuote.getBrandDesc(); 
    String productDescription = productQuote.getProduct();  

    ProductBrandImageLink imgLink =productQuote.getImageLink();

    DialogImageDisplay imageDialog = new DialogImageDisplay(parentDialog,brandDescription,itemDescription,productDescription,imgLink);
    WindowSizesUtil.centerWindowToParent(parentDialog, imageDialog);
  }

  /**
   * Thumbnail-tile callback: the live URL is built from the image server and the link's product
   * ID, brand ID and asset name.
   */
  @Override
  public void handleClick(Object source, ProductBrandImageLink imageLink)
  {
    String assetName = imageLink.getAssetName();
    String brandId = imageLink.getBrandID();
    String productId = imageLink.getProductID();

    String completeImageURLHiRes = null;
    completeImageURLHiRes = ImageURLs.getLiveURL(SharedConstants.getImageServer(), productId, brandId, assetName);

    loadImageURL(completeImageURLHiRes);
  }


  /**
   * Fetches through ImageCache off the event thread. done() runs on the event thread, where it
   * logs any failure from get().
   */
  private void loadImageURL(final String completeImageURLHiRes)
  {
    new AbstractSwingWorker()
    {
      @Override
      protected Object doInBackground() throws Exception
      {
        return ImageCache.getImageIcon(completeImageURLHiRes);
      }

      @Override
      protected void done()
      {
        ImageIcon imgIcon = null;
        try
        {
          imgIcon = (ImageIcon)get();
        }
        catch(Throwable th)
        {
          logger.error("", th);
        } 
        // update the label's picture Icon
        if (imgIcon != null)
        {
          Image bufImage =imgIcon.getImage();
          // Only an icon whose MediaTracker status is COMPLETE replaces the main picture, scaled
          // to THUMB_OLD width and height; failed or partial loads leave the current picture in
          // place.
          boolean imageLoadedComplete = (MediaTracker.COMPLETE == imgIcon.getImageLoadStatus());
          if (imageLoadedComplete)
          {
            Image scaledImage = ImageIcons.createScaledImage(bufImage,ImageSizes.THUMB_OLD.getWidth(),ImageSizes.THUMB_OLD.getHeight());
            imageComp.setIcon(new ImageIcon(scaledImage));   
          } 
        }
      }
    }.execute();
  }
}
