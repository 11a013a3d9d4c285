/*
 * Recolors the SVG DOM subtree of one diagram layer and keeps a dashed keyboard-highlight outline
 * around the layer's label text. setLayerColor walks every descendant of layerNode and, depending
 * on element type and markings, sets fill and stroke, stroke only, or the label's text fill. Arrow
 * coloring only takes effect after markArrowElements has run, because it tags the lines, polylines
 * and triangular heads of each group as arrow parts in DOM user data. The outline rectangle is
 * sized from the rendered bounds of the label text, so setViewer must be called before
 * highlighting is turned on.
 */
package com.syberex.ui.shared.diagram;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.diagram.viewer.DiagramViewer;
import com.syberex.util.StringUtil;
import com.syberex.util.XMLUtil;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.dom.AbstractElement;
import org.apache.batik.dom.GenericAttr;
import org.apache.batik.dom.GenericText;
import org.apache.batik.dom.svg.SVGGraphicsElement;
import org.apache.batik.dom.svg.SVGOMCircleElement;
import org.apache.batik.dom.svg.SVGOMElement;
import org.apache.batik.dom.svg.SVGOMEllipseElement;
import org.apache.batik.dom.svg.SVGOMGElement;
import org.apache.batik.dom.svg.SVGOMLineElement;
import org.apache.batik.dom.svg.SVGOMPathElement;
import org.apache.batik.dom.svg.SVGOMPolygonElement;
import org.apache.batik.dom.svg.SVGOMPolylineElement;
import org.apache.batik.dom.svg.SVGOMRectElement;
import org.apache.batik.dom.svg.SVGOMTextElement;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGPoint;
import org.w3c.dom.svg.SVGPointList;

public class LayerNode {

	/**
	 * Stroke width given to arrow-head polygons when setArrowColor paints them.
	 */
	private static final String STROKE_WIDTH_KEY = "stroke-width";
	private static final String STROKE_WIDTH_VAL = "0.5";

	private static final String NONE_VAL_STR = "none";
	private static final String ATTR_STROKE ="stroke";
	private static final String ATTR_FILL ="fill";

	/**
	 * User-data key and value that mark an element as part of an arrow group. They are stored with
	 * setUserData, not as an SVG attribute.
	 */
	private static final String ARROW_KEY = "arrow";
	private static final String ARROW_VALUE = "true";
	/**
	 * Marks an arrow element as already painted. Nothing in this class removes the mark, so later
	 * setLayerColor calls leave an arrow with the colors it got the first time.
	 */
	private static final String ARROW_ELEMENT_PAINTED_KEY = "arrowElementPainted";
	private static final String ARROW_ELEMENT_PAINTED_VALUE = "true";

	private static final String TEXT_STR = "text";
	
	/**
	 * The outline rect's id is this prefix followed by the layer id.
	 */
	public static final String OUTLINE_ID_PREFIX = "rectOutline";
	
	/**
	 * Root of this layer's SVG subtree. All recoloring and the outline insertion happen beneath
	 * it.
	 */
	protected transient Node layerNode;
	
	private transient Log logger = ApplLog.getLogger(getClass());

	private Layer layer;
	
	/**
	 * Outline rect currently appended to layerNode, or null when none is shown. It stops
	 * setSelectedOutLine from adding a second rect.
	 */
	protected Element outLineElement;

	/**
	 * Supplies the rendered GraphicsNode for DOM nodes when outline bounds are computed. It stays
	 * null until setViewer is called.
	 */
	private DiagramViewer viewer;
	
	public LayerNode(Layer layer, Node layerNode) {
		this.layer = layer;
		this.layerNode=layerNode;
	}

	

	/**
	 * Only the children of layerNode are colored, not layerNode itself. Exceptions are logged so
	 * that the outline still gets re-synced afterward.
	 */
	public void setLayerColor(LayerColor layerColor) {
		try {
			setNodeListColor(layerNode.getChildNodes(), layerColor.getFillHexColor(), layerColor.getStrokeHexColor(), layerColor.getTextHexColor());
			
		} catch (Exception e) {
			logger.error("error: "+e.getMessage(), e );
		}
		
		// Brings the outline back in line with the layer's keyboard-highlight flag after every
		// recolor.
		setSelectedOutLine();
	}

	/**
	 * Depth-first: each node is colored, then its children. GenericText nodes are skipped. Because
	 * the catch sits outside the loop, an exception stops the remaining siblings at this level,
	 * while the parent level's loop carries on.
	 */
	protected void setNodeListColor(NodeList nodes, String fillColor, String strokeColor, String textColor) {
		if (nodes  == null) {
			return;
		}
		try {
			for (int i = 0 ; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node != null && !isGenericText(node)) {
					setNodeColor(node, fillColor, strokeColor, textColor);
					setNodeListColor(node.getChildNodes(), fillColor, strokeColor, textColor) ;
	
				}
			}
		} catch (Exception e) {
			logger.error("error: "+e.getMessage(), e );
		}
	}


	/**
	 * Text elements and marked arrow parts are always fill-eligible. Any other node is
	 * fill-eligible only when its fill attribute isn't "none". A node that isn't an SVGOMElement
	 * throws ClassCastException here, which setNodeListColor logs.
	 */
	private boolean isOKToFillColor(Node node) {
		if (node.getNodeName().equals(TEXT_STR) ) {
			return true;
		}
		if (hasArrowValue((SVGOMElement) node)) {
			return true;
		}
		return isNodeFillable(node);
	}
	
	/**
	 * Any exception while reading the fill attribute, such as a node with no attribute map, counts
	 * as not fillable.
	 */
	private boolean isNodeFillable(Node node) {
		
		try {
			if (hasNoneFillAttrValue(node)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("Cannot determine if SVG element is fillable: ", e);
		}
		return false;
	}

	
	/**
	 * Only the exact string "none" matches. A missing fill attribute returns false.
	 */
	private boolean hasNoneFillAttrValue(final Node  node)  {  
		Node fillItem = node.getAttributes().getNamedItem(ATTR_FILL);
		if (fillItem!= null) {
			String valueString = ((GenericAttr)fillItem).getValue();
			if (NONE_VAL_STR.equals(valueString)) {
				return   true;
			}
		}
		return false;
	}


	/**
	 * Order matters: a non-fillable element gets stroke only, whatever its type, and an arrow mark
	 * wins over the type-specific branches. Types are matched by exact class name, so subclasses
	 * fall through. Unmatched elements such as groups are left unchanged, though setNodeListColor
	 * still visits their children. Example: a polygon with fill="none" gets only the stroke color.
	 */
	protected void setNodeColor(Node node, String fillColor, String strokeColor, String textColor) {
		if (!isOKToFillColor(node)) {
			setStrokeAttrColor((SVGOMElement) node, strokeColor);
		} else if (hasArrowValue((SVGOMElement) node)) {
			setArrowColor((SVGOMElement)node, fillColor, strokeColor);
				
		} else if (SVGOMCircleElement.class.getName().equals(node.getClass().getName())) {
			setCircleColor((SVGOMCircleElement)node, fillColor, strokeColor);
		
		} else if (SVGOMEllipseElement.class.getName().equals(node.getClass().getName())) {
			setEclipseColor((SVGOMEllipseElement)node, fillColor, strokeColor);
		
		} else if (SVGOMLineElement.class.getName().equals(node.getClass().getName())) {
			setLineColor((SVGOMLineElement) node, fillColor, strokeColor);
	
		} else if (SVGOMPathElement.class.getName().equals(node.getClass().getName())) {
			setPathColor((SVGOMPathElement) node, fillColor, strokeColor);
	
		} else if (SVGOMPolygonElement.class.getName().equals(node.getClass().getName())) {
			setPolygonColor((SVGOMPolygonElement)node, fillColor, strokeColor);
			
		} else if (isPolylineElement(node)) {
			setPolyLineColor((SVGOMPolylineElement)node, fillColor, strokeColor);
			
		} else if (SVGOMRectElement.class.getName().equals(node.getClass().getName())) {
			setRectColor((SVGOMRectElement)node, fillColor, strokeColor);
		} else if (isTextElement(node)) {
			setTextColor((SVGOMTextElement)node, textColor, strokeColor);
		}
	}



	private void setCircleColor(SVGOMCircleElement node, String fillColor, String strokeColor) {
		setGraphicsElementColor(node, fillColor, strokeColor);
	}
	

	private void setLineColor(SVGOMLineElement node, String fillColor, String strokeColor) {
		setGraphicsElementColor(node, fillColor, strokeColor);
	}


	protected void setEclipseColor(SVGOMEllipseElement node, String fillColor, String strokeColor) {
		setGraphicsElementColor(node, fillColor, strokeColor);
	}


	private void setSVGOMElementArrow(AbstractElement element) {
		setUserValue(element, ARROW_KEY, ARROW_VALUE);
	}


	/**
	 * Rect sets fill and stroke attributes directly.
	 */
	private void setRectColor(SVGOMRectElement node, String fillColor, String strokeColor) {
		setFillAttrColor(node, fillColor);
		setStrokeAttrColor(node, strokeColor);
	}


	/**
	 * override this method for special processing
	 */
	protected void setPathColor(SVGOMPathElement node, String fillColor, String strokeColor) {
		setFillAttrColor(node, fillColor);
		setStrokeAttrColor(node, strokeColor);
	}

	private void setPolygonColor(SVGOMPolygonElement node, String fillColor, String strokeColor) {
		setGraphicsElementColor(node, fillColor, strokeColor);
	}
	

	/**
	 * Any Throwable from setAttribute is logged together with the pretty-printed element, and
	 * coloring goes on with the next element.
	 */
	private void setElemAttr(SVGOMElement node, String strokeStr, String strokeColor)  {
		try {
			node.setAttribute(strokeStr, strokeColor);
		} catch (Throwable e) {
			logger.error("key "+strokeStr +" value "+strokeColor, e);
			String debugString = XMLUtil.prettyPrint(node);
			logger.error(debugString);
		}
		
	}

	protected void setStrokeAttrColor(SVGOMElement node, String strokeColor) {
		setElemAttr(node, ATTR_STROKE, strokeColor);
	}

	protected void setFillAttrColor(SVGOMElement node, String fillColor) {
		setElemAttr(node,ATTR_FILL, fillColor);
	}

	/**
	 * Polylines take stroke only; fillColor is ignored.
	 */
	private void setPolyLineColor(SVGOMPolylineElement node, String fillColor, String strokeColor) {
		setStrokeAttrColor(node, strokeColor);
	}


	/**
	 * Exact class-name match, so subclasses of SVGOMTextElement are not treated as text.
	 */
	protected boolean isTextElement(Node node) {
		return (SVGOMTextElement.class.getName().equals(node.getClass().getName()));
	}
	
	
	/**
	 * A text element is the layer's label when its trimmed text content equals the layer id,
	 * ignoring case. Example: text " L1 " matches the id "l1".
	 */
	private boolean isLayerTextNode(Node node) {
		String layerTextNodeValue = getLayerTextNodeValue(node);
		if (StringUtil.isEmpty(layerTextNodeValue)) {
			return false;
		}
		return layerTextNodeValue.equalsIgnoreCase(layer.getLayerId());
	}


	private String getLayerTextNodeValue(Node node) {
		if (! isTextElement(node)) {
			return null;
		}
		
		String nodeValue = StringUtil.safeTrim(node.getTextContent());
		if (StringUtil.isEmpty(nodeValue)){
			return null;
		}
		return nodeValue;
	}


	/**
	 * Searches only the direct children of layerNode and returns the first label found, or null.
	 */
	private SVGOMTextElement getLayerTextElement() {
		NodeList nodes = layerNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (isLayerTextNode(node)) {
				return (SVGOMTextElement)node;
			}
		}
		return null;
	}


	/**
	 * setNodeColor passes the layer's text color in as fillColor. Only the layer's own label is
	 * recolored, and only its fill; a fill of "none" is kept, and strokeColor is unused.
	 */
	protected void setTextColor(SVGOMTextElement node, String fillColor, String strokeColor) {
		if (isLayerTextNode(node)) {
			if ( ! hasNoneFillAttrValue(node)  ) {
				setFillAttrColor(node, fillColor);
			}
		}
	}
	


	protected void setGraphicsElementColor(SVGGraphicsElement element, String fillColor, String strokeColor) {
		setFillAttrColor(element, fillColor);
		setStrokeAttrColor(element, strokeColor);
	}
	
	
	/**
	 * Removes the outline when highlighting is off. When highlighting is on and an outline already
	 * exists, the existing one is kept as is and its bounds are not recomputed.
	 */
	public  void setSelectedOutLine() {
		if (! layer.isKeyboardHighLight()) {
			unSetSelectedOutLine();
			return;
		}

		if (outLineElement != null) {
			return;
		}

		// The bounds come from the label as rendered at this moment.
		outLineElement = createOutLineElement(getTextNodeOutlineBounds());

		layerNode.appendChild(outLineElement);

	}


	/**
	 * Builds an SVG-namespace rect in layerNode's document, with no fill and a thin dashed black
	 * stroke. Coordinates are doubles joined to strings, so a bound of 12 becomes "12.0".
	 */
	protected Element createOutLineElement(Rectangle2D outer) {
        String x =  "" + outer.getX();
        String y =  "" + outer.getY();
        String height =  "" + outer.getHeight();
        String width =  "" + outer.getWidth();

        
        Element rect = 
            ((SVGGraphicsElement)layerNode).getOwnerDocument().
        		createElementNS( "http://www.w3.org/2000/svg", "rect");
        rect.setAttributeNS(null, "id", OUTLINE_ID_PREFIX + layer.getLayerId());
        rect.setAttributeNS(null, "x", "" + x );
        rect.setAttributeNS(null, "y", "" +y  );
        rect.setAttributeNS(null, "width", "" + width);
        rect.setAttributeNS(null, "height", "" + height);
        
        rect.setAttributeNS(null, ATTR_FILL, NONE_VAL_STR);
        rect.setAttributeNS(null, ATTR_STROKE, "black");
        rect.setAttributeNS(null, STROKE_WIDTH_KEY, ".25");
        rect.setAttributeNS(null, "stroke-dasharray", ".5");

		return rect;
		
	}


	/**
	 * Detaches the outline and clears the field. Once cleared, further calls do nothing.
	 */
	public void unSetSelectedOutLine() {
		if ( outLineElement != null) {
			layerNode.removeChild(outLineElement);
			outLineElement = null;
		}
	}



	/**
	 * An arrow head is a polygon that passes isPolygonAnArrow: three points plus no fill or stroke
	 * attributes.
	 */
	private boolean isArrowHead(Node node) {

		if (isPolygonElement(node) && isPolygonAnArrow((SVGOMPolygonElement) node)) {
			return true;
		}
		return false;
	}


	/**
	 * The first call for an element marks it as painted and then colors it, and later calls return
	 * early. Lines get fill and stroke, polylines stroke only, and polygons fill, stroke and a
	 * stroke width of 0.5.
	 */
	private void setArrowColor(SVGOMElement node, String fillColor, String strokeColor) {
		if (isArrowElementPainted(node)) {
			return;
		}
		
		setUserValue(node, ARROW_ELEMENT_PAINTED_KEY, ARROW_ELEMENT_PAINTED_VALUE);
		
		
		if (isLineElement(node)) {
			setFillAttrColor(node, fillColor);
			setStrokeAttrColor(node, strokeColor);
		} else if (isPolylineElement(node)) {
			setStrokeAttrColor(node, strokeColor);
		} else if (isPolygonElement(node)) {
			setFillAttrColor(node, fillColor);
			setStrokeAttrColor(node, strokeColor);
			setElemAttr(node, STROKE_WIDTH_KEY, STROKE_WIDTH_VAL);
		}
	}

	
    private boolean isGenericText(Node node) {
        return GenericText.class.getName().equals(node.getClass().getName());
    }


	private boolean isPolygonElement(Node node) {
		return SVGOMPolygonElement.class.getName().equals(node.getClass().getName());
	}


	/**
	 * True only for a polygon whose attribute map has neither a fill nor a stroke attribute.
	 */
	private boolean isLooksLikeArrowHead(final Node node) {
		
		boolean isItArrow = false;
		if (isPolygonElement(node)) {
			NamedNodeMap attrs = node.getAttributes();
			if (attrs != null) {
				Node fillItem = attrs.getNamedItem(ATTR_FILL);
				Node strokeItem = attrs.getNamedItem(ATTR_STROKE);
				if (fillItem == null && strokeItem == null) {
					isItArrow = true;
				}
			}
		}
		return isItArrow  ;
	}


	/**
	 * Rejects any polygon that does not have exactly three points, then checks the edges and the
	 * attributes.
	 */
	private boolean isPolygonAnArrow(SVGOMPolygonElement polygonNode) {
		SVGPointList pointList = polygonNode.getPoints();
		if (pointList.getNumberOfItems() != 3) {
			return false;
		}
		
		if ( isPointsIntersect(pointList.getItem(0), pointList.getItem(1), pointList.getItem(2)) )  {
			if (  isLooksLikeArrowHead(polygonNode)) {
				return true;
			}  
		}
		return false;
	}

	/**
	 * Builds segments point1→point2 and point2→point3 and tests them with Line2D.intersectsLine.
	 */
	private boolean isPointsIntersect(SVGPoint point1, SVGPoint point2, 	SVGPoint point3) {
		Line2D line1 = new Line2D.Double(point1.getX(), point1.getY(), point2.getX(), point2.getY());
		Line2D line2 = new Line2D.Double(point2.getX(), point2.getY(), point3.getX(), point3.getY());
		return line1.intersectsLine(line2);
	}


	private boolean isPolylineElement(Node node) {
		return SVGOMPolylineElement.class.getName().equals(node.getClass().getName());
	}
	


	private boolean isLineElement(Node node) {
		return SVGOMLineElement.class.getName().equals(node.getClass().getName());
	}


	/**
	 * True only when the user data stored under the arrow key has the string form "true".
	 */
	private boolean hasArrowValue(SVGOMElement node) {
		if ( hasUserKey(node, ARROW_KEY)) {
			return ARROW_VALUE.equals(getUserValue(node, ARROW_KEY));
		}
		return false;
	}

	private boolean isArrowElementPainted(SVGOMElement node) {
		if ( hasUserKey(node, ARROW_ELEMENT_PAINTED_KEY)) {
			return ARROW_ELEMENT_PAINTED_VALUE.equals(getUserValue(node, ARROW_ELEMENT_PAINTED_KEY));
		}
		return false ;
	}
	
	/**
	 * A key counts as present only when its stored value's string form is not empty.
	 */
	private boolean hasUserKey(AbstractElement node, String key) {
		return StringUtil.isNotEmpty(getUserValue(node, key));
	}


	private String getUserValue(AbstractElement node, String key) {
		Object userValue = node.getUserData(key);
		if (userValue != null) {
			return userValue.toString();
		}
		return null;
	}
	
	private void setUserValue(AbstractElement node, String key, String value) {
		node.setUserData(key, value, null);
	}


	/**
	 * Must be set before setSelectedOutLine runs with highlighting on, because computing the
	 * bounds goes through the viewer.
	 */
	public void setViewer(DiagramViewer viewer) {
		this.viewer = viewer;		
	}
	
	private GraphicsNode getGraphicsNode(Node node) {
		return viewer.getGraphicsNode(node);
	}
	
	/**
	 * Takes the outline of the label's graphics node, applies the node's own transform when there
	 * is one, and grows the bounds by 1 on every side. Without a label graphics node, it returns
	 * an empty rectangle at the origin.
	 */
	private Rectangle2D getTextNodeOutlineBounds() {

		GraphicsNode textNodeGraphics  = getTextNodeGraphics();
		if (textNodeGraphics != null) {
			AffineTransform transform = textNodeGraphics.getTransform();
			return outset((transform == null ? textNodeGraphics.getOutline() : transform.createTransformedShape(textNodeGraphics.getOutline())).getBounds2D(), 1);
		}
		
		double x = 0;
		double y = 0;
		double w = 0;
		double h = 0;
		
		return new Rectangle2D.Double(x,y, w,h);
	}


	private GraphicsNode getTextNodeGraphics() {
		return getGraphicsNode(getLayerTextElement());
	}
	
	
	/**
	 * Grows the rectangle by inset on every side. Example: (10, 20, w 30, h 8) with inset 1
	 * becomes (9, 19, w 32, h 10).
	 */
	private Rectangle2D outset(final Rectangle2D r, final int inset) {
		double x = r.getX() - inset;
		double y = r.getY() - inset;
		double height = r.getHeight() + 2 * inset;
		double width = r.getWidth() + 2 * inset;
		return new Rectangle2D.Double(x, y, width, height);
	}


	private String debugParam() {
		return XMLUtil.prettyPrint(layerNode);
	}



	/**
	 * Entry point for arrow marking. Call it before setLayerColor so that arrow parts get arrow
	 * coloring.
	 */
	public void markArrowElements() {
		markArrows(layerNode);
	}



	/**
	 * At each level, it collects the direct children that are lines, polylines or arrow heads, and
	 * recurses into g elements. Each group is judged on its own, and child types not listed are
	 * ignored.
	 */
	protected void markArrows(Node layerParent) {
		NodeList nodes = layerParent.getChildNodes();
		int length = nodes.getLength() ;

		List<Node> colorNodeList = new ArrayList<Node>();
		for (int i = 0 ; i < length; i++) {
			Node node = nodes.item(i); 
			if (node != null) { 
				if (node instanceof GenericText) {
					// skip
					continue;
				} else if (isLineElement(node) || isPolylineElement((node)) || isArrowHead(node)) {
					colorNodeList.add(node) ;
				} else if (node instanceof SVGOMGElement) {
					markArrows(node);
				}
			}
		}
		setArrowElement(colorNodeList);
		colorNodeList.clear();	
	}



	/**
	 * A group with fewer than two candidates is never marked. Otherwise, if any candidate is an
	 * arrow head, every candidate is marked. Example: a g holding a line and a triangular head
	 * marks both; a g holding two lines and no head marks neither.
	 */
	private void setArrowElement(List<Node> colorNodeList) {
		boolean isArrowGroup = false;
		int groupSize = colorNodeList.size();
		if (groupSize <= 1) {
			return;
		}

		for (int i = 0; i < groupSize; i++) {
			if (isArrowHead(colorNodeList.get(i))){
				isArrowGroup = true;
				break;
			}
		}
		
		if (isArrowGroup) {
			for (int i = 0; i < groupSize; i++) {
				AbstractElement element = (AbstractElement)colorNodeList.get(i);
				setSVGOMElementArrow(element);
			}
		}
	}

}
