package com.syberex.ui.dial;

import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;

/**
 * This transport is for normal shipping.
 *
 */
class NormalTransport extends Transport {

    /**
     * Adds nothing beyond the Transport constructor.
     */
    public NormalTransport(Warehouse warehouse, TransportType transportType) {
        super(warehouse, transportType);
    }
}
