/*
 * Picks one product quote from a stream of quotes. A quote is preferred when its product ID
 * matches, and also its brand when a brand ID was given. accept records the first quote it sees as
 * a fallback and remembers each match. getPreferredQuote returns the match, or the first quote if
 * nothing matched.
 */
package com.syberex.ui.dial.request;

import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.util.StringUtil;

class ProductBrandFilter extends DefaultQuoteFilter {
  private String    productID;
  private String    brandID;

  private AbstractProductQuote preferredQuote;
  private AbstractProductQuote firstQuote;

  public ProductBrandFilter(String productID, String brandID) {
    this.productID = productID;
    this.brandID = brandID;
  }

  public boolean accept(AbstractProductQuote productQuote) {
    if (firstQuote == null) {
      firstQuote = productQuote;
    }
    String brand = productQuote.getBrand();
    // Only the quote's product ID is trimmed; its brand and the filter's own IDs are compared as
    // they are.
    String productId = StringUtil.safeTrim(productQuote.getProductID());

    boolean isMatch;
    // An empty brand ID means the match is made on product ID alone.
    if (StringUtil.isEmpty(brandID)) {
      isMatch = isMatchByProd(productId);
    } else {
      isMatch = isMatchByProdAndBrand(productId, brand);
    }

    if (isMatch) {
      // A later match replaces an earlier one, so the last matching quote wins.
      preferredQuote = productQuote;
      return true;
    }
    return false;
  }

  private boolean isMatchByProd(String productId) {
    boolean isMatch = false;
    if (StringUtil.safeCompare(productID, productId)) {
      isMatch = true;
    }
    return isMatch;
  }

  private boolean isMatchByProdAndBrand(String productId, String brand) {
    boolean isBrand = false;
    if (StringUtil.safeCompare(brandID, brand)) {
      isBrand = true;
    }
    boolean isProduct = false;
    if (StringUtil.safeCompare(productID, productId)) {
      isProduct = true;
    }
    if (isBrand && isProduct) {
      return true;
    }
    return false;
  }

  /**
   * True once any quote has matched, even though getPreferredQuote can return the first quote
   * without a match.
   */
  public boolean isHandled() {
    return preferredQuote != null;
  }

  public AbstractProductQuote getPreferredQuote() {
    if (preferredQuote != null) {
      return preferredQuote;
    }
    return firstQuote;
  }
}
