/*
 * A hash set of entries copied from a collection, tagged with a set name.
 */
package com.syberex.boot;

import java.util.Collection;
import java.util.HashSet;

class DependencySet extends HashSet {
	String sName = "";
	
	public DependencySet( Collection c
										  , String sName ) {
		super(c);
		this.sName = sName;
	}
}
