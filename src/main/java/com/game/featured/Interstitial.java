package com.game.featured;

import android.app.Activity;

import java.util.HashMap;

/**
 * Rotates interstitial ads through the server-given sequence, falling back to the featured dialog.
 */
public class Interstitial {
    private static Activity _activity;
    private static int _index = 0;
    private static HashMap<String, IInterstitial> ADS = new HashMap<String, IInterstitial>();

    static {
        IInterstitial admob = new AdmobInterstitial();
        ADS.put(admob.name(), admob);
        IInterstitial mmedia = new MMediaInterstitial();
        ADS.put(mmedia.name(), mmedia);
    }

    public static void init(Activity activity, String admobid) {
        _activity = activity;
        addAd("admob", admobid);
    }

    public static void addAd(String name, String pid) {
        // Names other than "admob" and "mm" return null here and throw.
        IInterstitial ads = ADS.get(name);
        ads.init(_activity, pid);
    }

    public static void showInterstitial() {
        // The count is taken now, since the runnable may run after later calls.
        final int index = ++_index;
        _activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // only every INTERSTITIAL_INTERVAL-th call shows an ad
                if (index % FeaturedHelper.INTERSTITIAL_INTERVAL == 0) {
                    for (String name : FeaturedHelper.INTERSTITIAL_SEQUENCE) {
                        IInterstitial ads = ADS.get(name);
                        if (ads != null) {
                            if (ads.isready()) {
                                ads.show();
                                return;
                            }
                            // Networks not ready are asked to fetch for a later call; if none
                            // shows, the pause dialog appears.
                            ads.loadAd();
                        }
                    }
                    FeaturedHelper.getInstance().showFeaturedDialogAtUIThread(FeaturedHelper.PAUSE_DIALOG);
                }
            }
        });
    }
}
