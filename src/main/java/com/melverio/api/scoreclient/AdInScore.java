package com.melverio.api.scoreclient;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Lets the game put its ad into a layout of the score client.
 */
public interface AdInScore {
    /**
     * The score client hands the game the layout to fill with its ad.
     */
    void showAdInScore(Activity activity, LinearLayout dialog);
}
