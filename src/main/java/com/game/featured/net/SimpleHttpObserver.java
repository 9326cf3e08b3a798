package com.game.featured.net;

public interface SimpleHttpObserver {
    /**
     * data is the reply body on success, null on failure.
     */
    void onAsyncHttpComplete(boolean success, byte[] data);
}
