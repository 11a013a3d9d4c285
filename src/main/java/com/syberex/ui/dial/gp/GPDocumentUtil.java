/*
 * Static helpers for the product pages shown in the web view: building the quote keys that link
 * DOM nodes to quotes, reading and writing attributes, text and inner HTML, and searching node
 * trees. A node's quote key comes from its data-brand-id and data-id attributes, built by the same
 * scheme as a key from a quote's brand and product, which lets listeners and caches find the node
 * for a quote. setInnerHTML and setTextContent skip null nodes and swallow any failure, so a DOM
 * that refuses an edit leaves the page unchanged instead of throwing.
 */
package com.syberex.ui.dial.gp;

import com.sun.webkit.dom.HTMLElementImpl;
import com.syberex.logging.ApplLog;
import com.syberex.ui.dial.AbstractProductQuote;
import com.syberex.ui.dial.event.UpdateOrderQuantityEvent;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import netscape.javascript.JSObject;

import org.apache.commons.logging.Log;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GPDocumentUtil
{
    private static Log logger = ApplLog.getLogger(GPDocumentUtil.class);

    /**
     * Attribute values are trimmed and a missing attribute reads as empty, so a node without
     * data-brand-id is keyed on its data-id alone.
     */
    public static String createQuoteNodeKey(Node productNode)
    {
        String brandID = getAttrValByName(productNode, "data-brand-id");
        String dataID = getAttrValByName(productNode, "data-id");
        return createQuoteNodeKey(brandID, dataID);
    }

    /**
     * Null or empty parts become empty; both parts are lowercased, joined and stripped of hyphens
     * and spaces, so AB-1 and X 2 give ab1x2.
     */
    public static String createQuoteNodeKey(String brandID, String dataID)
    {
        String bID = "";
        if (StringUtil.isNotEmpty(brandID))
            bID = brandID.toLowerCase();
            
        String dID = "";
        if (StringUtil.isNotEmpty(dataID))
            dID = dataID.toLowerCase();
                
        return removeJSUnfriendlyChars(bID+dID);
    }

    public static void setInnerHTML(Node n, String c)
    {
        if (n == null)
            return;

        try
        {
            // Only WebKit HTML elements take inner HTML; any other node type is left as it is.
            if (n instanceof HTMLElementImpl)
                ((HTMLElementImpl)n).setInnerHTML(c);
        }
        catch (Throwable e)
        {
        }
    }

    public static void setTextContent(Node node, String textContent)
    {
        if (node == null)
            return;

        try
        {
            // Null or empty text clears the node's content.
            if (StringUtil.isNotEmpty(textContent))
                node.setTextContent(textContent);
            else
                node.setTextContent("");
        }
        catch (Throwable e)
        {
        }
    }

    private static String removeJSUnfriendlyChars(String s)
    {
        // Hyphens and spaces cause problems when the key is passed to JavaScript, so remove them.
        return s.replaceAll("-", "").replaceAll(" ", "");
    }

    public static String getAttrValByNameLowerCase(Node refNode, String name)
    {
        String val = getAttrValByName(refNode, name);
        if(StringUtil.isNotEmpty(val))
            return val.toLowerCase();
        return "";
    }
    
    /**
     * A missing attribute gives an empty string, and a found value is trimmed.
     */
    public static String getAttrValByName(Node refNode, String name)
    {
        String val = "";
        Attr attributeNode = getAttrByName(refNode,name);
        if (attributeNode!=null)
            val = attributeNode.getNodeValue().trim();
        return val;
    }
    
    public static String getAttrValByNameUpperCase(Node refNode, String name)
    {
        String val = getAttrValByName(refNode, name);
        if(StringUtil.isNotEmpty(val))
            return val.toUpperCase();
        return "";
    }

    /**
     * Returns the first attribute whose name equals name exactly and case-sensitively, or null;
     * refNode must not be null because its attributes are read directly.
     */
    public static Attr getAttrByName(Node refNode, String name)
    {
        Attr attributeNode = null;
        NamedNodeMap attributes = refNode.getAttributes();
        if (attributes != null)
        {
            for (int idx = 0; idx < attributes.getLength(); idx++)
            {
                Node item = attributes.item(idx);
                if (item != null && name.equals(item.getNodeName()))
                {
                    attributeNode = (Attr)item;
                    break;
                }
            }
        }

        return attributeNode;
    }

    public static void updateAttrVal(Node n, String attV,String v)
    {
        // Does nothing on null input or when the attribute is absent, so it never creates an
        // attribute.
        if (n==null || attV==null || v == null)
            return;
        
        Attr attributeNode = getAttrByName(n,attV);
        if (attributeNode != null)
        {
            try {
                attributeNode.setValue(v);
            } catch (DOMException e) {
                logger.error("Cannot set value "+v+" for "+attV+" on node "+n);
            }
        }
    }

    public static void printNodeList(String prStr,List<Node> nodes)
    {
        for (int idx = 0; idx < nodes.size(); idx++)
        {
            Node node = nodes.get(idx);
            // Each node is logged at debug level with its index, pretty-printed by XMLUtil.
            logger.debug("item : " + idx + " \n"+printNode("", node));
        }
    }

    public static String printNode(String prStr,Node node)
    {
        return XMLUtil.prettyPrint(node);
    }

    public static List<Node> jsObjectToList(JSObject obj)
    {
        List<Node> rlst = new ArrayList<Node>();
        int idx = 0;
        boolean more = true;
        // Reads slots 0, 1, 2 and so on and stops at the first slot that is null or equals the
        // string "undefined", so an array-like object holding three nodes gives a list of three;
        // any slot before the end that is not a Node fails the cast.
        while (more)
        {
            Object o = obj.getSlot(idx);
            if (o != null && !o.equals("undefined"))
                rlst.add((Node)o);
            else
                more = false;
            idx++;
        }
        return rlst;
    }

    /**
     * Walks depth-first, taking the node itself before its children, and collects every node in
     * the subtree that has a data-name attribute.
     */
    public static List<Node> getAllDataNameNodes(Node ret)
    {
        List<Node> rlst = new ArrayList<Node>();
        if (getAttrByName(ret,"data-name") != null)
            rlst.add(ret);
        if (ret.hasChildNodes())
        {
            NodeList nl = ret.getChildNodes();
            int size = nl.getLength();
            for (int i = 0; i < size; i++)
            {
                Node child = nl.item(i);
                List crlst = getAllDataNameNodes(child);
                rlst.addAll(crlst);
            }
        }
        return rlst;
    }

    public static void updatePQAvailQty(UpdateOrderQuantityEvent e, AbstractProductQuote productQuote)
    {
        int orig = productQuote.getQtyAvailInt();
        int origReq = productQuote.getQtyRequested();
        // Adds the requested-quantity difference reported by the event to the available quantity,
        // so 10 available and a difference of -3 gives 7; a negative result leaves the quote
        // unchanged.
        int newQty = orig+e.getDiffInRequestedQty(origReq);
        if(newQty >= 0)
            productQuote.setQtyAvail(String.valueOf(newQty));
    }

    public static void setDeliveryLabel(Node n)
    {
        // Renames every strong element in the subtree whose text is exactly Ships: to Delivery:.
        List<Node> nl = getChildNodeByClassNameAndText(n, "strong", "Ships:");
        for(Node nn: nl) {
            setTextContent(nn, "Delivery:");
        }
    }

    /**
     * Matches the tag name ignoring case and the full text content exactly; a matched node is not
     * searched further, and a node with a null name or text is skipped together with its children.
     */
    private static List<Node> getChildNodeByClassNameAndText(Node n, String tagName,String text)
    {
        List<Node> rlst = new ArrayList<Node>();
        NodeList nl = n.getChildNodes();
        int len = nl.getLength();
        for (int x = 0; x < len; x++)
        {
            Node ret = nl.item(x);
            String rtag = ret.getNodeName();
            String rtext = ret.getTextContent();
            if (rtag != null && rtext != null)
            {
                if (rtag.equalsIgnoreCase(tagName) && rtext.equals(text))
                    rlst.add(ret);
                else if (ret.hasChildNodes())
                {
                    List<Node> crlst = getChildNodeByClassNameAndText(ret, tagName, text);
                    rlst.addAll(crlst);
                }
            }
        }
        return rlst;
    }
    
    /**
     * Looks at direct children only; a null or empty attrValue matches children whose attribute is
     * present with an empty value.
     */
    public static List<Node> getChildNodeByAttrNameAndValue(Node n, String attrName,String attrValue)
    {
        List<Node> rlst = new ArrayList<Node>();
        NodeList nl = n.getChildNodes();
        int len = nl.getLength();
        for(int x=0;x<len;x++)
        {
            Node ret = nl.item(x);
            Attr attr = getAttrByName(ret, attrName);
            if(StringUtil.isEmpty(attrValue))
                attrValue="";
            if(attr!=null && attrValue.equals(attr.getValue()))
                rlst.add(ret);
        }
        return rlst;  
    }

}
