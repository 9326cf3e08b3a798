package com.game.featured;

/**
 * Told when the pause flavour of the featured dialog opens (onPause) and closes (onResume).
 */
public interface FeaturedNotificationObserver {
    /**
     * Calls come in pairs, onPause first.
     */
    void onPause();

    void onResume();
}
