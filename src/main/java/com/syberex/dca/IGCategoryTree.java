/*
 * Indexes catalog categories for lookup by several keys: tree nodes by category row ID, and
 * categories by source ID, ACES part-type ID and row ID. Callers fill the maps through
 * addWPCategory or addACESCategory before using the getters. A key not yet added gives null, and
 * adding a key again replaces the earlier entry.
 */
package com.syberex.dca;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class IGCategoryTree implements Serializable {
	private CategoryTreeNode rootCategoryTreeNode;

	// The hash table containing ~all~ of the WP categories, by their
	// WP CategoryID
	private HashMap<String, CategoryTreeNode> categoriesMap = new HashMap<String, CategoryTreeNode>();

	// A secondary hashtable for Categories, keyed to the
	// Category Source ID

	private HashMap<String, Category> sourceIDCatMap = new HashMap<String, Category>();

	/**
	 * Categories are keyed by their acesID as decimal text and read by
	 * getACESCategoryByPartTypeId, so an acesID of 42 is looked up with "42".
	 */
	private HashMap<String, Category> acesIDCatMap = new HashMap<String, Category>();

	private HashMap<String, Category> acesRowIDCatMap = new HashMap<String, Category>();

	/**
	 * Leaves the root null, and getRootCategoryTreeNode then returns null because nothing else
	 * sets it.
	 */
	public IGCategoryTree() {

	}

	public IGCategoryTree(CategoryTreeNode root) {
		rootCategoryTreeNode = root;
	}

	public final CategoryTreeNode getRootCategoryTreeNode() {
		return rootCategoryTreeNode;
	}

	/**
	 * Fills only the two ACES maps and does not check acesID, so the category cannot be found by
	 * source ID or as a tree node.
	 */
	public void addACESCategory(Category cat) {
		acesIDCatMap.put(String.valueOf(cat.acesID), cat);
		acesRowIDCatMap.put(String.valueOf(cat.id), cat);
	}

	public Category getACESCategoryByRowId(String id) {
		return acesRowIDCatMap.get(id);
	}

	public Category getACESCategoryByPartTypeId(String id) {
		return acesIDCatMap.get(id);
	}

	// Indexes the node's category by source ID, ACES IDs and row ID
	public void addWPCategory(CategoryTreeNode catTreeNode) {
		Category category = catTreeNode.getCategory();
		String categorySourceID = category.categorySourceID;

		// A null or empty source ID is skipped, so such categories never enter sourceIDCatMap.
		if (this.isNotEmpty(categorySourceID)) {
			this.sourceIDCatMap.put(categorySourceID, category);
		}
		// An acesID of 0 keeps the category out of both ACES maps, but it is still indexed as a
		// tree node below.
		if (category.acesID != 0) {
			this.acesIDCatMap.put(String.valueOf(category.acesID), category);
			this.acesRowIDCatMap.put(String.valueOf(category.id), category);
		}
		categoriesMap.put(category.id, catTreeNode);
	}

	private boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	private boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public Category getWPCategoryBySourceID(String sid) {
		return sourceIDCatMap.get(sid);
	}

	public CategoryTreeNode getWPTreeNodeByCategoryRowId(String rowId) {
		return categoriesMap.get(rowId);
	}

	// Print all category maps on stdout.
	public void printCategoriesTree() {

		// Prints the ACES ID map, then the row ID map, the source ID map and the tree node map;
		// within each map the order is HashMap's and is not fixed.
		Iterator<Entry<String, Category>> it = acesIDCatMap.entrySet()
				.iterator();

		while (it.hasNext()) {

			Map.Entry<String, Category> pairs = it.next();
			Object key = pairs.getKey();
			Object value = pairs.getValue();
			System.out.println(key + "=" + value);

		}

		it = acesRowIDCatMap.entrySet().iterator();

		while (it.hasNext()) {

			Map.Entry<String, Category> pairs = it.next();
			Object key = pairs.getKey();
			Object value = pairs.getValue();
			System.out.println(key + "=" + value);

		}
		it = sourceIDCatMap.entrySet().iterator();

		while (it.hasNext()) {

			Map.Entry<String, Category> pairs = it.next();
			Object key = pairs.getKey();
			Object value = pairs.getValue();
			System.out.println(key + "=" + value);

		}
		Iterator<Entry<String, CategoryTreeNode>> terator = categoriesMap
				.entrySet().iterator();

		while (terator.hasNext()) {
			Map.Entry<String, CategoryTreeNode> pairs = terator.next();
			Object key = pairs.getKey();
			Object value = pairs.getValue();
			System.out.println(key + "=" + value);
		}
	}
}
