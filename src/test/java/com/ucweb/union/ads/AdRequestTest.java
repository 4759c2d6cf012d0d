/*
 * Tests the AdRequest builder: key 101 of its Params holds the trimmed pub key, and key 100 holds
 * a number that grows with each request built. An empty key is rejected by pubKey() itself, before
 * build().
 */
package com.ucweb.union.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ucweb.union.base.params.Params;

import org.junit.Test;

public class AdRequestTest {

    @Test
    public void storesTrimmedKeyAndNextSequenceNumber() {
        Params first = AdRequest.newBuilder().pubKey(" key ").build().getParams();
        Params second = AdRequest.newBuilder().pubKey("key").build().getParams();
        assertEquals("key", first.get(101, null));
        assertTrue((Integer) second.get(100, null) > (Integer) first.get(100, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsEmptyKey() {
        AdRequest.newBuilder().pubKey("");
    }
}
