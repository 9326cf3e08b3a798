package com.game.util;

import android.app.Activity;

import com.dornelio.util.RateUtil;

/**
 * Opens urls in a viewer through the activity given to init.
 */
public class URLHelper {
    private static Activity _activity;

    public static void init(Activity activity) {
        _activity = activity;
    }

    public static void openURL(String url) {
        // init must have run first; until then _activity is null.
        RateUtil.download(_activity, url);
    }
}
