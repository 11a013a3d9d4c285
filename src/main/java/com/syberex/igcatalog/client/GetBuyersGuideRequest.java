/*
 * Collects buyer's guide response records into one IGBuyersItem per application key, merging
 * records of types CTR0451, CTR0415 and CTR0416 that share a key. A map finds the item for a key
 * while a list keeps items in the order their keys first appeared, and the same item object sits
 * in both. Restriction records also fill two lookup maps of descriptions. Items flagged as having
 * notes trigger a nested notes request while the response is being handled, and records of any
 * other type are ignored.
 */
package com.syberex.igcatalog.client;

import com.syberex.dca.Server;
import com.syberex.dca.ServerException;
import com.syberex.dca.igcatalog.BuyersGuideApplNotesRequest;
import com.syberex.dca.igcatalog.IGBuyersItem;
import com.syberex.dca.request.CTR0415;
import com.syberex.dca.request.CTR0416;
import com.syberex.dca.request.CTR0451;
import com.syberex.dca.request.DefaultBuyersGuideRequest;

import java.util.ArrayList;
import java.util.HashMap;

class GetBuyersGuideRequest extends DefaultBuyersGuideRequest {
    /**
     * Application key to item; it lets records of different types for the same application update
     * a single item.
     */
    private HashMap<String, IGBuyersItem> map;
    /**
     * Restriction name to its description; a repeated name overwrites the earlier description.
     */
    private HashMap<String, String> restrictionKeys = new HashMap<String, String>();
    /**
     * Keyed by restriction name followed directly by value, e.g. name "A" and value "7" give "A7",
     * mapping to the value's description.
     */
    private HashMap<String, String> restrictionValues = new HashMap<String, String>();
    /**
     * Items in first-seen order of their application keys, holding the same objects as map.
     */
    private ArrayList<IGBuyersItem> buyersGuideItemList;
    /**
     * Passed to each item along with its image data.
     */
    private String productID;

    /** Construct Buyer's Guide request.
     */
    GetBuyersGuideRequest(Server theServer, String productID) {
        super(theServer, productID);
        map = new HashMap<String, IGBuyersItem>();
        buyersGuideItemList = new ArrayList<IGBuyersItem>();
        this.productID = productID;
    }

    /**
     * Returns the field itself, so callers see entries added by later records.
     */
    final HashMap<String, String> getRestrictionKeys() {
        return restrictionKeys;
    }

    final HashMap<String, String> getRestrictionValues() {
        return restrictionValues;
    }

    /** Return Buyer's Guide item list.
     */
    final ArrayList<IGBuyersItem> getBuyersGuideItemList() {
        return buyersGuideItemList;
    }

    /**-------------------------------------------------------------------------*
     * Handle response from server
     */
    protected void handleResponse(String type, String data) throws Throwable {
        if (type.equals("CTR0451")) {
            //-- Buyer's guide
            CTR0451 ctr0451 = new CTR0451("CTR0451", data);
            String app = ctr0451.getTrimValue("Application");
            boolean hasNotes = ctr0451.getBooleanValue("HasNotes");
            // Lookup-or-create, repeated in each branch, so whichever record type arrives first
            // for an application creates its item.
            IGBuyersItem item = map.get(app);
            if (item == null) {
                item = new IGBuyersItem();
                map.put(app, item);
                buyersGuideItemList.add(item);
            }
            item.setBaseData(ctr0451, true);
            if (hasNotes) {
                //-- Get Notes on this item and set in item
                BuyersGuideApplNotesRequest notesRequest = new BuyersGuideApplNotesRequest(server, item);
                try {
                    // The notes request is sent within response handling, before the next record
                    // is processed.
                    notesRequest.send();
                } catch (ServerException se) {
                    se.printStackTrace();
                }
            }
        } else if (type.equals("CTR0415")) {
            //-- Buyer's guide restrictions
            CTR0415 ctr0415 = new CTR0415("CTR0415", data);
            String app = ctr0415.getTrimValue("ApplicationID");
            String BGRestKey = ctr0415.getTrimValue("RestrictionName");
            String BGRestKeyDesc = ctr0415.getTrimValue("RestrictionNameDescription");
            String BGRestriction = ctr0415.getTrimValue("RestrictionValue");
            String BGRestrictionDesc = ctr0415.getTrimValue("RestrictionValueDescription");

            // These maps are shared across all applications, not kept per item.
            restrictionKeys.put(BGRestKey, BGRestKeyDesc);
            restrictionValues.put(BGRestKey + BGRestriction, BGRestrictionDesc);

            IGBuyersItem item = map.get(app);
            if (item == null) {
                item = new IGBuyersItem();
                map.put(app, item);
                buyersGuideItemList.add(item);
            }
            item.addRestriction(BGRestKey, BGRestriction);
        } else if (type.equals("CTR0416")) {
            // The key is the first 11 characters of the raw record, trimmed; data shorter than 11
            // characters throws StringIndexOutOfBoundsException.
            String app = data.substring(0, 11).trim();
            IGBuyersItem item = map.get(app);
            if (item == null) {
                item = new IGBuyersItem();
                map.put(app, item);
                buyersGuideItemList.add(item);
            }
            CTR0416 img = new CTR0416("CTR0416", data);
            item.setImageData(productID, img);
        }
    }

    /**
     * Errors and completion are ignored; results are read only through the getters.
     */
    protected void handleError(String data) {
    }

    protected void handleComplete() {
    }
}
