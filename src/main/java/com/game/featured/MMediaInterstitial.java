package com.game.featured;

import android.app.Activity;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

/**
 * Millennial Media interstitial; fetches on init and after each close.
 */
public class MMediaInterstitial implements IInterstitial, RequestListener {
    private MMInterstitial _ads;
    
    @Override
    public String name() {
        return "mm";
    }

    @Override
    public void init(Activity activity, String id) {
        _ads = new MMInterstitial(activity);
        _ads.setApid(id);
        _ads.setListener(this);
        // First fetch starts at once so an ad may be ready by the first show.
        loadAd();
    }

    @Override
    public boolean isready() {
        // False before init, since _ads stays null until then.
        return _ads != null && _ads.isAdAvailable();
    }

    @Override
    public void show() {
        if(null != _ads){
            _ads.display();
        }
    }

    @Override
    public void loadAd() {
        if (_ads != null) {
            _ads.fetch();
        }
    }

    @Override
    public void MMAdOverlayClosed(MMAd ad) {
        // Fetches the next ad as soon as one is closed.
        loadAd();
    }

    @Override
    public void MMAdOverlayLaunched(MMAd ad) {
        //do nothing    
    }

    @Override
    public void MMAdRequestIsCaching(MMAd ad) {
        //do nothing    
    }

    @Override
    public void onSingleTap(MMAd ad) {
        //do nothing            
    }

    @Override
    public void requestCompleted(MMAd ad) {
        //do nothing            
    }

    @Override
    public void requestFailed(MMAd ad, MMException exception) {
        //do nothing            
    }

}
