/*
 * A value object posted on AdConfigFetcher's event bus, naming the placement and the outcome of
 * its fetch.
 */
package com.ucweb.union.ads.common.config;

/**
 * A placement's config fetch ended: 1000 done, 1001 failed.
 */
public class AdConfigEvent {
    public final String placementId;
    public final int status;

    public AdConfigEvent(String placementId, int status) {
        this.placementId = placementId;
        this.status = status;
    }
}
