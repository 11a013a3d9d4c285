/*
 * Callback Subrequest invokes to pass completion up through parent requests.
 */
package com.syberex.dca;

public interface SubrequestInterface {
    public void notifyParent();
}
