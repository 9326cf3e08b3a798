// Stand-in for Millennial Media's interstitial (com.millennialmedia.android.MMInterstitial):
// the network never delivers an ad, so a fetch brings nothing and no ad is ever available to
// display.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {
    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
    }

    public void setListener(RequestListener listener) {
    }

    public void fetch() {
    }

    public boolean isAdAvailable() {
        return false;
    }

    public boolean display() {
        return false;
    }
}
