package com.syberex.dca.request;

/**
 * CTR0301 Class
 * 
 * This response provides the score and position for each category.
 * 
 * Data Format:
 *   {Category (11)} {Score (15)} {Position (11)}{Number of Applications (3)}
 *
 */
public class CTR0301 extends Response {
	/**
	 * Field name keys. Each record is a fixed-width line of 40 chars, and initFields fixes the
	 * order and widths.
	 */
	public static final String CATEGORY							 = "Category";
	public static final String SCORE 							 = "Score";
	public static final String POSITION 						 = "Position";
	public static final String NUMBER_OF_APPLICATIONS			 = "NumberOfApplications";
	

	/**
	 * Constructor.
	 * @param id The response id.
	 * @param blockId The block id.
	 */
	public CTR0301(String id, String blockId) {
		super(id, blockId);
	}	
	
	@Override
	protected void initFields() {
		// The order and widths set the offsets: Category 0-10, Score 11-25, Position 26-36,
		// NumberOfApplications 37-39.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(CATEGORY, 11);
		builder.append(SCORE,   15);
		builder.append(POSITION,   11);
        builder.append(NUMBER_OF_APPLICATIONS, 3);
		
		addFields (builder.getFields());
	}
	
    public boolean hasPosition() {
    	// Position is read as an int, and zero means the record has no position.
    	return this.getIntValue(POSITION) != 0;
    }
    
    /**
     * The key is built from category, position and application count. Score is left out, so
     * records that differ only in score share a key.
     */
    @Override
    public String getKey() {
    	StringBuffer buf=new StringBuffer();
    	buf.append(super.getValue(CATEGORY)).append("-").
    		append(super.getValue(POSITION)).append("-").
    		append(this.getValue(NUMBER_OF_APPLICATIONS));
    	return buf.toString();
    }
    
    /**
     * This is the same as getKey but without the application count.
     */
    public String getCategoryPositionKey() {
    	StringBuffer buf = new StringBuffer();
    	buf.append(super.getValue(CATEGORY)).append("-").
    		append(super.getValue(POSITION));
    	return buf.toString();
    }
}
