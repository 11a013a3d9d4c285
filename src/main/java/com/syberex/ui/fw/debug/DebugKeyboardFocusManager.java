/*
 * Installs a focus-manager listener that prints every property change to standard output and marks
 * the focused Swing component with a red line border. On each focusOwner change the previous
 * owner's border is set to null, which discards whatever border it had instead of restoring it.
 */
package com.syberex.ui.fw.debug;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class DebugKeyboardFocusManager {

	public static void startDebug(){
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
		.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String propertyName = e.getPropertyName();
				System.out.println("focusManager propertyChange "+propertyName);
				// Only focusOwner changes touch borders. A null owner or one that is not a
				// JComponent is skipped by the instanceof checks.
				if ("focusOwner".equals(propertyName)) {
					// the old component lost focus, reset its border
					Object oldO = e.getOldValue();
					if (oldO != null && oldO instanceof JComponent) {
						JComponent oldOwner = (JComponent) oldO;
						oldOwner.setBorder(null);
					}

					Object newO = e.getNewValue();
					System.out.println("getNewValue "+newO);
					if (newO != null && newO instanceof JComponent) {
						JComponent focusOwner = (JComponent) newO;
						focusOwner.setBorder(BorderFactory.createLineBorder(Color.red));
					}
				}
			}
		});
	}
}
