package com.syberex.dca.request;

import com.syberex.util.StringUtil;

/**
 * CTR0416 Class
 * <br>
 * Response provides image files and asset names for an application.
 * 
 */
public class CTR0416 extends Response
{
	
	/** the field name of Application */
    public static final String APPLICATION = "Application";
    /** the field name of ImageFileName */
    public static final String IMAGE_FILE_NAME = "ImageFileName";
    /** the field name of ImageOrientation */
    public static final String IMAGE_ORIENTATION = "ImageOrientation";
    /** the field name of asset name */
    private static final String ASSET_NAME = "OldAssetName"; // legacy field
    private static final String NEW_ASSET_NAME = "NewAssetName";
    
	/**
	 * Constructor.
	 * 
	 * @param id the response id
	 * @param blockId the response check block id
	 */
	public CTR0416(String id, String blockId)
	{
		super(id, blockId);
	}
	
	@Override
	protected void initFields()
	{
		// The widths total 11+32+3+20+80 = 146 chars. The 20-char legacy name precedes the 80-char
		// new one.
		ResFieldBuilder builder = new ResFieldBuilder();
		builder.append(APPLICATION, 11);
        builder.append(IMAGE_FILE_NAME, 32);
        builder.append(IMAGE_ORIENTATION, 3);
      
        builder.append(ASSET_NAME, 20);
        builder.append(NEW_ASSET_NAME, 80);
        
        addFields(builder.getFields());
	}
	
    /**
     * get asset name
     * 
     * @return asset name
     */
    public String getAssetName() {
    	// The new name is preferred when it is non-empty after trimming. Otherwise the legacy name
    	// is returned, and it may also be empty.
    	String oldAssetName = super.getTrimValue(ASSET_NAME);
    	String assetName = super.getTrimValue(NEW_ASSET_NAME);
    	if (StringUtil.isNotEmpty(assetName)) {
    		return assetName;
    	}
    	return oldAssetName;
    }
}
