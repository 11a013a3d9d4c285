package com.syberex.dca;

/**
 *  A simple class to represent a namespace object for Category instance objects.
 * 
 */
public final class CategoryName {
	
	public static final String GENERAL_PURPOSE_STR = "Non-Vehicle Specific";
	public static final String PERFORMANCE_PARTS_STR = "Performance Parts";
	public static final String REPLACEMENT_PARTS_STR = "Replacement Parts";
	public static final String DIAGRAMS_STR = "Diagrams";
	public static final String FLUIDS_STR = "OE Fluid Guide";
	public static final String Operations_STR = "Operations";

	/**
	 * The private constructor makes these six constants the only instances. isMatch accepts either
	 * the id or the name, but equals requires both to match.
	 */
	public static final CategoryName GENERAL_PURPOSE = new CategoryName( "240153", GENERAL_PURPOSE_STR, CategoryType.GeneralPurpose );
	public static final CategoryName REPLACEMENT = new CategoryName( "240152", REPLACEMENT_PARTS_STR, CategoryType.Replacement );
	public static final CategoryName PERFORMANCE = new CategoryName( "-240152", PERFORMANCE_PARTS_STR, CategoryType.Performance );
	public static final CategoryName DIAGRAMS = new CategoryName( "3942020", DIAGRAMS_STR, CategoryType.Diagram );
    public static final CategoryName FLUIDS = new CategoryName( "5183993", FLUIDS_STR, CategoryType.Fluid );
    public static final CategoryName OPERATIONS = new CategoryName( "5183993", Operations_STR, CategoryType.Operations );

    private String catId;
    private String catName;
    private CategoryType categoryType;


	private CategoryName( String id, String name, CategoryType type )
	{
		this.catId = id;
		this.catName = name;
		this.categoryType = type;
	}

	/**
	 *  Returns the String value for the Category id.
	 *
	 *  @return		the category id
	 */
	public String getId()
	{
		return catId;
	}

	/**
	 *  Returns the String value for the Category name.
	 *
	 *  @return		the category name
	 */
	public String getName()
	{
		return catName;
	}
	
	/**
	 * Returns the CategoryType
	 * 
	 * @return categoryType
	 */
	public CategoryType getCategoryType(){
		
		return this.categoryType;
		
	}

	/**
	 *  Checks for equality of this name against the supplied String value.<p>
	 *  <em>Note:&nbsp;<strong>case insensitive</strong></em>
	 * 
	 *  @param name		string name value contained in a Category
	 *  @return			true if there is a match; false otherwise
	 */
	public boolean isNameMatch( String name )
	{
		// equalsIgnoreCase returns false for null, so a null name never matches.
		return catName.equalsIgnoreCase( name );
	}

	/**
	 *  Checks for equality of this id against the supplied String value.<p>
	 *  <em>Note:&nbsp;<strong>case insensitive</strong></em>
	 * 
	 *  @param id		string id value contained in a Category
	 *  @return			true if there is a match; false otherwise
	 */
	public boolean isIDMatch( String id )
	{
		return catId.equalsIgnoreCase( id );	
	}

	/**
	 *  Convenience method to easily match both id and name values.  Id value is
	 *  attempted to be matched first.
	 * 
	 *  @param idOrName		string value to use for matching
	 *  @return				true if there is a match; false otherwise
	 */
	public boolean isMatch( String idOrName )
	{
		// A string matches if it equals either the id or the name, ignoring case, e.g. both
		// "replacement parts" and "240152" match REPLACEMENT.
		return isIDMatch(idOrName) || isNameMatch(idOrName);
	}

	/**
	 *  @return		the object hash code
	 */
	public int hashCode()
	{
		// Uses the same two fields as equals, so equal objects hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((catId == null) ? 0 : catId.hashCode());
		result = prime * result + ((catName == null) ? 0 : catName.hashCode());
		return result;
	}

	/**
	 *  equals method
	 *  @param obj		object to be compared to this object
	 *  @return			true if obj is <b>equals()</b> to this object; false otherwise
	 *  @see #isIDMatch(String)
	 *  @see #isNameMatch(String)
	 */
	public boolean equals( Object obj )
	{
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// The class is final, so this exact class check behaves the same as instanceof would.
		if (getClass() != obj.getClass()) {
			return false;
		}

		CategoryName other = (CategoryName) obj;
		if (catId == null) {
			if (other.catId != null) {
				return false;
			}

		} else if (!catId.equals(other.catId)) {
			return false;
		}

		if (catName == null) {
			if (other.catName != null) {
				return false;
			}

		} else if (!catName.equals(other.catName)) {
			return false;
		}

		return true;
	}

	/**
	 *  @return		String representation of this object showing both the id and name
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append( catId ).append(" ").append( catName );
		return sb.toString();
	}

}
