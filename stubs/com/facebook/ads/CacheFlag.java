/* Stand-in for Audience Network's cache flags (see InterstitialAd). */
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
