/*
 * Batik user-agent that writes errors, messages and alerts to the error log instead of showing
 * them. Exceptions also go to the application exception handler when ApplLog reports a development
 * environment.
 */
package com.syberex.ui.shared.diagram.viewer;

import com.syberex.logging.ApplLog;
import com.syberex.ui.fw.ExceptionHandler;

import org.apache.batik.swing.svg.SVGUserAgentAdapter;
import org.apache.commons.logging.Log;

/**
 * Logs viewer errors and messages instead of displaying them.
 * 
 */
public class ViewerErrorHandler extends SVGUserAgentAdapter {

	private Log logger = ApplLog.getLogger(getClass());

	@Override
	public void displayError(String message) {
		logger.error(message);
	}

	@Override
	public void displayError(Exception ex) {
		logger.error("", ex);
		if (ApplLog.isDevEnv()) {
			ExceptionHandler.getInstance().handle(ex);
		}
	}

	@Override
	public void displayMessage(String message) {
		// Informational messages are also logged at error level.
		logger.error(message);
	}

	@Override
	public void showAlert(String message) {
		logger.error(message);
	}
}
