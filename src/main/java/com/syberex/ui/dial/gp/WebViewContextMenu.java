package com.syberex.ui.dial.gp;

import com.syberex.ui.shared.framecatalog.AbstractWebViewContextMenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.web.WebView;

/**
 * Context menu of the GP web view: Back, Forward and Reload. It replaces the built-in menu of the
 * web view and is shown on a right click, with Back and Forward enabled by the page history; like
 * any context menu it hides itself on a click elsewhere.
 */
public class WebViewContextMenu extends AbstractWebViewContextMenu
{
    private GPWebViewPanel gpWebViewPanel;
    // Set by constructMenu, which runs inside the superclass constructor, so no initializers.
    private MenuItem backItem;
    private MenuItem forwardItem;

    public WebViewContextMenu(GPWebViewPanel gpWebViewPanel, final WebView view)
    {
        super(view);
        this.gpWebViewPanel = gpWebViewPanel;

        view.setOnContextMenuRequested(new EventHandler<ContextMenuEvent>()
        {
            public void handle(ContextMenuEvent event)
            {
                updateMenu();
                show(view, event.getScreenX(), event.getScreenY());
            }
        });
    }

    @Override
    protected void constructMenu()
    {
        backItem = new MenuItem("Back");
        backItem.setOnAction(new EventHandler<ActionEvent>()
        {
            public void handle(ActionEvent event)
            {
                handleBack(event);
            }
        });

        forwardItem = new MenuItem("Forward");
        forwardItem.setOnAction(new EventHandler<ActionEvent>()
        {
            public void handle(ActionEvent event)
            {
                handleForward(event);
            }
        });

        MenuItem reloadItem = new MenuItem("Reload");
        reloadItem.setOnAction(new EventHandler<ActionEvent>()
        {
            public void handle(ActionEvent event)
            {
                handleReload(event);
            }
        });

        getItems().addAll(backItem, forwardItem, new SeparatorMenuItem(), reloadItem);
    }

    @Override
    protected void updateMenu()
    {
        backItem.setDisable(!gpWebViewPanel.canGoBack());
        forwardItem.setDisable(!gpWebViewPanel.canGoForward());
    }
}
