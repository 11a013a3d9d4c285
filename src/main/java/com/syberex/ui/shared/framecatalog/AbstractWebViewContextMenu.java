package com.syberex.ui.shared.framecatalog;

import com.syberex.logging.ApplLog;
import com.syberex.util.FileUtil;
import com.syberex.util.StringUtil;

import java.net.URL;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.web.WebView;

import org.apache.commons.logging.Log;

/**
 * Abstract superclass that provides basic functionality for a context menu for
 * a web browser hosted within a web view.
 */
public abstract class AbstractWebViewContextMenu extends ContextMenu {
	protected Log logger = ApplLog.getLogger(this.getClass());
	protected WebView view;

	/**
	 * Constructor.
	 * 
	 * @param view
	 *            WebView
	 */
	public AbstractWebViewContextMenu(WebView view) {
		super();
		this.view = view;
		// Called from the superclass constructor, so an override runs before subclass field
		// initializers; only view is already set.
		constructMenu();
	}

	/**
	 * Create the menu items.
	 */
	protected void constructMenu() {

	}

	/**
	 * Load the CSS style sheet to my web view.
	 */
	protected void loadCSS(WebView view, String cssPath) {
		// Logs and stops if the resource is missing, its URL is empty, or the view is not yet in a
		// scene. Call it only after the view has a scene.
		URL cssFile = FileUtil.getResource(cssPath);
		if (cssFile == null) {
			logger.error("Error loading css " + cssPath);
			return;
		}
		String cssUrl = cssFile.toExternalForm();
		if (StringUtil.isEmpty(cssUrl)) {
			logger.error("Error loading css " + cssPath);
			return;
		}
		Scene scene = view.getScene();
		if (scene == null) {
			logger.error("Error loading css " + cssPath + " scene not initialized.");
			return;
		}
		ObservableList<String> ss = scene.getStylesheets();
		if (ss != null) {
			ss.add(cssUrl);
		}
	}

	/**
	 * Overriding this method is an easy way to update the web view context menu
	 * dynamically by checking the engine for its current state, etc.
	 */
	protected void updateMenu() {

	}

	/**
	 * Request a page reload.
	 * 
	 * @param event
	 */
	protected void handleReload(ActionEvent event) {
		// WebEngine must be used on the JavaFX application thread, so these handlers are meant to
		// run from menu actions on that thread.
		view.getEngine().executeScript("location.reload()");
	}

	/**
	 * Request a page forward.
	 * 
	 * @param event
	 */
	protected void handleForward(ActionEvent event) {
		view.getEngine().executeScript("history.forward()");
	}

	/**
	 * Request a page back.
	 * 
	 * @param event
	 */
	protected void handleBack(ActionEvent event) {
		view.getEngine().executeScript("history.back()");
	}

	/**
	 * After this, getView returns null, and the handlers and loadCSS on the stored view would
	 * throw NullPointerException.
	 */
	public void dispose() {
		this.view = null;
	}

	/**
	 * @return the view
	 */
	public WebView getView() {
		return view;
	}
}
