/*
 * Transport subtype with no added behaviour; its constructor only forwards warehouse and type.
 */
package com.syberex.ui.dial;

import com.syberex.ui.shared.framecatalog.dataobject.Warehouse;

class SpecialTransport extends Transport {

     protected SpecialTransport(Warehouse w, TransportType t) {
	    super(w, t);
    }
}
