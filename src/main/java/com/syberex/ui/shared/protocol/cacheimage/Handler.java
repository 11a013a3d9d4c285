/*
 * Adds this package's parent to java.protocol.handler.pkgs so that the JDK's lookup of
 * <package>.<protocol>.Handler finds this class for cacheimage URLs. Each such URL then opens a
 * CacheimageURLConnection.
 */
package com.syberex.ui.shared.protocol.cacheimage;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {

    public static void setup() {
        String handlerPkgs = System.getProperty("java.protocol.handler.pkgs");
        // Appends to any existing list with the "|" separator instead of replacing it.
        if (handlerPkgs == null) {
            handlerPkgs = "";
        } else {
            handlerPkgs += "|";
        }
        System.getProperties().put(
                "java.protocol.handler.pkgs",
                handlerPkgs + "com.syberex.ui.shared.protocol");
    }

    protected URLConnection openConnection(URL u) throws IOException {
        return new CacheimageURLConnection(u);
    }

}
