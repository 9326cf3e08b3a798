package com.game.featured;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Google Mobile Ads interstitial; fetches on init and whenever asked again.
 */
public class AdmobInterstitial implements IInterstitial {
    private InterstitialAd _ads;

    @Override
    public String name() {
        return "admob";
    }

    @Override
    public void init(Activity activity, String id) {
        // A second init replaces the earlier ad, which is then dropped unshown.
        _ads = new InterstitialAd(activity);
        _ads.setAdUnitId(id);
        loadAd();
    }

    @Override
    public boolean isready() {
        // False before init, and while a fetch is still running or after it has failed.
        return _ads != null && _ads.isLoaded();
    }

    @Override
    public void show() {
        if (_ads != null) {
            // A shown ad is used up; loadAd must be called again before another show.
            _ads.show();
        }
    }

    @Override
    public void loadAd() {
        if (_ads != null) {
            _ads.loadAd(new AdRequest.Builder().build());
        }
    }
}
