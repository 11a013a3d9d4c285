/*
 * Callback that hands a clicked thumbnail's image link to a listener.
 */
package com.syberex.ui.shared.framecatalog.images;

import com.syberex.dca.ProductBrandImageLink;

public interface ThumbnailActionListener {
		public void handleClick(Object source, ProductBrandImageLink imageLink);
}
