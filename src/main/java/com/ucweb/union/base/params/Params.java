/*
 * Maps integer keys to untyped values with chained puts. get treats a stored null like a missing
 * key and returns the default, and callers cast the result.
 */
package com.ucweb.union.base.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters keyed by number.
 */
public class Params {
    /**
     * Not synchronized; fill it before sharing it across threads.
     */
    private final Map<Integer, Object> values = new HashMap<>();

    public Params put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(int key, Object defaultValue) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * Null params yield the default.
     */
    public static Object getFrom(Params params, int key, Object defaultValue) {
        return params != null ? params.get(key, defaultValue) : defaultValue;
    }
}
