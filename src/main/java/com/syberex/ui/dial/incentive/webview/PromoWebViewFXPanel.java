/*
 * Embeds a web view for promo pages and wires it to the surrounding order panel. Dragging anything
 * over the view is accepted for copy or move. On drop, every data format on the dragboard is
 * checked. Each ProductQuoteTransfer found orders its selected row in the nearest enclosing
 * PanelPnAOrder, on the Swing event thread. After each successful page load a link handler is
 * registered on the page, and the built-in context menu is turned off.
 */
package com.syberex.ui.dial.incentive.webview;

import com.syberex.ui.dial.PanelPnAOrder;
import com.syberex.ui.dial.gp.HtmlNodeMouseEventHandler;
import com.syberex.ui.dial.incentive.PanelPromo;
import com.syberex.ui.dial.table.ProductQuoteTransfer;
import com.syberex.ui.shared.framecatalog.AbstractWebViewPanel;

import java.awt.Container;
import java.util.EnumSet;
import java.util.Set;

import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

public class PromoWebViewFXPanel extends AbstractWebViewPanel {

	private PanelPromo panelPromo;
	
	public PromoWebViewFXPanel(PanelPromo panelPromo) {
		super(null);
		this.panelPromo = panelPromo;
	}
	
	@Override
	protected void constructWebView() {
		super.constructWebView();
	}
	
	@Override
	protected void setupDragDrop(JFXPanel fxPanel, WebView webView) {
		// Drag detected is only logged; entered and exited are logged and consumed; over and
		// dropped carry the actual behavior.
		webView.setOnDragDetected(new EventHandler<MouseEvent>()
		{
			public void handle(MouseEvent me)
			{
				handleWebViewDragDetectedEvent();
			}
		});

		webView.setOnDragOver(new EventHandler<DragEvent>() {
			public void handle(DragEvent event) {
				handleWebViewDragOverEvent(event);
			}
		});
		webView.setOnDragEntered(new EventHandler<DragEvent>()
		{
			public void handle(DragEvent event) {
				handleWebViewDragEnteredEvent(event);
			}
		});
		webView.setOnDragExited(new EventHandler<DragEvent>()
		{
			public void handle(DragEvent event)
			{
				handleWebViewDragExitedEvent(event);
			}
		});
		
		webView.setOnDragDropped(new EventHandler<DragEvent>() {
			public void handle(DragEvent event) {
				handleWebViewDragDroppedEvent(event);
			}
		});
	}

	private void handleWebViewDragDetectedEvent() {
		logger.debug("setOnDragDetected");
	}

	private void handleWebViewDragOverEvent(DragEvent event) {
		logger.debug("setOnDragOver");
		// Accepting transfer modes on every drag-over is what allows the drop event to fire on the
		// view.
		event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
		event.consume();
	}

	private void handleWebViewDragEnteredEvent(DragEvent event) {
		logger.debug("setOnDragEntered");
		event.consume();
	}

	private void handleWebViewDragExitedEvent(DragEvent event) {
		logger.debug("setOnDragExited");
		event.consume();
	}

	private void handleWebViewDragDroppedEvent(DragEvent event) {
		logger.debug("setOnDragDropped");

		// The drop is marked complete before the payload is examined, so the drag source is told
		// it succeeded even when no quote transfer is present.
		event.setDropCompleted(true);
		event.consume();

		Dragboard dragBoard = event.getDragboard();
		Set<DataFormat> formats = dragBoard.getContentTypes();
		// Every format is checked, so a dragboard carrying more than one ProductQuoteTransfer
		// triggers one order per transfer.
		for (DataFormat fmt : formats) {
			Object data = dragBoard.getContent(fmt);
			if (data instanceof ProductQuoteTransfer) {
				handleQuoteTransfer((ProductQuoteTransfer) data);
			}
		}
	}

	private void handleQuoteTransfer(final ProductQuoteTransfer quoteTransfer)
	{
		// Handed to the Swing event thread because JavaFX event handlers run on the JavaFX
		// application thread, while the order panel is a Swing container.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				PanelPnAOrder pnaOrder = getPanelPnAOrder();
				if (pnaOrder != null)
				{
					pnaOrder.orderBySelectedRowNumber(quoteTransfer.getSelectedRow(), true);
				}
					
			}
		});
	}
	
	private PanelPnAOrder getPanelPnAOrder()
	{
		Container parent = panelPromo.getParent();
		// Walks up the Swing hierarchy from the promo panel. It returns null when no PanelPnAOrder
		// encloses it, and the drop then does nothing.
		while (parent != null && !(parent instanceof PanelPnAOrder))
		{
			parent = parent.getParent();
		}
		return (PanelPnAOrder) parent;
	}

	@Override
	protected void setupContextMenu(WebView webView) {
		logger.debug("setupContextMenu");
		// Disabled so that right-clicks on promo pages show no browser menu.
		webView.setContextMenuEnabled(false);
	}
	
	@Override
	protected void handlePageLoadSuccess() {
		super.handlePageLoadSuccess();
		// Repeated after every successful load because a new load replaces the page's DOM, and
		// listeners on the earlier document's nodes do not carry over.
		registerForHrefEvent(engine);

	}
	
	private void registerForHrefEvent(WebEngine engine) {
		new PromoWebViewHrefNodeEventHandler(this.panelPromo, engine, PromoWebViewHrefNodeEventHandler.A_TAG,
				EnumSet.of(HtmlNodeMouseEventHandler.MouseEventType.click,
						HtmlNodeMouseEventHandler.MouseEventType.mouseover,
						HtmlNodeMouseEventHandler.MouseEventType.mouseclick))
				.registerForMouseEvent();
	}

}
