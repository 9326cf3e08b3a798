package com.game.featured;

import android.app.Activity;

import com.game.util.LogUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Asks Google Play services for the advertising id off the main thread (the call blocks).
 */
public class AdidHelper {
    /**
     * One shared instance with no state; every retrieveAdid call starts its own thread.
     */
    private static final AdidHelper INSTANCE = new AdidHelper();

    public static AdidHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Reports through observer.onAdidRetrieved on a worker thread: the id and true, or "" and
     * false when none can be had.
     */
    public void retrieveAdid(final AdidRetrievedObserver observer, final Activity activity) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String adid = null;
                try {
                    // Blocks until Play services answers; any failure, a missing Play services
                    // among them, leaves adid null.
                    adid = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext()).getId();
                } catch (Exception e) {
                    LogUtil.w(FeaturedHelper.LOG_TAG, "adid not available", e);
                }
                // The observer runs on this worker thread, not the UI thread, so it must switch
                // threads itself before touching views.
                observer.onAdidRetrieved(adid == null ? "" : adid, adid != null);
            }
        }).start();
    }
}
