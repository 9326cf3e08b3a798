/*
 * Opens a view Intent for an app's store entry or for any URL. Each method catches every
 * Throwable, such as no app handling the Intent, and only prints its stack trace, so callers never
 * see a failure.
 */
package com.dornelio.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateUtil {
	/**
	 * Uses the calling activity's own package name.
	 */
	public static void Rate(final Activity activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUri(activity))));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

    public static void Rate(final Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUri(packageName))));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void download(final Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

	private static String getMarketUri(final Activity activity) {
       return getMarketUri(activity.getPackageName());
    }

    private static String getMarketUri(String pkgName) {
        // String concatenation turns a null package name into the text null rather than throwing.
        return "" + pkgName;
    }
}
