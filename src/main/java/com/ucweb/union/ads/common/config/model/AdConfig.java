/*
 * A read-only view over one JSON config entry, built by AdConfigFetcher from the "ads" array.
 */
package com.ucweb.union.ads.common.config.model;

import com.ucweb.union.base.util.StringUtils;

import org.json.JSONObject;

/**
 * One entry of a placement's config: the network ("advertiser") and its slot ("id").
 */
public class AdConfig {
    private final JSONObject values;

    public AdConfig(JSONObject values) {
        this.values = values;
    }

    /**
     * "" when the key is absent.
     */
    public String get(String key) {
        return values.optString(key);
    }

    public boolean isValid() {
        // Both fields must be non-empty. For example, {"advertiser":"x"} is not valid because "id"
        // gives "".
        return !StringUtils.isEmpty(get("advertiser")) && !StringUtils.isEmpty(get("id"));
    }
}
