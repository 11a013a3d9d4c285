/*
 * Turns a table column, a list model, a category tree or a set of selected tree paths into an
 * array of search strings. It then answers type-ahead lookups by returning the index of the first
 * entry whose lowercased start equals the typed text. The tree-based builders also fill catArray
 * with the same nodes, sort it, and derive each string from the node at the same index, so an
 * index from findString maps straight to a node through findCategory. The path-based builder
 * shares alCat and hsCatCodes with addChildren and removeChildren across calls, and each change
 * rebuilds the arrays through buildArray.
 */
package com.syberex.ui.shared.framecatalog;

import com.syberex.dca.CategoryTreeNode;
import com.syberex.dca.DisplayCodes;
import com.syberex.ui.shared.framecatalog.dataobject.DIALPart;
import com.syberex.ui.shared.sort.TableSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SearchList
{
	/**
	 * Search strings; after a tree-based build, entry i describes catArray[i].
	 */
	private String[] sArray;
    /**
     * Category code to node; a later node with an equal code replaces the earlier entry.
     */
    private Hashtable<String, CategoryTreeNode> htCatCode;
	/**
	 * Parent nodes whose children are already in alCat, so addChildren does not append them twice.
	 */
	private HashSet<CategoryTreeNode> hsCatCodes = new HashSet<>(80);
    /**
     * Nodes in sorted order, parallel to sArray; only the tree-based builders and buildArray fill
     * it.
     */
    private CategoryTreeNode[] catArray;
    /**
     * Nodes gathered from tree paths and addChildren; nothing here clears it, so entries
     * accumulate over calls.
     */
    private ArrayList<CategoryTreeNode> alCat = new ArrayList<>();

    public SearchList() {
    }
    
    public SearchList(DefaultListModel lmodel) {
    	setModel(lmodel);
    }    
    
    public SearchList(DefaultTreeModel tmodel) {
    	setTreeModel(tmodel);
    }
    
    /**
     * Uses setTreeModelWithDisplayCodes, which lists source IDs instead of descriptions
     * while display codes are enabled.
     */
    public SearchList(DefaultTreeModel tmodel, boolean full_tree) {
    	setTreeModelWithDisplayCodes(tmodel);
    }       
    

	public void setModel(JTable table, int col)
    {
        // The table's model must be a TableSorter or this cast throws ClassCastException, and each
        // cell in the column must be non-null since it is converted with toString. catArray is not
        // touched, so only findString(String) fits this builder.
        TableSorter model = (TableSorter)table.getModel();
        int nrows = model.getRowCount();
        sArray = new String[nrows];
        
        for (int i=0;i<nrows;i++) {
            Object o = model.getValueAt(i,col);
            sArray[i] = o.toString();
        }
    }
	
	
	public void setTreeModelWithDisplayCodes(DefaultTreeModel tmodel)
    {
        try {
            ArrayList alC = new ArrayList<>();
        
            CategoryTreeNode catRoot = (CategoryTreeNode) 
                                         tmodel.getRoot();
                       
            // The enumeration order does not matter here because catArray is sorted before any
            // string is assigned.
            Enumeration eNum = catRoot.depthFirstEnumeration();
            while (eNum.hasMoreElements()) {
                alC.add(eNum.nextElement());
            }
            
            sArray = new String[alC.size()];
            htCatCode = new Hashtable<>(alC.size());
            catArray = new CategoryTreeNode[alC.size()];
    
            for (int i=0;i<sArray.length;i++) {
            	catArray[i] = (CategoryTreeNode)alC.get(i);          
                String catCode = catArray[i].getCategoryCode();
                htCatCode.put(catCode, catArray[i]);
            }
            
            // Arrays.sort uses the nodes' natural ordering, so CategoryTreeNode must be
            // Comparable; the strings are filled only after sorting so that sArray[i] always
            // describes the sorted catArray[i].
            Arrays.sort(catArray);
            
            for (int i=0;i<catArray.length;i++) {
                // DisplayCodes is checked for each node; with codes enabled the search string is
                // the category source ID instead of the description, which findString then tries
                // to match exactly before trying prefixes.
                if(DisplayCodes.isEnabled())
                {
                	sArray[i] = catArray[i].getCategory().categorySourceID;
                }
                else
                {
                    sArray[i] = catArray[i].getCategoryDesc();                  
                }
            }
     
            
        }
        catch (Exception e) {
            // Any failure is printed and not rethrown, so the fields stay as far as they had been
            // assigned.
            e.printStackTrace();
        }
    }
    
    /**
     * Same as setTreeModelWithDisplayCodes, but always searches by description.
     */
    public void setTreeModel(DefaultTreeModel tmodel)
    {
        try {
            ArrayList alC = new ArrayList<>();
        
            CategoryTreeNode catRoot = (CategoryTreeNode) 
                                         tmodel.getRoot();
                       
            Enumeration eNum = catRoot.depthFirstEnumeration();
            while (eNum.hasMoreElements()) { //builds ArrayList
                alC.add(eNum.nextElement());
            }
            
            sArray = new String[alC.size()];
            htCatCode = new Hashtable<>(alC.size());
            catArray = new CategoryTreeNode[alC.size()];
    
            for (int i=0;i<sArray.length;i++) {
            	catArray[i] = (CategoryTreeNode)alC.get(i);            
                htCatCode.put(catArray[i].getCategoryCode(), catArray[i]);
            }
            
            // Sorting before the descriptions are copied keeps sArray and catArray aligned index
            // for index.
            Arrays.sort(catArray);
            
            for (int i=0;i<catArray.length;i++) {
                sArray[i] = catArray[i].getCategoryDesc();
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
   /**
    * Each element must be a TreePath whose last component is a CategoryTreeNode; that node and its
    * direct children join whatever alCat already holds.
    */
   public void setModel(java.util.Enumeration tpathEnum)
    {
        try {         
        	while (tpathEnum.hasMoreElements()) {
                TreePath pathToNode = (TreePath)tpathEnum.nextElement();
                CategoryTreeNode ctn = 
                    (CategoryTreeNode)pathToNode.getLastPathComponent();
                alCat.add(ctn);
                // Passing false defers the rebuild, so buildArray runs once after all paths
                // instead of once per path.
                addChildren(ctn, false);
            }
        	
            buildArray();           
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both arrays and htCatCode from alCat; a node present twice in alCat gives two
     * entries, and findString returns the first in sorted order.
     */
    private void buildArray()
    {
                
        sArray = new String[alCat.size()];
        htCatCode = new Hashtable<>(alCat.size());
        catArray = new CategoryTreeNode[alCat.size()];

        for (int i=0;i<sArray.length;i++) {
        	catArray[i] = alCat.get(i);         
            htCatCode.put(catArray[i].getCategoryCode(), catArray[i]);
        }
        
        Arrays.sort(catArray);
        
        for (int i=0;i<catArray.length;i++) {
            sArray[i] = catArray[i].getCategoryDesc();
        }
        
    }

   public void addChildren(CategoryTreeNode top, boolean buildArray)
   {
	   //block repeats
	   if(hsCatCodes.contains(top)) return;
	   
	   // Membership follows the node's equals and hashCode.
	   hsCatCodes.add(top);
	   
	    Enumeration eNum = top.children(); //get top's children

	    while(eNum.hasMoreElements()) {
	    	CategoryTreeNode child = (CategoryTreeNode)eNum.nextElement();
	    	alCat.add(child); //add to group
	    }//end of children loop
	    
	    // Callers adding several parents in a row can pass false and rebuild once at the end.
	    if(buildArray)		   
			buildArray();
   }
   
   public void addChildren(CategoryTreeNode top)
   {
	   addChildren(top, true);
   }
   

   /**
    * Only direct children are removed, and List.remove drops just the first occurrence of each, so
    * a child added twice keeps one copy. Removing top from hsCatCodes lets a later addChildren add
    * its children again.
    */
   public void removeChildren(CategoryTreeNode top)
   {

	    Enumeration eNum = top.children(); //get top's children

	    hsCatCodes.remove(top);
	    
	    while(eNum.hasMoreElements()) {
	    	CategoryTreeNode child = (CategoryTreeNode)eNum.nextElement();
	    	alCat.remove(child); 
	    }//end of children loop
	    
		   buildArray();
   }
   
    public void setModel(DefaultListModel lmodel)
    {
        try {
            Object listObjects[] = lmodel.toArray();        
                
            sArray = new String[listObjects.length];       
            for (int i=0;i<sArray.length;i++) {
                // DIALPart rows with a type below 2 get an empty string, so they never match any
                // non-empty search text. catArray is not rebuilt here, so only findString(String)
                // fits this builder.
                if(listObjects[i] instanceof DIALPart && 
                   ((DIALPart)listObjects[i]).getType() < 2)
                    
                    sArray[i] = "";
                else
                    sArray[i] = listObjects[i].toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void printDebug()
    {       

        // Needs a tree-based build first, since htCatCode stays null until one runs.
        Iterator iter = htCatCode.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            
             System.out.println(entry.getKey() + " = "
                               + entry.getValue());
        }
    }
    /**
     * Find the first value under an enabled top-level category that starts with sString;
     * with display codes enabled, exact matches are tried first
     */
	public int findString(String sString, boolean byCode)
    {
        // A match at index i is resolved through catArray[i], so this needs a tree-based build.
        String sValue = "";
        String sTmp = sString.toLowerCase();
        int lenth=sTmp.length();
        
        if(lenth == 0) return -1;
        
        // First pass: with display codes off it compares the first lenth characters; with them on
        // it compares the whole string, so only exact matches count.
        for (int i=0;i<sArray.length;i++)
        {    
           try {
                if(!DisplayCodes.isEnabled())
                {
                    if(sArray[i] != null)
                            sValue = sArray[i].substring(0,lenth).toLowerCase();
                }
                else
                {
                    if(sArray[i] != null)
                        sValue = sArray[i].toLowerCase();	                
                }
            }
           
            catch (StringIndexOutOfBoundsException se) {
               // An entry shorter than the text cannot match, so sValue is set to null to skip it.
               sValue = null;
               se.printStackTrace();
            }
            
            if(sValue != null && sValue.equals(sTmp))
            {     
                // Climbs parent links until the parent is the root, leaving catTreeNode at the
                // top-level category that holds the match; a node with no parent stays as it is.
                CategoryTreeNode catTreeNode = catArray[i];         
                CategoryTreeNode cn = (CategoryTreeNode)catTreeNode.getParent();
                
                // get the top level node below the root
                while(cn != null && !cn.isRoot()) {
                    catTreeNode = cn;
                    cn = (CategoryTreeNode)catTreeNode.getParent();
                }             
                
                // Example: typing "br" over sorted entries "Brakes" under a disabled top-level
                // category and "Brackets" under an enabled one returns the index of "Brackets".
                if(catTreeNode.isEnabled()) return i;               
                                
                //Top level is disabled so continue to find another one that is enabled
            }
            
        }
        
        // Second pass always compares prefixes. With display codes on, typing "12" over source IDs
        // "123" and "12" returns "12" from the first pass; it returns "123" here only when no
        // exact match sits under an enabled top level.
        for (int i=0;i<sArray.length;i++)
        {    
           try {
                   if(sArray[i] != null)
                           sValue = sArray[i].substring(0,lenth).toLowerCase();

            }
           
            catch (StringIndexOutOfBoundsException se) {
                sValue = null;
	            }
           
           
              
            if(sValue != null && sValue.equals(sTmp)) 
            {     
                CategoryTreeNode catTreeNode = catArray[i];         
                CategoryTreeNode cn = (CategoryTreeNode)catTreeNode.getParent();
                
                // get the top level node below the root
                while(cn != null && !cn.isRoot()) {
                    catTreeNode = cn;
                    cn = (CategoryTreeNode)catTreeNode.getParent();
                }             
                
                if(catTreeNode.isEnabled()) return i;               
                                
                //Top level is disabled so continue to find another one that is enabled
            }          
        }        
        return -1;
    }
	/**
	 * Find the first value in list that starts with sString
	 */
	public int findString(String sString)
    {
        String sValue = "";
        String sTmp = sString.toLowerCase();
        int lenth=sTmp.length();
        
        if(lenth == 0) return -1;
        
        for (int i=0;i<sArray.length;i++)
        {    
           try {
            	// When substring throws because the entry is shorter than the text, sValue keeps
            	// the previous entry's value, which has already failed to match, so the short
            	// entry is skipped as well.
            	sValue = sArray[i].substring(0,lenth).toLowerCase();
            }
            catch (StringIndexOutOfBoundsException se) {
            }	
            
            if(sValue.equals(sTmp))
            {            
               return i;
            }          
        }      
        return -1;
    }
    
    
    public CategoryTreeNode findCategory(String sString, boolean byCode)
    {      
        
        // Returns null for no match, otherwise the node at the same sorted position as the
        // matching string.
        int index = findString(sString, byCode);
        
        if(index == -1)
            return null;
        else
            return catArray[index];
    }
    /**
     * Find the first CategoryNode whose name starts with sString
     */
    public CategoryTreeNode findCategory(String sString)
    {      
        
        // The index comes from sArray and is applied to catArray, so the two must have been built
        // together.
        int index = findString(sString);
        
        if(index == -1)
            return null;
        else
            return catArray[index];
    }
        
    /**
     * Find the first CategoryNode whose category source ID matches the passed in sCatCode
     */
    public CategoryTreeNode findCategoryByCode(String sCatCode)
    {     
        // Scans catArray linearly, comparing getCategorySourceID with equals, because htCatCode is
        // keyed by getCategoryCode; it returns the first match in sorted order, or null.
        CategoryTreeNode catTreeNode = null;
        
        for(int i=0; i < catArray.length; i++) {
            
            catTreeNode = catArray[i]; 
            
            if(catTreeNode.getCategorySourceID().equals(sCatCode))
                break;
            else
                catTreeNode = null;
            
        }
        
        return catTreeNode;  
    }  
}
