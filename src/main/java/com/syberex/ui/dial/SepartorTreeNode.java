/*
 * Tree node wrapping a fixed placeholder Navigation named "empty", passing false.
 */
package com.syberex.ui.dial;

public class SepartorTreeNode extends NavigationTreeNode {

	public SepartorTreeNode() {
		super(new Navigation("empty", null, -1), false);
	}
}
