package com.game.featured.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One worker thread running queued requests in order; init() starts it.
 */
abstract class RequestThread extends Thread {
    static final int TIMEOUT_MS = 15000;

    private final BlockingQueue<Runnable> _queue = new LinkedBlockingQueue<Runnable>();

    public void init() {
        setDaemon(true);
        start();
    }

    void enqueue(Runnable request) {
        _queue.add(request);
    }

    @Override
    public void run() {
        while (true) {
            try {
                _queue.take().run();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The reply body of a connection answering 200, else an IOException.
     */
    static byte[] readReply(HttpURLConnection conn) throws IOException {
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
