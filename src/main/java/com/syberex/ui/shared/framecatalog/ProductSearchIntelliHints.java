/*
 * Supplies type-ahead hints for a text field from category tree nodes, matched on their
 * lower-cased descriptions. replaceHints clears the completion list and refills it from the
 * subtrees of the enabled nodes, keeping one entry per description and sorting them
 * case-insensitively. updateHints then sizes the dropdown to fit the matches, within the space
 * left in the window below the field. The isHintUpdateable flag, shared with the base class and
 * with outside callers, lets one update be skipped and is set back to true after every updateHints
 * call. getSelectedHint and getCategoryTreeNode map between displayed descriptions and nodes.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.ui.fw.BaseListDataIntelliHints;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class ProductSearchIntelliHints extends BaseListDataIntelliHints<CategoryTreeNode>
{
	/**
	 * Fixed pixel height assumed for each hint row when the dropdown height is worked out.
	 */
	private static final int ROW_HEIGHT = 18;

	public ProductSearchIntelliHints(JTextComponent textComponent)
	{
		super(textComponent, new ArrayList<CategoryTreeNode>());
	}

	@Override
	protected void createCompletionList()
	{
		setCompletionList(new ArrayList<CategoryTreeNode>());
	}

	@Override
	protected void createLooseMatches()
	{
		// Each value has the form of a regular expression in which "/?" makes the slash optional,
		// so "a/?c" matches both "ac" and "a/c".
		looseMatches = new Hashtable<String, String>();
		// like "ps"; // (power steering)
		looseMatches.put("ac", "a/?c");
		looseMatches.put("ps", "p/?s");
	}

	@Override
	protected String removeRegExMetaCharacters(String s)
	{
		// $( ) * + . [ ] ? \ ^ { } |
		return s.replace("<", "").replace("(", "").replace("[", "").replace("{", "").replace("\\", "").replace("^", "").replace("-", "").replace("=", "").replace("$", "").replace("!", "").replace("|", "").replace("]", "").replace("}", "").replace(")", "").replace("?", "").replace("*", "").replace("+", "").replace(".", "").replace(">", "");
	}

	@Override
	protected String getListEntryString(CategoryTreeNode treeNode)
	{
		// A null node yields the empty string instead of failing.
		String s = "";
		if (treeNode != null)
		{
			// Lower-cased so matching ignores case; the renderer still shows the description in
			// its own case.
			s = treeNode.getCategoryDesc().toLowerCase();
		}
		return s;
	}

	@Override
	protected int getTextComponentWidth()
	{
		return super.getTextComponentWidth();
	}

	@Override
	public boolean updateHints(Object dummy)
	{

		boolean updated = true;

		// When the flag is false the base update is skipped but updated stays true, so the
		// dropdown is still resized to the current list.
		if(isHintUpdateable)
			updated = super.updateHints(dummy);

		// Make sure to reset the flag back to normal
		// Note that the flag might have been set to false from outside.
		isHintUpdateable = true;

		if(updated)
		{

			// Make sure that the Hints Panel maintains uniform height
			// either the Max Allowable Pixel height set for the component
			// or, The height that would be needed to display the whole list
			// whichever is less
			int listEntryHeight = getList().getModel().getSize() * ROW_HEIGHT;

			int newHintsDropdownHeight = Math.min(getAllowableDropdownHeight(), listEntryHeight);

			Dimension size = new Dimension(getTextComponentWidth(), newHintsDropdownHeight);
			hintsComponent.setPreferredSize(size);

			hintsComponent.revalidate();

		}

		return updated;
	}

	private int getAllowableDropdownHeight()
	{
		JTextComponent textComponent = getTextComponent();

		Window window = SwingUtilities.getWindowAncestor(textComponent);

		if (window != null)
		{
			int screenHeight = window.getHeight();

			Point windowLocation = window.getLocationOnScreen();

			Point textComponentLocation = textComponent.getLocationOnScreen();
			// The offset is the field's bottom edge measured from the window's top, e.g. window at
			// y=100 and field at y=160 with height 20 give 80, so a 600-high window allows
			// 600-80-10 = 510 pixels; without a window ancestor the result is 0 and the dropdown
			// gets no height.
			int offset = textComponentLocation.y - windowLocation.y + textComponent.getHeight();

			return screenHeight - offset - 10;
		}
		else
			return 0;
	}

	@Override
	protected Rectangle getCaretRectangleForPopup(int position) throws BadLocationException
	{
		JTextComponent textComponent = getTextComponent();
		TextUI textUI = getTextComponentUI();

		Rectangle r = textUI.modelToView(textComponent, position);
		// Setting x to 0 anchors the popup at the field's left edge rather than at the caret's
		// column.
		r.x = 0;

		return r;
	}

	@Override
	protected TextUI getTextComponentUI()
	{
		JTextComponent textComponent = getTextComponent();
		return textComponent.getUI();
	}

	@Override
	public String getSelectedHint()
	{
		// The cast assumes every list item is a CategoryTreeNode.
		Object comp = super.getSelectedHint();
		if (comp != null)
		{
			return ((CategoryTreeNode) comp).getCategoryDesc();
		}
		else
		{
			// With nothing selected the typed text is returned, so the caller still gets a search
			// string.
			return getTextComponent().getText();
		}
	}

	public CategoryTreeNode getCategoryTreeNode(String desc)
	{
		// Linear scan that returns the first node whose description equals desc ignoring case, or
		// null; the raw cast adapts the base class's list type.
		Iterator<CategoryTreeNode> iter = ((List<CategoryTreeNode>) (List) getCompletionList()).iterator();
		while (iter.hasNext())
		{
			CategoryTreeNode node = iter.next();
			if (node.getCategoryDesc().equalsIgnoreCase(desc))
			{
				return node;
			}
		}
		return null;
	}

	/**
	 * Adds every distinct category of the enabled nodes and their descendants to the completion list.
	 *
	 * @param nodes ListHints will be created from these tree nodes
	 */
	private void addHintsFromTreeNode(Set<CategoryTreeNode> nodes)
	{
		// Descriptions already added are skipped, so a description found under several roots
		// appears once, as the first node reached in breadth-first order.
		Set<String> addedCategories = new HashSet<String>();
		// do not hint categories that are disabled
		try
		{
			Enumeration iter;
			CategoryTreeNode treeNode;
			for (CategoryTreeNode node : nodes)
			{
				if (node.isEnabled())
				{
					// The enumeration starts with the node itself, so the enabled root is hinted
					// along with all its descendants; only the roots are checked with isEnabled.
					iter = node.breadthFirstEnumeration();
					while (iter.hasMoreElements())
					{
						treeNode = (CategoryTreeNode) iter.nextElement();
						if (!addedCategories.contains(treeNode.getCategoryDesc()))
						{
							addToCompletionList(treeNode);
							addedCategories.add(treeNode.getCategoryDesc());
						}
					}
				}
				// The list is re-sorted after each root, so the final order is the same as one
				// sort at the end.
				sortCompletionList();
			}
		}
		catch (Exception e)
		{
			// An exception stops the remaining roots; entries added before it stay in the list.
			logger.error("Cannot update product search hints.", e);
		}
		addedCategories.clear();
	}

	private void sortCompletionList()
	{
		Collections.sort(getCompletionList(), getComparator());
	}

	private void addToCompletionList(CategoryTreeNode child)
	{
		getCompletionList().add(child);
	}

	private void clearCompletionList()
	{
		getCompletionList().clear();
	}

	public void replaceHints(Set<CategoryTreeNode> nodes)
	{
		// Replacing turns updates back on before the list is rebuilt.
		isHintUpdateable = true;
		clearCompletionList();
		addHintsFromTreeNode(nodes);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Comparator getComparator()
	{
		// Returns a new comparator on each call, ordering by lower-cased description.
		return new ProductSearchIntelliHintsComparator();
	}

	@Override
	protected DefaultListCellRenderer createListRenderer()
	{
		return new ProductSearchIntelliHintsRenderer();
	}
}
