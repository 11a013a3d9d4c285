package com.syberex.ui.dial.gp;

import com.syberex.logging.ApplLog;

import java.util.EnumSet;
import java.util.List;

import javafx.scene.web.WebEngine;

import netscape.javascript.JSObject;

import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;

/**
 * Listens to DOM mouse events on the nodes of a web view page that match a CSS selector.
 * Subclasses pick the nodes (isRegisterableElement), decide whether the browser's own handling is
 * stopped (isStopPropogation) and act on the event (handleMouseEvent). Must be used on the JavaFX
 * thread.
 */
public abstract class HtmlNodeMouseEventHandler implements EventListener
{
    /**
     * The DOM event types that can be listened to; each name is the DOM event type.
     */
    public enum MouseEventType
    {
        click, mouseover, mouseclick
    }

    protected Log logger = ApplLog.getLogger(getClass());
    protected WebEngine engine;
    private String nodeSelector;
    private EnumSet<MouseEventType> eventTypes;

    public HtmlNodeMouseEventHandler(WebEngine engine, String nodeSelector, EnumSet<MouseEventType> eventTypes)
    {
        this.engine = engine;
        this.nodeSelector = nodeSelector;
        this.eventTypes = eventTypes;
    }

    /**
     * Adds this listener to every node of the current document that matches the selector and is
     * registerable.
     */
    public void registerForMouseEvent()
    {
        try
        {
            Object result = engine.executeScript("document.querySelectorAll('" + nodeSelector + "')");
            if (!(result instanceof JSObject))
                return;
            List<Node> nodes = GPDocumentUtil.jsObjectToList((JSObject) result);
            for (Node node : nodes)
            {
                if (node instanceof Element && isRegisterableElement((Element) node))
                    addEventListenerToNode((Element) node);
            }
        }
        catch (Throwable t)
        {
            logger.debug("Cannot register mouse events for " + nodeSelector, t);
        }
    }

    protected void addEventListenerToNode(Element element)
    {
        for (MouseEventType type : eventTypes)
        {
            ((EventTarget) element).addEventListener(type.name(), this, false);
        }
    }

    /**
     * The element is the one the event happened on, which may be a child of the registered node,
     * e.g. the image inside a link.
     */
    public void handleEvent(Event evt)
    {
        if (!(evt.getTarget() instanceof Element))
            return;
        Element element = (Element) evt.getTarget();
        if (isStopPropogation(element))
        {
            evt.preventDefault();
            evt.stopPropagation();
        }
        handleMouseEvent(getMouseEventType(evt), element);
    }

    /**
     * @return null for an event type that is not a MouseEventType
     */
    protected MouseEventType getMouseEventType(Event evt)
    {
        for (MouseEventType type : MouseEventType.values())
        {
            if (type.name().equals(evt.getType()))
                return type;
        }
        return null;
    }

    protected abstract void handleMouseEvent(MouseEventType type, Element element);

    protected abstract boolean isStopPropogation(Element element);

    protected abstract boolean isRegisterableElement(Element element);
}
