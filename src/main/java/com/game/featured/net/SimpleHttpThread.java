package com.game.featured.net;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts request bodies on its own thread, one after another.
 */
public class SimpleHttpThread extends RequestThread {
    private static final String LOG_TAG = "SimpleHttpThread";

    /**
     * POSTs body (UTF-8) to url, then tells observer (if any) the outcome; a bad or empty url, an
     * I/O error or a reply other than 200 is a failure. flag is unused: callers pass false.
     */
    public void postAsyncRequest(String url, final String body,
            final SimpleHttpObserver observer, boolean flag) {
        enqueue(url, LOG_TAG, "post to", new Request() {

            @Override
            public byte[] send(HttpURLConnection conn) throws Exception {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The body is sent as it is; nothing checks that it is JSON.
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                // A null body posts an empty request.
                if (body != null) {
                    out.write(body.getBytes("UTF-8"));
                }
                out.close();
                // Read only after the body is closed; the reply must be 200 or this throws.
                return readReply(conn);
            }
        }, new Outcome() {

            @Override
            public void done(byte[] data) {
                if (observer != null) {
                    // Runs on the post thread; success means a 200 reply, and data may then be
                    // empty.
                    observer.onAsyncHttpComplete(data != null, data);
                }
            }
        });
    }
}
