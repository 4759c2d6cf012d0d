/*
 * Marker type for interstitial listeners; it adds nothing to AdapterListener.
 */
package com.ucweb.union.ads.mediation.listener;

public interface InterstitialAdapterListener extends AdapterListener {
}
