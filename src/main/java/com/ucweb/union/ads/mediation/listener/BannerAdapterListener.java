/*
 * Marker type for banner listeners; it adds nothing to AdapterListener.
 */
package com.ucweb.union.ads.mediation.listener;

public interface BannerAdapterListener extends AdapterListener {
}
