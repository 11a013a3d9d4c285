/*
 * Category tree node shown as a part: its text is the node's category description, optionally
 * prefixed with the category source ID.
 */
package com.syberex.ui.shared.framecatalog.summary;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DisplayCodes;
import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPartKey;

/**
 * Subcategory part described by its category tree node.
 * 
 */
class SubcategoryPart extends DIALPart
{
	public SubcategoryPart(DIALPartKey dialPartKey, CategoryTreeNode catNode)
	{
		super(dialPartKey,"", 6);
		super.setCategoryTreeNode(catNode);
		// init reads catNode, so it must run after setCategoryTreeNode.
		init();
	}
 
 	private void init()
 	{
 		sPart=catNode.getCategoryDesc();
 	}
	
 	@Override
	protected void initData(String sPart, int type) 
	{
		this.sPart=sPart;
		this.type=type;
	}
 	@Override
	public String getToolTipText()
    {
		return super.getToolTipText();
    }
	@Override
	public String getDebugID()
	{
		// Only in the test environment, this yields text like " (srcID - categoryID)". Elsewhere
		// it returns an empty string.
		if(ApplLog.isTestEnv())
		{
			StringBuffer buf=new StringBuffer();
			buf.append(" (");
			buf.append(getCategorySourceID());
			buf.append(" - ");
			buf.append(catNode.getCategory().id);
			buf.append(")");
			return buf.toString();
		}
		return "";
	}
	@Override
	public String getGeneralPurposeDisplay()
	{
		StringBuffer buf=new StringBuffer();
		if (catNode!=null)
		{
			buf.append(catNode.getCategoryDesc());
		}
		else
		{
			buf.append(getDescription());
		}
		// With display codes on, the source ID goes in front. For example, source ID "X1" and
		// description "Hoses" give "X1 Hoses".
		if (DisplayCodes.isEnabled())
		{
			String str=getCategorySourceID();
			buf.insert(0, str+" ");
		}
		return buf.toString();
	}
}
