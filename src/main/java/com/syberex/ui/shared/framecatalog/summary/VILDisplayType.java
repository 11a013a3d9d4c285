/*
 * Defines four display type constants: Category, Other, Complete and Search.
 */
package com.syberex.ui.shared.framecatalog.summary;

public enum VILDisplayType {
	Category,
	Other,
	Complete,
	Search
}
