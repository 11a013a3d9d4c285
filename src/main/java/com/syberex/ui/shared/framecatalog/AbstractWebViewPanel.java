/*
 * Embeds a JavaFX WebView in a Swing panel through a JFXPanel and wraps page loading for
 * subclasses. The view, scene and engine are built in a task queued on the JavaFX thread, so
 * engine stays null until that task has run. Later engine work, such as loads and cancels, is
 * queued the same way and runs in posting order. Load-worker state changes drive overridable
 * hooks: SUCCEEDED stores the DOM document, SCHEDULED clears it and may cancel the load, and
 * worker exceptions go to handleSiteLoadError.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.PistonThread;
import com.syberex.util.ExternalLinks;
import com.syberex.util.StringUtil;

import java.net.URL;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;

public abstract class AbstractWebViewPanel extends JPanel {
	protected final JFXPanel jfxPanel = new JFXPanel();
	protected WebEngine engine;
	protected Log logger = ApplLog.getLogger(getClass());

	protected Document currentWebDoc = null;

	private PistonThread thrdPiston;

	private String url = null;

	protected AbstractWebViewContextMenu contextMenu = null;
	protected WebView webView;

	/**
	 * initComponents queues the engine-building task before loadURL queues its load, so the engine
	 * exists when the load runs.
	 */
	public AbstractWebViewPanel(String url) {
		this.url = url;
		initComponents();
		if (StringUtil.isNotEmpty(url)) {
			loadURL(url);
		}
	}

	public AbstractWebViewPanel() {
		this(null);
	}

	/**
	 * Any failure, including a null or malformed url, is swallowed and yields null.
	 */
	public URL getURL() {
		URL result = null;
		try {
			result = new URL(url);
		} catch (Throwable t) {

		}
		return result;
	}

	public String getHostName() {
		return ExternalLinks.getHostName(url);
	}

	/**
	 * Initialize the GUI components
	 */
	protected void initComponents() {
		constructWebView();
	}

	/**
	 * Construct the JFXWebView wrapper and all its underlying web view
	 * minutia....
	 */
	protected void constructWebView() {
		constructScene();
		this.setLayout(new MigLayout("fill, insets 0 0 0 0, hidemode 3"));
		add(jfxPanel, "growx, growy, pushy");
	}

	private void constructScene() {
		// Keeps the JavaFX runtime running when its last window closes, since this scene lives in
		// a Swing window.
		Platform.setImplicitExit(false);
		runLater(new Runnable() {

			@Override
			public void run() {
				WebView view = new WebView();
				configureWebEngine(view);
				Scene scene = new Scene(view);
				jfxPanel.setScene(scene);
				setupContextMenu(view);
				setupDragDrop(jfxPanel, view);
			}
		});
	}

	protected void setupDragDrop(JFXPanel jfxPanel, WebView webView) {

	}

	/**
	 * At most one PistonThread exists: true starts one only if none is running, and false signals
	 * it to stop and drops it. Repeated calls with the same value do nothing.
	 */
	protected void setBusyCursor(boolean busy) {
		if (busy) {
			if (thrdPiston == null) {
				thrdPiston = new PistonThread(jfxPanel);
				thrdPiston.setDone(false);
				thrdPiston.start(); 
			}
		} else {
			if (thrdPiston != null) {
				thrdPiston.setDone(true);
				thrdPiston = null;
			}
		} 
	}

	/**
	 * configureWebEngine and attach listener
	 * 
	 * @param view
	 */
	protected void configureWebEngine(WebView view) {
		this.webView = view;
		engine = view.getEngine();
		Worker<Void> loadWorker = engine.getLoadWorker();

		loadWorker.stateProperty().addListener(new ChangeListener<Worker.State>() {
			@Override
			public void changed(ObservableValue value, Worker.State oldState, Worker.State newState) {
				handleLoadWorkerStateChangeEvent(value, oldState, newState);
			}
		});

		loadWorker.exceptionProperty().addListener(new ChangeListener<Throwable>() {

			@Override
			public void changed(ObservableValue<? extends Throwable> value, Throwable oldError, Throwable newError) {
				handleLoadWorkerException(newError);
			}
		});
	}

	/**
	 * Only SUCCEEDED and SCHEDULED have effects; every other state is only logged.
	 */
	private void handleLoadWorkerStateChangeEvent(ObservableValue observableValue, Worker.State oldState, Worker.State newState) {
		logger.debug("states: old = " + oldState + ", new = " + newState + "; target location: " + engine.getLocation());

		if (newState == Worker.State.SUCCEEDED) {
			handlePageLoadSuccess();
		} else {
			if (newState == Worker.State.SCHEDULED) {
				if (handlePageLoadScheduled()) {
					cancelPageLoad();
				}
			}
		}
	}

	/**
	 * The listener's new error is forwarded only while the worker still reports an exception, so
	 * resetting the property to null triggers nothing.
	 */
	private void handleLoadWorkerException(Throwable throwable) {
		Worker<Void> worker = null;
		Throwable error = null;
		if (engine != null) {
			worker = engine.getLoadWorker();
		}
		if (worker != null) {
			error = worker.getException();
		}
		if (error != null) {
			handleSiteLoadError(throwable);
		}
	}

	protected void setupContextMenu(WebView view) {

	}

	/**
	 * The cursor is reset at once, while the actual cancel is queued on the JavaFX thread.
	 */
	private void cancelPageLoad() {
		setBusyCursor(false);
		runLater(new Runnable() {

			@Override
			public void run() {
				logger.debug("Cancel loading " + engine.getLocation());
				engine.getLoadWorker().cancel();
			}
		});
	}

	protected void handlePageLoadSuccess() {
		logger.debug(engine.getLocation() + " page loading.");
		retrieveCurrentDocument();
	}

	protected void handleSiteLoadError(Throwable error) {
		setBusyCursor(false);
		String message = "Error loading " + engine.getLocation() + ".";
		if (error != null) {
			message = message + "\n" + error.getMessage();
		}
		logger.error(message);
	}

	/**
	 * The base version clears the document and returns false, so loads are never cancelled unless
	 * a subclass returns true.
	 */
	protected boolean handlePageLoadScheduled() {
		logger.debug(engine.getLocation() + " page scheduled for load.");
		boolean result = false;
		doCleanup();
		return result;
	}

	protected void doCleanup() {
		currentWebDoc = null;
	}

	protected void loadURL(final String url) {
		runLater(new Runnable() {

			@Override
			public void run() {
				logger.debug("loading " + url);
				engine.load(url);
			}
		});
	}

	/**
	 * Reloads whatever url is stored; setURL changes that value without loading it.
	 */
	public void reloadURL() {
		logger.info("attempting to reload " + this.url);
		loadURL(this.url);
	}

	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * Get ready to destroy.
	 */
	public void dispose() {
		logger.debug("Disposing WebView panel.");
		if (thrdPiston != null) {
			thrdPiston.setDone(true);
			thrdPiston = null;
		}
		doCleanup();
	}

	/**
	 * Returns null while the engine has not yet been created.
	 */
	public Object execScript(String script) {
		Object result = null;
		if (engine != null) {
			result = engine.executeScript(script);
		}
		return result;
	}

	public String getTargetLocation() {
		String location = "";
		if (engine != null) {
			location = engine.getLocation();
		}
		return location;
	}

	public String getTargetTitle() {
		String title = "";
		if (engine != null) {
			title = engine.getTitle();
		}
		return title;
	}

	/**
	 * Run a task on the JavaFX platform thread.
	 * 
	 * @param task
	 *            Runnable
	 */
	public void runLater(Runnable task) {
		// The wrapper logs any exception from the task instead of letting it reach the JavaFX
		// thread.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (Throwable e) {
					logger.error("", e);
				}
			}
		});
	}

	protected void retrieveCurrentDocument() {
		// get the DOM document
		currentWebDoc = engine.getDocument();
	}

	public String getURLString() {
		return this.url;
	}
}
