package com.syberex.dca.request;

/**
 * CTR0401 Class
 * <br>
 * Response provides configuration level information for the specified search
 * criteria.
 */
public class CTR0401 extends Response
{
    /** the field name of search result id */
    public static final String SEARCH_RESULT_ID = "SearchResultID";
    /** the field name of base vehicle */
    public static final String BASE_VEHICLE = "BaseVehicle";

    /**
     * Constructor.
     * 
     * @param id the response id
     * @param blockId The block id.
     */
    public CTR0401(String id, String blockId)
    {
        super(id, blockId);
    }

    @Override
    protected void initFields()
    {
        // There are two 11-char fields, 22 chars total: search result id at 0-10 and base vehicle
        // at 11-21.
        ResFieldBuilder builder = new ResFieldBuilder();
        builder.append(SEARCH_RESULT_ID, 11);
        builder.append(BASE_VEHICLE, 11);

        addFields(builder.getFields());
    }
}
