package com.syberex.ui.fw.table;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grouper.DefaultObjectGrouper;
import com.jidesoft.grouper.GrouperContext;

/**
 * <p>
 * Title: Grouper model of a component
 * </p>
 * 
 * <b> Component grouper for table model </b>
 * 
 */
public class ComponentGrouper extends DefaultObjectGrouper {
	static public final GrouperContext CONTEXT = new GrouperContext("ComponentGrouper");
	static public final ComparatorContext COMPARTOR_CONTEXT = new ComparatorContext("ComponentGrouperCompareContext");
	
	public Object getValue(Object obj) {
		// Groups by the component's string value, so components showing the same text fall into
		// one group.
		return ComponentValueUtil.getValue(obj);
	}

	public Class<?> getType() {
		// String, to match the string values returned by getValue.
		return String.class;
	}

	// return null, take default 
	public ComparatorContext getComparatorContext() {
		return null;
	}
}
