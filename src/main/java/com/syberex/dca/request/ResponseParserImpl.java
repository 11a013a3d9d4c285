/*
 * Maps message ids to Response subclasses and builds a response object from an incoming message by
 * reflection. The constructor fills the id-to-class map through init, which makes one initOne call
 * per pair. getResponse later only reads that map: it skips the two DCA error ids, looks up the
 * class and calls its (String, String) constructor with the id and the detail text. A lookup that
 * misses or a constructor that fails ends in a logged null rather than an exception, so callers
 * must check the result for null.
 */
package com.syberex.dca.request;

import com.syberex.logging.ApplLog;

import java.util.HashMap;
import java.util.Map;

public class ResponseParserImpl implements ResponseParser {

    /**
     * Keys are matched as exact, case-sensitive strings against the message id; values are
     * Response subclasses that getResponse instantiates, one new object per call.
     */
    private Map<String, Class<?>> reponseMap = new HashMap<String, Class<?>>();

    /**
     * init runs inside the constructor, so an overriding init in a subclass executes before that
     * subclass's own field initializers have run.
     */
    public ResponseParserImpl() {
        init();
    }

    /**
     * Each class registered here needs a public constructor taking two Strings, because
     * getResponse finds it with getConstructor; a class without one is accepted here and only
     * fails later, as a logged error and a null response.
     */
    protected void init() {
        initOne(REQConstants.ACR0010, ACR0010.class);
        initOne(REQConstants.ACR0015, ACR0015.class);
        initOne(REQConstants.ACR0016, ACR0016.class);
        initOne(REQConstants.ACR0035, ACR0035.class);
        initOne(REQConstants.ACR0036, ACR0036.class);
        initOne(REQConstants.ACR0210, ACR0210.class);
        initOne(REQConstants.ACR0250, ACR0250.class);
        initOne(REQConstants.ACR0500, ACR0500.class);
        initOne(REQConstants.ACR0550, ACR0550.class);
        initOne(REQConstants.ACR0600, ACR0600.class);
        initOne(REQConstants.ACR0610, ACR0610.class);
        initOne(REQConstants.ACR0620, ACR0620.class);
        initOne(REQConstants.ACR0630, ACR0630.class);
        initOne(REQConstants.ACR0700, ACR0700.class);
        initOne(REQConstants.ACR0710, ACR0710.class);

        initOne(REQConstants.ACR1010, ACR1010.class);

        initOne(REQConstants.BIR0091, BIR0091.class);
        initOne(REQConstants.BIR0092, BIR0092.class);
        initOne(REQConstants.BIR0093, BIR0093.class);
        initOne(REQConstants.BIR0094, BIR0094.class);

        initOne(REQConstants.CTR0014, CTR0014.class);
        initOne(REQConstants.CTR0120, CTR0120.class);
        initOne(REQConstants.CTR0201, CTR0201.class);
        initOne(REQConstants.CTR0221, CTR0221.class);
        initOne(REQConstants.CTR0231, CTR0231.class);
        initOne(REQConstants.CTR0301, CTR0301.class);
        initOne(REQConstants.CTR0314, CTR0314.class);
        initOne(REQConstants.CTR0315, CTR0315.class);
        initOne(REQConstants.CTR0320, CTR0320.class);
        initOne(REQConstants.CTR0321, CTR0321.class);
        initOne(REQConstants.CTR0322, CTR0322.class);
        initOne(REQConstants.CTR0324, CTR0324.class);
        initOne(REQConstants.CTR0360, CTR0360.class);
        initOne(REQConstants.CTR0361, CTR0361.class);
        initOne(REQConstants.CTR0362, CTR0362.class);
        initOne(REQConstants.CTR0363, CTR0363.class);
        initOne(REQConstants.CTR0364, CTR0364.class);
        initOne(REQConstants.CTR0401, CTR0401.class);
        initOne(REQConstants.CTR0402, CTR0402.class);
        initOne(REQConstants.CTR0403, CTR0403.class);
        initOne(REQConstants.CTR0414, CTR0414.class);
        initOne(REQConstants.CTR0415, CTR0415.class);
        initOne(REQConstants.CTR0416, CTR0416.class);
        initOne(REQConstants.CTR0421, CTR0421.class);
        initOne(REQConstants.CTR0430, CTR0430.class);
        initOne(REQConstants.CTR0451, CTR0451.class);
        initOne(REQConstants.CTR1120, CTR1120.class);
        initOne(REQConstants.CTR1201, CTR1201.class);
        initOne(REQConstants.CTR1421, CTR1421.class);
        initOne(REQConstants.CTR1422, CTR1422.class);
        initOne(REQConstants.CTR4401, CTR4401.class);

        initOne(REQConstants.DAR0020, DAR0020.class);
        initOne(REQConstants.DAR0025, DAR0025.class);
        initOne(REQConstants.DAR0100, DAR0100.class);
        initOne(REQConstants.DAR0101, DAR0101.class);
        initOne(REQConstants.DAR0200, DAR0200.class);
        initOne(REQConstants.DAR0210, DAR0210.class);
        initOne(REQConstants.DAR1025, DAR1025.class);
        initOne(REQConstants.DAR2025, DAR2025.class);


        initOne(REQConstants.SOR0001, SOR0001.class);

        initOne(REQConstants.SOR0004, SOR0004.class);

        initOne(REQConstants.SOR0010, SOR0010.class);

        initOne(REQConstants.SOR0016, SOR0016.class);

        initOne(REQConstants.SOR0018, SOR0018.class);

        initOne(REQConstants.SOR0030, SOR0030.class);

        initOne(REQConstants.SOR0035, SOR0035.class);

        initOne(REQConstants.SOR0040, SOR0040.class);
        initOne(REQConstants.SOR0041, SOR0041.class);
        initOne(REQConstants.SOR0042, SOR0042.class);

        initOne(REQConstants.SOR0045, SOR0045.class);

        initOne(REQConstants.SOR1035, SOR1035.class);

        initOne(REQConstants.SVR0800, SVR0800.class);
        initOne(REQConstants.SVR9999, SVR9999.class);
        initOne(REQConstants.SVR0200, SVR0200.class);

        initOne(REQConstants.CTR0002, CTR0002.class);
        initOne(REQConstants.CTR0012, CTR0012.class);

        initOne(REQConstants.CTR0850, CTR0850.class);


    }

    /**
     * The duplicate checks run only with assertions enabled (-ea). Without them a repeated id
     * silently replaces the earlier class, and one class may sit under two ids. containsValue
     * scans every entry, so each check costs time linear in the map size.
     */
    private void initOne(String requestId, Class clazz) {
        assert !reponseMap.containsKey(requestId) : "Request ID " + requestId + " is already in Map";
        assert !reponseMap.containsValue(clazz) : "Class  " + clazz + " is already in Map";

        reponseMap.put(requestId, clazz);
    }

    @Override
    public Response getResponse(String headerStr, String messageId, String detailStr) {
        // This test comes before the map lookup, so these two ids return null without the debug
        // log that a missing map entry produces.
        if (REQConstants.DCA9998.equals(messageId) || REQConstants.DCA9999.equals(messageId)) {
            // error messages are not mapped to a response class
            return null;
        }
        // A null messageId is neither error id and matches no key, so it ends in the logged null
        // branch below.
        Class clazz = reponseMap.get(messageId);
        if (clazz == null) {
            ApplLog.getLogger(getClass()).debug("Could not find class for message Id " + messageId);
            return null;
        }
        Response r = null;
        try {
            // headerStr is not used; only messageId and detailStr reach the constructor. Example:
            // "SOR0035" with its detail text builds new SOR0035("SOR0035", detail).
            r = (Response) clazz.getConstructor(String.class, String.class).newInstance(messageId, detailStr);
        } catch (Throwable th) {
            ApplLog.getLogger(getClass()).error("Error instantiate " + messageId, th);
        }
        return r;
    }


}
