/*
 * Buyers guide request that sends message "CTQ0451" and collects the typed response records the
 * framework passes to handleResponse. Records are grouped by application ID in three
 * insertion-ordered maps. handleComplete then joins each CTR0451 record with the CTR0415
 * restrictions for its application into a BuyersGuideItem, and adds the items to the result.
 * getResults only holds the joined items once handleComplete has run.
 */
package com.syberex.ui.dial.pna;

import com.syberex.dca.Server;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0416;
import com.syberex.dca.request.CTR0451;
import com.syberex.dca.request.DefaultBuyersGuideRequest;
import com.syberex.ui.shared.BuyersGuideItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProductDetailsBuyersGuideRequest extends DefaultBuyersGuideRequest {
    /**
     * Insertion order fixes the order of the items in the result; a repeated application ID
     * replaces the earlier record but keeps its first position.
     */
    private Map<String, CTR0451> ctr0451Map = new LinkedHashMap<String, CTR0451>();
    /**
     * One application can have many CTR0415 restriction records, so each ID maps to a list in
     * arrival order.
     */
    private Map<String, ArrayList<CTR0415>> ctr0415Map = new LinkedHashMap<String, ArrayList<CTR0415>>();
    private Map<String,CTR0416> ctr0416Map =  new LinkedHashMap<String, CTR0416>();
    private BuyersGuideRequestResult results = new BuyersGuideRequestResult();

    public ProductDetailsBuyersGuideRequest(Server server, String requestParam) {
        super(server, requestParam);
    }

    @Override
    public String messageID() {
        return "CTQ0451";
    }

    /**
     * Dispatches on the record type and ignores unknown types; CTR0451 and CTR0416 read their key
     * from the "Application" field, while CTR0415 reads it from "ApplicationID".
     */
    @Override
    protected void handleResponse(String type, String message) throws Throwable {
        if (type.equals("CTR0451")) {
            CTR0451 ctr0451 = new CTR0451("CTR0451", message);
            String appId = ctr0451.getTrimValue("Application");
            ctr0451Map.put(appId, ctr0451);
        }
        else if (type.equals("CTR0415")) {
            CTR0415 ctr0415 = new CTR0415("CTR0415", message);
            String appId = ctr0415.getTrimValue("ApplicationID");
            ArrayList<CTR0415> list = ctr0415Map.get(appId);

            if (list == null) {
                list = new ArrayList<CTR0415>();
                ctr0415Map.put(appId, list);
            }
            list.add(ctr0415);
        }
        else if (type.equals("CTR0416")) {
            CTR0416 ctr0416 = new CTR0416("CTR0416", message);
            String appId = ctr0416.getTrimValue("Application");
            ctr0416Map.put(appId, ctr0416);
        }
    }

    @Override
    protected void handleError(String request) {
        logger.error(request);
    }

    @Override
    protected void handleComplete() {
        // Walks the CTR0451 records in arrival order; an application with no CTR0415 records still
        // produces an item, just without restrictions.
        for (Iterator<CTR0451> iterator = ctr0451Map.values().iterator(); iterator.hasNext();) {
            CTR0451 ctr0451 = iterator.next();
            String appId = ctr0451.getTrimValue("Application");

            BuyersGuideItem item = new BuyersGuideItem(ctr0451);
            ArrayList<CTR0415> list = ctr0415Map.get(appId);

            if (list != null) {
                for (Iterator<CTR0415> iterator2 = list.iterator(); iterator2.hasNext();) {
                    CTR0415 type = iterator2.next();
                    item.addRestriction(type);
                }
            }
            results.addItem(item);
        }

    }

    public BuyersGuideRequestResult getResults() {
        return results;
    }
}
