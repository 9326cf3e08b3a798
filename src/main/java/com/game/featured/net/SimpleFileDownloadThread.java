package com.game.featured.net;

import com.game.util.LogUtil;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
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
        enqueue(new Runnable() {

            @Override
            public void run() {
                byte[] data = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    byte[] bytes = readReply(conn);
                    String md5 = String.format("%032x",
                            new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
                    if (md5.equalsIgnoreCase(md5Digest)) {
                        data = bytes;
                    } else {
                        LogUtil.w(LOG_TAG, "md5 mismatch for " + url, null);
                    }
                } catch (Exception e) {
                    LogUtil.w(LOG_TAG, "download of '" + url + "' failed", e);
                }
                if (observer != null) {
                    observer.onAsyncFileDownloadComplete(data != null, data);
                }
            }
        });
    }
}
