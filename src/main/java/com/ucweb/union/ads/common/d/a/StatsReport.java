/*
 * One stats report: string fields in insertion order, plus a send-now flag.
 */
package com.ucweb.union.ads.common.d.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A stats report: its fields, and whether it is sent at once or waits for the next report
 * that is.
 */
public class StatsReport {
    public boolean sendNow;

    /**
     * Insertion order is kept, and putting a repeated key overwrites its value but keeps its
     * place.
     */
    public final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }
}
