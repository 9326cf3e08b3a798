package com.game.featured;

import android.app.Activity;

/**
 * One interstitial ad network as Interstitial rotates them, looked up by name().
 */
public interface IInterstitial {
    String name();

    /**
     * Must come before the other calls; AdmobInterstitial starts its first fetch here.
     */
    void init(Activity activity, String id);

    boolean isready();

    void show();

    void loadAd();
}
