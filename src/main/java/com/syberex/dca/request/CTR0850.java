/*
 * Decodes an asset record of seven fields totalling 249 characters, and derives the asset's file
 * extension and effective name from the old and new name fields.
 */
package com.syberex.dca.request;

import com.syberex.util.StringUtil;

public class CTR0850 extends Response
{
	public final static String ASSET_DESC = "AssetDesc";
	public final static String ASSET_TYPE_DESC = "AssetTypeDesc";
	public final static String LANGUAGE = "Language";
	public final static String ASSET_FILE_TYPE = "AssetFileType";
	public final static String ASSET_TYPE = "AssetType";
	private final static String ASSET_NAME = "OldAssetName";
	private final static String NEW_ASSET_NAME = "NewAssetName";

	public CTR0850(String id, String data)
	{
		super(id, data);
	}

	protected void initFields()
	{
		ResFieldBuilder builder = new ResFieldBuilder();
		
		builder.append(ASSET_NAME, 20)
			   .append(ASSET_TYPE,     3)
			   .append(ASSET_FILE_TYPE,4)
			   .append(LANGUAGE,       2)
			   .append(ASSET_TYPE_DESC,60)
			   .append(ASSET_DESC,     80)
			   .append(NEW_ASSET_NAME, 80);
		
		this.addFields(builder.getFields());
	}
	
	public String getExtension()
	{
		String fullname = this.getTrimValue(ASSET_NAME);
		
		// Only the first dot splits the name, so "a.b.c" yields "b.c"; a name without a dot yields
		// null rather than an empty string.
		int dotIndex = fullname.indexOf(".");
		if(dotIndex != -1)
			return fullname.substring(dotIndex + 1);
		else 
			return null;
	}
	
	public String getAssetName()
	{
		String oldAssetName = super.getTrimValue(ASSET_NAME);
		String newAssetName = super.getTrimValue(NEW_ASSET_NAME);
		
		// A non-empty new name wins; otherwise the old name is returned, even if it is empty too.
		return StringUtil.isNotEmpty(newAssetName) ? newAssetName : oldAssetName;
	}
}
