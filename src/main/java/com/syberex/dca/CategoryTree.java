package com.syberex.dca;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This is the Tree object, which contains the CategoryTree Root
 * node and a Hashtable, containing node objects, so the JTree
 * can search the category list for the children.
 *
 */
public class CategoryTree implements Serializable
{
	public CategoryTreeNode ctnRoot;
	public Hashtable htNodes;

	/**
	 * This constructor leaves ctnRoot null until a caller assigns it.
	 */
	public CategoryTree()
	{
		// Initial capacity 800 at load factor 0.75 means the table first grows once it holds about
		// 600 entries.
		htNodes = new Hashtable( 800, (float).75 );
	}

	public CategoryTree( int iLevel, String sID, String sDesc )
	{
		ctnRoot = new CategoryTreeNode( iLevel, sID, sDesc, true );
		htNodes = new Hashtable( 800, (float).75 );
	}

	public CategoryTree( Category cat )
	{
		ctnRoot = new CategoryTreeNode( cat, true );
		htNodes = new Hashtable( 800, (float).75 );
	}
}
