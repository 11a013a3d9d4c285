/*
 * Copies every byte read through the array read methods into a local cache file whose path comes
 * from ImageCache, and on close tells ImageCache.finishCaching whether the copy is complete. A
 * copy counts as failed when the bytes written differ from the expected length, when the file
 * could not be opened, or when a write threw.
 */
package com.syberex.ui.shared.protocol.cacheimage;

import com.syberex.logging.ApplLog;
import com.syberex.ui.shared.framecatalog.images.ImageCache;
import com.syberex.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.logging.Log;

class JPEGCachingInputStream extends BufferedInputStream {
    private int contentLen;

    private int bytesWritten;

    private String imageLocalPath;

    private FileOutputStream fos;

    private boolean failedRead;

    private final Log logger = ApplLog.getLogger(JPEGCachingInputStream.class);

    /**
     * If the file cannot be created, the error is logged and fos stays null, so reads pass through
     * uncached and close marks the copy as failed.
     */
    public JPEGCachingInputStream(InputStream in, int len, URL url) {
        super(in);
        contentLen = len;
        imageLocalPath = getLocalCacheFilePath(url);
        try {
            if (StringUtil.isNotEmpty(imageLocalPath)) {
                fos = new FileOutputStream(imageLocalPath);
            }
        } catch (IOException e) {
            logger.error("", e);
        }
    }

    private String getLocalCacheFilePath(URL url) {
        return ImageCache.getLocalCacheFilePath(url);
    }

    @Override
    public void close() throws IOException {
        super.close();
        // Checked against the expected length: for example, contentLen 5000 with 4096 bytes
        // written marks the copy as failed.
        if (bytesWritten != contentLen || fos == null) {
            failedRead = true;
        }
        // Errors while flushing or closing the file are ignored; the failedRead flag computed
        // above still decides the outcome.
        try {
            if (fos != null) {
                fos.flush();
                fos.close();
                fos = null;
            }
        } catch (Throwable t) {
            // ignore
        }
        // With no local path there is nothing to finish, so ImageCache is not told.
        if (StringUtil.isEmpty(imageLocalPath)) {
            return;
        }
        ImageCache.finishCaching(failedRead, imageLocalPath);
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Calls the three-argument super read directly. super.read(b) would dispatch to this
        // class's three-argument override and write the same bytes to the file twice.
        int nLen = super.read(b, 0, b.length);
        // End of stream writes nothing and returns -1.
        if (nLen == -1) {
            return nLen;
        }
        try {
            if (fos != null) {
                fos.write(b, 0, nLen);
                bytesWritten += nLen;
            }
        } catch (Throwable e) {
            failedRead = true;
            logger.error("", e);
        }
        return nLen;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int nLen = super.read(b, off, len);
        if (nLen == -1) {
            return nLen;
        }
        try {
            if (fos != null) {
                fos.write(b, off, nLen);
                bytesWritten += nLen;
            }
        } catch (Throwable e) {
            failedRead = true;
            logger.error("", e);
        }
        return nLen;
    }

}
