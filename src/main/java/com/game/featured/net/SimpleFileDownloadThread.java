package com.game.featured.net;

import com.game.util.LogUtil;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

/**
 * Downloads files into memory on its own thread, one after another.
 */
public class SimpleFileDownloadThread extends RequestThread {
    private static final String LOG_TAG = "SimpleFileDownloadThread";

    /**
     * GETs url and hands the bytes to observer if their MD5 (hex, any case) is md5Digest; any
     * other outcome is a failure. flag is unused: callers pass false.
     */
    public void downloadFileToMemoryAsync(final String url, final String md5Digest,
            final SimpleFileDownloadObserver observer, boolean flag) {
        enqueue(url, LOG_TAG, "download of", new Request() {

            @Override
            public byte[] send(HttpURLConnection conn) throws Exception {
                byte[] bytes = readReply(conn);
                // Pads to 32 hex digits because BigInteger drops leading zeros: a digest starting
                // 0x0a would otherwise print as 31 digits.
                String md5 = String.format("%032x",
                        new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
                // A null md5Digest never matches, so such a download always fails.
                if (md5.equalsIgnoreCase(md5Digest)) {
                    return bytes;
                }
                LogUtil.w(LOG_TAG, "md5 mismatch for " + url, null);
                // Null makes the outcome a failure, the same as an I/O error.
                return null;
            }
        }, new Outcome() {

            @Override
            public void done(byte[] data) {
                if (observer != null) {
                    // Runs on the download thread, not the UI thread.
                    observer.onAsyncFileDownloadComplete(data != null, data);
                }
            }
        });
    }
}
