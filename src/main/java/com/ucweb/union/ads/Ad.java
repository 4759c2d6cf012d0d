/*
 * Marker type with no members, implemented by BannerAdView and InterstitialAd.
 */
package com.ucweb.union.ads;

public interface Ad
{}
