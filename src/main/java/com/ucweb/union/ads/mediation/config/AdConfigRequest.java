/*
 * Immutable holder of the placement id that a config request is for.
 */
package com.ucweb.union.ads.mediation.config;

public class AdConfigRequest {
    public final String placementId;

    public AdConfigRequest(String placementId) {
        this.placementId = placementId;
    }
}
