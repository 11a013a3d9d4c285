package com.syberex.dca;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 *  Class which inherits from DefaultMutableTreeNode and is used
 *  by a TreeModel for the Category Tree
 *
 */
@SuppressWarnings("serial")
public class CategoryTreeNode extends DefaultMutableTreeNode implements Comparable
{

	private Category category;
	private boolean bEnabled = true;
	
	/**
	 * The user object and the category field are two separate Category instances built from the
	 * same values. setCategoryLevel therefore changes only the field, not what getUserObject
	 * returns. The next two constructors share this behavior.
	 */
	public CategoryTreeNode( int iLevel, String sID, String sDesc )
	{
		super( new Category( iLevel, sID, sDesc ));
		category = new Category( iLevel, sID, sDesc );
	}

	public CategoryTreeNode( int iLevel, String sID, String sDesc, boolean bChildren )
	{
		super( new Category( iLevel, sID, sDesc ),bChildren );
		category = new Category( iLevel, sID, sDesc ); 
	}

	public CategoryTreeNode( int iLevel, String sID, String sDesc, boolean bChildren, boolean bEnabled )
	{
		super( new Category( iLevel, sID, sDesc ),bChildren );
		category = new Category( iLevel, sID, sDesc );
		
		this.bEnabled = bEnabled;
	}	
	
	/**
	 * Here the user object and the category field are the same instance.
	 */
	public CategoryTreeNode( Category cat, boolean bChildren )
    {
        super( cat, bChildren );
        category = cat;        
    }

    public String getCategoryCode()
    {
        return category.id;
    }

    public String getCategoryDesc()
    {
        return category.description;
    }

    public int getCategoryLevel()
    {
        return category.level;
    }

    public void setCategoryLevel(int iLevel)
    {
        category.level = iLevel;
    }


    public Category getCategory()
    {
        return category;
    }
	
	public int compareTo( Object o ){
		CategoryTreeNode cat = (CategoryTreeNode)o;
		
		// The sort key follows the global DisplayCodes switch: source id when codes are shown,
		// description otherwise. In the source-id branch, a null source id on this node throws
		// NullPointerException.
		if( DisplayCodes.isEnabled() ){
			// nodes without a source id sort after this one
			if( cat.getCategory().categorySourceID == null ) return 1;
			return getCategory().categorySourceID.compareTo( cat.getCategory().categorySourceID );
		}else{
			return getCategoryDesc().compareTo( cat.getCategoryDesc() );
		}
	}
	
	/**
	 * Returns the category source id from the Category object.
	 * 
	 * @return String
	 */
	public String getCategorySourceID(){
		return this.category.categorySourceID;
	}

	/**
	 * Returns the display string.
	 *  
	 * @return String
	 */
	public String getDisplayStr(){
		if( DisplayCodes.isEnabled() ){
			// Diagram nodes and their descendants never show codes.
			if( this.isDiagram() || this.isDiagramChild() ){
				return this.getCategoryDesc();
			}else{
				return this.getCategorySourceID() + " " + this.getCategoryDesc();
			}
		}else{
			return this.getCategoryDesc();			
		}
		
	}

    /**
     * Returns true if this node has no children and none of its
     * sibling nodes has children.
     * 
     * @return boolean
     */
	public boolean isLeaf()
	{		
		// A childless node counts as a leaf only when none of its siblings has children, so it
		// reports false if any sibling does.
		if( getChildCount() > 0 ) return false;
		if( !isSiblingsLeafNode() ) return false; 
		return true;
	}	

    /**
     * Returns true if none of the sibling nodes of this node
     * has children
     * 
     * @return boolean
     */
	public boolean isSiblingsLeafNode(){
		// A node without a parent has no siblings and falls back to the default leaf test.
		TreeNode[] nodes = getSiblingNodes();
		if( nodes == null ) return super.isLeaf();
		
	    for (int i = 0; i < nodes.length; i++) {			
			if( nodes[i].getChildCount() > 0 )	return false;			
		}
		return true;		
	}

    /**
     * Returns all the sibling nodes of this node excluding this node,
     * or null if this node has no parent.
     *  
     * @return TreeNode[]
     */
	private TreeNode[] getSiblingNodes(){
		
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)getParent();		
		if( parent == null ) return null;
		int index = 0;
		int count = parent.getChildCount();
		// The array is sized for every child except this one, so this node must be one of its
		// parent's children or the copy overruns. A lone child gets an empty array.
		TreeNode[] nodes = new TreeNode[count-1];
		
		TreeNode child;
		for (int i =0; i < count; i++) {
			child = parent.getChildAt( i );
			if(child != this){
				nodes[index++] = child;
			}
		}
		return nodes;
	}
	
	/**
	 * Is the CategoryTreeNode enabled or disabled.  A disabled node
	 * would be a node that is not allowed to be selected by the user.
	 * 
	 * @return true if enabled, false otherwise
	 */
	public final boolean isEnabled() {
		return bEnabled;
	}

	/**
	 * Enable or disables the tree node.  Disabled nodes are not allowed
	 * to be selected by the user.
	 * 
	 * @param bEnabled	true to set the node to enable, false to set the node to disable
	 */
	public final void setEnabled(boolean bEnabled) {
		this.bEnabled = bEnabled;
	}
	
	/**
	 *   Traverses the tree node looking for a match on the category id or description 
	 *   filed stored in an associated Category object, which has been set to be
	 *   the user object of this node.
	 *   
	 *   @return					flag indictes if the category is general purpose
	 */
	public boolean isGeneralPurpose(){
		
		TreeNode[] paths = this.getPath();
		Category c;
		boolean flag = false;
		// paths[0] is the root, so paths[1] is the top-level category this node sits under, and
		// the root always returns false. Every node on the path must be a CategoryTreeNode or the
		// cast fails.
		if( paths.length > 1 ){
			c = ((CategoryTreeNode)paths[1]).getCategory();
	    	flag = (CategoryName.GENERAL_PURPOSE.isMatch( c.description )|| CategoryName.GENERAL_PURPOSE.isMatch( c.id ));
		}		
		return flag;
		
	}
	
	/**
	 *   Traverses the tree node looking for a match on the category id or description 
	 *   filed stored in an associated Category object, which has been set to be
	 *   the user object of this node.
	 *   
	 *   @return					flag indictes if the category is performance
	 */
	public boolean isPerformance(){

		TreeNode[] paths = this.getPath();
		Category c;
		boolean flag = false;
		if( paths.length > 1 ){
			c = ((CategoryTreeNode)paths[1]).getCategory();	
			flag = (CategoryName.PERFORMANCE.isMatch( c.description )|| CategoryName.PERFORMANCE.isMatch( c.id ));
		}

		return flag;
	}
	
	/**
	 *   Traverses the tree node looking for a match on the category id or description 
	 *   filed stored in an associated Category object, which has been set to be
	 *   the user object of this node.
	 *   
	 *   @return					flag indictes if the category is replacement
	 */
	public boolean isReplacement(){
		
		TreeNode[] paths = this.getPath();
		Category c;
		boolean flag = false;		
		if( paths.length > 1 ){
			c = ((CategoryTreeNode)paths[1]).getCategory();		
			flag = (CategoryName.REPLACEMENT.isMatch( c.description )|| CategoryName.REPLACEMENT.isMatch( c.id ));
		}
		// True only for the top-level Replacement node itself, with path length 2;
		// isReplacementChildNode covers its descendants.
		return flag && paths.length == 2;
	}
	
	/**
	 *   Determines if the category is for a diagram.
	 *   
	 *   @return					flag indictes if the category is diagrams
	 */
	public boolean isDiagram(){						
		return (CategoryName.DIAGRAMS.isMatch( this.category.description ) || CategoryName.DIAGRAMS.isMatch( this.category.id ));		
	}

	/**
	 *   Determines if the category is for a fluids.
	 *   
	 *   @return					flag indictes if the category is fluids
	 */
	public boolean isFluids(){
		return (CategoryName.FLUIDS.isMatch( this.category.description ) || CategoryName.FLUIDS.isMatch( this.category.id ));		
	}
	
	
	/**
	 *   Determines if the category is contained in the diagram tree.
	 *   
	 *   @return					flag indictes if the category is part of the diagram branch
	 */
	public boolean isDiagramChild(){		
		TreeNode[] paths = this.getPath();
		boolean flag = false;
		
		// Checks every node from the root down to this one, so a diagram node counts as its own
		// child. The root alone returns false.
		if( paths.length > 1 ){		
			for (int i = 0; i < paths.length; i++) {
				flag = ((CategoryTreeNode)paths[i]).isDiagram();
				if( flag ){
					break;
				}						
			}
		}

		return flag;
	}
	
	/**
	 *   Determines if the category is contained in the replacement tree.
	 *   
	 *   @return					flag indictes if the category is part of the replacement branch
	 */
	public boolean isReplacementChildNode(){
		TreeNode[] paths = this.getPath();
		Category c;
		boolean flag = false;		
		if( paths.length > 1 ){
			c = ((CategoryTreeNode)paths[1]).getCategory();			
			flag = (CategoryName.REPLACEMENT.isMatch( c.description )|| CategoryName.REPLACEMENT.isMatch( c.id ));
		}
		// True only below the top-level Replacement node, never for that node itself.
		return flag && paths.length > 2;
	}
	
    /**
     * Returns the parent id of this category tree node.
     * @return String
     */
    public String getParenId() 
    {
    	return this.category.getParentId();
    }
}
