/* Stand-in for Audience Network's ad listener (see InterstitialAd). */
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onInterstitialDismissed(Ad ad) {
    }
}
