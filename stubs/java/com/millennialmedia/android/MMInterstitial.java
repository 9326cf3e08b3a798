// Stand-in for Millennial Media's interstitial (com.millennialmedia.android.MMInterstitial):
// the network never delivers an ad, so a fetch reports failure to the listener and no ad is
// ever available to display.
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {
    private RequestListener _listener;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
    }

    public void setListener(RequestListener listener) {
        _listener = listener;
    }

    public void fetch() {
        if (_listener != null) {
            _listener.requestFailed(this, new MMException("no ad available"));
        }
    }

    public boolean isAdAvailable() {
        return false;
    }

    public boolean display() {
        return false;
    }
}
