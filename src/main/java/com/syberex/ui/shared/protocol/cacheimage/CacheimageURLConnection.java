/*
 * Serves a custom URL scheme by fetching the same host, port and file over plain HTTP, then
 * wrapping the response in a JPEGCachingInputStream so the bytes are copied to a local cache file
 * as the caller reads them. connect only writes a debug log; all network work happens in
 * getInputStream, and output is refused.
 */
package com.syberex.ui.shared.protocol.cacheimage;

import com.syberex.logging.ApplLog;
import com.syberex.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;

class CacheimageURLConnection extends URLConnection {

    private final Log logger = ApplLog.getLogger(CacheimageURLConnection.class);

    CacheimageURLConnection(URL url) {
        super(url);
    }

    /**
     * Opens nothing: the HTTP connection is made only when getInputStream is called, so callers do
     * not need to call connect first.
     */
    public void connect() {
        if (logger.isDebugEnabled()) {
            logger.debug("CacheimageURLConnection connect");
        }
    }

    /**
     * Flattens the header fields to one value per name. The last non-empty value in each list
     * wins, a list of only empty values gives "", and entries whose key is empty are skipped.
     */
    private Map<String, String> getHeaders(URLConnection connection) {
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
            String key = e.getKey();
            String value = "";
            for (String s : e.getValue()) {
                if (StringUtil.isNotEmpty(s)) {
                    value = s;
                }
            }
            if (StringUtil.isNotEmpty(key)) {
                headers.put(key, value);
            }
        }
        return headers;
    }

    public InputStream getInputStream() throws IOException {
        InputStream result = null;
        int contentLength = 0;
        String imagePath = url.getFile();
        try {
            // HTTP connection
            String host = url.getHost();
            // getFile() carries the path and query. Host, port and file are copied.
            URL httpUrl = new URL("http", host, url.getPort(), imagePath);
            HttpURLConnection hc = (HttpURLConnection) httpUrl.openConnection();
            // Caching is turned off so each read pulls fresh bytes from the server into the local
            // cache file.
            hc.setUseCaches(false);
            hc.setConnectTimeout(3000);
            // Reading header fields makes HttpURLConnection send the request, so the 3000 ms
            // connect timeout has to be set before this line.
            Map<String, String> headers = getHeaders(hc);
            if (logger.isDebugEnabled()) {
                logger.debug(httpUrl.toExternalForm() + ' ' + headers);
            }
            // The length is -1 when the server sends none; bytesWritten can never equal that, so
            // JPEGCachingInputStream will then mark the cache copy as failed on close.
            contentLength = hc.getContentLength();
            result = hc.getInputStream();
        } catch (IOException e) {
            logger.error("" + e.getMessage() + " " + url.toExternalForm());
            // I/O failures are rethrown to the caller as they are.
            throw e;
        } catch (Throwable e) {
            // Any other Throwable is only logged, which leaves result null, so the check below
            // turns it into an IOException "Resource not found".
            logger.error("" + e.getMessage() + " " + url.toExternalForm());
        }
        if (result == null) {
            logger.error("Resource not found: " + imagePath);
            throw new IOException("Resource not found: " + imagePath);
        }
        return new JPEGCachingInputStream(result, contentLength, url);
    }

    public OutputStream getOutputStream() throws IOException {
        throw new UnknownServiceException("Output is not supported");
    }
}
