/*
 * Builds the image panel of an aftermarket part tile for one product, kept from construction and
 * read by each method. The bottom label gets an icon chosen from the product's catalog ID. The
 * thumbnail URL comes from the product's image. showImage opens the image dialog only when the
 * product, its image and the image's link are all present.
 */
package com.syberex.ui.shared.wizard;

import com.syberex.dca.BrandCache;
import com.syberex.dca.DefaultBrand;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.igcatalog.CatalogProductImage;
import com.syberex.dca.igcatalog.CatalogSource;
import com.syberex.ui.fw.icon.ImageIcons;
import com.syberex.ui.shared.framecatalog.BasePartDetailTile;
import com.syberex.ui.shared.framecatalog.PartTileImagePanel;
import com.syberex.ui.shared.framecatalog.dataobject.SharedBrandLogoHash;
import com.syberex.ui.shared.framecatalog.dataobject.SharedProduct;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

class AMPartTileImagePanel 
   extends PartTileImagePanel
{
   private SharedProduct product;
   
   public AMPartTileImagePanel ( BasePartDetailTile tile, SharedProduct product )
   {
      super ( tile );
      this.product = product;
      super.setBackground(Color.WHITE);
   }

   protected JComponent constructBottomComponent()
   {
      String catalogID = product.getCatalogID();
      
      JLabel jlabel = new JLabel();
      jlabel.setHorizontalAlignment(JLabel.CENTER);
      jlabel.setBorder(null);
      jlabel.setBackground(Color.WHITE);
      
      // API and MQL catalogs get fixed icons and return at once; any other catalog ID goes on to
      // the brand logo lookup below.
      if( CatalogSource.API.isIDEquals( catalogID ) )
      {
         jlabel.setIcon(ImageIcons.getIcon(CatalogSource.CATALOG_APP_SPEEDDIAL_ICON));
         return jlabel;
      }
      
      if( CatalogSource.MQL.isIDEquals( catalogID ) )
      {
         jlabel.setIcon(ImageIcons.getBrandIcon("MQL"));
         return jlabel;
      }
      
      // The catalog ID is used as the brand ID for the logo lookup.
      DefaultBrand brand = BrandCache.getInstance().getBrand ( catalogID );
      // A brand that is missing or has no logo still gets the label back, only without an icon, so
      // every path returns a component.
      if (brand != null && brand.hasLogo())
      {
         jlabel.setIcon( ImageIcons.getTransparentGifIcon(SharedBrandLogoHash.getBrandFileName(catalogID)) );
         
         return jlabel;
      }
      return jlabel;
   }
   
   protected String getThumbnailURL()
   {
      // Null means no thumbnail, both for a missing product and for a product without an image.
      if (product == null)
         return null;
      if (product.hasImage())
      {
         return super.getProductImageThumbnailURL( product.getProductImage());
      }
      return null;
   }

   public void showImage()
   {
      // Each check returns without a message; the product ID and brand description come from the
      // image, the part description from the product.
      if( !product.hasImage() )
         return;

      CatalogProductImage cpi = product.getProductImage();
      if( cpi == null )
         return;

      ProductBrandImageLink pbil = cpi.getImageLink();
      if( pbil == null )
         return;

      String productPartDesc = product.getFullPartDesc();

      showImageDialog( cpi.getImageProductID(),
                       productPartDesc,
                       cpi.getImageBrandDesc(),
                       pbil );
    }
}
