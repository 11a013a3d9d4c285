package com.syberex.ui.fw;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Traversal follows the order in which components were registered. It wraps at both ends and skips
 * disabled or unfocusable components.
 */
public class DefaultFocusTraversalPolicy extends FocusTraversalPolicy {

	private Vector<Component> focusComponents;

	public DefaultFocusTraversalPolicy() {
		focusComponents = new Vector<Component>();

	}

	public DefaultFocusTraversalPolicy(Vector<Component> focusComponents) {
		// Each entry goes through addComponent so that combo box handling applies here too.
		this.focusComponents = new Vector<Component>(focusComponents.size());
		for (Component c : focusComponents) {
			addComponent(c);
		}
	}

	public void addComponent(Component c) {
		// This is checked only when assertions are enabled.
		assert c.isFocusable();
		// An editable combo box is registered through its editor component, which is what receives
		// focus. A non-editable combo box is not added.
		if (c instanceof JComboBox) {
			JComboBox jcb = (JComboBox)c;
			if (jcb.isEditable()) {
				Component com = jcb.getEditor().getEditorComponent();
				this.focusComponents.add(com);
			}
		} else {
			this.focusComponents.add(c);
		}
	}

	@Override
	public Component getComponentAfter(Container aContainer,
			Component aComponent) {

		// no components in vector. Just ignore.
		if (focusComponents.isEmpty()) {
			return null;
		}

		// find the component that we want to have focus and initialize the
		// reference
		int indexCurrent = focusComponents.indexOf(aComponent);
		// An unregistered component gives index -1, so traversal starts at index 0. From the last
		// index it wraps to 0.
		int nextComponentIndex = (indexCurrent + 1) % focusComponents.size();
		Component nextComp = focusComponents.get(nextComponentIndex);

		// if it isn't traversable, look for the next traversable one
		// further on in the vector.
		if (!isTraversable(nextComp)) {

			// The search runs to the end of the vector, then wraps to the start. If it finds
			// nothing, the first component is returned even when it is not traversable.
			nextComp = findNextFocusableComponent(nextComponentIndex);
			if (nextComp == null) {
				nextComp = findNextFocusableComponent(0);
			}

			// no traversable component found anywhere in the vector
			if (nextComp == null) {
				// go to first component.
				return getFirstComponent(aContainer);
			}
		}
		return nextComp;
	}

	private boolean isTraversable(Component component) {
		if (component.isFocusable()
				&& component.isEnabled()) {
			return true;
		}
		return false;
	}

	/*
	 * finds the next enabled component on the vector starting with newIndex
	 */
	private Component findNextFocusableComponent(int newIndex) {
		Component theComp = null;
		for ( int i = newIndex; i < focusComponents.size(); i++ ) {
			Component component = focusComponents.get( i );

			// find this component
			if (isTraversable(component)){
				theComp = component;
				break;
			}
		}

		return theComp;
	} 

	/*
	 * finds the previous enabled component on the vector before newIndex
	 */
	private Component findPreviousFocusableComponent(int newIndex) {
		Component theComp = null;
		for ( int i = newIndex - 1; i >= 0; i-- ) {
			Component component = focusComponents.get( i );

			// find this component
			if (isTraversable(component)){
				theComp = component;
				break;
			}
		}

		return theComp;	
	} 

	@Override
	public Component getComponentBefore(Container aContainer,
			Component aComponent) {
		if (focusComponents.isEmpty()) {
			return null;
		}
		int indexCurrent = focusComponents.indexOf(aComponent);
		// An unregistered component gives -2 here, which wraps to the last index.
		int nextComponentIndex = indexCurrent - 1;
		if (nextComponentIndex < 0) {
			nextComponentIndex = focusComponents.size() - 1;
		}
		Component nextComp = focusComponents.get(nextComponentIndex);
		if (!isTraversable(nextComp)){
			// The search runs backward, then wraps to the end. If it finds nothing, the last
			// component is returned even when it is not traversable.
			nextComp = findPreviousFocusableComponent(nextComponentIndex);
			if (nextComp == null) {
				nextComp = findPreviousFocusableComponent(focusComponents.size());
			}
			if (nextComp == null) {
				// go to last component.
				return getLastComponent(aContainer);
			}
		}
		return nextComp;
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {

		if (!focusComponents.isEmpty()) {
			return focusComponents.get(0);
		}

		return null;
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		if (!focusComponents.isEmpty()) {
			return focusComponents.lastElement();
		}
		return null;
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		if (!focusComponents.isEmpty()) {
			return focusComponents.get(0);
		}
		return null;
	}

	public void addTraversalPolicy(DefaultFocusTraversalPolicy policy) {
		// Duplicates are not filtered, and indexOf then finds the first occurrence.
		for (Component component: policy.getComponents()) {
			addComponent(component);

		}

	}

	/**
	 * Returns the live vector, not a copy.
	 */
	private Vector<Component> getComponents() {
		return focusComponents;
	}

}
