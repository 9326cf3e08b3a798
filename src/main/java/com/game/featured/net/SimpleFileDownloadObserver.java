package com.game.featured.net;

public interface SimpleFileDownloadObserver {
    /**
     * data is the downloaded file on success, null on failure.
     */
    void onAsyncFileDownloadComplete(boolean success, byte[] data);
}
