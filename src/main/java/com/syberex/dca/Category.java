package com.syberex.dca;

import java.io.Serializable;
import java.util.Comparator;

/**
 *  Object to represent a Category.<p>
 *  <em>Note:</em>&nbsp;<strong>this object has a natural ordering that is dependent
 *  upon the description.  This may result in inconsistent results if the values of
 *  the description fields are altered.</strong>
 * 
 */
public class Category implements Serializable, Comparable
{
    private static final long serialVersionUID = 9157809433425935715L;
    public int level;
    public String id;
    public String description;
    public String categorySourceID;
    public int acesID;    
    private boolean qtyFlag = false;
    private String parentId;

    /**
     * Both comparators read the fields directly and throw NullPointerException when a compared
     * categorySourceID or description is null.
     */
    public final static Comparator<Category> SourceIDComparator = new Comparator<Category>()
    {
        public int compare( Category c1, Category c2 )
        {
          return c1.categorySourceID.compareTo( c2.categorySourceID );
        }
      };

    public final static Comparator<Category> DescriptionComparator = new Comparator<Category>()
    {
        public int compare( Category c1, Category c2 )
        {
          return c1.description.compareTo( c2.description );
        }
      };

    /**
     * Returns the ACES category id of current category object
     * 
     * @return int
     */
    public int getAcesCategoryID() 
    {    	    	
    	return acesID;
    }

	/**
	 *  Allows this Category object to be set as entitled to show the
	 *  quantity By Year values.  Use <em>hasQtyFlag()</em> to test.
	 * 
	 *  @see #hasQtyFlag()
	 *  @param qtyFlag		allow the display the quantity By Year values
	 */
	public final void setQtyFlag( boolean qtyFlag )
	{
		this.qtyFlag = qtyFlag;
	}

	/**
	 *  Returns the state of this Category object to display the quantity
	 *  By Year values.
	 * 
	 *  @see #setQtyFlag(boolean)
	 *  @return		true if allowed to display quantity By Year values for this; false otherwise
	 */
	public final boolean hasQtyFlag()
	{
		return qtyFlag;
	}

    Category(){}

    /**
     * Parses a fixed-width record: characters 0-1 are the level, 2-6 the id and 7-36 the
     * description. The stored level is one more than the parsed value, so "03" gives 4. Input
     * shorter than 37 characters throws StringIndexOutOfBoundsException. A non-numeric or
     * space-padded level throws NumberFormatException.
     */
    Category( String data )
    {
        this.level = Integer.valueOf( data.substring(0,2) ).intValue() + 1;
        this.id = data.substring(2,7).trim();
        this.description = data.substring(7,37).trim();
    }

    /**
     * Leaves categorySourceID and parentId null and acesID 0.
     */
    public Category( int level, String id, String description )
    {
        this.level = level;
        this.id = id;
        this.description = description;
    }

    public Category( int level, String id, String description,
    					String categorySourceID, int acesID )
    {
        this.level = level;
        this.id = id;
        this.description = description;
        this.acesID = acesID;
        this.categorySourceID = categorySourceID;
    }

    /**
     * Creates a new Category
     * 
     * @param level
     * @param id
     * @param description
     * @param categorySourceID
     * @param acesID
     * @param parentID
     */
    public Category( int level, String id, 
    				 String description, String categorySourceID, int acesID, 
    				 String parentID )
    {
        this.level = level;
        this.id = id;
        this.description = description;
        this.acesID = acesID;
        this.categorySourceID = categorySourceID;
        this.parentId = parentID;
    }

    public String toString(){    	
    	// The output depends on the global DisplayCodes switch; a missing source id prints as
    	// "null".
    	if( DisplayCodes.isEnabled() ){
    	    return categorySourceID + " " + description;
    	}else{
			return description;    		
    	}
    }

    /**
     * Compares this Category with the specified object for equality.
     * This method assumes that if the specified object is a Category
     * object and the id equals this instance id, they are equal.
     * 
     *  @param o
     *  @return 	true if the object is a Category with the same
     *  			id as this; false otherwise
     */
    public boolean equals( Object o )
    {

        // Equality uses only id, so categories with the same id and different descriptions are
        // equal. A null argument fails the instanceof test, while a null id on this object throws
        // NullPointerException.
        if (!(o instanceof Category)) {
            return false;
        }

        Category c = ((Category) o);

        if (id.equals( c.id )) {
            return true;
        }
        else {
            return false;
        }

    }

    public int hashCode()
    {
        return id == null ? 0 : id.hashCode();
    }

    public String debugParam()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( level ).append(" ");
        sb.append( categorySourceID ).append(" ");
        sb.append( id ).append(" ").append( acesID );
        sb.append(" ").append( description );

        return sb.toString();
    }

	/**
	 *  Compares this Category object with the specified object for order.  Returns
	 *  a negative integer, zero or a positive integer as the description of this
	 *  object is less than, equal to, or greater than the specified object.
	 *  <em>Note:&nbsp;<strong>this natural ordering is inconsistent with <tt>equals()</tt>
	 *  </strong></em>
     * 
     *  @param o			the Object to be compared to this object
     *  @return				a negative, zero, or a positive integer as this object is less than,
     *  					equal to or greater than the specified object
     *  @exception			ClassCastException thrown if the object is not a Category
     */
	public int compareTo( Object o )
	{
		Category c = (Category)o;
		return description.compareTo( c.description );
	}
    
    /**
     * Returns the parent id.
     * 
     * @return String
     */
    public String getParentId() 
    {
    	return this.parentId;
    }
}
