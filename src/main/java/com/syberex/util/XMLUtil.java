package com.syberex.util;

import com.syberex.logging.ApplLog;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * DOM helpers: parsing, reading tag values, building and printing documents, and the escaping of
 * text put into XML.
 */
public class XMLUtil {

    private static Log logger = ApplLog.getLogger(XMLUtil.class);

    /**
     * Parses the source. A parse or read failure is logged and gives null.
     */
    public static Document getDocument(InputSource src) {
        try {
            return newDocumentBuilder().parse(src);
        } catch (Exception e) {
            logger.error("Cannot parse XML document.", e);
            return null;
        }
    }

    public static Document getDocument(InputStream in) {
        return getDocument(new InputSource(in));
    }

    /**
     * Reads and parses the document at the URL; null when it cannot be had.
     */
    public static Document getDocument(URL url) {
        InputStream in = null;
        try {
            in = url.openStream();
            return getDocument(new InputSource(in));
        } catch (Exception e) {
            logger.error("Cannot read XML document " + url, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * A new document whose root element rootName carries the id attribute (when id is given).
     */
    public static Document createDocument(String rootName, String namespaceURI, String id) {
        try {
            Document doc = newDocumentBuilder().newDocument();
            Element root = namespaceURI == null ? doc.createElement(rootName) : doc.createElementNS(namespaceURI, rootName);
            if (id != null) {
                root.setAttribute("id", id);
            }
            doc.appendChild(root);
            return doc;
        } catch (Exception e) {
            logger.error("Cannot create XML document.", e);
            return null;
        }
    }

    /**
     * An element named tag holding the text value.
     */
    public static Element createElement(Document doc, String tag, String value) {
        Element elm = doc.createElement(tag);
        if (value != null) {
            elm.appendChild(doc.createTextNode(value));
        }
        return elm;
    }

    /**
     * Parses the XML text (one or more elements) into doc and appends it to parent.
     */
    public static void createXMLFragment(Document doc, Element parent, String xml) throws Exception {
        Document fragmentDoc = newDocumentBuilder().parse(new InputSource(new StringReader("<fragment>" + xml + "</fragment>")));
        DocumentFragment fragment = doc.createDocumentFragment();
        NodeList children = fragmentDoc.getDocumentElement().getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            fragment.appendChild(doc.importNode(children.item(i), true));
        }
        parent.appendChild(fragment);
    }

    /**
     * The text of the element (all its text, without markup); null for null.
     */
    public static String getTagValue(Element elm) {
        if (elm == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        appendText(elm, sb);
        return sb.toString();
    }

    /**
     * The text of the first element named tag under elm; null when there is none.
     */
    public static String getTagValue(Element elm, String tag) {
        NodeList nodes = elm.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        return getTagValue((Element) nodes.item(0));
    }

    /**
     * The attribute's value; null when the element does not have it.
     */
    public static String getTagAttrValue(Element elm, String attr) {
        if (!elm.hasAttribute(attr)) {
            return null;
        }
        return elm.getAttribute(attr);
    }

    public static String startTag(String tag) {
        return "<" + tag + ">";
    }

    public static String endTag(String tag) {
        return "</" + tag + ">";
    }

    /**
     * The value, encoded, between the tag's start and end tags; a null value gives an empty tag.
     */
    public static String xmlTagIt(String tag, String value) {
        return startTag(tag) + (value == null ? "" : encode(value)) + endTag(tag);
    }

    /**
     * Escapes the five XML special characters.
     */
    public static String encode(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  sb.append("&amp;");  break;
                case '<':  sb.append("&lt;");   break;
                case '>':  sb.append("&gt;");   break;
                case '"':  sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reverses encode; "&amp;" goes last so "&amp;lt;" gives "&lt;".
     */
    public static String decode(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /**
     * Escapes each ampersand that does not start an entity or character reference, so text with
     * bare ampersands parses.
     */
    public static String endcodeAmpersand(String s) {
        if (s == null) {
            return null;
        }
        return s.replaceAll("&(?!(#[0-9]+|#x[0-9a-fA-F]+|[A-Za-z][A-Za-z0-9]*);)", "&amp;");
    }

    /**
     * Each BR tag (&lt;br&gt;, &lt;br/&gt;, &lt;BR /&gt;, ...) becomes one space.
     */
    public static String replaceBRTag(String s) {
        if (s == null) {
            return null;
        }
        return s.replaceAll("(?i)<\\s*br\\s*/?\\s*>", " ");
    }

    /**
     * The XML text indented; if it does not parse it is logged under the label and returned as it is.
     */
    public static String formatXML(String label, String xml) {
        try {
            Document doc = newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            return prettyPrint(doc.getDocumentElement());
        } catch (Exception e) {
            logger.debug(label + ": cannot format XML " + xml, e);
            return xml;
        }
    }

    /**
     * The node as indented XML text without an XML declaration.
     */
    public static String prettyPrint(Node node) {
        StringWriter sw = new StringWriter();
        prettyPrintJDKDoc(node instanceof Document ? ((Document) node).getDocumentElement() : node, sw);
        return sw.toString();
    }

    /**
     * Writes the node as indented XML to the writer. A document gets an XML declaration.
     */
    public static void prettyPrintJDKDoc(Node node, Writer out) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            if (!(node instanceof Document)) {
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            }
            transformer.transform(new DOMSource(node), new StreamResult(out));
        } catch (Exception e) {
            logger.error("Cannot print XML node.", e);
        }
    }

    private static DocumentBuilder newDocumentBuilder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder();
    }

    private static void appendText(Node node, StringBuffer sb) {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(child.getNodeValue());
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                appendText(child, sb);
            }
        }
    }
}
