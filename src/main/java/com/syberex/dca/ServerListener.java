/*
 * Callbacks a Server invokes on registered listeners for login, logout, unsolicited messages and
 * request progress.
 */
package com.syberex.dca;

import java.util.EventListener;

public interface ServerListener extends EventListener
{
    void loggedIn();
    void loggedOut();
    void unsolicitedMessageReceived(UnsolicitedMessageEvent evt);
    void requestDone(ServerEvent evt);
    void latestRequestChanged(ServerEvent evt);
}
