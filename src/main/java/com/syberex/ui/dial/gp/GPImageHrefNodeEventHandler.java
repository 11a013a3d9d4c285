/*
 * Opens an image dialog when a product image on the web page is clicked. Only elements whose href
 * contains ".jpg" are registered. On a click, the product and brand IDs come from the panel's
 * quote nodes. The image link comes from the panel's cached quote, or is built from the IDs when
 * there is none, and the brand description comes from BrandCache. isStopPropogation reports true
 * for any element with a non-empty href or src. All panel lookups and the dialog creation happen
 * inside the Runnable handed to the panel's runLater.
 */
package com.syberex.ui.dial.gp;

import com.syberex.dca.BrandCache;
import com.syberex.dca.ProductBrandImageLink;
import com.syberex.dca.ProductID;
import com.syberex.ui.dial.DialClientConstants;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.shared.SharedConstants;
import com.syberex.ui.shared.framecatalog.images.DialogImageDisplay;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.web.WebEngine;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GPImageHrefNodeEventHandler extends HtmlNodeMouseEventHandler
{
    /**
     * The panel supplies the DOM queries, the cached quotes and the runLater scheduling used on
     * every click.
     */
    private GPWebViewPanel gpWebViewPanel;
    /**
     * Matched as a substring anywhere in src, so any path containing this file name counts as the
     * placeholder.
     */
    private static  final String COMING_SOON_JPG_STR = "coming_soon.jpg";
    public final static String A_TAG = "a";
    public final static String HREF_ATTR = "href";
    public final static String SRC_ATTR = "src";
    public final static String JPG_EXT = ".jpg";

    public GPImageHrefNodeEventHandler(GPWebViewPanel gpView,WebEngine engine,String nodeSelector,EnumSet<MouseEventType> eventTypes) 
    {
        super(engine,nodeSelector,eventTypes);
        this.gpWebViewPanel = gpView;         
    }

    /**
     * The work is handed to the panel's runLater. Only clicks act; other event types return inside
     * the Runnable.
     */
    @Override
    protected void handleMouseEvent(final MouseEventType type,final Element element)
    {
        Runnable r = new Runnable() 
        {
            public void run() 
            {
                if (!MouseEventType.click.equals(type))
                    return;
                
                // Element.getAttribute returns an empty string when the attribute is absent, so a
                // missing src falls into the empty check below.
                String src = StringUtil.safeTrim(element.getAttribute("src"));
                // Images with no src, or showing the coming_soon placeholder, open nothing.
                if ((!StringUtil.isEmpty(src) && 
                    !(src.contains(COMING_SOON_JPG_STR))))
                {
                    List<ProductID.ProductBrandID> productBrandIDList = getProductBrandList();
                    // With no quote node carrying a non-empty data-id there is no product to show,
                    // so the click does nothing.
                    if(productBrandIDList.isEmpty())
                        return;
                    // Takes the first entry. The list comes from a HashSet, so with several quote
                    // nodes the chosen product is not fixed.
                    ProductID.ProductBrandID productBrandID = productBrandIDList.get(0);
                    String productID = productBrandID.getProductID();
                    // This may be "" when the quote node has no data-brand-id; it is still passed
                    // to the quote lookup and to BrandCache.
                    String brandID = productBrandID.getBrandID();
                    AbstractProductQuote productQuote = getProductQuote(productID, brandID);
                    String brandName = BrandCache.getInstance().getBrandDescription(brandID);
                    String productDesc = getProductDesc();
                    ProductBrandImageLink product_brand_imagelink =null;
                    if(productQuote!=null)
                    {
                        product_brand_imagelink = productQuote.getImageLink();
                    }
                    else
                    {
                        // With no quote available, the image link is built from the IDs and the
                        // shared image server.
                        String imageServer = SharedConstants.getImageServer();
                        product_brand_imagelink = new ProductBrandImageLink(productID, brandID, imageServer);
                    }
                    // Both IDs here are upper-cased, as produced by getProductBrandList.
                    new DialogImageDisplay(DialClientConstants.getFrameDIAL(), brandName, productDesc, productID, product_brand_imagelink);
                }
            }
        };
        // element is captured as final, so its attributes are read when the Runnable runs, not
        // when the event arrives.
        gpWebViewPanel.runLater(r);
    }
    
    /**
     * Collects distinct quote nodes that have a data-id attribute and returns their upper-cased
     * product and brand IDs. Nodes whose data-id is empty are skipped.
     */
    private List<ProductID.ProductBrandID> getProductBrandList()
    {
        Set<Node> dataIdNodeSet = new HashSet<Node>();
        List<Node> divNodeList = gpWebViewPanel.getPnANodeList();
        for(Node n : divNodeList)
        {
            Node quoteNode = gpWebViewPanel.getQuoteNode(n);
            if(quoteNode!=null && GPDocumentUtil.getAttrByName(quoteNode, "data-id")!=null)
                dataIdNodeSet.add(quoteNode);
        }
        List<ProductID.ProductBrandID> productBrandIdList = new ArrayList<ProductID.ProductBrandID>();
        for(Node n : dataIdNodeSet)
        {
           // Trimmed and upper-cased but not stripped like quote node keys: for example, data-id
           // "ab-12" becomes "AB-12" with the hyphen kept.
           String productID = GPDocumentUtil.getAttrValByNameUpperCase(n,"data-id");
            if(StringUtil.isEmpty(productID))
                continue;
           String brandID = GPDocumentUtil.getAttrValByNameUpperCase(n,"data-brand-id");
           productBrandIdList.add(new ProductID.ProductBrandID(productID, brandID));
        }
        return productBrandIdList;
    }

    @Override    
    protected boolean isStopPropogation(Element element)
    {
        String href = element.getAttribute(HREF_ATTR);
        String src = element.getAttribute(SRC_ATTR);

        // For example, a link with href "x.jpg" and no src returns true, while an element with
        // neither attribute returns false.
        if(StringUtil.isNotEmpty(href) || StringUtil.isNotEmpty(src))
            return true;
        return false;
    }
    
    @Override    
    protected boolean isRegisterableElement(final Element element)
    {
        String href = element.getAttribute(HREF_ATTR);
        if(StringUtil.isEmpty(href))
            return false;
        
        // The check is case-sensitive and anywhere in href, so "photo.JPG" and "a.jpeg" are not
        // registered but "x.jpg?size=2" is. src plays no part in registration.
        if(!href.contains(JPG_EXT))
            return false;
        
        return true;
    }
    
    /**
     * Uses the text of the first span.base. Returns "" when there is none or it is not an Element.
     */
    private String getProductDesc()
    {
        List<Node> productNodeList = gpWebViewPanel.getNodeByQuerySelector("span.base");
        if (productNodeList.isEmpty())
            return "";
        // Only the first match is used, even when the page has several span.base elements.
        Node node = productNodeList.get(0);
        if (node instanceof Element)
        {
            return StringUtil.safeTrim(XMLUtil.getTagValue((Element)node));
        }
        return "";
    }

    private AbstractProductQuote getProductQuote(String productID, String brandID)
    {
        // A null result makes run build the image link from the IDs instead.
        return gpWebViewPanel.getProductQuote(productID, brandID);
    }


}
