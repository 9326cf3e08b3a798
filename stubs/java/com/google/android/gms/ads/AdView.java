// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView), which no
// registry here serves. It is a plain empty view: a request never delivers an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        // no ad is ever delivered
    }
}
