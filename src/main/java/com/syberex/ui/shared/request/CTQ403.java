/*
 * Base for a CTQ0403 request that asks for the values of one named restriction for a vehicle. Each
 * CTR0403 reply is parsed, dropped if IGRegion does not support its region, labelled with the
 * trimmed restriction name from this request, and passed to the subclass's handleCTR0403.
 */
package com.syberex.ui.shared.request;

import com.syberex.dca.Server;
import com.syberex.dca.request.AbstractRequest;
import com.syberex.dca.request.CTR0403;
import com.syberex.dca.request.ReqFieldBuilder;
import com.syberex.dca.request.ResponseFactory;
import com.syberex.igcatalog.IGRegion;
import com.syberex.util.StringUtil;

public abstract class CTQ403 extends AbstractRequest {

    public final static String VEHICLE_ID = "VehicleID";
    public final static String RESTICTION_NAME = "RestictionName";

    /**
     * Constructor.
     * 
     * @param server
     * @param vehicleID
     * @param restrictionName
     */
    public CTQ403(Server server, String vehicleID, String restrictionName) {
        super(server);
        super.setFieldData(VEHICLE_ID, vehicleID);
        super.setFieldData(RESTICTION_NAME, restrictionName);

    }

    @Override
    protected void initFields() {
        ReqFieldBuilder fb = new ReqFieldBuilder();
        // The vehicle ID is an 11-wide number field and the restriction name a 32-wide char field.
        fb.appendNumberField(VEHICLE_ID, 11);
        fb.appendCharField(RESTICTION_NAME, 32);
        super.addFields(fb.getFields());
    }

    @Override
    public String messageID() {
        return "CTQ0403";
    }

    @Override
    public String statusMessage() {
        return "Getting Restriction Values...";
    }

    @Override
    public void showErrorMesasge(String errorMsg) {
     // do nothing at this moment.
    }

    @Override
    protected void handleResponse(String messageID, String response)
            throws Throwable {
        // Replies with any other message ID are ignored.
        if (messageID.equals("CTR0403")) {
            CTR0403 ctr = (CTR0403) ResponseFactory.getInstance().getResponse(
                    this.messageID(), messageID, response);
            int region = ctr.getIntValue("Region");
            // For an unsupported region the method returns before handleCTR0403, so the subclass
            // never sees that reply.
            if (!IGRegion.isSupportedRegion(region)) {
                // --- skip unsupported regions.
                return;
            }
            // The name is copied onto the reply from this request's own field data, trimmed, so
            // the subclass knows which restriction the values belong to.
            ctr.setRestrictionName(StringUtil.safeTrim(super
                    .getFieldDataValue(RESTICTION_NAME)));
            this.handleCTR0403(ctr);
        }
    }

    protected abstract void handleCTR0403(CTR0403 ctr);

}
