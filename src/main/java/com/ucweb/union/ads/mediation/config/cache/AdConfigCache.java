/*
 * Maps each placement id to one list; getConfigs gives null for an id that was never put.
 */
package com.ucweb.union.ads.mediation.config.cache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last fetched config entries of each placement.
 */
public class AdConfigCache {
    /**
     * Concurrent, so threads may share it; a null id or a null list throws.
     */
    private final Map<String, List> configs = new ConcurrentHashMap<>();

    public void put(String placementId, List adConfigs) {
        configs.put(placementId, adConfigs);
    }

    public List getConfigs(String placementId) {
        return configs.get(placementId);
    }
}
