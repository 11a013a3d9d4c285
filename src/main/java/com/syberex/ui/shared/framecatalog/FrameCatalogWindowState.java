/*
 * Holds the catalog window's current state as a shared static int, starting as not showing.
 */
package com.syberex.ui.shared.framecatalog;

/**
 * To manage Catalog Window state
 */
public final class FrameCatalogWindowState {

	public static final int CATALOG_SHOWING = 1;
	public static final int CATALOG_ON_TOP = 2;
	public static final int CATALOG_NOT_SHOWING = 0;
	public static int currentState = CATALOG_NOT_SHOWING;

}
