package com.syberex.ui.shared.pref;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that holds a display name and the name of the panel class to create for it.
 */
public class PreferenceTreeNode extends DefaultMutableTreeNode
{
	private String panelName; // name that shows up in the panel navigation
	private String className; // name of the class that is instantiated for the panel

	
	/**
	 * Constructor for PreferenceTreeNode.
	 * @param panelName
	 * @param className
	 */
	public PreferenceTreeNode(String panelName, String className)
	{
		super();
		this.panelName = panelName;
		this.className = className;
	}
	
	/**
	 * getPanelName
	 * @return panelName used to identify the tree node
	 */
	public String getPanelName()
	{
		return panelName;
	}

	/**
	 * getClassName name of the class that is instantiated for the panel
	 * @return
	 */
	public String getClassName()
	{
		return className;
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// JTree labels nodes by toString, so this is the text shown in the navigation.
		return panelName;
	}
	
}
