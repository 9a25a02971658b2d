/*
 * Stand-in for Audience Network's interstitial ad, which is not served: it serves a blank ad.
 * loadAd makes one ready, show closes it at once through onInterstitialDismissed, destroy drops it.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {

    private AbstractAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ready at once in this stub, unlike the library, which loads over the network and reports the
     * result through the listener.
     */
    public void loadAd() {
        loaded = true;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        loadAd();
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        loaded = false;
    }
}
