package com.syberex.ui.fw;

import com.syberex.logging.ApplLog;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;

/**
 * Repaint manager that reports Swing components changed off the event dispatch thread. Each
 * violation is written with its stack trace to the UI debug log (on in the dev environment); the
 * repaint itself goes ahead as usual.
 */
public class CheckThreadViolationRepaintManager extends RepaintManager {

    @Override
    public synchronized void addInvalidComponent(JComponent component) {
        checkThreadViolations(component);
        super.addInvalidComponent(component);
    }

    @Override
    public void addDirtyRegion(JComponent component, int x, int y, int w, int h) {
        checkThreadViolations(component);
        super.addDirtyRegion(component, x, y, w, h);
    }

    private void checkThreadViolations(JComponent component) {
        if (SwingUtilities.isEventDispatchThread()) {
            return;
        }
        // Components not yet shown may be built on any thread.
        if (!component.isShowing()) {
            return;
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        boolean repaint = false;
        boolean fromSwing = false;
        for (StackTraceElement st : stack) {
            // repaint may be called from any thread, unless Swing itself called it from a
            // setter, which means a property was changed off the event dispatch thread.
            if (repaint && st.getClassName().startsWith("javax.swing.")) {
                fromSwing = true;
            }
            if ("repaint".equals(st.getMethodName())) {
                repaint = true;
                fromSwing = false;
            }
        }
        if (repaint && !fromSwing) {
            return;
        }
        Log log = ApplLog.getUILog();
        if (log.isDebugEnabled()) {
            log.debug("EDT violation on " + component.getClass().getName(),
                    new IllegalStateException("Swing component changed off the event dispatch thread"));
        }
    }
}
