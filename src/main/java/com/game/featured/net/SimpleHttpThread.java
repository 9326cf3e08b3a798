package com.game.featured.net;

import com.game.util.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts request bodies on its own thread, one after another.
 */
public class SimpleHttpThread extends RequestThread {
    private static final String LOG_TAG = "SimpleHttpThread";

    /**
     * POSTs body (UTF-8) to url, then tells observer (if any) the outcome; a bad or empty url, an
     * I/O error or a reply other than 200 is a failure. flag is unused: callers pass false.
     */
    public void postAsyncRequest(final String url, final String body,
            final SimpleHttpObserver observer, boolean flag) {
        enqueue(new Runnable() {

            @Override
            public void run() {
                byte[] data = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    if (body != null) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    out.close();
                    data = readReply(conn);
                } catch (Exception e) {
                    LogUtil.w(LOG_TAG, "post to '" + url + "' failed", e);
                }
                if (observer != null) {
                    observer.onAsyncHttpComplete(data != null, data);
                }
            }
        });
    }
}
