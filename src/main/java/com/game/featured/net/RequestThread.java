package com.game.featured.net;

import com.game.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One worker thread running queued requests in order; init() starts it.
 */
abstract class RequestThread extends Thread {
    /**
     * Each phase (connect, read) gives up after 15 s, so a dead host cannot hold the queue
     * forever.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Unbounded, so add never blocks the caller, and requests run strictly in the order queued.
     */
    private final BlockingQueue<Runnable> _queue = new LinkedBlockingQueue<Runnable>();

    public void init() {
        // Daemon, so this thread alone never keeps the process alive.
        setDaemon(true);
        start();
    }

    /** What a request does with its open connection: the bytes it got, or an exception. */
    interface Request {
        byte[] send(HttpURLConnection conn) throws Exception;
    }

    /** What is told of a request: its bytes, or null when it failed. */
    interface Outcome {
        void done(byte[] data);
    }

    /**
     * Queues a request to url; any exception (a bad or empty url among them) is logged under
     * logTag as "what 'url' failed" and reported as null.
     */
    void enqueue(final String url, final String logTag, final String what, final Request request,
            final Outcome outcome) {
        _queue.add(new Runnable() {

            @Override
            public void run() {
                byte[] data = null;
                try {
                    // A malformed url throws here and is reported as null like any other failure.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    data = request.send(conn);
                } catch (Exception e) {
                    LogUtil.w(logTag, what + " '" + url + "' failed", e);
                }
                // Called exactly once per request, on this worker thread, with null on any
                // failure.
                outcome.done(data);
            }
        });
    }

    @Override
    public void run() {
        while (true) {
            try {
                // take blocks while the queue is empty; only one request runs at a time.
                _queue.take().run();
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the thread, and requests still queued are then
                // never run.
                return;
            }
        }
    }

    /**
     * The reply body of a connection answering 200, else an IOException.
     */
    static byte[] readReply(HttpURLConnection conn) throws IOException {
        try {
            // Any answer but 200, redirects and 204 included, counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end; with a 4096-byte buffer it never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs on every path, errors included, so the connection is always released.
            conn.disconnect();
        }
    }
}
