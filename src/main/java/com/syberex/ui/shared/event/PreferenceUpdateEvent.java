/*
 * Event carrying the set of changed preference property names. The set is stored and returned as
 * the same reference the constructor received.
 */
package com.syberex.ui.shared.event;

import com.syberex.ui.fw.event.AbstractEvent;

import java.util.Set;

public class PreferenceUpdateEvent extends AbstractEvent{
	
	private Set<String> changedPropsSet;

	public PreferenceUpdateEvent(Object source,Set<String> changedPropsSet) {
		super(source);
		this.changedPropsSet = changedPropsSet;
	}

	public Set<String> getChangedPropsSet() {
		return this.changedPropsSet;
	}

}
