/*
 * Supplies the score client with banner ads. When asked through AdInScore, it builds a new banner
 * AdView, centres it in the given LinearLayout and loads it with a plain ad request. A single
 * shared instance is exposed for callers.
 */
package com.studio.game.roblox;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melverio.api.scoreclient.AdInScore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class AdController implements AdInScore {
    public static final AdController INSTANCE = new AdController();

    public static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	public static final Set<String> KEYWORDS = new HashSet<String>();
	
	private static final long serialVersionUID = 1L;
	
	static {
		KEYWORDS.add("traffic");
		KEYWORDS.add("moto");
		KEYWORDS.add("racing");
	}

    @Override
    public void showAdInScore(Activity activity, LinearLayout dialog) {
        showAdInLayout(activity, dialog);
    }
	
	private void showAdInLayout(Activity activity, LinearLayout parent) {
		// Create the adView.
		AdView adView = new AdView(activity);
                // Reuses the ad_area id that GameActivity also gives its own bottom banner.
                adView.setId(R.id.ad_area);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.setAdSize(AdSize.BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a WRAP_CONTENT width, horizontal centre gravity keeps the 320x50 banner centred in
        // a wider layout.
        parent.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.addView(adView, layoutParams);

		// Initiate a generic request to load it with an ad.
        loadAd(adView);
	}
	
	public static void loadAd(Activity activity) {
	}
	
	private static void loadAd(AdView adView) {
        // Made visible before the request so the banner shows once content arrives; each call adds
        // and loads a fresh view.
        adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
