package com.game.featured;

/**
 * Receives the advertising id; isRetrieved is true only when an id was actually retrieved.
 */
public interface AdidRetrievedObserver {
    /**
     * Called once per retrieveAdid, from a worker thread; adid is never null.
     */
    void onAdidRetrieved(String adid, boolean isRetrieved);
}
