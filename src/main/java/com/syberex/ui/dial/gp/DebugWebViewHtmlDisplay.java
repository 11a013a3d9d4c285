/*
 * Shows the HTML of whichever page element is under the mouse in a WebView, as a tooltip beside
 * the pointer, and also writes it to the debug log. The constructor registers the listeners at
 * once, so engine.getDocument must already return a document when this is built. The document is
 * cast to the WebKit HTMLDocumentImpl for elementFromPoint and the onmouse handlers.
 */
package com.syberex.ui.dial.gp;

import com.sun.webkit.dom.HTMLDocumentImpl;
import com.syberex.logging.ApplLog;

import javafx.scene.control.Tooltip;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.apache.commons.logging.Log;
import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.MouseEvent;

/**
 * Description<br>This class is for debugging purposes providing the HTML section
 * for the specific part of the page a user mouses over.<br>
 */
class DebugWebViewHtmlDisplay {
    private Tooltip mousePositionToolTip = new Tooltip("");
    private WebView webView;
    private WebEngine engine;
    private Log logger = ApplLog.getLogger(getClass());

	public DebugWebViewHtmlDisplay(WebView webView, WebEngine engine) {
		this.webView = webView;
		this.engine = engine;
		registerMouseEvents();
	}

	private void registerMouseEvents() {
		final HTMLDocumentImpl htmlDocument = (HTMLDocumentImpl)engine.getDocument();
        mousePositionToolTip.setWrapText(true);



        htmlDocument.setOnmousemove(new EventListener() {
            @Override public void handleEvent(Event event) {



            	// Hiding first means the tooltip reflects only the element under the latest move,
            	// and it stays hidden when no element is under the pointer.
            	mousePositionToolTip.hide();

                MouseEvent me = (MouseEvent) event;
               Element elem = htmlDocument.elementFromPoint(me.getClientX(), me.getClientY());


               if (elem != null) {
            	   String html =  GPDocumentUtil.printNode("",elem);
            	   logger.debug(html);
            	   mousePositionToolTip.setText(html);

                    // Puts the tooltip 50 screen pixels right of the pointer at the same height,
                    // with a fixed 300 by 200 preferred size.
                    int x = me.getScreenX() + 50;
                    int y = me.getScreenY();
                    mousePositionToolTip.setPrefSize(300, 200);
                    mousePositionToolTip.show(webView, x, y);
               }
            }
        });

        htmlDocument.setOnmouseout(new EventListener() {
            @Override
            public void handleEvent(Event event) {
            	mousePositionToolTip.hide();
            }
        });
	}

}
